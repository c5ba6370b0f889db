/*
 * Draws the strings from setWords in equal-height cells down the view. A touch or drag maps the
 * finger's y to a cell and reports that cell's string to the listener. A string is reported only
 * when the finger enters a different cell than last time, and lifting or cancelling resets that
 * memory.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the terms list of TermsFragment: the words set by setWords are drawn
 * top to bottom, and touching or dragging over one reports that letter to the listener.
 */
public class IndexView extends View {

    private String[] words = new String[0];
    private OnTouchingLetterChangedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no cell is under the finger, so the first DOWN always reports.
     */
    private int touchedIndex = -1;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#59D1D6"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setWords(String[] words) {
        // null becomes an empty array, which makes onDraw and onTouchEvent skip their work. A
        // non-null array is kept as passed.
        this.words = words == null ? new String[0] : words;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (words.length == 0) return;
        // Example: a height of 260 with 26 strings gives cells of 10. String i is centred at 10 *
        // i + 5, with the same ascent/descent correction used to centre the text.
        float cellHeight = (float) getHeight() / words.length;
        for (int i = 0; i < words.length; i++) {
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(words[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to index, or before layout gives the view a height, the event goes to the
        // default handling and the division below is never reached.
        if (words.length == 0 || getHeight() == 0) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The y value is scaled to a cell by the same proportion used for drawing: y = 125
                // over height 260 with 26 strings gives 12.5, which truncates to 12. A drag above
                // or below the view falls outside the range and reports nothing, but the event is
                // still consumed.
                int index = (int) (event.getY() / getHeight() * words.length);
                if (index >= 0 && index < words.length && index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) listener.onTouchingLetterChanged(words[index]);
                }
                // Returning true on DOWN is what keeps the MOVE events of the same gesture coming
                // to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lets a new touch on the same letter report it again.
                touchedIndex = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String touchedLetter);
    }
}
