/*
 * Fills a vertical list where each row is one ranking: a title, a "more" control and up to three
 * top members shown side by side. The list object comes from the caller and is shared, so the
 * caller adds rows and calls notifyDataSetChanged itself. onBindViewHolder picks how many member
 * slots to show, and their background shapes, from the member count. It hands each filled slot to
 * setRankItem, which sets the avatar, name and rank label. Taps on the "more" text or arrow are
 * passed, with the row position, to the listener given to setListener.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;
import cn.edu.pellazo.lcell.reading.entity.back.GroupRank;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组Fragment的排行榜adapter
 */

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, so the adapter reads the
     * caller's list object itself.
     */
    private List<GroupRank> dataList = new ArrayList<>();

    public RankAdapter(Context context, List<GroupRank> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params are resolved against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R
                .layout.item_book_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions at or past the current list size bind nothing.
        if (position < dataList.size()) {
            //设置排行名称
            if (dataList.get(position) != null) {
                GroupRank groupRank = dataList.get(position);
                // An empty title leaves whatever text the row already shows.
                if (!TextUtils.isEmpty(groupRank.getTitle())) {
                    holder.tvRankName.setText(groupRank.getTitle());
                }
                //设置成员名称
                List<GroupMember> members = groupRank.getMemberList();
                if (members != null) {
                    // Only the first three members are shown, and any past index 2 are ignored.
                    // With three, the slots get a bottom-left rounded, a plain and a bottom-right
                    // rounded background, so together they form one strip.
                    if (members.size() >= 3) {
                        setRankItem(groupRank.getType(), (members.get(0)), "TOP1",
                                holder.ivHead1, holder.tvName1, holder.tvRank1);
                        setRankItem(groupRank.getType(), (members.get(1)), "TOP2",
                                holder.ivHead2, holder.tvName2, holder.tvRank2);
                        setRankItem(groupRank.getType(), (members.get(2)), "TOP3",
                                holder.ivHead3, holder.tvName3, holder.tvRank3);
                        holder.llRank1.setVisibility(View.VISIBLE);
                        holder.tvRank1.setBackground(context.getResources().getDrawable(R
                                .drawable.shape_radius10_left_bottom_59d1d6));
                        holder.llRank2.setVisibility(View.VISIBLE);
                        holder.tvRank2.setBackground(context.getResources().getDrawable(R
                                .drawable.shape_59d1d6));
                        holder.llRank3.setVisibility(View.VISIBLE);
                        holder.tvRank3.setBackground(context.getResources().getDrawable(R
                                .drawable.shape_radius10_right_bottom_59d1d6));
                    } else if (members.size() == 2) {
                        // With two members the second slot takes the bottom-right rounded shape to
                        // close the strip. The third slot becomes INVISIBLE, which keeps its space
                        // in the layout rather than removing it.
                        setRankItem(groupRank.getType(), (members.get(0)), "TOP1",
                                holder.ivHead1, holder.tvName1, holder.tvRank1);
                        setRankItem(groupRank.getType(), (members.get(1)), "TOP2",
                                holder.ivHead2, holder.tvName2, holder.tvRank2);
                        holder.llRank1.setVisibility(View.VISIBLE);
                        holder.tvRank1.setBackground(context.getResources().getDrawable(R
                                .drawable.shape_radius10_left_bottom_59d1d6));
                        holder.llRank2.setVisibility(View.VISIBLE);
                        holder.tvRank2.setBackground(context.getResources().getDrawable
                                (R.drawable.shape_radius10_right_bottom_59d1d6));
                        holder.llRank3.setVisibility(View.INVISIBLE);
                    } else if (members.size() == 1) {
                        // A single member gets a shape rounded on both bottom corners, and the
                        // other two slots are hidden the same way. An empty member list matches no
                        // branch and changes no slot.
                        setRankItem(groupRank.getType(), (members.get(0)), "TOP1",
                                holder.ivHead1, holder.tvName1, holder.tvRank1);
                        holder.llRank1.setVisibility(View.VISIBLE);
                        holder.tvRank1.setBackground(context.getResources().getDrawable(R
                                .drawable.shape_radius10_bottom_59d1d6));
                        holder.llRank2.setVisibility(View.INVISIBLE);
                        holder.llRank3.setVisibility(View.INVISIBLE);
                    }
                }
            }

            //排行更多
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickMore(position);
                    }
                }
            };
            // One listener serves both the text and the arrow. It captures the position from this
            // bind and reads the listener field only when tapped, so setListener may be called
            // after rows are bound.
            holder.tvMore.setOnClickListener(clickListener);
            holder.ivMore.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置每个排行成员的对应信息
     *
     * @param type 排行类型
     * @param member 群成员对象
     * @param topItem 哪个top
     * @param ivHead 头像ImageView
     * @param tvName 名称TextView
     * @param tvRank 排行TextView
     */
    private void setRankItem(int type, GroupMember member, String topItem, ImageView ivHead,
                             TextView tvName, TextView tvRank) {
        // A null member leaves the slot's views as they were.
        if (member == null) {
            return;
        }
        // With no user or no photo, the head image is reset to the default picture, and with no
        // user the name is cleared.
        if (member.getUser() == null || TextUtils.isEmpty(member.getUser().getPhoto())) {
            Glide.with(context)
                    .load((String) null)
                    .placeholder(R.drawable.ic_head)
                    .dontAnimate()
                    .into(ivHead);
        }
        if (member.getUser() == null) {
            tvName.setText("");
        }
        if (member.getUser() != null) {
            if (!TextUtils.isEmpty((member.getUser().getPhoto()))) {
                Glide.with(context)
                        .load(member.getUser().getPhoto())
                        .placeholder(R.drawable.ic_head)
                        .dontAnimate()
                        .into(ivHead);
            }
            tvName.setText(Utils.getUserName(member.getUser()));
        }

        //获得成员排行数值
        if (type == 201) {
            //如果是徽章排行,显示的是数量
            tvRank.setText(member.getBadgeNum() + "枚徽章");
        } else {
            // Any type other than 201 shows the slot label passed in; for example, the second slot
            // of a type 203 row reads "TOP2", while a type 201 row shows the member's badge count
            // followed by the badge unit, such as "5枚徽章".
            tvRank.setText(topItem);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Holds one row's views: the title and "more" controls, then a head, name, rank label and
     * container for each of the slots numbered 1 to 3.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank_name)
        TextView tvRankName;
        @BindView(R.id.tv_more)
        TextView tvMore;
        @BindView(R.id.iv_more)
        ImageView ivMore;

        @BindView(R.id.iv_head1)
        CircleImageView ivHead1;
        @BindView(R.id.tv_name1)
        TextView tvName1;
        @BindView(R.id.tv_rank1)
        TextView tvRank1;
        @BindView(R.id.ll_rank1)
        LinearLayout llRank1;

        @BindView(R.id.iv_head2)
        CircleImageView ivHead2;
        @BindView(R.id.tv_name2)
        TextView tvName2;
        @BindView(R.id.tv_rank2)
        TextView tvRank2;
        @BindView(R.id.ll_rank2)
        LinearLayout llRank2;

        @BindView(R.id.iv_head3)
        CircleImageView ivHead3;
        @BindView(R.id.tv_name3)
        TextView tvName3;
        @BindView(R.id.tv_rank3)
        TextView tvRank3;
        @BindView(R.id.ll_rank3)
        LinearLayout llRank3;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView; a missing id throws here, when the row is
            // created.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Optional; while it is null, taps on "more" do nothing.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the row whose "more" control was tapped.
     */
    public interface OnItemClickListener {
        void onClickMore(int position);
    }
}
