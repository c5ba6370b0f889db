/*
 * Lets an author edit the options of an ordering-type exercise in a RecyclerView. Each row shows a
 * one-based number, an editable option text and a highlight when the option is marked as the
 * answer. Typing writes the trimmed text back into the shared ExerciseChoice and posts a
 * SavaExerciseEntity on the default EventBus, so a subscriber can persist the exercise. Tapping a
 * row highlights it and opens a full-screen popup that either deletes the option or, when its
 * background is tapped, dismisses and rebinds. The adapter edits the caller's list in place, so
 * both share one list of choices.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.reading.entity.SavaExerciseEntity;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.widget.SelectGroupLayout;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaiXuItemAdapter extends RecyclerView.Adapter<PaiXuItemAdapter.ViewHolder> {
    List<ExerciseChoice> choiceList;
    Context context;
    /**
     * Drawable resource ids. none, selected, editNone and editSelect style a row from isAnswer on
     * bind, while select marks a tapped row only until the next rebind.
     */
    int none;
    int select;
    int selected;
    int editNone;
    int editSelect;




    public PaiXuItemAdapter(Context context, List<ExerciseChoice> list) {
        this.context = context;
        this.choiceList = list;
        none = R.drawable.new_answer_item_none;
        select = R.drawable.new_answer_item_select;
        selected = R.drawable.new_answer_item_selected;
        editNone = R.drawable.new_item_edit_none;
        editSelect = R.drawable.new_item_edit_select;


    }

    @Override
    public int getItemCount() {
        return choiceList != null ? choiceList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_danxuan_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeps the holder out of RecyclerView's recycle pool, so its text watcher and click
        // listener are not carried over to another item's row.
        holder.setIsRecyclable(false);
        final ExerciseChoice choice = choiceList.get(position);
        // A choice with no id is treated as new: it gets an empty id and its number is taken from
        // the list index. Choices with an id keep their stored position, which the delete handler
        // renumbers.
        if (choice.getId() == null){
            choice.setId("");
            choice.setPosition(position);
        }
        // Positions are zero-based, so position 0 shows as "1".
        holder.tvPosition.setText((choice.getPosition() + 1) + "");
        // The branch also records selectType 1 or 0 on the choice, so that flag matches what is
        // drawn.
        if (choice.isAnswer()) { //正确答案标注颜色
            holder.selectGroupLayout.setBackground(context.getResources().getDrawable(selected));
            holder.viewTag.setBackgroundColor(Color.parseColor("#59D1D6"));
            holder.tvAnswer.setBackground(context.getResources().getDrawable(editSelect));
            holder.selectGroupLayout.setSelected(true);
            choice.setSelectType(1);
        } else {
            holder.selectGroupLayout.setBackground(context.getResources().getDrawable(none));
            holder.viewTag.setBackgroundColor(Color.parseColor("#EEEEEE"));
            holder.tvAnswer.setBackground(context.getResources().getDrawable(editNone));
            holder.selectGroupLayout.setSelected(false);
            choice.setSelectType(0);
        }
        holder.selectGroupLayout.setSelected(choice.isAnswer());
        // Null or empty content leaves the EditText with whatever text the inflated layout gives
        // it.
        if (choice.getContent() != null && !choice.getContent().equals("")){
            holder.tvAnswer.setText(choice.getContent());
        }
        holder.tvAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke stores the trimmed text, so leading and trailing spaces never
                // reach the model even though the field still shows them.
                choice.setContent(s.toString().trim()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A save event is posted after every single text change, not once per editing
                // session.
                EventBus.getDefault().post(new SavaExerciseEntity());
            }
        });

        holder.selectGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An answer row already has the selected style, so it skips the temporary select
                // look; the next rebind restores the look from isAnswer.
                if (!choice.isAnswer()){
                    holder.selectGroupLayout.setBackground(context.getResources().getDrawable(select));
                    holder.viewTag.setBackgroundColor(Color.parseColor("#59D1D6"));
                    holder.tvAnswer.setBackground(context.getResources().getDrawable(editSelect));

                }

                showPopup(choice, position, v);
            }
        });

    }

    private void showPopup(final ExerciseChoice choice, final int index, View anchor) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_item_paixu_layout, null, false);
        final PopupWindow mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView selectTv = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_delete);
        RelativeLayout relativeLayout = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl_root);
        // Tapping outside the popup's content hits the root layout; rebinding there clears the
        // temporary select highlight before the popup closes.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                mPopupWindow.dismiss();
            }
        });

        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least two options must remain. With two or fewer, delete only shows a toast
                // and leaves the list and the popup open.
                if (choiceList.size() <= 2){
                    ToastUtil.getInstance().showToast("请至少保留两个选项");
                    return;
                }
                int temp = 0;
                // Removal goes through the iterator so the list can change during the walk. It
                // stops at the first choice equal to the tapped one, and temp records that
                // choice's stored position.
                for (Iterator iterator = choiceList.iterator(); iterator.hasNext();){
                    ExerciseChoice c = (ExerciseChoice) iterator.next();
                    if (c.equals(choice)){
                        temp = choice.getPosition();
                        iterator.remove();
                        break;
                    }
                }

                // shift the numbering of the options after the removed one
                for (int i = 0; i<choiceList.size(); i++){
                   // Example: stored positions 0,1,2,3 with position 1 deleted become 0,1,2, so
                   // the shown numbers stay contiguous from 1.
                   if (choiceList.get(i).getPosition()>temp){
                       if (choiceList.get(i).getPosition() > 0)
                           choiceList.get(i).setPosition(choiceList.get(i).getPosition()-1);
                   }
                }
                // The save event reports the shortened list; the rebind then redraws the numbers
                // and drops the highlight.
                EventBus.getDefault().post(new SavaExerciseEntity());
                notifyDataSetChanged();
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
     * Holds the number label, the editable option text, a colour strip that follows the answer
     * state, and the clickable group that opens the popup.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPosition;
        EditText tvAnswer;
        View viewTag;
        SelectGroupLayout selectGroupLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvAnswer = (EditText) itemView.findViewById(R.id.tv_answer);
            viewTag = itemView.findViewById(R.id.view_tag);
            selectGroupLayout = (SelectGroupLayout) itemView.findViewById(R.id.select_group);
        }
    }

}
