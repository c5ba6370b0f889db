/*
 * Shows a fixed web page in a WebView and, once a page from the same origin finishes loading,
 * passes the stored access token into it by calling the page's render function. initView reads the
 * token from shared preferences as JSON and loads the page only when that yields a non-null token,
 * so otherwise the WebView stays blank. isExpectedOrigin gates the injection by comparing scheme,
 * host and port with url.
 */
package cn.edu.pellazo.lcell.reading;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.gallelio.api.AccessTokenEntity;
import com.gallelio.api.ConstUtil;
import com.gallelio.api.SPUtil;
import com.google.gson.Gson;

public class WebActivity extends AppCompatActivity {

    private WebView webView;
    private AccessTokenEntity token;

    String url = "http://webapp.example/h5/population.html";
    private ImageView ivReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);

        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webActivity);
        String stringJson = (String) SPUtil.get(this, ConstUtil.SP_ACCESS_TOKEN, "");
        Gson gson = new Gson();
        // When fromJson yields null, initweb is never called and nothing is loaded.
        token = gson.fromJson(stringJson, AccessTokenEntity.class);
        if (null != token) {
            initweb(url);
        }

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initweb(String url) {
        WebSettings webSettings = webView.getSettings();
        WebView.setWebContentsDebuggingEnabled(true);
        webSettings.setJavaScriptEnabled(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 页面加载完后需通过js传入token
        webView.getSettings().setJavaScriptEnabled(true);

        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("WebActivity", "onPageFinished: render");
                // Runs after every finished load, including navigations inside the WebView; the
                // token is injected only when the finished page shares scheme, host and port with
                // url, and it is placed inside single quotes in the script.
                if (isExpectedOrigin(url)) {
                    webView.loadUrl("javascript:render('" + token.getAccessToken() + "')");
                }
            }
        });


        webView.loadUrl(url);
    }

    private boolean isExpectedOrigin(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri expected = Uri.parse(this.url);
        // getPort returns -1 when no port is written, so a page with an explicit :80 and one with
        // no port compare as different and get no token.
        return expected.getScheme().equalsIgnoreCase(page.getScheme())
                && expected.getHost() != null
                && expected.getHost().equalsIgnoreCase(page.getHost())
                && expected.getPort() == page.getPort();
    }
}
