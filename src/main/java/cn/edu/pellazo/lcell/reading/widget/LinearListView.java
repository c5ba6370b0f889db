/*
 * Lays out every row of a ListAdapter as a child of this LinearLayout. setAdapter moves the
 * observer from the old adapter to the new one and rebuilds the rows. The observer rebuilds them
 * again whenever the adapter reports a change or an invalidation.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * @description 用LinearLayout排列adapter的全部条目（不滚动、不复用），可放进ScrollView；数据变化时重建
 */

public class LinearListView extends LinearLayout {
    private ListAdapter mAdapter;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first keeps a replaced adapter from rebuilding this view later.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        setupChildren();
    }

    private void setupChildren() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // convertView is always null, so each rebuild asks the adapter for fresh views; with a
            // null adapter the view stays empty.
            addView(mAdapter.getView(i, null, this));
        }
    }
}
