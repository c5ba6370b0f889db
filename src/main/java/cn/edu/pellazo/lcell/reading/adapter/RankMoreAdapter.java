/*
 * Fills each row of a full ranking list with a GroupMember's rank, thumb-up count, portrait, name
 * and grade, on top of BaseQuickAdapter, which calls convert for each row it binds. The rank comes
 * from the member's index in the adapter's data, and the user-based fields fall back to the
 * placeholder and empty text when the member has no user.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 排行榜“更多”列表的适配器
 */
public class RankMoreAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {

    /**
     * @param layoutResId The layout resource id of each item.
     * @param data        成员列表
     */
    public RankMoreAdapter(@LayoutRes int layoutResId, @Nullable List<GroupMember> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMember member) {

        helper.setText(R.id.tv_thumb_up, "获得点赞" + member.getThumbNum() + "次");
        // indexOf uses equals, so the member at index 4 shows 5, while a member equal to an
        // earlier one shows that earlier rank.
        helper.setText(R.id.tv_position, String.valueOf(mData.indexOf(member) + 1));

        User user = member.getUser();
        // With no user, the photo falls back to the placeholder and the name and grade are
        // cleared.
        if (user == null){
            // Loading null still shows the placeholder and replaces any image left in a reused
            // row; the name and grade are cleared for the same reason.
            Glide.with(ApplicationUtil.getAppContext()).load((String) null).placeholder(R.drawable.default_portrait).dontAnimate()
                    .into((ImageView) helper.getView(R.id.civ_rank));
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_grade, "");
            return;
        }

        //设置头像
        String photoUrl = user.getPhotoUrl();
        Glide.with(ApplicationUtil.getAppContext()).load(photoUrl).placeholder(R.drawable.default_portrait).dontAnimate()
                .into((ImageView) helper.getView(R.id.civ_rank));

        //设置名字
        helper.setText(R.id.tv_name, Utils.getUserName(user));

        //设置年级
        StringBuilder sb = new StringBuilder();
        // School and semester are joined with no separator; each null part is skipped, and both
        // null give an empty grade.
        if (user.getSchool() != null)
            sb.append(user.getSchool());
        if (user.getSemester() != null)
            sb.append(user.getSemester());
        helper.setText(R.id.tv_grade, sb.toString());

    }
}
