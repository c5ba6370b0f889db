/*
 * Draws a structure diagram from a JSON string in the launching intent, and lets two-finger
 * gestures pan and scale it. Gson parses the string into head, branch and last point lists.
 * getStructType picks a layout from which lists have points: type 0 when head and last both do, 1
 * when only head does, 2 when head is empty. initHead fills the top and bottom boxes and
 * initBranch fills the middle. Touches that no view consumes go to a TwoFingersGestureDetector,
 * whose listener moves and scales the root view. Two lifts within 500 ms with no drag or pinch
 * between them finish the activity, as does a double click reported by the custom layout.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.adapter.EvidenceFSAdapter;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainEntity;
import cn.edu.pellazo.lcell.reading.entity.PointEntity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.util.StructureDiagramUtil;
import cn.edu.pellazo.lcell.reading.view.CustomLinearLayout;
import cn.edu.pellazo.lcell.reading.widget.TwoFingersGestureDetector;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;

import java.util.List;

/**
 * 结构
 */

public class FullScreenStructActivity extends CompactActivity {

    public static final String JSON_CONTENT = "content";

    private RelativeLayout mFullScreenRl;
    private SwipeMenuListView mListView;
    private EvidenceFSAdapter mEvidenceAdapter;
    private List<EvidenceChainEntity> mEvidenceList;
    private CustomLinearLayout mLinearLayout;
    private TextView mBottomTv;
    private TextView mTopTv;
    private LinearLayout mBottomLl;
    private LinearLayout mTopLl;
    private LinearLayout mBranchLl;
    private long mTouchTime;
    /**
     * Created in setListener and fed from onTouchEvent. It reports downs, moves, pinches and lifts
     * to the listener that transforms the root view.
     */
    private TwoFingersGestureDetector twoFingersGestureDetector;

    private ScaleGestureDetector mScaleGestureDetector = null;
    /**
     * Root view inflated in onCreate; gestures move and scale this whole view.
     */
    private View view;
    /**
     * -1 marks the size as not yet measured. The size is read on the first gesture, because the
     * view has no size yet during onCreate.
     */
    private float tvWidth = -1;
    private float tvHeight = -1;
    private float rotateDeg = 0;
    /**
     * Running totals: each gesture adds to the translation and multiplies the scale, so transforms
     * build up across gestures instead of resetting.
     */
    private float scaleFactor = 1.0f;
    private float translateX = 0;
    private float translateY = 0;


    public static void start(Context context, String content) {
        Intent intent = new Intent(context, FullScreenStructActivity.class);
        intent.putExtra(JSON_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout id, so the activity keeps a reference to the root
        // it later translates and scales.
        view = View.inflate(this,R.layout.activity_full_screen_struct,null);
        setContentView(view);
        initView();
        initDate();
        setListener();
    }



//    双指移动、缩放、旋转
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives events that no view consumed, so forwarding them
        // lets the detector see drags and pinches on empty areas. The detector is created in
        // setListener, which runs before any touch arrives.
        twoFingersGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void initView() {
        mLinearLayout = (CustomLinearLayout) findViewById(R.id.ll_struct_map);
        mBottomTv = (TextView) findViewById(R.id.tv_bottom_total);
        mTopTv = (TextView) findViewById(R.id.tv_top_total);
        mBottomLl = (LinearLayout) findViewById(R.id.ll_bottom_tatal);
        mTopLl = (LinearLayout) findViewById(R.id.ll_top_total);
        mBranchLl = (LinearLayout) findViewById(R.id.ll_branch_item);
        //设置文本框可以滑动
        mBottomTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTopTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Logs the finger-count check on each touch. Returning false leaves the event unconsumed,
        // so it can still fall through to onTouchEvent.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.i("trace","MotionEvent: "+twoFingersGestureDetector.isMoreThan2Fingers());


                return false;
            }
        });
    }

    private void initDate() {
        String content = getIntent().getStringExtra(JSON_CONTENT);
        StructDiagramEntity structDiagramHistoryEntity = new Gson().fromJson(content, StructDiagramEntity.class);
        // Example: a head list with one point and an empty last list gives 1, so the top box is
        // shown and the bottom box is hidden.
        int i = getStructType(structDiagramHistoryEntity);
        switch (i) {
            // Type 0 fills the top box from the head list, the middle from the branch list and the
            // bottom box from the last list.
            case 0:  //复杂
                mBottomLl.setVisibility(View.VISIBLE);
                mTopLl.setVisibility(View.VISIBLE);
                //1 top
                List<PointEntity> headList = structDiagramHistoryEntity.getHeadList();
                initHead(headList, mTopTv);
                //2branch
                List<PointEntity> branchList1 = structDiagramHistoryEntity.getBranchList();
                initBranch(branchList1, mBranchLl, i, this);
                //3 bottom
                List<PointEntity> lastList = structDiagramHistoryEntity.getLastList();
                initHead(lastList, mBottomTv);
                break;
            case 1:    //顶部
                mBottomLl.setVisibility(View.GONE);
                mTopLl.setVisibility(View.VISIBLE);
                //1 top
                List<PointEntity> headList1 = structDiagramHistoryEntity.getHeadList();
                initHead(headList1, mTopTv);
                //2 branch
                List<PointEntity> branchList = structDiagramHistoryEntity.getBranchList();
                initBranch(branchList, mBranchLl, i, this);
                break;
            // Type 2 is chosen whenever the head list is null or empty. The bottom box is then
            // shown even if the last list is also empty, and initHead clears its text in that
            // case.
            case 2:  //原地踏步
                mTopLl.setVisibility(View.GONE);
                mBottomLl.setVisibility(View.VISIBLE);
                //2 branch
                List<PointEntity> branchList2 = structDiagramHistoryEntity.getBranchList();
                initBranch(branchList2, mBranchLl, i, this);
                //3 bottom
                List<PointEntity> lastList1 = structDiagramHistoryEntity.getLastList();
                initHead(lastList1, mBottomTv);
                break;
        }
    }


    private void setListener() {
        // A local one-element array, separate from the mTouchTime field, so the anonymous listener
        // can update the time of the last lift.
        final long[] touchTime = new long[1];
        touchTime[0] = 0;


        twoFingersGestureDetector = new TwoFingersGestureDetector();
        twoFingersGestureDetector.setTwoFingersGestureListener(new TwoFingersGestureDetector.TwoFingersGestureListener() {
            @Override
            public void onDown(float downX, float downY, long timeStamp) {
                // Width and height are captured once, on the first down, and reused by later scale
                // steps.
                if(tvWidth == -1){
                    tvWidth = view.getWidth();
                    tvHeight = view.getHeight();
                }
            }

            @Override
            public void onMoved(float deltaX, float deltaY, long timeStamp) {
                // Resetting to 0 makes the next lift only record its time. So the end of a drag
                // can never count as the first half of a double tap.
                touchTime[0] = 0;

                // Deltas are added to the stored totals, so each new drag continues from where the
                // view was left.
                translateX = translateX + deltaX;
                translateY = translateY + deltaY;
                view.setTranslationX(translateX);
                view.setTranslationY(translateY);
            }

            @Override
            public void onScaled(float centerX, float centerY , float spanDiff, long timeStamp) {
                touchTime[0] = 0;

                // Only the width is needed here, because the scale step divides the span change by
                // it.
                if(tvWidth == -1){
                    //防止没有move事件，直接做缩放动作
                    tvWidth = view.getWidth();
                }
                // Scale is multiplied by e to the span change over the view width: a 200 px spread
                // on a 1000 px view multiplies it by about 1.22. The result stays positive, so
                // pinching in shrinks the view without reaching zero or going negative.
                view.setScaleX(scaleFactor  = scaleFactor * (float) Math.exp(spanDiff / tvWidth));
                view.setScaleY(scaleFactor );
            }

            @Override
            public void onRotated(float rotateAction, long timeStamp) {
            }

            @Override
            public void onUp(float prevX, float prevY, long timeStamp, float velocityX, float velocityY) {
                long currentTimeMillis = System.currentTimeMillis();
                // Example: lifts at t=5000 and t=5300 with no move or pinch between them are 300
                // ms apart, under 500, and finish the activity. A drag between them resets the
                // stored time, so the second lift only records.
                if (currentTimeMillis - touchTime[0] >= 500) {
                    touchTime[0] = currentTimeMillis;
                } else { // 500ms内触碰两次屏幕
                    //退出
                    finish();
                }
            }

            @Override
            public void onCancel() {

            }


        });



        // A second way out: the custom layout reports its own double click and the activity
        // finishes directly, whatever touchTime holds.
        mLinearLayout.setDoubleClickListener(new CustomLinearLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                FullScreenStructActivity.this.finish();
            }
        });

    }

    /**
     * Returns 1 when the head list has points and the last list is null or empty, and 0 when both
     * have points. Returns 2 when the head list is null or empty, whatever the last list holds.
     */
    private int getStructType(StructDiagramEntity structDiagramHistoryEntity) {
        if (structDiagramHistoryEntity.getHeadList() != null && structDiagramHistoryEntity.getHeadList().size() != 0) {
            if (structDiagramHistoryEntity.getLastList() == null || structDiagramHistoryEntity.getLastList().size() == 0) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 2;
        }
    }

    /**
     * Only the first point's content is shown; later points are not displayed. A null or empty
     * list clears the text.
     */
    private void initHead(List<PointEntity> data, TextView tv) {
        if (data != null && data.size() > 0) {
            PointEntity pointEntity = data.get(0);
            String content = pointEntity.getContent();
            tv.setText(content);
        } else {
            tv.setText(null);
        }
    }

    /**
     * Clears the container first, so repeated calls replace the rows instead of adding to them.
     * Each point gets its index as its position, then StructureDiagramUtil builds its view from
     * the point, the list size and the structure type. data must be non-null, because size() is
     * called on it.
     */
    private void initBranch(List<PointEntity> data, LinearLayout ll, int structureType, Context context) {
        ll.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            PointEntity pointEntity = data.get(i);
            pointEntity.setPosition(i);
            View view = StructureDiagramUtil.initShowStructure2(context, pointEntity, data.size(), structureType);
            ll.addView(view);
        }
    }


}
