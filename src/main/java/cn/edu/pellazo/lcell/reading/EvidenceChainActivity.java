/*
 * Shows the evidence-chain questions of a chapter, section or resource. Once a question is picked,
 * it shows the evidence items saved as the user's reply to that question. Titles are loaded by
 * ReadingActivityManager.refreshActivityTitle, and whether a resource id was passed decides which
 * overload is used. The reply is fetched in onEventClick, and its JSON content is parsed into
 * mEvidenceList, which backs the swipe list. One layout holds two view states: the title list, or
 * the tool bar with the open question. EventBus delivers question picks, title edits, submitted
 * questions and deletions, so the activity registers in onCreate and unregisters in onDestroy.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.ActivityAdapter;
import cn.edu.pellazo.lcell.reading.adapter.EvidenceChainAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityManager;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.DeleteEntity;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainContentEntity;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainEntity;
import cn.edu.pellazo.lcell.reading.entity.QuestionEntity;
import cn.edu.pellazo.lcell.reading.entity.ReadAcitvityRefreshEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.event.EditTitleEntity;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A question is always opened through onEventClick. Going back to the title list, from
 * onBackPressed or the menu, hides the tool bar and clears mWriterTitle and mReplyId together.
 */
public class EvidenceChainActivity extends CompactActivity implements View.OnClickListener {

    /**
     * Intent extra key for the question to open at start; recommendToWall reads the same literal
     * key again from the intent.
     */
    public static final String ACTIVITY = "activity";
    /**
     * Both start methods write this extra, but onCreate here shows a fixed label instead of
     * reading it.
     */
    public static final String BOOK_NAME = "bookName";
    /**
     * A non-empty catalog name, with no resource id, makes onCreate look up the catalog id by name
     * in the group info.
     */
    public static final String CATALOG_NAME = "catalogName";

    private Context mContext;
    private RelativeLayout mBackRl;
    private TextView mBookName;
    private Button mNewAddBtn;
    private RelativeLayout mBookRl;
    private TextView mQuestionTitle;
    private SwipeMenuListView mEvidenceChainLv;
    /**
     * This list backs mEvicenceTitleAdapter; refreshActivityTitle receives both the list and the
     * adapter and fills them.
     */
    private List<Activity> mActivityList; //问题列表集合
    /**
     * Evidence items of the open question's reply. onEventClick clears and refills it; swipe
     * delete shrinks it and saves the remainder in full.
     */
    private List<EvidenceChainEntity> mEvidenceList;
    private ListView mEvidenceTitleLv; //问题列表
    private LinearLayout mToolLl;
    private RelativeLayout mPopMenu;
    private TextView mContentHint;
    private TextView mHintTv;
    private ActivityAdapter mEvicenceTitleAdapter;
    private EvidenceChainAdapter mEvidenceTextAdapter;
    /**
     * The question currently open, or null while the title list is shown; onClick uses this to
     * choose between the all-works screen and the single-work screen.
     */
    private Activity mWriterTitle;
    private String mCatalogId; // 章节id
    /**
     * Used with mGroupId to create section questions when mGroupType is 1.
     */
    private String mSectionId;
    private String mGroupId; // 课程id
    /**
     * Group type from the intent, or -1 when absent. In onSubmitEvent, 0 creates chapter
     * questions, 1 creates section questions, and any other value creates none.
     */
    private int mGroupType;
    private ReadingActivityApi mService;
    /**
     * Id of the reply loaded for the open question. Swipe delete either updates this reply's
     * content or deletes it.
     */
    private String mReplyId;
    /**
     * When non-null, questions are listed and created against this resource instead of the group,
     * catalog and section ids.
     */
    private String mResourceId;
    /**
     * Also makes onBackPressed close the screen instead of returning to the title list, and adds
     * the recommend item to the drop-down menu.
     */
    private boolean mIsFromChapter = false; //是否是从章节跳转过来
    private String mCatalogName; //目录名称
    /**
     * True only for a teacher who is the creator of the stored group. It controls the add button
     * and is passed to the edit and work screens.
     */
    private boolean isCreator;
    /**
     * Read from the intent with a default of false, and only passed on to the work screens.
     */
    private boolean isVisitor;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // Registration here, paired with unregistering in onDestroy, limits event delivery to the
        // subscriber methods below to the lifetime of this screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evidence_chain);
        EventBus.getDefault().register(this);
        mContext = this;

        mBackRl = findViewById(R.id.rl_back);
        mBookName = findViewById(R.id.tv_book_name);
        mNewAddBtn = findViewById(R.id.btn_add_title);
        mBookRl = findViewById(R.id.rl_book);
        mQuestionTitle = findViewById(R.id.tv_question_title);
        mEvidenceChainLv = findViewById(R.id.lv_evidence_chain);
        mEvidenceTitleLv = findViewById(R.id.lv_evidence_title);
        mToolLl = findViewById(R.id.ll_tools);
        mPopMenu = findViewById(R.id.rl_menu);
        mHintTv = findViewById(R.id.tv_hint);
        mContentHint = findViewById(R.id.tv_hint_evidence);
        mActivityList = new ArrayList<>();
        mEvidenceList = new ArrayList<>();

        //接收参数
        mResourceId = getIntent().getStringExtra("resourceId");
        mGroupType = getIntent().getIntExtra("groupType", -1);
        mGroupId = getIntent().getStringExtra("groupId");
        mCatalogId = getIntent().getStringExtra("catalogId");
        mSectionId = getIntent().getStringExtra("sectionId");
        mCatalogName = getIntent().getStringExtra(CATALOG_NAME);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);

        // Null unless the caller passed a question; a non-null value makes onCreate open that
        // question immediately.
        mWriterTitle = (Activity) getIntent().getSerializableExtra(ACTIVITY);

        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);

        mEvicenceTitleAdapter = new ActivityAdapter(this, mActivityList);
        mEvidenceTitleLv.setAdapter(mEvicenceTitleAdapter);
        // Each row of the evidence list gets one red delete action, 150 wide with white 15-size
        // text; the menu listener set further down handles its click.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(150);
                // set title
                deleteItem.setTitle(getString(R.string.title_delete));
                deleteItem.setTitleColor(Color.rgb(255, 255, 255));
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mEvidenceChainLv.setMenuCreator(creator);

        mEvidenceTextAdapter = new EvidenceChainAdapter(this, mEvidenceList);
        mEvidenceChainLv.setAdapter(mEvidenceTextAdapter);
        // Titles load in one of three ways: by resource id; by group, using the catalog id from
        // the intent; or by group, after resolving the catalog id from mCatalogName through the
        // group info.
        if (mResourceId == null) {
            // With no catalog name, the intent's catalog id is used as given. A passed question
            // switches to chapter mode and is opened before the title list is requested.
            if ((mCatalogName == null || mCatalogName.equals(""))) {
                if (mWriterTitle != null) {
                    mIsFromChapter = true;
                    onEventClick(mWriterTitle);
                }
                // The title list is requested even in chapter mode, although it stays hidden while
                // the question is open.
                ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId,
                        getString(R.string.label_evidence_type), mEvicenceTitleAdapter, mActivityList, mGroupType, mHintTv);
            } else {
                GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
                Call<Group> groupCall = groupApi.getGroupInfo(mGroupId, true);
                groupCall.enqueue(new Callback<Group>() {
                    @Override
                    public void onResponse(Call<Group> call, Response<Group> response) {
                        Group group = response.body();
                        // A response without a body, which Retrofit gives for an error status,
                        // ends the load with a toast and leaves the title list empty.
                        if (group == null) {
                            Toast.makeText(mContext, getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The first catalog whose name equals mCatalogName supplies mCatalogId,
                        // and the intent's id stays if none matches. The title refresh runs only
                        // after this lookup, so it uses the resolved id.
                        List<BookCatalog> catalogs = group.getCatalogs();
                        for (BookCatalog catalog : catalogs) {
                            if (catalog.getName().equals(mCatalogName)) {
                                mCatalogId = catalog.getId();
                                break;
                            }
                        }
                        ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_evidence_type),
                                mEvicenceTitleAdapter, mActivityList, mGroupType, mHintTv);
                    }

                    @Override
                    public void onFailure(Call<Group> call, Throwable t) {
                        Toast.makeText(mContext, getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Resource mode needs no group, catalog or section ids.
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService,
                    getString(R.string.label_evidence_type), mEvicenceTitleAdapter, mActivityList, mHintTv);
        }
        // The header shows a fixed all-works label rather than the book title.
        mBookName.setText(getString(R.string.title_all_work));
        // The current group comes from a JSON string stored in shared preferences under
        // ConstUtil.SP_GROUP, not from the intent.
        String temp = (String) SPUtil.get(this, ConstUtil.SP_GROUP, "");
        Gson gson = new Gson();
        Group group = gson.fromJson(temp, Group.class);
        // The add button is shown only to a teacher who is also the creator of the stored group. A
        // group without a creator counts as not created by this user.
        if (Utils.isTeacher(this) && group.getCreator() != null && Utils.isCreator(this, group.getCreator().getId())) {
            mNewAddBtn.setVisibility(View.VISIBLE);
            isCreator = true;
        } else {
            mNewAddBtn.setVisibility(View.GONE);
            isCreator = false;
        }
        // The item is removed from the local list before the server is called, and is put back if
        // the call fails.
        mEvidenceChainLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The adapter is not notified here; the list view is redrawn only once the server
                // answers.
                final EvidenceChainEntity removed = mEvidenceList.remove(position);
                // While items remain, the whole remaining list is serialized and saved as the
                // reply content; removing the last item deletes the reply itself. Example:
                // deleting one of three items sends content with two items, while deleting the
                // only item calls deleteReplyActivity.
                if (mEvidenceList.size() > 0) {
                    EvidenceChainContentEntity entity = new EvidenceChainContentEntity(mEvidenceList);
                    String content = new Gson().toJson(entity);
                    ReplyActivity replyActivity = new ReplyActivity();
                    replyActivity.setContent(content);
                    mService.updateReplyActivity(mReplyId, replyActivity).enqueue(new Callback<ReplyActivity>() {
                        @Override
                        public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                            if (response.isSuccessful()) {
                                mEvidenceTextAdapter.notifyDataSetChanged();
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_success), Toast.LENGTH_SHORT).show();
                            } else {
                                // restoreEvidence puts the item back at the index it was removed
                                // from and redraws the list.
                                restoreEvidence(position, removed);
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ReplyActivity> call, Throwable t) {
                            restoreEvidence(position, removed);
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    mService.deleteReplyActivity(mReplyId).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                mEvidenceTextAdapter.notifyDataSetChanged();
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_success), Toast.LENGTH_SHORT).show();
                            } else {
                                restoreEvidence(position, removed);
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            restoreEvidence(position, removed);
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Returning false lets the swipe menu library close the menu after the click.
                return false;
            }
        });

        // Tapping a title opens the editor for that question, passing the question as a
        // Serializable extra along with the creator flag.
        mEvidenceTitleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EvidenceChainActivity.this, EvidenceEditActivity.class);
                intent.putExtra("entity", (Serializable) mActivityList.get(position));
                intent.putExtra("creator", isCreator);
                startActivity(intent);
            }
        });

        mBackRl.setOnClickListener(this);
        mNewAddBtn.setOnClickListener(this);
        mBookRl.setOnClickListener(this);
        mPopMenu.setOnClickListener(this);
    }

    /**
     * Opens a question: hides the title list, shows the tool bar and fetches the user's reply.
     * EventBus calls it when an Activity is posted, and onCreate calls it directly in chapter
     * mode.
     */
    @Subscribe
    public void onEventClick(Activity activity) {
        mEvidenceTitleLv.setVisibility(View.GONE);
        mToolLl.setVisibility(View.VISIBLE);
        mWriterTitle = activity;
        mQuestionTitle.setText(activity.getTitle());
        mService.getReplyActivity(activity.getId()).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                // The list is cleared on every response, successful or not, so the previous
                // question's items never stay on screen; after a network failure the old list
                // remains.
                mEvidenceList.clear();
                mEvidenceTextAdapter.notifyDataSetChanged();
                if (response.isSuccessful()) {
                    ReplyActivity replyExist = response.body();
                    // mReplyId is set only here, so the delete handlers act on the reply loaded
                    // most recently.
                    mReplyId = replyExist.getId();
                    String content = replyExist.getContent();
                    Gson gson = new Gson();
                    // The content string holds JSON in the EvidenceChainContentEntity shape, the
                    // same shape that swipe delete writes back.
                    EvidenceChainContentEntity entity = gson.fromJson(content, EvidenceChainContentEntity.class);
                    List<EvidenceChainEntity> ecEntity = entity.getList();

                    //存到集合当中显示
                    for (EvidenceChainEntity ece : ecEntity) {
                        mEvidenceList.add(ece);
                    }
                    // The hint replaces the list when the reply holds no items, and also for any
                    // unsuccessful response.
                    if (mEvidenceList.size() == 0) {
                        mContentHint.setVisibility(View.VISIBLE);
                        mEvidenceChainLv.setVisibility(View.GONE);
                    } else {
                        mContentHint.setVisibility(View.GONE);
                        mEvidenceChainLv.setVisibility(View.VISIBLE);
                    }
                    mEvidenceTextAdapter.notifyDataSetChanged();
                } else {
                    mContentHint.setVisibility(View.VISIBLE);
                    mEvidenceChainLv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_init_evidence_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the title popup anchored on the add button and filled with the question the event
     * carries, so it can be renamed.
     */
    @Subscribe
    public void onEditTitleClick(EditTitleEntity editTitleEntity) {
        PopuWindowUtil util = new PopuWindowUtil(this);
        util.showTitlePopupWindow(this, mNewAddBtn, R.layout.popwindow_question, editTitleEntity.getActivity());
    }

    /**
     * Handles a submitted question. With a question id it renames that question; without one it
     * creates a new evidence-type question in the scope set by mResourceId and mGroupType. A
     * successful save reloads the titles and posts ReadAcitvityRefreshEntity so other subscribers
     * can reload.
     */
    @Subscribe
    public void onSubmitEvent(QuestionEntity entity) {
        if (entity == null) {
            return;
        }
        // Only the title and type are set on the Activity that is sent.
        Activity submitTitle = new Activity();
        submitTitle.setTitle(entity.getQuestion());
        submitTitle.setType(getString(R.string.label_evidence_type));
        if (entity.getQuestionId() != null) {//修改标题
            mService.putActivity(entity.getQuestionId(), submitTitle).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        refreshQuestionList();
                        EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_modify_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_modify_failure), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_modify_failure), Toast.LENGTH_SHORT).show();
                }
            });
        } else {//新建标题
            // Group mode: type 0 creates under the catalog and type 1 under the section. Any other
            // type, including the -1 default, sends nothing and shows no message.
            if (mResourceId == null) {
                if (mGroupType == 0) {
                    mService.createActivity(mGroupId, mCatalogId, submitTitle, submitTitle.getQuoteActId())
                            .enqueue(new Callback<Activity>() {
                                @Override
                                public void onResponse(Call<Activity> call, Response<Activity> response) {
                                    // The list is refreshed and success is shown only for a
                                    // successful HTTP code.
                                    if (!response.isSuccessful()) {
                                        Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_evidence_type),
                                            mEvicenceTitleAdapter, mActivityList, mGroupType, mHintTv);
                                    EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(Call<Activity> call, Throwable t) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                } else if (mGroupType == 1) {
                    mService.createSectionActivity(mGroupId, mSectionId, submitTitle, submitTitle.getQuoteActId())
                            .enqueue(new Callback<Activity>() {
                                @Override
                                public void onResponse(Call<Activity> call, Response<Activity> response) {
                                    if (!response.isSuccessful()) {
                                        Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_evidence_type),
                                            mEvicenceTitleAdapter, mActivityList, mGroupType, mHintTv);
                                    EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(Call<Activity> call, Throwable t) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            } else {
                // Resource mode creates the question under mResourceId and reloads titles by
                // resource.
                mService.createRecourseActivity(mResourceId, submitTitle)
                        .enqueue(new Callback<Activity>() {
                            @Override
                            public void onResponse(Call<Activity> call, Response<Activity> response) {
                                if (!response.isSuccessful()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService, getString(R.string.label_evidence_type),
                                        mEvicenceTitleAdapter, mActivityList, mHintTv);
                                EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Call<Activity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        }
    }

    /**
     * A reported deletion only reloads the title list; a question already open stays shown.
     */
    @Subscribe
    public void onDeleteEvent(DeleteEntity entity) {
        //刷新列表
        refreshQuestionList();

    }

    /**
     * Chooses the resource or group overload of refreshActivityTitle by whether mResourceId is
     * null, the same rule onCreate follows.
     */
    private void refreshQuestionList() {
        if (mResourceId == null) {
            ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_evidence_type),
                    mEvicenceTitleAdapter, mActivityList, mGroupType, mHintTv);
        } else {
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService,
                    getString(R.string.label_evidence_type), mEvicenceTitleAdapter, mActivityList, mHintTv);
        }
    }

    /**
     * Dispatches clicks from the four views registered at the end of onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            // Opens the title popup without a question, unlike onEditTitleClick, which passes the
            // question to rename.
            case R.id.btn_add_title:
                PopuWindowUtil util = new PopuWindowUtil(this);
                util.showTitlePopupWindow(this, view, R.layout.popwindow_question);
                break;
            case R.id.rl_book:
                // With no question open, this opens the all-works screen for the whole scope; with
                // one open, it opens the detail screen for that question's works.
                if (mWriterTitle == null) {
                    CheckAllWorksActivity.startIntent(this, getString(R.string.label_evidence_chain),
                            mGroupId, mCatalogId, mSectionId, mGroupType, mResourceId, getString(R.string.label_evidence_type),
                            isCreator, isVisitor);
                } else {
                    CheckWorkDetailActivity.startIntent(this, getString(R.string.label_evidence_chain), mWriterTitle, getString(R.string.label_evidence_type), false, isCreator, false, mGroupType, isVisitor);
                }
                break;
            case R.id.rl_menu:
                // The recommend item is added only in chapter mode and comes before the exit item,
                // so which item an id refers to depends on mIsFromChapter.
                final DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(this, mPopMenu);
                DroppyMenuItem pivotItem = null;
                if (mIsFromChapter) {
                    pivotItem = new DroppyMenuItem(getString(R.string.label_recommend_wall));
                    builder.addMenuItem(pivotItem);
                }

                builder.addMenuItem((new DroppyMenuItem(getString(R.string.label_exit_edit)))).addSeparator();
                builder.setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {
                        // The cases treat the id as the item's position in the order added. In
                        // chapter mode, 0 is recommend and 1 is exit, and exit closes the screen.
                        // Otherwise 0 is exit and returns to the title list. A creator choosing 0
                        // always closes the screen.
                        switch (id) {
                            case 0:
                                if (!isCreator) {
                                    if (mIsFromChapter) {
                                        // The question is read again from the intent rather than
                                        // from mWriterTitle, so it is the one passed at start.
                                        Activity activity = (Activity) getIntent().getSerializableExtra("activity");
                                        recommendToWall(mService, activity);
                                    } else {
                                        mEvidenceTitleLv.setVisibility(View.VISIBLE);
                                        mToolLl.setVisibility(View.GONE);
                                        mWriterTitle = null;
                                        mReplyId = null;
                                    }
                                } else {
                                    finish();
                                }
                                break;
                            case 1:
                                if (!mIsFromChapter) {
                                    mEvidenceTitleLv.setVisibility(View.VISIBLE);
                                    mToolLl.setVisibility(View.GONE);
                                    mWriterTitle = null;
                                    mReplyId = null;
                                } else {
                                    finish();
                                }
                                break;
                        }
                    }
                });
                builder.build().show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns from an open question to the title list only when the screen was not
        // started on a question; in every other case it closes the screen.
        if (mToolLl.getVisibility() == View.VISIBLE && !mIsFromChapter) {
            mEvidenceTitleLv.setVisibility(View.VISIBLE);
            mToolLl.setVisibility(View.GONE);
            mWriterTitle = null;
            mReplyId = null;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 启动证据链写作Activity
     *
     * @param context
     * @param group
     * @param catalogId
     * @param activity
     * @param sectionId
     * @param isVisitor
     */
    public static void startIntent(Context context, Group group, String catalogId, Activity activity, String sectionId, boolean isVisitor) {
        // Optional ids are put only when non-null, so onCreate reads missing ones back as null.
        // Neither a resource id nor a catalog name is put, so this path always lists by group, and
        // a non-null activity starts the screen in chapter mode.
        Intent intent = new Intent(context, EvidenceChainActivity.class);
        intent.putExtra("groupId", group.getId());
        if (group.getBook() != null)
            intent.putExtra(BOOK_NAME, group.getBook().getTitle());
        if (catalogId != null)
            intent.putExtra("catalogId", catalogId);
        if (sectionId != null)
            intent.putExtra("sectionId", sectionId);
        intent.putExtra("groupType", group.getType());
        intent.putExtra(ACTIVITY, activity);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }

    /**
     * Starts the title list for a section. No question, catalog id or visitor flag is passed, so
     * the screen opens in list mode with isVisitor false.
     */
    public static void startIntent2(Context context, Group group, String sectionId) {
        Intent intent = new Intent(context, EvidenceChainActivity.class);
        intent.putExtra("groupType", group.getType());
        intent.putExtra("groupId", group.getId());
        if (group.getBook() != null)
            intent.putExtra(BOOK_NAME, group.getBook().getTitle());
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);
    }

    /**
     * Undoes a swipe removal by inserting the entity back at its old position and redrawing the
     * list.
     */
    private void restoreEvidence(int position, EvidenceChainEntity entity) {
        mEvidenceList.add(position, entity);
        mEvidenceTextAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the reply to the given question and acts on its review status. A missing body asks
     * the user to write an answer and keeps the screen open.
     */
    private void recommendToWall(ReadingActivityApi service, Activity activity) {
        //判断之前是否存在已有的回复
        service.getReplyActivity(activity.getId()).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                if (response.body() != null) {
                    // Statuses 0 and 3 send an application to the wall, statuses 1 and 2 only
                    // report the current state, and any other status is reported as unsupported.
                    if (response.body().getStatus() == 0 || response.body().getStatus() == 3) {//未申请为精华或者未通过
                        service.applyWorkOfWall(response.body().getId()).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // Only HTTP 200 counts as success here, unlike the isSuccessful
                                // checks elsewhere; a 201 or 204 would show the failure toast.
                                if (response.code() == 200) {
                                    Toast.makeText(mContext, getString(R.string.toast_recommend_success),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, getString(R.string.toast_recommend_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Toast.makeText(mContext, getString(R.string.toast_recommend_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (response.body().getStatus() == 1) {//已经申请为精华正在审核中
                        Toast.makeText(mContext, getString(R.string.toast_had_recommend),
                                Toast.LENGTH_SHORT).show();
                    } else if (response.body().getStatus() == 2) {//已经通过审核
                        Toast.makeText(mContext, getString(R.string.toast_pass_recommend),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.toast_not_support_recommend), Toast.LENGTH_SHORT).show();
                    }
                    // finish runs in every status branch, including right after the application
                    // request is enqueued, so that request's result toast can appear after the
                    // screen has started closing.
                    finish();
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_write_answer),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure shows the failure message and leaves the screen open.
            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.toast_recommend_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
