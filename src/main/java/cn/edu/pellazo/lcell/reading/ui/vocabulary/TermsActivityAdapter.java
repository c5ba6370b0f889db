/*
 * Lists the ResourceActivity entries shown by TermsDetailActivity, using each entry's resource
 * file name as its text. Taps reach the listener set through setListener as adapter positions, and
 * the caller maps a position back to its own list.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;

import java.util.List;

/**
 * 关联习题 of TermsDetailActivity: one resource file per row, by its name; a tap reports the
 * row's position (the screen opens the file). The list is the caller's.
 */
public class TermsActivityAdapter extends RecyclerView.Adapter<TermsActivityAdapter.ViewHolder> {

    private Context context;
    private List<ResourceActivity> dataList;
    private OnItemClickListener listener;

    public TermsActivityAdapter(Context context, List<ResourceActivity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_terms_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The list is read as it stands at bind time. The caller must notify after changing it, or
        // positions and rows will drift apart.
        ResourceActivity resourceActivity = dataList.get(position);
        String name = "";
        // A null entry or an entry without a resource file shows an empty name instead of failing.
        if (resourceActivity != null && resourceActivity.getResFile() != null) {
            name = resourceActivity.getResFile().getName();
        }
        holder.tvName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up at tap time. The position is the current adapter
                // position, which is RecyclerView.NO_POSITION for a row being removed.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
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
            tvName = (TextView) itemView.findViewById(R.id.tv_item_activity_name);
        }
    }
}
