/*
 * Shows per-poem wrong-answer statistics as a nested list. The outer adapter binds one row per
 * poem, with a title built from the poem name and its question count. Each row gets its own inner
 * RecyclerView with a new layout manager and a WrongStatisticQuestionAdapter over that poem's
 * questions. The inner adapter shows each question's text, with its "#" placeholders replaced
 * according to the question type, plus its right and wrong counts. The inner adapter reads the
 * outer adapter's context field, which is set in the outer onCreateViewHolder. Inner adapters are
 * only created during outer binding, so that field is already set when they use it.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsStatisticsQuestions;

import java.util.List;

public class WrongStatisticsAdapter extends RecyclerView.Adapter<WrongStatisticsAdapter.ViewHolder> {

    private List<PoemsStatisticsQuestions> poemList;

    private Context context;

    public WrongStatisticsAdapter(List<PoemsStatisticsQuestions> list) {
        this.poemList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Captured here and reused by onBindViewHolder and by the inner adapter's string lookups.
        // Binding always follows creation, so the field is set before it is read.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_wrong_statistics_poem, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PoemsStatisticsQuestions poems = poemList.get(position);

        // The template receives the poem name and the size of its question list; for example, a
        // poem with 3 questions passes 3 as the second argument.
        String title = String.format(context.getString(R.string.wrong_statistics_title),poems.getPoemName(),poems.getQuestions().size());

        holder.tvTitle.setText(title);

        // A LayoutManager can be attached to only one RecyclerView, so each bind builds a new one.
        // The new inner adapter also replaces whatever question list a recycled row showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        holder.rcvList.setLayoutManager(layoutManager);

        WrongStatisticQuestionAdapter adapter = new WrongStatisticQuestionAdapter(poemList.get(position).getQuestions());

        holder.rcvList.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return poemList.size();
    }

    /**
     * Non-static inner class so it can read the outer adapter's context field for string
     * resources.
     */
    class WrongStatisticQuestionAdapter extends RecyclerView.Adapter<WrongStatisticQuestionAdapter.ViewHolder>{

        List<PoemsStatisticsQuestions.PoemsQuestionsStatistics> questionList;

        public WrongStatisticQuestionAdapter(List<PoemsStatisticsQuestions.PoemsQuestionsStatistics> questionList) {
            this.questionList = questionList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wrong_statistics_question,parent,false);

            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            PoemsStatisticsQuestions.PoemsQuestionsStatistics questionsStatistics =  questionList.get(position);

            String content = "";

            // Puts back the spacing the holder recorded from the layout at creation, guarded by
            // the same API check as the recording in the constructor.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.tvContent.setLetterSpacing(holder.defaultLetterSpacing);
            }

            // Only "DanXuan" and "DuoXuan" are handled; any other type leaves content empty, so
            // the text view is cleared rather than keeping a recycled row's text.
            if(questionsStatistics.getQuestion().getType().equals("DanXuan")){

                // Every "#" in the content is replaced with the poetry_choice_line string
                // resource.
                content = questionsStatistics.getQuestion().getContent().replace("#",context.getString(R.string.poetry_choice_line));

            }else if(questionsStatistics.getQuestion().getType().equals("DuoXuan")){

                // Every "#" becomes a single underscore instead of the single-choice line string.
                content = questionsStatistics.getQuestion().getContent().replace("#","_");

                // 控制字距
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // setLetterSpacing exists only from API 21, so older devices keep default
                    // spacing. Each bind first restores the layout's spacing, so other types use it.
                    holder.tvContent.setLetterSpacing(0.2f);
                }

            }

            holder.tvContent.setText(content);

            // Right and wrong counts go into two separate format templates, one per text view.
            holder.tvRight.setText(String.format(context.getString(R.string.wrong_statistics_right),questionsStatistics.getRightCount()));

            holder.tvError.setText(String.format(context.getString(R.string.wrong_statistics_error),questionsStatistics.getWrongCount()));

        }

        @Override
        public int getItemCount() {
            return questionList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            TextView tvContent,tvRight,tvError;

            /**
             * Letter spacing the layout gives tvContent, read once here. On versions before
             * Lollipop it stays 0 and is never used.
             */
            float defaultLetterSpacing;

            public ViewHolder(View view){
                super(view);

                tvContent = view.findViewById(R.id.tv_item_question_content);
                tvRight = view.findViewById(R.id.tv_item_question_right);
                tvError = view.findViewById(R.id.tv_item_question_error);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    defaultLetterSpacing = tvContent.getLetterSpacing();
                }
            }
        }

    }

    /**
     * Holds the poem title view and the nested list that the inner question adapter fills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvTitle;

        RecyclerView rcvList;

        public ViewHolder(View view){
            super(view);
            tvTitle = view.findViewById(R.id.tv_item_poem_title);

            rcvList = view.findViewById(R.id.rcv_item_poem);
        }
    }

}
