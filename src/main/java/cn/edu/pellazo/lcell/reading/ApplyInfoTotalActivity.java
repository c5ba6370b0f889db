/*
 * Builds a tabbed message screen from a ViewPager of ApplyMessageFragment pages, one per message
 * category, with the tabs linked to the pager. A button asks for confirmation and then clears the
 * messages on the page currently shown. Teachers get three pages keyed "check", "notice" and
 * "message"; other users get "notice" and "message". fragmentList's order matches the pager's page
 * indices, so the dialog callback can use the current item as an index into fragmentList.
 */
package cn.edu.pellazo.lcell.reading;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.dialog.TwoContentDialog;
import cn.edu.pellazo.lcell.reading.ui.apply.ApplyMessageFragment;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇总所有的交互信息
 */

public class ApplyInfoTotalActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tab_apply_info)
    TabLayout tabLayout;
    @BindView(R.id.vp_apply_info)
    ViewPager viewPager;
    @BindView(R.id.tv_total_agree)
    TextView tvTotalAgree;

    /**
     * Its order must match tab_names and the pager positions, because the clear action indexes
     * this list by viewPager.getCurrentItem().
     */
    private List<ApplyMessageFragment> fragmentList = new ArrayList<>();
    private TwoContentDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setContentView(R.layout.activity_apply_info_total);
        // Binding comes after the content view is set, since views are looked up in the decor
        // view.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        setTitle("");

        BaseFragmentPagerAdapter pagerAdapter;
        // For example, for a non-teacher page 1 is "message", so confirming on the second tab
        // calls clearMessage on that fragment.
        if (ApplicationUtil.getInstance().isTeacher()) {
            fragmentList.add(ApplyMessageFragment.getInstance("check"));
            fragmentList.add(ApplyMessageFragment.getInstance("notice"));
            fragmentList.add(ApplyMessageFragment.getInstance("message"));

            String[] tab_names = {"审核", "通知", "消息"};
            // The raw (List) cast passes the typed fragment list to the adapter constructor
            // whatever element type that constructor declares.
            pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), (List) fragmentList, tab_names);
            viewPager.setAdapter(pagerAdapter);
        } else {
            fragmentList.add(ApplyMessageFragment.getInstance("notice"));
            fragmentList.add(ApplyMessageFragment.getInstance("message"));

            String[] tab_names = {"通知", "消息"};
            pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), (List) fragmentList, tab_names);
            viewPager.setAdapter(pagerAdapter);
        }


        // This is called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        // All three page-change callbacks are empty, so switching pages triggers nothing extra.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tvTotalAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the dialog is printed and swallowed, so
                // the click does not propagate it.
                try {
                    showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog is created on first use and reused afterwards. Its listener reads the current
     * page when the user confirms, not when the dialog was built, so it targets the page visible
     * at that moment.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new TwoContentDialog(this);
            dialog.setFirstContent("确定清空消息列表？");
            dialog.setOnDialogClickListener(new TwoContentDialog.OnDialogClickListener() {
                @Override
                public void onClick(int which) {
                    // Only which == 0 clears; any other button value does nothing.
                    if (which == 0) {
                        fragmentList.get(viewPager.getCurrentItem()).clearMessage();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Dismisses the dialog only if it is showing. When clear is true it also drops the reference,
     * so the next showDialog builds a new dialog.
     */
    private void dismissDialog(boolean clear) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (clear) {
                dialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialog as the activity is destroyed and drops the reference.
        dismissDialog(true);
    }
}
