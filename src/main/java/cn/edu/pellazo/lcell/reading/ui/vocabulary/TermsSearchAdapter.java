/*
 * Shows one term per row from the search results list held by the caller, and reports taps to the
 * listener as adapter positions. The listener can be set or replaced at any time, because it is
 * read only when a row is tapped.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.TermsEntity;

import java.util.List;

/**
 * The terms found by TermsSearchFragment, one per row; a tap reports the row's position. The
 * list is the caller's.
 */
public class TermsSearchAdapter extends RecyclerView.Adapter<TermsSearchAdapter.ViewHolder> {

    private Context context;
    private List<TermsEntity> dataList;
    private OnItemClickListener listener;

    public TermsSearchAdapter(Context context, List<TermsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_terms_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TermsEntity entity = dataList.get(position);
        // A null entry shows an empty row instead of throwing.
        holder.tvTerms.setText(entity == null ? "" : entity.getTerms());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition gives the row's position at tap time, not when it was bound,
                // and returns RecyclerView.NO_POSITION for a row being removed.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty. After the caller changes the list, it must notify the
        // adapter so that count and rows stay in step.
        return dataList == null ? 0 : dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTerms;

        ViewHolder(View itemView) {
            super(itemView);
            tvTerms = (TextView) itemView.findViewById(R.id.tv_item_terms);
        }
    }
}
