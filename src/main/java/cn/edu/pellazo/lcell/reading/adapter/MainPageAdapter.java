/*
 * Binds GroupMemberCompact items, showing each item's GroupParent as a cover through BookCoverView
 * plus the group name, the creator's name and the member count. Three status constants feed
 * setTagStyle, which gives tv_tag a fixed label, background drawable and text color for each
 * status.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberCompact;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.BookCoverView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainPageAdapter extends BaseQuickAdapter<GroupMemberCompact, BaseViewHolder> {
    /**
     * Valid values for setTagStyle's type argument.
     */
    public  static final int TYPE_ONGOING=1;
    public static final int TYPE_ENDED=2;
    public static final int TYPE_NOT_START=3;
    public MainPageAdapter(@LayoutRes int layoutResId, @Nullable List<GroupMemberCompact> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberCompact item) {
        // Every displayed value comes from the group parent, not from the member wrapper itself.
        GroupParent groupParent=item.getGroupParent();
        ((BookCoverView)helper.getView(R.id.ibv_book_cover)).setBookCover(ApplicationUtil.getAppContext(),groupParent);

        // A null name becomes an empty string.
        helper.setText(R.id.tv_group_name,groupParent.getName()!=null?groupParent.getName():"");
        helper.setText(R.id.tv_creator, "发起人: " + Utils.getUserName(groupParent.getCreator()));
        // For example, a members count of 5 produces "已参与: 5 人".
        helper.setText(R.id.tv_joined, "已参与: " + String.valueOf(groupParent.getMembersCount()) + " 人");
    }
    private void setTagStyle(BaseViewHolder helper, int type){
        // Any type other than the three constants leaves tv_tag unchanged.
        switch (type){
            case TYPE_ONGOING:
                helper.setText(R.id.tv_tag, "进行中");
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.shape_group_ongoing);
                helper.setTextColor(R.id.tv_tag, Color.parseColor("#FFA744"));
                break;
            case TYPE_ENDED:
                helper.setText(R.id.tv_tag, "已结束");
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.shape_group_ended);
                helper.setTextColor(R.id.tv_tag, Color.parseColor("#CCCCCC"));
                break;
            case TYPE_NOT_START:
                helper.setText(R.id.tv_tag, "未开始");
                helper.setBackgroundRes(R.id.tv_tag, R.drawable.shape_group_not_start);
                helper.setTextColor(R.id.tv_tag, Color.parseColor("#59D1D6"));
                break;
        }
    }

}
