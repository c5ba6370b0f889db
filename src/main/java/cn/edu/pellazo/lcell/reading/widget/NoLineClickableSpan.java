/*
 * Lets subclasses make clickable text that keeps the link color but drops the underline, leaving
 * only onClick to write.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 描述：自定义一个没有下划线的ClickableSpan
 */
public abstract class NoLineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public abstract void onClick(View widget);
}
