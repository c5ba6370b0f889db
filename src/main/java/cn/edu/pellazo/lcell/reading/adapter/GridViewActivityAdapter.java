/*
 * Shows a grid of activity entries, each cell a text view labelled with the entry's type and
 * topped by the entry's image. The constructor keeps the list and the context, which is needed
 * later to load each image. getView reuses a recycled cell when one is passed in, and rebinds both
 * the label and the icon on every call.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.GridViewActivityEntity;

import java.util.List;

public class GridViewActivityAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<GridViewActivityEntity> mList;
    private Context context;
    public GridViewActivityAdapter(Context context, List<GridViewActivityEntity> mList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mList = mList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Returns the type string of the entry at position, which is the same text shown as that
     * cell's label.
     */
    public String getType(int position){
        return mList.get(position).getType();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.gridview_activity_item_layout, viewGroup, false);
        }

        TextView mTextView = (TextView) view.findViewById(R.id.tv_activity);
        GridViewActivityEntity entity = mList.get(i);
        mTextView.setText(entity.getType());
        Drawable drawable = context.getDrawable(entity.getImg());
        // setCompoundDrawables draws only within the bounds already set on the drawable, so the
        // image is fixed at 90 by 90 pixels before it is placed above the text.
        drawable.setBounds(0, 0, 90, 90);
        mTextView.setCompoundDrawables(null, drawable, null, null);
        return view;
    }

}
