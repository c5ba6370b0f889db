/*
 * Shows a JSON string from the launching intent as a mind map in a full-screen WebView, and closes
 * on a double tap. start() puts the string under the JSON_CONTENT key. onCreate binds the WebView,
 * loads a page from the app assets and, once that page finishes, calls its setMindmapString
 * function with the JSON passed as a script argument. A touch listener compares each press with
 * its release and finishes the activity when two short taps land less than 500 ms apart.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.pellazo.lcell.reading.common.CompactActivity;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class FullScreenConceptActivity extends CompactActivity {

    public static final String JSON_CONTENT = "content";
    /**
     * Both the page load and the tap listener use this WebView. initView sets it, so it must run
     * before initDate and setListener, which is the order onCreate keeps.
     */
    private WebView mWebView;
    private long mTouchTime;

    /**
     * Launch helper: the caller's string travels under JSON_CONTENT and is read back in initDate.
     */
    public static void start(Context context,String content){
        Intent intent = new Intent(context,FullScreenConceptActivity.class);
        intent.putExtra(JSON_CONTENT,content);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_concept);
        initView();
        initDate();
        setListener();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.wv_webview);
    }

    private void initDate() {
        String content = getIntent().getStringExtra(JSON_CONTENT);
        webViewloadUrl(mWebView, content);
    }

    private void setListener() {
        // One-element arrays let the anonymous listener update these values, because captured
        // locals must be effectively final. They last as long as the listener, so the tap history
        // carries over between events.
        final long[] touchTime = new long[1];
        touchTime[0] = 0;
        final float[] startX = new float[1];
        startX[0] = 0;
        final float[] startY = new float[1];
        startY[0] = 0;
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //双击退出
                long currentTimeMillis = System.currentTimeMillis();
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        startX[0] = event.getX();
                        startY[0] = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        // A release within 5 px of the press on both axes counts as a tap. Any
                        // larger move is treated as a drag or scroll and is ignored.
                        if (Math.abs(upX - startX[0]) < 5 && Math.abs(upY - startY[0]) < 5) {
                            //是点击
                            if (currentTimeMillis - touchTime[0] >= 500) {
                                touchTime[0] = currentTimeMillis;
                            } else {//退出
                                finish();
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the WebView, so the page can still be
                // scrolled and used while taps are counted.
                return false;
            }
        });
    }
    private void webViewloadUrl(WebView webView, final String jsonDate) {
        // 设置WebView能执行javascript脚本
        final WebSettings ws = webView.getSettings();
        // JavaScript must be on because the mind map is handed to the page by calling a page
        // function through a javascript: URL.
        ws.setJavaScriptEnabled(true);
        // 设置支持本地存储
        ws.setDomStorageEnabled(true);
        // 设置支持缓存
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setSavePassword(false);

        // Converted once, before loading, so onPageFinished only has to inject it. A null result,
        // meaning the input could not be parsed, means the call is skipped.
        final String mindmapArgument = toScriptArgument(jsonDate);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView; returning true reports the load as
                // handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after each finished page load, so the data is sent only once the
                // page's script has been defined.
                if (mindmapArgument != null) {
                    webView.loadUrl("javascript:setMindmapString("+mindmapArgument+")");
                }
            }


        });
        // The load starts only after the client is set, so onPageFinished is already in place for
        // this first load.
        webView.loadUrl("file:///android_asset/mindmap.html");
    }

    private static String toScriptArgument(String json) {
        if (json == null) {
            return "null";
        }
        try {
            return new JsonParser().parse(json).toString().replace("%", "\\u0025");
        } catch (JsonParseException e) {
            return null;
        }
    }

}
