/*
 * Drives drag-to-reorder for a PaiXuItemAdapter: dragging works vertically, or in all four
 * directions in a grid, and swiping is off. Each move reorders the shared results list in place
 * and tells the adapter, so that list must be the one the adapter displays. A held row turns light
 * gray and goes transparent again on release, and each release posts a SavaExerciseEntity event.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import cn.edu.pellazo.lcell.reading.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.reading.entity.SavaExerciseEntity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewItemTouchHelper extends ItemTouchHelper.Callback {

    private PaiXuItemAdapter adapter;
    private List<ExerciseChoice> results;

    public NewItemTouchHelper(PaiXuItemAdapter adapter, List<ExerciseChoice> results) {
        this.adapter = adapter;
        this.results = results;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        // 第一步  设置拖拽的方向
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The swipe flags are 0, so a swipe gesture doesn't reach onSwiped.
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * 两个ViewHoler的交互 调用onMove ，第一步互换真实数据的实体  第二步前端 notifyItemIema;
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
        // Adjacent swaps shift every item between the two positions by one, matching what
        // notifyItemMoved shows. Moving 1 to 3 in [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B].
        if (fromPosition < toPosition) {
            //分别把中间所有的item的位置重新交换
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(results, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(results, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /*当ViewHolder滑动时调用*/
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.e("TAG","1");
    }

    /*选中item状态，即按下与放开*/
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder passed in can be null once the state returns to idle, so the color is only
        // set on press; clearView restores it.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);//按下
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    /* 在用户操作完后手指抬起来的时候调用的方法*/
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs after every drag or press ends, even one with no move, so the save event
        // is posted then as well.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);//恢复背景
        // 抬手后发送保存事件
        EventBus.getDefault().post(new SavaExerciseEntity());
        super.clearView(recyclerView, viewHolder);
    }
}
