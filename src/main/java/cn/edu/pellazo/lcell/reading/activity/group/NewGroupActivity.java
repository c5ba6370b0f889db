/*
 * Lets the user create a reading group for one book, either as a new top-level group or as a child
 * under an existing parent group, and sends it to the server. Startup reads the book, the optional
 * parent and the flags from the Intent, then shows, hides or prefills parts of the form. It also
 * fetches the book's sections in the background and, for groups that are not in-class, embeds a
 * reading-plan fragment built from them. All pickers share one popup list, and its item clicks are
 * routed on currentType, while mPreStatus records which levels of the province, city, county,
 * school and grade cascade are chosen. Saving collects the plan, name, command and location into
 * mGroup, then postGroup sends it, posts EventBus events and finishes the activity.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.bean.HeUser;
import cn.edu.pellazo.lcell.reading.entity.event.GroupParentEvent;
import cn.edu.pellazo.lcell.reading.entity.event.NewGroupEvent;
import cn.edu.pellazo.lcell.reading.entity.group.City;
import cn.edu.pellazo.lcell.reading.entity.group.Command;
import cn.edu.pellazo.lcell.reading.entity.group.County;
import cn.edu.pellazo.lcell.reading.entity.group.Grade;
import cn.edu.pellazo.lcell.reading.entity.group.Province;
import cn.edu.pellazo.lcell.reading.entity.group.School;
import cn.edu.pellazo.lcell.reading.fragment.ReadingPlanFragment;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.MaxLengthWatcher;
import cn.edu.pellazo.lcell.reading.util.NetWorkUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新增群组，分为课堂共读和非课堂共读两种
 */
public class NewGroupActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NewGroupActivity";
    /**
     * Level indices for the cascading picker. PROVINCE through GRADE, together with CLASS (5),
     * also index mPreStatus, whose six slots run 0 to 5. HECLASS (6) is used only as a currentType
     * value and never as an mPreStatus index.
     */
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int COUNTY = 2;
    public static final int SCHOOL = 3;
    public static final int GRADE = 4;
    public static final int HECLASS = 6;

    /**
     * Intent extra key for the in-class flag. When it is true, the group type is 0, no
     * reading-plan fragment is added, and saveGroup gets null for the plan.
     */
    public static final String IS_READING_IN_CLASS = "is_reading_in_class";
    public static final int CLASS = 5;
    public static final String TXT_BOOK = "书名: ";
    public static final String TXT_PWD = "群组口令: ";
    public static final String EXTRA_BOOK = "book";

    /**
     * Request body that init and saveGroup fill in and postGroup sends. It is created once per
     * activity, so a second save after a failed post reuses the fields already set.
     */
    private Group mGroup;

    /**
     * Set only after a command fetch succeeds. saveGroup refuses to create a top-level group until
     * it is true.
     */
    private boolean isGenerated = false;

    /**
     * While true, both save rows show a toast and return without saving. The only way to change it
     * is the public setEditable.
     */
    private boolean editable = false;

    /**
     * Null means a new top-level group. Otherwise the new group is posted under this parent's id
     * and copies its name, command and location.
     */
    private GroupParent mGroupParent;
    /**
     * A slot turns true when its level is picked; the province, city and county slots turn true
     * together, and only when a county is chosen. Each row's click handler first clears every slot
     * after its own level. For example, tapping the school row resets slots 4 and 5.
     */
    private boolean[] mPreStatus = new boolean[6];      //多级联动中是否需要前缀已选择的标示
    /**
     * Holds the province id-to-name map from the last successful response. The values are the
     * names shown in the popup.
     */
    private Map<String, String> mProvinceData = new HashMap<>();
    /**
     * The region lists run parallel to the strings shown in the popup. The item handler looks up
     * the tapped position in the list that matches currentType, so each list must be in the same
     * order as its adapter.
     */
    private List<Province> mProvincesList = new ArrayList<>();
    private List<City> mCitiesList = new ArrayList<>();
    private List<County> mCountyList = new ArrayList<>();
    private List<School> mSchoolList = new ArrayList<>();
    private List<Grade> mGradeList = new ArrayList<>();
    private List<HeUser.Classes> mHeClassList = new ArrayList<>();

    /**
     * A single popup serves every picker. initSelectWindow creates it once, and each loader
     * changes what it shows by setting a new adapter on mListView.
     */
    private PopupWindow popupWindow;
    private ListView mListView;
    private Button btnClose;
    /**
     * Tells the shared item-click handler which list the popup is showing. Row clicks, the loaders
     * on success, and the province and city item picks all set it.
     */
    public int currentType;

    /**
     * Must be present in the Intent, because init reads its id right away.
     */
    private Book mBook;

    @BindView(R.id.tv_new_group_pwd) TextView mGroupPwdTv;  //群组口令
    @BindView(R.id.btn_new_group_generate_pwd) Button btCreateCommand;
    @BindView(R.id.iv_new_group_img) ImageView mImgIv;
    @BindView(R.id.tv_new_group_book_name) TextView mBookNameTv;
    @BindView(R.id.et_new_group_group_name) EditText mGroupNameEt;
    @BindView(R.id.rl_new_group_book_province) RelativeLayout mProvinceRl;
    @BindView(R.id.tv_new_group_book_province) TextView mProvinceTv;
    @BindView(R.id.rl_new_group_book_city) RelativeLayout mCityRl;
    @BindView(R.id.tv_new_group_book_city) TextView mCityTv;
    @BindView(R.id.rl_new_group_book_county) RelativeLayout mCountyRl;
    @BindView(R.id.tv_new_group_book_county) TextView mCountyTv;
    @BindView(R.id.rl_new_group_book_school) RelativeLayout mSchoolRl;
    @BindView(R.id.tv_new_group_book_school) TextView mSchoolTv;
    @BindView(R.id.rl_new_group_book_grade) RelativeLayout mGradeRl;
    @BindView(R.id.tv_new_group_book_grade) TextView mGradeTv;
    @BindView(R.id.rl_new_group_book_class) RelativeLayout mClassRl;
    @BindView(R.id.et_new_group_book_class) EditText mClassEt;
    @BindView(R.id.tb_new_group) Toolbar mTbGroup;
    @BindView(R.id.tv_new_group_add) TextView tvSaveChild;
    @BindView(R.id.tv_new_group_save) TextView tvSaveParent;
    @BindView(R.id.tv_new_group_title) TextView tvTitle;
    @BindView(R.id.ll_new_group_info) LinearLayout llFillInfo;
    @BindView(R.id.fl_container) FrameLayout mContainerFl;
    @BindView(R.id.rl_outside_book_he_class) RelativeLayout rlHeClass;
    @BindView(R.id.tv_outside_book_he_class) TextView tvHeClass;

    /**
     * Current picks. Null means not chosen, and reopening an earlier level resets the later ones
     * to null.
     */
    private Province mProvince;
    private City mCity;
    private County mCounty;
    private School mSchool;
    private Grade mGrade;
    private HeUser.Classes mHeClass;
    /**
     * Command from the last successful generateCommand response. It is also shown in mGroupPwdTv
     * and copied into mGroup.
     */
    private String mCommand;
    /**
     * True when no parent was passed, so a new top-level group is created.
     */
    private boolean isParentGroup;
    private boolean isInClass = false;
    private ReadingPlanFragment mReadPlanFragment;
    /**
     * Passed to ReadingPlanFragment together with the sections. The four-argument start fills it
     * from the parent's isExcellented flag.
     */
    private boolean isVisitor = false; // 是否为精选书籍
    /**
     * Set in init only for a top-level group when the user's source equals the literal "andedu".
     * It makes saveGroup take school, grade and class from mHeClass instead of the region pickers.
     */
    private boolean isHeUser;


    /**
     * Sends neither the in-class flag nor isVisitor, so init reads both as false.
     */
    public static void start(Context context, GroupParent parent, Book book) {
        Intent intent = new Intent(context, NewGroupActivity.class);
        intent.putExtra("param_group_parent", parent);
        intent.putExtra(EXTRA_BOOK, book);
        context.startActivity(intent);
    }

    /**
     * 课堂共读与非课堂共读共用的方法
     * @param context   上下文
     * @param parent    父群组
     * @param book      书籍对象
     * @param inClass   是否为课堂共读
     */
    public static void start(Context context, GroupParent parent, Book book, boolean inClass) {
        Intent intent = new Intent(context, NewGroupActivity.class);
        intent.putExtra("param_group_parent", parent);
        intent.putExtra(EXTRA_BOOK, book);
        intent.putExtra(IS_READING_IN_CLASS, inClass);
        // isVisitor follows the parent's isExcellented flag. With no parent it is set to false
        // explicitly.
        if (parent != null) {
            intent.putExtra("isVisitor", parent.isExcellented());
        }
        else {
            intent.putExtra("isVisitor", false);
        }
        context.startActivity(intent);
    }

    /**
     * Builds an Intent with no parent, so the activity creates a top-level group. The caller
     * starts it, and the in-class flag defaults to false.
     */
    public static Intent newIntent(Context packageContext, Book book, boolean isVisitor) {
        Intent intent = new Intent(packageContext, NewGroupActivity.class);
        intent.putExtra(EXTRA_BOOK, book);
        intent.putExtra("isVisitor", isVisitor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_group);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // Must run after setContentView and before init, because init uses every @BindView field.
        ButterKnife.bind(this);

        // 初始化群组名EditText
        mGroupNameEt.setFilters(new InputFilter[] { Utils.EMOJI_FILTER });
        mGroupNameEt.addTextChangedListener(new MaxLengthWatcher(8, mGroupNameEt));

        init();
    }

    /**
     * Reads the extras, sets up mGroup and the visible form, registers this activity as click
     * listener for every row and button, builds the popup, and starts the section fetch. Clicks
     * are handled on the main thread after init returns, so the popup and its list exist before
     * any picker needs them.
     */
    private void init() {
        mTbGroup.setTitle("");
        setSupportActionBar(mTbGroup);
        // 初始化书籍信息
        mBook = (Book) getIntent().getSerializableExtra(EXTRA_BOOK);
        mGroupParent = (GroupParent) getIntent().getSerializableExtra("param_group_parent");
        isInClass = getIntent().getBooleanExtra(IS_READING_IN_CLASS, false);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);

        // A top-level group is created exactly when no parent extra was supplied.
        isParentGroup = (mGroupParent == null);

        mGroup = new Group();
        mGroup.setBookId(mBook.getId());

        // Type 0 marks an in-class group and 1 all others. saveGroup sets the same value again for
        // child groups.
        if (isInClass) {
            mGroup.setType(0);
        }
        else {
            mGroup.setType(1);
        }

        // The cover is optional. Without one, the image view keeps whatever the layout gives it.
        if (mBook.getCover() != null) {
            Glide.with(ApplicationUtil.getAppContext()).load(mBook.getCover()).into(mImgIv);
        }

        mBookNameTv.setText(mBook.getTitle());
        tvTitle.setText(mBook.getTitle());

        // A top-level group hides the "add" row and keeps the save row. A child group does the
        // reverse and locks the name and command taken from the parent.
        if (isParentGroup) {
            tvSaveChild.setVisibility(View.GONE);
            // 如果是合作方用户
            if("andedu".equals(ApplicationUtil.getInstance().getUser_2().getSource())){
                isHeUser = true;
                if(ApplicationUtil.getInstance().getHeUser() != null) {
                    mHeClassList = ApplicationUtil.getInstance().getHeUser().getClasses();
                }
                llFillInfo.setVisibility(View.GONE);
                rlHeClass.setVisibility(View.VISIBLE);
            }else {
                llFillInfo.setVisibility(View.VISIBLE);
                rlHeClass.setVisibility(View.GONE);
            }
        } else {
            // Child groups skip the location form, because saveGroup copies every location field
            // from the parent.
            llFillInfo.setVisibility(View.GONE);

            mGroupNameEt.setText(mGroupParent.getName());
            mGroupPwdTv.setText(mGroupParent.getCommand());
            mGroupNameEt.setEnabled(false);
            btCreateCommand.setVisibility(View.GONE);
            tvSaveParent.setVisibility(View.GONE);
        }

        tvSaveParent.setOnClickListener(this);
        tvSaveChild.setOnClickListener(this);
        btCreateCommand.setOnClickListener(this);
        mProvinceRl.setOnClickListener(this);
        mCityRl.setOnClickListener(this);
        mCountyRl.setOnClickListener(this);
        mSchoolRl.setOnClickListener(this);
        mGradeRl.setOnClickListener(this);
        mClassRl.setOnClickListener(this);
        rlHeClass.setOnClickListener(this);


        // 初始化省市区下拉框窗口
        initSelectWindow();

        // 初始化 阅读计划
        getGroupSection();
    }

    /**
     * Fetches the book's sections. For groups that are not in-class, it adds ReadingPlanFragment
     * into fl_container under the tag "readplan": with the sections and isVisitor when at least
     * one comes back, and the no-argument instance on an HTTP error, a null body, an empty list or
     * a network failure. Until one of these callbacks runs, mReadPlanFragment is null, and a save
     * of a non-in-class group returns silently in saveGroup.
     */
    private void getGroupSection() {
        ServiceGenerator.createService(GroupApi.class, this).booksSections(mBook.getId())
                .enqueue(new Callback<List<GroupSection>>() {
                    @Override
                    public void onResponse(Call<List<GroupSection>> call,
                                           Response<List<GroupSection>> response) {
                        // An unsuccessful response, a null body and an empty list all take the
                        // same fallback as a network failure.
                        if (!response.isSuccessful() || response.body() == null
                                || response.body().size() <= 0) {
                            if (!isInClass) {
                                mReadPlanFragment = ReadingPlanFragment.getInstance();
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction transaction = fm.beginTransaction();
                                transaction.add(R.id.fl_container, mReadPlanFragment, "readplan");
                                transaction.commit();
                            }

                            return;
                        }

                        if (!isInClass) {
                            mReadPlanFragment = ReadingPlanFragment.getInstance(response.body(),
                                isVisitor);
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.add(R.id.fl_container, mReadPlanFragment, "readplan");
                            transaction.commit();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<GroupSection>> call, Throwable t) {
                        if (!isInClass) {
                            mReadPlanFragment = ReadingPlanFragment.getInstance();
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.add(R.id.fl_container, mReadPlanFragment, "readplan");
                            transaction.commit();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Routes every registered row and button by view id. Picker rows check earlier levels
        // through mPreStatus and then start a loader, which opens or refreshes the shared popup
        // once data arrives.
        switch (v.getId()) {
            // The add and save rows run the same code. The add row is visible only for child
            // groups, and the save row only for top-level groups.
            case R.id.tv_new_group_add:
                // While the reading plan is marked editable, saving is blocked and the user is
                // shown a toast.
                if (editable) {
                    ToastUtil.getInstance().showToast(getString(R.string
                            .toast_setting_read_plan));
                    return;
                }
                if (isInClass) {
                    saveGroup(null);
                } else {
                    // A null fragment means the sections have not loaded yet, and saveGroup then
                    // returns without posting.
                    saveGroup(mReadPlanFragment == null ? null : mReadPlanFragment.getGroup());
                }
                break;
            // Class names are built in the order of mHeClassList, so a tapped position maps back
            // to the same index in the HECLASS branch of the item handler.
            case R.id.rl_outside_book_he_class:
                currentType = HECLASS;
                List<String> classList = new ArrayList<>();
                for(HeUser.Classes item : mHeClassList){
                    classList.add(item.getName());
                }
                showSelectWindow();
                ArrayAdapter<String> classAdapter= new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, classList);
                mListView.setAdapter(classAdapter);
                break;
            case R.id.tv_new_group_save:
                if (editable) {
                    ToastUtil.getInstance().showToast(getString(R.string
                            .toast_setting_read_plan));
                    return;
                }
                if (isInClass) {
                    saveGroup(null);
                } else {
                    saveGroup(mReadPlanFragment == null ? null : mReadPlanFragment.getGroup());
                }

                break;
            case R.id.btn_new_group_generate_pwd:
                generateCommand();
                break;
            // Reopening the province row clears slots 1 to 5 and every later pick and label. It
            // then starts loadProvinces, which opens the popup when the list arrives. Slot 0 is
            // left as it was.
            case R.id.rl_new_group_book_province:
                //刷新点击前头的状态位
                for (int i = PROVINCE + 1; i < 6; i++)
                    mPreStatus[i] = false;
                currentType = PROVINCE;
                loadProvinces();
                mProvince = null;
                mProvinceTv.setText(R.string.label_select_area);
                mCity = null;
                mCityTv.setText("选择市");
                mCounty = null;
                mCountyTv.setText("选择区");
                mSchool = null;
                mSchoolTv.setText(R.string.label_select_school);
                mGrade = null;
                mGradeTv.setText(R.string.label_select_grade2);
                break;
            // Slot 0 is set only by a county pick, so the city row works only after a full
            // province, city and county pick has been made once. loadCity only swaps the popup's
            // adapter and does not call showSelectWindow itself.
            case R.id.rl_new_group_book_city:
                //刷新点击前头的状态位
                for (int i = CITY + 1; i < 6; i++)
                    mPreStatus[i] = false;
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择省份", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                currentType = CITY;
                loadCity();
                mCounty = null;
                mCountyTv.setText("选择区");
                mSchool = null;
                mSchoolTv.setText(R.string.label_select_school);
                mGrade = null;
                mGradeTv.setText(R.string.label_select_grade2);
                break;
            // Needs slots 0 and 1, which are set together with slot 2 on a county pick. It then
            // reloads counties for mCity and resets the school and grade labels.
            case R.id.rl_new_group_book_county:
                //刷新点击前头的状态位
                for (int i = COUNTY + 1; i < 6; i++)
                    mPreStatus[i] = false;
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择省份", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                if (!mPreStatus[CITY]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择市", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                currentType = COUNTY;
                loadCounty();
                mSchool = null;
                mSchoolTv.setText(R.string.label_select_school);
                mGradeTv.setText(R.string.label_select_grade2);
                break;
            // Needs the province, city and county slots. loadSchool opens the popup with that
            // county's schools, and any earlier grade pick is cleared.
            case R.id.rl_new_group_book_school:
                //刷新点击前头的状态位
                for (int i = SCHOOL + 1; i < 6; i++)
                    mPreStatus[i] = false;
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择省份", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                if (!mPreStatus[CITY]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择市", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                if (!mPreStatus[COUNTY]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择区", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                currentType = SCHOOL;
                loadSchool();
                mGrade = null;
                mGradeTv.setText(R.string.label_select_grade2);
                break;
            // The school slot is set only together with mSchool in the item handler and cleared
            // whenever mSchool is reset, so mSchool is non-null when loadGrade is called here.
            case R.id.rl_new_group_book_grade:
                //刷新点击前头的状态位
                for (int i = GRADE + 1; i < 6; i++)
                    mPreStatus[i] = false;
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择省份", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                if (!mPreStatus[CITY]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择市", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                if (!mPreStatus[COUNTY]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择区", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                if (!mPreStatus[SCHOOL]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择学校", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                currentType = GRADE;
                loadGrade(mSchool);
                break;
            // The class field is typed into mClassEt, not picked from a list. This case sets the
            // CLASS flag itself after running the checks.
            case R.id.rl_new_group_book_class:
                // currentType changes to CLASS before the checks, so it changes even when a check
                // shows a toast. saveGroup reads the class name straight from mClassEt.
                currentType = CLASS;

                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择省份", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                if (!mPreStatus[CITY]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择市", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                if (!mPreStatus[COUNTY]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择区", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                if (!mPreStatus[SCHOOL]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择学校", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                if (!mPreStatus[GRADE]) {
                    Toast.makeText(NewGroupActivity.this, "请先选择班级", Toast
                            .LENGTH_SHORT).show();
                    break;
                }
                mPreStatus[CLASS] = true;
                break;
        }
    }

    /**
     * Asks the server for a new command. On success it stores the command in mCommand, the label
     * and mGroup, and sets isGenerated. An HTTP error offers a retry dialog. A transport failure
     * offers the dialog only if the network reports as available, and shows a toast otherwise.
     * Each tap or retry sends a new request, and the last response to arrive sets the command.
     */
    private void generateCommand() {
        RetrofitHelper.getGroupAPI(this).getGroupCommand().enqueue(new Callback<Command>() {
            @Override
            public void onResponse(Call<Command> call, Response<Command> response) {
                if (response.isSuccessful()) {
                    String command = response.body().getCommand();

                    mCommand = command;
                    mGroupPwdTv.setText(mCommand);
                    mGroup.setCommand(mCommand);
                    isGenerated = true;
                } else {
                    showCommandErrorAlert();
                }
            }

            @Override
            public void onFailure(Call<Command> call, Throwable t) {
                if (NetWorkUtils.isNetworkAvailable(NewGroupActivity.this))
                    showCommandErrorAlert();
                else
                    ToastUtil.getInstance().showToast("请检查网络");
            }
        });
    }

    /**
     * Confirm calls generateCommand again. Cancel, or dismissing the dialog, leaves the current
     * command and isGenerated as they were.
     */
    private void showCommandErrorAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewGroupActivity.this);
        builder.setTitle("警告").setMessage("口令生成失败，是否重新生成？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        generateCommand();
                    }
                }).setNegativeButton("取消", null)
                .setCancelable(true)
                .create().show();
    }

    /**
     * Fills mGroup and then calls postGroup. For groups that are not in-class, it first copies
     * start time, sections and strategy from the plan and derives the end time. Top-level groups
     * then need a name and a generated command and take location from the He class or the region
     * picks. Child groups copy name, command and location from the parent. A failed check shows a
     * toast and returns before any request is sent.
     */
    private void saveGroup(Group group) {
        //保存阅读计划
        if (!isInClass) {
            // A null plan means the fragment is not ready or no group was passed in. It returns
            // without any message.
            if (group == null) {
                return;
            }

            mGroup.setStartTime(group.getStartTime());
            mGroup.setSections(group.getSections());
            mGroup.setStrategy(group.getStrategy());
            // Sums the section times onto the start and then moves to one millisecond before the
            // next day. For example, start T with sections of 86,400,000 and 172,800,000 gives T +
            // 259,200,000. With a getDayMillis of 86,400,000, the end time is T + 345,599,999.
            Long endTimeMills = group.getStartTime();
            for (GroupSection section : group.getSections()) {
                endTimeMills += section.getTime();
            }

            //moveToNextDay
            mGroup.setEndTime(endTimeMills + DateUtils.getDayMillis() - 1); // 加一天，然后减1毫秒
            LogUtils.i(TAG, "活动开始时间 " + DateUtils.getDateStr(mGroup.getStartTime(),
                "yyyy-MM-dd HH:mm:ss")
                + " 活动结束时间 " + DateUtils.getDateStr(mGroup.getEndTime(), "yyyy-MM-dd HH:mm:ss"));

            // An empty strategy only shows a toast. The save still continues.
            if (TextUtils.isEmpty(mGroup.getStrategy())) {
                ToastUtil.getInstance().showToast(getString(R.string.toast_read_mode_not_null));
            }
        }

        if (isParentGroup) {
            String groupName = mGroupNameEt.getText().toString().trim();
            // The name is trimmed first, so a name of only spaces counts as empty.
            if (TextUtils.isEmpty(groupName)) {
                ToastUtil.getInstance().showToast(getString(R.string.toast_please_input_group_name));
                return;
            } else {
                mGroup.setName(groupName);
            }

            // The name is checked before the command, so an empty name is reported first.
            if (!isGenerated) {
                ToastUtil.getInstance().showToast(getString(R.string.toast_not_generate_group_command));
                return;
            }

            // For He users a chosen class is required. Its school, grade type and name fill the
            // group, and the region fields stay unset.
            if(isHeUser) {
                if(mHeClass == null){
                    Toast.makeText(NewGroupActivity.this, "请选择班级", Toast
                            .LENGTH_SHORT).show();
                    return;
                }

                mGroup.setSchoolId(mHeClass.getSchoolId());
                mGroup.setSchool(mHeClass.getSchoolName());

                mGroup.setGradeId(Long.valueOf(mHeClass.getTypeId()));
                mGroup.setGrade(mHeClass.getType());

                mGroup.setClassName(mHeClass.getName());
            } else if (mProvince != null && mCity != null && mCounty != null) {
                mGroup.setProvince(mProvince.getName());
                mGroup.setProvinceId(Long.valueOf(mProvince.getId()));
                mGroup.setCity(mCity.getName());
                mGroup.setCityId(Long.valueOf(mCity.getId()));
                mGroup.setCounty(mCounty.getName());
                mGroup.setCountyId(Long.valueOf(mCounty.getId()));

                if (mSchool != null) {
                    mGroup.setSchool(mSchool.getName());
                    mGroup.setSchoolId(mSchool.getId());

                    if (mGrade != null) {
                        mGroup.setGrade(mGrade.getName());
                        mGroup.setGradeId(Long.valueOf(mGrade.getId()));
                        String className = mClassEt.getText().toString().trim();
                        if (!TextUtils.isEmpty(className)) {
                            mGroup.setClassName(className);
                        }
                    }
                }
            }

            // The start time of a top-level group comes from DateUtils.getDateDot, replacing the
            // plan's start copied earlier. The end time computed from the plan's start is kept.
            mGroup.setStartTime(DateUtils.getDateDot());
        } else {
            mGroup.setName(mGroupParent.getName());
            // An in-class child group starts at the current time, while other child groups use
            // DateUtils.getDateDot, and each sets its matching type again.
            if (isInClass) {
                mGroup.setType(0);
                mGroup.setStartTime(System.currentTimeMillis());
            } else {
                mGroup.setType(1);
                mGroup.setStartTime(DateUtils.getDateDot());
            }
            mGroup.setCommand(mGroupParent.getCommand());
            mGroup.setProvince(mGroupParent.getProvince());
            mGroup.setProvinceId(mGroupParent.getProvinceId());
            mGroup.setCity(mGroupParent.getCity());
            mGroup.setCityId(mGroupParent.getCityId());
            mGroup.setCounty(mGroupParent.getCounty());
            mGroup.setCountyId(mGroupParent.getCountyId());
            mGroup.setSchool(mGroupParent.getSchool());
            mGroup.setSchoolId(mGroupParent.getSchoolId());
            mGroup.setGrade(mGroupParent.getGrade());
            mGroup.setGradeId(mGroupParent.getGradeId());
            mGroup.setClassName(mGroupParent.getClassName());
        }

        postGroup();
    }

    /**
     * Shows a spinner and dismisses it on every callback path. A top-level group is sent with
     * postGroup under the book id, and a child group with postGroupChildren under the book and
     * parent ids. On success it posts EventBus events and finishes the activity, and on failure
     * the user stays on the form to try again.
     */
    private void postGroup() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
        GroupApi service = ServiceGenerator.createService(GroupApi.class, this);
        if (isParentGroup) {
            // 调用创建新群组接口
            service.postGroup(mBook.getId(), mGroup).enqueue(new Callback<Group>() {
                @Override
                public void onResponse(Call<Group> call, Response<Group> response) {
                    if (response.isSuccessful()) {
                        ToastUtil.getInstance().showToast(getString(R.string
                                .toast_create_group_success));
                        dialog.dismiss();
                        // The event is posted before finish so that subscribers can refresh their
                        // group lists.
                        EventBus.getDefault().post(new NewGroupEvent());
                        NewGroupActivity.this.finish();
                    } else {
                        // Reading the error body can throw IOException. It is caught, and the
                        // failure toast still shows.
                        try {
                            LogUtils.i(TAG, "经典共读 新建群组失败：" + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.getInstance().showToast(getString(R.string
                                .toast_upload_failure_group_create));
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<Group> call, Throwable t) {
                    LogUtils.i(TAG, "经典共读 新建群组失败：" + t.toString());
                    ToastUtil.getInstance().showToast(getString(R.string
                            .toast_upload_failure_group_create));
                    dialog.dismiss();
                }
            });
        } else {
            // 调用在已有群组下添加新群组的接口
            service.postGroupChildren(mBook.getId(), mGroupParent.getId(), mGroup).enqueue(new
                Callback<Group>() {

                @Override
                public void onResponse(Call<Group> call, Response<Group> response) {
                    if (response.isSuccessful()) {
                        Group group = response.body();
                        Toast.makeText(NewGroupActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        // A child group posts GroupParentEvent as well as NewGroupEvent, so
                        // listeners of either event are notified.
                        EventBus.getDefault().post(new GroupParentEvent());
                        EventBus.getDefault().post(new NewGroupEvent());
                        NewGroupActivity.this.finish();
                    } else {
                        try {
                            LogUtils.i(TAG, "新建失败：" + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Every unsuccessful child response shows this same message. The actual
                        // error text goes only to the log.
                        Toast.makeText(NewGroupActivity.this, "书籍已存在群组中", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<Group> call, Throwable t) {
                    // A transport failure on the child request shows a network message and leaves
                    // the form as it is.
                    Toast.makeText(NewGroupActivity.this, "上传群组失败，请检查网络", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
        }
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Public switch for the save block checked at the top of both save paths.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * 初始化 选择框
     */
    private void initSelectWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_listview, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // mListView is reused by every picker. Each loader replaces its adapter instead of
        // building a new list.
        mListView = (ListView) view.findViewById(R.id.lv_popu_view);
        btnClose = (Button) view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (currentType) {
                    // Picking a province clears the later picks and switches to CITY. The popup
                    // stays open so the loaded cities replace the provinces. The province label is
                    // not updated until a county is chosen.
                    case PROVINCE:
                        mProvince = mProvincesList.get(position);
                        mCountyTv.setText("选择区");
                        mCounty = null;
                        mCityTv.setText("选择市");
                        mCity = null;
                        mSchoolTv.setText(R.string.label_select_school);
                        mSchool = null;
                        mGradeTv.setText(R.string.label_select_grade2);
                        mGrade = null;
                        LogUtils.i(TAG, "选择的省 " + mProvince.toString());
                        currentType = CITY;
                        loadCity();
                        break;
                    // Picking a city updates its label, switches to COUNTY, and keeps the popup
                    // open for the counties.
                    case CITY:
                        mCity = mCitiesList.get(position);
                        mCityTv.setText(mCity.getName());
                        LogUtils.i(TAG, "选择的市：" + mCity.toString());
                        currentType = COUNTY;
                        loadCounty();
                        break;
                    // Marks province, city and county as chosen together, then writes all three
                    // names, separated by single spaces, into the province label, for example "P C
                    // X".
                    case COUNTY:
                        mCounty = mCountyList.get(position);
                        mCountyTv.setText(mCounty.getName());
                        mPreStatus[PROVINCE] = true;
                        mPreStatus[CITY] = true;
                        mPreStatus[COUNTY] = true;
                        LogUtils.i(TAG, "选择的区：" + mCounty.toString());
                        mProvinceTv.setText(mProvince.getName() + " " + mCity.getName() + " " +
                            mCounty.getName());
                        popupWindow.dismiss();
                        break;
                    // Marks the school slot that the grade row requires, shows the school name,
                    // and closes the popup.
                    case SCHOOL:
                        mPreStatus[SCHOOL] = true;
                        mSchool = mSchoolList.get(position);
                        mSchoolTv.setText(mSchool.getName());
                        LogUtils.i(TAG, "选择的学校：" + mSchool.toString());
                        popupWindow.dismiss();
                        break;
                    // Marks the grade slot that the class row requires, shows the grade name, and
                    // closes the popup.
                    case GRADE:
                        mGrade = mGradeList.get(position);
                        mGradeTv.setText(mGrade.getName());
                        mPreStatus[GRADE] = true;
                        LogUtils.i(TAG, "选择的班级：" + mGrade.toString());
                        popupWindow.dismiss();
                        break;
                    case CLASS:
                        popupWindow.dismiss();
                        break;
                    // Stores the He class that saveGroup needs for He users, then closes the
                    // popup. The default branch that follows does nothing.
                    case HECLASS:
                        mHeClass = mHeClassList.get(position);
                        tvHeClass.setText(mHeClass.getName());
                        popupWindow.dismiss();
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 展示选择框
     */
    private void showSelectWindow() {
        // The anchor view supplies only the window. With MATCH_PARENT size and CENTER gravity, the
        // popup covers the screen.
        popupWindow.showAtLocation(llFillInfo, Gravity.CENTER, 0, 0);
    }

    /**
     * Receives an id-to-name map, builds a name list and a Province list in the same iteration
     * order, and sorts both by Utils.getAlpha of the name. Collections.sort is stable and both
     * lists start in the same order, so entries with equal keys keep the same relative order in
     * each, and position i names Province i.
     */
    private void loadProvinces() {
        ServiceGenerator.createService(GroupApi.class, this).getProvinces().enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String,
                String>> response) {
                if (response.isSuccessful()) {
                    List<String> provinceInfos = new ArrayList<>();
                    mProvinceData = response.body();
                    LogUtils.i(TAG, "省信息：" + mProvinceData.toString());
                    Iterator<Map.Entry<String, String>> iterator = mProvinceData.entrySet()
                        .iterator();
                    // The list is cleared before refilling, so items from an earlier load do not
                    // remain.
                    mProvincesList.clear();
                    currentType = PROVINCE;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> provinceEntry = iterator.next();
                        provinceInfos.add(provinceEntry.getValue());
                        mProvincesList.add(new Province(provinceEntry.getValue(), provinceEntry
                                .getKey()));
                    }

                    Collections.sort(mProvincesList, new Comparator<Province>() {
                        @Override
                        public int compare(Province o1, Province o2) {
                            String pro1 = Utils.getAlpha(o1.getName());
                            String pro2 = Utils.getAlpha(o2.getName());
                            return pro1.compareTo(pro2);
                        }
                    });

                    Collections.sort(provinceInfos, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            String pro1 = Utils.getAlpha(o1);
                            String pro2 = Utils.getAlpha(o2);
                            return pro1.compareTo(pro2);
                        }
                    });

                    // Only the province, school and grade loaders open the popup. The city and
                    // county loaders only replace its adapter.
                    showSelectWindow();
                    ArrayAdapter<String> provinceAdapter = new ArrayAdapter<>
                        (NewGroupActivity.this, android.R.layout.simple_list_item_1,
                            provinceInfos);
                    mListView.setAdapter(provinceAdapter);
                } else {
                    try {
                        LogUtils.i(TAG, "获取省信息出错 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                LogUtils.i(TAG, "获取省信息出错 onFailure " + t.toString());
            }
        });
    }

    /**
     * Returns silently when no province is picked. Otherwise it fetches cities by the province id
     * and sorts names and City objects with the same key, so their positions match.
     */
    private void loadCity() {
        if (mProvince == null) {
            return;
        }
        ServiceGenerator.createService(GroupApi.class, this).getCitys(mProvince.getId()).enqueue
            (new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>>
                response) {
                if (response.isSuccessful()) {
                    Map<String, String> cityData = response.body();
                    List<String> cityInfos = new ArrayList<>();
                    LogUtils.i(TAG, "获取的市信息；" + cityData.toString());
                    Iterator<Map.Entry<String, String>> iterator = cityData.entrySet().iterator();
                    mCitiesList.clear();
                    currentType = CITY;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> cityEntry = iterator.next();
                        cityInfos.add(cityEntry.getValue());
                        mCitiesList.add(new City(cityEntry.getValue(), cityEntry.getKey()));
                    }

                    Collections.sort(cityInfos, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            String city1 = Utils.getAlpha(o1);
                            String city2 = Utils.getAlpha(o2);
                            return city1.compareTo(city2);
                        }
                    });

                    Collections.sort(mCitiesList, new Comparator<City>() {
                        @Override
                        public int compare(City o1, City o2) {
                            String city1 = Utils.getAlpha(o1.getName());
                            String city2 = Utils.getAlpha(o2.getName());
                            return city1.compareTo(city2);
                        }
                    });

                    ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(NewGroupActivity.this,
                        android.R.layout.simple_list_item_1, cityInfos);
                    mListView.setAdapter(cityAdapter);
                } else {
                    try {
                        LogUtils.i(TAG, "获取市失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                LogUtils.i(TAG, "获取市失败 onFailure " + t.toString());
            }
        });
    }

    /**
     * Returns silently when no city is picked. Otherwise it fetches counties by the city id and
     * sorts names and County objects in step, as for cities.
     */
    private void loadCounty() {
        if (mCity == null) {
            return;
        }
        ServiceGenerator.createService(GroupApi.class, this).getCounty(mCity.getId()).enqueue(new
            Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>>
                response) {
                if (response.isSuccessful()) {
                    Map<String, String> countyData = response.body();
                    List<String> countyInfos = new ArrayList<>();
                    LogUtils.i(TAG, "获取的区信息；" + countyData.toString());
                    Iterator<Map.Entry<String, String>> iterator = countyData.entrySet().iterator();
                    mCountyList.clear();
                    currentType = COUNTY;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> countyEntry = iterator.next();
                        countyInfos.add(countyEntry.getValue());
                        mCountyList.add(new County(countyEntry.getValue(), countyEntry.getKey()));
                    }

                    Collections.sort(countyInfos, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            String county1 = Utils.getAlpha(o1);
                            String county2 = Utils.getAlpha(o2);
                            return county1.compareTo(county2);
                        }
                    });

                    Collections.sort(mCountyList, new Comparator<County>() {
                        @Override
                        public int compare(County o1, County o2) {
                            String city1 = Utils.getAlpha(o1.getName());
                            String city2 = Utils.getAlpha(o2.getName());
                            return city1.compareTo(city2);
                        }
                    });

                    ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(NewGroupActivity.this,
                        android.R.layout.simple_list_item_1, countyInfos);
                    mListView.setAdapter(cityAdapter);
                } else {
                    try {
                        LogUtils.i(TAG, "获取市失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                LogUtils.i(TAG, "获取市失败 onFailure " + t.toString());
            }
        });
    }

    /**
     * Only mCounty is checked, but the ids of mProvince and mCity are also sent. A county pick
     * comes only after province and city picks in the popup chain, and reopening an earlier row
     * resets mCounty to null.
     */
    private void loadSchool() {
        if (mCounty == null) {
            return;
        }
        ServiceGenerator.createService(GroupApi.class, this).getSchool(mProvince.getId(),
            mCity.getId(), mCounty.getId()).enqueue(new Callback<List<School>>() {
            @Override
            public void onResponse(Call<List<School>> call, Response<List<School>> response) {
                if (response.isSuccessful()) {
                    // The school list replaces the field as returned. Names are built in that same
                    // unsorted order, so a position maps directly to a School.
                    mSchoolList = response.body();
                    currentType = SCHOOL;
                    LogUtils.i(TAG, "学校信息");
                    List<String> list = new ArrayList<>();
                    for (School school : mSchoolList) {
                        list.add(school.getName());
                    }

                    showSelectWindow();
                    ArrayAdapter<String> schoolAdapter = new ArrayAdapter<>(NewGroupActivity.this,
                        android.R.layout.simple_list_item_1, list);
                    mListView.setAdapter(schoolAdapter);
                } else {
                    try {
                        LogUtils.i(TAG, "获取学校失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<School>> call, Throwable t) {
                LogUtils.i(TAG, "获取学校失败 onFailure " + t.toString());
            }
        });
    }

    /**
     * Takes the school as an argument and loads its grades. The names keep the server's order, so
     * a tapped position maps directly into mGradeList.
     */
    private void loadGrade(School school) {
        ServiceGenerator.createService(GroupApi.class, this).getGrade(school.getId()).enqueue(new
            Callback<List<Grade>>() {

            @Override
            public void onResponse(Call<List<Grade>> call, Response<List<Grade>> response) {
                if (response.isSuccessful()) {
                    mGradeList = response.body();
                    currentType = GRADE;
                    LogUtils.i(TAG, "班级信息");
                    List<String> list = new ArrayList<>();
                    for (Grade grade : mGradeList) {
                        list.add(grade.getName());
                    }

                    showSelectWindow();
                    ArrayAdapter<String> gradeAdapter = new ArrayAdapter<>(NewGroupActivity.this,
                        android.R.layout.simple_list_item_1, list);
                    mListView.setAdapter(gradeAdapter);
                } else {
                    try {
                        LogUtils.i(TAG, "获取班级失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Grade>> call, Throwable t) {
                LogUtils.i(TAG, "获取班级失败 onFailure " + t.toString());
            }
        });
    }
}
