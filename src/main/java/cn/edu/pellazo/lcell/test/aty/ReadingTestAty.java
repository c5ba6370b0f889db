/*
 * Menu screen for the reading tests: it lays its header under the translucent status bar with dark
 * text, then routes each tile tap to another screen. The token string from the launching intent is
 * kept and forwarded unchanged to the word-test and rhetoric-test screens, which parse it
 * themselves. The poem test is opened by class name and gets no token, and the "more" tile only
 * shows a toast.
 */
package cn.edu.pellazo.lcell.test.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.aty.rhetoric.RhetoricTestAty;
import cn.edu.pellazo.lcell.test.aty.words.WordTestMainAty;

public class ReadingTestAty extends BaseAty implements View.OnClickListener {

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_test_aty);

        RelativeLayout relativeBar = (RelativeLayout) findViewById(R.id.aty_reading_test_relative_bar);
        ImageView imgvBack = (ImageView) findViewById(R.id.aty_reading_test_imgv_back);
        LinearLayout llPoem = (LinearLayout) findViewById(R.id.aty_reading_test_linear_poem);
        LinearLayout llTest = (LinearLayout) findViewById(R.id.aty_reading_test_linear_test);
        LinearLayout llRhetoric = (LinearLayout) findViewById(R.id.aty_reading_test_linear_rhetoric);
        LinearLayout llMore = (LinearLayout) findViewById(R.id.aty_reading_test_linear_more);

        setImmerseLayout(relativeBar);
        setTransparentBarTextColor(true);

        imgvBack.setOnClickListener(this);
        llPoem.setOnClickListener(this);
        llTest.setOnClickListener(this);
        llRhetoric.setOnClickListener(this);
        llMore.setOnClickListener(this);

        // May be null if the caller sent no "token" extra; this screen only passes it on and never
        // parses it.
        token = getIntent().getStringExtra("token");
    }

    @Override
    public void onClick(View v) {

        // All five views share this one listener, so the view id alone picks the action; a tap on
        // any other view does nothing.
        if (v.getId() == R.id.aty_reading_test_imgv_back) {
            finish();
        } else if (v.getId() == R.id.aty_reading_test_linear_poem) {
            // 进入古诗测试
            Intent intent = new Intent();
            // setClassName with a Context resolves the name within this app's own package, so the
            // compiler does not check it and the activity must be declared in this app's manifest.
            intent.setClassName(ReadingTestAty.this, "cn.edu.pellazo.lcell.reading.activity.function.PoetryTestLevelActivity");
            startActivity(intent);
        } else if (v.getId() == R.id.aty_reading_test_linear_test) {
            Intent intent = new Intent(ReadingTestAty.this, WordTestMainAty.class);
            intent.putExtra("token", token);
            startActivity(intent);
        } else if (v.getId() == R.id.aty_reading_test_linear_rhetoric) {
            Intent intent = new Intent(ReadingTestAty.this, RhetoricTestAty.class);
            intent.putExtra("token", token);
            startActivity(intent);
        }else if (v.getId() == R.id.aty_reading_test_linear_more){
            Toast.makeText(ReadingTestAty.this, "更多功能，敬情期待", Toast.LENGTH_SHORT).show();
        }

    }

}
