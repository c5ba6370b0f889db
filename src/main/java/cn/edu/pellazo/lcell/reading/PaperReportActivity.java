/*
 * Shows a two-tab report for an exercise attempt passed as the "exercise" intent extra. The tabs
 * are a student-score page and a class-report page in a ViewPager tied to a TabLayout, and an
 * analysis link opens the answer details. onCreate binds the views and sets the status bar style.
 * initData then reads the extra and calls initView, which builds the fragments and pager. The
 * extra must carry its activity, group and exercise, because initView uses all of them.
 */
package cn.edu.pellazo.lcell.reading;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.fragment.ReportClassFragment;
import cn.edu.pellazo.lcell.reading.fragment.ReportStudentFragmet;

import java.util.ArrayList;
import java.util.List;

public class PaperReportActivity extends AppCompatActivity {

    @BindView(R.id.report_toolbar)
    Toolbar toolbar;
    @BindView(R.id.report_tab)
    TabLayout tabLayout;
    @BindView(R.id.report_viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_report_analysis)
    TextView tvAnalysis;
    @BindView(R.id.tv_report_title)
    TextView tvTitle;

    private ExerciseActivity exerciseActivity;//学员做题记录

    List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_report);
        ButterKnife.bind(this);
        // A translucent status bar needs API 19 and dark status-bar icons need API 23, so each
        // flag has its own version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        initData();
    }

    private void initData() {
        // Must be read before initView, which passes it to both fragments and to the analysis
        // click.
        exerciseActivity = (ExerciseActivity) getIntent().getSerializableExtra("exercise");
        initView();
    }

    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        fragmentList = new ArrayList<>();
        // The student tab receives the whole record through its arguments bundle under "exercise".
        // The class tab is built from only the group id and the exercise id.
        fragmentList.add(new ReportStudentFragmet());
        Bundle bundle = new Bundle();
        bundle.putSerializable("exercise", exerciseActivity);
        fragmentList.get(0).setArguments(bundle);
        ReportClassFragment classFragment = ReportClassFragment.newChallengeInstance(exerciseActivity.getActivity().getGroup().getId(), exerciseActivity.getExercise().getId());
        fragmentList.add(classFragment);
        ReportPagerAdapter adapter = new ReportPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Tab labels come from the adapter's getPageTitle, so the tabs follow the order of
        // fragmentList.
        tabLayout.setupWithViewPager(viewPager);

        tvAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the answer details for the same exercise the report is about.
                ExerciseAnswerInfoActivity.startIntent(PaperReportActivity.this, exerciseActivity.getExercise(), true);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button is handled, and it closes the screen. true is returned
        // for every item, so none falls through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private class ReportPagerAdapter extends FragmentPagerAdapter {
        /**
         * Matched by index to fragmentList: entry 0 names the student fragment and entry 1 the
         * class fragment. Adding a fragment needs a title here too, or getPageTitle throws
         * ArrayIndexOutOfBoundsException.
         */
        String[] titles = {"学员成绩", "班级报告"};
        List<Fragment> mFragmentList;

        public ReportPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initView rather than creating new ones.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


    }
}
