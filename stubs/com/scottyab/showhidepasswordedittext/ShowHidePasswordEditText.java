/*
 * Stand-in for the ShowHidePasswordEditText library's
 * com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText, written from the app's calls
 * (PhoneRegisterFragment looks it up and uses only EditText methods).
 * An EditText that starts with the password hidden; an eye drawn at its end shows or hides the
 * password when tapped (struck through while hidden).
 */
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

public class ShowHidePasswordEditText extends AppCompatEditText {

    private final EyeDrawable eye;
    private boolean passwordVisible;

    public ShowHidePasswordEditText(Context context) {
        this(context, null);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The eye is drawn by EyeDrawable at a fixed 24dp in the text colour, and attrs reaches
        // only the base EditText. The library uses its own icon drawables and reads attributes for
        // them, their tint and an extra touch area.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        eye = new EyeDrawable(getCurrentTextColor());
        eye.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], eye, drawables[3]);
        showPassword(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int eyeLeft = getWidth() - getPaddingRight() - eye.getBounds().width();
            if (event.getX() >= eyeLeft) {
                showPassword(!passwordVisible);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void showPassword(boolean visible) {
        passwordVisible = visible;
        int start = getSelectionStart();
        int end = getSelectionEnd();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (start >= 0 && end >= 0) {
            setSelection(start, end);
        }
        eye.setStruck(!visible);
    }

    /** An eye outline with its pupil, struck through while the password is hidden. */
    private static final class EyeDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private boolean struck;

        EyeDrawable(int color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
        }

        void setStruck(boolean struck) {
            this.struck = struck;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float w = b.width();
            float h = b.height();
            paint.setStrokeWidth(w / 12);
            oval.set(b.left + w * 0.08f, b.top + h * 0.25f, b.right - w * 0.08f, b.bottom - h * 0.25f);
            canvas.drawOval(oval, paint);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), w * 0.12f, paint);
            if (struck) {
                canvas.drawLine(b.left + w * 0.15f, b.bottom - h * 0.15f, b.right - w * 0.15f, b.top + h * 0.15f, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
