package cn.edu.pellazo.lcell.reading.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * @description 最多显示MAX_LINES行的标签流式布局（搜索历史）。放不下的标签不显示，
 * 布局完成后通过OnDrawCompleteListener告知最后一个显示出来的标签位置
 */

public class CustomFlowLayout extends TagFlowLayout {
    /**
     * Rows of tags shown; tags that would start a further row are hidden.
     */
    private static final int MAX_LINES = 3;

    private OnDrawCompleteListener mDrawCompleteListener;
    /**
     * Index of the last tag that fits, or -1 with no tags.
     */
    private int mLastVisibleIndex = -1;
    private int mReportedIndex = -2;

    public CustomFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawCompleteListener(OnDrawCompleteListener listener) {
        this.mDrawCompleteListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mLastVisibleIndex = getChildCount() - 1;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Every tag is measured, hidden ones too, to find where the rows break.
            int lineWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int lines = 1;
            int used = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                int childWidth;
                if (params instanceof MarginLayoutParams) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    childWidth = child.getMeasuredWidth() + ((MarginLayoutParams) params).leftMargin
                            + ((MarginLayoutParams) params).rightMargin;
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    childWidth = child.getMeasuredWidth();
                }
                // A tag that does not fit in the rest of the row starts the next one.
                if (used > 0 && used + childWidth > lineWidth) {
                    lines++;
                    used = 0;
                }
                if (lines > MAX_LINES) {
                    mLastVisibleIndex = i - 1;
                    break;
                }
                used += childWidth;
            }
        }
        // Only changes of visibility are applied, so a stable list does not ask for new layouts.
        for (int i = 0; i < getChildCount(); i++) {
            int visibility = i <= mLastVisibleIndex ? View.VISIBLE : View.GONE;
            if (getChildAt(i).getVisibility() != visibility) {
                getChildAt(i).setVisibility(visibility);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reported once per change, e.g. 10 tags of which 5 fit gives 4.
        if (mDrawCompleteListener != null && getChildCount() > 0 && mLastVisibleIndex != mReportedIndex) {
            mReportedIndex = mLastVisibleIndex;
            mDrawCompleteListener.onDrawComplete(mLastVisibleIndex);
        }
    }

    public interface OnDrawCompleteListener {
        /**
         * @param pos 最后一个显示出来的标签位置
         */
        void onDrawComplete(int pos);
    }
}
