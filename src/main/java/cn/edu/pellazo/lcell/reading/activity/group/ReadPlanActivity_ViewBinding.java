/*
 * Binds ReadPlanActivity's list view and fragment container by id, using the window's decor view
 * as the root when built from the activity alone, and nulls both fields again in unbind, which may
 * run only once.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class ReadPlanActivity_ViewBinding implements Unbinder {
    private ReadPlanActivity target;

    @UiThread
    public ReadPlanActivity_ViewBinding(ReadPlanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadPlanActivity_ViewBinding(ReadPlanActivity target, View source) {
        this.target = target;

        // Each lookup fails, quoting the field name, if the id is missing or the view has another
        // type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_read_plan, "field 'mListView'", ListView.class);
        target.flContainer=  Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadPlanActivity target = this.target;
        // A repeated unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
      target.flContainer=null;
    }
}
