/*
 * Lists the read-aloud activities for either a single resource or a group's catalog or section,
 * and lets a teacher who created the group add or edit them. initView reads the intent extras and
 * picks one of three loading paths: by resource ID, by catalog ID, or by first resolving a catalog
 * name to its ID through the group info call. EventBus subscribers then handle the popup's events:
 * an Activity opens the edit popup, a QuestionEntity is sent as an edit or a create, and a
 * DeleteEntity reloads the list. Every reload shares the same mActivityList, mReadAloudAdapter and
 * mHintTv. The registration in onCreate is paired with the unregister in onDestroy.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainEntity;
import cn.edu.pellazo.lcell.reading.entity.QuestionEntity;
import cn.edu.pellazo.lcell.reading.entity.ReadAcitvityRefreshEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 朗读活动
 */
public class ReadAloudActivity extends CompactActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so the anonymous Retrofit callbacks can pass a Context to toasts
     * and refresh calls.
     */
    private Context mContext;
    /**
     * Extra key for the book title, written by both start methods when the group has a book.
     */
    public static final String BOOK_NAME = "bookName";

    /**
     * Extra key for the catalog name. When initView finds that extra non-empty, it looks up the
     * catalog ID by name instead of using a catalogId extra.
     */
    public static final String CATALOG_NAME = "catalogName";

    /**
     * 标题
     */
    private RelativeLayout mBackRl;
    private TextView mBookName;
    private Button mNewAddBtn;
    private List<EvidenceChainEntity> mEvidenceList;
    /**
     * Backing list for mReadAloudAdapter. Both are passed together to every refreshActivityTitle
     * call, so they must keep referring to the same objects.
     */
    private List<Activity> mActivityList;
    private TextView mHintTv;

    /**
     * 内容
     */
    private RelativeLayout mBookRl;
    private ListView mEvidenceTitleLv;

    /**
     * data
     */
    private EvidenceChainAdapter mEvidenceTextAdapter;
    private ActivityAdapter mReadAloudAdapter;

    /**
     * Created once in initView. Every event handler uses it, so initView must run before any
     * create, edit or delete event is handled.
     */
    private ReadingActivityApi mService;

    /**
     * 资源ID groupId catalogId sectionId
     */
    private String mResourceId;
    private String mGroupId;
    private String mCatalogId;
    private String mSectionId;
    private String mCatalogName;

    /**
     * Defaults to -1 when the extra is missing. Only 0 (catalog-level) and 1 (section-level) lead
     * to a create request in onSubmitEvent; any other value sends nothing.
     */
    private int mGroupType;

    /**
     * Comes from the "activity" extra that startIntent puts. When it is non-null and no catalog
     * name is given, the edit popup opens as soon as the screen starts.
     */
    private Activity mWriterTitle = null;
    /**
     * Read from the intent with a default of false. It is only forwarded to CheckAllWorksActivity.
     */
    private boolean isVisitor;

    /**
     * Set in initView from the teacher and creator check, and forwarded to CheckAllWorksActivity.
     */
    private boolean isCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_aloud);
        // Registered before initView so that popup events posted while the screen is set up reach
        // the @Subscribe methods.
        EventBus.getDefault().register(this);
        mContext = this;
        initView();
    }


    private void initView() {
        mBackRl = findViewById(R.id.rl_back);
        mBookName =  findViewById(R.id.tv_book_name);
        mNewAddBtn = findViewById(R.id.btn_add_title);

        mBookRl = findViewById(R.id.rl_book);
        mEvidenceTitleLv = findViewById(R.id.lv_read_aloud);
        mHintTv= findViewById(R.id.tv_hint);

        mActivityList = new ArrayList<>();
        mEvidenceList = new ArrayList<>();

        mResourceId = getIntent().getStringExtra("resourceId");
        mGroupType = getIntent().getIntExtra("groupType", -1);
        mGroupId = getIntent().getStringExtra("groupId");
        mCatalogId = getIntent().getStringExtra("catalogId");
        mSectionId = getIntent().getStringExtra("sectionId");
        mCatalogName = getIntent().getStringExtra("catalogName");
        isVisitor = getIntent().getBooleanExtra("isVisitor",false);

        // Null when the starter did not put an "activity" extra, as with startIntent2.
        mWriterTitle = (Activity) getIntent().getSerializableExtra("activity");


        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);

        mReadAloudAdapter = new ActivityAdapter(this, mActivityList);
        // Attached before any refresh starts, so the first asynchronous load fills a list view
        // that is already bound.
        mEvidenceTitleLv.setAdapter(mReadAloudAdapter);

        mEvidenceTextAdapter = new EvidenceChainAdapter(this, mEvidenceList);
        // Without a resource ID, the group path is taken. It uses mCatalogId as given, unless a
        // catalog name is supplied.
        if (mResourceId == null) {

            if (mCatalogName == null || mCatalogName.equals("")) {
                // Called directly rather than through EventBus, so the popup for the passed
                // activity opens at once.
                if (mWriterTitle != null) {
                    onEventClick(mWriterTitle);
                }
                ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_read_aloud_type), mReadAloudAdapter, mActivityList, mGroupType, mHintTv);
            } else {
                // 按目录名称查找目录ID
                ServiceGenerator.createService(GroupApi.class, this).getGroupInfo(mGroupId, true)
                        .enqueue(new Callback<Group>() {
                            @Override
                            public void onResponse(Call<Group> call, Response<Group> response) {
                                if (!response.isSuccessful() || response.body() == null) {
                                    Toast.makeText(mContext, getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The first catalog whose name matches exactly wins. If none
                                // matches, mCatalogId keeps its value from the extras.
                                for (BookCatalog entity : response.body().getCatalogs()) {
                                    if (entity.getName().equals(mCatalogName)) {
                                        mCatalogId = entity.getId();
                                        break;
                                    }
                                }
                                ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId,
                                        getString(R.string.label_read_aloud_type), mReadAloudAdapter, mActivityList, mGroupType, mHintTv);
                            }

                            @Override
                            public void onFailure(Call<Group> call, Throwable t) {
                                // On failure only a toast is shown and the list is not loaded.
                                Toast.makeText(mContext, getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
            // Resource mode uses the overload that takes only the resource ID, with no group,
            // catalog or section.
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService, getString(R.string.label_read_aloud_type),
                    mReadAloudAdapter, mActivityList, mHintTv);
        }

        mBookName.setText(getString(R.string.title_all_work));

        // The current group comes from a JSON string cached in shared preferences, not from the
        // intent.
        String jsonGroup = (String) SPUtil.get(this, ConstUtil.SP_GROUP, "");
        Group group = new Gson().fromJson(jsonGroup, Group.class);
        // The add button is shown, and isCreator set, only when the user is a teacher and also the
        // group's creator.
        if (Utils.isTeacher(this) && group.getCreator() != null && Utils.isCreator(ReadAloudActivity.this, group.getCreator().getId())) {
            mNewAddBtn.setVisibility(View.VISIBLE);
            isCreator = true;
        } else {
            mNewAddBtn.setVisibility(View.GONE);
            isCreator = false;
        }
        mBackRl.setOnClickListener(this);
        mNewAddBtn.setOnClickListener(this);
        mBookRl.setOnClickListener(this);
    }

    /**
     * Opens the title popup anchored on the add button, pre-filled with the given activity.
     * Non-teachers get nothing. initView also calls this directly.
     */
    @Subscribe
    public void onEventClick(Activity activity) {
        if (Utils.isTeacher(this)) {
            PopuWindowUtil popuWindowUtil = new PopuWindowUtil(this);
            popuWindowUtil.showTitlePopupWindow(this, mNewAddBtn, R.layout.popwindow_question, activity);
        }
    }

    @Subscribe
    public void onSubmitEvent(QuestionEntity entity) {
        // Builds a new Activity with the question text as its title and the read-aloud type. A
        // question ID means an existing activity is being edited (PUT); without one, the activity
        // is created.
        if (entity != null) {
            final Activity activity = new Activity();
            activity.setTitle(entity.getQuestion());
            activity.setType(getString(R.string.label_read_aloud_type));
            if (entity.getQuestionId() != null) {
                mService.putActivity(entity.getQuestionId(), activity).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A non-success status shows the failure toast and leaves the list as it
                        // was.
                        if (response.isSuccessful()) {
                            refreshQuestionList();
                            // Tells other subscribers that reading activities changed, after this
                            // screen has started its own reload.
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
                // The create endpoint is chosen by mode. Resource mode posts to the resource.
                // Group mode posts to the catalog when the type is 0, or to the section when it is
                // 1.
                if (mResourceId == null) {
                    if (mGroupType == 0) {
                        mService.createActivity(mGroupId, mCatalogId, activity, activity.getQuoteActId()).enqueue(new Callback<Activity>() {
                            @Override
                            public void onResponse(Call<Activity> call, Response<Activity> response) {
                                if (!response.isSuccessful()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_read_aloud_type), mReadAloudAdapter, mActivityList, mGroupType, mHintTv);
                                EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Call<Activity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else if (mGroupType == 1) {
                        mService.createSectionActivity(mGroupId, mSectionId, activity, activity.getQuoteActId()).enqueue(new Callback<Activity>() {
                            @Override
                            public void onResponse(Call<Activity> call, Response<Activity> response) {
                                if (!response.isSuccessful()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_read_aloud_type), mReadAloudAdapter, mActivityList, mGroupType, mHintTv);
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
                    // After creating a resource activity, the list is reloaded through the
                    // resource overload, matching how initView loaded it.
                    mService.createRecourseActivity(mResourceId, activity).enqueue(new Callback<Activity>() {
                        @Override
                        public void onResponse(Call<Activity> call, Response<Activity> response) {
                            if (!response.isSuccessful()) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService, getString(R.string.label_read_aloud_type), mReadAloudAdapter, mActivityList, mHintTv);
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
    }

    /**
     * Reloads the list the same way initView chose, resource or group, so the list reflects the
     * removal.
     */
    @Subscribe
    public void onDeleteEvent(DeleteEntity entity) {
        refreshQuestionList();
    }

    private void refreshQuestionList() {
        if (mResourceId == null) {
            ReadingActivityManager.refreshActivityTitle(mContext, mService, mGroupId, mCatalogId, mSectionId, getString(R.string.label_read_aloud_type), mReadAloudAdapter, mActivityList, mGroupType, mHintTv);
        } else {
            ReadingActivityManager.refreshActivityTitle(mContext, mResourceId, mService, getString(R.string.label_read_aloud_type),
                    mReadAloudAdapter, mActivityList, mHintTv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.btn_add_title:
                PopuWindowUtil popuWindowUtil = new PopuWindowUtil(this);
                // Opens the popup with no Activity, as the add button uses it to enter a new
                // title.
                popuWindowUtil.showTitlePopupWindow(this, v, R.layout.popwindow_question);
                break;
            case R.id.rl_book:
                // Passes the full context of this screen, including mode, IDs, type and roles, to
                // the all-works screen.
                CheckAllWorksActivity.startIntent(this, getString(R.string.label_read_aloud), mGroupId, mCatalogId, mSectionId, mGroupType, mResourceId, getString(R.string.label_read_aloud_type),isCreator,isVisitor);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this instance after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the screen for a section. No catalog ID or activity is passed, so mCatalogId and
     * mWriterTitle stay null. isVisitor is passed through.
     */
    public static void startIntent2(Context context, Group group, String sectionId,boolean isVisitor) {
        Intent intent = new Intent(context, ReadAloudActivity.class);
        intent.putExtra("groupType", group.getType());
        intent.putExtra("groupId", group.getId());
        if (group.getBook() != null) {
            intent.putExtra(BOOK_NAME, group.getBook().getTitle());
        }
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("isVisitor",isVisitor);
        context.startActivity(intent);
    }

    /**
     * Starts the screen in group mode. catalogId and sectionId are put only when non-null.
     * isVisitor is not set, so it reads as false.
     */
    public static void startIntent(Context context, Group group, String catalogId, Activity activity, String sectionId) {
        Intent intent = new Intent(context, ReadAloudActivity.class);
        intent.putExtra("groupId", group.getId());
        if(group.getBook() != null)
            intent.putExtra(BOOK_NAME, group.getBook().getTitle());
        if (catalogId != null) {
            intent.putExtra("catalogId", catalogId);
        }
        if (sectionId != null) {
            intent.putExtra("sectionId", sectionId);
        }
        intent.putExtra("groupType", group.getType());
        // A non-null activity here makes initView open its edit popup right away.
        intent.putExtra("activity", activity);
        context.startActivity(intent);
    }
}
