/*
 * Lists the current user's exercises and opens one on tap. onCreate builds the adapter, telling it
 * whether the user is a teacher, and then fetches the list once. The click handler checks the
 * tapped exercise's ids before launching ExerciseInfoActivity.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.adapter.MyChallengeListAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyChallengeListActivity extends Base2Activity {
    @BindView(R.id.my_challenge_recycler)
    RecyclerView myChallengeRecycler;

    private MyChallengeListAdapter mAdapter;

    public static void startActivity(Context context){
        Intent intent = new Intent(context, MyChallengeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_challenge_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        mAdapter = new MyChallengeListAdapter(R.layout.item_my_challenge_list, new ArrayList<>(), Utils.isTeacher(this));
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        myChallengeRecycler.setLayoutManager(linearLayoutManager);
        myChallengeRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Exercise exercise= mAdapter.getData().get(position);
                // An exercise missing its book, its book id or its own id cannot be opened, so a
                // toast reports lost server data instead.
                if(null==exercise.getBook()||null==exercise.getBook().getId()||null==exercise.getId()){
                    ToastUtil.getInstance().showToast("服务器数据已丢失");
                }else {
                    // Passes the book id and exercise id, with an empty string as the last
                    // argument.
                    ExerciseInfoActivity.startIntent(MyChallengeListActivity.this,exercise.getBook().getId(),exercise.getId(),"");
                }
            }
        });
        getMyExercise();
    }

    public void getMyExercise(){
        ReadingActivityApi readingActivityApi = RetrofitHelper.createApi(ReadingActivityApi.class,this);
        Call<Page<Exercise>> call=readingActivityApi.getMyExercise();
        call.enqueue(new Callback<Page<Exercise>>() {
            @Override
            public void onResponse(Call<Page<Exercise>> call, Response<Page<Exercise>> response) {
                if(response.isSuccessful()){
                    // Appends the page's content to the adapter's current data rather than
                    // replacing it.
                    mAdapter.addData(response.body().getContent());
                }else {
                    Toast.makeText(MyChallengeListActivity.this,getString(R.string.toast_getting_info_fail),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Page<Exercise>> call, Throwable t) {
                // A network failure shows the same toast as an unsuccessful status.
                Toast.makeText(MyChallengeListActivity.this,getString(R.string.toast_getting_info_fail),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
