/*
 * Shows a book's challenge exercises, one row per ExerciseActivity, through BaseQuickAdapter's
 * convert callback. Each row shows the title, publish date, question count and a status tag, plus
 * a button that either opens the finished result or starts the paper.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.edu.pellazo.lcell.reading.ChallengePaperActivity;
import cn.edu.pellazo.lcell.reading.ExerciseInfoActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallelio.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActiveChallengeListAdapter extends BaseQuickAdapter<ExerciseActivity, BaseViewHolder> {
    /**
     * Passed to whichever screen the row's button opens.
     */
    private String mBookId;

    public ActiveChallengeListAdapter(int layoutResId, @Nullable List<ExerciseActivity> data, String mBookId) {
        super(layoutResId, data);
        this.mBookId = mBookId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExerciseActivity item) {
        helper.setText(R.id.tv_title, item.getExercise().getTitle());
        // The Date constructor reads getPublishedTime as epoch milliseconds; the pattern renders
        // it as year-month-day in the device's default time zone.
        Date data = new Date(item.getExercise().getPublishedTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        helper.setText(R.id.tv_time, sdf.format(data));
        // A question count of 10 shows "共10题".
        helper.setText(R.id.tv_total, "共" + item.getExercise().getQuestionCount() + "题");
        // The tag is hidden only when an activity exists and the current user created it; with no
        // activity it reads "新增", and with a done activity it reads "完成".
        if (item.getActivity() == null || !SPUtil.isCreator(mContext, item.getActivity().getCreatorId())) {
            helper.getView(R.id.tv_tag1).setVisibility(View.VISIBLE);
            if (item.getActivity() != null && item.getActivity().isDone()) {
                helper.setText(R.id.tv_tag1, "完成");
                helper.setBackgroundRes(R.id.tv_tag1, R.drawable.activity_tag_none_bg);
            } else {
                helper.setText(R.id.tv_tag1, "新增");
                helper.setBackgroundRes(R.id.tv_tag1, R.drawable.activity_tag_bg);
            }
        } else {
            helper.getView(R.id.tv_tag1).setVisibility(View.GONE);
        }
        final boolean isAnswer;
        // && binds tighter than ||, so this is true when answer sheets are non-empty or the item
        // is finished; for example, null sheets with isFinished true still yield true.
        if (item.getExercise().getMyAnswerSheets() != null &&
            item.getExercise().getMyAnswerSheets().size() != 0 ||
            item.isFinished()) {
            isAnswer = true;
        } else {
            isAnswer = false;
        }
        if (isAnswer) {
            helper.setText(R.id.tv_into, "查看");
        } else {
            helper.setText(R.id.tv_into, "开始");
        }
        // The listener captures isAnswer and item as they were when the row was bound.
        helper.getView(R.id.tv_into).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnswer) {
                    // The view path passes the book id first; the start path below passes the
                    // exercise id first, so the two argument orders differ.
                    ExerciseInfoActivity.startIntent(mContext, mBookId, item.getExercise().getId(), "");

                } else {
                    ChallengePaperActivity.startActivity(mContext, item.getExercise().getId(), mBookId);
                }
            }
        });
    }
}
