/*
 * An AppCompat edit text whose right compound drawable works as a clear button. updateDeleteIcon
 * shows the delete icon only while the view has focus and holds text. It runs after every text
 * change, on every focus change and once at construction. onTouchEvent treats a lift inside the
 * icon's column as a tap on it and empties the text, which fires the watcher and hides the icon
 * again.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.edu.pellazo.lcell.reading.R;

/**
 * @description 带删除按钮的输入框：有文字且获得焦点时右侧显示删除图标，点击清空
 */

public class DelEditText extends AppCompatEditText {
    /**
     * Given bounds at its intrinsic size in init, because setCompoundDrawables draws with the
     * bounds already set. If the resource cannot be loaded this is null, and no right drawable is
     * ever shown.
     */
    private Drawable mDeleteDrawable;

    public DelEditText(Context context) {
        this(context, null);
    }

    public DelEditText(Context context, AttributeSet attrs) {
        // Passes the platform edit text style so the view looks like a normal EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDeleteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_edit_delete);
        if (mDeleteDrawable != null) {
            mDeleteDrawable.setBounds(0, 0, mDeleteDrawable.getIntrinsicWidth(), mDeleteDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
        // Sets the starting icon state, since the watcher only runs on later changes.
        updateDeleteIcon();
    }

    /**
     * Keeps the left, top and bottom drawables set in XML and only swaps the right one.
     */
    private void updateDeleteIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mDeleteDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the x position is tested, so a lift anywhere in that column counts at any height.
        // Returning true keeps the lift from the EditText's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // A lift inside the icon's column (right edge minus padding and icon width) clears the
            // text.
            int right = getWidth() - getPaddingRight();
            int left = right - getCompoundDrawables()[2].getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
