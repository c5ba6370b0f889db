/*
 * Handles touches on a TextView whose text carries ClickableSpans. On press it finds the span
 * under the finger and tints that span's range with a temporary BackgroundColorSpan, or tints the
 * whole view when no span is hit. Move, up and every other action end in clearPressed, which
 * undoes whichever tint was applied. Only an up that still has a touched span fires that span's
 * onClick. The fields mTouchedSpan, mPressedSpan and isPassToTv carry one gesture's state from its
 * down to its end.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * @description 评论文字的点击效果：按下可点击的文字段（如用户名）时给它按下的背景色，
 * 松开时恢复并触发点击；按在其他文字上时整条评论显示按下的背景色
 */

public class CircleMovementMethod extends BaseMovementMethod {
    private final int mNormalColor;
    private final int mPressedColor;
    private BackgroundColorSpan mPressedSpan;
    private ClickableSpan mTouchedSpan;
    /**
     * Set on each down. When true, onTouchEvent returns false so the TextView gets the event, and
     * clearPressed restores the view's background colour.
     */
    private boolean isPassToTv;

    /**
     * @param normalColor  松开后的背景色
     * @param pressedColor 按下时的背景色
     */
    public CircleMovementMethod(int normalColor, int pressedColor) {
        this.mNormalColor = normalColor;
        this.mPressedColor = pressedColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchedSpan = getSpanAt(widget, buffer, event);
            if (mTouchedSpan != null) {
                isPassToTv = false;
                mPressedSpan = new BackgroundColorSpan(mPressedColor);
                buffer.setSpan(mPressedSpan, buffer.getSpanStart(mTouchedSpan), buffer.getSpanEnd(mTouchedSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Not on a span: the whole comment shows pressed and the TextView's own click
                // handles the tap.
                isPassToTv = true;
                widget.setBackgroundColor(mPressedColor);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Sliding off the pressed span drops its highlight, so the lift does not click it.
            if (mTouchedSpan != null && getSpanAt(widget, buffer, event) != mTouchedSpan) {
                clearPressed(widget, buffer);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Saved before clearPressed nulls mTouchedSpan, so the click can still fire after the
            // highlight goes. A move off the span has already cleared it, so a lift after that
            // fires nothing.
            ClickableSpan span = mTouchedSpan;
            clearPressed(widget, buffer);
            if (span != null) {
                span.onClick(widget);
            }
        } else {
            // Cancel and any other action end the press without a click.
            clearPressed(widget, buffer);
        }
        Selection.removeSelection(buffer);
        return !isPassToTv;
    }

    private void clearPressed(TextView widget, Spannable buffer) {
        if (mPressedSpan != null) {
            buffer.removeSpan(mPressedSpan);
            mPressedSpan = null;
        }
        mTouchedSpan = null;
        if (isPassToTv) {
            widget.setBackgroundColor(mNormalColor);
        }
    }

    /**
     * The clickable span under the touch point, or null.
     */
    private ClickableSpan getSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Turns view coordinates into layout coordinates by removing padding and adding scroll.
        // For example, a touch at x=50 with 10 of left padding and no scroll is x=40 in the
        // layout.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch right of the line's end is not on the last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        // The character under x; getSpans with an empty range at that offset returns spans
        // covering it, and the first one found wins.
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
