/*
 * Stand-in for the SimpleTagImageView library's net.wujingchao.android.view.SimpleTagImageView,
 * written from the app's calls (setTagText, setTagBackgroundColor; a Glide target).
 * An ImageView that draws its tag text on a coloured label in the top-left corner.
 */
package net.wujingchao.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class SimpleTagImageView extends ImageView {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF tagRect = new RectF();
    private String tagText;

    public SimpleTagImageView(Context context) {
        this(context, null);
    }

    public SimpleTagImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's own XML attributes for the tag (text, colours, size, corner) are not read in
     * this stub, so the tag appears only after setTagText and takes its colour only from
     * setTagBackgroundColor.
     */
    public SimpleTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(0xFF27CDC0);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        invalidate();
    }

    public void setTagBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tagText == null || tagText.isEmpty()) {
            return;
        }
        float pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        float textWidth = textPaint.measureText(tagText);
        float textHeight = textPaint.descent() - textPaint.ascent();
        tagRect.set(0, 0, textWidth + pad * 3, textHeight + pad * 2);
        canvas.drawRoundRect(tagRect, pad, pad, backgroundPaint);
        canvas.drawText(tagText, pad * 1.5f, pad - textPaint.ascent(), textPaint);
    }
}
