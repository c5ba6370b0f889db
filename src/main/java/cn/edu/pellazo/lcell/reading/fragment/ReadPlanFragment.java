/*
 * Builds the reading-plan part of a new group: a start date, a list of named sections that each
 * last a number of days, a strategy text and an announcement. It starts with four default sections
 * of three days each. A CustomEvent arriving over EventBus replaces them with custom sections and
 * switches the fragment to custom mode for good. Each row has a days field with add and minus
 * buttons, and refreshDate chains the rows' date ranges so each section starts the day after the
 * previous one ends. The host calls setListener to receive the assembled Group, and
 * postGroupNotice to send the announcement for a group id.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.EditAnnounceActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.CustomModeActivity;
import cn.edu.pellazo.lcell.reading.activity.group.CustomSectionCompActivity;
import cn.edu.pellazo.lcell.reading.activity.group.NewGroupActivity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.group.CustomEvent;
import cn.edu.pellazo.lcell.reading.entity.group.GroupNotice;
import cn.edu.pellazo.lcell.reading.entity.group.OpenDateEntity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadPlanFragment extends BaseFragment {
    private static final String TAG = "ReadPlanFragment";

    /**
     * Titles of the four default sections; index i lines up with mDefaultDays and the default view
     * arrays.
     */
    public static final String[] SECTION_TITLE =
            {"开卷有益", "字斟句酌", "集思广益", "融会贯通"};

    @BindView(R.id.tv_new_group_read_custom_mode)
    TextView mCustomModeTv;
    @BindView(R.id.ll_default_read_plan)
    LinearLayout mPlanContainer;
    @BindView(R.id.ll_new_group_read_plan_container)
    LinearLayout mLlContainer;
    @BindView(R.id.iv_new_group_read_edit_announce)
    ImageView ivEditAnnounce;
    @BindView(R.id.tv_new_group_read_times)
    TextView mStartTime;
    @BindView(R.id.et_mode)
    EditText mModeEt;
    @BindView(R.id.iv_new_group_read_edit_plan)
    ImageView mEditPlanIv;

    /**
     * Length in days of each default section, indexed like SECTION_TITLE; clickComplete rewrites
     * these from the fields.
     */
    private int[] mDefaultDays = {3, 3, 3, 3}; //默认3天
    /**
     * Filled from slot 1 up to the custom section count by inflateCustomView, so slot 0 stays 0
     * and initGroup reads the first section from slot 1.
     */
    private int[] mCustomDays = new int[7];
    /**
     * The default date and days arrays hold four rows, while the add, minus and custom arrays are
     * all sized seven in init.
     */
    private TextView[] mDefaultDateTvs;
    private EditText[] mDefaultDaysEts;
    private TextView[] mCustomDateTvs;
    private EditText[] mCustomDaysEts;
    private TextView[] mDefaultAddTvs;
    private TextView[] mDefaultMinusTvs;
    private TextView[] mCustomAddTvs;
    private TextView[] mCustomMinusTvs;
    @BindView(R.id.tv_new_group_read_edit_plan)
    TextView mCompleteTv;
    @BindView(R.id.tv_new_group_announcement)
    TextView mTvAnnouncement;
    private Group mGroup;
    /**
     * Set to true only by getGroupSection. It decides whether refreshDate, clearDaysEt,
     * enableReadPlay, initGroup and the edit icon work on the default or the custom rows.
     */
    private boolean isCustom = false;
    /**
     * Toggled by the edit-plan icon in default mode and cleared by clickComplete.
     */
    private boolean isEditable = false;
    private OnGroupCompleteListener mListener;

    private NewGroupActivity mNewGroupActivity;
    private Context mContext;

    /**
     * Keeps the context for inflating rows, dialogs and the API service. mNewGroupActivity stays
     * null unless the host is a NewGroupActivity, and onClick calls setEditable on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof NewGroupActivity) {
            mNewGroupActivity = (NewGroupActivity) context;
        }
    }

    public static ReadPlanFragment newInstance() {

        Bundle args = new Bundle();

        ReadPlanFragment fragment = new ReadPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registration here is paired with the unregister in onDestroy. Events can reach
     * getGroupSection for the whole lifetime between those two calls.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Views must be bound before init runs, because init and initDefaultView write to the bound
     * fields straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_read_plan_default, container, false);
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    /**
     * Sizes the row arrays and caps the mode text at 8 characters with an emoji filter. It then
     * starts a new Group dated today and builds the default rows.
     */
    private void init() {
        mDefaultDateTvs = new TextView[4];
        mDefaultDaysEts = new EditText[4];
        mCustomDateTvs = new TextView[7];
        mCustomDaysEts = new EditText[7];
        mDefaultAddTvs = new TextView[7];
        mDefaultMinusTvs = new TextView[7];
        mCustomAddTvs = new TextView[7];
        mCustomMinusTvs = new TextView[7];
        //设置模式et的属性
        mModeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), Utils.EMOJI_FILTER});

        // A new Group is made each time the view is created, so section data from an earlier view
        // is not carried over.
        mGroup = new Group();
        //设置默认开始时间
        mGroup.setStartTime(DateUtils.getDateDot());
        mStartTime.setText(DateUtils.getDateStrDot(mGroup.getStartTime()));
        initDefaultView();
    }

    /**
     * Inflates one row per slot of mDefaultDateTvs, which is four. Each row gets a GroupSection
     * holding its title and its default length in milliseconds. The row's views go into the
     * default arrays, and refreshDate then fills in the date ranges.
     */
    private void initDefaultView() {
        List<GroupSection> sections = new ArrayList<>();
        mPlanContainer.removeAllViews();
        for (int i = 0; i < mDefaultDateTvs.length; i++) {
            GroupSection gs = new GroupSection();
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_read_plan, mPlanContainer, false);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_item_read_plan_name);
            EditText etDays = (EditText) itemView.findViewById(R.id.et_item_read_plan);
            TextView tvDate = (TextView) itemView.findViewById(R.id.tv_item_read_plan_time);
            TextView addTv = (TextView) itemView.findViewById(R.id.tv_new_group_add);
            TextView minusTv = (TextView) itemView.findViewById(R.id.tv_new_group_minus);
            tvTitle.setText(SECTION_TITLE[i]);
            gs.setName(SECTION_TITLE[i]);
            gs.setTime(DateUtils.day2ms(mDefaultDays[i]));

            mDefaultDateTvs[i] = tvDate;
            mDefaultDaysEts[i] = etDays;
            mDefaultAddTvs[i] = addTv;
            mDefaultMinusTvs[i] = minusTv;
            // The click listeners need a final copy of the loop index to know which row's field
            // they change.
            final int finalI = i;
            mDefaultAddTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String days = mDefaultDaysEts[finalI].getText().toString();
                    // The text is parsed as a number, ignoring a "天" suffix; an empty field
                    // counts as zero.
                    int day = parseDays(days) + 1;
                    // The new value is written without the "天" suffix, and setting it fires the
                    // row's TextWatcher.
                    mDefaultDaysEts[finalI].setText(day + "");
                }
            });
            mDefaultMinusTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String days = mDefaultDaysEts[finalI].getText().toString();
                    int day = parseDays(days);
                    // Minus stops at zero; clickComplete later rejects a zero before it saves
                    // anything.
                    if (day > 0)
                        day--;
                    mDefaultDaysEts[finalI].setText(day + "");
                }
            });

            sections.add(gs);
            mPlanContainer.addView(itemView);

            // Each default days field gets the 999-day cap.
            setInputListener(etDays);
        }
        // The strategy is fixed to the default label here; initGroup later replaces it with the
        // mode field's text.
        mGroup.setStrategy("师生共读");
        mGroup.setSections(sections);
        refreshDate(isCustom);
    }

    /**
     * Reads a day count from field text, ignoring a "天" suffix; empty text counts as zero.
     */
    private int parseDays(String text) {
        String digits = text.replace("天", "").trim();
        return TextUtils.isEmpty(digits) ? 0 : Integer.parseInt(digits);
    }

    /**
     * Caps a days field at 999. When the text parses above 999, it shows a toast, keeps the first
     * three characters and puts the cursor back, clamped to the new length. For example, typing
     * "1234" with the cursor at 4 leaves "123" with the cursor at 3. Text that does not parse,
     * such as an empty field or one ending in "天", throws NumberFormatException, which is caught,
     * so nothing is truncated. The setText call fires this watcher again, but "123" passes the
     * check, so it runs only once more.
     */
    private void setInputListener(final EditText daysEt) {
        daysEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable eb = daysEt.getText();
                int length = eb.length();
                try {

                    if (Integer.parseInt(s.toString()) > 999) {
                        ToastUtil.getInstance().showToast("最长999天");
                        int selEndIndex = Selection.getSelectionEnd(eb);
                        String str = eb.toString();
                        //截取新字符串
                        String newStr = str.substring(0, 3);
                        daysEt.setText(newStr);
                        eb = daysEt.getText();
                        //新字符串的长度
                        int newLen = eb.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = eb.length();
                        }
                        Selection.setSelection(eb, selEndIndex);
                    }
                } catch (NumberFormatException e1) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * EventBus subscriber for a finished custom plan. It enables the mode field and fills it with
     * the event's strategy. It copies the start time and sections into the existing mGroup, so
     * callers holding that object see the change, then rebuilds the rows. It uses bound views, so
     * it relies on onCreateView having run.
     */
    @Subscribe
    public void getGroupSection(CustomEvent e) {
        isCustom = true;
        mModeEt.setEnabled(true);
        Group group = e.getGroup();
        mModeEt.setText(group.getStrategy());
        LogUtils.i(TAG, "返回的群组为：" + group.toString());
        mGroup.setStartTime(e.getGroup().getStartTime());
        mGroup.setSections(group.getSections());
        LogUtils.i(TAG, "这是自定义的group " + isCustom);
        inflateCustomView();
    }

    /**
     * Replaces the rows with one row per custom section. Section k goes into slot k+1 of the
     * custom arrays, and its stored milliseconds become whole days in mCustomDays. The add and
     * minus handlers mirror the default ones but work on the custom arrays.
     */
    private void inflateCustomView() {
        //清空原来xml文件的初始化
        mPlanContainer.removeAllViews();
        mStartTime.setText(DateUtils.getDateStrDot(mGroup.getStartTime()));
        for (int i = 1; i < mGroup.getSections().size() + 1; i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_read_plan, mPlanContainer, false);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_item_read_plan_name);
            EditText etDays = (EditText) itemView.findViewById(R.id.et_item_read_plan);
            TextView tvDate = (TextView) itemView.findViewById(R.id.tv_item_read_plan_time);
            final int finalI = i;
            // For example, the first section, get(0), is stored in mCustomDays[1].
            mCustomDays[finalI] = DateUtils.ms2days(mGroup.getSections().get(finalI - 1).getTime());
            // The text gets a "天" suffix, which the add and minus handlers skip when parsing.
            etDays.setText(mCustomDays[finalI] + "天");
            tvTitle.setText(mGroup.getSections().get(finalI - 1).getName());

            TextView addTv = (TextView) itemView.findViewById(R.id.tv_new_group_add);
            TextView minusTv = (TextView) itemView.findViewById(R.id.tv_new_group_minus);
            mCustomDateTvs[i] = tvDate;
            mCustomDaysEts[i] = etDays;
            mCustomAddTvs[i] = addTv;
            mCustomMinusTvs[i] = minusTv;
            mCustomAddTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String days = mCustomDaysEts[finalI].getText().toString();
                    int day = parseDays(days) + 1;
                    mCustomDaysEts[finalI].setText(day + "");
                }
            });
            mCustomMinusTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String days = mCustomDaysEts[finalI].getText().toString();
                    int day = parseDays(days);
                    if (day > 0)
                        day--;
                    mCustomDaysEts[finalI].setText(day + "");
                }
            });

            mPlanContainer.addView(itemView);
        }
        refreshDate(isCustom);
    }

    /**
     * Chains the date ranges from the group's start date. A section of n days covers its start day
     * through n-1 days later, and the next section starts n days after it. For example, two 3-day
     * sections starting on day D show D to D+2 and D+3 to D+5.
     */
    private void refreshDate(boolean isCustom) {
        // The running date is kept as a dotted date string and parsed back with getTimes at each
        // step, so each range starts on a date boundary.
        String date = DateUtils.getDateStrDot(mGroup.getStartTime());
        if (isCustom) {
            // The custom branch walks slots 1 through size, matching the slots filled by
            // inflateCustomView.
            for (int i = 1; i < mGroup.getSections().size() + 1; i++) {
                String end = DateUtils.getDateStrDot(DateUtils.getTimes(date) + DateUtils.day2ms(mCustomDays[i] - 1));
                String nextDate = DateUtils.getDateStrDot(DateUtils.getTimes(date) + DateUtils.day2ms(mCustomDays[i]));
                mCustomDateTvs[i].setText(date + "-" + end);
                date = nextDate;
            }
        } else {
            for (int i = 0; i < mDefaultDateTvs.length; i++) {
                String end = DateUtils.getDateStrDot(DateUtils.getTimes(date) + DateUtils.day2ms(mDefaultDays[i] - 1));
                String nextDate = DateUtils.getDateStrDot(DateUtils.getTimes(date) + DateUtils.day2ms(mDefaultDays[i]));
                mDefaultDateTvs[i].setText(date + "-" + end);
                date = nextDate;
            }
        }
    }


    /**
     * Dispatches clicks for the custom-mode link, the edit icon, the start date, the complete text
     * and both announcement views.
     */
    @OnClick({R.id.tv_new_group_read_custom_mode, R.id.iv_new_group_read_edit_plan, R.id.tv_new_group_read_times,
            R.id.tv_new_group_read_edit_plan, R.id.tv_new_group_announcement, R.id.iv_new_group_read_edit_announce})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_group_read_custom_mode:
                startActivity(new Intent(mContext, CustomModeActivity.class));
                break;
            // In custom mode, editing opens CustomSectionCompActivity with the current plan. In
            // default mode, it toggles inline editing of the days fields.
            case R.id.iv_new_group_read_edit_plan:
                mNewGroupActivity.setEditable(true);
                if (isCustom) {
                    Intent intent = new Intent(mContext, CustomSectionCompActivity.class);
                    // Passes the mode text and the start date split into year, month and day,
                    // along with the whole Group under "group".
                    intent.putExtra("ymd", new OpenDateEntity(mModeEt.getText().toString(),
                            DateUtils.getYear(mGroup.getStartTime()),
                            DateUtils.getMonth(mGroup.getStartTime()),
                            DateUtils.getDays(mGroup.getStartTime())));
                    intent.putExtra("group", mGroup);
                    startActivity(intent);
                } else {
                    // Turning editing on strips the "天" suffix from the fields and swaps the edit
                    // icon for the complete text, so the next click on the plan lands on
                    // clickComplete.
                    isEditable = !isEditable;
                    enableReadPlay(isEditable);
                    if (isEditable) {
                        clearDaysEt();
                        mEditPlanIv.setVisibility(View.GONE);
                        mCompleteTv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_new_group_read_times:
                pickStartDate();
                break;
            // Leaves edit mode on the host, then validates and saves the fields.
            case R.id.tv_new_group_read_edit_plan:
                mNewGroupActivity.setEditable(false);
                clickComplete();
                break;
            case R.id.tv_new_group_announcement:
            case R.id.iv_new_group_read_edit_announce:
                // Request code 1 matches the check in onActivityResult.
                Intent intent = new Intent(mContext, EditAnnounceActivity.class);
                intent.putExtra("data", mTvAnnouncement.getText().toString());
                startActivityForResult(intent, 1);
                break;
        }

    }

    /**
     * Saves the default rows' day counts. A first pass checks every field before anything is
     * written, so a single zero aborts with a toast and leaves all rows unchanged. The second pass
     * stores each value in mDefaultDays, in its section's time and, for row 0, in the group's
     * recruit time. It then appends "天", locks the fields and refreshes the date ranges.
     */
    private void clickComplete() {
        for (int i = 0; i < mDefaultDaysEts.length; i++) {
            String daysStr = mDefaultDaysEts[i].getText().toString().trim();
            // Only an explicit zero is rejected here; an empty field passes and takes the 3-day
            // default below.
            if (!TextUtils.isEmpty(daysStr) && Integer.parseInt(daysStr) == 0) {
                ToastUtil.getInstance().showToast("天数不能小于1");
                return;
            }
        }
        for (int i = 0; i < mDefaultDaysEts.length; i++) {
            String daysStr = mDefaultDaysEts[i].getText().toString().trim();
            // An empty row falls back to 3 days in the array, the text and the Group section.
            if ("".equals(daysStr)) {
                mDefaultDaysEts[i].setText("3天");
                mDefaultDays[i] = 3;
                if (i == 0) {
                    mGroup.setRecruitTime(DateUtils.day2ms(3));
                }
                mGroup.getSections().get(i).setTime(DateUtils.day2ms(3));
            } else {
                if (i == 0) {
                    mGroup.setRecruitTime(DateUtils.day2ms(Integer.parseInt(daysStr)));
                }
                mGroup.getSections().get(i)
                        .setTime(DateUtils.day2ms(Integer.parseInt(daysStr)));
                mDefaultDays[i] = Integer.parseInt(daysStr);
                mDefaultDaysEts[i].setText(daysStr + "天");
            }
        }

        isEditable = false;
        // This path runs in default mode, where isCustom is false, so the fields are locked and
        // the add and minus buttons hidden.
        enableReadPlay(isCustom);
        mEditPlanIv.setVisibility(View.VISIBLE);
        mCompleteTv.setVisibility(View.GONE);
        refreshDate(isCustom);
    }


    /**
     * Opens a date picker set to today. Picking a date before today shows a toast and leaves the
     * start date as it was. Otherwise it becomes the group's start time, and every range is
     * recalculated.
     */
    private void pickStartDate() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Log.i(TAG, "onDateSet: 选择的日期为： " + year + " " + (month + 1) + " " + dayOfMonth);
                // DatePicker months start at 0, so +1 builds a dotted year.month.day string; for
                // example, month 2 becomes ".3.".
                Long time = DateUtils.getTimes(year + "." + (month + 1) + "." + dayOfMonth);
                if (time < DateUtils.getDateDot()) {
                    ToastUtil.getInstance().showToast("选择的日期不得小于当天");
                    return;
                }
                mGroup.setStartTime(time);
                mStartTime.setText(DateUtils.getDateStrDot(mGroup.getStartTime()));
                refreshDate(isCustom);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


    /**
     * Prepares the fields for editing by writing bare numbers without the "天" suffix. In custom
     * mode, a slot holding 0 or 3 is shown empty. In default mode, both branches write the number,
     * so a 3-day row shows "3".
     */
    private void clearDaysEt() {
        if (isCustom) {
            for (int i = 0; i < mCustomDaysEts.length; i++) {
                if (mCustomDays[i] != 0 && mCustomDays[i] != 3) {
                    mCustomDaysEts[i].setText(mCustomDays[i] + "");
                } else {
                    mCustomDaysEts[i].setText("");
                }
            }
        } else {
            for (int i = 0; i < mDefaultDaysEts.length; i++) {
                if (mDefaultDays[i] != 0 && mDefaultDays[i] != 3) {
                    mDefaultDaysEts[i].setText(mDefaultDays[i] + "");
                } else {
                    mDefaultDaysEts[i].setText(String.valueOf(mDefaultDays[i]));
                }
            }
        }
    }

    /**
     * The parameter shadows the isEditable field. isCustom picks the row set, and every field in
     * it is enabled or disabled, with its add and minus buttons shown or hidden to match.
     */
    private void enableReadPlay(boolean isEditable) {
        if (isCustom) {
            for (int i = 0; i < mCustomDaysEts.length; i++) {
                mCustomDaysEts[i].setEnabled(isEditable);
                if (isEditable) {
                    mCustomAddTvs[i].setVisibility(View.VISIBLE);
                    mCustomMinusTvs[i].setVisibility(View.VISIBLE);
                } else {
                    mCustomAddTvs[i].setVisibility(View.GONE);
                    mCustomMinusTvs[i].setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < mDefaultDaysEts.length; i++) {
                mDefaultDaysEts[i].setEnabled(isEditable);
                if (isEditable) {
                    mDefaultAddTvs[i].setVisibility(View.VISIBLE);
                    mDefaultMinusTvs[i].setVisibility(View.VISIBLE);
                } else {
                    mDefaultAddTvs[i].setVisibility(View.GONE);
                    mDefaultMinusTvs[i].setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Besides storing the listener, it finalizes the group right away and calls onComplete with
     * mGroup. The listener therefore receives the plan as it stands at the moment of this call.
     */
    public void setListener(OnGroupCompleteListener listener) {
        mListener = listener;
        initGroup();
        mListener.onComplete(mGroup);
    }

    /**
     * The recruit time is the first section's length: custom slot 1 or default index 0. The
     * strategy comes from the trimmed mode field, replacing the default label.
     */
    private void initGroup() {
        if (isCustom)
            mGroup.setRecruitTime(DateUtils.day2ms(mCustomDays[1]));
        else
            mGroup.setRecruitTime(DateUtils.day2ms(mDefaultDays[0]));
        mGroup.setStrategy(mModeEt.getText().toString().trim());


    }

    /**
     * On a successful return from the announcement editor, empty text hides the announcement view,
     * and any other text is shown in it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String announce = data.getStringExtra("data");
            //公告内容删除完,公告textview隐藏
            if (announce.equals("")) {
                mTvAnnouncement.setVisibility(View.GONE);
            } else {
                mTvAnnouncement.setVisibility(View.VISIBLE);
                mTvAnnouncement.setText(announce);
            }
        }
    }


    /**
     * 发布群公告
     *
     * @param gid 群组id
     */
    public void postGroupNotice(String gid) {
        final String title = mTvAnnouncement.getText().toString().trim();
        if (TextUtils.isEmpty(title)) return;
        GroupNotice groupNotice = new GroupNotice();
        groupNotice.setContent(title);
        groupNotice.setCreated(System.currentTimeMillis());
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, mContext);
        groupApi.postGroupAnn(gid, groupNotice).enqueue(new Callback<GroupNotice>() {
            @Override
            public void onResponse(Call<GroupNotice> call, Response<GroupNotice> response) {

            }

            @Override
            public void onFailure(Call<GroupNotice> call, Throwable t) {
            }
        });
    }

    /**
     * Receives the Group that setListener finalizes through initGroup.
     */
    public interface OnGroupCompleteListener {
        void onComplete(Group group);
    }

}
