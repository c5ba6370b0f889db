/*
 * Shows a pull-to-refresh list of reading activities for one group, scoped to a catalog, a section
 * or a resource, or group-wide in manager mode, and lets the user open, create, edit or
 * batch-delete them. Launch extras read in init decide the scope, which of initData or
 * initManagerData fetches the list, and whether the create button shows. Each successful list
 * request empties mActivityList, refills it from the response, attaches creator users from the
 * response context and hands the list to CheckQuestionAdapter. New and edited questions arrive as
 * QuestionEntity events over EventBus, go to the matching endpoint, then reload from page 1 and
 * post a refresh event. In selection mode the adapter's managerState and per-position choiceState
 * decide which items getDelList sends for deletion.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.activity.active.CheckWriterDetailActivity;
import cn.edu.pellazo.lcell.reading.adapter.CheckQuestionAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.DeleteEntity;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.QuestionEntity;
import cn.edu.pellazo.lcell.reading.entity.ReadAcitvityRefreshEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.NotifyDataCityUi;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.OtherUtils;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckAllWorksActivity extends CompactActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by the two startIntent overloads and read back in init; the title,
     * type and visitor extras use literal keys instead.
     */
    public static final String ACTIVITY = "activity";
    public static final String GROUP_ID = "groupId";
    public static final String CATALOG_ID = "catalogId";
    public static final String GROUP_TYPE = "groupType";
    public static final String SECTION_ID = "sectionId";
    public static final String RESOURCE_ID = "resourceId";
    public static final String MANAGER_STATE = "manager";
    public static final String IS_CREATOR = "creator";
    private RelativeLayout mBackRl;
    private TextView mTitleTv;
    private ListView mQuestionLv;
    private List<Activity> mActivityList;
    private ReadingActivityApi mService;
    private CheckQuestionAdapter mCheckAdapter;
    /**
     * Taken from the MANAGER_STATE extra; true switches every load to the group-wide
     * getGroupAllActivity request and hides the create button in init.
     */
    private boolean mIsManager;//管理状态
    /**
     * Sent as the type filter on every list request and copied onto each new Activity. init
     * compares it with "bbs", and the item click compares it with the writer label to pick the
     * detail screen.
     */
    private String mType;
    private TextView mHintTv;
    private TextView mManagerTv;
    private Button mDeleteBtn;
    private TextView mTvFabu;
    /**
     * Reset to 1 by refresh, restart and successful create or edit, and no shown code raises it,
     * so every request asks for the first page.
     */
    private int mPage = 1;
    /**
     * Page size. Load more adds 10 instead of advancing mPage, so the first page is simply
     * re-requested larger: 10, then 20, then 30 items. It is never reset, so a later refresh keeps
     * the grown size.
     */
    private int mSize = 10;
    /**
     * Total page count from the last successful list response. onLoadMore only requests more while
     * mPage (1) is below it, so loading stops once the server reports a single page.
     */
    private int mTotalPage = 0;
    /**
     * Passed unchanged as the sort argument of every list request.
     */
    private String mSort = "test";
    private SmartRefreshLayout mRefreshLayout;
    private String mGroupId;
    private String mCatalogId;
    /**
     * Read with a default of -1. With no resource id, 0 selects the catalog endpoints and 1 the
     * section endpoints; any other value makes initData and the create path send no request. Only
     * 1 makes the item click compute whether the group has ended.
     */
    private int mGroupType;
    private String mSectionId;
    private String mResourceId;
    private String mStrTitle = "";
    /**
     * True lets the user open the library/custom popup from the create button; otherwise the
     * button goes straight to addActivity.
     */
    private boolean isCreator;
    /**
     * When true, manage, delete and create clicks only show a toast and return.
     */
    private boolean isVisitor;//是否游览者

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_all_works);
        // Registered before any request is queued so create, edit and refresh events are received;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        init();
        // Starts the first load before the adapter below exists. This works because Retrofit's
        // enqueue delivers callbacks later on the main thread, after onCreate has returned and
        // mCheckAdapter has been assigned.
        if (mIsManager) {
            initManagerData();
        } else {
            initData();
        }
        // A resource-scoped screen uses the adapter constructor that takes an extra true flag;
        // catalog, section and manager screens use the shorter one.
        if (mResourceId == null) {
            mCheckAdapter = new CheckQuestionAdapter(this, mActivityList, isCreator, mType, isVisitor);
        } else {
            mCheckAdapter = new CheckQuestionAdapter(this, mActivityList, true, isCreator, mType, isVisitor);
        }
        mQuestionLv.setAdapter(mCheckAdapter);

        mQuestionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Outside selection mode a tap opens the item's detail screen; in selection mode
                // it toggles the item's checkbox.
                if (!mCheckAdapter.managerState) {
                    boolean activityFinished = false;
                    // Only section groups (type 1) check the group's end time; for other types the
                    // detail screen always receives false.
                    if (mGroupType == 1) {
                        activityFinished = OtherUtils.isActivityFinished(mActivityList.get(i).getGroup().getEndTime());
                    }
                    if (TextUtils.equals(mType, getString(R.string.label_writer_type))) {
                        CheckWriterDetailActivity.startIntent(CheckAllWorksActivity.this, mActivityList.get(i), mType,
                                mIsManager, isCreator, activityFinished, mGroupType, isVisitor);
                    } else {
                        CheckWorkDetailActivity.startIntent(CheckAllWorksActivity.this, mStrTitle, mActivityList.get(i), mType,
                                mIsManager, isCreator, activityFinished, mGroupType, isVisitor);
                    }

                } else {
                    // Only activities with a finish count of 0 can be selected for deletion; any
                    // other shows a toast and leaves its state unchanged.
                    if (mActivityList.get(i).getFinishCount() == 0) {
                        // choiceState is indexed by list position, so it must line up with
                        // mActivityList; refresh and load more are disabled while selecting so the
                        // list is not replaced under it.
                        mCheckAdapter.choiceState[i] = !mCheckAdapter.choiceState[i];
                        mCheckAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.getInstance().showToast("已有学生作答，不能删除！");
                    }
                }
            }
        });
        // Listeners are attached only after the adapter exists, because every click path reads
        // mCheckAdapter.
        setRefreshListener();
        mBackRl.setOnClickListener(this);
        mManagerTv.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Coming back to this screen reloads page 1 so edits made on a detail screen show. Manager
     * mode uses initLoadManagerData, which ends the load-more indicator and leaves the empty hint
     * unchanged.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mPage = 1;
        if (mIsManager) {
            initLoadManagerData();
        } else {
            initData();
        }
    }

    /*
    创建 讨论区 添加图标权限
     */
    public void Status() {
        // Ranks the user's roles: 3 for either admin role, 2 for teacher, 1 otherwise. The i < 2
        // guard stops a teacher role from lowering an admin rank; roles [admin, teacher] stay at
        // 3, and [teacher, admin] go 2 then 3.
        int i = 1;
        for (String role : ApplicationUtil.getInstance().getUser_2().getRoles()) {
            if (role.equals(ConstUtil.ADMIN) || role.equals(ConstUtil.ADMIN_TENANT)) {
                i = 3;
            } else if (i < 2 && role.equals(ConstUtil.TEACHER)) {
                i = 2;
            }
        }
        // Ranks 3 and 2 both show the create button; only rank 1 hides it.
        if (i == 3) {

            mTvFabu.setVisibility(View.VISIBLE);
        } else if (i == 2) {

            mTvFabu.setVisibility(View.VISIBLE);

        } else {

            mTvFabu.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventClick(NotifyDataCityUi entity) {
        initManagerData();
    }

    /**
     * 接收问题
     */
    @Subscribe
    public void onSubmitEvent(QuestionEntity entity) {
        // Builds the Activity to send from the submitted question: status 1, the question text as
        // title, this screen's type and the quoted activity id. Null events are ignored.
        if (entity != null) {
            Activity activity = new Activity();
            activity.setStatus(1);
            activity.setTitle(entity.getQuestion());
            activity.setType(mType);
            activity.setQuoteActId(entity.getQuotaId());
            // Scoring is turned on only when the quoted activity carries reply scores; otherwise
            // the score flag and scores stay unset.
            if (entity.getActivity() != null && entity.getActivity().getReplyScores() != null) {
                activity.setScore(true);
                activity.setReplyScores(entity.getActivity().getReplyScores());
            }
            // A non-null question id means an existing activity is being edited, so it is updated
            // with a PUT; a null id creates a new one.
            if (entity.getQuestionId() != null) {//是编辑动作
                mService.putActivity(entity.getQuestionId(), activity).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // After a successful edit the list reloads from page 1 in the current mode
                        // and a ReadAcitvityRefreshEntity is posted so other subscribed screens
                        // refresh too.
                        if (response.isSuccessful()) {
                            mPage = 1;
                            if (mIsManager) {
                                initManagerData();
                            } else {
                                initData();
                            }
                            EventBus.getDefault().post(new ReadAcitvityRefreshEntity());//重新刷新阅读页面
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
            } else {//是创建动作
                // Creation follows the screen's scope: catalog for group type 0, section for group
                // type 1, resource when a resource id was given. With no resource id and any other
                // group type, no request is made and no toast shows.
                if (mResourceId == null) {

                    if (mGroupType == 0) {
                        mService.createActivity(mGroupId, mCatalogId, activity, activity.getQuoteActId()).enqueue(new Callback<Activity>() {
                            @Override
                            public void onResponse(Call<Activity> call, Response<Activity> response) {
                                // Only a successful HTTP response counts as created. An error
                                // status or a network failure shows the failure toast.
                                if (!response.isSuccessful()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Same follow-up as an edit: reload from page 1, post the refresh
                                // event, then show the success toast.
                                mPage = 1;
                                if (mIsManager) {
                                    initManagerData();
                                } else {
                                    initData();
                                }
                                EventBus.getDefault().post(new ReadAcitvityRefreshEntity());//重新刷新阅读页面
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
                                mPage = 1;
                                if (mIsManager) {
                                    initManagerData();
                                } else {
                                    initData();
                                }
                                EventBus.getDefault().post(new ReadAcitvityRefreshEntity());//重新刷新阅读页面
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Call<Activity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                } else {
                    // The resource endpoint takes only the resource id and the activity; the
                    // quoted activity id is not passed separately here, unlike the catalog and
                    // section calls.
                    mService.createRecourseActivity(mResourceId, activity).enqueue(new Callback<Activity>() {
                        @Override
                        public void onResponse(Call<Activity> call, Response<Activity> response) {
                            if (!response.isSuccessful()) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mPage = 1;
                            if (mIsManager) {
                                initManagerData();
                            } else {
                                initData();
                            }
                            EventBus.getDefault().post(new ReadAcitvityRefreshEntity());//重新刷新阅读页面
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
     * Binds the views and copies every launch extra into fields. It must run before any load or
     * adapter creation, because those read mService, the ids, mType and the views set here.
     */
    private void init() {
        mBackRl = (RelativeLayout) findViewById(R.id.rl_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mQuestionLv = (ListView) findViewById(R.id.lv_question_title);
        mHintTv = (TextView) findViewById(R.id.tv_hint);
        mManagerTv = (TextView) findViewById(R.id.tv_manager);
        mDeleteBtn = (Button) findViewById(R.id.btn_delete);
        mTvFabu = (TextView) findViewById(R.id.tv_fabu);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mTvFabu.setOnClickListener(this);
        mActivityList = new ArrayList<>();
        // The title is shown in the header and also drives the title switches in showPopupWindow
        // and addActivity, so it must match one of their case strings for those to act.
        mStrTitle = getIntent().getStringExtra("activityname");
        mTitleTv.setText(mStrTitle);
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        mCatalogId = getIntent().getStringExtra(CATALOG_ID);
        // A missing group type becomes -1, which matches neither scope branch in initData or
        // onSubmitEvent.
        mGroupType = getIntent().getIntExtra(GROUP_TYPE, -1);
        mSectionId = getIntent().getStringExtra(SECTION_ID);
        mResourceId = getIntent().getStringExtra(RESOURCE_ID);
        mIsManager = getIntent().getBooleanExtra(MANAGER_STATE, false);
        isCreator = getIntent().getBooleanExtra(IS_CREATOR, false);
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        mType = getIntent().getStringExtra("type");

        // Manager mode never shows the create button. Otherwise a "bbs" screen always shows it,
        // and any other type shows it only to the creator.
        if (mIsManager) {//管理状态下
            mTvFabu.setVisibility(View.GONE);
        } else {//非管理状态
            if (!mType.equals("bbs")) {//非讨论区
                mTvFabu.setVisibility(isCreator ? View.VISIBLE : View.GONE);//创建者才可以创建活动
            } else {
                mTvFabu.setVisibility(View.VISIBLE);//讨论区始终显示
            }
        }
    }

    /**
     * Pull-to-refresh restarts from page 1 in the current mode; load more grows mSize and
     * re-fetches.
     */
    private void setRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                if (mIsManager) {
                    initManagerData();
                } else {
                    initData();
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Example: 25 activities at size 10 report 3 pages, so load more asks for 20;
                // while the reported total stays above 1 it asks again for 30, and once it reports
                // 1 the next attempt only ends the indicator.
                if (mPage < mTotalPage) {

                    mSize = mSize + 10;
                    if (mIsManager) {
                        initLoadManagerData();
                    } else {
                        initData();
                    }
                } else {

                    // Ends the spinner when there is nothing more to fetch; without this the
                    // load-more indicator would keep running.
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_manager:
                if (isVisitor) {
                    Toast.makeText(CheckAllWorksActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Toggles selection mode. Entering shows the delete button and disables refresh
                // and load more so the list cannot be replaced while positions are being chosen;
                // leaving restores both and the manage label.
                mCheckAdapter.managerState = !mCheckAdapter.managerState;
                if (mCheckAdapter.managerState) {
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mRefreshLayout.setEnableLoadMore(false);
                    mRefreshLayout.setEnableRefresh(false);
                    mManagerTv.setText(getString(R.string.label_complish));
                } else {
                    mDeleteBtn.setVisibility(View.GONE);
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.setEnableRefresh(true);

                    mManagerTv.setText(getString(R.string.label_manage));
                }
                // Re-binds the current list so every row redraws for the new mode.
                mCheckAdapter.adapterNotify(mActivityList);
                break;
            case R.id.btn_delete:
                if (isVisitor) {
                    Toast.makeText(CheckAllWorksActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The delete request is only sent for a non-empty selection, which
                // deleteActvitiesBatch relies on when it trims the trailing comma.
                List<Activity> list = getDelList();
                if (list.size() > 0) {
                    deleteActvitiesBatch(list);
                } else {
                    ToastUtil.getInstance().showToast("请选择要删除的选项！");
                }
                break;
            case R.id.tv_fabu:
                if (isVisitor) {
                    Toast.makeText(CheckAllWorksActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();

                    return;
                }
                // Creators choose between the activity library and a custom activity through a
                // popup; other users who can see the button go straight to the custom flow.
                if (isCreator) {
                    showPopupWindow(CheckAllWorksActivity.this, view);
                } else {
                    addActivity(view);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Shows a full-screen, focusable popup with library, custom and cancel entries; tapping the
     * root layout or cancel dismisses it. The background drawable is set together with
     * outside-touchable so touches outside the content dismiss it.
     */
    public void showPopupWindow(Context mContext, View view) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.pop_activity_manager_layout, null);
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        LinearLayout tv_delete = (LinearLayout) v.findViewById(R.id.tv_delete);//批量删除
        // The popup layout's batch-delete entry is hidden here; deletion is done through the
        // manage toggle instead.
        tv_delete.setVisibility(View.GONE);
        RelativeLayout rl_root = (RelativeLayout) v.findViewById(R.id.rl_root);//布局点击事件
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        //活动库入口
        LinearLayout tv_tuijian = (LinearLayout) v.findViewById(R.id.tv_tuijian);
        TextView tv_wall = (TextView) v.findViewById(R.id.tv_wall);
        tv_wall.setText("活动库");
        tv_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (isVisitor) {
                    Toast.makeText(CheckAllWorksActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                String strType = "";
                // Maps the screen title to the type string the library screen expects. An unknown
                // title, and the first case, leave the type as an empty string.
                switch (mStrTitle) {
                    case "资料城":
                        break;
                    case "讨论区":
                        strType = "bbs";
                        break;
                    case "概念图":
                        strType = "concept";
                        break;
                    case "结构图":
                        strType = "structure";
                        break;
                    case "朗读":
                        strType = "reading";
                        break;
                    case "证据链":
                        strType = "evidence";
                        break;
                    case "小作家":
                        strType = "writer";
                        break;
                }
                // Passes the section and catalog ids from the launch extras; in manager mode both
                // were never set and are null.
                ActivityLibraryActivity.startIntent(CheckAllWorksActivity.this, mSectionId, mCatalogId, strType, mStrTitle);
            }
        });
        //自定义入口
        LinearLayout tv_edit = (LinearLayout) v.findViewById(R.id.tv_edit);
        TextView tv_bianji = (TextView) v.findViewById(R.id.tv_bianji);
        tv_bianji.setText("自定义");
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (isVisitor) {
                    Toast.makeText(CheckAllWorksActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                addActivity(view);
            }
        });
        LinearLayout tv_cancel = (LinearLayout) v.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * The six listed titles open the question-entry popup with no existing question; the writer
     * title opens WorkNameActivity; any other title does nothing.
     */
    private void addActivity(View view) {
        PopuWindowUtil pu = new PopuWindowUtil(this);

        switch (mStrTitle) {
            case "讨论区":
            case "概念图":
            case "结构图":
            case "证据链":
            case "朗读":
            case "资料城":
                pu.showTitlePopupWindow(this, view, R.layout.popwindow_question, mStrTitle, null);
                break;
            case "小作家":
                WorkNameActivity.startIntent(this, null);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the finished screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the list for the screen's scope: resource when a resource id is set, otherwise catalog
     * for group type 0 or section for group type 1. Each branch ends both refresh indicators on
     * success or failure, since this method serves refresh, load more and restart.
     */
    private void initData() {
        if (mResourceId == null) {
            if (mGroupType == 0) {
                mService.getCatalogActivity(mGroupId, mCatalogId, mType, mPage, mSize, mSort).enqueue(new Callback<PageImpl<Activity>>() {
                    @Override
                    public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {
                        if (response.isSuccessful()) {
                            // Stored before the content is read so the next onLoadMore compares
                            // mPage against the count just returned.
                            mTotalPage = response.body().getTotalPages();
                            List<Activity> data = response.body().getContent();
                            // The list is emptied even when the new result is empty, so a refresh
                            // that returns nothing clears old rows and shows the hint.
                            mActivityList.clear();
                            if (data != null && data.size() > 0) {
                                // The list is cleared before the result is read, as in the section
                                // and resource branches. An empty result shows the empty hint.
                                mHintTv.setVisibility(View.GONE);
                                // For each activity the context users are scanned and the first
                                // user whose id equals the activity's creator id is attached. With
                                // no match the creator stays unset. Example: 10 activities and 4
                                // users take at most 40 comparisons.
                                for (Activity activityTmp : data) {
                                    for (User userTmp : response.body().getContext().getUsers()) {
                                        if (userTmp.getId().equals(activityTmp.getCreatorId())) {
                                            activityTmp.setCreator(userTmp);
                                            break;
                                        }
                                    }
                                    mActivityList.add(activityTmp);
                                }
                            } else {
                                mHintTv.setVisibility(View.VISIBLE);
                            }
                            // adapterNotify receives the same list instance the adapter was built
                            // with, after it has been refilled.
                            mCheckAdapter.adapterNotify(mActivityList);
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (mGroupType == 1) {
                mService.getSectionActivity(mGroupId, mSectionId, mType, mPage, mSize, mSort).enqueue(new Callback<PageImpl<Activity>>() {
                    @Override
                    public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {
                        if (response.isSuccessful()) {
                            mTotalPage = response.body().getTotalPages();
                            List<Activity> data = response.body().getContent();
                            mActivityList.clear();
                            if (data.size() > 0) {
                                mHintTv.setVisibility(View.GONE);
                                for (Activity activityTmp : data) {
                                    for (User userTmp : response.body().getContext().getUsers()) {
                                        if (userTmp.getId().equals(activityTmp.getCreatorId())) {
                                            activityTmp.setCreator(userTmp);
                                            break;
                                        }
                                    }
                                    mActivityList.add(activityTmp);
                                }
                            } else {
                                mHintTv.setVisibility(View.VISIBLE);
                            }
                            mCheckAdapter.adapterNotify(mActivityList);
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
            }
        } else {

            // The resource scope ignores the group, catalog and section ids and filters only by
            // resource id and type.
            mService.getResourceActivity(mResourceId, mType, mPage, mSize, mSort).enqueue(new Callback<PageImpl<Activity>>() {
                @Override
                public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {

                    if (response.isSuccessful()) {
                        mTotalPage = response.body().getTotalPages();
                        List<Activity> data = response.body().getContent();
                        mActivityList.clear();
                        if (data.size() > 0) {
                            mHintTv.setVisibility(View.GONE);
                            for (Activity activityTmp : data) {
                                for (User userTmp : response.body().getContext().getUsers()) {
                                    if (userTmp.getId().equals(activityTmp.getCreatorId())) {
                                        activityTmp.setCreator(userTmp);
                                        break;
                                    }
                                }
                                mActivityList.add(activityTmp);
                            }
                        } else {
                            mHintTv.setVisibility(View.VISIBLE);
                        }
                        mCheckAdapter.adapterNotify(mActivityList);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();

                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Joins the selected ids with commas and drops the last character. Example: ids a and b build
     * "a,b," and send "a,b". An empty list would make the substring end at -1 and throw, so
     * callers must pass at least one item.
     */
    private void deleteActvitiesBatch(List<Activity> list) {
        StringBuilder sb = new StringBuilder("");
        for (Activity activity : list) {
            sb.append(activity.getId());
            sb.append(",");
        }
        String strIds = sb.substring(0, sb.length() - 1);
        mService.deleteActivityBatch(strIds).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // On success, selection mode is left, the delete button hidden and the manage
                    // label restored. The list reloads without resetting mPage, refresh and load
                    // more are re-enabled, and a DeleteEntity is posted for other subscribers.
                    mCheckAdapter.managerState = !mCheckAdapter.managerState;
                    mDeleteBtn.setVisibility(View.GONE);
                    mManagerTv.setText(getString(R.string.label_manage));
                    if (mIsManager) {
                        initManagerData();
                    } else {
                        initData();
                    }
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.setEnableRefresh(true);
                    ToastUtil.getInstance().showToast(getString(R.string.toast_delete_success));
                    EventBus.getDefault().post(new DeleteEntity());
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_delete_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast(getString(R.string.toast_delete_fail));
            }
        });
    }

    /**
     * Group-wide load for manager mode. Each returned item is linked to the context activity whose
     * id equals its activity id, and gets its creator from the context users. Only the refresh
     * indicator is ended, since load more uses initLoadManagerData.
     */
    private void initManagerData() {
        mService.getGroupAllActivity(mGroupId, mType, mPage, mSize, mSort).enqueue(new Callback<Page<Activity>>() {
            @Override
            public void onResponse(Call<Page<Activity>> call, Response<Page<Activity>> response) {
                if (response.isSuccessful()) {
                    mTotalPage = response.body().getTotalPages();
                    List<Activity> actList = new ArrayList<>();
                    // actList starts as an empty list and is replaced by the context's activities
                    // when the body and context exist; that value may be null, which the loop
                    // below checks.
                    if (response.body() != null && response.body().getContext() != null) {
                        actList = response.body().getContext().getActivities();
                    }

                    List<Activity> listData = response.body().getContent();
                    mActivityList.clear();
                    if (listData.size() > 0) {
                        mHintTv.setVisibility(View.GONE);
                        for (Activity actTmp : listData) {
                            if (actList != null) {
                                for (Activity actTmp2 : actList) {
                                    // TextUtils.equals treats two nulls as equal, so an item with
                                    // no activity id would be linked to a context activity that
                                    // also has no id.
                                    if (TextUtils.equals(actTmp.getActivityId(), actTmp2.getId())) {//如果两个活动数相等
                                        actTmp.setDataActivity(actTmp2);//为活动设置其内的活动
                                        break;
                                    }

                                }
                            }

                            for (User userTmp : response.body().getContext().getUsers()) {
                                if (userTmp.getId().equals(actTmp.getCreatorId())) {
                                    actTmp.setCreator(userTmp);
                                    break;
                                }
                            }
                            mActivityList.add(actTmp);
                        }

                    } else {
                        mHintTv.setVisibility(View.VISIBLE);
                    }
                    mCheckAdapter.adapterNotify(mActivityList);
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_getting_data_fail));

                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(Call<Page<Activity>> call, Throwable t) {
                if (mRefreshLayout != null) {

                    mRefreshLayout.finishRefresh();
                }
                ToastUtil.getInstance().showToast(getString(R.string.toast_getting_data_fail));
            }
        });
    }

    /**
     * Same request and linking as initManagerData, used for load more and restart. It leaves the
     * empty hint untouched and ends the load-more indicator, not the refresh indicator.
     */
    private void initLoadManagerData() {
        mService.getGroupAllActivity(mGroupId, mType, mPage, mSize, mSort).enqueue(new Callback<Page<Activity>>() {
            @Override
            public void onResponse(Call<Page<Activity>> call, Response<Page<Activity>> response) {
                if (response.isSuccessful()) {
                    mTotalPage = response.body().getTotalPages();
                    List<Activity> actList = new ArrayList<>();
                    if (response.body() != null && response.body().getContext() != null) {
                        actList = response.body().getContext().getActivities();
                    }

                    List<Activity> listData = response.body().getContent();
                    // The list is still fully replaced rather than appended to, since load more
                    // works by re-requesting page 1 with a larger mSize.
                    mActivityList.clear();
                    if (listData.size() > 0) {
                        for (Activity actTmp : listData) {
                            if (actList != null) {
                                for (Activity actTmp2 : actList) {
                                    if (TextUtils.equals(actTmp.getActivityId(), actTmp2.getId())) {//如果两个活动数相等
                                        actTmp.setDataActivity(actTmp2);//为活动设置其内的活动
                                        break;
                                    }

                                }
                            }

                            for (User userTmp : response.body().getContext().getUsers()) {
                                if (userTmp.getId().equals(actTmp.getCreatorId())) {
                                    actTmp.setCreator(userTmp);
                                    break;
                                }
                            }
                            mActivityList.add(actTmp);
                        }

                    }
                    mCheckAdapter.adapterNotify(mActivityList);
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_getting_data_fail));

                }
                if (mRefreshLayout != null) {

                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Call<Page<Activity>> call, Throwable t) {
                if (mRefreshLayout != null) {

                    mRefreshLayout.finishLoadMore();
                }
                ToastUtil.getInstance().showToast(getString(R.string.toast_getting_data_fail));

            }
        });
    }

    /**
     * 获取需要删除的活动列表
     */
    private List<Activity> getDelList() {
        // Walks the list by position and collects every item whose choiceState entry is set,
        // keeping list order; the result is empty when nothing is selected.
        List<Activity> list = new ArrayList<>();
        for (int i = 0; i < mActivityList.size(); i++) {
            if (mCheckAdapter.choiceState[i]) {
                list.add(mActivityList.get(i));
            }
        }
        return list;
    }

    /**
     * Opens a catalog-, section- or resource-scoped list outside manager mode. A non-null
     * resourceId takes priority over the group type in initData and in creation.
     */
    public static void startIntent(Context context, String title, String groupId, String catalogId, String sectionId,
                                   int groupType, String resourceId, String type, boolean isCreator, boolean isVisitor) {
        Intent intent = new Intent(context, CheckAllWorksActivity.class);
        intent.putExtra("activityname", title);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(CATALOG_ID, catalogId);
        intent.putExtra(SECTION_ID, sectionId);
        intent.putExtra(GROUP_TYPE, groupType);
        intent.putExtra(RESOURCE_ID, resourceId);
        intent.putExtra("type", type);
        intent.putExtra(IS_CREATOR, isCreator);
        intent.putExtra(MANAGER_STATE, false);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }

    /**
     * Opens the group-wide manager list with creator rights. No catalog, section or resource id is
     * put, so those read back as null, and the visitor flag falls back to false.
     */
    public static void startIntent(Context context, String title, String groupId, String type, int groupType) {
        Intent intent = new Intent(context, CheckAllWorksActivity.class);
        intent.putExtra("activityname", title);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(MANAGER_STATE, true);
        intent.putExtra("type", type);
        intent.putExtra(IS_CREATOR, true);
        intent.putExtra(GROUP_TYPE, groupType);
        context.startActivity(intent);
    }

}
