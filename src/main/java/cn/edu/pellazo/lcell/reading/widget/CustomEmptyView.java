/*
 * An empty-list placeholder. On construction it inflates layout_custom_empty into itself and keeps
 * its image and text views; setEmpty then fills both in one call. All constructors funnel into the
 * three-argument one, so init runs once per instance.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

/**
 * 描述：列表无数据时的提示：居中的图片和文字
 */
public class CustomEmptyView extends FrameLayout {
    private ImageView mEmptyImg;
    private TextView mEmptyText;

    public CustomEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public CustomEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout as a child, and the lookups that
        // follow search inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_empty, this);
        mEmptyImg = view.findViewById(R.id.custom_empty_img);
        mEmptyText = view.findViewById(R.id.custom_empty_text);
    }

    public void setEmpty(@DrawableRes int rid, String s) {
        mEmptyImg.setImageResource(rid);
        mEmptyText.setText(s);
    }
}
