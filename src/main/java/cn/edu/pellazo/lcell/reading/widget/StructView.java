/*
 * Builds a tree-shaped diagram of text boxes: an optional top box, a row of branch boxes and an
 * optional bottom box, picked by one of three layout types. setData stores the map and type, pulls
 * each tier's strings from map keys 0, 1 and 2, then rebuilds the children in top, branches,
 * bottom order. onLayout relies on that child order to place each box by index, using the dp sizes
 * from setRec. onDraw adds connector lines for the ZFZ type. Box sizes are read both when children
 * are created and when they are laid out, so calling setRec after setData leaves the children's
 * LayoutParams at the old sizes.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;

import java.util.HashMap;
import java.util.List;

/**
 * 结构型的View，负责组织控件排列形态
 * @deprecated
 */
@Deprecated
public class StructView extends FrameLayout {
    /**
     * Layout types passed to setData: ZFZ has top, branches and bottom; ZF has top and branches;
     * FZ has branches and bottom.
     */
    public static final int ZFZ = 0;
    public static final int ZF = 1;
    public static final int FZ = 2;

    //画笔
    private Paint mPaint;
    private Context mContext;
    //Path
    private Path mPath;
    //结构型View类型
    private int mType;
    //写入文字的集合
    private HashMap<Integer, List<String>> mDataMap;

    /**
     * Text for the top box, the bottom box and the branch row, filled by addTextByData from map
     * keys 0, 2 and 1.
     */
    private String topString;
    private String bottomString;
    private List<String> branchList;
    //框的宽度和高度
    private int pointW;
    private int pointH;
    /**
     * Size in dp of each branch box; pointW and pointH size the top and bottom boxes.
     */
    private int branchW;
    private int branchH;


    public StructView(Context context) {
        this(context, null);
    }

    public StructView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StructView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPaint();
        //得到路径
        mPath = new Path();
        //不写的话，不会执行ondraw方法
        setWillNotDraw(false);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(mContext.getResources().getColor(R.color.colorAccent));
        //画线就是画线，画弧线的时候就是画轮廓
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        // The stroke width is in pixels, not dp, so line thickness does not follow screen density.
        mPaint.setStrokeWidth(3);
    }

    /**
     * Values stay in dp here; dip2px converts them each time children are created or laid out.
     */
    public void setRec(int pointW, int pointh, int branchW, int branchH) {
        this.pointW = pointW;
        this.pointH = pointh;
        this.branchW = branchW;
        this.branchH = branchH;
    }

    /**
     * 给外界提供的设置置的方式
     *
     * @param dataList
     * @param type
     */
    public void setData(HashMap<Integer, List<String>> dataList, int type) {
        this.mDataMap = dataList;
        this.mType = type;
        //设置text文字
        addTextByData();
        //加入子控件的View
        removeAllViews();
        // removeAllViews runs first so repeated setData calls do not stack old boxes, and the
        // order of the children added here is the index order onLayout uses.
        addItemView();
    }

    /**
     * 加入子空间的View
     */
    private void addItemView() {
        // An unknown type adds no children; because mDataMap is set, onLayout still takes its data
        // branch but matches no case.
        switch (mType) {
            case ZFZ:
                addHead();
                addBranch();
                addBottom();
                break;
            case ZF:
                addHead();
                addBranch();
                break;
            case FZ:
                addBranch();
                addBottom();
                break;
        }
        //加入之后重绘
        this.invalidate();
    }

    private void addBottom() {
        View itemView = CreateItemView(bottomString, dip2px(mContext, pointW), dip2px(mContext, pointH));
        addView(itemView);
    }

    private void addBranch() {
        // An empty branch list adds no boxes, and a missing key 1 leaves branchList null, which
        // throws on size().
        for (int i = 0; i < branchList.size(); i++) {
            //把string写入
            String text = branchList.get(i);
            View itemView = CreateItemView(text, dip2px(mContext, branchW), dip2px(mContext, branchH));
            addView(itemView);
        }
    }

    private void addHead() {
        View itemView = CreateItemView(topString, dip2px(mContext, pointW), dip2px(mContext, pointH));
        addView(itemView);
    }

    /**
     * 从Map中把数据写入到string中
     */
    private void addTextByData() {
        // This check runs before removeAllViews in setData, so a null map throws and the previous
        // boxes stay in place.
        if (mDataMap == null) {
            throw new NullPointerException("StructView: the dataMap not find");
        }
        switch (mType) {
            case ZFZ:
                // Keys 0 and 2 hold lists whose first element alone is used; key 1 holds every
                // branch text in display order.
                topString = mDataMap.get(0).get(0);
                branchList = mDataMap.get(1);
                bottomString = mDataMap.get(2).get(0);
                break;
            case ZF:
                topString = mDataMap.get(0).get(0);
                branchList = mDataMap.get(1);
                break;
            case FZ:
                branchList = mDataMap.get(1);
                bottomString = mDataMap.get(2).get(0);
                break;
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDataMap != null) {
            switch (mType) {
                // Vertical bands in dp: the top box spans 0 to pointH, the branches start at
                // pointH+20 and are branchH tall, and the bottom box starts at pointH+branchH+40
                // and is pointH tall, leaving 20 dp gaps where onDraw draws the lines.
                case ZFZ:
                    //1、摆放顶层那个
                    getChildAt(0).layout(getWidth() / 2 - dip2px(mContext, pointW / 2),
                            0,
                            getWidth() / 2 + dip2px(mContext, pointW / 2),
                            dip2px(mContext, pointH));
                    //2、分枝那几个
                    for (int i = 0; i < branchList.size(); i++) {
                                // Branch i starts 10 dp from the left and each step adds
                                // branchW+20 dp; at density 2 with branchW 60, i=1 gives left
                                // 20+160=180 px and right 140+160=300 px, a box 120 px wide.
                                getChildAt(i + 1).layout(dip2px(mContext, 10) + dip2px(mContext, branchW + 20) * i,
                                dip2px(mContext, pointH + 20),
                                dip2px(mContext, branchW + 10) + dip2px(mContext, branchW + 20) * i,
                                dip2px(mContext, pointH + 20 + branchH));
                    }
                    //3、最底下那个
                    getChildAt(getChildCount() - 1).layout(
                            getWidth() / 2 - dip2px(mContext, pointW / 2),
                            dip2px(mContext, pointH + branchH + 40),
                            getWidth() / 2 + dip2px(mContext, pointW / 2),
                            dip2px(mContext, pointH * 2 + branchH + 40));
                    break;
                case ZF:
                    //1、摆放顶层那个
                    getChildAt(0).layout(getWidth() / 2 - dip2px(mContext, pointW / 2),
                            0,
                            getWidth() / 2 + dip2px(mContext, pointW / 2),
                            dip2px(mContext, pointH));
                    //2、分枝那几个
                    for (int i = 0; i < branchList.size(); i++) {
                        getChildAt(i + 1).layout(dip2px(mContext, 10) + dip2px(mContext, branchW + 20) * i,
                                dip2px(mContext, pointH + 20),
                                dip2px(mContext, branchW + 10) + dip2px(mContext, branchW + 20) * i,
                                dip2px(mContext, pointH + 20 + branchH));
                    }
                    break;
                // Here the branch rectangles run from 0 to branchH+10 dp, and the bottom box
                // starts at branchH+20 dp.
                case FZ:
                    //1、分枝那几个
                    for (int i = 0; i < branchList.size(); i++) {
                        // In FZ there is no head, so branch i is child i.
                        getChildAt(i).layout(dip2px(mContext, 10) + dip2px(mContext, branchW + 20) * i,
                                0,
                                dip2px(mContext, branchW + 10) + dip2px(mContext, branchW + 20) * i,
                                dip2px(mContext, branchH + 10));
                    }
                    //2、最底下那个
                    getChildAt(getChildCount() - 1).layout(
                            getWidth() / 2 - dip2px(mContext, pointW / 2),
                            dip2px(mContext, branchH + 20),
                            getWidth() / 2 + dip2px(mContext, pointW / 2),
                            dip2px(mContext, pointH + branchH + 20));
                    break;
            }
        } else {
            // With no data, the children keep FrameLayout's default placement.
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The single Path is reset and reused on each draw. For ZFZ it draws a 10 dp stub under
        // the top box, then a line at pointH+10 dp from the first branch centre to the last. With
        // branchW 60 and three branches, that line runs from 40 dp to 80*2+30+10=200 dp.
        mPath.reset();
        switch (mType) {
            case ZFZ:
                //和顶层那个画分支线 1、先拉直
                mPath.moveTo(getWidth() / 2, dip2px(mContext, pointH));
                mPath.lineTo(getWidth() / 2, dip2px(mContext, pointH + 10));
                canvas.drawPath(mPath, mPaint);
                //从第一个块的中心到最后一个块的中心
                mPath.reset();
                mPath.moveTo(dip2px(mContext, branchW / 2 + 10), dip2px(mContext, pointH + 10));
                mPath.lineTo(dip2px(mContext, (branchW + 20) * (branchList.size() - 1) + branchW / 2 + 10), dip2px(mContext, pointH + 10));
                canvas.drawPath(mPath, mPaint);
                break;
            case ZF:
                // ZF and FZ draw no connector lines.
                break;
            case FZ:
                break;
        }
    }


    /**
     * 依据DPI 将dp 整数 转变为 px 的数字，用来适配不同的分辨率
     *
     * @param context 上下文 ，用来获得屏幕参数
     * @param dip     传入的设定的dp值
     * @return dp所对应的px值
     */
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 15 dp at
        // density 1.5 gives 22.5+0.5, which becomes 23 px.
        final float new_DPI = context.getResources().getDisplayMetrics().density;
        return (int) (dip * new_DPI + 0.5f);
    }


    private View CreateItemView(String text, int w, int h) {
        // Inflating with a null parent drops the layout root's params, so the explicit w by h
        // params set next are what FrameLayout uses to measure the box.
        View view = LayoutInflater.from(mContext).inflate(R.layout.strcut_item_text, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        view.setLayoutParams(params);
        TextView itemTv = view.findViewById(R.id.struct_item_tv);
        itemTv.setText(text);
        return view;
    }
}
