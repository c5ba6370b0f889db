/*
 * Shows and edits an ordered reading plan: a list of sections, each with a name, a duration in ms
 * and a start time, plus a text range of dates for the whole plan. onCreateView fills the shared
 * lstSection from the arguments in priority order: a Group, else a section list, else four default
 * sections. The same list object is handed to the adapter, so each change to it here is followed
 * by a notify call. Renames, duration changes, deletions, additions and finished drags all post
 * MSG_UPDATE_PLAN, and the handler then runs updatePlan, which chains start times, recomputes
 * totalDays and the range text, and tells the OnChangeListener. getGroup exports the current list
 * as a new Group with 1-based rankings.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.ReadingPlanAdapter;
import cn.edu.pellazo.lcell.reading.dialog.DeleteReadingPlanDialog;
import cn.edu.pellazo.lcell.reading.dialog.UpdateReadingPlanDialog;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReadingPlanFragment extends BaseFragment {
    /**
     * Argument keys read back in onCreateView; the visitor flag is stored and read under the
     * literal key "isVisitor" instead of a constant.
     */
    public static final String GROUP_EXTRA = "group";
    public static final String SECTION_EXTRA = "section";
    /**
     * Message code posted to handler to request a recompute; onDestroy removes any pending ones of
     * this code.
     */
    public static final int MSG_UPDATE_PLAN = 1001;// 更新计划
    @BindView(R.id.rl_activity)
    RelativeLayout rlActivity;
    @BindView(R.id.rl_read)
    RelativeLayout rlRead;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_add_plan)
    TextView tvAddPlan;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv_plan)
    RecyclerView rvPlan;

    private UpdateReadingPlanDialog updatePlanDialog;// 编辑阅读计划
    private DeleteReadingPlanDialog deletePlanDialog;// 删除阅读计划
    private ReadingPlanAdapter adapter;
    private Context context;
    private Unbinder unbind;
    /**
     * The same list instance is given to the adapter in initView and is never reassigned here,
     * only cleared and refilled, so the adapter keeps seeing every change.
     */
    private List<GroupSection> lstSection = new ArrayList<>();// 阅读计划，包括标题、时间、进度等
    private Group group;
    private OnChangeListener listener;
    /**
     * Captured when the fragment object is created, not when its view is; startTimeFormat below
     * and the default section start times all derive from this one value.
     */
    long startTimeMS = System.currentTimeMillis();// 阅读开始时间（13位毫秒）
    String startTimeFormat = DateUtils.getDateStrLine(startTimeMS, 0);// 便于显示的开始时间
    /**
     * Starts at 12 to match the four 3-day default sections; updatePlan resets it to the sum of
     * the section durations in days.
     */
    int totalDays = 12;// 阅读持续时长（天数）
    /**
     * Read from the arguments in onCreateView before initView, because the adapter is built with
     * it; when true, the group and default paths never attach drag, and the add button shows a
     * toast instead of the dialog.
     */
    private boolean isVisitor;// 游客模式（样例群组，不能编辑计划）

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_PLAN) {
                updatePlan();
            }
        }
    };

    // 拖拽修改顺序
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // Only drag flags are returned; swipe flags are 0. A section counts as ended when its end
        // time is positive and not after now, and as running when start <= now < end, and either
        // state blocks dragging. E.g. now = 100, start 50, end 200: running, so flags are 0. An
        // end time of 0 is neither ended nor running, so default sections from initData can always
        // be dragged. A position of -1 keeps itemType 0.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 在 item 还没结束 和 item 还没开始前，可以拖拽
            int itemType = 0;
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition >= 0) {
                if (!((lstSection.get(adapterPosition).getEndTime() <= System.currentTimeMillis()) && (lstSection.get(adapterPosition).getEndTime() > 0))
                        &&
                        !((lstSection.get(adapterPosition).getStartTime() <= System.currentTimeMillis()) && (lstSection.get(adapterPosition).getEndTime() > System.currentTimeMillis()))) {
                    // initView installs a LinearLayoutManager, so in this fragment the vertical
                    // UP|DOWN branch is the one taken.
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        itemType = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    } else {
                        itemType = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
                    }
                } else {
                    LogUtils.e("ReadingPlanFragment onMove false 不可拖拽");
                    itemType = 0;
                }

            }
            return makeMovementFlags(itemType, 0);
        }

        // viewHolder 是被拖拽的 item， target 是要被换位置的目标 item
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position

            // Positions outside the list return true without touching the list. In range, both the
            // dragged and the target section must be neither ended nor running, using the same
            // tests as getMovementFlags.
            if (fromPosition >= 0 && fromPosition < lstSection.size() && toPosition >= 0 && toPosition < lstSection.size()) {
                // 如果交换的 item 已经结束，则不可以交换
                if (
                        ((lstSection.get(fromPosition).getEndTime() <= System.currentTimeMillis()) && (lstSection.get(fromPosition).getEndTime() > 0))
                                || ((lstSection.get(toPosition).getEndTime() <= System.currentTimeMillis()) && (lstSection.get(toPosition).getEndTime() > 0))
                        ) {
                    LogUtils.e("ReadingPlanFragment onMove false 已结束");
                    return false;
                }
                // 如果交换的 item 正在阅读中，则不可以交换
                if (
                        ((lstSection.get(fromPosition).getStartTime() <= System.currentTimeMillis()) && (lstSection.get(fromPosition).getEndTime() > System.currentTimeMillis()))
                                || ((lstSection.get(toPosition).getStartTime() <= System.currentTimeMillis()) && (lstSection.get(toPosition).getEndTime() > System.currentTimeMillis()))
                        ) {
                    LogUtils.e("ReadingPlanFragment onMove false 进行中");
                    return false;
                }

            } else {
                return true;
            }
            LogUtils.e("ReadingPlanFragment onMove true 可拖拽");
            //交换数据，并更新adapter
            if (fromPosition < toPosition) {
                // Adjacent swaps shift every item between the two positions by one rather than
                // exchanging the two ends. Moving 0 to 2 swaps (0,1) then (1,2), so A,B,C becomes
                // B,C,A, which matches what notifyItemMoved tells the adapter.
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(lstSection, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(lstSection, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            //移除滑动的item
            int pos = viewHolder.getAdapterPosition();
            lstSection.remove(pos);
            adapter.notifyItemRemoved(pos);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            //改变选中item的背景色
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // The highlight applies while a gesture is active; clearView restores transparency
                // when it ends.
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            //清除item的背景色
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            // Posted once when the drop ends rather than in onMove, so start times and the range
            // text are recomputed for the final order, not for each intermediate swap.
            handler.sendEmptyMessage(MSG_UPDATE_PLAN);
        }

    });

    /**
     * Callbacks from the adapter rows, each given a row position; only the upper bound of pos is
     * checked here.
     */
    private ReadingPlanAdapter.OnItemClickListener onItemClickListener = new ReadingPlanAdapter.OnItemClickListener() {
        @Override
        public void updatePlanDay(int pos, int days) {
            if (pos < lstSection.size()) {
                // Only the duration changes here; the start times of this and later sections are
                // rebuilt by updatePlan from the posted message.
                lstSection.get(pos).setTime(DateUtils.day2ms(days));
                handler.sendEmptyMessage(MSG_UPDATE_PLAN);
            }
        }

        @Override
        public void deletePlan(int pos) {
            if (pos < lstSection.size()) {
                // With one section left, the dialog is shown with canDelete false and an
                // explanatory title, so this path never empties the plan; onDelete repeats the
                // size check.
                if (lstSection.size() <= 1) {
                    showDeletePlanDialog("环节数量不能小于1", false, pos);
                } else {
                    showDeletePlanDialog("确认要删除" + lstSection.get(pos).getName() + "?", true, pos);
                }

            }
        }

        @Override
        public void updatePlanName(int pos) {
            if (pos < lstSection.size()) {
                // Opens the shared dialog in rename mode: a valid pos makes onConfirm set only the
                // name.
                showUpdatePlanDialog("修改环节名称", lstSection.get(pos).getName(), false, pos);
            }
        }
    };

    /**
     * All three factories use the literal "isVisitor" key; this one stores the group, which
     * onCreateView prefers over any section list.
     */
    public static ReadingPlanFragment getInstance(Group group, boolean visitor) {
        ReadingPlanFragment fragment = new ReadingPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GROUP_EXTRA, group);
        bundle.putBoolean("isVisitor", visitor);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ReadingPlanFragment getInstance(List<GroupSection> sections, boolean visitor) {
        ReadingPlanFragment fragment = new ReadingPlanFragment();
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to be Serializable, such as an ArrayList; any other
        // List type throws ClassCastException here.
        bundle.putSerializable(SECTION_EXTRA, (Serializable) sections);
        bundle.putBoolean("isVisitor", visitor);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With an empty bundle the visitor flag reads as false and neither a group nor sections are
     * found, so onCreateView falls through to initData.
     */
    public static ReadingPlanFragment getInstance() {
        ReadingPlanFragment fragment = new ReadingPlanFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, layout manager, divider and delete dialog, which are all built
        // after attach.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_plan, container, false);
        // Binding must come before initView, which uses rvPlan.
        unbind = ButterKnife.bind(this, view);
        isVisitor = getArguments().getBoolean("isVisitor",false);
        initView();
        try {
            this.group = (Group) getArguments().getSerializable(GROUP_EXTRA);
            // Cleared because the list field outlives the view, and the fragment can create its
            // view again.
            lstSection.clear();
            try {
                // When SECTION_EXTRA is absent, getSerializable gives null and addAll(null) throws
                // NullPointerException; it is caught here, so the list just stays empty.
                lstSection.addAll((List<GroupSection>) getArguments().getSerializable(SECTION_EXTRA));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Priority is group first, then a non-empty section list, then the defaults.
            if (this.group != null) {
                setGroup();
            } else if (lstSection != null && lstSection.size() > 0) {
                setSection();
            } else {
                initData();
            }
        } catch (Exception e) {
            // Any other failure, such as a wrong type under GROUP_EXTRA causing
            // ClassCastException, falls back to the default plan.
            initData();
        }
        return view;
    }

    // 初始化界面
    private void initView() {
        // The adapter receives lstSection itself and the visitor flag; it must exist before the
        // group, section or default path calls notify.
        adapter = new ReadingPlanAdapter(context,lstSection,isVisitor);
        adapter.setListener(onItemClickListener);
        rvPlan.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPlan.setLayoutManager(layoutManager);
        rvPlan.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        rvPlan.setNestedScrollingEnabled(false);
        // A change duration of 0 makes rows updated through notifyDataSetChanged redraw without
        // the item-change animation.
        rvPlan.getItemAnimator().setChangeDuration(0);
    }

    // 初始化数据
    public void initData() {
        // Only the default path shows these two layouts; setGroup hides them.
        rlActivity.setVisibility(View.VISIBLE);
        rlRead.setVisibility(View.VISIBLE);
        if(!isVisitor) itemTouchHelper.attachToRecyclerView(rvPlan);

        // The shown range covers totalDays days inclusive of the start, matching the four sections
        // of 3 days each (4 × 3 = 12).
        tvTime.setText(startTimeFormat + " 至 " + DateUtils.getDateStrLine(Long.valueOf(startTimeMS), totalDays - 1));

        GroupSection section;

        // Four 3-day sections are appended back to back, starting at offsets of 0, 3, 6 and 9 days
        // from startTimeMS. No end time is set, which the drag checks read as neither ended nor
        // running.
        section = new GroupSection();
        section.setName("开卷有益");
        section.setTime(DateUtils.day2ms(3));
        section.setStartTime(startTimeMS);
        lstSection.add(section);

        section = new GroupSection();
        section.setName("字斟句酌");
        section.setTime(DateUtils.day2ms(3));
        section.setStartTime(startTimeMS + DateUtils.day2ms(3));
        lstSection.add(section);

        section = new GroupSection();
        section.setName("集思广益");
        section.setTime(DateUtils.day2ms(3));
        section.setStartTime(startTimeMS + DateUtils.day2ms(6));
        lstSection.add(section);

        section = new GroupSection();
        section.setName("融会贯通");
        section.setTime(DateUtils.day2ms(3));
        section.setStartTime(startTimeMS + DateUtils.day2ms(9));
        lstSection.add(section);

        adapter.notifyDataSetChanged();
    }

    // 根据阅读计划，设置阅读时间，计算并显示阅读完成时间
    private void setGroup() {
        try {
            rlActivity.setVisibility(View.GONE);
            rlRead.setVisibility(View.GONE);
            if (group.getStartTime() > 0) {
                if (group.getEndTime() > 0) {
                    // With a known end time, the range ends at offset -1 from it. Without one, it
                    // is computed from the start plus getDays() - 1, so 12 days gives offset 11.
                    tvTime.setText(DateUtils.getDateStrLine(group.getStartTime(), 0) + " 至 " + DateUtils.getDateStrLine(group.getEndTime(), -1));
                } else {
                    tvTime.setText(DateUtils.getDateStrLine(group.getStartTime(), 0) + " 至 " + DateUtils.getDateStrLine(group.getStartTime(), group.getDays() - 1));
                }
            } else {
                // A group without a start time shows today to today.
                tvTime.setText(DateUtils.getDateStrLine(Long.valueOf(System.currentTimeMillis()), 0) + " 至 " + DateUtils.getDateStrLine(Long.valueOf(System.currentTimeMillis()), 0));
            }
            lstSection.clear();
            // Notifying while the list is empty, before it is refilled, makes the adapter drop the
            // old rows first; the final notify below shows the new ones.
            adapter.notifyDataSetChanged();
            lstSection.addAll(group.getSections());
            // 基于阅读计划是否结束，判断是否可拖拽
            if (group.getEndTime() > System.currentTimeMillis()) {
                if (!isVisitor) itemTouchHelper.attachToRecyclerView(rvPlan);
            } else {
                tvTip.setVisibility(View.GONE);
                tvAddPlan.setVisibility(View.GONE);
            }
            // A section is editable only while its end time is after now, so an end time of 0 also
            // marks it as not editable.
            for (int i = 0; i < lstSection.size(); i++) {
                // 基于当前环节是否结束，判断是否可编辑
                if (lstSection.get(i).getEndTime() <= System.currentTimeMillis()) {
                    lstSection.get(i).setCanEdit(false);// 不可编辑
                } else {
                    lstSection.get(i).setCanEdit(true);// 可编辑
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据环节列表，设置阅读时间，计算并显示阅读完成时间
    private void setSection() {
        try {
            // 此处必须能够拖拽
            itemTouchHelper.attachToRecyclerView(rvPlan);

            if (lstSection != null && lstSection.size() > 0) {
                long time = 0;
                // Start times are chained from now: the first section starts now, and each next
                // one starts at the previous start plus its duration. E.g. durations of 2 and 3
                // days give starts of now and now + 2 days, and time sums to 5 days' worth of ms,
                // whose ms2days value minus 1 is passed for the range end.
                for (int i = 0; i < lstSection.size(); i++) {
                    if (i > 0) {
                        lstSection.get(i).setStartTime(lstSection.get(i - 1).getStartTime() + lstSection.get(i - 1).getTime());
                    } else {
                        lstSection.get(i).setStartTime(System.currentTimeMillis());
                    }
                    time = time + lstSection.get(i).getTime();
                }
                tvTime.setText(DateUtils.getDateStrLine(Long.valueOf(System.currentTimeMillis()), 0) + " 至 " + DateUtils.getDateStrLine(Long.valueOf(System.currentTimeMillis()), DateUtils.ms2days(Long.valueOf(time)) - 1));
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_add_plan)
    public void onClick(View v) {
        switch (v.getId()) {
            // A pos of -1 tells onConfirm to append a new section rather than rename one.
            case R.id.tv_add_plan:// 增加阅读环节
                // 判断游客模式，如果为true（例如点击某个样例），不能编辑阅读计划
                if (isVisitor) {
                    Toast.makeText(getActivity(), "样例群组不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    showUpdatePlanDialog("添加阅读环节", null, true, -1);
                }

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the list, adapter and handler stay with the fragment.
        unbind.unbind();
    }


    // 更新时间及对应的细节（如排序变化等）
    public void updatePlan() {
        // Reset before summing so that repeated runs don't accumulate.
        totalDays = 0;
        // 根据前一环节的开始时间和时长，计算各环节开始时间及阅读总天数
        for (int i = 0; i < lstSection.size(); i++) {
            // The first section anchors the chain at the group's start or, without a group, at
            // startTimeMS. E.g. durations of 3, 2 and 4 days from start S give starts S, S+3d and
            // S+5d and totalDays 9, so the range end uses offset 8. End times are not changed
            // here.
            if (i == 0) {
                if (group != null) {
                    lstSection.get(i).setStartTime(group.getStartTime());
                } else {
                    lstSection.get(i).setStartTime(startTimeMS);
                }
            } else {
                long startTime = lstSection.get(i - 1).getTime() + (lstSection.get(i - 1).getStartTime());
                lstSection.get(i).setStartTime(startTime);
            }
            totalDays = totalDays + DateUtils.ms2days(lstSection.get(i).getTime());
        }

        // 通知界面刷新内容
        adapter.notifyDataSetChanged();
        // The range text uses the same anchor as the first section.
        if (group != null) {
            String strTime = DateUtils.getDateStrLine(group.getStartTime(), 0)
                    + " 至 " + DateUtils.getDateStrLine(group.getStartTime(), totalDays - 1);
            tvTime.setText(strTime);
        } else {
            String strTime = startTimeFormat
                    + " 至 " + DateUtils.getDateStrLine(Long.valueOf(startTimeMS), totalDays - 1);
            tvTime.setText(strTime);
        }
        // Runs after every posted update, so a listener sees the list after reorders, duration
        // edits, additions and deletions.
        if (listener != null) {
            listener.onChange();
        }
    }

    // 编辑阅读计划
    private void showUpdatePlanDialog(final String title, final String name, boolean canDelete, final int pos) {
        // One dialog instance is reused; its listener is replaced on every call because each one
        // captures a different pos.
        if (updatePlanDialog == null) {
            updatePlanDialog = new UpdateReadingPlanDialog(getActivity());
        }
        updatePlanDialog.setListener(new UpdateReadingPlanDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String name,int days) {
                // 更新参数
                if (pos >= 0 && pos < lstSection.size()) {
                    // In rename mode the days value from the dialog is not applied.
                    lstSection.get(pos).setName(name);
                } else {
                    // 本次新加的排在list最后面，所以直接在前一个后面时间就可以；上一个若不存在，则从开始时间加此次计划时间。
                    if (lstSection.size() > 0) {
                        // The new section starts where the last one ends. E.g. if the last starts
                        // at S+6d and lasts 3 days, the new one starts at S+9d and ends at its
                        // start plus its own duration. Inside a group it gets ranking size + 1,
                        // which is 4 after three existing sections.
                        GroupSection section = new GroupSection();
                        section.setName(name);
                        section.setTime(DateUtils.day2ms(days));
                        section.setStartTime(lstSection.get(lstSection.size() - 1).getStartTime() + lstSection.get(lstSection.size() - 1).getTime());
                        section.setEndTime(section.getStartTime() + section.getTime());
                        if (group != null) {
                            section.setGroupId(group.getId());
                            section.setRanking(lstSection.size() + 1);
                        }
                        lstSection.add(section);
                    } else {
                        // On an empty list the new section starts at startTimeMS with ranking 1;
                        // updatePlan then re-anchors it to the group start when a group is set.
                        GroupSection section = new GroupSection();
                        section.setName(name);
                        section.setTime(DateUtils.day2ms(days));
                        section.setStartTime(startTimeMS);
                        section.setEndTime(section.getStartTime() + DateUtils.day2ms(days));
                        if (group != null) {
                            section.setGroupId(group.getId());
                            section.setRanking(1);
                        }
                        lstSection.add(section);
                    }

                }
                handler.sendEmptyMessage(MSG_UPDATE_PLAN);
            }
        });
        updatePlanDialog.showDialog(title, name, canDelete);
    }

    // 删除阅读计划
    private void showDeletePlanDialog(String title, boolean canDelete, final int pos) {
        if (deletePlanDialog == null) {
            // Built with the attach Context rather than the activity, and reused across calls like
            // the update dialog.
            deletePlanDialog = new DeleteReadingPlanDialog(context);
        }
        deletePlanDialog.setListener(new DeleteReadingPlanDialog.OnDeleteListener() {

            @Override
            public void onDelete() {
                // Checked again on confirm because the list may have changed since the dialog
                // opened; this path never removes the last section.
                if (pos < lstSection.size() && lstSection.size() > 1) {
                    lstSection.remove(pos);
                    handler.sendEmptyMessage(MSG_UPDATE_PLAN);
                }

            }
        });
        deletePlanDialog.showDialog(title, canDelete);
    }

    public Group getGroup() {
        // Builds a fresh Group for export rather than returning the group field. It holds a start
        // from DateUtils.getDateDot(), a fixed strategy string, and a copy of each section with
        // end = start + duration and ranking i + 1 in list order, so the third row gets ranking 3.
        Group group = new Group();
        group.setStartTime(DateUtils.getDateDot());
        group.setStrategy("师生共读");

        List<GroupSection> sections = new ArrayList<>();
        for (int i = 0; i < lstSection.size(); i++) {
            GroupSection section = new GroupSection();
            section.setGroupId(group.getId());
            section.setId(lstSection.get(i).getId());
            section.setStartTime(lstSection.get(i).getStartTime());
            section.setName(lstSection.get(i).getName());
            section.setTime(lstSection.get(i).getTime());
            section.setEndTime(lstSection.get(i).getStartTime() + lstSection.get(i).getTime());
            section.setSteps(lstSection.get(i).getSteps());
            section.setRanking(i + 1);
            sections.add(section);
        }
        group.setSections(sections);
        return group;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed and released so they don't outlive the fragment.
        if (updatePlanDialog != null) {
            if (updatePlanDialog.isShowing()) {
                updatePlanDialog.dismiss();
            }
            updatePlanDialog = null;
        }

        if (deletePlanDialog != null) {
            if (deletePlanDialog.isShowing()) {
                deletePlanDialog.dismiss();
            }
            deletePlanDialog = null;
        }

        if (handler != null) {
            // Pending updates are removed so that updatePlan no longer runs once the fragment is
            // destroyed.
            handler.removeMessages(MSG_UPDATE_PLAN);
            handler = null;
        }

    }

    /**
     * Called at the end of each updatePlan; a null listener is allowed and skips the call.
     */
    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public interface OnChangeListener {
        void onChange();
    }
}
