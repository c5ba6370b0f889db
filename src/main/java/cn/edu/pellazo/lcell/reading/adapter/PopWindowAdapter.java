/*
 * Lists resource tags in a popup, one text row per tag showing its name, with views reused through
 * a holder kept in each row's tag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceTag;

import java.util.List;

public class PopWindowAdapter extends BaseAdapter {
	private Context context;
	private List<ResourceTag> dataList;
	public boolean managerState;

	public PopWindowAdapter(Context context, List<ResourceTag> list) {
		this.context = context;
		this.dataList = list;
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
		// The row id is the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ResourceTag entity = dataList.get(position);
		ViewHolder vh;

		// A new row is inflated without a parent and its label is cached in the tag. A recycled
		// row reuses that label, so the name is set on every call.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popuwindow, null);
			vh.label = (TextView) convertView.findViewById(R.id.tv_label);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.label.setText(entity.getName());

		return convertView;
	}


	private class ViewHolder {
		private TextView label;
	}

}
