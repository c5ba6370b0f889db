/*
 * Shows one member's unit writing for review in two tabs, the work and the review. onCreate reads
 * the review type, the activity id and the member info from the intent that startActivity builds.
 * initView then sets the title, creates both fragments and attaches them to the pager. When the
 * review fragment reports a submitted remark, a UnitReviewEvent is posted on EventBus and the
 * screen closes.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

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
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;
import cn.edu.pellazo.lcell.reading.entity.event.UnitReviewEvent;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 单元写作-查看批阅详情
 */
public class UnitMemberWriteActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private UnitDimensionFragment dimensionFragment;
    private UnitMemberWorkFragment workFragment;

    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Tab titles, in the same order as fragments: work first, review second.
     */
    private String[] titles = {"作品", "批阅"};
    private String actId = "";
    private UnitWriteEntity.CountUsersBean.UnfinishBean userInfo;
    /**
     * Review type passed to UnitDimensionFragment; 1801 is used when the intent has none.
     */
    private int type = 1801;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_member_write);
        ButterKnife.bind(this);
        try {
            // A missing or wrong-typed extra leaves the defaults in place, and the exception is
            // only printed.
            type = getIntent().getIntExtra("unit_review_type", 1801);
            actId = getIntent().getStringExtra("unit_write_act_id");
            userInfo = (UnitWriteEntity.CountUsersBean.UnfinishBean) getIntent().getSerializableExtra("unit_write_member_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        setTitle("");

        // The title falls back in order: nickname, phone, username, then the default text, which
        // is also used when no member info was passed.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                tvTitle.setText(userInfo.getNickname());
            } else if (!TextUtils.isEmpty(userInfo.getPhone())) {
                tvTitle.setText(userInfo.getPhone());
            } else if (!TextUtils.isEmpty(userInfo.getUsername())) {
                tvTitle.setText(userInfo.getUsername());
            } else {
                tvTitle.setText("单元写作");
            }
        } else {
            tvTitle.setText("单元写作");
        }
        tabLayout.setupWithViewPager(viewPager);
        // Without a member id both fragments get empty ids, so the work fragment makes no request.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getId())) {
            dimensionFragment = UnitDimensionFragment.getInstance(type, "", "");
            workFragment = UnitMemberWorkFragment.getInstance("", "");
        } else {
            dimensionFragment = UnitDimensionFragment.getInstance(type, actId, userInfo.getId());
            workFragment = UnitMemberWorkFragment.getInstance(actId, userInfo.getId());
        }
        // After a restore the pager reuses the review fragment the manager already holds.
        Object restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        if (restored instanceof UnitDimensionFragment) {
            dimensionFragment = (UnitDimensionFragment) restored;
        }
        // The listener is set after the restore lookup, so it lands on the fragment the pager will
        // actually show.
        dimensionFragment.setListener(new UnitDimensionFragment.OnSubmitRemarkListener() {
            @Override
            public void onSuccess() {
                // UnitReviewEvent subscribers get the event before this screen finishes.
                EventBus.getDefault().post(new UnitReviewEvent());
                finish();
            }
        });
        // The order added here must match titles.
        fragments.add(workFragment);
        fragments.add(dimensionFragment);
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
    }


    /**
     * The member info goes in as a Serializable extra and is read back with getSerializableExtra
     * in onCreate.
     */
    public static void startActivity(Activity context, int type, String actId,
                                     UnitWriteEntity.CountUsersBean.UnfinishBean userInfo) {
        Intent intent = new Intent();
        intent.setClass(context, UnitMemberWriteActivity.class);
        intent.putExtra("unit_review_type", type);
        intent.putExtra("unit_write_act_id", actId);
        intent.putExtra("unit_write_member_info", userInfo);
        context.startActivity(intent);
    }
}
