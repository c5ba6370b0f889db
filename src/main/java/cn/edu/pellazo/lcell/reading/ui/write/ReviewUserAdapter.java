/*
 * Shows one row per task member with a photo and a display name, and passes row taps to a listener
 * by position. It keeps no selection or other state beyond the list it was given and the listener.
 * The list is held by reference and is never changed here.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The members of a unit-writing task (read or unread list): photo and name, nickname first; a tap
 * opens that member's work.
 */
public class ReviewUserAdapter extends RecyclerView.Adapter<ReviewUserAdapter.ViewHolder> {
    private Context context;
    private List<UnitWriteEntity.CountUsersBean.UnfinishBean> dataList;
    private OnItemClickListener listener;

    public ReviewUserAdapter(Context context, List<UnitWriteEntity.CountUsersBean.UnfinishBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_review_user, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        UnitWriteEntity.CountUsersBean.UnfinishBean user = dataList.get(position);
        String name = "";
        if (user != null) {
            // The name is the nickname if it is not empty, else the username, else an empty
            // string. A null entry also gets an empty name, which clears text left in a recycled
            // row.
            name = !TextUtils.isEmpty(user.getNickname()) ? user.getNickname()
                    : !TextUtils.isEmpty(user.getUsername()) ? user.getUsername() : "";
        }
        holder.tvName.setText(name);
        // A null entry still starts a load, with a null model, which replaces whatever photo the
        // recycled row showed.
        Glide.with(context).load(user != null ? user.getPhoto() : null).into(holder.ivHead);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the position is reported, so the listener has to look the member up in
                    // its own copy of the list.
                    listener.onItemClick(position);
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
        ImageView ivHead;
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_head);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
