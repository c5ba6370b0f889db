package cn.edu.pellazo.lcell.reading.ui.apply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.Badge;
import cn.edu.pellazo.lcell.reading.entity.NoticeBadgeEntity;
import cn.edu.pellazo.lcell.reading.util.TimeUtil;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 徽章提醒: one row per badge given to the user (image, name, description, time) with a 查看 button
 * that leads to the badge wall.
 */
public class BadgeNoticeAdapter extends RecyclerView.Adapter<BadgeNoticeAdapter.ViewHolder> {
    private Context context;
    private List<NoticeBadgeEntity> dataList;
    private OnItemClickListener listener;

    public BadgeNoticeAdapter(Context context, List<NoticeBadgeEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_badge_notice, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NoticeBadgeEntity entity = dataList.get(position);
        Badge badge = entity != null ? entity.getBadge() : null;
        holder.tvName.setText(badge != null && badge.getName() != null ? badge.getName() : "");
        holder.tvContent.setText(badge != null && badge.getDiscription() != null ? badge.getDiscription() : "");
        holder.tvTime.setText(entity != null && entity.getCreateTime() > 0 ? TimeUtil.getFormatTimeDetail(entity.getCreateTime()) : "");
        Glide.with(context).load(badge != null ? badge.getPath() : null)
                .error(R.drawable.ic_badge_tag)
                .into(holder.ivBadge);
        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBadgeView(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBadge;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvView;

        ViewHolder(View view) {
            super(view);
            ivBadge = view.findViewById(R.id.iv_badge);
            tvName = view.findViewById(R.id.tv_name);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            tvView = view.findViewById(R.id.tv_view);
        }
    }

    public interface OnItemClickListener {
        void onBadgeView(int position);
    }
}
