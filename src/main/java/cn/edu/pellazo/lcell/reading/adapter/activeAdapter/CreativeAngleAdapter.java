/*
 * Binds each creative-angle item to a row, showing its activity name as text and its image id as
 * the background resource of the iv_member view.
 */
package cn.edu.pellazo.lcell.reading.adapter.activeAdapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.event.CreativeAngleEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 创作空间
 */
public class CreativeAngleAdapter extends BaseQuickAdapter<CreativeAngleEvent, BaseViewHolder> {


    private Context mContext;
    public CreativeAngleAdapter(Context context,@LayoutRes int layoutResId, @Nullable List<CreativeAngleEvent> data) {
        super(layoutResId, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CreativeAngleEvent item) {
        helper.setText(R.id.tv_name,item.getActiveName());
        // The image id is used as a drawable resource id and set as the view's background, not as
        // an image source.
        helper.setBackgroundRes(R.id.iv_member,item.getImageId());

    }
}
