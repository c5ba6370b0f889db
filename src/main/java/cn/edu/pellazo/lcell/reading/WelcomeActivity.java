/*
 * Shows the splash screen: a logo at once, a second panel after one second with today's date and a
 * daily quote fetched from the server, then moves on to LoginActivity. A four-second countdown
 * starts only when the quote request finishes, successfully or not. Either the end of the
 * countdown or a tap on the skip text opens LoginActivity, forwarding any token received in the
 * launching intent. The countdown is cancelled on skip and in onDestroy.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.api.service.Daily;
import cn.edu.pellazo.lcell.reading.entity.DailyRecommend;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.SPUtil;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView mIvSplash1;
    ImageView mIvSplash2;
    RelativeLayout rlSplash2;
    TextView tvSkip;
    TextView tvWisdom;
    TextView tvDate;
    /**
     * 启动时收到的token值，会转交给登录页
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // Resets the download_apk preference to false on every launch.
        SPUtil.put(this, "download_apk", false);

        // Extras are optional; without them code stays empty and no token is forwarded to the
        // login page.
        if (getIntent() != null && getIntent().getExtras() != null) {
            code = getIntent().getExtras().getString("token", "");
        }
        mIvSplash1 = (ImageView) findViewById(R.id.iv_splash1);
        showBackIamge();
        // The runnable reads rlSplash2 when it runs a second later, by which time the assignment
        // below has already happened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlSplash2.setVisibility(View.VISIBLE);
            }
        }, 1000);
        rlSplash2 = (RelativeLayout) findViewById(R.id.rl_splash2);
        mIvSplash2 = (ImageView) findViewById(R.id.iv_splash2);
        tvSkip = (TextView) findViewById(R.id.aty_welcome_tv_skip);
        tvWisdom = (TextView) findViewById(R.id.aty_welcome_tv_wisdom);
        tvDate = (TextView) findViewById(R.id.aty_welcome_tv_date);
        tvDate.setText(DateUtils.getDateStr(System.currentTimeMillis(), "yyyy年MM月dd日"));
        tvSkip.setOnClickListener(this);
        Daily daily = ServiceGenerator.createClientService(Daily.class, this);

        Call<DailyRecommend> call = daily.getDailyRecommend();
        // The countdown is started from this callback rather than here, so the splash stays up
        // until the request completes.
        call.enqueue(new DailyRecommendCallback());

    }

    private void showBackIamge() {
        int orientation = getResources().getConfiguration().orientation;
        Glide.with(this)
                .load(R.drawable.logo_3yv)
                .into(mIvSplash1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showBackIamge();
    }

    @Override
    public void onClick(View view) {
        // Cancelling first keeps the timer's onFinish from opening LoginActivity a second time.
        countDownTimer.cancel();
        Intent intent = new Intent(this, LoginActivity.class);
        if (!TextUtils.isEmpty(code)) {
            intent.putExtra("token", code);
        }
        startActivity(intent);
        finish();
    }

    private class DailyRecommendCallback implements Callback<DailyRecommend> {

        @Override
        public void onResponse(Call<DailyRecommend> call, Response<DailyRecommend> response) {
            if (response.isSuccessful()) {
                DailyRecommend dailyRecommend = response.body();
                String wisdom = dailyRecommend.getContent();
                // Every "@@" in the content is shown as a line break.
                tvWisdom.setText(wisdom.replace("@@", "\n"));
            }
            // isDestroyed keeps the timer from starting after the activity is gone, since its
            // onFinish would otherwise start LoginActivity from a destroyed activity.
            if (!isDestroyed()) {
                countDownTimer.start();
            }
        }

        @Override
        public void onFailure(Call<DailyRecommend> call, Throwable t) {
            if (!isDestroyed()) {
                countDownTimer.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    // 4s 计时器
    private final CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 3998 ms left shows 3.
            tvSkip.setText(millisUntilFinished / 1000 + " 跳过");
        }

        @Override
        public void onFinish() {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            if (!TextUtils.isEmpty(code)) {
                intent.putExtra("token", code);
            }
            startActivity(intent);
            finish();
        }
    };
}
