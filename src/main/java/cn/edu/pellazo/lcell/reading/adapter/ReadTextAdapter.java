/*
 * Fills one reading-group card per Group through BaseQuickAdapter. convert loads the group's book
 * cover with Glide, showing a placeholder while loading or when no book is set. It writes the book
 * title, group name, creation date, creator name and count into the row. The status text is the
 * same fixed value for every group.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReadTextAdapter extends BaseQuickAdapter<Group, BaseViewHolder> {


    public ReadTextAdapter(@LayoutRes int layoutResId, @Nullable List<Group> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Group item) {
        // A null item leaves the row's views as they were.
        if(item == null){
            return;
        }

        // Without a book, the cover shows the placeholder and the title is cleared.
        if(item.getBook() != null){
            // The application context ties the image request to the app's lifetime, not to a
            // single screen.
            Glide.with(ApplicationUtil.getAppContext())
                    .load(item.getBook().getCover())
                    .placeholder(R.drawable.cover01) //防止加载失败或者开始时显示的图片
                    .into((ImageView) helper.getView(R.id.iv_bookCover));
            helper.setText(R.id.tv_book_name, item.getBook().getTitle());
        } else {
            // Loading null still runs a request into the view, which replaces a cover left from
            // the previous group of a recycled row with the placeholder.
            Glide.with(ApplicationUtil.getAppContext())
                    .load((String) null)
                    .placeholder(R.drawable.cover01)
                    .into((ImageView) helper.getView(R.id.iv_bookCover));
            helper.setText(R.id.tv_book_name, "");
        }
        helper.setText(R.id.tv_group_name, "群组名称：" + item.getName());
        helper.setText(R.id.tv_status, "进行中");
        // The creation time is shown as a date only, in yyyy-MM-dd form.
        helper.setText(R.id.tv_time, DateUtils.getDateStr(item.getCreated(), "yyyy-MM-dd"));
        helper.setText(R.id.tv_originator, Utils.getUserName(item.getCreator()));
        helper.setText(R.id.tv_group_count, String.valueOf(item.getCount()));
    }
}
