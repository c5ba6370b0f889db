/*
 * Binds one result row per exercise member. The avatar and name come from the member's user when
 * present. The score view shows either the score with a "分" suffix in the main text color or "未提交"
 * in red, depending on whether the member committed.
 */
package cn.edu.pellazo.lcell.reading.adapter.activeAdapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.ExerciseMember;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChallengeResultAdapter extends BaseQuickAdapter<ExerciseMember, BaseViewHolder> {


    private Context mContext;
    public ChallengeResultAdapter(Context context,@LayoutRes int layoutResId, @Nullable List<ExerciseMember> data) {
        super(layoutResId, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExerciseMember item) {
        User user = item.getUser();
        if (user != null) {
            // Glide is given the application context rather than mContext, and the default
            // portrait shows while loading.
            Glide.with(ApplicationUtil.getAppContext())
                    .load(user.getPhotoSmall())
                    .placeholder(R.drawable.default_portrait)
                    .into((ImageView) helper.getView(R.id.iv_member));
            helper.setText(R.id.tv_name, Utils.getUserName(user));
        }else {
            // With no user, an empty string is still loaded so the placeholder replaces any avatar
            // left on a recycled row; the name is cleared for the same reason.
            Glide.with(ApplicationUtil.getAppContext())
                    .load("")
                    .placeholder(R.drawable.default_portrait)
                    .into((ImageView) helper.getView(R.id.iv_member));
            helper.setText(R.id.tv_name, "");
        }
        // Both branches set text and color, so a reused row never keeps the previous member's
        // score color.
        if (item.isCommit()){
            helper.setText(R.id.tv_goal,item.getScore()+"分");
            helper.setTextColor(R.id.tv_goal,mContext.getResources().getColor(R.color.text_main_color));
        }else {
            helper.setText(R.id.tv_goal,"未提交");
            helper.setTextColor(R.id.tv_goal,mContext.getResources().getColor(R.color.tag_red));

        }

    }
}
