/*
 * Lists uploaded files, each with an icon chosen from its file extension, its name and a formatted
 * creation time. getView reads the ActivityReplyFile at the position. It reuses a recycled row
 * through the ViewHolder tag, or inflates data_city_media_item and looks up its four views, then
 * fills them. The selection checkbox is hidden.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.FileUtil;

import java.util.List;

/**
 * Describe:资源界面列表
 */

public class ResourceFileAdapter extends BaseAdapter {

    private Context context;
    private List<ActivityReplyFile> dataList;

    public ResourceFileAdapter(Context context, List<ActivityReplyFile> mList) {
        this.context = context;
        this.dataList = mList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ActivityReplyFile itemBook = dataList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.data_city_media_item, null);
            viewHolder.bookImage = (ImageView) convertView.findViewById(R.id.iv_book_image);
            viewHolder.bookName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            viewHolder.chocieBoxIv = (ImageView) convertView.findViewById(R.id.iv_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String filePath = itemBook.getName();
        // The extension is the text after the last dot, lower-cased before FileUtil.mediaType maps
        // it to a type code; e.g. "clip.MP4" gives "mp4". With no dot, lastIndexOf returns -1, so
        // the whole name is passed.
        int fileType = FileUtil.mediaType(filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase());
        // 1: audio, 2: video, 3: picture
        switch (fileType) {
            case 1:
                viewHolder.bookImage.setBackgroundResource(R.drawable.icon_audio);
                break;
            case 2:
                viewHolder.bookImage.setBackgroundResource(R.drawable.icon_video);
                break;
            case 3:
                viewHolder.bookImage.setBackgroundResource(R.drawable.icon_picture);
                break;
            // Any other code gets the generic document icon.
            default:
                viewHolder.bookImage.setBackgroundResource(R.drawable.ic_document);
        }

        viewHolder.bookName.setText(filePath);
        // The created value goes through Long.valueOf so DateUtils.getDateStr can format it as a
        // date string.
        viewHolder.createTime.setText(DateUtils.getDateStr(Long.valueOf(itemBook.getCreated())));
        // Set on every bind, so a reused row never shows the checkbox either.
        viewHolder.chocieBoxIv.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        private ImageView bookImage;
        private TextView bookName;
        private TextView createTime;
        private ImageView chocieBoxIv;
    }
}
