/*
 * Adapter that shows micro-video resource results as rows of cover image, title and divider, and
 * hands taps back to its caller. The list given to the constructor is kept by reference, so the
 * owner adds to or clears it and then calls notifyDataSetChanged. Each bind reads the item at its
 * position, loads the cover with Glide, and sets a click handler that reports the position and
 * item to the listener.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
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
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SearchLibraryCourseAdapter extends RecyclerView.Adapter<SearchLibraryCourseAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Replaced by the constructor argument; getItemCount still copes with that argument being
     * null.
     */
    private List<ResourceFile> dataList = new ArrayList<>();

    private OnItemClickListener listener;

    public SearchLibraryCourseAdapter(Context mContext, List<ResourceFile> dataList, OnItemClickListener listener) {
        this.dataList = dataList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_library_search_micro, viewGroup, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Positions past the list end, and null items, leave the row as it was last bound.
        if (position < dataList.size()) {
            final ResourceFile resourceFile = dataList.get(position);
            if (resourceFile != null) {
                Glide.with(mContext)
                        .load(resourceFile.getImage())
                        .placeholder(R.drawable.ic_micro_video_default)
                        .into(viewHolder.ivCover);
                // An empty title clears whatever text the recycled row held before.
                if (!TextUtils.isEmpty(resourceFile.getTitle())) {
                    viewHolder.tvTitle.setText(resourceFile.getTitle());
                } else {
                    viewHolder.tvTitle.setText("");
                }
                // The divider is hidden only on the last row: with three items, position 2 gets
                // INVISIBLE, which keeps its space, and positions 0 and 1 stay VISIBLE.
                viewHolder.line.setVisibility(position == dataList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

                // A new handler is set on every bind so it carries this row's position and item; a
                // null listener makes taps do nothing.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position, resourceFile);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.line)
        View line;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ResourceFile bookOrId);
    }
}
