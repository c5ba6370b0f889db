/*
 * Binds the three views of one row in the write core list to fields of WriteCoreAdapter.ViewHolder
 * and clears them again in unbind, which throws if called a second time. It has no decor-view
 * constructor, so the caller always passes the row's root view.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class WriteCoreAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WriteCoreAdapter.ViewHolder target;

    @UiThread
    public WriteCoreAdapter$ViewHolder_ViewBinding(WriteCoreAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws an exception naming the field when the row layout lacks this id or holds another
        // view class.
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.edit_answer = Utils.findRequiredViewAsType(source, R.id.edit_answer, "field 'edit_answer'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WriteCoreAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.checkbox = null;
        target.tvName = null;
        target.edit_answer = null;
    }
}
