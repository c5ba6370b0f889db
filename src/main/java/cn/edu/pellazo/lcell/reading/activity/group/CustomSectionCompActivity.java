/*
 * Lists the sections built so far for a custom group and lets the user delete one by swiping and
 * confirming. It also lets the user pick a start date with year, month and day spinners, and then
 * save. Sections are added by a round trip: the footer button sends the Group and the current date
 * choice to CustomSectionActivity and finishes this screen, and that activity starts this screen
 * again with the extended Group. Saving sets the group's start time from the chosen date and its
 * end time to that start plus every section's length. It takes the strategy from the date entity's
 * mode, posts the Group on EventBus, and opens NewGroupActivity.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.CustomGroupSectionAdapter;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.group.CustomEvent;
import cn.edu.pellazo.lcell.reading.entity.group.OpenDateEntity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.PullToRefreshSwipeMenuListView;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.bean.SwipeMenu;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.bean.SwipeMenuItem;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.interfaces.OnMenuItemClickListener;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.swipemenu.interfaces.SwipeMenuCreator;

import org.greenrobot.eventbus.EventBus;

/**
 * Class: 自定义组队研读，各环节展示
 */

public class CustomSectionCompActivity extends CustomModeActivity {

    private Toolbar mToolbar;
    private TextView mSaveTv;
    private PullToRefreshSwipeMenuListView mListView;
    private CustomGroupSectionAdapter mAdapter;
    private Group mGroup;
    private OpenDateEntity mDateEntity;

    public static final String EXTRA_GROUP = "group";
    public static final String EXTRA_DATE = "ymd";
    private static final String TAG = "CustomSectionCompActivi";
    private Button mAddSetionBtn;

    /**
     * Stores the Group and the OpenDateEntity under the same keys that onCreate reads. Both are
     * required, because onCreate calls toString on each of them.
     */
    public static void start(Context context, Group group, OpenDateEntity dateEntity) {
        Intent intent = new Intent(context, CustomSectionCompActivity.class);
        intent.putExtra(EXTRA_DATE, dateEntity);
        intent.putExtra(EXTRA_GROUP, group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_section_comp);
        initViews();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mGroup = (Group) getIntent().getSerializableExtra(EXTRA_GROUP);
        mDateEntity = (OpenDateEntity) getIntent().getSerializableExtra(EXTRA_DATE);
        LogUtils.i(TAG, "传入的Group：" + mGroup.toString());
        LogUtils.i(TAG, "传入的时间信息 " +  mDateEntity.toString());
        // The adapter gets the Group's own section list. delete relies on this: it only removes
        // from mGroup.getSections() and calls notifyDataSetChanged.
        mAdapter = new CustomGroupSectionAdapter(mGroup.getSections(), this);
        addFooter();
        // Pull-to-refresh and load-more are both switched off; the rows come only from mGroup.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(mAdapter);
        initSpinner();
        addMenu();
    }

    /**
     * 添加左滑删除
     */
    private void addMenu() {
        // 创建滑动菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds each row's swipe menu with a single delete item. That is why index 0 in the
            // click listener below means delete.
            @Override
            public void create(SwipeMenu menu) {
                //  创建菜单项：删除
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                //设置菜单项背景
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                // 设置宽度
                deleteItem.setWidth(DensityUtil.dp2px(CustomSectionCompActivity.this, 90));
                // 赋值
                deleteItem.setIcon(R.drawable.ic_delete_white_36dp);
                // 添加进Menu
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        delete(position);
                        break;
                }
            }
        });
    }

    /**
     * Removal waits for the confirm button. Cancel has no listener, so the dialog just closes and
     * the list is left as it is. position, as reported by the swipe menu, is used directly as the
     * index into the section list.
     */
    private void delete(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_del_alert);
        builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mGroup.getSections().remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.label_cancel, null);
        builder.create().show();
    }

    private void initSpinner() {
        // Months start at the current month, days at today in this month and at 1 in a later
        // one, so the selection index is the offset from the first item; e.g. a date of the 15th
        // this month when today is the 12th selects position 3.
        int todayMonth = DateUtils.getMonth(System.currentTimeMillis());
        int todayDay = DateUtils.getDays(System.currentTimeMillis());
        mMonthSpinner.setSelection(mDateEntity.getMonth() - todayMonth);
        mMonth = mDateEntity.getMonth();
        inflateDays();
        int dayPosition = mDateEntity.getDay() - (mDateEntity.getMonth() > todayMonth ? 1 : todayDay);
        mDaySpinner.setSelection(dayPosition);
    }

    private void addFooter() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_footer_new_section, mListView, false);
        mAddSetionBtn = (Button) view.findViewById(R.id.btn_custom_section_comp);
        mAddSetionBtn.setOnClickListener(this);
        mListView.addFooterView(view);
    }

    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.tb_custom_section_comp_activity_activity);
        mSaveTv = (TextView) findViewById(R.id.tv_custom_section_comp_save);
        mSaveTv.setOnClickListener(this);

        mYearSpinner = (Spinner) findViewById(R.id.spinner_custom_section_comp_year);
        mMonthSpinner = (Spinner) findViewById(R.id.spinner_custom_section_comp_month);
        mDaySpinner = (Spinner) findViewById(R.id.spinner_custom_section_comp_day);
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_custom_section_comp);
        inflateYMD();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.tv_custom_section_comp_save:
                LogUtils.i(TAG, "创建的GroupSection " + mGroup.getSections().toString());
                LogUtils.i(TAG, "活动开始时间：" + mYear + "." + mMonth + "." + mDay);
                // The spinner values mYear, mMonth and mDay are joined with dots, and
                // DateUtils.getTimes turns that string into the start timestamp.
                final Long times = DateUtils.getTimes(mYear + "." + mMonth + "." + mDay);
                LogUtils.i(TAG, "times 开始时间 " + times + " 结束时间" + endTime());
                LogUtils.i(TAG, "times 开始时间 " + DateUtils.getDateStrDot(times) + " 结束时间" + DateUtils.getDateStrDot(endTime()));
                // setStartTime must run before setEndTime(endTime()), because endTime starts its
                // sum from mGroup.getStartTime().
                mGroup.setStartTime(times);
                mGroup.setEndTime(endTime()); // 开始时间加各环节时间
                mGroup.setStrategy(mDateEntity.getMode()); // 模式
                // Subscribers get the finished Group before NewGroupActivity is opened with the
                // group's book and false.
                EventBus.getDefault().post(new CustomEvent(mGroup));
                Intent intent = NewGroupActivity.newIntent(this, mGroup.getBook(), false);
                startActivity(intent);
                break;
            case R.id.btn_custom_section_comp:
                // The check is for exactly 6, so at most six sections can be built through this
                // button.
                if(mGroup.getSections().size() == 6){
                    ToastUtil.getInstance().showToast(getString(R.string.toast_max_section_alert));
                } else {
                    Intent section_comp = new Intent(this, CustomSectionActivity.class);
                    section_comp.putExtra(CustomSectionActivity.EXTRA_GROUP, mGroup);
                    // A new OpenDateEntity carries the original mode and the current spinner
                    // choices. When CustomSectionActivity opens this screen again, initSpinner
                    // restores those choices. finish closes this instance, since
                    // CustomSectionActivity starts a new one after saving.
                    section_comp.putExtra(CustomSectionActivity.EXTRA_DATE, new OpenDateEntity(mDateEntity.getMode(), mYear, mMonth, mDay));
                    startActivity(section_comp);
                    finish();
                }
                break;
        }
    }

    // 结束时间
    private Long endTime() {
        // Adds each section's stored milliseconds to the group's start time. For example, sections
        // saved with 2 and 3 days give start + day2ms(2) + day2ms(3). With no sections, the start
        // time is returned unchanged. If the start time is null and at least one section exists,
        // the first addition throws NullPointerException on unboxing.
        Long endTime = mGroup.getStartTime(); // 开始时间
        for (int i = 0; i < mGroup.getSections().size(); i++) {
            GroupSection groupSection = mGroup.getSections().get(i);
            Long time = groupSection.getTime();
            LogUtils.i(TAG, "环节时间 " + DateUtils.getDays(time));
            endTime = endTime + time;
        }
        return endTime;
    }
    
}
