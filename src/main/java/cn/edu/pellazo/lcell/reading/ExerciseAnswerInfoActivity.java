/*
 * Shows the answers of one exercise in a horizontal list that snaps one item at a time, opening at
 * a chosen item. Callers go through startIntent, which packs the exercise, the start position and
 * the creator flag into the intent extras. initView reads them back, wires the back button and
 * builds the list.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.adapter.ExerciseAnswerAdapter;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

public class ExerciseAnswerInfoActivity extends Base2Activity implements View.OnClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    ExerciseAnswerAdapter adapter;
    private Exercise exercise;
    private boolean isCreator;
    /**
     * Index of the answer to open at; the short startIntent passes 0.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exercise_answer_info_layout;
    }

    private void initView() {
        // Expects the extras written by startIntent; a missing position reads as 0 and a missing
        // isCreator as false.
        Bundle bundle = getIntent().getExtras();
        exercise = (Exercise) bundle.getSerializable("exercise");
        position = bundle.getInt("position");
        isCreator = bundle.getBoolean("isCreator", false);
        setListener();
        updateUI();
    }

    private void updateUI() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // isCreator is passed to the adapter along with the exercise.
        adapter = new ExerciseAnswerAdapter(this, exercise, isCreator);
        recyclerView.setAdapter(adapter);

        //按页滑动
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        // Position 0 is already the start of the list, so only later items need a scroll.
        if (position > 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    public static void startIntent(Context context, Exercise exercise, boolean isCreator){
        // Opens at the first answer.
        startIntent(context, exercise, 0, isCreator);
    }

    public static void startIntent(Context context, Exercise exercise, int position, boolean isCreator) {
        Intent intent = new Intent(context, ExerciseAnswerInfoActivity.class);
        Bundle bundle = new Bundle();
        // With no exercise, only a toast is shown and the screen is not started.
        if(null == exercise) {
            ToastUtil.getInstance().showToast("暂时无法获取数据详情，请退出重试。");
            return;
        }
        bundle.putSerializable("exercise", exercise);
        bundle.putInt("position", position);
        bundle.putBoolean("isCreator", isCreator);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
