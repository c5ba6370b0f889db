package com.gallelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallelio.R;

/**
 * The group creator's choice of how members' notes are shown (the group's noteStatus, the
 * position): 0 each member sees only their own notes, 1 the group's notes are shared.
 */
public class NotesSpinnerAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] mItems;

    public NotesSpinnerAdapter(Context context) {
        mContext = context;
        mItems = context.getResources().getStringArray(R.array.notes_status);
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(mItems[position]);
        return convertView;
    }
}
