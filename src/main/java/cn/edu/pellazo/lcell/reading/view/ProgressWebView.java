/*
 * Wraps a WebView in a FrameLayout with a progress bar over it, both inflated from one layout in
 * init, which every constructor reaches through the chained this(...) calls. The chrome client
 * drives the bar from page progress and forwards progress and titles. The view client shows the
 * bar when a page starts, hides it when it finishes, and hands link handling and page-finished
 * events to the single WebViewCallBack. The callback is read at each event, so it may be set or
 * replaced after construction, and events before that are simply not forwarded.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.edu.pellazo.lcell.reading.R;

/**
 * @description 顶部带加载进度条的WebView，页面进度、标题和加载事件通过WebViewCallBack回调
 */

public class ProgressWebView extends FrameLayout {
    /**
     * Created in init from the inflated layout; loadUrl and getWebView act on it directly.
     */
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * May stay null; every forward checks it first, so with no callback the events only update the
     * bar.
     */
    private WebViewCallBack mCallBack;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // With this as root the layout is attached to this view, so the lookups below search the
        // layout just added.
        View view = inflate(getContext(), R.layout.layout_progress_webview, this);
        mWebView = view.findViewById(R.id.progress_webview_web);
        mProgressBar = view.findViewById(R.id.progress_webview_bar);

        // The pages loaded here are scripted (they are driven by javascript: calls), so scripts
        // and DOM storage are on.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows while loading and hides at 100.
                if (newProgress >= 100) {
                    // With newProgress 40 the bar is shown and set to 40; at 100 it is hidden and
                    // keeps its last value.
                    mProgressBar.setVisibility(GONE);
                } else {
                    mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                if (mCallBack != null) {
                    // Forwarded on every progress step, including the final 100.
                    mCallBack.callBackProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mCallBack != null) {
                    mCallBack.callBackWebViewTitle(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a callback the WebView loads the link itself.
                if (mCallBack != null) {
                    // The callback's answer decides; true means the WebView does not load the URL
                    // itself.
                    return mCallBack.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown again at each page start, since the last finish or a progress of 100 hid
                // it.
                mProgressBar.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden here as well as at progress 100, whichever comes first.
                mProgressBar.setVisibility(GONE);
                if (mCallBack != null) {
                    mCallBack.onPageFinished(view, url);
                }
            }
        });
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Gives callers the inner WebView for anything this wrapper does not forward, such as history
     * or settings.
     */
    public WebView getWebView() {
        return mWebView;
    }

    public void setCallBack(WebViewCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Each of the four methods must be implemented, as none has a default body.
     */
    public interface WebViewCallBack {
        void callBackProgress(int newProgress);

        void callBackWebViewTitle(String title);

        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageFinished(WebView view, String url);
    }
}
