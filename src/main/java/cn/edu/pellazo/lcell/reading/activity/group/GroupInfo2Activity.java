/*
 * Shows one reading group: a collapsing header with the book cover, name, creator, member count
 * and a status tag, a tabbed pager of fragments, and entry points into the e-book reader and into
 * each reading step. onCreate reads the intent extras and the stored user, works out the viewer's
 * role in Status() to decide whether a data tab is added, and then loadGroupInfo fetches the
 * group. Each successful answer is stored in preferences, drawn by inflateData and posted to the
 * fragments as a sticky EventBus event. Clicks from the fragments come back through EventBus
 * subscribers for catalog tags, pop-up menu items and reading steps. Most of these need mGroup,
 * which stays null until the first successful load.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.ChallengeListActivity;
import cn.edu.pellazo.lcell.reading.CheckAllWorksActivity;
import cn.edu.pellazo.lcell.reading.CheckWorkDetailActivity;
import cn.edu.pellazo.lcell.reading.ConceptMapActivity;
import cn.edu.pellazo.lcell.reading.DataCityActivity;
import cn.edu.pellazo.lcell.reading.EvidenceEditActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ReadAloudActivity;
import cn.edu.pellazo.lcell.reading.SelfRatingScaleActivity;
import cn.edu.pellazo.lcell.reading.StructureDiagramActivity;
import cn.edu.pellazo.lcell.reading.TeacherChallengeListActivity;
import cn.edu.pellazo.lcell.reading.TopicDiscussActivity;
import cn.edu.pellazo.lcell.reading.WriteToReadActivity;
import cn.edu.pellazo.lcell.reading.activity.active.CheckWriterDetailActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryActivity;
import cn.edu.pellazo.lcell.reading.adapter.GroupInfoAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityManager;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.CatalogTag;
import cn.edu.pellazo.lcell.reading.entity.PopMenuItem;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.GroupStep;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.DelGroupEvent;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.fragment.NewWallOfWorkGroupFragment;
import cn.edu.pellazo.lcell.reading.fragment.ReadActivityFragment;
import cn.edu.pellazo.lcell.reading.fragment.WorksWallFragment;
import cn.edu.pellazo.lcell.reading.ui.group.RankFragment;
import cn.edu.pellazo.lcell.reading.ui.group.ReadDataFragment;
import cn.edu.pellazo.lcell.reading.util.AppBarStateChangeListener;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;
import cn.edu.pellazo.lcell.reading.view.PopMenu;

import com.bumptech.glide.Glide;
import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.model.EpubSourceType;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.wujingchao.android.view.SimpleTagImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered in initView as the click listener for the two start-read views and the setting icon;
 * onClick picks the action by view id.
 */
public class GroupInfo2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the group id in both start overloads; onClick reuses it to pass the
     * whole Group object to GroupManagerActivity, so the value's type under this key depends on
     * the target screen.
     */
    public static final String EXTRA_GROUP = "group";
    public static final int READ_ACTIVITY_TYPE_CHAPTER = 0;
    public static final int READ_ACTIVITY_TYPE_CLASSIC = 1;
    /**
     * Permission list requested before opening a book or a read-aloud step; the request is made
     * under GALLERY_REQUEST.
     */
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String TAG = "GroupInfo2Activity";
    private static final int GALLERY_REQUEST = 102;
    /**
     * Extra key for the step resource id that the five-argument openEpub hands to the reader.
     */
    public static final String RESOURCE_ID = "resourceId";
    private Context mContext = this;
    private CollapsingToolbarLayout toolbarLayout;
    /**
     * Guide overlay stub, inflated at most once by loadGuide; after inflation, setVisibility on
     * the stub reaches the inflated guide view.
     */
    private ViewStub viewStub;

    private SimpleTagImageView mGroupImgIv;
    private TextView mStartTimeTv;
    private ImageView mSettingIv;
    private Toolbar mToolbar;
    private ImageView mMsgDotIv;
    private TextView mGroupNameTv;
    private TextView mOriginatorTv;
    private TextView mMemberNumsTv;
    private LinearLayout mStartReadBtn;
    private Button mStartReadBtnTxt;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Created empty in initView and filled in onCreate in the order activities, works wall, rank,
     * then the data tab only when identity is not 3, so index 1 is the works wall the tab listener
     * checks.
     */
    private List<BaseFragment> mFragments;
    private GroupInfoAdapter mAdapter;
    private AppBarLayout mAppBarLayout;
    private TextView mTvTitle;

    /**
     * Read only in onBackPressed here; when it is null or not showing, back finishes the screen.
     */
    private PopMenu mPopMenu;
    /**
     * Decoded from the user JSON stored in preferences; inflateData and onClick check it for null,
     * while Status() expects it to be set.
     */
    private User mLocalUser;
    /**
     * The last group loaded; null until loadGroupInfo first succeeds and replaced on each later
     * successful reload from onRestart.
     */
    private Group mGroup;
    private String groupId;
    /**
     * EPUB path from the last CatalogTag event, passed to the reader as bookPath; null until such
     * an event arrives.
     */
    private String mPath;
    /**
     * Optional parent passed by the second start overload; when present it supplies the
     * instant-feedback flag, the creator id for Status(), and the id for the data tab and the
     * reader.
     */
    private GroupParent mGroupParent;
    /**
     * Whether the local user created this group, set by inflateData and passed on to the work and
     * step screens; false until the group loads.
     */
    private boolean isCreator;
    private boolean isVisitor;
    LoadingDialog dialog;

    /**
     * Creator id of the parent, or null without one, as compared in Status().
     */
    private String creatorId;
    /**
     * Made in onCreate; each download path creates a fresh dialog from it and stores it in dialog,
     * so only the most recent dialog is reachable.
     */
    LoadingDialog.Builder builder;

    /**
     * The group id goes under EXTRA_GROUP. No GroupParent is passed here, so the screen has no
     * data tab and keeps the group's own instant-feedback flag.
     */
    public static void start(Context context, String groupId, boolean isVisitor, int pageFrom) {
        Intent intent = new Intent(context, GroupInfo2Activity.class);
        intent.putExtra(EXTRA_GROUP, groupId);
        intent.putExtra("isVisitor", isVisitor);
        intent.putExtra("page_from", pageFrom);
        context.startActivity(intent);
    }

    /**
     * Use this overload when Status() should know the parent's creator and the data tab be built:
     * both read the GroupParent extra.
     */
    public static void start(Context context, String groupId, boolean isVisitor, GroupParent groupParent, int pageFrom) {
        Intent intent = new Intent(context, GroupInfo2Activity.class);
        intent.putExtra(EXTRA_GROUP, groupId);
        intent.putExtra("isVisitor", isVisitor);
        intent.putExtra("GroupParent", groupParent);
        intent.putExtra("page_from", pageFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar lets the collapsing header image draw underneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_group_info2);
        // Registered before any request is made, so the subscribers below can receive events from
        // the fragments added here; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // initView must run after setContentView because it looks up every view, and before
        // Status() and the fragment adds, which use the setting icon and the list it creates.
        initView();

        // An empty toolbar title leaves the tv_title view as the only visible title.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        builder = new LoadingDialog.Builder(this);

        groupId = getIntent().getStringExtra(EXTRA_GROUP);
        mGroupParent = (GroupParent) getIntent().getSerializableExtra("GroupParent");
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        // Status() reads mLocalUser and mGroupParent, so both must be read before it is called.
        mLocalUser = new Gson().fromJson((String) SPUtil.get(this, ConstUtil.SP_USER, ""), User.class);
        Status();
        // page_from defaults to 0 when the caller passed none.
        mFragments.add(ReadActivityFragment.newInstance(isVisitor, getIntent().getIntExtra("page_from", 0)));
        mFragments.add(NewWallOfWorkGroupFragment.getInstance(groupId));
        mFragments.add(RankFragment.newInstance(groupId));
        // identity 1 or 2 requires a non-null creatorId, which only a GroupParent supplies, so
        // mGroupParent is set whenever this tab is added.
        if (identity != 3)
            mFragments.add(ReadDataFragment.newInstance(groupId,mGroupParent.getId()));
        mAdapter = new GroupInfoAdapter(getSupportFragmentManager(), mFragments);

        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Leaving tab 1 stops video playback on that page; the cast runs only when that
                // page is a WorksWallFragment.
                if (tab != null && tab.getPosition() != 1) {
                    // 如果tab的position没有选中发表的页面, 将当前页面的视频停止播放
                    if (mAdapter != null && mAdapter.getItem(1) != null
                            && mAdapter.getItem(1) instanceof WorksWallFragment) {
                        ((WorksWallFragment) mAdapter.getItem(1)).releasFragmentPlayer();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The header stays empty until this asynchronous answer arrives.
        loadGroupInfo(groupId, false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back from another screen, so edits made there show, and
        // posts the group again as a sticky event so the fragments refresh too.
        loadGroupInfo(groupId, true);
    }

    /**
     * A CatalogTag event stores its path for the reader and then opens the book exactly as the
     * start-read button does.
     */
    @Subscribe
    public void getPathOpenEpub(CatalogTag catalogTag) {
        mPath = catalogTag.getPath();
        goToFolio();
    }

    /**
     * Opens the group's book in the reader: with storage permission it looks for the downloaded
     * EPUB and opens it, or downloads it first through getDataBookInfo. Without the permission
     * this call only requests it and opens nothing. Any exception, for example from a null mGroup
     * or book before the first load, is caught and shown as a missing-resource toast.
     */
    private void goToFolio() {
        try {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, WRITE_EXTERNAL_STORAGE_PERMS,
                        GALLERY_REQUEST);
            } else {
                // Book files live in a fixed folder and are named by book id: for book id b7 the
                // file checked is <external storage>/yueyeya/books/b7.epub.
                String path = Environment.getExternalStorageDirectory() + "/yueyeya/books/";
                File file = new File(path + mGroup.getBook().getId() + ".epub");
                final boolean isExists = file.exists();
                if (isExists) {
                    // Only the file name goes to the reader, with rawId 0, so openEpub stores it
                    // as a string under the asset-path key.
                    openEpub(EpubSourceType.ASSESTS, mGroup.getBook().getId() + ".epub", 0);
                } else {
                    getDataBookInfo();
                }
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast("服务器丢失资源");
        }
    }

    /**
     * Fetches the group by id and, on success, stores it in mGroup and in preferences and redraws
     * the screen; on an error status or a network failure it only shows a toast.
     */
    private void loadGroupInfo(final String groupId, boolean isResume) {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, GroupInfo2Activity.this);
        groupApi.getGroupInfo(groupId, true).enqueue(new Callback<Group>() {
            @Override
            public void onResponse(Call<Group> call, Response<Group> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mGroup = response.body();
                    // With a GroupParent the instant-feedback flag comes from the parent, not from
                    // this response.
                    if (mGroupParent != null) mGroup.setInstantFeedback(mGroupParent.isInstantFeedback());
                    String creatorUserId = "";
                    if (mGroup.getCreator() != null) {
                        creatorUserId = mGroup.getCreator().getId();
                    }
                    // This local shadows the isCreator field; it only feeds the preference, while
                    // the field itself is set in inflateData. With no creator object the id
                    // compared is an empty string.
                    boolean isCreator = Utils.isCreator(GroupInfo2Activity.this, creatorUserId);
                    SPUtil.put(GroupInfo2Activity.this, ConstUtil.SP_GROUP_CREATORID, isCreator);
                    // Both keys are removed in onDestroy, so they hold this screen's group only
                    // while the screen exists.
                    SPUtil.put(GroupInfo2Activity.this, ConstUtil.SP_GROUP, new Gson().toJson(mGroup));
                    inflateData(mGroup);
                } else {
                    // A failed reload leaves mGroup and the header as they were, so old data stays
                    // on screen.
                    Toast.makeText(GroupInfo2Activity.this, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
                    try {
                        if (response.errorBody() != null) {
                            LogUtils.i(TAG, response.errorBody() + response.errorBody().string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Group> call, Throwable t) {
                Toast.makeText(GroupInfo2Activity.this, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the header from the loaded group, then shows the first-time guide and pushes the group
     * to the fragments. Without a creator object the creator id is compared instead.
     */
    private void inflateData(Group group) {
        // The comparison falls back to getCreatorId() when there is no creator object; a null
        // local user counts as not the creator.
        if (mLocalUser != null && TextUtils.equals(mLocalUser.getId(),
                group.getCreator() != null ? group.getCreator().getId() : group.getCreatorId())) {
            mSettingIv.setImageResource(R.drawable.icon_setting_white);
            isCreator = true;
        } else {
            mSettingIv.setImageResource(R.drawable.ic_group_ann);
            isCreator = false;
            // Hiding the icon here overrides the VISIBLE set by Status() for teachers and admins
            // who did not create the group, because this runs later, after the load.
            mSettingIv.setVisibility(View.GONE);
        }

        // getBook() must be non-null here; the cover loads asynchronously with cover01 as the
        // placeholder.
        Glide.with(getApplicationContext())
                .load(group.getBook().getCover())
                .placeholder(R.drawable.cover01)
                .dontAnimate()
                .into(mGroupImgIv);
        mGroupNameTv.setText(group.getBook().getTitle());
        mOriginatorTv.setText("发起人: " + Utils.getUserName(group.getCreator()));
        Log.i(TAG, "inflateData: " + group.getCount());
        mMemberNumsTv.setText("已参与: " + group.getCount() + "人");
        mTvTitle.setText(ConstUtil.Group.getTitle(group.getType()));
        // Type 0 groups are always tagged in progress and dated by their creation time; other
        // types are dated by their start time and tagged from their start and end times.
        if (group.getType() == 0) {
            if (group.getCreated() != null) {
                mStartTimeTv.setText("发起时间：" + DateUtils.getDateStrYN(group.getCreated()));
            }
            mGroupImgIv.setTagText("进行中");
            mGroupImgIv.setTagBackgroundColor(Color.parseColor("#FFFDA644"));
        } else {
            if (group.getStartTime() != null) {
                mStartTimeTv.setText("发起时间：" + DateUtils.getDateStrYN(group.getStartTime()));
            }

            // With the end still ahead, the tag becomes "not started" if the start is still
            // ahead, and "in progress" otherwise.
            if (group.getEndTime() != null && group.getEndTime() > System.currentTimeMillis()) {
                Log.i(TAG, "inflateData: ");
                if (group.getStartTime() != null && group.getStartTime() > System.currentTimeMillis()) {
                    mGroupImgIv.setTagText("未开始");
                    mGroupImgIv.setTagBackgroundColor(Color.parseColor("#FFFDA644"));
                } else {
                    mGroupImgIv.setTagText("进行中");
                    mGroupImgIv.setTagBackgroundColor(Color.parseColor("#FFFDA644"));
                }
            } else if (group.getStartTime() != null && group.getStartTime() > System.currentTimeMillis()) {
                mGroupImgIv.setTagText("未开始");
                mGroupImgIv.setTagBackgroundColor(Color.parseColor("#FFFDA644"));
            } else {
                mGroupImgIv.setTagText("已结束");
                mGroupImgIv.setTagBackgroundColor(Color.parseColor("#FFCBCBCB"));
            }
        }

        // The guide and the fragment event run after every successful load, but the guide itself
        // shows only on the first open per group type.
        loadGuide(group);
        loadFragment(group);
    }

    /**
     * Viewer role set by Status(): 1 or 2 only when an admin or teacher created the GroupParent,
     * otherwise 3; onCreate uses it to decide whether the data tab exists.
     */
    private int identity = 0;

    /**
     * Derives the viewer's rank from the roles of ApplicationUtil's user: an admin or tenant admin
     * role gives 3 and ends the loop, a teacher role gives 2, anything else leaves 1. Example:
     * roles [teacher, admin] become 2 and then 3; roles [student] stay 1. The rank sets the
     * setting icon's visibility and, together with the parent's creator, the identity field.
     * getRoles() must not return null.
     */
    public void Status() {
        int tag = 1;//学生
        List<String> roles = ApplicationUtil.getInstance().getUser_2().getRoles();
        for (String role : roles) {
            if (role.equals(ConstUtil.ADMIN) || role.equals(ConstUtil.ADMIN_TENANT)) {
                tag = 3;//管理员
                break;
            } else if (tag < 2) {
                if (role.equals(ConstUtil.TEACHER)) {
                    tag = 2;//老师
                }
            }
        }
        //根据权限展示
        if (tag == 3) {
            mSettingIv.setVisibility(View.VISIBLE);
        } else if (tag == 2) {
            mSettingIv.setVisibility(View.VISIBLE);
        } else {
            mSettingIv.setVisibility(View.GONE);
        }

        // identity 1 = admin who created the parent, 2 = teacher who created it, 3 = everyone
        // else (also without a GroupParent). mLocalUser must be non-null here.
        creatorId = mGroupParent != null ? mGroupParent.getCreatorId() : null;
        if (tag == 3 && mLocalUser.getId().equals(creatorId)) {
            identity = 1; //可以看数据城和读书活动
        } else if (tag == 2 && mLocalUser.getId().equals(creatorId)) {    //老师是创建者
            identity = 2; //可以看数据城和读书活动
        } else {
            identity = 3;
        }
    }

    /**
     * Shows a one-time tap-through guide over the screen, three hints for type 0 groups and one
     * for type 1, each type keyed by its own first-open preference; other types get no guide.
     */
    private void loadGuide(final Group group) {
        if (group.getType() == 0) {
            if ((Boolean) SPUtil.get(mContext, ConstUtil.SP_FIRST_OPEN_CLASS_DETAIL, true)) {
                // The stub is inflated once only, because calling inflate on a ViewStub that is
                // already inflated throws.
                if (viewStub == null) {
                    viewStub = (ViewStub) findViewById(R.id.view_guide);
                    viewStub.inflate();
                }
                // Each tap hides the current hint and shows the next one; the last tap hides the
                // whole guide through the stub.
                final ImageView imgNext = (ImageView) findViewById(R.id.guide_class_to_read);
                imgNext.setVisibility(View.VISIBLE);
                imgNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgNext.setVisibility(View.GONE);
                        final ImageView imgNext_2 = (ImageView) findViewById(R.id.guide_class_to_read_activity);
                        imgNext_2.setVisibility(View.VISIBLE);
                        imgNext_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imgNext_2.setVisibility(View.GONE);
                                final ImageView imgNext_3 = (ImageView) findViewById(R.id.guide_class_to_chapter_activity);
                                imgNext_3.setVisibility(View.VISIBLE);
                                imgNext_3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v2) {
                                        imgNext_3.setVisibility(View.GONE);
                                        viewStub.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    }
                });
                // The flag is cleared as soon as the guide is shown, not when it is finished, so
                // leaving midway still keeps it from coming back.
                SPUtil.put(GroupInfo2Activity.this, ConstUtil.SP_FIRST_OPEN_CLASS_DETAIL, false);
            }
        } else if (group.getType() == 1) {
            if ((Boolean) SPUtil.get(mContext, ConstUtil.SP_FIRST_OPEN_EXTRA_DETAIL, true)) {
                if (viewStub == null) {
                    viewStub = (ViewStub) findViewById(R.id.view_guide);
                    viewStub.inflate();
                }
                final ImageView imgNext = (ImageView) findViewById(R.id.guide_extra_to_chapter_activity);
                imgNext.setVisibility(View.VISIBLE);
                imgNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After inflation, hiding the stub hides the inflated guide layout itself.
                        viewStub.setVisibility(View.GONE);
                        imgNext.setVisibility(View.GONE);
                    }
                });
                SPUtil.put(GroupInfo2Activity.this, ConstUtil.SP_FIRST_OPEN_EXTRA_DETAIL, false);
            }
        }
    }

    /**
     * The fragments receive the group by EventBus and not as arguments, so they refresh on every
     * reload; sticky, as the activities tab may be made only after the first answer.
     */
    private void loadFragment(Group group) {
        // EventBus keeps one sticky event per class, so each reload replaces the Group posted
        // before.
        EventBus.getDefault().postSticky(group);
    }

    /**
     * Looks up every view and wires the listeners; it also creates the empty fragment list that
     * onCreate fills, so it must run first.
     */
    private void initView() {
        mFragments = new ArrayList<>();
        mToolbar = (Toolbar) findViewById(R.id.tb_group_info_activity);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mGroupImgIv = (SimpleTagImageView) findViewById(R.id.iv_group_info_img);
        mStartTimeTv = (TextView) findViewById(R.id.tv_group_info_start_time);
        mSettingIv = (ImageView) findViewById(R.id.iv_group_info_setting);
        mGroupNameTv = (TextView) findViewById(R.id.tv_group_info_name);
        mOriginatorTv = (TextView) findViewById(R.id.tv_group_info_originator);
        mMemberNumsTv = (TextView) findViewById(R.id.tv_group_info_member_nums);
        mStartReadBtn = (LinearLayout) findViewById(R.id.btn_group_info_start_read);
        mStartReadBtnTxt = (Button) findViewById(R.id.btn_group_info_start_read_txt);
        mMsgDotIv = (ImageView) findViewById(R.id.iv_apply_msg_red_dot);
        mTabLayout = (TabLayout) findViewById(R.id.tl_group_info_tab);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        // The layout and the button inside it both start reading, so both get this listener.
        mStartReadBtn.setOnClickListener(this);
        mStartReadBtnTxt.setOnClickListener(this);
        mSettingIv.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp_group_info_detail);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        // Swaps icons to suit the header: light icons over the expanded image, dark ones on the
        // collapsed bar. It sets the setting image on every state change, replacing the image
        // chosen in inflateData.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mTabLayout.setBackgroundResource(R.color.white);
                    mToolbar.setNavigationIcon(R.drawable.icon_back_white);
                    mSettingIv.setImageResource(R.drawable.icon_setting_white);
                } else if (state == State.COLLAPSED) {
                    mTabLayout.setBackgroundResource(R.color.white);
                    mToolbar.setNavigationIcon(R.drawable.nav_icon_back);
                    mSettingIv.setImageResource(R.drawable.icon_setting_b);
                } else {
                    mToolbar.setNavigationIcon(R.drawable.icon_back_white);
                    mSettingIv.setImageResource(R.drawable.icon_setting_white);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_info_members:
                startActivity(new Intent(this, LibraryActivity.class));
                break;
            case R.id.iv_group_info_setting:
                // 设置
                if (mGroup == null || mGroup.getCreator() == null) return;
                // Editing is blocked from one DateUtils day after endTime, less a millisecond:
                // with a day of 86,400,000 ms and endTime 0, a tap at 86,399,998 still opens the
                // editor, and one at 86,399,999 shows the ended toast.
                if (mGroup.getEndTime() != null
                        && mGroup.getEndTime() + DateUtils.getDayMillis() - 1 <= System.currentTimeMillis()) {
                    ToastUtil.getInstance().showToast("活动已结束，不能编辑群组");
                    return;
                }
                // The creator gets the manager screen with the whole group; anyone else gets the
                // announcement screen for this group and its creator.
                if (mLocalUser != null && TextUtils.equals(mLocalUser.getId(), mGroup.getCreator().getId())) {
                    Intent intent = new Intent(GroupInfo2Activity.this, GroupManagerActivity.class);
                    intent.putExtra(EXTRA_GROUP, mGroup);
                    intent.putExtra("isVisitor", isVisitor);
                    startActivity(intent);
                } else {
                    GroupAnnounceActivity.start(GroupInfo2Activity.this, mGroup.getId(), mGroup.getCreator().getId());
                }
                break;
            case R.id.btn_group_info_start_read:
            case R.id.btn_group_info_start_read_txt:
                //开始读
                goToFolio();
                break;
            default:
        }
    }

    @Subscribe
    public void onDelete(DelGroupEvent delGroupEvent) {
        // Closes this screen when the deleted group is the one shown; it reads mGroup, so it
        // expects a loaded group.
        if (TextUtils.equals(delGroupEvent.getGroup().getId(), mGroup.getId())) {
            finish();
        }
    }

    /**
     * Starts the reader for this group's book. A non-zero rawId is stored as an int under the
     * asset-path key, otherwise the file name as a string; every caller here passes 0.
     */
    private void openEpub(EpubSourceType epubSourceType, String assetFileName, int rawId) {
        Intent intent = new Intent(GroupInfo2Activity.this, FolioActivity.class);

        if (rawId != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", rawId);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", assetFileName);
        }

        // The reader gets the whole group as JSON plus its key ids (no parent id without a
        // GroupParent). mGroup must be non-null.
        String json = new Gson().toJson(mGroup);

        intent.putExtra("bookId", mGroup.getBook().getId());
        intent.putExtra("groupId", mGroup.getId());
        intent.putExtra("groupParentId", mGroupParent != null ? mGroupParent.getId() : null);
        intent.putExtra("groupType", mGroup.getType());
        intent.putExtra("groupJson", json);
        intent.putExtra("teacher", Utils.isTeacher(GroupInfo2Activity.this));
        intent.putExtra("bookPath", mPath);

        intent.putExtra("notes_status", mGroup.getNoteStatus());
        intent.putExtra("isVisitor", isVisitor);
        intent.putExtra("epub_source_type", epubSourceType);
        // Forwards the page_from this screen was started with, defaulting to 0.
        intent.putExtra("page_from", getIntent().getIntExtra("page_from", 0));

        startActivity(intent);
    }

    /**
     * Variant for a step resource file: the reader gets the resource id and the given book id
     * instead of the group extras.
     */
    private void openEpub(EpubSourceType epubSourceType, String assetFileName, int rawId, String resourceId, String bookId) {
        Intent intent = new Intent(GroupInfo2Activity.this, FolioActivity.class);
        if (rawId != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", rawId);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", assetFileName);
        }
        intent.putExtra("bookId", bookId);
        intent.putExtra(RESOURCE_ID, resourceId);
        intent.putExtra("teacher", Utils.isTeacher(GroupInfo2Activity.this));
        intent.putExtra("epub_source_type", epubSourceType);
        intent.putExtra("isVisitor", isVisitor);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored group, the creator flag and the sticky Group, so a screen that
        // registers later does not receive this group.
        SPUtil.remove(this, ConstUtil.SP_GROUP_CREATORID);
        SPUtil.remove(this, ConstUtil.SP_GROUP);
        EventBus.getDefault().removeStickyEvent(Group.class);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the book record, downloads its EPUB through FileUtil and then opens it as goToFolio
     * does. The loading dialog is created first but shown only after the null checks pass, and
     * every response path dismisses it.
     */
    public void getDataBookInfo() {
        dialog = builder.create("Loading..");
        BookApi mBookApi = ServiceGenerator.createService(BookApi.class, this);
        if (mGroup == null || mGroup.getBook() == null || mGroup.getBook().getId() == null) {
            Toast.makeText(GroupInfo2Activity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
            return;
        }
        Call<Book> call = mBookApi.getBookInfo(mGroup.getBook().getId());
        dialog.show();
        call.enqueue(new Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, Response<Book> response) {
                if (response.isSuccessful() && response.body() != null) {
                    FileUtil.downloadEpub(GroupInfo2Activity.this, response.body(), new FileUtil.OnDownloadFileListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailed(String error) {
                            Toast.makeText(GroupInfo2Activity.this, error, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(String filePath, String ext, Intent intent) {
                            // The reader opens by the book-id file name, the same name goToFolio
                            // checks for.
                            openEpub(EpubSourceType.ASSESTS, mGroup.getBook().getId() + ".epub", 0);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // An error status or missing body dismisses the dialog and shows the
                    // missing-resource toast.
                    dialog.dismiss();
                    Toast.makeText(GroupInfo2Activity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                Toast.makeText(GroupInfo2Activity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a full-screen pop-up of resource kinds for a section, in answer to a PopMenuItem
     * event. item.getPosition() indexes mGroup.getSections(), so a loaded group with that section
     * is needed; item.getTitle() goes to the data and challenge screens.
     */
    @Subscribe
    public void onAddClickEvent(final PopMenuItem item) {
        View contentView;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_add_pop_layout, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        //设置动画
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        //设置PopupWindow可触摸的区域
        popupWindow.setOutsideTouchable(true);
        //设置背景资源
        final View parent = LayoutInflater.from(this).inflate(R.layout.dialog_delete_resource, null);
        // A background drawable lets the outside-touch setting take effect; on older platform
        // versions a PopupWindow without one ignores outside touches and back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //键盘弹出目标软键盘上面
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // The root, view_tag and close views all only dismiss the pop-up.
        contentView.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.view_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        LinearLayout ziliaoLayout = (LinearLayout) contentView.findViewById(R.id.ll_ziliaocheng);
        LinearLayout xiaozuojiaLayout = (LinearLayout) contentView.findViewById(R.id.ll_xiaozuojia);
        LinearLayout taolunquLayout = (LinearLayout) contentView.findViewById(R.id.ll_taolunqu);
        LinearLayout gainiantuLayout = (LinearLayout) contentView.findViewById(R.id.ll_gainiantu);
        LinearLayout jiegoutuLayout = (LinearLayout) contentView.findViewById(R.id.ll_jiegoutu);
        LinearLayout zhengjulianLayout = (LinearLayout) contentView.findViewById(R.id.ll_zhengjulian);
        LinearLayout langduLayout = (LinearLayout) contentView.findViewById(R.id.ll_langdu);
        LinearLayout tiaozhanquLayout = (LinearLayout) contentView.findViewById(R.id.ll_tiaozhanqu);

        // Each entry first dismisses the pop-up and then opens its screen; the work-list entries
        // differ only in label and kind string, and all pass the chosen section's id.
        ziliaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DataCityActivity.startIntentSection(GroupInfo2Activity.this, mGroup, item.getTitle(), mGroup.getNoteStatus(), false, false, getIntent().getIntExtra("page_from", 0));
            }
        });

        xiaozuojiaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CheckAllWorksActivity.startIntent(GroupInfo2Activity.this, "小作家", mGroup.getId(), null, mGroup.getSections().get(item.getPosition()).getId(), mGroup.getType(), null, "writer", isCreator, isVisitor);
            }
        });
        taolunquLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CheckAllWorksActivity.startIntent(GroupInfo2Activity.this, "讨论区", mGroup.getId(), null, mGroup.getSections().get(item.getPosition()).getId(), mGroup.getType(), null, "bbs", isCreator, isVisitor);
            }
        });
        gainiantuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CheckAllWorksActivity.startIntent(GroupInfo2Activity.this, "概念图", mGroup.getId(), null, mGroup.getSections().get(item.getPosition()).getId(), mGroup.getType(), null, "concept", isCreator, isVisitor);
            }
        });
        jiegoutuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CheckAllWorksActivity.startIntent(GroupInfo2Activity.this, "结构图", mGroup.getId(), null, mGroup.getSections().get(item.getPosition()).getId(), mGroup.getType(), null, "structure", isCreator, isVisitor);
            }
        });
        langduLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CheckAllWorksActivity.startIntent(GroupInfo2Activity.this, "朗读", mGroup.getId(), null, mGroup.getSections().get(item.getPosition()).getId(), mGroup.getType(), null, "reading", isCreator, isVisitor);
            }
        });
        zhengjulianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                CheckAllWorksActivity.startIntent(GroupInfo2Activity.this, "证据链", mGroup.getId(), null, mGroup.getSections().get(item.getPosition()).getId(), mGroup.getType(), null, "evidence", isCreator, isVisitor);
            }
        });
        // The book id prefers getBookId() and falls back to the book object, else stays empty; the
        // creator id prefers the creator object, then getCreatorId().
        tiaozhanquLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String bookId = "";
                if (mGroup.getBookId() != null && !mGroup.getBookId().equals("")) {
                    bookId = mGroup.getBookId();
                } else {
                    if (mGroup.getBook() != null && mGroup.getBook().getId() != null) {
                        bookId = mGroup.getBook().getId();
                    }
                }
                String creatorUserId = "";
                if (mGroup.getCreator() != null) {
                    creatorUserId = mGroup.getCreator().getId();
                } else if (mGroup.getCreatorId() != null) {
                    creatorUserId = mGroup.getCreatorId();
                }
                // Admins and the group's creator get the teacher challenge list, everyone else the
                // student list with an empty extra argument.
                if (Utils.isAdmin(GroupInfo2Activity.this) || Utils.isCreator(GroupInfo2Activity.this, creatorUserId)) {

                    TeacherChallengeListActivity.startActivity(GroupInfo2Activity.this, bookId, mGroup.getId(), item.getTitle(), true);
                } else {

                    ChallengeListActivity.startActivity(GroupInfo2Activity.this, bookId, mGroup.getId(), "", item.getTitle(), true);
                }
            }
        });
    }

    /**
     * Opens a reading step the fragments post. The current section comes from
     * ReadingActivityManager: -1 and -3 stop with a toast, -2 takes the same path as a step from
     * an earlier section, and any other value is a section id. order compares section indexes:
     * with sections [s0, s1, s2] and current s1, a step in s1 gives 0 and opens, one in s2 gives 1
     * and shows not started, one in s0 gives -1 and opens for review.
     */
    @Subscribe
    public void onReadingItemClickEvent(GroupStep step) {
        String sectionId = ReadingActivityManager.getReadingSectionId(mGroup);
        if (sectionId.equals("-1")) {
            ToastUtil.getInstance().showToast("该群组正处于招募阶段，活动尚未开始！");
            return;
        } else if (sectionId.equals("-3")) {
            ToastUtil.getInstance().showToast("该群组数据资源丢失，请检查数据库！");
            return;
        }
        GroupStep groupStep = step;
        if (groupStep != null) {
            String activityName = ReadingActivityManager.getActivityName(this, groupStep.getType());
            // The step is copied into an Activity, with the group's creator as the publishing
            // teacher, because the detail screens take an Activity.
            Activity activity = new Activity();
            activity.setTitle(groupStep.getName());
            activity.setFinishCount(groupStep.getFinishCount());
            activity.setUnfinishCount(groupStep.getUnfinishCount());
            activity.setId(groupStep.getId());
            activity.setType(groupStep.getType());
            activity.setCreated(groupStep.getCreated()); // 教师发布作业时间
            activity.setCreator(mGroup.getCreator());// 老师信息
            activity.setCreatorId(mGroup.getCreatorId());// 老师id
            activity.setGroup(mGroup);
            activity.setSectionId(groupStep.getSectionId());// 小节id
            if (groupStep.getReplys() != null) {
                activity.setReplys(groupStep.getReplys());
            }
            activity.setScoreStatus(groupStep.getScoreStatus());
            activity.setStatus(groupStep.getStatus());
            // A step whose section is missing has index -1, so order is negative and it takes the
            // review branch; if neither index is found, order is 0 with different ids and the tap
            // does nothing.
            int order = getPositionSection(groupStep.getSectionId(), mGroup) - getPositionSection(sectionId, mGroup);
            if (!sectionId.equals("-2") && order >= 0) {
                if (sectionId.equals(groupStep.getSectionId())) {
                    if (activityName == null) {
                        ToastUtil.getInstance().showToast("活动数据丢失，不支持查看！");
                        return;
                    }
                    // getNextClass serves here only as a test that the type is supported; the
                    // class it returns is not used.
                    if (getNextClass(groupStep.getType()) != null) {
                        //打开epub文件
                        if (!isCreator && groupStep.getType().equals(getString(R.string.label_read_aloud_type))) {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, WRITE_EXTERNAL_STORAGE_PERMS,
                                        GALLERY_REQUEST);
                            } else {
                                getDataBookInfo();
                            }
                        } else if (groupStep.getType().equals(getString(R.string.data_city_type)) || groupStep.getType().equals(getString(R.string.label_introduce_type))) {
                            // getSectionName gives an empty string when the section id is not in
                            // the group, and that empty string is what gets stored then.
                            SPUtil.remove(GroupInfo2Activity.this, ConstUtil.SP_COURSE_NAME);
                            SPUtil.put(GroupInfo2Activity.this, ConstUtil.SP_COURSE_NAME, getSectionName(mGroup, groupStep.getSectionId()));
                            String name = "";
                            // A step with a resource uses the uploaded file's name, which is also
                            // the local file name openStepResourceFile looks for; otherwise the
                            // step's own name is used.
                            if (groupStep.getResource() == null) {
                                name = groupStep.getName();
                            } else {
                                name = groupStep.getResource().getUploadFile().getName();
                            }
                            openStepResourceFile(GroupInfo2Activity.this, groupStep.getId(), name);
                        } else if(activityName.equals(getString(R.string.label_self_rate))){
                            SelfRatingScaleActivity.start(this, groupStep.getUrl());
                        }else {
                            // Writer steps get their own detail screen; this current-section call
                            // passes false where the review branch passes true.
                            if (TextUtils.equals(groupStep.getType(), getString(R.string.label_writer_type))) {
                                CheckWriterDetailActivity.startIntent(GroupInfo2Activity.this, activity, groupStep.getType(), false, isCreator, false, 1, isVisitor);
                            } else {
                                CheckWorkDetailActivity.startIntent(GroupInfo2Activity.this, activityName, activity, groupStep.getType(), false, isCreator, false, 1, isVisitor);
                            }
                        }
                    } else {
                        // Exercise steps have no class in getNextClass but still go to the
                        // challenge lists, with the step's section id.
                        if ("exercise".equals(groupStep.getType())) {
                            String bookId = "";
                            if (mGroup.getBookId() != null && !mGroup.getBookId().equals("")) {
                                bookId = mGroup.getBookId();
                            } else {
                                if (mGroup.getBook() != null && mGroup.getBook().getId() != null) {
                                    bookId = mGroup.getBook().getId();
                                }
                            }
                            String creatorUserId = "";
                            if (mGroup.getCreator() != null) {
                                creatorUserId = mGroup.getCreator().getId();
                            } else if (mGroup.getCreatorId() != null) {
                                creatorUserId = mGroup.getCreatorId();
                            }
                            if (Utils.isAdmin(GroupInfo2Activity.this) || Utils.isCreator(GroupInfo2Activity.this, creatorUserId)) {

                                TeacherChallengeListActivity.startActivity(GroupInfo2Activity.this, bookId, mGroup.getId(), groupStep.getSectionId(), true);
                            } else {
                                ChallengeListActivity.startActivity(GroupInfo2Activity.this, bookId, mGroup.getId(), "", groupStep.getSectionId(), true);
                            }

                        } else {
                            ToastUtil.getInstance().showToast("不支持该类型活动！");
                        }
                    }
                } else if (order > 0) {
                    ToastUtil.getInstance().showToast("该活动尚未开始！");
                }
            } else {
                // Steps of earlier sections or with section -2: resources still open, self-rating
                // reports the activity ended, and the rest open with the flag set to true.
                if (activityName == null) {
                    ToastUtil.getInstance().showToast("活动数据丢失，不支持查看！");
                    return;
                }
                // This branch tests the activity name, not the type, against the data-city label,
                // the introduce text and exercise.
                if (activityName.equals(getString(R.string.data_city)) || activityName.equals("导读")) {
                    SPUtil.remove(GroupInfo2Activity.this, ConstUtil.SP_COURSE_NAME);
                    SPUtil.put(GroupInfo2Activity.this, ConstUtil.SP_COURSE_NAME, getSectionName(mGroup, groupStep.getSectionId()));
                    openStepResourceFile(GroupInfo2Activity.this, groupStep.getId(), groupStep.getName());
                } else if (activityName.equals(getString(R.string.label_self_rate))) {
                    ToastUtil.getInstance().showToast("活动已结束！");
                } else {
                    if ("exercise".equals(activityName)) {
                        String bookId = "";
                        if (mGroup.getBookId() != null && !mGroup.getBookId().equals("")) {
                            bookId = mGroup.getBookId();
                        } else {
                            if (mGroup.getBook() != null && mGroup.getBook().getId() != null) {
                                bookId = mGroup.getBook().getId();
                            }
                        }
                        String creatorUserId = "";
                        if (mGroup.getCreator() != null) {
                            creatorUserId = mGroup.getCreator().getId();
                        } else if (mGroup.getCreatorId() != null) {
                            creatorUserId = mGroup.getCreatorId();
                        }
                        if (Utils.isAdmin(GroupInfo2Activity.this) || Utils.isCreator(GroupInfo2Activity.this, creatorUserId)) {

                            TeacherChallengeListActivity.startActivity(GroupInfo2Activity.this, bookId, mGroup.getId(), groupStep.getSectionId(), true);
                        } else {
                            ChallengeListActivity.startActivity(GroupInfo2Activity.this, bookId, mGroup.getId(), "", groupStep.getSectionId(), true);
                        }
                    } else {
                        if (TextUtils.equals(groupStep.getType(), getString(R.string.label_writer_type))) {
                            CheckWriterDetailActivity.startIntent(GroupInfo2Activity.this, activity, groupStep.getType(), false, isCreator, true, 1, isVisitor);
                        } else {
                            CheckWorkDetailActivity.startIntent(GroupInfo2Activity.this, activityName, activity, groupStep.getType(), false, isCreator, true, 1, isVisitor);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the pop menu when it is showing, and only otherwise leaves the screen.
        if (mPopMenu != null && mPopMenu.isShowing()) {
            mPopMenu.hide();
        } else {
            finish();
        }
    }

    /**
     * 获取小节名称
     */
    private String getSectionName(Group group, String sectionId) {
        // Returns the name of the section with this id, or an empty string when none matches;
        // group.getSections() must not be null.
        for (GroupSection groupSection : group.getSections()) {
            if (TextUtils.equals(groupSection.getId(), sectionId)) {
                return groupSection.getName();
            }
        }
        return "";
    }

    /**
     * 跳转活动
     */
    private Class getNextClass(String type) {
        // Maps a step type string to a screen class, returning null for a null or unknown type.
        if (type != null) {
            if ((type.equals(getString(R.string.label_writer_type)))) {
                return WriteToReadActivity.class;
            } else if (type.equals(getString(R.string.data_city_type)) || type.equals(getString(R.string.label_introduce_type))) {
                return DataCityActivity.class;
            } else if (type.equals(getString(R.string.label_topic_discuss_type))) {
                return TopicDiscussActivity.class;
            } else if (type.equals(getString(R.string.label_evidence_type))) {
                return EvidenceEditActivity.class;
            } else if (type.equals(getString(R.string.label_structure_type))) {
                return StructureDiagramActivity.class;
            } else if (type.equals(getString(R.string.label_concept_type))) {
                return ConceptMapActivity.class;
            } else if (type.equals(getString(R.string.label_read_aloud_type))) {
                return ReadAloudActivity.class;
            }else if(type.equals(getString(R.string.label_self_rate_type))){
                return SelfRatingScaleActivity.class;
            }
        }

        return null;
    }

    /**
     * 获取小节位置
     */
    private int getPositionSection(String sectionID, Group mGroup) {
        // Gives the index of the section with this id, or -1 when the group, its sections or a
        // match is absent; sectionID must not be null because equals is called on it.
        if (mGroup != null && mGroup.getSections() != null) {
            for (int m = 0; m < mGroup.getSections().size(); m++) {
                if (sectionID.equals(mGroup.getSections().get(m).getId())) return m;
            }
        }
        return -1;
    }

    /**
     * Opens a step's resource file from <external storage>/yueyeya/<name> when it exists, so name
     * plan.pdf gives .../yueyeya/plan.pdf; otherwise it fetches the step's resource record,
     * downloads the file and then opens it.
     */
    public void openStepResourceFile(Context context, String stepId, String name) {
        String path = Environment.getExternalStorageDirectory() + "/yueyeya/" + name;
        File file = new File(path);
        final boolean isExists = file.exists();
        if (isExists) {
            try {
                // FileUtil.openFile builds the viewing intent; when no app handles it,
                // ActivityNotFoundException is caught and shown as a toast.
                Intent intent = FileUtil.openFile(path);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.getInstance().showToast("没有支持该文件类型的应用！");
            }
        } else {
            dialog = builder.create("资源下载中...");
            dialog.show();
            ReadingActivityApi activityApi = ServiceGenerator.createService(ReadingActivityApi.class, this);
            activityApi.getStepResourceActivity(stepId).enqueue(new Callback<ResourceActivity>() {
                @Override
                public void onResponse(Call<ResourceActivity> call, Response<ResourceActivity> response) {
                    if (response.isSuccessful()) {
                        ResourceActivity resourceActivity = response.body();
                        ResourceFile resourceFile = resourceActivity.getResFile();
                        FileUtil.downloadResourceFile(GroupInfo2Activity.this, resourceFile, new FileUtil.OnDownloadFileListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFailed(String error) {
                                dialog.dismiss();
                                ToastUtil.getInstance().showToast(error);
                            }

                            @Override
                            public void onSuccess(String filePath, String ext, Intent intent) {
                                dialog.dismiss();
                                // When FileUtil reports epub as filePath, the file opens in the
                                // reader under its upload name with the resource id and the
                                // group's book id; any other file starts the intent FileUtil
                                // supplied.
                                if (TextUtils.equals(filePath, "epub")) {
                                    openEpub(EpubSourceType.ASSESTS, resourceFile.getUploadFile().getName() , 0, resourceActivity.getId(), mGroup.getBook().getId());
                                } else {
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        dialog.dismiss();
                        // A 404 means the resource does not exist, so it gets its own message;
                        // every other error asks the user to retry.
                        if (response.code() == 404) {
                            ToastUtil.getInstance().showToast("该资源不存在！");
                        } else {
                            ToastUtil.getInstance().showToast("资源下载失败，请重试！");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResourceActivity> call, Throwable t) {
                    dialog.dismiss();
                    ToastUtil.getInstance().showToast("资源下载失败，请重试！");
                }
            });
        }
    }
}
