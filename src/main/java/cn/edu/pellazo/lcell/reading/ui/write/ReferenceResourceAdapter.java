/*
 * Shows the names for one level of a picker with several levels and highlights at most one chosen
 * row. The level's type is fixed at construction and sent back with each click, so one listener
 * can serve several adapters. The selection is a single index kept here. It is set by a click or
 * by the owner through setCheckedPosition.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import java.util.List;

/**
 * One level of the book → catalog → tag → resource picker (type 1701 to 1704): a row per name of
 * the list the fragment fills; the checked row is marked, a click reports the level and the row.
 */
public class ReferenceResourceAdapter extends RecyclerView.Adapter<ReferenceResourceAdapter.ViewHolder> {
    private Context context;
    private List<String> nameList;
    private int type;
    /**
     * -1 means nothing is highlighted, since no row has that index.
     */
    private int checkedPosition = -1;
    private OnItemClickListener listener;

    public ReferenceResourceAdapter(Context context, List<String> nameList, int type) {
        this.context = context;
        this.nameList = nameList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reference_resource, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(nameList.get(position));
        holder.tvName.setTextColor(ContextCompat.getColor(context,
                position == checkedPosition ? R.color.writing_checked : R.color.writing_text));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click moves the highlight here before the listener is told, so the colour
                // changes even if the listener does nothing. notifyDataSetChanged repaints both
                // the old row and the new one.
                checkedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(type, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return nameList != null ? nameList.size() : 0;
    }

    /**
     * Lets the owner set or clear the highlight without a click. Passing -1 clears it.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int type, int position);
    }
}
