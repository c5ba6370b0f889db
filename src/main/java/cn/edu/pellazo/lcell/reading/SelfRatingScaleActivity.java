/*
 * 自评量表: the self-rating scale of a group step, an H5 page at the step's url. Like WebActivity, the
 * page gets the signed-in user's access token through its render(token) function once loaded.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;

import com.google.gson.Gson;

public class SelfRatingScaleActivity extends BaseActivity {

    /**
     * Key of the start url, read on first load and again after every finished page to decide
     * whether the token may be sent.
     */
    private static final String EXTRA_URL = "url";

    private WebView mWebView;

    /**
     * A null or empty url leaves the WebView blank, since onCreate loads only a non-empty one.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SelfRatingScaleActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_rating_scale);
        ImageView returnIv = (ImageView) findViewById(R.id.iv_return);
        mWebView = (WebView) findViewById(R.id.wv_self_rating);
        returnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String stringJson = (String) SPUtil.get(this, ConstUtil.SP_ACCESS_TOKEN, "");
        // An empty stored string parses to null in Gson, so with no saved token render is never
        // called.
        final AccessTokenEntity token = new Gson().fromJson(stringJson, AccessTokenEntity.class);
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on, or the javascript: url sent from onPageFinished would not run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including later navigations; the token goes only
                // to a page whose origin matches the start url.
                if (token != null && isSameOrigin(url, getIntent().getStringExtra(EXTRA_URL))) {
                    mWebView.loadUrl("javascript:render('" + token.getAccessToken() + "')");
                }
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Compares scheme and host ignoring case, and ports as parsed. A url with no port gives -1, so
     * the same host with and without an explicit 443 counts as different. Either string null, or a
     * first url without scheme or host, gives false.
     */
    private static boolean isSameOrigin(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        return a.getScheme() != null && a.getHost() != null
                && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first and leaves the screen only when none is
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released here, so nothing may use mWebView after this point.
        mWebView.destroy();
    }
}
