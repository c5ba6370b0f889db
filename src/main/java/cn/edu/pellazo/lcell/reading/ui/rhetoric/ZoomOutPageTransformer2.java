/*
 * Scales each carousel page by its distance from the centre: the centred page is full size,
 * shrinking linearly to 0.8 at one page away.
 */
package cn.edu.pellazo.lcell.reading.ui.rhetoric;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer2 implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.80f;

    public void transformPage(View view, float position) {

        if (position <= 1) {
            // Offsets past one page are clamped, so position 0.5 gives 0.8 + 0.2 × 0.5 = 0.9, and
            // both −1.5 and 1 give 0.8.
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.min(Math.abs(position), 1));
            view.setScaleX(scaleFactor);
            // Side pages shift about 2 pixels toward the centre; a page at exactly 0 keeps its
            // current translation.
            if (position > 0) {
                view.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor * 2);
            }
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity)
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }

    }
}
