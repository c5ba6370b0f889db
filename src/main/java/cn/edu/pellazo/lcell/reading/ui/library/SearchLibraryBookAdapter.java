/*
 * Lists search-result books in a RecyclerView, one row per Book with cover, title, publisher and a
 * divider, and reports taps to the OnItemClickListener given at construction. The list passed to
 * the constructor becomes the data source directly. Each row's views are bound through ButterKnife
 * in ViewHolder.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Book;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SearchLibraryBookAdapter extends RecyclerView.Adapter<SearchLibraryBookAdapter.ViewHolder> {

    private Context mContext;
    private List<Book> dataList = new ArrayList<>();
    private OnItemClickListener listener;

    public SearchLibraryBookAdapter(Context context, List<Book> dataList, OnItemClickListener listener) {
        this.dataList = dataList;
        this.mContext = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_library_search_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Guards against a position past the end of the list; a null entry is left unbound.
        if (position >= dataList.size())
            return;

        Book data = dataList.get(position);
        if (data == null)
            return;

        // Glide shows cover_default until the cover has loaded.
        Glide.with(mContext).load(data.getCover()).placeholder(R.drawable.cover_default).into(holder.ivCover);

        // Empty titles and publishers are shown as blank text.
        if (!TextUtils.isEmpty(data.getTitle()))
            holder.tvTitle.setText(data.getTitle());
        else
            holder.tvTitle.setText("");

        if (!TextUtils.isEmpty(data.getPublisher()))
            holder.tvPublish.setText(data.getPublisher());
        else
            holder.tvPublish.setText("");

        // The divider is hidden only on the last row: with 2 books, position 1 gets INVISIBLE.
        // INVISIBLE rather than GONE keeps every row the same height.
        holder.line.setVisibility(position == dataList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        // The listener gets the position and Book captured at bind time; with a null listener,
        // taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_publish)
        TextView tvPublish;
        @BindView(R.id.line)
        View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Book data);
    }
}
