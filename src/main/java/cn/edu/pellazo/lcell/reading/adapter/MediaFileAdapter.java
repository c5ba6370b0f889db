/*
 * Shows MediaFileEntity items as thumbnails, choosing audio, video, picture or document display
 * from FileUtil.mediaType of each entity's name. ButterKnife binds the views into a ViewHolder
 * that is kept in the row's tag. The holder remembers its current position, so taps on the
 * thumbnail or the close button reach the MediaFileClickListener as onMediaFileClick or
 * onMediaFileDelete with that position.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.MediaFileEntity;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.VideoUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class MediaFileAdapter extends BaseAdapter{

    private Context context;
    private List<MediaFileEntity> dataList;
    /**
     * Optional; while it is null, ViewHolder clicks do nothing.
     */
    private MediaFileClickListener listener;

    public MediaFileAdapter(Context ct, List<MediaFileEntity> dataList) {
        this.context = ct;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        final MediaFileEntity entity = dataList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.meida_picture_item, null);
            // bind fills the holder's annotated fields and connects its onClick to the two
            // clickable views.
            ButterKnife.bind(viewHolder,view);
            // 将ViewHolder存储在View中
            view.setTag(viewHolder);
        } else {
            // 重新获取ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // The position is reset on every bind because a recycled holder would otherwise report the
        // row it last showed.
        viewHolder.setItemPosition(position);
        switch (FileUtil.mediaType(entity.getName())) {
            case 1:
                viewHolder.relativeTime.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.icon_audio).into(viewHolder.mediaImage);
                break;
            case 2:
                // Video rows show the time overlay. An entity whose name is the literal
                // "R.drawable.icon_video" gets the bundled video icon and no duration; other
                // entities get a thumbnail from FileUtil.getAndroidUri and a duration from
                // VideoUtils.getPlayTime.
                viewHolder.relativeTime.setVisibility(View.VISIBLE);
                if(entity.getName().equals("R.drawable.icon_video")){
                    Glide.with(context).load(R.drawable.icon_video).into(viewHolder.mediaImage);
                    viewHolder.tvDuration.setVisibility(View.GONE);
                }else{
                    viewHolder.tvDuration.setVisibility(View.VISIBLE);
                    Glide.with(context).load(FileUtil.getAndroidUri(entity.getName())).into(viewHolder.mediaImage);
                    // A reported "00:59" is shown as "01:00"; every other value is shown as
                    // returned.
                    if("00:59".equals(VideoUtils.getPlayTime(entity.getName()))){
                        viewHolder.tvDuration.setText("01:00");
                    }else{
                        viewHolder.tvDuration.setText(VideoUtils.getPlayTime(entity.getName()));
                    }
                }
                break;
            case 3:
                viewHolder.relativeTime.setVisibility(View.GONE);
                // Picture rows pass the name itself to Glide as the image source.
                Glide.with(context).load(entity.getName()).into(viewHolder.mediaImage);
                break;
            default:
                // Audio, picture and document rows hide the time overlay that a recycled video row
                // may have left visible.
                viewHolder.relativeTime.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.ic_document).into(viewHolder.mediaImage);
                break;
        }
        return view;
    }

    class ViewHolder {
        @BindView(R.id.iv_media)
        ImageView mediaImage;
        @BindView(R.id.media_picture_item_relative_time)
        RelativeLayout relativeTime;
        @BindView(R.id.media_picture_item_tv_duration)
        TextView tvDuration;
        @BindView(R.id.media_picture_item_imgv_close)
        ImageView imgvClose;

        private int itemPosition;

        public int getItemPosition(){
            return itemPosition;
        }

        public void setItemPosition(int currentPosition){
            this.itemPosition= currentPosition;
        }

        /**
         * These are the same two views the binding class wires to this method.
         */
        @OnClick({ R.id.iv_media,R.id.media_picture_item_imgv_close})
        public void onClick(View view) {
            if(listener == null ){
                return;
            }
            switch (view.getId()){
                // Thumbnail taps report onMediaFileClick and close taps report onMediaFileDelete;
                // both pass the holder's stored position.
                case R.id.iv_media://图片或者视频点击
                    listener.onMediaFileClick(getItemPosition());
                    break;
                case R.id.media_picture_item_imgv_close://删除图片或者视频
                    listener.onMediaFileDelete(getItemPosition());

                    break;
            }
        }

    }


    public void setOnMediaFileClickListener(MediaFileClickListener mediaFileClickListener){
        this.listener = mediaFileClickListener;
    }

    /**
     * Callbacks receive positions in the adapter's list, not entities.
     */
    public interface MediaFileClickListener{
        public void onMediaFileClick(int itemPosition);
        public void onMediaFileDelete(int itemPosition);
    }
}
