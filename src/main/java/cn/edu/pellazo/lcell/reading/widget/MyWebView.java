/*
 * Adds two extra entries to the WebView's text-selection menu and reports the selected text back
 * to Java when a menu item is tapped. Each tap runs a page script that reads the current selection
 * and passes it, with the tapped item's title, to the JSInterface bridge. The bridge hands both to
 * the registered listener. linkJSInterface() must be called and a listener set, or the selection
 * is never delivered.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

public class MyWebView extends WebView {
    private InputMenuItemClickListener listener;
    private Context mContext;

    public MyWebView(Context context) {
        super(context);
        mContext = context;
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;

    }

    /**
     * Both startActionMode variants pass the platform's mode through actionMode, so either kind of
     * selection menu gets the same entries.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode mode = super.startActionMode(callback);
        return actionMode(mode);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode mode = super.startActionMode(callback, type);
        return actionMode(mode);
    }

    /**
     * The platform may return null, in which case nothing is added and null is returned.
     */
    private ActionMode actionMode(ActionMode mode) {
        if (mode != null) {
            Menu menu = mode.getMenu();
            menu.add("忽略");
            menu.add("修改");
            // Every item gets the listener, including the platform's own entries, so their titles
            // are reported too.
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        getSelectedData(item.getTitle().toString());
                        // Returning false does not consume the click, so the item's normal action
                        // still runs after the selection is reported.
                        return false;
                    }
                });
            }
        }
        return mode;
    }

    private void getSelectedData(String title) {
        // escape the title so it stays a plain JS string literal
        String safeTitle = title.replace("\\", "\\\\").replace("\"", "\\\"");
        // Tries three selection APIs in turn; if none exists, txt stays undefined and is still
        // passed to the bridge.
        String js = "(function getSelectedText() {" +
                "var txt;" +
                "var title = \"" + safeTitle + "\";" +
                "if (window.getSelection) {" +
                "txt = window.getSelection().toString();" +
                "} else if (window.document.getSelection) {" +
                "txt = window.document.getSelection().toString();" +
                "} else if (window.document.selection) {" +
                "txt = window.document.selection.createRange().text;" +
                "}" +
                "JSInterface.callback(txt,title);" +
                "})()";
        // evaluateJavascript exists from KitKat on; older versions run the script by loading it as
        // a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript("javascript:" + js, null);
        } else {
            this.loadUrl("javascript:" + js);
        }
    }

    public void linkJSInterface() {
        this.addJavascriptInterface(new ActionSelectInterface(this), "JSInterface");
    }

    private class ActionSelectInterface {
        MyWebView mContext;

        ActionSelectInterface(MyWebView c) {
            mContext = c;
        }

        /**
         * Called from page script; the platform runs such methods off the UI thread, so the
         * listener must not touch views directly.
         */
        @JavascriptInterface
        public void callback(final String text, final String flag) {
            if (listener != null) {
                // The arguments are reordered here: the script sends (text, title) and the
                // listener receives (title, text).
                listener.onInputMenuItemClick(flag, text);
            }
        }
    }

    public interface InputMenuItemClickListener {
        void onInputMenuItemClick(String title, String text);
    }

    public void setOnInputMenuItemClickListener(InputMenuItemClickListener listener) {
        this.listener = listener;
    }
}
