/*
 * Binds each Group to a reading-progress row: the group's book cover loaded with Glide, the group
 * name, and a progress bar set from the group's schedule value.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyReadBookAdapter extends BaseQuickAdapter<Group, BaseViewHolder> {
    public MyReadBookAdapter(@LayoutRes int layoutResId, @Nullable List<Group> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Group item) {
        // A null group leaves the row as it was last bound.
        if (item == null)
            return;
        if (item.getBook() != null) {
            // Using the application context ties the image request to the app rather than to a
            // screen, so stopping an activity doesn't cancel it.
            Glide.with(ApplicationUtil.getAppContext())
                    .load(item.getBook().getCover())
                    .placeholder(R.drawable.cover01)
                    .into((ImageView) helper.getView(R.id.iv_bookCover));
        } else {
            // No book: replace any earlier request on the reused row and show the placeholder.
            Glide.with(ApplicationUtil.getAppContext())
                    .load((String) null)
                    .placeholder(R.drawable.cover01)
                    .into((ImageView) helper.getView(R.id.iv_bookCover));
        }
        helper.setText(R.id.tv_group_info, item.getName());
        // getGroupSchedule is passed straight in as the bar's progress, so it is measured against
        // the bar's max from the layout.
        helper.setProgress(R.id.pb_group, item.getGroupSchedule());
    }
}
