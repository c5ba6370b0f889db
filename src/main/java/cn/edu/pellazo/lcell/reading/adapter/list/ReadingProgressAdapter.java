/*
 * Lists book catalog entries as RecyclerView rows inflated from item_default_text, coloring each
 * name by whether that entry has already been read. The list passed in is used by reference and
 * sets the item count.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import com.gallelio.entity.BookCatalog;

import java.util.List;

public class ReadingProgressAdapter extends RecyclerView.Adapter<ReadingProgressAdapter.ViewHolder> {

    private Context mContext;
    private List<BookCatalog> mList;

    public ReadingProgressAdapter(Context context, List<BookCatalog> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_default_text, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BookCatalog bookCatalog = mList.get(position);

        // Both branches set a color because rows are recycled; without the else branch, a read
        // entry's color would carry over to an unread one. #59D1D6 marks read entries and #333333
        // marks the rest.
        if (bookCatalog.isAlreadyRead()) {
            holder.tvText.setTextColor(Color.parseColor("#59D1D6"));
        } else {
            holder.tvText.setTextColor(Color.parseColor("#333333"));
        }
        holder.tvText.setText(bookCatalog.getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);

            tvText = itemView.findViewById(R.id.tv_item_label);
        }
    }
}
