/*
 * Extends ListView with three gestures on one touch path: a pull at the top opens a header that
 * refreshes when released past its measured height, a push up at the end or a tap on the footer
 * loads more, and a sideways drag on a row slides it left to show that row's menu.
 * dispatchTouchEvent records where each gesture starts, then onInterceptTouchEvent and
 * onTouchEvent lock it to horizontal or vertical once it passes the touch slop. mPullRefreshing
 * and mPullLoading stay set until the caller's stopRefresh or stopLoadMore. setAdapter wraps any
 * adapter it is given, so each row is a SwipeMenuLayout.
 */
package cn.edu.pellazo.lcell.reading.view.pullrefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.bean.SwipeMenu;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.bean.SwipeMenuItem;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.interfaces.OnMenuItemClickListener;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.interfaces.SwipeMenuCreator;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.util.RefreshTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description 下拉刷新、上拉加载更多、条目左滑出菜单的ListView。
 * 下拉超过头部高度松手即刷新，拉到底部上拉或点击底部即加载更多，都交给OnRefreshListener；
 * 数据回来后调用stopRefresh/stopLoadMore收起。菜单由SwipeMenuCreator按条目类型创建。
 */

public class PullToRefreshSwipeMenuListView extends ListView {
    /**
     * The header grows by the drag divided by this, so it lags behind the finger.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Milliseconds for both the header's spring-back and a row's menu opening or closing.
     */
    private static final int SCROLL_DURATION = 300;

    /**
     * Which way the current gesture is locked: NONE until the finger passes the touch slop, then X
     * for a menu swipe or Y for vertical handling; reset at each ACTION_DOWN and at the gesture's
     * end.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    /**
     * Header look: NORMAL asks to pull, READY asks to release, REFRESHING shows the spinner;
     * changed only through setHeaderState.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private ImageView mHeaderArrow;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * The header content's natural height, taken once in init; a release refreshes only when the
     * visible height passes it, and a running refresh rests at it.
     */
    private int mHeaderContentHeight;

    private View mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    /**
     * Keeps the footer from being added again when setAdapter is called more than once.
     */
    private boolean mFooterAdded;

    private boolean mPullRefreshEnable = true;
    /**
     * Loading more is off until a caller turns it on; refreshing is on.
     */
    private boolean mPullLoadEnable = false;
    /**
     * Set when a refresh or load begins and cleared only by stopRefresh or stopLoadMore; while
     * either is set startLoadMore returns early, and a running refresh blocks another.
     */
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private int mHeaderState = STATE_NORMAL;

    /**
     * Raw Y of the previous event, used for per-move header deltas; -1 means no gesture is being
     * tracked.
     */
    private float mLastY = -1;
    /**
     * Where the gesture went down, in list coordinates; slop checks and the menu swipe distance
     * are measured from here.
     */
    private float mDownX;
    private float mDownY;
    private int mTouchState = TOUCH_STATE_NONE;
    private int mTouchSlop;
    private Scroller mScroller;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnRefreshListener mOnRefreshListener;
    /**
     * Row under the current gesture; it is kept after the gesture ends, so an open menu can be
     * closed when the next touch lands elsewhere.
     */
    private SwipeMenuLayout mTouchView;
    private int mTouchPosition = -1;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        // Smallest move in pixels that counts as a drag; a gesture stays undecided below it.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_pull_refresh_header, null);
        mHeaderContent = mHeaderView.findViewById(R.id.pull_refresh_header_content);
        mHeaderArrow = mHeaderView.findViewById(R.id.pull_refresh_header_arrow);
        mHeaderProgress = mHeaderView.findViewById(R.id.pull_refresh_header_progress);
        mHeaderHint = mHeaderView.findViewById(R.id.pull_refresh_header_hint);
        mHeaderTime = mHeaderView.findViewById(R.id.pull_refresh_header_time);
        // The header is measured once to learn the height at which a release refreshes; it then
        // starts collapsed.
        mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderContentHeight = mHeaderContent.getMeasuredHeight();
        setHeaderVisibleHeight(0);
        // Added as not selectable, so taps on the header are not item clicks.
        addHeaderView(mHeaderView, null, false);

        mFooterView = LayoutInflater.from(context).inflate(R.layout.layout_pull_refresh_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.pull_refresh_footer_content);
        mFooterProgress = mFooterView.findViewById(R.id.pull_refresh_footer_progress);
        mFooterHint = mFooterView.findViewById(R.id.pull_refresh_footer_hint);
        // A tap on the footer content is the second way to load more, with the same checks as the
        // push-up gesture.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The load-more footer goes after the caller's footers, once, before the adapter is set.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
            updateFooter();
        }
        // A null adapter is passed through unwrapped; because header and footer exist, getAdapter
        // later returns a header wrapper whose count includes them.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        // Turning refresh off collapses the header at once, without animation; a refresh already
        // running is not ended.
        if (!enable) {
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // The footer content shows or hides with the flag; a load already under way keeps running
        // until stopLoadMore.
        updateFooter();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    /**
     * Ends a refresh started by a pull: collapses the header and stores the time shown on the
     * next pull.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // The header's time label is read back from this only in onAttachedToWindow.
            RefreshTime.setRefreshTime(getContext(),
                    new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
            // With mPullRefreshing already false, resetHeaderHeight animates to 0 rather than to
            // the refresh height.
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        // Does nothing unless a load is running, so repeated or stray calls have no effect.
        if (mPullLoading) {
            mPullLoading = false;
            updateFooter();
        }
    }

    /**
     * Derives the footer from the two flags alone: hidden when loading is off, spinner and loading
     * text while a load runs, load-more text otherwise.
     */
    private void updateFooter() {
        mFooterContent.setVisibility(mPullLoadEnable ? View.VISIBLE : View.GONE);
        mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
        mFooterHint.setText(mPullLoading ? R.string.pull_refresh_loading : R.string.pull_load_more);
    }

    private void startLoadMore() {
        // A load starts only when enabled, none is running, no refresh is running and a listener
        // is set; otherwise the call is dropped.
        if (!mPullLoadEnable || mPullLoading || mPullRefreshing || mOnRefreshListener == null) {
            return;
        }
        mPullLoading = true;
        updateFooter();
        mOnRefreshListener.onLoadMore();
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        // Negative heights clamp to 0, so a drag upward cannot shrink the header below nothing.
        params.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(params);
    }

    private int getHeaderVisibleHeight() {
        ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
        return params == null ? 0 : params.height;
    }

    private void setHeaderState(int state) {
        // Returning on an unchanged state keeps each move event from resetting the views and texts
        // again.
        if (state == mHeaderState) {
            return;
        }
        mHeaderState = state;
        mHeaderArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        // The arrow points down while pulling and up once a release would refresh.
        mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
        switch (state) {
            case STATE_READY:
                mHeaderHint.setText(R.string.pull_refresh_release);
                break;
            case STATE_REFRESHING:
                mHeaderHint.setText(R.string.pull_refresh_loading);
                break;
            default:
                mHeaderHint.setText(R.string.pull_refresh_pull);
                break;
        }
    }

    private void updateHeaderHeight(float delta) {
        // delta has already been divided by OFFSET_RADIO: a 36 px finger move adds 20 px, and the
        // cast truncates toward zero.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mPullRefreshEnable && !mPullRefreshing) {
            // During a refresh the state stays REFRESHING; otherwise, with a 60 px header, 61
            // visible is READY and 60 is NORMAL.
            setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Pins the list to its first row so the growing header pushes the rows down instead of
        // scrolling them.
        setSelection(0);
    }

    /**
     * Scrolls the header back: to its full height while refreshing, to nothing otherwise.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // A running refresh dragged shorter than its full height is left where it is; only an
        // overshoot springs back.
        if (mPullRefreshing && height <= mHeaderContentHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
        // Animates from the current height to the target, applied frame by frame in computeScroll:
        // 150 px while refreshing with a 60 px header scrolls by -90 to 60.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame sets the header to the scroller's value and asks for another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            setHeaderVisibleHeight(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The start of every gesture is noted here, before any row view may take it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchState = TOUCH_STATE_NONE;
            // Off any row pointToPosition gives -1, getChildAt then returns null, and mTouchView
            // becomes null.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View view = getChildAt(position - getFirstVisiblePosition());
            // A menu left open on another row closes when a new touch starts elsewhere, and that
            // touch does nothing more.
            if (mTouchView != null && mTouchView.isOpen() && position != mTouchPosition) {
                mTouchView.smoothClose();
                mTouchView = null;
                return true;
            }
            mTouchPosition = position;
            mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
            if (mTouchView != null) {
                // Stops any running row animation and records the offset that the drag will add
                // to.
                mTouchView.onSwipeStart();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only an undecided gesture is checked, so one already locked vertical stays vertical even
        // if it later turns sideways.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_NONE) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                    && mTouchView != null && mTouchView.hasMenu()) {
                // A sideways drag on a row with a menu is taken from the row's own views.
                mTouchState = TOUCH_STATE_X;
                // From here the rest of the gesture goes to onTouchEvent with mTouchState already
                // X.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no start recorded, the first move gives a delta of 0 instead of a jump from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // deltaY is per event in screen coordinates, while dx and dy are totals since the
                // down in list coordinates.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mTouchState == TOUCH_STATE_NONE) {
                    // Vertical is tested first: with a 16 px slop, a move 20 px down and 30 px
                    // sideways locks to Y, so such a diagonal never opens a menu.
                    if (Math.abs(dy) > mTouchSlop) {
                        mTouchState = TOUCH_STATE_Y;
                    } else if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                            && mTouchView != null && mTouchView.hasMenu()) {
                        mTouchState = TOUCH_STATE_X;
                    }
                }
                if (mTouchState == TOUCH_STATE_X) {
                    // -dx makes a leftward drag positive: a 50 px move left adds 50 to the
                    // starting offset, clamped to the menu width.
                    mTouchView.swipe(-dx);
                    // The list must not scroll or press a row while a menu is being dragged.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // Also runs while the header is open, so dragging back up shrinks it before the
                // list scrolls.
                if (mPullRefreshEnable && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // At the top, a pull down opens the header.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // A menu swipe ends by snapping the row open or shut, and the UP is consumed so no
                // item click fires.
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchView.onSwipeEnd();
                    mTouchState = TOUCH_STATE_NONE;
                    return true;
                }
                mTouchState = TOUCH_STATE_NONE;
                // The header branch wins whenever the header shows at the top; only otherwise is a
                // footer push checked, where the count's last index is the footer row, the push
                // must end above the down point by more than the slop, and only an UP counts, not
                // a CANCEL.
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    // Without a listener nothing would end the refresh, so the header just closes.
                    if (mPullRefreshEnable && !mPullRefreshing && mOnRefreshListener != null
                            && getHeaderVisibleHeight() > mHeaderContentHeight) {
                        // Set before onRefresh so a stopRefresh called from inside it finds a
                        // refresh to end.
                        mPullRefreshing = true;
                        setHeaderState(STATE_REFRESHING);
                        mOnRefreshListener.onRefresh();
                    }
                    // Springs back to the refresh height when refreshing, or to zero otherwise,
                    // including a pull released before READY.
                    resetHeaderHeight();
                } else if (getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1
                        && ev.getAction() == MotionEvent.ACTION_UP && ev.getY() < mDownY - mTouchSlop) {
                    // Pushed up while the footer shows: load more.
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An empty stored time means no refresh has been recorded, and the never text is shown in
        // its place.
        String time = RefreshTime.getRefreshTime(getContext());
        mHeaderTime.setText(getContext().getString(R.string.pull_refresh_last_time,
                time.isEmpty() ? getContext().getString(R.string.pull_refresh_never) : time));
    }

    /**
     * 下拉刷新和加载更多
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Wraps the caller's adapter: each row becomes the caller's view with its menu to the right.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // ListView reuses views only within one view type, so a reused layout's menu was built
            // for the same type as the row now shown.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // Closed at once, without animation, so an open menu does not carry over to the
                // row now shown.
                layout.closeMenu();
                // The caller's adapter receives its own previous view to reuse.
                layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
            } else {
                View contentView = mAdapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), contentView, menu);
            }
            // Updated on every bind so a menu click reports the row currently shown.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the caller's adapter, so its change notices reach the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * One row: the content fills the width, the menu items sit to its right and slide in as the
     * content slides left.
     */
    private class SwipeMenuLayout extends ViewGroup {
        private View mContentView;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        private int mPosition;
        /**
         * How far the content is slid left, 0 closed to the menu's width open.
         */
        private int mOffset;
        /**
         * mOffset when the current drag began; swipe adds the drag distance to it.
         */
        private int mStartOffset;
        private Scroller mRowScroller;

        SwipeMenuLayout(Context context, View contentView, SwipeMenu menu) {
            super(context);
            mContentView = contentView;
            mMenu = menu;
            mRowScroller = new Scroller(context);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            // One ImageView per menu item, in item order, each as wide as the item asks and as
            // tall as the row.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView itemView = new ImageView(context);
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setBackground(item.getBackground());
                itemView.setImageDrawable(item.getIcon());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mMenuView.addView(itemView, params);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smoothClose();
                        if (mOnMenuItemClickListener != null) {
                            // index is fixed per item view, while mPosition is read at click time
                            // and so follows rebinding.
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
            }
            // Content first and menu second makes the content child 0, which setContentView keeps
            // by re-adding at 0.
            addView(mContentView);
            addView(mMenuView);
        }

        View getContentView() {
            return mContentView;
        }

        /** Shows the view the caller's adapter returned, when it is not the one it was handed. */
        void setContentView(View contentView) {
            if (contentView != mContentView) {
                removeView(mContentView);
                mContentView = contentView;
                addView(mContentView, 0);
            }
        }

        void setPosition(int position) {
            mPosition = position;
        }

        boolean hasMenu() {
            // A creator that adds no items leaves the row with no menu, and such a row never
            // starts a swipe.
            return mMenuView.getChildCount() > 0;
        }

        boolean isOpen() {
            return mOffset > 0;
        }

        private int getMenuWidth() {
            int width = 0;
            for (int i = 0; i < mMenuView.getChildCount(); i++) {
                // Sums the widths in the items' layout params, not measured sizes: two items of 90
                // px make 180.
                width += mMenuView.getChildAt(i).getLayoutParams().width;
            }
            return width;
        }

        void onSwipeStart() {
            // Stopping the row scroller first makes the drag start from wherever the animation had
            // reached.
            mRowScroller.forceFinished(true);
            mStartOffset = mOffset;
        }

        /**
         * @param distance how far the finger moved left since the touch started
         */
        void swipe(float distance) {
            setOffset(mStartOffset + (int) distance);
        }

        /**
         * Opens when dragged past half the menu, closes otherwise.
         */
        void onSwipeEnd() {
            // With a 180 px menu, release at 91 opens fully to 180, while release at 90 closes.
            if (mOffset > getMenuWidth() / 2) {
                smoothScrollTo(getMenuWidth());
            } else {
                smoothClose();
            }
        }

        void smoothClose() {
            smoothScrollTo(0);
        }

        void closeMenu() {
            mRowScroller.forceFinished(true);
            setOffset(0);
        }

        private void smoothScrollTo(int offset) {
            // Animates X from the current offset; computeScroll applies each step through
            // setOffset.
            mRowScroller.startScroll(mOffset, 0, offset - mOffset, 0, SCROLL_DURATION);
            invalidate();
        }

        private void setOffset(int offset) {
            // Clamped to 0 through the menu width, then a relayout moves content and menu.
            mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
            requestLayout();
        }

        @Override
        public void computeScroll() {
            if (mRowScroller.computeScrollOffset()) {
                setOffset(mRowScroller.getCurrX());
                postInvalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams contentParams = mContentView.getLayoutParams();
            // A fixed positive height on the content is used exactly; wrap or match is measured
            // without a bound, so the row takes the content's own height.
            int contentHeightSpec = contentParams != null && contentParams.height > 0
                    ? MeasureSpec.makeMeasureSpec(contentParams.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = mContentView.getMeasuredHeight();
            // The menu is measured at exactly the summed item width and the content's height.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            // Both children shift left by mOffset: with width 1080 and offset 180 the content
            // spans -180 to 900 and the menu 900 to 1080.
            mContentView.layout(-mOffset, 0, width - mOffset, mContentView.getMeasuredHeight());
            mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        }
    }
}
