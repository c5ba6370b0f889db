/*
 * Lists books with a cover image loaded by Glide, the title, the creation date formatted by
 * DateUtils, and the publisher. The item list and the inflater come from MBaseAdapter, and rows
 * are recycled through a ViewHolder in the view tag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

import com.bumptech.glide.Glide;

public class ExtractMeAdapter extends MBaseAdapter<Book> {
    /**
     * Passed to Glide so that image loads follow the application's lifecycle rather than the
     * screen's.
     */
    private Context applicationContext;

    public ExtractMeAdapter(Context context, Context applicationContext) {
        super(context);
        this.applicationContext = applicationContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Book bean = getList().get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_note_extract, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // On a recycled row, Glide replaces any earlier request aimed at the same ImageView, so
        // the old cover is not shown.
        Glide.with(applicationContext).load(bean.getCover()).into(holder.bookCoverIv);
        holder.titleTv.setText(bean.getTitle());
        // The creation date is displayed here, not an update time.
        holder.timeTv.setText(DateUtils.getDateStr(bean.getCreated()));
        // The publisher is what fills the view named for the author.
        holder.authorTv.setText(bean.getPublisher());
        return convertView;
    }

    static class ViewHolder {
        private ImageView bookCoverIv;
        private TextView titleTv, timeTv, authorTv;

        public ViewHolder(View view) {
            bookCoverIv = (ImageView) view.findViewById(R.id.iv_bookCover);
            titleTv = (TextView) view.findViewById(R.id.tv_title);
            timeTv = (TextView) view.findViewById(R.id.tv_time);
            authorTv = (TextView) view.findViewById(R.id.tv_author);
        }
    }

}
