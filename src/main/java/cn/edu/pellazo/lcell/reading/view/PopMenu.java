/*
 * Shows a full-screen menu overlay inside an activity. The Builder collects the host activity, the
 * items and the listener. The constructor inflates the overlay and fills its grid with one
 * icon-and-title view per item, three to a row. show adds the overlay to the activity's content
 * frame with a short fade-in, and hide removes it. The isShowing flag keeps repeated calls from
 * adding or removing it twice.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.PopMenuItem;
import cn.edu.pellazo.lcell.reading.util.PopMenuItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 弹出菜单：盖在Activity内容上的半透明层，条目按图标加文字排成网格，点击条目回调位置后关闭
 */

public class PopMenu {
    /**
     * Items per row of the grid.
     */
    private static final int COLUMN_COUNT = 3;

    private Activity mActivity;
    private List<PopMenuItem> mMenuItems;
    private PopMenuItemListener mListener;

    /**
     * Built once in the constructor and reused by every show.
     */
    private View mRootView;
    /**
     * True while mRootView is attached to the content frame.
     */
    private boolean isShowing = false;

    private PopMenu(Builder builder) {
        this.mActivity = builder.activity;
        this.mMenuItems = builder.itemList;
        this.mListener = builder.listener;
        buildView();
    }

    private void buildView() {
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.layout_pop_menu, null);
        GridLayout gridLayout = mRootView.findViewById(R.id.pop_menu_grid);
        gridLayout.setColumnCount(COLUMN_COUNT);
        for (int i = 0; i < mMenuItems.size(); i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            PopMenuItem item = mMenuItems.get(i);
            // Inflated against the grid so its XML layout params suit GridLayout, but attached
            // only by addView below.
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_pop_menu, gridLayout, false);
            ImageView icon = itemView.findViewById(R.id.pop_menu_item_icon);
            TextView title = itemView.findViewById(R.id.pop_menu_item_title);
            Drawable drawable = item.getDrawable();
            // An item without a drawable keeps whatever image the item layout sets.
            if (drawable != null) {
                icon.setImageDrawable(drawable);
            }
            title.setText(item.getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes first, so the listener may open another screen at once.
                    hide();
                    if (mListener != null) {
                        // The position is the order in which the item was added to the Builder.
                        mListener.onItemClick(PopMenu.this, position);
                    }
                }
            });
            gridLayout.addView(itemView);
        }
        // A tap outside the items, or on the close button, closes the menu.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        mRootView.findViewById(R.id.pop_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Adds the menu on top of the activity's content view; a second call while showing does
     * nothing.
     */
    public void show() {
        if (isShowing) {
            return;
        }
        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        ViewGroup content = decorView.findViewById(android.R.id.content);
        // Added as the last child, so the overlay sits above the activity's own content views.
        content.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(200);
        // Only showing is animated; hide removes the view at once.
        mRootView.startAnimation(fadeIn);
        isShowing = true;
    }

    public void hide() {
        if (!isShowing) {
            return;
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            // Detaching the overlay lets a later show add it again, since a view can have only one
            // parent.
            parent.removeView(mRootView);
        }
        isShowing = false;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public static class Builder {
        private Activity activity;
        /**
         * Keeps the order of addMenuItem calls, which sets both the grid order and the reported
         * positions.
         */
        private List<PopMenuItem> itemList = new ArrayList<>();
        private PopMenuItemListener listener;

        public Builder attachToActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder addMenuItem(PopMenuItem item) {
            this.itemList.add(item);
            return this;
        }

        public Builder setOnItemClickListener(PopMenuItemListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The activity must be attached first; it hosts the menu's views.
         */
        public PopMenu build() {
            return new PopMenu(this);
        }
    }
}
