/*
 * Lists the sections of a reading plan, one row per GroupSection, for changing each section's
 * length in days. getView reuses a row's holder from the view's tag. inflateView fills the name
 * and day count, wires the plus and minus buttons, and greys them out once the section's end time
 * has passed. addDays and subDays read the current count back from the TextView and change it by
 * one. They write the new length into the section as milliseconds and report to the
 * OnDayChangedListener, with true for an increase and false for a decrease.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

/**
 * des: 阅读计划的adapter
 */

public class ReadPlanAdapter extends MBaseAdapter<GroupSection> {
    private static final String TAG = "ReadPlanAdapter";
    /**
     * Called after every day change; both addDays and subDays call it without a null check, so the
     * constructor's listener must not be null.
     */
    private OnDayChangedListener mListener;

    public ReadPlanAdapter(Context context, OnDayChangedListener listener) {
        super(context);
        mListener = listener;
    }
    /**
     * isChanged receives true after a day is added and false after one is removed.
     */
    public interface OnDayChangedListener {
        public void isChanged(boolean flag);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated and its holder is stored as the tag; a recycled row gets its
        // holder back from the tag instead of binding again.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_read_plan_edit, parent, false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupSection section = getItem(position);
        inflateView(holder, section);
        return convertView;
    }

    private void inflateView(final ViewHolder holder, final GroupSection section) {
        if (section.getName() != null) {
            holder.mReadPlanName.setText(section.getName() + ":");
        }
        // A null length leaves the day text untouched.
        Long time = section.getTime();
        if (time != null){
            int days = DateUtils.ms2days(time);
            holder.mReadPlanDays.setText(days + "");
        }
        // Listeners are set again on each bind so they capture this row's holder and section, not
        // those of the section the recycled view showed before.
        holder.mReadPlanAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDays(holder,section);
            }
        });
        holder.mReadPlanSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subDays(holder,section);
            }
        });

        Log.i(TAG, "inflateView: sectionStartTime " + DateUtils.getDateStr(section.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        Log.i(TAG, "inflateView: currentTime " + DateUtils.getDateStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        Log.i(TAG, "inflateView: sectionEndTime " +DateUtils.getDateStr(section.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        // A section whose end time has passed has its buttons greyed and made unclickable; any
        // other section has them restored, so a recycled row shows its own state.
        if (section.getEndTime() < System.currentTimeMillis()){
            //如果阅读计划已经是过去的，就不允许修改天数
            clickable(holder, false);
        } else {
            clickable(holder, true);
        }
    }

    /**
     * Both branches set the icons, clickability and both text colours together, so a row never
     * mixes enabled and disabled looks.
     */
    private void clickable(ViewHolder holder, boolean canClick){
        if (canClick) {
            holder.mReadPlanAdd.setImageResource(R.drawable.icon_day_add);
            holder.mReadPlanSub.setImageResource(R.drawable.icon_day_subtract);
            holder.mReadPlanAdd.setClickable(true);
            holder.mReadPlanSub.setClickable(true);
            holder.mReadPlanDayStr.setTextColor(ContextCompat.getColor(getContext(), R.color.text_other_color));
            holder.mReadPlanDays.setTextColor(ContextCompat.getColor(getContext(), R.color.text_other_color));
        } else {
            holder.mReadPlanAdd.setImageResource(R.drawable.icon_day_add_gary);
            holder.mReadPlanSub.setImageResource(R.drawable.icon_day_subtract_gary);
            holder.mReadPlanAdd.setClickable(false);
            holder.mReadPlanSub.setClickable(false);
            holder.mReadPlanDayStr.setTextColor(Color.parseColor("#cccccc"));
            holder.mReadPlanDays.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    /**
     * The count is parsed from the shown text, so the TextView must hold a plain integer. For
     * example, "3" becomes 4 and the section's time becomes day2ms(4). There is no upper limit
     * here.
     */
    protected void addDays(ViewHolder holder, GroupSection section){
        int days = Integer.parseInt(holder.mReadPlanDays.getText().toString());
        holder.mReadPlanDays.setText(++days + "");
        section.setTime(DateUtils.day2ms(days));
        mListener.isChanged(true);
    }

    /**
     * A count of 1 or less is never lowered. A lower count is refused with a toast when the
     * section's end time minus one day is already before now. For example, with the end at noon
     * tomorrow and the time now 13:00 today, end minus a day is noon today, which is before now,
     * so the change is refused.
     */
    protected void subDays(ViewHolder holder, GroupSection section){
        String daysStr = holder.mReadPlanDays.getText().toString();
        LogUtils.i("TAG", daysStr);
        int days = Integer.parseInt(daysStr);
        if (days <= 1){
            return;
        }
        if (section.getEndTime() - getDayMillis() < System.currentTimeMillis()){
            Log.i(TAG, "subDays: " + DateUtils.getDateStr(section.getEndTime() - getDayMillis(), "yyyy-MM-dd HH:mm:ss"));
            Log.i(TAG, "currentTime: "+ DateUtils.getDateStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            ToastUtil.getInstance().showToast("无法设置当前天数之前的日期");
            return;
        }else{
            holder.mReadPlanDays.setText(--days + "");
            section.setTime(DateUtils.day2ms(days));
            mListener.isChanged(false);
        }
    }

    /**
     * 86,400,000 ms is one day (24 × 60 × 60 × 1000).
     */
    private long getDayMillis(){
        return 86400000l;
    }

    /**
     * The fields are filled by the generated ViewBinding when the constructor calls
     * ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.tv_read_plan_name) TextView mReadPlanName;
        @BindView(R.id.iv_read_plan_sub_day) ImageView mReadPlanSub;
        @BindView(R.id.tv_read_plan_days) TextView mReadPlanDays;
        @BindView(R.id.tv_read_plan_day_temp) TextView mReadPlanDayStr;
        @BindView(R.id.iv_read_plan_add) ImageView mReadPlanAdd;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
