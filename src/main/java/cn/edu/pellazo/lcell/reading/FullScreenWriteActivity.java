/*
 * Shows text passed in the launching intent in a scrollable full-screen TextView, and closes on a
 * double tap. A tap is a press and release no more than 5 px apart. Two taps within 500 ms finish
 * the activity.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.common.CompactActivity;

public class FullScreenWriteActivity extends CompactActivity {
    public static final String JSON_CONTENT = "content";
    private ScrollView mScrollView;
    private TextView mContentTv;
    /**
     * Press position, kept in fields so the release can be compared with the press of the same
     * gesture.
     */
    private float mStartX;
    private float mStartY;

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, FullScreenWriteActivity.class);
        intent.putExtra(JSON_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_write);
        initView();
        setListener();
    }

    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.sv_scroll);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        String content = getIntent().getStringExtra(JSON_CONTENT);
        mContentTv.setText(content);
        // Starts the view at the top of the text.
        mScrollView.scrollTo(0, 0);
    }

    private void setListener() {
        final long[] touchTime = new long[1];
        touchTime[0] = 0;
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartX = event.getX();
                        mStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        // Example: a press at (100,200) and a release at (103,198) both move less
                        // than 5 px, so this is a tap. A release at (100,260) is a scroll and is
                        // skipped.
                        if (Math.abs(endX - mStartX) < 5 && Math.abs(endY - mStartY) < 5) {
                            //点击事件
                            long currentTimeMillis = System.currentTimeMillis();
                            if (currentTimeMillis - touchTime[0] >= 500) { // 500ms内触碰两次屏幕
                                touchTime[0] = currentTimeMillis;
                            } else {
                                //退出
                                finish();
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ScrollView, so the text still scrolls.
                return false;
            }
        });
    }
}
