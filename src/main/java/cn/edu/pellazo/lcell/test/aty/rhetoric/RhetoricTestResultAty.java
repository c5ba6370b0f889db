/*
 * Shows the outcome of one level from the star count in the "start" extra and lets the user retry
 * or go back. Each button reports its choice to the caller as an "action" extra under result code
 * 257 and then closes this screen. The back button first opens the level screen again for the same
 * position and token.
 */
package cn.edu.pellazo.lcell.test.aty.rhetoric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.aty.BaseAty;

public class RhetoricTestResultAty extends BaseAty implements View.OnClickListener {

    private ImageView imgvBg;
    private ImageView imgvLevel;
    private TextView tvLabel;
    private Button btnAgain;
    private Button btnBack;

    private String token;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rhetoric_test_result_aty);
        imgvBg = (ImageView) findViewById(R.id.aty_rhetoric_test_result_imgv_bg);
        imgvLevel = (ImageView) findViewById(R.id.aty_rhetoric_test_result_imgv_level);
        tvLabel = (TextView) findViewById(R.id.aty_rhetoric_test_result_tv_label);
        btnAgain = (Button) findViewById(R.id.aty_rhetoric_test_result_btn_again);
        btnBack = (Button) findViewById(R.id.aty_rhetoric_test_result_btn_back);

        // Missing extras default to 1 star and position 0.
        int start = getIntent().getIntExtra("start", 1);
        token = getIntent().getStringExtra("token");
        position = getIntent().getIntExtra("position", 0);

        // One star uses the error background, the same as zero; two and three use the success one.
        // Any other value, such as 0 or 4, falls to the zero-star image.
        switch (start) {
            case 1:
                imgvLevel.setImageResource(R.mipmap.ic_result_one);
                imgvBg.setImageResource(R.mipmap.ic_result_error_bg);
                tvLabel.setText("不要灰心，加油！");
                break;
            case 2:
                imgvLevel.setImageResource(R.mipmap.ic_result_two);
                imgvBg.setImageResource(R.mipmap.ic_result_success_bg);
                tvLabel.setText("真棒，再接再厉哦！");
                break;
            case 3:
                imgvLevel.setImageResource(R.mipmap.ic_result_three);
                imgvBg.setImageResource(R.mipmap.ic_result_success_bg);
                tvLabel.setText("真棒，再接再厉哦！");
                break;
            default:
                imgvLevel.setImageResource(R.mipmap.ic_result_zero);
                imgvBg.setImageResource(R.mipmap.ic_result_error_bg);
                tvLabel.setText("不要灰心，加油！");
                break;
        }
        btnAgain.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Result intent returned to the caller; it carries only the action extra.
        Intent intent = new Intent();
        if (v.getId() == R.id.aty_rhetoric_test_result_btn_again) {
            intent.putExtra("action", "again");
        } else if (v.getId() == R.id.aty_rhetoric_test_result_btn_back) {
            // Back also starts a fresh level screen with the same token and position before this
            // one finishes.
            Intent nextIntent = new Intent(RhetoricTestResultAty.this, RhetoricNextAty.class);
            nextIntent.putExtra("token", token);
            nextIntent.putExtra("position", position);
            startActivity(nextIntent);
            intent.putExtra("action", "back");
        }
        // Both buttons share code 257, so the caller tells them apart only by the action extra,
        // "again" or "back".
        setResult(257, intent);
        finish();
    }
}
