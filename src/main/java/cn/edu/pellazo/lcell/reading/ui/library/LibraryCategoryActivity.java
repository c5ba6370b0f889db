/*
 * Shows the book categories as pages in a ViewPager, paired with a row of three radio buttons that
 * act as tabs. The launching screen passes a view type, which decides which of the three category
 * fragments are paged and which buttons stay visible, and a type string, which decides the tab
 * opened first. After setup, choosing a button moves the pager to the matching fragment, and
 * swiping the pager re-checks and recolours the matching button. Both directions go through
 * selectType, so the checked button and its colour always change together.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城分类页面
 */

public class LibraryCategoryActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rbtn_teaching)
    RadioButton rbtnTeaching;
    @BindView(R.id.rbtn_class)
    RadioButton rbtnClass;
    @BindView(R.id.rbtn_media)
    RadioButton rbtnMedia;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Separator views between the tab buttons; initView hides them together with the buttons they
     * sit next to.
     */
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    /**
     * All three fragments are created on every initView, even when the view type pages only some
     * of them. Only the fragments added to mFragmentList are shown.
     */
    private CategoryFragment mTeachingFragment;
    private CategoryFragment mClassFragment;
    private CategoryFragment mVideoFragment;
    /**
     * Distinct codes for every non-empty combination of the three categories: one code for all
     * three, three single ones and three pairs.
     */
    public static final int VIEW_TYPE_ALL = 101;
    public static final int VIEW_TYPE_TEACHING = 102;
    public static final int VIEW_TYPE_CLASS = 103;
    public static final int VIEW_TYPE_MEDIA = 104;
    public static final int VIEW_TYPE_TEACHING_CLASS = 105;
    public static final int VIEW_TYPE_TEACHING_MEDIA = 106;
    public static final int VIEW_TYPE_CLASS_MEDIA = 107;
    /**
     * Each string is both the type key given to CategoryFragment.getInstance and the value of the
     * "type" extra that picks the starting tab.
     */
    public static final String TYPE_CLASSIC = "classic";
    public static final String TYPE_MEDIA = "media";
    public static final String TYPE_TEACHING = "teaching";
    /**
     * Stays VIEW_TYPE_ALL when the launching intent has no "view_type" extra.
     */
    private int viewType = VIEW_TYPE_ALL;
    private String type = TYPE_TEACHING;//跳转后转到的界面（课内书、课外书、微课）

    /**
     * Pager order: the index of a fragment in this list is its page position, which the pager
     * listeners rely on.
     */
    private List<CategoryFragment> mFragmentList = new ArrayList<>();

    /**
     * Opens this screen with request code 1001. viewType should be one of the VIEW_TYPE_ constants
     * and type one of the TYPE_ strings.
     */
    public static void start(Activity activity, int viewType, String type) {
        Intent intent = new Intent(activity, LibraryCategoryActivity.class);
        intent.putExtra("view_type", viewType);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_category3);
        ButterKnife.bind(this);
        // A failure while reading extras is only printed, so setup continues with whatever values
        // were read before it.
        try {
            viewType = getIntent().getIntExtra("view_type", VIEW_TYPE_ALL);
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    /**
     * Must run after ButterKnife.bind in onCreate, because it touches the bound views.
     */
    private void initView() {
        mFragmentList = new ArrayList<>();
        mTeachingFragment = CategoryFragment.getInstance(TYPE_TEACHING);
        mClassFragment = CategoryFragment.getInstance(TYPE_CLASSIC);
        mVideoFragment = CategoryFragment.getInstance(TYPE_MEDIA);

        // Each case adds its fragments in tab order and hides the buttons whose fragment is not
        // paged. It keeps one separator between each pair of visible buttons and none when only
        // one button is left. A view type with no case adds no fragments and sets no adapter.
        switch (viewType) {
            case VIEW_TYPE_ALL:
                mFragmentList.add(mTeachingFragment);
                mFragmentList.add(mClassFragment);
                mFragmentList.add(mVideoFragment);
                mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, new String[]{"课内书", "课外书", "微课"}));
                break;
            case VIEW_TYPE_TEACHING:
                line1.setVisibility(View.GONE);
                rbtnClass.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                rbtnMedia.setVisibility(View.GONE);
                mFragmentList.add(mTeachingFragment);
                mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, new String[]{"课内书"}));
                break;
            case VIEW_TYPE_CLASS:
                rbtnTeaching.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                rbtnMedia.setVisibility(View.GONE);
                mFragmentList.add(mClassFragment);
                mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, new String[]{"课外书"}));
                break;
            case VIEW_TYPE_MEDIA:
                rbtnTeaching.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                rbtnClass.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                mFragmentList.add(mVideoFragment);
                mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, new String[]{"微课"}));
                break;
            case VIEW_TYPE_TEACHING_CLASS:
                line2.setVisibility(View.GONE);
                rbtnMedia.setVisibility(View.GONE);
                mFragmentList.add(mTeachingFragment);
                mFragmentList.add(mClassFragment);
                mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, new String[]{"课内书", "课外书"}));
                break;
            case VIEW_TYPE_TEACHING_MEDIA:
                line1.setVisibility(View.GONE);
                rbtnClass.setVisibility(View.GONE);
                mFragmentList.add(mTeachingFragment);
                mFragmentList.add(mVideoFragment);
                mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, new String[]{"课内书", "微课"}));
                break;
            case VIEW_TYPE_CLASS_MEDIA:
                rbtnTeaching.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                mFragmentList.add(mClassFragment);
                mFragmentList.add(mVideoFragment);
                mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, new String[]{"课外书", "微课"}));
                break;
        }

        // Picks the starting tab. Example: viewType VIEW_TYPE_CLASS_MEDIA with type "media" gives
        // the list [class, video], so indexOf returns 1 and the pager opens on page 1. If the
        // named fragment is not in the list, the button is still checked but the pager stays on
        // page 0.
        switch (type) {
            case TYPE_TEACHING:
                selectType(true, false, false, "#59D1D6", "#333333", "#333333");
                // The contains check keeps indexOf from returning -1 for a fragment that this view
                // type does not page.
                if (mTeachingFragment != null && mFragmentList != null && mFragmentList.size() > 0 && mFragmentList.contains(mTeachingFragment)) {
                    mViewPager.setCurrentItem(mFragmentList.indexOf(mTeachingFragment));
                }
                break;
            case TYPE_CLASSIC:
                selectType(false, true, false, "#333333", "#59D1D6", "#333333");
                if (mClassFragment != null && mFragmentList != null && mFragmentList.size() > 0 && mFragmentList.contains(mClassFragment)) {
                    mViewPager.setCurrentItem(mFragmentList.indexOf(mClassFragment));
                }
                break;
            case TYPE_MEDIA:
                selectType(false, false, true, "#333333", "#333333", "#59D1D6");
                if (mVideoFragment != null && mFragmentList != null && mFragmentList.size() > 0 && mFragmentList.contains(mVideoFragment)) {
                    mViewPager.setCurrentItem(mFragmentList.indexOf(mVideoFragment));
                }
                break;
        }
        // The listeners are attached only after the initial selection, so the selectType and
        // setCurrentItem calls above do not reach them.
        rgType.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.addOnPageChangeListener(onPageChangeListener);


    }

    /**
     * Only the close icon is routed here; closing just finishes the activity.
     */
    @OnClick({R.id.iv_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * Sets each button's checked state and text colour from the matching pair of arguments.
     * Callers always pass exactly one true flag, and "#59D1D6" for that button with "#333333" for
     * the other two.
     */
    private void selectType(boolean isTeaching, boolean isClass, boolean isMedia, String strTeaching, String strClass, String strMedia) {
        rbtnTeaching.setChecked(isTeaching);
        rbtnClass.setChecked(isClass);
        rbtnMedia.setChecked(isMedia);
        rbtnTeaching.setTextColor(Color.parseColor(strTeaching));
        rbtnClass.setTextColor(Color.parseColor(strClass));
        rbtnMedia.setTextColor(Color.parseColor(strMedia));
    }

    /**
     * Maps a checked button to its fragment's page, using the same contains guard as initView.
     * Buttons whose fragment is not paged are hidden, so they cannot be tapped.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rbtn_teaching:
                    selectType(true, false, false, "#59D1D6", "#333333", "#333333");
                    if (mTeachingFragment != null && mFragmentList != null && mFragmentList.size() > 0 && mFragmentList.contains(mTeachingFragment)) {
                        mViewPager.setCurrentItem(mFragmentList.indexOf(mTeachingFragment));
                    }
                    break;
                case R.id.rbtn_class:
                    selectType(false, true, false, "#333333", "#59D1D6", "#333333");
                    if (mClassFragment != null && mFragmentList != null && mFragmentList.size() > 0 && mFragmentList.contains(mClassFragment)) {
                        mViewPager.setCurrentItem(mFragmentList.indexOf(mClassFragment));
                    }
                    break;
                case R.id.rbtn_media:
                    selectType(false, false, true, "#333333", "#333333", "#59D1D6");
                    if (mVideoFragment != null && mFragmentList != null && mFragmentList.size() > 0 && mFragmentList.contains(mVideoFragment)) {
                        mViewPager.setCurrentItem(mFragmentList.indexOf(mVideoFragment));
                    }
                    break;
            }
        }
    };

    /**
     * Only onPageSelected is used. It turns a page position back into a tab.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions follow each view type's list order. For example, under
            // VIEW_TYPE_CLASS_MEDIA position 0 is the class tab, not the teaching tab.
            switch (viewType) {
                case VIEW_TYPE_ALL:
                    if (position == 0) {
                        selectType(true, false, false, "#59D1D6", "#333333", "#333333");
                    } else if (position == 1) {
                        selectType(false, true, false, "#333333", "#59D1D6", "#333333");
                    } else if (position == 2) {
                        selectType(false, false, true, "#333333", "#333333", "#59D1D6");
                    }
                    break;
                case VIEW_TYPE_CLASS_MEDIA:
                    if (position == 0) {
                        selectType(false, true, false, "#333333", "#59D1D6", "#333333");
                    } else if (position == 1) {
                        selectType(false, false, true, "#333333", "#333333", "#59D1D6");
                    }
                    break;
                case VIEW_TYPE_TEACHING_CLASS:
                    if (position == 0) {
                        selectType(true, false, false, "#59D1D6", "#333333", "#333333");
                    } else if (position == 1) {
                        selectType(false, true, false, "#333333", "#59D1D6", "#333333");
                    }
                    break;
                case VIEW_TYPE_TEACHING_MEDIA:
                    if (position == 0) {
                        selectType(true, false, false, "#59D1D6", "#333333", "#333333");
                    } else if (position == 1) {
                        selectType(false, false, true, "#333333", "#333333", "#59D1D6");
                    }
                    break;
                // Single-category view types have only one page, so the selection set in initView
                // is left as it is.
                default: break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
