/*
 * Shows the sections of a reading plan in a RecyclerView. Each section's canEdit flag picks the
 * row form. Editable rows have day-count buttons, a day field, rename and delete. Read-only rows
 * show the day count as plain text. The adapter only reads the sections: clicks on editable rows
 * go to the OnItemClickListener set through setListener, with the row position and, for day
 * changes, the proposed new count. Any change to the data therefore comes through that listener.
 * In visitor mode every click on an editable row only shows a toast.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadingPlanAdapter extends RecyclerView.Adapter<ReadingPlanAdapter.ViewHolder> {

    private Context context;
    private List<GroupSection> lstData = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * When true, every click on an editable row shows a toast and is not passed on.
     */
    private boolean isVisitor;

    public ReadingPlanAdapter(Context context, List<GroupSection> lstData, boolean isVisitor) {
        this.context = context;
        this.lstData = lstData;
        this.isVisitor = isVisitor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reading_plan, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null list binds nothing.
        if (lstData == null || lstData.size() < position) {
            return;
        }
        final GroupSection groupSection = lstData.get(position);
        if (groupSection.isCanEdit()) {
            // Delete is offered only for sections whose start time is still in the future.
            if (groupSection.getStartTime() < System.currentTimeMillis()) {
                holder.ivDelete.setVisibility(View.GONE);
            } else {
                holder.ivDelete.setVisibility(View.VISIBLE);
            }

            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.tvEditTime.setVisibility(View.VISIBLE);

            holder.llTimeEdit.setVisibility(View.VISIBLE);
            holder.tvDay.setVisibility(View.GONE);

            holder.tvPlanName.setText(groupSection.getName());
            holder.edtTime.setText(DateUtils.ms2days(groupSection.getTime()) + "");

            String startTime = DateUtils.getDateStrLine(groupSection.getStartTime(), 0);
            // The end date uses the day count minus one, where the same call with 0 gives the
            // start date. The start day therefore counts as the first day of the section.
            String endTime = DateUtils.getDateStrLine(groupSection.getStartTime(), DateUtils.ms2days(groupSection.getTime()) - 1);
            holder.tvTime.setText(startTime + " 至 " + endTime);

            // One listener per bind captures this position, section and holder. It dispatches on
            // the clicked view's id.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isVisitor) {
                        Toast.makeText(context, "样例群组不能编辑", Toast.LENGTH_SHORT).show();
                    } else {
                        switch (v.getId()) {
                            //减少阅读天数
                            case R.id.fl_sub:
                                // The new count must stay between 1 and 999. Once the section has
                                // started, it also may not drop below the days already elapsed,
                                // rounded up by ms2Day. For example, 2.5 days after the start
                                // ms2Day gives 3, so 4 days may go to 3 but 3 may not go to 2.
                                if (DateUtils.ms2days(groupSection.getTime()) - 1 < 1000 && DateUtils.ms2days(groupSection.getTime()) - 1 > 0 && listener != null) {
                                    //判断修改后是否已经小于当前阅读天数
                                    if (groupSection.getStartTime() <= System.currentTimeMillis()) {
                                        if (DateUtils.ms2days(groupSection.getTime()) - 1 >= ms2Day(System.currentTimeMillis() - groupSection.getStartTime()))
                                            listener.updatePlanDay(position, DateUtils.ms2days(groupSection.getTime()) - 1);
                                    } else {
                                        listener.updatePlanDay(position, DateUtils.ms2days(groupSection.getTime()) - 1);
                                    }
                                }
                                break;
                            //增加阅读天数
                            case R.id.fl_add:
                                // The new count must stay below 1000, so 999 is the most the plus
                                // button allows.
                                if (DateUtils.ms2days(groupSection.getTime()) + 1 < 1000 && DateUtils.ms2days(groupSection.getTime()) + 1 > 0 && listener != null) {
                                    listener.updatePlanDay(position, DateUtils.ms2days(groupSection.getTime()) + 1);
                                }
                                break;
                            //修改阅读计划名称
                            case R.id.iv_edit:
                                if (listener != null) {
                                    listener.updatePlanName(position);
                                }
                                break;
                            // This only focuses the day field and opens the keyboard; the typed
                            // value is not read here.
                            case R.id.tv_edit_time:
                                holder.edtTime.requestFocus();
                                KeyboardUtils.openKeybord(holder.edtTime, context);
                                break;
                            //删除阅读计划
                            case R.id.iv_delete:
                                if (listener != null) {
                                    listener.deletePlan(position);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            holder.ivEdit.setOnClickListener(click);
            holder.tvEditTime.setOnClickListener(click);
            holder.ivDelete.setOnClickListener(click);
            holder.flSub.setOnClickListener(click);
            holder.flAdd.setOnClickListener(click);
        } else {
            holder.tvPlanName.setText(groupSection.getName());
            holder.tvDay.setText(DateUtils.ms2days(groupSection.getTime()) + "天");
            String startTime = DateUtils.getDateStrLine(groupSection.getStartTime(), 0);
            String endTime = DateUtils.getDateStrLine(groupSection.getStartTime(), DateUtils.ms2days(groupSection.getTime()) - 1);
            holder.tvTime.setText(startTime + " 至 " + endTime);

            holder.ivEdit.setVisibility(View.GONE);
            holder.tvEditTime.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);

            // INVISIBLE, unlike GONE, keeps the edit controls' space in the layout while the plain
            // day text is shown.
            holder.llTimeEdit.setVisibility(View.INVISIBLE);
            holder.tvDay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rounds any part of a day up to a whole day. For example, 86,400,000 ms gives 1, 86,400,001
     * gives 2 and 0 gives 0. It is only called when the start is not after now, so the argument is
     * not negative.
     */
    private int ms2Day(long time) {
        if (time % (24 * 60 * 60 * 1000) > 0) {
            return (int) (time / (24 * 60 * 60 * 1000) + 1);
        } else {
            return (int) (time / (24 * 60 * 60 * 1000));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        return lstData == null ? 0 : lstData.size();
    }

    /**
     * ButterKnife fills the annotated fields when the holder is created, before any bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_plan_name)
        TextView tvPlanName;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.fl_sub)
        FrameLayout flSub;
        @BindView(R.id.edt_time)
        EditText edtTime;
        @BindView(R.id.fl_add)
        FrameLayout flAdd;
        @BindView(R.id.tv_edit_time)
        TextView tvEditTime;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.ll_time_edit)
        LinearLayout llTimeEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * With no listener set, day, rename and delete clicks do nothing; the visitor toast and the
     * keyboard for the day field still work.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the adapter position of the row clicked; updatePlanDay also receives the
     * already range-checked new day count.
     */
    public interface OnItemClickListener {
        void deletePlan(int position);

        void updatePlanName(int position);

        void updatePlanDay(int position, int day);
    }
}
