/*
 * Lists a group's pending applications and keeps that list current. It fetches the list with the
 * intent's "groupId" and shows it through ApplyInfoAdapter. Tapping a row opens
 * ApplyDetailInfoActivity with that item. Any UpdataUiEntity posted on the default EventBus
 * triggers a reload. The activity registers with the bus in onCreate and unregisters in onDestroy.
 * mActivityList is the one list the adapter reads, so every reload refills it in place.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.ApplyInfoAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.UpdataUiEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;

import com.gallelio.api.ServiceGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyToWallInfoActivity extends CompactActivity
        implements View.OnClickListener {

    private RelativeLayout mBackRl;
    private ListView mApplyInfoLv;
    /**
     * Null when the launching intent has no "groupId" extra; refreshApplyInfo then sends no
     * request and the list stays empty.
     */
    private String mGroupId;
    private ApplyInfoAdapter mApplyAdapter;
    private ReadingActivityApi mService;
    /**
     * The same instance is given to the adapter, so it must be cleared and refilled, never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<Activity> mActivityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_to_wall);

        // 注册事件
        EventBus.getDefault().register(this);

        mBackRl = findViewById(R.id.rl_back);
        mApplyInfoLv = findViewById(R.id.lv_apply_info);
        mGroupId = getIntent().getStringExtra("groupId");

        mService = ServiceGenerator.createService(ReadingActivityApi.class,
                this);
        mActivityList = new ArrayList<>();
        mApplyAdapter = new ApplyInfoAdapter(this, mActivityList);
        mApplyInfoLv.setAdapter(mApplyAdapter);
        // 获取申请信息
        refreshApplyInfo();

        mApplyInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到审核页面
                Intent intent = new Intent(ApplyToWallInfoActivity.this, ApplyDetailInfoActivity.class);
                Bundle bundle = new Bundle();
                // The click position indexes mActivityList directly because the adapter is backed
                // by that list. The cast needs the runtime object to be Serializable to go into
                // the Bundle.
                bundle.putSerializable("activity", (Serializable) mActivityList.get(position));
                bundle.putString("type", "group");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 添加监听器
        mBackRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs for every UpdataUiEntity posted, whatever its contents, and simply reloads the whole
     * list.
     */
    @Subscribe
    public void onApplyInfo(UpdataUiEntity status) {
        // 刷新页面
        refreshApplyInfo();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate. Without it the bus would keep delivering
        // events to this finished activity.
        super.onDestroy();
        // 取消事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新申请数据信息
     */
    private void refreshApplyInfo() {
        if (mGroupId != null) {
            // Requests page 1 with a page size of 999, so one response is meant to carry the whole
            // list. Entries beyond the 999th are not fetched.
            mService.getApplyActivityList(mGroupId, 1, 999).enqueue(new Callback<PageImpl<Activity>>() {
                @Override
                public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {
                    if (response.isSuccessful()) {
                        List<Activity> list = response.body().getContent();
                        // Replaces the old entries rather than appending, so repeated refreshes do
                        // not duplicate rows.
                        mActivityList.clear();
                        if (list != null) {
                            for (Activity activity : list) {
                                mActivityList.add(activity);
                            }
                        }
                        mApplyAdapter.notifyDataSetChanged();
                    } else {
                        // An error status and a network failure both show the same toast and leave
                        // the current list as it was.
                        Toast.makeText(getApplicationContext(),
                                "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                    Toast.makeText(getApplicationContext(),
                            "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
