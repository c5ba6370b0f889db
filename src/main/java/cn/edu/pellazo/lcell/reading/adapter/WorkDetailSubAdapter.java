/*
 * Shows a grid of thumbnails for a list of ImageInfo entries and opens the entry that is clicked.
 * The constructor keeps the full list for display and builds imageList without the entries whose
 * big-image URL contains ".mp4". getView binds each recycled cell and records its position in the
 * holder. The holder's onClick uses that position either to open the video file through FileUtil
 * or to start ImagePreviewActivity on imageList.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.FileUtil;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.util.ArrayList;

public class WorkDetailSubAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ImageInfo> list;

    /**
     * Image-only subset of list in the same order, so its indexes differ from list's whenever a
     * video comes before an image.
     */
    private ArrayList<ImageInfo> imageList;

    public WorkDetailSubAdapter(Context context, ArrayList<ImageInfo> list) {
        this.context = context;
        this.list = list;

        imageList = new ArrayList<>();
        //剔除视频项
        for (int i = 0; i < list.size(); i++) {
            // getBigImageUrl must be non-null for every entry, and the test is a case-sensitive
            // substring match, so a ".MP4" URL counts as an image.
            if (!list.get(i).getBigImageUrl().contains(".mp4")){
                imageList.add(list.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        // Counts videos too, because imageList is used only for the preview screen.
        return list.size();
    }

    @Override
    public ImageInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds only when no recycled view is offered; otherwise it reuses the holder
        // stored as the tag, whose imageView and imgvLabel belong to the cell being reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_image,parent,false);
            //初始化ButterKnife
            ButterKnife.bind(holder, convertView);
            //存储数据
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Must be set on every call, because a recycled holder still carries the position of the
        // item it last showed, and onClick reads this value.
        holder.setImagePosition(position);
        //加载缩略图
        Glide.with(context)
                .load(list.get(position).getThumbnailUrl())
                .into(holder.imageView);

        // The label is also hidden in the else branch, so a cell recycled from a video does not
        // keep the marker.
        if (list.get(position).getBigImageUrl().contains(".mp4")) {
            holder.imgvLabel.setVisibility(View.VISIBLE);
        } else {
            holder.imgvLabel.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.grid_item_image)
        ImageView imageView;
        //缩略图描述标记的图片
        @BindView(R.id.grid_item_image_label)
        ImageView imgvLabel;

        private int imagePosition;

        public int getImagePosition() {
            return imagePosition;
        }

        public void setImagePosition(int imagePosition) {
            this.imagePosition = imagePosition;
        }

        @OnClick({R.id.grid_item_relative_root})
        public void onClick(View view) {
            String bigImageUrl = list.get(getImagePosition()).getBigImageUrl();
            if (bigImageUrl.contains(".mp4")) {    //点击视频进行播放
                // Takes the text after the last "/" and lower-cases it, for example
                // ".../media/Clip.mp4" gives "clip.mp4"; a URL with no "/" gives the whole string,
                // since lastIndexOf returns -1 and the start becomes 0.
                String fileName = bigImageUrl.substring(
                        bigImageUrl.lastIndexOf("/")+1, bigImageUrl.length()).toLowerCase();
                ResourceFile resourceFile = new ResourceFile();
                resourceFile.setUrl(list.get(getImagePosition()).getBigImageUrl());
                resourceFile.setName(fileName);
                FileUtil.openResourceFile(context, resourceFile, new FileUtil.OnOpenFileListener() {
                    @Override
                    public void openSuccess(Intent intent) {
                        context.startActivity(intent);
                    }

                    @Override
                    public void onLoadingShow(boolean isShow) {

                    }

                    @Override
                    public void openFailed(String message) {

                    }
                });
            }  else {    //点击图片打开大图浏览
                //去除视频项之后显示图片的真实列表的position
                int index = 0;
                // Matches by thumbnail URL and keeps the last match. For example, with list [image
                // A, video V, image B], a click on position 2 gives imageList [A, B] and index 1.
                // If nothing matches, index stays 0.
                for (int i = 0; i < imageList.size(); i++) {
                    if (imageList.get(i).getThumbnailUrl().equals(list.get(getImagePosition()).getThumbnailUrl())){
                        index = i ;
                    }

                }
                // The constructor's context must be an Activity, because after starting the
                // preview it is cast to Activity to turn off the transition animation.
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", imageList);
                bundle.putInt("CURRENT_ITEM", index);
                intent.putExtras(bundle);
                context.startActivity(intent);
                //关闭大图预览界面加载动画
                ((Activity)context).overridePendingTransition(0,0);
            }
        }
    }
}
