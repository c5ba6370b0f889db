/*
 * Fills a grid with one cell per question of an exercise, showing the 1-based question number and
 * the user's score. Each cell's background depends on whether the score, truncated to int, reaches
 * the question's value. Views are recycled through a ViewHolder kept in the view tag. getItem
 * returns null and every id is 0, so callers must index the exercise's questions themselves.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestions;

public class ExerciseGridAdapter extends BaseAdapter {
    private Exercise exercise;
    private Context context;
    public ExerciseGridAdapter(Context context, Exercise exercise) {
        this.exercise = exercise;
        this.context=context;
    }

    @Override
    public int getCount() {
        // The count is zero when the exercise has no question list; the exercise itself must be
        // non-null.
        return (exercise.getExerciseQuestions()!=null)? exercise.getExerciseQuestions().size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // A null root means the cell's layout_ attributes are ignored when inflating.
            view = LayoutInflater.from(context).inflate(R.layout.exercise_grid_item_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ExerciseQuestions bean = exercise.getExerciseQuestions().get(i);

        holder.tvPosition.setText(""+(i+1));
        // The cast truncates any fractional part: a score of 4.5 against a value of 5 becomes 4,
        // gets the false background and is displayed as 4.
        int score=(int)bean.getUserScore();
        if(score<bean.getValue()){
            holder.tvPosition.setBackground(context.getResources().getDrawable(R.drawable.score_position_false_bg));
        }else{
            holder.tvPosition.setBackground(context.getResources().getDrawable(R.drawable.score_position_true_bg));

        }
        // The text shows the truncated score, not the raw one.
        holder.tvScore.setText(score+"分");


        return view;
    }

    /**
     * Holds the number and score views found once per inflated cell.
     */
    class ViewHolder {
        private TextView tvPosition, tvScore;

        public ViewHolder(View view) {
            tvPosition=(TextView)view.findViewById(R.id.tv_position);
            tvScore=(TextView)view.findViewById(R.id.tv_score);
        }
    }
}
