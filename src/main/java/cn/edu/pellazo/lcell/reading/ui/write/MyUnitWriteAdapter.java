/*
 * Lists the user's own unit-writing works, each with its title and creation time. In manage mode
 * rows can be checked for an action on several works at once. The checked state lives on each
 * ReplyActivity, not in the views, so a recycled row reads it back from its entity. check keeps
 * the entity flag and the listener in step. setManage resets every flag and redraws.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.util.TimeUtil;

import java.util.List;

/**
 * 我的单元写作: one row per unit work of mine (the task's title and the time). In manage mode each
 * row has a check box, and a tap checks the row instead of opening it.
 */
public class MyUnitWriteAdapter extends RecyclerView.Adapter<MyUnitWriteAdapter.ViewHolder> {
    private Context context;
    private List<ReplyActivity> dataList;
    private boolean isManage = false;
    private OnItemClickListener listener;

    public MyUnitWriteAdapter(Context context, List<ReplyActivity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_unit_write, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ReplyActivity entity = dataList.get(position);
        if (entity == null) return;
        // The linked task's title is used first. The work's own title is the fallback when no task
        // is attached.
        String title = entity.getActivity() != null ? entity.getActivity().getTitle() : entity.getTitle();
        holder.tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        // A creation time of 0 or less shows no time at all.
        holder.tvTime.setText(entity.getCreated() > 0 ? TimeUtil.getDate(entity.getCreated()) : "");
        // Clearing any checked-change listener first means the setChecked below only restores
        // state for the recycled row and reports nothing. User changes are handled through the
        // click listeners instead.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setVisibility(isManage ? View.VISIBLE : View.GONE);
        // Outside manage mode the box is kept unchecked whatever the entity's flag says.
        holder.checkbox.setChecked(isManage && entity.isChecked());
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
                // is the new state.
                check(entity, position, holder.checkbox.isChecked());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isManage) {
                    // A row tap toggles from the entity's flag and then reads the box back, so the
                    // box and the entity end up equal.
                    holder.checkbox.setChecked(!entity.isChecked());
                    check(entity, position, holder.checkbox.isChecked());
                } else if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Writes the flag onto the entity first so later rebinds show it, then tells the listener the
     * position and the new state.
     */
    private void check(ReplyActivity entity, int position, boolean isChecked) {
        entity.setChecked(isChecked);
        if (listener != null) {
            listener.onItemChecked(position, isChecked);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public boolean isManage() {
        return isManage;
    }

    /**
     * Entering or leaving manage mode unchecks every row.
     */
    public void setManage(boolean isManage) {
        this.isManage = isManage;
        if (dataList != null) {
            for (ReplyActivity activity : dataList) {
                if (activity != null) activity.setChecked(false);
            }
        }
        // A full refresh is needed because the visibility of every row's check box changes.
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkbox;
        TextView tvTitle;
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            checkbox = view.findViewById(R.id.checkbox);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemChecked(int position, boolean isChecked);
    }
}
