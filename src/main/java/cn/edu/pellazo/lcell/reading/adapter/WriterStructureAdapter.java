/*
 * Supplies list rows from item_writer_structure for string items. It inflates a view only when
 * none is recycled and keeps a ViewHolder with the title, time and count views in the view tag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

/**
 * <p> 写作结构适配器 </p>
 */
public class WriterStructureAdapter extends MBaseAdapter<String> {

    public WriterStructureAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A recycled view already carries its holder, so findViewById runs once per inflated row.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_writer_structure, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }


    static class ViewHolder {
        private TextView mTitle, mTime, mNums;

        public ViewHolder(View convertView) {
            mTitle = (TextView) convertView.findViewById(R.id.item_writer_structure_title);
            mTime = (TextView) convertView.findViewById(R.id.item_writer_structure_time);
            mNums = (TextView) convertView.findViewById(R.id.item_writer_structure_numbers);

        }
    }
}
