/*
 * Shows a concept map by loading a bundled HTML page with JavaScript enabled. Once the page
 * finishes loading, it calls the page's setMindmapString with the JSON last given to loadWebUrl.
 * loadWebUrl parses and re-serialises that JSON into mMindmapJson before loading, and the
 * WebViewClient set up in init reads the field in onPageFinished.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

/**
 * @description 显示概念图的WebView：加载mindmap.html，页面加载完后把概念图JSON交给页面的setMindmapString
 */

public class ConceptWebView extends WebView {
    private String mMindmapJson;

    public ConceptWebView(Context context) {
        this(context, null);
    }

    public ConceptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mMindmapJson != null) {
                    // The JSON text is spliced in as the call's argument; while mMindmapJson is
                    // still null, no call is made.
                    evaluateJavascript("setMindmapString(" + mMindmapJson + ")", null);
                }
            }
        });
    }

    /**
     * @param json 概念图内容；不是合法JSON时不显示
     */
    public void loadWebUrl(String json) {
        try {
            // Re-serialised by Gson, so the text handed to the script is plain JSON.
            Gson gson = new Gson();
            mMindmapJson = gson.toJson(gson.fromJson(json, JsonElement.class));
        } catch (JsonParseException e) {
            e.printStackTrace();
            // On a parse failure the page is not reloaded, and mMindmapJson keeps its earlier
            // value.
            return;
        }
        loadUrl("file:///android_asset/mindmap.html");
    }
}
