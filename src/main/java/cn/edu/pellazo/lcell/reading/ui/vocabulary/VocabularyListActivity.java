/*
 * Lists vocabulary for one grade, with one layout for teachers and another for students.
 * startActivity passes the grade id as an extra. onCreate sets up a translucent status bar, reads
 * the grade id and calls initView, which picks a layout from ApplicationUtil's teacher flag.
 * Teachers get one "emphasis" TermsFragment in a plain container. Students get three TermsFragment
 * tabs in a ViewPager, plus a manage button that switches all three into or out of manage mode;
 * onPause turns manage mode off again.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.SearchActivity;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VocabularyListActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ll_tab_layout)
    LinearLayout llTabLayout;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_manage)
    TextView tvManage;

    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Used whenever the launching intent carries no "grade_id" extra.
     */
    private int gradeId = 2106;
    //重点学Fragment
    private TermsFragment importantFragment;
    //已掌握Fragment
    private TermsFragment masteryFragment;
    //待巩固Fragment
    private TermsFragment steadyFragment;
    private List<TermsFragment> mFragmentList = new ArrayList<>();

    /**
     * The extra key written here must match the one read back in onCreate.
     */
    public static void startActivity(Activity activity, int gradeId) {
        Intent intent = new Intent(activity, VocabularyListActivity.class);
        intent.putExtra("grade_id", gradeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_list);
        ButterKnife.bind(this);

        // From KitKat the status bar is made translucent, and from M its icons are drawn dark for
        // a light background. setPaddingTop on the container gives the content a top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            DensityUtil.setPaddingTop(this, R.id.container);
        }

        try {
            // getIntExtra falls back to the same default when the extra is absent.
            gradeId = getIntent().getIntExtra("grade_id", 2106);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
    }

    private void initView() {
        // Clearing the title before setSupportActionBar keeps the toolbar from showing a text
        // title.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        if (ApplicationUtil.getInstance().isTeacher()) {
            initTeacherView();
        } else {
            initStudentView();
        }

    }

    /**
     * 初始化老师端界面
     */
    private void initTeacherView() {
        llTabLayout.setVisibility(View.GONE);
        flContainer.setVisibility(View.VISIBLE);
        tvManage.setVisibility(View.GONE);

        // The fragment is placed in fl_container, the view made visible just above; the tab strip
        // and the manage button stay hidden.
        importantFragment = TermsFragment.getInstance(gradeId, "emphasis");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, importantFragment).commit();
    }

    /**
     * 初始化学生端界面
     */
    private void initStudentView() {
        llTabLayout.setVisibility(View.VISIBLE);
        flContainer.setVisibility(View.GONE);
        tvManage.setVisibility(View.VISIBLE);

        // The tab labels come from the adapter's page titles, which the TabLayout picks up once
        // the adapter is set below.
        tabLayout.setupWithViewPager(viewPager);

        importantFragment = TermsFragment.getInstance(gradeId, "emphasis");
        steadyFragment = TermsFragment.getInstance(gradeId, "steady");
        masteryFragment = TermsFragment.getInstance(gradeId, "mastery");
        // The add order must match the titles array: emphasis is labelled 重点学, steady 待巩固 and
        // mastery 已掌握.
        mFragmentList.add(importantFragment);
        mFragmentList.add(steadyFragment);
        mFragmentList.add(masteryFragment);

        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, new String[]{"重点学", "待巩固", "已掌握"});
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count, here 3, keeps all three fragments alive
        // while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    @OnClick({R.id.tv_manage, R.id.ll_search, R.id.et_search})
    public void onClick(View view) {
        // The manage button's text is the mode state. "编辑" means normal mode, so a tap switches to
        // "完成" and turns manage on in all three fragments; any other text switches back.
        switch (view.getId()) {
            case R.id.tv_manage:
                if (TextUtils.equals("编辑", tvManage.getText().toString())) {
                    tvManage.setText("完成");
                    importantFragment.setManage(true);
                    steadyFragment.setManage(true);
                    masteryFragment.setManage(true);
                } else {
                    tvManage.setText("编辑");
                    importantFragment.setManage(false);
                    steadyFragment.setManage(false);
                    masteryFragment.setManage(false);
                }
                break;
            case R.id.ll_search:
            // The search row and its text field act alike and open SearchActivity with this
            // screen's grade id.
            case R.id.et_search:
                SearchActivity.startActivity(this, 7, gradeId);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (TextUtils.equals("完成", tvManage.getText().toString())) {
            tvManage.setText("编辑");
            importantFragment.setManage(false);
            steadyFragment.setManage(false);
            masteryFragment.setManage(false);
        }
    }
}
