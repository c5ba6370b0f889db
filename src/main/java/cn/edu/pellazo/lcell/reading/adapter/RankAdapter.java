/*
 * Shows a group's rankings as a list of sections, each with a title, up to three top members and a
 * link to the full list. mDatas, mTitles and mTypes are parallel lists read at the same position,
 * so the other two must be at least as long as mDatas. getView hides a section whose member list
 * is null or empty and otherwise hands it to inflateView, which fills the three slots and wires
 * the more link to RankMoreActivity with that section's type, title and the group id.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.RankMoreActivity;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 群组详情Fragment中“排名”的适配器
 */
public class RankAdapter extends BaseAdapter {

    private static final String TAG = "RankAdapter";

    private List<List<GroupMember>> mDatas;
    private List<String> mTitles;
    private List<Integer> mTypes;
    private Context mContext;
    private LayoutInflater mInflater;
    private String mGroupId;

    /**
     * 构造
     *
     * @param mDatas  List<GroupMember>的集合的集合
     * @param mTitles 标题的集合
     */
    public RankAdapter(List<List<GroupMember>> mDatas, List<String> mTitles, List<Integer> mTypes, String groupId, Context context) {
        this.mDatas = mDatas;
        this.mTitles = mTitles;
        this.mTypes = mTypes;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mGroupId = groupId;
    }

    @Override
    public int getCount() {
        // The section count follows mDatas alone.
        return mDatas.size();
    }

    @Override
    public List<GroupMember> getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_rank_ui, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        List<GroupMember> list = mDatas.get(position);
        // A null or empty section still takes a position but shows nothing.
        if (list == null) {
            viewHolder.mLayout.setVisibility(View.GONE);
            return convertView;
        }
        if (list.size() == 0) {
            viewHolder.mLayout.setVisibility(View.GONE);
            return convertView;
        }

        // 复用的视图可能曾被隐藏
        viewHolder.mLayout.setVisibility(View.VISIBLE);
        inflateView(list, viewHolder, position);

        return convertView;
    }

    /**
     * Fills at most the top three members. Slots past the list size are hidden, so a reused
     * view does not show members from an earlier section.
     */
    private void inflateView(List<GroupMember> members, ViewHolder viewHolder, final int position) {

        //设置标题
        viewHolder.mTitleTv.setText(mTitles.get(position));

        int size = members.size();
        // Both bounds keep i inside the three slot arrays and the member list; with five members
        // only indexes 0 to 2 are shown.
        for (int i = 0; i < size && i < 3; i++) {
            viewHolder.container[i].setVisibility(View.VISIBLE);
            GroupMember member = members.get(i);
            LogUtils.i(TAG, "填充的数据为：" + member.toString());
            // Text is set only when the member has a name, yet the shown text is built from the
            // member's user by Utils.getUserName.
            if (member.getName() != null)
                viewHolder.names[i].setText(Utils.getUserName(member.getUser()));

            // With no photo, the default portrait is shown.
            if (member.getUser() != null && member.getUser().getPhoto() != null) {
                // The placeholder shows while the photo loads, and dontAnimate drops Glide's fade
                // so reused portraits switch at once.
                Glide.with(mContext).load(member.getUser().getPhoto())
                        .placeholder(R.drawable.ic_head).dontAnimate()
                        .into(viewHolder.portraits[i]);
            } else {
                Glide.with(mContext).load(R.drawable.ic_head).dontAnimate()
                        .into(viewHolder.portraits[i]);
            }
        }
        // With one member, slots 1 and 2 become INVISIBLE, which keeps their space so the layout
        // does not shift; with three or more members this loop does not run.
        for (int i = size; i < 3; i++) {
            viewHolder.container[i].setVisibility(View.INVISIBLE);
        }

        // The captured position ties the link to the section this view was last bound to.
        viewHolder.mTvRankMore.setOnClickListener(v -> {
            RankMoreActivity.start(mContext, mTypes.get(position), mTitles.get(position), mGroupId);
        });
    }

    static class ViewHolder {
        @BindView(R.id.ll_rank)
        LinearLayout mLayout;
        @BindView(R.id.tv_rank_name)
        TextView mTitleTv;
        @BindView(R.id.rl_rank_top1)
        RelativeLayout mRankTop1;
        @BindView(R.id.tv_rank_more)
        TextView mTvRankMore;
        @BindView(R.id.iv_rank_bg_1)
        ImageView mIvRankBg1;
        @BindView(R.id.civ_rank_top1)
        CircleImageView mCivRankTop1;
        @BindView(R.id.tv_rank_top1_name)
        TextView mTvRankTop1Name;
        @BindView(R.id.rl_rank_top2)
        RelativeLayout mRankTop2;
        @BindView(R.id.iv_rank_bg_2)
        ImageView mIvRankBg2;
        @BindView(R.id.civ_rank_top2)
        CircleImageView mCivRankTop2;
        @BindView(R.id.tv_rank_top2_name)
        TextView mTvRankTop2Name;
        @BindView(R.id.rl_rank_top3)
        RelativeLayout mRankTop3;
        @BindView(R.id.iv_rank_bg_3)
        ImageView mIvRankBg3;
        @BindView(R.id.civ_rank_top3)
        CircleImageView mCivRankTop3;
        @BindView(R.id.tv_rank_top3_name)
        TextView mTvRankTop3Name;

        /**
         * These arrays index the three slots by rank, so index 0 holds the top member's views.
         */
        TextView[] names = new TextView[3];
        RelativeLayout[] container = new RelativeLayout[3];
        CircleImageView[] portraits = new CircleImageView[3];

        ViewHolder(View view) {
            // bind must run first; before it the @BindView fields are null and the arrays would be
            // filled with nulls.
            ButterKnife.bind(this, view);
            names[0] = mTvRankTop1Name;
            names[1] = mTvRankTop2Name;
            names[2] = mTvRankTop3Name;

            container[0] = mRankTop1;
            container[1] = mRankTop2;
            container[2] = mRankTop3;

            portraits[0] = mCivRankTop1;
            portraits[1] = mCivRankTop2;
            portraits[2] = mCivRankTop3;
        }


    }
}
