/*
 * Draws each unit writing task from a list it shares with its owner: creation time, title,
 * content, submitted and not-submitted counts, and a status label. Row taps report the bound
 * position through OnItemClickListener, and for creators only the delete buttons do the same;
 * looking up and removing the item is left to the listener. The status label follows different
 * rules by role: creators see three scoreStatus states, and other users see only the ended label,
 * which scoreStatus or status can set.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;
import cn.edu.pellazo.lcell.reading.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元写作适配器
 */
public class UnitWriteAdapter extends RecyclerView.Adapter<UnitWriteAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so rows change only after the caller
     * edits that list and notifies.
     */
    private List<UnitWriteEntity> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    private boolean isCreator = false;

    public UnitWriteAdapter(Context context, boolean isCreator, List<UnitWriteEntity> list) {
        this.context = context;
        this.isCreator = isCreator;
        // The list is kept by reference; getItemCount reads its size on every call.
        this.dataList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_unit_write, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Skips a position past the end of the list. A null entity also skips the bind, so the
        // holder keeps its earlier content.
        if (position < dataList.size()) {
            UnitWriteEntity entity = dataList.get(position);
            if (entity != null) {
                //时间
                holder.tvCreateTime.setText(entity.getCreated() > 0 ? "\u521b\u5efa\u65f6\u95f4\uff1a" + TimeUtil.getDate(entity.getCreated()) : "\u521b\u5efa\u65f6\u95f4\uff1a");
                //标题
                holder.tvTitle.setText(TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle());
                //内容
                holder.tvContent.setText(TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent());
                //提交人数
                holder.tvMemberCount.setText("\u5df2\u63d0\u4ea4\uff1a" + entity.getFinishCount() + "\u4eba | \u672a\u63d0\u4ea4\uff1a" + entity.getUnfinishCount() + "\u4eba");
                // Delete controls are shown and wired only for creators, because the listener's
                // delete is reached only through them.
                if (isCreator) {
                    holder.tvDelete.setVisibility(View.VISIBLE);
                    holder.ivDelete.setVisibility(View.VISIBLE);
                    // One listener serves both the icon and the text. It reports the position
                    // captured when the row was bound.
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.delete(position);
                            }
                        }
                    };
                    holder.tvDelete.setOnClickListener(clickListener);
                    holder.ivDelete.setOnClickListener(clickListener);
                    //创建者查看批阅状态：待批阅 0、已批阅 1、已结束 2
                    if (entity.getScoreStatus() == 0) {
                        holder.tvReviewStatus.setText("\u5f85\u6279\u9605");
                        holder.tvReviewStatus.setTextColor(Color.parseColor("#FF4D4F"));
                    } else if (entity.getScoreStatus() == 1) {
                        holder.tvReviewStatus.setText("\u5df2\u6279\u9605");
                        holder.tvReviewStatus.setTextColor(Color.parseColor("#CCCCCC"));
                    } else if (entity.getScoreStatus() == 2) {
                        holder.tvReviewStatus.setText("\u5df2\u7ed3\u675f");
                        holder.tvReviewStatus.setTextColor(Color.parseColor("#CCCCCC"));
                    } else {
                        holder.tvReviewStatus.setText("");
                    }
                } else {
                    // Hidden on every bind, so recycled holders never show delete controls to
                    // non-creators.
                    holder.tvDelete.setVisibility(View.GONE);
                    holder.ivDelete.setVisibility(View.GONE);

                    //学生：已结束时显示已结束，否则为空
                    if (entity.getScoreStatus() == 2) {
                        holder.tvReviewStatus.setText("\u5df2\u7ed3\u675f");
                        holder.tvReviewStatus.setTextColor(Color.parseColor("#CCCCCC"));
                    } else {
                        holder.tvReviewStatus.setText("");
                    }
                    //status 为 0 时也显示已结束，两者都不满足时为空
                    if (entity.getStatus() == 0) {
                        holder.tvReviewStatus.setText("\u5df2\u7ed3\u675f");
                        holder.tvReviewStatus.setTextColor(Color.parseColor("#CCCCCC"));
                    } else if (entity.getScoreStatus() != 2) {
                        holder.tvReviewStatus.setText("");
                    }
                }

                // A row tap reports the same position, which was captured at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Implemented by the host screen. Positions index the shared list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void delete(int position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_create_time)
        TextView tvCreateTime;
        @BindView(R.id.tv_review_status)
        TextView tvReviewStatus;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_member_count)
        TextView tvMemberCount;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from this item's view.
            ButterKnife.bind(this, view);
        }
    }
}
