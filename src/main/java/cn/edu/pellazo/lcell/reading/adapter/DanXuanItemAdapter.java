/*
 * Lists the choices of a single-answer exercise in a RecyclerView, each row showing a letter, an
 * editable text field and a tappable frame whose look reflects whether the choice is the answer.
 * Typing writes the trimmed text back into the ExerciseChoice and posts a SavaExerciseEntity on
 * the default EventBus after each edit. Tapping a row's frame opens a full-screen popup to delete
 * the choice or to set or reset it as the answer. Each popup action changes the caller's
 * choiceList, rebinds all rows and posts the same event. The answer flag on each ExerciseChoice
 * drives both the row look and the popup's labels.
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
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.widget.SelectGroupLayout;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DanXuanItemAdapter extends RecyclerView.Adapter<DanXuanItemAdapter.ViewHolder>{

    Context context;
    List<ExerciseChoice> choiceList;

    /**
     * Drawable resource ids: none, select and selected style the frame in its plain, pending and
     * answer states; editNone and editSelect style the text field.
     */
    int none, select, editNone, editSelect, selected;

    public DanXuanItemAdapter(Context context, List<ExerciseChoice> choiceList) {
        this.context = context;
        this.choiceList = choiceList;
        none = R.drawable.new_answer_item_none;
        select = R.drawable.new_answer_item_select;
        selected = R.drawable.new_answer_item_selected;
        editNone = R.drawable.new_item_edit_none;
        editSelect = R.drawable.new_item_edit_select;
    }
    @Override
    public int getItemCount() {
        return choiceList != null ? choiceList.size():0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.item_danxuan_layout,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Marks the holder non-recyclable so RecyclerView does not hand this row's views, with the
        // watcher and listeners attached below, to another position.
        holder.setIsRecyclable(false);
        final ExerciseChoice choice = choiceList.get(position);
        // Stores the row index on the choice so it follows the current list order; after a
        // deletion, each later choice gets its old index minus one on the next bind.
        choice.setPosition(position);
        // The letter label is read from StringUtils.strsLetter by index, so the list must not hold
        // more choices than that array has entries.
        holder.tvPosition.setText(StringUtils.strsLetter[position]);
        // Answer rows get the selected frame, the accent tag and selectType 1. Every other row is
        // reset to the plain look and selectType 0, which also undoes the temporary highlight set
        // by a tap.
        if (choice.isAnswer()){
            holder.selectGroupLayout.setBackground(context.getResources().getDrawable(selected));
            holder.viewTag.setBackgroundColor(Color.parseColor("#59D1D6"));
            holder.tvAnswer.setBackground(context.getResources().getDrawable(editSelect));
            holder.selectGroupLayout.setSelected(true);
            choice.setSelectType(1);
        }else {
            holder.selectGroupLayout.setBackground(context.getResources().getDrawable(none));
            holder.viewTag.setBackgroundColor(Color.parseColor("#EEEEEE"));
            holder.tvAnswer.setBackground(context.getResources().getDrawable(editNone));
            holder.selectGroupLayout.setSelected(false);
            choice.setSelectType(0);
        }
        holder.selectGroupLayout.setSelected(choice.isAnswer());
        // Null or empty content leaves the field's text unchanged.
        if (choice.getContent()!=null && !choice.getContent().equals("")){
            holder.tvAnswer.setText(choice.getContent());
        }
        holder.tvAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Leading and trailing spaces are dropped before storing, so "  A " is saved as
                // "A" while the field still shows the spaces.
                choice.setContent(charSequence.toString().trim()+"");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Tells subscribers the exercise changed, once per edit.
                EventBus.getDefault().post(new SavaExerciseEntity());
            }
        });

        holder.selectGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-answer row takes the pending select look while the popup is open; the
                // answer row already shows its final look.
                if (!choice.isAnswer()){
                    holder.selectGroupLayout.setBackground(context.getResources().getDrawable(select));
                    holder.viewTag.setBackgroundColor(Color.parseColor("#59D1D6"));
                    holder.tvAnswer.setBackground(context.getResources().getDrawable(editSelect));
                }
                showPopup(choice, position, view);

            }
        });
    }

    private void showPopup(final ExerciseChoice choice, final int position, View anchor) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_item_daan_layout,null,false);

        // The popup covers the whole window and takes focus; the transparent background drawable
        // lets it draw without a visible frame.
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvDelete = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_delete);
        TextView tvOk = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_ok);
        RelativeLayout rlRoot = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl_root);

        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the backdrop cancels: rebinding restores each row's look from its answer
                // flag, which drops the pending highlight.
                DanXuanItemAdapter.this.notifyDataSetChanged();
                mPopupWindow.dismiss();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With two or fewer choices the delete is refused and the popup stays open.
                if (choiceList.size()<=2){
                    ToastUtil.getInstance().showToast("请至少保留两个选项");
                    return;
                }

                // Removes only the first element equal to the tapped choice, using the iterator so
                // the list can be changed while it is walked.
                Iterator<ExerciseChoice> iterator =choiceList.iterator();
                while (iterator.hasNext()){
                    ExerciseChoice choice1 = iterator.next();
                    if (choice1.equals(choice)) {
                        iterator.remove();
                        break;
                    }
                }
                DanXuanItemAdapter.this.notifyDataSetChanged();
                EventBus.getDefault().post(new SavaExerciseEntity());
                mPopupWindow.dismiss();
            }
        });

        // The label names the action the OK button will take for this choice's current state.
        if (choice.isAnswer()){
            tvOk.setText("重置此选项");
        }else {
            tvOk.setText("设为正确选项");
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the answer can leave the exercise with no answer. Choosing a new
                // answer clears every flag first, so at most one choice is marked: with B marked,
                // OK on C sets B false and C true.
                if (choice.isAnswer()){
                    choice.setAnswer(false);
                }
                else{
                    for(int i = 0; i < choiceList.size(); i++){
                        choiceList.get(i).setAnswer(false);
                    }
                    choice.setAnswer(true);
                }
                // Rebinding redraws every row from the updated flags before the change is
                // announced.
                DanXuanItemAdapter.this.notifyDataSetChanged();
                EventBus.getDefault().post(new SavaExerciseEntity());
                mPopupWindow.dismiss();
            }
        });

        // The tapped row anchors the popup, so it shows in that row's window.
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public interface onItemClickListener{
        public void onItemClick(View view, int position);
    }

    /**
     * Holds the four row views, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvPosition;
        EditText tvAnswer;
        SelectGroupLayout selectGroupLayout;
        View viewTag;
        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvAnswer = (EditText) itemView.findViewById(R.id.tv_answer);
            viewTag = itemView.findViewById(R.id.view_tag);
            selectGroupLayout = (SelectGroupLayout) itemView.findViewById(R.id.select_group);
        }
    }
}
