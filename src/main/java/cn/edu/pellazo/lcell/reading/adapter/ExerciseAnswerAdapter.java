/*
 * Shows an exercise's questions in a RecyclerView, one card per question with its position, type
 * label, total score and analysis, and one child row per choice. The constructor indexes the
 * user's answer sheets by question id into mapAnswer. onBindViewHolder looks up the sheet for the
 * bound question. If a sheet exists and isCreator is false, addChildView marks the user's
 * responses against the key; otherwise addRightChildView shows rows with no user responses. Both
 * helpers clear and rebuild the choice rows on each bind, so a recycled holder never keeps rows
 * from an earlier question.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseAnswerSheet;
import cn.edu.pellazo.lcell.reading.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestion;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.reading.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseAnswerAdapter extends RecyclerView.Adapter<ExerciseAnswerAdapter.ViewHolder> {
    /**
     * Used to inflate the item and choice layouts and to fetch drawables.
     */
    Context context;
    /**
     * Questions in display order; a null list gives zero items.
     */
    List<ExerciseQuestions> listQuestion;
    /**
     * Built once in the constructor, so later changes to the exercise's sheets are not seen by
     * this adapter.
     */
    private Map<String, ExerciseAnswerSheet> mapAnswer;
    /**
     * When true, sheets are ignored at bind time and the correct choices are highlighted. When
     * false, only PaiXu rows show the correct order and every other choice row stays neutral.
     */
    boolean isCreator;

    public ExerciseAnswerAdapter(Context context, Exercise exercise, boolean isCreator) {
        this.context = context;
        listQuestion = exercise.getExerciseQuestions();
        mapAnswer = new HashMap<>();
        this.isCreator = isCreator;
        if (exercise != null && exercise.getMyAnswerSheets() != null)
            for (int i = 0; i < exercise.getMyAnswerSheets().size(); i++) {
                ExerciseAnswerSheet s = exercise.getMyAnswerSheets().get(i);
                // A later sheet with the same question id replaces an earlier one, so only the
                // last survives.
                mapAnswer.put(s.getQuestionId(), s);
            }
    }

    @Override
    public int getItemCount() {
        // A null question list yields zero items rather than throwing.
        return listQuestion != null ? listQuestion.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.exercise_answer_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ExerciseQuestions questions = listQuestion.get(position);
        final ExerciseQuestion question = questions.getQuestion();

        // This is null when the user has no sheet for this question, which sends the bind to
        // addRightChildView.
        ExerciseAnswerSheet sheet = mapAnswer.get(question.getId());

        // The position is 1-based: position 0 of 5 questions reads as 1/5 inside the label.
        holder.tvPosition.setText("第" + (position + 1) + "/" + listQuestion.size() + "题");
        String type = "";
        // A type outside the four cases leaves the prefix empty. The type must be non-null, since
        // switching on a null String throws NullPointerException.
        switch (question.getType()) {
            case "DanXuan":
                type = "[单选]";
                break;
            case "DuoXuan":
                type = "[多选]";
                break;
            case "PanDuan":
                type = "[判断]";
                break;
            case "PaiXu":
                type = "[排序]";
                break;
        }
        holder.tvTitle.setText(type + question.getContent());
        // The per-question score view is always hidden in this adapter.
        holder.tvQuestionScore.setVisibility(View.GONE);
        holder.tvTotalScore.setText("题目总分: " + questions.getValue());
        holder.tvAnswer.setText(question.getAnalysis());

        // A creator always gets the key view, even when a sheet exists for the question.
        if (sheet != null && !isCreator)
            addChildView(holder.llChildView, question, sheet);
        else
            addRightChildView(holder.llChildView, question);
    }


    /**
     * Caches the item's views so each rebind skips the findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPosition;
        TextView tvTitle;
        TextView tvQuestionScore;
        TextView tvTotalScore;
        TextView tvAnswer;
        LinearLayout llChildView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = (TextView) itemView.findViewById(R.id.sequence_tv);
            tvTitle = (TextView) itemView.findViewById(R.id.question_tv);
            tvQuestionScore = (TextView) itemView.findViewById(R.id.tv_question_score);
            tvTotalScore = (TextView) itemView.findViewById(R.id.tv_total_score);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            llChildView = (LinearLayout) itemView.findViewById(R.id.ll_child_view);
        }
    }

    /**
     * Builds one row per choice and colours it by comparing the sheet's response with the key.
     * PaiXu rows are handled separately and skip the shared addView at the end of the loop. The
     * caller passes a non-null sheet.
     */
    private void addChildView(LinearLayout linearLayout, ExerciseQuestion question, ExerciseAnswerSheet sheet) {
        // Rows from the question previously bound to this recycled holder are dropped first.
        linearLayout.removeAllViews();
        for (int i = 0; i < question.getChoices().size(); i++) {
            final ExerciseChoice choice = question.getChoices().get(i);

            // The default text colour is reset for each choice, so white from an earlier row does
            // not carry over.
            int color = Color.parseColor("#59D1D6");
            View lastView = null;
            switch (question.getType()) {
                case "DanXuan":
                case "DuoXuan":
                case "PaiXu":
                    // Inflating with a null parent means the root's layout_ attributes are not
                    // applied.
                    lastView = LayoutInflater.from(context).inflate(R.layout.exercise_radio_item_layout, null);
                    Drawable background;
                    Drawable answerBackground;
                    TextView tvPosition = ((TextView) lastView.findViewById(R.id.tv_position));
                    TextView tvAnswer = ((TextView) lastView.findViewById(R.id.tv_answer));
                    // This is the row text in list order; PaiXu replaces it with the choice the
                    // user placed at rank i.
                    tvAnswer.setText("" + choice.getContent());
                    if (question.getType().equals("PaiXu")) {
                        // Any exception while parsing the order, such as a bad index or a response
                        // shorter than the choice list, falls to the catch and renders the row
                        // neutral.
                        try {
                            tvPosition.setText("" + (i + 1));
                            color = Color.parseColor("#FFFFFF");
                            // Both the key and the response must be non-empty for the row to be
                            // graded.
                            if (sheet != null && sheet.getQuestion() != null && !TextUtils.isEmpty(sheet.getQuestion().getAnswer()) && !TextUtils.isEmpty(sheet.getRespondence())) {
                                String str1 = sheet.getQuestion().getAnswer();
                                // Commas are stripped so each character is one rank, e.g. "2,0,1"
                                // becomes "201".
                                if (str1.contains(","))
                                    str1 = str1.replace(",", "");
                                char charAnswer[] = str1.toCharArray();
                                String str2 = sheet.getRespondence();
                                if (str2.contains(","))
                                    str2 = str2.replace(",", "");
                                // responses without a "0" are taken as 1-based choice indices
                                boolean isZero = str2.contains("0");
                                int decrease = 1;
                                if (isZero)
                                    decrease = 0;
                                char charResponse[] = str2.toCharArray();
                                // The subtraction works on the char code before conversion. With
                                // decrease 1, '3' becomes '2' and getNumericValue gives 2; with a
                                // 0 present, '3' gives 3. The result picks the choice the user put
                                // at rank i.
                                int index = Character.getNumericValue(charResponse[i] - decrease);
                                // The text comes from the choice list of the sheet's own question,
                                // not from the bound question.
                                tvAnswer.setText(sheet.getQuestion().getChoices().get(index).getContent());
                                // Reached only when stripping commas leaves a string empty, since
                                // the guard above rejected empty strings.
                                if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
                                    background = context.getResources().getDrawable(R.drawable.answer_item_none);
                                    answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_none);
                                    color = Color.parseColor("#59D1D6");
                                } else {
                                    // When the whole order matches, every row gets the correct
                                    // background.
                                    if (TextUtils.equals(str1, str2)) {
                                        background = context.getResources().getDrawable(R.drawable.answer_item_true);
                                        answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_true);
                                    } else {
                                        // The raw characters at rank i are compared, before any
                                        // decrease shift. For example, key "012" against response
                                        // "021" marks rank 0 correct and ranks 1 and 2 wrong.
                                        if (charAnswer.length > i && charAnswer[i] == charResponse[i]) {
                                            background = context.getResources().getDrawable(R.drawable.answer_item_true);
                                            answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_true);
                                        } else {
                                            background = context.getResources().getDrawable(R.drawable.answer_item_false);
                                            answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_false);
                                        }
                                    }
                                }
                            } else {
                                // With no key or no response, the row is shown neutral in the
                                // default colour.
                                background = context.getResources().getDrawable(R.drawable.answer_item_none);
                                answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_none);
                                color = Color.parseColor("#59D1D6");
                            }
                        } catch (Exception e) {
                            // Every parsing failure degrades to the neutral look instead of
                            // crashing the bind.
                            background = context.getResources().getDrawable(R.drawable.answer_item_none);
                            answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_none);
                            color = Color.parseColor("#59D1D6");
                        }
                        tvPosition.setBackground(background);
                        tvPosition.setTextColor(color);
                        tvAnswer.setBackground(answerBackground);
                        linearLayout.addView(lastView);
                        // continue skips the shared addView below, which would otherwise add this
                        // row a second time.
                        continue;
                    }
                    // The row label is taken from StringUtils.strsLetter at index i.
                    tvPosition.setText("" + StringUtils.strsLetter[i]);
                    // Only rows for which useList matches index i are coloured correct or wrong.
                    // Other rows stay neutral even when they are correct answers.
                    if (StringUtils.useList(sheet, "" + i)) {
                        if (choice.isAnswer()) {
                            background = context.getResources().getDrawable(R.drawable.answer_item_true);
                            answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_true);
                        } else {
                            background = context.getResources().getDrawable(R.drawable.answer_item_false);
                            answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_false);
                        }
                        color = Color.parseColor("#FFFFFF");
                    } else {
                        background = context.getResources().getDrawable(R.drawable.answer_item_none);
                        answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_none);
                    }
                    tvPosition.setBackground(background);
                    tvPosition.setTextColor(color);
                    tvAnswer.setBackground(answerBackground);
                    break;

                // Rows are matched by position: row 0 is highlighted only for a "true" response
                // and row 1 only for a "false" response.
                case "PanDuan":
                    lastView = LayoutInflater.from(context).inflate(R.layout.exercise_panduan_item_layout, null);

                    Drawable background2;
                    TextView tvContent = (TextView) (lastView.findViewById(R.id.tv_content));
                    String str = question.getChoices().get(i).getContent();
                    // The literal strings "true" and "false" get display labels; any other content
                    // is shown as is.
                    switch (str) {
                        case "false":
                            str = "错";
                            break;
                        case "true":
                            str = "对";
                            break;
                    }
                    tvContent.setText(str);
                    background2 = context.getResources().getDrawable(R.drawable.panduan_none_bg);
                    // The response string must be non-null here, since equals is called on it.
                    if (sheet.getRespondence().equals("true") && i == 0) {
                        if (question.getAnswer().equals("true")) {
                            background2 = context.getResources().getDrawable(R.drawable.panduan_true_bg);
                        } else {
                            background2 = context.getResources().getDrawable(R.drawable.panduan_false_bg);
                        }
                        color = Color.parseColor("#FFFFFF");
                    } else if (sheet.getRespondence().equals("false") && i == 1) {
                        if (question.getAnswer().equals("false")) {
                            background2 = context.getResources().getDrawable(R.drawable.panduan_true_bg);
                        } else {
                            background2 = context.getResources().getDrawable(R.drawable.panduan_false_bg);
                        }
                        color = Color.parseColor("#FFFFFF");
                    } else {
                        background2 = context.getResources().getDrawable(R.drawable.panduan_none_bg);
                        color = Color.parseColor("#59D1D6");
                    }

                    tvContent.setTextColor(color);
                    tvContent.setBackground(background2);
                    break;
            }
            // Each non-PaiXu row is added here, after its type-specific styling.
            linearLayout.addView(lastView);

        }
    }

    /**
     * Builds the choice rows without user responses. Correct choices are highlighted only for
     * creators, except PaiXu, which always shows the correct order.
     */
    private void addRightChildView(LinearLayout linearLayout, ExerciseQuestion question) {
        linearLayout.removeAllViews();
        for (int i = 0; i < question.getChoices().size(); i++) {
            final ExerciseChoice choice = question.getChoices().get(i);

            int color = Color.parseColor("#59D1D6");
            View lastView = null;
            switch (question.getType()) {
                case "DanXuan":
                case "DuoXuan":
                case "PaiXu":
                    lastView = LayoutInflater.from(context).inflate(R.layout.exercise_radio_item_layout, null);
                    Drawable background;
                    Drawable answerBackground;
                    TextView tvPosition = ((TextView) lastView.findViewById(R.id.tv_position));
                    TextView tvAnswer = ((TextView) lastView.findViewById(R.id.tv_answer));
                    tvAnswer.setText("" + choice.getContent());
                    if (question.getType().equals("PaiXu")) {
                        // The rank number is 1-based, as in the graded view.
                        tvPosition.setText("" + (i + 1));
                        color = Color.parseColor("#FFFFFF");
                        // The answer is split into single characters; the element used for rank i
                        // is read as the index of the choice placed at that rank.
                        String arr[] = question.getAnswer().split("");
                        // A non-digit character makes parseInt throw, and unlike the graded view
                        // there is no catch here.
                        int index = Integer.parseInt(arr[(i + 1)]);
                        tvAnswer.setText(question.getChoices().get(index).getContent());
                        // PaiXu rows always get the correct backgrounds, whether or not isCreator
                        // is set.
                        background = context.getResources().getDrawable(R.drawable.answer_item_true);
                        answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_true);
                        tvPosition.setBackground(background);
                        tvPosition.setTextColor(color);
                        tvAnswer.setBackground(answerBackground);
                        linearLayout.addView(lastView);
                        // Skips the shared addView at the loop's end so the row is added once.
                        continue;
                    }
                    tvPosition.setText("" + StringUtils.strsLetter[i]);
                    // Non-creators see every choice neutral, so the key is not revealed to them.
                    if (choice.isAnswer() && isCreator) {
                        background = context.getResources().getDrawable(R.drawable.answer_item_true);
                        answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_true);
                        color = Color.parseColor("#FFFFFF");
                    } else {
                        background = context.getResources().getDrawable(R.drawable.answer_item_none);
                        answerBackground = context.getResources().getDrawable(R.drawable.answer_item_right_none);
                    }
                    tvPosition.setBackground(background);
                    tvPosition.setTextColor(color);
                    tvAnswer.setBackground(answerBackground);
                    break;

                case "PanDuan":
                    lastView = LayoutInflater.from(context).inflate(R.layout.exercise_panduan_item_layout, null);

                    Drawable background2;
                    TextView tvContent = (TextView) (lastView.findViewById(R.id.tv_content));
                    String str = question.getChoices().get(i).getContent();
                    switch (str) {
                        case "false":
                            str = "错";
                            break;
                        case "true":
                            str = "对";
                            break;
                    }
                    tvContent.setText(str);
                    // The same rule as above: only a creator sees the correct judgement
                    // highlighted.
                    if (choice.isAnswer() && isCreator) {
                        background2 = context.getResources().getDrawable(R.drawable.panduan_true_bg);
                        color = Color.parseColor("#FFFFFF");
                    } else {
                        background2 = context.getResources().getDrawable(R.drawable.panduan_none_bg);
                    }
                    tvContent.setTextColor(color);
                    tvContent.setBackground(background2);
                    break;
            }
            linearLayout.addView(lastView);
        }
    }

    /**
     * Callback shape for item clicks: the clicked view and its adapter position.
     */
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }


}
