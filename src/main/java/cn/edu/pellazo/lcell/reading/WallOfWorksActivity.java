/*
 * Shows a swipe-refreshable list of submitted works and lets the user post a comment on a work or
 * a reply to an existing comment. onCreate wires the views, the API service and the adapter, then
 * loads the list. Item clicks from the adapter and CommentEntity events from EventBus both toggle
 * the bottom comment bar and record the target work, the reply flag and the comment id in shared
 * fields. Pressing send reads those fields to choose between posting a top-level comment and
 * posting a reply. A touch outside the input box or the comment bar closes the keyboard and the
 * bar, which also clears the target work.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.QuestionAnswerAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.CommentEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallOfWorksActivity extends CompactActivity implements View.OnClickListener{

    private RelativeLayout mBackRl;
    private ReadingActivityApi mService;
    private List<ReplyActivity> mReplyList;
    private ListView mListView;
    private TextView mHintTv;
    private QuestionAnswerAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout mCommentRl;
    private EditText mCommentEt;
    private TextView mSendTv;
    /**
     * Work the pending comment targets; set when the comment bar opens, cleared to null when it
     * closes, and read by the send handler for the request's id.
     */
    private ReplyActivity mReply;
    /**
     * Chooses the endpoint on send: false posts a top-level comment on mReply, true posts a reply
     * under mCommentId.
     */
    private boolean mIsReplyComment;
    /**
     * Id of the comment being answered, sent together with mReply's id when mIsReplyComment is
     * true.
     */
    private String mCommentId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_of_works);
        // Registered here and unregistered in onDestroy, so onCommentEvent receives events only
        // between these two calls.
        EventBus.getDefault().register(this);
        mBackRl = (RelativeLayout) findViewById(R.id.rl_back);
        mCommentRl = (LinearLayout) findViewById(R.id.ll_comment);
        mCommentEt = (EditText) findViewById(R.id.et_content);
        mListView = (ListView) findViewById(R.id.lv_wall_title);
        mSendTv = (TextView) findViewById(R.id.tv_comment);
        mHintTv = (TextView) findViewById(R.id.tv_hint);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        mReplyList = new ArrayList<>();
        // mReplyList is handed to the adapter here and later filled in place by refreshData, which
        // then calls notifyDataSetChanged so the list redraws.
        mAdapter = new QuestionAnswerAdapter(this, getApplicationContext(), mReplyList, "all");
        mListView.setAdapter(mAdapter);
        // Shows the spinner for the first load; each callback in refreshData turns it off again on
        // success, error response or failure.
        mRefreshLayout.setRefreshing(true);

        refreshData();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mBackRl.setOnClickListener(this);
        mSendTv.setOnClickListener(this);
        mAdapter.setCommentClickListener(new QuestionAnswerAdapter.CommentClickListener() {
            @Override
            public void onItemClick(View view, ReplyActivity entity, String commentId) {
                // Toggles the bar: a click while it is hidden opens it for this work and shows the
                // keyboard, a click while it is open closes it and clears mReply, so two clicks in
                // a row leave no target.
                if (mCommentRl.getVisibility() == View.GONE) {
                    mCommentRl.setVisibility(View.VISIBLE);
                    mReply = entity;
                    mCommentEt.requestFocus();
                    showInputWindow(mCommentEt);
                } else {
                    mCommentRl.setVisibility(View.GONE);
                    mReply = null;
                    hideInputWindow();
                }
                // Set on both branches, so any adapter click marks the next send as a reply to
                // commentId, even when that click closed the bar.
                mIsReplyComment = true;
                mCommentId = commentId;
            }

            @Override
            public void onItemLongClick(View view, ReplyActivity entity, String commentId) {
                ToastUtil.getInstance().showToast("长按点击！！！");
            }
        });
    }

    @Subscribe
    public void onCommentEvent(CommentEntity entity) {
        if (entity != null) {
            if (mCommentRl.getVisibility() == View.GONE) {
                mCommentRl.setVisibility(View.VISIBLE);
                mReply = entity.getActivity();
                mCommentEt.requestFocus();
                showInputWindow(mCommentEt);
            } else {
                mCommentRl.setVisibility(View.GONE);
                mReply = null;
                hideInputWindow();
            }
            mIsReplyComment = entity.isReplyComment();
            mCommentId = entity.getCommentId();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                hideInputWindow();
                finish();
                break;
            case R.id.tv_comment:
                final Comment comment = new Comment();
                // trim() turns whitespace-only input into an empty string, which the check below
                // rejects with a toast before any request is built.
                String content = mCommentEt.getText().toString().trim();
                if (content == null || content.equals("")) {
                    ToastUtil.getInstance().showToast("请填写评论内容");
                    return;
                }
                comment.setAnonymous(false);
                comment.setModule(getString(R.string.label_module));
                comment.setContent(content);
                // The keyboard is hidden before the request is sent, but the bar itself closes
                // only on a successful response, so after a failure the typed text stays for
                // another try.
                hideInputWindow();
                // Both branches read mReply.getId(), which relies on the bar having been opened by
                // an item click or comment event that set mReply.
                if (!mIsReplyComment) {
                    mService.postComments(mReply.getId(), comment).enqueue(new Callback<Comment>() {
                        @Override
                        public void onResponse(Call<Comment> call, Response<Comment> response) {
                            if (response.isSuccessful()) {
                                // On success the input is emptied and the bar hidden;
                                // notifyDataSetChanged only redraws the current items and does not
                                // reload them from the server.
                                mCommentEt.setText(null);
                                mCommentRl.setVisibility(View.GONE);
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Comment> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // A reply needs both the work id and the id of the comment it answers, taken
                    // from the click or event that opened the bar.
                    mService.postReplyComments(mReply.getId(), mCommentId, comment).enqueue(new Callback<Comment>() {
                        @Override
                        public void onResponse(Call<Comment> call, Response<Comment> response) {
                            if (response.isSuccessful()) {
                                mCommentEt.setText(null);
                                mCommentRl.setVisibility(View.GONE);
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Comment> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus stops delivering CommentEntity events to this activity, then the adapter is
        // asked to release its player.
        EventBus.getDefault().unregister(this);
        mAdapter.releasePlayer();
    }

    //隐藏软键盘
    private void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the comment box's window token, so it works regardless of which view currently has
        // focus.
        imm.hideSoftInputFromWindow(mCommentEt.getWindowToken(), 0);
    }

    //显示软键盘
    private void showInputWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state instead of targeting editText, and both callers
        // use it only on the branch that just opened the comment bar.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Clears the list and redraws it before the request, so the list is empty while loading. It
     * asks for page 1 with 400 items and the "all" filter and never requests further pages; on
     * success every returned item is appended.
     */
    private void refreshData() {
        mReplyList.clear();
        mAdapter.notifyDataSetChanged();
        mService.getWallOfWorksList(1, 400, "all").enqueue(new Callback<PageImpl<ReplyActivity>>() {
            @Override
            public void onResponse(Call<PageImpl<ReplyActivity>> call, Response<PageImpl<ReplyActivity>> response) {
                if (response.isSuccessful()) {
                    List<ReplyActivity> replyList = response.body().getContent();
                    for (ReplyActivity reply : response.body().getContent()) {
                        mReplyList.add(reply);
                    }
                    // With zero items the ListView is hidden and the hint text is shown in its
                    // place.
                    if (mReplyList.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        mHintTv.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mHintTv.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Every outcome stops the refresh spinner, whether the load was started from
                    // onCreate or by a swipe.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                } else {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_load_data_fail), Toast.LENGTH_SHORT).show();
                }
           }

            @Override
            public void onFailure(Call<PageImpl<ReplyActivity>> call, Throwable t) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(getApplicationContext(), getString(R.string.toast_load_data_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //按下位置不在输入框或评论框内时隐藏软键盘
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && isShouldHideSoftInput(getWindow().getDecorView(), event.getX(), event.getY())) {
            hideSoftInput();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns early when nothing has focus, the focused view has no window token or the input
     * method is inactive; only when it gets past these checks does it hide the keyboard, close the
     * comment bar and clear mReply.
     */
    public void hideSoftInput() {
        View v = getCurrentFocus();
        if (v == null) {
            return;
        }
        IBinder token = v.getWindowToken();
        if (token == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!im.isActive()) {
            return;
        }
        im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        mCommentRl.setVisibility(View.GONE);
        mReply = null;
    }

    /**
     * 获取是否隐藏软键盘标志
     */
    public boolean isShouldHideSoftInput(View v, float x, float y) {
        // Returns false when the point lies inside the comment bar or an edit text, true
        // otherwise. A point outside v gives true; a ViewGroup other than ll_comment returns false
        // as soon as any child does and true once every child does; a leaf returns false only for
        // edit texts. For example, a tap on the send text inside ll_comment stops at that group
        // with false, so the keyboard stays.
        if (isDownView(v, x, y)) {
            if (v instanceof ViewGroup) {    //如果该View是父控件
                ViewGroup vg = (ViewGroup) v;
                if (vg.getId() == R.id.ll_comment) {  //如果是评论框时，不做处理
                    return false;
                } else {  //如果不是评论框
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        boolean isShouldHide = isShouldHideSoftInput(vg.getChildAt(i), x, y);
                        if (!isShouldHide) {
                            return false;
                        }
                    }
                }
            } else {
                return !(v instanceof EditText) && !(v instanceof AppCompatEditText);
            }
        }
        return true;
    }

    public boolean isDownView(View view, float x, float y) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int left = locations[0];
        int top = locations[1];
        // Bounds are exclusive on all four edges: for a view at left 100 with width 50, x values
        // of 100 and 150 fall outside and 149 falls inside.
        return x > left && x < left + view.getWidth() && y > top && y < top + view.getHeight();
    }
}
