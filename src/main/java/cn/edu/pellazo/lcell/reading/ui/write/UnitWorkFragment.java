/*
 * Shows one member's work for a reading activity and lets the user comment on it or reply to a
 * comment. The factory packs an activity id, a member id and two flags into the arguments.
 * onCreateView reads them back, binds the views and registers on EventBus. It then wires the list
 * adapter and fetches the work, which becomes the list's row while the work's activity fills the
 * title and content views. Row taps open a details screen, long presses offer a delete popup, and
 * the send button posts a comment or a reply according to state left by the adapter's comment
 * callback. onDestroyView undoes the binding, the EventBus registration and the loading dialog.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.FullScreenWriteActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.WallOfWorkUnitDetailsActivity;
import cn.edu.pellazo.lcell.reading.adapter.activeAdapter.WriterAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.CommentEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.api.ServiceGenerator;
import com.gallelio.view.MyListview;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnitWorkFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_write_title)
    TextView tvWriteTitle;
    @BindView(R.id.tv_write_content)
    TextView tvWriteContent;
    @BindView(R.id.list_view)
    MyListview listView;

    @BindView(R.id.rl_comment)
    RelativeLayout mCommentRl;
    @BindView(R.id.btn_send)
    Button mSendBtn;
    @BindView(R.id.et_content)
    EditText mCommentContent;

    private WriterAdapter mAnswerAdapter;
    /**
     * Backing list handed to the adapter as the same instance, so changes made here show after
     * notifyDataSetChanged; getWorkData clears it and adds the fetched work, leaving that one
     * entry after a successful load.
     */
    private List<ReplyActivity> mReplyList = new ArrayList<>();
    private Context context;
    /**
     * Start as empty strings and stay so when no arguments were given; getWorkData sends no
     * request while either is empty or null.
     */
    private String actId = "", memberId = "";

    /**
     * Set to true only by the adapter's comment callback; the send handler uses it to choose
     * postReplyComments over postComments.
     */
    private boolean mIsReplyComment;

    /**
     * The work the send handler posts against; set when a comment tap opens the comment bar and
     * cleared when the next tap closes it.
     */
    private ReplyActivity mReply;
    /**
     * Comment id from the adapter callback, sent as the comment being replied to by
     * postReplyComments.
     */
    private String mCommentId;
    private LoadingDialog loadingDialog;
    private boolean isShowAnalysisButton;
    private boolean isVisitor;

    /**
     * The argument keys written here must match the ones onCreateView reads, or the fields keep
     * their defaults.
     */
    public static UnitWorkFragment getInstance(String actId, String memberId, boolean isShowAnalysisButton, boolean isVisitor) {
        UnitWorkFragment fragment = new UnitWorkFragment();
        Bundle args = new Bundle();
        args.putString("unit_write_act_id", actId);
        args.putString("unit_write_member_id", memberId);
        args.putBoolean("unit_analysis_button_show", isShowAnalysisButton);
        args.putBoolean("isVisitor", isVisitor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building services, inflating the popup, toasts and the loading dialog.
        this.context = context;
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_work, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView; onCommentEvent is the subscriber this
        // registration delivers to.
        EventBus.getDefault().register(this);
        // Any exception while reading arguments is only printed, leaving the fields at their
        // defaults, so getWorkData then skips the request.
        try {
            if (getArguments() != null) {
                actId = getArguments().getString("unit_write_act_id");
                memberId = getArguments().getString("unit_write_member_id");
                isShowAnalysisButton = getArguments().getBoolean("unit_analysis_button_show");
                isVisitor = getArguments().getBoolean("isVisitor");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // initView runs first so mAnswerAdapter exists before the work request's response callback
        // uses it.
        initView();
        getWorkData();
        return view;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        mSendBtn.setOnClickListener(onClickListener);
        mAnswerAdapter = new WriterAdapter(context, mReplyList, "unit", isVisitor);
        mAnswerAdapter.setCommentClickListener(new WriterAdapter.CommentClickListener() {
            @Override
            public void onItemClick(View v, ReplyActivity replyEntity, String commentId) {
                // Each comment tap toggles the comment bar: the first shows it and remembers the
                // work, the next hides it and forgets it; both record commentId and switch sending
                // to reply mode.
                if (mCommentRl.getVisibility() == View.GONE) {
                    mCommentRl.setVisibility(View.VISIBLE);
                    mReply = replyEntity;
                } else {
                    mCommentRl.setVisibility(View.GONE);
                    mReply = null;
                }

                mIsReplyComment = true;
                mCommentId = commentId;
            }

            @Override
            public void onItemLongClick(View v, ReplyActivity replyEntity, String commentId) {
                showPopuWindow(v, replyEntity, commentId);
            }

            @Override
            public void onItemDoubleClick(View v, ReplyActivity replyEntity) {
                FullScreenWriteActivity.start(getContext(), replyEntity.getContent());
            }
        });

        listView.setAdapter(mAnswerAdapter);
        listView.setNestedScrollingEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mReplyList directly, so the list and the adapter's data
                // must stay in step.
                WallOfWorkUnitDetailsActivity.startActivity(getActivity(), mReplyList.get(position).getId(), mReplyList.get(position), isVisitor);
            }
        });
    }

    /**
     * Shows a delete option above the long-pressed view, centred on it horizontally; tapping it
     * sends deleteComment for the work's id and commentId.
     */
    public void showPopuWindow(View v, ReplyActivity replyEntity, String commentId) {
        final View popupView = LayoutInflater.from(context).inflate(R.layout.pop_delete, null);
        LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.ll_delete);
        //创建PopupWindow实例
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.update();
        //获取xoff
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);//需要先测量PopupWindow还未绘制的视图高度
        int h = popupWindow.getContentView().getMeasuredHeight();//获取测量后的高度
        int w = popupWindow.getContentView().getMeasuredWidth();
        // showAsDropDown anchors at the view's bottom-left corner. Example: view 300 wide and 120
        // high, popup 100 wide and 80 high, gives xoff = 150 - 50 = 100, centring it, and yoff =
        // -(80 + 120) = -200, placing the popup just above the view.
        int xoff = (v.getWidth() / 2) - (w / 2);
        int yoff = (0) - (h + v.getHeight());
        popupWindow.showAsDropDown(v, xoff, yoff);//参照某个控件上下左右展示
        //删除
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceGenerator.createService(ReadingActivityApi.class, context).deleteComment(replyEntity.getId(), commentId)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    ToastUtil.getInstance().showToast("删除成功！");
                                    mAnswerAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.getInstance().showToast("删除失败！");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                ToastUtil.getInstance().showToast("删除失败！");
                            }
                        });
                // Runs right after the request is queued, so the popup closes before the result
                // toast appears.
                popupWindow.dismiss();
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_send) {
                // Trimming first means whitespace-only input is rejected with the "please fill in
                // content" toast.
                String content = mCommentContent.getText().toString().trim();
                if (content == null || content.equals("")) {
                    ToastUtil.getInstance().showToast("请填写内容");
                    return;
                }

                Comment comment = new Comment();
                comment.setAnonymous(false);
                comment.setModule(getString(R.string.label_module));
                comment.setContent(content);

                // The keyboard is hidden before the request, whatever its result.
                hideInputWindow();

                // Not in reply mode: a top-level comment on mReply. In reply mode, the other
                // branch replies to mCommentId under mReply. Both read mReply's id.
                if (!mIsReplyComment) {
                    ServiceGenerator.createService(ReadingActivityApi.class, context)
                            .postComments(mReply.getId(), comment)
                            .enqueue(new Callback<Comment>() {
                                @Override
                                public void onResponse(Call<Comment> call, Response<Comment> response) {
                                    // The response may arrive after the fragment is detached or
                                    // its view destroyed; unbind has then nulled the bound views
                                    // this block touches, so it returns early.
                                    if (!isAdded() || getView() == null) {
                                        return;
                                    }
                                    if (response.isSuccessful()) {
                                        // On success the input is cleared and the comment bar
                                        // hidden.
                                        mCommentContent.setText(null);
                                        mCommentRl.setVisibility(View.GONE);
                                        mAnswerAdapter.notifyDataSetChanged();
                                        Toast.makeText(context, getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Comment> call, Throwable t) {
                                    // Only isAdded is checked here, because getString needs an
                                    // attached fragment while no bound view is touched.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    Toast.makeText(context, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    // Mirrors the comment branch except that mCommentId is sent as the comment
                    // being replied to.
                    ServiceGenerator.createService(ReadingActivityApi.class, context)
                            .postReplyComments(mReply.getId(), mCommentId, comment)
                            .enqueue(new Callback<Comment>() {
                                @Override
                                public void onResponse(Call<Comment> call, Response<Comment> response) {
                                    if (!isAdded() || getView() == null) {
                                        return;
                                    }
                                    if (response.isSuccessful()) {
                                        mCommentContent.setText(null);
                                        mCommentRl.setVisibility(View.GONE);
                                        mAnswerAdapter.notifyDataSetChanged();
                                        Toast.makeText(context, getString(R.string.toast_comment_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Comment> call, Throwable t) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    Toast.makeText(context, getString(R.string.toast_comment_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        }
    };

    private void hideInputWindow() {
        // Uses the edit text's window token with flags 0 to close the soft keyboard.
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(mCommentContent.getWindowToken(), 0);    //强制隐藏
    }

    //获取作品详情
    private void getWorkData() {
        // Without both ids no loading dialog is shown and nothing is requested.
        if (TextUtils.isEmpty(actId) || TextUtils.isEmpty(memberId)) {
            return;
        }
        showLoadingDialog();
        ServiceGenerator.createService(GroupApi.class, context).
                getMemberWorks(actId, memberId).
                enqueue(new Callback<ReplyActivity>() {
                    @Override
                    public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                        // Dismissed before the isAdded check so the dialog does not stay up when
                        // the fragment has gone; false keeps the instance for reuse.
                        dismissLoadingDialog(false);
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            // Replaces the list contents with the single fetched work, then
                            // resizes the adapter's four state arrays to the list size, here 1,
                            // with every slot false.
                            mReplyList.clear();
                            mAnswerAdapter.notifyDataSetChanged();
                            mReplyList.add(response.body());
                            mAnswerAdapter.choiceState = new boolean[mReplyList.size()];
                            mAnswerAdapter.fourState = new boolean[mReplyList.size()];
                            mAnswerAdapter.twoState = new boolean[mReplyList.size()];
                            mAnswerAdapter.overState = new boolean[mReplyList.size()];
                            for (int i = 0; i < mReplyList.size(); i++) {
                                mAnswerAdapter.choiceState[i] = false;
                                mAnswerAdapter.fourState[i] = false;
                                mAnswerAdapter.twoState[i] = false;
                                mAnswerAdapter.overState[i] = false;
                            }
                            mAnswerAdapter.notifyDataSetChanged();
                            // The header changes only when the work carries an activity; an empty
                            // or null title or content shows as an empty string.
                            if (response.body().getActivity() != null) {
                                Activity activity = response.body().getActivity();
                                tvWriteTitle.setText(!TextUtils.isEmpty(activity.getTitle())?activity.getTitle():"");
                                tvWriteContent.setText(!TextUtils.isEmpty(activity.getContent())?activity.getContent():"");
                            }

                        } else {
                            ToastUtil.getInstance().showToast("获取作品详情失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<ReplyActivity> call, Throwable t) {
                        dismissLoadingDialog(false);
                        ToastUtil.getInstance().showToast("获取作品详情失败，请重试");
                    }
                });

    }

    @Subscribe
    public void onCommentEvent(CommentEntity event) {
        WallOfWorkUnitDetailsActivity.startActivity(getActivity(), event.getActivity().getId(), event.getActivity(), isVisitor);
    }

    /**
     * Created lazily once and reused; shown only when not already showing, so repeated calls do
     * not stack dialogs.
     */
    public void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog.Builder(context).create("Loading");
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Passing true also drops the reference, so the next showLoadingDialog builds a fresh dialog.
     */
    public void dismissLoadingDialog(boolean isDestroyed) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();

            if (isDestroyed)
                loadingDialog = null;
        }
    }

    /**
     * Teardown mirrors onCreateView: unbind nulls the bound views, unregister stops events, and
     * the dialog is dismissed and released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog(true);
    }
}
