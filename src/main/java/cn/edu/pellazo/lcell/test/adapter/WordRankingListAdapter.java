/*
 * Shows one row per ranking entry in a ListView and binds each row's rank badge, round avatar,
 * display name, mastery count and relative time. Rows are built in getView and recycled through a
 * ViewHolder stored as the row's tag, so every property that varies by row is set on each call.
 * The list is held by reference: refreshList swaps it out and loadMore appends to it, and both
 * then call notifyDataSetChanged so the ListView asks getCount and getView again.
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
import cn.edu.pellazo.lcell.test.bean.WordRanking;
import cn.edu.pellazo.lcell.test.util.OtherUtils;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class WordRankingListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Every read and write goes through this reference, so it must be non-null. getCount, getItem
     * and loadMore all dereference it without a check.
     */
    private List<WordRanking.ContentBean> list;

    public WordRankingListAdapter(Context context, List<WordRanking.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refreshList(List<WordRanking.ContentBean> list) {
        // Stores the caller's list itself, so later changes to it by the caller also change what
        // the adapter shows.
        this.list = list;
        notifyDataSetChanged();
    }
    public void loadMore(List<WordRanking.ContentBean> list) {
        // Appends into whichever list was last passed in, which mutates the caller's list as well.
        // That list must therefore accept addAll.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WordRanking.ContentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        WordRanking.ContentBean bean = getItem(position);
        // Inflates the row layout and looks up its child views only when no recycled row is
        // offered. After that the holder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_word_test_ranking_list, parent, false);

            viewHolder.tvRanking = (TextView) convertView.findViewById(R.id.list_item_word_test_ranking_list_tv_ranking);
            viewHolder.tvRanking2 = (TextView) convertView.findViewById(R.id.list_item_word_test_ranking_list_tv_ranking2);
            viewHolder.imgvHeader = (ImageView) convertView.findViewById(R.id.list_item_word_test_ranking_list_imgv_user);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.list_item_word_test_ranking_list_tv_name);

            viewHolder.tvCount = (TextView) convertView.findViewById(R.id.list_item_word_test_ranking_list_tv_count);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.list_item_word_test_ranking_list_tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rank is position + 1. Ranks 1 to 3 use the badge view tvRanking and higher ranks use
        // tvRanking2; for example, position 4 gives rank 5, so tvRanking2 shows "5" and tvRanking
        // is hidden. Both visibilities are set on every call because a recycled row may have held
        // either kind.
        viewHolder.tvRanking.setVisibility(position + 1 > 3 ? View.GONE : View.VISIBLE);
        viewHolder.tvRanking2.setVisibility(position + 1 > 3 ? View.VISIBLE : View.GONE);
        viewHolder.tvRanking.setText(String.valueOf(position + 1));
        viewHolder.tvRanking2.setText(String.valueOf(position + 1));
        // The first three positions get a white badge text and their own background on both the
        // badge and the avatar.
        switch (position) {
            case 0:
                viewHolder.tvRanking.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tvRanking.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_first);
                viewHolder.imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_first);
                break;
            case 1:
                viewHolder.tvRanking.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tvRanking.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_second);
                viewHolder.imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_second);
                break;
            case 2:
                viewHolder.tvRanking.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tvRanking.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_third);
                viewHolder.imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_third);
                break;
            default:
                // Only the avatar background is reset here. The badge keeps whatever color it had
                // from a recycled top-three row, which is harmless because it is GONE for these
                // positions.
                viewHolder.imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_default);
                break;
        }
        if (bean.getUser() != null) {
            // With no photo URL, the bundled head image is loaded; otherwise the URL is loaded,
            // and the same image is shown if that load fails. Both paths crop the image to a
            // circle.
            if (TextUtils.isEmpty(bean.getUser().getPhoto())) {
                Glide.with(context).load(R.mipmap.ic_head).bitmapTransform(new CropCircleTransformation(context)).into(viewHolder.imgvHeader);
            } else {
                Glide.with(context).load(bean.getUser().getPhoto()).error(R.mipmap.ic_head).bitmapTransform(new CropCircleTransformation(context)).into(viewHolder.imgvHeader);
            }
            String str1;
            // Display name falls back in order: nickname, then phone, then username, taking the
            // first one that is not empty.
            if (!TextUtils.isEmpty(bean.getUser().getNickname())) {
                str1 = bean.getUser().getNickname();
            } else if (!TextUtils.isEmpty(bean.getUser().getPhone())) {
                str1 = bean.getUser().getPhone();
            } else {
                str1 = bean.getUser().getUsername();
            }
            if (TextUtils.isEmpty(bean.getUser().getGrade())) {
                viewHolder.tvName.setText(str1);
            } else {
                // A non-empty grade is appended in parentheses, so nickname N with grade G is
                // shown as "N(G)".
                viewHolder.tvName.setText(str1 + "(" + bean.getUser().getGrade() + ")");
            }
        } else {
            Glide.with(context).load(R.mipmap.ic_head).bitmapTransform(new CropCircleTransformation(context)).into(viewHolder.imgvHeader);
            // The name is cleared explicitly so a recycled row does not keep the previous user's
            // name.
            viewHolder.tvName.setText("");
        }
        viewHolder.tvCount.setText("识字量：" + bean.getMasteryCount());
        // The entry's creation time and the current time in milliseconds go to
        // OtherUtils.dateDiff, and the returned text is shown as-is.
        viewHolder.tvTime.setText(OtherUtils.dateDiff(bean.getCreateTime(),System.currentTimeMillis()));

        return convertView;
    }

    private class ViewHolder {
        TextView tvRanking;
        TextView tvRanking2;
        TextView tvName;
        TextView tvCount;
        ImageView imgvHeader;
        TextView tvTime;
    }
}
