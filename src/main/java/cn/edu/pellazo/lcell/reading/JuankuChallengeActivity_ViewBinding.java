/*
 * Connects JuankuChallengeActivity's bound fields and its add-paper click to views, and undoes
 * that on unbind. The constructor looks each view up in the given root, which defaults to the
 * window's decor view, and fails if a view is missing or has the wrong type. The click goes
 * through a debouncing listener to onClickView.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JuankuChallengeActivity_ViewBinding implements Unbinder {

    private JuankuChallengeActivity target;

    private View rlAddJuanzi;

    @UiThread
    public JuankuChallengeActivity_ViewBinding(JuankuChallengeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JuankuChallengeActivity_ViewBinding(final JuankuChallengeActivity target, View source) {
        this.target = target;

        View view;
        target.myChallengeRecycler = Utils.findRequiredViewAsType(source, R.id.my_challenge_recycler, "field 'myChallengeRecycler'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.aty_juanku_challenge_tv_empty, "field 'tvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_add_juanzi, "method 'onClickView'");
        rlAddJuanzi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JuankuChallengeActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myChallengeRecycler = null;
        target.tvEmpty = null;

        // Clearing the listener drops the anonymous listener's reference to the activity.
        rlAddJuanzi.setOnClickListener(null);
        rlAddJuanzi = null;
    }
}
