/*
 * Backs a ListView of activities, showing an icon per type, a title and an apply count. getView
 * maps the activity type to an icon and a section label; types are matched against string
 * resources or the literal unit_write. When the activity has no title, that label is shown as the
 * title. Rows are reused through a ViewHolder kept in the view's tag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;

import java.util.List;

public class ApplyInfoAdapter extends BaseAdapter {
    private Context context;
    private List<Activity> dataList;
    public boolean managerState;

    public ApplyInfoAdapter(Context context, List<Activity> dataList) {
        this.context = context;
        this.dataList = dataList;
        managerState = false;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Activity activity = dataList.get(i);
        ViewHolder viewHolder;
        // Reset for every row, so a recycled view never carries the previous row's label into the
        // title fallback.
        String type = "";

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_apply_info, null);
            viewHolder.typeImage = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.applyCount = (TextView) view.findViewById(R.id.tv_count);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // An unknown or null type shows no icon and an empty label.
        viewHolder.typeImage.setImageDrawable(null);
        // The checks run in order and stop at the first match. Types are compared with equals, so
        // a type that differs from the resource string only in case counts as unknown.
        if (activity.getType() != null) {
            if (activity.getType().equals(context.getString(R.string.label_writer_type))) {
                viewHolder.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_xiaozuojia));
                type = "小作家";
            } else if (activity.getType().equals(context.getString(R.string.label_concept_type))) {
                viewHolder.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_gainiantu));
                type = "概念图";
            } else if (activity.getType().equals(context.getString(R.string.label_evidence_type))) {
                viewHolder.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_zhengjulian));
                type = "证据链";
            } else if (activity.getType().equals(context.getString(R.string.label_structure_type))) {
                viewHolder.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_jiegoutu));
                type = "结构图";
            } else if (activity.getType().equals(context.getString(R.string.label_read_aloud_type))) {
                viewHolder.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_langdu));
                type = "朗读";
            } else if (activity.getType().equals(context.getString(R.string.label_topic_discuss_type))) {
                viewHolder.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_taolunqu));
                type = "讨论区";
            } else if (activity.getType().equals("unit_write")) {
                viewHolder.typeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_ra_unit_write));
                type = "单元写作";
            }
        }

        // A null or empty title falls back to the section label; for example, a read-aloud
        // activity with no title shows 朗读.
        if (!TextUtils.isEmpty(activity.getTitle())) {
            viewHolder.title.setText(activity.getTitle());
        } else {
            viewHolder.title.setText(type);
        }

        // String.valueOf is needed because passing the int straight to setText would be read as a
        // string resource id.
        viewHolder.applyCount.setText(String.valueOf(activity.getApplyCount()));

        return view;
    }

    private class ViewHolder {
        private ImageView typeImage;
        private TextView title;
        private TextView applyCount;
    }
}
