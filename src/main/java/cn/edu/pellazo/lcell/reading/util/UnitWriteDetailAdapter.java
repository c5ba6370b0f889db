/*
 * Renders a RecyclerView list of replies to a unit-writing activity. Each row shows the author,
 * date, title, text, an image grid, an optional audio clip, a praise count with the names of those
 * who praised, and a collapsible comment thread. Binding a row starts two network calls, one for
 * the praise list and one for the comments; their callbacks write into the holder only while its
 * itemView tag is still the same reply. Audio goes from downloadFile to setRecordPlay and
 * initPlayer, which share one MediaPlayer, the tracked row index positionPlayer and a handler that
 * refreshes elapsed and remaining time every 100 ms. Manage mode, set through setManage, shows
 * per-row check boxes and blocks praising, opening comments, comment taps, long presses and
 * playback after download; other actions are passed to a CommentClickListener.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.WorkDetailSubAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.CommentEntity;
import cn.edu.pellazo.lcell.reading.entity.PointEntity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;
import cn.edu.pellazo.lcell.reading.widget.CircleMovementMethod;
import cn.edu.pellazo.lcell.reading.widget.CustomGridView;
import cn.edu.pellazo.lcell.reading.widget.NoLineClickableSpan;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.ninegrid.ImageInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the caller's reply list by reference, so changes the owner makes to that list appear only
 * after a notify call.
 */
public class UnitWriteDetailAdapter extends RecyclerView.Adapter<UnitWriteDetailAdapter.ViewHolder> {
    /**
     * The constructor overwrites this empty list. getItemCount still treats a null list as empty.
     */
    private List<ReplyActivity> dataList = new ArrayList<>();
    private Context context;
    private boolean isManage = false;
    /**
     * One player shared by every row, or null when nothing is loaded. initPlayer creates it;
     * setRecordPlay frees it when another row is chosen, and releasePlayer frees it on request.
     */
    private MediaPlayer player = null;
    /**
     * Index of the row the progress handler is tracking, or -1 when none. It is also the what of
     * the repeating progress message, so removeMessages(positionPlayer) ends that loop.
     */
    private int positionPlayer = -1;
    /**
     * Item view of the row last passed to the handler. The reset message uses it to hide that
     * row's timers and restore its play icon.
     */
    private Object object;
    /**
     * Mirrors whether playback is running. Binding reads it so that only the row at positionPlayer
     * shows the pause icon and timers while audio plays.
     */
    private boolean isPlaying = false;
    /**
     * Obtained lazily on the first download.
     */
    private FileDownloader mFileDownloader;
    private CommentClickListener commentClickListener;

    public UnitWriteDetailAdapter(Context context, List<ReplyActivity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.work_detail_item, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A position past the end of the list is skipped, and that row keeps whatever the holder
        // showed before.
        if (position < dataList.size()) {
            final ReplyActivity replyEntity = dataList.get(position);
            final Activity activity = replyEntity.getActivity();
            // Only the comments callback fills this list, and the show-all toggle reads it later.
            // Until the response arrives, the toggle redraws an empty thread.
            final List<CommentCustom> commentCustomList = new ArrayList<>();
            viewHolder.headRl.setVisibility(View.VISIBLE);
            // The praise and comment buttons follow the activity's enabled flag. getActivity must
            // return non-null here, because it is dereferenced without a check.
            viewHolder.praise.setEnabled(activity.isEnabled());
            viewHolder.comment.setEnabled(activity.isEnabled());
            if (replyEntity.getUser() != null) {
                User user = replyEntity.getUser();
                String userName = Utils.getUserName(user);
                viewHolder.studentName.setText(userName);
                // A user with no photo URL gets the default grey account icon, the same icon shown
                // when there is no user at all.
                if (replyEntity.getUser().getPhotoUrl() != null) {
                    Glide.with(context).load(replyEntity.getUser().getPhotoUrl()).into(viewHolder.headView);
                } else {
                    viewHolder.headView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
                }
            } else {
                viewHolder.studentName.setText(null);
                viewHolder.headView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
            }
            // A created value of 0 leaves tvTime untouched, so it can still show the date of the
            // reply this holder displayed before. Otherwise the value is treated as epoch
            // milliseconds and formatted as year-month-day.
            if (replyEntity.getCreated() != 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                viewHolder.tvTime.setText("" + simpleDateFormat.format(replyEntity.getCreated()));
            }
            // Hides the concept-map, structure-map and evidence sections and the extra time and
            // menu views, and re-shows the title, text and grid. Every recycled holder therefore
            // starts from the same layout.
            viewHolder.tv_work_last_time.setVisibility(View.GONE);
            viewHolder.iv_down_menu.setVisibility(View.GONE);
            viewHolder.conceptLl.setVisibility(View.GONE);
            viewHolder.structMapLl.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.nineGridView.setVisibility(View.VISIBLE);
            viewHolder.headRl.setVisibility(View.VISIBLE);
            // The analysis link is shown only for replies flagged to show analysis. Its click
            // passes the bind-time position and the reply to onUnitDetail.
            if (replyEntity.isShowAnalysis()) {
                viewHolder.check_unit_info.setVisibility(View.VISIBLE);
            } else {
                viewHolder.check_unit_info.setVisibility(View.GONE);
            }
            viewHolder.contentTitle.setText(replyEntity.getTitle() != null ? replyEntity.getTitle() : "");
            viewHolder.content.setText(replyEntity.getContent() != null ? replyEntity.getContent() : "");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
            if (replyEntity.getContent() != null) {
                spannableStringBuilder.append(replyEntity.getContent());
            }
            viewHolder.check_unit_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentClickListener != null) {
                        commentClickListener.onUnitDetail(position, replyEntity);
                    }
                }
            });
            setDoubleClick(viewHolder.content, replyEntity);
            ArrayList<ImageInfo> listImage = new ArrayList<>();
            final List<String> listMedia = new ArrayList<>();
            final List<String> listName = new ArrayList<>();
            // Sorts the attachments. A file with no resource record, or one whose type is "image",
            // goes to the grid; any other typed file is treated as audio, and its name and URL go
            // into two parallel lists in the same order. Example: files [image, audio,
            // no-resource] give two grid entries and one audio entry.
            if (replyEntity.getFiles() != null) {
                for (int i = 0; i < replyEntity.getFiles().size(); i++) {
                    if (replyEntity.getFiles().get(i).getResourceFile() == null
                            || replyEntity.getFiles().get(i).getResourceFile().getType().equals("image")) {
                        ImageInfo imageInfo = new ImageInfo();
                        // A non-empty resource URL serves as both thumbnail and full image.
                        // Otherwise the URL is built from the file id, and a null id yields the
                        // text "error" instead of a URL.
                        if (replyEntity.getFiles().get(i).getResourceFile() != null
                                && !TextUtils.isEmpty(replyEntity.getFiles().get(i).getResourceFile().getUrl())) {
                            imageInfo.setThumbnailUrl(replyEntity.getFiles().get(i).getResourceFile().getUrl());
                            imageInfo.setBigImageUrl(replyEntity.getFiles().get(i).getResourceFile().getUrl());
                        } else {
                            imageInfo.setThumbnailUrl(getImageUrl(replyEntity.getFiles().get(i).getId()));
                            imageInfo.setBigImageUrl(getImageUrl(replyEntity.getFiles().get(i).getId()));
                        }
                        listImage.add(imageInfo);
                    } else {
                        listName.add(replyEntity.getFiles().get(i).getResourceFile().getName());
                        listMedia.add(replyEntity.getFiles().get(i).getResourceFile().getUrl());
                    }
                }
            }
            // The audio section appears only when at least one non-image file exists.
            viewHolder.readAloudLl.setVisibility(listMedia.size() > 0 ? View.VISIBLE : View.GONE);
            viewHolder.nineGridView.setAdapter(new WorkDetailSubAdapter(context, listImage));
            // Restores the player controls after recycling. Only the row at positionPlayer, and
            // only while isPlaying, shows the timers and the pause icon; every other row shows the
            // play icon with its timers hidden.
            if (positionPlayer != position) {
                viewHolder.lastTime.setVisibility(View.INVISIBLE);
                viewHolder.playTime.setVisibility(View.INVISIBLE);
                viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
            } else {
                if (isPlaying) {
                    viewHolder.lastTime.setVisibility(View.VISIBLE);
                    viewHolder.playTime.setVisibility(View.VISIBLE);
                    viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                } else {
                    viewHolder.lastTime.setVisibility(View.INVISIBLE);
                    viewHolder.playTime.setVisibility(View.INVISIBLE);
                    viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                }
            }
            // Uses only the first audio file. The button sits inside readAloudLl, which is visible
            // only when listMedia is non-empty.
            viewHolder.imagePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile(listName.get(0), listMedia.get(0), position, viewHolder);
                }
            });
            // In manage mode the box reflects the reply's checked flag. Outside it, the box is
            // reset to unchecked and hidden.
            if (isManage) {
                viewHolder.checkBoxIv.setImageDrawable(replyEntity.isChecked() ?
                        context.getResources().getDrawable(R.drawable.ic_data_check)
                        : context.getResources().getDrawable(R.drawable.ic_data_uncheck));
                viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_uncheck));
                viewHolder.checkBoxIv.setVisibility(View.GONE);
            }
            // A tap flips the checked flag stored on the reply itself, so the selection stays in
            // the data items and survives rebinding. Outside manage mode a tap does nothing.
            viewHolder.checkBoxIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isManage) {
                        replyEntity.setChecked(!replyEntity.isChecked());
                        viewHolder.checkBoxIv.setImageDrawable(replyEntity.isChecked() ?
                                context.getResources().getDrawable(R.drawable.ic_data_check)
                                : context.getResources().getDrawable(R.drawable.ic_data_uncheck));
                    }
                }
            });
            // The praise row is shown early when the stored total is positive. The thumb-list
            // callback below later fills it or hides it.
            viewHolder.praise.setText(String.format(context.getString(R.string.label_praise_count), replyEntity.getTotalThumbs()));
            if (replyEntity.getTotalThumbs() > 0) {
                viewHolder.llPraiseMember.setVisibility(View.VISIBLE);
            }
            viewHolder.llCommentArea.setVisibility(View.VISIBLE);
            // Two calls start on every bind. Their callbacks write into this holder only while it
            // is still bound to this item.
            viewHolder.itemView.setTag(replyEntity);
            // A new service is created for each request on every bind, so rebinding a row fetches
            // both lists again.
            ReadingActivityApi activityService = ServiceGenerator.createService(ReadingActivityApi.class, context);
            Call<List<User>> thumbListCall = activityService.getThumbList(replyEntity.getId());
            thumbListCall.enqueue(new Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    if (viewHolder.itemView.getTag() != replyEntity) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // Joins the praising users' names with commas and a space after the last,
                        // colors just the names, then appends a sentence carrying the count.
                        // Example: users A and B give "A,B ", a colored span over its 4
                        // characters, followed by the count text with 2.
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        ArrayList<User> response1 = (ArrayList<User>) response.body();
                        if (response1 != null && response1.size() > 0) {
                            for (int i = 0; i < response1.size(); i++) {
                                if (i == response1.size() - 1) {
                                    builder.append(Utils.getUserName(response1.get(i)));
                                    builder.append(" ");
                                } else {
                                    builder.append(Utils.getUserName(response1.get(i)));
                                    builder.append(",");
                                }
                            }
                            int count = builder.length();
                            builder.append("共").append(String.valueOf(response1.size())).append("人觉得很赞");
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#59D2D7")), 0, count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.tvPraiseMember.setText(builder);
                            viewHolder.llPraiseMember.setVisibility(View.VISIBLE);
                        } else {
                            // An empty list, or an unsuccessful response below, hides the praise
                            // row and overrides the early show based on getTotalThumbs.
                            viewHolder.llPraiseMember.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.llPraiseMember.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    if (viewHolder.itemView.getTag() != replyEntity) {
                        return;
                    }
                    viewHolder.llPraiseMember.setVisibility(View.GONE);
                }
            });
            ReadingActivityApi commentsService = ServiceGenerator.createService(ReadingActivityApi.class, context);
            Call<PageImpl<Comment>> commentCall = commentsService.getCommentsList(replyEntity.getId(), 1, 1000);
            commentCall.enqueue(new Callback<PageImpl<Comment>>() {
                @Override
                public void onResponse(Call<PageImpl<Comment>> call, Response<PageImpl<Comment>> response) {
                    if (viewHolder.itemView.getTag() != replyEntity) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        viewHolder.commentLl.removeAllViews();
                        List<Comment> commentShowList = response.body().getContent();
                        // Reverses the returned page in place, so rows appear in the opposite
                        // order to the server's. Each top-level comment is then added to
                        // commentCustomList followed by its replies, and each reply also carries
                        // the parent comment's author.
                        Collections.reverse(commentShowList);
                        for (Comment comment : commentShowList) {
                            User user = restoreUserFromContext(comment.getCreatorId(), response.body().getContext());
                            commentCustomList.add(new CommentCustom(comment, user));
                            if (comment.getReplies() != null) {
                                for (Comment subComment : comment.getReplies()) {
                                    // 用户被删除了，就不显示在comment列表中
                                    if (subComment.getCreatorId() != null) {
                                        User subContentUser = restoreUserFromContext(subComment.getCreatorId(), response.body().getContext());
                                        commentCustomList.add(new CommentCustom(subComment, subContentUser, user));
                                    }
                                }
                            }
                        }
                        // The count is the size of the flattened list, so it includes replies.
                        // Example: 3 comments with 2 replies each show 9.
                        viewHolder.comment.setText(String.format(context.getString(R.string.label_comment_count), commentCustomList.size()));
                        showCommentView(commentCustomList, replyEntity, activity, viewHolder);
                    } else {
                        Toast.makeText(context, context.getString(R.string.toast_comment_list_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<Comment>> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.toast_comment_list_fail), Toast.LENGTH_SHORT).show();
                }
            });
            // Flips the holder's isShowAll and redraws from the already loaded list without a new
            // request.
            viewHolder.tvShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.isShowAll = !viewHolder.isShowAll;
                    showCommentView(commentCustomList, replyEntity, activity, viewHolder);
                }
            });
            // Bounds must be set before setCompoundDrawables, which does not size the drawable
            // itself; here they are the drawable's minimum size.
            if (replyEntity.isThumbed()) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_approval_pressed);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.praise.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_approval_default);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.praise.setCompoundDrawables(drawable, null, null, null);
            }
            // Outside manage mode, a tap toggles the thumb on the server. Only a successful
            // response changes the local state: the total moves by one and the flag flips, then
            // notifyItemChanged rebinds the row, which also refetches the praise names and
            // comments. Example: total 3 and not thumbed become 4 and thumbed.
            viewHolder.praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isManage) {
                        if (replyEntity.isThumbed()) {
                            // 取消赞
                            ReadingActivityApi click = ServiceGenerator.createService(ReadingActivityApi.class, context);
                            Call<Void> cancelPraiseCall = click.deleteThumbup(replyEntity.getId());
                            cancelPraiseCall.enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(context, context.getString(R.string.toast_cancel_praise), Toast.LENGTH_SHORT).show();
                                        int total = replyEntity.getTotalThumbs() - 1;
                                        replyEntity.setThumbed(false);
                                        replyEntity.setTotalThumbs(total);
                                        notifyItemChanged(position);
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.toast_cancel_praise_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    Toast.makeText(context, context.getString(R.string.toast_cancel_praise_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            ReadingActivityApi click = ServiceGenerator.createService(ReadingActivityApi.class, context);
                            Call<Void> addCall = click.putThumbup(replyEntity.getId());
                            addCall.enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(context, context.getString(R.string.toast_has_praised), Toast.LENGTH_SHORT).show();
                                        int total = replyEntity.getTotalThumbs() + 1;
                                        replyEntity.setTotalThumbs(total);
                                        replyEntity.setThumbed(true);
                                        notifyItemChanged(position);
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.toast_praise_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    Toast.makeText(context, context.getString(R.string.toast_praise_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            });
            // Opening a comment on the reply is not handled here. A CommentEntity for the reply is
            // posted on the default EventBus for whichever subscriber handles it.
            viewHolder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isManage) {
                        EventBus.getDefault().post(new CommentEntity(replyEntity, null, false));
                    }
                }
            });
        }
    }


    /**
     * Rebuilds the comment rows from commentList. With 5 or fewer entries, every entry is shown
     * and the toggle is hidden. Above 5, the holder's isShowAll chooses between the first 5 with
     * the expand label and every entry with the collapse label. Example: 7 entries show 5 rows
     * while collapsed and 7 while expanded.
     */
    private void showCommentView(List<CommentCustom> commentList, final ReplyActivity replyEntity, final Activity activity, ViewHolder holder) {
        holder.commentLl.removeAllViews();
        int index;
        if (commentList.size() <= 5) {
            index = commentList.size();
            holder.tvShowAll.setVisibility(View.GONE);
        } else {
            if (!holder.isShowAll) {
                index = 5;
                holder.tvShowAll.setVisibility(View.VISIBLE);
                holder.tvShowAll.setText("显示全部");
            } else {
                index = commentList.size();
                holder.tvShowAll.setVisibility(View.VISIBLE);
                holder.tvShowAll.setText("收起");
            }
        }
        for (int i = 0; i < index; i++) {
            final CommentCustom commentCustom = commentList.get(i);
            // Inflating with a null root ignores the item layout's own root layout params, so the
            // LinearLayout's defaults apply when the row is added.
            View commentView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            TextView commentText = (TextView) commentView.findViewById(R.id.tv_comment);
            String userName = Utils.getUserName(commentCustom.getUser());
            //二级评论
            User toUser = commentCustom.getTo();
            String commentTextView = "";
            // A top-level comment reads "name: text". A reply inserts the reply label and the
            // target's name between the author's name and the colon.
            if (toUser == null) {
                commentTextView = userName + ": " + commentCustom.getComment().getContent();
            } else {
                String toUserName = Utils.getUserName(toUser);
                commentTextView = userName + context.getString(R.string.label_reply) + toUserName + ": " + commentCustom.getComment().getContent();
            }
            SpannableStringBuilder span = new SpannableStringBuilder(commentTextView);
            int color = Color.parseColor("#009688");
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#cccccc"));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            if (toUser != null) {
                // The clickable span starts 2 characters past the author's name and covers the
                // target's name plus one character. Example: author "Ann" and target "Bo" give a
                // span from 5 to 8.
                final int namePosition = 2 + userName.length();
                span.setSpan(new NoLineClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }
                }, namePosition, namePosition + Utils.getUserName(toUser).length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The author's name gets both the color and a clickable span. The movement method set
            // below is what lets spans inside the text receive touches.
            span.setSpan(colorSpan, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new NoLineClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
            }, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            commentText.setMovementMethod(new CircleMovementMethod(ContextCompat.getColor(context, R.color.bg_grey), ContextCompat.getColor(context, R.color.bg_grey_press)));
            commentText.setText(span);
            holder.commentLl.addView(commentView);
            // Re-enables the text before attaching the listeners, because the row's own click and
            // long-click handling depend on it being enabled.
            commentText.setEnabled(true);
            // Outside manage mode, a tap passes the reply and this comment's id to onItemClick.
            commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isManage) {
                        if (commentClickListener != null) {
                            commentClickListener.onItemClick(v, replyEntity, commentCustom.getComment().getId());
                        }
                    }
                }
            });
            // A long press is offered only outside manage mode, and only to the comment's author
            // or the activity's creator, compared by user id.
            commentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String commentCreatorId = commentCustom.getComment().getCreatorId();
                    String activityCreatorId = activity != null ? activity.getCreatorId() : null;
                    if (!isManage && (TextUtils.equals(commentCreatorId, Utils.getUserId(context)) || TextUtils.equals(activityCreatorId, Utils.getUserId(context)))) {
                        if (commentClickListener != null) {
                            try {
                                // For activities whose type equals the read-aloud unit-write
                                // label, a long press reaches the listener only while the activity
                                // is enabled; other types always reach it. Any exception in this
                                // check, such as a null activity or type, still leads to
                                // onItemLongClick.
                                if (replyEntity.getActivity().getType().equals(context.getString(R.string.label_read_aloud_unit_write))) {
                                    if (activity.isEnabled()) {
                                        commentClickListener.onItemLongClick(v, replyEntity, commentCustom.getComment().getId());
                                    }
                                } else {
                                    commentClickListener.onItemLongClick(v, replyEntity, commentCustom.getComment().getId());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                commentClickListener.onItemLongClick(v, replyEntity, commentCustom.getComment().getId());
                            }
                        }
                    }
                    // Returns true in every case, so a long press never also fires the click
                    // listener.
                    return true;
                }
            });
        }
    }


    /**
     * Shows the content of the first head point, or clears the text when the list is null or
     * empty.
     */
    private void initHead(List<PointEntity> headList, TextView topText) {
        if (headList != null && headList.size() > 0) {
            topText.setText(headList.get(0).getContent());
        } else {
            topText.setText(null);
        }
    }

    /**
     * Rebuilds the branch views. Before asking StructureDiagramUtil for each view, it writes the
     * entry's index into the entity itself, and it passes the list size and the given type.
     * branchList must be non-null.
     */
    private void initBranch(List<PointEntity> branchList, LinearLayout linearLayout, int type, Context context) {
        linearLayout.removeAllViews();
        for (int i = 0; i < branchList.size(); i++) {
            PointEntity pointEntity = branchList.get(i);
            pointEntity.setPosition(i);
            View branchView = StructureDiagramUtil.initShowStructure(context, pointEntity, branchList.size(), type);
            linearLayout.addView(branchView);
        }
    }

    /**
     * The annotated fields are filled when the constructor calls ButterKnife.bind, so they are all
     * set before onBindViewHolder runs.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_concept_map)
        LinearLayout conceptLl;
        @BindView(R.id.wv_webview)
        WebView conceptWeb;
        @BindView(R.id.approval_details_img)
        ImageView approvalDetailsImg;
        @BindView(R.id.approval_details_rl)
        RelativeLayout approvalDetailsRl;
        @BindView(R.id.approval_details_tv)
        TextView tvPraiseMember;
        @BindView(R.id.ll_praise_member)
        LinearLayout llPraiseMember;
        @BindView(R.id.ll_comments)
        LinearLayout commentLl;
        @BindView(R.id.tv_show_all)
        TextView tvShowAll;
        @BindView(R.id.ll_comment_area)
        LinearLayout llCommentArea;
        @BindView(R.id.iv_comment)
        ImageView ivComment;
        @BindView(R.id.tv_comments)
        TextView tvComments;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.rl_delete)
        RelativeLayout rlDelete;
        @BindView(R.id.rl_comment)
        RelativeLayout rlComment;
        @BindView(R.id.ll_item_works_wall_comments_detail)
        LinearLayout llItemWorksWallCommentsDetail;
        @BindView(R.id.tv_praise)
        TextView comment;
        @BindView(R.id.tv_comment)
        TextView praise;
        @BindView(R.id.ll_click)
        LinearLayout llClick;
        @BindView(R.id.im_headview)
        CircleImageView headView;
        @BindView(R.id.tv_name)
        TextView studentName;
        @BindView(R.id.content)
        RelativeLayout headRl;
        @BindView(R.id.fl_content)
        LinearLayout flContent;
        @BindView(R.id.ll_struct_map)
        LinearLayout structMapLl;
        @BindView(R.id.iv_choice)
        ImageView checkBoxIv;
        @BindView(R.id.tv_work_time)
        TextView tvTime;
        @BindView(R.id.tv_work_last_time)
        TextView tv_work_last_time;
        @BindView(R.id.iv_down_menu)
        ImageView iv_down_menu;
        @BindView(R.id.tv_title)
        TextView contentTitle;
        @BindView(R.id.tv_work)
        TextView content;
        @BindView(R.id.nineGrid)
        CustomGridView nineGridView;
        @BindView(R.id.check_unit_info)
        TextView check_unit_info;
        @BindView(R.id.tv_play_time)
        TextView playTime;
        @BindView(R.id.iv_music_play)
        ImageView imagePlay;
        @BindView(R.id.tv_last_time)
        TextView lastTime;
        @BindView(R.id.ll_read_aloud)
        LinearLayout readAloudLl;
        @BindView(R.id.ll_evidence)
        LinearLayout evidenceChainLl;
        @BindView(R.id.tv_top_total)
        TextView topText;
        @BindView(R.id.ll_top_total)
        LinearLayout topTotal;
        @BindView(R.id.ll_branch_item)
        LinearLayout branchLl;
        @BindView(R.id.tv_bottom_total)
        TextView bottomText;
        @BindView(R.id.ll_bottom_tatal)
        LinearLayout bottomTotal;
        /**
         * Belongs to the holder rather than the reply, so the expanded state carries over when the
         * holder is recycled for another reply.
         */
        private boolean isShowAll;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Finds a user by id in the users list sent with the comment page, returning null when the
     * context, its user list or the id is missing. The map is rebuilt on each call, so a page with
     * n entries scans the user list n times. With duplicate ids the later user wins.
     */
    private User restoreUserFromContext(String userId, CommentList.ContextBean commentContext) {
        if (commentContext == null) {
            return null;
        }
        Map<String, User> userMap = new HashMap<>();
        if (commentContext.getUsers() == null) {
            return null;
        }
        for (User user : commentContext.getUsers()) {
            userMap.put(user.getId(), user);
        }
        return userMap.get(userId);
    }

    /**
     * 概念图写作
     */
    private void webViewloadUrl(final WebView web, final String json) {
        // Turns on JavaScript and DOM storage, then loads the bundled mind-map page. When the page
        // finishes, it calls the page's setMindmapString with json inserted as is, so json must be
        // a valid JavaScript expression such as an object literal. Links followed inside the view
        // load in the same view, and onPageFinished runs for each of them, which repeats the call.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web.getSettings().setSavePassword(false);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                web.loadUrl("javascript:setMindmapString(" + json + ")");
            }
        });
        web.loadUrl("file:///android_asset/mindmap.html");
    }

    /**
     * Stops and frees the shared player, then removes pending progress messages for the tracked
     * row.
     */
    public void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (handler != null) {
            handler.removeMessages(positionPlayer);
        }
    }

    /**
     * Creates the player and starts it synchronously, because prepare blocks until the source is
     * ready. If a row is already tracked, a -1 message is queued first so the handler resets that
     * row. A message with the new position follows, and the handler processes it afterwards to
     * start the 100 ms refresh loop. On completion isPlaying is cleared and another -1 reset is
     * queued.
     */
    private void initPlayer(final String path, final int position, View itemView) {
        try {
            player = new MediaPlayer();
            player.setDataSource(path.toString());
            player.prepare();
            player.start();
            isPlaying = true;
            if (positionPlayer != -1) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Message message = new Message();
                    message.what = -1;
                    isPlaying = false;
                    handler.sendMessage(message);
                }
            });
            Message message = new Message();
            message.what = position;
            message.obj = itemView;
            handler.sendMessage(message);
        } catch (IOException ex) {
            ex.printStackTrace();
            player.release();
            player = null;
            isPlaying = false;
            if (positionPlayer != -1) {
                handler.removeMessages(positionPlayer);
            }
            Message message = new Message();
            message.what = -1;
            handler.sendMessage(message);
            ToastUtil.getInstance().showToast(context.getString(R.string.toast_play_fail));
        }
    }

    /**
     * Runs on the thread whose Looper was current when the adapter was built. A non-negative what
     * records the row view and index, writes elapsed and remaining time, and requeues the same
     * message after 100 ms; that loop stops only through removeMessages(what). A negative what
     * hides the recorded row's timers, restores its play icon, stops the loop for positionPlayer
     * and sets it to -1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 0) {
                object = msg.obj;
                positionPlayer = msg.what;
                View view = (View) msg.obj;
                TextView playTime = (TextView) view.findViewById(R.id.tv_play_time);
                TextView lastTime = (TextView) view.findViewById(R.id.tv_last_time);
                // Example: at 61500 ms into a 180000 ms clip, elapsed shows 01:01 and remaining
                // shows 01:58.
                playTime.setText(converLongTimeToStr(player.getCurrentPosition()));
                lastTime.setText(converLongTimeToStr(player.getDuration() - player.getCurrentPosition()));
                Message message1 = new Message();
                message1.what = msg.what;
                message1.obj = view;
                handler.sendMessageDelayed(message1, 100);
            } else {
                if (object != null) {
                    View view = (View) object;
                    TextView playTime = (TextView) view.findViewById(R.id.tv_play_time);
                    TextView lastTime = (TextView) view.findViewById(R.id.tv_last_time);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_music_play);
                    playTime.setVisibility(View.INVISIBLE);
                    lastTime.setVisibility(View.INVISIBLE);
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                }
                if (positionPlayer != -1) {
                    handler.removeMessages(positionPlayer);
                    positionPlayer = -1;
                }
            }
        }
    };

    /**
     * Splits milliseconds into hours, minutes and seconds, padding each to two digits. The hour
     * part is dropped when it is zero. Example: 3725000 gives 01:02:05, and 65000 gives 01:05.
     */
    public static String converLongTimeToStr(long time) {
        long hours = time / (1000 * 60 * 60);
        long minutes = (time - hours * (1000 * 60 * 60))
                / (1000 * 60);
        long seconds = (time - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        String strtime = (hours < 10 ? "0" + hours : "" + hours) + ":" + (minutes < 10 ? "0" + minutes : "" + minutes) + ":"
                + (seconds < 10 ? "0" + seconds : "" + seconds);
        return hours > 0 ? strtime : (minutes < 10 ? "0" + minutes : "" + minutes) + ":"
                + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * On the row that owns an existing player, a tap pauses or resumes, updating the icon and
     * isPlaying, and a resume queues the progress message again. For a different row, the old
     * player is stopped and freed and initPlayer starts the new clip. With no player, initPlayer
     * alone runs. If the player is null after initPlayer, the start failed and the method returns
     * without touching the row. Any exception is printed and swallowed.
     */
    private void setRecordPlay(final int position, ViewHolder viewHolder, final String path) {
        try {
            if (player != null) {
                if (positionPlayer == position) {
                    if (player.isPlaying()) {
                        viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                        isPlaying = false;
                        player.pause();
                    } else {
                        viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                        player.start();
                        isPlaying = true;
                        Message message = new Message();
                        message.what = position;
                        message.obj = viewHolder.itemView;
                        handler.sendMessage(message);
                    }
                } else {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                    player = null;
                    initPlayer(path, position, viewHolder.itemView);
                    if (player == null) {
                        return;
                    }
                    // The remaining-time label starts at the full duration; the handler's first
                    // tick replaces it.
                    viewHolder.lastTime.setText(converLongTimeToStr(player.getDuration()));
                    viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                    viewHolder.playTime.setVisibility(View.VISIBLE);
                    viewHolder.lastTime.setVisibility(View.VISIBLE);
                    viewHolder.playTime.setText("00:00");
                }
            } else {
                initPlayer(path, position, viewHolder.itemView);
                if (player == null) {
                    return;
                }
                viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suspend));
                viewHolder.playTime.setVisibility(View.VISIBLE);
                viewHolder.lastTime.setVisibility(View.VISIBLE);
                viewHolder.playTime.setText(context.getString(R.string.text_time));
                viewHolder.lastTime.setText(converLongTimeToStr(player.getDuration()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns 1 when there are head points but no last points, 2 when the head list is null or
     * empty, and 0 when both lists have entries.
     */
    private int getStructType(StructDiagramEntity structDiagramEntity) {
        int type = 0;
        if (structDiagramEntity.getHeadList() != null && structDiagramEntity.getHeadList().size() != 0) {
            if (structDiagramEntity.getLastList() == null || structDiagramEntity.getLastList().size() == 0) {
                type = 1;
            }
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * Builds the image address from the file id with String.format. A null id gives the literal
     * "error" in place of a URL.
     */
    private String getImageUrl(String imageId) {
        String url;
        if (imageId != null) {
            url = String.format("http://api.example/v2/api/yueyeya/replies/files/%s", imageId);
        } else {
            url = "error";
        }
        return url;
    }

    /**
     * Rebinds every row so the check boxes appear or disappear. This also reruns both network
     * requests for each row that is bound.
     */
    public void setManage(boolean manage) {
        isManage = manage;
        notifyDataSetChanged();
    }

    public boolean isManage() {
        return isManage;
    }

    /**
     * The one-element array keeps the last tap time for this view across clicks. A second tap less
     * than 500 ms after the first fires onItemDoubleClick and resets the time to 0, so a third
     * quick tap starts a new pair. Example: taps at 1000 and 1300 ms fire; taps at 1000 and 1600
     * ms only record the second.
     */
    private void setDoubleClick(final View view, final ReplyActivity replyEntity) {
        final long[] mHits = new long[1];
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //双击事件的实现代码
                long currentTime = System.currentTimeMillis();
                if (currentTime - mHits[0] >= 500) {
                    mHits[0] = currentTime;
                } else if (commentClickListener != null) {
                    mHits[0] = 0;
                    commentClickListener.onItemDoubleClick(v, replyEntity);
                }
            }
        });
    }

    /**
     * context must be an Activity, because it is cast here. Without storage permission the method
     * only requests it and returns, so playback needs another tap once permission is granted.
     * Otherwise it downloads url to fileName inside a folder on external storage, with an
     * Authorization header made of the stored token's type and value. Unless manage mode is on,
     * playback starts when the download completes.
     */
    private void downloadFile(final String fileName, String url, final int position,
                              final UnitWriteDetailAdapter.ViewHolder viewHolder) {
        if (!PermissionUtil.hasStoragePermission((android.app.Activity) context)) {
            PermissionUtil.getStoragePermissions((android.app.Activity) context);
            return;
        }
        if (mFileDownloader == null) {
            mFileDownloader = FileDownloader.getImpl();
        }
        String loadToken = (String) SPUtil.get(ApplicationUtil.getAppContext(), ConstUtil.SP_ACCESS_TOKEN, "");
        AccessTokenEntity mTokenEntity = new Gson().fromJson(loadToken, AccessTokenEntity.class);
        final String filePath = Environment.getExternalStorageDirectory() + "/YueYeYa/" + fileName;
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "YueYeYa");
        // Rejects a file name that resolves outside the download folder, for example one
        // containing "../".
        if (!isInsideFolder(downloadDir, new File(filePath))) {
            ToastUtil.getInstance().showToast(context.getString(R.string.toast_download_fail));
            return;
        }
        mFileDownloader
                .create(url)
                .addHeader("Authorization", mTokenEntity.getTokenType() + " " + mTokenEntity.getAccessToken())
                .addHeader("download", "true")
                .setPath(filePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Both branches call setRecordPlay, which catches and prints its own
                        // exceptions.
                        String path = filePath;
                        File file = new File(filePath);
                        if (!isManage) {
                            if (file.exists()) {
                                setRecordPlay(position, viewHolder, path);
                            } else {
                                try {
                                    setRecordPlay(position, viewHolder, path);
                                } catch (Exception ex) {
                                    Toast.makeText(context, context.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A paused task is reported as a failed download; no retry is made.
                        ToastUtil.getInstance().showToast(context.getString(R.string.toast_download_fail));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ToastUtil.getInstance().showToast(context.getString(R.string.toast_download_fail));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * Compares canonical paths, which resolves "..", and requires the base path plus a separator
     * as the prefix. Example: base /a/b accepts /a/b/x but rejects /a/bc/x. A path that cannot be
     * resolved counts as outside.
     */
    private static boolean isInsideFolder(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException ex) {
            return false;
        }
    }

    public CommentClickListener getCommentClickListener() {
        return commentClickListener;
    }

    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Actions passed to the owner; each call is skipped when no listener is set.
     */
    public interface CommentClickListener {

        /**
         * Long press on a comment the current user is allowed to act on; commentId is the id of
         * the pressed comment.
         */
        void onItemLongClick(View view, ReplyActivity replyEntity, String commentId);

        /**
         * Tap on the analysis link, with the row's bind-time position.
         */
        void onUnitDetail(int position, ReplyActivity replyEntity);

        /**
         * Two taps on the reply text less than 500 ms apart.
         */
        void onItemDoubleClick(View view, ReplyActivity replyEntity);

        /**
         * Tap on a comment row outside manage mode, with that comment's id.
         */
        void onItemClick(View view, ReplyActivity replyEntity, String commentId);

    }

}
