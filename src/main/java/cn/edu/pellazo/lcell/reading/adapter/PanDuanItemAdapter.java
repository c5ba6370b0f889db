/*
 * Shows the two fixed options of a true/false exercise and lets an author choose which one is
 * correct. Binding sets each choice's position to its index and its content to "true" for row 0
 * and "false" for every other row, then styles the label from isAnswer. Tapping a label highlights
 * it and opens a full-screen popup whose button toggles the answer. Each change rebinds the list
 * and posts a SavaExerciseEntity on the default EventBus so a subscriber can save the exercise.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.reading.entity.SavaExerciseEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PanDuanItemAdapter extends RecyclerView.Adapter<PanDuanItemAdapter.ViewHolder> {
    List<ExerciseChoice> choiceList;
    Context context;
    /**
     * Drawable ids. none and selected follow isAnswer on bind; select only marks the tapped row
     * until the popup causes a rebind.
     */
    int none;
    int select;
    int selected;




    public PanDuanItemAdapter(Context context, List<ExerciseChoice> list) {
        this.context = context;
        this.choiceList = list;
        none = R.drawable.panduan_item_none_bg;
        select = R.drawable.panduan_item_select_bg;
        selected = R.drawable.panduan_item_selected_bg;


    }

    @Override
    public int getItemCount() {
        return choiceList != null ? choiceList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_panduan_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setIsRecyclable(false);
        final ExerciseChoice choice = choiceList.get(position);
        // Position and content are rewritten on every bind, so any stored values are replaced by
        // the row order.
        choice.setPosition(position);

        if (position == 0){
            choice.setContent("true");
            holder.tvPosition.setText("对");
        }else{
            holder.tvPosition.setText("错");
            choice.setContent("false");
        }
        // selectType is kept in step with isAnswer: 1 for the answer row, 0 otherwise.
        if (choice.isAnswer()) { //正确答案标注颜色
            holder.tvPosition.setBackground(context.getResources().getDrawable(selected));
            holder.tvPosition.setTextColor(Color.parseColor("#FFFFFF"));
            choice.setSelectType(1);
        } else {
            holder.tvPosition.setBackground(context.getResources().getDrawable(none));
            holder.tvPosition.setTextColor(Color.parseColor("#333333"));
            choice.setSelectType(0);
        }

        holder.tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!choice.isAnswer()){
                    holder.tvPosition.setBackground(context.getResources().getDrawable(select));
                    holder.tvPosition.setTextColor(Color.parseColor("#333333"));
                }

                showPopup(choice, position, v);
            }
        });

    }

    private void showPopup(final ExerciseChoice choice, final int index, View anchor) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_item_panduan_layout, null, false);
        final PopupWindow mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView selectTv = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_ok);
        RelativeLayout relativeLayout = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl_root);
        // Tapping the popup's root closes it without changing the answer, and the rebind removes
        // the temporary highlight.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                mPopupWindow.dismiss();
            }
        });
        // The button text depends on the state when the popup opens: one text resets the current
        // answer, the other makes this option the answer.
        if (choice.isAnswer()) {
            selectTv.setText("重置此选项");
        } else {
            selectTv.setText("设为正确选项");
        }

        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting leaves no answer at all. Choosing clears every choice first, so at
                // most one stays marked; with row 1 marked, choosing row 0 unmarks row 1 and marks
                // row 0.
                if (choice.isAnswer()){
                    choice.setAnswer(false);
                }else{
                    for (int i = 0; i < choiceList.size(); i++) {
                        choiceList.get(i).setAnswer(false);
                    }
                    choice.setAnswer(true);

                }
                notifyDataSetChanged();
                EventBus.getDefault().post(new SavaExerciseEntity());
                mPopupWindow.dismiss();
            }
        });


        // The tapped row anchors the popup, so it shows in that row's window.
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public interface onItemClickListener {
        void onItemClick(View v, int position);
    }



    /**
     * Only the label is held; it carries both the option text and the answer styling.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPosition;


        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
        }
    }

}
