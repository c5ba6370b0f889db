/*
 * Binds each User in the list to one row of the given layout and fills tv_name with the name from
 * Utils.getUserName.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.Nullable;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NoTotalListAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    public NoTotalListAdapter(int layout, @Nullable List<User> data) {
        super(layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        // Concatenating with an empty string always hands setText a String; a null name would
        // appear as the text null.
        helper.setText(R.id.tv_name, "" + Utils.getUserName(item));
    }
}
