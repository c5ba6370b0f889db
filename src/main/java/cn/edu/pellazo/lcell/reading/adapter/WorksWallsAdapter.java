/*
 * Binds reply items for a works wall list. Each row shows the author, upload time, type label,
 * title and comment count, then one content panel chosen by the activity type: a structure
 * diagram, a mind map in a WebView, an evidence chain list, an audio clip, or text with image
 * attachments. Data arrives through addAll, which also grows the thumb-up arrays kept in step with
 * the list. getView fills a recycled ViewHolder by calling inflateData and then inflateContent.
 * Audio playback is shared across rows through one MediaPlayer, the playing row's position and
 * view, and the isPlaying flag. These are read by getView, setRecordPlay, initPlayer and a
 * Handler: a message with a non-negative what refreshes the time labels every 100 ms, -1 resets
 * the playing row's controls, and -2 also releases the player.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ResourceFileActivity;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.CommentBaseAdapter;
import cn.edu.pellazo.lcell.reading.common.CommentInterface;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainContentEntity;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainEntity;
import cn.edu.pellazo.lcell.reading.entity.PointEntity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.StructureDiagramUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 作品墙适配器
 */

public class WorksWallsAdapter extends CommentBaseAdapter<ReplyActivity> {

    /**
     * The single MediaPlayer for the whole list. At most one clip is loaded at a time, and it is
     * released and replaced when a different row starts playing.
     */
    private MediaPlayer player = null;

    /**
     * Position of the row that owns the player and its progress ticks, or -1 when none does. It is
     * also the what code of the pending progress messages, so removeMessages(positionPlayer) stops
     * those ticks.
     */
    private int positionPlayer = -1;

    /**
     * Row view of the clip being played, stored by the handler from the progress message so that a
     * later reset message can switch that row back to the play icon and hide its times.
     */
    private Object object;

    /**
     * Whether the shared player is playing. getView combines it with positionPlayer to pick the
     * icon and time visibility for a recycled row.
     */
    private boolean isPlaying = false;

    /**
     * Appends replies and extends the thumb-up arrays so that index i of each array matches mList
     * index i. Arrays.copyOf keeps the old entries and pads with false or 0, then the loop fills
     * only the new slots. For example, 10 existing and 5 new replies give arrays of length 15,
     * with indices 10 to 14 taken from the new replies.
     */
    @Override
    public void addAll(List<ReplyActivity> replies) {
        // 添加所有数据
        int start = mList.size();
        // start is read before this call because it marks where the new replies begin in mList and
        // in the grown arrays.
        mList.addAll(replies);
        itemIsThumbUp = itemIsThumbUp == null ? new boolean[mList.size()] : Arrays.copyOf(itemIsThumbUp, mList.size());
        itemThumbUpNum = itemThumbUpNum == null ? new int[mList.size()] : Arrays.copyOf(itemThumbUpNum, mList.size());
        for (int i = 0; i < replies.size(); i++) {
            itemIsThumbUp[start + i] = replies.get(i).isThumbed();
            itemThumbUpNum[start + i] = replies.get(i).getTotalThumbs();
        }
        notifyDataSetChanged();
    }

    public WorksWallsAdapter(Context context, CommentInterface commentInterface) {
        super(context, commentInterface);
    }

    /**
     * Reuses the row's ViewHolder through the view tag. Every bind must therefore reset whatever a
     * previous reply left on the row: inflateData fills the shared header and comments, then
     * inflateContent swaps in the panel for this reply's type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_works_wall, parent, false);

            viewHolder = new cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.ViewHolder) convertView.getTag();
        }
        final ReplyActivity comment = getItem(position);
        LogUtils.i("CommentBaseAdapter", "作品墙数据 " + comment.toString());
        inflateData(viewHolder, comment.getId(), comment, position);
        inflateContent(viewHolder, comment, parent, convertView, position);
        return convertView;
    }

    /**
     * Runs the base binding first, then fills the author portrait, name, upload time, type label
     * and title from the reply. getActivity() must be non-null because its type and title are read
     * without a check.
     */
    @Override
    protected void inflateData(CommentBaseAdapter.CommentHolder commentHolder, final String commentId, ReplyActivity comment, int position) {
        super.inflateData(commentHolder, commentId, comment, position);
        cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.ViewHolder holder = (cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.ViewHolder) commentHolder;

        if (comment.getUser() != null) {
            if (comment.getUser().getPhotoUrl() != null) {
                // Glide loads the photo asynchronously and shows the grey account placeholder
                // until it arrives.
                Glide.with(getContext())
                        .load(comment.getUser().getPhotoUrl())
                        .placeholder(R.drawable.ic_account_circle_grey_500_48dp)
                        .into(holder.mPortraitIv);
            }
        }

        if (comment.getUser() != null) {
            // Utils.getUserName chooses which name of the user is displayed.
            String userPseudonym = Utils.getUserName(comment.getUser());
            holder.mNameTv.setText(userPseudonym);
        }

        // The upload time shown is the reply's modify timestamp, formatted by DateUtils.
        holder.mUploadTimeTv.setText(DateUtils.getDateStr(comment.getModify()));

        //回复的类型
        String type = getStringType(comment.getActivity().getType());
        // getStringType turns the stored type code into a display label; an unknown or null code
        // gives an empty label.
        holder.mTypeTv.setText(type);
        if (comment.getActivity().getTitle() != null) {
            holder.title.setText(comment.getActivity().getTitle());
        }
    }

    /**
     * Shows the comment count and list for one row from the reply's own CommentList, with no
     * request made here. The count label first shows totalElements. When customComment returns a
     * non-empty list, the label is replaced by that list's size, which is what inflateComment
     * renders. Clearing the detail container and the label first keeps a recycled row from showing
     * the previous reply's comments.
     */
    @Override
    protected void comment(CommentBaseAdapter.CommentHolder commentHolder, String commentId, int position) {
        CommentList commentList = mList.get(position).getCommentList();
        commentHolder.mCommentDetail.removeAllViews();
        commentHolder.mCommentTv.setText("");

        // A reply with no CommentList leaves the count label empty and the detail container
        // cleared.
        if (commentList == null) {
            LogUtils.i("CommentBaseAdapter", "body is null");
            return;
        }
        commentHolder.mCommentTv.setText("(" + commentList.getTotalElements() + ")");
        LogUtils.i("CommentBaseAdapter", "mComments ");
        if (commentList.getTotalElements() == 0) {

            commentHolder.mCommentDetail.setVisibility(View.GONE);

        } else {

            List<CommentCustom> mComments = new ArrayList<>();

            // customComment from the base adapter builds the displayable comments from the list; a
            // null result stops binding with only the total shown.
            mComments = customComment(commentList);

            if (mComments == null) {
                return;
            }
            final int commentSize = mComments.size();
            if (commentSize == 0) {

                commentHolder.mCommentDetail.setVisibility(View.GONE);

            } else {

                LogUtils.i("CommentBaseAdapter", "mComments.size() " + commentSize);
                commentHolder.mCommentTv.setText("(" + commentSize + ")");
                inflateComment(commentHolder, mComments, position, commentId);
            }
        }
    }

    /**
     * Builds a relative upload label from the modify time: whole days, then the hours left over.
     * For example, 90,000,000 ms ago gives day 1 and hour 25 minus 24 equals 1, so "上传于1天1小时前".
     * Anything under one hour gives "上传于0小时前".
     */
    private String times(ReplyActivity entity) {

        StringBuilder sb = new StringBuilder();

        long dis = System.currentTimeMillis() - entity.getModify();

        long day = dis / (24 * 60 * 60 * 1000);

        long hour = dis / (60 * 60 * 1000) - day * 24;

        sb.append("上传于");

        if (day > 0) sb.append(day).append("天");

        if (hour > 0) {
            sb.append(hour).append("小时");
            sb.append("前");
        } else {
            sb.append("0小时前");
        }

        return sb.toString();
    }

    /**
     * Picks the content panel by comparing the activity type with string resources. Each branch
     * sets the visibility of every panel because the recycled row may have held another type. The
     * listeners capture parent, to control touch interception, and finalConvertView, the row whose
     * time labels the playback handler updates.
     */
    private void inflateContent(cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.ViewHolder holder, final ReplyActivity entity, final ViewGroup parent, final View finalConvertView, final int position) {

        if (entity.getActivity().getType().equals(mContext.getString(R.string.label_structure_type))) {

            Gson gson = new Gson();
            // The content of a structure reply is JSON parsed into a StructDiagramEntity. It must
            // parse to an object, because getStructType reads it without a null check.
            StructDiagramEntity structDiagramEntity = gson.fromJson(
                    entity.getContent(), StructDiagramEntity.class);

            holder.structMapLl.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            holder.evidenceChainLl.setVisibility(View.GONE);

            holder.readAloudLl.setVisibility(View.GONE);

            holder.conceptLl.setVisibility(View.GONE);
            holder.content.setText(null);
            holder.nineGridView.setVisibility(View.GONE);

            // getStructType chooses the layout: 0 shows the head, branches and last summary; 1
            // shows the head and branches only; 2 shows the branches and the bottom summary. The
            // same number is passed to initBranch for drawing.
            switch (getStructType(structDiagramEntity)) {

                case 0:
                    holder.bottomTotal.setVisibility(View.VISIBLE);
                    holder.topTotal.setVisibility(View.VISIBLE);
                    initHead(structDiagramEntity.getHeadList(), holder.topText);
                    initBranch(structDiagramEntity.getBranchList(), holder.branchLl, 0, mContext);
                    initHead(structDiagramEntity.getLastList(), holder.bottomText);
                    break;
                case 1:
                    holder.bottomTotal.setVisibility(View.GONE);
                    holder.topTotal.setVisibility(View.VISIBLE);
                    initHead(structDiagramEntity.getHeadList(), holder.topText);
                    initBranch(structDiagramEntity.getBranchList(), holder.branchLl, 1, mContext);
                    break;
                case 2:
                    holder.topTotal.setVisibility(View.GONE);
                    holder.bottomTotal.setVisibility(View.VISIBLE);
                    initBranch(structDiagramEntity.getBranchList(), holder.branchLl, 2, mContext);
                    initHead(structDiagramEntity.getLastList(), holder.bottomText);
                    break;
            }

        } else if (entity.getActivity().getType().equals(mContext.getString(R.string.label_concept_type))) {

            holder.structMapLl.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.evidenceChainLl.setVisibility(View.GONE);

            holder.readAloudLl.setVisibility(View.GONE);

            holder.conceptLl.setVisibility(View.VISIBLE);
            holder.content.setText(null);
            holder.nineGridView.setVisibility(View.GONE);

            // The reply content is handed to the bundled mind map page as JSON.
            webViewloadUrl(holder.conceptWeb, entity.getContent());
            // While a finger is down on the mind map, the parent list is asked not to intercept
            // touches, so drags pan the WebView instead of scrolling the list. ACTION_UP hands
            // control back. Returning false lets the WebView still handle the event itself.
            holder.conceptWeb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            parent.requestDisallowInterceptTouchEvent(false);
                            break;
                        default:
                            parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });

        } else if (entity.getActivity().getType().equals(mContext.getString(R.string.label_read_aloud_type))) {

            holder.conceptLl.setVisibility(View.GONE);
            holder.structMapLl.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.evidenceChainLl.setVisibility(View.GONE);
            holder.content.setText(null);
            holder.nineGridView.setVisibility(View.GONE);
            holder.readAloudLl.setVisibility(View.VISIBLE);
            holder.lastTime.setVisibility(View.INVISIBLE);
            holder.playTime.setVisibility(View.INVISIBLE);
            // Only the row holding the player with isPlaying set shows the pause icon and times.
            // Every other row, including the one whose clip is paused, shows the play icon.
            if (positionPlayer != position) {
                holder.lastTime.setVisibility(View.INVISIBLE);
                holder.playTime.setVisibility(View.INVISIBLE);
                holder.imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_play));
            } else {
                if (isPlaying) {
                    holder.lastTime.setVisibility(View.VISIBLE);
                    holder.playTime.setVisibility(View.VISIBLE);
                    holder.imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_suspend));
                } else {
                    holder.lastTime.setVisibility(View.INVISIBLE);
                    holder.playTime.setVisibility(View.INVISIBLE);
                    holder.imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_play));
                }
            }

            // Looks for the clip under a fixed folder of external storage, named by the reply's
            // media name. A local copy is played directly; otherwise it is downloaded, saved and
            // then played.
            holder.imagePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String path = Environment.getExternalStorageDirectory() + "/YueYeYa/" + entity.getMediaName();
                    File file = new File(path);
                    if (file.exists()) {
                        setRecordPlay(position, holder, path, finalConvertView);
                    } else {

                        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(
                                ReadingActivityApi.class, mContext);

                        // Retrofit on Android delivers these callbacks on the main thread, so the
                        // Toasts and view changes inside them run on the UI thread.
                        readingActivityApi.getRecordReplyActivity(entity.getId())
                                .enqueue(new retrofit2.Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                        if (response.isSuccessful()) {
                                            try {
                                                // Without a media name there is no file name to save
                                                // under, so the downloaded body is not used.
                                                if (entity.getMediaName() == null) {
                                                    Toast.makeText(mContext, mContext.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // saveToSDCard writes the bytes and returns the path
                                                // that is then played. Any exception from reading
                                                // the body, saving or starting playback shows the
                                                // no-resource toast.
                                                String localPath = FileUtil.saveToSDCard(entity.getMediaName(), response.body().bytes());
                                                Toast.makeText(mContext, mContext.getString(R.string.toast_resource_downlaod_success), Toast.LENGTH_SHORT).show();
                                                setRecordPlay(position, holder, localPath, finalConvertView);
                                            } catch (Exception e) {
                                                Toast.makeText(mContext, mContext.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A non-2xx response and a transport failure both end
                                            // with the download-failed toast, and nothing plays.
                                            Toast.makeText(mContext, mContext.getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        Toast.makeText(mContext, mContext.getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            });

        } else if (entity.getActivity().getType().equals(mContext.getString(R.string.label_evidence_type))) {

            holder.conceptLl.setVisibility(View.GONE);
            holder.structMapLl.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.readAloudLl.setVisibility(View.GONE);
            holder.evidenceChainLl.setVisibility(View.VISIBLE);
            holder.content.setText(null);
            holder.nineGridView.setVisibility(View.GONE);

            // Cleared before filling so a recycled row does not keep evidence rows from an earlier
            // reply.
            holder.evidenceChainLl.removeAllViews();

            Gson gson = new Gson();
            // The content is parsed as JSON, and each entry of its list becomes one inflated row
            // with time, page and evidence text.
            EvidenceChainContentEntity evidenceChainContentEntity = gson.fromJson(entity.getContent(), EvidenceChainContentEntity.class);
            List<EvidenceChainEntity> evidenceChainList = evidenceChainContentEntity.getList();

            for (EvidenceChainEntity evidenceChainEntity : evidenceChainList) {

                View evidenceChainItemV = LayoutInflater.from(mContext).inflate(R.layout.item_list_evidence_chain, null);
                TextView timeTv = (TextView) evidenceChainItemV.findViewById(R.id.tv_time);
                TextView pageTv = (TextView) evidenceChainItemV.findViewById(R.id.tv_page);
                TextView evidenceTv = (TextView) evidenceChainItemV.findViewById(R.id.tv_evidence_text);
                FrameLayout framelayout = (FrameLayout) evidenceChainItemV.findViewById(R.id.fl_line);
                framelayout.setVisibility(View.VISIBLE);

                timeTv.setText(DateUtils.getDateStr(evidenceChainEntity.getTime()));
                // The page number is formatted into the label_chape_count template string.
                pageTv.setText(String.format(mContext.getString(R.string.label_chape_count), evidenceChainEntity.getPage()));
                evidenceTv.setText(evidenceChainEntity.getEvidence());

                holder.evidenceChainLl.addView(evidenceChainItemV);

            }

        } else {

            // Any other type, such as the writer and topic discussion types that getStringType
            // maps, is shown as text with attachments.
            holder.conceptLl.setVisibility(View.GONE);
            holder.structMapLl.setVisibility(View.GONE);
            holder.readAloudLl.setVisibility(View.GONE);
            holder.evidenceChainLl.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.nineGridView.setVisibility(View.GONE);

            initResoruceDate(entity, holder);
        }
    }

    /**
     * Builds the reply text with an optional clickable attachment label and collects the image
     * attachments into the nine-grid. The label depends on the size of the whole file list, so
     * non-image files also make it appear.
     */
    private void initResoruceDate(final ReplyActivity entity, final cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.ViewHolder holder) {


        SpannableStringBuilder spaStr = new SpannableStringBuilder("");
        if (entity.getContent() != null) {
            spaStr.append(entity.getContent());
        }
        holder.content.setText(entity.getContent());
        List<ImageInfo> imageInfo = new ArrayList<>();
        // The file list is read without a null check, so it must be present, even if empty.
        List<ActivityReplyFile> activityFileList = entity.getActivityReplyFiles();
        for (int i = 0; i < activityFileList.size(); i++) {
            ActivityReplyFile activityReplyFile = activityFileList.get(i);
            String fileName = activityReplyFile.getName();
            // The extension is the text after the last dot, lowercased: "Photo.JPG" gives "jpg".
            // For a name without a dot, lastIndexOf returns -1, so substring(0) uses the whole
            // name.
            int fileType = fileName.lastIndexOf(".");
            String typeName = fileName.substring(fileType + 1, fileName.length()).toLowerCase();
            int type = FileUtil.mediaType(typeName);
            // 3 为图片类型
            if (type == 3) {
                ImageInfo image = new ImageInfo();
                // Uses the resource file URL when present. Otherwise both the thumbnail and the
                // large image use a URL built from the file id by getImageUrl.
                if (activityReplyFile.getResourceFile() == null || TextUtils.isEmpty(activityReplyFile.getResourceFile().getUrl())) {
                    image.setThumbnailUrl(getImageUrl(activityReplyFile.getId()));
                    image.setBigImageUrl(getImageUrl(activityReplyFile.getId()));
                } else {
                    image.setThumbnailUrl(activityReplyFile.getResourceFile().getUrl());
                    image.setBigImageUrl(activityReplyFile.getResourceFile().getUrl());
                }
                imageInfo.add(image);
            }
        }
        if (activityFileList.size() > 0) {
            // The appended label sits at the end of the builder, and both spans set below are
            // measured back from that end.
            spaStr.append(mContext.getString(R.string.toast_view_attachment));
            // The link color is captured by the span below. The clickable span and the bold-italic
            // span both cover the last six characters of the builder.
            int colorResource = Color.parseColor("#009688");
            //可响应点击事件的新内容的位置
            spaStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the attachment list for this reply, passing its id as the "replyId"
                    // extra.
                    Intent intent = new Intent(mContext, ResourceFileActivity.class);
                    intent.putExtra("replyId", entity.getId());
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Only the color is set and super is not called, so the link is drawn without
                    // the default link underline.
                    ds.setColor(colorResource);    //设置文字颜色
                }
            }, spaStr.length() - 6, spaStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //添加一个新的样式
            spaStr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), spaStr.length() - 6, spaStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //加入可响应超链接
        holder.content.setMovementMethod(LinkMovementMethod.getInstance());
        // The spanned text replaces the plain content set earlier. The LinkMovementMethod set just
        // before is what routes taps to the ClickableSpan.
        holder.content.setText(spaStr);
        // The grid is shown only when at least one image attachment was found; otherwise it is
        // hidden so a recycled row shows no old images.
        if (imageInfo.size() > 0) {
            holder.nineGridView.setVisibility(View.VISIBLE);
            holder.nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
        } else {
            holder.nineGridView.setVisibility(View.GONE);
        }

    }


    /**
     * Maps stored type codes, kept as string resources, to their display labels by comparing with
     * each in turn. A null or unrecognised code falls through to an empty string.
     */
    private String getStringType(String type) {

        if (type != null) {
            if (type.equals(mContext.getString(R.string.label_writer_type))) {
                return mContext.getString(R.string.label_little_writer);
            } else if (type.equals(mContext.getString(R.string.label_topic_discuss_type))) {
                return mContext.getString(R.string.label_topic_discuss);
            } else if (type.equals(mContext.getString(R.string.label_concept_type))) {
                return mContext.getString(R.string.label_concept_map);
            } else if (type.equals(mContext.getString(R.string.label_structure_type))) {
                return mContext.getString(R.string.label_structure);
            } else if (type.equals(mContext.getString(R.string.label_evidence_type))) {
                return mContext.getString(R.string.label_evidence_chain);
            } else if (type.equals(mContext.getString(R.string.label_read_aloud_type))) {
                return mContext.getString(R.string.label_read_aloud);
            }
        }

        //这里是异常情况
        return "";
    }

    /**
     * Decides the diagram layout from which summary lists hold points. For example, a head of one
     * point with an empty last list gives 1. An empty or null head gives 2 whatever the last list
     * holds.
     */
    private int getStructType(StructDiagramEntity diagramEntity) {

        if (diagramEntity.getHeadList() != null && diagramEntity.getHeadList().size() != 0) {
            if (diagramEntity.getLastList() != null && diagramEntity.getLastList().size() != 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    /**
     * Only the first point's content is shown. A null or empty list leaves the TextView unchanged.
     */
    private void initHead(List<PointEntity> head, TextView tv) {

        if (head != null && !head.isEmpty()) {
            tv.setText(head.get(0).getContent());
        }
    }

    /**
     * Rebuilds the branch column. Each point gets its index through setPosition, and
     * StructureDiagramUtil builds its view from the point, the total branch count and the layout
     * type chosen by getStructType. The branch list must be non-null.
     */
    private void initBranch(List<PointEntity> branch, LinearLayout container, int type, Context context) {

        container.removeAllViews();
        for (int i = 0; i < branch.size(); i++) {
            PointEntity tempEntity = branch.get(i);
            tempEntity.setPosition(i);
            container.addView(StructureDiagramUtil.initShowStructure(context, tempEntity, branch.size(), type));
        }
    }

    /**
     * Looks up a user by id among the users carried in a comment list's context. The users are
     * indexed in a map by id, so with duplicate ids the last one wins. The result is null when the
     * context, its user list or the id is absent.
     */
    private User restoreUserFromContext(final String userId, final CommentList.ContextBean contextBean) {
        if (contextBean == null) {
            return null;
        }
        Map<String, User> twElements = new HashMap<>();
        if (contextBean.getUsers() == null) {
            return null;
        }
        for (User user : contextBean.getUsers()) {
            twElements.put(user.getId(), user);
        }

        User user = twElements.get(userId);
        return user;
    }

    /**
     * Loads the bundled mindmap.html asset and, once that page has finished loading, calls its
     * setMindmapString function with the reply content as a JSON literal. JavaScript must be
     * enabled for both the page and the javascript: call. A new WebViewClient is set on each bind,
     * so the finish callback injects the data of the reply bound most recently.
     */
    private void webViewloadUrl(WebView webView, String string) {

        //在java中调用js代码
        final String jsonDate = toJsonLiteral(string);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置是否启用应用程序缓存API, 默认值为false.
        webView.getSettings().setAppCacheEnabled(true);
        // 设置WebView缓存模式.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSavePassword(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in the same WebView, and returning true keeps an
                // outside browser from taking over.
                view.loadUrl(url);//当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,否则返回false
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs only after the asset page loads, so setMindmapString exists when called.
                // jsonDate is already a JSON value and is inserted as a literal argument without
                // extra quoting.
                webView.loadUrl("javascript:setMindmapString(" + jsonDate + ")");
            }
        });
        webView.loadUrl("file:///android_asset/mindmap.html");

    }

    private static String toJsonLiteral(String content) {
        try {
            Gson gson = new Gson();
            JsonElement element = gson.fromJson(content, JsonElement.class);
            return gson.toJson(element == null ? JsonNull.INSTANCE : element).replace("%", "\\u0025");
        } catch (JsonParseException e) {
            return "null";
        }
    }


    /**
     * Caches the views of item_works_wall once per inflated row, on top of the header and comment
     * views bound by the base CommentHolder. getView stores it in the row's tag and reads it back
     * on reuse.
     */
    static class ViewHolder extends CommentHolder {

        private CircleImageView mPortraitIv;
        private TextView mNameTv;
        private TextView mTypeTv;
        private TextView mUploadTimeTv;
        private TextView content;
        private TextView title;

        private LinearLayout structMapLl;

        private TextView topText, bottomText;

        private LinearLayout topTotal, bottomTotal, branchLl;

        private LinearLayout conceptLl;
        private WebView conceptWeb;

        private LinearLayout evidenceChainLl;

        private LinearLayout readAloudLl;

        private ImageView imagePlay;

        private TextView playTime, lastTime;

        private NineGridView nineGridView;

        public ViewHolder(View itemView) {

            super(itemView);

            mPortraitIv = itemView.findViewById(R.id.iv_item_works_wall_portrait_img);
            mNameTv = itemView.findViewById(R.id.tv_item_works_wall_name);
            mTypeTv = itemView.findViewById(R.id.tv_item_works_wall_type);
            mUploadTimeTv = itemView.findViewById(R.id.tv_item_upload_time);
            content = itemView.findViewById(R.id.tv_work);
            title = itemView.findViewById(R.id.tv_title);
            structMapLl = itemView.findViewById(R.id.ll_struct_map);
            topText = itemView.findViewById(R.id.tv_top_total);
            bottomText = itemView.findViewById(R.id.tv_bottom_total);
            topTotal = itemView.findViewById(R.id.ll_top_total);
            bottomTotal = itemView.findViewById(R.id.ll_bottom_tatal);
            branchLl = itemView.findViewById(R.id.ll_branch_item);
            conceptLl = itemView.findViewById(R.id.ll_concept_map);
            conceptWeb = itemView.findViewById(R.id.wv_webview);
            evidenceChainLl = itemView.findViewById(R.id.ll_evidence);
            readAloudLl = itemView.findViewById(R.id.ll_read_aloud);
            imagePlay = itemView.findViewById(R.id.iv_music_play);
            playTime = itemView.findViewById(R.id.tv_play_time);
            lastTime = itemView.findViewById(R.id.tv_last_time);
            nineGridView = itemView.findViewById(R.id.nineGrid);
        }
    }

    //释放player, 停止更新播放时间
    public void releasePlayer() {
        // Stops and frees the shared player, then removes the pending progress ticks, whose what
        // equals positionPlayer, so the handler stops writing to the old row. The view and
        // position are cleared. The row's icon is not reset here; releaseTabPlayer does that
        // through the handler before calling this.
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
            player = null;
        }
        if (handler != null)
            handler.removeMessages(positionPlayer);
        object = null;
        positionPlayer = -1;
    }

    //通过handler重置播放界面并释放player
    public void releaseTabPlayer(){
        // Queues what -2, which makes the handler hide the playing row's times, restore its play
        // icon and then call releasePlayer. Because it goes through the queue, it runs after any
        // messages already pending.
        Message message=new Message();
        message.what=-2;
        handler.sendMessage(message);
    }

    /**
     * Creates a player for the path and starts it synchronously with prepare(). It then queues
     * handler messages: first -1, to reset the previously registered row when there is one, then a
     * progress message whose what is the new row's position and whose obj is its view. The queue
     * order matters: the reset acts on the old object and position before the progress message
     * overwrites them. On IOException the player is left null, which setRecordPlay checks.
     */
    private void initPlayer(String path, int what, View view) {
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
            // When the clip ends, -1 resets the row and stops the ticks. isPlaying is cleared so a
            // later rebind shows the play icon.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Message message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                    isPlaying = false;
                }
            });
            Message message = new Message();
            message.what = what;
            message.obj = view;
            handler.sendMessage(message);
        } catch (IOException e1) {
            e1.printStackTrace();
            // The failed player is released and dropped. releaseTabPlayer then resets the row
            // display, and since the player is already null, the queued releasePlayer only clears
            // the position and view.
            player.release();
            player = null;
            isPlaying = false;
            handler.removeMessages(positionPlayer);
            releaseTabPlayer();
            Toast.makeText(mContext, mContext.getString(R.string.toast_play_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 录音时间转换
     */
    public static String converLongTimeToStr(long lTime) {
        // Splits milliseconds into hours, minutes and seconds, each padded to two digits; hours
        // appear only when positive. For example, 3,725,000 ms gives 1 h, 125,000 ms left is 2
        // min, and 5,000 ms left is 5 s, so "01:02:05". 65,000 ms gives "01:05".
        long lHour = lTime / (3600 * 1000);
        long lMinute = (lTime - lHour * 3600 * 1000) / (60 * 1000);
        long lSecond = (lTime - lHour * 3600 * 1000 - lMinute * 60 * 1000) / 1000;
        String strHour = lHour < 10 ? "0" + lHour : lHour + "";
        String strMinute = lMinute < 10 ? "0" + lMinute : lMinute + "";
        String strSecond = lSecond < 10 ? "0" + lSecond : lSecond + "";
        if (lHour > 0) {
            return strHour + ":" + strMinute + ":" + strSecond;
        } else {
            return strMinute + ":" + strSecond;
        }
    }

    /**
     * A non-negative what is a row position. The handler stores that row's view and position,
     * writes the elapsed and remaining time, and reposts the same message after 100 ms, forming a
     * loop that runs until removeMessages stops it. For example, a position of 4,000 in a 10,000
     * ms clip shows "00:04" and "00:06". A negative what resets the stored row, stops the loop and
     * clears the position; -2 also releases the player. The no-argument Handler binds to the
     * looper of the thread that creates the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 0) {
                cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.this.object = msg.obj;
                cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.this.positionPlayer = msg.what;
                View view = (View) msg.obj;
                TextView playTime = (TextView) view.findViewById(R.id.tv_play_time);
                TextView lastTime = (TextView) view.findViewById(R.id.tv_last_time);
                // These calls read the shared player, so ticks must be removed before the player
                // is released or set to null.
                playTime.setText(converLongTimeToStr(player.getCurrentPosition()));
                lastTime.setText(converLongTimeToStr(player.getDuration() - player.getCurrentPosition()));
                Message message = new Message();
                message.what = msg.what;
                message.obj = msg.obj;
                handler.sendMessageDelayed(message, 100);
            } else {
                if (cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.this.object != null) {
                    View view = (View) cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.this.object;
                    TextView playTime = (TextView) view.findViewById(R.id.tv_play_time);
                    TextView lastTime = (TextView) view.findViewById(R.id.tv_last_time);
                    ImageView imagePlay = (ImageView) view.findViewById(R.id.iv_music_play);
                    playTime.setVisibility(View.INVISIBLE);
                    lastTime.setVisibility(View.INVISIBLE);
                    imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_play));
                }
                if (cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.this.positionPlayer != -1)
                {
                    // positionPlayer is the what of the tick messages, so removing by it ends the
                    // refresh loop for the old row.
                    handler.removeMessages(positionPlayer);
                    cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.this.positionPlayer = -1;
                }
                if (msg.what==-2){
                    releasePlayer();
                }
            }
        }
    };

    /**
     * Toggles playback for a row. On the same row it pauses, or resumes and posts a progress
     * message for the row. On a different row it stops and releases the old player and starts the
     * new clip through initPlayer. With no player it starts the clip directly. After a successful
     * start, the row shows the pause icon and both times, with the played time at its initial text
     * and the remaining time at the full duration.
     */
    private void setRecordPlay(final int position, final cn.edu.pellazo.lcell.reading.adapter.WorksWallsAdapter.ViewHolder holder, final String localPath, final View view) {

        try {

            if (player != null) {
                if (positionPlayer == position) {
                    if (player.isPlaying()) {
                        holder.imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_play));
                        player.pause();
                        isPlaying = false;
                    } else {
                        holder.imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_suspend));
                        player.start();
                        isPlaying = true;
                        Message message = new Message();
                        message.what = position;
                        message.obj = view;
                        handler.sendMessage(message);
                    }
                } else {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                    player = null;
                    initPlayer(localPath, position, view);
                    // initPlayer leaves player null when the clip could not be opened, so the row
                    // is not switched to the playing state.
                    if (player == null) {
                        return;
                    }
                    holder.lastTime.setText(converLongTimeToStr(player.getDuration()));
                    holder.imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_suspend));
                    holder.playTime.setVisibility(View.VISIBLE);
                    holder.lastTime.setVisibility(View.VISIBLE);
                    holder.playTime.setText(mContext.getString(R.string.text_init_time));
                }
            }
            else {
                initPlayer(localPath, position, view);
                if (player == null) {
                    return;
                }
                holder.imagePlay.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_suspend));
                holder.playTime.setVisibility(View.VISIBLE);
                holder.lastTime.setVisibility(View.VISIBLE);
                holder.playTime.setText(mContext.getString(R.string.text_init_time));
                holder.lastTime.setText(converLongTimeToStr(player.getDuration()));
            }
        } catch (Exception e) {
            // Exceptions from the player calls that initPlayer does not catch end up here and are
            // only printed.
            e.printStackTrace();
        }
    }

    /**
     * Formats the attachment id into the fixed file endpoint used for image URLs. A null id yields
     * the literal "error", which is then used as the image URL.
     */
    private String getImageUrl(String id) {
        if (id != null) {
            return String.format("http://api.example/v2/api/yueyeya/replies/files/%s", id);
        } else {
            return "error";
        }
    }
}
