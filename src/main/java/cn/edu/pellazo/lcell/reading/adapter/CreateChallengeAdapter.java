/*
 * Renders a challenge's exercise questions as pages of four kinds (single choice, multiple choice,
 * true/false and ordering) and records the learner's answer on each ExerciseQuestions entity as
 * they interact. convert writes the shared "question n of m" header and then hands the row to a
 * binder for its view type. Each binder first restores selection styling from the entity's stored
 * user answer, then fills in the question and choice texts, then attaches click or drag listeners
 * that write the new answer back to the same entity. Rows are recycled, so selection styling is
 * rebuilt from the entity on every bind. For single choice and true/false questions, the entity's
 * choiceViewId remembers which view is highlighted.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.ExerciseChoice;
import cn.edu.pellazo.lcell.reading.entity.ExerciseQuestions;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

public class CreateChallengeAdapter extends BaseMultiItemQuickAdapter<ExerciseQuestions,BaseViewHolder> {
    //单选
    public static final int TYPE_SINGLE_CHOICE = 0;
    //多选
    public static final int TYPE_MULTIPLE_CHOICE = 1;
    //判断
    public static final int TYPE_JUDGE = 2;
    //排序
    public static final int TYPE_ORDER = 3;

    /**
     * Multiple choice reuses the single choice layout, so both binders rely on the same
     * answer_a..d_sl containers and answer_a..d_tv texts.
     */
    public CreateChallengeAdapter(List<ExerciseQuestions> QuestionsList) {
        super(QuestionsList);
        addItemType(TYPE_SINGLE_CHOICE, R.layout.item_challenge_question_single_choice);
        addItemType(TYPE_MULTIPLE_CHOICE, R.layout.item_challenge_question_single_choice);
        addItemType(TYPE_JUDGE, R.layout.item_challenge_question_judge);
        addItemType(TYPE_ORDER,R.layout.item_challenge_question_order);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExerciseQuestions entity) {
        // Header text is one-based, e.g. adapter position 2 in a list of 5 gives "第3/5题". The
        // counter is rebuilt on every bind from the current data size.
        baseViewHolder.setText(R.id.sequence_tv,"第"+(baseViewHolder.getAdapterPosition()+1)+"/"+getData().size()+"题");
        // An unrecognised view type gets only the header and no question content or listeners.
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_SINGLE_CHOICE:
                convertSingleChoice(baseViewHolder, entity);
                break;
            case TYPE_MULTIPLE_CHOICE:
                convertMultipleChoice(baseViewHolder,entity);
                break;
            case TYPE_JUDGE:
                convertJudgeChoice(baseViewHolder,entity);
                break;
            case TYPE_ORDER:
                convertOrderChoice(baseViewHolder,entity);
                break;
            default:
                break;
        }
    }

    /**
     * Binds an ordering question as a nested list whose rows the learner drags into order. The
     * answer is recomputed from that list each time a drag ends.
     */
    private void convertOrderChoice(BaseViewHolder baseViewHolder, final ExerciseQuestions entity) {
        baseViewHolder.setText(R.id.question_tv, "[排序]" + entity.getQuestion().getContent());
        RecyclerView mRecyclerView = (RecyclerView) baseViewHolder.getView(R.id.order_recycler);
        // A fresh layout manager and adapter are made on every bind, so the nested list always
        // reflects this entity's current choice order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        List<ExerciseChoice> mList = entity.getQuestion().getChoices();
        final ChallengeOrderAdapter mAdapter = new ChallengeOrderAdapter(R.layout.item_order_drag,
                (ArrayList<ExerciseChoice>) mList);
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        // The tag keyed by order_recycler holds the touch helper from the previous bind of this
        // recycled view. Detaching it first stops two helpers from reacting to the same drag.
        Object oldHelper = mRecyclerView.getTag(R.id.order_recycler);
        if (oldHelper instanceof ItemTouchHelper) {
            ((ItemTouchHelper) oldHelper).attachToRecyclerView(null);
        }
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setTag(R.id.order_recycler, mItemTouchHelper);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.enableDragItem(mItemTouchHelper, R.id.item_order_drag_ll, true);
        // A one-element array lets the anonymous listener update the drag start position, which a
        // captured local variable could not do.
        final int[] pos = {-1};
        mAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
                // A null answer becomes an empty string once a drag starts.
                if (entity.getUserAnswer() == null) {
                    entity.setUserAnswer("");
                }
                pos[0] = i;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
                if (pos[0] != -1) {
                    int from = pos[0];
                    int to = i;
                }
                // The answer is each choice's position concatenated in the new display order, e.g.
                // choices with positions 2, 0, 1 now listed top to bottom give "201". The
                // reordered list is also written back to the question so that a later rebind shows
                // the same order.
                String userAnswer = "";
                for (ExerciseChoice c : mAdapter.getData()) {
                    userAnswer += c.getPosition();
                }
                entity.setUserAnswer(userAnswer);
                entity.getQuestion().setChoices(mAdapter.getData());
                pos[0] = -1;
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Order matters here: initJudge clears both options and derives choiceViewId from the stored
     * answer, and only then does choice highlight that view.
     */
    private void convertJudgeChoice(final BaseViewHolder baseViewHolder, final ExerciseQuestions entity) {
        //初始化选项对应的ViewId和相关样式
        initJudge(entity, baseViewHolder);
        choice(entity.getChoiceViewId(), true, baseViewHolder);
        baseViewHolder.setText(R.id.question_tv, "[判断]" + entity.getQuestion().getContent());
        // The true and false labels come from the first two choices. Any that are missing show as
        // empty text.
        setItemContent(baseViewHolder, R.id.answer_right_tv, entity, 0);
        setItemContent(baseViewHolder, R.id.answer_wrong_tv, entity, 1);
        judgeClick(R.id.answer_right_tv, baseViewHolder, entity, 0);
        judgeClick(R.id.answer_wrong_tv, baseViewHolder, entity, 1);
    }

    private void convertMultipleChoice(BaseViewHolder baseViewHolder, ExerciseQuestions entity) {
        //初始化选项对应的ViewId和相关样式
        initMultipleChoice(entity, baseViewHolder);
        baseViewHolder.setText(R.id.question_tv, "[多选]" + entity.getQuestion().getContent());
        setItemContent(baseViewHolder, R.id.answer_a_tv, entity, 0);
        setItemContent(baseViewHolder, R.id.answer_b_tv, entity, 1);
        setItemContent(baseViewHolder, R.id.answer_c_tv, entity, 2);
        setItemContent(baseViewHolder, R.id.answer_d_tv, entity, 3);
        multipleChoiceClick(R.id.answer_a_sl, baseViewHolder, entity, 0);
        multipleChoiceClick(R.id.answer_b_sl, baseViewHolder, entity, 1);
        multipleChoiceClick(R.id.answer_c_sl, baseViewHolder, entity, 2);
        multipleChoiceClick(R.id.answer_d_sl, baseViewHolder, entity, 3);

    }

    private void convertSingleChoice(final BaseViewHolder baseViewHolder, final ExerciseQuestions entity) {
        //根据选项类型和user_answer获取选项对应的ViewId
        initSingleChoiceId(entity, baseViewHolder);
        //设置选项状态
        choice(entity.getChoiceViewId(), true, baseViewHolder);
        //初始化内容，题目和选项
        baseViewHolder.setText(R.id.question_tv, "[单选]" + entity.getQuestion().getContent());
        setItemContent(baseViewHolder, R.id.answer_a_tv, entity, 0);
        setItemContent(baseViewHolder, R.id.answer_b_tv, entity, 1);
        setItemContent(baseViewHolder, R.id.answer_c_tv, entity, 2);
        setItemContent(baseViewHolder, R.id.answer_d_tv, entity, 3);

        singleChoiceClick(R.id.answer_a_sl, baseViewHolder, entity, 0);
        singleChoiceClick(R.id.answer_b_sl, baseViewHolder, entity, 1);
        singleChoiceClick(R.id.answer_c_sl, baseViewHolder, entity, 2);
        singleChoiceClick(R.id.answer_d_sl, baseViewHolder, entity, 3);
    }

    /**
     * Any exception while reading the choice text leaves the view empty, e.g. a question with
     * three choices shows a blank D instead of crashing the bind.
     */
    private void setItemContent(final BaseViewHolder baseViewHolder, int viewId, final ExerciseQuestions entity, int position) {

        try {
            baseViewHolder.setText(viewId, entity.getQuestion().getChoices().get(position).getContent());

        } catch (Exception e) {
            baseViewHolder.setText(viewId, "");
        }
    }

    /**
     * Maps the stored answer "true" to the right option and "false" to the wrong option. Anything
     * else, including null or empty, becomes -1, meaning nothing is selected.
     */
    private void initJudge(ExerciseQuestions entity, final BaseViewHolder baseViewHolder) {
        //初始化样式
        choice(R.id.answer_right_tv, false, baseViewHolder);
        choice(R.id.answer_wrong_tv, false, baseViewHolder);
        //根据user_answer解析用户选择的选项
        if (!TextUtils.isEmpty(entity.getUserAnswer())) {
            if (TextUtils.equals("true", entity.getUserAnswer())) {
                entity.setChoiceViewId(R.id.answer_right_tv);

            } else if (TextUtils.equals("false", entity.getUserAnswer())) {
                entity.setChoiceViewId(R.id.answer_wrong_tv);

            } else {
                entity.setChoiceViewId(-1);
            }
        } else {
            entity.setChoiceViewId(-1);
        }
    }

    /**
     * A tap on an unselected option moves the highlight there, stores "true" or "false" by
     * position, and advances to the next question. A tap on the option that is already selected
     * clears both the highlight and the answer.
     */
    private void judgeClick(final int id, final BaseViewHolder baseViewHolder, final ExerciseQuestions entity, final int position) {
        baseViewHolder.getView(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //初始化样式
                choice(entity.getChoiceViewId(), false, baseViewHolder);
                if (entity.getUserAnswer() == null) {
                    entity.setUserAnswer("");
                }
                //如果当前点击的选项与已选择的选项不同
                if (entity.getChoiceViewId() != id) {
                    //开启当前点击的选项
                    entity.setChoiceViewId(id);
                    //设置样式
                    choice(entity.getChoiceViewId(), true, baseViewHolder);
                    //记录当前点击的选项
                    if (position == 0) {
                        entity.setUserAnswer("true");
                    } else if (position == 1) {
                        entity.setUserAnswer("false");
                    } else {
                        entity.setUserAnswer("");
                    }
                    //跳到下一个item
                    if ((baseViewHolder.getAdapterPosition() + 1) <= getData().size() - 1) {
                        // Scrolls only when this is not the last question, e.g. position 4 of 5
                        // gives 5 <= 4, so no scroll. Any failure while scrolling is ignored, so
                        // the answer is kept either way.
                        try {
                            getRecyclerView().smoothScrollToPosition(baseViewHolder.getAdapterPosition() + 1);
                        } catch (Exception e) {

                        }
                    }
                    //选择相同则取消选择
                } else {
                    // A second tap on the same option deselects it, and the empty answer then
                    // matches choiceViewId -1.
                    entity.setChoiceViewId(-1);
                    entity.setUserAnswer("");
                }
            }
        });
    }

    /**
     * Each character of the answer is checked on its own. Digits 0 to 3 select A to D and anything
     * else, such as the commas written by multipleChoiceClick, is skipped, e.g. "0,2," highlights
     * A and C.
     */
    private void initMultipleChoice(ExerciseQuestions entity, BaseViewHolder baseViewHolder) {
        //初始化样式
        choice(R.id.answer_a_sl, false, baseViewHolder);
        choice(R.id.answer_b_sl, false, baseViewHolder);
        choice(R.id.answer_c_sl, false, baseViewHolder);
        choice(R.id.answer_d_sl, false, baseViewHolder);
        //根据user_answer初始化样式信息
        if (!TextUtils.isEmpty(entity.getUserAnswer())) {
            for (char c : entity.getUserAnswer().toCharArray()) {
                if (TextUtils.equals(String.valueOf(c), "0")) {
                    choice(R.id.answer_a_sl, true, baseViewHolder);
                } else if (TextUtils.equals(String.valueOf(c), "1")) {
                    choice(R.id.answer_b_sl, true, baseViewHolder);
                } else if (TextUtils.equals(String.valueOf(c), "2")) {
                    choice(R.id.answer_c_sl, true, baseViewHolder);
                } else if (TextUtils.equals(String.valueOf(c), "3")) {
                    choice(R.id.answer_d_sl, true, baseViewHolder);
                }
            }
        }
    }

    /**
     * The view's own selected state, restored on bind by initMultipleChoice, decides whether a tap
     * adds or removes the option. The answer holds one "index," token per chosen option.
     */
    private void multipleChoiceClick(final int id, final BaseViewHolder baseViewHolder, final ExerciseQuestions entity, final int position) {
        baseViewHolder.getView(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this, appending to a null answer would produce text starting with
                // "null".
                if (entity.getUserAnswer() == null) {
                    entity.setUserAnswer("");
                }
                //当前点击的选项已经被选中，即：要取消选中
                if (baseViewHolder.getView(id).isSelected()) {
                    //取消选项状态
                    baseViewHolder.getView(id).setSelected(false);
                    //删除user_answer
                    if (!TextUtils.isEmpty(entity.getUserAnswer()) && entity.getUserAnswer().contains(position + ",")) {
                        // Removes just this option's token, e.g. with answer "0,2,", a tap on A
                        // leaves "2,".
                        entity.setUserAnswer(entity.getUserAnswer().replace(position + ",", ""));
                    }
                    //未被选中
                } else {
                    baseViewHolder.getView(id).setSelected(true);
                    if (TextUtils.isEmpty(entity.getUserAnswer())) {
                        // Appending on an empty answer also avoids the contains check, e.g. a
                        // first tap on C gives "2,".
                        entity.setUserAnswer(entity.getUserAnswer() + position + ",");
                    } else {
                        //如果user_answer不包含，则添加进去
                        if (!entity.getUserAnswer().contains(position + ",")) {
                            entity.setUserAnswer(entity.getUserAnswer() + position + ",");
                        }
                    }
                }
            }
        });
    }

    /**
     * Same toggle flow as judgeClick, but the stored answer is the option's index as a single
     * digit, which initSingleChoiceId maps back to a view on the next bind.
     */
    private void singleChoiceClick(final int id, final BaseViewHolder baseViewHolder, final ExerciseQuestions entity, final int position) {
        baseViewHolder.getView(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //初始化样式
                choice(entity.getChoiceViewId(), false, baseViewHolder);
                if (entity.getUserAnswer() == null) {
                    entity.setUserAnswer("");
                }
                //如果当前点击的选项与已选择的选项不同
                if (entity.getChoiceViewId() != id) {
                    //开启当前点击的选项
                    entity.setChoiceViewId(id);
                    //设置样式
                    choice(entity.getChoiceViewId(), true, baseViewHolder);
                    //记录当前点击的选项
                    entity.setUserAnswer(position + "");
                    //跳到下一个item
                    if ((baseViewHolder.getAdapterPosition() + 1) <= getData().size() - 1) {
                        try {
                            // Scroll failures are ignored, and the chosen answer is kept.
                            getRecyclerView().smoothScrollToPosition(baseViewHolder.getAdapterPosition() + 1);
                        } catch (Exception e) {

                        }
                    }
                    //选择相同则取消选择
                } else {
                    entity.setChoiceViewId(-1);
                    entity.setUserAnswer("");
                }
            }
        });
    }

    /**
     * Clears all four options, then maps the answers "0" to "3" to options A to D. Any other
     * value, including null or empty, gives -1, meaning nothing is highlighted.
     */
    private void initSingleChoiceId(ExerciseQuestions entity, BaseViewHolder baseViewHolder) {
        //初始化样式
        choice(R.id.answer_a_sl, false, baseViewHolder);
        choice(R.id.answer_b_sl, false, baseViewHolder);
        choice(R.id.answer_c_sl, false, baseViewHolder);
        choice(R.id.answer_d_sl, false, baseViewHolder);
        //根据user_answer解析用户选择的选项
        if (!TextUtils.isEmpty(entity.getUserAnswer())) {
            if (TextUtils.equals("0", entity.getUserAnswer())) {
                entity.setChoiceViewId(R.id.answer_a_sl);

            } else if (TextUtils.equals("1", entity.getUserAnswer())) {
                entity.setChoiceViewId(R.id.answer_b_sl);

            } else if (TextUtils.equals("2", entity.getUserAnswer())) {
                entity.setChoiceViewId(R.id.answer_c_sl);

            } else if (TextUtils.equals("3", entity.getUserAnswer())) {
                entity.setChoiceViewId(R.id.answer_d_sl);

            } else {
                entity.setChoiceViewId(-1);
            }
        } else {
            entity.setChoiceViewId(-1);
        }
    }

    /**
     * 设置选项的选中状态，view_id为-1或找不到对应View时不处理
     */
    private void choice(int view_id, boolean setselected, BaseViewHolder baseViewHolder) {
        // -1 is the "nothing chosen" value set by the init methods and the deselect branches.
        if (view_id == -1) {
            return;
        }
        if (baseViewHolder.getView(view_id) == null) {
            return;
        }
        baseViewHolder.getView(view_id).setSelected(setselected);
    }
}
