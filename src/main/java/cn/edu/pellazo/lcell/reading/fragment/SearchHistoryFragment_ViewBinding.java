/*
 * Binds the history title and flow layout fields of SearchHistoryFragment and routes clicks on the
 * iv_delete view to its onClick. unbind undoes all of it. The delete view is kept in a field so
 * unbind can remove its listener.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.view.CustomFlowLayout;

public class SearchHistoryFragment_ViewBinding implements Unbinder {

    private SearchHistoryFragment target;
    private View ivDeleteView;

    @UiThread
    public SearchHistoryFragment_ViewBinding(final SearchHistoryFragment target, View source) {
        this.target = target;

        target.rlHistoryTitle = Utils.findRequiredViewAsType(source, R.id.rl_history_title, "field 'rlHistoryTitle'", RelativeLayout.class);
        target.mHisFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout_his, "field 'mHisFlowLayout'", CustomFlowLayout.class);
        ivDeleteView = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap calls onClick once.
        ivDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchHistoryFragment target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlHistoryTitle = null;
        target.mHisFlowLayout = null;

        // Removing the listener drops the reference from the view back to the fragment.
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
    }
}
