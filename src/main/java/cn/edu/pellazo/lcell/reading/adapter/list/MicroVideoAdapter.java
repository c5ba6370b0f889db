/*
 * Shows micro-video resources as RecyclerView cells, each with a Glide-loaded cover image and a
 * title. Tapping the cover may open VideoViewActivity for the resource URL, depending on the play
 * flag given at construction, and then notifies an optional OnItemVideoClickListener. The
 * four-argument constructor also sets up a per-item selection array sized to the list at
 * construction time.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.function.VideoViewActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;

import com.bumptech.glide.Glide;

import java.util.List;

public class MicroVideoAdapter extends RecyclerView.Adapter<MicroVideoAdapter.ViewHolder> {

    private Context mContext;
    private List<ResourceFile> mList;
    /**
     * When true, a cover tap starts playback before any listener is notified.
     */
    private boolean mIsClickPlay;

    private OnItemVideoClickListener mOnItemVideoClickListener;

    private boolean mIsChecked;

    public boolean managerState;

    /**
     * Holds one flag per item, all false at first. Only the four-argument constructor creates it,
     * so it is null when the three-argument constructor is used. Its length is fixed at the list's
     * size when it is created.
     */
    public boolean[] choiceState;

    public MicroVideoAdapter(Context context, List<ResourceFile> mList,boolean isClickPlay) {
        this.mContext = context;
        this.mList = mList;
        this.mIsClickPlay=isClickPlay;
    }
    /**
     * Besides the play and checked flags, this constructor sets managerState to true and allocates
     * choiceState for the list's current size.
     */
    public MicroVideoAdapter(Context context, List<ResourceFile> mList,boolean isClickPlay,boolean IsChecked) {
        this.mContext = context;
        this.mList = mList;
        this.mIsClickPlay=isClickPlay;
        this.mIsChecked=IsChecked;
        this.managerState=true;
        choiceState=new boolean[mList.size()];
        for(int i=0; i<mList.size(); ++i) {
            choiceState[i] = false;
        }
    }


    public interface OnItemVideoClickListener {

        void onItemVideoClick(int position, View view);
    }

    public void setOnItemVideoClickListener(OnItemVideoClickListener onItemVideoClickListener) {
        this.mOnItemVideoClickListener = onItemVideoClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_micro_video, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ResourceFile resourceFile = mList.get(position);
        // If the cover image fails to load, ic_micro_video_default is shown.
        Glide.with(mContext).load(resourceFile.getImage())
                .error(R.drawable.ic_micro_video_default).into(holder.ivScreen);
        holder.tvTitle.setText(resourceFile.getTitle());

        // On a single tap, playback runs first and the listener second. With playback off and no
        // listener set, the tap does nothing.
        holder.ivScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mIsClickPlay) {
                    VideoViewActivity.actionStart(mContext, resourceFile.getUrl());
                }

                if (mOnItemVideoClickListener != null) {
                    mOnItemVideoClickListener.onItemVideoClick(position, v);
                }
            }
        });

        if(mIsChecked){
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivScreen;

        TextView tvTitle;
        ImageView checkBoxIv;

        public ViewHolder(View itemView) {
            super(itemView);

            ivScreen = itemView.findViewById(R.id.iv_micro_screen);
            tvTitle = itemView.findViewById(R.id.tv_micro_title);
            checkBoxIv = itemView.findViewById(R.id.iv_checkbox);
        }
    }
}
