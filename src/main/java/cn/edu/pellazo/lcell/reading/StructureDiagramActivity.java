/*
 * Lists the structure-diagram questions of a reading group, catalog, section or resource, and lets
 * the user open one and fill a three-part diagram: opening text, numbered branches and closing
 * text. Style 0 shows all three parts, style 1 only the opening and branches, and style 2 only the
 * branches and closing. The activity switches between a list mode and an edit mode by toggling
 * view visibility, and within edit mode between a style chooser and the diagram editor. EventBus
 * events drive question opening, branch add and delete, title create and edit, list reloads and
 * wall recommendation. Drafts are kept in shared preferences as one JSON map keyed by question id,
 * and a filled diagram is sent to the service as a JSON reply that is either created or updated.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.ActivityAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityManager;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.DeleteEntity;
import cn.edu.pellazo.lcell.reading.entity.PointEntity;
import cn.edu.pellazo.lcell.reading.entity.QuestionEntity;
import cn.edu.pellazo.lcell.reading.entity.ReadAcitvityRefreshEntity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.event.EditTitleEntity;
import cn.edu.pellazo.lcell.reading.entity.event.NotifyDataCityUi;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.StructureDiagramUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The EventBus subscription is registered in onCreate and removed in onDestroy, so every
 * subscriber method below can run whenever the screen exists, in list mode or edit mode alike.
 */
public class StructureDiagramActivity extends CompactActivity implements View.OnClickListener {


    /**
     * Intent extra key for the question to open; both starters write it, and onCreate and
     * onRecommendWall read it back.
     */
    public static final String ACTIVITY = "activity";
    /**
     * Key for a catalog name that onCreate resolves into a catalog id by asking the group service.
     */
    public static final String CATALOG_NAME = "catalogName";
    /**
     * Key under which both starters put the book title when the group has a book.
     */
    public static final String BOOK_NAME = "bookName";
    /**
     * True only when the stored group says the user is a teacher and that group's creator; it
     * shows the add button and changes how recommendation and submit popups behave.
     */
    private boolean isCreator;
    private String mGroupId;
    private String mCatalogId;
    /**
     * When non-null, every list load and question creation goes through the resource-based service
     * calls instead of the group, catalog and section ones.
     */
    private String mResourceId;
    private String mSectionId;
    private Context mContext;
    /**
     * Shared with mActivityAdapter, so refreshActivityTitle fills this list and the item click
     * handler indexes into it by the clicked position.
     */
    private List<Activity> mStructureList;
    private ActivityAdapter mActivityAdapter;
    /**
     * Diagram model being edited; initStructureUi renders from it, and getDateEntity rebuilds a
     * new one from whatever is currently typed in the views.
     */
    private StructDiagramEntity mStructureEntity;
    private ListView mStructurTitle;
    private LinearLayout mStructureBranch;
    private LinearLayout mEditTools;
    private TextView mQuestionTitleTv;
    private TextView mStructureFirst;
    private TextView mStructureSecond;
    private TextView mStructureThird;
    private ReadingActivityApi mService;
    /**
     * Id of the user's reply to the open question; null means the next submit creates a reply,
     * otherwise it updates this one. It also stops initStructureUi from reseeding a loaded
     * diagram.
     */
    private String mReplyId;
    private RelativeLayout mBookRl;
    private TextView mBookName;
    private String mCatalogName;
    /**
     * Question currently open in edit mode; set back to null whenever the screen returns to list
     * mode.
     */
    private Activity mWriterTitle = null;
    private LinearLayout mStructureChoice;
    private LinearLayout mStructMapLl;
    private EditText mTopTotal;
    private EditText mBottomTatal;
    private RelativeLayout mPopMenu;
    private LinearLayout mTopTotalLl;
    private LinearLayout mBottomTotalLl;
    /**
     * Read with a default of -1; onSubmitEvent creates catalog questions for 0, section questions
     * for 1, and sends nothing for any other value.
     */
    private int mGroupType;
    private TextView mHintTv;
    private RelativeLayout mBackRl;
    private Button mNewAddBtn;
    /**
     * Set when the screen is launched straight onto a question; leaving edit mode then finishes
     * the activity instead of showing the list.
     */
    private boolean mIsFromChapter = false;
    /**
     * Null until a style is chosen or loaded; saving drafts does nothing and submit is refused
     * while it is null.
     */
    private Integer mStyle;
    private boolean isVisitor;


    /**
     * A state of 1 starts a wall recommendation for non-creators, while creators just close the
     * screen; any other state closes the screen only when it was opened on a single question.
     */
    @Subscribe
    public void onRecommendWall(NotifyDataCityUi entity) {
        if (entity.getState() == 1) {
            // Reads the question from the launch intent, which is the one a chapter launch opened.
            Activity work = (Activity) getIntent().getSerializableExtra("activity");
            if (!isCreator) {
                if (mIsFromChapter) {
                    // In chapter mode the reply id is looked up again from the service before
                    // applying; otherwise the id kept from the last load or submit is used
                    // directly.
                    recommendToWall(mService, work);
                } else {
                    applyWorkToWall(mService, mReplyId);
                }
            } else {
                finish();
            }
        } else {
            if (mIsFromChapter) {
                finish();
            }
        }
    }

    @Subscribe
    public void onDeleteEvent(DeleteEntity entity) {
        // Any delete event, whatever it carries, reloads the question list.
        refreshQuestionList();
    }

    /**
     * Picks the refreshActivityTitle overload by source: group, catalog, section and group type
     * when there is no resource id, or the resource id alone.
     */
    private void refreshQuestionList() {
        if (mResourceId == null) {
            ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId,
                    getString(R.string.label_structure_type), mActivityAdapter, mStructureList, mGroupType, mHintTv);
        } else {
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService,
                    getString(R.string.label_structure_type), mActivityAdapter, mStructureList, mHintTv);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_structure_diagram);
        // Registered before any loading starts, so an event posted while the first calls are still
        // pending is not lost.
        EventBus.getDefault().register(this);
        mContext = this;
        mBookRl = (RelativeLayout) findViewById(R.id.rl_book);
        mBackRl = (RelativeLayout) findViewById(R.id.rl_back);
        mBookName = (TextView) findViewById(R.id.tv_book_name);
        mNewAddBtn = (Button) findViewById(R.id.btn_add_title);
        mStructurTitle = (ListView) findViewById(R.id.lv_structure_title);
        mStructureBranch = (LinearLayout) findViewById(R.id.ll_branch_item);
        mEditTools = (LinearLayout) findViewById(R.id.ll_tools);
        mQuestionTitleTv = (TextView) findViewById(R.id.tv_question_title);
        mStructureChoice = (LinearLayout) findViewById(R.id.ll_stucture_choice);
        mStructureFirst = (TextView) findViewById(R.id.tv_first);
        mStructureSecond = (TextView) findViewById(R.id.tv_second);
        mStructureThird = (TextView) findViewById(R.id.tv_third);
        mStructMapLl = (LinearLayout) findViewById(R.id.ll_struct_map);
        mPopMenu = (RelativeLayout) findViewById(R.id.rl_menu);
        mTopTotal = (EditText) findViewById(R.id.et_top_total);
        mBottomTatal = (EditText) findViewById(R.id.et_bottom_total);
        mTopTotalLl = (LinearLayout) findViewById(R.id.ll_top_total);
        mBottomTotalLl = (LinearLayout) findViewById(R.id.ll_bottom_tatal);
        mHintTv = (TextView) findViewById(R.id.tv_hint);
        // Both summary fields are capped at 100 characters and pass through Utils.EMOJI_FILTER;
        // branch fields are built elsewhere and are not filtered here.
        mBottomTatal.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100),
                Utils.EMOJI_FILTER});
        mTopTotal.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100),
                Utils.EMOJI_FILTER});
        mStructureList = new ArrayList<>();
        mStructureEntity = new StructDiagramEntity();
        // Optional extras: startIntent adds catalogId and sectionId only when non-null, and
        // startIntent2 never adds catalogId, so these fields may stay null.
        mResourceId = getIntent().getStringExtra("resourceId");
        mGroupId = getIntent().getStringExtra("groupId");
        mCatalogId = getIntent().getStringExtra("catalogId");
        mGroupType = getIntent().getIntExtra("groupType", -1);
        mSectionId = getIntent().getStringExtra("sectionId");
        mCatalogName = getIntent().getStringExtra("catalogName");
        isVisitor=getIntent().getBooleanExtra("isVisitor",false);
        mWriterTitle = (Activity) getIntent().getSerializableExtra(ACTIVITY);
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        mBookName.setText(getString(R.string.title_all_work));
        // Creator status comes from the group JSON saved in preferences; when nothing is stored
        // the add button is hidden and isCreator keeps its default of false.
        String group = (String) SPUtil.get(this, ConstUtil.SP_GROUP, "");
        if (!TextUtils.equals(group, "")) {
            Group groupInfo = new Gson().fromJson(group, Group.class);
            if(Utils.isTeacher(this) && groupInfo.getCreator()!=null && Utils.isCreator(this, groupInfo.getCreator().getId())){
                mNewAddBtn.setVisibility(View.VISIBLE);
                isCreator = true;
            }else{
                mNewAddBtn.setVisibility(View.GONE);
                isCreator = false;
            }
        }else {
            mNewAddBtn.setVisibility(View.GONE);
        }
        mActivityAdapter = new ActivityAdapter(this, mStructureList);
        mStructurTitle.setAdapter(mActivityAdapter);
        // Three load paths: by resource id; by the given catalog id when no catalog name was
        // passed, opening the passed question first if there is one; or by resolving the catalog
        // name to an id from the group info.
        if (mResourceId == null) {
            if (mCatalogName == null || mCatalogName.equals("")) {
                if (mWriterTitle != null) {
                    // No catalog name plus a passed question is what marks a chapter launch, so
                    // back and exit close the screen rather than showing the list.
                    mIsFromChapter = true;
                    // Enters edit mode straight away; the list below still loads but stays hidden
                    // until edit mode ends.
                    onEventClick(mWriterTitle);
                }
                ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId,
                        getString(R.string.label_structure_type), mActivityAdapter, mStructureList, mGroupType, mHintTv);
            } else {
                GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
                Call<Group> call = groupApi.getGroupInfo(mGroupId, true);
                call.enqueue(new Callback<Group>() {
                    @Override
                    public void onResponse(Call<Group> call, Response<Group> response) {
                        Group groupInfo = response.body();
                        if (groupInfo == null) {
                            Toast.makeText(mContext, getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // First catalog whose name equals mCatalogName wins; if none matches,
                        // mCatalogId keeps the value from the intent.
                        List<BookCatalog> catalogs = groupInfo.getCatalogs();
                        for (BookCatalog catalog : catalogs) {
                            if (catalog.getName().equals(mCatalogName)) {
                                mCatalogId = catalog.getId();
                                break;
                            }
                        }
                        ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId,
                                getString(R.string.label_structure_type), mActivityAdapter, mStructureList, mGroupType, mHintTv);
                    }

                    @Override
                    public void onFailure(Call<Group> call, Throwable t) {
                        Toast.makeText(mContext, getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else {
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService,
                    getString(R.string.label_structure_type), mActivityAdapter, mStructureList, mHintTv);
        }
        mStructurTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh model with null lists makes initStructureUi seed the default skeleton
                // for a question that has no reply, instead of reusing the previous question's
                // branches.
                mStructureEntity = new StructDiagramEntity();
                onEventClick(mStructureList.get(position));
            }
        });
        mBackRl.setOnClickListener(this);
        mNewAddBtn.setOnClickListener(this);
        mStructureFirst.setOnClickListener(this);
        mStructureSecond.setOnClickListener(this);
        mStructureThird.setOnClickListener(this);
        mPopMenu.setOnClickListener(this);
        mBookRl.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Handles back, the edit menu, the book header, the add-question button and the three
        // style buttons.
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_menu:
                // Menu items are numbered by insertion order, so the callback ids are 0 delete
                // content, 1 exit edit and 2 submit.
                final DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(this, mPopMenu);
                droppyBuilder.addMenuItem(new DroppyMenuItem(getString(R.string.label_delete_content)))
                        .addMenuItem(new DroppyMenuItem(getString(R.string.label_exit_edit)))
                        .addMenuItem(new DroppyMenuItem(getString(R.string.label_submit))).addSeparator();

                droppyBuilder.setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {
                        switch (id) {
                            case 0:
                                // Delete returns to the style chooser and resets the model to the
                                // style-0 skeleton of one opening, two branches and one closing
                                // point.
                                mStructMapLl.setVisibility(View.GONE);
                                mStructureChoice.setVisibility(View.VISIBLE);
                                initStructEntity(0);
                                // 按钮点击代表删除,并消除sp中保存的当前题目的草稿
                                String mapJson = (String) SPUtil.get(mContext, ConstUtil.SP_STRUCT_MAP, "");
                                Map map = new Gson().fromJson(mapJson, Map.class);
                                if (map == null) {
                                    map = new HashMap<>();
                                }
                                // An empty string rather than a removed key; getMapJson treats
                                // empty as no draft, so the next open falls back to the server
                                // copy.
                                map.put(mWriterTitle.getId(), "");
                                String structJson = new Gson().toJson(map);
                                SPUtil.put(mContext, ConstUtil.SP_STRUCT_MAP, structJson);
                                hideSoftInput(mPopMenu);

                                break;
                            case 1:
                                hideSoftInput(mPopMenu);
                                // The chooser is hidden only while the editor is showing, so a
                                // draft is saved only when there are fields to read.
                                if (mStructureChoice.getVisibility() == View.GONE) {
                                    saveStructInfo();
                                }
                                if (!mIsFromChapter) {
                                    mStructurTitle.setVisibility(View.VISIBLE);
                                    mStructMapLl.setVisibility(View.GONE);
                                    mEditTools.setVisibility(View.GONE);
                                    mWriterTitle = null;
                                } else {
                                    finish();
                                }
                                break;
                            case 2:
                                // No style chosen yet means there are no fields to read, so
                                // submission is refused with a toast.
                                if (mStyle == null) {
                                    ToastUtil.getInstance().showToast("无法提交，您还没有填写内容～");
                                    return;
                                }
                                // Rebuilt from the views so submission carries exactly what is
                                // typed, trimmed, in the current style's layout.
                                StructDiagramEntity reply = getDateEntity(mStyle);
                                String replyJson = new Gson().toJson(reply);
                                final ReplyActivity replyActivity = new ReplyActivity();
                                if (isEmpty(reply)) {
                                    ToastUtil.getInstance().showToast("无法提交，您还没有填写内容～");
                                    return;
                                } else {
                                    replyActivity.setContent(replyJson);
                                    hideSoftInput(mPopMenu);
                                    // The submitted content is also kept as a local draft, so
                                    // reopening the question shows it even before the server copy
                                    // arrives.
                                    saveStructInfo();
                                    // Null reply id means the user has not answered this question
                                    // yet in this session or on the server, so a new reply is
                                    // created.
                                    if (mReplyId == null) {
                                        mService.replyActivity(mWriterTitle.getId(), replyActivity).enqueue(new Callback<ReplyActivity>() {
                                            @Override
                                            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                                if (response.isSuccessful()) {
                                                    // Keeping the new id makes a second submit in the
                                                    // same session an update instead of a second reply.
                                                    mReplyId = response.body().getId();
                                                    // Status 0, or status 3 for non-creators, shows the
                                                    // recommend-to-wall popup instead of the plain
                                                    // success toast; the popup's answer arrives later
                                                    // through onRecommendWall.
                                                    if (mWriterTitle.getRecommendStatus() == 0 || (mWriterTitle.getRecommendStatus() == 3 && !isCreator)) {
                                                        ReadingActivityManager.showPopupWindow2(StructureDiagramActivity.this, mEditTools, R.layout.dialog_recomment_wall);
                                                    } else {
                                                        Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                                                    }
                                                    if (!mIsFromChapter) {
                                                        mStructMapLl.setVisibility(View.GONE);
                                                        mEditTools.setVisibility(View.GONE);
                                                        mWriterTitle = null;
                                                        mStructurTitle.setVisibility(View.VISIBLE);
                                                    }
                                                    // Only the create path reloads the list; the update
                                                    // path below leaves the list as it is.
                                                    refreshQuestionList();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        mService.updateReplyActivity(mReplyId, replyActivity).enqueue(new Callback<ReplyActivity>() {
                                            @Override
                                            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                                if (response.isSuccessful()) {
                                                    if (mWriterTitle.getRecommendStatus() == 0 || (mWriterTitle.getRecommendStatus() == 3 && !isCreator)) {
                                                        ReadingActivityManager.showPopupWindow2(StructureDiagramActivity.this, mEditTools, R.layout.dialog_recomment_wall);
                                                    } else {
                                                        Toast.makeText(getApplicationContext(), getString(R.string.toast_update_success), Toast.LENGTH_SHORT).show();
                                                    }
                                                    if (!mIsFromChapter) {
                                                        mStructMapLl.setVisibility(View.GONE);
                                                        mEditTools.setVisibility(View.GONE);
                                                        mWriterTitle = null;
                                                        mStructurTitle.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_update_fail), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                                Toast.makeText(getApplicationContext(), getString(R.string.toast_update_fail), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                }

                                break;
                        }
                    }
                });

                droppyBuilder.build().show();
                break;
            case R.id.rl_book:
                // In list mode the header opens every work for this source; in edit mode it opens
                // the detail of the open question.
                if (mWriterTitle == null) {
                    CheckAllWorksActivity.startIntent(this, getString(R.string.label_structure_diagram), mGroupId, mCatalogId, mSectionId, mGroupType,
                            mResourceId, getString(R.string.label_structure_type), isCreator,isVisitor);
                } else {
                    CheckWorkDetailActivity.startIntent(this, getString(R.string.label_structure_diagram),
                            mWriterTitle, getString(R.string.label_structure_type), false, isCreator, false, mGroupType,isVisitor);
                }
                break;
            case R.id.btn_add_title:
                // The question popup opened here is expected to answer through a QuestionEntity
                // handled by onSubmitEvent.
                PopuWindowUtil popuWindowUtil = new PopuWindowUtil(this);
                popuWindowUtil.showTitlePopupWindow(this, v, R.layout.popwindow_question);
                break;
            case R.id.tv_first:
                // Style buttons pass 0, 1 or 2 straight through as the diagram style.
                initStructureUi(0);
                break;
            case R.id.tv_second:
                initStructureUi(1);
                break;
            case R.id.tv_third:
                initStructureUi(2);
                break;

        }
    }

    @Subscribe
    public void onSubmitEvent(QuestionEntity entity) {
        Activity addTitle = new Activity();
        addTitle.setTitle(entity.getQuestion());
        addTitle.setType(getString(R.string.label_structure_type));
        // The rename path keeps the existing question and only puts the new title and type.
        if (entity.getQuestionId() != null) {
            mService.putActivity(entity.getQuestionId(), addTitle).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        refreshQuestionList();
                        // The refresh event lets other subscribers reload their own question lists
                        // after the change.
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
        } else {
            if (mResourceId == null) {
                if (mGroupType == 0){
                    // addTitle is freshly built, so its quote id is whatever a new Activity holds
                    // and is passed through unchanged.
                    mService.createActivity(mGroupId, mCatalogId, addTitle, addTitle.getQuoteActId()).enqueue(new Callback<Activity>() {
                        @Override
                        public void onResponse(Call<Activity> call, Response<Activity> response) {
                            if (!response.isSuccessful()) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId,
                                    getString(R.string.label_structure_type), mActivityAdapter, mStructureList, mGroupType, mHintTv);
                            EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Call<Activity> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();

                        }
                    });
                }else if (mGroupType == 1){
                    // Section groups create under mSectionId and still reload with the same group
                    // overload, which also receives the section id.
                    mService.createSectionActivity(mGroupId,mSectionId, addTitle,addTitle.getQuoteActId()).enqueue(new Callback<Activity>() {
                        @Override
                        public void onResponse(Call<Activity> call, Response<Activity> response) {
                            if (!response.isSuccessful()) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId,
                                    getString(R.string.label_structure_type), mActivityAdapter, mStructureList, mGroupType, mHintTv);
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
                // Resource-based questions use the resource overload both to create and to reload
                // the list.
                mService.createRecourseActivity(mResourceId, addTitle).enqueue(new Callback<Activity>() {
                    @Override
                    public void onResponse(Call<Activity> call, Response<Activity> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService,
                                getString(R.string.label_structure_type), mActivityAdapter, mStructureList, mHintTv);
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

    @Subscribe
    public void onEventClick(final Activity entity) {
        mStructurTitle.setVisibility(View.GONE);
        mStructureChoice.setVisibility(View.GONE);
        mEditTools.setVisibility(View.VISIBLE);
        mStructMapLl.setVisibility(View.GONE);
        mWriterTitle = entity;
        // Cleared before the request so an id from the previous question can never be used to
        // update this question's reply.
        mReplyId = null;
        mQuestionTitleTv.setText(entity.getTitle());
        mService.getReplyActivity(entity.getId()).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                if (response.isSuccessful()) {
                    mReplyId = response.body().getId();
                    String mapJson = (String) SPUtil.get(mContext, ConstUtil.SP_STRUCT_MAP, "");
                    // A local draft with text takes priority over the server reply; an empty or
                    // missing draft falls back to the server content.
                    Map map = new Gson().fromJson(mapJson, Map.class);
                    String reply = getMapJson(map, entity.getId());
                    if (TextUtils.isEmpty(reply)) {
                        String replyJson = response.body().getContent();
                        mStructureEntity = new Gson().fromJson(replyJson,StructDiagramEntity.class);
                    } else {
                        mStructureEntity = new Gson().fromJson(reply, StructDiagramEntity.class);
                    }

                    // The style is inferred from which lists the loaded model has, so a saved
                    // style-1 reply reopens as style 1.
                    initStructureUi(getStructType(mStructureEntity));
                } else {
                    // An unsuccessful reply lookup is treated as not answered yet: the chooser is
                    // shown and mReplyId stays null, so submit will create a reply.
                    mStructureChoice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Subscribe
    public void onEditTitleClick(EditTitleEntity entity) {
        PopuWindowUtil util = new PopuWindowUtil(this);
        util.showTitlePopupWindow(this, mNewAddBtn, R.layout.popwindow_question, entity.getActivity());
    }

    @Subscribe
    public void onAddEvent(PointEntity event) {

        if (event.getPosition() == -1) {
            // Takes a snapshot of the typed text first, so rebuilding or inserting views does not
            // lose what the user has entered.
            mStructureEntity = getDateEntity(mStyle);
            List<PointEntity> branchList = mStructureEntity.getBranchList();
            PointEntity pointEntity = new PointEntity(branchList.size(), "");
            branchList.add(pointEntity);
            mStructureEntity.setBranchList(branchList);
            View view = StructureDiagramUtil.initStructure(getApplicationContext(), pointEntity, branchList.size(), mStyle);
            // Inserts before the trailing add row: with views [b0, b1, add] the new point gets
            // position 2, the list grows to 3, and the view goes to index 2, giving [b0, b1, b2,
            // add].
            mStructureBranch.addView(view, branchList.size() - 1);
        } else {
            mStructureEntity = getDateEntity(mStyle);
            // Two branches is the minimum: with three, deleting position 1 leaves two; with two,
            // only the toast is shown.
            if (mStructureEntity.getBranchList().size() > 2) {
                mStructureEntity.getBranchList().remove(event.getPosition());
                // The snapshot has a non-null branch list, so initStructureUi keeps it instead of
                // reseeding, and initBranch renumbers the remaining positions from 0.
                initStructureUi(getStructType(mStructureEntity));
            } else {
                ToastUtil.getInstance().showToast("无法删除啦!");
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Saves a draft whenever the editor is showing, before leaving edit mode or closing.
        if (mStructureChoice.getVisibility() == View.GONE) {
            saveStructInfo();
        }
        if (mEditTools.getVisibility() == View.VISIBLE) {
            if (!mIsFromChapter) {
                mStructurTitle.setVisibility(View.VISIBLE);
                mStructMapLl.setVisibility(View.GONE);
                mEditTools.setVisibility(View.GONE);
                mWriterTitle = null;
                // A fresh model so the next opened question starts without this question's lists.
                mStructureEntity = new StructDiagramEntity();
                hideSoftInput(mPopMenu);
            } else {
                finish();
            }

        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of events once the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the typed diagram as a draft for the open question; a diagram whose fields are all
     * blank leaves any earlier draft for that question in place.
     */
    private void saveStructInfo() {
        if (mStyle == null) {
            return;
        }
        StructDiagramEntity entity = getDateEntity(mStyle);
        String entityJson = new Gson().toJson(entity);
        if (!isEmpty(entity) && mWriterTitle != null) {
            String mapJson = (String) SPUtil.get(this, ConstUtil.SP_STRUCT_MAP, "");
            // Gson returns null when parsing an empty string, which is the default on first use,
            // so an empty map is started instead.
            Map map = new Gson().fromJson(mapJson, Map.class);
            if (map == null) {
                map = new HashMap<>();
            }
            // All drafts share one preference value: a JSON object mapping each question id to
            // that question's diagram JSON string.
            map.put(mWriterTitle.getId(), entityJson);
            String structJson = new Gson().toJson(map);
            SPUtil.put(this, ConstUtil.SP_STRUCT_MAP, structJson);
        }
    }

    private String getMapJson(Map map, String entityJson) {
        // The second argument is used as the map key; the result is null when there is no map, no
        // key, or the stored value is empty, so callers only need a single empty check.
        if (map == null || entityJson == null) {
            return null;
        } else {
            String json = (String) map.get(entityJson);
            if (json == null || json.equals("")) {
                return null;
            } else {
                return json;
            }
        }

    }

    /**
     * Sets the style, clears all branch views, and shows the summary fields that belong to the
     * style before rebuilding the branch rows from mStructureEntity.
     */
    public void initStructureUi(int type) {
        mStyle = type;
        mStructureBranch.removeAllViews();
        // Seeds the default skeleton only for a question with no reply and no branch list yet; a
        // loaded or snapshotted model is rendered as it stands.
        if (mReplyId == null && mStructureEntity.getBranchList() == null) {
            initStructEntity(type);
        }
        switch (type) {
            case 0:
                mStructMapLl.setVisibility(View.VISIBLE);
                mStructureChoice.setVisibility(View.GONE);
                mBottomTotalLl.setVisibility(View.VISIBLE);
                mTopTotalLl.setVisibility(View.VISIBLE);
                // 总述
                initHead(mStructureEntity.getHeadList());

                // 分述
                initBranch(mStructureEntity.getBranchList());
                // Style 0 fills the closing field after the branches; styles 1 and 2 skip the part
                // they hide.
                initLast(mStructureEntity.getLastList());


                break;
            case 1:
                mStructMapLl.setVisibility(View.VISIBLE);
                mStructureChoice.setVisibility(View.GONE);
                mBottomTotalLl.setVisibility(View.GONE);
                mTopTotalLl.setVisibility(View.VISIBLE);
                initHead(mStructureEntity.getHeadList());
                initBranch(mStructureEntity.getBranchList());

                break;
            case 2:
                mStructMapLl.setVisibility(View.VISIBLE);
                mStructureChoice.setVisibility(View.GONE);
                mTopTotalLl.setVisibility(View.GONE);
                mBottomTotalLl.setVisibility(View.VISIBLE);
                initBranch(mStructureEntity.getBranchList());
                initLast(mStructureEntity.getLastList());
                break;
        }
    }

    private void initStructEntity(int type) {
        // The two-step loop yields one opening point at position 0, one closing point at position
        // 0, and branches at positions 0 and 1.
        List<PointEntity> headList = new ArrayList();
        List<PointEntity> branchList = new ArrayList();
        List<PointEntity> lastList = new ArrayList();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                headList.add(new PointEntity(0, ""));
            }
            if (i == 1) {
                lastList.add(new PointEntity(0, ""));
            }
            branchList.add(new PointEntity(i, ""));
        }
        switch (type) {
            case 0:
                mStructureEntity.setType(0);
                mStructureEntity.setHeadList(headList);
                mStructureEntity.setBranchList(branchList);
                mStructureEntity.setLastList(lastList);
                mBottomTotalLl.setVisibility(View.VISIBLE);
                mTopTotalLl.setVisibility(View.VISIBLE);
                break;
            case 1:
                mStructureEntity.setType(1);
                mStructureEntity.setHeadList(headList);
                mStructureEntity.setBranchList(branchList);
                // Style 1 has no closing list and style 2 below has no opening list; getStructType
                // later relies on these nulls to recover the style.
                mStructureEntity.setLastList(null);
                mBottomTotalLl.setVisibility(View.GONE);
                mTopTotalLl.setVisibility(View.VISIBLE);
                break;
            case 2:
                mStructureEntity.setType(2);
                mStructureEntity.setHeadList(null);
                mStructureEntity.setBranchList(branchList);
                mStructureEntity.setLastList(lastList);
                mTopTotalLl.setVisibility(View.GONE);
                mBottomTotalLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 初始化总述
    private void initHead(List<PointEntity> headList) {
        if (headList != null) {
            // Only the first point is shown; a null list leaves the field's current text
            // unchanged.
            mTopTotal.setText(headList.get(0).getContent());
        }
    }

    // 初始化结尾
    private void initLast(List<PointEntity> lastList) {
        if (lastList != null) {
            // Like initHead, only the first closing point is shown and a null list leaves the
            // field untouched.
            mBottomTatal.setText(lastList.get(0).getContent());

        }
    }

    // 初始化分述
    private void initBranch(List<PointEntity> branchList) {
        // Positions are rewritten to match list order, so each branch view carries its current
        // index.
        for (int i = 0; i < branchList.size(); i++) {
            PointEntity pointEntity = branchList.get(i);
            pointEntity.setPosition(i);
            View view = StructureDiagramUtil.initStructure(this, pointEntity, branchList.size(), mStyle);
            mStructureBranch.addView(view);
        }
        // A trailing row with the add label and position equal to the branch count is always
        // appended after the real branches.
        PointEntity pointEntity = new PointEntity(branchList.size(), getString(R.string.label_add_type));
        View view = StructureDiagramUtil.initStructure(this, pointEntity, branchList.size(), mStyle);
        mStructureBranch.addView(view);
    }

    /**
     * Reads the editor back into a new model rather than modifying mStructureEntity; when the
     * current model has no branch list, the result has all three lists null.
     */
    private StructDiagramEntity getDateEntity(int type) {
        StructDiagramEntity entity = new StructDiagramEntity();
        List<PointEntity> branchList = new ArrayList<>();
        List<PointEntity> headList = new ArrayList<>();
        List<PointEntity> lastList = new ArrayList<>();
        if (mStructureEntity != null && mStructureEntity.getBranchList() != null) {

            // Reads the first n children of the branch container, where n is the model's branch
            // count, so the trailing add row is never read.
            for (int i = 0; i < mStructureEntity.getBranchList().size(); i++) {
                View view = mStructureBranch.getChildAt(i);
                EditText mBranchContent = (EditText) view.findViewById(R.id.et_content);
                // Text is trimmed, so a field holding only spaces counts as empty for isEmpty.
                branchList.add(new PointEntity(i, mBranchContent.getText().toString().trim()));
            }
            // Opening and closing are always read, but each is attached only when the style uses
            // it.
            headList.add(new PointEntity(0, mTopTotal.getText().toString().trim()));
            lastList.add(new PointEntity(0, mBottomTatal.getText().toString().trim()));
            switch (type) {
                case 0:
                    entity.setType(0);
                    entity.setLastList(lastList);
                    entity.setBranchList(branchList);
                    entity.setHeadList(headList);
                    break;
                case 1:
                    entity.setType(1);
                    entity.setBranchList(branchList);
                    entity.setHeadList(headList);
                    break;
                case 2:
                    entity.setType(2);
                    entity.setBranchList(branchList);
                    entity.setLastList(lastList);

                    break;
            }
            return entity;
        } else {
            return entity;
        }


    }

    /**
     * Returns false at the first point with non-empty content, checking opening, then branches,
     * then closing; a null entity or one with only blank fields counts as empty.
     */
    private boolean isEmpty(StructDiagramEntity entity) {
        if (entity != null) {
            if (entity.getHeadList() != null) {
                List<PointEntity> headList = entity.getHeadList();
                for (int i = 0; i < headList.size(); i++) {
                    String s = headList.get(i).getContent();
                    if (s != null && !s.equals("")) {
                        return false;
                    }
                }
            }

            if (entity.getBranchList() != null) {
                List<PointEntity> branchList = entity.getBranchList();
                for (int i = 0; i < branchList.size(); i++) {
                    String s = branchList.get(i).getContent();
                    if (s != null && !s.equals("")) {
                        return false;
                    }
                }
            }
            if (entity.getLastList() != null) {
                List<PointEntity> lastList = entity.getLastList();
                for (int i = 0; i < lastList.size(); i++) {
                    String s = lastList.get(i).getContent();
                    if (s != null && !s.equals("")) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports it is active, using the given
        // view's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Inverse of the lists getDateEntity attaches: no opening gives 2, opening without closing
     * gives 1, and both give 0; a model with all lists null therefore maps to 2.
     */
    private int getStructType(StructDiagramEntity entity) {
        List<PointEntity> headList = entity.getHeadList();
        if (headList == null || headList.size() == 0) {
            return 2;
        } else if (entity.getLastList() == null || entity.getLastList().size() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    private void recommendToWall(final ReadingActivityApi service, Activity activity) {
        // Looks up the user's reply to the question and, depending on its status, applies it to
        // the wall or shows why it cannot be.
        service.getReplyActivity(activity.getId()).enqueue(new Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                if (response.body() != null) {
                    // Statuses 0 and 3 proceed to the apply request; 1, 2 and any other value only
                    // show their own toasts.
                    if (response.body().getStatus() == 0 || response.body().getStatus() == 3) {
                        applyWorkToWall(service, response.body().getId());

                    } else if (response.body().getStatus() == 1) {
                        Toast.makeText(mContext, getString(R.string.toast_had_recommend), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getStatus() == 2) {
                        Toast.makeText(mContext, getString(R.string.toast_pass_recommend), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.toast_not_support_recommend), Toast.LENGTH_SHORT).show();
                    }
                    // Any reply body closes the screen after its toast or request is issued;
                    // without a body the screen stays open with a prompt to write an answer.
                    StructureDiagramActivity.this.finish();
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_write_answer), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.toast_recommend_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void applyWorkToWall(ReadingActivityApi service, String id) {
        // Success is accepted only for HTTP 200, after which the question list is reloaded.
        service.applyWorkOfWall(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    refreshQuestionList();
                    Toast.makeText(mContext, getString(R.string.toast_recommend_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_recommend_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(mContext, getString(R.string.toast_recommend_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Launches the screen on one question with no catalog name, so onCreate takes the direct
     * catalog path and opens the question in chapter mode.
     */
    public static void startIntent(Context context, Group group, String catalogId, Activity question, String sectionId,boolean isVisitor) {
        Intent intent = new Intent(context, StructureDiagramActivity.class);
        intent.putExtra("groupId", group.getId());
        if(group.getBook()!=null){
            intent.putExtra(BOOK_NAME, group.getBook().getTitle());
        }
        if(catalogId!=null){
            intent.putExtra("catalogId", catalogId);
        }
        if(sectionId!=null){
            intent.putExtra("sectionId", sectionId);
        }
        // The group type is always sent, so onSubmitEvent can choose between catalog and section
        // creation.
        intent.putExtra("groupType",group.getType());
        intent.putExtra(ACTIVITY, question);
        intent.putExtra("isVisitor",isVisitor);
        context.startActivity(intent);
    }
    /**
     * Launches the list for a section with no question, no catalog id and no visitor flag, so the
     * flag reads as false and the screen starts in list mode.
     */
    public static void startIntent2(Context context,Group group,String sectionId){
        Intent intent = new Intent(context, StructureDiagramActivity.class);
        intent.putExtra("groupType",group.getType());
        intent.putExtra("groupId",group.getId());
        if(group.getBook()!=null){
            intent.putExtra(BOOK_NAME, group.getBook().getTitle());
        }
        intent.putExtra("sectionId",sectionId);
        context.startActivity(intent);
    }
}
