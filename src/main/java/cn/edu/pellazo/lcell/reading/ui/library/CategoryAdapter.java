package cn.edu.pellazo.lcell.reading.ui.library;

import android.content.Context;
import android.view.View;

import cn.edu.pellazo.lcell.reading.entity.Subject;

import java.util.List;

/**
 * The category grid of CategoryFragment: the cells and list of reading.adapter.CategoryAdapter,
 * with the Context constructor and the position-only click listener this package uses.
 */
public class CategoryAdapter extends cn.edu.pellazo.lcell.reading.adapter.CategoryAdapter {

    public CategoryAdapter(Context context, List<Subject> dataList) {
        super(dataList);
    }

    public void setListener(final OnItemClickListener listener) {
        setOnItemClickListener(listener == null ? null : new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
