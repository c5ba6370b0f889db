/*
 * Links UnitWorkFragment's annotated view fields to views in an inflated layout and clears them
 * again. The constructor looks up each id and casts it to the field's type, and unbind sets every
 * field to null and may run only once.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

import com.gallelio.view.MyListview;

public class UnitWorkFragment_ViewBinding implements Unbinder {
    private UnitWorkFragment target;

    @UiThread
    public UnitWorkFragment_ViewBinding(UnitWorkFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.tvWriteTitle = Utils.findRequiredViewAsType(source, R.id.tv_write_title, "field 'tvWriteTitle'", TextView.class);
        target.tvWriteContent = Utils.findRequiredViewAsType(source, R.id.tv_write_content, "field 'tvWriteContent'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", MyListview.class);
        target.mCommentRl = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'mCommentRl'", RelativeLayout.class);
        target.mSendBtn = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mSendBtn'", Button.class);
        target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mCommentContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnitWorkFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWriteTitle = null;
        target.tvWriteContent = null;
        target.listView = null;
        target.mCommentRl = null;
        target.mSendBtn = null;
        target.mCommentContent = null;
    }
}
