/*
 * Shows a member's own unit writing in three tabs: the work, the writing analysis and the
 * teacher's scoring. onCreate reads the group, activity and member ids and a visitor flag from the
 * intent built by startActivity. initView then gives those ids to each fragment and adds the
 * fragments to the pager in the order of titles.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品
 */
public class UnitMyDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private UnitWorkFragment workFragment;
    private UnitTextBookDetailFragment analysisFragment;
    private UnitDimensionFragment dimensionFragment;

    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added in initView.
     */
    private String[] titles = {"作品", "写作分析", "教师评分"};
    private String groupId = "";
    private String actId = "";
    private String memberId = "";
    /**
     * False when the extra is absent; only the work fragment receives it.
     */
    private boolean isVisitor;//是否是游客角色

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_my_detail);
        ButterKnife.bind(this);
        // If reading the extras fails, the ids keep their empty defaults and the exception is only
        // printed.
        try {
            groupId = getIntent().getStringExtra("group_parent_id");
            actId = getIntent().getStringExtra("unit_write_act_id");
            memberId = getIntent().getStringExtra("unit_write_member_id");
            isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        setTitle("");
        workFragment = UnitWorkFragment.getInstance(actId, memberId, false, isVisitor);
        // The two false flags and 1903 are passed as given.
        analysisFragment = UnitTextBookDetailFragment.newInstance(groupId, actId, memberId, false, false, 1903);
        // Scoring uses type 1801, the same default the review screen falls back to.
        dimensionFragment = UnitDimensionFragment.getInstance(1801, actId, memberId);

        tabLayout.setupWithViewPager(viewPager);
        fragments.add(workFragment);
        fragments.add(analysisFragment);
        fragments.add(dimensionFragment);
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
    }


    /**
     * Packs the three ids and the visitor flag under the keys that onCreate reads back.
     */
    public static void startActivity(Activity context, String groupId, String actId, String memberId, boolean isVisitor) {
        Intent intent = new Intent();
        intent.setClass(context, UnitMyDetailActivity.class);
        intent.putExtra("group_parent_id", groupId);
        intent.putExtra("unit_write_act_id", actId);
        intent.putExtra("unit_write_member_id", memberId);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }
}
