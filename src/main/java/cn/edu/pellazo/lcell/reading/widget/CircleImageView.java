/*
 * Adds no behaviour: each of the three constructors passes its arguments straight to the matching
 * de.hdodenhof CircleImageView constructor, so layouts can name the widget under this package.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @description 圆形头像。与项目中直接使用的 de.hdodenhof CircleImageView 是同一个控件，
 * 这里以本包的名字继承它（描边等属性同样用 civ_border_width / civ_border_color）
 */

public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
