/*
 * Shows the text passed in the "message" extra, with a back button that closes the screen.
 * onCreate runs initView first because initListener and initData use the views it finds.
 */
package com.gallelio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallelio.R;

public class TranslateActivity extends CompactActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translate_activity_layout);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // A missing extra yields null, which setText shows as empty text.
        String message = getIntent().getStringExtra("message");
        mTvMessage.setText(message);
    }

    private void initView() {
        mIvBack = ((ImageView) findViewById(R.id.back));
        mTvMessage = ((TextView) findViewById(R.id.tv_message));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so every other click is ignored.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
