/*
 * Shows one row per reading record in a RecyclerView. onCreateViewHolder inflates the
 * read_data_item layout, the ViewHolder looks up its seven TextViews once, and onBindViewHolder
 * fills them from the ReadDataBean at the row's position. The constructor's list is kept as given
 * and read on every bind and count, so the RecyclerView sees changes to it only after it is
 * notified.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.bean.ReadDataBean;
import cn.edu.pellazo.lcell.reading.util.StringUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ReadDataAdapter extends RecyclerView.Adapter<ReadDataAdapter.ViewHolder> {

    private Context context;
    /**
     * The empty list is replaced by the constructor's argument; getItemCount reads its size
     * directly, so the argument must not be null.
     */
    private ArrayList<ReadDataBean> readData = new ArrayList<>();

    /**
     * The activity serves as the Context from which rows are inflated.
     */
    public ReadDataAdapter(FragmentActivity activity, ArrayList<ReadDataBean> readData) {
        this.context = activity;
        this.readData = readData;
    }


    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        //创建view，获取view，建立viewHolder
        View view = LayoutInflater.from(context).inflate(R.layout.read_data_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ReadDataAdapter.ViewHolder holder, int position) {
        //holder设置内容
        ReadDataBean readDataBean = readData.get(position);
        // A null entry skips binding, so the row's TextViews are left as they were.
        if (readDataBean != null) {
            // Each non-null record must carry a user, since the nickname is read from it without a
            // check.
            holder.tvName.setText(readDataBean.getUser().getNickname());

            double schedule;
            // Only a fraction above 0 and up to 1 is shown as a percentage, e.g. 0.375
            // becomes 37.5 before formatting and 1 (finished) becomes 100; out-of-range values
            // show as 0%.
            if (readDataBean.getReadProgress() <= 1 && readDataBean.getReadProgress() > 0) {
                schedule = readDataBean.getReadProgress() * 100;
            } else {
                schedule = 0;
            }
            // The formatted number gets a "%" suffix, e.g. 0.375 is formatted from 37.5.
            holder.itemSchedule.setText(StringUtils.formatNumberTwo(schedule) + "%");
            // Appending "" turns each value into a String, so setText shows it as text; for an
            // int, setText(int) would take it as a string resource id.
            holder.itemDuration.setText(readDataBean.getReadTime() + "");
            holder.itemSpeed.setText(readDataBean.getReadSpeed() + "");
            holder.itemExtract.setText(readDataBean.getExcerpt() + "");
            holder.itemAnnotation.setText(readDataBean.getNote() + "");
            holder.itemGood.setText(readDataBean.getThumbUp() + "");
        }
    }

    @Override
    public int getItemCount() {
        return readData.size();
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView itemSchedule;
        private TextView itemDuration;
        private TextView itemSpeed;
        private TextView itemExtract;
        private TextView itemAnnotation;
        private TextView itemGood;

        /**
         * Looking the views up once here means binding never searches the row's view tree again.
         */
        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            itemSchedule = itemView.findViewById(R.id.item_schedule);
            itemDuration = itemView.findViewById(R.id.item_duration);
            itemSpeed = itemView.findViewById(R.id.item_speed);
            itemExtract = itemView.findViewById(R.id.item_extract);
            itemAnnotation = itemView.findViewById(R.id.item_annotation);
            itemGood = itemView.findViewById(R.id.item_good);
        }
    }
}
