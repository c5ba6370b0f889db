/*
 * Shows one of four group leaderboards, picked by an int type passed through startActivity, plus a
 * footer with the current user's own standing. onCreate reads the extras, initView sets the title
 * and footer and attaches the adapter over mDataList, and loadData sends one Retrofit request
 * chosen by type. Each success callback ends in updateList, which appends the returned members. It
 * then finds the current user by user id to set mBank and the 1-based top, and redraws the footer
 * through setMyBank. The adapter shares mDataList by reference, so the list is changed in place
 * and the adapter notified.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_rank)
    TextView tvRank;

    private RankHorizontalAdapter mAdapter;
    /**
     * Type codes select a title and a loader: 201 loadBadgesRank, 202 loadComment, 203 loadThumbs,
     * 204 loadRepliesRank. 201 is also the fallback when the extra is missing.
     */
    private int type = 201;
    /**
     * An empty or null value makes loadData return without a request.
     */
    private String mGroupId = "";
    private List<GroupMember> mDataList = new ArrayList<>();
    /**
     * Member entry whose user id matches the current user; it stays null until updateList finds
     * one.
     */
    private GroupMember mBank;
    /**
     * 1-based rank of mBank; -1 means no match yet, and setMyBank requires top >= 1.
     */
    private int top = -1;

    /**
     * 排行榜
     */
    public static void startActivity(Activity activity, int type, String groupId) {
        // The extra keys "rank_type" and "group_id" must match the ones read in onCreate.
        Intent intent = new Intent();
        intent.setClass(activity, RankActivity.class);
        intent.putExtra("rank_type", type);
        intent.putExtra("group_id", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_rank);
        // Binding must come before initView, which writes to tvTitle and the other bound views.
        ButterKnife.bind(this);
        try {
            type = getIntent().getIntExtra("rank_type", 201);
            mGroupId = getIntent().getStringExtra("group_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView has to run first: loadData calls mAdapter.notifyDataSetChanged, and mAdapter is
        // null until initView creates it.
        initView();
        loadData();
    }

    private void initView() {
        // An unknown type leaves the title as the layout sets it.
        switch (type) {
            case 201:
                tvTitle.setText("徽章排行榜");
                break;
            case 202:
                tvTitle.setText("群组活跃之星");
                break;
            case 203:
                tvTitle.setText("群组人气王");
                break;
            case 204:
                tvTitle.setText("群组小霸王");
                break;
            default:
                break;
        }

        // Runs before any data arrives, so the footer shows the "-" placeholder and the user's
        // avatar and name right away.
        setMyBank();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter receives mDataList itself, which is why updateList can add to the list and
        // just notify.
        mAdapter = new RankHorizontalAdapter(this, mDataList,type);
        recyclerView.setAdapter(mAdapter);


    }


    private void loadData() {
        if (TextUtils.isEmpty(mGroupId)) {
            return;
        }
        // The list is emptied before the request, so rows from a previous load never mix with new
        // results.
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        // An unknown type sends no request and leaves the list empty.
        switch (type) {
            case 201:
                loadBadgesRank();
                break;
            case 202:
                loadComment();
                break;
            case 203:
                loadThumbs();
                break;
            case 204:
                loadRepliesRank();
                break;
            default:
                break;
        }
    }


    /**
     * 加载评论排行榜
     */
    private void loadComment() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        // The four loaders differ only in the GroupApi call; each success goes through updateList,
        // and a failure changes nothing on screen.
        groupApi.commentRank(mGroupId).enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(@NonNull Call<List<GroupMember>> call, @NonNull Response<List<GroupMember>> response) {
                updateList(response);
            }

            @Override
            public void onFailure(@NonNull Call<List<GroupMember>> call, @NonNull Throwable t) {
            }
        });
    }


    /**
     * 加载点赞排行榜
     */
    private void loadThumbs() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        groupApi.thumbsRank(mGroupId).enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(@NonNull Call<List<GroupMember>> call, @NonNull Response<List<GroupMember>> response) {
                updateList(response);
            }

            @Override
            public void onFailure(@NonNull Call<List<GroupMember>> call, @NonNull Throwable t) {
            }
        });
    }


    /**
     * 加载回复排行榜
     */
    private void loadRepliesRank() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        groupApi.repliesRank(mGroupId).enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(@NonNull Call<List<GroupMember>> call, @NonNull Response<List<GroupMember>> response) {
                updateList(response);
            }

            @Override
            public void onFailure(@NonNull Call<List<GroupMember>> call, @NonNull Throwable t) {
            }
        });
    }


    /**
     * 加载徽章排行榜
     */
    private void loadBadgesRank() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        groupApi.badgesRank(mGroupId).enqueue(new Callback<List<GroupMember>>() {
            @Override
            public void onResponse(@NonNull Call<List<GroupMember>> call, @NonNull Response<List<GroupMember>> response) {
                updateList(response);
            }

            @Override
            public void onFailure(@NonNull Call<List<GroupMember>> call, @NonNull Throwable t) {

            }
        });
    }


    private void updateList(@NonNull Response<List<GroupMember>> response) {
        // Unsuccessful HTTP responses are ignored, keeping the list and footer as they were.
        if (!response.isSuccessful()) return;
        List<GroupMember> list = response.body();
        // An empty result adds nothing and leaves the footer at its placeholder.
        if (list.size() > 0) {
            mDataList.addAll(list);
            mAdapter.notifyDataSetChanged();

            // Index i is 0-based, so top = i + 1. For example, a user at index 2 gets top 3, shown
            // as "TOP3" for non-badge types. The search stops at the first match.
            for (int i = 0; i < list.size(); i++) {
                GroupMember member = list.get(i);
                // Null entries are skipped; the match compares the stored user id with the
                // member's user id.
                if (null != member && Utils.getUserId(this).equals(member.getUserId())) {
                    mBank = member;
                    top = i + 1;
                    setMyBank();
                    break;
                }

            }
        }

    }

    private void setMyBank() {
        if (null != mBank && top >= 1) {
            tvTop.setText(String.valueOf(top));
            // For type 201 the footer shows mBank.getBadgeNum() followed by a badge unit; the
            // other types show "TOP" plus the rank.
            if (type == 201) {
                tvRank.setText(mBank.getBadgeNum() + "枚徽章");
            } else {
                tvRank.setText("TOP" + top);
            }
            setUserInfo();
        } else {
            // With no match the rank shows "-". Only type 201 resets tvRank, to a zero count;
            // other types leave tvRank as it was.
            tvTop.setText("-");
            if (type == 201) {
                tvRank.setText("0枚徽章");
            }
            setUserInfo();
        }
    }

    private void setUserInfo() {
        // If no user is stored, the avatar, name and school keep their layout defaults.
        User bean = Utils.getUser(this);
        if (null != bean) {

            if (!TextUtils.isEmpty(bean.getPhoto())) {
                // ic_head is shown while the photo loads; dontAnimate turns off Glide's fade-in.
                Glide.with(this).load(bean.getPhoto()).placeholder(R.drawable.ic_head).dontAnimate().into(ivHead);
            } else {
                ivHead.setImageResource(R.drawable.ic_head);
            }

            tvName.setText(Utils.getUserName(bean));

            if (!TextUtils.isEmpty(bean.getSchool())) {
                tvSchool.setText(bean.getSchool());
            } else {
                // An empty school hides the view, and nothing here makes it visible again.
                tvSchool.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
