/*
 * Lists the RLevelsBean entries nested in a Herarchy.ListBean, showing each one's title in a row
 * that reuses the list_item_error_record layout and title view also used by ErrorRecordAdapter.
 * Rows are recycled through a holder on the view tag, the list is kept by reference, and each row
 * id is its position.
 */
package cn.edu.pellazo.lcell.test.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.bean.Herarchy;

import java.util.List;

/**
 * 修辞错题记录适配器
 */
public class ErrorRecordSubAdapter extends BaseAdapter {
    private List<Herarchy.ListBean.RLevelsBean> list;

    public ErrorRecordSubAdapter(List<Herarchy.ListBean.RLevelsBean> list ) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Herarchy.ListBean.RLevelsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated from the parent's context, so the adapter keeps no Context
            // field.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_error_record, parent, false);
            holder.tvTitle = convertView.findViewById(R.id.list_item_error_record_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is shown as plain text through setText.
        String html=list.get(position).getTitle();
        holder.tvTitle.setText(html);
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
    }
}
