/*
 * Shows ordering choices in a draggable list built on BaseItemDraggableAdapter, with each row's
 * position number and content. If any choice has position 0, every shown number is raised by one,
 * e.g. positions 0, 1, 2 show as 1, 2, 3; otherwise positions show as stored.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.ExerciseChoice;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChallengeOrderAdapter extends BaseItemDraggableAdapter<ExerciseChoice, BaseViewHolder> {


    public ChallengeOrderAdapter(int layoutResId, List<ExerciseChoice> data) {
        super(layoutResId, data);
        positionAdd = isStartFromZero(data) ? 1 : 0;
    }
    private static List<ExerciseChoice> getRealData(List<ExerciseChoice> data) {
        List<ExerciseChoice> newData = new ArrayList<>(data);
        if (isStartFromZero(newData)) {
            for (ExerciseChoice exerciseChoice : newData) {
                exerciseChoice.setPosition(exerciseChoice.getPosition() + 1);
            }
        }
        return newData;
    }
    private static boolean isStartFromZero(List<ExerciseChoice> data) {
        for (ExerciseChoice temp : data) {
            if (temp.getPosition() == 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Set once in the constructor from the initial data and not recomputed when the list changes
     * later.
     */
    int positionAdd = 0;
    @Override
    protected void convert(BaseViewHolder helper, ExerciseChoice item) {
        helper.setText(R.id.item_order_position_tv, item.getPosition() + positionAdd + "");
        helper.setText(R.id.item_order_answer_tv, item.getContent());

    }
}
