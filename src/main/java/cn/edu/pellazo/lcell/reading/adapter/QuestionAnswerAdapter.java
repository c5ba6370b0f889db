/*
 * Binds each reply in a list to a row whose body depends on the reply's activity type: a structure
 * diagram parsed from JSON, a concept map drawn by a bundled HTML page in a WebView, an
 * evidence-chain view, a read-aloud audio item, or plain text with image, video and audio
 * attachments. Each bind fills in the data already in hand, then fires Retrofit requests for
 * attachments, thumb-up users and comments, whose callbacks fill the rest of the row later. The
 * attachment and comment callbacks compare the reply id stored in the recycled ViewHolder before
 * writing, so answers for a row that was rebound to another reply are dropped. Thumb toggles go to
 * the server and rebind through notifyDataSetChanged, while comment taps go out through the
 * EventBus or a registered CommentClickListener. A separate MediaPlayer and Handler pair tracks
 * one playing recording by row position and refreshes its time labels every 100 ms.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.AudioListActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.CommentEntity;
import cn.edu.pellazo.lcell.reading.entity.PointEntity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.StructureDiagramUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.AudioItemView;
import cn.edu.pellazo.lcell.reading.widget.CircleMovementMethod;
import cn.edu.pellazo.lcell.reading.widget.CustomGridView;
import cn.edu.pellazo.lcell.reading.widget.NewEvidenceView;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lzy.ninegrid.ImageInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionAnswerAdapter extends BaseAdapter {
    /**
     * Backs getCount and getItem directly, so whoever owns the list must call notifyDataSetChanged
     * after changing it; the thumb callbacks also change entries in place before rebinding.
     */
    private List<ReplyActivity> dataList;
    /**
     * Used for inflation, string and drawable resources, service creation and toasts; every type
     * and mode check compares against strings read from this context.
     */
    private Context context;
    private CommentClickListener commentClickListener;
    /**
     * Only used as the Glide request owner when loading avatars; all other work goes through
     * context.
     */
    private Context applicationContext;

    /**
     * The one MediaPlayer used by setRecordPlay and initPlayer; null when nothing is loaded, and
     * set back to null after release or after a failed prepare.
     */
    private MediaPlayer player = null;
    /**
     * Row view whose time labels the handler last refreshed; a stop message hides its labels and
     * puts the play icon back on it.
     */
    private Object playingView;
    /**
     * Position of the row being refreshed, which is also the Message what code of its pending tick
     * messages, so removeMessages(smp) cancels them; -1 means no row is ticking.
     */
    private int smp = -1;
    /**
     * Kept in step with start, pause, completion and failure, but nothing in this class reads it
     * to choose a branch; player.isPlaying is what the toggle checks.
     */
    private boolean isPlaying = false;

    /**
     * Display mode; it is matched against label_type_all and label_type_person_center, and null or
     * any other value gets the default layout with title and type hidden and buttons enabled.
     */
    private String type;

    /**
     * context and mContext are kept apart: the first inflates and makes requests, the second only
     * owns Glide loads; type is stored as is and read on every bind.
     */
    public QuestionAnswerAdapter(Context context, Context mContext, List<ReplyActivity> dataList,
                                 String type) {
        this.context = context;
        this.dataList = dataList;
        this.applicationContext = mContext;
        this.type = type;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids change whenever entries are inserted or removed
        // before a row.
        return i;
    }

    /**
     * Reuses convertView through the ViewHolder tag, then resets every section it might show,
     * because a recycled row may last have shown a reply of a different type. The synchronous part
     * covers header, author and the type-specific body; attachments, thumb-up names and the
     * comment list arrive later through Retrofit callbacks that write into the same holder.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final ReplyActivity replyEntity = dataList.get(position);
        Activity activity = replyEntity.getActivity();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Each view is looked up once per inflated row and cached in the holder, which is
            // stored as the tag so later binds skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.question_answer_item, null);
            viewHolder.rlInfoContent = (RelativeLayout) convertView.findViewById(R.id.rl_info_content);
            viewHolder.contentTitle = (TextView) convertView.findViewById(R.id.tv_content_title);
            viewHolder.headView = (CircleImageView) convertView.findViewById(R.id.im_headview);
            viewHolder.studentName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvOrigin = (TextView) convertView.findViewById(R.id.tv_item_origin);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_work);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHolder.praise = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.structMapLl = (LinearLayout) convertView.findViewById(R.id.ll_struct_map);
            viewHolder.topText = (TextView) convertView.findViewById(R.id.tv_top_total);
            viewHolder.bottomText = (TextView) convertView.findViewById(R.id.tv_bottom_total);
            viewHolder.topTotal = (LinearLayout) convertView.findViewById(R.id.ll_top_total);
            viewHolder.bottomTotal = (LinearLayout) convertView.findViewById(R.id.ll_bottom_tatal);
            viewHolder.branchLl = (LinearLayout) convertView.findViewById(R.id.ll_branch_item);
            viewHolder.activityType = (TextView) convertView.findViewById(R.id.tv_item_works_wall_type);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.tv_item_create_time);
            viewHolder.commentLl = (LinearLayout) convertView.findViewById(R.id.ll_comments);
            viewHolder.conceptLl = (LinearLayout) convertView.findViewById(R.id.ll_concept_map);
            viewHolder.conceptWeb = (WebView) convertView.findViewById(R.id.wv_webview);
            viewHolder.evidenceChainLl = (LinearLayout) convertView.findViewById(R.id.ll_evidence);
            viewHolder.nineGridView = (CustomGridView) convertView.findViewById(R.id.nineGrid);
            viewHolder.readAloudRl = (RelativeLayout) convertView.findViewById(R.id.rl_read_aloud);
            viewHolder.imagePlay = (ImageView) convertView.findViewById(R.id.iv_music_play);
            viewHolder.playTime = (TextView) convertView.findViewById(R.id.tv_play_time);
            viewHolder.lastTime = (TextView) convertView.findViewById(R.id.tv_last_time);
            viewHolder.approvalDetailsRl = (RelativeLayout)convertView.findViewById(R.id.approval_details_rl);
            viewHolder.approvalDetailsTv = (TextView)convertView.findViewById(R.id.approval_details_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Written on every bind before any request starts, so each callback below can compare it
        // with the reply it was started for and skip writing when the row now shows another reply.
        viewHolder.replyId = replyEntity.getId();

        // In the all-types mode the activity title and a display label for its type are shown;
        // when the reply has no activity the views stay visible but keep whatever text they had.
        if (type != null && type.equals(context.getString(R.string.label_type_all))) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.activityType.setVisibility(View.VISIBLE);

            if (activity != null){
                viewHolder.title.setText(activity.getTitle());
                viewHolder.activityType.setText(getStringType(activity.getType()));
            }
        } else {
            // Text is cleared as well as hidden so a recycled row never carries another reply's
            // title or type label into a later mode switch.
            viewHolder.activityType.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.title.setText(null);
            viewHolder.activityType.setText(null);
        }

        // Person-center mode disables the praise and comment buttons and shows a source line and a
        // prefixed title; this runs after the block above, so here the title is made visible again
        // even though the non-all branch hid it.
        if (type != null && type.equals(context.getString(R.string.label_type_person_center))) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.praise.setEnabled(false);
            viewHolder.comment.setEnabled(false);

            viewHolder.title.setText(activity.getTitle());
            viewHolder.createTime.setText(DateUtils.getDateStr(replyEntity.getModify()));
            if (replyEntity.getActivity() != null){
                StringBuilder stringBuilder = new StringBuilder();
                // The source line is the prefix literal followed by group, book and section joined
                // by hyphens; each part keeps its default literal when the server value is null or
                // empty, and with no group only the prefix appears.
                stringBuilder.append("来源：");
                if (replyEntity.getActivity().getGroup() != null) {
                    String groupName = "群组名称";
                    String booleanName = "书籍名称";
                    String section = "目录";
                    if (activity.getGroup().getName() != null && !activity.getGroup().getName()
                            .equals("")) {
                        groupName = activity.getGroup().getName();
                    }
                    if (activity.getGroup().getBook() != null && activity.getGroup().getBook()
                            .getTitle() != null && !activity.getGroup().getBook().getTitle()
                            .equals("")) {
                        booleanName = activity.getGroup().getBook().getTitle();
                    }
                    // Group type 1 finds the section by matching each GroupSection id against the
                    // activity's sectionId; when several match, the last one wins, and when none
                    // match the default literal stays. Any other group type takes the catalog name
                    // instead.
                    if (activity.getGroup().getType() == 1) {
                        if (activity.getGroup().getSections() != null) {
                            List<GroupSection> list = activity.getGroup().getSections();
                            for (GroupSection group : list) {
                                if (group.getId().equals(activity.getSectionId())) {
                                    section = group.getName();
                                }
                            }
                        }
                    } else {
                        if (activity.getCatalog() != null && activity.getCatalog().getName() != null && !activity.getCatalog()
                                .getName().equals("")) {
                            section = activity.getCatalog().getName();
                        }
                    }

                    stringBuilder.append(groupName).append("-").append(booleanName).append("-")
                            .append(section);
                }
                viewHolder.tvOrigin.setText(stringBuilder.toString());
                // Replaces the plain title set a few lines above with the prefixed form.
                viewHolder.title.setText("题目：" + activity.getTitle());
            }
            // Avatar falls back to a grey account drawable when the user or the photo URL is null,
            // so a recycled row does not keep the previous author's picture.
            if (replyEntity.getUser() != null) {
                User user = replyEntity.getUser();
                String name = Utils.getShowName(user);
                viewHolder.studentName.setText(name);
                if (user.getPhotoUrl() != null) {
                    Glide.with(applicationContext)
                            .load(replyEntity.getUser().getPhotoUrl())
                            .into(viewHolder.headView);
                } else {
                    viewHolder.headView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
                }
            } else {
                viewHolder.studentName.setText(null);
                viewHolder.headView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
            }

        } else {
            // Default mode: the info block is forced visible and both buttons re-enabled, undoing
            // what person-center mode may have left on a recycled row.
            viewHolder.rlInfoContent.setVisibility(View.VISIBLE);
            viewHolder.praise.setEnabled(true);
            viewHolder.comment.setEnabled(true);

            viewHolder.createTime.setText(DateUtils.getDateStr(replyEntity.getModify()));
            if (replyEntity.getUser() != null) {
                User user = replyEntity.getUser();
                String name = Utils.getShowName(user);
                viewHolder.studentName.setText(name);
                if (user.getPhotoUrl() != null) {
                    Glide.with(applicationContext)
                            .load(replyEntity.getUser().getPhotoUrl())
                            .into(viewHolder.headView);
                } else {
                    viewHolder.headView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
                }
            } else {
                viewHolder.studentName.setText(null);
                viewHolder.headView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
            }
        }
        // 结构图
        if (replyEntity.getActivity().getType().equals(context.getString(R.string.label_structure_type))) {
            // The reply content is the structure diagram as JSON; Gson maps it to a
            // StructDiagramEntity whose head, branch and last lists drive the layout below.
            Gson gson = new Gson();
            String content = replyEntity.getContent();
            StructDiagramEntity structDiagramEntity = gson.fromJson(content,
                    StructDiagramEntity.class);

            // Every other body section is hidden and the text cleared, because the row may
            // previously have held a concept map, audio, evidence chain or text reply.
            viewHolder.structMapLl.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.conceptLl.setVisibility(View.GONE);
            viewHolder.readAloudRl.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.GONE);
            viewHolder.content.setText(null);
            viewHolder.nineGridView.setVisibility(View.GONE);
            // getStructType picks the layout: with head and last lists both present it is 0 and
            // both totals show; head present but last empty gives 1 and hides the bottom; an empty
            // head gives 2 and hides the top, even if last is empty too.
            switch (getStructType(structDiagramEntity)) {
                case 0:
                    viewHolder.bottomTotal.setVisibility(View.VISIBLE);
                    viewHolder.topTotal.setVisibility(View.VISIBLE);
                    initHead(structDiagramEntity.getHeadList(), viewHolder.topText);
                    initBranch(structDiagramEntity.getBranchList(), viewHolder.branchLl, 0,
                            context);
                    initHead(structDiagramEntity.getLastList(), viewHolder.bottomText);
                    break;
                case 1:
                    viewHolder.bottomTotal.setVisibility(View.GONE);
                    viewHolder.topTotal.setVisibility(View.VISIBLE);
                    initHead(structDiagramEntity.getHeadList(), viewHolder.topText);
                    initBranch(structDiagramEntity.getBranchList(), viewHolder.branchLl, 1,
                            context);
                    break;
                case 2:
                    viewHolder.topTotal.setVisibility(View.GONE);
                    viewHolder.bottomTotal.setVisibility(View.VISIBLE);
                    initBranch(structDiagramEntity.getBranchList(), viewHolder.branchLl, 2,
                            context);
                    initHead(structDiagramEntity.getLastList(), viewHolder.bottomText);
                    break;
            }
        } else if (replyEntity.getActivity().getType().equals(context.getString(R.string.label_concept_type))) {
            // 概念图
            viewHolder.conceptLl.setVisibility(View.VISIBLE);
            // Concept-map branch: only the WebView container stays visible; the map data is handed
            // to the page after it loads.
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.structMapLl.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.GONE);
            viewHolder.readAloudRl.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.GONE);
            viewHolder.content.setText(null);
            viewHolder.nineGridView.setVisibility(View.GONE);

            // Reloads the bundled page on every bind, and its onPageFinished then injects this
            // reply's content.
            webViewloadUrl(viewHolder.conceptWeb, replyEntity.getContent());
            // While a finger is down the list parent is asked not to intercept, so drags pan the
            // map instead of scrolling the list; ACTION_UP hands touches back. Returning false
            // lets the WebView still handle each event.
            viewHolder.conceptWeb.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
            // The WebView itself is made non-clickable and non-focusable so it does not take focus
            // away from the row.
            viewHolder.conceptWeb.setClickable(false);
            viewHolder.conceptWeb.setFocusable(false);

        } else if (replyEntity.getActivity().getType().equals(context.getString(R.string.label_evidence_type))) {
            // 证据链
            viewHolder.conceptLl.setVisibility(View.GONE);
            // Evidence-chain branch: the container is emptied and refilled with a fresh view on
            // each bind.
            viewHolder.structMapLl.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.readAloudRl.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.VISIBLE);
            viewHolder.content.setText(null);
            viewHolder.contentTitle.setVisibility(View.GONE);
            viewHolder.nineGridView.setVisibility(View.GONE);

            // Without clearing, a recycled row would stack a new evidence view under the one from
            // its previous reply.
            viewHolder.evidenceChainLl.removeAllViews();
            // Sized at 300 by 300 dp, converted to pixels for the current density, and fed the raw
            // reply content to draw.
            NewEvidenceView evidenceView = new NewEvidenceView(context);
            evidenceView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(context,
                    300), DensityUtil.dp2px(context, 300)));
            evidenceView.initEvidence(replyEntity.getContent());
            viewHolder.evidenceChainLl.addView(evidenceView);
        } else if (replyEntity.getActivity().getType().equals(context.getString(R.string.label_read_aloud_type))) {
            // 朗读
            viewHolder.conceptLl.setVisibility(View.GONE);
            // Read-aloud branch: the audio container is cleared and filled with a single player
            // item built from the reply's first file.
            viewHolder.structMapLl.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.GONE);
            viewHolder.content.setText(null);
            viewHolder.nineGridView.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.GONE);
            viewHolder.readAloudRl.setVisibility(View.VISIBLE);
            viewHolder.readAloudRl.removeAllViews();

            // Takes the first file entry of the reply; its resource file is what the AudioItemView
            // plays, with the reply id and media name as labels.
            ReplyActivity.FilesEntity filesEntity = replyEntity.getFiles().get(0);
            View reading = getReading(replyEntity.getId(), replyEntity.getMediaName(), true, 1, AudioItemView.TYPE_READING, filesEntity.getResourceFile());
            viewHolder.readAloudRl.addView(reading);
        } else {
            // Text branch: content, title and image grid are shown, while the audio container is
            // shown or hidden only once the attachment list comes back.
            viewHolder.conceptLl.setVisibility(View.GONE);
            viewHolder.structMapLl.setVisibility(View.GONE);
            viewHolder.evidenceChainLl.setVisibility(View.GONE);
            viewHolder.readAloudRl.setVisibility(View.GONE);
            viewHolder.contentTitle.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.nineGridView.setVisibility(View.VISIBLE);

            // The text is set inside the file callback below, once the request completes.
            final SpannableStringBuilder replyText = new SpannableStringBuilder("");
            // A null content leaves the builder empty, so the text view is later set to an empty
            // string rather than null.
            String content = replyEntity.getContent();
            if (content != null) {
                replyText.append(content);
            }

            // The attachments are fetched on every bind. The callback writes into the holder only
            // while the row still shows this reply.
            ReadingActivityApi activityApi = ServiceGenerator.createService(ReadingActivityApi.class, context);
            activityApi.getReplyFileActivity(replyEntity.getId()).enqueue(new Callback<List<ActivityReplyFile>>() {
                @Override
                public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                    if (!TextUtils.equals(viewHolder.replyId, replyEntity.getId())) {
                        return;
                    }
                    // An unsuccessful response writes nothing, so the text, title and grid keep
                    // what they had before this bind.
                    if (response.isSuccessful()) {
                        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                        if (response.body() != null) {
                            int talking = 0;
                            List<ActivityReplyFile> lists = response.body();
                            ActivityReplyFile replyFile = null;
                            // Files without a name are skipped; for the rest the file type decides
                            // whether the file becomes an image tile, a video tile or one of the
                            // counted audio files.
                            for (ActivityReplyFile replyFile1 : lists) {
                                if (!TextUtils.isEmpty(replyFile1.getName())) {
                                    String name = replyFile1.getName();
                                    // The extension is everything after the last dot, lowercased:
                                    // "Clip.MP3" gives "mp3". With no dot, lastIndexOf is -1 and
                                    // the whole name is used.
                                    String type = name.substring(name.lastIndexOf(".") + 1, name.length())
                                            .toLowerCase();
                                    // FileUtil.mediaType maps the extension to a code; this loop
                                    // treats 3 as image, 2 as video and 1 as audio, and any other
                                    // code is ignored.
                                    int fileType = FileUtil.mediaType(type);
                                    if (fileType == 3) {
                                        ImageInfo info = new ImageInfo();
                                        if (replyFile1.getResourceFile() != null && !TextUtils.isEmpty(replyFile1.getResourceFile().getUrl())) {
                                            info.setThumbnailUrl(replyFile1.getResourceFile().getUrl());
                                            info.setBigImageUrl(replyFile1.getResourceFile().getUrl());
                                        } else {
                                            // When the resource file has no URL, both the
                                            // thumbnail and the full image come from the
                                            // reply-files endpoint built from this file's id.
                                            info.setThumbnailUrl(getImageUrl(replyFile1.getId()));
                                            info.setBigImageUrl(getImageUrl(replyFile1.getId()));
                                        }
                                        imageInfo.add(info);
                                    } else if (fileType == 2) {
                                        // A video tile uses the resource file's image as its
                                        // thumbnail and the file URL as the large target; without
                                        // a URL the video is left out of the grid.
                                        ImageInfo info = new ImageInfo();
                                        if (replyFile1.getResourceFile() != null && !TextUtils.isEmpty(replyFile1.getResourceFile().getUrl())) {
                                            info.setThumbnailUrl(replyFile1.getResourceFile().getImage());
                                            info.setBigImageUrl(replyFile1.getResourceFile().getUrl());
                                            imageInfo.add(info);
                                        }
                                    }

                                    // Only the first audio file is kept, but every one is counted,
                                    // since the count decides between a single player and a list
                                    // entry.
                                    if (fileType == 1) {
                                        if (replyFile == null) {
                                            replyFile = replyFile1;
                                        }
                                        talking++;
                                    }
                                }
                            }

                            // Audio count 1 gives a single player for that file; 2 or more gives a
                            // list-mode item showing the count, which opens AudioListActivity for
                            // the reply id when tapped.
                            if (talking == 0) {
                                viewHolder.readAloudRl.setVisibility(View.GONE);
                            } else {
                                viewHolder.readAloudRl.setVisibility(View.VISIBLE);
                                View view = null;

                                try {
                                    if (talking == 1) {
                                        view = getReading(replyFile.getId(), replyFile.getName(), true, 1, AudioItemView.TYPE_READING, replyFile.getResourceFile());
                                    } else {
                                        // The list-mode item takes its resource file from the
                                        // reply's first file entry, not from the fetched
                                        // attachments; a failure here is caught and printed,
                                        // leaving the container as it was.
                                        List<ReplyActivity.FilesEntity> filesEntityList = replyEntity.getFiles();
                                        ReplyActivity.FilesEntity filesEntity = filesEntityList.get(0);
                                        view = getReading(replyEntity.getId(), "", false, talking, AudioItemView.TYPE_WRITER, filesEntity.getResourceFile());
                                    }
                                    // Cleared right before adding, so a row rebound several times
                                    // still holds only one audio view.
                                    viewHolder.readAloudRl.removeAllViews();
                                    viewHolder.readAloudRl.addView(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // LinkMovementMethod makes any clickable spans in the content respond to
                        // taps.
                        viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                        viewHolder.content.setText(replyText);
                        // The title is wrapped in corner brackets; an empty title hides the title
                        // view rather than showing empty brackets.
                        if (TextUtils.isEmpty(replyEntity.getTitle())) {
                            viewHolder.contentTitle.setVisibility(View.GONE);
                        } else {
                            viewHolder.contentTitle.setText("【" + replyEntity.getTitle() + "】");
                        }

                        // A new adapter is built on each response from the collected tiles, so the
                        // grid always reflects the latest attachment list; an empty list gives an
                        // empty grid.
                        WorkDetailSubAdapter adapter = new WorkDetailSubAdapter(context, imageInfo);
                        viewHolder.nineGridView.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {
                    if (!TextUtils.equals(viewHolder.replyId, replyEntity.getId())) {
                        return;
                    }
                    // On a network failure the audio and image sections are hidden, but the reply
                    // text and title are still shown.
                    viewHolder.readAloudRl.setVisibility(View.GONE);
                    viewHolder.nineGridView.setVisibility(View.GONE);
                    viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder.content.setText(replyText);
                    if (TextUtils.isEmpty(replyEntity.getTitle())) {
                        viewHolder.contentTitle.setVisibility(View.GONE);
                    } else {
                        viewHolder.contentTitle.setText("【" + replyEntity.getTitle() + "】");
                    }
                }
            });
        }

        // The count comes from the entity, so after a thumb toggle the updated total shows on the
        // rebind that notifyDataSetChanged triggers.
        viewHolder.praise.setText(String.format(context.getString(R.string.label_praise_count), replyEntity.getTotalThumbs()));
        //加载点赞详情内容
        loadThumb(viewHolder, replyEntity.getId());
        // Asks for page 1 with a page size of 1000, so a single request is expected to cover all
        // comments of the reply.
        ServiceGenerator.createService(ReadingActivityApi.class, context).getCommentsList(replyEntity.getId(), 1, 1000)
                .enqueue(new Callback<PageImpl<Comment>>() {
                    @Override
                    public void onResponse(Call<PageImpl<Comment>> call, Response<PageImpl<Comment>> response) {
                        if (!TextUtils.equals(viewHolder.replyId, replyEntity.getId())) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            // Cleared only once a successful response arrives, so the old comment
                            // rows stay visible while the request is in flight.
                            viewHolder.commentLl.removeAllViews();
                            List<Comment> comments = response.body().getContent();
                            List<CommentCustom> commentCustomList = new ArrayList<>();
                            // The page is reversed in place before display, so rows appear in the
                            // opposite order from the server response.
                            Collections.reverse(comments);
                            if (comments.size() > 0) {
                                viewHolder.commentLl.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.commentLl.setVisibility(View.GONE);
                            }
                            // Flattens the tree: each top-level comment is followed by its
                            // replies, and each reply records the parent comment's author as its
                            // target. Replies with a null creator id are skipped, and authors are
                            // looked up in the user list sent along with the page.
                            for (Comment comment : comments) {
                                User user = restoreUserFromContext(comment.getCreatorId(), response.body().getContext());
                                commentCustomList.add(new CommentCustom(comment, user));
                                if (comment.getReplies() != null) {
                                    for (Comment replies : comment.getReplies()) {
                                        if (replies.getCreatorId() != null) {
                                            User user1 = restoreUserFromContext(replies.getCreatorId(), response.body().getContext());
                                            commentCustomList.add(new CommentCustom(replies, user1, user));
                                        }
                                    }
                                }
                            }
                            // The count shown includes replies as well as top-level comments,
                            // since it is taken from the flattened list.
                            viewHolder.comment.setText(String.format(context.getString(R.string.label_comment_count), commentCustomList.size()));
                            for (int i = 0; i < commentCustomList.size(); i++) {
                                final CommentCustom commentCustom = commentCustomList.get(i);
                                // A separate row view is inflated for each comment and added to
                                // the container in list order.
                                View view = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
                                final TextView commentText = (TextView) view.findViewById(R.id.tv_comment);
                                String name = Utils.getUserName(commentCustom.getUser());
                                SpannableStringBuilder spanText;
                                User to = commentCustom.getTo();
                                // Top-level comment: the span covers the name and colon. For name
                                // "Ann" and content "hi" the text is "Ann: hi" and the colored
                                // span runs 0 to 4, covering "Ann:".
                                if (to == null) {
                                    String s = name + ":" + " " + commentCustom.getComment().getContent();
                                    spanText =
                                            new SpannableStringBuilder(s);
                                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor
                                                    ("#4fbcc1")),
                                            0,
                                            name.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                } else {
                                    // Reply: the author name is colored from 0 to its length, then
                                    // the target name plus colon from name length + 2 on; this
                                    // offset assumes label_reply is two characters long. For "Ann"
                                    // replying to "Bo" the second span covers offsets 5 to 8.
                                    String toName = Utils.getUserName(to);
                                    String p =
                                            name + context.getString(R.string.label_reply) + toName + ":"
                                                    + " " + commentCustom
                                                    .getComment().getContent();
                                    spanText =
                                            new SpannableStringBuilder(p);
                                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor
                                                    ("#4fbcc1")),
                                            0,
                                            name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor
                                                    ("#4fbcc1")),
                                            name.length() + 2,
                                            name.length() + 2 + Utils.getUserName(to).length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                // CircleMovementMethod is given the normal and pressed grey colors
                                // used as the tap background of the comment text.
                                commentText.setMovementMethod(new CircleMovementMethod(ContextCompat
                                        .getColor(context, R.color.bg_grey), ContextCompat
                                        .getColor(context, R.color.bg_grey_press)));
                                commentText.setText(spanText);
                                viewHolder.commentLl.addView(view);
                                // In person-center mode comment rows are disabled, matching the
                                // disabled praise and comment buttons there.
                                if (type != null && type.equals(context.getString(R.string.label_type_person_center))) {
                                    commentText.setEnabled(false);
                                } else {
                                    commentText.setEnabled(true);
                                }
                                // A tap hands the row's reply and the tapped comment's id, as
                                // parentId, to the registered CommentClickListener.
                                commentText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commentClickListener.onItemClick(v,
                                                replyEntity,
                                                commentCustom.getComment().getId());
                                    }
                                });
                            }
                        } else {
                            // An unsuccessful response hides the whole comment block and shows a
                            // toast; no stale-row check is needed because the check above already
                            // passed.
                            viewHolder.commentLl.setVisibility(View.GONE);
                            Toast.makeText(context, context.getString(R.string.toast_comment_list_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<Comment>> call, Throwable t) {
                        // The block is hidden only if the row still shows this reply, but the
                        // toast is shown either way.
                        if (TextUtils.equals(viewHolder.replyId, replyEntity.getId())) {
                            viewHolder.commentLl.setVisibility(View.GONE);
                        }
                        Toast.makeText(context, context.getString(R.string.toast_comment_list_fail), Toast.LENGTH_SHORT).show();
                    }
                });

        // The icon reflects the entity's thumbed flag; bounds must be set by hand because
        // setCompoundDrawables uses the drawable's bounds as given.
        if (replyEntity.isThumbed()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_approval_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.praise.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_approval_default);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.praise.setCompoundDrawables(drawable, null, null, null);
        }
        // The tap sends a delete or a put depending on the current flag. The entity is changed
        // only after the server confirms, and notifyDataSetChanged then rebinds the row with the
        // new icon and count.
        viewHolder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyEntity.isThumbed()) {
                    ServiceGenerator.createService(ReadingActivityApi.class, context).deleteThumbup(replyEntity.getId())
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(context,
                                                context.getString(R.string.toast_cancel_praise),
                                                Toast.LENGTH_SHORT).show();
                                        // The count is adjusted locally by one instead of being
                                        // read back from the server: 5 thumbs becomes 4 on cancel
                                        // and 6 on praise.
                                        final int totalCount = replyEntity.getTotalThumbs() - 1;
                                        replyEntity.setThumbed(false);
                                        replyEntity.setTotalThumbs(totalCount);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context,
                                                context.getString(R.string.toast_cancel_praise_fail),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    Toast.makeText(context,
                                            context.getString(R.string.toast_cancel_praise_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    ServiceGenerator.createService(ReadingActivityApi.class, context).putThumbup(replyEntity.getId())
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(context, context.getString(R.string.toast_has_praised), Toast.LENGTH_SHORT).show();
                                        final int totalCount = replyEntity.getTotalThumbs() + 1;
                                        replyEntity.setTotalThumbs(totalCount);
                                        replyEntity.setThumbed(true);
                                        notifyDataSetChanged();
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
        });
        viewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment button taps are posted on the default EventBus as a CommentEntity
                // holding the reply, with null and false for its other arguments; whoever
                // subscribes opens the comment input.
                EventBus.getDefault().post(new CommentEntity(replyEntity, null, false));
            }
        });

        return convertView;
    }

    /*
    * 加载点赞详情
    * */
    private void loadThumb(final ViewHolder viewHolder, String replyActivityId) {
        // Fetches the users who thumbed this reply and fills the approval detail line, hiding it
        // when the list is empty or the request fails.
        ReadingActivityApi activityApi = ServiceGenerator.createService(ReadingActivityApi.class, context);
        activityApi.getThumbList(replyActivityId).enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                if (response.isSuccessful()) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    ArrayList<User> list = (ArrayList<User>) response.body();
                    // Names are joined by commas with a trailing space after the last: users "A"
                    // and "B" give "A,B " followed by the count sentence.
                    if (list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i==list.size()-1){
                                spannableStringBuilder.append(Utils.getUserName(list.get(i)));
                                spannableStringBuilder.append(" ");
                            }else {
                                spannableStringBuilder.append(Utils.getUserName(list.get(i)));
                                spannableStringBuilder.append(",");
                            }
                        }
                        // i marks where the names end, so the color span covers the names and
                        // their trailing space but not the count sentence that follows.
                        final int i = spannableStringBuilder.length();
                        spannableStringBuilder.append("共").append(list.size() + "").append("人觉得很赞");
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor
                                        ("#59D2D7")), 0, i,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.approvalDetailsTv.setText(spannableStringBuilder);
                        viewHolder.approvalDetailsRl.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.approvalDetailsRl.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.approvalDetailsRl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                viewHolder.approvalDetailsRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds an AudioItemView around the shared SingleAudioManager; isSingle false turns it into a
     * list entry that shows totalSize and opens the audio list screen. Play status changes only
     * switch the item between its play and pause looks.
     */
    private View getReading(String id, String name, boolean isSingle, int totalSize, int type, ResourceFile resourceFile) {
        final AudioItemView audioItemView = new AudioItemView(context, isSingle);
        // The count is only needed in list mode; a single item plays its own resource file.
        if (!isSingle) {
            audioItemView.setListCount(totalSize);
        }
        // The manager comes from SingleAudioManager.getInstance, and every item built here is
        // handed that same instance.
        SingleAudioManager audioManager = SingleAudioManager.getInstance(context);
        audioItemView.setAudioManager(audioManager);
        audioItemView.setRes(id, name, type, resourceFile);

        //播放状态变化
        audioItemView.setOnItemPlayClickListener(new AudioItemView.OnItemPlayStatusListener() {
            @Override
            public void onChange(final String id, final String task, int status) {
                // Status 1 shows the playing look; every other status shows the paused look.
                if (status == 1) {
                    audioItemView.viewPlay();
                } else {
                    audioItemView.viewPause();
                }
            }
        });

        audioItemView.setListClickListener(new AudioItemView.OnListClickListener() {

            @Override
            public void onClick(View view, String id) {
                // A tap on a list-mode item opens AudioListActivity with the id given to setRes,
                // which the callers here pass as the reply id.
                AudioListActivity.startActivity(context, id);
            }
        });
        // The completion listener is registered on the shared manager and redraws this item in its
        // paused look when playback ends.
        audioManager.setCompleteListener(new SingleAudioManager.OnCompleteListener() {
            @Override
            public void onComplete() {
                audioItemView.viewPause();
                audioItemView.getView().invalidate();
            }
        });
        return audioItemView.getView();
    }

    /**
     * Caches the row's views; it is stored as the convertView tag and is what the async callbacks
     * write into, so they must check replyId first.
     */
    private class ViewHolder {
        private CircleImageView headView;
        private TextView studentName, title, content, tvOrigin, comment, praise, createTime,
                activityType;
        private LinearLayout structMapLl;
        private LinearLayout branchLl, topTotal, bottomTotal, evidenceChainLl;
        private TextView topText, bottomText;
        private LinearLayout commentLl;
        private LinearLayout conceptLl;
        private WebView conceptWeb;
        private CustomGridView nineGridView;
        private RelativeLayout readAloudRl;
        private ImageView imagePlay;
        private TextView playTime, lastTime, contentTitle;
        private RelativeLayout rlInfoContent;
        private RelativeLayout approvalDetailsRl;
        private TextView approvalDetailsTv;
        /**
         * Id of the reply the row currently shows; compared by the request callbacks to drop
         * answers for a row that has since been rebound.
         */
        private String replyId;
    }

    /**
     * Returns whatever was set; it stays null until setCommentClickListener is called.
     */
    public CommentClickListener getCommentClickListener() {
        return commentClickListener;
    }

    /**
     * Must be set before a comment row is tapped, since the comment tap handler calls it without a
     * null check.
     */
    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * Receives taps on comment rows; the adapter passes the reply and the tapped comment's id.
     */
    public interface CommentClickListener {
        void onItemClick(View view, ReplyActivity replyEntity, String parentId);

        void onItemLongClick(View view, ReplyActivity replyEntity, String commentToId);
    }

    /*
    * 获取作品类型
    * */
    private String getStringType(String typeActivity) {
        // Maps the type code strings from string resources to their display labels; null or an
        // unknown code yields an empty string.
        String typeString = "";
        if (typeActivity != null) {
            if (typeActivity.equals(context.getString(R.string.label_writer_type))) {
                typeString = context.getString(R.string.label_write_to_read);
            } else if (typeActivity.equals(context.getString(R.string.label_topic_discuss_type))) {
                typeString = context.getString(R.string.label_topic_discuss);
            } else if (typeActivity.equals(context.getString(R.string.label_concept_type))) {
                typeString = context.getString(R.string.label_concept_map);
            } else if (typeActivity.equals(context.getString(R.string.label_structure_type))) {
                typeString = context.getString(R.string.label_structure_diagram);
            } else if (typeActivity.equals(context.getString(R.string.label_evidence_type))) {
                typeString = context.getString(R.string.label_evidence_chain);
            } else if (typeActivity.equals(context.getString(R.string.label_read_aloud_type))) {
                typeString = context.getString(R.string.label_read_aloud);
            }
        }
        return typeString;

    }

    /**
     * 构造头部
     */
    private void initHead(List<PointEntity> list, TextView topText) {
        // Only the first point's content is shown; a null or empty list clears the text so a
        // recycled row does not keep an old heading.
        if (list != null && list.size() > 0) {
            topText.setText(list.get(0).getContent());
        } else {
            topText.setText(null);
        }
    }

    /**
     * 构造线和分支节点
     */
    private void initBranch(List<PointEntity> list, LinearLayout branchLl, int type, Context context) {
        // Rebuilt from scratch on each bind; removing the old views first keeps a recycled row
        // from showing the branches of two diagrams.
        branchLl.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            PointEntity branchEntity = list.get(i);
            // Each entity is given its index before the view is built, and StructureDiagramUtil
            // also gets the list size and layout type, so it can draw the connecting line for that
            // position.
            branchEntity.setPosition(i);
            branchLl.addView(StructureDiagramUtil.initShowStructure(context, branchEntity,
                    list.size(), type));
        }
    }

    /**
     * 将所有回复人的信息存储
     */
    private User restoreUserFromContext(String comment, CommentList.ContextBean contextBean) {
        // Returns null when the context, its user list or the id is missing, and the comment rows
        // then go through Utils.getUserName with a null user.
        if (contextBean == null) {
            return null;
        }
        // The id-to-user map is built fresh on every call; if two users share an id, the later one
        // in the list wins.
        Map<String, User> users = new HashMap<>();
        if (contextBean.getUsers() == null) {
            return null;
        }
        for (User user : contextBean.getUsers()) {
            users.put(user.getId(), user);
        }
        return users.get(comment);
    }


    /**
     * Enables JavaScript and DOM storage because the bundled mindmap page draws the map with
     * script; the client is installed before loadUrl so onPageFinished runs for this load.
     */
    private void webViewloadUrl(final WebView webView, final String jsonDate) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSavePassword(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returning true after loading the URL itself keeps every navigation inside this
            // WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Data is injected only after the page has finished loading, since
                // setMindmapString exists only once the page script has run; invalid JSON gives
                // null here and the call is skipped.
                String mindmapLiteral = toJsonLiteral(jsonDate);
                if (mindmapLiteral != null) {
                    webView.loadUrl("javascript:setMindmapString(" + mindmapLiteral + ")");
                }
            }
        });
        // Loads the bundled page from the app's assets; the reply data arrives later through the
        // JavaScript call.
        webView.loadUrl("file:///android_asset/mindmap.html");
    }

    /**
     * Produces a JavaScript argument from the JSON text: null input becomes the literal null,
     * valid JSON is re-serialized by Gson, and parse errors return null.
     */
    private String toJsonLiteral(String json) {
        if (json == null) {
            return "null";
        }
        try {
            return new JsonParser().parse(json).toString().replace("%", "\\u0025");
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    //停止播放
    public void releasePlayer() {
        // Stops only a playing player before releasing it; the player is then set to null so
        // setRecordPlay builds a new one on the next tap.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        // Cancels any pending tick for the current row so the handler stops touching its views.
        if (handler != null) {
            handler.removeMessages(smp);
        }
    }

    /**
     * Prepares synchronously, so this call blocks until the source is ready or fails. On success
     * it resets the previous row, sets the completion reset and starts ticks for position.
     */
    private void initPlayer(String mp3, int position, View view) {
        try {
            player = new MediaPlayer();
            player.setDataSource(mp3.toString());
            player.prepare();
            player.start();
            isPlaying = true;
            // A previous row was ticking, so a -1 stop message is queued first to reset its labels
            // and icon; it is handled before the new tick below, because both are queued in order.
            if (smp != -1) {
                Message m = new Message();
                m.what = -1;
                handler.sendMessage(m);
            }

            // On completion a -1 message resets the playing row's labels and icon and cancels its
            // ticks.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Message m = new Message();
                    m.what = -1;
                    isPlaying = false;
                    handler.sendMessage(m);
                }
            });

            // The first tick carries the row position as what and the row view as obj;
            // handleMessage then posts a new tick every 100 ms.
            Message m = new Message();
            m.what = position;
            m.obj = view;
            handler.sendMessage(m);
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            isPlaying = false;
            if (smp != -1) {
                handler.removeMessages(smp);
            }
            Message m = new Message();
            m.what = -1;
            handler.sendMessage(m);
            Toast.makeText(context, context.getString(R.string.toast_play_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the thread that created the adapter; a what of 0 or more is a tick for that row
     * position, and a negative what is a stop.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A tick records the row and position, writes elapsed and remaining time, and
            // schedules the same tick 100 ms later, looping until removeMessages(smp) cancels it.
            if (msg.what >= 0) {
                playingView = msg.obj;
                smp = msg.what;
                View view = (View) msg.obj;
                TextView playTime = (TextView) view.findViewById(R.id.tv_play_time);
                TextView lastTime = (TextView) view.findViewById(R.id.tv_last_time);
                playTime.setText(converLongTimeToStr(player.getCurrentPosition()));
                lastTime.setText(converLongTimeToStr(player.getDuration() - player.getCurrentPosition()));
                Message m = new Message();
                m.what = msg.what;
                m.obj = view;
                handler.sendMessageDelayed(m, 100);
            } else {
                if (playingView != null) {
                    View view = (View) playingView;
                    TextView playTime = (TextView) view.findViewById(R.id.tv_play_time);
                    TextView lastTime = (TextView) view.findViewById(R.id.tv_last_time);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_music_play);
                    playTime.setVisibility(View.INVISIBLE);
                    lastTime.setVisibility(View.INVISIBLE);
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable
                            .ic_play));
                }
                if (smp != -1) {
                    handler.removeMessages(smp);
                    smp = -1;
                }
            }
        }
    };

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss once there is at least one hour, zero-padding
     * each part below 10. For example, 65000 gives "01:05" and 3725000 gives "01:02:05"; hours of
     * 100 or more print in full.
     */
    public static String converLongTimeToStr(long time) {
        long hour = time / (1000 * 60 * 60);
        long minute = (time - hour * (1000 * 60 * 60)) / (1000 * 60);
        long second = (time - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;

        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        if (hour > 0) {
            return strHour + ":" + strMinute + ":" + strSecond;
        } else {
            return strMinute + ":" + strSecond;
        }
    }

    /**
     * Tapping the row that already plays toggles pause and resume, and resuming restarts the
     * ticks. Tapping another row releases the current player and starts a new one for that row.
     * A recording that can't be prepared is released and a toast is shown. Any other exception is
     * printed, so the tap then does nothing visible.
     */
    private void setRecordPlay(int position, ViewHolder viewHolder, String mp3File, View
            finalView) {
        // Everything is wrapped in a catch-all, so a failure in the player or the views only
        // prints a stack trace.
        try {
            if (player != null) {
                // The same position means the same recording: a playing player is paused, and a
                // paused one resumes with a fresh tick, because ticks stop when the stop message
                // cancels them.
                if (smp == position) {
                    if (player.isPlaying()) {
                        viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R
                                .drawable.ic_play));
                        isPlaying = false;
                        player.pause();
                    } else {
                        viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R
                                .drawable.ic_suspend));
                        player.start();
                        isPlaying = true;
                        Message m = new Message();
                        m.what = position;
                        m.obj = finalView;
                        handler.sendMessage(m);
                    }

                } else {
                    // A different row is tapped: the old player is stopped if needed, released and
                    // set to null, so initPlayer always starts from a clean state.
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                    player = null;
                    initPlayer(mp3File, position, finalView);
                    // initPlayer leaves player null when prepare failed; returning here keeps the
                    // views from showing a duration for a player that does not exist.
                    if (player == null) {
                        return;
                    }
                    viewHolder.lastTime.setText(converLongTimeToStr(player.getDuration()));
                    viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R
                            .drawable.ic_suspend));
                    viewHolder.playTime.setVisibility(View.VISIBLE);
                    viewHolder.lastTime.setVisibility(View.VISIBLE);
                    viewHolder.playTime.setText("00:00");
                }

            } else {
                // No player yet: the first tap on any row creates one and shows both time labels,
                // starting elapsed time from the text_time resource.
                initPlayer(mp3File, position, finalView);
                if (player == null) {
                    return;
                }
                viewHolder.imagePlay.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.ic_suspend));
                viewHolder.playTime.setVisibility(View.VISIBLE);
                viewHolder.lastTime.setVisibility(View.VISIBLE);
                viewHolder.playTime.setText(context.getString(R.string.text_time));
                viewHolder.lastTime.setText(converLongTimeToStr(player.getDuration()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 2 when the head list is null or empty, whatever the last list holds; otherwise 1
     * when the last list is null or empty, and 0 when both hold entries.
     */
    private int getStructType(StructDiagramEntity structDiagramEntity) {
        if (structDiagramEntity.getHeadList() == null || structDiagramEntity.getHeadList().size() == 0) {
            return 2;
        } else {
            if (structDiagramEntity.getLastList() == null || structDiagramEntity.getLastList().size() == 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Builds the download URL for a reply file from its id, used when an image attachment carries
     * no URL of its own.
     */
    private String getImageUrl(String id) {
        if (id != null) {
            return String.format("http://reading.example/v2/api/yueyeya/replies/files/%s", id);
        } else {
            // A null id gives the literal "error" instead of a URL, which then reaches the image
            // tile as its address.
            return "error";
        }

    }

}
