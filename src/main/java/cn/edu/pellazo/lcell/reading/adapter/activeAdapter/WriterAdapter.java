/*
 * Renders a list of student replies to a reading activity, one row per reply, showing the author,
 * the content with optional keyword highlighting, attached files, who gave a thumbs-up, comments,
 * and the score or teacher remarks. getView fills a recycled ViewHolder synchronously, then starts
 * three asynchronous Retrofit requests per bind (reply files, thumb-up users, comments), and their
 * callbacks write into that same holder. Per-position boolean arrays hold the selection and
 * keyword-tag toggles; a click flips an entry and calls notifyDataSetChanged, so the row is
 * rebuilt from that state and its requests are issued again. A per-row popup menu leads to posting
 * to the work wall, editing through a screen chosen by activity type, and deletion, which removes
 * the row locally once the server confirms. Comment taps, long presses and double taps on the
 * content are handed to a CommentClickListener supplied by the host.
 */
package cn.edu.pellazo.lcell.reading.adapter.activeAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.ConceptMapActivity;
import cn.edu.pellazo.lcell.reading.EvidenceChainActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ResourceFileActivity;
import cn.edu.pellazo.lcell.reading.StructureDiagramActivity;
import cn.edu.pellazo.lcell.reading.TopicDiscussActivity;
import cn.edu.pellazo.lcell.reading.WriteToReadActivity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.CommentEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.entity.back.Comment;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.CommentCustom;
import cn.edu.pellazo.lcell.reading.entity.group.CommentList;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.TextViewUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleMovementMethod;
import cn.edu.pellazo.lcell.reading.widget.NoLineClickableSpan;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.DeleteWorkDetailEntity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are addressed by their index in dataList, and the same index selects the entry for that row
 * in each state array below.
 */
public class WriterAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, creating API services, showing toasts and dialogs, and starting
     * other screens through context.startActivity and the startIntent helpers.
     */
    private Context context;
    /**
     * Held by reference as passed in, so removing a deleted reply from it in deleteReplyChoices
     * also changes the caller's list.
     */
    private List<ReplyActivity> dataList;
    /**
     * Receives comment taps, long presses and content double taps. Those handlers call it
     * directly, so the host sets it before rows can be tapped.
     */
    private CommentClickListener commentClickListener;

    private ItemClickListener itemClickListener;
    /**
     * One entry per row, set by the check icon in management mode; it is sized from dataList in
     * the constructors and again in adapterNotify.
     */
    public boolean[] choiceState;//选择框状态列表
    /**
     * When an entry is true, the row's "four" word list is coloured green in the content and its
     * tag is drawn filled; toggled by the tag with type code 0 in initTagClickView.
     */
    public boolean[] fourState;//词汇标签状态列表
    /**
     * Toggle for the "two" word list, shown in orange; type code 1 in initTagClickView.
     */
    public boolean[] twoState;
    /**
     * Toggle for the "over" word list, shown in pink; type code 2 in initTagClickView.
     */
    public boolean[] overState;
    /**
     * While true, every row shows its check icon, and the thumb-up, comment, comment-tap and
     * comment-long-press handlers do nothing.
     */
    public boolean managerState;//是否进入管理模式
    /**
     * The value "unit" hides the management menu, edit time, author name, avatar, keyword tags and
     * score. showCommentView also compares it with the label_type_person_center string to disable
     * comment text.
     */
    private String type;//适配器调用的类型
    private Object object;
    /**
     * Set only by the second constructor and false otherwise. Non-group-creators may wall-post,
     * edit or delete only while it is false.
     */
    private boolean isActivityFinished = false;
    /**
     * When true, every editing action shows a toast instead of acting.
     */
    private boolean isVisitor;
    /**
     * Stored only by the third constructor.
     */
    private android.content.Context applicationContext;

    /**
     * A null type is turned into "" so that the type.equals calls in getView cannot throw. Only
     * choiceState is allocated here; the null checks in the loop leave the tag arrays untouched
     * when they have not been created.
     */
    public WriterAdapter(Context context, List<ReplyActivity> dataList, String type, boolean isVisitor) {
        this.context = context;
        this.dataList = dataList;
        if (type == null) {
            this.type = "";
        } else {
            this.type = type;
        }
        managerState = false;
        this.isVisitor = isVisitor;
        choiceState = new boolean[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            if (choiceState != null) {
                choiceState[i] = false;
            }
            if (fourState != null) {
                fourState[i] = false;
            }
            if (twoState != null) {
                twoState[i] = false;
            }
            if (overState != null) {
                overState[i] = false;
            }
        }
    }


    /**
     * Same as the first constructor, and also records whether the activity has finished, which
     * gates the popup actions for users who are not the group creator.
     */
    public WriterAdapter(Context context, List<ReplyActivity> dataList, String type, boolean isActivityFinished, boolean isVisitor) {
        this.context = context;
        this.dataList = dataList;
        if (type == null) {
            this.type = "";
        } else {
            this.type = type;
        }
        managerState = false;
        this.isVisitor = isVisitor;
        this.isActivityFinished = isActivityFinished;
        choiceState = new boolean[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            if (choiceState != null) {
                choiceState[i] = false;
            }
            if (fourState != null) {
                fourState[i] = false;
            }
            if (twoState != null) {
                twoState[i] = false;
            }
            if (overState != null) {
                overState[i] = false;
            }
        }
    }

    /**
     * Same as the first constructor, and also keeps applicationContext. choiceState is written
     * without a null check because it was allocated just before the loop.
     */
    public WriterAdapter(Context context, android.content.Context applicationContext, List<ReplyActivity> dataList, String type, boolean isVisitor) {
        this.context = context;
        this.dataList = dataList;
        this.applicationContext = applicationContext;
        if (type == null) {
            this.type = "";
        } else {
            this.type = type;
        }
        managerState = false;
        this.isVisitor = isVisitor;
        choiceState = new boolean[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            choiceState[i] = false;
            if (fourState != null) {
                fourState[i] = false;
            }
            if (twoState != null) {
                twoState[i] = false;
            }
            if (overState != null) {
                overState[i] = false;
            }
        }
    }

    /**
     * The row count comes straight from dataList, so removing an item there and calling
     * notifyDataSetChanged shrinks the list.
     */
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    /**
     * The id is the position itself, so ids shift when a row is removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds one row in a fixed order: it resolves the holder, sets the header and ownership menu,
     * author and check icon, keyword tags, and highlighted content, then starts the file, thumb-up
     * and comment requests and wires the thumb-up, comment and score areas. Text that depends on a
     * request is written only when that request answers, possibly after the holder has been reused
     * for another position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final because the click listeners and network callbacks created below capture
        // it.
        final ReplyActivity replyEntity = dataList.get(position);
        List<String> four = replyEntity.getFour();
        List<String> two = replyEntity.getTwo();
        List<String> over = replyEntity.getOver();
        final Activity activity = replyEntity.getActivity();
        // A new list is built for each bind. The comments callback fills it, and the show-all
        // listener redraws from it, so toggling before the comments arrive finds it empty.
        final List<CommentCustom> commentCustomList = new ArrayList<>();
        final WriterAdapter.ViewHolder holder;
        // ViewHolder pattern: child views are looked up once when a row is inflated and reused
        // through the view tag afterwards.
        if (convertView == null) {
            holder = new WriterAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.writer_detail_item, null);
            holder.headRl = (RelativeLayout) convertView.findViewById(R.id.content);
            holder.headView = (CircleImageView) convertView.findViewById(R.id.im_headview);
            holder.checkBoxIv = (ImageView) convertView.findViewById(R.id.iv_choice);
            holder.studentName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_work);
            // holder.comment is bound to the view with id tv_praise and holder.praise to
            // tv_comment. Below, holder.praise carries the thumb-up count and toggle, and
            // holder.comment carries the comment count and opens commenting.
            holder.comment = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.praise = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.commentLl = (LinearLayout) convertView.findViewById(R.id.ll_comments);
            holder.nineGridView = (NineGridView) convertView.findViewById(R.id.nineGrid);
            holder.contentTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.wordTagLl = (LinearLayout) convertView.findViewById(R.id.ll_tag);
            holder.fourTv = (TextView) convertView.findViewById(R.id.tv_tag_four);
            holder.twoTv = (TextView) convertView.findViewById(R.id.tv_tag_two);
            holder.overTv = (TextView) convertView.findViewById(R.id.tv_tag_over);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_work_last_time = (TextView) convertView.findViewById(R.id.tv_work_last_time);
            holder.tvShowAll = (TextView) convertView.findViewById(R.id.tv_show_all);
            holder.llCommentArea = (LinearLayout) convertView.findViewById(R.id.ll_comment_area);
            holder.llPraiseMember = (LinearLayout) convertView.findViewById(R.id.ll_praise_member);
            holder.tvPraiseMember = (TextView) convertView.findViewById(R.id.approval_details_tv);
            holder.llObjectives = (LinearLayout) convertView.findViewById(R.id.ll_objectvie);
            holder.llRoot3 = (LinearLayout) convertView.findViewById(R.id.ll_root3);
            holder.RlTeacherContent = (RelativeLayout) convertView.findViewById(R.id.teacher_content);
            holder.tvTeacherContent = (TextView) convertView.findViewById(R.id.tv_teacher_content);
            holder.iv_down_menu = (ImageView) convertView.findViewById(R.id.iv_down_menu);
            // Storing the holder in the tag lets a recycled convertView skip the findViewById
            // calls on later binds.
            convertView.setTag(holder);
        } else {
            holder = (WriterAdapter.ViewHolder) convertView.getTag();
        }
        // The tag container is hidden on every bind, whatever the tag state.
        holder.wordTagLl.setVisibility(View.GONE);
        if (type.equals("unit")) {
            holder.iv_down_menu.setVisibility(View.GONE);
            holder.tv_work_last_time.setVisibility(View.GONE);
        } else {
            // activity.getGroup() is dereferenced here, so a reply outside "unit" mode needs an
            // activity with a group. Any one of the three ownership flags is enough to show the
            // menu icon.
            boolean isGroupCreator = Utils.isCreator(context, activity.getGroup().getCreatorId());
            boolean isActivityCreator = Utils.isCreator(context, activity.getCreatorId());
            boolean isReplyCreator = Utils.isCreator(context, replyEntity.getUserId());

            holder.iv_down_menu.setVisibility(isGroupCreator || isActivityCreator || isReplyCreator ? View.VISIBLE : View.GONE);
            holder.iv_down_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position and reply are those captured in this bind, so the popup acts on
                    // the row that was drawn when the icon was set up.
                    showPopupWindow(context, view, isGroupCreator, isActivityCreator, isReplyCreator, position, replyEntity);
                }
            });
            // A modified time of 0 means unset, and the label is cleared. The label
            // itself is shown either way.
            if (replyEntity.getModified() != 0) {
                holder.tv_work_last_time.setText("最后编辑时间：" + DateUtils.getDateStr(replyEntity.getModified()));
            } else {
                holder.tv_work_last_time.setText("");
            }
            holder.tv_work_last_time.setVisibility(View.VISIBLE);
        }
        // With a created time of 0 the label is not written, so a recycled view keeps the text
        // from its previous row.
        if (replyEntity.getCreated() != 0) {
            holder.tvTime.setText("创建时间：" + DateUtils.getDateStr(replyEntity.getCreated()));
        }
        holder.praise.setEnabled(true);
        holder.comment.setEnabled(true);
        // Without a user object the name is blanked and the default avatar is shown; with a user
        // but no photo URL only the avatar falls back.
        if (replyEntity.getUser() != null) {
            User user = replyEntity.getUser();
            String userName = Utils.getUserName(user);
            holder.studentName.setText(userName == null || userName.equals("") ? "" : userName);
            if (user.getPhotoUrl() != null) {
                Glide.with(context).load(replyEntity.getUser().getPhotoUrl()).into(holder.headView);
            } else {
                holder.headView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
            }
        } else {
            holder.studentName.setText("");
            holder.headView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_account_circle_grey_500_48dp));
        }

        // In "unit" mode the author views are hidden; the shown code has no branch that makes them
        // visible again.
        if (type.equals("unit")) {
            holder.studentName.setVisibility(View.GONE);
            holder.headView.setVisibility(View.GONE);
        }
        // The check icon appears only in management mode, but its checked image is refreshed from
        // choiceState on every bind.
        if (managerState) {
            holder.checkBoxIv.setVisibility(View.VISIBLE);
        } else {

            holder.checkBoxIv.setVisibility(View.GONE);
        }
        if (choiceState[position]) {
            holder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_check));
        } else {
            holder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_uncheck));
        }
        // The "over" tag view is hidden on every bind. initTagClickView still sets its text and
        // listener, and overState still controls the pink colouring of the content.
        holder.overTv.setVisibility(View.GONE);
        holder.checkBoxIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 当前状态取反
                choiceState[position] = !choiceState[position];
                notifyDataSetChanged();
            }
        });
        if (!type.equals("unit")) {
            // 设置词汇标签
            initTagClickView(holder.fourTv, position, four == null ? 0 : four.size(), 0);
            initTagClickView(holder.twoTv, position, two == null ? 0 : two.size(), 1);
            initTagClickView(holder.overTv, position, over == null ? 0 : over.size(), 2);
        }

        // Final so the file callback can append the attachment link after the highlighted text.
        // The content view gets this text only when one of those callbacks runs.
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        // Highlighting is applied only when there is content and twoState exists. The colours are
        // applied in the order orange (two), pink (over), then green (four), each step taking the
        // previous result.
        if (replyEntity.getContent() != null && twoState != null) {// 设置高亮关键词
            SpannableString builder = new SpannableString(replyEntity.getContent());

            if (twoState[position]) {
                builder = TextViewUtil.setSpanColorStr(builder, two, context.getResources().getColor(R.color.tag_orange));
            }
            if (overState[position]) {
                builder = TextViewUtil.setSpanColorStr(builder, over, context.getResources().getColor(R.color.tag_pink));
            }
            builder = fourState[position] ? TextViewUtil.setSpanColorStr(builder, four, context.getResources().getColor(R.color.tag_green)) : builder;
            spannableStringBuilder.append(builder);
        }

        // Installs the double-tap detector on the content view; it replaces any click listener the
        // recycled view had.
        setDoubleClick(holder.content, replyEntity);
        Call<List<ActivityReplyFile>> replyFileCall = ServiceGenerator.createService(ReadingActivityApi.class, context).getReplyFileActivity(replyEntity.getId());
        // Runs for every bind, including rebinds caused by notifyDataSetChanged, so toggling a tag
        // fetches the file list again.
        replyFileCall.enqueue(new Callback<List<ActivityReplyFile>>() {
            @Override
            public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                //设置图片和文件
                if (response.isSuccessful()) {
                    ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
                    List<ActivityReplyFile> replyFiles = response.body();
                    // The extension is the text after the last dot, lower-cased; for example
                    // "Photo.JPG" gives "jpg", and a name with no dot gives the whole name because
                    // lastIndexOf returns -1. Only files whose mediaType code is 3 go into the
                    // image grid.
                    for (int i = 0; i < response.body().size(); i++) {
                        ActivityReplyFile replyFile = replyFiles.get(i);
                        String name = replyFile.getName();
                        int type = FileUtil.mediaType(name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase());
                        if (type == 3) {
                            ImageInfo imageInfo = new ImageInfo();
                            // When the file has no resource URL, both the thumbnail and the full
                            // image fall back to the URL built from the reply-file id by
                            // getImageUrl.
                            if (replyFile.getResourceFile() == null || TextUtils.isEmpty(replyFile.getResourceFile().getUrl()))
                            {
                                imageInfo.setThumbnailUrl(getImageUrl(replyFile.getId()));
                                imageInfo.setBigImageUrl(getImageUrl(replyFile.getId()));
                            }else {
                                imageInfo.setThumbnailUrl(replyFile.getResourceFile().getUrl());
                                imageInfo.setBigImageUrl(replyFile.getResourceFile().getUrl());
                            }
                            imageInfoList.add(imageInfo);
                        }
                    }
                    // Any returned file, whether image or not, adds the attachment label. The
                    // clickable and bold-italic spans cover the last six characters of the
                    // builder, which is the end of the label just appended.
                    if (replyFiles.size() > 0) {
                        spannableStringBuilder.append(context.getString(R.string.toast_view_attachment));
                        spannableStringBuilder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, ResourceFileActivity.class);
                                intent.putExtra("replyId", replyEntity.getId());
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(context.getResources().getColor(R.color.text_check_attach));
                            }
                        }, spannableStringBuilder.length() - 6, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), spannableStringBuilder.length() - 6, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // LinkMovementMethod is what routes taps on the content to the ClickableSpan;
                    // without it the attachment label would not respond.
                    holder.content.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text is set after a file response or a failure. On an error code the
                    // row keeps whatever text the recycled view last had.
                    holder.content.setText(spannableStringBuilder);
                    // An empty or null title hides the title view; otherwise the title is shown
                    // wrapped in corner brackets.
                    if (TextUtils.isEmpty(replyEntity.getTitle())) {
                        holder.contentTitle.setVisibility(View.GONE);
                    } else {
                        holder.contentTitle.setVisibility(View.VISIBLE);
                        holder.contentTitle.setText("【" + replyEntity.getTitle() + "】");
                    }

                    // A new grid adapter replaces the old one, so an empty image list clears
                    // images left by a recycled row.
                    holder.nineGridView.setAdapter(new NineGridViewClickAdapter(context, imageInfoList));
                }
            }

            @Override
            public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {
                // On a network failure the text and title are still shown, without the attachment
                // label, and the grid is emptied.
                holder.content.setText(spannableStringBuilder);
                if (TextUtils.isEmpty(replyEntity.getTitle())) {
                    holder.contentTitle.setVisibility(View.GONE);
                } else {
                    holder.contentTitle.setVisibility(View.VISIBLE);
                    holder.contentTitle.setText("【" + replyEntity.getTitle() + "】");
                }
                holder.nineGridView.setAdapter(new NineGridViewClickAdapter(context, new ArrayList<ImageInfo>()));
            }
        });
        //点赞的人
        Call<List<User>> userListCall = ServiceGenerator.createService(ReadingActivityApi.class, context).getThumbList(replyEntity.getId());
        // Fetches the users who gave a thumb-up; the line is hidden on an error code, a failure,
        // or an empty list.
        userListCall.enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                if (response.isSuccessful()) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    // The body is cast to ArrayList, so the converter has to produce that list
                    // type.
                    ArrayList<User> list = (ArrayList<User>) response.body();
                    if (list != null && list.size() > 0) {
                        // Names are joined with commas, and the last one is followed by a space
                        // instead. For users A and B the builder becomes "A,B ", and splitLength
                        // is 4.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1) {
                                spannableStringBuilder.append(Utils.getUserName(list.get(i)));
                                spannableStringBuilder.append(" ");

                            } else {
                                spannableStringBuilder.append(Utils.getUserName(list.get(i)));
                                spannableStringBuilder.append(",");
                            }
                        }
                        int splitLength = spannableStringBuilder.length();
                        // The count sentence goes after the names. Only the first splitLength
                        // characters, the names, get the teal colour span.
                        spannableStringBuilder.append("共").append(String.valueOf(list.size())).append("人觉得很赞");
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#59D2D7")), 0, splitLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvPraiseMember.setText(spannableStringBuilder);
                        holder.llPraiseMember.setVisibility(View.VISIBLE);
                    } else {
                        holder.llPraiseMember.setVisibility(View.GONE);

                    }
                } else {
                    holder.llPraiseMember.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                holder.llPraiseMember.setVisibility(View.GONE);
            }
        });

        // Uses the locally held total, which the thumb-up handlers below adjust after a successful
        // request.
        holder.praise.setText(String.format(context.getString(R.string.label_praise_count), replyEntity.getTotalThumbs()));
        // In "unit" mode the comment area is forced visible; other types leave it as the layout or
        // recycled view had it.
        if (type.equals("unit"))
            holder.llCommentArea.setVisibility(View.VISIBLE);
        // Requests page 1 with a page size of 1000, so at most that many top-level comments are
        // shown.
        Call<PageImpl<Comment>> call = ServiceGenerator.createService(ReadingActivityApi.class, context).getCommentsList(replyEntity.getId(), 1, 1000);
        call.enqueue(new Callback<PageImpl<Comment>>() {
            @Override
            public void onResponse(Call<PageImpl<Comment>> call, Response<PageImpl<Comment>> response) {
                if (response.isSuccessful()) {
                    // The list is cleared here and rebuilt by showCommentView once the comments
                    // are read, and again when "show all" is toggled.
                    holder.commentLl.removeAllViews();
                    // The page is reversed before flattening. Each top-level comment is followed
                    // at once by its replies, and each reply records the top-level author as the
                    // user it answers.
                    List<Comment> list = response.body().getContent();
                    Collections.reverse(list);
                    for (Comment item : list) {
                        // The author is looked up in the user list sent alongside the page; an id
                        // that is not found gives a null user.
                        User user1 = restoreUserFromContext(item.getCreatorId(), response.body().getContext());
                        CommentCustom myComment = new CommentCustom(item, user1);
                        commentCustomList.add(myComment);
                        if (item.getReplies() != null) {
                            for (Comment temp : item.getReplies()) {
                                // Replies without a creator id are left out, so they are not
                                // counted or shown.
                                if (temp.getCreatorId() != null) {
                                    User user12 = restoreUserFromContext(temp.getCreatorId(), response.body().getContext());
                                    myComment = new CommentCustom(temp, user12, user1);
                                    commentCustomList.add(myComment);
                                }

                            }
                        }
                    }
                    // The count includes the replies as well as the top-level comments.
                    holder.comment.setText(String.format(context.getString(R.string.label_comment_count), commentCustomList.size()));
                    showCommentView(commentCustomList, replyEntity, activity, holder);
                } else {
                    // Comments are kept as they were and the count is not updated when the request
                    // fails; only a toast is shown.
                    Toast.makeText(context, context.getString(R.string.toast_comment_list_fail), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<PageImpl<Comment>> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.toast_comment_list_fail), Toast.LENGTH_SHORT).show();
            }
        });
        // Hidden until showCommentView decides whether there are more than five comments.
        holder.tvShowAll.setVisibility(View.GONE);
        final Activity finalActivity = activity;
        holder.tvShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShowAll lives on the holder, not on the position, so the expanded state
                // carries over to whichever reply next reuses this view.
                holder.isShowAll = !holder.isShowAll;
                showCommentView(commentCustomList, replyEntity, finalActivity, holder);
            }
        });
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the intrinsic minimum size first.
        if (replyEntity.isThumbed()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_approval_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.praise.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_approval_default);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.praise.setCompoundDrawables(drawable, null, null, null);
        }
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visitors only get a toast. In management mode a tap does nothing, so that
                // checking rows does not also change thumb-ups.
                if (isVisitor) {
                    Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    // 点赞
                    if (!managerState) {
                        // 取消点赞
                        if (replyEntity.isThumbed()) {
                            // Removes the thumb-up. On success the local total is lowered by one,
                            // the flag cleared, and the list rebound, which also fetches the
                            // thumb-up user list again.
                            ServiceGenerator.createService(ReadingActivityApi.class, context).deleteThumbup(replyEntity.getId()).enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {

                                    if (response.isSuccessful()) {
                                        Toast.makeText(context, context.getString(R.string.toast_cancel_praise), Toast.LENGTH_SHORT).show();
                                        final int total = replyEntity.getTotalThumbs() - 1;
                                        replyEntity.setThumbed(false);
                                        replyEntity.setTotalThumbs(total);

                                        notifyDataSetChanged();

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
                            // Adds a thumb-up. On success the local total is raised by one, the
                            // flag set, and the list rebound the same way.
                            ServiceGenerator.createService(ReadingActivityApi.class, context).putThumbup(replyEntity.getId()).enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {

                                    if (response.isSuccessful()) {
                                        Toast.makeText(context, context.getString(R.string.toast_has_praised), Toast.LENGTH_SHORT).show();
                                        final int total = replyEntity.getTotalThumbs() + 1;
                                        replyEntity.setTotalThumbs(total);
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
                }
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVisitor) {
                    Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    // 评论
                    if (!managerState) {
                        // Commenting on the reply is handed off as a CommentEntity on the default
                        // EventBus, with a null second argument and false.
                        EventBus.getDefault().post(new CommentEntity(replyEntity, null, false));
                    }
                }
            }
        });
        if (!type.equals("unit")) {
            // Score and teacher remarks are handled only when scoreStatus is 1, the value the edit
            // menu treats as already reviewed by the teacher. Any other value hides both.
            if (replyEntity.getScoreStatus() == 1) {
                // The student id prefers the embedded user's id and falls back to userId; with
                // neither it stays "" and cannot match the current user.
                String studentId = "";
                if (replyEntity.getUser() != null && replyEntity.getUser().getId() != null) {
                    studentId = replyEntity.getUser().getId();
                } else {
                    if (replyEntity.getUserId() != null) {
                        studentId = replyEntity.getUserId();
                    }
                }
                String teacherId = "";
                // The teacher id prefers the embedded creator object and falls back to the
                // activity's creatorId, otherwise "".
                if (replyEntity.getActivity() != null && replyEntity.getActivity().getCreator() != null && replyEntity.getActivity().getCreator().getId() != null) {
                    teacherId = replyEntity.getActivity().getCreator().getId();
                } else {
                    if (replyEntity.getActivity() != null && replyEntity.getActivity().getCreatorId() != null) {
                        teacherId = replyEntity.getActivity().getCreatorId();
                    }
                }
                String teachetComment = "";
                if (replyEntity.getTeacherComment() != null && !replyEntity.getTeacherComment().equals("")) {
                    teachetComment = replyEntity.getTeacherComment();
                }
                String objectiveComment[] = null;
                if (replyEntity.getObjectiveComment() != null && !replyEntity.getObjectiveComment().equals("")) {
                    // Objective remarks are split on '@'; "clear@concise" becomes two entries,
                    // shown as "1.clear" and "2.concise" by initllRoot.
                    objectiveComment = replyEntity.getObjectiveComment().split("@");
                }
                // Only the activity creator or the reply's author sees the teacher remarks,
                // objective list and score. For anyone else the score is INVISIBLE, so it still
                // takes up its space.
                if (Utils.isCreator(context, teacherId)) {//当前用户是活动创建者
                    holder.RlTeacherContent.setVisibility(View.VISIBLE);
                    holder.tvTeacherContent.setText(teachetComment);
                    initllRoot(objectiveComment, holder);
                    holder.tvScore.setVisibility(View.VISIBLE);
                    holder.tvScore.setText("得分:" + replyEntity.getTotalScore());
                } else {
                    if (studentId.equals(Utils.getUserId(context))) {
                        holder.RlTeacherContent.setVisibility(View.VISIBLE);
                        holder.tvTeacherContent.setText(teachetComment);
                        initllRoot(objectiveComment, holder);
                        holder.tvScore.setVisibility(View.VISIBLE);
                        holder.tvScore.setText("得分:" + replyEntity.getTotalScore());
                    } else {
                        holder.RlTeacherContent.setVisibility(View.GONE);
                        holder.tvScore.setVisibility(View.INVISIBLE);
                    }
                }
                // llRoot3 is hidden when there is no teacher comment, and shown otherwise.
                if (teachetComment.equals("")) {
                    holder.llRoot3.setVisibility(View.GONE);
                } else {
                    holder.llRoot3.setVisibility(View.VISIBLE);
                }
            } else {
                // When the reply has not been reviewed, the score and teacher block are hidden.
                holder.tvScore.setVisibility(View.INVISIBLE);
                holder.RlTeacherContent.setVisibility(View.GONE);
            }
        } else {
            holder.tvScore.setVisibility(View.INVISIBLE);
            holder.RlTeacherContent.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * 显示作品管理弹窗
     */
    public void showPopupWindow(Context context, View anchorView, final boolean isGroupCreator, final boolean isActivityCreator, final boolean isReplyCreator, final int position, final ReplyActivity replyActivity) {
        // Builds a full-screen, focusable popup, shown centred in the window that anchorView
        // belongs to. Tapping the root area or Cancel dismisses it, and each action dismisses it
        // before running.
        final View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_activity_manager_layout, null);
        final PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        ((RelativeLayout) contentView.findViewById(R.id.rl_root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow.isShowing()) popWindow.dismiss();
            }
        });

        LinearLayout tuijian = (LinearLayout) contentView.findViewById(R.id.tv_tuijian);
        TextView tuijianText = (TextView) contentView.findViewById(R.id.tv_wall);
        // The group creator adds to the work wall directly; anyone else sends a request, which
        // decides the label and which endpoint postWall uses.
        tuijianText.setText(isGroupCreator ? "添加到作品墙" : "申请上墙");
        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow.isShowing()) popWindow.dismiss();
                if (isVisitor) {
                    Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    // The group creator may always act; others may act only while the activity is
                    // not finished.
                    if (isGroupCreator || !isActivityFinished) {
                        postWorkWall(replyActivity, replyActivity.getStatus(), isGroupCreator);
                    } else {
                        Toast.makeText(context, "该环节下活动已结束", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        final LinearLayout editorLl = (LinearLayout) contentView.findViewById(R.id.tv_edit);
        editorLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow.isShowing()) popWindow.dismiss();
                if (isVisitor) {
                    Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    if (isGroupCreator || !isActivityFinished) {

                        // Editing stops here with a toast when the reply has been reviewed.
                        if (replyActivity.getScoreStatus() == 1) {
                            ToastUtil.getInstance().showToast("当前作品教师已批阅，不能再次修改。");
                            return;
                        }
                        // With no catalog the editor is opened with a null catalog id.
                        String catalogId = replyActivity.getActivity().getCatalog() != null ? replyActivity.getActivity().getCatalog().getId() : null;
                        // The editing screen is chosen by activity type. "reading" only shows a
                        // toast, and any type not listed does nothing.
                        switch (replyActivity.getActivity().getType()) {
                            case "concept":
                                ConceptMapActivity.startIntent(context, replyActivity.getActivity().getGroup(), catalogId
                                        , replyActivity.getActivity(), replyActivity.getActivity().getSectionId(), isVisitor);
                                break;
                            case "evidence":
                                EvidenceChainActivity.startIntent(context, replyActivity.getActivity().getGroup(), catalogId
                                        , replyActivity.getActivity(), replyActivity.getActivity().getSectionId(), isVisitor);
                                break;
                            case "structure":
                                StructureDiagramActivity.startIntent(context, replyActivity.getActivity().getGroup(), catalogId
                                        , replyActivity.getActivity(), replyActivity.getActivity().getSectionId(), isVisitor);
                                break;
                            case "reading":
                                ToastUtil.getInstance().showToast(R.string.please_goto_folio_add);
                                break;
                            case "writer":
                                WriteToReadActivity.startIntent1(context, replyActivity.getActivity().getGroup(), catalogId
                                        , replyActivity.getActivity(), replyActivity.getActivity().getSectionId(), isVisitor);
                                break;
                            case "bbs":
                                TopicDiscussActivity.startIntent(context, replyActivity.getActivity().getGroup(), catalogId
                                        , replyActivity.getActivity(), replyActivity.getActivity().getSectionId(), isVisitor);
                                break;
                        }
                    } else {
                        Toast.makeText(context, "该环节下活动已结束", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        LinearLayout delete = (LinearLayout) contentView.findViewById(R.id.tv_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow.isShowing()) popWindow.dismiss();
                if (isVisitor) {
                    Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    if (isGroupCreator || !isActivityFinished) {
                        // Deletion asks for confirmation first and then deletes just this one
                        // reply, at the position captured when the menu was opened.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle("提示");
                        dialog.setMessage("删除后作品及评论将无法恢复，是否删除当前作品？");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                List<ReplyActivity> list = new ArrayList<>();
                                list.add(replyActivity);
                                deleteReplyChoices(list, position, isReplyCreator);
                            }
                        });
                        dialog.setNegativeButton("取消", null);
                        dialog.show();
                    } else {
                        Toast.makeText(context, "该环节下活动已结束", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ((LinearLayout) contentView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow.isShowing()) popWindow.dismiss();

            }
        });

        // Wall and delete follow the same three ownership flags as the menu icon. Edit is shown
        // only to the reply's author, and hidden for the group creator unless the type is "bbs": a
        // group creator who wrote a "concept" reply sees no edit entry, but on a "bbs" reply does.
        tuijian.setVisibility(isGroupCreator || isActivityCreator || isReplyCreator ? View.VISIBLE : View.GONE);
        delete.setVisibility(isGroupCreator || isActivityCreator || isReplyCreator ? View.VISIBLE : View.GONE);
        editorLl.setVisibility(isReplyCreator ? View.VISIBLE : View.GONE);
        if (!replyActivity.getActivity().getType().equals("bbs") && isGroupCreator) {
            editorLl.setVisibility(View.GONE);
        }

    }

    /**
     * 删除产出物
     *
     * @param isReplyCreator  是否为创造者
     */
    private void deleteReplyChoices(List<ReplyActivity> replyActivities, final int position, final boolean isReplyCreator) {
        // Builds a comma-separated id list and trims the trailing comma: ids a and b give "a,b".
        // The list must hold at least one reply, because an empty builder makes substring(0, -1)
        // throw; the only caller passes one.
        StringBuilder sb = new StringBuilder("");
        for (ReplyActivity activity : replyActivities) {
            sb.append(activity.getId()).append(",");
        }
        String ids = sb.substring(0, sb.length() - 1);
        ServiceGenerator.createService(ReadingActivityApi.class, context).deleteReplyRes(ids).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("删除成功！");
                    // The row is removed by the position captured when the popup opened, then the
                    // list is redrawn.
                    dataList.remove(position);
                    notifyDataSetChanged();
                    if (isReplyCreator) {
                        // Only when the deleted reply belonged to the current user is a
                        // DeleteWorkDetailEntity posted on the EventBus.
                        EventBus.getDefault().post(new DeleteWorkDetailEntity());
                    }
                } else {
                    ToastUtil.getInstance().showToast("删除失败！");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("删除失败！");
            }
        });


    }

    /**
     * 上墙
     */
    private void postWorkWall(final ReplyActivity replyActivity, long status, boolean isGroupCreator) {
        // The status is narrowed to int. Statuses 0 and 3 are set to 1 locally before posting, and
        // the local value is not restored if the request fails. Status 1 posts again only for the
        // group creator, status 2 shows a toast, and other values do nothing.
        switch ((int) status) {
            case 0:
            case 3:
                replyActivity.setStatus(1L);
                postWall(replyActivity, isGroupCreator);
                break;
            case 1:
                if (isGroupCreator) {
                    replyActivity.setStatus(1L);
                    postWall(replyActivity, isGroupCreator);
                } else {
                    Toast.makeText(context, context.getString(R.string.wall_dialog_ing), Toast.LENGTH_SHORT).show();

                }
                break;
            case 2:
                if (isGroupCreator) {
                    Toast.makeText(context, context.getString(R.string.wall_dialog_post_to), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.wall_dialog_post), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The group creator posts the reply with scope "all" through the reading API; others apply
     * through the group API.
     */
    private void postWall(ReplyActivity replyActivity, boolean isGroupCreator) {
        if (isGroupCreator) {
            ServiceGenerator.createService(ReadingActivityApi.class, context).postReplyRes(replyActivity.getId(), "all").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast(context.getString(R.string.wall_dialog_add_ok));
                    } else {
                        ToastUtil.getInstance().showToast(context.getString(R.string.wall_dialog_add_faile));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast(context.getString(R.string.wall_dialog_add_faile));
                }
            });
        } else {
            ServiceGenerator.createService(GroupApi.class, context).applyWorkOfWall(replyActivity.getId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // This branch counts only HTTP 200 as success, unlike the creator branch,
                    // which accepts any successful code.
                    if (response.code() == 200) {
                        Toast.makeText(context, context.getString(R.string.wall_dialog_ok), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Clears the objective list and adds one numbered TextView per entry, numbered from 1. A null
     * array adds a single placeholder line instead. The margin is 10 pixels and the text size 14
     * sp.
     */
    private void initllRoot(String[] objectiveComment, ViewHolder holder) {
        holder.llObjectives.removeAllViews();
        if (objectiveComment != null) {
            for (int i = 0; i < objectiveComment.length; i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                textView.setText((i + 1) + "." + objectiveComment[i]);
                textView.setTextSize(14);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setLayoutParams(params);
                holder.llObjectives.addView(textView);
            }
        } else {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 0);
            textView.setText("暂无客观评分");
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setLayoutParams(params);
            holder.llObjectives.addView(textView);
        }
    }

    /**
     * Rebuilds the comment views from the flattened list, showing at most five unless the holder
     * is expanded. With 8 comments it shows 5 and the expand label when collapsed, and all 8 with
     * the collapse label when expanded; with 5 or fewer it shows all and hides the toggle.
     */
    private void showCommentView(final List<CommentCustom> commentCustomList, final ReplyActivity replyEntity, final Activity activity,
                                 final ViewHolder holder) {
        holder.commentLl.removeAllViews();
        int showCommentSize = 5;
        if (commentCustomList.size() <= 5) {
            showCommentSize = commentCustomList.size();
            holder.tvShowAll.setVisibility(View.GONE);
        } else {
            if (!holder.isShowAll) {
                holder.tvShowAll.setVisibility(View.VISIBLE);
                holder.tvShowAll.setText("显示全部");
            } else {
                showCommentSize = commentCustomList.size();
                holder.tvShowAll.setVisibility(View.VISIBLE);
                holder.tvShowAll.setText("收起");
            }

        }

        for (int i = 0; i < showCommentSize; i++) {
            final CommentCustom commentCustom = commentCustomList.get(i);
            View commentItem = LayoutInflater.from(context).inflate(R.layout.item_comment, holder.commentLl, false);
            TextView temp = (TextView) commentItem.findViewById(R.id.tv_comment);
            String commentUserName = Utils.getUserName(commentCustom.getUser());
            String commentString;
            String commentToString;
            User toUser = commentCustom.getTo();
            // A top-level comment reads "name: text". A reply puts the label_reply string and the
            // target's name between the author and the colon.
            if (toUser == null) {
                commentString = commentUserName + ": " + commentCustom.getComment().getContent();
            } else {
                commentToString = Utils.getUserName(toUser);
                commentString = commentUserName + context.getString(R.string.label_reply) + commentToString + ": " + commentCustom.getComment().getContent();

            }


            SpannableStringBuilder builder = new SpannableStringBuilder(commentString);
            ForegroundColorSpan userName = new ForegroundColorSpan(Color.parseColor("#009688"));
            if (toUser != null) {
                // The target span starts after the author name plus 2, which lines up with the
                // target name when label_reply is two characters long. It runs one character past
                // that name: author "Ann" and target "Bo" give the span 5 to 8, covering "Bo:".
                int empty = commentUserName.length() + 2;
                builder.setSpan(new NoLineClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }
                }, empty, empty + Utils.getUserName(toUser).length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The author name is coloured teal. The clickable spans on the names have empty
            // onClick bodies, so tapping a name runs no code of its own.
            builder.setSpan(userName, 0, commentUserName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


            builder.setSpan(new NoLineClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

            }, 0, commentUserName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // A new CircleMovementMethod is set on each comment with the grey and pressed-grey
            // colours.
            temp.setMovementMethod(new CircleMovementMethod(
                    ContextCompat.getColor(context, R.color.bg_grey), ContextCompat.getColor(context, R.color.bg_grey_press)));
            temp.setText(builder);
            holder.commentLl.addView(commentItem);
            // A comment's text is disabled when the adapter type equals the
            // label_type_person_center string, and enabled otherwise, because the view may be
            // reused.
            if (type != null && type.equals(context.getString(R.string.label_type_person_center))) {
                temp.setEnabled(false);
            } else {
                temp.setEnabled(true);
            }
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isVisitor) {
                        Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!managerState) {
                            // A tap hands the reply and the comment id to the host, except for
                            // visitors and in management mode.
                            commentClickListener.onItemClick(view, replyEntity, commentCustom.getComment().getId());
                        }
                    }
                }
            });
            temp.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //长按评论，只有评论者或活动创建者可以操作
                    String createId = commentCustom.getComment().getCreatorId();
                    String actCreatorId = null;
                    if (activity != null) {
                        actCreatorId = activity.getCreatorId();
                    }
                    if (!managerState && (TextUtils.equals(createId, Utils.getUserId(context))
                            || TextUtils.equals(actCreatorId, Utils.getUserId(context)))) {
                        commentClickListener.onItemLongClick(v, replyEntity, commentCustom.getComment().getId());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Accessors for the two listener fields; neither is null-checked here.
     */
    public CommentClickListener getCommentClickListener() {
        return commentClickListener;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The host's handlers for comment rows and for a double tap on the reply content; the double
     * tap comes from setDoubleClick.
     */
    public interface CommentClickListener {
        /**
         * item点击
         */
        void onItemClick(View view, ReplyActivity replyEntity, String commentId);

        /**
         * item 长按
         */
        void onItemLongClick(View view, ReplyActivity replyEntity, String commentId);

        /**
         * item双击
         */
        void onItemDoubleClick(View view, ReplyActivity entity);


    }

    public interface ItemClickListener {
        void onItemClick(View view, ReplyActivity reply, String id);
    }

    /**
     * Holds the child views of one inflated row. isShowAll is the comment expand state of
     * whichever reply the view currently shows.
     */
    private class ViewHolder {

        private RelativeLayout headRl;
        private CircleImageView headView;
        private ImageView checkBoxIv;
        private TextView studentName, content, contentTitle, comment, praise, tvTime, tvScore;
        private NineGridView nineGridView;
        private LinearLayout commentLl, wordTagLl, llCommentArea, llPraiseMember, llObjectives, llRoot3;
        private RelativeLayout RlTeacherContent;
        private TextView fourTv, twoTv, overTv;
        private TextView tvShowAll, tvPraiseMember, tvTeacherContent;
        private ImageView iv_down_menu;
        private TextView tv_work_last_time;

        private boolean isShowAll;
    }

    /**
     * Builds a map from user id to user from the page context on every call and looks up the
     * creator. Returns null when the context or its user list is null, or when the id is absent.
     * With duplicate ids, HashMap.put keeps the last one.
     */
    private User restoreUserFromContext(String creatorId, CommentList.ContextBean contextBean) {
        if (contextBean == null) {
            return null;
        }
        Map<String, User> map = new HashMap<>();
        if (contextBean.getUsers() == null) {
            return null;
        }
        for (User u : contextBean.getUsers()) {
            map.put(u.getId(), u);
        }
        User user = map.get(creatorId);
        return user;
    }

    /**
     * Puts the reply-file id into a fixed endpoint path. A null id gives the literal "error",
     * which is then used as the image URL.
     */
    private String getImageUrl(String resFileId) {
        if (resFileId != null) {
            return String.format("http://api.example/v2/api/reading/replies/files/%s", resFileId);
        }
        return "error";
    }


    /**
     * Reallocates choiceState to the new size, clearing every selection, then redraws. The
     * parameter only sizes the array; rows are still read from the list given to the constructor,
     * so the caller passes that same list after changing it. The tag arrays are left as they are.
     */
    public void adapterNotify(List<ReplyActivity> dataList) {
        choiceState = new boolean[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            choiceState[i] = false;
        }
        this.notifyDataSetChanged();

    }

    /**
     * 双击检测：500毫秒内第二次点击触发双击回调
     */
    private void setDoubleClick(View content, final ReplyActivity replyEntity) {
        // A one-element array acts as a mutable timestamp the listener can capture. A second tap
        // under 500 ms after the recorded one fires onItemDoubleClick and leaves the timestamp
        // unchanged. Taps at 1000, 1300 and 1400 ms give a double tap at 1300 and another at 1400,
        // since 1400 - 1000 = 400. Each bind creates a fresh array starting at 0.
        final long[] mHits = {0};
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                if (curTime - mHits[0] >= 500) {
                    mHits[0] = curTime;
                } else {
                    commentClickListener.onItemDoubleClick(v, replyEntity);
                }
            }
        });
    }

    /**
     * Draws one keyword tag from the matching state array: filled with white text when on,
     * outlined and grey when off. It shows the word count in the tag text, and on click toggles
     * that row's entry and redraws the list, which recolours the content.
     */
    private void initTagClickView(TextView tagTv, final int position, final int num, int type) {
        switch (type) {
            case 0:// four
                if (fourState[position]) {
                    tagTv.setBackgroundResource(R.drawable.bg_green_tag_shape);
                    tagTv.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    tagTv.setBackgroundResource(R.drawable.bg_word_tag_shape);
                    tagTv.setTextColor(context.getResources().getColor(R.color.tag_666666));
                }
                String newString = String.format(context.getString(R.string.tag_word4), num);
                tagTv.setText(newString);
                tagTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fourState[position] = !fourState[position];
                        notifyDataSetChanged();
                    }
                });

                break;
            case 1:
                if (twoState[position]) {
                    tagTv.setBackgroundResource(R.drawable.bg_orange_tag_shape);
                    tagTv.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    tagTv.setBackgroundResource(R.drawable.bg_word_tag_shape);
                    tagTv.setTextColor(context.getResources().getColor(R.color.tag_666666));
                }
                String newString2 = String.format(context.getString(R.string.tag_word2), num);
                tagTv.setText(newString2);
                tagTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoState[position] = !twoState[position];
                        notifyDataSetChanged();
                    }
                });

                break;
            case 2:
                if (overState[position]) {
                    tagTv.setBackgroundResource(R.drawable.bg_pink_tag_shape);
                    tagTv.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    tagTv.setBackgroundResource(R.drawable.bg_word_tag_shape);
                    tagTv.setTextColor(context.getResources().getColor(R.color.tag_666666));
                }
                String newString3 = String.format(context.getString(R.string.tag_word_over), num);
                tagTv.setText(newString3);
                tagTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overState[position] = !overState[position];
                        notifyDataSetChanged();
                    }
                });

                break;
        }
    }

}
