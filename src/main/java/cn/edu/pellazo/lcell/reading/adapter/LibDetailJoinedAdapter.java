/*
 * RecyclerView adapter for groups the user has already joined, with one item_lib_joined row per
 * GroupParent. Each bind fills the group name, the creator's name, the start time and the member
 * count. It also wires the enter button to open GroupParentDetailActivity with the group id and
 * the creator id. The ViewHolder's views are injected by ButterKnife through the generated binding
 * class. The list is held by reference, so changes to it need a notify call to show.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.GroupParentDetailActivity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.List;

public class LibDetailJoinedAdapter extends RecyclerView.Adapter<LibDetailJoinedAdapter.ViewHolder> {

    private List<GroupParent> mList;


    public LibDetailJoinedAdapter(List<GroupParent> list) {
        // Keeps the caller's list without copying it.
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lib_joined, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GroupParent bean = mList.get(position);
        // The member count is followed by 人, so 5 members gives 5人.
        holder.mGroupMembersTv.setText(bean.getMembersCount() + "人");
        // When the name is null the old text is cleared, so a recycled row does not show the
        // previous group's name.
        if (bean.getName() != null)
            holder.mGroupNameTv.setText(bean.getName());
        else
            holder.mGroupNameTv.setText("");

        // The creator's display name comes from Utils.getUserName, given the creator value held on
        // the bean.
        holder.mFaqirenTv.setText("发起人: " + Utils.getUserName(bean.getCreator()));
        // A time of 0 or less is treated as unset, and the earlier text is cleared, the same
        // as for the name.
        if (bean.getCreateTime() > 0) {
            String time = DateUtils.getDateStr(bean.getCreateTime());
            holder.mTimeTv.setText("开始时间: " + time);
            // Logs the same formatted string that was just shown.
            LogUtils.i("tag", "开始时间 "+ time);
        } else {
            holder.mTimeTv.setText("");
        }


        // The listener is set again on every bind, and it captures the final bean, so a recycled
        // row opens the group it currently shows.
        holder.mEnterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupParentDetailActivity.start(holder.itemView.getContext(),
                        bean.getId(),
                        bean.getCreatorId());

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * ButterKnife fills these fields from the row's view ids when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_group_Name)
        TextView mGroupNameTv;

        @BindView(R.id.tv_faqiren)
        TextView mFaqirenTv;

        @BindView(R.id.tv_time)
        TextView mTimeTv;

        @BindView(R.id.tv_group_members)
        TextView mGroupMembersTv;

        @BindView(R.id.btn_enter)
        Button mEnterBtn;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
