/*
 * Shows a single text cell per Subject, styled from that Subject's checked flag, and forwards taps
 * to the listener as adapter positions. The adapter never changes the checked flags itself. The
 * tab only looks selected after the caller updates the Subjects and notifies, because selection
 * state is read only during binding.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.Subject;

import java.util.List;

/**
 * The horizontal row of category tabs above the library lists (LibraryBookFragment,
 * LibraryVideoFragment): one Subject name per tab, the checked one highlighted. The list is the
 * caller's, which also moves the check and notifies; a tap reports the tab's position.
 */
public class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.ViewHolder> {

    private Context context;
    private List<Subject> dataList;
    private OnItemClickListener listener;

    public CategoryTabAdapter(Context context, List<Subject> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Subject subject = dataList.get(position);
        holder.tvName.setText(subject.getName());
        // Selected state and text color are both taken from isChecked on every bind. This means a
        // recycled cell never keeps the highlight of the tab it showed before.
        holder.tvName.setSelected(subject.isChecked());
        holder.tvName.setTextColor(context.getResources().getColor(subject.isChecked() ? R.color.study_tab_checked : R.color.study_tab_text));
        // The listener field is read at tap time, so setListener works even after rows are bound.
        // getAdapterPosition gives the row's current place, which is RecyclerView.NO_POSITION (-1)
        // if the row has just been removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tabs, but onBindViewHolder needs a non-null list whenever the
        // count is positive.
        return dataList == null ? 0 : dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_category_tab);
        }
    }
}
