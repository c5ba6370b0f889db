/*
 * Base of the fragments whose list rows can be commented on (CommentBaseAdapter calls showEdit
 * through CommentInterface). The subclass hands in its comment bar (initCommentView): an EditText
 * et_comment and a send button tv_comment. showEdit opens the bar for a row, or closes it when it is
 * open; send posts the text as a comment on the row's object, or as a reply to the tapped comment,
 * then posts WorkofWallCommentEvent so the row reloads its comments.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gallelio.api.ServiceGenerator;

import org.greenrobot.eventbus.EventBus;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.event.WorkofWallCommentEvent;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.KeyboardUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseCommentFragment extends BaseFragment implements CommentInterface {

    protected Context mContext;

    private LinearLayout mCommentBar;
    private EditText mCommentEt;
    /** Object (row) the comment goes to. */
    private String mItemId;
    /** Comment being answered, or null for a new comment. */
    private CommentCustom mReplyTo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    protected void initCommentView(LinearLayout commentView) {
        mCommentBar = commentView;
        mCommentEt = (EditText) commentView.findViewById(R.id.et_comment);
        commentView.findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        commentView.setVisibility(View.GONE);
    }

    @Override
    public void showEdit(CommentCustom comment, int position, String itemId, boolean isMyComment) {
        if (mCommentBar == null) {
            return;
        }
        if (mCommentBar.getVisibility() == View.VISIBLE && TextUtils.equals(itemId, mItemId) && comment == mReplyTo) {
            hideEdit();
            return;
        }
        mItemId = itemId;
        mReplyTo = comment;
        mCommentEt.setHint(comment != null ? getString(R.string.label_reply) + Utils.getUserName(comment.getUser()) : "");
        mCommentBar.setVisibility(View.VISIBLE);
        KeyboardUtils.openKeybord(mCommentEt, mContext);
    }

    private void hideEdit() {
        KeyboardUtils.closeKeybord(mCommentEt, mContext);
        mCommentBar.setVisibility(View.GONE);
        mItemId = null;
        mReplyTo = null;
    }

    private void sendComment() {
        String content = mCommentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showToast("请填写评论内容");
            return;
        }
        final String itemId = mItemId;
        Comment comment = new Comment();
        comment.setAnonymous(false);
        comment.setModule(getString(R.string.label_module));
        comment.setContent(content);
        ReadingActivityApi api = ServiceGenerator.createService(ReadingActivityApi.class, mContext);
        Call<Comment> call = mReplyTo == null || mReplyTo.getComment() == null
                ? api.postComments(itemId, comment)
                : api.postReplyComments(itemId, mReplyTo.getComment().getId(), comment);
        call.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    mCommentEt.setText(null);
                    hideEdit();
                    ToastUtil.getInstance().showToast(getString(R.string.toast_comment_success));
                    EventBus.getDefault().post(new WorkofWallCommentEvent(itemId));
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_comment_fail));
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                if (isAdded()) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_comment_fail));
                }
            }
        });
    }
}
