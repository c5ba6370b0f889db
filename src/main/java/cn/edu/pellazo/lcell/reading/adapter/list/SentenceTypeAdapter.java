/*
 * Lists sentence contents, each with its name and a colored label for how well it is mastered.
 * getView inflates the row layout only when no view is offered and otherwise reads the cached
 * views from the tag.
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
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;

import java.util.List;

public class SentenceTypeAdapter extends ArrayAdapter<SentenceItem.SentenceContent> {

    private int mResource;

    public SentenceTypeAdapter(@NonNull Context context, int resource, @NonNull List<SentenceItem.SentenceContent> objects) {
        super(context, resource, objects);
        mResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh holder is filled only on inflation; for a recycled view it is replaced by the
        // one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_st_name);
            holder.tvModule = (TextView) convertView.findViewById(R.id.tv_st_module);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SentenceItem.SentenceContent content = getItem(position);
        // With a null item the row is left as it was, so a recycled view would still show its
        // previous content.
        if(content != null) {
            holder.tvName.setText(content.getName());
            // Mastery 0 gets the red not-mastered label, 1 the yellow needs-review label, and any
            // other value, including negatives, the blue mastered label.
            if (content.getMasterSituation() == 0) {
                holder.tvModule.setText("未掌握");
                holder.tvModule.setTextColor(getContext().getResources().getColor(R.color.color_sentence_20));
                holder.tvModule.setBackgroundResource(R.drawable.shape_r10_red);
            } else if (content.getMasterSituation() == 1) {
                holder.tvModule.setText("待巩固");
                holder.tvModule.setTextColor(getContext().getResources().getColor(R.color.color_sentence_60));
                holder.tvModule.setBackgroundResource(R.drawable.shape_r10_yellow);
            } else {
                holder.tvModule.setText("已掌握");
                holder.tvModule.setTextColor(getContext().getResources().getColor(R.color.color_sentence_100));
                holder.tvModule.setBackgroundResource(R.drawable.shape_r10_blue);
            }
        }
        return convertView;
    }

    class ViewHolder{
        TextView tvName, tvModule;
    };
}
