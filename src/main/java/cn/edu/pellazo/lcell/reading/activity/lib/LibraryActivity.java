/*
 * Shows a library screen with a book page and a micro-course (video) page, and fills the book page
 * from a remote book-list query. Each start variant puts different extras in the Intent: a group
 * parent only, a read flag, or category mode with a type and a subject. onCreate reads these
 * extras into fields, and initView then builds the pages and hides buttons from them. Each
 * onResume calls getData, which turns the extras into one loadData request, and onSub maps
 * LibCategoryEvent posts from EventBus into the same request. The response reaches mBookFragment
 * either as a list or as its empty state.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ResourceAdminActivity;
import cn.edu.pellazo.lcell.reading.SearchActivity;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.adapter.LibraryAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.LibraryEntity;
import cn.edu.pellazo.lcell.reading.entity.event.LibCategoryEvent;
import cn.edu.pellazo.lcell.reading.fragment.LibraryBookFragment;
import cn.edu.pellazo.lcell.reading.fragment.LibraryVideoFragment;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the category icon, the resource icon and the search box,
 * dispatched by view id in onClick.
 */
public class LibraryActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private EditText etSearch;

    private List<Fragment> mFragmentList;
    private ImageView mIvCategory, mIvResource;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private BaseFragmentPagerAdapter pagerAdapter;
    private LibraryBookFragment mBookFragment;

    private LibraryVideoFragment mVideoFragment;
    /**
     * Index 0 labels the book fragment and index 1 the video fragment, matching the order of
     * mFragmentList.
     */
    private String[] titles = new String[]{"图书", "微课"};
    private LibraryAdapter mAdapter;
    private List<Book> mList;
    private GroupParent mGroupParent;
    /**
     * Handed to LibraryBookFragment.newInstance; it is 1 when the activity is opened with the read
     * flag, otherwise 0.
     */
    private int mPreTag = 0;

    private static final String TAG = "LibraryActivity";

    /**
     * Values used in the "type" extra and in LibCategoryEvent; TYPE_CLASSIC and TYPE_MEDIA get
     * special handling in getData and onSub, and any other value is sent to the server unchanged.
     */
    public static final String TYPE_TEACHING = "teaching";
    public static final String TYPE_CLASSIC = "classic";
    public static final String TYPE_MEDIA = "media";

    /**
     * Passes only a group parent, so isRead and isCategory stay false and getData requests the
     * list without filters.
     */
    public static void start(Context context, GroupParent mGroupParent) {
        Intent intent = new Intent(context, LibraryActivity.class);
        intent.putExtra("param_group_parent", mGroupParent);
        context.startActivity(intent);
    }

    /**
     * Opens read mode without a group parent, so mGroupParent is null in the new activity and
     * getData filters by the classic type.
     */
    public static void start(Context context, boolean isRead) {
        Intent intent = new Intent(context, LibraryActivity.class);
        intent.putExtra("read", isRead);
        context.startActivity(intent);
    }

    /**
     * Opens category mode; subject may be null, which selects the whole type rather than one
     * subject.
     */
    public static void start(Context context, Subject subject, String type, GroupParent mGroupParent) {
        Intent intent = new Intent(context, LibraryActivity.class);
        intent.putExtra("isCategory", true);
        intent.putExtra("type", type);
        intent.putExtra("subject", subject);
        intent.putExtra("param_group_parent", mGroupParent);
        context.startActivity(intent);
    }

    /**
     * Read mode hides the tab bar, both icons and the video page, and it is also sent to the
     * server as the last getBooks argument.
     */
    private boolean isRead;
    private boolean isCategory = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // Registered here and unregistered in onDestroy, so onSub receives events only while the
        // activity exists.
        EventBus.getDefault().register(this);
        isRead = getIntent().getBooleanExtra("read", false);
        mPreTag = isRead ? 1 : 0;
        mGroupParent = (GroupParent) getIntent().getSerializableExtra("param_group_parent");
        isCategory = getIntent().getBooleanExtra("isCategory", false);
        // initView depends on isRead, isCategory and mGroupParent, which must already be read
        // before it hides views and builds the book fragment.
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
    }

    private void initView() {
        mToolbar = findViewById(R.id.tb_lib_activity);
        etSearch = findViewById(R.id.et_search);
        etSearch.setHint(R.string.search_library);
        mIvCategory = findViewById(R.id.iv_category);
        mIvResource = findViewById(R.id.iv_resource);
        mViewPager = findViewById(R.id.vp_library);
        mTabLayout = findViewById(R.id.tab_library);
        mIvCategory.setOnClickListener(this);
        mIvResource.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        //只有管理员能显示导资源按钮
        String roles = checkRole(Utils.getUser(this).getRoles());
        // checkRole returns the first recognized role in list order, so a user whose list has
        // TEACHER before ADMIN does not see the resource button.
        if (!roles.equals(ConstUtil.ADMIN) && !roles.equals(ConstUtil.ADMIN_TENANT)) {
            mIvResource.setVisibility(View.GONE);
        }
        // Read and category modes hide both icons whatever the role.
        if (isRead||isCategory)
        {
            mIvResource.setVisibility(View.GONE);
            mIvCategory.setVisibility(View.GONE);
        }

        mTabLayout.setupWithViewPager(mViewPager);
        mFragmentList = new ArrayList<>();
        mBookFragment = LibraryBookFragment.newInstance(mGroupParent, mPreTag);

        String type = getIntent().getStringExtra("type");
        Subject subject = (Subject) getIntent().getSerializableExtra("subject");

        // For the media type the video fragment gets the subject name, or "" when no subject was
        // given; every other type gets two empty arguments.
        if (TextUtils.equals(type,TYPE_MEDIA))
        {
            mViewPager.setCurrentItem(1);
            mVideoFragment = LibraryVideoFragment.newInstance(subject !=null? subject.getName():"","");
        }else {
            mVideoFragment = LibraryVideoFragment.newInstance("", "");
        }

        // The book fragment is always page 0, and the video fragment becomes page 1 only outside
        // read mode, so read mode has a single page and no tabs.
        mFragmentList.add(mBookFragment);
        if (isRead)
            mTabLayout.setVisibility(View.GONE);
        else
            mFragmentList.add(mVideoFragment);

        pagerAdapter = new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), mFragmentList, titles);
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_category://分类
                LibraryCategory2Activity.start(this, mGroupParent);
                break;
            case R.id.iv_resource:
                // Reads the excellented flag from mGroupParent; this icon is visible only when
                // neither read nor category mode is active.
                ResourceAdminActivity.startActivity(this, mGroupParent.isExcellented());
                break;
            case R.id.et_search:
                // Hands search type 3, the read flag and the group parent to the search screen.
                SearchActivity.startActivity(this, 3, isRead,mGroupParent);
                break;
            default:
                break;
        }
    }

    /**
     * Scans the roles in list order and returns the first one that matches any of the four known
     * roles; an empty list or no match gives OTHER_USER. For example, [STUDENT, ADMIN] returns
     * STUDENT.
     */
    String checkRole(List<String> roles) {
        for (String user : roles) {
            if (user.equals(ConstUtil.TEACHER))
                return ConstUtil.TEACHER;
            else if (user.equals(ConstUtil.STUDENT))
                return ConstUtil.STUDENT;
            else if (user.equals(ConstUtil.ADMIN))
                return ConstUtil.ADMIN;
            else if (user.equals(ConstUtil.ADMIN_TENANT))
                return ConstUtil.ADMIN_TENANT;
        }

        return ConstUtil.OTHER_USER;
    }

    /**
     * Uses the same mapping as getData: classic without a subject filters by the classic type, and
     * classic with a subject sends the subject name as source with no type. Any other type is sent
     * as the type, plus the subject id as a string when a subject is present.
     */
    @Subscribe
    public void onSub(LibCategoryEvent event) {
        Subject subject = event.getSubject();
        String type = event.getType();
        if (TextUtils.equals(type, TYPE_CLASSIC)) {
            if (subject == null) {
                loadData(null, TYPE_CLASSIC, null, null);
            } else {
                loadData(null, null, subject.getName(), null);
            }
        } else {
            if (subject == null) {
                loadData(null, type, null, null);
            } else {
                loadData(null, type, null, String.valueOf(subject.getId()));
            }
        }
    }


    /**
     * Reloading here refreshes the book list each time the activity comes back to the foreground,
     * for example after returning from the category or search screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {

        // Outside category mode the only filter is the classic type, and only in read mode.
        if (!isCategory) loadData(null, isRead ? "classic" : null, null, null);
        else {
            String type = getIntent().getStringExtra("type");
            Subject subject = (Subject) getIntent().getSerializableExtra("subject");
            // For the media type only the pager moves to the video page; no book request is made.
            if (TextUtils.equals(type, TYPE_MEDIA))
                mViewPager.setCurrentItem(1);
            else if (TextUtils.equals(type, TYPE_CLASSIC)) {
                if (subject == null)
                    loadData(null, TYPE_CLASSIC, null, null);
                else
                    loadData(null, null, subject.getName(), null);

            } else {
                if (subject == null)
                    loadData(null, type, null, null);
                else
                    loadData(null, type, null, String.valueOf(subject.getId()));
            }
        }

    }

    /**
     * Any of the four filters may be null. The request always asks for 1000 items, passes the
     * fixed arguments true and "letter" plus the read flag, and runs asynchronously with its
     * callback on the main thread.
     */
    private void loadData(String keyword, String type, String source, String subjectId) {

        ServiceGenerator.createService(GroupApi.class, this).getBooks(keyword, type, source, subjectId, 1000, true, "letter", isRead).enqueue(new Callback<LibraryEntity>() {
            @Override
            public void onResponse(Call<LibraryEntity> call, Response<LibraryEntity> response) {
                // The callback can arrive after the activity is gone; returning here keeps the
                // fragment from being updated in that case.
                if (isDestroyed()) return;
                if (response.isSuccessful()) {
                    LibraryEntity entity = response.body();

                    // A body with null content leaves the book fragment as it was.
                    if (entity.getContent() != null) {
                        mBookFragment.listUpdateView(entity.getContent());
                    }

                } else {
                    mBookFragment.showDataEmpty();
                    ToastUtil.getInstance().showToast(getString(R.string.toast_net_error));
                }
            }

            @Override
            public void onFailure(Call<LibraryEntity> call, Throwable t) {
                // A network failure and a non-2xx response both show the same toast and the empty
                // state.
                ToastUtil.getInstance().showToast(getString(R.string.toast_net_error));
                mBookFragment.showDataEmpty();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
