/*
 * Linear layout that copies its selected state to its children, so a whole row can switch to
 * selected styling at once.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 描述：选中的线形布局
 */
public class SelectGroupLayout extends LinearLayout {
    public SelectGroupLayout(Context context) {
        this(context, null);
    }

    public SelectGroupLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectGroupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Sets direct children only; deeper views change only if those children pass the state on.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.setSelected(selected);
        }

    }
}
