/*
 * Base for list adapters that keep their own list. Subclasses only need `getView`, reading rows
 * through `getList`. `addAll` and `clear` are the mutators that redraw by themselves.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T: addAll appends, clear empties, both redraw. Subclasses write
 * getView with getInflater(), getContext() and getList().
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Created once and never reassigned; only its contents change.
     */
    private final List<T> mList = new ArrayList<>();

    public MBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * Returns the live list, not a copy, so changes made through it need a manual
     * `notifyDataSetChanged`.
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * A null list appends nothing, but the adapter still redraws.
     */
    public void addAll(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids change when earlier rows are removed.
        return position;
    }
}
