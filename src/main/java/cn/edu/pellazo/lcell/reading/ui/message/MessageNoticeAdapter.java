/*
 * Turns each NoticeEntity into a title, body and time row, choosing the text from its operation,
 * and passes taps to the listener given at construction. "notice" rows announce a group notice
 * update and show the notice content. "badge" rows congratulate the user and show the badge name.
 * Any other or null entity gets an empty row.
 */
package cn.edu.pellazo.lcell.reading.ui.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.NoticeEntity;
import cn.edu.pellazo.lcell.reading.util.TimeUtil;

import java.util.List;

/**
 * 通知: group announcements ("notice") and badge awards ("badge"); a tap hands the row on.
 */
public class MessageNoticeAdapter extends RecyclerView.Adapter<MessageNoticeAdapter.ViewHolder> {
    private Context context;
    private List<NoticeEntity> dataList;
    private OnItemClickListener listener;

    public MessageNoticeAdapter(Context context, List<NoticeEntity> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_notice, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final NoticeEntity bean = dataList.get(position);
        StringBuilder title = new StringBuilder();
        String content = "";
        // For a "notice", the group's name, when present, is prefixed to "更新了群公告" ("updated the
        // group announcement"). A group named A gives "A更新了群公告", and a missing name leaves just
        // the suffix.
        if (bean != null && TextUtils.equals(bean.getOperation(), "notice")) {
            if (bean.getGroupParent() != null && !TextUtils.isEmpty(bean.getGroupParent().getName())) {
                title.append(bean.getGroupParent().getName());
            }
            title.append("更新了群公告");
            if (bean.getGroupNotice() != null && !TextUtils.isEmpty(bean.getGroupNotice().getContent())) {
                content = bean.getGroupNotice().getContent();
            }
        } else if (bean != null && TextUtils.equals(bean.getOperation(), "badge")) {
            // Badge rows use the fixed title "恭喜您获得了新的徽章" ("Congratulations, you got a new
            // badge"). The body is the badge name, or empty when there is no badge or no name.
            title.append("恭喜您获得了新的徽章");
            if (bean.getBadge() != null && !TextUtils.isEmpty(bean.getBadge().getName())) {
                content = bean.getBadge().getName();
            }
        }
        holder.tvTitle.setText(title.toString());
        holder.tvContent.setText(content);
        // A createTime of zero or less, or a null entity, leaves the time empty instead of
        // formatting an unset timestamp.
        holder.tvTime.setText(bean != null && bean.getCreateTime() > 0 ? TimeUtil.getFormatTimeDetail(bean.getCreateTime()) : "");
        // The callback receives the position and entity captured when this row was bound, along
        // with the entity itself, which may be null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, NoticeEntity messageEntity);
    }
}
