/*
 * Abstract list adapter for items that carry a like button and a comment thread. A subclass fills
 * mList through addAll, fills the per-position arrays itemIsThumbUp and itemThumbUpNum, and calls
 * inflateData from its own row binding. inflateData paints the like state, starts an async fetch
 * of the item's comments and wires the click listeners. The fetch flattens comments and their
 * replies via customComment and draws one TextView per entry via inflateComment. Like taps update
 * the arrays and the label at once and send thumbUp or thumbDown requests, while comment taps go
 * back to the host through CommentInterface.showEdit.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleMovementMethod;
import cn.edu.pellazo.lcell.reading.widget.NoLineClickableSpan;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于封装通用的评论列表的适配器
 *
 */
public abstract class CommentBaseAdapter<T> extends BaseAdapter {

    protected static final String TAG = "CommentBaseAdapter";

    protected Context mContext;
    /**
     * Backing data for getCount and getItem; clear empties it and refreshes the list, while adding
     * is left to the subclass's addAll.
     */
    protected List<T> mList = new ArrayList<T>();
    protected LayoutInflater mInflater;
    protected CommentInterface mCommentInterface;
    /**
     * Flattened comment list from the most recent comment response; every row's fetch overwrites
     * it, so it holds only whichever item answered last.
     */
    protected List<CommentCustom> mComments;
    protected boolean isShow = false;

    /**
     * Like counts indexed by adapter position, read and changed in place by inflateData and the
     * like click; it must be allocated with at least getCount() entries before any row is bound.
     */
    protected int[] itemThumbUpNum;

    /**
     * Per-position liked flags, with the same indexing and sizing rule as itemThumbUpNum; the like
     * click toggles the entry here, so the state outlives view recycling.
     */
    protected boolean[] itemIsThumbUp;

    public CommentBaseAdapter(Context context, CommentInterface commentInterface) {
        mContext = context;
        mCommentInterface = commentInterface;
        mInflater = LayoutInflater.from(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public abstract void addAll(List<T> list);

    public int getCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the three views of a row's like and comment bar, looked up once per inflated row so
     * later binds can reuse them.
     */
    public static class CommentHolder {

        public TextView mLikeTv;

        public TextView mCommentTv;
        public LinearLayout mCommentDetail;

        public CommentHolder(View view) {
            initCommentView(view);
        }

        public void initCommentView(View view) {
            mLikeTv = (TextView) view.findViewById(R.id.tv_item_works_wall_like);
            mCommentTv = (TextView) view.findViewById(R.id.tv_item_works_wall_comments);
            mCommentDetail = (LinearLayout) view.findViewById(R.id.ll_item_works_wall_comments_detail);
        }

    }

    /**
     * 处理评论点赞按钮的UI和逻辑
     */
    protected void inflateData(final CommentBaseAdapter.CommentHolder holder, final String itemId, T t,
                               final int position) {
        //初始状态
        isThumbUp(holder, itemIsThumbUp[position]);
        //显示赞数
        holder.mLikeTv.setText("(" + itemThumbUpNum[position] + ")");
        //设置 UI 文字上下左右的距离
        holder.mCommentTv.setCompoundDrawablePadding(15);
        // The icon and count shown above come straight from the per-position arrays, so they
        // reflect any earlier toggle of this row rather than server data.
        holder.mLikeTv.setCompoundDrawablePadding(15);
        //查询评论内容
        comment(holder, itemId, position);
        // Re-registers both click listeners on every bind, replacing the old ones, so a recycled
        // holder acts on the position and itemId it is now showing.
        holderClick(holder, itemId, position);
    }

    /**
     * Adapter 点赞和点击评论的点击事件
     */
    protected void holderClick(final CommentBaseAdapter.CommentHolder holder, final String itemId, final int position) {
        //点击点赞按钮
        holder.mLikeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更改状态
                itemIsThumbUp[position] = !itemIsThumbUp[position];
                // The icon flips immediately, before any request is sent.
                isThumbUp(holder, itemIsThumbUp[position]);
                // Example: an unliked row showing (4) becomes liked, thumbUp is sent and the label
                // reads (5); a second tap sets it back to (4) and sends thumbDown. The counter is
                // only ever changed here, never from a server response.
                if (itemIsThumbUp[position]) {
                    //发送点赞请求
                    thumbUp(holder, itemId);
                    //赞数加一
                    itemThumbUpNum[position] = itemThumbUpNum[position] + 1;
                    //显示改变后的数字
                    holder.mLikeTv.setText("(" + itemThumbUpNum[position] + ")");

                } else {
                    //赞数减一
                    itemThumbUpNum[position] = itemThumbUpNum[position] - 1;
                    //显示改变后的数字
                    holder.mLikeTv.setText("(" + itemThumbUpNum[position] + ")");
                    thumbDown(holder, itemId);
                }
            }
        });
        //点击评论按钮
        holder.mCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = !isShow;
                // A null comment tells the host this is a new top-level comment on itemId; tapping
                // an existing comment line in inflateComment passes that comment instead.
                mCommentInterface.showEdit(null, position, itemId, true);
            }
        });
    }

    /**
     * 获取评论列表
     */
    @Deprecated
    protected void comment(final CommentBaseAdapter.CommentHolder holder, final String itemId, final int position) {
        //每次加载数据，清除掉旧的数据以便正确在不同位置加载
        holder.mCommentDetail.removeAllViews();
        holder.mCommentTv.setText("");
        holder.mCommentDetail.setTag(R.id.ll_item_works_wall_comments_detail, itemId);
        // Starts a fresh request on each bind; the results are applied to the captured holder when
        // the callback fires, after this method has already returned.
        ServiceGenerator.createService(GroupApi.class, getContext()).getComments(itemId, 1000).
                enqueue(new Callback<CommentList>() {

                    @Override
                    public void onResponse(Call<CommentList> call, Response<CommentList> response) {
                        if (holder.mCommentDetail.getTag(R.id.ll_item_works_wall_comments_detail) != itemId) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            CommentList commentList = response.body();
                            // A successful response with no body leaves the row as cleared above,
                            // with no comment views and an empty count label.
                            if (commentList == null) {
                                LogUtils.i(TAG, "body is null");
                                return;
                            }
                            LogUtils.i(TAG, "获取评论列表: " + commentList.toString());
                            // The server total is shown first, then replaced below by the
                            // flattened size, which also counts replies; for 2 comments with 3
                            // replies the label ends as (5).
                            holder.mCommentTv.setText("(" + commentList.getTotalElements() + ")");
                            LogUtils.i(TAG, "mComments ");
                            // customComment returns null when the user context or content is
                            // missing, in which case the row keeps the server total and shows no
                            // comment views.
                            mComments = customComment(commentList);
                            if (mComments == null) {
                                return;
                            }
                            int size = mComments.size();
                            if (size == 0) {
                                holder.mCommentDetail.setVisibility(View.GONE);
                            }
                            LogUtils.i(TAG, "mComments.size() " + size);
                            holder.mCommentTv.setText("(" + size + ")");
                            if (size > 0) {
                                inflateComment(holder, mComments, position, itemId);
                            }
                        } else {
                            try {
                                // errorBody() holds the server's error payload; reading it can
                                // throw IOException, which is only printed.
                                LogUtils.i(TAG, "获取评论列表失败: " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentList> call, Throwable t) {
                        // Network failures are only logged; the row stays empty with an empty
                        // count label.
                        LogUtils.i(TAG, "获取评论列表失败  onFailure: " + t.toString());
                    }
                });

    }

    /**
     *  显示评论
     */
    protected void inflateComment(final CommentHolder holder, final List<CommentCustom> comments, final int position, final String itemId) {
        // Clearing first means repeated calls on the same holder replace the entries instead of
        // appending to them.
        holder.mCommentDetail.setVisibility(View.VISIBLE);
        holder.mCommentDetail.removeAllViews();
        LogUtils.i(TAG, "comments.size() " + comments.size());
        for (int i = 0; i < comments.size(); i++) {
            final CommentCustom comment = comments.get(i);
            // Inflated with attachToRoot false so the TextView is returned unattached and added
            // explicitly below.
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_comment, holder.mCommentDetail, false).findViewById(R.id.tv_comment);
            String fromUserName = Utils.getUserName(comment.getUser());
            String toUserName = null;
            //如果为《评论》，则 to 就是 null
            User user = comment.getTo();
            String content;
            // A null getTo marks a top-level comment, rendered as "from: text"; otherwise the
            // entry is a reply, rendered as "from回复to: text".
            if (user == null) {
                //如果为《评论》
                content = fromUserName + ": " + comment.getComment().getContent();
            } else {
                //如果为《回复》
                toUserName = Utils.getUserName(user);
                content = fromUserName + "回复" + toUserName + ": " + comment.getComment().getContent();
            }
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
            //上色
            ForegroundColorSpan fromColor = new ForegroundColorSpan(Color.parseColor("#009688"));
            //无色
            BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#cccccc"));
            // Both click spans have empty handlers; they mark the name ranges as clickable text
            // for the movement method set below.
            NoLineClickableSpan fromClick = new NoLineClickableSpan() {
                @Override
                public void onClick(View widget) {

                }
            };
            if (user != null) {
                //如果为《回复》，则更改toName颜色
                final int toUserNameStartIndex = fromUserName.length() + 2;
                NoLineClickableSpan toClick = new NoLineClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }
                };
                // The end index is one past the to name, so with "Ann" and "Bob" the range is 5 to
                // 9 and also covers the colon.
                spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#009688")), toUserNameStartIndex, toUserNameStartIndex + toUserName.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spanBuilder.setSpan(toClick, toUserNameStartIndex, toUserNameStartIndex + toUserName.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The from name is the range 0 to its length, present in both the comment and the
            // reply layouts.
            spanBuilder.setSpan(fromColor, 0, fromUserName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(fromClick, 0, fromUserName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            textView.setText(spanBuilder);
            holder.mCommentDetail.addView(textView);
            //添加评论的点击事件
            textView.setMovementMethod(new CircleMovementMethod(ContextCompat.getColor(getContext(), R.color.bg_grey), ContextCompat.getColor(getContext(), R.color.bg_grey_press)));
            // Tapping a comment line passes that comment to showEdit, unlike the comment button,
            // which passes null.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCommentInterface.showEdit(comment, position, itemId, true);
                }
            });
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * 请求取消点赞
     */
    private void thumbDown(final CommentHolder holder, final String itemId) {
        // The outcome is only logged; the local count, already lowered by the click handler, is
        // not touched.
        ServiceGenerator.createService(GroupApi.class, mContext).thumbDown(itemId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            LogUtils.i(TAG, "取消点赞成功 code:" + response.code());
                        } else {
                            LogUtils.i(TAG, "取消点赞失败 code:" + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.i(TAG, "取消点赞失败 onFailure " + t.toString());
                    }
                });
    }

    /**
     * 请求点赞，点赞成功则点亮
     */
    private void thumbUp(final CommentHolder holder, final String itemId) {
        // On success the pressed icon is set again, matching what the click already showed;
        // failures are only logged and nothing is reverted.
        ServiceGenerator.createService(GroupApi.class, mContext).thumbUp(itemId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.i(TAG, "点赞返回的状态码 code:" + response.code());
                if (response.isSuccessful()) {
                    LogUtils.i(TAG, "点赞成功 code:" + response.code());
                    isThumbUp(holder, true);
                } else {
                    LogUtils.i(TAG, "点赞失败 code:" + response.code());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.i(TAG, "点赞失败 onFailure " + t.toString());
            }
        });
    }

    /**
     * 更改点赞的状态 (点赞按钮 颜色)
     */
    private void isThumbUp(CommentHolder holder, boolean isThumbUp) {
        // setCompoundDrawables uses the drawable's own bounds, so each branch sets them to the
        // minimum size first, or the icon would have empty bounds and not show; the icon goes in
        // the left slot.
        if (isThumbUp) {
            Drawable top = ContextCompat.getDrawable(mContext, R.drawable.icon_approval_pressed);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            holder.mLikeTv.setCompoundDrawables(top, null, null, null);
        } else {
            Drawable top = ContextCompat.getDrawable(mContext, R.drawable.icon_approval_default);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            holder.mLikeTv.setCompoundDrawables(top, null, null, null);
        }
    }

    /**
     * 将用户的评论和用户的基本信息放到一起
     */
    protected List<CommentCustom> customComment(final CommentList commentList) {
        // Returns null, not an empty list, when the users context or the content list is absent;
        // callers must check for it.
        CommentList.ContextBean contextBean = commentList.getContext();
        if (contextBean == null || contextBean.getUsers() == null || commentList.getContent() == null) {
            return null;
        }
        List<CommentCustom> comments = new ArrayList<CommentCustom>();
        // Users are indexed by id so each creator is found directly; a creatorId with no matching
        // user yields a null user in the entry.
        Map<String, User> map = new HashMap<String, User>();
        List<User> users = contextBean.getUsers();
        //把User以Map的形式存储，方便查询
        for (User user : users) {
            map.put(user.getId(), user);

        }
        List<Comment> commentsList = commentList.getContent();
        // Output order is each top-level comment followed directly by its replies; comments A
        // (replies a1, a2) and B give A, a1, a2, B.
        for (Comment comment : commentsList) {
            User fromUser = map.get(comment.getCreatorId());
            comments.add(new CommentCustom(comment, fromUser));
            List<Comment> replies = comment.getReplies();
            if (replies == null) {
                continue;
            }
            // Each reply entry pairs the reply with its own creator as the second argument and the
            // parent comment's creator as the third; replies without a creatorId are dropped.
            for (Comment reply : replies) {
                if (reply.getCreatorId() == null) {
                    continue;
                }
                User toUser = map.get(reply.getCreatorId());
                comments.add(new CommentCustom(reply, toUser, fromUser));
            }
        }
        return comments;
    }
}
