/*
 * Base of the screens under a common toolbar: a title in the middle, an optional text action on
 * the right (hidden until a subclass shows it) and the up arrow. The subclass's layout
 * (getAttachLayoutId) goes below the toolbar.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

public abstract class BaseToolbarActivity extends BaseActivity {

    protected Toolbar mToolbar;
    protected TextView mToolbarTitle;
    protected TextView mToolbarRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toolbar);
        mToolbar = (Toolbar) findViewById(R.id.base_toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.base_toolbar_title);
        mToolbarRight = (TextView) findViewById(R.id.base_toolbar_right);
        mToolbarRight.setVisibility(View.GONE);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        FrameLayout content = (FrameLayout) findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(getAttachLayoutId(), content, true);
    }

    @LayoutRes
    public abstract int getAttachLayoutId();
}
