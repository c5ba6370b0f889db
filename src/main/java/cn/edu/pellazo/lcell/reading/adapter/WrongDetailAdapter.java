/*
 * Lists exercise questions in a RecyclerView, each with the correct answer, and marks the given
 * response in red with an error icon. Single-choice "DanXuan" questions use up to three radio
 * buttons and restyle the responded one. Multiple-choice "DuoXuan" questions pass the choices and
 * a map of responded indexes to a GvPoetryFillAdapter grid. Answers and responses are strings of
 * choice indexes: one index for single choice, and comma-separated indexes for multiple choice,
 * where the answer is also cut at '@'.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ExerciseQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongDetailAdapter extends RecyclerView.Adapter<WrongDetailAdapter.ViewHolder> {
    private Context context;
    /**
     * The list is used as given; getItemCount and onBindViewHolder read it directly.
     */
    private List<ExerciseQuestion> questions;

    public WrongDetailAdapter(Context context, List<ExerciseQuestion> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_poetry_wrong_detail, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExerciseQuestion question = questions.get(position);

        // A question of any other type leaves the row's views as they were last bound.
        if ("DanXuan".equals(question.getType())) {
            holder.rgChoice.setVisibility(View.VISIBLE);
            holder.gvFill.setVisibility(View.GONE);

            //题目设置
            String contentStr = question.getContent().replace("#", context.getString(R.string.poetry_choice_line));
            holder.tvContent.setText(contentStr);
            // Puts back the layout's letter spacing saved in the ViewHolder, because the DuoXuan
            // branch sets 0.2 on the same recycled view. setLetterSpacing exists only from
            // Lollipop on.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.tvContent.setLetterSpacing(holder.defaultLetterSpacing);
            }

            //正确答案设置
            String answerStr = question.getChoices().get(Integer.parseInt(question.getAnswer())).getContent();
            // answerStr is the choice at the index given by getAnswer, so "1" picks the second
            // choice. A non-number or an out-of-range index throws.
            holder.tvAnswer.setText("正确答案：" + answerStr);

            // Assumes at least two choices. rb3 is hidden when there are only two and shown
            // otherwise.
            holder.rb1.setText(question.getChoices().get(0).getContent());
            holder.rb2.setText(question.getChoices().get(1).getContent());
            if (question.getChoices().size() > 2) {
                holder.rb3.setVisibility(View.VISIBLE);
                holder.rb3.setText(question.getChoices().get(2).getContent());
            } else {
                holder.rb3.setVisibility(View.GONE);
            }

            // The response is also one index: 0 picks rb1, 1 picks rb2, and any other value picks
            // rb3.
            int idx = Integer.parseInt(question.getRespondence());

            RadioButton rb;
            if (idx == 0) {
                rb = holder.rb1;
            } else if (idx == 1) {
                rb = holder.rb2;
            } else {
                rb = holder.rb3;
            }
            // A recycled row first gives the button it marked for its earlier question its own look
            // back, so only this question's response is marked.
            if (holder.marked != null) {
                holder.marked.setBackground(holder.markedBackground);
                holder.marked.setCompoundDrawables(null, null, null, null);
                holder.marked.setTextColor(holder.markedTextColors);
            }
            // The background and text colors are saved before the button is restyled, so the next
            // bind can restore them.
            holder.marked = rb;
            holder.markedBackground = rb.getBackground();
            holder.markedTextColors = rb.getTextColors();
            // The bounds are set because setCompoundDrawables draws the icon only at the bounds it
            // already has.
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_exercise_error);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rb.setBackgroundResource(R.drawable.shape_rec_red_25);
            rb.setCompoundDrawables(null, null, drawable, null);
            rb.setTextColor(context.getResources().getColor(R.color.white));

        } else if ("DuoXuan".equals(questions.get(position).getType())) {
            holder.rgChoice.setVisibility(View.GONE);
            holder.gvFill.setVisibility(View.VISIBLE);

            //题目设置
            String contentStr = question.getContent().replace("#", "_");
            // Each '#' becomes '_' here, while the DanXuan branch uses the poetry_choice_line
            // string.
            holder.tvContent.setText(contentStr);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.tvContent.setLetterSpacing(0.2f);
            }

            //正确答案设置
            String answerStr = listConvertStr(question.getAnswer(), question.getChoices());
            holder.tvAnswer.setText("正确答案：" + answerStr);

            //答题输入框设置
            if (question.getChoices().size() > 9) {
                // With more than 9 choices the grid uses 4 columns; otherwise the column count is
                // left as it is.
                holder.gvFill.setNumColumns(4);
            }
            //准备数据-视图map，用于判断错误项，以及答案填写错误情况
            Map<Integer, Integer> wrongNumMap = strConvertArray(question.getRespondence());
            GvPoetryFillAdapter myAdapter = new GvPoetryFillAdapter(context, question.getChoices(), wrongNumMap);
            //控件初始化设置
            holder.gvFill.setFocusable(false);
            // A new grid adapter is set on every bind, so the grid always shows this question's
            // choices.
            holder.gvFill.setAdapter(myAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;//题目
        TextView tvAnswer;//答案
        RadioGroup rgChoice;//选择题答案布局
        RadioButton rb1;
        RadioButton rb2;
        RadioButton rb3;
        GridView gvFill;//填空答案布局
        /**
         * Letter spacing the layout gave tvContent, read once at creation on Lollipop and later,
         * and 0 on older versions.
         */
        float defaultLetterSpacing;
        RadioButton marked;//标红的选项
        /**
         * Original background and text colors of marked, put back before another button is marked.
         */
        Drawable markedBackground;
        ColorStateList markedTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_item_wrong_content);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_item_wrong_answer);
            rgChoice = (RadioGroup) itemView.findViewById(R.id.rg_item_wrong_choice);
            rb1 = (RadioButton) itemView.findViewById(R.id.rb1);
            rb2 = (RadioButton) itemView.findViewById(R.id.rb2);
            rb3 = (RadioButton) itemView.findViewById(R.id.rb3);
            gvFill = (GridView) itemView.findViewById(R.id.gv_item_wrong_fill);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                defaultLetterSpacing = tvContent.getLetterSpacing();
            }
        }
    }

    //填空题答案转换，只取'@'之前的部分
    private String listConvertStr(String answer, List<ExerciseQuestion.ExerciseChoice> choices) {
        // Joins the contents of the indexed choices with no separator. For example, "2,0@x" keeps
        // "2,0" and gives choice 2's content followed by choice 0's.
        StringBuilder sb = new StringBuilder();
        int index = answer.indexOf('@');
        if (index != -1) {
            answer = answer.substring(0, index);
        }
        String[] arr = answer.split(",");
        for (String anArr : arr) {
            sb.append(choices.get(Integer.parseInt(anArr)).getContent());
        }
        return sb.toString();
    }

    //答案转换成map
    private Map<Integer, Integer> strConvertArray(String str) {
        // A repeated index appears in the map only once. A non-numeric part throws
        // NumberFormatException.
        String[] split = str.split(",");
        Map<Integer, Integer> wrongNumMap = new HashMap<>();
        for (String aSplit : split) {
            wrongNumMap.put(Integer.parseInt(aSplit), 1);
        }
        return wrongNumMap;
    }
}
