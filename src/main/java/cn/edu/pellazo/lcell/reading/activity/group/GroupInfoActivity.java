/*
 * Shows one reading group's details and sends the user into its book and reading activities.
 * onCreate builds three tab fragments, then loadGroupInfo fetches the Group into mGroup, caches it
 * in shared preferences, and inflateData fills the header before posting the Group on EventBus.
 * The activity also subscribes to EventBus: a CatalogTag opens the group's book, a PopMenuItem
 * shows an activity-type menu, and a GroupStep opens that step's screen or resource file. Book and
 * resource files are downloaded into external storage and reused when already present, and most
 * handlers read mGroup, so they depend on the group request having completed.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.CheckWorkDetailActivity;
import cn.edu.pellazo.lcell.reading.ConceptMapActivity;
import cn.edu.pellazo.lcell.reading.DataCityActivity;
import cn.edu.pellazo.lcell.reading.EvidenceChainActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ReadAloudActivity;
import cn.edu.pellazo.lcell.reading.SelfRatingScaleActivity;
import cn.edu.pellazo.lcell.reading.StructureDiagramActivity;
import cn.edu.pellazo.lcell.reading.TopicDiscussActivity;
import cn.edu.pellazo.lcell.reading.WriteToReadActivity;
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
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.GroupStep;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.fragment.RankFragment;
import cn.edu.pellazo.lcell.reading.fragment.ReadActivityFragment;
import cn.edu.pellazo.lcell.reading.fragment.WorksWallFragment;
import cn.edu.pellazo.lcell.reading.util.ApiUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.PopMenuItemListener;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.wujingchao.android.view.SimpleTagImageView;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 该类已废弃
 */
@Deprecated
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key that carries two different payloads: start puts the group id string under it,
     * while onClick puts the whole Group object under it when opening GroupManagerActivity.
     */
    public static final String EXTRA_GROUP = "group";
    /**
     * Key for the step resource id that the five-argument openEpub hands to the reader.
     */
    public static final String RESOURCE_ID = "resourceId";

    public static final int TYPE_CHAPTER = 0;//章节
    public static final int TYPE_CLASSIC = 1;//书目

    private static final String TAG = "GroupInfoActivity";

    //整个Group信息
    private Group mGroup;
    private List<Group> mGroupList;
    /**
     * Parsed in onCreate from the stored user JSON; inflateData and onClick compare its id with
     * the creator id, and when it is null both treat the viewer as a non-creator.
     */
    private User mLocalUser;//本地登录的用户user信息

    /**
     * Bound to the view with id tv_group_info_members; onClick sends a tap on it to
     * LibraryActivity.
     */
    private ImageView mNewGroupIv;
    private SimpleTagImageView mGroupImgIv;
    private TextView mStartTimeTv;
    /**
     * inflateData picks its icon by comparing mLocalUser with the creator, and onClick uses the
     * same comparison to choose the screen it opens.
     */
    private ImageView mSettingIv;//设置controller，如果是该群组的老师（创造者）则显示为设置按钮
    private TextView mGroupNameTv;
    private TextView mOriginatorTv;
    private TextView mMemberNumsTv;
    /**
     * A tap goes through onClick to goToFolio, the same path a CatalogTag event takes.
     */
    private Button mStartReadBtn;//开始导读按钮点击后进入正在进行阅读的全文界面

    private Toolbar mToolbar;//返回按钮toolbar
    private TabLayout mTabLayout;
    private ViewPager mViewPager;//各种信息的总ViewPager

    private GroupInfoAdapter mAdapter;
    /**
     * Order matters: the tab listener in onCreate assumes index 1 holds the WorksWallFragment.
     */
    private List<BaseFragment> mFragments;//fragment个数为3个
    /**
     * Read from the intent in onCreate and reused by onRestart to reload the same group.
     */
    private String groupId;
    /**
     * Kept as a field so onBackPressed can hide an open menu instead of finishing.
     */
    private PopMenu mPopMenu;

    /**
     * Read from the intent; only the read-aloud entry of the pop menu forwards it.
     */
    private boolean isVisitor;

    /**
     * Launch helper; the "isVisitor" key here must match the key onCreate reads back, which
     * defaults to false when absent.
     */
    public static void start(Context context, String groupId, boolean isVisitor) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra(EXTRA_GROUP, groupId);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明化状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_group_info);
        // Registered before the first load so the subscriber methods can receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The builder has to exist before getDataBookInfo, which creates a new dialog from it on
        // each call.
        builder = new LoadingDialog.Builder(this);
        groupId = getIntent().getStringExtra(EXTRA_GROUP);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        // When the stored user JSON is empty, Gson returns null, leaving mLocalUser null.
        mLocalUser = new Gson().fromJson((String) SPUtil.get(GroupInfoActivity.this, ConstUtil.SP_USER, ""), User.class);

        // Adding order fixes the tab positions: 0 is the activity list, 1 the works wall, 2 the
        // ranking.
        mFragments.add(ReadActivityFragment.newInstance(false, 2));
        mFragments.add(WorksWallFragment.newInstance(groupId));
        mFragments.add(RankFragment.newInstance(groupId));

        mAdapter = new GroupInfoAdapter(getSupportFragmentManager(), mFragments);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(mAdapter);
        // Selecting any tab other than position 1 tells the works-wall fragment to release its
        // player, so its playback stops when the user leaves that tab; reselection and unselection
        // do nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    if (tab.getPosition() != 1) {
                        if (mAdapter != null && mAdapter.getItem(1) != null && mAdapter.getItem(1) instanceof WorksWallFragment) {
                            ((WorksWallFragment) mAdapter.getItem(1)).releasFragmentPlayer();
                        }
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

        // The first load passes false, so the whole header is filled and the group is posted to
        // EventBus.
        loadGroupInfo(groupId, false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen fetches the group again, but with isRestart true only the name
        // label is refreshed and no new Group event is posted.
        loadGroupInfo(groupId, true);
    }

    /**
     * Path taken from the last CatalogTag event; the three-argument openEpub forwards it as
     * "bookPath" and it stays null until such an event arrives.
     */
    private String mPath;

    /**
     * Created in onCreate; dialog is replaced by a fresh one at the start of each getDataBookInfo
     * call.
     */
    LoadingDialog.Builder builder;
    LoadingDialog dialog;

    @Subscribe
    public void getPathOpenEpub(CatalogTag catalogTag) {
        // Stores the catalog path first because goToFolio and then openEpub read it from the
        // field.
        mPath = catalogTag.getPath();
        goToFolio();
    }

    /**
     * Opens the group's book from local storage, downloading it first when missing. Without
     * storage permission it only requests it, and in that branch this method opens nothing itself.
     */
    private void goToFolio() {
        try {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(GroupInfoActivity.this,
                        WRITE_EXTERNAL_STORAGE_PERMS,
                        GALLERY_REQUEST);
            } else {
                // The local copy is named by the book id in the books folder; only the bare file
                // name, not the full path, is passed on as the asset path.
                File file = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + mGroup.getBook().getId() + ".epub");
                if (file.exists()) {
                    openEpub(EpubSourceType.ASSESTS, mGroup.getBook().getId() + ".epub", 0);
                } else {
                    getDataBookInfo();

                }
            }
        } catch (Exception e) {
            // Any exception ends here with a toast, including a null mGroup or book when the group
            // request has not yet finished.
            ToastUtil.getInstance().showToast("服务器丢失资源");
        }
    }

    /**
     * GroupInfo中加载Group信息
     */
    private void loadGroupInfo(String groupId, final boolean isRestart) {

        // Retrofit runs the request asynchronously and delivers the callback on the main thread,
        // so the view updates below can touch widgets directly.
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        Call<Group> groupInfo = groupApi.getGroupInfo(groupId, true);
        groupInfo.enqueue(new Callback<Group>() {
            @Override
            public void onResponse(Call<Group> call, Response<Group> response) {
                LogUtils.i(TAG, "GroupInfo code" + response.code());
                if (response.isSuccessful() && response.body() != null) {
                    mGroup = response.body();
                    // Defaults to an empty string so Utils.isCreator still receives a value when
                    // the group has no creator.
                    String creatorId = "";
                    if (mGroup.getCreator() != null) {
                        creatorId = mGroup.getCreator().getId();
                    }
                    boolean isCreator = Utils.isCreator(GroupInfoActivity.this, creatorId);
                    //将当前用户是否为创建者保存到本地上
                    SPUtil.put(GroupInfoActivity.this, ConstUtil.SP_GROUP_CREATORID, isCreator);
                    // The whole group is stored as JSON beside the creator flag; onDestroy removes
                    // both keys, so they describe only the group this screen has open.
                    SPUtil.put(GroupInfoActivity.this, ConstUtil.SP_GROUP, new Gson().toJson(mGroup));

                    LogUtils.i(TAG, "群组信息 群组的类型 " + mGroup.getType());
                    // A restart only refreshes the name; the first load goes through inflateData,
                    // which also posts the group.
                    if (isRestart) {
                        mGroupNameTv.setText(mGroup.getName());
                    } else {
                        inflateData(mGroup);
                    }
                } else {
                    // A non-2xx status or an empty body shows the network error toast and logs the
                    // error body when there is one.
                    Toast.makeText(GroupInfoActivity.this,
                            R.string.toast_net_error, Toast.LENGTH_SHORT).show();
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
                // Transport failures such as no connection show the same toast as a bad response.
                Toast.makeText(GroupInfoActivity.this,
                        R.string.toast_net_error, Toast.LENGTH_SHORT).show();

                LogUtils.i(TAG, t.toString());
            }
        });
    }


    /**
     * 加载group中的数据
     */
    private void inflateData(Group group) {
        // Sets the header from the group and derives the status tag from its type and times; the
        // creator check compares ids, and a missing local user or creator gives the announcement
        // icon.
        LogUtils.i(TAG, group.toString());

        //check whether the current user is the group creator.
        if (mLocalUser != null && group.getCreator() != null &&
                TextUtils.equals(mLocalUser.getId(), group.getCreator().getId())) {
            //the current user is the group creator
            mSettingIv.setImageResource(R.drawable.ic_group_setting);
        } else {
            mSettingIv.setImageResource(R.drawable.ic_group_ann);
        }
        //封面
        Glide.with(getApplicationContext()).load(group.getBook().getCover()).into(mGroupImgIv);
        //群组名称
        mGroupNameTv.setText(group.getName());
        //发起人:xxxx
        mOriginatorTv.setText("发起人: " + ApiUtil.getName(group.getCreator()));
        //已参与:xxxx
        mMemberNumsTv.setText("已参与: " + group.getCount() + "人");

        // 开始时间进行中
        if (group.getType() == 0) {
            //不规定时间
            if (group.getCreated() != null) {
                // Groups of type 0 have no fixed schedule, so the creation time is shown as the
                // start and the tag is always the running one.
                mStartTimeTv.setText("开始：" + DateUtils.getDateStr(group.getCreated()));
            }
            mGroupImgIv.setTagText("进行中");
        } else {
            //规定小组的活动时间
            if (group.getStartTime() != null) {
                // For timed groups the end time counts through one extra day minus one
                // millisecond; if getDayMillis() returns 86,400,000, an endTime of 1,000,000 still
                // counts as not ended until 87,399,999.
                mStartTimeTv.setText("开始：" + DateUtils.getDateStr(group.getStartTime()));
            }
            // Not ended with no start or a past start gives the running tag, and a future start
            // gives the not-started tag; ended or with no end time, a future start still gives the
            // not-started tag, and anything else, including no start and no end, gives the ended
            // tag.
            if (group.getEndTime() != null
                    && (group.getEndTime() + DateUtils.getDayMillis() - 1) > System.currentTimeMillis()) {
                //未结束
                if (group.getStartTime() == null || group.getStartTime() < System.currentTimeMillis()) {
                    //未结束，已开始
                    mGroupImgIv.setTagText("进行中");
                } else {
                    //未开始
                    mGroupImgIv.setTagText("未开始");
                }
            } else if (group.getStartTime() != null && group.getStartTime() > System.currentTimeMillis()) {
                //未开始
                mGroupImgIv.setTagText("未开始");
            } else {
                //已结束
                mGroupImgIv.setTagText("已结束");
            }
        }
        // Hands the group to EventBus subscribers; this activity itself subscribes to no Group
        // event.
        loadFragment(group);
    }


    /**
     * 加载fragment数据
     */
    private void loadFragment(Group group) {
        //发送信息
        EventBus.getDefault().post(group);
    }


    /**
     * 初始化view加载resource控件
     */
    private void initView() {
        // Must run after setContentView so findViewById finds the views, and before onCreate adds
        // fragments to the list made here.
        mGroupList = new ArrayList<>();
        mFragments = new ArrayList<>();
        mToolbar = findViewById(R.id.tb_group_info_activity);
        mNewGroupIv = findViewById(R.id.tv_group_info_members);
        mGroupImgIv = findViewById(R.id.iv_group_info_img);
        mStartTimeTv = findViewById(R.id.tv_group_info_start_time);
        mSettingIv = findViewById(R.id.iv_group_info_setting);
        mGroupNameTv = findViewById(R.id.tv_group_info_name);
        mOriginatorTv = findViewById(R.id.tv_group_info_originator);
        mMemberNumsTv = findViewById(R.id.tv_group_info_member_nums);
        mStartReadBtn = findViewById(R.id.btn_group_info_start_read);
        //点击事件
        mNewGroupIv.setOnClickListener(this);
        mStartReadBtn.setOnClickListener(this);
        mSettingIv.setOnClickListener(this);
        mTabLayout = findViewById(R.id.tl_group_info_tab);
        mViewPager = findViewById(R.id.vp_group_info_detail);

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_group_info_setting:
                //设置里面的点击事件，根据老师跟学生进行相应的事件跳转
                //设置或者公告
                if (mGroup == null || mGroup.getCreator() == null) {
                    return;
                }
                // Anyone who is not the creator, including a viewer with no stored user, gets the
                // announcement screen with the group and creator ids.
                if (mLocalUser == null ||
                        !TextUtils.equals(mLocalUser.getId(), mGroup.getCreator().getId())) {
                    // 普通用户进入公告页面
                    GroupAnnounceActivity.start(GroupInfoActivity.this, mGroup.getId(), mGroup.getCreator().getId());
                } else {
                    // 老师进入群组管理界面
                    Intent intent = new Intent(this, GroupManagerActivity.class);
                    // Sends the full Group object under the same key that start uses for a bare
                    // id, so this putExtra overload needs Group to be Serializable or Parcelable.
                    intent.putExtra(EXTRA_GROUP, mGroup);
                    LogUtils.i(TAG, "编辑群组信息携带的数据mGroup：" + mGroup.toString());
                    startActivity(intent);
                }
                break;
            case R.id.btn_group_info_start_read://开始导读
                // Opens the book with whatever mPath the last CatalogTag left, which may be null.
                goToFolio();
                break;
            case R.id.tv_group_info_members:
                Intent intent = new Intent(this, LibraryActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the group's book in the reader; a non-zero rawId is sent as an int under the
     * asset-path key, otherwise the file name is sent as a string under that same key. The group
     * travels both as JSON and as separate id, type and note-status extras.
     */
    private void openEpub(EpubSourceType sourceType, String assesPath, int rawId) {

        Intent intent = new Intent(GroupInfoActivity.this, FolioActivity.class);
        if (rawId != 0)
            intent.putExtra("com.gallelio.epub_asset_path", rawId);
        else
            intent.putExtra("com.gallelio.epub_asset_path", assesPath);
        String jsonGroup = new Gson().toJson(mGroup);
        intent.putExtra("bookId", mGroup.getBook().getId());
        intent.putExtra("groupId", mGroup.getId());
        intent.putExtra("groupType", mGroup.getType());
        intent.putExtra("groupJson", jsonGroup);
        // Teacher status comes from Utils.isTeacher, which may differ from the per-group creator
        // check.
        intent.putExtra("teacher", Utils.isTeacher(this));
        intent.putExtra("bookPath", mPath);
        intent.putExtra("notes_status", mGroup.getNoteStatus());
        intent.putExtra("epub_source_type", sourceType);
        startActivity(intent);

    }

    /**
     * Variant for a step's own EPUB resource: it carries the resource id and book id but none of
     * the group fields or mPath.
     */
    private void openEpub(EpubSourceType sourceType, String assesPath, int rawId, String resourceid, String bookId) {

        Intent intent = new Intent(GroupInfoActivity.this, FolioActivity.class);
        if (rawId != 0)
            intent.putExtra("com.gallelio.epub_asset_path", rawId);
        else
            intent.putExtra("com.gallelio.epub_asset_path", assesPath);
        intent.putExtra("bookId", bookId);
        intent.putExtra(RESOURCE_ID, resourceid);
        intent.putExtra("teacher", Utils.isTeacher(this));
        intent.putExtra("epub_source_type", sourceType);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the group cache written by loadGroupInfo so later screens do not read this group's
        // data.
        SPUtil.remove(GroupInfoActivity.this, ConstUtil.SP_GROUP_CREATORID);
        SPUtil.remove(GroupInfoActivity.this, ConstUtil.SP_GROUP);
        // Unregistering stops EventBus from delivering events to a destroyed activity and holding
        // a reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Request code for the storage permission request made by goToFolio and the read-aloud step.
     */
    private static final int GALLERY_REQUEST = 102;
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Two chained requests: book info gives the file reference, then the EPUB is downloaded,
     * written by writeResponseBodyToDisk and opened. The dialog is shown only once the first
     * request is queued, and each callback path that follows dismisses it.
     */
    public void getDataBookInfo() {
        dialog = builder.create("Loading..");
        BookApi bookApi = ServiceGenerator.createService(BookApi.class, this);
        // When the group, its book or the book id is missing, only a toast appears and no dialog
        // is shown.
        if (mGroup != null && mGroup.getBook() != null && mGroup.getBook().getId() != null) {
            Call<Book> call = bookApi.getBookInfo(mGroup.getBook().getId());
            dialog.show();
            call.enqueue(new Callback<Book>() {
                @Override
                public void onResponse(Call<Book> call, Response<Book> response) {
                    if (response.isSuccessful()) {
                        BookApi bookApi = ServiceGenerator.createService(BookApi.class, GroupInfoActivity.this);
                        // The second request downloads by the file reference from the book body,
                        // not by the book id.
                        Call<ResponseBody> response_file = bookApi.downloadEpubFile(response.body().getFile());
                        response_file.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response_body) {
                                // A failed download response shows no message; the dialog is still
                                // dismissed below.
                                if (response_body != null && response_body.isSuccessful()) {
                                    // The write runs inside the callback, before opening, and
                                    // reports true both for a fresh write and for an already
                                    // existing file.
                                    boolean writtenToDisk = writeResponseBodyToDisk(response_body.body());
                                    if (writtenToDisk) {
                                        openEpub(EpubSourceType.ASSESTS, mGroup.getBook().getId() + ".epub", 0);
                                    } else {
                                        Toast.makeText(GroupInfoActivity.this, "写入本地失败", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                // Dismissed whether or not the download succeeded, so the dialog
                                // cannot stay open after a response.
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Log.e("TAG", "error" + t.getMessage(), t);
                                dialog.dismiss();
                                Toast.makeText(GroupInfoActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        dialog.dismiss();
                        Toast.makeText(GroupInfoActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Book> call, Throwable t) {
                    Toast.makeText(GroupInfoActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                    Log.e("TAG", "报错信息:" + t.getMessage());
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(GroupInfoActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Saves the group's book as <bookId>.epub in the books folder. It checks containment, creates
     * the folder, returns true without reading the body when a file of that name exists, clears
     * the hidden folder next to books, then copies the stream in 4 KB chunks.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + mGroup.getBook().getId() + ".epub");
            File file = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            // Rejects a book id that would resolve outside the books folder; an id of "../x"
            // resolves to the parent folder and fails the prefix check, so nothing is written.
            if (!isInsideDir(file, futureStudioIconFile)) {
                return false;
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            // An existing file of the same name counts as success and the body is left unread.
            File[] files = file.listFiles();
            if (file.listFiles() != null) {
                for (File files1 : files) {
                    if (futureStudioIconFile.getName().equals(files1.getName())) {
                        return true;
                    }
                }
            }

            // Removes the hidden folder and all its contents before writing; the result of
            // deleteDir is ignored.
            File deldeleFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/");
            deleteDir(deldeleFile);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown; the value only appears in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 at end of stream; any other count, including a short last
                    // chunk, is written as is.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("TAG", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();
                return true;
            } catch (IOException e) {
                // A partial file is removed so the next call does not take it for a complete book
                // in the existing-name check.
                futureStudioIconFile.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Compares canonical paths with a trailing separator so a sibling like books2 does not pass as
     * inside books; the canonical form also resolves "..".
     */
    private static boolean isInsideDir(File dir, File child) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return child.getCanonicalPath().startsWith(base);
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be removed; the result is that
     * of deleting the folder itself, which is false for a path that does not exist.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Same save steps under a caller-given name, here a resource file name from the server, and
     * without clearing the hidden folder; the containment check stops a name containing ".." from
     * leaving the books folder.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, String name) {
        try {
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + name);
            File file = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!isInsideDir(file, futureStudioIconFile)) {
                return false;
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] files = file.listFiles();
            if (files != null) {
                for (File files1 : files) {
                    if (futureStudioIconFile.getName().equals(files1.getName())) {
                        return true;
                    }
                }
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("TAG", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();
                return true;
            } catch (IOException e) {
                futureStudioIconFile.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Builds and shows a fresh six-entry menu each time the event arrives; the item's own title,
     * not the chosen entry, is passed on as the title.
     */
    @Subscribe
    public void onAddClickEvent(final PopMenuItem item) {
        mPopMenu = new PopMenu.Builder().attachToActivity(this)
                .addMenuItem(new PopMenuItem("朗读", getResources().getDrawable(R.drawable.ic_ra_langdu)))
                .addMenuItem(new PopMenuItem("讨论区", getResources().getDrawable(R.drawable.ic_ra_taolunqu)))
                .addMenuItem(new PopMenuItem("概念图", getResources().getDrawable(R.drawable.ic_ra_gainiantu)))
                .addMenuItem(new PopMenuItem("结构图", getResources().getDrawable(R.drawable.ic_ra_jiegoutu)))
                .addMenuItem(new PopMenuItem("小作家", getResources().getDrawable(R.drawable.ic_ra_xiaozuojia)))
                .addMenuItem(new PopMenuItem("证据链", getResources().getDrawable(R.drawable.ic_ra_zhengjulian)))
                .setOnItemClickListener(new PopMenuItemListener() {
                    @Override
                    public void onItemClick(PopMenu popMenu, int index) {
                        // Indices follow the addMenuItem order above, so reordering the entries
                        // requires reordering these cases.
                        switch (index) {
                            case 0:
                                // The only menu target that receives the visitor flag.
                                ReadAloudActivity.startIntent2(GroupInfoActivity.this, mGroup, item.getTitle(), isVisitor);
                                break;
                            case 1:
                                TopicDiscussActivity.startIntent2(GroupInfoActivity.this, mGroup, item.getTitle());
                                break;
                            case 2:
                                ConceptMapActivity.startIntent2(GroupInfoActivity.this, mGroup, item.getTitle());
                                break;
                            case 3:
                                StructureDiagramActivity.startIntent2(GroupInfoActivity.this, mGroup, item.getTitle());
                                break;
                            case 4:
                                WriteToReadActivity.startIntent2(GroupInfoActivity.this, mGroup, item.getTitle());
                                break;
                            case 5:
                                EvidenceChainActivity.startIntent2(GroupInfoActivity.this, mGroup, item.getTitle());
                                break;
                            default:
                                break;
                        }
                    }
                }).build();
        mPopMenu.show();
    }

    @Subscribe
    public void onReadingItemClickEvent(GroupStep step) {
        Log.i("jdoe", "GroupStep: " + step);
        String currentSection = ReadingActivityManager.getReadingSectionId(mGroup);
        if (currentSection.equals("-1")) {
            ToastUtil.getInstance().showToast("该群组正处于招募阶段，活动尚未开始！");
            return;
        }
        if (currentSection.equals("-3")) {
            ToastUtil.getInstance().showToast("该群组数据资源丢失，请检查数据库！");
            return;
        }

        if (step != null) {
            // Display name of the step type; null means the manager has no name for it, which the
            // branches below report as missing data.
            String type = ReadingActivityManager.getActivityName(this, step.getType());

            // Copies the step into an Activity so it can travel as a Serializable extra.
            Activity activity = new Activity();
            activity.setTitle(step.getName());
            activity.setFinishCount(step.getFinishCount());
            activity.setId(step.getId());
            activity.setType(step.getType());
            activity.setCreated(step.getCreated());
            // Positions are list indexes; with sections [A, B, C], current B and a step in C, the
            // progress is 2 - 1 = 1 and the step is refused; a step in A gives -1 and opens. A
            // section id not in the list gives -1 and so counts as earlier.
            int position = getPositionSection(step.getSectionId(), mGroup);
            int current = getPositionSection(currentSection, mGroup);
            int currentProgress = position - current;

            // Under "-2", file-based steps still open their file, self-rating only shows a
            // message, and every other type opens CheckWorkDetailActivity with the activity and
            // its display name.
            if (currentSection.equals("-2")) {
                if (type == null) {
                    ToastUtil.getInstance().showToast("活动数据丢失，不支持查看！");
                    return;
                }
                // Compares the display name, not the type code, against the data-city label and a
                // literal.
                if (type.equals(getString(R.string.data_city)) || type.equals("导读")) {
                    SPUtil.remove(this, ConstUtil.SP_COURSE_NAME);
                    // The section name is stored before the file opens so the screen that shows it
                    // can read it.
                    SPUtil.put(this, ConstUtil.SP_COURSE_NAME, getSectionName(mGroup, step.getSectionId()));

                    openStepResourceFile(this, step.getId(), step.getName());
                } else if (type.equals(getString(R.string.label_self_rate))) {
                    ToastUtil.getInstance().showToast("活动已结束！");
                } else {

                    Intent intent = new Intent(this, CheckWorkDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("activity", activity);
                    intent.putExtras(bundle);
                    intent.putExtra("activityname", type);

                    startActivity(intent);
                }
            } else if (currentSection.equals(step.getSectionId()) || currentProgress <= 0) {
                if (type == null) {
                    ToastUtil.getInstance().showToast("活动数据丢失，不支持查看！");
                    return;
                }
                if (getNextClass(step.getType()) != null) {
                    Intent intent;
                    // A read-aloud step does not open its own screen here; after the permission
                    // check it downloads and opens the group's book through getDataBookInfo.
                    if (step.getType().equals(getString(R.string.label_read_aloud_type))) {
                        // 朗读指导
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(GroupInfoActivity.this,
                                    WRITE_EXTERNAL_STORAGE_PERMS,
                                    GALLERY_REQUEST);
                        } else {
                            getDataBookInfo();
                        }
                    } else if (step.getType().equals(getString(R.string.data_city_type)) || step.getType().equals(getString(R.string.label_introduce_type))) {
                        SPUtil.remove(this, ConstUtil.SP_COURSE_NAME);
                        SPUtil.put(this, ConstUtil.SP_COURSE_NAME, getSectionName(mGroup, step.getSectionId()));

                        openStepResourceFile(this, step.getId(), step.getName());
                    } else if (type.equals(getString(R.string.label_self_rate))) {
                        SelfRatingScaleActivity.start(this, step.getUrl());
                    } else {
                        // Generic path: group type, group id, book title when present, section id
                        // and the activity go to the class mapped from the type.
                        intent = new Intent(this, getNextClass(step.getType()));

                        intent.putExtra("groupType", mGroup.getType());
                        intent.putExtra("groupId", mGroup.getId());
                        if (mGroup.getBook() != null) {
                            intent.putExtra("bookName", mGroup.getBook().getTitle());
                        }
                        intent.putExtra("sectionId", step.getSectionId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("activity", activity);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }

                } else {
                    ToastUtil.getInstance().showToast("不支持该类型活动！");
                }

            } else {
                // Steps in later sections stay locked with a not-started message.
                if (currentProgress > 0) {
                    ToastUtil.getInstance().showToast("该活动尚未开始！");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes an open pop menu; the next one finishes the screen.
        if (mPopMenu != null && mPopMenu.isShowing()) {
            mPopMenu.hide();
        } else {
            finish();
        }
    }

    /**
     * Linear search by section id; returns an empty string when no section matches.
     */
    private String getSectionName(Group group, String sectionId) {
        List<GroupSection> sections = group.getSections();
        for (GroupSection section : sections) {
            if (TextUtils.equals(section.getId(), sectionId))
                return section.getName();
        }
        return "";
    }

    /**
     * Maps a step type code, compared with string resources, to its screen class; data-city and
     * introduction share DataCityActivity, and null or unknown types give null.
     */
    private Class getNextClass(String type) {
        if (type == null) {
            return null;
        }
        if (type.equals(getString(R.string.label_writer_type))) {
            //小作家
            return WriteToReadActivity.class;
        } else if (type.equals(getString(R.string.data_city_type)) || type.equals(getString(R.string.label_introduce_type))) {
            //导读
            return DataCityActivity.class;
        } else if (type.equals(getString(R.string.label_topic_discuss_type))) {
            return TopicDiscussActivity.class;
        } else if (type.equals(getString(R.string.label_evidence_type))) {
            return EvidenceChainActivity.class;
        } else if (type.equals(getString(R.string.label_structure_type))) {
            //结构图
            return StructureDiagramActivity.class;
        } else if (type.equals(getString(R.string.label_concept_type))) {
            //概念图
            return ConceptMapActivity.class;
        } else if (type.equals(getString(R.string.label_read_aloud_type))) {
            return ReadAloudActivity.class;
        } else if (type.equals(getString(R.string.label_self_rate_type))) {
            return SelfRatingScaleActivity.class;
        }

        return null;
    }

    /**
     * Index of the section with this id, or -1 when the group, its sections or a match is missing.
     */
    private int getPositionSection(String id, Group currentGroup) {
        if (currentGroup != null && currentGroup.getSections() != null) {
            for (int i = 0; i < currentGroup.getSections().size(); i++) {
                if (id.equals(currentGroup.getSections().get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Opens a step's resource file, looked up in the YueYeYa folder by the display name. A local
     * copy opens at once through FileUtil.openFile; otherwise the resource record is fetched and
     * the file type decides how it is downloaded and opened.
     */
    public void openStepResourceFile(final Context mContext, final String resourceid, final String resfilename) {

        final String targetPath = Environment.getExternalStorageDirectory() + "/YueYeYa/" + resfilename;
        File file = new File(targetPath);
        if (file.exists()) {
            try {
                Intent intent = FileUtil.openFile(targetPath);
                // A missing app for the file type gives a toast instead of a crash.
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.getInstance().showToast("没有支持该文件类型的应用！");
            }
        } else {
            final ReadingActivityApi api = ServiceGenerator.createService(ReadingActivityApi.class, this);
            Call<ResourceActivity> getResourceActivity = api.getStepResourceActivity(resourceid);
            getResourceActivity.enqueue(new Callback<ResourceActivity>() {
                @Override
                public void onResponse(Call<ResourceActivity> call, Response<ResourceActivity> response) {
                    if (response.isSuccessful()) {
                        final ResourceActivity activity = response.body();
                        // Only the extension of the server file name is used for the choice; the
                        // local path stays based on resfilename.
                        final ResourceFile resFile = activity.getResFile();

                        String filename = resFile.getName();
                        // Takes the text after the last dot in lower case, so "Map.PNG" gives
                        // "png"; a name without a dot gives the whole name, which then falls to
                        // the unsupported branch.
                        String filetype = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();

                        // Images, audio and video are downloaded by activity id and saved by
                        // FileUtil under resfilename, whose returned path replaces the default
                        // one.
                        if (filetype.equals("jpg") || filetype.equals("gif") || filetype.equals("png") || filetype.equals("jpeg") || filetype.equals("bmp") || filetype.equals("mp3") || filetype.equals("mp4")) {
                            // 打开图片和音视频文件
                            Call<ResponseBody> download_resp = api.downloadResourceFile(activity.getId());
                            download_resp.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> download) {

                                    String targetPath = Environment.getExternalStorageDirectory() + "/YueYeYa/" + resfilename;
                                    try {
                                        // The whole body is read into memory; any failure,
                                        // including a null body, shows the retry toast and opens
                                        // nothing.
                                        targetPath = FileUtil.saveToSDCard(resfilename, download.body().bytes());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.getInstance().showToast("资源下载失败，请重试！");
                                        return;
                                    }
                                    try {
                                        Intent intent = FileUtil.openFile(targetPath);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        ToastUtil.getInstance().showToast("没有支持该文件类型的应用！");

                                    }

                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                    ToastUtil.getInstance().showToast("资源下载失败，请重试！");
                                }
                            });
                        } else if (filetype.equals("epub")) {
                            // EPUB resources live in the books folder under the server file name
                            // and are downloaded only when not already there.
                            String targetPath = Environment.getExternalStorageDirectory() + "/yueyeya/books/" + resFile.getName();
                            File file = new File(targetPath);
                            if (!file.exists()) {
                                Call<ResponseBody> download_resp = api.downloadResourceFile(activity.getId());
                                download_resp.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            // Saved under the server file name; an existing file
                                            // of that name counts as success.
                                            boolean success = writeResponseBodyToDisk(response.body(), resFile.getName());
                                            if (success) {
                                                // The book id comes from mGroup, so the reader gets
                                                // the group's book id alongside the resource id.
                                                openEpub(EpubSourceType.ASSESTS, resFile.getName(), 0, activity.getId(), mGroup.getBook().getId());
                                            } else {
                                                ToastUtil.getInstance().showToast("写入本地失败");
                                            }
                                        } else {
                                            ToastUtil.getInstance().showToast("写入本地失败");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        ToastUtil.getInstance().showToast("写入本地失败");
                                    }
                                });
                            } else {
                                // An existing local copy opens directly with no request.
                                openEpub(EpubSourceType.ASSESTS, resFile.getName(), 0, activity.getId(), mGroup.getBook().getId());
                            }

                        } else {
                            // 暂不支持的文件类型
                            ToastUtil.getInstance().showToast("暂不支持打开" + filetype + "类型文件!");
                        }

                    } else if (response.code() == 404) {
                        // 404 没有资源数据
                        ToastUtil.getInstance().showToast("该资源不存在！");
                    } else {
                        // 提示下载失败
                        ToastUtil.getInstance().showToast("资源下载失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Call<ResourceActivity> call, Throwable t) {

                    // Network failure of the resource-record request shows the same retry message
                    // as a failed download.
                    ToastUtil.getInstance().showToast("资源下载失败，请重试！");
                }
            });
        }
    }
}
