/*
 * RecyclerView adapter for recruiting groups, with one item_lib_recruit row per GroupCompact. Each
 * bind shows the name, the member count, the start date and the initiator. It wires a button that
 * opens JoinGroupApplyActivity, and sets the apply button's label, look and click handling from
 * the group's status. A tap on the apply button sends an asynchronous membership request. When the
 * request succeeds, the owning fragment reloads the groups through loadOtherGroup. The context and
 * the inflated button colours are captured in onCreateViewHolder, and changeBtnStatus depends on
 * both.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.JoinGroupApplyActivity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.group.GroupPage.GroupCompact;
import cn.edu.pellazo.lcell.reading.fragment.LibDetailItemFragment;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibDetailRecruitAdapter extends RecyclerView.Adapter<LibDetailRecruitAdapter.ViewHolder> {

    private List<GroupCompact> mList;
    private LibDetailItemFragment mFragment;
    /**
     * Set in onCreateViewHolder from the parent view, so it is present before any bind.
     * changeBtnStatus needs it to load drawables and colours.
     */
    private Context mContext;
    /**
     * Text colours of the apply button as inflated, used for the active look.
     */
    private ColorStateList mApplyTextColors;


    public LibDetailRecruitAdapter(List<GroupCompact> list, LibDetailItemFragment fragment) {
        mList = list;
        mFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lib_recruit, parent, false);
        ViewHolder holder = new ViewHolder(view);
        mContext = parent.getContext();
        // Read again on every create, and always before that holder's first bind. The value is
        // therefore the layout's colour, not one that changeBtnStatus has already changed.
        mApplyTextColors = holder.mApplyBtn.getTextColors();
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GroupCompact bean = mList.get(position);
        // The count is followed by 人, so 8 members gives 8人.
        holder.mGroupMembersTv.setText(bean.getCount() + "人");
        if (bean.getName() != null)
            holder.mGroupNameTv.setText(bean.getName());
        else
            holder.mGroupNameTv.setText("");
        Log.i("tag", "onBindViewHolder: " + DateUtils.getDateStr(bean.getCreated()));
        // Unlike the joined adapter, the creation time is formatted without checking it, so a zero
        // value is formatted too.
        holder.mTimeTv.setText("开始时间: " + DateUtils.getDateStr(bean.getCreated()));
        holder.mFaqirenTv.setText("发起人: " + bean.getFaqiren());

        // Passes the book name, the group name, the initiator and the group id to the apply
        // screen.
        holder.mPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JoinGroupApplyActivity.start(holder.itemView.getContext(),
                        bean.getBookName(),
                        bean.getName(),
                        bean.getFaqiren(),
                        bean.getId());
            }
        });

        holder.mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops a second request while one is pending or the group is already joined;
                // setClickable alone would not do this once the view is recycled.
                if (bean.getStatus() == 0 || bean.getStatus() == 1)
                    return;
                apply(bean, holder.itemView.getContext());
            }
        });

        // setOnClickListener above makes the button clickable on every bind; only status 0 turns
        // that off.
        if (bean.getStatus() == 0) {
            changeBtnStatus(holder.mApplyBtn, false, "待审核");
            holder.mApplyBtn.setClickable(false);

        } else if (bean.getStatus() == 1) {
            // The button stays clickable when already joined, but the click listener ignores the
            // tap.
            changeBtnStatus(holder.mApplyBtn, false, "已加入");
        } else if (bean.getStatus() == 2) {
            // Any status other than 0, 1 or 2 leaves the label and look from this holder's
            // previous bind.
            changeBtnStatus(holder.mApplyBtn, true, "申请加入");
        }
    }

    /**
     * True gives the outlined active look with the inflated text colour; false gives the greyed
     * look with white text.
     */
    private void changeBtnStatus(Button button, boolean status, String text) {
        // The active look takes its colour from mApplyTextColors, so onCreateViewHolder must have
        // run before this is called.
        if (status) {
            button.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_circle_corner_border));
            button.setTextColor(mApplyTextColors);
        } else {
            button.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_group_bg_unclick));
            button.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        button.setText(text);
    }

    /**
     * Posts a membership request for the group id, with an empty string as the second argument.
     * The bean's status is not changed here. The button shows its new state only after
     * loadOtherGroup reloads the data and the row is bound again.
     */
    private void apply(GroupCompact bean, Context context) {


        GroupApi api = ServiceGenerator.createService(GroupApi.class, context);
        api.postMembers(bean.getId(), "").enqueue(new Callback<GroupMember>() {
            @Override
            public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("申请成功，请等待管理员审核~");
                    // The fragment given to the constructor reloads the list, so the new status
                    // comes from the server.
                    mFragment.loadOtherGroup();
                } else {
                    // A non-2xx response and a network failure show the same failure toast.
                    ToastUtil.getInstance().showToast("申请加入群组失败");
                }
            }

            @Override
            public void onFailure(Call<GroupMember> call, Throwable t) {
                ToastUtil.getInstance().showToast("申请加入群组失败");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * ButterKnife fills these six fields from the row's view ids when the holder is created.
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

        @BindView(R.id.btn_pwd)
        Button mPwdBtn;

        @BindView(R.id.btn_apply)
        Button mApplyBtn;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
