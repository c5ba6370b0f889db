/*
 * Shows a list of NoticeEntity items in a RecyclerView, all in one item layout that holds three
 * sections: a group row (rlGroup), a work row (llWork) and a message row (rlMessage).
 * onBindViewHolder picks a section from the entity type, "check" for work, "notice" for group and
 * "message" for message, and the matching init method shows that section, hides the other two and
 * fills it. Taps are reported by position to a single OnItemClickListener, which the caller sets
 * and then resolves back to its own list. The list passed to the constructor is held by reference,
 * so changes the caller makes show up once it notifies the adapter.
 */
package cn.edu.pellazo.lcell.reading.ui.apply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.NoticeEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.util.TimeUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器
 */
public class ApplyMessageAdapter extends RecyclerView.Adapter<ApplyMessageAdapter.ViewHolder> {

    /**
     * May be null; every click handler checks it before calling, so taps do nothing until
     * setListener is called.
     */
    private OnItemClickListener listener;
    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, which may be null;
     * getItemCount then reports zero.
     */
    private List<NoticeEntity> dataList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so the adapter and the caller share one list.
     */
    public ApplyMessageAdapter(Context context, List<NoticeEntity> data) {
        this.context = context;
        this.dataList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, because RecyclerView
        // adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_apply_message, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Positions past the end of the list bind nothing.
        if (position < dataList.size()) {
            NoticeEntity bean = dataList.get(position);
            // A null entry leaves the holder as it is.
            if (bean == null) {
                return;
            }
            // Each type fills a different section of the same holder; any other type falls to
            // default and sets nothing.
            switch (bean.getType()) {
                case "check":
                    initWork(holder, bean, position);
                    break;
                case "notice":
                    initGroup(holder, bean, position);
                    break;
                case "message":
                    initMessage(holder, bean, position);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void initMessage(ViewHolder holder, NoticeEntity bean, final int position) {
        // Holders are reused across types, so each init method sets the visibility of all three
        // sections, not only the one it shows.
        holder.rlGroup.setVisibility(View.GONE);
        holder.llWork.setVisibility(View.GONE);
        holder.rlMessage.setVisibility(View.VISIBLE);
        // With an empty operation only the section visibilities and the click handler are set.
        if (!TextUtils.isEmpty(bean.getOperation())) {
            if (bean.getSender() != null) {
                if (!TextUtils.isEmpty(bean.getSender().getPhoto())) {
                    // Loaded only when the sender has a photo URL; the placeholder shows while it
                    // loads, and dontAnimate drops Glide's fade-in.
                    Glide.with(context)
                            .load(bean.getSender().getPhoto())
                            .placeholder(R.drawable.ic_head)
                            .dontAnimate()
                            .into(holder.ivHead);
                }
                if (bean.getSender() != null)
                    holder.tvName.setText(Utils.getUserName(bean.getSender()));
                // A create time of zero or less leaves tvTime unset.
                if (bean.getCreateTime() > 0) {
                    holder.tvTime.setText(TimeUtil.getFormatTimeDetail(bean.getCreateTime()));
                }
            }
            // "thumbUp" hides tvOriginal and puts a fixed prefix plus the liked activity's title
            // into tvContent; every other operation is shown as a comment, with source text in
            // tvOriginal and comment text in tvContent.
            if (bean.getOperation().equals("thumbUp")) {
                holder.tvOriginal.setVisibility(View.GONE);
                if (bean.getActivityReply() != null && bean.getActivityReply().getActivity() != null && !TextUtils.isEmpty(bean.getActivityReply().getActivity().getTitle())) {
                    holder.tvContent.setText("\u70b9\u8d5e\u4e86\u60a8\u7684\u4f5c\u54c1\uff1a" + bean.getActivityReply().getActivity().getTitle());
                } else {
                    holder.tvContent.setText("\u70b9\u8d5e\u4e86\u60a8\u7684\u4f5c\u54c1\uff1a");
                }
            } else {
                holder.tvOriginal.setVisibility(View.VISIBLE);
                // Fallback order for the text after the prefix: the reply's activity title, then
                // the reply's content, then the reply's title, then nothing.
                if (bean.getActivityReply() != null && bean.getActivityReply().getActivity() != null && !TextUtils.isEmpty(bean.getActivityReply().getActivity().getTitle())) {
                    holder.tvOriginal.setText("\u8bc4\u8bba\u4e86\u60a8\u7684\u4f5c\u54c1\uff1a" + bean.getActivityReply().getActivity().getTitle());
                } else if (bean.getActivityReply() != null && !TextUtils.isEmpty(bean.getActivityReply().getContent())) {
                    holder.tvOriginal.setText("\u8bc4\u8bba\u4e86\u60a8\u7684\u4f5c\u54c1\uff1a" + bean.getActivityReply().getContent());
                } else if (bean.getActivityReply() != null && !TextUtils.isEmpty(bean.getActivityReply().getTitle())) {
                    holder.tvOriginal.setText("\u8bc4\u8bba\u4e86\u60a8\u7684\u4f5c\u54c1\uff1a" + bean.getActivityReply().getTitle());
                } else {
                    holder.tvOriginal.setText("\u8bc4\u8bba\u4e86\u60a8\u7684\u4f5c\u54c1\uff1a");
                }
                // Comment text follows a fixed prefix; with no comment or empty content only the
                // prefix is shown.
                if (bean.getComment() != null && !TextUtils.isEmpty(bean.getComment().getContent())) {
                    holder.tvContent.setText("\u8bc4\u8bba\u5185\u5bb9\uff1a" + bean.getComment().getContent());
                } else {
                    holder.tvContent.setText("\u8bc4\u8bba\u5185\u5bb9\uff1a");
                }
            }
        }

        // Row taps report the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Fills the group section; the row itself is made not clickable, so only the buttons in this
     * section react.
     */
    private void initGroup(ViewHolder holder, NoticeEntity bean, final int position) {
        holder.rlGroup.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(null);
        holder.llWork.setVisibility(View.GONE);
        holder.rlMessage.setVisibility(View.GONE);
        // Four cases by operation: "notice" and "badge" get a single view button, "apply" gets
        // agree and refuse buttons or a status text, and any other operation gets a plain status
        // line.
        if (!TextUtils.isEmpty(bean.getOperation())) {
            if (bean.getOperation().equals("notice")) {
                // Group name, when present, followed by a fixed suffix; with no group or name only
                // the suffix appears.
                StringBuilder stringBuilder = new StringBuilder();
                if (bean.getGroupParent() != null) {
                    if (!TextUtils.isEmpty(bean.getGroupParent().getName())) {
                        stringBuilder.append(bean.getGroupParent().getName());
                    }
                }
                stringBuilder.append("\u66f4\u65b0\u4e86\u7fa4\u516c\u544a");
                holder.tvGroupName.setText(stringBuilder.toString());
                holder.tvMessageNumber.setVisibility(View.GONE);
                // The notice case reuses tvAgree as the one visible button, with its own label,
                // and calls onView instead of onAgree.
                holder.llButton.setVisibility(View.VISIBLE);
                holder.tvAdd.setVisibility(View.GONE);
                holder.tvRefuse.setVisibility(View.GONE);
                holder.tvAgree.setVisibility(View.VISIBLE);
                holder.tvAgree.setText("\u67e5\u770b");
                holder.tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onView(position);
                        }
                    }
                });
            } else if (bean.getOperation().equals("badge")) {
                holder.tvGroupName.setText("\u606d\u559c\u60a8\u83b7\u5f97\u4e86\u65b0\u7684\u5fbd\u7ae0");
                // A count of zero or less hides the number badge; for example, 3 shows "3".
                if (bean.getBadgeCount() > 0) {
                    holder.tvMessageNumber.setVisibility(View.VISIBLE);
                    holder.tvMessageNumber.setText(String.valueOf(bean.getBadgeCount()));
                } else {
                    holder.tvMessageNumber.setVisibility(View.GONE);
                }
                holder.llButton.setVisibility(View.VISIBLE);
                holder.tvAdd.setVisibility(View.GONE);
                holder.tvRefuse.setVisibility(View.GONE);
                holder.tvAgree.setVisibility(View.VISIBLE);
                holder.tvAgree.setText("\u67e5\u770b");
                // Same single view button as the notice case, also calling onView.
                holder.tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onView(position);
                        }
                    }
                });
            } else if (bean.getOperation().equals("apply")) {
                // Sender name, a fixed text, then the group name; a missing sender or group name
                // simply leaves that part out.
                StringBuilder stringBuilder = new StringBuilder();
                if (bean.getSender() != null) {
                    stringBuilder.append(Utils.getUserName(bean.getSender()));
                }
                stringBuilder.append(" \u7533\u8bf7\u52a0\u5165");
                if (bean.getGroupParent() != null) {
                    if (!TextUtils.isEmpty(bean.getGroupParent().getName())) {
                        stringBuilder.append(bean.getGroupParent().getName());
                    }
                }
                holder.tvGroupName.setText(stringBuilder.toString());
                holder.tvMessageNumber.setVisibility(View.GONE);
                // Result 0 shows the agree and refuse buttons; 1 and any other value hide the
                // button row and show one of two fixed status texts in tvAdd instead.
                if (bean.getResult() == 0) {
                    holder.llButton.setVisibility(View.VISIBLE);
                    holder.tvAdd.setVisibility(View.GONE);
                    holder.tvAgree.setVisibility(View.VISIBLE);
                    // Sets the label explicitly because the notice and badge cases leave another
                    // label on this same reused view.
                    holder.tvAgree.setText("\u540c\u610f");
                    holder.tvRefuse.setVisibility(View.VISIBLE);
                    holder.tvAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAgree(position);
                            }
                        }
                    });
                    holder.tvRefuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRefuse(position);
                            }
                        }
                    });
                } else if (bean.getResult() == 1) {
                    holder.llButton.setVisibility(View.GONE);
                    holder.tvAdd.setVisibility(View.VISIBLE);
                    holder.tvAdd.setText("\u5df2\u540c\u610f");
                } else {
                    holder.llButton.setVisibility(View.GONE);
                    holder.tvAdd.setVisibility(View.VISIBLE);
                    holder.tvAdd.setText("\u5df2\u62d2\u7edd");
                }
            } else {
                // Any other operation hides the count, the buttons and the status text, and shows
                // the group name followed by a fixed suffix.
                holder.tvMessageNumber.setVisibility(View.GONE);
                holder.llButton.setVisibility(View.GONE);
                holder.tvAdd.setVisibility(View.GONE);
                StringBuilder stringBuilder = new StringBuilder();
                if (bean.getGroupParent() != null) {
                    if (!TextUtils.isEmpty(bean.getGroupParent().getName())) {
                        stringBuilder.append(bean.getGroupParent().getName());
                    }
                }
                stringBuilder.append("\u5df2\u89e3\u6563");
                holder.tvGroupName.setText(stringBuilder.toString());
            }
        }
    }

    /**
     * Fills the work section: an icon and a title by activity type, and the activity's apply
     * count.
     */
    private void initWork(ViewHolder holder, NoticeEntity bean, final int position) {
        holder.rlGroup.setVisibility(View.GONE);
        holder.llWork.setVisibility(View.VISIBLE);
        holder.rlMessage.setVisibility(View.GONE);
        if (bean.getActivity() != null) {
            Activity work = bean.getActivity();
            String title = "";
            // A null type is turned into an empty string so the checks below can run.
            String type = TextUtils.isEmpty(work.getType()) ? "" : work.getType();
            // With an empty type no icon is set, and the title falls back to the empty string.
            if (!TextUtils.isEmpty(type)) {
                // Types are matched against string resources, except "unit_write", which is
                // matched as a literal; each match sets its own icon and a fallback title.
                if (work.getType().equals(context.getString(R.string.label_writer_type))) {
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_xiaozuojia));
                    title = "\u5c0f\u4f5c\u5bb6";
                } else if (work.getType().equals(context.getString(R.string.label_concept_type))) {
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_gainiantu));
                    title = "\u6982\u5ff5\u56fe";
                } else if (work.getType().equals(context.getString(R.string.label_evidence_type))) {
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_zhengjulian));
                    title = "\u8bc1\u636e\u94fe";
                } else if (work.getType().equals(context.getString(R.string.label_structure_type))) {
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_jiegoutu));
                    title = "\u7ed3\u6784\u56fe";
                } else if (work.getType().equals(context.getString(R.string.label_read_aloud_type))) {
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_langdu));
                    title = "\u6717\u8bfb";
                } else if (work.getType().equals(context.getString(R.string.label_topic_discuss_type))) {
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_taolunqu));
                    title = "\u8ba8\u8bba\u533a";
                } else if (work.getType().equals("unit_write")) {
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_ra_unit_write));
                    title = "\u5355\u5143\u5199\u4f5c";
                } else {
                    // An unknown type gets the launcher icon and an empty fallback title.
                    holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
                }
            }
            // The activity's own title wins; the type's fallback title is used only when it is
            // empty.
            holder.tvTitle.setText(!TextUtils.isEmpty(work.getTitle()) ? work.getTitle() : title);
            holder.tvCount.setText(String.valueOf(work.getApplyCount()));
        }

        // Work rows report taps through onItemClick, just as message rows do.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to the constructor.
        return dataList == null ? 0 : dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onAgree and onRefuse come from the buttons of a group application, onView from the single
     * button of a notice or badge row, and onItemClick from a tap on a work or message row; each
     * gets the adapter position captured at bind time.
     */
    public interface OnItemClickListener {
        void onAgree(int position);

        void onRefuse(int position);

        void onView(int position);

        void onItemClick(int position);
    }

    /**
     * Holds every view of all three sections; the fields are not private because the binding class
     * assigns them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.tv_message_number)
        TextView tvMessageNumber;
        @BindView(R.id.tv_agree)
        TextView tvAgree;
        @BindView(R.id.tv_refuse)
        TextView tvRefuse;
        @BindView(R.id.ll_button)
        LinearLayout llButton;
        @BindView(R.id.tv_add)
        TextView tvAdd;
        @BindView(R.id.rl_group)
        RelativeLayout rlGroup;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.ll_work)
        LinearLayout llWork;
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_original)
        TextView tvOriginal;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.rl_message)
        RelativeLayout rlMessage;

        ViewHolder(View view) {
            super(view);
            // Fills all @BindView fields at once and throws if any id is missing from the item
            // layout.
            ButterKnife.bind(this, view);
        }
    }
}
