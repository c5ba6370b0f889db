// Stand-in for NineGridView (jeasonlzy, com.lzy.widget:ninegridview:0.2.x), written from the app's calls:
// a ViewGroup that shows up to 9 images of its adapter in a grid (3 columns; 2 for four images; one larger cell for a
// single image), loads each thumbnail through the ImageLoader set with setImageLoader, marks "+n" on the last cell
// when there are more than 9, and reports cell clicks to the adapter.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridView extends ViewGroup {

    private static ImageLoader mImageLoader;

    private final int maxImageSize = 9;
    private final int gridSpacing;
    private final int singleImageSize;
    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;
    private int moreCount;

    private List<ImageView> imageViews = new ArrayList<>();
    private List<ImageInfo> mImageInfo;
    private NineGridViewAdapter mAdapter;
    private final Paint morePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Spacing, single-image size and the maximum of 9 images are fixed here, and attrs is
        // never read. The library takes these from its ngv_gridSpacing, ngv_singleImageSize and
        // ngv_maxSize attributes. It also has a ratio for the single image, which is always square
        // here.
        gridSpacing = (int) (3 * density);
        singleImageSize = (int) (250 * density);
        setWillNotDraw(false);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        List<ImageInfo> imageInfo = adapter == null ? null : adapter.getImageInfo();
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(GONE);
            removeAllViews();
            mImageInfo = null;
            return;
        }
        setVisibility(VISIBLE);
        int imageCount = Math.min(imageInfo.size(), maxImageSize);
        moreCount = imageInfo.size() - imageCount;
        rowCount = imageCount / 3 + (imageCount % 3 == 0 ? 0 : 1);
        columnCount = 3;
        if (imageCount == 4) {
            rowCount = 2;
            columnCount = 2;
        } else if (imageCount == 1) {
            rowCount = 1;
            columnCount = 1;
        }
        removeAllViews();
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = i < imageViews.size() ? imageViews.get(i) : getImageView(i);
            views.add(imageView);
            addView(imageView, generateDefaultLayoutParams());
        }
        imageViews = views;
        mImageInfo = imageInfo;
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        ImageView imageView = mAdapter.generateImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onImageItemClick(getContext(), NineGridView.this, position, mAdapter.getImageInfo());
            }
        });
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (mImageInfo != null && !mImageInfo.isEmpty() && totalWidth > 0) {
            if (mImageInfo.size() == 1) {
                gridWidth = Math.min(singleImageSize, totalWidth);
                gridHeight = gridWidth;
            } else {
                gridWidth = (totalWidth - gridSpacing * 2) / 3;
                gridHeight = gridWidth;
            }
            width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mImageInfo == null) {
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView childView = (ImageView) getChildAt(i);
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;
            int left = (gridWidth + gridSpacing) * columnNum + getPaddingLeft();
            int top = (gridHeight + gridSpacing) * rowNum + getPaddingTop();
            childView.layout(left, top, left + gridWidth, top + gridHeight);
            if (mImageLoader != null && i < mImageInfo.size()) {
                String url = mImageInfo.get(i).getThumbnailUrl();
                if (url != null && !url.equals(childView.getTag())) {
                    childView.setTag(url);
                    mImageLoader.onDisplayImage(getContext(), childView, url);
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (moreCount > 0 && getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            morePaint.setStyle(Paint.Style.FILL);
            morePaint.setColor(0x88000000);
            canvas.drawRect(last.getLeft(), last.getTop(), last.getRight(), last.getBottom(), morePaint);
            morePaint.setColor(Color.WHITE);
            morePaint.setTextSize(last.getHeight() / 4f);
            morePaint.setTextAlign(Paint.Align.CENTER);
            float baseline = (last.getTop() + last.getBottom()) / 2f - (morePaint.ascent() + morePaint.descent()) / 2f;
            canvas.drawText("+" + moreCount, (last.getLeft() + last.getRight()) / 2f, baseline, morePaint);
        }
    }

    public interface ImageLoader {
        /** Shows the image at url in imageView. */
        void onDisplayImage(Context context, ImageView imageView, String url);

        /** A cached bitmap of the image at url, or null. */
        Bitmap getCacheImage(String url);
    }
}
