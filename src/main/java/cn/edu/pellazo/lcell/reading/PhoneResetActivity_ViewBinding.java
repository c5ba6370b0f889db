/*
 * Binds PhoneResetActivity's views into its fields and sends clicks on the btn_reset_phone and
 * btn_send_identify views to its onViewClicked. The constructor looks up every view by id under
 * the given root and fails if one is missing or has the wrong type. It keeps the two clickable
 * views so unbind can detach their listeners. unbind must run once, on the UI thread, and
 * afterwards the activity's bound fields are null.
 */
package cn.edu.pellazo.lcell.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhoneResetActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which also marks this binding as cleared.
     */
    private PhoneResetActivity target;

    /**
     * The btn_reset_phone view, kept only so unbind can remove its click listener.
     */
    private View view2131821556;

    /**
     * The btn_send_identify view, kept for the same reason.
     */
    private View view2131821542;

    @UiThread
    public PhoneResetActivity_ViewBinding(PhoneResetActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneResetActivity_ViewBinding(final PhoneResetActivity target, View source) {
        this.target = target;

        View view;
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_reset_phone, "field 'btnResetPhone' and method 'onViewClicked'");
        target.btnResetPhone = Utils.castView(view, R.id.btn_reset_phone, "field 'btnResetPhone'", Button.class);
        view2131821556 = view;
        // The debouncing listener filters rapid repeat clicks before it calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tv_phone_tag = Utils.findRequiredViewAsType(source, R.id.tv_phone_tag, "field 'tv_phone_tag'", TextView.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_identify, "field 'mEtCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send_identify, "field 'mBtnSendCode' and method 'onViewClicked'");
        target.mBtnSendCode = Utils.castView(view, R.id.btn_send_identify, "field 'mBtnSendCode'", Button.class);
        view2131821542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneResetActivity target = this.target;
        // The first call nulls target, so any later call throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_phone = null;
        target.btnResetPhone = null;
        target.tvPhone = null;
        target.tv_phone_tag = null;
        target.tv_tag = null;
        target.tvTitle = null;
        target.mEtCode = null;
        target.mBtnSendCode = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // keep it alive after unbinding.
        view2131821556.setOnClickListener(null);
        view2131821556 = null;
        view2131821542.setOnClickListener(null);
        view2131821542 = null;
    }
}
