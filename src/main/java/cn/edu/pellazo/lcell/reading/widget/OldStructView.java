/*
 * Builds a diagram from a StructDiagramEntity: an optional top text from the head list, a row of
 * branch views, and an optional bottom text from the last list. Each setStructDiagram call
 * inflates a fresh item layout and picks one of three shapes by which of those lists are empty. It
 * then fills the layout and replaces whatever this view held before. StructureDiagramUtil creates
 * each branch view from the shape code, the branch count and the point's index.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.PointEntity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.util.StructureDiagramUtil;

import java.util.List;

/**
 * 描述：老化的结构图
 */
public class OldStructView extends LinearLayout {

    StructDiagramEntity mEntity;
    private Context mContext;
    private View structView;

    public OldStructView(Context context) {
        this(context, null);
    }

    public OldStructView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OldStructView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Needs a non-null entity; the old children are removed first, so repeated calls never stack
     * diagrams.
     */
    public void setStructDiagram(StructDiagramEntity mEntity) {
        removeAllViews();
        this.mEntity = mEntity;
        initViewByEntity();
        addView(structView);
    }

    private void initViewByEntity() {
        // attachToRoot is false, so the layout gets this view's layout params and is added only
        // after it is filled.
        structView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_struct, this, false);

        LinearLayout llBottomTotal = structView.findViewById(R.id.ll_bottom_tatal);
        LinearLayout llTopTatal = structView.findViewById(R.id.ll_top_total);
        LinearLayout llBarItem = structView.findViewById(R.id.ll_branch_item);
        TextView tvTopTatal = structView.findViewById(R.id.tv_top_total);
        TextView tvBottomTatal = structView.findViewById(R.id.tv_bottom_total);

        // Code 0 shows both texts, 1 hides the bottom, 2 hides the top; the same code is passed on
        // to every branch view.
        switch (getStructType(mEntity)) {
            case 0://有头有尾
                llBottomTotal.setVisibility(VISIBLE);
                llTopTatal.setVisibility(VISIBLE);
                initHead(mEntity.getHeadList(), tvTopTatal);
                initBranch(mEntity.getBranchList(), llBarItem, 0, mContext);
                initHead(mEntity.getLastList(), tvBottomTatal);
                break;
            case 1://有头无尾
                llBottomTotal.setVisibility(GONE);
                llTopTatal.setVisibility(VISIBLE);
                initHead(mEntity.getHeadList(), tvTopTatal);
                initBranch(mEntity.getBranchList(), llBarItem, 1, mContext);
                break;
            case 2://无头
                llTopTatal.setVisibility(GONE);
                llBottomTotal.setVisibility(VISIBLE);
                initBranch(mEntity.getBranchList(), llBarItem, 2, mContext);
                initHead(mEntity.getLastList(), tvBottomTatal);
                break;
            default:
                break;
        }
    }

    //结构图的形式
    private int getStructType(StructDiagramEntity mEntity) {
        //头是空
        if (mEntity.getHeadList() == null || mEntity.getHeadList().size() == 0) {
            // An empty head takes precedence, so an entity with both lists empty gets code 2 and
            // shows an empty bottom text.
            return 2;
        } else if (mEntity.getLastList() == null || mEntity.getLastList().size() == 0) {
            //尾巴是空的
            return 1;
        } else {
            //有头有尾
            return 0;
        }

    }

    /**
     * Shows only the first point's content; a null or empty list clears the text.
     */
    private void initHead(List<PointEntity> list, TextView textView) {
        if (list != null && list.size() > 0) {
            textView.setText(list.get(0).getContent());
        } else {
            textView.setText(null);
        }
    }

    /**
     * Clears the old branch views first; each point's position is overwritten with its index,
     * which changes the entity's points.
     */
    private void initBranch(List<PointEntity> list, LinearLayout fl, int type, Context context) {
        fl.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            PointEntity pointEntity = list.get(i);
            pointEntity.setPosition(i);
            View view = StructureDiagramUtil.initShowStructure(context, pointEntity, list.size(), type);
            fl.addView(view);
        }
    }

    /**
     * Returns this container, not the inflated structView.
     */
    public View getStructView() {
        return this;
    }

}
