/*
 * Binds each works-wall entry to a list row: the creator's portrait and name, the upload age, the
 * content, a like toggle with its count, and comments fetched per row from GroupApi. addAll copies
 * each entry's liked flag and like count into two arrays indexed by position, and inflateData
 * reads those arrays, so addAll must run before any row is bound. Like taps update the arrays and
 * the row at once, then send thumbUp or thumbDown, and call revertThumb if the request fails.
 * Comments and their replies are flattened by customComment, drawn as spanned lines by
 * inflateComment, and taps on them reach the fragment's showEdit.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;
import cn.edu.pellazo.lcell.reading.fragment.WorksWallFragment;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.widget.CircleMovementMethod;
import cn.edu.pellazo.lcell.reading.widget.NoLineClickableSpan;

import com.bumptech.glide.Glide;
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
 * <p> 作品墙适配器 </p>
 */
public class WorksWallAdapter extends MBaseAdapter<ReplyActivity> {

    /**
     * Liked flag per position, seeded from isThumbed in addAll and flipped on each like tap before
     * the request is sent.
     */
    private boolean[] itemIsThumbUp;
    /**
     * Like count per position, seeded from getTotalThumbs and kept in step with itemIsThumbUp by
     * the click handler and revertThumb.
     */
    private int[] itemThumbUpNum;
    /**
     * Holds the flattened list from the most recent comment reply of any row, since every reply
     * overwrites it.
     */
    private List<CommentCustom> mComments;
    private boolean isShow = false;
    /**
     * Host fragment whose showEdit opens the comment editor.
     */
    private WorksWallFragment mFragment;

    private final static String TAG = "WorksWallAdapter";

    public WorksWallAdapter(Context context, WorksWallFragment fragment) {
        super(context);
        mFragment = fragment;
    }

    /**
     * Builds new arrays sized to the given list, so a list of 3 entries gives arrays of length 3
     * that match the getItem positions.
     */
    @Override
    public void addAll(List<ReplyActivity> list) {
        itemIsThumbUp = new boolean[list.size()];
        itemThumbUpNum = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            itemIsThumbUp[i] = list.get(i).isThumbed();
            itemThumbUpNum[i] = list.get(i).getTotalThumbs();
        }
        // The arrays are filled before the base adapter gets the list.
        super.addAll(list);
    }

    @Override
    public View getView(final int position, View parentView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (parentView == null) {
            parentView = getInflater().inflate(R.layout.item_works_wall, viewGroup, false);
            holder = new ViewHolder(parentView);
            parentView.setTag(holder);
        } else {
            holder = (ViewHolder) parentView.getTag();
        }

        final ReplyActivity item = getItem(position);
        LogUtils.i(TAG, "作品墙数据 " + item.toString());

        inflateData(holder, item, position);

        return parentView;
    }

    private void inflateData(final ViewHolder holder, final ReplyActivity item, final int position) {
        // Set first so the async callbacks started below can check by reference whether this row
        // still shows the item.
        holder.mItem = item;

        String photoUrl = item.getActivity().getGroup().getCreator().getPhotoUrl();
        // Glide shows the grey account icon until the creator's photo has loaded.
        Glide.with(getContext()).load(photoUrl)
                .placeholder(R.drawable.ic_account_circle_grey_500_48dp).into(holder.mPortraitIv);


        // A null username clears the previous text in a recycled row.
        if (item.getActivity().getGroup().getCreator().getUsername() != null) {
            holder.mNameTv.setText(item.getActivity().getGroup().getCreator().getUsername());
        } else {
            holder.mNameTv.setText("");
        }

        // The icon and the count come from the position arrays, not from the item, so local like
        // changes survive scrolling away and back.
        isThumbUp(holder, itemIsThumbUp[position]);
        holder.mLikeTv.setText("(" + itemThumbUpNum[position] + ")");

        holder.mUploadTimeTv.setText(times(item));

        holder.mContentTv.setText(item.getContent());
        holder.mCommentTv.setCompoundDrawablePadding(15);
        holder.mLikeTv.setCompoundDrawablePadding(15);

        // Starts the comment request. The row's comment area is cleared at once and filled when
        // the reply arrives.
        comment(holder, item, position);

        holderClick(holder, item, position);
    }

    /**
     * Listeners are set again on every bind, so the holder, item and position they capture match
     * the entry the row now shows.
     */
    private void holderClick(final ViewHolder holder, final ReplyActivity item, final int position) {
        holder.mLikeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //切换点赞状态
                itemIsThumbUp[position] = !itemIsThumbUp[position];
                isThumbUp(holder, itemIsThumbUp[position]);

                // The count changes locally before the request returns; a failed request rolls it
                // back.
                if (itemIsThumbUp[position]) {
                    // Example: at count 4 and not liked, a tap flips the flag to liked, sends
                    // thumbUp and shows (5).
                    thumbUp(holder, item);
                    itemThumbUpNum[position] = ++itemThumbUpNum[position];
                    holder.mLikeTv.setText("(" + itemThumbUpNum[position] + ")");
                } else {
                    // Unliking at count 5 shows (4) before thumbDown is sent.
                    itemThumbUpNum[position] = --itemThumbUpNum[position];
                    holder.mLikeTv.setText("(" + itemThumbUpNum[position] + ")");
                    thumbDown(holder, item);
                }

            }
        });


        holder.mCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShow = !isShow;
                // Passes no comment, unlike the taps on comment lines in inflateComment, which
                // pass the tapped CommentCustom.
                mFragment.showEdit(null, position, item.getId(), true);

            }
        });
    }

    /**
     * Undoes a local toggle after a failed request. It looks for positions holding the same item
     * object whose flag still equals the requested state, flips the flag back and moves the count
     * by one, so a later tap that already changed the state is left alone. Example: a failed
     * thumbUp on a liked entry at count 5 restores unliked and 4. The row's views change only if
     * the holder still shows that item.
     */
    private void revertThumb(ViewHolder holder, ReplyActivity item, boolean thumbUp) {
        // Bounding the loop by both the item count and the array length keeps i inside the arrays.
        for (int i = 0; i < getCount() && i < itemIsThumbUp.length; i++) {
            if (getItem(i) == item && itemIsThumbUp[i] == thumbUp) {
                itemIsThumbUp[i] = !thumbUp;
                itemThumbUpNum[i] += thumbUp ? -1 : 1;
                if (holder.mItem == item) {
                    isThumbUp(holder, itemIsThumbUp[i]);
                    holder.mLikeTv.setText("(" + itemThumbUpNum[i] + ")");
                }
            }
        }
    }

    private void thumbDown(final ViewHolder holder, final ReplyActivity item) {
        // Sends the unlike for the entry id. A non-2xx reply or a transport failure calls
        // revertThumb with false, which restores the liked state.
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, getContext());
        String id = item.getId();
        Call<ResponseBody> call = groupApi.thumbDown(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    LogUtils.i(TAG, "取消点赞成功 code:" + response.code());
                } else {
                    LogUtils.i(TAG, "取消点赞失败 code:" + response.code());
                    revertThumb(holder, item, false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.i(TAG, "取消点赞失败 onFailure " + t.toString());
                revertThumb(holder, item, false);
            }
        });
    }

    /**
     * 点赞
     */
    private void thumbUp(final ViewHolder holder, final ReplyActivity item) {
        // Works like thumbDown. On success it sets the liked icon again for this row; on failure
        // it calls revertThumb with true to drop the local like.
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, getContext());
        String id = item.getId();

        Call<ResponseBody> call = groupApi.thumbUp(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.i(TAG, "点赞返回的状态码 code:" + response.code());

                if (response.isSuccessful()) {
                    LogUtils.i(TAG, "点赞成功 code:" + response.code());
                    // This callback can land after the row was recycled for another item, so the
                    // icon is only set while the row still shows this item.
                    if (holder.mItem == item) {
                        isThumbUp(holder, true);
                    }

                } else {
                    LogUtils.i(TAG, "点赞失败 code:" + response.code());
                    revertThumb(holder, item, true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.i(TAG, "点赞失败 onFailure " + t.toString());
                revertThumb(holder, item, true);
            }
        });
    }

    /**
     * Each bind starts a fresh request with page size 1000, so fast scrolling fires many calls; a
     * late reply for a row that now shows another item is ignored.
     */
    private void comment(final ViewHolder holder, final ReplyActivity item, final int position) {

        // Removes lines left by the earlier item of a recycled row, so they do not show under the
        // new item while the request runs.
        holder.mCommentDetail.removeAllViews();

        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, getContext());
        String replyObjectId = item.getId();
        int pageSize = 1000;
        Call<CommentList> call = groupApi.getComments(replyObjectId, pageSize);
        call.enqueue(new Callback<CommentList>() {
            @Override
            public void onResponse(Call<CommentList> call, Response<CommentList> response) {
                if (holder.mItem != item) {
                    return;
                }
                if (response.isSuccessful()) {
                    CommentList body = response.body();

                    if (body == null) {
                        LogUtils.i(TAG, "body is null");
                        return;
                    }

                    LogUtils.i(TAG, "获取评论列表: " + body.toString());

                    // The server total is shown first and then replaced by the flattened count
                    // below, which includes replies. For example, 2 comments with 3 replies
                    // between them show (5).
                    holder.mCommentTv.setText("(" + body.getTotalElements() + ")");

                    LogUtils.i(TAG, "mComments ");
                    // customComment returns null when the body lacks its user context or its
                    // content, and the method then stops with no lines added.
                    mComments = customComment(body);

                    if (mComments == null) return;
                    int size = mComments.size();
                    if (size == 0) {
                        holder.mCommentDetail.setVisibility(View.GONE);
                    }
                    LogUtils.i(TAG, "mComments.size() " + size);

                    holder.mCommentTv.setText("(" + size + ")");

                    inflateComment(holder, mComments, item.getId(), position);

                } else {
                    try {
                        // Only logs the error body. Reading it can throw IOException, which is
                        // only printed.
                        LogUtils.i(TAG, "获取评论列表失败: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentList> call, Throwable t) {
                LogUtils.i(TAG, "获取评论列表失败  onFailure: " + t.toString());
            }
        });
    }

    /**
     * Builds one TextView per flattened comment from tv_comment. The text is "A: content" for a
     * plain comment and "A回复B: content" for a reply. The sender's name, and for a reply the other
     * name with its colon, get a teal color and a clickable span. Tapping a line opens the editor
     * with that comment.
     */
    private void inflateComment(final ViewHolder holder, List<CommentCustom> list, final String itemId, final int position) {
        holder.mCommentDetail.setVisibility(View.VISIBLE);
        // Cleared again because the row may already hold lines from an earlier reply for the same
        // item.
        holder.mCommentDetail.removeAllViews();
        LogUtils.i(TAG, "comments.size() " + list.size());
        for (int i = 0; i < list.size(); i++) {
            final CommentCustom comment = list.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.tv_comment,
                    holder.mCommentDetail, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_comment);


            String from = comment.getUser().getUsername();

            User to = comment.getTo();
            //评论显示的评论信息 A: B
            String toName = to == null ? from + ": " + comment.getComment().getContent()
                    //A回复B: asdsand
                    : from + "回复" + to.getUsername() + ": " + comment.getComment().getContent();

            // Span indices count characters of this string. For example, sender "Li", other user
            // "Wang" and content "hi" give "Li回复Wang: hi".
            SpannableStringBuilder spanStr = new SpannableStringBuilder(toName);

            //设置文字颜色为绿色
            ForegroundColorSpan fSpan = new ForegroundColorSpan(Color.parseColor("#009688"));

            BackgroundColorSpan bSpan = new BackgroundColorSpan(Color.parseColor("#cccccc"));

            NoLineClickableSpan clickableSpan = new NoLineClickableSpan() {
                @Override
                public void onClick(View view) {
                }
            };

            if (to != null) {
                // Skips the sender's name and the two characters of 回复. In "Li回复Wang: hi", start
                // is 4 and the end is 4+4+1=9, which covers "Wang:".
                int start = from.length() + 2;
                NoLineClickableSpan clickableSpan2 = new NoLineClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }
                };

                // The end index adds 1 to include the colon after the name. A separate color span
                // is used here, since fSpan is set on the sender's name below.
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#009688")), start, start + to.getUsername().length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spanStr.setSpan(clickableSpan2, start, start + to.getUsername().length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }

            // Covers only the sender's name, from 0 to from.length(); in "Li回复Wang: hi" that is
            // "Li".
            spanStr.setSpan(fSpan, 0, from.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanStr.setSpan(clickableSpan, 0, from.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tv.setText(spanStr);

            holder.mCommentDetail.addView(tv);
            tv.setMovementMethod(new CircleMovementMethod(ContextCompat.getColor(getContext(), R.color.bg_grey),
                    ContextCompat.getColor(getContext(), R.color.bg_grey_press)));

            // Tapping anywhere on the line passes this comment, the entry id and the row position
            // to showEdit.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFragment.showEdit(comment, position, itemId, true);
                }
            });

            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }


    }

    /**
     * Swaps the left compound drawable between the red liked icon and the white icon.
     * setCompoundDrawables draws a drawable only at the bounds it already has, so the bounds are
     * first set to its minimum size.
     */
    private void isThumbUp(ViewHolder holder, boolean isThumbUp) {
        if (isThumbUp) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_thumb_up_red_400_18dp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mLikeTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_zan_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mLikeTv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Flattens the top-level comments and their replies into one list, each top-level comment
     * followed by its replies, and resolves creator ids to users through the context's user list.
     * Each reply is built with its own creator and the creator of its top-level comment. Replies
     * with no creator id are skipped, and an id missing from the map gives a null user.
     */
    private List<CommentCustom> customComment(CommentList body) {

        CommentList.ContextBean context = body.getContext();
        if (context == null || context.getUsers() == null || body.getContent() == null) {
            return null;
        }
        List<CommentCustom> list = new ArrayList<>();

        Map<String, User> userMap = new HashMap<>();
        for (User user : context.getUsers()) {
            // If a user id appears twice, the later user in the list wins.
            userMap.put(user.getId(), user);
        }
        List<Comment> comments = body.getContent();
        for (Comment comment : comments) {
            User user = userMap.get(comment.getCreatorId());
            CommentCustom commentCustom = new CommentCustom(comment, user);
            list.add(commentCustom);

            if (comment.getReplies() != null) {
                List<Comment> replies = comment.getReplies();
                for (Comment comment1 : replies) {
                    if (comment1.getCreatorId() == null) {
                        continue;
                    }
                    User user1 = userMap.get(comment1.getCreatorId());
                    commentCustom = new CommentCustom(comment1, user1, user);
                    list.add(commentCustom);
                }
            }
        }
        return list;
    }

    /**
     * Formats the time since the activity's created value in milliseconds as days plus the
     * remaining hours. Examples: 50 hours gives "上传于2天2小时前", exactly 48 hours gives "上传于2天0小时前",
     * and under an hour gives "上传于0小时前".
     */
    private String times(ReplyActivity item) {
        StringBuilder sb = new StringBuilder();

        long time = System.currentTimeMillis();

        time = time - item.getActivity().getCreated();
        long day = 0;
        long hour = 0;

        day = time / (24 * 60 * 60 * 1000);
        // Hours left after the whole days are taken out.
        hour = (time / (60 * 60 * 1000) - day * 24);

        sb.append("上传于");
        if (day > 0) {
            sb.append(day);
            sb.append("天");
        }

        if (hour > 0) {
            sb.append(hour);
            sb.append("小时");
            sb.append("前");
        } else {
            sb.append("0小时前");
        }

        return sb.toString();
    }

    /**
     * Caches the row's child views. mItem is the entry last bound to the row, and the async
     * callbacks compare it by reference.
     */
    static class ViewHolder {

        private ImageView mPortraitIv;
        private TextView mNameTv, mTypeTv, mUploadTimeTv, mLikeTv, mContentTv, mCommentTv;
        private LinearLayout mCommentDetail;
        private ReplyActivity mItem;

        public ViewHolder(View parentView) {

            mPortraitIv = (ImageView) parentView.findViewById(R.id.iv_item_works_wall_portrait_img);
            mNameTv = (TextView) parentView.findViewById(R.id.tv_item_works_wall_name);
            mTypeTv = (TextView) parentView.findViewById(R.id.tv_item_works_wall_type);
            mUploadTimeTv = (TextView) parentView.findViewById(R.id.tv_item_upload_time);
            mLikeTv = (TextView) parentView.findViewById(R.id.tv_item_works_wall_like);
            mContentTv = (TextView) parentView.findViewById(R.id.tv_work);

            mCommentTv = (TextView) parentView.findViewById(R.id.tv_item_works_wall_comments);
            mCommentDetail = (LinearLayout) parentView.findViewById(R.id.ll_item_works_wall_comments_detail);
        }
    }

}
