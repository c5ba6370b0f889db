/*
 * Shows a list of ResourceFile items as rows with a thumbnail and a title, with an optional
 * checkbox mode. The list is stored by reference, so the caller owns it and must notify the
 * adapter after changing it. Tapping a thumbnail may start VideoViewActivity with the file's url
 * and then reports the position to the listener. When the adapter is built with isChecked and
 * setManagerState(true) has been called, each row shows a checkbox icon that reflects
 * ResourceFile.isChecked().
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.function.VideoViewActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

public class MicroVideoAdapter extends RecyclerView.Adapter<MicroVideoAdapter.ViewHolder> {

    private Context mContext;
    private List<ResourceFile> mList;
    private OnItemVideoClickListener mOnItemVideoClickListener;
    /**
     * mIsClickPlay decides whether a thumbnail tap opens the player; mIsChecked decides whether
     * the checkbox icon is handled in onBindViewHolder at all.
     */
    private boolean mIsClickPlay,mIsChecked;


    /**
     * Only read when mIsChecked is true; it changes only through setManagerState.
     */
    private boolean managerState; //管理状态

    public MicroVideoAdapter(Context context, List<ResourceFile> list, boolean isClickPlay,boolean isChecked) {
        this.mContext = context;
        this.mList = list;
        this.mIsClickPlay = isClickPlay;
        this.mIsChecked =isChecked;
    }

    public void setOnItemVideoClickListener(OnItemVideoClickListener listener) {
        this.mOnItemVideoClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_micro_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The click listeners capture this item and this bind-time position; each rebind replaces
        // them.
        final ResourceFile resourceFile = mList.get(position);
        // If the image fails to load, Glide shows the default micro-video drawable instead.
        Glide.with(mContext).load(resourceFile.getImage()).error(R.drawable.ic_micro_video_default).into(holder.ivScreen);
        holder.tvTitle.setText(resourceFile.getTitle());
        holder.ivScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both actions can run for one tap: the player starts first, then the listener is
                // told.
                if (mIsClickPlay) {
                    VideoViewActivity.actionStart(mContext, resourceFile.getUrl());
                }
                if (null != mOnItemVideoClickListener) {
                    mOnItemVideoClickListener.onItemVideoClick(position,view);
                }
            }
        });


        // When mIsChecked is false, this method leaves the checkbox's visibility untouched, so it
        // stays as the layout sets it.
        if (mIsChecked) {
            if (managerState) {
                Log.i("TAG", "onBindViewHolder: "+resourceFile.getCreatorId());
                Log.i("TAG", "onBindViewHolder: "+Utils.getUserId(mContext));

                    holder.checkBoxIv.setVisibility(View.VISIBLE);
                    holder.checkBoxIv.setEnabled(true);
                    // The icon is chosen from the item's checked flag on every bind, so it shows
                    // the new state after notifyDataSetChanged.
                    holder.checkBoxIv.setImageDrawable(mContext.getResources().getDrawable(resourceFile.isChecked() ? R.drawable.icon_video_check_fill : R.drawable.icon_video_check));
                    holder.checkBoxIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unchecking is done here on the item itself. Checking is only passed
                            // to the listener as onItemChecked(position, true); the adapter never
                            // sets the flag to true, so the listener must update the item and
                            // refresh.
                            if (resourceFile.isChecked()) {
                                resourceFile.setChecked(false);
                                notifyDataSetChanged();
                            } else {
                                if (null != mOnItemVideoClickListener) {
                                    mOnItemVideoClickListener.onItemChecked(position, true);
                                }
                            }
                        }
                    });

            } else {
                // In manager-off state the checkbox is removed from the layout, not just hidden.
                holder.checkBoxIv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list live, so the list must not be null.
        return mList.size();
    }


    /**
     * Rebinds every row, so checkboxes appear or disappear at once.
     */
    public void setManagerState(boolean state) {
        this.managerState = state;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivScreen, checkBoxIv;
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivScreen = (ImageView) itemView.findViewById(R.id.iv_micro_screen);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_micro_title);
            checkBoxIv = (ImageView) itemView.findViewById(R.id.iv_checkbox_wk);
        }
    }

    public interface OnItemVideoClickListener {

        void onItemVideoClick(int position, View view);

        void onItemChecked(int position, boolean isSelected);
    }

}
