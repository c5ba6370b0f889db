/*
 * Shows one unit writing task's creation time, title and content, plus two tabs listing users
 * whose work is waiting for review and users already reviewed. The task id comes from the
 * launching intent; getUsers fetches the task and user counts by that id, and updateUI fills the
 * header and rebuilds both tab fragments and their titles. The activity is registered with the
 * default EventBus from onCreate until onDestroy, and every UnitReviewEvent received repeats the
 * fetch so the counts and tabs are rebuilt.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;
import cn.edu.pellazo.lcell.reading.entity.event.UnitReviewEvent;
import cn.edu.pellazo.lcell.reading.util.TimeUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*****
 * 功能描述：查看单元活动完成情况
 * *******/
public class UnitReviewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_write_title)
    TextView tvWriteTitle;
    @BindView(R.id.tv_write_content)
    TextView tvWriteContent;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Task id from the intent; when it is null or empty no request is sent.
     */
    private String unitId = "";
    private UnitWriteEntity unitEntity;
    private UnitReviewFragment unreadFragment;
    private UnitReviewFragment readFragment;
    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * fragmentList and titleList are created empty, handed to the pager adapter in initView, and
     * filled only in updateUI.
     */
    private List<UnitReviewFragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_review);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle("");
        // Read before registering for events and building the views, so a refresh event always
        // finds the id set.
        unitId = getIntent().getStringExtra("unit_write_task_id");
        EventBus.getDefault().register(this);
        initView();
        getUsers();
    }

    private void initView() {
        // The tab strip is linked to the pager before any page exists, so it shows no tabs until
        // updateUI adds fragments and notifies the adapter.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new BaseFragmentPagerAdapter<UnitReviewFragment>(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Shows the loading dialog and fetches the task by id; the header and tabs change only on a
     * successful response with a body.
     */
    private void getUsers() {
        showLoadingDialog();
        if (!TextUtils.isEmpty(unitId)) {
            ServiceGenerator.createService(GroupApi.class, this)
                    .getReadUsers(unitId)
                    .enqueue(new Callback<UnitWriteEntity>() {
                        @Override
                        public void onResponse(Call<UnitWriteEntity> call, Response<UnitWriteEntity> response) {
                            // An error status or empty body keeps the previous entity and UI and
                            // just closes the dialog.
                            if (response.isSuccessful() && response.body() != null) {
                                unitEntity = response.body();
                                updateUI();
                            }
                            dismissLoadingDialog(false);
                        }

                        @Override
                        public void onFailure(Call<UnitWriteEntity> call, Throwable t) {
                            dismissLoadingDialog(false);
                        }
                    });
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateUI() {
        if (unitEntity != null) {
            // A creation time of 0 or less shows the label with no date.
            if (unitEntity.getCreated() > 0) {
                tvCreateTime.setText("创建时间：" + TimeUtil.getDate(unitEntity.getCreated()));
            } else {
                tvCreateTime.setText("创建时间：");
            }
            // Null or empty title and content become empty text.
            tvWriteTitle.setText(!TextUtils.isEmpty(unitEntity.getTitle()) ? unitEntity.getTitle() : "");
            tvWriteContent.setText(!TextUtils.isEmpty(unitEntity.getContent()) ? unitEntity.getContent() : "");
            // Tabs are rebuilt only when the count object is present; otherwise the header alone
            // is updated.
            if (unitEntity.getCountReadUsers() != null) {
                UnitWriteEntity.CountUsersBean countUsersBean = unitEntity.getCountReadUsers();
                // The first tab's fragment is built with 1802 and the second with 1801, both with
                // the task id and the same count object.
                unreadFragment = UnitReviewFragment.getInstance(1802, unitId, countUsersBean);
                titleList.clear();
                // A null user list counts as 0, e.g. 3 unread users give the title "待批阅：3人".
                titleList.add("待批阅：" + (countUsersBean.getUnread() == null ? 0 : countUsersBean.getUnread().size()) + "人");
                readFragment = UnitReviewFragment.getInstance(1801, unitId, countUsersBean);
                titleList.add("已批阅：" + (countUsersBean.getRead() != null ? countUsersBean.getRead().size() : 0) + "人");
                // On a refresh the old fragments are removed and the adapter notified before the
                // new pair is added, then notified again.
                if (fragmentList.size() > 0) {
                    fragmentList.clear();
                    pagerAdapter.notifyDataSetChanged();
                }
                fragmentList.add(unreadFragment);
                fragmentList.add(readFragment);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Launches this screen with the task id stored under the key onCreate reads.
     */
    public static void startActivity(Activity activity, String unitId) {
        Intent intent = new Intent();
        intent.setClass(activity, UnitReviewActivity.class);
        intent.putExtra("unit_write_task_id", unitId);
        activity.startActivity(intent);
    }

    /**
     * Each UnitReviewEvent re-fetches the task, rebuilding the tab titles and fragments with the
     * new counts.
     */
    @Subscribe
    public void onRefresh(UnitReviewEvent unitReviewEvent) {
        getUsers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
