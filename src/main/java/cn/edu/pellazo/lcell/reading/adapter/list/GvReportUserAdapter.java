/*
 * Renders users as ranked RecyclerView cells. Each cell shows a circular avatar loaded by Glide, a
 * rank label derived from the position, and a display name from Utils.getUserName. List order is
 * the ranking, so the first user is labeled number one.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GvReportUserAdapter extends RecyclerView.Adapter<GvReportUserAdapter.ViewHolder> {

    private Context mContext;
    private List<User> mList;

    public GvReportUserAdapter(Context context, List<User> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public GvReportUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_report_user, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GvReportUserAdapter.ViewHolder holder, int position) {

        User user = mList.get(position);
        // Glide loads the photo URL asynchronously and crops it to a circle; if loading fails, the
        // ic_head drawable is shown.
        Glide.with(mContext).load(user.getPhotoUrl())
                .error(R.drawable.ic_head)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.ivHead);

        // The rank text is the literal prefix followed by position + 1. Position 0 shows NO.01 and
        // position 4 shows NO.05.
        holder.tvNumber.setText("NO.0" + (position + 1));
        holder.tvName.setText(Utils.getUserName(user));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the avatar, name and rank views found in item_grid_report_user.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead;

        TextView tvName;

        TextView tvNumber;

        public ViewHolder(View itemView) {
            super(itemView);

            ivHead = itemView.findViewById(R.id.iv_report_head);
            tvName = itemView.findViewById(R.id.tv_report_name);
            tvNumber = itemView.findViewById(R.id.tv_report_number);
        }
    }
}
