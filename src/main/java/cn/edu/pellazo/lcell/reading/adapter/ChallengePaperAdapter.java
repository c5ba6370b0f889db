/*
 * Binds a list of exercise questions to a RecyclerView with one layout per question type (single
 * choice, multiple choice, true/false and ordering) and records the learner's answer as a string
 * on each ExerciseQuestions item. convert writes the "n/total" header and then dispatches on the
 * view type to a per-type binder. Each binder first restores the selection highlight from the
 * stored answer, then fills the option texts and installs click or drag listeners that update both
 * the views' selected state and the item's userAnswer. For single-choice and true/false items,
 * choiceViewId holds the id of the highlighted view, or -1 for none, and is shared between the
 * init methods and the click handlers. Answering a single-choice or true/false question scrolls to
 * the next question when there is one.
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

/**
 * @Description 挑战申请的试题多布局和recyclerview绑定适配器
 */

public class ChallengePaperAdapter extends BaseMultiItemQuickAdapter<ExerciseQuestions, BaseViewHolder> {
	/**
	 * View-type codes used to pick each row's layout, so an item's reported type must be one of
	 * these values.
	 */
	public static final int TYPE_SINGLE_CHOICE = 0;
	public static final int TYPE_MULTIPLE_CHOICE = 1;
	public static final int TYPE_JUDGE = 2;
	public static final int TYPE_ORDER = 3;
	
	public ChallengePaperAdapter(List<ExerciseQuestions> data) {
		super(data);
		addItemType(TYPE_SINGLE_CHOICE, R.layout.item_challenge_question_single_choice);
		// Multiple choice reuses the single-choice layout, so both work with the same answer_a..d
		// views.
		addItemType(TYPE_MULTIPLE_CHOICE, R.layout.item_challenge_question_single_choice);
		addItemType(TYPE_JUDGE, R.layout.item_challenge_question_judge);
		addItemType(TYPE_ORDER, R.layout.item_challenge_question_order);
	}
	
	@Override
	protected void convert(BaseViewHolder holder, ExerciseQuestions item) {
		// Counter built from the 1-based adapter position, e.g. the third of ten questions shows
		// "第3/10题".
		holder.setText(R.id.sequence_tv, "第" + (holder.getAdapterPosition() + 1) + "/" + getData().size() + "题");
		switch (holder.getItemViewType()) {
			case TYPE_SINGLE_CHOICE:
				convertSingleChoice(holder, item);
				break;
			case TYPE_MULTIPLE_CHOICE:
				convertMultipleChoice(holder, item);
				break;
			case TYPE_JUDGE:
				convertJudgeChoice(holder, item);
				break;
			case TYPE_ORDER:
				convertOrderChoice(holder, item);
				break;
		}
	}
	
	/**
	 * Builds a new nested ChallengeOrderAdapter over the question's choices on every bind, with
	 * drag-to-reorder attached.
	 */
	private void convertOrderChoice(BaseViewHolder holder, final ExerciseQuestions item) {
		holder.setText(R.id.question_tv, "[排序]" + item.getQuestion().getContent());
		RecyclerView recyclerView = holder.getView(R.id.order_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		// The cast requires getChoices to return an ArrayList at runtime, or binding throws
		// ClassCastException.
		ArrayList<ExerciseChoice> choices = (ArrayList<ExerciseChoice>) item.getQuestion().getChoices();
		final ChallengeOrderAdapter mAdapter = new ChallengeOrderAdapter(R.layout.item_order_drag, choices);
		ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
		final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
		// Rows are recycled, so the helper from an earlier bind is kept in the view tag and
		// detached here; otherwise two helpers would handle drags on the same list.
		Object oldHelper = recyclerView.getTag(R.id.order_recycler);
		if (oldHelper instanceof ItemTouchHelper) {
			((ItemTouchHelper) oldHelper).attachToRecyclerView(null);
		}
		itemTouchHelper.attachToRecyclerView(recyclerView);
		recyclerView.setTag(R.id.order_recycler, itemTouchHelper);
		recyclerView.setAdapter(mAdapter);
		// Dragging is started from the item_order_drag_ll view inside each choice row.
		mAdapter.enableDragItem(itemTouchHelper, R.id.item_order_drag_ll, true);
		// One-element array so the anonymous listener can change the stored start position.
		final int[] pos = {-1};
		mAdapter.setOnItemDragListener(new OnItemDragListener() {
			@Override
			public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos_) {
				if (item.getUserAnswer() == null) {
					item.setUserAnswer("");
				}
				pos[0] = pos_;
			}
			@Override
			public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
			}
			@Override
			public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos_) {
				if (pos[0] != -1) {
					int startPosition = pos[0];
				}
				// The answer is each choice's position concatenated in the current order, e.g.
				// choices with positions 2, 0, 1 give "201".
				String sequence = "";
				for (ExerciseChoice choice : mAdapter.getData()) {
					sequence += choice.getPosition();
				}
				item.setUserAnswer(sequence);
				// Writes the reordered list back so the next bind shows the learner's order.
				item.getQuestion().setChoices(mAdapter.getData());
				pos[0] = -1;
			}
		});
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);
	}
	
	/**
	 * initJudge maps the stored answer to a view id, and choice then highlights it.
	 */
	private void convertJudgeChoice(BaseViewHolder holder, ExerciseQuestions item) {
		initJudge(item, holder);
		choice(item.getChoiceViewId(), true, holder);
		holder.setText(R.id.question_tv, "[判断]" + item.getQuestion().getContent());
		// Choices 0 and 1 supply the texts, which setItemContent turns from "true"/"false" into
		// 对/错 for "PanDuan" questions.
		setItemContent(holder, R.id.answer_right_tv, item, 0);
		setItemContent(holder, R.id.answer_wrong_tv, item, 1);
		judgeClick(R.id.answer_right_tv, holder, item, 0);
		judgeClick(R.id.answer_wrong_tv, holder, item, 1);
	}
	
	private void convertMultipleChoice(BaseViewHolder holder, ExerciseQuestions item) {
		initMultipleChoice(item, holder);
		holder.setText(R.id.question_tv, "[多选]" + item.getQuestion().getContent());
		setItemContent(holder, R.id.answer_a_tv, item, 0);
		setItemContent(holder, R.id.answer_b_tv, item, 1);
		setItemContent(holder, R.id.answer_c_tv, item, 2);
		setItemContent(holder, R.id.answer_d_tv, item, 3);
		multipleChoiceClick(R.id.answer_a_sl, holder, item, 0);
		multipleChoiceClick(R.id.answer_b_sl, holder, item, 1);
		multipleChoiceClick(R.id.answer_c_sl, holder, item, 2);
		multipleChoiceClick(R.id.answer_d_sl, holder, item, 3);
	}
	
	private void convertSingleChoice(BaseViewHolder holder, ExerciseQuestions item) {
		initSingleChoiceId(item, holder);
		choice(item.getChoiceViewId(), true, holder);
		holder.setText(R.id.question_tv, "[单选]" + item.getQuestion().getContent());
		setItemContent(holder, R.id.answer_a_tv, item, 0);
		setItemContent(holder, R.id.answer_b_tv, item, 1);
		setItemContent(holder, R.id.answer_c_tv, item, 2);
		setItemContent(holder, R.id.answer_d_tv, item, 3);
		singleChoiceClick(R.id.answer_a_sl, holder, item, 0);
		singleChoiceClick(R.id.answer_b_sl, holder, item, 1);
		singleChoiceClick(R.id.answer_c_sl, holder, item, 2);
		singleChoiceClick(R.id.answer_d_sl, holder, item, 3);
	}
	
	/**
	 * Any exception while reading the text leaves the view blank, e.g. a question with three
	 * choices throws IndexOutOfBounds for index 3, so D shows "".
	 */
	private void setItemContent(BaseViewHolder holder, int id, ExerciseQuestions item, int position) {
		try {
			String content = item.getQuestion().getChoices().get(position).getContent();
			// A null type or content also throws here and ends in the blank-text branch.
			if (item.getQuestion().getType().equals("PanDuan")) {
				switch (content) {
					case "true":
						content = "对";
						break;
					case "false":
						content = "错";
						break;
				}
			}
			holder.setText(id, content);
		} catch (Exception e) {
			holder.setText(id, "");
		}
	}
	
	/**
	 * 判断颜色置为白色，显示出答案的check状态
	 */
	private void initJudge(ExerciseQuestions item, BaseViewHolder holer) {
		// Both options are cleared first; a stored "true" selects the right view, "false" selects
		// the wrong view, and anything else gives -1.
		choice(R.id.answer_right_tv, false, holer);
		choice(R.id.answer_wrong_tv, false, holer);
		if (!TextUtils.isEmpty(item.getUserAnswer())) {
			if (TextUtils.equals("true", item.getUserAnswer())) {
				item.setChoiceViewId(R.id.answer_right_tv);
			} else if (TextUtils.equals("false", item.getUserAnswer())) {
				item.setChoiceViewId(R.id.answer_wrong_tv);
			} else {
				item.setChoiceViewId(-1);
			}
		} else {
			item.setChoiceViewId(-1);
		}
	}
	
	/**
	 * A click on a new option selects it and stores "true" or "false", while a click on the
	 * already selected option clears both the highlight and the answer.
	 */
	private void judgeClick(final int id, final BaseViewHolder holder, final ExerciseQuestions item, final int position) {
		holder.getView(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 将之前选择的选项置为未选择状态
				choice(item.getChoiceViewId(), false, holder);
				if (item.getUserAnswer() == null) {
					item.setUserAnswer("");
				}
				if (item.getChoiceViewId() != id) {
					item.setChoiceViewId(id);
					choice(id, true, holder);
					if (position == 0) {
						item.setUserAnswer("true");
					} else if (position == 1) {
						item.setUserAnswer("false");
					} else {
						item.setUserAnswer("");
					}
					// Scrolls only if a next row exists, e.g. at index 9 of 10 rows, 10 <= 9 fails
					// and nothing scrolls.
					if (holder.getAdapterPosition() + 1 <= getData().size() - 1) {
						try {
							getRecyclerView().smoothScrollToPosition(holder.getAdapterPosition() + 1);
						} catch (Exception e) {
						
						}
					}
				} else {
					item.setChoiceViewId(-1);
					item.setUserAnswer("");
				}
			}
		});
	}
	
	/**
	 * 判断颜色置为白色，显示出答案的check状态
	 */
	private void initMultipleChoice(ExerciseQuestions item, BaseViewHolder holder) {
		// Both branches clear all four options; only a non-empty answer then re-highlights
		// options.
		if (TextUtils.isEmpty(item.getUserAnswer())) {
			choice(R.id.answer_a_sl, false, holder);
			choice(R.id.answer_b_sl, false, holder);
			choice(R.id.answer_c_sl, false, holder);
			choice(R.id.answer_d_sl, false, holder);
		} else {
			choice(R.id.answer_a_sl, false, holder);
			choice(R.id.answer_b_sl, false, holder);
			choice(R.id.answer_c_sl, false, holder);
			choice(R.id.answer_d_sl, false, holder);
			// 判断依次每一位是不是被选中
			char[] ints = item.getUserAnswer().toCharArray();
			for (char anInt : ints) {
				if (TextUtils.equals(String.valueOf(anInt), "0")) {
					choice(R.id.answer_a_sl, true, holder);
				} else if (TextUtils.equals(String.valueOf(anInt), "1")) {
					choice(R.id.answer_b_sl, true, holder);
				} else if (TextUtils.equals(String.valueOf(anInt), "2")) {
					choice(R.id.answer_c_sl, true, holder);
				} else if (TextUtils.equals(String.valueOf(anInt), "3")) {
					choice(R.id.answer_d_sl, true, holder);
				}
			}
		}
	}
	
	private void multipleChoiceClick(final int id, final BaseViewHolder holder, final ExerciseQuestions item, final int position) {
		// Options beyond the question's choice count are hidden, e.g. three choices hide D.
		if (position >= item.getQuestion().getChoices().size()) {
			holder.getView(id).setVisibility(View.GONE);
		} else {
			holder.getView(id).setVisibility(View.VISIBLE);
		}
		holder.getView(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getUserAnswer() == null) {
					item.setUserAnswer("");
				}
				// The toggle follows the view's own selected state, not the answer string.
				if (holder.getView(id).isSelected()) {
					holder.getView(id).setSelected(false);
					// Removes this option's "position," token, e.g. "2,0," becomes "2," when A is
					// unselected.
					if (!TextUtils.isEmpty(item.getUserAnswer()) && item.getUserAnswer().contains(position + ",")) {
						String userAnswer = item.getUserAnswer().replace(position + ",", "");
						item.setUserAnswer(userAnswer);
					}
				} else {
					holder.getView(id).setSelected(true);
					// Tokens are appended in click order, so clicking C then A gives "2,0,"; the
					// contains check below prevents duplicate tokens.
					if (TextUtils.isEmpty(item.getUserAnswer())) {
						String userAnswer = item.getUserAnswer();
						userAnswer = userAnswer + position + ",";
						item.setUserAnswer(userAnswer);
					} else if (!item.getUserAnswer().contains(position + ",")) {
						String userAnswer = item.getUserAnswer();
						userAnswer = userAnswer + position + ",";
						item.setUserAnswer(userAnswer);
					}
				}
			}
		});
	}
	
	/**
	 * Stores the chosen index as "0" to "3", the same form initSingleChoiceId reads back.
	 */
	private void singleChoiceClick(final int id, final BaseViewHolder holder, final ExerciseQuestions item, final int position) {
		if (position >= item.getQuestion().getChoices().size()) {
			holder.getView(id).setVisibility(View.GONE);
		} else {
			holder.getView(id).setVisibility(View.VISIBLE);
		}
		holder.getView(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the previous highlight before deciding whether this click selects or
				// deselects.
				choice(item.getChoiceViewId(), false, holder);
				if (item.getUserAnswer() == null) {
					item.setUserAnswer("");
				}
				if (item.getChoiceViewId() != id) {
					item.setChoiceViewId(id);
					choice(id, true, holder);
					item.setUserAnswer(position + "");
					if (holder.getAdapterPosition() + 1 <= getData().size() - 1) {
						try {
							getRecyclerView().smoothScrollToPosition(holder.getAdapterPosition() + 1);
						} catch (Exception e) {
						
						}
					}
				} else {
					// Clicking the selected option again clears the selection and leaves the
					// answer empty.
					item.setChoiceViewId(-1);
					item.setUserAnswer("");
				}
			}
		});
	}
	
	/**
	 * 设置每个单选布局中ABCD button的初始颜色白色，颜色选中表示得到答案
	 */
	private void initSingleChoiceId(ExerciseQuestions item, BaseViewHolder holder) {
		//为了显示出答案中的check状态，所以先置为白色
		choice(R.id.answer_a_sl, false, holder);
		choice(R.id.answer_b_sl, false, holder);
		choice(R.id.answer_c_sl, false, holder);
		choice(R.id.answer_d_sl, false, holder);
		// Maps "0" to "3" onto options A to D; an empty or other value means no selection (-1).
		if (!TextUtils.isEmpty(item.getUserAnswer())) {
			if (TextUtils.equals("0", item.getUserAnswer())) {
				item.setChoiceViewId(R.id.answer_a_sl);
			} else if (TextUtils.equals("1", item.getUserAnswer())) {
				item.setChoiceViewId(R.id.answer_b_sl);
			} else if (TextUtils.equals("2", item.getUserAnswer())) {
				item.setChoiceViewId(R.id.answer_c_sl);
			} else if (TextUtils.equals("3", item.getUserAnswer())) {
				item.setChoiceViewId(R.id.answer_d_sl);
			} else {
				item.setChoiceViewId(-1);
			}
		} else {
			item.setChoiceViewId(-1);
		}
	}
	
	/**
	 * -1 is the no-selection marker and is skipped, as is a view id that the row's layout lacks.
	 */
	private void choice(int viewId, boolean choice, BaseViewHolder holder) {
		if (viewId != -1 && holder.getView(viewId) != null) {
			holder.getView(viewId).setSelected(choice);
		}
	}
	
}
