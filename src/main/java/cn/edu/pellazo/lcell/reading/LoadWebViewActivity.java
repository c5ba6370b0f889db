/*
 * Shows one of five fixed policy pages in a WebView, chosen by the int "tag" extra set through
 * startActivity. Tag 1 is the short privacy page and the only one that shows the confirm row;
 * tapping its text opens tag 2, the full policy, and closes this screen. Back from tag 2 reopens
 * tag 1, so the two pages behave as a pair, while back from any other tag just finishes. Any other
 * tag leaves mUrl null and the title empty, and loads nothing.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面：隐私政策
 */

public class LoadWebViewActivity  extends TakePhotosActivity implements View.OnClickListener {

    private int mTag;
    private String mUrl;
    private WebView mWebview;
    private TextView mTvPrivate;
    private LinearLayout ll_private;
    private TextView mTvTitle;
    Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_webview_layout);

        StatusBarUtil.setDarkMode(LoadWebViewActivity.this, R.color.color_59D1D6, 1);
        // The translucent status bar flag is added after the dark-mode status bar call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initViewAction();


    }

    private void initViewAction() {
        mToolbar = (Toolbar) findViewById(R.id.tb_user_info_activity);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回箭头
        getSupportActionBar().setHomeButtonEnabled(true);//设置返回键可用
        mTvPrivate = (TextView) findViewById(R.id.tv_ok_private);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        ll_private = (LinearLayout) findViewById(R.id.ll_private);
        mWebview = (WebView) findViewById(R.id.webview);
        mTvPrivate.setOnClickListener(this);
        // Hidden by default; only case 1 makes it visible again.
        ll_private.setVisibility(View.GONE);

        // A missing extra gives 0, which matches no case.
        mTag = getIntent().getIntExtra("tag", 0);
        String titleStr = "";
        switch (mTag) {

            case 1:
                mUrl = "http://docs.example/public/yueyeya/三余阅读/隐私政策简版.html";
                titleStr = "隐私政策";
                ll_private.setVisibility(View.VISIBLE);
                break;
            case 2:
                mUrl = "http://docs.example/public/yueyeya/三余阅读/隐私政策.html";
                titleStr = "隐私政策";
                break;
            case 3:
                mUrl = "http://docs.example/public/yueyeya/三余阅读/用户协议.html";
                titleStr = "用户协议";
                break;
            case 4:
                mUrl = "http://docs.example/public/yueyeya/三余阅读/个人信息收集清单.html";
                titleStr = "个人信息收集清单";
                break;
            case 5:
                mUrl = "http://docs.example/public/yueyeya/三余阅读/第三方信息共享清单.html";
                titleStr = "第三方共享清单";
                break;
        }
        mTvTitle.setText(titleStr);


        // Skips loading for unknown tags, where mUrl was never set.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebview.loadUrl(mUrl);
        }


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //点击返回箭头
        if (item.getItemId() == android.R.id.home) {
            // Sends the toolbar arrow through the overridden onBackPressed, so up and back follow
            // the same tag rules.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    public static void startActivity(Context mContext,int tag) {
        Intent intent = new Intent(mContext, LoadWebViewActivity.class);
        intent.putExtra("tag",tag);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_ok_private:
                // Calls the static helper, so the new screen gets tag 2 and this one finishes.
                startActivity(LoadWebViewActivity.this, 2);
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this screen; for tag 2 a new tag 1 screen is
        // started in its place.
        if(mTag == 2){
            startActivity(LoadWebViewActivity.this,1);
        }else{
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView when the activity goes away to release its resources.
        mWebview.destroy();
    }
}
