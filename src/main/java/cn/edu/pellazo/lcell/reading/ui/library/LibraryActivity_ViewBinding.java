/*
 * Wires LibraryActivity's annotated view fields and click handler to the views in its layout. The
 * constructor looks up each required view by id in the source view, casts it into the matching
 * field on the activity, and gives the three clickable views a debouncing listener that forwards
 * to the activity's onClick. Those three views are also kept here so unbind can detach their
 * listeners after clearing every field on the activity.
 */
package cn.edu.pellazo.lcell.reading.ui.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;

public class LibraryActivity_ViewBinding implements Unbinder {
    private LibraryActivity target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View categoryView;
    private View resourceView;

    private View searchView;

    @UiThread
    public LibraryActivity_ViewBinding(LibraryActivity activity) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public LibraryActivity_ViewBinding(final LibraryActivity target, View source) {
        this.target = target;
        // The description string names the field and method in the error raised if the id is
        // missing from the layout.
        View iv_category = Utils.findRequiredView(source, R.id.iv_category, "field 'mIvCategory' and method 'onClick'");
        target.mIvCategory = Utils.castView(iv_category, R.id.iv_category, "field 'mIvCategory'", ImageView.class);
        categoryView = iv_category;
        // The debouncing listener drops rapid repeat clicks before forwarding to the activity, so
        // a double tap does not open two screens.
        iv_category.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View iv_resource = Utils.findRequiredView(source, R.id.iv_resource, "field 'mIvResource' and method 'onClick'");
        target.mIvResource = Utils.castView(iv_resource, R.id.iv_resource, "field 'mIvResource'", ImageView.class);
        resourceView = iv_resource;
        iv_resource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Views without click handlers are looked up and cast in one call and need no stored
        // reference.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_lib_activity, "field 'mToolbar'", Toolbar.class);
        View et_search = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onClick'");
        target.etSearch = Utils.castView(et_search, R.id.et_search, "field 'etSearch'", EditText.class);
        searchView = et_search;
        et_search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_library, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_library, "field 'mViewPager'", ViewPager.class);
        target.llTabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab_layout, "field 'llTabLayout'", LinearLayout.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LibraryActivity target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvCategory = null;
        target.mIvResource = null;
        target.mToolbar = null;
        target.etSearch = null;
        target.llSearch = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.llTabLayout = null;
        target.flContainer = null;

        // Detaching the listeners removes their references to the activity held through the
        // captured target.
        categoryView.setOnClickListener(null);
        categoryView = null;
        resourceView.setOnClickListener(null);
        resourceView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
