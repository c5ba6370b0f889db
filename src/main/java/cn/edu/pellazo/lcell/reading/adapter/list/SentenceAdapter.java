/*
 * Shows a list of sentence items, each with a name and, for type 1, a percentage score and a
 * coloured bar. Row names and scores come from mLists, while the id used for clicks and for
 * greying a row comes from mList; both lists are read at the same position. The row count comes
 * from mList, so mLists needs at least as many entries. Tapping a row opens
 * SentenceExplainActivity for the mList item.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.function.SentenceExplainActivity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;
import cn.edu.pellazo.lcell.reading.view.BarPercentView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

// 句子解释
public class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.ViewHolder> {

    /**
     * Supplies the ids and names used by clicks and the greying check; its size sets the item
     * count.
     */
    private List<SentenceItem> mList;
    /**
     * Supplies the names and user scores that are displayed.
     */
    private List<SentenceItem> mLists;
    private Context context;
    /**
     * 1 shows the score text and bar; any other value hides both.
     */
    int type;

    public SentenceAdapter(Context context, List<SentenceItem> mList1, List<SentenceItem> mList2, int type) {
        this.context = context;
        mList = mList1;
        mLists = mList2;
        this.type = type;
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sentence, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position) {

        if (type == 1) {
            holder.tvScore.setVisibility(View.VISIBLE);
            holder.barPercentView.setVisibility(View.VISIBLE);
        } else {
            holder.tvScore.setVisibility(View.GONE);
            holder.barPercentView.setVisibility(View.GONE);
        }


        SentenceItem esp = mList.get(position);

        SentenceItem ss = mLists.get(position);
        holder.tvName.setText(ss.getName());
        // 得分
        int score = 0;
        if (ss.getsUser() != null) {
            // The score string must parse as a float; a fraction is turned into a whole percent by
            // truncation, so "0.756" becomes 75.6 and then 75, shown as "75%".
            score = (int) (Float.valueOf(ss.getsUser().getScore()) * 100);
        }
        String scoreStr = score + "%";
        holder.tvScore.setText(scoreStr);
        //条形图
        holder.barPercentView.setPercentage(score);
        Log.i("TAGscore", "onBindViewHolder: "+score);

        //设置颜色
        int resId = R.color.color_sentence_20;
        if (score >= 20) {
            if (score < 40) {
                resId = R.color.color_sentence_40;
            } else if (score < 60) {
                resId = R.color.color_sentence_60;
            } else if (score < 80) {
                resId = R.color.color_sentence_80;
            } else if (score < 100) {
                resId = R.color.color_sentence_100;
            }
        }
        holder.barPercentView.setProgressColor(context.getResources().getColor(resId));
        //点击事件
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the mList item's name as both of the first two arguments and its id
                // turned into a string.
                if (mList != null && mList.size() > 0) {
                    SentenceExplainActivity.actionStart(context,
                            mList.get(position).getName(),
                            mList.get(position).getName(),
                            mList.get(position).getId() + "");
                }
            }
        });


        // id 为 11 的条目置灰且不可点击
        if (esp.getId() == 11) {
            holder.tvName.setTextColor(Color.parseColor("#999999"));
            holder.tvScore.setTextColor(Color.parseColor("#999999"));
            holder.ivArrow.setImageResource(R.drawable.icon_arrow_right_disabled);
            holder.barPercentView.setPercentage(0);
            holder.rlItem.setClickable(false);
        } else {
            // Restores the layout's own colours and arrow captured in the holder, because a
            // recycled holder may still carry the greyed look.
            holder.tvName.setTextColor(holder.nameColors);
            holder.tvScore.setTextColor(holder.scoreColors);
            holder.ivArrow.setImageDrawable(holder.arrowDrawable);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        BarPercentView barPercentView;
        ImageView ivArrow;
        TextView tvScore;
        TextView tvName;
        RelativeLayout rlItem;
        ColorStateList nameColors;
        ColorStateList scoreColors;
        Drawable arrowDrawable;

        public ViewHolder(View itemView) {
            super(itemView);
            barPercentView = itemView.findViewById(R.id.brv_sentence_evaluate);
            ivArrow = itemView.findViewById(R.id.iv_evaluate_item_arrow);
            tvScore = itemView.findViewById(R.id.tv_evaluate_item_score);
            tvName = itemView.findViewById(R.id.tv_evaluate_item_mame);
            rlItem = itemView.findViewById(R.id.rl_evaluate_item);
            // Read from the inflated layout before any bind changes them, so they hold the default
            // styling to restore later.
            nameColors = tvName.getTextColors();
            scoreColors = tvScore.getTextColors();
            arrowDrawable = ivArrow.getDrawable();
        }
    }


}
