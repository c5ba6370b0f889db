/*
 * Binds each reply in a RecyclerView list to a card. convertPub fills the shared parts: author,
 * group and time, task title, comment and thumb counts, and the favorite icon. addByType then
 * replaces the content container with a view chosen by the activity type string. Text-based types
 * fetch the reply's files asynchronously through loadResFromData, which splits them into images or
 * videos and audio; for writer and unit_write replies it fills the returned layout once the
 * response arrives. Audio views share currentPlayId and currentPlayName, which record the one item
 * shown as playing, so rebinding restores play or pause state.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.AudioListActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.OtherUtils;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.AudioItemView;
import cn.edu.pellazo.lcell.reading.widget.ConceptWebView;
import cn.edu.pellazo.lcell.reading.widget.NewEvidenceView;
import cn.edu.pellazo.lcell.reading.widget.OldStructView;
import cn.edu.pellazo.lcell.reading.widget.TextBoxView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are bound through BaseQuickAdapter's convert; mContext, getData and getRecyclerView come
 * from that base class.
 */
public class NewWallOfWorkContentAdapter
        extends BaseQuickAdapter<ReplyActivity, BaseViewHolder> {

    private OnItemClickListener listener;
    private GroupApi service;
    private boolean isVisitor;
    /**
     * Compared only against "type_refer_group_work" in addByType. In that mode the favorite icon
     * is hidden and replies with status 2 show the excellent badge. It must not be null, since
     * equals is called on it.
     */
    private String type;
    private SingleAudioManager audioManager;
    private List<ReplyActivity> dataList;
    int index = 0;
    /**
     * Media name of the audio currently shown as playing, paired with currentPlayId; both empty
     * means none. getReading compares the pair with each new audio view, so a row that is rebound
     * while playing shows the play state again.
     */
    private String currentPlayName = "";
    private String currentPlayId = "";
    /**
     * When true the group label above the time stays empty, since convertPub only fills it outside
     * group mode.
     */
    private boolean mIsGroup;

    public NewWallOfWorkContentAdapter(FragmentActivity activity, int layoutResId,
            @Nullable List<ReplyActivity> data, boolean isGroup, boolean isVisitor, String type) {
        super(layoutResId, data);
        this.dataList = data;
        this.mIsGroup = isGroup;
        this.isVisitor = isVisitor;
        this.type = type;
    }

    /**
     * Header first, then content. The content container is cleared on each call because holders
     * are reused for other items.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final ReplyActivity item) {
        //公共的布局
        convertPub(helper, item);
        //内容布局
        addByType(helper, item);
    }

    private void addByType(BaseViewHolder helper, ReplyActivity reply) {
        LinearLayout container = helper.getView(R.id.wall_of_work_container);
        ImageView excellent = helper.getView(R.id.iv_excellent);
        // Only in this mode does the row's status decide the badge: status 2 shows it, any other
        // status hides it, so a reused holder never keeps an old badge.
        if (type.equals("type_refer_group_work")) {
            helper.getView(R.id.iv_collect).setVisibility(View.GONE);
            long status = reply.getStatus();
            if (status == 2) {
                excellent.setVisibility(View.VISIBLE);
            } else excellent.setVisibility(View.GONE);
        }


        // Drops the holder's previous content view. A text box from an earlier binding that is
        // still waiting for its file response is thereby detached, which isShownIn later detects.
        container.removeAllViews();
        View v = null;
        String rType = reply.getActivity().getType();
        ResourceFile resourceFile = null;
        // An unrecognised type leaves v null and the container stays empty.
        switch (rType) {
            case "bbs":
                v = getBBS(reply, helper);
                break;
            case "concept":
                v = getConceptView(reply);
                break;
            case "writer":
                v = getWriterView(reply, helper);
                break;
            case "structure":
                v = getStructureView(reply);
                break;
            case "evidence":
                v = getEvidence(reply);
                break;
            case "unit_write":
                v = getUnitWriteView(reply, helper);
                break;
            case "reading":
                // Guards each step of the chain; only the first file's resource is used, and a
                // reply with no usable file passes a null resource.
                if (reply.getFiles() != null && reply.getFiles().size() > 0 && reply.getFiles()
                        .get(0) != null && reply.getFiles().get(0).getResourceFile() != null) {
                    resourceFile = reply.getFiles().get(0).getResourceFile();
                }
                v = getReading(reply.getId(), reply.getMediaName(), true, 1,
                        AudioItemView.TYPE_READING, resourceFile);

                break;
            default:
                break;
        }
        if (v != null) {
            container.addView(v);
        }
    }

    /**
     * isSingle and cout tell one audio from a list: a single file passes true and 1, while a reply
     * with several audio files passes false, the file count and the reply id. Tapping a list opens
     * AudioListActivity with that id.
     */
    private View getReading(String id, String mediaName, boolean isSingle, int cout, int type,
            ResourceFile resourceFile) {
        final AudioItemView audio = new AudioItemView(mContext, isSingle);
        audio.setAudioManager(audioManager);
        audio.setListCount(cout);
        audio.setRes(id, mediaName, type, resourceFile);
        // Only the view whose id and name both equal the recorded pair starts in the play state;
        // every other view starts paused.
        if (currentPlayId != null && currentPlayName != null && currentPlayId.equals(id)
                && currentPlayName.equals(mediaName)) {
            audio.viewPlay();
        } else {
            audio.viewPause();
        }
        audio.setOnItemPlayClickListener(new AudioItemView.OnItemPlayStatusListener() {
            @Override
            public void onChange(String audioId, String audioName, int state) {
                // State 1 is handled as the start of playback. Any other state clears the recorded
                // pair so no row rebinds as playing.
                if (state == 1) {
                    // The previous pair is kept so its rows can still be found after the fields
                    // are overwritten. Those rows are rebound by notifyItemChanged and, because
                    // the fields no longer match them, come back paused.
                    String lastAudioId = currentPlayId;
                    String lastAudioName = currentPlayName;
                    currentPlayName = audioName;
                    currentPlayId = audioId;
                    //暂停之前播放的音频文件
                    for (int i = 0; i < getData().size(); i++) {

                        // Rows match on the reply id, or on the media name, which a writer reply
                        // with one audio file copies from that file.
                        if (TextUtils.equals(lastAudioId, getData().get(i).getId())
                                || (!TextUtils.isEmpty(lastAudioName) && TextUtils
                                .equals(lastAudioName, getData().get(i).getMediaName()))) {
                            notifyItemChanged(i);
                            // Scrolls only when the row is already between the first and last
                            // visible positions; a row outside that range is just rebound. The
                            // layout manager must be a LinearLayoutManager, or the cast throws.
                            int firstPosition = ((LinearLayoutManager) getRecyclerView()
                                    .getLayoutManager()).findFirstVisibleItemPosition();
                            int lastPositon = ((LinearLayoutManager) getRecyclerView()
                                    .getLayoutManager()).findLastVisibleItemPosition();
                            if (i >= firstPosition && lastPositon >= i)
                                getRecyclerView().scrollToPosition(i);
                        }

                    }
                    audio.viewPlay();
                } else {
                    currentPlayName = "";
                    currentPlayId = "";

                    audio.viewPause();
                }
            }
        });
        audio.setListClickListener(new AudioItemView.OnListClickListener() {
            @Override
            public void onClick(View v, String id) {
                AudioListActivity.startActivity(mContext, id);
            }
        });

        return audio.getView();
    }

    /**
     * Passes a null group, so loadResFromData only fills the text box. The returned view is the
     * text box itself, already in the container when the response arrives.
     */
    private View getBBS(ReplyActivity reply, BaseViewHolder helper) {
        TextBoxView tv = new TextBoxView(mContext);
        tv.setTextFold(true);
        loadResFromData(reply, tv, null, helper);
        return tv.getView();
    }

    private View getEvidence(ReplyActivity reply) {
        NewEvidenceView evidenceView = new NewEvidenceView(mContext);
        // A fixed 300 by 300 dp box, converted to pixels for the current density; getConceptView
        // uses the same size.
        evidenceView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 300),
                DensityUtil.dp2px(mContext, 300)));
        evidenceView.initEvidence(reply.getContent());
        return evidenceView;
    }

    private View getStructureView(ReplyActivity reply) {
        // The reply content is parsed as JSON into the diagram entity, whereas getConceptView
        // hands the content to the web view as the address to load.
        StructDiagramEntity structDiagramEntity = new Gson()
                .fromJson(reply.getContent(), StructDiagramEntity.class);
        OldStructView oldStructView = new OldStructView(mContext);
        oldStructView.setStructDiagram(structDiagramEntity);
        return oldStructView;
    }

    private View getConceptView(ReplyActivity reply) {
        ConceptWebView conceptWebView = new ConceptWebView(mContext);
        conceptWebView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 300),
                DensityUtil.dp2px(mContext, 300)));
        conceptWebView.loadWebUrl(reply.getContent());
        return conceptWebView;
    }

    private View getWriterView(ReplyActivity reply, BaseViewHolder helper) {
        LinearLayout v = new LinearLayout(mContext);
        v.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        v.setOrientation(LinearLayout.VERTICAL);
        TextBoxView tv = new TextBoxView(mContext);
        tv.setTextFold(true);
        // The returned layout is empty at first. The text box and any audio row are added to it
        // only after the file list request succeeds, or the text box alone when it gets no
        // response.
        loadResFromData(reply, tv, v, helper);
        return v;
    }

    /**
     * Same flow as getWriterView: an empty vertical layout that loadResFromData fills once the
     * file list arrives.
     */
    private View getUnitWriteView(ReplyActivity reply, BaseViewHolder helper) {
        LinearLayout v = new LinearLayout(mContext);
        v.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        v.setOrientation(LinearLayout.VERTICAL);
        TextBoxView tv = new TextBoxView(mContext);
        tv.setTextFold(true);
        loadResFromData(reply, tv, v, helper);
        return v;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onCollect(int pos);
    }

    /**
     * Sets every header and footer view on each bind, including hiding or clearing views, because
     * the holder may still show values from another item.
     */
    private void convertPub(final BaseViewHolder helper, final ReplyActivity item) {
        //头像
        helper.setText(R.id.item_wall_of_work_name, Utils.getUserName(item.getUser()));

        // Falls back to an empty URL when the user or photo is missing; the placeholder drawable
        // is set on the load in either case.
        String url = "";
        if (item.getUser() != null && !TextUtils.isEmpty(item.getUser().getPhoto())) url = item.getUser().getPhoto();
        Glide.with(mContext).load(url).placeholder(R.drawable.ic_account_circle_grey_500_48dp)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_wall_of_work_head));
        //小组与时间
        StringBuilder sb = new StringBuilder();
        // Builds the label only outside group mode and only when the activity has a group. Group
        // type 0 or 1 adds a prefix before the name, and any other type shows the name alone. In
        // every other case the label is set to an empty string.
        if (item.getActivity().getGroup() != null && !mIsGroup) {
            if (item.getActivity().getGroup().getType() == 0) {
                sb.append("读课文-");
            } else if (item.getActivity().getGroup().getType() == 1) {
                sb.append("课外书-");
            }
            sb.append(item.getActivity().getGroup().getName());

        }
        helper.setText(R.id.item_wall_of_work_group, sb.toString());
        helper.setText(R.id.item_wall_of_work_time, DateUtils.getDateStr(item.getModify()));
        //任务标题
        if (item.getActivity().getType().equals("unit_write")) {
            // Unit writing titles also carry the activity content and the reply's own title; every
            // other type gets the type tag plus the activity title.
            setUnitWriteTitle(helper, item);
        } else {
            setTitle(helper, item);
        }
        //评论
        helper.setText(R.id.item_wall_of_work_comment_text, "(" + item.getTotalComments() + ")");
        //点赞数目
        helper.setText(R.id.item_wall_of_work_thumbs_text, "(" + item.getTotalThumbs() + ")");
        if (item.isThumbed()) {
            ((ImageView) helper.getView(R.id.item_wall_of_work_thumbs_img))
                    .setImageResource(R.drawable.icon_approval_pressed);
        } else {
            ((ImageView) helper.getView(R.id.item_wall_of_work_thumbs_img))
                    .setImageResource(R.drawable.icon_approval_default);
        }
        // Listeners are set again on each bind so they capture this item; the position is read at
        // tap time with getAdapterPosition.
        helper.getView(R.id.item_wall_of_work_thumbs_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visitor's tap does nothing; only non-visitors reach thumbs. The favorite icon
                // below uses the same check before collect.
                boolean roles = OtherUtils
                        .checkRoleVisitor(ApplicationUtil.getInstance().getUser_2().getRoles());
                if (!roles) {
                    thumbs(item, helper.getAdapterPosition());
                }
            }
        });
        Log.i("TAG", "convertPub: " + item.isFavorite());
        if (item.isFavorite()) {
            ((ImageView) helper.getView(R.id.iv_collect))
                    .setImageResource(R.drawable.icon_like);
        } else {
            ((ImageView) helper.getView(R.id.iv_collect))
                    .setImageResource(R.drawable.icon_sick);
        }
        helper.getView(R.id.iv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean roles = OtherUtils
                        .checkRoleVisitor(ApplicationUtil.getInstance().getUser_2().getRoles());
                if (!roles) {
                    collect(item, helper);
                }
            }
        });

        //参考小作家标题
        if (TextUtils.equals("writer", item.getActivity().getType()) && !TextUtils
                .isEmpty(item.getTitle())) {
            // Writer replies with a title show it in brackets; every other row hides the label.
            helper.setVisible(R.id.item_wall_of_work_head_log, true)
                    .setText(R.id.item_wall_of_work_head_log, "【" + item.getTitle() + "】");
        } else {
            helper.setVisible(R.id.item_wall_of_work_head_log, false);
        }

        // Runs on every bind, so the completion listener is set again on the manager each time a
        // row is shown.
        initAudioManager(mContext);
    }

    /**
     * Sends an add or remove favorite request, depending on the item's current flag. The flag,
     * icon and row change only in onResponse after a successful status.
     */
    private void collect(ReplyActivity item, BaseViewHolder helper) {


        ReadingActivityApi api = ServiceGenerator
                .createService(ReadingActivityApi.class, mContext);
        if (!item.isFavorite()) {

            api.favoriteResource(item.getId(), true, "activity_reply")
                    .enqueue(new Callback<ResponseBody>() {
                        // Only a successful status is treated as success here. An error status or
                        // a transport failure shows the failure toast.
                        @Override
                        public void onResponse(Call<ResponseBody> call,
                                Response<ResponseBody> response) {
                            if (!response.isSuccessful()) {
                                ToastUtil.getInstance().showToast("收藏失败");
                                return;
                            }
                            ((ImageView) helper.getView(R.id.iv_collect))
                                    .setImageResource(R.drawable.icon_like);
                            ToastUtil.getInstance().showToast("收藏成功");
                            // The model is updated before notifyItemChanged, so the rebind in
                            // convertPub shows the same icon that was just set.
                            item.setFavorite(true);
                            notifyItemChanged(helper.getAdapterPosition());
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtil.getInstance().showToast("收藏失败");
                        }
                    });
        }
        if (item.isFavorite()) {
            api.favoriteResource(item.getId(), false, "activity_reply")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call,
                                Response<ResponseBody> response) {
                            if (!response.isSuccessful()) {
                                ToastUtil.getInstance().showToast("收藏失败");
                                return;
                            }
                            ((ImageView) helper.getView(R.id.iv_collect))
                                    .setImageResource(R.drawable.icon_sick);
                            ToastUtil.getInstance().showToast("取消收藏成功");
                            item.setFavorite(false);
                            notifyItemChanged(helper.getAdapterPosition());
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtil.getInstance().showToast("收藏失败");
                        }
                    });
        }
    }

    public void initAudioManager(Context mContext) {


        audioManager = SingleAudioManager.getInstance(mContext);

        audioManager.setCompleteListener(new SingleAudioManager.OnCompleteListener() {
            @Override
            public void onComplete() {
                // Clears the recorded pair and rebinds each row whose local path, built by
                // getAudioPath from its media name, equals the path held by the manager. Matching
                // rows come back paused because the pair is empty.
                for (int i = 0; i < getData().size(); i++) {

                    //重置状态
                    currentPlayName = "";
                    currentPlayId = "";
                    if (TextUtils.equals(getAudioPath(getData().get(i).getMediaName()),
                            audioManager.getPathUri())) {
                        notifyItemChanged(i);
                        int firstPosition = ((LinearLayoutManager) getRecyclerView()
                                .getLayoutManager()).findFirstVisibleItemPosition();
                        int lastPositon = ((LinearLayoutManager) getRecyclerView()
                                .getLayoutManager()).findLastVisibleItemPosition();
                        if (i >= firstPosition && lastPositon >= i) {
                            getRecyclerView().scrollToPosition(i);
                        }
                    }

                }
            }
        });
    }

    /**
     * adapterPosition is taken at tap time and reused in the callback to rebind and scroll to that
     * row. The count changes locally by one in either direction: for example, 5 becomes 6 after a
     * successful put. The count is not read back from the response.
     */
    private void thumbs(final ReplyActivity item, final int adapterPosition) {
        if (item.isThumbed()) {

            ServiceGenerator.createService(ReadingActivityApi.class, mContext)
                    .deleteThumbup(item.getId())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                ToastUtil.getInstance()
                                        .showToast(mContext.getString(R.string.toast_cancel_praise));
                                item.setThumbed(false);
                                item.setTotalThumbs(item.getTotalThumbs() - 1);
                                notifyItemChanged(adapterPosition);
                                getRecyclerView().scrollToPosition(adapterPosition);
                            } else {
                                ToastUtil.getInstance().showToast(
                                        mContext.getString(R.string.toast_cancel_praise_fail));
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            ToastUtil.getInstance()
                                    .showToast(mContext.getString(R.string.toast_cancel_praise_fail));
                        }
                    });
        } else {
            ServiceGenerator.createService(ReadingActivityApi.class, mContext)
                    .putThumbup(item.getId())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                ToastUtil.getInstance()
                                        .showToast(mContext.getString(R.string.toast_has_praised));
                                item.setThumbed(true);
                                item.setTotalThumbs(item.getTotalThumbs() + 1);
                                notifyItemChanged(adapterPosition);
                                getRecyclerView().scrollToPosition(adapterPosition);
                            } else {
                                ToastUtil.getInstance()
                                        .showToast(mContext.getString(R.string.toast_praise_fail));
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            ToastUtil.getInstance()
                                    .showToast(mContext.getString(R.string.toast_praise_fail));
                        }
                    });

        }

    }

    /**
     * Loads a reply's files asynchronously and fills the text box from them. A request that gets
     * no response fills the text box with the reply alone and adds no audio. The holder may be
     * rebound to another item before the response arrives.
     */
    private void loadResFromData(final ReplyActivity item, final TextBoxView textBoxView,
            final LinearLayout group, final BaseViewHolder helper) {
        // One request per bind. Its callback touches only the views and item captured here, not
        // the holder's current item.
        ServiceGenerator.createService(ReadingActivityApi.class, mContext)
                .getReplyFileActivity(item.getId()).enqueue(new Callback<List<ActivityReplyFile>>() {
            @Override
            public void onResponse(Call<List<ActivityReplyFile>> call,
                    Response<List<ActivityReplyFile>> response) {
                if (response.isSuccessful()) {
                    List<ActivityReplyFile> replyRes = response.body();
                    // The same response list is split twice: images and videos go to the text box,
                    // and audio files are kept for the layout below.
                    final ArrayList<ImageInfo> imageInfo = getImgData(replyRes);
                    textBoxView.setRes(item, imageInfo);
                    final List<ActivityReplyFile> audioInfo = getAudioInfo(replyRes);
                    // Runs on a later pass of the view's message queue. By then the holder may
                    // show another item, hence the isShownIn check before touching the holder's
                    // views.
                    textBoxView.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isShownIn(textBoxView.getView(), helper.itemView)) {
                                return;
                            }
                            // When the text is folded, the box's own see-more shows if there are
                            // images or audio; otherwise the card-level see-more shows. Unfolded
                            // text hides both.
                            if (textBoxView.isFold()) {
                                if (imageInfo.size() > 0 || audioInfo.size() > 0) {
                                    helper.getView(R.id.item_wall_of_work_see_more)
                                            .setVisibility(View.GONE);
                                    textBoxView.setSeeMoreVisibility(View.VISIBLE);
                                } else {
                                    helper.getView(R.id.item_wall_of_work_see_more)
                                            .setVisibility(View.VISIBLE);
                                    textBoxView.setSeeMoreVisibility(View.GONE);
                                }
                            } else {
                                helper.getView(R.id.item_wall_of_work_see_more)
                                        .setVisibility(View.GONE);
                                textBoxView.setSeeMoreVisibility(View.GONE);
                            }
                        }
                    });
                    // Only writer and unit_write pass a group. The text box is added first so it
                    // sits above the audio view.
                    if (group != null) {
                        group.addView(textBoxView.getView());
                        // With one audio file, its name is copied onto the reply so play-state
                        // matching can find this row by name, and the audio view uses the file's
                        // own id. With several, one list view is keyed by the reply id with the
                        // file count: three files give a count of 3.
                        if (audioInfo.size() == 1) {
                            item.setMediaName(audioInfo.get(0).getName());
                            group.addView(
                                    getReading(audioInfo.get(0).getId(), audioInfo.get(0).getName(), true, 1,
                                            AudioItemView.TYPE_WRITER, audioInfo.get(0).getResourceFile()));
                        } else if (audioInfo.size() > 1) {
                            group.addView(getReading(item.getId(), "", false, audioInfo.size(),
                                    AudioItemView.TYPE_WRITER, null));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {
                // With no response, the text box gets the reply with an empty image list so its
                // text still shows. A response with an unsuccessful status, by contrast, leaves
                // the box and group unfilled.
                textBoxView.setRes(item, new ArrayList<ImageInfo>());
                if (group != null) {
                    group.addView(textBoxView.getView());
                }
            }
        });
    }

    /**
     * Walks up the parent chain from child and returns true only if root is reached. A view that
     * was removed from the container runs out of parents and returns false.
     */
    private boolean isShownIn(View child, View root) {
        View v = child;
        while (v != null) {
            if (v == root) {
                return true;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return false;
    }

    //任务标题
    private void setTitle(BaseViewHolder helper, ReplyActivity item) {
        // The type tag gets a fixed colour over its own length only; the space and activity title
        // that follow stay uncoloured.
        SpannableStringBuilder sp = new SpannableStringBuilder();
        String ct = getActivityType(item);
        sp.append(ct);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#A2C78F")), 0, ct.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append(" ").append(item.getActivity().getTitle());
        ((TextView) helper.getView(R.id.item_wall_of_work_title)).setText(sp);
    }

    //单元写作标题
    private void setUnitWriteTitle(BaseViewHolder helper, ReplyActivity data) {
        if (data == null) {
            return;
        }

        SpannableStringBuilder sp = new SpannableStringBuilder();
        String ct = getActivityType(data);
        sp.append(ct);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#A2C78F")), 0, ct.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append(" ");

        if (data.getActivity() != null) {
            if (!TextUtils.isEmpty(data.getActivity().getTitle())) {
                sp.append(data.getActivity().getTitle());
                // The bold span starts one character before the title, covering the space appended
                // above. For a tag of length 4 and a title of length 2, sp grows to 7 and the span
                // runs from 4 to 7.
                sp.setSpan(new StyleSpan(Typeface.BOLD),
                        sp.toString().length() - data.getActivity().getTitle().length() - 1,
                        sp.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.append("\n");
            }

            if (!TextUtils.isEmpty(data.getActivity().getContent())) {
                sp.append(data.getActivity().getContent());
                sp.append("\n");
                sp.append("\n");
            }
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            String writetitle = "【" + data.getTitle() + "】";
            sp.append(writetitle);
            // Again one extra character is bolded: whatever precedes the bracketed title, which is
            // a newline after the activity content or title, or else the space after the tag.
            sp.setSpan(new StyleSpan(Typeface.BOLD),
                    sp.toString().length() - writetitle.length() - 1,
                    sp.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) helper.getView(R.id.item_wall_of_work_title)).setText(sp);
    }

    //获取任务类型
    private String getActivityType(ReplyActivity item) {
        // Types not listed keep the bare "##" tag.
        String ct = "##";

        switch (item.getActivity().getType()) {
            case "evidence":
                ct = "#证据链#";
                break;
            case "writer":
                ct = "#小作家#";
                break;
            case "concept":
                ct = "#概念图#";
                break;
            case "structure":
                ct = "#结构图#";
                break;
            case "bbs":
                ct = "#讨论区#";
                break;
            case "unit_write":
                ct = "#单元写作#";
                break;
            case "reading":
                ct = "#朗读#";
                break;
        }
        return ct;
    }

    private String getImageUrl(String id) {
        // A null file id yields the literal "error" instead of a formatted address.
        if (id != null) {
            return String.format("http://api.example/v2/api/yueyeya/replies/files/%s", id);
        } else {
            return "error";
        }
    }

    /**
     * A null list is treated as empty, so the result is then an empty list rather than null.
     */
    public ArrayList<ImageInfo> getImgData(List<ActivityReplyFile> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        ArrayList<ImageInfo> files = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ActivityReplyFile file = items.get(i);
            String fileName = file.getName();
            // The suffix is everything after the last dot, lowercased: "Photo.JPG" gives "jpg". A
            // name with no dot gives the whole name lowercased, because lastIndexOf returns -1.
            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length())
                    .toLowerCase();
            int type = FileUtil.mediaType(suffix);
            // Images use the resource URL for both sizes when it is present; otherwise both come
            // from the address built from the file id.
            if (type == 3) { //图片文件
                ImageInfo imageInfo = new ImageInfo();
                if (file.getResourceFile() != null && !TextUtils
                        .isEmpty(file.getResourceFile().getUrl())) {
                    imageInfo.setBigImageUrl(file.getResourceFile().getUrl());
                    imageInfo.setThumbnailUrl(file.getResourceFile().getUrl());
                } else {
                    imageInfo.setThumbnailUrl(getImageUrl(file.getId()));
                    imageInfo.setBigImageUrl(getImageUrl(file.getId()));
                }
                files.add(imageInfo);
            } else if (type == 2) { //视频文件
                // Videos are added only when a resource URL exists, and the resource image becomes
                // the thumbnail. Audio and other media codes are skipped in this method.
                ImageInfo imageInfo = new ImageInfo();
                if (file.getResourceFile() != null && !TextUtils
                        .isEmpty(file.getResourceFile().getUrl())) {
                    imageInfo.setThumbnailUrl(file.getResourceFile().getImage());
                    imageInfo.setBigImageUrl(file.getResourceFile().getUrl());
                    files.add(imageInfo);
                }
            }
        }
        return files;
    }

    /**
     * Keeps, in their original order, the files whose suffix maps to media type 1, using the same
     * suffix rule as getImgData.
     */
    public List<ActivityReplyFile> getAudioInfo(List<ActivityReplyFile> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        List<ActivityReplyFile> files = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ActivityReplyFile file = items.get(i);
            String fileName = file.getName();
            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length())
                    .toLowerCase();
            int type = FileUtil.mediaType(suffix);
            if (type == 1) { //音频文件
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Builds the local path that is compared with the manager's path. For example, a media name
     * "a.mp3" gives the external storage directory followed by /YueYeYa/a.mp3.
     */
    public String getAudioPath(String audioName) {
        return Environment.getExternalStorageDirectory() + "/YueYeYa/" + audioName;
    }

    /**
     * Clears the pair first so the rebound rows come back paused, then rebinds the rows whose path
     * matches the manager's, then pauses the manager. Relies on audioManager having been set by
     * initAudioManager, which convertPub calls on each bind.
     */
    public void resetAudioRes() {
        currentPlayName = "";
        currentPlayId = "";
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(getAudioPath(getData().get(i).getMediaName()),
                    audioManager.getPathUri())) {
                notifyItemChanged(i);
                int firstPosition = ((LinearLayoutManager) getRecyclerView()
                        .getLayoutManager()).findFirstVisibleItemPosition();
                int lastPositon = ((LinearLayoutManager) getRecyclerView()
                        .getLayoutManager()).findLastVisibleItemPosition();
                if (i >= firstPosition && lastPositon >= i) {
                    getRecyclerView().scrollToPosition(i);
                }
            }

        }
        audioManager.pause();
    }


}
