/*
 * A vertical list of evidence entries with a timeline beside them. initEvidence clears the
 * children, rewrites quoted chapter pages to 0, parses the JSON with Gson and inflates one row per
 * entry with its text and formatted time. dispatchDraw then draws a dot beside each child and
 * joins the first dot to the last with a line. All of this is drawn in the left padding the
 * constructor reserves.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainContentEntity;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainEntity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 证据链View：每条证据是一个节点，左侧一条竖线把节点按顺序串起来
 */
public class NewEvidenceView extends LinearLayout {
    private Paint mLinePaint;
    private Paint mDotPaint;
    /**
     * The timeline's x in pixels, at 12dp. A 4dp dot there spans 8dp to 16dp, inside the 24dp left
     * padding, so dots stay clear of the rows.
     */
    private float mLineX;
    private float mDotRadius;

    public NewEvidenceView(Context context) {
        this(context, null);
    }

    public NewEvidenceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewEvidenceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // The chain is drawn over the children in dispatchDraw, in the left padding.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mLineX = 12 * density;
        mDotRadius = 4 * density;
        setPadding((int) (24 * density), (int) (8 * density), (int) (8 * density), (int) (8 * density));
        int color = ContextCompat.getColor(context, R.color.evidence_chain_line);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(density);
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setColor(color);
    }

    /**
     * 根据证据链字符串显示全部证据，重复调用会替换原来的内容
     *
     * @param evidence 证据链JSON：{"list":[{"evidence":..,"time":..,"page":..},..]}
     */
    public void initEvidence(String evidence) {
        removeAllViews();
        if (evidence == null || evidence.isEmpty()) {
            return;
        }
        // As in EvidenceView, a quoted page of the form "第N章" becomes 0 so Gson reads a number.
        Matcher m = Pattern.compile("(?<=\"page\":)\"第\\d+章\"").matcher(evidence);
        evidence = m.replaceAll("0");
        EvidenceChainContentEntity entity = new Gson().fromJson(evidence, EvidenceChainContentEntity.class);
        // A JSON null body, or one without a list, leaves the view with no rows.
        if (entity == null || entity.getList() == null) {
            return;
        }
        for (EvidenceChainEntity item : entity.getList()) {
            // Inflated with attachToRoot false so the row takes this view's layout params, then
            // added explicitly.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_new_evidence, this, false);
            TextView content = view.findViewById(R.id.item_new_evidence_content);
            TextView time = view.findViewById(R.id.item_new_evidence_time);
            content.setText(item.getEvidence());
            time.setText(DateUtils.getDateStr(Long.valueOf(item.getTime())));
            addView(view);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // One dot level with the top line of each node, and a line from the first dot to the
        // last.
        float firstY = -1;
        float lastY = -1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each dot's centre sits two radii below the child's top, e.g. 8dp down with the 4dp
            // radius.
            float y = child.getTop() + mDotRadius * 2;
            // firstY stays -1 until the first child, whose y becomes the top of the line.
            if (firstY < 0) {
                firstY = y;
            }
            lastY = y;
            canvas.drawCircle(mLineX, y, mDotRadius, mDotPaint);
        }
        // With a single child both ends coincide, so only its dot is drawn.
        if (lastY > firstY) {
            canvas.drawLine(mLineX, firstY, mLineX, lastY, mLinePaint);
        }
    }
}
