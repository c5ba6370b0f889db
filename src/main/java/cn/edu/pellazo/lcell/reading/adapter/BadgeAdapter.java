/*
 * A RecyclerView adapter whose rows are badge categories. Each row shows a title with a
 * lit-to-total count and one grid per subgroup, and each grid is backed by a BadgeGridViewAdapter.
 * Tapping a grid cell stores that grid in popAnchor and opens a full-screen popup about the badge.
 * The popup text depends on whether the badge is lit and whether it is the last cell of its grid.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.Badge;
import cn.edu.pellazo.lcell.reading.view.MyGridview;

import com.bumptech.glide.Glide;

import java.util.List;

public class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.ViewHolder> {
    Context context;
    List<Badge> list;
    /**
     * Passed unchanged to each grid adapter this class creates.
     */
    private String name;
    /**
     * Set by a cell click just before showPop, which needs it as the window anchor.
     */
    private View popAnchor;

    public BadgeAdapter(Context context, List<Badge> list,String name) {
        this.context = context;
        this.list = list;
        this.name = name;

    }


    public interface onItemClickListener{
        void onItemClick(View view,int position);
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows rather than throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_badge_layout,parent,false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setIsRecyclable(false);//防止错乱
        Badge badge = list.get(position);
        // A category with a null or empty name has no title line.
        if (badge.getName() == null || badge.getName().equals("")){
            holder.tvTitle.setVisibility(View.GONE);
        }else{
            holder.tvTitle.setVisibility(View.VISIBLE);
            int item=0;
            int light=0;
            // The title counts lit badges across all subgroups. For example, subgroups of 3 and 2
            // badges with 4 lit give "Name(4/5)". Like the grid loop below, this loop skips a
            // null getBadges.
            for (int i = 0; badge.getBadges() != null && i <badge.getBadges().size(); i++) {
                item+=badge.getBadges().get(i).getBadges().size();
                for (int j = 0; j <badge.getBadges().get(i).getBadges().size(); j++) {
                    if(badge.getBadges().get(i).getBadges().get(j).isLight()){
                        light++;
                    }
                }
            }
            holder.tvTitle.setText(badge.getName()+"("+light+"/"+item+")");
        }

        if (badge.getBadges() != null){
            // Old grids are removed first, so binding the row again does not stack a second set of
            // grids.
            holder.llGroup.removeAllViews();
            for (int i = 0; i < badge.getBadges().size(); i++) {
                // Each subgroup gets its own three-column grid, built in code with fixed margins,
                // padding and a rounded background.
                MyGridview myGridview=new MyGridview(context);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(10,20,10,10);
                myGridview.setLayoutParams(params);
                myGridview.setGravity(Gravity.CENTER);
                myGridview.setPadding(30,30, 10, 30);
                myGridview.setNumColumns(3);
                myGridview.setVerticalSpacing(10);
                myGridview.setBackground(context.getResources().getDrawable(R.drawable.badge_ll_bg));
                // Each grid lists one subgroup's badges, so positions inside it count from 0
                // within that subgroup.
                final BadgeGridViewAdapter badgeGridViewAdapter=new BadgeGridViewAdapter(context,badge.getBadges().get(i).getBadges(),name);
                myGridview.setAdapter(badgeGridViewAdapter);
                myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                        popAnchor = parent;
                        // The position is made 1-based and compared with the grid's size, so
                        // tapping the third cell of a three-badge grid gives 3 == 3 and the
                        // "ultimate badge" text.
                        showPop(badgeGridViewAdapter.getNewItem(itemPosition),(itemPosition+1),badgeGridViewAdapter.getCount());
                    }
                });
                holder.llGroup.addView(myGridview);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        LinearLayout llGroup;
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llGroup = (LinearLayout) itemView.findViewById(R.id.ll_gridview);
        }
    }

    private void showPop(final Badge badge,int postion, int size) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_gadge_layout, null, false);
        // A focusable popup that fills the screen. The transparent background drawable means only
        // the inflated layout is visible.
        final PopupWindow mPopupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl_root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        TextView tvTitle=(TextView) mPopupWindow.getContentView().findViewById(R.id.tv_title);
        TextView tvData=(TextView) mPopupWindow.getContentView().findViewById(R.id.tv_user_record);
        // The record text is filled in only when it is non-empty; its visibility is set again
        // below from the lit state.
        if (badge.getUserRecord() != null && !badge.getUserRecord().equals("")){
            tvData.setText(badge.getUserRecord()+"");
        }else{
            tvData.setVisibility(View.GONE);
        }
        ImageView iv=(ImageView) mPopupWindow.getContentView().findViewById(R.id.iv);
        // If the image path fails to load, the default badge icon is shown instead.
        Glide.with(context)
                .load(badge.getPath())
                .error(R.drawable.ic_badge_tag)
                .into(iv);
        TextView tvName=(TextView) mPopupWindow.getContentView().findViewById(R.id.tv_badge_name);
        // Concatenating with "" shows a null name or description as the text "null".
        tvName.setText(badge.getName()+"");
        TextView tvTag=(TextView) mPopupWindow.getContentView().findViewById(R.id.tv_badge_tag);
        tvTag.setText(badge.getDiscription()+"");
        boolean isAll=false;
        if (postion == size){
            isAll = true;
        }
        // A lit badge gets a congratulation title and dark name text. An unlit one gets an
        // encouragement title, grey name text and the user record line. Each title has a separate
        // wording for the last badge of the grid.
        if (badge.isLight()){
            if (isAll){
                tvTitle.setText("恭喜你获得终极使用徽章");
            }else{
                tvTitle.setText("恭喜你获得新徽章");
            }
            tvData.setVisibility(View.GONE);
            tvName.setTextColor(Color.parseColor("#333333"));
        }else{
            if (isAll){
                tvTitle.setText("努力学习点亮你的终极荣誉徽章");
            }else{
                tvTitle.setText("努力学习点亮你的荣誉徽章");
            }
            tvData.setVisibility(View.VISIBLE);
            tvName.setTextColor(Color.parseColor("#999999"));
        }
        // The clicked grid is used only to supply a window token for showAtLocation at 0,0.
        mPopupWindow.showAtLocation(popAnchor, Gravity.NO_GRAVITY, 0, 0);
        // The soft input mode is set after the window is shown.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
