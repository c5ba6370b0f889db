/*
 * Shows a group's notices as rows with their content and update time, plus delete and edit links
 * that are visible only in edit mode. notifyStatus switches that mode and redraws, and getView
 * applies the mode to every row before binding the notice. Delete asks for confirmation, then
 * calls the group API. It removes the notice and refreshes the list only on a successful response,
 * and shows a retry toast on an error response or a failed call. Edit opens the editor screen with
 * the row's position and the whole notice list.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.GroupAnnounceEditActivity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.group.GroupNotice;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupNoticeAdapter extends BaseAdapter {
    private List<GroupNotice> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Edit mode flag, set only through notifyStatus; it is false until then, so the links start
     * hidden.
     */
    private boolean isEditing;

    public GroupNoticeAdapter(List<GroupNotice> mList, Context context) {
        this.mList = mList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GroupNotice getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_group_notice, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, so a recycled row never keeps links from the other
        // mode.
        if (isEditing) {
            showDelModify(viewHolder, true);
        } else {
            showDelModify(viewHolder, false);
        }
        inflateView(mList.get(position), viewHolder, position);

        return convertView;
    }


    /**
     * ButterKnife.bind fills the annotated fields from the row view when the holder is built; the
     * holder is then kept in the row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        @BindView(R.id.tv_del)
        TextView mDelTv;
        @BindView(R.id.tv_medify)
        TextView mMedifyTv;
        @BindView(R.id.et_ann)
        TextView mAnnContentTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    private void inflateView(final GroupNotice groupNotice, ViewHolder viewHolder, final int position) {
        viewHolder.mAnnContentTv.setText(groupNotice.getContent());
        // Formats the update time with a pattern of month and day followed by hours and minutes on
        // a 24-hour clock.
        String date = DateUtils.getDateStr(groupNotice.getUpdated(), "MM月dd日 HH:mm");
        viewHolder.mTimeTv.setText(date);
        // Listeners are set on each bind, so the captured notice and position match the row now
        // shown.
        viewHolder.mDelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(true);
                builder.setTitle("警告");
                builder.setMessage("确定要删除么？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delNotice(position, groupNotice);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        viewHolder.mMedifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's list to be an ArrayList; any other list type
                // throws ClassCastException here.
                GroupAnnounceEditActivity.start(mContext, position, (ArrayList<GroupNotice>) mList);
            }
        });
    }

    private void showDelModify(ViewHolder viewHolder, boolean isEditing) {
        if (isEditing) {
            viewHolder.mDelTv.setVisibility(View.VISIBLE);
            viewHolder.mMedifyTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDelTv.setVisibility(View.GONE);
            viewHolder.mMedifyTv.setVisibility(View.GONE);
        }
    }

    /**
     * Retrofit delivers these callbacks on the main thread on Android, so the list can be changed
     * and the adapter notified directly inside them.
     */
    private void delNotice(final int position, final GroupNotice groupNotice) {
        ServiceGenerator.createService(GroupApi.class, mContext).delGroupAnn(groupNotice.getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The notice itself is removed, so rows removed before this response do not
                    // shift which row goes.
                    mList.remove(groupNotice);
                    notifyDataSetChanged();
                } else {
                    ToastUtil.getInstance().showToast("删除失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("删除失败请重试");
            }
        });
    }


    /**
     * Redraws all rows, so each one shows or hides its delete and edit links for the new mode.
     */
    public void notifyStatus(boolean isEditing) {
        this.isEditing = isEditing;
        notifyDataSetChanged();
    }
}
