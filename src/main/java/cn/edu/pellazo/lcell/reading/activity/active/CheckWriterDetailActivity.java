/*
 * Shows one writing activity's details (title, creation date and submitted and unsubmitted counts)
 * above a pager with a student-grade page and, for the creator once scoring is done, a
 * class-report page. The activity arrives in the Intent, either as a Serializable extra or as a
 * JSON string that overrides it. updateUI fills the header and rebuilds the pager, then
 * initTitleDate asks the server for the member lists and overwrites both counts with their sizes.
 * Taps open member lists or marking, or send a confirmed delete request that closes the screen on
 * success. The screen stays registered on the default EventBus from onCreate until onDestroy.
 */
package cn.edu.pellazo.lcell.reading.activity.active;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.CheckMemberActivity;
import cn.edu.pellazo.lcell.reading.MarkingActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.CommentEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.fragment.ReportClassFragment;
import cn.edu.pellazo.lcell.reading.fragment.WriterDetailFragment;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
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

public class CheckWriterDetailActivity extends CompactActivity implements View.OnClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout mBackRl;

    @BindView(R.id.ll_count)
    LinearLayout ll_count;

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.tv_question_title)
    TextView mQuestionTitle;

    @BindView(R.id.tv_create_time)
    TextView mCreateTime;

    @BindView(R.id.tv_complish_count)
    TextView mComplishCount;

    @BindView(R.id.tv_create_user)
    TextView tv_create_user;

    @BindView(R.id.tv_create_time_new)
    TextView tv_create_time_new;

    @BindView(R.id.tv_start_check)
    TextView mTvStartCheck;
    @BindView(R.id.rl_comment)
    RelativeLayout relativieComment;
    @BindView(R.id.tv_delete_activity)
    TextView mTvDeleteActivity;
    @BindView(R.id.tv_uncomplish_count)
    TextView mUncomplishCount;

    @BindView(R.id.tab_writer_detail)
    TabLayout tabLayout;

    @BindView(R.id.vp_writer_detail)
    ViewPager viewPager;

    /**
     * Static, so it outlives this screen and is shared by every instance of it; onCreate replaces
     * it each time one is created, and onRestart points it back at this screen's own activity
     * unless it holds one with the same id.
     */
    public static Activity mActivity;
    /**
     * The activity this screen opened with, kept apart from the static field so onRestart can
     * restore it after another screen replaces the shared value.
     */
    private Activity mOwnActivity;
    /**
     * Built once in onCreate and used by initTitleDate; deleteActivity builds its own service
     * instead.
     */
    private ReadingActivityApi mService;
    private Context mContext;
    private String mCommentId;

    /**
     * Intent extra key; startIntent and onCreate must use the same key.
     */
    private static final String IS_CREATOR = "creator";

    /**
     * Created empty in onCreate; the start-marking button refuses to open marking while it is null
     * or empty.
     */
    private List<ReplyActivity> mReplyTotalList;
    private int mDeleteCount = 0;
    private List<Fragment> fragmentList;
    /**
     * Decides whether the count row and the delete button show, and whether the class-report page
     * is added.
     */
    private boolean isCreator;
    private boolean isEditManage;
    /**
     * When true, deletion is refused with a toast; also passed on to the grade fragment.
     */
    private boolean isActivityFinished;
    /**
     * Falls back to -1 when the Intent has no "groupType" extra.
     */
    private int groupType;
    private ReplyActivity mReply;
    /**
     * When true, deletion is refused before any other check.
     */
    private boolean isVisitor;
    private boolean mIsReplyComment, mIsManager;
    private static final String MANAGER_STATE = "managerState";
    public static final String ACTIVITY = "activity";
    public static final String TYPE = "type";
    /**
     * onCreate reads this key, but startIntent never writes it, so only callers that build their
     * own Intent can supply the JSON form.
     */
    public static final String ACTIVITY_JSON = "activityJson";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, or the @BindView lookups find no
        // views.
        setContentView(R.layout.activity_check_work_detail);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so events reach this instance only while it
        // exists.
        EventBus.getDefault().register(this);
        mContext = CheckWriterDetailActivity.this;
        mReplyTotalList = new ArrayList<>();
        mTitleTv.setText(getString(R.string.label_write_to_read));
        // The Serializable extra is read first; a non-empty JSON extra read just below replaces
        // it.
        mActivity = (Activity) getIntent().getSerializableExtra(ACTIVITY);
        mIsManager = getIntent().getBooleanExtra(MANAGER_STATE, false);
        isCreator = getIntent().getBooleanExtra(IS_CREATOR, false);
        isActivityFinished = getIntent().getBooleanExtra("isActivityFinished", false);
        groupType = getIntent().getIntExtra("groupType", -1);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        String activity = getIntent().getStringExtra(ACTIVITY_JSON);
        if (activity != null && !activity.equals("")) {
            mActivity = new Gson().fromJson(activity, Activity.class);
        }
        // Snapshot taken after both sources are read, so it holds whichever one won.
        mOwnActivity = mActivity;

        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);

        // Runs before any listener is attached, so the first UI build cannot trigger a click path.
        updateUI();

        mBackRl.setOnClickListener(this);
        mComplishCount.setOnClickListener(this);
        mUncomplishCount.setOnClickListener(this);
        mTvStartCheck.setOnClickListener(this);
        mTvDeleteActivity.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the pager and tabs from scratch each time the screen comes back, so submission
        // counts are fetched again; every call also adds one more page listener to the same
        // ViewPager.
        // MarkingActivity hands back this screen's own activity once scored; another id is
        // another screen's.
        if (mActivity == null || !TextUtils.equals(mActivity.getId(), mOwnActivity.getId())) {
            mActivity = mOwnActivity;
        }
        mOwnActivity = mActivity;
        updateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_delete_activity:
                // The visitor check comes before the finished check, and both return before the
                // dialog is built.
                if (isVisitor) {
                    Toast.makeText(this, "样例群组不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isActivityFinished) {
                    ToastUtil.getInstance().showToast("该环节下活动已结束");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("删除后作品及评论将无法恢复，是否删除当前作品？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reads the static field when the user confirms, not when the dialog
                        // opened.
                        deleteActivity(mActivity.getId());
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            case R.id.tv_complish_count:
                // The count passed along is whatever mActivity holds at tap time, so it already
                // reflects initTitleDate's update if that response has arrived.
                CheckMemberActivity.start(CheckWriterDetailActivity.this,
                        mActivity.getId(), true, mActivity.getFinishCount());
                break;
            case R.id.tv_uncomplish_count:
                CheckMemberActivity.start(CheckWriterDetailActivity.this,
                        mActivity.getId(), false, mActivity.getUnfinishCount());
                break;
            case R.id.tv_start_check:
                if (mReplyTotalList == null || mReplyTotalList.size() <= 0) {
                    ToastUtil.getInstance().showToast("还没有人提交哦..");
                    return;
                }
                // Only replies that have not been scored yet go to marking
                List<ReplyActivity> oldReplyList = new ArrayList<>();
                for (int i = 0; i < mReplyTotalList.size(); i++) {
                    if (mReplyTotalList.get(i).getScoreStatus() == 0) {
                        oldReplyList.add(mReplyTotalList.get(i));
                    }
                }
                MarkingActivity.startIntent(CheckWriterDetailActivity.this, oldReplyList);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1 and RESULT_OK is handled; the start-marking button is
        // hidden only when that result carries is_complete set to true.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            boolean isComplete = data.getBooleanExtra("is_complete", false);
            if (isComplete) {
                mTvStartCheck.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onCommentEvent(CommentEntity event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Fills the header only when mActivity is non-null, sets the creator-only views, then builds a
     * fresh fragment list and adapter, so each call replaces the pager's pages.
     */
    private void updateUI() {
        if (mActivity != null) {
            tv_create_user.setVisibility(View.GONE);
            tv_create_user.setText("创建者" + Utils.getUserName(mActivity.getCreator()));
            mQuestionTitle.setText(mActivity.getTitle());
            mCreateTime.setText("创建时间：" + DateUtils.getDateStrYN(mActivity.getCreated()));
            tv_create_time_new.setText("创建时间：" + DateUtils.getDateStrYN(mActivity.getCreated()));
            mComplishCount.setText("已提交： " + mActivity.getFinishCount() + "人");
            mUncomplishCount.setText("未提交： " + mActivity.getUnfinishCount() + "人");
            mDeleteCount = mActivity.getFinishCount();
        }
        ll_count.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        mTvDeleteActivity.setVisibility(isCreator ? View.VISIBLE : View.GONE);

        // Always two titles, even when only the grade page is added below.
        String[] titles = {"学生成绩","班级报告"};
        fragmentList = new ArrayList<>();
        WriterDetailFragment fragment = WriterDetailFragment.newInstance(mActivity, isCreator, isActivityFinished, groupType, isVisitor);
        fragmentList.add(fragment);
        // The report page needs both scoreStatus 1 and the creator flag. For example, scoreStatus
        // 0 leaves one page and hides the tab strip, so the user sees only grades.
        if(mActivity.getScoreStatus() == 1 && isCreator) {
            ReportClassFragment reportFragment = ReportClassFragment.newWriterInstance(mActivity.getId());
            fragmentList.add(reportFragment);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // The count request needs a server id, so it is skipped when the id is absent.
        if (mActivity != null && mActivity.getId() != null) {
            initTitleDate();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the class report, where the delete button is hidden; returning to page
                // 0 shows it again.
                if(position == 0) {
                    mTvDeleteActivity.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    mTvDeleteActivity.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * The id goes to deleteActivityBatch. A 2xx response toasts success and closes the screen; a
     * non-2xx response or a network failure only toasts failure and keeps the screen open.
     */
    private void deleteActivity(String id) {
        ServiceGenerator.createService(ReadingActivityApi.class, this).deleteActivityBatch(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_delete_success));
                    finish();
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
     * Both counts come from the sizes of the returned finish and unfinish lists and are written
     * back into mActivity, so later member-list taps pass the same numbers. For example, a finish
     * list of 12 entries sets the label to "已提交： 12人". A missing list leaves its count unchanged,
     * and errors are ignored.
     */
    private void initTitleDate() {
        mService.getCheckMembers(mActivity.getId()).enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                if (response.isSuccessful()) {
                    Activity activity = response.body();
                    if (activity != null && activity.getCountUsers() != null) {
                        if (activity.getCountUsers().getUnfinish() != null) {
                            mActivity.setUnfinishCount(activity.getCountUsers().getUnfinish().size());
                            mUncomplishCount.setText("未提交： " + activity.getCountUsers().getUnfinish().size() + "人");
                        }
                        if (activity.getCountUsers().getFinish() != null) {
                            mActivity.setFinishCount(activity.getCountUsers().getFinish().size());
                            mComplishCount.setText("已提交： " + activity.getCountUsers().getFinish().size() + "人");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {

            }
        });
    }

    /**
     * Called from outside this class; it only clears the edit-manage flag.
     */
    public void managePostWall() {

        isEditManage = false;
    }

    /**
     * Replaces both count labels with values supplied by the caller, without touching mActivity.
     */
    public void manageDeleteItem(int finishCount, int unfinishCount) {
        isEditManage = false;
        mComplishCount.setText("已提交：" + finishCount + "人");
        mUncomplishCount.setText("未提交： " + unfinishCount + "人");
    }


    /**
     * Packs the activity as a Serializable in a Bundle plus the flag extras that onCreate reads
     * back under the same keys.
     */
    public static void startIntent(Context context, Activity activity,
                                   String type, boolean managerState,
                                   boolean isCreator, boolean activityFinished, int groupType, boolean isVisitor) {
        Intent intent = new Intent(context, CheckWriterDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ACTIVITY, activity);
        intent.putExtras(bundle);
        intent.putExtra(MANAGER_STATE, managerState);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_CREATOR, isCreator);
        intent.putExtra("groupType", groupType);
        intent.putExtra("isActivityFinished", activityFinished);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }

}
