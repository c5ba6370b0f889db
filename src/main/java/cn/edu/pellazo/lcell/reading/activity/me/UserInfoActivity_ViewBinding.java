/*
 * Connects the user-info screen's layout to its activity, using the butterknife Unbinder contract.
 * The constructor looks up each view by id under a root view, casts it and stores it in a field of
 * the activity. Nineteen clickable rows and links get a listener that forwards to the activity's
 * single onClick, and this class keeps its own reference to each of those views. unbind later
 * clears the activity's fields and detaches every listener, and it may run only once per instance.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how unbind detects that the
     * bindings were already cleared.
     */
    private UserInfoActivity target;

    /**
     * Uses the window's decor view as the root, so every id below is searched across the whole
     * window; the content view must already be set, or the required lookups fail for ids that are
     * not yet inflated.
     */
    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because each anonymous listener below captures it to call onClick.
     */
    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        // Reused for every clickable lookup; the description strings name the field and method so
        // a failed lookup reports which binding is missing.
        View view;
        // Lookup and cast are separate steps here because the same view also receives a listener
        // and is kept in regionView for unbind.
        view = Utils.findRequiredView(source, R.id.rl_user_info_region, "field 'mRlRegion' and method 'onClick'");
        target.mRlRegion = Utils.castView(view, R.id.rl_user_info_region, "field 'mRlRegion'", RelativeLayout.class);
        regionView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not run
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All listeners call the same target.onClick with the clicked view, so the
                // activity must tell rows apart by the view's id.
                target.onClick(p0);
            }
        });
        // Views that need no listener are found and cast in one call and are not kept in this
        // class.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_user_info_activity, "field 'mToolbar'", Toolbar.class);
        target.mCivPortrait = Utils.findRequiredViewAsType(source, R.id.civ_user_info_portrait, "field 'mCivPortrait'", CircleImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_user_info_name, "field 'mTvName'", TextView.class);
        target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_user_info_gender, "field 'mTvGender'", TextView.class);
        target.mTvRegion = Utils.findRequiredViewAsType(source, R.id.tv_user_info_region, "field 'mTvRegion'", TextView.class);
        target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_user_info_school, "field 'mTvSchool'", TextView.class);
        target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_user_info_grade, "field 'mTvGrade'", TextView.class);
        target.mTvClass = Utils.findRequiredViewAsType(source, R.id.tv_user_info_class, "field 'mTvClass'", TextView.class);
        target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
        // Each field is paired with a differently named id (tvPeriod with the xd id, tvYear with
        // the nf id); renaming either side means updating this pairing and the matching null
        // assignment in unbind.
        target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_user_info_xd, "field 'tvPeriod'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_user_info_nf, "field 'tvYear'", TextView.class);
        // From here the pattern repeats: find, cast into the activity field, keep a private
        // reference, then attach the forwarding listener.
        view = Utils.findRequiredView(source, R.id.rl_user_info_portrait, "field 'rlHeadImage' and method 'onClick'");
        target.rlHeadImage = Utils.castView(view, R.id.rl_user_info_portrait, "field 'rlHeadImage'", RelativeLayout.class);
        portraitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_info_nick_name, "field 'rlUserName' and method 'onClick'");
        target.rlUserName = Utils.castView(view, R.id.rl_user_info_nick_name, "field 'rlUserName'", RelativeLayout.class);
        nickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_info_gender, "field 'rlGender' and method 'onClick'");
        target.rlGender = Utils.castView(view, R.id.rl_user_info_gender, "field 'rlGender'", RelativeLayout.class);
        genderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_info_school, "field 'rlSchool' and method 'onClick'");
        target.rlSchool = Utils.castView(view, R.id.rl_user_info_school, "field 'rlSchool'", RelativeLayout.class);
        schoolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_info_class, "field 'rlClass' and method 'onClick'");
        target.rlClass = Utils.castView(view, R.id.rl_user_info_class, "field 'rlClass'", RelativeLayout.class);
        classView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_info_nf, "field 'rlYear' and method 'onClick'");
        target.rlYear = Utils.castView(view, R.id.rl_user_info_nf, "field 'rlYear'", RelativeLayout.class);
        yearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_info_xd, "field 'rlXd' and method 'onClick'");
        target.rlXd = Utils.castView(view, R.id.rl_user_info_xd, "field 'rlXd'", RelativeLayout.class);
        periodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_info_grade, "field 'rlGrade' and method 'onClick'");
        target.rlGrade = Utils.castView(view, R.id.rl_user_info_grade, "field 'rlGrade'", RelativeLayout.class);
        gradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_info_account, "field 'rlAccount' and method 'onClick'");
        target.rlAccount = Utils.castView(view, R.id.rl_user_info_account, "field 'rlAccount'", RelativeLayout.class);
        accountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // sw_activity gets no listener here, so its state changes never reach onClick through this
        // class.
        target.sw_activity = Utils.findRequiredViewAsType(source, R.id.sw_activity, "field 'sw_activity'", Switch.class);
        // From here views are bound only for clicks, with no field in the activity; the private
        // reference is the only way unbind can reach them.
        view = Utils.findRequiredView(source, R.id.rl_user_info_username, "method 'onClick'");
        usernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_app_version, "method 'onClick'");
        appVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_account_exit, "method 'onClick'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_delete_book, "method 'onClick'");
        deleteBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_feed, "method 'onClick'");
        feedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The four web text views each forward to onClick like the rows above.
        view = Utils.findRequiredView(source, R.id.tv_web1, "method 'onClick'");
        web1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_web2, "method 'onClick'");
        web2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_web3, "method 'onClick'");
        web3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_web4, "method 'onClick'");
        web4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The CallSuper annotation requires any override to call this method so the listeners still
     * get detached.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copies the field and then nulls it before clearing anything, so a second call hits the
        // null check and throws instead of clearing twice.
        UserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to every view stored in its fields, including the
        // clickable rows that also have private references below.
        target.mRlRegion = null;
        target.mToolbar = null;
        target.mCivPortrait = null;
        target.mTvName = null;
        target.mTvGender = null;
        target.mTvRegion = null;
        target.mTvSchool = null;
        target.mTvGrade = null;
        target.mTvClass = null;
        target.mTvAppVersion = null;
        target.tvPeriod = null;
        target.tvYear = null;
        target.rlHeadImage = null;
        target.rlUserName = null;
        target.rlGender = null;
        target.rlSchool = null;
        target.rlClass = null;
        target.rlYear = null;
        target.rlXd = null;
        target.rlGrade = null;
        target.rlAccount = null;
        target.sw_activity = null;

        // Each listener captures the activity, so clearing it breaks the link from view to
        // listener to activity; the views are reached through this class's own fields because
        // several have no field in the activity.
        regionView.setOnClickListener(null);
        regionView = null;
        portraitView.setOnClickListener(null);
        portraitView = null;
        nickNameView.setOnClickListener(null);
        nickNameView = null;
        genderView.setOnClickListener(null);
        genderView = null;
        schoolView.setOnClickListener(null);
        schoolView = null;
        classView.setOnClickListener(null);
        classView = null;
        yearView.setOnClickListener(null);
        yearView = null;
        periodView.setOnClickListener(null);
        periodView = null;
        gradeView.setOnClickListener(null);
        gradeView = null;
        accountView.setOnClickListener(null);
        accountView = null;
        usernameView.setOnClickListener(null);
        usernameView = null;
        appVersionView.setOnClickListener(null);
        appVersionView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        deleteBookView.setOnClickListener(null);
        deleteBookView = null;
        feedView.setOnClickListener(null);
        feedView = null;
        web1View.setOnClickListener(null);
        web1View = null;
        web2View.setOnClickListener(null);
        web2View = null;
        web3View.setOnClickListener(null);
        web3View = null;
        web4View.setOnClickListener(null);
        web4View = null;
    }

    /**
     * Each field below holds a view whose click listener was set in the constructor, and unbind
     * detaches that listener and then nulls the field.
     */
    private View regionView;

    private View portraitView;

    private View nickNameView;

    private View genderView;

    private View schoolView;

    private View classView;

    private View yearView;

    private View periodView;

    private View gradeView;

    private View accountView;

    private View usernameView;

    private View appVersionView;

    private View exitView;

    private View deleteBookView;

    private View feedView;

    private View web1View;

    private View web2View;

    private View web3View;

    private View web4View;
}
