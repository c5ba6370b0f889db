/*
 * Hosts a NewWallOfWorkFragment in its container and passes along whether the viewer is a visitor.
 * StartActivity writes the flag under isVisitor, and initFragment reads it back.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.fragment.NewWallOfWorkFragment;

public class NewWallOfWorkActivity extends Base2Activity {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_new_wall_of_work;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }
    private void initFragment(){
        // Defaults to false when the activity is started without the extra.
        boolean isVisitor =getIntent().getBooleanExtra("isVisitor",false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses replace rather than add, so the container holds a single fragment.
        transaction.replace(R.id.wall_work_containers, NewWallOfWorkFragment.getInstance("",isVisitor, "type_refer_work"));
        transaction.commit();
    }
    public static void StartActivity(Activity activity,boolean isVisitor){
        Intent intent = new Intent(activity,NewWallOfWorkActivity.class);
        intent.putExtra("isVisitor",isVisitor);
        activity.startActivity(intent);
    }
}
