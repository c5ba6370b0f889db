/*
 * Hosts a UnitWorkFragment for one activity id and member id, which are taken from the intent
 * extras that startActivity sets. onCreate binds the toolbar, reads the extras, then either reuses
 * the fragment already in the container or creates one from them.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;

public class UnitWorkDetailActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private UnitWorkFragment workFragment;
    /**
     * Both ids start empty, but getStringExtra replaces them with null when the extra is absent.
     */
    private String actId = "";
    private String memberId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_work_detail);
        ButterKnife.bind(this);
        // If reading the extras throws, the trace is printed and the screen carries on with
        // whatever the ids hold.
        try {
            actId = getIntent().getStringExtra("unit_write_act_id");
            memberId = getIntent().getStringExtra("unit_write_member_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        setTitle("");
        // Looked up by container id, so a fragment recreated with the activity keeps its own
        // arguments instead of taking the current extras.
        workFragment = (UnitWorkFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (workFragment == null) {
            workFragment = UnitWorkFragment.getInstance(actId, memberId, true, false);
            // The fragment is added only when the fragment manager has not restored one already.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, workFragment).commit();
        }
    }

    /**
     * The extra keys must match the ones onCreate reads, or the fragment gets null ids.
     */
    public static void startActivity(Activity activity, String actId, String memberId) {
        Intent intent = new Intent();
        intent.setClass(activity, UnitWorkDetailActivity.class);
        intent.putExtra("unit_write_act_id", actId);
        intent.putExtra("unit_write_member_id", memberId);
        activity.startActivity(intent);
    }
}
