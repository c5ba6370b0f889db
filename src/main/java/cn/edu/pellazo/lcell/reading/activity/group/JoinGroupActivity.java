/*
 * Lets the user find one group by typing a keyword, then join it or open it. The keyboard search
 * action and the search label both go through search(), which checks the text and asks GroupApi
 * for a single matching group. A successful reply is kept in mGroup and drawn onto the hidden
 * group card by inflateView(). A 404, another error code or a failed call clears mGroup and hides
 * the card. The join button reads mGroup: status 1 opens the group screen, and any other status
 * sends the non-empty text still in the input box to joinGroup() as the password.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.dialog.HintDialog;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.JoinedSuccessEvent;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description :加入群组
 */

public class JoinGroupActivity extends BaseActivity {

    /**
     * Log tag for every LogUtils call in this screen.
     */
    private static final String TAG = "JoinGroupActivity";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.rl_group)
    RelativeLayout mRlGroup;
    @BindView(R.id.iv_img)
    ImageView mIvItemImg;
    @BindView(R.id.tv_join_num)
    TextView mTvItemJoinNum;
    @BindView(R.id.tv_status)
    TextView mTvItemStatus;
    @BindView(R.id.tv_name)
    TextView mTvItemName;
    @BindView(R.id.tv_creator)
    TextView mTvItemCreator;
    @BindView(R.id.tv_start)
    TextView mTvItemStart;
    @BindView(R.id.tv_end)
    TextView mTvItemEnd;
    @BindView(R.id.btn_join)
    Button mBtnItemJoin;

    /**
     * The group from the last successful search, or null after a 404, another error code or a
     * failed call. The join button reads it to choose between entering and joining, and to get the
     * group id.
     */
    private Group mGroup;
    /**
     * Read only to be passed on to GroupInfo2Activity when an already-joined group is opened.
     */
    private boolean isVisitor;
    /**
     * The join button's label from the layout, restored for groups whose status is not 1.
     */
    private CharSequence mJoinLabel;

    /**
     * Starts the screen with no extras, so isVisitor reads as false when it is launched this way.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, JoinGroupActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound fields can find their views.
        setContentView(R.layout.activity_join_group);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);
        // Read after binding and before any search, so the layout's label is saved before
        // inflateView can replace it with the enter-group text.
        mJoinLabel = mBtnItemJoin.getText();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The card stays hidden until a search returns a group.
        mRlGroup.setVisibility(View.GONE);
        // Defaults to false when the extra is absent.
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        initListener();
    }

    private void initListener() {
        // Only the IME search action triggers a search. Returning false leaves the editor's own
        // handling of the action in place.
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
    }

    /**
     * Checks run in order: empty text, then length, then characters. Each failure shows its own
     * hint dialog and sends no request. Example: "a" gets the length hint, "ab#1" gets the format
     * hint, and "ab12" is sent.
     */
    private void search() {
        String keyword = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            HintDialog.showDialog(JoinGroupActivity.this, "请输入关键字", true);
        } else {
            // Accepts 2 to 11 characters after trimming: "ab" passes, but a 12-character keyword
            // is rejected.
            if (keyword.length() >= 2 && keyword.length() < 12) {
                // Only ASCII letters and digits match, so inner spaces or non-Latin characters
                // fail.
                String pattern = "^[a-zA-Z0-9]+$";
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(keyword);
                if (m.matches()) {
                    GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, JoinGroupActivity.this);
                    // The request is asynchronous. Its callbacks set mGroup and the card, which
                    // the join button later relies on.
                    groupApi.searchGroup(keyword).enqueue(new Callback<Group>() {
                        @Override
                        public void onResponse(Call<Group> call, Response<Group> response) {
                            if (response.isSuccessful()) {
                                // The card is shown before it is filled, so it appears even when
                                // inflateView fills nothing.
                                mRlGroup.setVisibility(View.VISIBLE);
                                mGroup = response.body();
                                LogUtils.i(TAG, "搜索群组 获取到的数据 " + mGroup);
                                inflateView(mGroup);
                            } else if (response.code() == 404) {
                                // A 404 means no group matched. The card from any previous
                                // search is hidden.
                                mRlGroup.setVisibility(View.GONE);
                                mGroup = null;
                                HintDialog.showDialog(JoinGroupActivity.this, R.string.toast_search_no_group, true);
                            } else {
                                // Other error codes are logged and reported to the user.
                                // onFailure behaves the same way.
                                mRlGroup.setVisibility(View.GONE);
                                mGroup = null;
                                HintDialog.showDialog(JoinGroupActivity.this, "搜索失败，请重试", true);
                                try {
                                    // The error body is read once as a string, only for the log.
                                    // An IOException while reading it is just printed.
                                    LogUtils.i(TAG, "搜索群组失败 code = " + response.code() + response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Group> call, Throwable t) {
                            LogUtils.i(TAG, "搜索群组失败 onFailure" + t.toString());
                            mRlGroup.setVisibility(View.GONE);
                            mGroup = null;
                            HintDialog.showDialog(JoinGroupActivity.this, "搜索失败，请重试", true);
                        }
                    });
                } else {
                    HintDialog.showDialog(JoinGroupActivity.this, "不支持这种格式的字符～", true);
                }
            } else {
                HintDialog.showDialog(JoinGroupActivity.this, "请输入2～12个字符～", true);
            }
        }
    }

    /**
     * Every field is filled only when the group has a book. Otherwise the views keep their
     * previous contents.
     */
    private void inflateView(Group group) {
        if (group.getBook() != null) {
            String img = group.getBook().getCover();
            Glide.with(this).load(img).centerCrop().placeholder(R.drawable.img_temp).into(mIvItemImg);
            mTvItemName.setText(group.getName());
            // For a count of 5 this shows 已参与：5人.
            mTvItemJoinNum.setText("已参与：" + group.getCount() + "人");
            User creator = mGroup.getCreator();
            mTvItemCreator.setText("发起人: " + Utils.getUserName(creator));
            // Classic books show a start and end date. Other books show the creation date, and the
            // end field is still set from this group (blank when it has no end time).
            if (group.getBook().getBookType().equals(BookType.CLASSIC)) {
                mTvItemStart.setText("开始：" + DateUtils.getDateStr(group.getStartTime(), "yyyy.MM.dd"));
                mTvItemEnd.setText("结束：" + DateUtils.getDateStr(group.getEndTime(), "yyyy.MM.dd"));
            } else {
                mTvItemStart.setText("时间: " + DateUtils.getDateStr(group.getCreated(), "yyyy.MM.dd"));
                mTvItemEnd.setText(group.getEndTime() == null ? ""
                        : "结束：" + DateUtils.getDateStr(group.getEndTime(), "yyyy.MM.dd"));
            }
            // Status 1 relabels the button to enter the group, and the click handler opens the
            // group instead of joining it. Other statuses restore the original join label.
            if (mGroup.getStatus() == 1) {
                mBtnItemJoin.setText("进入群组");
            } else {
                mBtnItemJoin.setText(mJoinLabel);
            }
            // Type 0 hides the status and end date. Any other type shows them and derives the
            // status from the group's times.
            if (group.getType() == 0) {//非阅读课群组
                mTvItemStatus.setVisibility(View.GONE);
                mTvItemEnd.setVisibility(View.GONE);
            } else {//阅读课群组
                mTvItemStatus.setVisibility(View.VISIBLE);
                mTvItemEnd.setVisibility(View.VISIBLE);
                groupStatus(mTvItemStatus, group);
            }
        }
    }

    /**
     * The group counts as running between its start (or no start time) and its end time (epoch
     * milliseconds). A group whose start is still ahead is labelled as not started.
     */
    private void groupStatus(TextView textView, Group group) {
        // Example: a null start with an end one hour from now gives 进行中. A start tomorrow gives
        // 未开始 whatever the end is. An end already past gives 已结束.
        if (group.getStartTime() != null && group.getStartTime() > System.currentTimeMillis()) {
            textView.setText("未开始");
        } else if (group.getEndTime() > System.currentTimeMillis()) {
            textView.setText("进行中");
        } else {
            textView.setText("已结束");
        }
    }

    /**
     * Posts a membership with the group id and password. Success shows a toast, posts
     * JoinedSuccessEvent and closes the screen. A 404 shows a not-found hint. Other codes are only
     * logged, with no message to the user, and a failed call shows a retry hint.
     */
    private void joinGroup(String groupId, String pwd) {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, JoinGroupActivity.this);
        groupApi.postMembers(groupId, pwd).enqueue(new Callback<GroupMember>() {
            @Override
            public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                if (response.isSuccessful()) {
                    LogUtils.i(TAG, "加入群组成功 " + response.body());
                    Toast.makeText(JoinGroupActivity.this, R.string.toast_join_group_success, Toast.LENGTH_SHORT).show();
                    // Posted just before finish, so subscribers hear of the new membership as this
                    // screen closes.
                    EventBus.getDefault().post(new JoinedSuccessEvent());
                    finish();
                } else if (response.code() == 404) {
                    HintDialog.showDialog(JoinGroupActivity.this, R.string.toast_no_group_info, true);
                    LogUtils.i(TAG, "加入群组失败 code=404 未找到对应的群组信息");
                } else {
                    try {
                        LogUtils.i(TAG, "加入群组失败 code=" + response.code() + " " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupMember> call, Throwable t) {
                LogUtils.i(TAG, "加入群组失败 onFailure " + t.toString());
                HintDialog.showDialog(JoinGroupActivity.this, R.string.toast_join_group_failure_retry, true);
            }
        });
    }

    @OnClick({R.id.tv_search, R.id.btn_join})
    public void onViewClicked(View view) {
        // Both the search label and the join button route here. The search label repeats the
        // keyboard search action.
        switch (view.getId()) {
            case R.id.tv_search:
                search();
                break;
            case R.id.btn_join:
                // Status 1 opens the group screen with its id, the visitor flag and the value 2,
                // instead of joining.
                if (mGroup.getStatus() == 1) {
                    GroupInfo2Activity.start(JoinGroupActivity.this, mGroup.getId(), isVisitor, 2);
                } else {
                    // The keyword still in the input box is sent as the join password.
                    String pwd = mEtInput.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtil.getInstance().showToast("请输入关键字");
                    } else {
                        joinGroup(mGroup.getId(), pwd);
                    }
                }
                break;
        }
    }
}
