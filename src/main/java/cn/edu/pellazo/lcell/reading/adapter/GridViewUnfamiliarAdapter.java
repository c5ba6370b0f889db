/*
 * Adapter for a GridView of words. `getView` reuses the recycled cell when there is one and writes
 * the word text into it. `setWordList` replaces the backing list that `getCount`, `getItem` and
 * `getView` all read.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Word;

import java.util.List;

/**
 * Grid of a lesson's unfamiliar words, one word per cell. setWordList swaps the list; the caller
 * then calls notifyDataSetChanged.
 */
public class GridViewUnfamiliarAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Never null-checked, so `getCount` would throw if a null list were passed in or set.
     */
    private List<Word> mList;

    public GridViewUnfamiliarAdapter(Context context, List<Word> mList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    /**
     * This does not notify, so the grid keeps its old cells until the caller calls
     * `notifyDataSetChanged`.
     */
    public void setWordList(List<Word> wordList) {
        this.mList = wordList;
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
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled cell is reused; inflating with the parent and `false` keeps the grid's layout
        // params without attaching the view twice.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_unfamiliar_word, viewGroup, false);
        }
        TextView mWordTv = (TextView) view.findViewById(R.id.tv_unfamiliar_word);
        mWordTv.setText(mList.get(position).getWord());
        return view;
    }
}
