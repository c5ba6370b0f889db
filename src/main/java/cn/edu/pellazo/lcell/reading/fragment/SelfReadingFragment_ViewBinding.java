/*
 * Binds the views of a SelfReadingFragment layout into its fields and clears them again. The
 * constructor looks up eleven views under the given root view by id and assigns each one, cast to
 * its type, to a field of the target. unbind then nulls those same fields and drops the target
 * reference. A second call to unbind fails because the first one leaves the target null.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class SelfReadingFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; a null value marks the bindings as already
     * cleared.
     */
    private SelfReadingFragment target;

    @UiThread
    public SelfReadingFragment_ViewBinding(SelfReadingFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is not found under source or the
        // view is not of the given class; the quoted field name is used in that error message.
        target.tvGuessLikeMore = Utils.findRequiredViewAsType(source, R.id.tv_guess_like_more, "field 'tvGuessLikeMore'", TextView.class);
        target.rcvGuessLike = Utils.findRequiredViewAsType(source, R.id.rcv_guess_like, "field 'rcvGuessLike'", RecyclerView.class);
        target.tvAllReading = Utils.findRequiredViewAsType(source, R.id.tv_all_reading_more, "field 'tvAllReading'", TextView.class);
        target.rcvAllReading = Utils.findRequiredViewAsType(source, R.id.rcv_all_reading, "field 'rcvAllReading'", RecyclerView.class);
        target.tvRecommendMore = Utils.findRequiredViewAsType(source, R.id.tv_recommend_chapter_more, "field 'tvRecommendMore'", TextView.class);
        target.rcvRecommend = Utils.findRequiredViewAsType(source, R.id.rcv_recommend_chapter, "field 'rcvRecommend'", RecyclerView.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_guess_empty, "field 'rlEmpty'", RelativeLayout.class);
        target.tvSelectTag = Utils.findRequiredViewAsType(source, R.id.tv_guess_go_select, "field 'tvSelectTag'", TextView.class);
        target.tvStudentEmpty = Utils.findRequiredViewAsType(source, R.id.tv_self_student_empty, "field 'tvStudentEmpty'", TextView.class);
        target.tvChapterEmpty = Utils.findRequiredViewAsType(source, R.id.tv_self_chapter_empty, "field 'tvChapterEmpty'", TextView.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelfReadingFragment target = this.target;
        // The first unbind sets target to null below, so any later call stops here with an
        // exception instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field stops the fragment from holding on to views that belong to a
        // destroyed layout.
        target.tvGuessLikeMore = null;
        target.rcvGuessLike = null;
        target.tvAllReading = null;
        target.rcvAllReading = null;
        target.tvRecommendMore = null;
        target.rcvRecommend = null;
        target.rlEmpty = null;
        target.tvSelectTag = null;
        target.tvStudentEmpty = null;
        target.tvChapterEmpty = null;
        target.rlSearch = null;
    }
}
