/*
 * Shows a list of Book entries in a RecyclerView using one of two row layouts, chosen once at
 * construction: item_search_library for LIBRARY_TYPE_LINEAR and item_library for everything else.
 * The adapter itself is the click listener for every inflated row. onBindViewHolder stores the
 * bound position in the row's tag, and onClick reads that tag back and forwards the view and
 * position to the registered OnRecyclerViewItemClickListener. Covers are loaded with Glide, with a
 * default cover shown as the placeholder.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.util.LogUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.ViewHolder> implements View.OnClickListener {
    //用于在搜索结果中使用，和图书馆的布局在某种程度上实现公用
    public static final int LIBRARY_TYPE_GRID = 1;
    public static final int LIBRARY_TYPE_LINEAR = 2;
    /**
     * Read only in onCreateViewHolder. Any value other than LIBRARY_TYPE_LINEAR falls through to
     * the item_library layout.
     */
    private int type = LIBRARY_TYPE_GRID;

    /**
     * Keeps the caller's list reference. getItemCount treats a null list as empty.
     */
    private List<Book> mList;
    private Context mContext;
    private OnRecyclerViewItemClickListener listener;

    public LibraryAdapter(List<Book> list, Context context) {
        this(list, context, LIBRARY_TYPE_GRID);
    }

    public LibraryAdapter(List<Book> list, Context context, int type) {
        mList = list;
        mContext = context;
        this.type = type;
    }

    /**
     * Until a listener is set, onClick ignores clicks.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The viewType argument is not consulted, so every row in one adapter uses the same
        // layout.
        if (type == LIBRARY_TYPE_LINEAR) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_library, parent, false);
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }
        // Both layouts must contain iv_item_lib, tv_item_lib_pub and tv_item_lib_name, because
        // ViewHolder looks up those ids whichever layout was inflated.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position); //借助itemView做额外记录index的处理

        Book book = mList.get(position);
        // A null title or publisher clears the recycled view's text rather than leaving the
        // previous book's text.
        if (book.getTitle() != null)
            holder.mTitleTv.setText(book.getTitle());
        else
            holder.mTitleTv.setText("");
        if (book.getPublisher() != null)
            holder.mPubliserTv.setText(book.getPublisher());
        else
            holder.mPubliserTv.setText("");
        // The placeholder stays in place while the cover loads.
        Glide.with(mContext).load(book.getCover()).placeholder(R.drawable.cover_default).into(holder.mImageView);
        LogUtils.i("adapter", "图书馆中的图书：" + book.toString());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing, so the adapter can be created before
        // data arrives.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (listener == null)
            return;
        // The tag is the Integer set in onBindViewHolder and is unboxed here, so the position is
        // the one from the row's most recent bind.
        listener.onItemClick(v, (int) v.getTag());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTitleTv;
        private TextView mPubliserTv;

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.iv_item_lib);
            mPubliserTv = (TextView) view.findViewById(R.id.tv_item_lib_pub);
            mTitleTv = (TextView) view.findViewById(R.id.tv_item_lib_name);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int position);
    }

}
