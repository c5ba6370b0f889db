/*
 * Renders a preview of an exercise's questions in a RecyclerView, one card per question with its
 * type label, text, score, analysis and one row per choice, and lets the user reorder the
 * questions. The up and down arrows swap entries in listQuestion, rebind every card and post the
 * reordered list on EventBus inside a CreateChallengEntity whose tag is 2. Tapping a question's
 * text posts a PreViewExerciseEntity carrying its position instead. The int passed as isShowIcon
 * is kept in tag: values 1 and 3 disable the text tap, and 3 also hides both arrows.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.CreateChallengEntity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestion;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.reading.entity.PreViewExerciseEntity;
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.widget.SelectGroupLayout;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreViewExerciseAdapter extends RecyclerView.Adapter<PreViewExerciseAdapter.ViewHolder> {

    public interface onItemClickListener {
        void onItemClick(View v, int position);
    }

    Context context;
    // 题目列表
    List<ExerciseQuestions> listQuestion;
    /**
     * Drawable resource ids for choice backgrounds, resolved once in the constructor; none and
     * editNone style wrong choices, while selected and editSelect style correct ones.
     */
    int none;
    int select;
    int selected;
    int editNone;
    int editSelect;
    /**
     * One event object is reused for every reorder; its list is set again just before each post.
     */
    CreateChallengEntity entity;

    //标志位
    int tag;

    public PreViewExerciseAdapter(Context context, Exercise exercise, int isShowIcon) {
        this.context = context;
        // The list returned here is the one the arrow swaps act on and post back.
        listQuestion = exercise.getExerciseQuestions();
        none = R.drawable.new_answer_item_none;
        select = R.drawable.new_answer_item_select;
        selected = R.drawable.new_answer_item_selected;
        editNone = R.drawable.new_item_edit_none;
        editSelect = R.drawable.new_item_edit_select;
        tag = isShowIcon;
        entity = new CreateChallengEntity();
        //Tag为2时说明是要在预览习题界面改变位置
        entity.setTag(2);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards instead of throwing.
        return listQuestion != null ? listQuestion.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_preview_layoutlayout, parent, false
        ));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Arrow visibility is only ever set to GONE here, never back to VISIBLE, so turning off
        // recycling keeps a reused card from losing arrows that its new position should show.
        holder.setIsRecyclable(false);
        final ExerciseQuestions questions = listQuestion.get(position);
        ExerciseQuestion question = questions.getQuestion();
        // 第一题没有上移图标，最后一题没有下移图标
        if (position == 0) {
            holder.tvShangyi.setVisibility(View.GONE);
        }
        if (position == listQuestion.size() - 1) {
            holder.tvXiayi.setVisibility(View.GONE);
        }
        // For position 1 of five questions this shows 第2/5题.
        holder.tvPosition.setText("第" + (position + 1) + "/" + listQuestion.size() + "题");
        String preName = "";
        // A type not listed here leaves preName empty, so only the content is shown.
        switch (question.getType()) {
            case "DanXuan":
                preName = "(单选题)";
                break;
            case "DuoXuan":
                preName = "(多选题)";
                break;
            case "PanDuan":
                preName = "(判断题)";
                break;
            case "PaiXu":
                preName = "(排序题)";
                break;
        }

        holder.tvName.setText(preName);
        if (question.getContent() != null && !question.getContent().equals("")) {
            holder.tvName.setText(preName + "" + question.getContent());

        }
        // Rounding means a value of 2.5 shows 3, and a value under 0.5 leaves the score view as
        // inflated.
        if (Math.round(questions.getValue()) > 0) {
            holder.tvScore.setText(Math.round(questions.getValue()) + "");
        }
        if (question.getAnalysis() != null) {

            holder.tvAnswer.setText(question.getAnalysis());
        }

        // 复制答案到选项
        if (question.getAnswerChoice() != null && question.getAnswerChoice().size() > 0) {
            // This changes the question object itself; because answerChoice is nulled, later
            // rebinds (each swap calls notifyDataSetChanged) skip the copy and draw the choices
            // already moved.
            question.setChoices(question.getAnswerChoice());
            question.setAnswerChoice(null);
        }
        initChildView(holder.llChildView, question);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In modes 1 and 3 the tap is consumed and no event is posted.
                if (tag == 1 || tag == 3) {
                    return;
                }
                PreViewExerciseEntity entity = new PreViewExerciseEntity();
                // The listener is attached again on every bind, so after a swap it carries the
                // card's new position.
                entity.setTag(position);
                EventBus.getDefault().post(entity);
            }
        });

        if(tag==3){
            holder.tvXiayi.setVisibility(View.GONE);
            holder.tvShangyi.setVisibility(View.GONE);
        }
        holder.tvXiayi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the card at position 2 this swaps questions 2 and 3; the last card's down
                // arrow is hidden, so position + 1 stays in range.
                yidongQuesition(listQuestion, position, position + 1);
            }
        });

        holder.tvShangyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yidongQuesition(listQuestion, position, position - 1);
            }
        });


    }


    /**
     * Swaps the entry at position with the one at index swapDirection, which is a target index,
     * then redraws every card and posts the reordered list. Both indexes must lie inside the list.
     */
    private void yidongQuesition(List<ExerciseQuestions> listQuestion, int position, int swapDirection) {
        //将数据交换
        Collections.swap(listQuestion, position, swapDirection);
        //刷新列表
        notifyDataSetChanged();
        //发送改变位置后的题目列表
        entity.setListQuestion(listQuestion);
        EventBus.getDefault().post(entity);

    }

    /**
     * Rebuilds the choice rows from scratch; removing the old rows first stops a rebind from
     * adding a second set. Each row gets a label, correct or wrong styling, and its text.
     */
    private void initChildView(LinearLayout llChildView, ExerciseQuestion question) {
        llChildView.removeAllViews();
        List<ExerciseChoice> list = question.getChoices();
        for (int i = 0; i < list.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_preview_child_layout, null);
            TextView tvPos = (TextView) v.findViewById(R.id.tv_position);
            TextView tvAnswer = (TextView) v.findViewById(R.id.tv_answer);
            View viewTag = v.findViewById(R.id.view_tag);
            SelectGroupLayout group = (SelectGroupLayout) v.findViewById(R.id.select_group);
            ExerciseChoice answer = list.get(i);
            if (question.getType().equals("PaiXu")) {
                // The addition runs before the string join, so position 0 shows 1 rather than 01.
                tvPos.setText(answer.getPosition() + 1 + "");
            } else {
                // Other types label rows by list index, so the i-th choice shows the i-th entry of
                // StringUtils.strsLetter.
                tvPos.setText(StringUtils.strsLetter[i] + "");
            }
            // A correct choice gets the selected and editSelect backgrounds and a teal tag bar;
            // any other choice gets the none and editNone backgrounds and a grey bar.
            if (answer.isAnswer()) {
                group.setBackground(context.getResources().getDrawable(selected));
                viewTag.setBackgroundColor(Color.parseColor("#59D1D6"));
                tvAnswer.setBackground(context.getResources().getDrawable(editSelect));
                group.setSelected(true);
            } else {
                group.setBackground(context.getResources().getDrawable(none));
                viewTag.setBackgroundColor(Color.parseColor("#EEEEEE"));
                tvAnswer.setBackground(context.getResources().getDrawable(editNone));
                group.setSelected(false);
            }


            group.setSelected(answer.isAnswer());
            // Null or empty content leaves the answer text as inflated.
            if (answer.getContent() != null && !answer.getContent().equals("")) {
                String answerStr = answer.getContent();
                // Judgement answers stored as true or false are shown as 对 and 错; any other text
                // passes through unchanged.
                if (question.getType().equals("PanDuan")) {
                    switch (answerStr) {
                        case "true":
                            answerStr = "对";
                            break;
                        case "false":
                            answerStr = "错";
                            break;
                    }
                }
                tvAnswer.setText(answerStr);
            }

            llChildView.addView(v);
        }

    }

    /**
     * Looks up each card's views once, when the card is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPosition;
        TextView tvXiayi;
        TextView tvShangyi;
        TextView tvName;
        TextView tvScore;
        TextView tvAnswer;
        LinearLayout llChildView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvXiayi = (TextView) itemView.findViewById(R.id.tv_xiayi);
            tvShangyi = (TextView) itemView.findViewById(R.id.tv_shangyi);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            llChildView = (LinearLayout) itemView.findViewById(R.id.ll_child_view);
        }
    }


}
