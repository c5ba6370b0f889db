/*
 * Builds submitted and not-submitted student lists for one exercise and shows each in its own
 * RecyclerView. initData reads the serialized ExerciseActivity stored under the key exercise and
 * indexes the exercise's users by id. It then turns each id in the respondented and noRespondented
 * lists into a UserScore. initView writes the two counts and hands the lists to
 * StudentReportAdapter. Both lists are fields that initData clears and refills, so initData must
 * run before initView, which reads their sizes.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.StudentReportAdapter;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.back.UserScore;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description ：学生成绩报告
 * <p>
 */
public class ReportStudentFragmet extends Fragment {

    /**
     * Submitted students, filled by initData and sorted by score from highest to lowest. This list
     * object is passed to alreadyAdapter in initView.
     */
    private List<UserScore> finishList = new ArrayList<>();
    private List<UserScore> unfinishList = new ArrayList<>();
    private ExerciseActivity exerciseActivity;

    @BindView(R.id.rec_report_stu_already)
    RecyclerView recyclerAlready;
    @BindView(R.id.rec_report_stu_not)
    RecyclerView recyclerNot;
    @BindView(R.id.tv_report_student_already)
    TextView tvAlready;
    @BindView(R.id.tv_report_student_not)
    TextView tvNot;
    //适配器
    private StudentReportAdapter alreadyAdapter;
    private StudentReportAdapter notAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_student, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }

    /**
     * Every id in the respondented and noRespondented lists is resolved through userMap, so those
     * ids are expected to belong to the exercise's users. Only submitted entries get a score,
     * taken from respondentedScoreMap.
     */
    private void initData() {
        exerciseActivity = (ExerciseActivity) getArguments().getSerializable("exercise");
        String bookId = exerciseActivity.getExercise().getBook().getId();
        String exerciseId = exerciseActivity.getExercise().getId();

        List<User> users = new ArrayList<>();
        if (exerciseActivity.getExercise() != null) {
            users = exerciseActivity.getExercise().getUsers();
        }
        // Id-to-user index, so each respondent id is found by one lookup instead of a scan of
        // users. If an id appears twice, the last user put for it wins.
        Map<String, User> userMap = new HashMap<>();
        for (User user : users) {
            userMap.put(user.getId(), user);
        }

        //已交得分
        Map<String, Long> respondentedScoreMap = exerciseActivity.getExercise().getRespondentedScoreMap();
        // Clearing first keeps the lists from doubling when the view is created again on the same
        // fragment instance, whose fields survive.
        finishList.clear();
        unfinishList.clear();

        //已交
        for (String userId : exerciseActivity.getExercise().getRespondented()) {
            UserScore userScore = new UserScore();
            userScore.setUserId(userMap.get(userId).getId());
            userScore.setName(Utils.getUserName(userMap.get(userId)));
            userScore.setPhotoUrl(userMap.get(userId).getPhotoUrl());
            userScore.setScore(respondentedScoreMap.get(userId));
            userScore.setExerciseId(exerciseId);
            userScore.setBookId(bookId);
            finishList.add(userScore);
        }

        //未交
        for (String userId : exerciseActivity.getExercise().getNoRespondented()) {
            UserScore userScore = new UserScore();
            userScore.setUserId(userMap.get(userId).getId());
            userScore.setName(Utils.getUserName(userMap.get(userId)));
            userScore.setPhotoUrl(userMap.get(userId).getPhotoUrl());
            userScore.setExerciseId(exerciseId);
            userScore.setBookId(bookId);
            unfinishList.add(userScore);
        }

        // 按得分从高到低排序
        Collections.sort(finishList, new Comparator<UserScore>() {
            @Override
            public int compare(UserScore o1, UserScore o2) {
                return Long.compare(o2.getScore(), o1.getScore());
            }
        });
    }

    private void initView() {
        // Counts come from the lists initData just filled. For example, 12 submitted and 3 missing
        // show 已交：12人 and 未交：3人.
        tvAlready.setText("已交：" + finishList.size() + "人");
        tvNot.setText("未交：" + unfinishList.size() + "人");
        //recyclerview
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerAlready.setLayoutManager(manager);

        // Each RecyclerView gets its own LayoutManager, because one manager cannot be attached to
        // two RecyclerViews.
        LinearLayoutManager notManager = new LinearLayoutManager(getActivity());
        recyclerNot.setLayoutManager(notManager);

        //适配器
        alreadyAdapter = new StudentReportAdapter(finishList, true);
        notAdapter = new StudentReportAdapter(unfinishList, false);

        // Nested scrolling is turned off on both lists, so they do not take part in nested
        // scrolling with a scrolling parent.
        recyclerNot.setNestedScrollingEnabled(false);
        recyclerAlready.setNestedScrollingEnabled(false);
        recyclerAlready.setAdapter(alreadyAdapter);
        recyclerNot.setAdapter(notAdapter);
    }


}
