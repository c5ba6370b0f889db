/*
 * Builds one row per group section in an AdapterView list: the section name, a day count derived
 * from the section's time through DateUtils.ms2days, and a row for each of the section's steps.
 * Row views are reused through a ViewHolder kept in the view's tag. The step container is emptied
 * and refilled on every bind, so the steps shown match the current section. Each step's type
 * string picks its icon and label prefix.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.GroupStep;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

import java.util.List;

public class CustomGroupSectionAdapter extends BaseAdapter {
    private List<GroupSection> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * These two arrays pair up by index, each type key with its label, in the same order as the
     * cases in load.
     */
    private String[] mStepType = new String[]{"writer", "evidence", "structure", "concept", "bbs"};
    private String[] stepType = new String[]{"小作家", "证据链", "结构图", "概念图", "论坛讨论"};
    public CustomGroupSectionAdapter(List<GroupSection> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public GroupSection getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply positions, so they are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflates only when no recycled view is supplied. attachToRoot is false because the list
        // adds the returned view itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_custom_section, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupSection itemData = mList.get(i);
        holder.mNameTv.setText(itemData.getName());
        inflateStep(itemData.getSteps(), holder.mContainerLl);

        DateUtils.ms2days(itemData.getTime());
        // Shows whatever ms2days returns for the section's time, converted to text by
        // concatenating with an empty string.
        holder.mDaysTv.setText(DateUtils.ms2days(Long.valueOf(itemData.getTime()))+"");

        return convertView;
    }

    private void inflateStep(List<GroupStep> list, LinearLayout containerLl) {
        // Cleared first, so a recycled row with null steps shows none of the previous section's.
        containerLl.removeAllViews();
        if (list == null) return;  //空数据处理

        View item;
        ImageView img;
        TextView mTVName;
        // Each step gets its own inflated row, added in list order.
        for (int i = 0; i < list.size(); i++) {
            item = mInflater.inflate(R.layout.item_group_step, containerLl, false);
            mTVName = item.findViewById(R.id.tv_item_step);
            img = item.findViewById(R.id.iv_item_step);
            load(img, mTVName, list.get(i));
            containerLl.addView(item);
        }
    }

    private void load(ImageView iv, TextView mTVName, GroupStep groupStep) {
        // A step type outside these five cases keeps the inflated layout's default icon and text.
        // "bbs" reuses the concept icon.
        switch (groupStep.getType()) {
            case "writer":
                iv.setImageResource(R.drawable.ic_ra_xiaozuojia);
                mTVName.setText("小作家: " + groupStep.getName());
                break;
            case "evidence":
                iv.setImageResource(R.drawable.ic_ra_zhengjulian);
                mTVName.setText("证据链: " + groupStep.getName());
                break;
            case "structure":
                iv.setImageResource(R.drawable.ic_ra_jiegoutu);
                mTVName.setText("结构图: " + groupStep.getName());
                break;
            case "concept":
                iv.setImageResource(R.drawable.ic_ra_gainiantu);
                mTVName.setText("概念图: " + groupStep.getName());
                break;
            case "bbs":
                iv.setImageResource(R.drawable.ic_ra_gainiantu);
                mTVName.setText("论坛讨论: " + groupStep.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Caches the row's view lookups so that a recycled row skips findViewById on later binds.
     */
    static class ViewHolder {
        private TextView mNameTv;
        private TextView mDaysTv;
        private LinearLayout mContainerLl;

        public ViewHolder(View itemView) {
            mNameTv = (TextView) itemView.findViewById(R.id.tv_item_step_title);
            mDaysTv = (TextView) itemView.findViewById(R.id.tv_custom_section_comp_days);
            mContainerLl =(LinearLayout) itemView.findViewById(R.id.ll_custom_section_com_container);
        }
    }
}
