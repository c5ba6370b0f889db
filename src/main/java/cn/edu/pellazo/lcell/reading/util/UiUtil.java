/*
 * Shows the empty-list image when size is 0 and removes it from layout (GONE) for any other size.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.view.View;
import android.widget.ImageView;

public class UiUtil {
    public static void updateEmptyUi(int size, ImageView iv_list_empty) {
        if (size == 0) {
            iv_list_empty.setVisibility(View.VISIBLE);
        } else {
            iv_list_empty.setVisibility(View.GONE);
        }
    }
}
