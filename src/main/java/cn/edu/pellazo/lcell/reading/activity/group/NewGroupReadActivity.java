/*
 * Creates a shared-reading group around one book by collecting a name, a generated command, an
 * activity mode and a reading plan, then building a Group and posting it through GroupApi. The
 * plan runs in one of two modes. Default mode has a recruitment stage plus four fixed sections,
 * with their day counts in mPlanDays. Custom mode starts when a CustomEvent arrives over EventBus
 * and rebuilds the rows from that event's sections. refreshDate chains each stage's date range
 * from a start date and the day counts, and endTimes sums the same counts to get the group's end
 * time; onCreate must run initView before the first refreshDate, and Save runs saveGroup's checks
 * before postGroup.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.TakePhotosActivity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.group.CustomEvent;
import cn.edu.pellazo.lcell.reading.entity.group.OpenDateEntity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.ImageUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.PermissionUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新建班级 页面； 经典共读
 */
@Deprecated
public class NewGroupReadActivity extends TakePhotosActivity implements View.OnClickListener{
    private static final String TAG = "NewGroupReadActivity";

    /**
     * Stage names. Index 0 is the recruitment stage; indices 1 to 4 become the default
     * GroupSections in addDefaultSection. All indices line up with mPlanEts, mPlanTvs and
     * mPlanDays.
     */
    public static final String[] READ_PLAN_TXT = {
            "招募时间", "开卷有益", "字斟句酌", "集思广益", "融会贯通"
    };

    /**
     * Intent extra key for the Book; onCreate reads the same literal "book".
     */
    public static final String EXTRA_BOOK = "book";
    /**
     * Target size for the photo, converted with DensityUtil.dp2px when the image is sampled in
     * takeSuccess and onRequestPermissionsResult.
     */
    public final static float IMG_WIDTH = 100.0f;                 //图片的宽度， 单位dp
    public final static float IMG_HEIGHT = 123.0f;               //图片的高度， 单位dp

    /**
     * Today's date in dot form, set by initDate; onCreate uses it as the start date for the
     * default plan's first range.
     */
    private String mCurrentDateStr;

    private Toolbar mToolbar;
    private TextView mSaveTv;       //toolbar的 保存按钮
    private ImageView mBookImgIV;   //书的图片
    private TextView mBookNameTv;   //书的名字的text
    private EditText mGroupNameEt;  //群组名字的editText
    private TextView mGroupPwdTv;   //群组密码的text
    private Button mGenPwdBtn;      //群组生成密码
    private EditText mModeEt;       //群组活动头衔 编辑框
    private TextView mCustomModeTv; //自定义模式 文本
    private ImageView mEditPlanIv;  //编辑计划的图标
    private TextView mEditPlanCompTv;  //编辑计划完成
    private LinearLayout mCustomReadPlanContainerLl;  //自定义模式的 计划安排 容器

    private EditText mAnnouncementEt;   //群组公告 编辑框

    private LinearLayout mDefaultReadPlanLL;   //这个是默认的计划安排的总容器
    private TextView mPlanTimes;                //招募时间
    /**
     * Day-count fields for the five default stages, indexed like READ_PLAN_TXT; each one gets a
     * watcher from addTextWatcher.
     */
    private EditText[] mPlanEts = new EditText[5];
    /**
     * Set to true when plan editing starts and to false on completion; only enableReadPlay reads
     * it, for logging.
     */
    private boolean editable = false;               //计划是否 可以编辑的标志位
    /**
     * Days per default stage, indexed like READ_PLAN_TXT. Every entry starts at 3, so the default
     * plan spans 15 days. endTimes sums all five entries, and addDefaultSection uses entries 1 to
     * 4.
     */
    private int[] mPlanDays = {3, 3, 3, 3, 3};
    /**
     * Six entries: entry i is the start date shown for stage i, and entry 5 is the end of the last
     * stage. refreshDate fills entries 1 to 5, and the watcher for field i reads entry i as its
     * start.
     */
    private String[] mPreDate = new String[6];
    private EditText mPlanZMEt;         //招募  编辑框
    private EditText mPlanKJYYEt;       //开卷有益 编辑框
    private EditText mPlanZZJZEt;       //字斟句酌 编辑框
    private EditText mPlanJSGYEt;       //集思广益 编辑框
    private EditText mPlanRHGTEt;       //融会贯通 编辑框

    /**
     * Range labels for the five default stages, written only by refreshDate.
     */
    private TextView[] mPlanTvs = new TextView[5];
    private TextView mPlanZMTv;         //招募的 时间
    private TextView mPlanKJYYTv;       //开卷有益 时间
    private TextView mPlanZZJZTv;       //字斟句酌 时间
    private TextView mPlanJSGYTv;       //集思广益 时间
    private TextView mPlanRHGTTv;       //融会贯通 时间

    /**
     * The group being built. It is created in initView and seeded with the default sections; a
     * custom event replaces its start time and sections, saveGroup fills in the rest, and
     * postGroup sends it.
     */
    private Group mGroup;   //封装的Group类

    //暂存的图片路径
    private String mImagePath;
    /**
     * Stays null until the generate button is pressed, and saveGroup refuses to save while it is
     * null.
     */
    private String mGroupCommand;       //群组口令

    /**
     * Book taken from the launching Intent. It may be null, in which case inflateView shows
     * nothing and saveGroup stops with a toast.
     */
    private Book mBook;

    /** 自定义模式下的变量 */
    private boolean isCustom = false;

    /**
     * Created by inflateCustomPlan, so it is null until the first custom event; saveGroup reads
     * its text as the start date in custom mode.
     */
    private TextView mCustomPlanTimes;                  //自定义的招募时间
    private List<EditText> mCustomPlanEts;               //自定义模式 天数 的EditText
    private List<TextView> mCustomPlanTvs;               //自定义模式 时间 的TextView
    /**
     * Custom day counts in section order, rebuilt by inflateCustomPlan from each section's time
     * and summed by endTimes(true).
     */
    private List<Integer> mCustomPlanDays;              //自定义模式 天数 的容器
    /**
     * Custom stage start dates. Entry 0 is the group's start date, and refreshDate inserts each
     * later start after it.
     */
    private List<String> mCustomPreDate;                //自定义模式 各阶段的起始日期


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group_read);

        // initView must run first: it binds every view, creates mGroup and the custom lists, and
        // sets mCurrentDateStr, which the refreshDate call below relies on.
        initView();


        //添加toolbar
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        //注册EventBus
        EventBus.getDefault().register(this);

        //刷新时间
        refreshDate(0, mCurrentDateStr);

        //根据Intent获取书籍数据，刷新页面
        Intent rxJGData = getIntent();
        // The key matches EXTRA_BOOK; if the extra is missing, mBook stays null.
        mBook = (Book) rxJGData.getSerializableExtra("book");

        inflateView();

        // Fires on every edit and shows a toast while the mode text is shorter than two
        // characters. It does not block input, and saving only rejects an empty mode.
        mModeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 2) {
                    ToastUtil.getInstance().showToast("最少输入两个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void inflateView() {
        // Without a book there is nothing to draw; saveGroup later reports the missing book.
        if (mBook == null) return;

        // The cover and the title are each drawn only when present; the cover is loaded into the
        // book image view by Glide.
        if (mBook.getCover() != null) {
            Glide.with(this)
                    .load(mBook.getCover())
                    .into(mBookImgIV);
        }
        if (mBook.getTitle() != null) {
            mBookNameTv.setText("书名：" + mBook.getTitle());
        }

    }

    private void initView() {

        // These lists must exist before any CustomEvent arrives, because getGroupSection clears
        // them.
        mCustomPlanEts = new ArrayList<>();
        mCustomPlanTvs = new ArrayList<>();
        mCustomPlanDays = new ArrayList<>();
        mCustomPreDate = new ArrayList<>();

        // mGroup must exist before initDate below writes its start time, sections and strategy.
        mGroup = new Group();


        mToolbar = (Toolbar) findViewById(R.id.tb_new_group_read_activity);
        mSaveTv = (TextView) findViewById(R.id.tv_new_group_read_save);
        mSaveTv.setOnClickListener(this);
        mBookImgIV = (ImageView) findViewById(R.id.iv_new_group_read_img);
        mBookNameTv = (TextView) findViewById(R.id.tv_new_group_read_book_name);
        mGroupNameEt = (EditText) findViewById(R.id.et_new_group_read_group_name);
        mGroupPwdTv = (TextView) findViewById(R.id.tv_new_group_read_pwd);
        mGenPwdBtn = (Button) findViewById(R.id.btn_new_group_read_generate_pwd);
        mGenPwdBtn.setOnClickListener(this);

        // The group name is limited to 8 characters and passed through Utils.EMOJI_FILTER; the
        // mode field below gets the same pair of filters.
        mGroupNameEt.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8),
                Utils.EMOJI_FILTER
        });

        mModeEt = (EditText) findViewById(R.id.et_mode);
        mCustomModeTv = (TextView) findViewById(R.id.tv_new_group_read_custom_mode);
        mEditPlanIv = (ImageView) findViewById(R.id.iv_new_group_read_edit_plan);
        mEditPlanCompTv = (TextView) findViewById(R.id.tv_new_group_read_edit_plan);
        mCustomReadPlanContainerLl = (LinearLayout) findViewById(R.id.ll_new_group_read_plan_container);
        mEditPlanCompTv.setOnClickListener(this);
        mCustomModeTv.setOnClickListener(this);

        mEditPlanIv.setOnClickListener(this);

        mModeEt.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8),
                Utils.EMOJI_FILTER
        });


        mAnnouncementEt = (EditText) findViewById(R.id.et_new_group_read_announcement);


        mDefaultReadPlanLL = (LinearLayout) findViewById(R.id.ll_new_group_read_plan_local);
        mPlanTimes = (TextView) findViewById(R.id.tv_new_group_read_times);
        mPlanZMEt = (EditText) findViewById(R.id.et_new_group_read_zm);
        mPlanKJYYEt = (EditText) findViewById(R.id.et_new_group_read_kjyy);
        mPlanZZJZEt = (EditText) findViewById(R.id.et_new_group_read_zzjz);
        mPlanJSGYEt = (EditText) findViewById(R.id.et_new_group_read_jsgy);
        mPlanRHGTEt = (EditText) findViewById(R.id.et_new_group_read_rhgt);
        mPlanTimes.setOnClickListener(this);
        // The array order must match READ_PLAN_TXT and mPlanDays, because each watcher captures
        // its index and writes mPlanDays at that index.
        mPlanEts[0] = mPlanZMEt;
        mPlanEts[1] = mPlanKJYYEt;
        mPlanEts[2] = mPlanZZJZEt;
        mPlanEts[3] = mPlanJSGYEt;
        mPlanEts[4] = mPlanRHGTEt;
        // initDate needs mGroup and mPlanTimes, both set above. addTextWatcher needs mPlanEts,
        // filled just above.
        initDate();   //初始化相关时间信息
        addTextWatcher();   //添加天数变化监听器，用来改变时间

        mPlanZMTv = (TextView) findViewById(R.id.tv_new_group_read_zm_times);
        mPlanKJYYTv = (TextView) findViewById(R.id.tv_new_group_read_kjyy_times);
        mPlanZZJZTv = (TextView) findViewById(R.id.tv_new_group_read_zzjz_times);
        mPlanJSGYTv = (TextView) findViewById(R.id.tv_new_group_read_jsgy_times);
        mPlanRHGTTv = (TextView) findViewById(R.id.tv_new_group_read_rhgt_times);
        // The watchers reach mPlanTvs only through refreshDate, and onCreate calls refreshDate
        // only after initView returns, so filling this array last is enough.
        mPlanTvs[0] = mPlanZMTv;
        mPlanTvs[1] = mPlanKJYYTv;
        mPlanTvs[2] = mPlanZZJZTv;
        mPlanTvs[3] = mPlanJSGYTv;
        mPlanTvs[4] = mPlanRHGTTv;

    }

    /**
     * 初始化 预设时间
     */
    private void initDate() {
        // One timestamp feeds both the shown date and the group's start time, so the two agree.
        long currentTimeMills = System.currentTimeMillis();
        mCurrentDateStr = DateUtils.getDateStrDot(currentTimeMills);   //yyyy.MM.dd

        /** 默认的记录begintimes是当前时间 */
        mGroup.setStartTime(currentTimeMills);      //long的单位为毫秒
        // Stage 0 of the default plan starts today; refreshDate later fills entries 1 to 5.
        mPreDate[0] = mCurrentDateStr;

        DateUtils.getYear(currentTimeMills);
        DateUtils.getMonth(currentTimeMills);
        DateUtils.getDays(currentTimeMills);

        mPlanTimes.setText(mCurrentDateStr);
        // addDefaultSection builds a fresh list on each call, so the list logged here is not the
        // one stored below.
        LogUtils.i(TAG, "默认的GroupSection " + addDefaultSection().toString());

        /** 默认的阶段与活动模式写入 */
        mGroup.setSections(addDefaultSection());
        // Strategy used until saveGroup replaces it with the text of the mode field.
        mGroup.setStrategy("师生共读");


    }

    /**
     * 添加TextWatcher对 天数的变化 做出 是时间的变化
     */
    private void addTextWatcher() {
        for (int i = 0; i < mPlanEts.length; i++) {
            // The loop index is copied because the anonymous watcher can only capture a final
            // variable.
            final int finalI = i;
            mPlanEts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String day = mPlanEts[finalI].getText().toString().trim();
                    // Empty text is skipped, so clearing the fields keeps the earlier mPlanDays
                    // values.
                    if ("".equals(day))
                        return;
                    // Text containing "天" is the formatted value written on completion; it is
                    // skipped so that formatting does not trigger another recompute.
                    if (day.contains("天"))
                        return;

                    int dayInt = Integer.parseInt(day);
                    mPlanDays[finalI] = dayInt;
                    // Recomputes from stage i onward, starting at mPreDate[i], so earlier stages
                    // keep their ranges. Example: all days are 3 and stage 0 starts on day D;
                    // typing 5 in field 2 gives stage 2 D+6 to D+11, stage 3 D+11 to D+14 and
                    // stage 4 D+14 to D+17.
                    refreshDate(finalI, mPreDate[finalI]);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });
        }
    }

    /**
     * EventBus handler that switches the screen into custom mode. It takes the mode name, start
     * time and sections from the event's Group, hides the default plan, shows the custom container
     * and rebuilds its rows. It is registered in onCreate and unregistered in onDestroy.
     */
    @Subscribe
    public void getGroupSection(CustomEvent groupEvent) {
        isCustom = true;
        mModeEt.setEnabled(true);
        Group group = groupEvent.getGroup();
        mModeEt.setText(group.getStrategy());
        LogUtils.i(TAG, "返回的群组为：" + group.toString());
        mDefaultReadPlanLL.setVisibility(View.GONE);
        mCustomReadPlanContainerLl.setVisibility(View.VISIBLE);
        mGroup.setStartTime(groupEvent.getGroup().getStartTime());
        mGroup.setSections(group.getSections());
        mCustomPlanTvs.clear();
        mCustomPlanEts.clear();
        mCustomPlanDays.clear();
        // The start date goes in at index 0 before inflateCustomPlan reads entry 0 as the first
        // stage's start.
        mCustomPreDate.add(0, DateUtils.getDateStrDot(group.getStartTime()));     //把开始时间设置好
        LogUtils.i(TAG, "mGroup " + mGroup.toString());

        inflateCustomPlan();

    }

    private void inflateCustomPlan() {
        LogUtils.i(TAG, "mCustomReadPlanContainerLl.getChildCount() " + mCustomReadPlanContainerLl.getChildCount());
        // Removing every child first lets a repeated event rebuild the container without leftover
        // rows.
        mCustomReadPlanContainerLl.removeAllViews();
        View mReadPlanTimeTitle = LayoutInflater.from(this).inflate(R.layout.item_read_plan_time_title, mCustomReadPlanContainerLl, false);
        mCustomPlanTimes = (TextView) mReadPlanTimeTitle.findViewById(R.id.tv_new_group_custom_read_times);
        // The chosen date restarts the custom chain at stage 0. The picker opens on today's date,
        // not on the current start.
        mCustomPlanTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(NewGroupReadActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. The string is not
                        // zero-padded: month 3, day 5 gives "year.3.5".
                        month += 1;
                        Log.i(TAG, "onDateSet: 选择的日期为： " + year + " " + month + " " + dayOfMonth);
                        String date = year + "." + month + "." + dayOfMonth;
                        mCustomPlanTimes.setText(date);
                        /**
                         * 在这里改变时间
                         */
                        refreshDate(0, date);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        // The label starts at the group's start time, which came from the event.
        String date = DateUtils.getDateStrDot(mGroup.getStartTime());
        mCustomPlanTimes.setText(date);
        mCustomReadPlanContainerLl.addView(mReadPlanTimeTitle);

        // One row per section, in order. Each row's field, time label and day count are appended
        // at the same index, which keeps the three lists aligned for refreshDate.
        for (int i = 0; i < mGroup.getSections().size(); i++) {
            GroupSection section = mGroup.getSections().get(i);
            LogUtils.i(TAG, "填充视图的GroupSection " + section.toString());
            View mReadPlanView = LayoutInflater.from(this).inflate(R.layout.item_read_plan, mCustomReadPlanContainerLl, false);
            EditText etField = (EditText) mReadPlanView.findViewById(R.id.et_item_read_plan);
            TextView tvTime = (TextView) mReadPlanView.findViewById(R.id.tv_item_read_plan_time);
            TextView tvMode = (TextView) mReadPlanView.findViewById(R.id.tv_item_read_plan_name);
            tvMode.setText(section.getName());
            mCustomPlanEts.add(etField);
            mCustomPlanTvs.add(tvTime);
            // The field shows the day count followed by "天". No watcher is attached to custom
            // fields, so editing them does not change mCustomPlanDays.
            etField.setText(DateUtils.ms2days(section.getTime()) + "天");
            mCustomReadPlanContainerLl.addView(mReadPlanView);
            mCustomPlanDays.add(DateUtils.ms2days(section.getTime()));
        }

        // Must run after every row exists, because refreshDate iterates over mCustomPlanTvs.
        refreshDate(0, mCustomPreDate.get(0));
    }


    /**
     *
     * @param position          刷新时间的起始位置
     * @param preDate           此位置前一个  时间的文本
     */
    private void refreshDate(int position, String preDate) {

        // Each stage's range runs from preDate to preDate plus its day count, and that end becomes
        // the next stage's start. Example: from day D with counts 3 and 4, the labels read D to
        // D+3, then D+3 to D+7.
        if (isCustom) {
            for (int i = position; i < mCustomPlanTvs.size(); i++) {
                long time = DateUtils.getTimes(preDate) + DateUtils.day2ms(mCustomPlanDays.get(i));
                mCustomPlanTvs.get(i).setText(preDate + "-" + DateUtils.getDateStrDot(time));
                preDate = DateUtils.getDateStrDot(time);      //修改下一个阶段的起始时间
                mCustomPreDate.add(i + 1, preDate);
            }
        } else {
            for (int i = position; i < mPlanTvs.length; i++) {
                long time = DateUtils.getTimes(preDate) + DateUtils.day2ms(mPlanDays[i]);
                mPlanTvs[i].setText(preDate + "-" + DateUtils.getDateStrDot(time));
                preDate = DateUtils.getDateStrDot(time);      //修改下一个阶段的起始时间
                // mPreDate has six entries, so i+1 reaches at most 5; these are the start dates
                // that the day-count watchers read.
                mPreDate[i + 1] = preDate;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_group_read_save:       //保存这个群组
                // saveGroup shows its own toast for bad input; postGroup runs only when every
                // check passes.
                if (!saveGroup()) {
                    return;
                }
                //上传Group
                postGroup();

                break;
            case R.id.btn_new_group_read_generate_pwd:      //生成群组口令
                // Each press replaces the command, and saveGroup sends the last one generated.
                mGroupCommand = Utils.generateCommand();
                mGroupPwdTv.setText("群组口令 " + mGroupCommand);
                break;
            case R.id.tv_new_group_read_custom_mode:        //点击该文字跳转自定义模式
                // Custom mode itself begins later, and only when a CustomEvent arrives.
                Intent intent = new Intent(NewGroupReadActivity.this, CustomModeActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_new_group_read_edit_plan:      //点击编辑读书计划
                // In custom mode, editing moves to CustomSectionCompActivity, which gets the mode
                // text, the start date split into year, month and day, and the current group. In
                // default mode, the five fields are enabled and cleared here instead.
                if (isCustom) {
                    Intent intentcustom = new Intent(NewGroupReadActivity.this, CustomSectionCompActivity.class);
                    OpenDateEntity openDateEntity = new OpenDateEntity(mModeEt.getText().toString(),
                            DateUtils.getYear(mGroup.getStartTime()), DateUtils.getMonth(mGroup.getStartTime()), DateUtils.getDays(mGroup.getStartTime()));
                    intentcustom.putExtra("ymd", openDateEntity);
                    intentcustom.putExtra("group", mGroup);
                    startActivity(intentcustom);

                    break;
                }
                editable = true;
                enableReadPlay();
                // Clearing fires the watchers, which skip empty text, so mPlanDays keep their
                // values until new numbers are typed.
                clearDaysEt();
                mEditPlanIv.setVisibility(View.GONE);
                mEditPlanCompTv.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_new_group_read_edit_plan:          //点击完成
                // Index 0 is the recruitment stage, which has no section, so field i maps to
                // section i - 1. A blank field counts as 3 days. The "天" suffix is then added,
                // and the watcher skips that text.
                for (int i = 0; i < mPlanEts.length; i++) {
                    String day = mPlanEts[i].getText().toString().trim();
                    if ("".equals(day)) {
                        // A blank field is shown as 3 days and is stored in mPlanDays and the
                        // section time as 3 days.
                        mPlanDays[i] = 3;
                        if (i > 0) {
                            mGroup.getSections().get(i - 1).setTime(DateUtils.day2ms(3));
                        }
                        refreshDate(0, mPlanTimes.getText().toString());
                        mPlanEts[i].setText("3天");
                        continue;
                    } else {
                        if (i > 0) {
                            mGroup.getSections().get(i - 1).setTime(DateUtils.day2ms(Integer.parseInt(day)));
                        }
                        mPlanEts[i].setText(day + "天");
                    }
                }
                // The flag and the icons go back to the view state; the fields stay disabled until
                // the edit icon is pressed again.
                editable = false;
                disableReadPlay();
                mEditPlanCompTv.setVisibility(View.GONE);
                mEditPlanIv.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_new_group_read_times:              //默认招募时间时，第一个时间进行修改
                // Opens on today's date. The chosen date becomes the default start that saveGroup
                // later sends, and all five ranges are recomputed from stage 0.
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(NewGroupReadActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added before the unpadded
                        // dot string is built.
                        month += 1;
                        Log.i(TAG, "onDateSet: 选择的日期为： " + year + " " + month + " " + dayOfMonth);
                        String date = year + "." + month + "." + dayOfMonth;
                        mPlanTimes.setText(date);
                        /**
                         * 在这里改变时间
                         */
                        refreshDate(0, date);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();

                break;


        }
    }


    /**
     * 保存本群组
     */
    private boolean saveGroup() {
        //将群组名称填入MGroup
        if (mGroupNameEt.getText().toString().trim().equals("")) {
            Toast.makeText(NewGroupReadActivity.this, "请输入群组名称", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The name is stored as typed, without trimming; only the emptiness check trims it. The
        // checks run in order (name, command, mode, book), and the first failure shows a toast and
        // returns false, leaving any values set by earlier checks in mGroup.
        mGroup.setName(mGroupNameEt.getText().toString());

        if (mGroupCommand == null) {
            Toast.makeText(NewGroupReadActivity.this, "请生成群组口令", Toast.LENGTH_SHORT).show();
            return false;
        }
        mGroup.setCommand(mGroupCommand);

        //把群组活动头衔 写入参数
        String strategy = mModeEt.getText().toString().trim();
        if ("".equals(strategy)) {
            Toast.makeText(NewGroupReadActivity.this, "请输入活动模式", Toast.LENGTH_SHORT).show();
            return false;
        }
        mGroup.setStrategy(strategy);
        // Every group created on this screen is given type 1.
        mGroup.setType(1);
        if (mBook == null) {
            Toast.makeText(NewGroupReadActivity.this, "请选择书籍", Toast.LENGTH_SHORT).show();
            return false;
        }
        mGroup.setBook(mBook);

        if (!isCustom) {

            // The recruitment length is stage 0's day count; only the default plan sets it.
            mGroup.setRecruitTime(DateUtils.day2ms(mPlanDays[0]));
            // The start time sent is the recruitment date shown (today, or the one chosen in the
            // picker). endTimes therefore counts from this value.
            mGroup.setStartTime(DateUtils.getTimes(mPlanTimes.getText().toString()));
            // endTimes reads the start time set just above, so these two steps must stay in this
            // order.
            mGroup.setEndTime(endTimes(false));
        } else {
            LogUtils.i(TAG, "当前的时间" + DateUtils.getDateDot());
            LogUtils.i(TAG, "当前的时间" + DateUtils.getDateStrDot(DateUtils.getDateDot()));

            // The custom start comes from the custom label, set by inflateCustomPlan or its
            // picker; endTimes(true) then adds the sum of mCustomPlanDays.
            mGroup.setStartTime(DateUtils.getTimes(mCustomPlanTimes.getText().toString()));
            mGroup.setEndTime(endTimes(true));
        }

        return true;

    }


    /**
     * 上传这个群组到服务器
     */
    private void postGroup() {
        LogUtils.i(TAG, "经典共读 新建群组 上传的Group " + mGroup.toString());
        LogUtils.i(TAG, "经典共读 新建群组 上传的Group的类型：" + mGroup.getType());
        // The spinner is shown before the request, and each of the three callback paths dismisses
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // mBook is non-null here because saveGroup returned true. Retrofit delivers enqueue
        // callbacks on the Android main thread, so the toasts and dialog calls below run there.
        ServiceGenerator.createService(GroupApi.class, this).postGroup(mBook.getId(), mGroup).enqueue(new Callback<Group>() {
            @Override
            public void onResponse(Call<Group> call, Response<Group> response) {
                if (response.isSuccessful()) {
                    LogUtils.i(TAG, "经典共读 新建群组成功：" + response.body().toString());
                    Toast.makeText(NewGroupReadActivity.this, "创建群组成功", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } else {
                    // Reading the error body can throw IOException; it is only printed, and the
                    // failure toast still shows.
                    try {
                        LogUtils.i(TAG, "经典共读 新建群组失败：" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(NewGroupReadActivity.this, "上传群组失败，请重新上传", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Group> call, Throwable t) {
                // Covers requests that never produced a response, such as network errors.
                LogUtils.i(TAG, "经典共读 新建群组失败：" + t.toString());
                Toast.makeText(NewGroupReadActivity.this, "上传群组失败，请检查网络", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * 清空计划
     */
    private void clearDaysEt() {
        // Custom fields are cleared only once a custom event has filled mCustomPlanEts.
        for (int i = 0; i < mPlanEts.length; i++) {
            mPlanEts[i].setText("");
        }
        if (isCustom) {
            for (int i = 0; i < mCustomPlanEts.size(); i++) {
                mCustomPlanEts.get(i).setText("");
            }

        }
    }

    /**
     * 计划不可编辑
     */
    private void disableReadPlay() {
        for (int i = 0; i < mPlanEts.length; i++) {
            mPlanEts[i].setEnabled(false);
        }

        // In default mode the custom list is empty or unused, so only the five fixed fields
        // change.
        if (isCustom) {
            for (int i = 0; i < mCustomPlanEts.size(); i++) {
                mCustomPlanEts.get(i).setEnabled(false);
            }

        }
    }

    /**
     * 激活文本编辑，可编辑
     */
    private void enableReadPlay() {
        LogUtils.i(TAG, "新建群组 经典共读 editable " + editable);
        for (int i = 0; i < mPlanEts.length; i++) {
            mPlanEts[i].setEnabled(true);
        }
        if (isCustom) {
            for (int i = 0; i < mCustomPlanEts.size(); i++) {
                mCustomPlanEts.get(i).setEnabled(true);
            }
        }
    }

    /**
     * 把计划安排表的几个阶段的时间相加，得到结束时间
     */
    private Long endTimes(boolean isCustom) {
        // The total is counted in days and converted once. Example: with the default counts of 3,
        // the end is 15 days after the start time.
        int count = 0;
        if (isCustom) {
            for (int i = 0; i < mCustomPlanDays.size(); i++) {
                count += mCustomPlanDays.get(i);
            }
            // Uses mGroup's start time, so saveGroup must set it before calling this method.
            long endTimes = mGroup.getStartTime() + DateUtils.day2ms(count);
            LogUtils.i(TAG, "经典共读 新建群组 自定义时 开始时间=" + mGroup.getStartTime() + " 结束时间=" + endTimes);
            LogUtils.i(TAG, "经典共读 新建群组 自定义时 开始时间=" + DateUtils.getDateStr(mGroup.getStartTime(), "yyyy.MM.dd HH:mm:ss")
                    + " 结束时间=" + DateUtils.getDateStr(endTimes, "yyyy.MM.dd HH:mm:ss"));
            return endTimes;
        }

        for (int i = 0; i < mPlanDays.length; i++) {
            count += mPlanDays[i];
        }
        long endTimes = mGroup.getStartTime() + DateUtils.day2ms(count);
        LogUtils.i(TAG, "经典共读 新建群组 默认情况下 开始时间=" + mGroup.getStartTime() + " 结束时间=" + endTimes);
        LogUtils.i(TAG, "经典共读 新建群组 默认情况下 开始时间=" + DateUtils.getDateStr(mGroup.getStartTime(), "yyyy.MM.dd HH:mm:ss")
                + " 结束时间=" + DateUtils.getDateStr(endTimes, "yyyy.MM.dd HH:mm:ss"));
        return endTimes;
    }


    /**
     * 添加默认的阶段（因为首阶段是 招募时间， 所以这里从下标为1开始）
     */
    private List<GroupSection> addDefaultSection() {
        List<GroupSection> sections = new ArrayList<>();
        // Produces four sections, named from READ_PLAN_TXT entries 1 to 4. Each section's time
        // comes from the matching mPlanDays entry through day2ms, so the defaults give 3 days
        // each.
        for (int i = 1; i < 5; i++) {
            GroupSection section = new GroupSection();
            section.setName(READ_PLAN_TXT[i]);
            section.setTime(DateUtils.day2ms(mPlanDays[i]));
            sections.add(section);
        }
        return sections;
    }


    @Override
    public void takeSuccess(String imagePath) {
        super.takeSuccess(imagePath);
        LogUtils.i("activity", "NewGroupBookActivity得到路径；；；" + imagePath);

        //暂存这个路径
        mImagePath = imagePath;
        //显示图片, 检查权限是否存在
        if (!PermissionUtil.hasStoragePermission(this)) {
            // The path was kept in mImagePath above, so onRequestPermissionsResult can draw the
            // image once permission is granted.
            PermissionUtil.getStoragePermissions(this);
        } else {
            // The image is sampled to the target size in pixels before it is shown in the book
            // image view.
            Bitmap bitmap = ImageUtils.readImgSimpling(imagePath, DensityUtil.dp2px(this, IMG_WIDTH), DensityUtil.dp2px(this, IMG_HEIGHT));
            mBookImgIV.setImageBitmap(bitmap);
        }

    }

    @Override
    public void takeFail(String message) {
        super.takeFail(message);
        Toast.makeText(NewGroupReadActivity.this, "图片获取失败！ ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here: on grant, the stored path is drawn; otherwise a
        // toast asks the user to retry.
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Bitmap bitmap = ImageUtils.readImgSimpling(mImagePath, DensityUtil.dp2px(this, IMG_WIDTH), DensityUtil.dp2px(this, IMG_HEIGHT));
                mBookImgIV.setImageBitmap(bitmap);

            } else {
                Toast.makeText(NewGroupReadActivity.this, "获取内存读取权限失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
