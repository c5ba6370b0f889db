/*
 * Adds a header band above every item that starts a group, meaning its text from the callback
 * differs from the previous item's text. It also pins the first visible item's header to the top
 * of the list. getItemOffsets reserves the gap, onDraw paints headers inside those gaps under the
 * items, and onDrawOver paints the pinned header over them. All three rely on isFirstInGroup, so
 * the callback must give stable text for every adapter position.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * Section headers of the terms list in TermsFragment: a header with the item's text (the
 * callback gives the pinyin initial) above each item whose text differs from the one before, and
 * the current section's header held at the top while scrolling.
 */
public class HoverItemDecoration extends RecyclerView.ItemDecoration {

    private BindItemTextCallback callback;
    private int headerHeight;
    private int textPadding;
    private Paint backgroundPaint = new Paint();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HoverItemDecoration(Context context, BindItemTextCallback callback) {
        this.callback = callback;
        // At a display density of 2, 28dp becomes 56px. This single value is both the reserved gap
        // and the header band's height, so the two always line up.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        backgroundPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    /**
     * Position 0 always starts a group. Elsewhere, equal neighbouring texts continue the group;
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean isFirstInGroup(int position) {
        if (position == 0) return true;
        return !TextUtils.equals(callback.getItemText(position - 1), callback.getItemText(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows being removed report NO_POSITION and get no extra space.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
                // child.getTop() - headerHeight is exactly the gap getItemOffsets reserved above
                // this child.
                drawHeader(c, parent, child.getTop() - headerHeight, callback.getItemText(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no children there is no section to pin.
        if (parent.getChildCount() == 0) return;
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) return;
        int top = 0;
        // The next section's header pushes the held one up.
        if (position + 1 < state.getItemCount() && isFirstInGroup(position + 1) && first.getBottom() < headerHeight) {
            top = first.getBottom() - headerHeight;
        }
        drawHeader(c, parent, top, callback.getItemText(position));
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String text) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, backgroundPaint);
        // Ascent is negative and descent positive, so subtracting half their sum places the
        // baseline so the glyphs sit vertically centred in the band.
        float y = top + headerHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        c.drawText(text == null ? "" : text, parent.getPaddingLeft() + textPadding, y, textPaint);
    }

    public interface BindItemTextCallback {
        String getItemText(int position);
    }
}
