/*
 * Shortens the text to a set number of lines plus "..." by measuring it with a StaticLayout at the
 * view's width and cutting the string just before the first hidden line. Folding starts from
 * onDraw while isNeedFold is set and the text is not yet folded, so it runs after layout has given
 * the view a width. The full text stays in mTextStr so expand() can show it again. setExpandText()
 * replaces that text and drops the cached layout, so the next fold measures the new text.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import cn.edu.pellazo.lcell.reading.R;

/**
 * Collapses its text to mFoldNum lines with a trailing "..." the first time it is drawn, if
 * folding is enabled; expand() restores the full text and turns folding off (setNeedFold turns
 * it back on).
 */
public class FoldTextView extends AppCompatTextView {
    /**
     * Full unfolded text: taken from the view at construction, replaced by setExpandText, and read
     * back from the cached layout on later folds.
     */
    private CharSequence mTextStr;
    private boolean isNeedFold;
    private int mFoldNum;
    /**
     * Cached measurement of mTextStr, built lazily in fold() and cleared by setExpandText.
     */
    private StaticLayout mStaticLayout;
    private boolean isFold;
    private TextPaint mPaint;
    private Context mContext;
    /**
     * Ellipsis allowance in pixels; fold() divides it by the text size to get a number of
     * characters to trim.
     */
    private float mEllipsizeWidth;
    private String TAG = "FoldTextView";

    public FoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFoldNum(int foldNum) {
        mFoldNum = foldNum;
    }

    public int getFoldNum() {
        return mFoldNum;
    }

    public TextPaint getFoldPaint() {
        return mPaint;
    }

    public StaticLayout getStaticLayout() {
        return mStaticLayout;
    }

    public void setFoldPaint(TextPaint paint) {
        mPaint = paint;
    }

    public void setNeedFold(boolean needFold) {
        isNeedFold = needFold;
    }

    public boolean isFold() {
        return isFold;
    }

    public boolean isNeedFold() {
        return isNeedFold;
    }

    public void setEllipsizeWidth(float ellipsizeWidth) {
        this.mEllipsizeWidth = ellipsizeWidth;
    }

    public float getEllipsizeWidth() {
        return mEllipsizeWidth;
    }

    public void setStaticLayout(StaticLayout staticLayout) {
        this.mStaticLayout = staticLayout;
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            // Indices 0, 1 and 2 are read as fold line count (default 3), need-fold flag and
            // folded flag (both default false); with null attrs the fields keep Java defaults, so
            // mFoldNum is 0.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView);
            isNeedFold = typedArray.getBoolean(1, false);
            isFold = typedArray.getBoolean(2, false);
            mFoldNum = typedArray.getInt(0, 3);
            typedArray.recycle();
        }
        mTextStr = getText();
        // Four text-size widths, which makes fold() trim 8 characters because (int)(4 + 1) + 3 =
        // 8.
        mEllipsizeWidth = getTextSize() * 4;
        mPaint = getPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Checked on every draw; once fold() sets isFold or expand() clears isNeedFold, later
        // draws leave the text alone.
        if (!isFold && isNeedFold) {
            fold();
        }
    }

    /**
     * Returns true only when the text was cut; empty text, text that fits in mFoldNum lines, or a
     * cut index below zero leave isFold false.
     */
    public boolean fold() {
        if (!isNeedFold) {
            isFold = false;
            return false;
        }
        final int textViewWidth = getWidth();
        // Measured at the current width only the first time; later calls read the text back from
        // the layout, so mTextStr stays the full text even after setText has shown the shortened
        // one.
        if (mStaticLayout == null) {
            mStaticLayout = new StaticLayout(mTextStr, mPaint, textViewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        } else {
            mTextStr = mStaticLayout.getText();
        }
        if (TextUtils.isEmpty(mTextStr)) {
            isFold = false;
            return isFold;
        }
        // The text is read as a plain String, so any styling is dropped from the folded text.
        String wholeStr = mTextStr.toString();
        if (mStaticLayout.getLineCount() > mFoldNum) {
            // Index of the last character before line mFoldNum, the first hidden line, since lines
            // count from 0 (with mFoldNum 3 that is the fourth line).
            int expandEndLineStart = mStaticLayout.getLineStart(mFoldNum) - 1;
            String foldText = mTextStr.toString();
            int lineStart = expandEndLineStart;
            try {
                float textSize = getTextSize();
                // Example: text size 40 px and allowance 160 px give (int)(160 / 40 + 1) + 3 = 8;
                // if the fourth line starts at 60, lineStart is 59 and the first 51 characters are
                // shown plus "...".
                int ewPadding = (int) (mEllipsizeWidth / textSize + 1) + 3;// 额外省略号的宽度也需要算入计算中
                final String substring = mTextStr.toString().substring(0, lineStart - ewPadding) + "...";
                isFold = true;
                setText(substring);
                return true;
            } catch (Exception e) {
                Log.i(TAG, "fold: " + e.toString());
                isFold = false;
                return false;
            }
        } else {
            isFold = false;
            setText(mTextStr);
        }
        return false;
    }

    /**
     * Also clears isNeedFold; otherwise the next onDraw would fold the text again.
     */
    public void expand() {
        isFold = false;
        isNeedFold = false;
        setText(mTextStr);
    }

    /**
     * Does not fold now; a later draw folds the new text if isNeedFold is still true.
     */
    public void setExpandText(CharSequence charSequence) {
        mTextStr = charSequence;
        mStaticLayout = null;
        setText(mTextStr);
    }
}
