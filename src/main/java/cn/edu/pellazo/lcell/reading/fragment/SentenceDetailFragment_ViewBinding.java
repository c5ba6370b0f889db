/*
 * Binds the lv_sentence_detail ListView into SentenceDetailFragment.lvDetail and clears it again
 * on unbind; a second unbind throws because the first one sets the target to null.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SentenceDetailFragment_ViewBinding implements Unbinder {
    private SentenceDetailFragment target;

    @UiThread
    public SentenceDetailFragment_ViewBinding(SentenceDetailFragment target, View source) {
        this.target = target;

        target.lvDetail = Utils.findRequiredViewAsType(source, R.id.lv_sentence_detail, "field 'lvDetail'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SentenceDetailFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvDetail = null;
    }
}
