/*
 * Stand-in for the WheelPicker library's com.aigestudio.wheelpicker.WheelPicker, written from the
 * app's calls (TimeActivity: setData/getData/getCurrentItemPosition, the look setters, cyclic,
 * OnItemSelectedListener and OnWheelChangeListener).
 * A vertical wheel: the data items (their toString()) are drawn above and below the selected one
 * in the middle band. Dragging scrolls it, a fling runs on and settles on the nearest item, a tap
 * on an item scrolls it into the middle; each settle selects that item and tells the listeners.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    /** Items are drawn centred across the wheel. */
    public static final int ALIGN_CENTER = 0;

    /** States passed to OnWheelChangeListener.onWheelScrollStateChanged. */
    static final int SCROLL_STATE_IDLE = 0;
    static final int SCROLL_STATE_DRAGGING = 1;
    static final int SCROLL_STATE_SCROLLING = 2;

    /** Items in view: the selected one and three on each side. */
    private static final int VISIBLE_ITEMS = 7;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private List data = new ArrayList();
    private int currentItemPosition;
    /** How far the wheel is turned, in pixels: item i is in the middle at i * itemHeight. */
    private int offset;

    private boolean cyclic;
    private boolean indicator;
    private int indicatorColor = 0xFFEE3333;
    private int indicatorSize;
    private boolean curtain;
    private int curtainColor = 0x88FFFFFF;
    private boolean atmospheric;
    private boolean curved;
    private int itemAlign = ALIGN_CENTER;
    private int selectedItemTextColor = Color.BLACK;
    private int itemTextColor = 0xFF888888;

    private OnItemSelectedListener onItemSelectedListener;
    private OnWheelChangeListener onWheelChangeListener;

    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragged;
    private int scrollState = SCROLL_STATE_IDLE;

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrY());
                postOnAnimation(this);
            } else {
                settle();
            }
        }
    };

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        indicatorSize = (int) dp(1);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    // ---- data and selection ----

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        scroller.forceFinished(true);
        removeCallbacks(flingStep);
        if (currentItemPosition >= this.data.size()) {
            currentItemPosition = Math.max(0, this.data.size() - 1);
        }
        offset = currentItemPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    // ---- look ----

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setIndicator(boolean hasIndicator) {
        this.indicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        this.indicatorSize = size;
        invalidate();
    }

    public void setCurtain(boolean hasCurtain) {
        this.curtain = hasCurtain;
        invalidate();
    }

    public void setCurtainColor(int color) {
        this.curtainColor = color;
        invalidate();
    }

    public void setAtmospheric(boolean hasAtmospheric) {
        this.atmospheric = hasAtmospheric;
        invalidate();
    }

    public void setCurved(boolean isCurved) {
        this.curved = isCurved;
        invalidate();
    }

    public void setItemAlign(int align) {
        this.itemAlign = align;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextColor(int color) {
        this.itemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        textPaint.setTextSize(size);
        offset = currentItemPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    // ---- listeners ----

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    // ---- measuring and drawing ----

    private int itemHeight() {
        return (int) Math.ceil((textPaint.descent() - textPaint.ascent()) * 1.6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(item)));
        }
        int wantedWidth = (int) widest + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;

        if (curtain) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(curtainColor);
            canvas.drawRect(left, bandTop, right, bandBottom, paint);
        }

        int size = data.size();
        if (size > 0 && itemHeight > 0) {
            int half = VISIBLE_ITEMS / 2 + 1;
            float reach = itemHeight * half;
            int first = Math.floorDiv(offset, itemHeight);
            for (int index = first - half; index <= first + half; index++) {
                if (!cyclic && (index < 0 || index >= size)) {
                    continue;
                }
                float distance = index * itemHeight - offset; // from the middle, in pixels
                float share = Math.max(-1f, Math.min(1f, distance / reach));
                float y = centerY + distance;
                float scaleY = 1f;
                // Curving here only places items along a sine and squashes them by the cosine of
                // the angle; the library instead rotates each item in 3D with a Camera.
                if (curved) {
                    double angle = share * Math.PI / 2;
                    // On a drum whose rim fills the view's height.
                    y = centerY + (float) (Math.sin(angle) * itemHeight * VISIBLE_ITEMS / 2f);
                    scaleY = (float) Math.cos(angle);
                }
                if (scaleY <= 0.05f) {
                    continue;
                }
                boolean selected = Math.abs(distance) < itemHeight / 2f;
                textPaint.setColor(selected ? selectedItemTextColor : itemTextColor);
                if (atmospheric) {
                    textPaint.setAlpha((int) (Color.alpha(textPaint.getColor()) * (1f - Math.abs(share) * 0.8f)));
                }
                String text = String.valueOf(data.get(Math.floorMod(index, size)));
                float x;
                // Any value other than ALIGN_CENTER draws the text from the left edge in this
                // stub. The library also offers right alignment, which this stub draws
                // left-aligned.
                if (itemAlign == ALIGN_CENTER) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    x = (left + right) / 2f;
                } else {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    x = left;
                }
                float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
                canvas.save();
                canvas.translate(0, y);
                canvas.scale(1f, scaleY);
                canvas.drawText(text, x, baseline, textPaint);
                canvas.restore();
            }
        }

        if (indicator) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(indicatorColor);
            canvas.drawRect(left, bandTop - indicatorSize / 2f, right, bandTop + indicatorSize / 2f, paint);
            canvas.drawRect(left, bandBottom - indicatorSize / 2f, right, bandBottom + indicatorSize / 2f, paint);
        }
    }

    // ---- touch, scrolling and selection ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                removeCallbacks(flingStep);
                downY = lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragged) {
                    scrollTo(offset - Math.round(event.getY() - lastY));
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int itemHeight = itemHeight();
                if (dragged) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(0, offset, 0, -velocity, 0, 0, minOffset(), maxOffset());
                        int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                        scroller.setFinalY(Math.max(minOffset(), Math.min(maxOffset(), end)));
                    } else {
                        startScroll(Math.round(offset / (float) itemHeight) * itemHeight);
                    }
                } else {
                    // A tap: the tapped item comes to the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    int target = Math.round(offset / (float) itemHeight) + steps;
                    startScroll(Math.max(minOffset(), Math.min(maxOffset(), target * itemHeight)));
                    performClick();
                }
                setScrollState(SCROLL_STATE_SCROLLING);
                postOnAnimation(flingStep);
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                startScroll(Math.round(offset / (float) itemHeight()) * itemHeight());
                setScrollState(SCROLL_STATE_SCROLLING);
                postOnAnimation(flingStep);
                recycleVelocityTracker();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void startScroll(int to) {
        scroller.startScroll(0, offset, 0, to - offset, 250);
    }

    private int minOffset() {
        return cyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxOffset() {
        return cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, (data.size() - 1) * itemHeight());
    }

    private void scrollTo(int newOffset) {
        newOffset = Math.max(minOffset(), Math.min(maxOffset(), newOffset));
        if (newOffset != offset) {
            offset = newOffset;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrolled(offset);
            }
            invalidate();
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrollStateChanged(state);
            }
        }
    }

    /** The wheel has stopped: the item in the middle becomes the selected one. */
    private void settle() {
        int size = data.size();
        int itemHeight = itemHeight();
        if (size == 0 || itemHeight == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        int index = Math.round(offset / (float) itemHeight);
        int position = Math.floorMod(index, size);
        // Kept near the start, so a cyclic wheel never runs out of room.
        offset = cyclic ? position * itemHeight : index * itemHeight;
        invalidate();
        currentItemPosition = position;
        setScrollState(SCROLL_STATE_IDLE);
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelSelected(position);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, data.get(position), position);
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
