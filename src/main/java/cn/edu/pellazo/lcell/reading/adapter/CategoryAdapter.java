/*
 * `onCreateViewHolder` inflates one cell layout per holder. `onBindViewHolder` writes the
 * Subject's name and attaches a click listener. That listener reads the holder's position at tap
 * time and passes it to the optional item listener.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.Subject;

import java.util.List;

/**
 * Grid cells of library categories, one Subject name per cell. The list is the caller's: it fills
 * it in place and calls notifyDataSetChanged; a tap reports the cell's position to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * May stay null; taps are then ignored rather than failing.
     */
    private ItemClickListener mListener;
    /**
     * Read at every bind and count, so changes by the caller show after it notifies the adapter.
     */
    private List<Subject> mDatas;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public CategoryAdapter(List<Subject> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mNameTv.setText(mDatas.get(position).getName());
        // A fresh listener is attached at each bind, so a recycled cell never reports the subject
        // it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // `getAdapterPosition` gives the position at click time, not the bound one, so
                    // it follows later inserts or removals; it is `RecyclerView.NO_POSITION` (-1)
                    // while an update is pending, and the listener receives that value.
                    mListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no guard here.
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mNameTv;

        public ViewHolder(View view) {
            super(view);
            mNameTv = (TextView) view.findViewById(R.id.tv_category_name);
        }
    }
}
