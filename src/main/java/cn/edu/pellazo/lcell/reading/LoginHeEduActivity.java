/*
 * Runs a browser-based OAuth authorization-code login in a WebView and returns the code to the
 * caller. startAction launches it for result with request code 1. initView enables JavaScript,
 * turns off password saving, clears all cookies so no earlier session is reused, and loads the
 * authorize page (ServiceGenerator.getHeUrl). HeWebViewClient checks each page start for the
 * redirect back to the portal address (ServiceGenerator.getHeCallback). When it sees one, it
 * returns the text between the first '=' and the first '#' under PARAM_CODE and finishes with
 * RESULT_OK.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.pellazo.lcell.reading.common.BaseActivity;

import com.gallelio.api.ServiceGenerator;

public class LoginHeEduActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Key under which callers read the authorization code from the result Intent.
     */
    public static final String PARAM_CODE = "param_code";
    public static void startAction(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginHeEduActivity.class), 1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_he_edu);
        initView();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.wv_he_edu);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new HeWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setSavePassword(false);
        removeCookie(mWebView.getContext());
        mWebView.loadUrl(ServiceGenerator.getHeUrl() + "oauth/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri="
                + Uri.encode(ServiceGenerator.getHeCallback()));

    }
    private void removeCookie(Context context) {
        // createInstance must run before CookieSyncManager.getInstance; sync then pushes the
        // cookie removal through.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager= CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
    class HeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // 回调地址中截取授权码
            if(url.length()>0&& url.startsWith(ServiceGenerator.getHeCallback().replace("/#page1", ""))&& url.contains("=")&& url.contains("#")){
                try{
                    // A redirect ending in ?code=abc#page1 gives abc; if '#' came before '=',
                    // substring would throw and the catch would leave the login screen open.
                    String code = url.substring(url.indexOf("=")+1,url.indexOf("#"));
                    Log.d("LoginHeEduActivity_log","code: "+code);
                    Intent intent = new Intent();
                    intent.putExtra(PARAM_CODE,code);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Logs every finished URL and takes no other action.
            Log.d("LoginHeEduActivity_log","url: "+url);
        }
    }
}
