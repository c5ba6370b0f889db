/*
 * Shows group members as swipeable rows with a name, a portrait loaded through Glide and a delete
 * action revealed by swiping. Deleting any member except the one whose user id equals mCreatorId
 * calls deleteMembers for mGroupId. On success it removes that member from mDatas and mUsers at
 * the same index, so the two lists must stay parallel. Open swipe rows are tracked by the
 * inherited mItemManger, which every bind registers with and every delete closes.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.DelMemberEntity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.gallelio.api.ServiceGenerator;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 成员管理adapter */
public class MembersManagerAdapter extends RecyclerSwipeAdapter<MembersManagerAdapter.Holder> {

    private List<DelMemberEntity> mDatas;
    /**
     * Kept parallel to mDatas: a deletion removes the same index from both lists.
     */
    private List<User> mUsers;
    private String mGroupId;
    private String mCreatorId;

    public MembersManagerAdapter(List<DelMemberEntity> datas, String groupId, List<User> users, String creatorId) {
        mDatas = datas;
        mGroupId = groupId;
        mUsers = users;
        mCreatorId = creatorId;
    }

    @Override
    public MembersManagerAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_members_manager, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder viewHolder, final int position) {
        // LayDown mode keeps the delete action fixed underneath while the row surface slides over
        // it.
        viewHolder.swipeLayout
                .setShowMode(SwipeLayout.ShowMode.LayDown);

        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the entry at the bind-time position; the creator's row is refused and all
                // rows are closed instead of sending a request.
                if(TextUtils.equals(mDatas.get(position).getUser().getId(),mCreatorId)){
                    ToastUtil.getInstance().showToast("该用户为群主，无法删除");
                    mItemManger.closeAllItems();
                }else {
                    deleteMember(position,viewHolder);
                }

            }
        });

        User user = mDatas.get(position).getUser();

        viewHolder.tvName.setText(Utils.getUserName(user));
        // Glide is given the application context, so the load is not tied to this screen's
        // lifecycle; the default portrait shows while loading and on error.
        Glide.with(ApplicationUtil.getAppContext()).load(user.getPhotoUrl())
                .error(R.drawable.default_portrait).placeholder(R.drawable.default_portrait).into(viewHolder.ivPortrait);

        // Registers the row with the swipe manager so that its open or closed state follows the
        // position when views are recycled.
        mItemManger.bind(viewHolder.itemView, position);
    }

    private void deleteMember(final int position, final Holder holder) {
        // The entity is captured now and found again with indexOf on success, so a list that
        // changed during the request still loses the right entry; if the entity is gone, nothing
        // is removed.
        final DelMemberEntity entity = mDatas.get(position);
        // The member to remove is identified by getContent().getId(), not by the user id compared
        // with the creator.
        String userId = entity.getContent().getId();
        ServiceGenerator.createService(GroupApi.class, holder.itemView.getContext())
                .deleteMembers(mGroupId, userId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()){
                            // The row's swipe layout leaves the manager's shown set before the
                            // data changes.
                            mItemManger.removeShownLayouts(holder.swipeLayout);
                            int index = mDatas.indexOf(entity);
                            if (index >= 0) {
                                mDatas.remove(index);
                                mUsers.remove(index);
                            }
                            notifyDatasetChanged();
                            mItemManger.closeAllItems();
                            ToastUtil.getInstance().showToast("删除成功");
                        }else{
                            ToastUtil.getInstance().showToast("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast("删除失败");
                    }
                });
    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null.
        return mDatas.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;
        TextView tvDelete;
        TextView tvName;
        ImageView ivPortrait;
        LinearLayout mSwipeLinearLayout;

        public Holder(View itemView) {
            super(itemView);

            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            mSwipeLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_swipe);
        }
    }

    /**
     * setDatas and setUsers replace the lists without refreshing; callers must keep the two lists
     * at matching indices and trigger the refresh themselves.
     */
    public void setDatas(List<DelMemberEntity> datas) {
        mDatas = datas;
    }

    public void setUsers(List<User> users) {
        mUsers = users;
    }

}
