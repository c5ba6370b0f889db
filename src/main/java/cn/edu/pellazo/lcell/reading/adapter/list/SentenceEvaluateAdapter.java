/*
 * Shows sentence items as rows that fold open and closed, each with a name and, for type 1, a
 * percentage score and coloured bar. Names and scores come from mLists; the expanded content comes
 * from the mList item at the same position, and mList sets the row count. Tapping a row toggles
 * it. For type 1 the tap fills a nested vertical list through AgainAdapter; for other types it
 * fills a TagFlowLayout of content names, and tapping a tag opens SentenceExplainActivity.
 * Expanded content is rebuilt on every tap, whether the row opens or closes.
 */
package cn.edu.pellazo.lcell.reading.adapter.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.function.SentenceExplainActivity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;
import cn.edu.pellazo.lcell.reading.view.BarPercentView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SentenceEvaluateAdapter extends RecyclerView.Adapter<SentenceEvaluateAdapter.ViewHolder> {

    private List<SentenceItem> mList;
    private List<SentenceItem> mLists;
    private Context mContext;
    int type;
    /**
     * Holds only the nested adapter built by the latest type-1 tap on any row; each new tap
     * replaces it.
     */
    private AgainAdapter againAdapter;
    public SentenceEvaluateAdapter(Context context, List<SentenceItem> mList1,
                                   List<SentenceItem> mLists, int type) {
        mContext = context;
        mList = mList1;
        this.mLists=mLists;
        this.type = type;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sentence_evaluate, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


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
        // All fold-related views are put back to the closed look here, so a recycled holder that
        // was open does not show another row's content.
        holder.isFold = false;
        holder.mRecyAgain.setVisibility(View.GONE);
        holder.ivArrow.setImageResource(R.drawable.arrow_down_js);
        holder.rlItem.setBackgroundResource(R.drawable.shape_lan);
        holder.tagfl.setVisibility(View.GONE);
        // 得分
        int score = 0;
        if (ss.getsUser() != null) {
            // Same conversion as the plain sentence list: the score string is parsed as a float,
            // multiplied by 100 and truncated, so "0.42" gives 42.
            score = (int) (Float.valueOf(ss.getsUser().getScore()) * 100);
        }
        String scoreStr = score + "%";
        holder.tvScore.setText(scoreStr);
        //条形图
        holder.barPercentView.setPercentage(score);

        //设置颜色
        int resId = R.color.color_sentence_20;
        // Bands of 20: for example, 42 falls in 40–59 and takes color_sentence_60.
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
        holder.barPercentView.setProgressColor(mContext.getResources().getColor(resId));

        //点击事件
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList!=null&&mList.size()>0){
                    // isFold is held in the holder, not the data, so it is reset to folded on
                    // every bind.
                    if (holder.isFold) {
                        holder.mRecyAgain.setVisibility(View.GONE);
                        holder.ivArrow.setImageResource(R.drawable.arrow_down_js);
                        holder.rlItem.setBackgroundResource(R.drawable.shape_lan);//设置上面下面都是圆角
                        holder.tagfl.setVisibility(View.GONE);
                    } else {
                        holder.mRecyAgain.setVisibility(View.VISIBLE);
                        holder.ivArrow.setImageResource(R.drawable.arrow_up_js);
                        holder.rlItem.setBackgroundResource(R.drawable.shape_lan_recycler_dow);//仅设置上方圆角
                        holder.tagfl.setVisibility(View.VISIBLE);
                    }
                    // Flipped after the views are updated, so the check above reads the state from
                    // before this tap.
                    holder.isFold = !holder.isFold;
                    //如果是评估的话
                    if (type == 1) {
                        // The contents come from mList, not from the mLists item whose name is
                        // shown; a new LinearLayoutManager and adapter are set on each tap.
                        againAdapter = new AgainAdapter(esp.getContents(), mContext,type);
                        holder.mRecyAgain.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                        holder.mRecyAgain.setAdapter(againAdapter);
                    } else {
                        //文本
                        List<SentenceItem.SentenceContent> datas = new ArrayList<>();

                        // Copied into a new list so that the tag views and the tag click handler
                        // index the same snapshot.
                        datas.addAll(esp.getContents());

                        TagAdapter tagAdapter = new TagAdapter<SentenceItem.SentenceContent>(datas) {
                            @Override
                            public View getView(FlowLayout parent, int position, SentenceItem.SentenceContent textBeans) {
                                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
                                textView.setText(textBeans.getName());
                                return textView;
                            }
                        };
                        holder.tagfl.setAdapter(tagAdapter);
                        holder.tagfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {

                                // The position is a tag index within datas; the name is passed as
                                // both the first and second argument and the id as a string.
                                SentenceExplainActivity.actionStart(mContext,
                                        datas.get(position).getName(),
                                        datas.get(position).getName(),
                                        datas.get(position).getId()+"");
                                return false;
                            }
                        });

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llHead;
        TextView tvHeadTitle, tvName, tvScore;

        ImageView ivArrow;

        RecyclerView mRecyAgain;

        BarPercentView barPercentView;

        RelativeLayout rlItem;

        TagFlowLayout tagfl;
        /**
         * Fold state for the row shown in this holder, where true means expanded.
         */
        private boolean isFold;

        public ViewHolder(View itemView) {
            super(itemView);
            tagfl = itemView.findViewById(R.id.tagfl);
            llHead = itemView.findViewById(R.id.ll_evaluate_head);
            tvHeadTitle = itemView.findViewById(R.id.tv_evaluate_type);

            tvName = itemView.findViewById(R.id.tv_evaluate_item_mame);
            tvScore = itemView.findViewById(R.id.tv_evaluate_item_score);
            ivArrow = itemView.findViewById(R.id.iv_evaluate_item_arrow);
            barPercentView = itemView.findViewById(R.id.brv_sentence_evaluate);
            rlItem = itemView.findViewById(R.id.rl_evaluate_item);
            mRecyAgain = itemView.findViewById(R.id.recycler_again);
        }
    }
}
