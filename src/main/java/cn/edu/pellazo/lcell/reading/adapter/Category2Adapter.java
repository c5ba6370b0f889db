package cn.edu.pellazo.lcell.reading.adapter;

import cn.edu.pellazo.lcell.reading.entity.Subject;

import java.util.List;

/**
 * The category grid of LibraryCategory2Activity: the same cells, list and click listener as
 * CategoryAdapter (Category2Adapter.ItemClickListener is CategoryAdapter's).
 */
public class Category2Adapter extends CategoryAdapter {

    public Category2Adapter(List<Subject> mDatas) {
        super(mDatas);
    }
}
