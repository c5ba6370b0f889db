/*
 * ListView adapter over ResourceActivity rows using the view-holder pattern. `getView` inflates
 * the shared media row only when there is no recycled view, hides the views that text materials do
 * not use, and caches the holder in the view's tag. Each bind reads the row's ResourceFile for
 * name, upload time and file type. `typeIcon` maps the type string to a drawable.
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
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.UploadFile;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

import java.util.List;

/**
 * 文本教材列表：each row shows a text material's file type icon, its name and its upload time.
 * The list is the caller's own; the caller refills it in place and calls notifyDataSetChanged.
 */
public class TextMaterialAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; `getCount` reads its size each time, so it must not be null.
     */
    private List<ResourceActivity> dataList;

    public TextMaterialAdapter(Context context, List<ResourceActivity> dataList) {
        this.context = context;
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
        ViewHolder viewHolder;
        // Inflation and view lookup happen only for a new row; recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null root drops the layout params declared on the row's root
            // element.
            convertView = LayoutInflater.from(context).inflate(R.layout.data_city_media_item, null);
            viewHolder.bookImage = (ImageView) convertView.findViewById(R.id.iv_book_image);
            viewHolder.bookName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            // The selection and favourite views of the shared row are not used for text materials.
            convertView.findViewById(R.id.iv_checkbox).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_collect).setVisibility(View.GONE);
            // The audio play button is hidden as well, together with the checkbox and favourite
            // views.
            convertView.findViewById(R.id.iv_audio_play).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            // The tag was set on creation, so this cast always finds the holder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ResourceFile resourceFile = dataList.get(position).getResFile();
        // `name` stays null when there is no file, so `setText(null)` clears the name a recycled
        // row showed before.
        String name = null;
        if (resourceFile != null) {
            // As in MediaMaterialAdapter, the uploaded file's name comes before the resource's own.
            UploadFile uploadFile = resourceFile.getUploadFile();
            name = uploadFile == null ? resourceFile.getName() : uploadFile.getName();
            // The time text comes from `DateUtils.getDateStr` applied to the file's created value.
            viewHolder.createTime.setText(DateUtils.getDateStr(resourceFile.getCreated()));
        } else {
            // Cleared so a recycled row does not keep the previous row's time.
            viewHolder.createTime.setText(null);
        }
        viewHolder.bookName.setText(name);
        // The icon is set as the background, not the image; for example type "excel" gives
        // `ic_type_xsl`, and a missing file gives `ic_type_other`.
        viewHolder.bookImage.setBackgroundResource(typeIcon(resourceFile == null ? null : resourceFile.getType()));
        return convertView;
    }

    /**
     * Matching is exact and case-sensitive, so "PDF", or any type not listed, falls to the generic
     * icon, just like null.
     */
    private int typeIcon(String type) {
        if (type == null) {
            return R.drawable.ic_type_other;
        }
        switch (type) {
            case "doc":
                return R.drawable.ic_type_doc;
            case "excel":
                return R.drawable.ic_type_xsl;
            case "ppt":
                return R.drawable.ic_type_ppt;
            case "epub":
                return R.drawable.ic_type_epub;
            case "txt":
                return R.drawable.ic_type_txt;
            case "pdf":
                return R.drawable.ic_type_pdf;
            default:
                return R.drawable.ic_type_other;
        }
    }

    /**
     * Holds the three views written on every bind, found once per inflated row.
     */
    private class ViewHolder {
        private ImageView bookImage;
        private TextView bookName;
        private TextView createTime;
    }
}
