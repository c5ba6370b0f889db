/*
 * Passes ReplyActivity items and a row layout id to BaseQuickAdapter, whose convert hook here
 * leaves each row's views as the layout inflates them.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.Nullable;

import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorksFragmentAdapter extends BaseQuickAdapter<ReplyActivity,BaseViewHolder>{
    public WorksFragmentAdapter(int layoutResId, @Nullable List<ReplyActivity> data, boolean res1, boolean res2) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ReplyActivity item) {

    }
}
