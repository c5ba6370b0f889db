/*
 * Backs a list of material tags, one row per DataMaterialEntity, showing the tag name with its
 * resource count and highlighting one row. The public tagPosition field picks the highlighted row;
 * it starts at 0, so the first row is highlighted until it is changed. getView compares each
 * position against it and reuses convertView, keeping the looked-up views in a ViewHolder attached
 * as the view's tag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.DataMaterialEntity;

import java.util.List;

public class DataCityAdapter extends BaseAdapter {
    private Context context;
    private List<DataMaterialEntity> dataList;
    /**
     * Index of the highlighted row; a value outside 0..getCount()-1 leaves every row plain.
     */
    public int tagPosition;

    public DataCityAdapter(Context context, List<DataMaterialEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // dataList must not be null.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        DataMaterialEntity dataEntity = dataList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_data_city, null);
            viewHolder.titleRl = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            viewHolder.tagName = (TextView) convertView.findViewById(R.id.tv_tag);
            viewHolder.line = (RelativeLayout) convertView.findViewById(R.id.rl_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The label is the name plus the resource count, so a tag "Poetry" with 3 resources shows
        // "Poetry (3)"; getResourceList must not return null.
        viewHolder.tagName.setText(dataEntity.getTagName() + " (" + dataEntity.getResourceList().size() + ")");
        // Both branches set all three colors, because a reused convertView may still carry the
        // other state's colors.
        if (tagPosition == position) {
            viewHolder.line.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.titleRl.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.tagName.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            viewHolder.line.setBackgroundColor(context.getResources().getColor(R.color.bg_main));
            viewHolder.titleRl.setBackgroundColor(context.getResources().getColor(R.color.bg_main));
            viewHolder.tagName.setTextColor(context.getResources().getColor(R.color.text_title));
        }

        return convertView;
    }

    private class ViewHolder {

        private RelativeLayout line;
        private RelativeLayout titleRl;
        private TextView tagName;
    }
}
