/*
 * Lists reading groups with a book cover, name, creator and member count, plus two action buttons.
 * The buttons' text, enabled state and visibility follow the group's status and the signed-in
 * user. Both constructors read the saved user from shared preferences as JSON, so that getView can
 * spot groups the user created. getView resets both buttons to enabled, visible and blue, then
 * applies the status branch, then the joined-page override, then the creator check, so each later
 * step overrides the earlier ones. A click on either button passes the row's group to one of two
 * callbacks.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.CallBack;
import cn.edu.pellazo.lcell.reading.util.ClickUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.BookCoverView;

import com.google.gson.Gson;

import java.util.List;

/**
 * @desc 一起读组适配器
 */

public class GroupAdapter extends BaseAdapter {

    List<GroupParent> togetherReadGroupEntities = null;
    Context context;
    /**
     * callBack1 receives clicks on the join button and callBack2 clicks on the other button;
     * callBack2 stays null when the three-argument constructor is used.
     */
    CallBack<GroupParent> callBack1;
    CallBack<GroupParent> callBack2;
    /**
     * When true, buttons hidden by the joined status are shown again; setJoinedVisiable changes
     * it, and the change takes effect on the next getView.
     */
    private boolean joinedVisiable = false;//已加入状态按钮是否显示
    /**
     * Signed-in user read from shared preferences; it may be null, which getView checks before
     * comparing it against each group's creator id.
     */
    User user;

    public GroupAdapter(List<GroupParent> togetherReadGroupEntities1, Context context,
            CallBack<GroupParent> callback1, CallBack<GroupParent> callback2) {
        this.togetherReadGroupEntities = togetherReadGroupEntities1;
        this.context = context;
        callBack1 = callback1;
        callBack2 = callback2;
        String userEntityStr = (String) SPUtil.get(context, ConstUtil.SP_USER, "");
        user = new Gson().fromJson(userEntityStr, User.class);

    }

    /**
     * Variant with a single callback for the join button; clicks on the other button are then
     * ignored because callBack2 stays null.
     */
    public GroupAdapter(List<GroupParent> togetherReadGroupEntities, Context context,
            CallBack<GroupParent> callback) {
        this.togetherReadGroupEntities = togetherReadGroupEntities;
        this.context = context;
        callBack1 = callback;
        String userEntityStr = (String) SPUtil.get(context, ConstUtil.SP_USER, "");
        user = new Gson().fromJson(userEntityStr, User.class);
    }

    @Override
    public int getCount() {
        return togetherReadGroupEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return togetherReadGroupEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final GroupParent entityFinal = togetherReadGroupEntities.get(position);
        ViewHolder holder;       //声明一个适配器类中的类型
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_group, null);
            holder.beginTime = view.findViewById(R.id.tv_begin_time);
            holder.joinBtn = view.findViewById(R.id.btn_join_group);
            holder.endTime = view.findViewById(R.id.tv_end_time);
            holder.tag = view.findViewById(R.id.tv_tag);
            holder.bookCover = view.findViewById(R.id.bcv_item_book_cover);
            holder.groupName = view.findViewById(R.id.tv_group_name);
            holder.creator = view.findViewById(R.id.tv_creator);
            holder.joinedTv = view.findViewById(R.id.tv_joined);
            holder.beginLl = view.findViewById(R.id.ll_begin_time);
            holder.endLl = view.findViewById(R.id.ll_end_time);
            holder.createLl = view.findViewById(R.id.ll_create_time);
            holder.createTime = view.findViewById(R.id.tv_create_time);
            holder.commandBtn = view.findViewById(R.id.btn_command_join);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //绑定组图
        holder.bookCover.setBookCover(context, entityFinal);

        holder.joinedTv.setText(String.valueOf(entityFinal.getMembersCount()) + " 人");
        holder.groupName.setText(entityFinal.getName());
        holder.creator.setText(Utils.getUserName(entityFinal.getCreator()));
        // A new listener is set on each bind, so a recycled row's button acts on the group now
        // shown rather than the one the row was first built for.
        holder.joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtil reports as a double click under this key are dropped before
                // the callback runs.
                if(ClickUtil.isDoubleClick("group_apply_join")){
                    return;
                }
                callBack1.done(entityFinal);
            }
        });
        // Every bind first restores enabled, visible buttons and the blue background, since a
        // recycled row may still carry hidden or gray buttons from another group.
        holder.joinBtn.setEnabled(true);//设置按键状态
        holder.commandBtn.setEnabled(true);
        holder.commandBtn.setBackgroundResource(R.drawable.shape_btn_blue_solid);
        holder.commandBtn.setVisibility(View.VISIBLE);
        holder.joinBtn.setVisibility(View.VISIBLE);
        // Status 0 disables only the join button, status 1 hides both buttons, and status 2
        // enables both; any other status keeps the defaults just set.
        if (entityFinal.getStatus() == 0) {//待审核状态
            holder.joinBtn.setText("待审核");
            holder.joinBtn.setEnabled(false);
            holder.commandBtn.setEnabled(true);
        } else if (entityFinal.getStatus() == 1) {//已加入状态
            holder.joinBtn.setText("已加入");
            holder.joinBtn.setEnabled(false);
            holder.commandBtn.setEnabled(false);
            holder.joinBtn.setVisibility(View.GONE);
            holder.commandBtn.setVisibility(View.GONE);
        } else if (entityFinal.getStatus() == 2) {//未加入状态
            holder.joinBtn.setText("申请加入");
            holder.joinBtn.setEnabled(true);
            holder.commandBtn.setEnabled(true);
        }
        // Runs after the status branch, so on this page a status-1 group still shows both buttons,
        // though both stay disabled.
        if (joinedVisiable) {//若是加入分组页面，所有分组状态为已加入
            holder.joinBtn.setVisibility(View.VISIBLE);
            holder.commandBtn.setVisibility(View.VISIBLE);
        }
        // Checked last, so a group the user created hides both buttons even when joinedVisiable is
        // true; with no saved user this check is skipped.
        if (user != null) {
            if (TextUtils.equals(entityFinal.getCreatorId(), user.getId())) {
                holder.commandBtn.setEnabled(false);
                holder.commandBtn.setBackgroundResource(R.drawable.shape_btn_gray_hollow);//将自己创建的组设置为灰色
                holder.joinBtn.setEnabled(false);
                holder.joinBtn.setVisibility(View.GONE);
                holder.commandBtn.setVisibility(View.GONE);
                holder.joinBtn.setText("已加入");
            }
        }
        holder.commandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers the three-argument constructor, which sets no second
                // callback.
                if (callBack2 == null) {
                    return;
                }
                if(ClickUtil.isDoubleClick("group_password_join")){
                    return;
                }
                callBack2.done(entityFinal);
            }
        });
        return view;
    }

    public void setJoinedVisiable(boolean joinedVisiable) {
        this.joinedVisiable = joinedVisiable;
    }

    /**
     * Holds the row's views, found once when the row is inflated and kept in its tag, so recycled
     * rows skip the lookups.
     */
    class ViewHolder {
        BookCoverView bookCover;
        TextView groupName;
        TextView creator;
        Button joinBtn;
        TextView joinedTv;
        TextView beginTime;
        TextView endTime;
        TextView tag;
        TextView createTime;
        LinearLayout beginLl, endLl, createLl;
        Button commandBtn;
    }


}
