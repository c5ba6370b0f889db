/*
 * Binds BookExcerpt entries to rows showing a source label, the update time and the excerpt text.
 * The label is the catalog name when the excerpt has no resource id, and otherwise the resource
 * name with its .epub ending removed.
 */
package com.gallelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallelio.R;
import com.gallelio.entity.BookExcerpt;

import java.text.SimpleDateFormat;
import java.util.List;

public class ExcerptAdapter extends BaseAdapter{

    private Context context;
    private List<BookExcerpt> bookExcerptList;


    public ExcerptAdapter(List<BookExcerpt> bookExcerptList, Context context) {
        this.bookExcerptList = bookExcerptList;
        this.context = context;

    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the view shows no rows instead of throwing.
        return bookExcerptList != null ? bookExcerptList.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder= null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.excerpt_item_layout,null);
            holder = new ViewHolder();

            holder.tvCatalog = (TextView) convertView.findViewById(R.id.excerpt_item_tv3);
            holder.tvDate = (TextView) convertView.findViewById(R.id.excerpt_item_tv2);
            holder.tvContent = (TextView) convertView.findViewById(R.id.excerpt_item_tv1);

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        BookExcerpt modelBookExcerpt = bookExcerptList.get(position);

        // For a null element no setText runs, so the row keeps whatever its views already hold.
        if (modelBookExcerpt != null) {
            // The label stays empty when the chosen name is null.
            String text = "";
            if (modelBookExcerpt.getResourceId() == null) {
                if (modelBookExcerpt.getCatalogName() != null) {
                    text = modelBookExcerpt.getCatalogName();
                }
            } else {
                if (modelBookExcerpt.getResourceName() != null) {
                    String temp = modelBookExcerpt.getResourceName();
                    // The last .epub and everything after it are cut off: Walden.epub gives
                    // Walden, a.epub.bak gives a, and a name without .epub is kept whole.
                    int extensionIndex = temp.lastIndexOf(".epub");
                    String subString = extensionIndex >= 0 ? temp.substring(0,extensionIndex) : temp;
                    text = subString;
                }
            }

            holder.tvCatalog.setText(text);

            // The date and content are written only when they are non-null. Otherwise the view
            // is cleared.
            if (modelBookExcerpt.getUpdated() != null) {

                // Uses the pattern yyyy-MM-dd HH:mm in the default time zone, with a new formatter
                // for each row.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                holder.tvDate.setText(format.format(modelBookExcerpt.getUpdated()));
            } else {
                holder.tvDate.setText("");
            }

            if (modelBookExcerpt.getContent() != null) {
                holder.tvContent.setText(modelBookExcerpt.getContent());
            } else {
                holder.tvContent.setText("");
            }

        }

        return convertView;
    }

    class ViewHolder{

        TextView tvCatalog;
        TextView tvDate;
        TextView tvContent;


    }
}
