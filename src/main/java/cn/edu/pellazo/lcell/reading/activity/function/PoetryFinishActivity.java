/*
 * Shows the result screen after a poetry checkpoint, painting a fail or success background and
 * zero to three stars from the score passed in the Intent. getData reads the extras, paints the
 * screen at once, then starts two independent async requests whose callbacks can arrive in either
 * order. The level list fills poemsList, which both the back button and the system back key need
 * in order to reopen PoetryCustomsActivity for level typeId. Only when checkNumber is 3 is the
 * finish detail fetched; a non-null body with a score of at least 80 then opens a full-screen
 * popup showing its type and rank.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsFinishedMap;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsMap;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 诗词结束界面：成功或者失败
 */

public class PoetryFinishActivity extends Base2Activity {

    @BindView(R.id.rl_poetry_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.iv_star_1)
    ImageView ivStar1;
    @BindView(R.id.iv_star_2)
    ImageView ivStar2;
    @BindView(R.id.iv_star_3)
    ImageView ivStar3;
    @BindView(R.id.iv_poetry_finish_success)
    ImageView ivSuccess;
    @BindView(R.id.iv_poetry_finish_fail)
    ImageView ivFail;
    @BindView(R.id.tv_poetry_finish)
    TextView tvFinish;
    @BindView(R.id.bt_poetry_finish_back)
    Button btBack;
    private int typeId;//所在等级
    private String checkPointId;//所在关卡
    /**
     * Defaults to -1 when the extra is missing, which updateUi treats as a fail with no stars.
     */
    private int score;//获得的分数
    /**
     * Only the value 3 triggers the finish-detail request in getData.
     */
    private int checkNumber;//过的关数

    /**
     * Written only by the loadingData callback; popupSuccess reads it and is reached only after a
     * non-null check.
     */
    private PoemsFinishedMap poemsFinish;//完成关卡信息
    /**
     * Indexed by typeId - 1 in both back paths, so typeId 1 selects element 0; stays null until
     * getLevelDetail succeeds.
     */
    private List<PoemsMap> poemsList;//所有关卡信息

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because updateUi writes to the @BindView fields, which must
        // already be set.
        getData();
    }

    private void getData() {
        typeId = getIntent().getIntExtra("typeId", 0);
        checkPointId = getIntent().getStringExtra("checkPointId");
        score = getIntent().getIntExtra("score", -1);
        checkNumber = getIntent().getIntExtra("checkNumber", -1);
        // The UI is drawn from the Intent values alone, so it never waits for the network.
        updateUi();
        getLevelDetail();
        if (checkNumber == 3) {
            loadingData();
        }
    }

    private void getLevelDetail() {
        FunctionApi api = RetrofitHelper.createApi(FunctionApi.class, this);
        Call<List<PoemsMap>> call = api.getPoetryLevel();
        call.enqueue(new Callback<List<PoemsMap>>() {
            @Override
            public void onResponse(Call<List<PoemsMap>> call, Response<List<PoemsMap>> response) {
                // Retrofit gives a null body for a non-2xx response as well as for an empty one,
                // so both cases show the toast.
                poemsList = response.body();
                if(poemsList==null){
                    ToastUtil.getInstance().showToast("获取数据失败");
                }
            }

            // A failed request leaves poemsList null, so the back paths skip navigation instead of
            // reopening the checkpoint list.
            @Override
            public void onFailure(Call<List<PoemsMap>> call, Throwable t) {

            }
        });
    }

    private void loadingData() {
        FunctionApi api = RetrofitHelper.createApi(FunctionApi.class, this);
        Call<PoemsFinishedMap> call = api.getPoetryFinishDetail(typeId, checkPointId);
        call.enqueue(new Callback<PoemsFinishedMap>() {
            @Override
            public void onResponse(Call<PoemsFinishedMap> call, Response<PoemsFinishedMap> response) {
                poemsFinish = response.body();
                // Example: with checkNumber 3, a score of 85 and a non-null body, the popup opens;
                // a score of 70 shows no popup even though the request was made, nor does a reply
                // that comes after the user has closed this screen.
                if (poemsFinish != null && score >= 80 && !isFinishing()) {
                    popupSuccess();
                }
            }

            @Override
            public void onFailure(Call<PoemsFinishedMap> call, Throwable t) {

            }
        });
    }

    /**
     * Star thresholds: below 50 is a fail with no star, 50–79 is a fail with one star, 80–89 is a
     * success with two stars, and 90 or more is a success with three. A score of exactly 80
     * therefore gets the success background and two stars.
     */
    private void updateUi() {
        if (score < 80) {
            rlFinish.setBackground(getResources().getDrawable(R.drawable.bg_poetry_finish_fail));
            ivFail.setVisibility(View.VISIBLE);
            ivSuccess.setVisibility(View.GONE);
            tvFinish.setText(getString(R.string.poetry_finish_fail));
            if(score>=50){
                ivStar1.setBackgroundResource(R.drawable.poetry_big_star);
            }
        } else {
            rlFinish.setBackground(getResources().getDrawable(R.drawable.bg_poetry_finish_success));
            ivFail.setVisibility(View.GONE);
            ivSuccess.setVisibility(View.VISIBLE);
            tvFinish.setText(getString(R.string.poetry_finish_success));
            if (score < 90) {
                ivStar1.setBackgroundResource(R.drawable.poetry_big_star);
                ivStar2.setBackgroundResource(R.drawable.poetry_big_star);
            } else {
                ivStar1.setBackgroundResource(R.drawable.poetry_big_star);
                ivStar2.setBackgroundResource(R.drawable.poetry_big_star);
                ivStar3.setBackgroundResource(R.drawable.poetry_big_star);
            }
        }
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(poemsList!=null){
                    // Example: typeId 2 passes poemsList.get(1).getCheckPoint() together with
                    // typeId 2.
                    PoetryCustomsActivity.actionStartActivity(PoetryFinishActivity.this,poemsList.get(typeId-1).getCheckPoint(), typeId);
                }else{
                    ToastUtil.getInstance().showToast("更新数据失败");
                }
                // finish runs on both branches, so this screen closes even when the list never
                // arrived and nothing was reopened.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same navigation as the back button but without the toast; super.onBackPressed then
        // closes this screen.
        if (poemsList != null) {
            PoetryCustomsActivity.actionStartActivity(PoetryFinishActivity.this, poemsList.get(typeId - 1).getCheckPoint(), typeId);
        }
        super.onBackPressed();
    }

    private void popupSuccess() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_poetry_success, null, false);
        TextView levelText = (TextView) popupView.findViewById(R.id.tv_pop_poetry_level);
        TextView percentageText = (TextView) popupView.findViewById(R.id.tv_pop_poetry_percentage);
        Button wrongButton = (Button) popupView.findViewById(R.id.bt_pop_poetry_wrong);
        ImageView closeView=(ImageView)popupView.findViewById(R.id.iv_pop_poetry_close);
        // Fills the whole window, and the focusable flag lets it take touches and the back key
        // while it is shown.
        final PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        // With clipping off, the window may extend past the screen bounds instead of being pushed
        // inside them.
        popWindow.setClippingEnabled(false);
        //成功等级
        levelText.setText(poemsFinish.getType());
        //超过的百分比
        percentageText.setText(poemsFinish.getRank());
        //查看错题信息
        wrongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the wrong-question list for the same level, then dismisses the popup so it
                // is not left over this screen.
                PoetryLevelWrongActivity.actionStartActivity(PoetryFinishActivity.this,typeId);
                popWindow.dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // Anchored to the root layout at offset 0,0 with no gravity, so it covers the activity
        // from its top-left corner.
        popWindow.showAtLocation(rlFinish, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The extra keys must match those read in getData; typeId is later used as a 1-based index
     * into the level list.
     */
    public static void actionStartActivity(Context context, int typeId, String checkPointId, int score, int checkNumber) {
        Intent intent = new Intent(context, PoetryFinishActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("checkPointId", checkPointId);
        intent.putExtra("score", score);
        intent.putExtra("checkNumber", checkNumber);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_poetry_finish;
    }
}
