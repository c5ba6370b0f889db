/*
 * Drives the editable option rows of a multiple-choice exercise in a RecyclerView, one
 * ExerciseChoice per row. Each bind paints the row from the choice's answer flag and wires up its
 * text field and tap handler. Typing writes the trimmed text back into the choice. Tapping opens a
 * full-screen popup that either deletes the choice from the shared list or toggles its answer
 * flag. Typing, each successful deletion and each toggle post a SavaExerciseEntity on the default
 * EventBus; deletion and toggle also call notifyDataSetChanged so every row repaints from the
 * updated list.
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

/**
 * 多选题目选项
 */
public class DuoXuanItemAdapter extends RecyclerView.Adapter<DuoXuanItemAdapter.ViewHolder> {
    /**
     * Used both to inflate the row and popup layouts and to load the drawables below.
     */
    Context context;
    /**
     * The caller's own list object is kept, so deletions made from the popup remove items from the
     * caller's list directly.
     */
    List<ExerciseChoice> choiceList;
    /**
     * Row background drawable ids: none for a choice that is not the answer, select for a row just
     * tapped while its popup is open, and selected for a choice marked as the answer.
     */
    int none;
    int select;
    int selected;
    /**
     * Text field backgrounds: editNone for non-answers, editSelect for the answer or a tapped row.
     */
    int editNone;
    int editSelect;
    /**
     * Starts at 0 and is only ever incremented, so the reminder toast in the toggle handler
     * appears on the first toggle in this adapter's life and never again.
     */
    int total;

    public DuoXuanItemAdapter(Context context, List<ExerciseChoice> choiceList) {
        this.context = context;
        this.choiceList = choiceList;
        none = R.drawable.new_answer_item_none;
        select = R.drawable.new_answer_item_select;
        selected = R.drawable.new_answer_item_selected;
        editNone = R.drawable.new_item_edit_none;
        editSelect = R.drawable.new_item_edit_select;
        total = 0;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind runs against it.
        return choiceList != null ? choiceList.size() : 0;
    }

    @Override
    public DuoXuanItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the item_danxuan_layout layout, and the holder looks up its views once there.
        DuoXuanItemAdapter.ViewHolder holder = new DuoXuanItemAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_danxuan_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final DuoXuanItemAdapter.ViewHolder holder, final int position) {
        // Keeps RecyclerView from handing this holder to another position, so the TextWatcher and
        // click listener added below stay tied to this row's choice.
        holder.setIsRecyclable(false);
        final ExerciseChoice choice = choiceList.get(position);
        // Stores the current index on the choice on every bind, so the rebind after a deletion
        // renumbers the later choices; for example, deleting B from A, B, C rebinds C at position
        // 1.
        choice.setPosition(position);
        // The letter label is strsLetter[position], so the list cannot grow past that array's
        // length without an out-of-bounds exception.
        holder.tvPosition.setText(StringUtils.strsLetter[position]);
        // Answer styling is repainted from isAnswer on every bind, which also clears the interim
        // select look left by a tap; selectType mirrors the flag as 1 for the answer and 0
        // otherwise.
        if (choice.isAnswer()) {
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
        // Text is written only when content is non-empty, so empty content leaves whatever the
        // field already shows.
        if (choice.getContent() != null && !choice.getContent().equals("")) {
            holder.tvAnswer.setText(choice.getContent());
        }
        holder.tvAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text on each change, so leading or trailing spaces stay in
                // the field but not in the choice.
                choice.setContent(s.toString().trim() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Posts a save request after every single change, not once per editing session.
                EventBus.getDefault().post(new SavaExerciseEntity());
            }
        });
        holder.selectGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An answer row already shows the selected look, so only a non-answer row switches
                // to the interim select drawables while the popup is up.
                if (!choice.isAnswer()) {
                    holder.selectGroupLayout.setBackground(context.getResources().getDrawable(select));
                    holder.viewTag.setBackgroundColor(Color.parseColor("#59D1D6"));
                    holder.tvAnswer.setBackground(context.getResources().getDrawable(editSelect));
                }
                showPopup(choice, position, view);
            }
        });
    }

    //修改，删除
    private void showPopup(final ExerciseChoice choice, final int index, View anchor) {
        // Inflated without a parent because the PopupWindow supplies the size it is shown at.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_item_daan_layout, null, false);
        // Full-screen and focusable (the last argument is true), so the popup takes touches and
        // keyboard input; the transparent background keeps the list visible behind it.
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvDelete = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_delete);
        final TextView tvOk = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_ok);
        RelativeLayout rlRoot = (RelativeLayout) mPopupWindow.getContentView().findViewById(R.id.rl_root);
        // Tapping the backdrop cancels: the rebind drops the interim highlight, and then the popup
        // closes.
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                mPopupWindow.dismiss();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least two choices must remain. With two or fewer, the toast shows and the
                // return skips the dismiss below, so the popup stays open.
                if (choiceList.size() <= 2) {
                    ToastUtil.getInstance().showToast("请至少保留两个选项");
                    return;
                } else {
                    Iterator<ExerciseChoice> iterator = choiceList.iterator();
                    while (iterator.hasNext()) {
                        ExerciseChoice choiceTem = iterator.next();
                        // Removes only the first element equal to this choice by
                        // ExerciseChoice.equals, and the break ends the scan there.
                        if (choiceTem.equals(choice)) {
                            iterator.remove();
                            break;
                        }
                    }
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new SavaExerciseEntity());
                }
                mPopupWindow.dismiss();
            }
        });

        //根据是否为正确选项设置按钮文字
        if (choice.isAnswer()) {
            tvOk.setText("重置此选项");
        } else {
            tvOk.setText("设为正确选项");
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder fires just before the first toggle only; the toggle always
                // proceeds, whatever the number of choices already marked.
                if (total <= 0) {
                    total++;
                    ToastUtil.getInstance().showToast("请至少选择2个选项");
                }
                // Flips the flag, so the same button both marks and resets the choice, matching
                // the label chosen above.
                choice.setAnswer(!choice.isAnswer());
                notifyDataSetChanged();
                EventBus.getDefault().post(new SavaExerciseEntity());
                mPopupWindow.dismiss();
            }
        });
        // The tapped row anchors the popup, so it shows in that row's window.
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Caches the row's letter label, editable text, tag strip and clickable container, found once
     * per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPosition;
        EditText tvAnswer;
        View viewTag;
        SelectGroupLayout selectGroupLayout;

        public ViewHolder(View view) {
            super(view);
            tvPosition = (TextView) view.findViewById(R.id.tv_position);
            tvAnswer = (EditText) view.findViewById(R.id.tv_answer);
            viewTag = view.findViewById(R.id.view_tag);
            selectGroupLayout = (SelectGroupLayout) view.findViewById(R.id.select_group);
        }
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }
}
