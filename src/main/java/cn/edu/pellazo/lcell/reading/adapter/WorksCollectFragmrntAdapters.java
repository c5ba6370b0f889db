/*
 * Binds a list of collected works to RecyclerView rows: a shared header (author, avatar, group
 * label, date, title, comment and thumb counts, favorite star, manage-mode checkbox) plus a body
 * view chosen by the work's activity type. convert runs convertPub for the header and then
 * addByType for the body. Text and writing bodies fetch their attached files asynchronously
 * through loadResFromData and split them into images or videos and audio clips. Audio playback
 * goes through one SingleAudioManager, with currentPlayId and currentPlayName deciding which row
 * is drawn as playing; rows are refreshed with notifyItemChanged when that state changes.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.AudioListActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.bean.WorksBean;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ClickUtil;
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
import cn.edu.pellazo.lcell.reading.widget.TextBoxViews;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over WorksBean items; every row's content comes from item.getReply(), so a bean whose
 * reply is null cannot be bound here.
 */
public class WorksCollectFragmrntAdapters extends BaseQuickAdapter<WorksBean, BaseViewHolder> {
    private boolean mIsGroup;
    private CheckBox checked;
    private SingleAudioManager audioManager;
    private String currentPlayId, currentPlayName;
    private boolean isManage = false;
    private String currentId = "";
    private boolean isLike;
    private List<WorksBean> dataList;
    private OnItemClickListener listener;
    private boolean isVisitor;
    private GroupApi service;
    /**
     * Hands the row layout and the initial list to BaseQuickAdapter, which calls convert for each
     * visible item.
     */
    public WorksCollectFragmrntAdapters(FragmentActivity activity, int layoutResId, @Nullable List<WorksBean> list, boolean isGroup, boolean isVisitor) {
        super(layoutResId, list);
        this.mIsGroup = isGroup;
    }

    /**
     * The header is filled before the body because addByType reuses views from the same recycled
     * holder.
     */
    @Override
    protected void convert(final BaseViewHolder holder, WorksBean item) {

        final WorksBean.Reply works = item.getReply();
        convertPub(holder, works);
        addByType(holder, item.getReply());
    }

    /**
     * Chooses the body view from the activity type string; an unknown type leaves the container
     * empty, since it is cleared first.
     */
    private void addByType(BaseViewHolder holder, WorksBean.Reply item) {
        View view = null;
        // The holder may be recycled from another row, so the excellent badge is hidden and old
        // body views are removed before anything is added.
        LinearLayout layout = holder.getView(R.id.wall_of_work_container);
        ImageView iv_has_excellent = holder.getView(R.id.iv_excellent);
        iv_has_excellent.setVisibility(View.GONE);
        layout.removeAllViews();
        switch (item.getActivity().getType()) {
            case "reading":
                // Uses the first attached file's resource only when the file list, its first entry
                // and that entry's resource are all non-null; otherwise the player gets null.
                ResourceFile resourceFile = item.getFiles() != null && item.getFiles().size() > 0 && item.getFiles().get(0) != null && item.getFiles().get(0).getResourceFile() != null ? item.getFiles().get(0).getResourceFile() : null;
                view = getReading(holder, item.getId(), item.getMediaName(), true, 1, AudioItemView.TYPE_READING, resourceFile);
                break;
            case "writer":
                view = getWriterView(item ,holder );
                break;
            case "concept":
                view = getConceptView(item);

                break;
            case "structure":
                view = getStructureView(item);
                break;
            case "evidence":
                view = getEvidence(item);
                break;
            case "bbs":
                view = getBBS(item, holder);
                break;
            case "unit_write":
                view = getUnitWriteView(item, holder);
                break;
            default:
                break;
        }

        // view stays null for the default case, and nothing is added then.
        if (view != null) {
            layout.addView(view);
        }
    }

    /**
     * Builds one audio player row; showList and listCount let the same view show either a single
     * clip or a collapsed entry for several clips.
     */
    private View getReading(final BaseViewHolder helper, final String id, final String mediaName, boolean showList, int listCount, int type, ResourceFile resourceFile) {
        final AudioItemView audioItemView = new AudioItemView(mContext, showList);
        audioItemView.setAudioManager(audioManager);
        audioItemView.setListCount(listCount);
        audioItemView.setRes(id, mediaName, type, resourceFile);
        // A rebound row shows as playing only when both its id and media name match the adapter's
        // current play state; any other row is drawn paused.
        if (currentPlayId != null && currentPlayName != null && currentPlayId.equals(id) && currentPlayName.equals(mediaName)) {
            audioItemView.viewPlay();
        } else {
            audioItemView.viewPause();
        }

        // Called by the player when the user starts or stops it, so the adapter state and the
        // other rows can follow.
        audioItemView.setOnItemPlayClickListener(new AudioItemView.OnItemPlayStatusListener() {
            @Override
            public void onChange(String sourceId, String mName, int isPlaying) {
                // isPlaying is compared with 1; any other value is handled as a stop.
                if (isPlaying == 1) {
                    // The id held before this change is kept so the row that was playing can be
                    // found and redrawn.
                    String preId = currentPlayId;
                    String preName = currentPlayName;
                    currentPlayId = sourceId;
                    currentPlayName = mName;

                    // Each row whose reply id equals that earlier id, or whose media name equals
                    // the earlier name (a writer reply with one audio file copies it from that
                    // file), is rebound, which makes getReading draw it again with the current
                    // state.
                    for (int i=0; i<getData().size(); i++) {
                        if (TextUtils.equals(preId, getData().get(i).getReply().getId())
                                || (!TextUtils.isEmpty(preName) && TextUtils.equals(preName, getData().get(i).getReply().getMediaName()))) {
                            notifyItemChanged(i);

                            int f = ((LinearLayoutManager)getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                            int l = ((LinearLayoutManager)getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();

                            // Scrolls only when the refreshed row lies between the first and last
                            // visible positions, for example i = 4 with rows 2 to 7 on screen.
                            if (f <= i && i <= l) {
                                getRecyclerView().scrollToPosition(i);
                            }
                        }
                    }
                    audioItemView.viewPlay();
                } else {
                    // Clearing both fields means no row matches in getReading, so every row
                    // rebinds as paused.
                    currentPlayName = "";
                    currentPlayId = "";
                    audioItemView.viewPause();
                }
            }
        });
        // Tapping the list part opens the full audio list for the given id.
        audioItemView.setListClickListener(new AudioItemView.OnListClickListener() {
            @Override
            public void onClick(View view, String id) {
                AudioListActivity.startActivity(mContext, id);
            }
        });

        return audioItemView.getView();
    }

    /**
     * Discussion posts show a folded text box; null is passed as the group, so the file fetch
     * fills the box but adds no audio players.
     */
    private View getBBS(WorksBean.Reply item, BaseViewHolder holder ) {
        TextBoxViews textBoxViews = new TextBoxViews(mContext);
        textBoxViews.setTextFold(true);
        loadResFromData(item, textBoxViews, null,  holder);

        return textBoxViews.getView();
    }

    /**
     * The evidence content string is handed to the view as is, inside a fixed square box.
     */
    private View getEvidence(WorksBean.Reply works) {
        NewEvidenceView evidenceView = new NewEvidenceView(mContext);
        // 300 dp is converted to pixels for this screen's density, so the square keeps the same
        // physical size on different devices.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 300), DensityUtil.dp2px(mContext, 300));
        evidenceView.setLayoutParams(layoutParams);
        evidenceView.initEvidence(works.getContent());
        return evidenceView;
    }

    /**
     * The reply content is parsed as JSON into a StructDiagramEntity; content that does not match
     * that shape makes Gson throw during binding.
     */
    private View getStructureView(WorksBean.Reply works ) {
        StructDiagramEntity entity = new Gson().fromJson(works.getContent(), StructDiagramEntity.class);
        OldStructView boardView = new OldStructView(mContext);
        boardView.setStructDiagram(entity);
        return boardView;
    }

    /**
     * The concept content is passed to loadWebUrl in a fixed 300 dp square, like the evidence
     * view.
     */
    private View getConceptView(WorksBean.Reply works) {
        ConceptWebView webView = new ConceptWebView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 300), DensityUtil.dp2px(mContext, 300));
        webView.setLayoutParams(layoutParams);
        webView.loadWebUrl(works.getContent());
        return webView;
    }

    /**
     * Returns an empty vertical container at once; the text box and any audio players are added to
     * it later, when the file request in loadResFromData succeeds, or the text box alone when it
     * gets no response.
     */
    private View getWriterView(WorksBean.Reply works, BaseViewHolder holder) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        TextBoxViews textBoxViews = new TextBoxViews(mContext);
        textBoxViews.setTextFold(true);
        loadResFromData(works, textBoxViews, layout, holder);

        return layout;
    }

    /**
     * Builds the same layout as getWriterView: the container is filled asynchronously once the
     * reply's files arrive.
     */
    private View getUnitWriteView(WorksBean.Reply works, BaseViewHolder holder) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        TextBoxViews textBoxViews = new TextBoxViews(mContext);
        textBoxViews.setTextFold(true);
        loadResFromData(works, textBoxViews, layout, holder);
        return layout;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the header part of a row that every activity type shares and wires its thumb, favorite
     * and checkbox actions.
     */
    private void convertPub(final BaseViewHolder helper, final WorksBean.Reply item) {
        // 填充用户信息
        helper.setText(R.id.item_wall_of_work_name, Utils.getUserName(item.getUser()));


        // A missing user or an empty photo gives an empty URL, so Glide shows the placeholder
        // avatar.
        String url = item.getUser() != null && !TextUtils.isEmpty(item.getUser().getPhoto()) ? item.getUser().getPhoto() : "";

        Glide.with(mContext).load(url)
                .placeholder(R.drawable.ic_account_circle_grey_500_48dp)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_wall_of_work_head));

        // 填充班级
        StringBuilder builder = new StringBuilder();
        // The group label is shown only when the work has a group and mIsGroup is false; group
        // type 0 or 1 adds a prefix before the name, any other type shows the name alone.
        if (item.getActivity().getGroup() != null && !mIsGroup) {
            if (item.getActivity().getGroup().getType() == 0) {
                builder.append("读课文-");
            } else if (item.getActivity().getGroup().getType() == 1) {
                builder.append("课外书-");
            }
            builder.append(item.getActivity().getGroup().getName());
        }
        // Set even when empty, so a recycled row never keeps an older row's group label.
        helper.setText(R.id.item_wall_of_work_group, builder.toString());



        // 填充日期
        helper.setText(R.id.item_wall_of_work_time, DateUtils.getDateStr(item.getModified()));

        // Unit-writing works get a multi-line title with the activity text; every other type gets
        // the short title.
        if (item.getActivity().getType().equals("unit_write")) {
            setUnitWriteTitle(helper, item);
        } else {
            setTitle(helper, item);
        }

        // Counts are wrapped in brackets, for example 5 comments shows as "(5)".
        helper.setText(R.id.item_wall_of_work_comment_text, "(" + item.getTotalComments() + ")");
        helper.setText(R.id.item_wall_of_work_thumbs_text, "(" + item.getTotalThumbs() + ")");
        if (item.isThumbed()) {
            ((ImageView) helper.getView(R.id.item_wall_of_work_thumbs_img)).setImageResource(R.drawable.icon_approval_pressed);
        } else {
            ((ImageView) helper.getView(R.id.item_wall_of_work_thumbs_img)).setImageResource(R.drawable.icon_approval_default);
        }

        // The adapter position is read at click time rather than bind time, so it matches the row
        // after any inserts or removals.
        helper.getView(R.id.item_wall_of_work_thumbs_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors can see the thumb count but tapping does nothing for them.
                if (!OtherUtils.checkRoleVisitor(ApplicationUtil.getInstance().getUser_2().getRoles())) {
                    thumbs(item, helper.getAdapterPosition());
                }
            }
        });

        ImageView iv_collect = (ImageView) helper.getView(R.id.iv_collect);
        // The star icon reflects the item's favorite flag at bind time.
        iv_collect.setImageResource(item.isFavorite()  ? R.drawable.icon_like : R.drawable.icon_sick);
        helper.getView(R.id.iv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 防止重复点击
                if (ClickUtil.isDoubleClick("collect_favorite")) {
                    // A second tap on the same key within the ClickUtil interval is ignored, so
                    // one favorite request is sent per tap.
                    return;
                }
                // The request asks for the opposite of the current flag, and visitors send no
                // request.
                if (!OtherUtils.checkRoleVisitor(ApplicationUtil.getInstance().getUser_2().getRoles())) {
                    ServiceGenerator.createService(ReadingActivityApi.class, mContext)
                            .favoriteResource(item.getId(), !item.isFavorite(), "activity_reply").enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (!response.isSuccessful()) {
                                ToastUtil.getInstance().showToast(item.isFavorite()  ? "取消收藏失败" : "收藏失败");
                                return;
                            }
                            // The local flag is toggled in the response callback, so the icon and
                            // toast follow the state the request asked for.
                            item.setFavorite(!item.isFavorite());
                            ToastUtil.getInstance().showToast(item.isFavorite()  ?"收藏成功" : "取消收藏成功");
                            // When the work is no longer a favorite its row is removed from this
                            // collection list; the loop stops at the first matching reply id, so
                            // at most one row goes.
                            if (!item.isFavorite()) {
                                for (Iterator<WorksBean> iterator = getData().iterator(); iterator.hasNext();) {
                                    WorksBean e = iterator.next();
                                    if (e != null && e.getReply() != null && TextUtils.equals(e.getReply().getId(), item.getId())) {
                                        iterator.remove();
                                        notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtil.getInstance().showToast(item.isFavorite()  ? "收藏失败" : "取消收藏失败");
                        }
                    });
                }
            }
        });

        // The bracketed work title beside the avatar appears only for writer works that have a
        // title.
        boolean isWriter = TextUtils.equals("writer", item.getActivity().getType());
        if (isWriter && !TextUtils.isEmpty(item.getTitle())) {
            helper.setVisible(R.id.item_wall_of_work_head_log, true);
            helper.setText(R.id.item_wall_of_work_head_log, "【" + item.getTitle() + "】");
        } else {
            helper.setVisible(R.id.item_wall_of_work_head_log, false);

        }

        // Runs on every bind, so the shared audio manager and its completion listener are in place
        // before any player is used.
        initAudioManager(mContext);

        // The field keeps the checkbox of the row bound most recently.
        checked = helper.getView(R.id.checkbox_works);
        checked.setOnCheckedChangeListener(null);
        checked.setChecked(false);
        // Outside manage mode the item's checked flag is reset on each bind, so no old selection
        // survives after leaving it.
        if (!isManage) {
            item.setChecked(false);
        }
        checked.setVisibility(isManage ? View.VISIBLE : View.GONE);
        // Checking or unchecking records the state on the item and sends a request that clears the
        // favorite flag for this reply; the result of that request is not used.
        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                ServiceGenerator.createService(ReadingActivityApi.class, mContext)
                		.favoriteResource(item.getId(), false, "activity_reply")
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                            }
                        });

            }
        });

    }
    /**
     * Entering manage mode clears currentId; notifyDataSetChanged rebinds every row so the
     * checkboxes appear or hide.
     */
    public void setManage(boolean flag) {
        isManage = flag;
        if (isManage) {
            currentId = "";
        }
        notifyDataSetChanged();
    }

    public boolean isManage() {
        return isManage;
    }

    /**
     * SingleAudioManager holds one completion listener, so each call replaces the last; the
     * listener reads this adapter's current data.
     */
    public void initAudioManager(Context context) {
        audioManager = SingleAudioManager.getInstance(context);
        audioManager.setCompleteListener(new SingleAudioManager.OnCompleteListener() {
            @Override
            public void onComplete() {
                // The play state is cleared on every pass, so after completion no row matches as
                // playing.
                for (int i=0; i<getData().size(); i++) {
                    currentPlayName = "";
                    currentPlayId = "";
                    // Rows are matched by local file path: a media name like "a.mp3" becomes the
                    // external storage path ending in "/YueYeYa/a.mp3", compared with the
                    // manager's current path.
                    if (TextUtils.equals(getAudioPath(getData().get(i).getReply().getMediaName()), audioManager.getPathUri())) {
                        notifyItemChanged(i);

                        int f = ((LinearLayoutManager)getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                        int l = ((LinearLayoutManager)getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();

                        if (f <= i && i <= l) {
                            getRecyclerView().scrollToPosition(i);
                        }
                    }
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onCollect(int position);
        void onItemChecked(int position, boolean flag);
    }

    /**
     * Toggles the thumb by calling delete or put depending on the current flag; position is the
     * row taken at click time.
     */
    private void thumbs(final WorksBean.Reply item, final int position) {
        if (item.isThumbed()) {
            // 取消点赞
            ServiceGenerator.createService(ReadingActivityApi.class, mContext).deleteThumbup(item.getId())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // Only a successful response updates the local flag and moves the
                            // count by one, for example 3 becomes 2 on cancel; the row is then
                            // rebound and scrolled to.
                            if (response.isSuccessful()) {
                                ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_praise));
                                item.setThumbed(false);
                                item.setTotalThumbs(item.getTotalThumbs() - 1);
                                notifyItemChanged(position);
                                getRecyclerView().scrollToPosition(position);
                            } else {
                                ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_praise_fail));
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_cancel_praise_fail));
                        }
                    });
        } else {
            // 点赞
            ServiceGenerator.createService(ReadingActivityApi.class, mContext).putThumbup(item.getId())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_has_praised));
                                item.setThumbed(true);
                                item.setTotalThumbs(item.getTotalThumbs() + 1);
                                notifyItemChanged(position);
                                getRecyclerView().scrollToPosition(position);
                            } else {
                                ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_praise_fail));
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            ToastUtil.getInstance().showToast(mContext.getString(R.string.toast_praise_fail));
                        }
                    });
        }
    }

    /**
     * Fetches the reply's attached files and fills the text box with text and pictures; group is
     * null for discussion posts, and writer types pass the container to receive the text box and
     * audio players.
     */
    private void loadResFromData(final WorksBean.Reply item, final TextBoxViews textBoxView
                                 , final LinearLayout group, final BaseViewHolder helper) {
        // Runs asynchronously, so the row may show without its files until the response arrives; a
        // request that gets no response fills the text box with the reply alone.
        ServiceGenerator.createService(ReadingActivityApi.class, mContext).getReplyFileActivity(item.getId()).enqueue(new Callback<List<ActivityReplyFile>>() {
            @Override
            public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                if (response.isSuccessful()) {
                    List<ActivityReplyFile> data = response.body();

                    // Images and videos go to the picture grid of the text box; audio clips are
                    // kept apart for players.
                    final ArrayList<ImageInfo> imageInfo = getImgData(data);
                    textBoxView.setRes(item, imageInfo);

                    final List<ActivityReplyFile> audioInfo = getAudioInfo(data);
                    // Posted to the view's queue so isFold is read after the text box has been
                    // laid out with its content.
                    textBoxView.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            View body = group != null ? group : textBoxView.getView();
                            if (body.getParent() != helper.getView(R.id.wall_of_work_container)) {
                                return;
                            }
                            // With folded text, attached media make the text box show its own
                            // see-more link and hide the row's one; without media the row's link
                            // shows; unfolded text hides both.
                            if (textBoxView.isFold()) {
                                if (imageInfo.size() > 0 || audioInfo.size() > 0) {
                                    helper.getView(R.id.item_wall_of_work_see_more).setVisibility(View.GONE);
                                    textBoxView.setSeeMoreVisibility(View.VISIBLE);
                                } else {
                                    helper.getView(R.id.item_wall_of_work_see_more).setVisibility(View.VISIBLE);
                                    textBoxView.setSeeMoreVisibility(View.GONE);
                                }
                            } else {
                                helper.getView(R.id.item_wall_of_work_see_more).setVisibility(View.GONE);
                                textBoxView.setSeeMoreVisibility(View.GONE);
                            }
                        }
                    });

                    // Only writer types add the text box here; for discussion posts getBBS has
                    // already returned the text box view itself.
                    if (group != null) {
                        group.addView(textBoxView.getView());

                        // One clip gets a full player for that file and its name is stored as the
                        // reply's media name; several clips get one collapsed entry keyed by the
                        // reply id with the clip count.
                        if (audioInfo.size() == 1) {
                            item.setMediaName(audioInfo.get(0).getName());
                            group.addView(getReading(helper, audioInfo.get(0).getId(), audioInfo.get(0).getName(), true, 1, AudioItemView.TYPE_WRITER, audioInfo.get(0).getResourceFile()));
                        } else if (audioInfo.size() > 1) {
                            group.addView(getReading(helper, item.getId(), "", false, audioInfo.size(), AudioItemView.TYPE_WRITER, null));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {
                textBoxView.setRes(item, new ArrayList<ImageInfo>());
                if (group != null) {
                    group.addView(textBoxView.getView());
                }
            }
        });
    }

    /**
     * Builds the title as the type tag in a colored span, a space, then the activity title.
     */
    private void setTitle(BaseViewHolder helper, WorksBean.Reply item) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String typeStr = getActivityType(item);
        // The span covers exactly the tag, from 0 to its length.
        builder.append(typeStr).setSpan(new ForegroundColorSpan(Color.parseColor("#A2C78F")),
                0, typeStr.length(), 33);
        builder.append(" ");

        builder.append(item.getActivity().getTitle());

        ((TextView) helper.getView(R.id.item_wall_of_work_title)).setText(builder);
    }

    /**
     * Builds the unit-writing title: tag, bold activity title, the activity content followed by a
     * blank line, then the bold bracketed work title.
     */
    private void setUnitWriteTitle(BaseViewHolder helper, WorksBean.Reply item) {
        if (item == null) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String typeStr = getActivityType(item);
        builder.append(typeStr).setSpan(new ForegroundColorSpan(Color.parseColor("#A2C78F")),
                0, typeStr.length(), 33);
        builder.append(" ");

        if (item.getActivity() != null) {
            if (!TextUtils.isEmpty(item.getActivity().getTitle())) {
                // The bold start is one character before the title, so the space before it is
                // included: with tag length 6, after the tag and space the length is 7, a 4-letter
                // title makes it 11, and 11 - 4 - 1 = 6.
                builder.append(item.getActivity().getTitle()).setSpan(new StyleSpan(Typeface.BOLD),
                        builder.toString().length() - item.getActivity().getTitle().length() - 1, builder.toString().length(), 33);
                builder.append("\n");
            }
            if (!TextUtils.isEmpty(item.getActivity().getContent())) {
                builder.append(item.getActivity().getContent());
                builder.append("\n");
                builder.append("\n");
            }
        }

        // The tag and space are always present, so the span start worked out from the end of the
        // builder is never negative.
        if (!TextUtils.isEmpty(item.getTitle())) {
            String t = "【" + item.getTitle() + "】";

            // The start again reaches one character back, taking in the preceding newline or space
            // along with the bracketed title.
            builder.append(t).setSpan(new StyleSpan(Typeface.BOLD),
                    builder.toString().length() - t.length() - 1, builder.toString().length(), 33);
        }

        ((TextView) helper.getView(R.id.item_wall_of_work_title)).setText(builder);
    }

    /**
     * Maps the activity type to its tag text; any other type gives "##".
     */
    private String getActivityType(WorksBean.Reply item) {
        String typeStr = "##";
        switch (item.getActivity().getType()) {
            case "concept":
                typeStr = "#概念图#";
                break;
            case "structure":
                typeStr = "#结构图#";
                break;
            case "evidence":
                typeStr = "#证据链#";
                break;
            case "bbs":
                typeStr = "#讨论区#";
                break;
            case "reading":
                typeStr = "#朗读#";
                break;
            case "writer":
                typeStr = "#小作家#";
                break;
            case "unit_write":
                typeStr = "#单元写作#";
                break;
            default:
                break;
        }

        return typeStr;
    }

    /**
     * A non-null name is put into the file URL template; null gives the string "error", which then
     * goes into the image info as its URL.
     */
    private String getImageUrl(String name) {
        if (name != null) {
            return String.format("http://api.example/v2/api/yueyeya/replies/files/%s", name);
        } else {
            return "error";
        }
    }

    /**
     * Turns attached files into grid entries for images and videos; a null list is handled as
     * empty and gives an empty result.
     */
    public ArrayList<ImageInfo> getImgData(List<ActivityReplyFile> imgs) {
        if (imgs == null) {
            imgs = new ArrayList<>();
        }

        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            ActivityReplyFile file = imgs.get(i);
            String name = file.getName();
            // The suffix is the text after the last dot, for example "a.JPG" gives "JPG" before
            // lower-casing; a name without a dot gives the whole name.
            String suffix = name.substring(name.lastIndexOf(".") + 1, name.length());
            // media type 3: image, 2: video
            if (FileUtil.mediaType(suffix.toLowerCase()) == 3) {
                ImageInfo info = new ImageInfo();

                // Images prefer the resource file URL and fall back to a URL built from the file
                // id, used for both the thumbnail and the large image.
                if (file.getResourceFile() != null && !TextUtils.isEmpty(file.getResourceFile().getUrl())) {
                    info.setBigImageUrl(file.getResourceFile().getUrl());
                    info.setThumbnailUrl(file.getResourceFile().getUrl());
                } else {
                    info.setThumbnailUrl(getImageUrl(file.getId()));
                    info.setBigImageUrl(getImageUrl(file.getId()));
                }
                imageInfos.add(info);
            } else if (FileUtil.mediaType(suffix.toLowerCase()) == 2) {
                // A video is added only when it has a resource URL; its thumbnail comes from the
                // resource image and the large view from the URL.
                ImageInfo info = new ImageInfo();

                // Without a resource URL the video is left out of the grid.
                if (file.getResourceFile() != null && !TextUtils.isEmpty(file.getResourceFile().getUrl())) {
                    info.setThumbnailUrl(file.getResourceFile().getImage());
                    info.setBigImageUrl(file.getResourceFile().getUrl());

                    imageInfos.add(info);
                }
            }
        }

        return imageInfos;
    }

    /**
     * Selects the attached files whose suffix maps to media type 1; a null list gives an empty
     * result.
     */
    public List<ActivityReplyFile> getAudioInfo(List<ActivityReplyFile> imgs) {
        if (imgs == null) {
            imgs = new ArrayList<>();
        }

        List<ActivityReplyFile> imageInfos = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            ActivityReplyFile file = imgs.get(i);
            String name = file.getName();
            String suffix = name.substring(name.lastIndexOf(".") + 1, name.length());

            // media type 1: audio
            if (FileUtil.mediaType(suffix.toLowerCase()) == 1) {
                // The file objects themselves are kept, so callers can read their ids, names and
                // resource files.
                imageInfos.add(file);
            }
        }

        return imageInfos;
    }

    /**
     * Builds the local path used to match a media name with the path reported by the audio
     * manager.
     */
    public String getAudioPath(String name) {
        return Environment.getExternalStorageDirectory() + "/YueYeYa/" + name;
    }

    /**
     * Clears the play state, rebinds the row playing the current path so it shows paused, then
     * pauses playback; audioManager is set in initAudioManager, so a row must have been bound
     * first.
     */
    public void resetAudioRes() {
        currentPlayName = "";
        currentPlayId = "";
        for (int i=0; i<getData().size(); i++) {
            if (TextUtils.equals(getAudioPath(getData().get(i).getReply().getMediaName()), audioManager.getPathUri())) {
                notifyItemChanged(i);

                int f = ((LinearLayoutManager)getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                int l = ((LinearLayoutManager)getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();

                if (f <= i && i <= l) {
                    getRecyclerView().scrollToPosition(i);
                }
            }
        }

        // Pausing comes after the rows are refreshed, and it stops the shared manager whichever
        // row started it.
        audioManager.pause();
    }

}
