/*
 * Binds each WallOfWorkEntity to a type tab showing its title. The tab uses the main text color
 * when the entry is marked clicked and the grey variant otherwise.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.WallOfWorkEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewWallOfWorkTypeAdapter extends BaseQuickAdapter<WallOfWorkEntity, BaseViewHolder> {
    public NewWallOfWorkTypeAdapter(int layoutResId, @Nullable List<WallOfWorkEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WallOfWorkEntity item) {
        helper.setText(R.id.item_wall_of_work_type, item.getTitle());
        // The color is set in both branches, so a reused row never keeps the previous item's
        // highlight.
        if (item.isClicked()) {
            ((TextView) helper.getView(R.id.item_wall_of_work_type)).setTextColor(mContext.getResources().getColor(R.color.text_main_color));
        } else {
            ((TextView) helper.getView(R.id.item_wall_of_work_type)).setTextColor(mContext.getResources().getColor(R.color.text_main_color_grey));
        }
    }
}
