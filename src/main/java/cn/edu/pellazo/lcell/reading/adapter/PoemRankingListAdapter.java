/*
 * Fills a ListView with ranking entries in list order, so each row's index gives its rank. Rows
 * reuse views through a ViewHolder kept in the view tag. Each bind sets the rank badge, a
 * circle-cropped avatar loaded with Glide, a display name, the level, the star count and the time
 * elapsed since the entry was created. refreshList swaps in a new list and loadMore appends to the
 * current one; both redraw.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.PoemRankingEntity;
import cn.edu.pellazo.lcell.reading.util.OtherUtils;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PoemRankingListAdapter extends BaseAdapter {

    private Context context;
    private List<PoemRankingEntity.ContentBean> list;

    public PoemRankingListAdapter(Context context, List<PoemRankingEntity.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference, so later loadMore calls append into the list passed here, and the
     * caller sees those additions.
     */
    public void refreshList(List<PoemRankingEntity.ContentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so ranks of the new rows continue from the current size: 20 rows plus 10
     * more gives ranks 21 to 30.
     */
    public void loadMore(List<PoemRankingEntity.ContentBean> loadMoreList) {
        list.addAll(loadMoreList);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PoemRankingEntity.ContentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PoemRankingEntity.ContentBean bean = getItem(position);

        ViewHolder viewHolder = null;

        // A new row inflates the layout once and caches its views in a holder stored as the tag; a
        // recycled row reads the holder back. Every field below must therefore be set on each
        // call, or the previous row's values would remain.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_poetry_ranking_list, parent, false);

            viewHolder.tvRanking = (TextView) convertView.findViewById(R.id.list_item_poetry_ranking_list_tv_ranking);
            viewHolder.tvRanking2 = (TextView) convertView.findViewById(R.id.list_item_poetry_ranking_list_tv_ranking2);

            viewHolder.imgvHeader = (ImageView) convertView.findViewById(R.id.list_item_poetry_ranking_list_imgv_user);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.list_item_poetry_ranking_list_tv_name);
            viewHolder.tvLevel = (TextView) convertView.findViewById(R.id.list_item_poetry_ranking_list_tv_level);
            viewHolder.tvStart = (TextView) convertView.findViewById(R.id.list_item_poetry_ranking_list_tv_start);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.list_item_poetry_ranking_list_tv_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Ranks 1 to 3 use tvRanking with a styled badge and higher ranks use tvRanking2. Both get
        // the text, so switching visibility is enough: position 3 is rank 4, so tvRanking is
        // hidden and tvRanking2 shows "4".
        viewHolder.tvRanking.setVisibility(position + 1 > 3 ? View.GONE : View.VISIBLE);
        viewHolder.tvRanking2.setVisibility(position + 1 > 3 ? View.VISIBLE : View.GONE);
        viewHolder.tvRanking.setText(String.valueOf(position + 1));
        viewHolder.tvRanking2.setText(String.valueOf(position + 1));

        // The first three positions get their own badge and avatar-frame backgrounds. Other rows
        // only reset the avatar frame, since their tvRanking is hidden.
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
                viewHolder.imgvHeader.setBackgroundResource(R.drawable.shape_list_item_rhetoric_ranking_list_tv_bg_default);
                break;
        }

        if (null!=bean.getUser()){
            // With no photo URL the default head image is shown. With a URL, the image is loaded
            // and the default head replaces it on error. Both are cropped to a circle.
            if (TextUtils.isEmpty(bean.getUser().getPhoto())) {
                Glide.with(context)
                        .load(R.mipmap.ic_head)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .into(viewHolder.imgvHeader);
            } else {
                Glide.with(context)
                        .load(bean.getUser().getPhoto())
                        .error(R.mipmap.ic_head)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .into(viewHolder.imgvHeader);
            }

            // The display name falls back from nickname to phone to username. A grade, when
            // present, is added in parentheses, as in name(grade).
            String name = "";
            if (!TextUtils.isEmpty(bean.getUser().getNickname())) {
                name = bean.getUser().getNickname();
            } else {
                if (!TextUtils.isEmpty(bean.getUser().getPhone())) {
                    name = bean.getUser().getPhone();
                } else {
                    name = bean.getUser().getUsername();
                }
            }

            if (TextUtils.isEmpty(bean.getUser().getGrade())) {
                viewHolder.tvName.setText(name);
            } else {
                viewHolder.tvName.setText(name + "(" + bean.getUser().getGrade() + ")");
            }
        }else {
            // Without a user the avatar is reset and the name cleared, so a recycled row does not
            // keep the previous entry's values.
            Glide.with(context)
                    .load(R.mipmap.ic_head)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(viewHolder.imgvHeader);
            viewHolder.tvName.setText("");
        }



        // The level text joins the exercise type and the level title with a hyphen; type A and
        // title 3 give A-3.
        String level = bean.getETMiddle().getExerciseType().getType() + "-" +
                bean.getETMiddle().getTitle();

        viewHolder.tvLevel.setText("闯关等级：" + level);
        viewHolder.tvStart.setText("总星数：" + bean.getCount() + "颗星");
        // Elapsed time is computed from the entry's creation time against the current clock on
        // every bind, so it can change each time the row is redrawn.
        viewHolder.tvTime.setText(
                OtherUtils.dateDiff(
                        bean.getCreateTime(),
                        System.currentTimeMillis()
                )
        );

        return convertView;
    }

    /**
     * Caches the row's views; tvRanking and tvRanking2 are alternatives, and only one is visible
     * at a time.
     */
    private class ViewHolder {
        TextView tvRanking;
        TextView tvRanking2;
        ImageView imgvHeader;
        TextView tvName;
        TextView tvTime;
        TextView tvLevel;
        TextView tvStart;
    }

}
