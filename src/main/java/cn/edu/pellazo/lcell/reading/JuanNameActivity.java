/*
 * Names a quiz paper (卷子). Started by JuankuChallengeActivity for a new paper (extras groupId,
 * catalogId, isSection): the name is handed to CreateChallengeActivity, which builds the questions.
 * Started by JuankuChallengeAdapter with tag 1 and the paper's Exercise to rename it: the new title
 * is saved with putExercise and an ExerciseEntity tells the paper list to reload.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseEntity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen has two modes, chosen in onCreate. Rename mode needs tag 1 plus a non-null exercise.
 * Every other combination is create mode.
 */
public class JuanNameActivity extends Base2Activity implements View.OnClickListener {

    private EditText mNameEt;
    /**
     * The value 1 selects rename mode. The default of 0 means create mode.
     */
    private int tag;
    /**
     * This is present only in rename mode. rename changes its title in place before sending it.
     */
    private Exercise exercise;
    /**
     * This and catalogId are read only for create mode. The startActivity helper below never puts
     * them, so they stay null when the screen is opened that way.
     */
    private String groupId;
    private String catalogId;
    /**
     * isSection is forwarded unchanged to CreateChallengeActivity in create mode.
     */
    private boolean isSection;

    /**
     * Opens the rename form (tag 1) for an existing paper.
     */
    public static void startActivity(Context context, Exercise exercise, int tag, boolean isSection) {
        // Only exercise, tag and isSection are put here. There is no groupId or catalogId.
        Intent intent = new Intent(context, JuanNameActivity.class);
        intent.putExtra("exercise", exercise);
        intent.putExtra("tag", tag);
        intent.putExtra("isSection", isSection);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_juan_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing tag gives 0, which leads to create mode.
        tag = getIntent().getIntExtra("tag", 0);
        exercise = (Exercise) getIntent().getSerializableExtra("exercise");
        groupId = getIntent().getStringExtra("groupId");
        catalogId = getIntent().getStringExtra("catalogId");
        isSection = getIntent().getBooleanExtra("isSection", false);

        RelativeLayout backRl = (RelativeLayout) findViewById(R.id.rl_back);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        mNameEt = (EditText) findViewById(R.id.et_juan_name);
        Button sureBtn = (Button) findViewById(R.id.btn_sure);
        // tag 1 without an exercise falls through to create mode, so the plain "试卷名称" title shows.
        if (tag == 1 && exercise != null) {
            titleTv.setText("修改试卷名称");
            mNameEt.setText(exercise.getTitle());
            // The cursor is moved to the end of the prefilled name.
            mNameEt.setSelection(mNameEt.getText().length());
        } else {
            titleTv.setText("试卷名称");
        }
        backRl.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_sure:
                String name = mNameEt.getText().toString().trim();
                // Trimming first means a whitespace-only name is rejected before either mode runs.
                if (name.isEmpty()) {
                    Toast.makeText(this, "请输入试卷名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tag == 1 && exercise != null) {
                    rename(name);
                } else {
                    // The name is handed on together with groupId, catalogId and isSection, and
                    // the other arguments are passed as they stand. RESULT_OK is set before finish
                    // so that a caller waiting for a result sees success.
                    CreateChallengeActivity.startActivity(this, name, groupId, catalogId, null, 0, false, isSection);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void rename(String name) {
        // The title is changed on the local object before the request. If the request fails, that
        // object already carries the new name.
        exercise.setTitle(name);
        RetrofitHelper.createApi(GroupApi.class, this)
                .putExercise(exercise.getId(), exercise)
                .enqueue(new Callback<ExerciseActivity>() {
                    @Override
                    public void onResponse(Call<ExerciseActivity> call, Response<ExerciseActivity> response) {
                        // Success is decided by the HTTP status only. The returned
                        // ExerciseActivity body is ignored.
                        if (response.isSuccessful()) {
                            Toast.makeText(JuanNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // tag 0: JuankuChallengeActivity reloads its papers
                            EventBus.getDefault().post(new ExerciseEntity());
                            finish();
                        } else {
                            Toast.makeText(JuanNameActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ExerciseActivity> call, Throwable t) {
                        Toast.makeText(JuanNameActivity.this, getString(R.string.toast_getting_info_fail_fuwuqi),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
