package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.fragment.SelfReadingFragment;

import java.util.List;

/**
 * Grid of the "guess you like" tag popup: one tag name per cell, drawn selected while its ArTag
 * is checked. The list is the caller's; it flips checked and calls notifyDataSetChanged.
 */
public class GridViewArTagAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<SelfReadingFragment.ArTag> mList;

    public GridViewArTagAdapter(Context context, List<SelfReadingFragment.ArTag> mList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_ar_tag, viewGroup, false);
        }
        TextView mTagTv = (TextView) view.findViewById(R.id.tv_ar_tag);
        SelfReadingFragment.ArTag tag = mList.get(position);
        mTagTv.setText(tag.getName());
        mTagTv.setSelected(tag.isChecked());
        return view;
    }
}
