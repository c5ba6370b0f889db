/*
 * Hosts the library screen, showing one content fragment or a tabbed pager of fragments depending
 * on the requested view type. start packs the extras, onCreate reads them back and then calls
 * initView, which builds the fragments and either places one in the frame container or loads
 * several into the ViewPager behind the tab bar. The list of fragments shown in the pager is
 * shared state: onActivityResult uses it to find which page to select and which fragment receives
 * a returned category result. Clicks on the category icon, resource icon and search field open
 * other screens.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ResourceAdminActivity;
import cn.edu.pellazo.lcell.reading.SearchActivity;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryCategory2Activity;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LibraryActivity extends BaseActivity {
    //课内书
    public static final int VIEW_TYPE_TEACHING = 102;
//课外书
public static final int VIEW_TYPE_CLASS = 103;
    //微课
    public static final int VIEW_TYPE_MEDIA = 104;
    //课内书课外书，有tab 选课内书和课外书
    public static final int VIEW_TYPE_TEACHING_CLASS = 105;
    //课内书微课，有tab 选课内书和微课
    public static final int VIEW_TYPE_TEACHING_MEDIA = 106;
    //课外书微课，有tab 选课外书和微课
    public static final int VIEW_TYPE_CLASS_MEDIA = 107;
    //课内书课外书微课，有tab
    public static final int VIEW_TYPE_ALL = 101;
    private    static final String TAG = "LibraryActivity";
    @BindView(R.id.iv_category)
    ImageView mIvCategory;
    @BindView(R.id.iv_resource)
    ImageView mIvResource;
    @BindView(R.id.tb_lib_activity)
    Toolbar mToolbar;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    @BindView(R.id.tab_library)
    TabLayout mTabLayout;
    @BindView(R.id.vp_library)
    ViewPager mViewPager;
    @BindView(R.id.ll_tab_layout)
    LinearLayout llTabLayout;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    private BaseFragmentPagerAdapter pagerAdapter;

    /**
     * Holds the pager fragments in tab order, so a fragment's index here is also its page
     * position; it stays empty in the single-fragment view types.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private LibraryBookFragment mTeachingFragment;
    private LibraryBookFragment mClassFragment;
    private LibraryVideoFragment mVideoFragment;

    /**
     * Set to 1 when the screen was opened with is_read true and 0 otherwise, then handed to both
     * book fragments.
     */
    private int mPreTag = 0;
    private boolean isRead = false;
    public static final String TYPE_TEACHING = "teaching";
    public static final String TYPE_CLASSIC = "classic";
    public static final String TYPE_MEDIA = "media";
    // 进入分类页面的requestCode
    public static final int REQUEST_CODE_CATEGORY = 0x3e9;
    /**
     * Comes from the launching intent and may be null when no group was passed; it is forwarded to
     * the book fragments, the category screen and the search screen.
     */
    private GroupParent mGroupParent;

    /**
     * Falls back to VIEW_TYPE_ALL when the intent carries no view_type, which gives the three-tab
     * layout.
     */
    private int viewType = VIEW_TYPE_ALL;

    /**
     * The extra keys written here must match the ones read in onCreate and initView; page_from is
     * not stored in a field but read again from the intent when the book fragments are built.
     */
    public static void start(Context context,int viewType,int pageFrom,GroupParent groupParent,boolean isRead) {
        Intent starter = new Intent(context, LibraryActivity.class);
        starter.putExtra("view_type",viewType);
        starter.putExtra("is_read",isRead);
        starter.putExtra("param_group_parent",groupParent);
        starter.putExtra("page_from",pageFrom);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);

        // Extras are read in order, so if one read throws, the fields after it keep their defaults
        // (for example viewType stays VIEW_TYPE_ALL) and the screen still builds.
        try {
            isRead = getIntent().getBooleanExtra("is_read", false);
            mPreTag = isRead? 1:0;
            mGroupParent = (GroupParent) getIntent().getSerializableExtra("param_group_parent");
            viewType = getIntent().getIntExtra("view_type",VIEW_TYPE_ALL);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after the extras are read, because the fragments and the chosen layout depend
        // on isRead, mGroupParent and viewType.
        initView();


        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
    }
    private void initView(){
        etSearch.setHint(R.string.search_library);
        // Only the first recognised role in the user's list counts; see checkRole.
        String role = checkRole(Utils.getUser(LibraryActivity.this).getRoles());
        mIvCategory.setVisibility(View.GONE);
        // In read mode the resource icon is always hidden; otherwise it shows only for the two
        // admin roles, so a user whose first recognised role is TEACHER stays without it even if
        // ADMIN comes later in the list.
        if(isRead){
            mIvResource.setVisibility(View.GONE);
        }else {
            if(role.equals(ConstUtil.ADMIN)||role.equals(ConstUtil.ADMIN_TENANT)){
                mIvResource.setVisibility(View.VISIBLE);
            }else {
                mIvResource.setVisibility(View.GONE);
            }
        }
        mTabLayout.setupWithViewPager(mViewPager);

        // All three fragments are created in every mode, even when only one or two are attached.
        mFragmentList = new ArrayList<>();
        mTeachingFragment = LibraryBookFragment.newInstance(mGroupParent,mPreTag,viewType,TYPE_TEACHING,null,"",getIntent().getIntExtra("page_from",0));
        mClassFragment = LibraryBookFragment.newInstance(mGroupParent,mPreTag,viewType,TYPE_CLASSIC,null,"",getIntent().getIntExtra("page_from",0));
        mVideoFragment = LibraryVideoFragment.newInstance(viewType,"","");
        // The first three cases show a single fragment in the frame container with the tab bar
        // hidden; the others fill the pager. There is no default branch, so an unknown view type
        // attaches nothing and leaves the list empty.
        switch (viewType){
            case VIEW_TYPE_TEACHING:// 课内书
                llTabLayout.setVisibility(View.GONE);
                flContainer.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,mTeachingFragment).commit();
                break;
            case VIEW_TYPE_CLASS:// 课外书
                llTabLayout.setVisibility(View.GONE);
                flContainer.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,mClassFragment).commit();
                break;
            case VIEW_TYPE_MEDIA: // 微课
                llTabLayout.setVisibility(View.GONE);
                flContainer.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,mVideoFragment).commit();
                break;
            case VIEW_TYPE_ALL:// 全部
                llTabLayout.setVisibility(View.VISIBLE);
                flContainer.setVisibility(View.GONE);
                // The order of these adds fixes both the tab order and the titles array below,
                // which must have the same length and order.
                mFragmentList.add(mTeachingFragment);
                mFragmentList.add(mClassFragment);
                mFragmentList.add(mVideoFragment);
                pagerAdapter = new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), mFragmentList, new String[]{"课内书", "课外书", "微课"});
                mViewPager.setAdapter(pagerAdapter);
                break;
            case VIEW_TYPE_TEACHING_CLASS: // 课内书课外书
                llTabLayout.setVisibility(View.VISIBLE);
                flContainer.setVisibility(View.GONE);
                mFragmentList.add(mTeachingFragment);
                mFragmentList.add(mClassFragment);
                pagerAdapter = new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), mFragmentList, new String[]{"课内书", "课外书"});
                mViewPager.setAdapter(pagerAdapter);
                break;
            case VIEW_TYPE_TEACHING_MEDIA:// 课内书微课
                llTabLayout.setVisibility(View.VISIBLE);
                flContainer.setVisibility(View.GONE);
                mFragmentList.add(mTeachingFragment);
                mFragmentList.add(mVideoFragment);
                pagerAdapter = new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), mFragmentList, new String[]{"课内书", "微课"});
                mViewPager.setAdapter(pagerAdapter);
                break;
            case VIEW_TYPE_CLASS_MEDIA:// 课外书微课
                llTabLayout.setVisibility(View.VISIBLE);
                flContainer.setVisibility(View.GONE);
                mFragmentList.add(mClassFragment);
                mFragmentList.add(mVideoFragment);
                pagerAdapter = new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), mFragmentList, new String[]{ "课外书", "微课"});
                mViewPager.setAdapter(pagerAdapter);
                break;
        }

        // Keeps every pager page alive, e.g. three pages for VIEW_TYPE_ALL, so switching tabs does
        // not rebuild fragments.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());


    }
    /**
     * Walks the roles in list order and returns the first one matching any of the four known
     * constants; for ["guest", ADMIN, TEACHER] it returns ADMIN, and an empty or unmatched list
     * gives OTHER_USER.
     */
    String checkRole (List<String> roles) {
        for (String role : roles) {
            if (role.equals(ConstUtil.TEACHER)) {
                return ConstUtil.TEACHER;
            } else if (role.equals(ConstUtil.STUDENT)) {
                return ConstUtil.STUDENT;
            } else if (role.equals(ConstUtil.ADMIN)) {
                return ConstUtil.ADMIN;
            } else if (role.equals(ConstUtil.ADMIN_TENANT)) {
                return ConstUtil.ADMIN_TENANT;
            }
        }
        return ConstUtil.OTHER_USER;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data or a missing "type" extra throws inside the try and is only printed.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CATEGORY) {
            try {
                String type = data.getStringExtra("type");
                switch (type){
                    case TYPE_TEACHING:
                        // The contains check skips fragments not in the pager, so in the
                        // single-fragment view types the list is empty and no result is forwarded.
                        if(mTeachingFragment!= null && mFragmentList!=null && mFragmentList.size()>0 && mFragmentList.contains(mTeachingFragment)){
                            mViewPager.setCurrentItem(mFragmentList.indexOf(mTeachingFragment));
                            mTeachingFragment.onActivityResult(requestCode,resultCode,data);
                        }
                        break;
                    case TYPE_CLASSIC:
                        if(mClassFragment!= null && mFragmentList!=null && mFragmentList.size()>0 && mFragmentList.contains(mClassFragment)){
                            mViewPager.setCurrentItem(mFragmentList.indexOf(mClassFragment));
                            mClassFragment.onActivityResult(requestCode,resultCode,data);
                        }
                        break;
                    case TYPE_MEDIA:
                        if(mVideoFragment!= null && mFragmentList!=null && mFragmentList.size()>0 && mFragmentList.contains(mVideoFragment)){
                            mViewPager.setCurrentItem(mFragmentList.indexOf(mVideoFragment));
                            mVideoFragment.onActivityResult(requestCode,resultCode,data);
                        }
                        break;
                }


            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_category, R.id.iv_resource, R.id.et_search})
    public void onClick(View view) {
        // Dispatches by view id; all three ids are wired to this method by the generated binding
        // class.
        switch (view.getId()) {
            case R.id.iv_category:
                // The category icon is set to GONE in initView, so this branch only runs if that
                // icon is made visible again.
                LibraryCategory2Activity.start(this, mGroupParent);
                break;
            case R.id.iv_resource:
                ResourceAdminActivity.startActivity(this, false);
                break;
            case R.id.et_search:
                // Passes the read flag and group so the search screen can apply the same context
                // as this library.
                SearchActivity.startActivity(this, 3, isRead,mGroupParent );
                break;
        }
    }

}
