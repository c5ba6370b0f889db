/*
 * Renders groups in a BaseQuickAdapter list and lets the user join a group by password or by
 * applying. convert fills cover, names, member count and dates, picks a time tag, attaches both
 * click listeners, and then styles the buttons from the group status. When the constructor's mark
 * is 0, both buttons are then forced into the unclickable look. Applying runs apply, which posts a
 * membership request behind a shared ProgressDialog, stores the returned status on the Group and
 * rebinds the list.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.JoinGroupApplyActivity;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherGroupBookAdapter extends BaseQuickAdapter<Group, BaseViewHolder> {
    private Context mContext;
    /**
     * Only mark == 0 changes anything. It turns both buttons into unclickable ones after the
     * status styling has run; any other value keeps the status-based styling.
     */
    private int mark;
    /**
     * Shared by every row. It is shown when a request starts, and each callback branch of apply
     * dismisses it.
     */
    private ProgressDialog mDialog;

    public OtherGroupBookAdapter(@LayoutRes int layoutResId, @Nullable List<Group> data, Context context, int mark) {
        super(layoutResId, data);
        this.mContext = context;
        this.mark = mark;
        mDialog = new ProgressDialog(context);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("申请中.....");
    }

    @Override
    protected void convert(BaseViewHolder helper, final Group item) {
        // The cover is loaded only when a book exists. Without one, the ImageView keeps whatever
        // it already held.
        if (item.getBook() != null) {
            Glide.with(ApplicationUtil.getAppContext()).load(item.getBook().getCover())
                    .placeholder(R.drawable.cover01).into((ImageView) helper.getView(R.id.iv_bookCover));
        }
        helper.setText(R.id.tv_group_name, item.getName() != null ? item.getName() : "");
        helper.setText(R.id.tv_creator, Utils.getUserName(item.getCreator()));
        helper.setText(R.id.tv_other_book_name, item.getBook() != null ? item.getBook().getTitle() : "");
        // A count of 12 is shown as "12 人".
        helper.setText(R.id.tv_joined, String.valueOf(item.getCount()) + " 人");

        // Type 0 fills only the created date, and its tag is always in progress. Other types fill
        // all three dates and choose the tag from the clock.
        if (item.getType() == 0) {
            helper.setText(R.id.tv_create_time, DateUtils.getDateStr(item.getCreated(), "yyyy-MM-dd"));
            helper.setText(R.id.tv_tag, "进行中");

        } else {
            helper.setText(R.id.tv_begin_time, DateUtils.getDateStr(item.getStartTime(), "yyyy-MM-dd"));
            helper.setText(R.id.tv_end_time, DateUtils.getDateStr(item.getEndTime(), "yyyy-MM-dd"));
            helper.setText(R.id.tv_create_time, DateUtils.getDateStr(item.getCreated(), "yyyy-MM-dd"));
            // With start 1000 and end 2000: at now 900 the tag is not started, at now 2500 it is
            // ended in gray, and at now 2000 it is in progress because end < now is false.
            if (item.getStartTime() >= System.currentTimeMillis()) {
                helper.setText(R.id.tv_tag, "未开始");
            } else if (item.getEndTime() < System.currentTimeMillis()) {
                helper.setText(R.id.tv_tag, "已结束");
                helper.setTextColor(R.id.tv_tag, Color.parseColor("#CCCCCC"));
                helper.setBackgroundRes(R.id.view_other_dot, R.drawable.shape_oval_gray);
            } else {
                helper.setText(R.id.tv_tag, "进行中");
            }
        }

        // The listeners are attached before changeBtnStatus runs. setOnClickListener makes a view
        // clickable again, so on a recycled row only the later styling calls can turn clicks back
        // off.
        helper.getView(R.id.btn_command_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null book or creator passes no book name or creator name to the join screen.
                String bookName = item.getBook() != null ? item.getBook().getTitle() : null;
                String groupName = item.getName();
                User user = item.getCreator();
                String groupId = item.getId();

                JoinGroupApplyActivity.start(mContext, bookName, groupName, user != null ? user.getNickname() : null, groupId);
            }
        });

        //申请加入群组
        helper.getView(R.id.btn_join_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap acts only for status 2, and it needs both a book and a creator before
                // any request is sent.
                if (item.getStatus() == 2) {
                    if (item.getBook() != null && item.getCreator() != null) {
                        apply(item);
                    } else {
                        ToastUtil.getInstance().showToast("书名或创建者不能为空");
                    }
                }
            }
        });

        // Status values outside 0 to 2 leave this button as an earlier bind left it.
        Button btnApply = (Button) helper.getView(R.id.btn_join_group);

        if (item.getStatus() == 0) {
            changeBtnStatus(btnApply, false, "待审核");

        } else if (item.getStatus() == 1) {
            changeBtnStatus(btnApply, false, "已加入");

        } else if (item.getStatus() == 2) {
            changeBtnStatus(btnApply, true, "申请加入");

        }

        // Runs after the status switch, so it overrides even a status 2 group. Both buttons end up
        // non-clickable.
        if (mark == 0) {
            Button btnCommand = (Button) helper.getView(R.id.btn_command_join);
            changeBtnStatus(btnCommand, false, "口令加入");
            changeBtnStatus(btnApply, false, "申请加入");
        }
    }

    /**
     * The unclickable branch also calls setClickable(false), which blocks the listener. The
     * clickable branch leaves clickability unchanged.
     */
    private void changeBtnStatus(Button btn, boolean isClickable, String content) {
        if (isClickable) {
            btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_group_bg));
        } else {
            btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_group_bg_unclick));
            btn.setClickable(false);
        }

        btn.setText(content);
    }

    /**
     * Posts a membership request for the group with a null second argument. enqueue delivers its
     * result to the callbacks below.
     */
    private void apply(final Group group) {
        mDialog.show();
        RetrofitHelper.getGroupAPI(mContext).postMembers(group.getId(), null)
                .enqueue(new Callback<GroupMember>() {
                    @Override
                    public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                        if (response.isSuccessful()) {
                            GroupMember member = response.body();
                            // Writing the status back onto the Group in the adapter's data lets
                            // notifyDataSetChanged restyle this row's apply button, for example as
                            // pending or joined.
                            group.setStatus(member.getStatus());
                            notifyDataSetChanged();
                            mDialog.dismiss();
                        } else {
                            ToastUtil.getInstance().showToast("申请加入群组失败");
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupMember> call, Throwable t) {
                        ToastUtil.getInstance().showToast("申请加入群组失败");
                        mDialog.dismiss();
                    }
                });
    }
}
