/*
 * Shows a list of styled text lines in a RecyclerView, one row per SpannableStringBuilder.
 * onCreateViewHolder inflates item_reading_report with the constructor's context, and the
 * ViewHolder binds its tv_report TextView through ButterKnife. onBindViewHolder passes the builder
 * itself to setText, so spans set on each line keep their styling.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingReportAdapter extends RecyclerView.Adapter<ReadingReportAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * reads whatever that list holds at bind time.
     */
    private List<SpannableStringBuilder> dataList = new ArrayList<>();

    public ReadingReportAdapter(Context context, List<SpannableStringBuilder> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reading_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows past the end of the list, or whose text is empty, are shown with no text.
        if (position < dataList.size() && !TextUtils.isEmpty(dataList.get(position).toString())) {
            holder.tvReport.setText(dataList.get(position));
        } else {
            holder.tvReport.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a row of it.
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_report)
        TextView tvReport;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
