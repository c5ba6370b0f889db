/*
 * Lists students' report rows with a one-based rank, a name and a circular photo. When built with
 * finish set, each row also shows the student's score, and a tap opens ExerciseInfoActivity for
 * that student's exercise. The context comes from the parent in onCreateViewHolder and is reused
 * by onBindViewHolder for image loading and navigation.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.ExerciseInfoActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.UserScore;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class StudentReportAdapter extends RecyclerView.Adapter<StudentReportAdapter.ViewHolder> {

    private Context mContext;
    private List<UserScore> mList;
    /**
     * Fixed at construction; decides whether scores are shown and rows are clickable.
     */
    private boolean finish;

    public StudentReportAdapter(List<UserScore> mList, boolean finish) {
        this.mList = mList;
        this.finish = finish;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here because the constructor takes no context; binding relies on a holder having
        // been created first, which RecyclerView does before any bind.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_report_student, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final UserScore userScore = mList.get(position);
        // The rank is position plus one, so position 0 shows "1"; the empty string turns the sum
        // into text after the addition.
        holder.tvNumber.setText(position + 1 + "");
        holder.tvName.setText(userScore.getName());
        // Glide loads the photo URL, shows ic_head if loading fails, and crops the image to a
        // circle.
        Glide.with(mContext).load(userScore.getPhotoUrl()).error(R.drawable.ic_head)
                .bitmapTransform(new CropCircleTransformation(mContext)).into(holder.ivPhoto);

        if (finish) {
            holder.tvScore.setText(userScore.getScore() + "分");
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the book, exercise and user ids of the tapped student.
                    ExerciseInfoActivity.startIntent(mContext, userScore.getBookId(), userScore.getExerciseId(),
                            userScore.getUserId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        TextView tvNumber, tvName, tvScore;
        ImageView ivPhoto;

        public ViewHolder(View view) {
            super(view);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_item_report);
            tvNumber = (TextView) view.findViewById(R.id.tv_item_report_number);
            tvName = (TextView) view.findViewById(R.id.tv_item_report_name);
            tvScore = (TextView) view.findViewById(R.id.tv_item_report_score);
            ivPhoto = (ImageView) view.findViewById(R.id.iv_item_report_photo);
        }
    }
}
