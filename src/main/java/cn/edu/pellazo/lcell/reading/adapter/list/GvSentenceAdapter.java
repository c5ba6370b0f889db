/*
 * Supplies strings to an AdapterView, showing each as a label in an item_sentence_content cell.
 * Cells are reused through a holder stored in the view tag. The list passed in is read by
 * reference for the count, the items and the labels.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import java.util.List;

public class GvSentenceAdapter extends BaseAdapter {

    private Context context;

    private List<String> dataList;

    public boolean managerState;

    public GvSentenceAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.managerState = false;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not stay with an item when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        String label = dataList.get(position);
        // A cell is inflated and given a holder only when no recycled view is offered. Otherwise
        // the holder is read back from the tag set here, so reused views must come from this
        // method.
        if (null == convertView) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sentence_content, parent, false);
            holder.label = convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(label);

        return convertView;
    }

    private class ViewHolder {

        private TextView label;
    }

}
