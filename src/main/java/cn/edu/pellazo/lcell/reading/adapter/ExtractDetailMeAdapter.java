/*
 * Lists the user's book excerpts. Each row shows a source label, the update time formatted by
 * DateUtils, and the excerpt text. The item list and the inflater come from MBaseAdapter, and rows
 * are recycled through a ViewHolder kept in the view tag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.BookExcerpt;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

public class ExtractDetailMeAdapter extends MBaseAdapter<BookExcerpt> {
    private Context applicationContext;

    public ExtractDetailMeAdapter(Context context ) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookExcerpt bean = getList().get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_extract_me, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every source label starts with this prefix, followed by the resource or catalog name.
        StringBuilder builder = new StringBuilder("来源： ");
        String resourceName = bean.getResourceName();
        // An empty or null resource name falls back to the catalog name.
        if(TextUtils.isEmpty(resourceName)){
            builder.append(bean.getCatalogName());
        }else{
            // strip the file extension, if any
            int dotIndex = resourceName.lastIndexOf(".");
            // For example, "notes.v2.pdf" becomes "notes.v2", a name without a dot is kept whole,
            // and ".txt" becomes empty.
            builder.append(dotIndex >= 0 ? resourceName.substring(0, dotIndex) : resourceName);
        }
        holder.mTitleTv.setText(builder.toString());
        // The update time, not the creation time, is what the row displays.
        holder.mTimeTv.setText(DateUtils.getDateStr(bean.getUpdated()));
        holder.mContentTv.setText(bean.getContent());
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the three text views.
     */
    static class ViewHolder {
        private TextView mTitleTv, mTimeTv,mContentTv;

        public ViewHolder(View view) {
            mTitleTv = (TextView) view.findViewById(R.id.item_tv_extract_me_title);
            mTimeTv = (TextView) view.findViewById(R.id.item_tv_extract_me_time);
            mContentTv = (TextView) view.findViewById(R.id.item_tv_extract_me_content);
        }
    }

}
