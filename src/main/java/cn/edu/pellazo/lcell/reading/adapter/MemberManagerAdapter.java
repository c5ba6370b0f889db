/*
 * Lists applications to join a group; each row reads the applicant's name followed by the
 * requested group's name and shows either ignore and approve buttons or an added label. Ignoring
 * sends deleteMembers for the application's group and id and, on success, drops the entry from the
 * list. Approving sends auditMembers and, on success, marks the entry passed. Both requests run
 * asynchronously through Retrofit's enqueue and change the shared list or entity from their
 * callbacks.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.ApplyEntity;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberManagerAdapter extends BaseAdapter {
    private static final String TAG = "MemberManagerAdapter";
    private List<ApplyEntity> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private String mGroupId;

    /**
     * 申请加入群组
     */
    public static final String MSG = "申请加入群组";

    public MemberManagerAdapter(Context context, List<ApplyEntity> list, String id) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mGroupId = id;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ApplyEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_member_manager, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // The applicant comes from the item at this position; inflateView reads the same item from
        // mList again.
        inflateView(position, holder, getItem(position).getUserbean());
        return convertView;
    }

    private void inflateView(final int position, final ViewHolder holder, User userbean) {
        final ApplyEntity applyEntity = mList.get(position);

        // For example, an applicant whose display name is X and a group named G give the text "X
        // 申请加入 G".
        String userName = Utils.getUserName(userbean)+" 申请加入 ";
        holder.mUsernameTv.setText(userName+applyEntity.getContent().getGroupParent().getName());
        // Every bind resets the button area from isPassed, so a recycled row never keeps the
        // previous application's state.
        passVisible(applyEntity.isPassed(),holder);
        holder.mIgnoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 忽略申请
                Toast.makeText(mContext, "忽略", Toast.LENGTH_SHORT).show();
                // Passes the bind-time position; ignoreApply looks the entry up in mList at click
                // time, so that position must still be valid.
                ignoreApply(position);

            }
        });
        holder.mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加入该人
                Toast.makeText(mContext, "同意", Toast.LENGTH_SHORT).show();
                // The row switches to the added state at once, without waiting for the server, and
                // is rebound from the entity when the request fails.
                passApply(applyEntity);
                holder.mOkIgnoreRl.setVisibility(View.GONE);
                holder.mAddedTv.setVisibility(View.VISIBLE);
            }
        });

    }

    private void ignoreApply(final int position) {
        final ApplyEntity entity = mList.get(position);
        // The request names the application's own group and its content id.
        String groupId = entity.getContent().getGroupParent().getId();
        ServiceGenerator.createService(GroupApi.class,mContext).deleteMembers(groupId,entity.getContent().getId())
            .enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only a successful HTTP status removes the entry; error responses and network
                    // failures are only logged and leave the row unchanged.
                    if (response.isSuccessful()){
                        LogUtils.i(TAG,"忽略申请成功 （删除）");
                        // The entry captured at click time is removed, even if the list changed
                        // while the request was pending.
                        mList.remove(entity);
                        notifyDataSetChanged();
                    }else{
                        try {
                            // Reading errorBody() as a string can throw IOException, which is
                            // printed and dropped.
                            LogUtils.i(TAG,"忽略申请失败 code="+response.code()+response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtils.i(TAG,"忽略申请失败 onFailure "+t.toString());
                }
            });
    }

    /**
     * 通过审核
     * @param applyEntity
     */
    private void passApply(final ApplyEntity applyEntity) {
        // getContent() and getGroupParent() must be non-null here; only a null id is handled.
        String groupId = applyEntity.getContent().getGroupParent().getId();
        // With no group id, approval is skipped and the row is rebound from the entity.
        if (groupId == null) {
            notifyDataSetChanged();
            return;
        }
        ServiceGenerator.createService(GroupApi.class,mContext).auditMembers(groupId,applyEntity.getContent().getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()){
                            // Kept on the entity, so a later rebind still shows the row as added.
                            applyEntity.setPassed(true);
                            try {
                                // A successful approval does not refresh the list, because the row
                                // already shows the added label from the click.
                                LogUtils.i(TAG,"通过审核"+response.body().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else{
                            try {
                                LogUtils.i(TAG,"通过审核请求出错 "+response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The rebind reads the entity's passed flag, which is still false, so
                            // the ignore and approve buttons come back.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.i(TAG,"通过审核请求出错 onFailure "+t.toString());
                        // Network failures bring the buttons back in the same way.
                        notifyDataSetChanged();
                    }
                });
    }

    static class ViewHolder {
        private TextView mUsernameTv, mIgnoreTv, mOkTv;
        private RelativeLayout mOkIgnoreRl;
        private TextView mAddedTv;

        public ViewHolder(View convertView) {
            mUsernameTv = (TextView) convertView.findViewById(R.id.item_member_manager_username);
            mIgnoreTv = (TextView) convertView.findViewById(R.id.item_member_manager_ignore);
            mOkTv = (TextView) convertView.findViewById(R.id.item_member_manager_ok);
            mOkIgnoreRl = (RelativeLayout) convertView.findViewById(R.id.item_member_manager_rl_ok_ignore);
            mAddedTv = (TextView) convertView.findViewById(R.id.item_member_manager_added);
        }
    }

    /**
     * Shows either the ignore and approve pair or the added label, never both.
     */
    private void passVisible(boolean isAdded, ViewHolder holder) {
        if (isAdded) {
            //已加入
            holder.mOkIgnoreRl.setVisibility(View.GONE);
            holder.mAddedTv.setVisibility(View.VISIBLE);
        } else {
            //未加入
            holder.mOkIgnoreRl.setVisibility(View.VISIBLE);
            holder.mAddedTv.setVisibility(View.GONE);
        }
    }
}
