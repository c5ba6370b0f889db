/*
 * Frame layout for an empty-data placeholder: it inflates one image and one text view into itself,
 * and callers set both from resource ids or a plain string.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

/**
 * 描述：空数据时显示图片和文字的布局
 */
public class SimpleEmptyView extends FrameLayout {
    private ImageView mEmptyImg;
    private TextView mEmptyText;

    public SimpleEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public SimpleEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The two-argument inflate attaches the layout to this view and returns this view, so the
        // lookups search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_empty, this);
        mEmptyImg = view.findViewById(R.id.empty_img);
        mEmptyText = view.findViewById(R.id.empty_text);
    }

    /**
     * Both ids must name existing resources; the text view resolves the string id itself.
     */
    public void initImgText(@DrawableRes int rid, @StringRes int sid) {
        mEmptyImg.setImageResource(rid);
        mEmptyText.setText(sid);
    }

    public void initImgText(int rid, String s) {
        mEmptyImg.setImageResource(rid);
        mEmptyText.setText(s);
    }

    /**
     * Same effect as initImgText(int, String), done through the two single setters.
     */
    public void setEmpty(@DrawableRes int rid, String s) {
        setEmptyImage(rid);
        setEmptyText(s);
    }

    public void setEmptyImage(@DrawableRes int rid) {
        mEmptyImg.setImageResource(rid);
    }

    public void setEmptyText(String s) {
        mEmptyText.setText(s);
    }
}
