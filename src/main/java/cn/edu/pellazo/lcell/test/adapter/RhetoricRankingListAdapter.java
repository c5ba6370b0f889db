/*
 * Shows a paged ranking of players, each row with a rank number, a circular avatar, a display
 * name, the rhetoric level reached, a star total and a relative time. refreshList replaces the
 * data for a first page and loadMore appends later pages to the list held at that moment, so ranks
 * follow list position across pages. Avatars load through Glide with a circle crop and fall back
 * to a bundled head image.
 */
package cn.edu.pellazo.lcell.test.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.bean.Ranking;
import cn.edu.pellazo.lcell.test.util.OtherUtils;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 闯关排行适配器
 */
public class RhetoricRankingListAdapter extends BaseAdapter {
    /**
     * Must be mutable, because loadMore calls addAll on it; an immutable list would throw
     * UnsupportedOperationException.
     */
    private List<Ranking.ContentBean> list;
    private Context context;

    public RhetoricRankingListAdapter(Context context, List<Ranking.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refreshList(List<Ranking.ContentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place and redraws; the list given to the constructor or refreshList grows too,
     * since the adapter holds that same reference.
     */
    public void loadMore(List<Ranking.ContentBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Ranking.ContentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        Ranking.ContentBean bean = getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rhetoric_ranking_list, parent, false);
            holder.tvRanking = convertView.findViewById(R.id.list_item_rhetoric_ranking_list_tv_ranking);
            holder.tvRanking2 = convertView.findViewById(R.id.list_item_rhetoric_ranking_list_tv_ranking2);
            holder.imgvHeader = convertView.findViewById(R.id.list_item_rhetoric_ranking_list_imgv_user);
            holder.tvName = convertView.findViewById(R.id.list_item_rhetoric_ranking_list_tv_name);
            holder.tvLevel = convertView.findViewById(R.id.list_item_rhetoric_ranking_list_tv_level);
            holder.tvStart = convertView.findViewById(R.id.list_item_rhetoric_ranking_list_tv_start);
            holder.tvTime = convertView.findViewById(R.id.list_item_rhetoric_ranking_list_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Ranks 1 to 3 use the styled tvRanking and ranks 4 and up the plain tvRanking2, e.g.
        // position 3 gives rank 4 and shows only tvRanking2; both views get the same number.
        holder.tvRanking.setVisibility((position + 1) <= 3 ? View.VISIBLE : View.GONE);
        holder.tvRanking2.setVisibility((position + 1) > 3 ? View.VISIBLE : View.GONE);
        holder.tvRanking.setText(String.valueOf(position + 1));
        holder.tvRanking2.setText(String.valueOf(position + 1));


        // Only the top three get medal colours on the rank badge and avatar ring; later rows reset
        // only the avatar background, as their tvRanking is hidden.
        switch (position) {
            case 0:
                holder.tvRanking.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvRanking.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_first);
                holder.imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_first);
                break;
            case 1:
                holder.tvRanking.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvRanking.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_second);
                holder.imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_second);
                break;
            case 2:
                holder.tvRanking.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvRanking.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_third);
                holder.imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_third);
                break;
            default:
                holder.imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_default);
                break;
        }

        // Without a user the row still gets the default avatar and an empty name, clearing what a
        // recycled view showed.
        if (bean.getUser() != null) {
            if (TextUtils.isEmpty(bean.getUser().getPhoto())) {
                // An empty photo URL loads the bundled head image directly; a URL that fails to
                // load falls back to the same image through error().
                Glide.with(context).load(R.mipmap.ic_head).bitmapTransform(new CropCircleTransformation(context)).into(holder.imgvHeader);
            } else {
                Glide.with(context).load(bean.getUser().getPhoto()).error(R.mipmap.ic_head).bitmapTransform(new CropCircleTransformation(context)).into(holder.imgvHeader);
            }
            String authorName;
            // Display name prefers nickname, then phone, each skipped when null or empty; username
            // is used last even if it is empty.
            if (!TextUtils.isEmpty(bean.getUser().getNickname())) {
                authorName = bean.getUser().getNickname();
            } else if (!TextUtils.isEmpty(bean.getUser().getPhone())) {
                authorName = bean.getUser().getPhone();
            } else {
                authorName = bean.getUser().getUsername();
            }
            // A non-empty grade is appended in parentheses, e.g. nickname "nick" and grade "G3"
            // give "nick(G3)".
            if (TextUtils.isEmpty(bean.getUser().getGrade())) {
                holder.tvName.setText(authorName);
            } else {
                holder.tvName.setText(authorName + "(" + bean.getUser().getGrade() + ")");
            }
        } else {
            Glide.with(context).load(R.mipmap.ic_head).bitmapTransform(new CropCircleTransformation(context)).into(holder.imgvHeader);
            holder.tvName.setText("");
        }
        // getLevel() and its getRhetoric() must be non-null here; the text is rhetoric name, a
        // dash, then level title, e.g. "闯关等级：A-B".
        holder.tvLevel.setText("闯关等级：" + bean.getLevel().getRhetoric().getName() + "-" + bean.getLevel().getTitle());
        holder.tvStart.setText("总星数：" + bean.getCount() + "颗星");
        // Elapsed time is measured against the clock when the row is bound, so the text changes
        // only when the row is bound again.
        holder.tvTime.setText(OtherUtils.dateDiff(bean.getCreateTime(), System.currentTimeMillis()));
        return convertView;
    }

    /**
     * Keeps the row's seven views on its tag so a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView tvRanking;
        TextView tvRanking2;
        ImageView imgvHeader;
        TextView tvName;
        TextView tvLevel;
        TextView tvStart;
        TextView tvTime;
    }
}
