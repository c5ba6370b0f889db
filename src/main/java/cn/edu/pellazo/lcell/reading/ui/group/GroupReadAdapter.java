/*
 * Adapts one card layout (item_group) to two kinds of rows, chosen by the type field that each
 * constructor sets. Mode 101 binds GroupMemberCompact entries through the GroupParent each one
 * carries and hides the join area. Mode 102 binds GroupParent entries directly and shows join
 * buttons whose state depends on the group's status, whether it is official, and whether the
 * stored current user created it. Row, password and apply clicks are passed by position to an
 * OnItemClickListener. The official-join button calls joinGroup, which posts the request through
 * GroupApi and broadcasts JoinedSuccessEvent when it succeeds.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.dialog.HintDialog;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.event.JoinedSuccessEvent;
import cn.edu.pellazo.lcell.reading.entity.group.GroupMemberCompact;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.BookCoverView;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupReadAdapter extends RecyclerView.Adapter<GroupReadAdapter.ViewHolder> {

    /**
     * Row source in mode 101; each constructor that takes it stores the caller's list reference
     * rather than a copy.
     */
    private List<GroupMemberCompact> lstGroup = new ArrayList<>();
    /**
     * Selects both the binding branch and the list that getItemCount counts; any value other than
     * 101 counts lstGroupParent.
     */
    private int type = 101;   // 101: member entries, 102: group entries
    private List<GroupParent> lstGroupParent = new ArrayList<>();
    /**
     * Cover lookup passed to BookCoverView, used only by the mode 102 branch.
     */
    private Map<String, String> mapCover = new HashMap<>();
    /**
     * Creator users keyed by creator id, read only in mode 102; stays empty until setMapUser is
     * called, so creator names show blank.
     */
    private Map<String, User> mapUser = new HashMap<>();
    private boolean isRecommend = false;
    private Context context;


    public GroupReadAdapter(Context context, List<GroupMemberCompact> lstGroup) {
        this.context = context;
        this.lstGroup = lstGroup;
        type = 101;
    }

    /**
     * Stays in mode 101, so lstGroupParent is stored but getItemCount and binding use lstGroup
     * only.
     */
    public GroupReadAdapter(Context context, List<GroupMemberCompact> lstGroup, List<GroupParent> lstGroupParent) {
        this.context = context;
        this.lstGroup = lstGroup;
        this.lstGroupParent = lstGroupParent;
        this.type = 101;
        isRecommend = true;
    }

    /**
     * Group mode: rows come from lstGroupParent and covers from mapCover.
     */
    public GroupReadAdapter(Context context, List<GroupParent> lstGroupParent, Map<String, String> mapCover) {
        this.context = context;
        this.lstGroupParent = lstGroupParent;
        this.mapCover = mapCover;
        this.type = 102;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so both modes share one layout and one ViewHolder.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group, parent, false));
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (type) {
            case 101:
                // A null entry returns early, leaving the recycled holder's previous content and
                // skipping the row click listener at the end of this method.
                if (position > lstGroup.size() || lstGroup.get(position) == null) {
                    return;
                }
                GroupMemberCompact groupMemberCompact = lstGroup.get(position);

                // Without a GroupParent nothing on the card is rewritten except hiding rlJoin
                // below.
                if (groupMemberCompact.getGroupParent() != null) {
                    GroupParent groupParent = groupMemberCompact.getGroupParent();
                    // Views are recycled, so each badge is explicitly set both visible and gone
                    // instead of only shown.
                    if (groupParent.isOfficial()) {
                        holder.tvRecommend.setVisibility(View.VISIBLE);
                        holder.tvRecommend.setText("官方群组");
                        holder.tvRecommend.setBackgroundResource(R.drawable.shape_radius8_fd6734_2);
                    } else {
                        holder.tvRecommend.setVisibility(View.GONE);
                    }

                    if (groupParent.isExcellented()) {
                        holder.imgvSample.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgvSample.setVisibility(View.GONE);
                    }

                    holder.bcvItemBookCover.setBookCover(context, groupMemberCompact.getGroupParent());

                    // An empty name leaves whatever text the recycled view last held.
                    if (!TextUtils.isEmpty(groupParent.getName())) {
                        holder.tvGroupName.setText(groupParent.getName());
                    }

                    // Member count gets a suffix, e.g. 12 becomes "12人".
                    holder.tvJoined.setText(groupParent.getMembersCount() + "人");

                    if (groupParent.getCreator() != null) {
                        holder.tvCreator.setText(Utils.getUserName(groupParent.getCreator()));
                    }
                }
                // Member rows never offer joining.
                holder.rlJoin.setVisibility(View.GONE);
                break;
            case 102:
                // Same guard as mode 101: a null entry leaves the holder unchanged and
                // unclickable.
                if (position > lstGroupParent.size() || lstGroupParent.get(position) == null) {
                    return;
                }
                GroupParent groupParent = lstGroupParent.get(position);

                boolean official = groupParent.isOfficial();
                Log.i("TAGofficial", "onBindViewHolder: " + official);
                // Official groups get a single direct-join button; other groups get the password
                // and apply buttons instead.
                if (official) {
                    holder.tvRecommend.setText("官方群组");
                    holder.tvRecommend.setBackgroundResource(R.drawable.shape_radius8_fd6734_2);
                    holder.btnCommandGuangfang.setVisibility(View.VISIBLE);
                    holder.btnCommandJoin.setVisibility(View.GONE);
                    holder.btnJoinGroup.setVisibility(View.GONE);
                    holder.tvRecommend.setVisibility(View.VISIBLE);

                    holder.btnCommandGuangfang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Joins at once using the group's own command, without going through
                            // the listener.
                            joinGroup(groupParent.getId(), groupParent.getCommand());
                        }
                    });
                } else {
                    holder.tvRecommend.setVisibility(View.GONE);
                    holder.btnCommandGuangfang.setVisibility(View.GONE);
                    holder.btnCommandJoin.setVisibility(View.VISIBLE);
                    holder.btnJoinGroup.setVisibility(View.VISIBLE);
                }

                holder.bcvItemBookCover.setBookCover(context, groupParent, mapCover);

                if (!TextUtils.isEmpty(groupParent.getName())) {
                    holder.tvGroupName.setText(groupParent.getName());
                }

                holder.tvJoined.setText(groupParent.getMembersCount() + "人");

                // Clears the creator text when the id is not in mapUser, so a recycled row never
                // shows another group's creator.
                if (mapUser.get(groupParent.getCreatorId()) != null) {
                    holder.tvCreator.setText(Utils.getUserName(mapUser.get(groupParent.getCreatorId())));
                } else {
                    holder.tvCreator.setText("");
                }

                boolean isRecommend = this.isRecommend;


                // Deserializes the stored current user from shared preferences on every bind; the
                // result may be null, which the check below handles.
                String spString = (String) SPUtil.get(context, ConstUtil.SP_USER, "");
                Gson gson = new Gson();
                User user = gson.fromJson(spString, User.class);

                // A creator is never offered joining; the break leaves case 102 before the status
                // switch and button listeners are set, but the row click listener below still gets
                // attached.
                if (user != null && TextUtils.equals(groupParent.getCreatorId(), user.getId())) {
                    holder.btnJoinGroup.setVisibility(View.GONE);
                    holder.btnCommandJoin.setVisibility(View.GONE);
                    break;
                }

                // rlJoin is shown first and then hidden again for status 1 or any unlisted status.
                holder.rlJoin.setVisibility(View.VISIBLE);
                int status = groupParent.getStatus();
                switch (status) {
                    // Status 0 disables the apply button with a fixed label but keeps the password
                    // button enabled.
                    case 0:
                        holder.btnJoinGroup.setText("待审核");
                        holder.btnJoinGroup.setEnabled(false);
                        holder.btnCommandJoin.setEnabled(true);
                        break;
                    case 1:
                        holder.rlJoin.setVisibility(View.GONE);
                        break;
                    // Status 2 re-enables both buttons, undoing a disabled state left by a
                    // recycled status-0 row.
                    case 2:
                        holder.btnJoinGroup.setText("申请加入");
                        holder.btnJoinGroup.setEnabled(true);
                        holder.btnCommandJoin.setEnabled(true);
                        break;
                    default:
                        holder.rlJoin.setVisibility(View.GONE);
                }

                // Listeners capture the position passed to this bind, not the holder's current
                // adapter position.
                holder.btnCommandJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onPasswordClick(position);
                    }
                });

                holder.btnJoinGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onApplyClick(position);
                    }
                });

                break;

        }

        // Row clicks are reported in both modes, unless an early return above skipped this.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return type == 101 ? (lstGroup != null ? lstGroup.size() : 0) : (lstGroupParent != null ? lstGroupParent.size() : 0);
    }

    /**
     * May stay null; every click handler checks for null before calling it.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMapUser(Map<String, User> mapUser) {
        this.mapUser = mapUser;
    }

    /**
     * These setters only store the value; the adapter does not call any notify method itself, so
     * existing rows keep their old binding until rebound.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setMapCover(Map<String, String> mapCover) {
        this.mapCover = mapCover;
    }

    /**
     * Each callback receives the position captured when the row was bound; lookups against the
     * adapter's lists must use the list that matches the current type.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onPasswordClick(int position);

        void onApplyClick(int position);
    }


    /**
     * Looks up every card view once per holder so that binding does not repeat findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private BookCoverView bcvItemBookCover;
        private ImageView imgvSample;
        private TextView tvRecommend, tvGroupName, tvTag, tvJoined, tvCreator, tvBeginTime, tvEndTime, tvCreateTime;
        private LinearLayout llBeginTime, llEndTime, llCreateTime;
        private Button btnCommandJoin, btnJoinGroup, btnCommandGuangfang;
        private LinearLayout llGroup;
        private RelativeLayout rlJoin;

        public ViewHolder(View itemView) {
            super(itemView);

            bcvItemBookCover = (BookCoverView) itemView.findViewById(R.id.bcv_item_book_cover);
            imgvSample = (ImageView) itemView.findViewById(R.id.item_group_imgv_sample);
            tvRecommend = (TextView) itemView.findViewById(R.id.tv_recommend);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            tvJoined = (TextView) itemView.findViewById(R.id.tv_joined);
            tvCreator = (TextView) itemView.findViewById(R.id.tv_creator);
            tvBeginTime = (TextView) itemView.findViewById(R.id.tv_begin_time);
            llBeginTime = (LinearLayout) itemView.findViewById(R.id.ll_begin_time);
            tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            llEndTime = (LinearLayout) itemView.findViewById(R.id.ll_end_time);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            llCreateTime = (LinearLayout) itemView.findViewById(R.id.ll_create_time);
            btnCommandJoin = (Button) itemView.findViewById(R.id.btn_command_join);
            btnJoinGroup = (Button) itemView.findViewById(R.id.btn_join_group);
            llGroup = (LinearLayout) itemView.findViewById(R.id.ll_group);
            rlJoin = (RelativeLayout) itemView.findViewById(R.id.rl_join);
            btnCommandGuangfang = (Button) itemView.findViewById(R.id.btn_command_guanfang);
        }
    }
    /**
     * Builds a GroupApi service and enqueues the join request asynchronously, so the result
     * arrives later in the callbacks.
     */
    private void joinGroup(String groupId, String command) {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, context);
        groupApi.postMembers(groupId, command).enqueue(new Callback<GroupMember>() {
            @Override
            public void onResponse(Call<GroupMember> call, Response<GroupMember> response) {
                // On success it shows a toast and posts JoinedSuccessEvent to the default EventBus
                // so that subscribers can refresh.
                if (response.isSuccessful()) {
                    LogUtils.i("TAG", "加入群组成功 " + String.valueOf(response.body()));
                    Toast.makeText(context, R.string.toast_join_group_success, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new JoinedSuccessEvent());
                } else {
                    // A 404 shows a dialog for a missing group; any other error code is only
                    // logged together with its error body.
                    if (response.code() == 404) {
                        HintDialog.showDialog(context, R.string.toast_no_group_info, true);
                        LogUtils.i("TAG", "加入群组失败 code=404 未找到对应的群组信息");
                    } else {
                        // Reading the error body can throw IOException, which is caught and
                        // printed here instead of being passed on.
                        try {
                            LogUtils.i("TAG", "加入群组失败 code=" + response.code() + " " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupMember> call, Throwable t) {
                // Transport failures, as opposed to HTTP error codes, end up here and show a retry
                // hint dialog.
                LogUtils.i("TAG", "加入群组失败 onFailure " + t.toString());
                HintDialog.showDialog(context, R.string.toast_join_group_failure_retry, true);
            }
        });
    }
}
