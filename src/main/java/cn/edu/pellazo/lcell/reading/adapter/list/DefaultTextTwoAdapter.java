/*
 * Lists ReadingPlan entries. Each row shows a report title built from the plan's start and end
 * catalog names, plus the plan's creation time formatted by TimeUtil.getDate. Rows come from the
 * layout passed in, which must contain tv_two_content and tv_two_right. Recycled rows reuse a
 * holder kept in the view tag.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.util.TimeUtil;

import com.gallelio.entity.ReadingPlan;

import java.util.List;

public class DefaultTextTwoAdapter extends ArrayAdapter<ReadingPlan> {

    private int mResId;

    public DefaultTextTwoAdapter(@NonNull Context context, int resource, @NonNull List<ReadingPlan> readingPlans) {
        super(context, resource, readingPlans);
        this.mResId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(mResId, parent, false);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_two_content);
            viewHolder.tvRight = (TextView) convertView.findViewById(R.id.tv_two_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both texts default to empty, so a null item clears a recycled row instead of leaving the
        // previous plan's text.
        String content = "";
        String rightStr = "";

        ReadingPlan readingPlan = getItem(position);
        if (readingPlan != null) {
            // For example, start catalog "Unit 1" and end catalog "Unit 3" give "Unit 1 - Unit 3
            // 阅读报告". Both catalogs must be non-null, since getName is called on each.
            content = readingPlan.getStartCatalog().getName() + " - " + readingPlan.getEndCatalog().getName() + " 阅读报告";
            rightStr = TimeUtil.getDate(readingPlan.getCreateTime());
        }

        viewHolder.tvContent.setText(content);
        viewHolder.tvRight.setText(rightStr);

        return convertView;
    }

    private class ViewHolder {
        TextView tvContent;
        TextView tvRight;
    }
}
