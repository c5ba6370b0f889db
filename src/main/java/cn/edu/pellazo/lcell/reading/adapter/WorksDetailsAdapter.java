/*
 * Displays a list of comments in a RecyclerView, each as one TextView line whose user names are
 * clickable. onBindViewHolder builds a styled string for each comment and attaches
 * ReplyClickableSpan instances that carry the row position and the comment id. A click on a name
 * reaches the ReplyCommentListener set through setOnReplyCommentListener, which learns whether the
 * author or the replied-to user was tapped. The adapter stores the caller's list by reference.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.List;

public class WorksDetailsAdapter extends RecyclerView.Adapter<WorksDetailsAdapter.MyViewHolder>{
    private Context context;
    private List<CommentCustom> data;
    private ReplyCommentListener listener;

    public WorksDetailsAdapter(Context context, List<CommentCustom> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 刷新成员数据
     * @param data
     */
    public void refresh(List<CommentCustom> data) {
        // Replaces the list reference, so later loadMore calls append into this new caller's list.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 追加成员数据
     * @param data
     */
    public void loadMore(List<CommentCustom> data) {
        // The current list must be non-null and must allow addAll, and the appended items change
        // the list the caller passed in.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_work_details_comment,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (data != null){
            CommentCustom comment = data.get(position);
            //设置内容
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String commentName = Utils.getUserName(comment.getUser());
            // Plain comment: the text is name, colon, content, and the span covers the name plus
            // the colon. For example, the name "Li" gives "Li:..." with the span on 0 to 3.
            if(comment.getTo() == null){//没有给谁回复
                builder.append(commentName);
                builder.append(":");
                builder.append(comment.getComment().getContent());
                builder.setSpan(new ReplyClickableSpan("user", position, comment.getComment().getId()), 0,/*点击的起始位置*/
                        commentName.length() + 1/*点击的最终位置*/, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#59D2D7")), 0,
                        commentName.length() + 1/*点击的最终位置*/, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else {//回复某人
                // Reply: the text is name + " 回复" + toName + ":" + content. With name "Li" and
                // toName "Wang" it starts "Li 回复Wang:". The first span covers 0 to 2 ("Li"), and
                // the second starts after the three characters of " 回复" at 5 and ends at 10, so it
                // takes in "Wang:".
                String toName = Utils.getUserName(comment.getTo());
                builder.append(commentName);
                builder.append(" 回复");
                builder.append(toName);
                builder.append(":");
                builder.append(comment.getComment().getContent());
                //第一个点击位置
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#59D2D7")), 0, commentName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ReplyClickableSpan("user", position, comment.getComment().getId()),
                        0, commentName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
                //第二个点击位置
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#59D2D7")), (commentName.length() + 3),
                        (commentName.length() + toName.length() + 4), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ReplyClickableSpan("toUser", position, comment.getComment().getId()),
                        (commentName.length() + 3), (commentName.length() + toName.length() + 4),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod lets the TextView dispatch touches to the ClickableSpans; without
            // it the names are coloured but do not respond to clicks.
            holder.tvComment.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvComment.setText(builder);
        }
    }

    @Override
    public int getItemCount() {
        if (data == null){
            return 0;
        }
        return data.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_details_comment_tv)
        TextView tvComment;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Each span remembers which name it covers, the row position at bind time and the id of the
     * comment being answered, so a click needs no lookup in data.
     */
    private class ReplyClickableSpan extends ClickableSpan{
        //位置
        private int position;
        //点击第一个还是第二个
        private String userOrToUser;
        //进行回复的评论Id
        private String id;

        public ReplyClickableSpan(String userOrToUser , int position, String id) {
            this.userOrToUser = userOrToUser;
            this.position = position;
            this.id = id;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Gives the link text the same colour as the ForegroundColorSpan and removes the
            // default underline.
            ds.setColor(Color.parseColor("#59D2D7"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Clicks are ignored until a listener is set; the tag "user" goes to userReply and any
            // other tag goes to toUserReply.
            if (listener == null){
                return;
            }
            if (userOrToUser.equals("user")){
                listener.userReply(position, id);
            }else {
                listener.toUserReply(position, id);
            }
        }
    }
    public void setOnReplyCommentListener(ReplyCommentListener listener){
        this.listener = listener;
    }
    /**
     * Receives the row position and comment id from a tapped name; userReply is for the comment's
     * author and toUserReply for the user being replied to.
     */
    public interface ReplyCommentListener{
        void userReply(int position, String commentId);
        void toUserReply(int position, String commentId);
    }
}
