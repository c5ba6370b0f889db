/*
 * Draws alphabetical group headers for a user list in a vertical RecyclerView, grouping by the
 * first character of each user's usernamepinyin. getItemOffsets reserves mTitleHeight above the
 * first item and above every item whose first character differs from the previous one, and
 * mDividerHeight above the rest. onDraw paints a header or a divider into exactly that gap, using
 * the same test. onDrawOver paints a pinned header at the top showing the letter of the first
 * visible item. mDatas must be in adapter order, sorted by pinyin.
 */
package cn.edu.pellazo.lcell.reading.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import cn.edu.pellazo.lcell.reading.entity.back.User;

import java.util.List;

/**
 * 用于群组界面的联系人列表功能
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration{
    private static final String TAG = "HeaderItemDecoration";

    /**
     * Holds a reference to the list passed in; layout positions are used directly as indexes into
     * it.
     */
    private List<User> mDatas;
    private Paint mPaint;
    private int mTitleHeight;
    private static int mTitleFontSize;
    private int mDividerHeight;
    private int mTitleMarginLeft;
    private Rect mBounds;

    private static int COLOR_TITLE_BG   = Color.parseColor("#FFEEEEEE");//标题背景颜色
    private static int COLOR_TITLE_FONT = Color.parseColor("#FF333333");//标题字体颜色

    public HeaderItemDecoration(Context context, List<User> datas) {
        mDatas = datas;
        mPaint = new Paint();
        mBounds = new Rect();
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.getResources().getDisplayMetrics());
        // COMPLEX_UNIT_PX returns the value unchanged, so dividers are always 2 px at any density,
        // while the other sizes scale; 30 dp is 90 px at density 3.
        mDividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2f, context.getResources().getDisplayMetrics());
        mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.getResources().getDisplayMetrics());
        mTitleMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(mTitleFontSize);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();//相当于getLeft()在当前状态下返回的值
        final int right = parent.getWidth() - parent.getPaddingRight();//宽度减去右边内容边框宽度

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);//获取子View
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            //根据子项的位置和RecyclerView的Adapter数据的状态来确定子项的位置
            final int position = layoutParams.getViewLayoutPosition();
            // getViewLayoutPosition gives -1 (NO_POSITION) for a view with no current position,
            // and such views get neither a header nor a divider.
            if (position > -1) {
                if (position == 0) {
                    drawTitleArea(c, left, right, view, layoutParams, position);
                } else {
                    // A header is drawn only when both names have a first character and those
                    // characters differ; a missing or empty pinyin on the current item falls back
                    // to a divider. For li, liu, wang there is a header at 0, a divider at 1 and a
                    // header at 2.
                    if(mDatas.get(position).getUsernamepinyin() != null && mDatas.get(position).getUsernamepinyin().length() > 0 && mDatas.get(position - 1).getUsernamepinyin() != null && mDatas.get(position - 1).getUsernamepinyin().length() > 0) {
                        if (mDatas.get(position).getUsernamepinyin().charAt(0) != mDatas.get(position - 1).getUsernamepinyin().charAt(0)) {
                            drawTitleArea(c, left, right, view, layoutParams, position);
                        } else {
                            drawDivider(c, left, right, view, layoutParams, position);
                        }
                    }else {
                        drawDivider(c, left, right, view, layoutParams, position);
                    }
                }
            }
        }
    }

    private void drawDivider(Canvas canvas, int left, int right, View childView, RecyclerView.LayoutParams params, int itemPosition) {
        mPaint.setColor(COLOR_TITLE_BG);//分栏颜色
        // The divider sits in the mDividerHeight gap just above the child's top margin and is
        // inset by mTitleMarginLeft on both sides.
        canvas.drawRect(left + mTitleMarginLeft, //分栏左边界
                childView.getTop() - params.topMargin - mDividerHeight, //分栏上边界
                right - mTitleMarginLeft, //分栏右边界
                childView.getTop() - params.topMargin, //分栏下边界
                mPaint);
    }

    private void drawTitleArea(Canvas c, int left, int right, View childView, RecyclerView.LayoutParams params, int itemPosition) {
        //实现分类栏(左右及上下坐标值)
        mPaint.setColor(COLOR_TITLE_BG);//灰色
        // The header rectangle fills the full mTitleHeight gap reserved by getItemOffsets, ending
        // at the child's top margin.
        c.drawRect(left,//左边界
                childView.getTop() - params.topMargin - mTitleHeight,//上边界
                right,//右边界
                childView.getTop() - params.topMargin,//下边界
                mPaint);

        //实现分类字体
        mPaint.setColor(COLOR_TITLE_FONT);//黑色
        String title = "";
        // An empty pinyin leaves the title empty, so only the grey bar is drawn.
        if(mDatas.get(itemPosition).getUsernamepinyin() != null && mDatas.get(itemPosition).getUsernamepinyin().length() > 0) {
            title += mDatas.get(itemPosition).getUsernamepinyin().charAt(0);//获取用户列表数据中，分类标题
        }
        //getTextBounds 测量字体宽度
        mPaint.getTextBounds(title, 0, title.length(), mBounds);
        // The baseline sits (mTitleHeight / 2 - textHeight / 2) above the bar's bottom; with a 90
        // px bar and 30 px text it is 30 px above the bottom, which centres the text vertically.
        c.drawText(title,//分类名称
                childView.getPaddingLeft() + mTitleMarginLeft,//x坐标，固定左边距
                childView.getTop() - params.topMargin - (mTitleHeight / 2 - mBounds.height() / 2),//y坐标，上下内容左右中间
                mPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no data there is no letter to pin.
        if(mDatas.size() == 0)
            return;

        int firstVisibleItemPos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if(firstVisibleItemPos < 0)
            return;
        String title = "";
        if(mDatas.get(firstVisibleItemPos).getUsernamepinyin() != null && mDatas.get(firstVisibleItemPos).getUsernamepinyin().length() > 0){
            title += mDatas.get(firstVisibleItemPos).getUsernamepinyin().charAt(0);
        }
        // The x offset below uses this child's left padding when a child is found, else 0.
        View child = parent.getLayoutManager().findViewByPosition(firstVisibleItemPos);
        //更新最顶部的分类栏
        mPaint.setColor(COLOR_TITLE_BG);
        // Drawn after the items, this bar covers whatever header has scrolled under the top
        // padding, so the current letter stays visible.
        c.drawRect(parent.getPaddingLeft(),//左边界
                parent.getPaddingTop(),//上边界
                parent.getRight() - parent.getPaddingRight(),//右边界
                parent.getPaddingTop() + mTitleHeight,//底边界
                mPaint);

        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(title, 0, title.length(), mBounds);
        // Same centring as drawTitleArea, treating parent.getPaddingTop() + mTitleHeight as the
        // bar's bottom.
        c.drawText(title,//分类名称
                (child != null ? child.getPaddingLeft() : 0) + mTitleMarginLeft,//x坐标
                parent.getPaddingTop() + mTitleHeight - (mTitleHeight / 2 - mBounds.height() / 2),//y坐标
                mPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        // 首字母变化的位置留出分类栏的高度，其余位置留出分割线的高度
        if (position > -1) {
            if (position == 0) {
                // Position 0 always opens a group, so it always gets a header gap.
                outRect.set(0, mTitleHeight, 0, 0);
            } else {
                // This test must stay identical to the one in onDraw, or a header would be painted
                // into a divider-sized gap or the reverse.
                if(mDatas.get(position).getUsernamepinyin() != null && mDatas.get(position).getUsernamepinyin().length() > 0 && mDatas.get(position - 1).getUsernamepinyin() != null && mDatas.get(position - 1).getUsernamepinyin().length() > 0){
                    if (mDatas.get(position).getUsernamepinyin().charAt(0) != mDatas.get(position - 1).getUsernamepinyin().charAt(0)) {
                        outRect.set(0, mTitleHeight, 0, 0);
                    }else
                        outRect.set(0, mDividerHeight, 0, 0);
                }
                else
                    outRect.set(0, mDividerHeight, 0, 0);
            }
        }
    }
}
