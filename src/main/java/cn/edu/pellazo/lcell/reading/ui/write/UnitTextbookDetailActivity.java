/*
 * Hosts a pager whose first page is the writing-analysis detail fragment. A second writing page
 * and the tab bar are added only for a non-creator with type 1904. Either startActivity overload
 * supplies the ids, flags and type through intent extras, and the pages are built from them,
 * reusing fragments the FragmentManager restored. The back key and the back view both go through
 * edit(), which either finishes at once or asks whether to keep the data. On yes it calls
 * fragmentStructure on the detail page and postAnswer(0) on the writing page before finishing.
 * Photo results from the base activity are passed on to the writing page.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.TakePhotosActivity;

import com.jph.takephoto.app.TakePhoto;

import java.util.ArrayList;
import java.util.List;

public class UnitTextbookDetailActivity extends TakePhotosActivity {
    @BindView(R.id.tab_wrong_statistics)
    TabLayout tabLayout;
    @BindView(R.id.vp_wrong_statistics)
    ViewPager viewPager;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    /**
     * Filled from the intent in initView; memberId reads as null when the overload without a
     * member id started this activity.
     */
    private String parentId, unitId, memberId;
    private boolean from, mIsCreator;
    private int type;

    /**
     * Static, so it is shared by every instance and replaced by each new onCreate.
     */
    public static TakePhoto takePhoto;
    UnitTextBookDetailFragment unitTextBookDetailFragment;
    UnitTextFragment unitTextFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_textbook_detail);
        ButterKnife.bind(this);

        takePhoto = getTakePhoto();
        initView();
    }

    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        parentId = getIntent().getStringExtra("group_parent_id");
        unitId = getIntent().getStringExtra("unit_write_task_id");
        memberId = getIntent().getStringExtra("unit_write_member_id");
        from = getIntent().getBooleanExtra("unit_from_textbook_task", false);
        mIsCreator = getIntent().getBooleanExtra("unit_from_is_creator", false);
        // Defaults to 0 when the extra is absent, which never equals 1904, so only the detail page
        // is shown.
        type = getIntent().getIntExtra("unit_analysis_type_check", 0);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit();
            }
        });
        updateUi();
    }

    /**
     * Index 1 exists only when the writing page was added; with one page, ViewPager keeps the last
     * page current.
     */
    public void changeFragment() {
        viewPager.setCurrentItem(1);
    }

    private void updateUi() {
        List<String> titleList = new ArrayList<>();
        // The titles pair with the fragments by index, so titleList and fragmentList must keep the
        // same order and length for getPageTitle.
        titleList.add("写作分析");
        List<Fragment> fragmentList = new ArrayList<>();
        //加载fragment
        Fragment restoredDetail = findPagerFragment(0);
        unitTextBookDetailFragment = restoredDetail instanceof UnitTextBookDetailFragment
                ? (UnitTextBookDetailFragment) restoredDetail
                : UnitTextBookDetailFragment
                .newInstance(parentId, unitId, memberId, from, mIsCreator, type);
        fragmentList.add(unitTextBookDetailFragment);
        // Example: creator false and type 1904 gives two tabs, "写作分析" then "写作"; creator true, or
        // type 1801, gives one page and leaves the tab bar at its layout visibility.
        if (!mIsCreator && type == 1904) {
            tabLayout.setVisibility(View.VISIBLE);
            titleList.add("写作");
            Fragment restoredText = findPagerFragment(1);
            unitTextFragment = restoredText instanceof UnitTextFragment
                    ? (UnitTextFragment) restoredText
                    : UnitTextFragment.newInstance(parentId, unitId, from, mIsCreator);
            fragmentList.add(unitTextFragment);
        }
        WrongStatisticPagerAdapter mPagerAdapter
                = new WrongStatisticPagerAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Each scroll-state change, such as drag start, settling and idle, calls fragmentStructure
        // on the detail page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                unitTextBookDetailFragment.fragmentStructure();
            }
        });
    }


    /**
     * Rebuilds the tag FragmentPagerAdapter gives its fragments: "android:switcher:" + pager id +
     * ":" + item id. The item id defaults to the position.
     */
    private Fragment findPagerFragment(int position) {
        return getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
    }

    /**
     * Serves fixed fragment and title lists; getItem is only asked for positions whose fragment is
     * not already in the FragmentManager.
     */
    class WrongStatisticPagerAdapter extends FragmentPagerAdapter {
        private List<String> titleList;
        private List<Fragment> fragmentList;

        public WrongStatisticPagerAdapter(FragmentManager fm,
                                          List<String> titleList,
                                          List<Fragment> fragmentList) {
            super(fm);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to edit() and super.onKeyDown is skipped for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            edit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public wrapper so code outside this class can close the activity.
     */
    public void finsh() {
        finish();
    }

    private void edit() {
        // A creator, or any type other than 1904, has no writing page, so the activity closes
        // without asking.
        if (mIsCreator || type != 1904) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否保留数据？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Order: the detail page's structure step runs first, then postAnswer(0) on the
                // writing page, then the dialog is dismissed and the activity finishes.
                unitTextBookDetailFragment.fragmentStructure();
                unitTextFragment.postAnswer(0);
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void takeSuccess(String imagePath) {
        super.takeSuccess(imagePath);
        unitTextFragment.takeSuccess(imagePath);
    }

    @Override
    public void takeFail(String message) {
        super.takeFail(message);
        unitTextFragment.takeFail(message);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        unitTextFragment.takeCancel();
    }

    /**
     * This overload sets no member id, so memberId reads as null; the other keys match the
     * overload below.
     */
    public static void startActivity(Context context, String schoolId,
                                     String unitId, boolean fromTextNextFragment,
                                     boolean isCreator, int type) {
        Intent intent = new Intent();
        intent.putExtra("group_parent_id", schoolId);
        intent.putExtra("unit_write_task_id", unitId);
        intent.putExtra("unit_from_textbook_task", fromTextNextFragment);
        intent.putExtra("unit_from_is_creator", isCreator);
        intent.putExtra("unit_analysis_type_check", type);
        intent.setClass(context, UnitTextbookDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same extras as the overload above, plus the member id passed on to the detail fragment.
     */
    public static void startActivity(Context context, String schoolId,
                                     String unitId, String memberId, boolean fromTextNextFragment,
                                     boolean isCreator, int type) {
        Intent intent = new Intent();
        intent.putExtra("group_parent_id", schoolId);
        intent.putExtra("unit_write_task_id", unitId);
        intent.putExtra("unit_write_member_id", memberId);
        intent.putExtra("unit_from_textbook_task", fromTextNextFragment);
        intent.putExtra("unit_from_is_creator", isCreator);
        intent.putExtra("unit_analysis_type_check", type);
        intent.setClass(context, UnitTextbookDetailActivity.class);
        context.startActivity(intent);
    }
}
