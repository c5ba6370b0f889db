/*
 * Binds a list of BookCatalog entries to a list view, one row per entry, and each row shows a
 * chapter label built from the row position and the entry's name.
 */
package com.gallelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallelio.R;
import com.gallelio.entity.BookCatalog;

import java.util.List;

public class CatalogAdapter extends BaseAdapter {

    private List<BookCatalog> listBookCatalog;
    private Context context;

    public CatalogAdapter(List<BookCatalog> listBookCatalog, Context context) {
        this.listBookCatalog = listBookCatalog;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is stored as passed and its size is read directly, so it must not be null.
        return listBookCatalog.size();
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

        // A row and its ViewHolder are built only for a fresh view. A recycled view already
        // carries its holder in the tag, so findViewById is skipped.
        ViewHolder holder = null;

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.catalog_item_layout,null);
            holder = new ViewHolder();

            holder.tv1 = (TextView) convertView.findViewById(R.id.catalog_item_tv1);

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        BookCatalog bookCatalog = listBookCatalog.get(position);
        // The position is used as is, so the first row reads 第0章 and then the name, and position 2
        // with name X gives 第2章：X.
        holder.tv1.setText("第" + position + "章：" + bookCatalog.getName());

        return convertView;
    }

    class ViewHolder{

        TextView tv1;

    }
}
