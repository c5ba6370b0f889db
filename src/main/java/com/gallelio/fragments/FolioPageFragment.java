/*
 * Shows one spine item in a WebView styled from Config and turns the reader's touches into calls
 * on the host. onCreateView sets up a WebViewClient, a gesture detector and a JavaScript bridge
 * named FolioPage, then loadChapter fills the page. reportPage sends page and scroll reports after
 * each load and each finger lift. Selected text goes from a long press, through script in the
 * page, back into onSelection, then a dialog, then post onto the greenrobot EventBus. While
 * resumed, the fragment also listens on FolioActivity.BUS for WebViewPosition events that scroll
 * the page.
 */
package com.gallelio.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.gallelio.Config;
import com.gallelio.R;
import com.gallelio.activity.FolioActivity;
import com.gallelio.entity.BookStyle;
import com.gallelio.entity.SetSlidingmenu;
import com.gallelio.model.WebViewPosition;
import com.squareup.otto.Subscribe;

import org.greenrobot.eventbus.EventBus;

/**
 * One chapter of the book in a WebView. The host (FolioPageFragmentCallback) gives the chapter's
 * HTML and path, hides or shows its bars on a tap and learns the page and scroll position. A long
 * press on selected text offers 划线 (highlight, BookStyle tag 1), 摘抄 (excerpt, tag 2) and 批注
 * (note, tag 3), which the host sends to the server. The first page shown tells the reader
 * (SetSlidingmenu) that the book is open.
 */
public class FolioPageFragment extends Fragment {
    /**
     * Bundle key for the spine index, read back in onCreateView.
     */
    private static final String ARG_POSITION = "spine_index";

    /**
     * onAttach takes the host as this callback only when the context implements it. Otherwise
     * mCallback stays null, and loading, link handling, taps and page reports all do nothing.
     */
    public interface FolioPageFragmentCallback {
        String getChapterHtmlContent(int spineIndex);

        String getHref(int spineIndex);

        void hideOrshowToolBar();

        void hideToolBarIfVisible();

        void setPagerToPosition(String href);

        void setLastWebViewPosition(int position);

        void turnPage(int spineIndex, int pageIndex, int pageTotal);

        void turnChapter();
    }

    /**
     * Spine index of this page, taken from the arguments in onCreateView (0 when there are none).
     * post also uses it as an index into FolioActivity.mTocReferences.
     */
    private int mPosition;
    private WebView mWebView;
    private FolioPageFragmentCallback mCallback;
    /**
     * Keeps onResume and onPause from registering twice or unregistering an object that is not
     * registered.
     */
    private boolean mBusRegistered;

    /**
     * The index goes in the arguments Bundle, so it is read back from there whenever the view is
     * created.
     */
    public static FolioPageFragment newInstance(int position) {
        FolioPageFragment fragment = new FolioPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FolioPageFragmentCallback) {
            mCallback = (FolioPageFragmentCallback) context;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPosition = getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION);
        View view = inflater.inflate(R.layout.folio_page_fragment, container, false);
        mWebView = (WebView) view.findViewById(R.id.folio_page_webview);
        // The long-press script needs JavaScript turned on. "FolioPage" is the name that script
        // uses to reach onSelection on this fragment.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "FolioPage");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links between chapters move the pager
                if (mCallback != null && url != null && !url.startsWith("http")) {
                    mCallback.setPagerToPosition(url);
                    // Returning true stops the WebView from loading the link itself. Any URL
                    // starting with "http", including https, falls through to the WebView.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This gives the first page report once the chapter has loaded.
                reportPage();
            }
        });
        final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mCallback != null) {
                    mCallback.hideOrshowToolBar();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Runs script in the page that hands the current selection to onSelection. The
                // result arrives asynchronously through the bridge, not as a return value here.
                mWebView.loadUrl("javascript:FolioPage.onSelection(window.getSelection().toString())");
            }
        });
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector, so single taps and long presses are recognised
                // alongside normal scrolling.
                detector.onTouchEvent(event);
                // A finger lift may end a scroll, so the page number is reported again.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    reportPage();
                }
                // Returning false leaves the touch to the WebView as well, so scrolling and text
                // selection keep working.
                return false;
            }
        });
        loadChapter();
        return view;
    }

    private void loadChapter() {
        if (mCallback == null) {
            return;
        }
        String html = mCallback.getChapterHtmlContent(mPosition);
        String href = mCallback.getHref(mPosition);
        mWebView.loadDataWithBaseURL("file://" + href, styled(html == null ? "" : html), "text/html", "UTF-8", null);
        // the first page shown: the book is open, so the reader builds its side menu
        if (getActivity() instanceof FolioActivity && !((FolioActivity) getActivity()).isbookOpened()) {
            ((FolioActivity) getActivity()).setIsbookOpened(true);
            // The flag is set before posting, so within one FolioActivity only the first page to
            // load sends this event.
            EventBus.getDefault().post(new SetSlidingmenu());
        }
    }

    /**
     * The chapter with the reader's settings (font size step, line height, night colours).
     */
    private String styled(String html) {
        Config config = Config.getConfig();
        // Example: font step 2 and line step 5 give font-size:120% and line-height:115%.
        String css = "<style>body{font-size:" + (80 + config.getFontSize() * 20) + "%;line-height:"
                + (100 + config.getLineHeight() * 3) + "%;"
                + (config.isNightMode() ? "background:#C7EDCC;" : "") + "}</style>";
        // The style block goes before the first "</head>" so it joins the document head. HTML
        // without that tag gets the style prepended.
        int head = html.indexOf("</head>");
        return head < 0 ? css + html : html.substring(0, head) + css + html.substring(head);
    }

    /**
     * Tells the host which page of the chapter is showing, and the scroll position.
     */
    private void reportPage() {
        // A zero height means the view is not laid out yet. Reporting then would divide by zero.
        if (mCallback == null || mWebView == null || mWebView.getHeight() == 0) {
            return;
        }
        int height = mWebView.getHeight();
        // getContentHeight is in CSS pixels, so it is scaled by density to match getHeight and
        // getScrollY in screen pixels.
        int content = (int) (mWebView.getContentHeight() * mWebView.getResources().getDisplayMetrics().density);
        // Page count is rounded up. Example: height 1000 and content 2500 give (2500+999)/1000 =
        // 3. A scrollY of 1200 then gives page 1200/1000+1 = 2, capped at total.
        int total = Math.max(1, (content + height - 1) / height);
        int page = Math.min(total, mWebView.getScrollY() / height + 1);
        mCallback.setLastWebViewPosition(mWebView.getScrollY());
        mCallback.turnPage(mPosition, page, total);
    }

    /**
     * Called from the page with the text selected at a long press.
     */
    @JavascriptInterface
    public void onSelection(final String text) {
        // Blank selections are ignored. Bridge calls do not arrive on the UI thread, so the dialog
        // is shown through runOnUiThread.
        if (text == null || text.trim().isEmpty() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSelectionMenu(text);
            }
        });
    }

    private void showSelectionMenu(final String text) {
        final String[] items = {"划线", "摘抄", "批注"};
        new AlertDialog.Builder(getActivity())
                .setTitle(text)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 2 (批注) first asks for a note. Item 0 posts tag 1 and item 1 posts
                        // tag 2, both with no note.
                        if (which == 2) {
                            askNote(text);
                        } else {
                            post(which == 0 ? 1 : 2, text, null);
                        }
                    }
                }).show();
    }

    private void askNote(final String text) {
        final EditText input = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle("批注")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The note is posted as typed, even when it is empty.
                        post(3, text, input.getText().toString());
                    }
                }).show();
    }

    private void post(int tag, String text, String note) {
        BookStyle style = new BookStyle();
        style.setTag(tag);
        style.setContent(text);
        // The same selected text fills content, selection and highlight.
        style.setSelection(text);
        style.setHighlight(text);
        style.setNote(note);
        // The title comes from the TOC entry at this spine index, but only when the list has one.
        // Otherwise the style is posted without a title.
        if (FolioActivity.mTocReferences != null && mPosition < FolioActivity.mTocReferences.size()) {
            style.setTitle(FolioActivity.mTocReferences.get(mPosition).getTitle());
        }
        EventBus.getDefault().post(style);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed, so paused pages get no
        // WebViewPosition events.
        if (!mBusRegistered) {
            FolioActivity.BUS.register(this);
            mBusRegistered = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBusRegistered) {
            FolioActivity.BUS.unregister(this);
            mBusRegistered = false;
        }
    }

    /**
     * A highlight chosen in the list: scroll the showing chapter to it.
     */
    @Subscribe
    public void onWebViewPosition(final WebViewPosition position) {
        // Every registered page receives the event. Only one with a view that is visible scrolls.
        // post runs the scroll from the view's message queue rather than inside the bus call.
        if (mWebView != null && isVisible()) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.scrollTo(0, position.getWebviewPos());
                }
            });
        }
    }
}
