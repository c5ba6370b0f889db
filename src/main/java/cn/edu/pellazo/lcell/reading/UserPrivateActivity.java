/*
 * Shows either the privacy page or the user agreement page in a WebView, chosen by the int extra
 * stored under INTENTTAG. startIntent is the launcher that sets that extra, and tapping the back
 * view finishes the activity.
 */
package cn.edu.pellazo.lcell.reading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.edu.pellazo.lcell.reading.common.Base2Activity;

public class UserPrivateActivity extends Base2Activity implements View.OnClickListener {

    private WebView webViewActivity;
    /**
     * The extra key and the two tag values that initViewAction compares against.
     */
    public static String INTENTTAG = "tag";
    public static int PRIVATE = 1;
    public static int USER = 2;
    private String strArraURL = "http://agreement.example/public/agreement/yueyeya/user.html";
    private String strPrivateURL = "http://agreement.example/public/agreement/yueyeya/private.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewAction();
    }

    @SuppressLint("WrongViewCast")
    private void initViewAction() {
        ((RelativeLayout) findViewById(R.id.back)).setOnClickListener(this);
        webViewActivity = (WebView) findViewById(R.id.web_view);
        webViewActivity.getSettings().setJavaScriptEnabled(true);
        webViewActivity.getSettings().setSavePassword(false);
        // JavaScript is on, password saving is off and caching is disabled, so each visit fetches
        // the page again.
        webViewActivity.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Any tag other than PRIVATE, not only USER, loads the agreement page. A missing extra
        // counts as PRIVATE.
        if(getIntent().getIntExtra(INTENTTAG,PRIVATE) == PRIVATE){
            webViewActivity.loadUrl(strPrivateURL);
        }else {
            webViewActivity.loadUrl(strArraURL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Puts the tag under INTENTTAG and starts the activity from the given context.
     */
    public static void startIntent(Context mContext,int tag){
        Intent intent = new Intent(mContext,UserPrivateActivity.class);
        intent.putExtra(INTENTTAG,tag);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.user_private_activity_layout;
    }
}
