/*
 * Displays strings as RecyclerView rows inflated from a caller-chosen layout, which must contain
 * rl_item_label and tv_item_label. Taps on a row's container are forwarded to an optional
 * OnItemLabelClickListener along with the row position and the tapped view. The listener is read
 * at click time, so setOnItemLabelClickListener may be called before or after the rows are bound.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import java.util.List;

public class DefaultTextRcvAdapter extends RecyclerView.Adapter<DefaultTextRcvAdapter.ViewHolder> {

    private Context mContext;

    private List<String> dataList;

    private int resLayout;

    public DefaultTextRcvAdapter(Context context, List<String> dataList, int resLayout) {

        this.mContext = context;
        this.dataList = dataList;
        this.resLayout = resLayout;
    }

    private OnItemLabelClickListener mOnItemLabelClickListener;

    /**
     * Callback for row taps; position is the index the row had when it was last bound.
     */
    public interface OnItemLabelClickListener {

        void onItemLabelClick(int position, View view);
    }

    public void setOnItemLabelClickListener(OnItemLabelClickListener onItemLabelClickListener) {

        this.mOnItemLabelClickListener = onItemLabelClickListener;
    }

    @Override
    public DefaultTextRcvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(resLayout, parent, false);
        return new DefaultTextRcvAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DefaultTextRcvAdapter.ViewHolder holder, final int position) {



        holder.tvLabel.setText(dataList.get(position));

        // A fresh listener is set on every bind so that a recycled row reports the position it now
        // shows. The position is captured as it was at bind time.
        holder.rlLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no listener has been set, taps are ignored.
                if (mOnItemLabelClickListener != null) {
                    mOnItemLabelClickListener.onItemLabelClick(position, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlLabel;

        TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);

            rlLabel = itemView.findViewById(R.id.rl_item_label);
            tvLabel = itemView.findViewById(R.id.tv_item_label);
        }
    }
}
