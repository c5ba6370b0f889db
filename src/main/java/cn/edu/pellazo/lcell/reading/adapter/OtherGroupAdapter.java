/*
 * Shows a RecyclerView list of groups with a cover, creator, member count, dates, a time tag and
 * two join buttons, one for password join and one for applying. onBindViewHolder styles the
 * buttons from the group's status and, for groups whose type is not 0, from the current time
 * through groupStatus. The password button opens JoinGroupApplyActivity. The apply button calls
 * apply, which posts a membership request and shows one shared ProgressDialog until the call ends.
 * A successful response writes the returned status into the Group object held in the adapter's own
 * list and rebinds every row, so the buttons restyle from the new status.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.JoinGroupApplyActivity;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ClickUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherGroupAdapter extends RecyclerView.Adapter<OtherGroupAdapter.ViewHolder> {
    /**
     * The caller's list is stored, not copied. apply changes Group objects inside it, and
     * getItemCount reads its size on every layout pass.
     */
    private List<Group> mDatas;
    private Context mContext;
    /**
     * One dialog is shared by all rows. It is built once here, and every callback branch of apply
     * dismisses it.
     */
    private ProgressDialog mDialog;

    public OtherGroupAdapter(Context context, List<Group> datas) {
        this.mDatas = datas;
        this.mContext = context;
        mDialog = new ProgressDialog(context);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("申请中.....");
    }

    /**
     * Inflates item_other_group when no view is given and returns it without binding any data. The
     * RecyclerView path creates its rows through onCreateViewHolder instead.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_other_group, parent, false);
        }
        return convertView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_other_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Group group = mDatas.get(position);
        //图片加载
        if (group.getBook() != null) {
            // Without a book the placeholder is shown instead of a cover.
            Glide.with(ApplicationUtil.getAppContext()).load(group.getBook().getCover()).placeholder(R.drawable.img_temp).into(holder.mIvImg);
        } else {
            // Loading null instead of skipping the call also replaces any cover a recycled row
            // still showed from an earlier group.
            Glide.with(ApplicationUtil.getAppContext()).load((String) null).placeholder(R.drawable.img_temp).into(holder.mIvImg);
        }
        if (group.getCreator() != null) {
            holder.mTvCreator.setText(Utils.getUserName(group.getCreator()));
        }

        //0待审核，1已加入，2未加入
        holder.mBtnApply.setEnabled(true);
        // mBtnApply is first re-enabled on every bind because groupStatus may have disabled it for
        // an earlier group shown in this recycled row. A status outside 0 to 2 leaves both buttons
        // with the labels and backgrounds from the row's previous use.
        if (group.getStatus() == 0) {
            changeBtnStatus(holder.mBtnApply, false, "待审核");
            changeBtnStatus(holder.mBtnCommand, true, "口令加入");

        } else if (group.getStatus() == 1) {
            changeBtnStatus(holder.mBtnApply, false, "已加入");
            changeBtnStatus(holder.mBtnCommand, false, "口令加入");

        } else if (group.getStatus() == 2) {
            changeBtnStatus(holder.mBtnApply, true, "申请加入");
            changeBtnStatus(holder.mBtnCommand, true, "口令加入");

        }

        //是否是长期组
        if (group.getType() == 0) {
            // Type 0 groups always get the in-progress tag and show the created-time block instead
            // of the start and end blocks. The start text is still filled, so the hidden view
            // holds current data.
            holder.mTvStatus.setText("进行中");
            holder.mLlEnd.setVisibility(View.GONE);
            holder.mLlStart.setVisibility(View.GONE);
            holder.mLLTime.setVisibility(View.VISIBLE);
            holder.mTvStart.setText(DateUtils.getDateStr(group.getStartTime(), "yyyy.MM.dd"));

        } else {
            // Other types show the start and end blocks and let groupStatus choose the tag.
            // groupStatus runs after the status styling above, so for an ended group its disabled
            // styling overrides the status.
            holder.mLlEnd.setVisibility(View.VISIBLE);
            holder.mLlStart.setVisibility(View.VISIBLE);
            holder.mLLTime.setVisibility(View.GONE);
            groupStatus(holder, group);
            holder.mTvStart.setText(DateUtils.getDateStr(group.getStartTime(), "yyyy.MM.dd"));
        }

        holder.mTvCreate.setText(DateUtils.getDateStr(group.getCreated(), "yyyy.MM.dd"));
        holder.mTvName.setText(group.getName());
        holder.mTvEnd.setText(DateUtils.getDateStr(group.getEndTime(), "yyyy.MM.dd"));
        holder.mTvJoinNum.setText(String.valueOf(group.getCount()));

        // A new listener is attached on every bind so that it captures this row's group rather
        // than one left over from a recycled row.
        holder.mBtnCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A repeat click reported by ClickUtil under this key is dropped, so one quick
                // double tap does not open the join screen twice.
                if (ClickUtil.isDoubleClick("group_password_join")) {
                    return;
                }
                // A group without a book opens the join screen with no book title, which that
                // screen allows.
                String bookName = group.getBook() != null ? group.getBook().getTitle() : null;
                String groupName = group.getName();
                User user = group.getCreator();
                String groupId = group.getId();

                JoinGroupApplyActivity.start(mContext, bookName, groupName, Utils.getUserName(user), groupId);
            }
        });

        //申请加入群组
        holder.mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 2 reacts to a tap. A pending or joined group ignores it, even though
                // mBtnApply stays enabled for those statuses.
                if (group.getStatus() == 2) {
                    if (group.getBook() != null && group.getCreator() != null) {
                        if (ClickUtil.isDoubleClick("group_apply_join"))
                            return;
                        apply(group);
                    } else {
                        ToastUtil.getInstance().showToast("书名或创建者不能为空");
                    }
                }
            }
        });
    }

    /**
     * Ranks a timed group against the current clock. With start 1000, end 2000 and now 1500, both
     * strict checks hold and the tag reads in progress. At now = 2000 the end check fails and the
     * row is marked ended.
     */
    private void groupStatus(ViewHolder holder, Group group) {
        long currentTime = System.currentTimeMillis();
        //判断群组是否进行中
        if (group.getStartTime() < currentTime && group.getEndTime() > currentTime) {
            holder.mTvStatus.setText("进行中");
        } else {
            holder.mTvStatus.setText("已结束");
            // An ended group disables the apply button; the password join button only looks
            // disabled and still opens the join screen.
            changeBtnStatus(holder.mBtnApply, false, "申请加入");
            changeBtnStatus(holder.mBtnCommand, false, "口令加入");
            holder.mBtnApply.setEnabled(false);
        }
    }

    /**
     * Sends a membership request for the group, with a null second argument, through the group API
     * from RetrofitHelper. enqueue runs it off the calling thread, and its callbacks update the
     * row afterwards.
     */
    private void apply(final Group group) {
        mDialog.show();
        RetrofitHelper.getGroupAPI(mContext).postMembers(group.getId(), null)
                .enqueue(new Callback<GroupMember>() {
                    @Override
                    public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                        if (response.isSuccessful()) {
                            GroupMember member = response.body();
                            // Replacing the status in place lets the next bind pick the button
                            // labels from the server's answer, for example 0 for pending review.
                            group.setStatus(member.getStatus());
                            // The whole list is rebound because this callback holds the Group but
                            // not its position.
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

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Holds the views of one item_other_group row. ButterKnife.bind fills the annotated fields
     * through the generated ViewBinding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bookCover)
        ImageView mIvImg;

        @BindView(R.id.btn_join_group)
        Button mBtnApply;
        @BindView(R.id.btn_command_join)
        Button mBtnCommand;
        @BindView(R.id.tv_tag)
        TextView mTvStatus;
        @BindView(R.id.tv_group_name)
        TextView mTvName;
        @BindView(R.id.ll_create_time)
        LinearLayout mLLTime;
        @BindView(R.id.tv_begin_time)
        TextView mTvStart;
        @BindView(R.id.ll_begin_time)
        LinearLayout mLlStart;
        @BindView(R.id.tv_end_time)
        TextView mTvEnd;
        @BindView(R.id.ll_end_time)
        LinearLayout mLlEnd;
        @BindView(R.id.tv_creator)
        TextView mTvCreator;
        @BindView(R.id.tv_joined)
        TextView mTvJoinNum;
        @BindView(R.id.tv_create_time)
        TextView mTvCreate;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only the background drawable and the text change. Enabled and clickable state stay as the
     * caller left them.
     */
    private void changeBtnStatus(Button btn, boolean isClickable, String content) {
        if (isClickable) {
            btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_group_bg));
        } else {
            btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_group_bg_unclick));
        }

        btn.setText(content);
    }
}
