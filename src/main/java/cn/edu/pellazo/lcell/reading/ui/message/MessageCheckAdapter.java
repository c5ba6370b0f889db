/*
 * Shows a list of notices that await a decision, each row offering agree and refuse buttons or the
 * decision already made. onBindViewHolder picks the row's text by the notice operation. For a
 * request to publish a reply to the work wall, it also builds a preview of the reply by its
 * activity type and puts it in the row's container. Writing and discussion previews fetch the
 * reply's files asynchronously, then fill a text box with image data and add audio players. All
 * audio players share one audio manager, and the currentPlayId and currentPlayName pair lets a
 * recycled row redraw as playing or paused.
 */
package cn.edu.pellazo.lcell.reading.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.AudioListActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.NoticeEntity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.AudioItemView;
import cn.edu.pellazo.lcell.reading.widget.ConceptWebView;
import cn.edu.pellazo.lcell.reading.widget.NewEvidenceView;
import cn.edu.pellazo.lcell.reading.widget.OldStructView;
import cn.edu.pellazo.lcell.reading.widget.TextBoxView;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageCheckAdapter extends RecyclerView.Adapter<MessageCheckAdapter.ViewHolder> {
    private Context mContext;
    private List<NoticeEntity> dataList;
    private OnItemClickListener listener;
    /**
     * Obtained once in the constructor and handed to every AudioItemView created here, so all rows
     * drive the same player.
     */
    private SingleAudioManager audioManager;
    /**
     * Id and name of the audio last reported as playing; both empty means none. getReading
     * compares each new item against this pair.
     */
    private String currentPlayId = "";
    private String currentPlayName = "";

    /**
     * The list is kept by reference rather than copied, so changes the caller makes to it show up
     * on the next bind.
     */
    public MessageCheckAdapter(Context mContext, List<NoticeEntity> list, OnItemClickListener listener) {
        this.mContext = mContext;
        this.dataList = list;
        this.listener = listener;
        initAudioManager(mContext);
    }

    @Override
    public MessageCheckAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageCheckAdapter.ViewHolder holder;
        View view;
        // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_message_check, parent, false);
        holder = new MessageCheckAdapter.ViewHolder(view);
        return holder;
    }

    public void initAudioManager(Context mContext) {
        audioManager = SingleAudioManager.getInstance(mContext);
        // When playback completes, the playing pair is reset to empty, so rows bound afterwards
        // are drawn paused.
        audioManager.setCompleteListener(new SingleAudioManager.OnCompleteListener() {
            @Override
            public void onComplete() {
                for (int i = 0; i < dataList.size(); i++) {
                    currentPlayName = "";
                    currentPlayId = "";
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final MessageCheckAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Returns early for a position beyond the list or a null entry, leaving the holder as it
        // was.
        if (position >= dataList.size()) {
            return;
        }
        if (dataList.get(position) == null)
            return;

        final NoticeEntity entity = dataList.get(position);
        switch (entity.getOperation()) {
            case "apply":// 入组申请
                holder.tvTitle.setVisibility(View.GONE);
                holder.flContainer.setVisibility(View.GONE);
                String senderStr = "";
                String groupNameStr = "";
                if (entity.getSender() != null)
                    senderStr = Utils.getUserName(entity.getSender());
                if (entity.getGroupParent() != null && !TextUtils.isEmpty(entity.getGroupParent().getName()))
                    groupNameStr = entity.getGroupParent().getName();
                holder.tvMessage.setText(Html.fromHtml(String.format("<font color=\"#333333\">%1$s</font> 申请加入 <font color=\"#333333\">%2$s</font>", senderStr, groupNameStr)));
                break;
            case "applyToWall":// 发布到作品墙申请
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.flContainer.setVisibility(View.VISIBLE);
                // The message line is emptied because a recycled holder may still show text from
                // an apply row.
                holder.tvMessage.setText("");
                String sender = "";
                if (entity.getSender() != null)
                    sender = Utils.getUserName(entity.getSender());
                String group = "";
                // The group name comes from the reply's activity group, falling back to that
                // activity's gParent when the group or its name is missing.
                if (entity.getActivityReply() != null && entity.getActivityReply().getActivity() != null && entity.getActivityReply().getActivity().getGroup() != null && !TextUtils.isEmpty(entity.getActivityReply().getActivity().getGroup().getName())) {
                    group = entity.getActivityReply().getActivity().getGroup().getName();
                } else if (entity.getActivityReply() != null && entity.getActivityReply().getActivity() != null && entity.getActivityReply().getActivity().getgParent() != null && !TextUtils.isEmpty(entity.getActivityReply().getActivity().getgParent().getName())) {
                    group = entity.getActivityReply().getActivity().getgParent().getName();
                }
                String activityType = "";// 活动类型名称
                // The type name prefers the reply's activity and falls back to the notice's own
                // activity.
                if (entity.getActivityReply() != null && entity.getActivityReply().getActivity() != null && !TextUtils.isEmpty(entity.getActivityReply().getActivity().getTypeName())) {
                    activityType = entity.getActivityReply().getActivity().getTypeName();
                } else if (entity.getActivity() != null && !TextUtils.isEmpty(entity.getActivity().getTypeName())) {
                    activityType = entity.getActivity().getTypeName();
                }
                String activity = "";
                // With a reply, the title is its activity's title or else the reply's own title.
                // The notice's activity is consulted only when there is no reply at all.
                if (entity.getActivityReply() != null) {
                    if (entity.getActivityReply().getActivity() != null && !TextUtils.isEmpty(entity.getActivityReply().getActivity().getTitle())) {
                        activity = entity.getActivityReply().getActivity().getTitle();
                    } else if (!TextUtils.isEmpty(entity.getActivityReply().getTitle())) {
                        activity = entity.getActivityReply().getTitle();
                    }
                } else {
                    if (entity.getActivity() != null && !TextUtils.isEmpty(entity.getActivity().getTitle())) {
                        activity = entity.getActivity().getTitle();
                    }
                }
                // Placeholders are sender, group, activity type and title, in that order. Sender,
                // group and title get the darker font, and any missing value prints as an empty
                // string.
                holder.tvTitle.setText(Html.fromHtml(String.format("<font color=\"#333333\">%1$s</font> " +
                        "申请将 <font color=\"#333333\">%2$s</font> 中%3$s：<font color=\"#333333\">%4$s</font>" +
                        "发布至作品墙", sender, group, activityType, activity)));
                // Clears the preview left from the row this holder showed before; otherwise
                // previews would pile up in the container.
                holder.flContainer.removeAllViews();
                View taskView = null;
                // A preview is built only when the reply's activity has a type. A type matching no
                // case leaves taskView null and the container empty.
                if (entity.getActivityReply() != null && entity.getActivityReply().getActivity() != null && !TextUtils.isEmpty(entity.getActivityReply().getActivity().getType())) {
                    final ReplyActivity activityReply = entity.getActivityReply();
                    switch (entity.getActivityReply().getActivity().getType()) {
                        case "writer":
                            taskView = getWriterView(activityReply);
                            break;
                        case "unit_write":
                            taskView = getUnitWriteView(activityReply);
                            break;
                        case "concept":
                            taskView = getConceptView(activityReply);
                            break;
                        case "structure":
                            taskView = getStructureView(activityReply);
                            break;
                        case "evidence":
                            taskView = getEvidence(activityReply);
                            break;
                        case "bbs":
                            taskView = getBBS(activityReply);
                            break;
                        case "reading":
                            // The first file's resource file, when present, is handed to the
                            // player.
                            ResourceFile resourceFile = null;
                            if (activityReply.getFiles() != null && activityReply.getFiles().size() > 0
                                    && activityReply.getFiles().get(0) != null && activityReply.getFiles().get(0).getResourceFile() != null) {
                                resourceFile = activityReply.getFiles().get(0).getResourceFile();
                            }
                            // A reading reply always plays as the user's own single item; with no
                            // attached resource file the player downloads the file by the reply id.
                            taskView = getReading(activityReply.getId(),
                                    activityReply.getMediaName(), true, 1, AudioItemView.TYPE_READING, resourceFile);
                            break;
                    }
                    // Writer and unit-write previews are layouts that fill in later, so they are
                    // added here while still empty.
                    if (taskView != null)
                        holder.flContainer.addView(taskView);
                }

                break;
        }

        // Result 0 means undecided, and only then are the buttons shown and wired. Their listeners
        // report the position and entity captured at this bind.
        if (entity.getResult() == 0) {
            holder.tvResult.setVisibility(View.GONE);
            holder.tvAgree.setVisibility(View.VISIBLE);
            holder.tvRefuse.setVisibility(View.VISIBLE);
            holder.tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onRefuse(position, entity);
                }
            });
            holder.tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAgree(position, entity);
                }
            });
        } else {
            holder.tvResult.setVisibility(View.VISIBLE);
            holder.tvAgree.setVisibility(View.GONE);
            holder.tvRefuse.setVisibility(View.GONE);
            // 1 maps to the agreed label and 2 to the refused label.
            if (entity.getResult() == 1) {
                holder.tvResult.setText("已同意");
            } else if (entity.getResult() == 2) {
                holder.tvResult.setText("已拒绝");
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Fields are filled by ButterKnife.bind through the binding class, which throws if any of the
     * six ids is missing from the inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_agree)
        TextView tvAgree;
        @BindView(R.id.tv_refuse)
        TextView tvRefuse;
        @BindView(R.id.tv_result)
        TextView tvResult;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.fl_container)
        FrameLayout flContainer;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the user's decision on an undecided notice. The adapter itself does not change the
     * entity or the list.
     */
    public interface OnItemClickListener {
        void onAgree(int position, NoticeEntity entity);

        void onRefuse(int position, NoticeEntity entity);
    }

    /**
     * 朗读试听
     */
    private View getReading(String id, String title, boolean isOwn, int count, int audioType, ResourceFile resFile) {
        // isOwn and count go straight to the view. Callers here use true with count 1 for a single
        // file, and false with the audio count for a reply with several files.
        AudioItemView audioItemView = new AudioItemView(mContext, isOwn);
        audioItemView.setAudioManager(audioManager);
        audioItemView.setListCount(count);
        // An empty title falls back to the resource file name, and that resolved title is what
        // gets compared with currentPlayName below.
        if (resFile != null && TextUtils.isEmpty(title)) {
            title = resFile.getName();
        }
        audioItemView.setRes(id, title, audioType, resFile);
        // A row redraws as playing only when both id and title match the pair. For example, with
        // currentPlayId "r1" and name "a.mp3", only an item built with "r1" and "a.mp3" calls
        // viewPlay.
        if (currentPlayId.equals(id) && currentPlayName.equals(title)) {
            audioItemView.viewPlay();
        } else {
            audioItemView.viewPause();
        }
        audioItemView.setOnItemPlayClickListener(new AudioItemView.OnItemPlayStatusListener() {
            @Override
            public void onChange(String id, String name, int status) {
                // Status 1 makes this item the playing pair, and any other status clears the pair,
                // so only one id and name is remembered across all rows.
                if (status == 1) {
                    currentPlayName = name;
                    currentPlayId = id;
                    audioItemView.viewPlay();
                } else {
                    currentPlayName = "";
                    currentPlayId = "";
                    audioItemView.viewPause();
                }
            }
        });
        audioItemView.setListClickListener(new AudioItemView.OnListClickListener() {
            @Override
            public void onClick(View v, String id) {
                // Opens the list screen with the id the view reports; for a multi-file item built
                // here that is the reply id.
                AudioListActivity.startActivity(mContext, id);
            }
        });
        return audioItemView.getView();
    }

    private View getBBS(ReplyActivity item) {
        final TextBoxView textBoxView = new TextBoxView(mContext);
        textBoxView.setTextFold(false);// 不折叠文字
        // No group is passed, so the returned text box stays blank until the file request answers
        // and fills it in place.
        loadResFromData(item, textBoxView, null, false);
        return textBoxView.getView();
    }

    private View getEvidence(ReplyActivity entity) {
        NewEvidenceView evidenceView = new NewEvidenceView(mContext);
        // Fixed at 300 by 300 dp, converted to pixels for the device density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 300), DensityUtil.dp2px(mContext, 300));
        evidenceView.setLayoutParams(params);
        evidenceView.initEvidence(entity.getContent());
        return evidenceView;
    }

    private View getStructureView(ReplyActivity entity) {
        // The reply content holds JSON, which Gson maps onto StructDiagramEntity.
        StructDiagramEntity structEntity = new Gson().fromJson(entity.getContent(), StructDiagramEntity.class);
        OldStructView evidenceView = new OldStructView(mContext);
        evidenceView.setStructDiagram(structEntity);
        return evidenceView;
    }

    private View getConceptView(ReplyActivity entity) {
        ConceptWebView webView = new ConceptWebView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 300), DensityUtil.dp2px(mContext, 300));
        webView.setLayoutParams(params);
        // The reply content is used as the address to load.
        webView.loadWebUrl(entity.getContent());
        return webView;
    }

    /**
     * The TextBoxView is not added here; loadResFromData adds it to the layout only after the file
     * list arrives or the request gets no response, so the layout is empty until then.
     */
    private View getWriterView(ReplyActivity entity) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextBoxView textBoxView = new TextBoxView(mContext);
        textBoxView.setTextFold(false);
        loadResFromData(entity, textBoxView, layout, true);
        return layout;
    }

    private View getUnitWriteView(ReplyActivity entity) {
        // Builds the same vertical layout and titled text box as getWriterView, and fills it the
        // same way.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextBoxView textBoxView = new TextBoxView(mContext);
        textBoxView.setTextFold(false);
        loadResFromData(entity, textBoxView, layout, true);
        return layout;
    }

    /**
     * Asynchronous: the callback can run after the holder has been recycled for another row, and
     * the views filled here belong to whatever container they were put in. An unsuccessful
     * response adds nothing; a request that gets no response fills the text box with the reply
     * alone.
     */
    private void loadResFromData(final ReplyActivity item, final TextBoxView textBoxView, final LinearLayout group, final boolean hasTitle) {
        // A new service is created on each call. The request lists the files attached to the
        // reply, by reply id.
        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, mContext);
        readingActivityApi.getReplyFileActivity(item.getId()).enqueue(new Callback<List<ActivityReplyFile>>() {
            @Override
            public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                if (response.isSuccessful()) {
                    List<ActivityReplyFile> list = response.body();
                    // Images and videos go to the text box as image data; audio files become
                    // separate players below it.
                    final ArrayList<ImageInfo> imageInfo = getImgData(list);
                    if (hasTitle) {
                        // hasTitle picks setResWidthTitle for writing replies and setRes for
                        // discussion replies.
                        textBoxView.setResWidthTitle(item, imageInfo);
                    } else {
                        textBoxView.setRes(item, imageInfo);
                    }
                    final List<ActivityReplyFile> audioInfo = getAudioInfo(list);
                    // Posted to the view so the fold state is read after the text box is laid out.
                    // "See more" shows only when the text is folded and there is at least one
                    // image, video or audio file.
                    textBoxView.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (textBoxView.isFold()) {
                                if (imageInfo.size() > 0 || audioInfo.size() > 0) {
                                    textBoxView.setSeeMoreVisibility(View.VISIBLE);
                                } else {
                                    textBoxView.setSeeMoreVisibility(View.GONE);
                                }
                            } else {
                                textBoxView.setSeeMoreVisibility(View.GONE);
                            }
                        }
                    });
                    // The text box is added before any audio player, so audio appears below the
                    // text.
                    if (group != null) {
                        group.addView(textBoxView.getView());
                        // A single audio file gets its own player under its own id and becomes the
                        // reply's media name. With three files, one list entry is added instead,
                        // using the reply id, an empty title and count 3.
                        if (audioInfo.size() == 1) {
                            item.setMediaName(audioInfo.get(0).getName());
                            group.addView(getReading(audioInfo.get(0).getId(), audioInfo.get(0).getName(), true, 1, AudioItemView.TYPE_WRITER, audioInfo.get(0).getResourceFile()));
                        } else if (audioInfo.size() > 1) {
                            group.addView(getReading(item.getId(), "", false, audioInfo.size(), AudioItemView.TYPE_WRITER, null));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {
                // On failure the text box still shows the reply text, with an empty image list and
                // no audio.
                if (hasTitle) {
                    textBoxView.setResWidthTitle(item, new ArrayList<ImageInfo>());
                } else {
                    textBoxView.setRes(item, new ArrayList<ImageInfo>());
                }
                if (group != null) {
                    group.addView(textBoxView.getView());
                }
            }
        });
    }

    /**
     * Keeps only images and videos, in list order. The extension is the text after the last dot,
     * lower-cased, so "Photo.JPG" gives "jpg"; a name without a dot is used whole. A null list
     * yields an empty result.
     */
    public ArrayList<ImageInfo> getImgData(List<ActivityReplyFile> response) {
        List<ActivityReplyFile> list = response;
        if (list == null) {
            list = new ArrayList<>();
        }
        ArrayList<ImageInfo> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ActivityReplyFile fileEntity = list.get(i);
            String fileName = fileEntity.getName();
            int type = FileUtil.mediaType(fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase());
            // 3: image, 2: video
            if (type == 3) {
                ImageInfo info = new ImageInfo();
                // An image with a resource URL uses that URL for both sizes; otherwise both sizes
                // point to an address built from the file id.
                if (fileEntity.getResourceFile() != null && !TextUtils.isEmpty(fileEntity.getResourceFile().getUrl())) {
                    info.setBigImageUrl(fileEntity.getResourceFile().getUrl());
                    info.setThumbnailUrl(fileEntity.getResourceFile().getUrl());
                } else {
                    info.setThumbnailUrl(getImageUrl(fileEntity.getId()));
                    info.setBigImageUrl(getImageUrl(fileEntity.getId()));
                }
                datas.add(info);
            } else if (type == 2) {
                ImageInfo info = new ImageInfo();
                // A video is kept only when it has a resource URL, and its thumbnail is the
                // resource's image.
                if (fileEntity.getResourceFile() != null && !TextUtils.isEmpty(fileEntity.getResourceFile().getUrl())) {
                    info.setThumbnailUrl(fileEntity.getResourceFile().getImage());
                    info.setBigImageUrl(fileEntity.getResourceFile().getUrl());
                    datas.add(info);
                }
            }
        }
        return datas;
    }

    private String getImageUrl(String fileId) {
        // Inserts the file id into a fixed files address; a null id yields the literal "error".
        if (fileId != null) {
            return String.format("http://files.example/v2/api/yueyeya/replies/files/%s", fileId);
        } else {
            return "error";
        }
    }

    /**
     * Uses the same extension rule as getImgData and keeps only type 1 files, in order. A null
     * list yields an empty result.
     */
    public List<ActivityReplyFile> getAudioInfo(List<ActivityReplyFile> response) {
        List<ActivityReplyFile> list = response;
        if (list == null) {
            list = new ArrayList<>();
        }
        List<ActivityReplyFile> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ActivityReplyFile fileEntity = list.get(i);
            String fileName = fileEntity.getName();
            int type = FileUtil.mediaType(fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase());
            // 1: audio
            if (type == 1) {
                datas.add(fileEntity);
            }
        }
        return datas;
    }

    public String getAudioPath(String name) {
        // Joins the external storage root, a fixed folder and the name; for example, "a.mp3" gives
        // the root followed by /YueYeYa/a.mp3.
        return Environment.getExternalStorageDirectory() + "/YueYeYa/" + name;
    }

    /**
     * Clears the playing pair and pauses the shared manager, so rows bound next are drawn paused.
     */
    public void resetAudioRes() {
        currentPlayName = "";
        currentPlayId = "";
        audioManager.pause();
    }
}
