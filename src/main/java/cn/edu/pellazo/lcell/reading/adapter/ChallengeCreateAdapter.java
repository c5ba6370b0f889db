/*
 * Builds the editable question list for creating an exercise: each row shows one ExerciseQuestions
 * with a type label, content, score and analysis fields, and a nested choice list whose adapter
 * depends on the question type. Edits are written straight into the question objects held in
 * listQuestion, and each edit posts a SavaExerciseEntity on EventBus, while a deletion posts a
 * CreateChallengEntity. setData must be called before rows appear; until then getItemCount returns
 * 0. A type change goes from the row's type area through the changeType popup to changeTypeEntity,
 * which resets the choices and redraws every row.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.CreateChallengEntity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestion;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestions;
import cn.edu.pellazo.lcell.reading.entity.SavaExerciseEntity;
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChallengeCreateAdapter extends RecyclerView.Adapter<ChallengeCreateAdapter.ViewHolder> {

    /**
     * Holds whatever list exercise.getExerciseQuestions() returns; deleteQuestion removes entries
     * from this same list.
     */
    List<ExerciseQuestions> listQuestion;
    /**
     * Must be an Activity, because changeType casts it to reach the window to show its popup.
     */
    Context context;

    public ChallengeCreateAdapter(Context context){
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller has to refresh the list after setting
     * data.
     */
    public void setData(Exercise exercise){
        this.listQuestion = exercise.getExerciseQuestions();
    }


    @Override
    public int getItemCount() {
        return listQuestion!=null?listQuestion.size():0;
    }

    /**
     * 获取布局
     * @param viewGroup
     * @param i
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_challenge_create_layout,viewGroup,false));
    }

    /**
     * 获取元素
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeps RecyclerView from handing this holder to another position, since listeners are
        // added on every bind.
        holder.setIsRecyclable(false);
        final ExerciseQuestions exerciseQuestions = listQuestion.get(position);
        final ExerciseQuestion question = exerciseQuestions.getQuestion();
        // The label is one-based, e.g. position 0 shows "第1题".
        holder.tvPosition.setText("第" + (position+1) +"题");
        holder.tvAdd.setVisibility(View.VISIBLE);
        String questionType = question.getType();
        // Any type other than the four known codes gets the single-choice label, but
        // initRecyclerView sets no choice adapter for it.
        switch (questionType){
            case "DanXuan":
                holder.tvType.setText("单选题");
                holder.tv_tag_top.setText("点击选项区域设置正确答案");
                break;
            case "DuoXuan":
                holder.tvType.setText("多选题");
                holder.tv_tag_top.setText("点击选项区域设置正确答案");
                break;
            case "PanDuan":
                holder.tvType.setText("判断题");
                // True/false questions cannot take extra choices, so the add button is hidden.
                holder.tvAdd.setVisibility(View.GONE);
                holder.tv_tag_top.setText("点击选项区域设置正确答案");
                break;
            case "PaiXu":
                holder.tvType.setText("排序题");
                holder.tv_tag_top.setText("长按选项区域拖动进行排序");
                break;
            default:
                holder.tvType.setText("单选题");
                holder.tv_tag_top.setText("点击选项区域设置正确答案");
                break;
        }

        // If answer choices are present, they replace the editable choices and the answer is
        // cleared. The answer choices are then cleared, so this swap runs only once.
        if (question.getAnswerChoice()!=null && question.getAnswerChoice().size()>0){
            question.setChoices(new ArrayList<ExerciseChoice>(question.getAnswerChoice()));
            question.getAnswerChoice().clear();
            question.setAnswer(null);
        }
        // The nested list gets a fresh layout manager and adapter on every bind, built over the
        // question's current choices list.
        initRecyclerView(holder.recyclerView,question.getType(),question.getChoices());

        if (question.getContent()!=null)holder.editName.setText(question.getContent());
        // A score is shown only when positive, rounded to a whole number, e.g. 4.6 shows "5"; zero
        // or less leaves the field as inflated.
        if (exerciseQuestions.getValue()>0)holder.editScore.setText(""+Math.round(exerciseQuestions.getValue()));
        if (question.getAnalysis()!=null)holder.editAnswer.setText(question.getAnalysis());

        // The watchers are attached after the fields are filled in above, so filling them does not
        // post save events.
        holder.editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                question.setContent(editable.toString().trim());
                EventBus.getDefault().post(new SavaExerciseEntity());
            }
        });
        holder.editScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString().trim();
                // Anything that is not all digits, including an empty field, is saved as a score
                // of 0, as is a digit string longer than int range.
                if (StringUtils.isAllNumber(value)){
                    try {
                        // Leading zeros are accepted, e.g. "007" is saved as 7.
                        exerciseQuestions.setValue(Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                        exerciseQuestions.setValue(0);
                    }
                }else {
                    exerciseQuestions.setValue(0);
                }
                EventBus.getDefault().post(new SavaExerciseEntity());
            }
        });

        holder.editAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                question.setAnalysis(editable.toString().trim());
                EventBus.getDefault().post(new SavaExerciseEntity());
            }
        });

        holder.rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound.
                changeType(position,question);
            }
        });

        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four-choice cap applies only to the four known type codes; e.g. with four
                // choices already present, a toast is shown and nothing is added.
                if ((question.getType().equals("DanXuan") || question.getType().equals("DuoXuan")
                        || question.getType().equals("PaiXu") || question.getType().equals("PanDuan")) &&
                        question.getChoices().size() >= 4){
                    ToastUtil.getInstance().showToast("最多只能添加4个选项");
                    return;
                }
                question.getChoices().add(new ExerciseChoice());
                // Redraws every row, which also rebuilds each row's nested choice list.
                notifyDataSetChanged();
                EventBus.getDefault().post(new SavaExerciseEntity());
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteQuestion(position,exerciseQuestions);
            }
        });
    }

    public interface onItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * The field names differ from the layout ids: editName, editScore and editAnswer bind tv_name,
     * tv_score and tv_answer.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvPosition,tvDelete,tvType,tvAdd,tv_tag_top;
        EditText editName,editScore,editAnswer;
        RelativeLayout rlType;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = itemView.findViewById(R.id.tv_position);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvType = itemView.findViewById(R.id.tv_type);
            tvAdd = itemView.findViewById(R.id.tv_add);
            editName = itemView.findViewById(R.id.tv_name);
            editScore = itemView.findViewById(R.id.tv_score);
            editAnswer = itemView.findViewById(R.id.tv_answer);
            rlType = itemView.findViewById(R.id.rl_type);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            tv_tag_top = itemView.findViewById(R.id.tv_tag_top);
        }
    }

    /**
     * Picks the choice adapter by type code; for an unknown code no adapter is set, so the nested
     * list shows nothing.
     */
    public void initRecyclerView(RecyclerView recyclerView,String questionType,List<ExerciseChoice> choiceList){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        switch (questionType){
            case "DanXuan":
                recyclerView.setAdapter(new DanXuanItemAdapter(context,choiceList));
                break;
            case "DuoXuan":
                recyclerView.setAdapter(new DuoXuanItemAdapter(context,choiceList));
                break;
            case "PanDuan":
                recyclerView.setAdapter(new PanDuanItemAdapter(context,choiceList));
                break;
            case "PaiXu":
                PaiXuItemAdapter adapter = new PaiXuItemAdapter(context,choiceList);
                // For ordering questions an ItemTouchHelper is attached so choices can be dragged,
                // with the callback given both the adapter and the choices list.
                NewItemTouchHelper callback = new NewItemTouchHelper(adapter,choiceList);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
                recyclerView.setAdapter(adapter);
                recyclerView.setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public boolean onHover(View view, MotionEvent motionEvent) {
                        // Returning false leaves hover events unconsumed.
                        return false;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 删除一道题目
     * @param position
     */
    public void deleteQuestion(final int position,final ExerciseQuestions exerciseQuestions){
        // At least one question must remain; this check runs before the confirmation dialog is
        // shown.
        if (listQuestion.size()<=1){
            ToastUtil.getInstance().showToast("请至少保留一道题目");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确定删除本道试题?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Removes by object rather than by index, so it removes the entity captured when
                // the row was bound; the adapter itself does not call notify here.
                listQuestion.remove(exerciseQuestions);
                EventBus.getDefault().post(new CreateChallengEntity());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    /**
     * 修改题目的类型
     * @param position
     * @param question
     */
    private void changeType(final int position, final ExerciseQuestion question){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_type_layout, null);
        // A full-screen, focusable popup; the empty BitmapDrawable background is set alongside
        // setOutsideTouchable so touches outside can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Tapping the backdrop area dismisses the popup without changing the type.
        RelativeLayout pop_rl = popupWindow.getContentView().findViewById(R.id.pop_rl);
        pop_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        TextView tv_danxuan = popupWindow.getContentView().findViewById(R.id.tv_danxuan);
        tv_danxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each type option applies its change and then closes the popup.
                changeTypeEntity(question, "DanXuan","单选");
                popupWindow.dismiss();
            }
        });

        TextView tv_duoxuan = popupWindow.getContentView().findViewById(R.id.tv_duoxuan);
        tv_duoxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTypeEntity(question,"DuoXuan","多选");
                popupWindow.dismiss();
            }
        });

        TextView tv_panduan = popupWindow.getContentView().findViewById(R.id.tv_panduan);
        tv_panduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTypeEntity(question,"PanDuan","判断");
                popupWindow.dismiss();
            }
        });

        TextView tv_paixu = popupWindow.getContentView().findViewById(R.id.tv_paixu);
        tv_paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTypeEntity(question,"PaiXu","排序");
                popupWindow.dismiss();
            }
        });

        TextView tv_close = (TextView) popupWindow.getContentView().findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The popup is shown over the activity's window.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Choosing the current type only shows a toast and changes nothing.
     */
    private void changeTypeEntity(ExerciseQuestion question,String newType,String typeName){
        if (question.getType().equals(newType)){
            ToastUtil.getInstance().showToast("目前已经是"+typeName+"题了");
            return;
        }
        // Otherwise the old choices are discarded and replaced by a new list with two blank
        // choices, e.g. a DanXuan question with four filled choices switched to PanDuan is left
        // with two empty ones.
        question.setType(newType);
        question.setChoices(new ArrayList<ExerciseChoice>());
        question.getChoices().add(new ExerciseChoice());
        question.getChoices().add(new ExerciseChoice());
        switch (newType){
            case "DanXuan":

                break;
            case "DuoXuan":

                break;
            case "PanDuan":

                break;
            case "PaiXu":

                break;
            default:

                break;
        }
        // Redraws all rows so the new type label and choice adapter appear, then posts a save
        // event.
        notifyDataSetChanged();
        EventBus.getDefault().post(new SavaExerciseEntity());
    }

}
