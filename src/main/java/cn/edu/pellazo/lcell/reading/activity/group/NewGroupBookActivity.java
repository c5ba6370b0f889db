/*
 * Creates a reading group for one book, either as a new top-level group or as a child of an
 * existing parent group passed in the launching intent. onCreate reads the book and the optional
 * parent, and a null parent selects top-level mode. In that mode the user types a name, fetches a
 * command from the server, and picks a location in one of two ways: a class from the current
 * user's own class list, or a province, city, county, school and grade chain. Each level of that
 * chain is loaded asynchronously into one shared popup list. mPreStatus and currentType hold the
 * chain together: row clicks check earlier-level flags, and the list's item listener uses
 * currentType to decide which selection to store. saveGroup builds a Group from this state, or
 * copies the parent's fields, and postGroup uploads it; success posts the announcement and
 * EventBus events, then closes the screen.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.EditAnnounceActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.TakePhotosActivity;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.bean.HeUser;
import cn.edu.pellazo.lcell.reading.entity.event.GroupParentEvent;
import cn.edu.pellazo.lcell.reading.entity.event.NewGroupEvent;
import cn.edu.pellazo.lcell.reading.entity.group.City;
import cn.edu.pellazo.lcell.reading.entity.group.Command;
import cn.edu.pellazo.lcell.reading.entity.group.County;
import cn.edu.pellazo.lcell.reading.entity.group.Grade;
import cn.edu.pellazo.lcell.reading.entity.group.GroupNotice;
import cn.edu.pellazo.lcell.reading.entity.group.Province;
import cn.edu.pellazo.lcell.reading.entity.group.School;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.MaxLengthWatcher;
import cn.edu.pellazo.lcell.reading.util.NetWorkUtils;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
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
 * 新建教材群组
 */

public class NewGroupBookActivity extends TakePhotosActivity implements View.OnClickListener {

    /**
     * Intent key for the Serializable Book; start writes it and onCreate reads it back with
     * getSerializableExtra.
     */
    public static final String EXTRA_BOOK = "book";
    private static final String TAG = "NewGroupBookActivity";
    public static final float IMG_WIDTH = 100;
    public static final float IMG_HEIGHT = 123;
    private Toolbar mToolbar;


    //控件
    private TextView tvSaveChild, tvSaveParent, tvTitle;
    private ImageView mGroupImg;
    private TextView mBookName;
    private EditText mGroupName;
    private TextView mGroupPwdTv;
    private Button mGeneratePwdBtn;

    private RelativeLayout mProvinceRl, mCityRl, mCountyRl, mSchoolRl, mGradeRl, mClassRl;
    private RelativeLayout rlHeClass;
    private RelativeLayout[] mProvince2Class = {mProvinceRl, mCityRl, mCountyRl, mSchoolRl, mGradeRl, mClassRl};
    private TextView mProvinceTv, mCityTv, mCountyTv, mSchoolTv, mGradeTv, tvHeClass;
    private EditText mClassEt;

    private TextView tvAnnouncement;
    private ImageView ivEditAnn;

    private LinearLayout llFillInfo;

    //用于选择的对话框
    private ListView mListView;
    private PopupWindow popupWindow;

    //数据
    private Book mBook;//书籍
    private Group mGroup;//群组对象
    /**
     * Read by the popup's item listener to decide which list the tapped position indexes. It is
     * set when a row is clicked and set again in each load callback, so the value at tap time
     * wins.
     */
    public int currentType;//当前弹出框显示的类型 省 市 县 校 级

    //子群组数据
    private GroupParent mGroupParent;
    /**
     * True when no parent group came in the intent, meaning a top-level group is created; false
     * means a child group copied from mGroupParent.
     */
    private boolean isParentGroup;

    //存储
    private Map<String, String> mProvinceData;
    /**
     * Kept in the same sorted order as the names handed to the popup adapter, so list position i
     * is the province on row i.
     */
    private List<Province> mProvincesList;
    private Province mProvince;

    private Map<String, String> mCityData;
    private List<City> mCitiesList;
    private City mCity;

    private List<County> mCountyList;
    private County mCounty;

    private List<School> mSchoolList;
    private School mSchool;

    private List<Grade> mGradeList;
    private Grade mGrade;

    //群组口令
    private String mCommend;
    private PopuWindowUtil popuWindowUtil;

    /**
     * PROVINCE through CLASS double as indexes 0 to 5 into mPreStatus and as values of
     * currentType. HECLASS is 6, past the end of mPreStatus, so it is only ever used as a
     * currentType value.
     */
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int COUNTY = 2;
    public static final int SCHOOL = 3;
    public static final int GRADE = 4;
    public static final int CLASS = 5;
    public static final int HECLASS = 6;
    /**
     * One flag per chain level, set when an item at that level is picked. Clicking a row clears
     * the flags of every later level, not its own. For example, with province, city and county
     * chosen, clicking the city row clears indexes 2 to 5, so county, school and grade must be
     * chosen again.
     */
    private boolean[] mPreStatus = new boolean[6];

    /**
     * Starts empty, so the class popup shows no rows when the current user object is absent and
     * inflateView leaves this list untouched.
     */
    private List<HeUser.Classes> mHeClassList = new ArrayList<>();
    private HeUser.Classes mHeClass;
    /**
     * Set only in inflateView and only in top-level mode. In saveGroup it switches between the
     * class-list path and the province chain path.
     */
    private boolean isHeUser;

    /**
     * @param context     图书详情页中显示时，添加群组，只需要知道书籍即可
     * @param group_fater 群组详情页中显示时，只能添加子群组，需要知道所属父群组
     * @param book
     */
    public static void start(Context context, GroupParent group_fater, Book book) {
        // group_fater may be null, which puts the screen in top-level mode. book must not be null,
        // because inflateView reads its cover and title without a check.
        Intent intent = new Intent(context, NewGroupBookActivity.class);
        intent.putExtra("param_group_parent", group_fater);
        intent.putExtra(EXTRA_BOOK, book);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before inflateView, because inflateView writes into the views that
        // initView looks up. Both extras are read in between so that isParentGroup is known when
        // inflateView branches.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group_book);
        initView();

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);


        mBook = (Book) getIntent().getSerializableExtra(EXTRA_BOOK);
        mGroupParent = (GroupParent) getIntent().getSerializableExtra("param_group_parent");
        isParentGroup = (mGroupParent == null);
        inflateView();
    }

    private void inflateView() {
        // mBook is dereferenced straight away, so a launch without the book extra fails here.
        Glide.with(this).load(mBook.getCover()).into(mGroupImg);
        mBookName.setText(mBook.getTitle());
        tvTitle.setText(mBook.getTitle());
        if (isParentGroup) {
            tvSaveChild.setVisibility(View.GONE);
            // Because equals is called on the literal, a null source falls through to the manual
            // chain branch instead of throwing.
            if ("andedu".equals(ApplicationUtil.getInstance().getUser_2().getSource())) {
                isHeUser = true;
                if (ApplicationUtil.getInstance().getHeUser() != null) {
                    // The user's class list replaces the empty default only when the user object
                    // exists. The chain rows are hidden and the single class row is shown instead.
                    mHeClassList = ApplicationUtil.getInstance().getHeUser().getClasses();
                }
                llFillInfo.setVisibility(View.GONE);
                rlHeClass.setVisibility(View.VISIBLE);
            } else {
                llFillInfo.setVisibility(View.VISIBLE);
                rlHeClass.setVisibility(View.GONE);
            }
        } else {
            //使用父群组的信息
            llFillInfo.setVisibility(View.GONE);
            // Child mode shows the parent's name and command read-only. saveGroup copies those
            // same values and every location field from the parent, so the chain rows stay hidden.
            mGroupName.setText(mGroupParent.getName());
            mGroupPwdTv.setText(mGroupParent.getCommand());
            //不可编辑
            mGroupName.setEnabled(false);
            mGeneratePwdBtn.setVisibility(View.GONE);
            tvSaveParent.setVisibility(View.GONE);
        }
    }

    private void initView() {

        // These containers exist before any load runs. loadSchool and loadGrade later replace
        // mSchoolList and mGradeList with response bodies instead of filling these.
        mProvinceData = new HashMap<>();
        mCityData = new HashMap<>();
        mProvincesList = new ArrayList<>();
        mCitiesList = new ArrayList<>();
        mCountyList = new ArrayList<>();
        mSchoolList = new ArrayList<>();
        mGradeList = new ArrayList<>();

        popuWindowUtil = new PopuWindowUtil(NewGroupBookActivity.this);

        mToolbar = findViewById(R.id.tb_new_group_book_activity);


        tvSaveChild = findViewById(R.id.tv_new_group_book_add);
        tvSaveParent = findViewById(R.id.tv_new_group_book_save);

        tvSaveChild.setOnClickListener(this);
        tvSaveParent.setOnClickListener(this);


        mGroupImg = findViewById(R.id.iv_new_group_book_img);
        mBookName = findViewById(R.id.tv_new_group_book_book_name);
        mGroupName = findViewById(R.id.et_new_group_book_group_name);
        mGroupPwdTv = findViewById(R.id.tv_new_group_book_pwd);
        mGeneratePwdBtn = findViewById(R.id.btn_new_group_book_generate_pwd);

        mGroupImg.setOnClickListener(this);
        mGeneratePwdBtn.setOnClickListener(this);
        //过滤群组名称输入限制为8个字符
        mGroupName.setFilters(new InputFilter[]{Utils.EMOJI_FILTER});
        // setFilters replaces every filter already on the field, so the emoji filter is the only
        // InputFilter here. The 8-character cap comes from the watcher instead.
        mGroupName.addTextChangedListener(new MaxLengthWatcher(8, mGroupName));
        mProvinceRl = findViewById(R.id.rl_new_group_book_province);
        mCityRl = findViewById(R.id.rl_new_group_book_city);
        mCountyRl = findViewById(R.id.rl_new_group_book_county);
        mSchoolRl = findViewById(R.id.rl_new_group_book_school);
        mGradeRl = findViewById(R.id.rl_new_group_book_grade);
        mClassRl = findViewById(R.id.rl_new_group_book_class);
        // Row for the current user's own classes. It is visible only in top-level mode for users
        // whose source matches the literal checked in inflateView.
        rlHeClass = findViewById(R.id.rl_textbook_he_class);

        //设置点击事件
        mProvinceRl.setOnClickListener(this);
        mCityRl.setOnClickListener(this);
        mCountyRl.setOnClickListener(this);
        mSchoolRl.setOnClickListener(this);
        mGradeRl.setOnClickListener(this);
        mClassRl.setOnClickListener(this);
        rlHeClass.setOnClickListener(this);
        //地域控件
        mProvinceTv = findViewById(R.id.tv_new_group_book_province);
        mCityTv = findViewById(R.id.tv_new_group_book_city);
        mCountyTv = findViewById(R.id.tv_new_group_book_county);
        mSchoolTv = findViewById(R.id.tv_new_group_book_school);
        mGradeTv = findViewById(R.id.tv_new_group_book_grade);
        mClassEt = findViewById(R.id.et_new_group_book_class);
        tvHeClass = findViewById(R.id.tv_textbook_he_class);

        //班级名称过滤
        mClassEt.setFilters(new InputFilter[]{new LengthFilter(8, "班级名称不超过8个字"), Utils.EMOJI_FILTER});

        tvAnnouncement = findViewById(R.id.tv_new_group_book_announcement);
        ivEditAnn = findViewById(R.id.iv_new_group_book_edit_announce);
        tvAnnouncement.setOnClickListener(this);
        ivEditAnn.setOnClickListener(this);

        llFillInfo = findViewById(R.id.ll_new_group_info);
        tvTitle = findViewById(R.id.tv_new_group_book_title);

        // Builds the single popup and ListView once. Every later province, city, county, school,
        // grade or class choice reuses them.
        initSelectWindow();
    }

    @Override
    public void onClick(View v) {
        // Chain row clicks follow a fixed pattern. First clear the flags of later levels, then
        // stop with a toast if an earlier level is unset. Otherwise set currentType and start the
        // async load, whose callback opens the popup once data arrives.
        switch (v.getId()) {
            //选择省份
            case R.id.rl_new_group_book_province:
                //选择了省，后面的省市区一律不选
                for (int i = 1; i < 6; i++) mPreStatus[i] = false;
                // The province row has no precondition. The previously chosen province stays in
                // mProvince until a new one is tapped; only later labels and mCity are reset here.
                currentType = PROVINCE;
                loadProvinces();

                mCity = null;
                mCityTv.setText("选择市");
                mCountyTv.setText("选择区");
                mSchoolTv.setText(R.string.label_select_school);
                mGradeTv.setText(R.string.label_select_grade2);
                break;
            case R.id.rl_new_group_book_city:
                for (int i = 2; i < 6; i++) mPreStatus[i] = false;
                // mPreStatus[PROVINCE] is not cleared by the loop above, so a city can be picked
                // again under the same province.
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentType = CITY;
                loadCity();

                // Only the county object is nulled here; the school and grade labels go back to
                // their prompts, while their flags were cleared by the loop.
                mCounty = null;
                mCountyTv.setText("选择区");
                mSchoolTv.setText(R.string.label_select_school);
                mGradeTv.setText(R.string.label_select_grade2);
                break;
            case R.id.rl_new_group_book_county:
                for (int i = 3; i < 6; i++) mPreStatus[i] = false;
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mPreStatus[CITY]) {
                    Toast.makeText(this, "请先选择市", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentType = COUNTY;
                loadCounty();

                mSchool = null;
                mSchoolTv.setText(R.string.label_select_school);
                mGradeTv.setText(R.string.label_select_grade2);
                break;
            case R.id.rl_new_group_book_school:
                for (int i = 4; i < 6; i++) mPreStatus[i] = false;
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mPreStatus[CITY]) {
                    Toast.makeText(this, "请先选择市", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mPreStatus[COUNTY]) {
                    Toast.makeText(this, "请先选择区", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentType = SCHOOL;
                loadSchool();

                mGrade = null;
                mGradeTv.setText(R.string.label_select_grade2);
                break;
            case R.id.rl_new_group_book_grade:
                // The loop clears only index 5, the class flag. A new grade pick then overwrites
                // mGrade in the item listener.
                for (int i = 5; i < 6; i++) mPreStatus[i] = false;
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mPreStatus[CITY]) {
                    Toast.makeText(this, "请先选择市", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mPreStatus[COUNTY]) {
                    Toast.makeText(this, "请先选择区", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mPreStatus[SCHOOL]) {
                    Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentType = GRADE;
                // mSchool is non-null here because the SCHOOL case of the item listener assigns it
                // alongside mPreStatus[SCHOOL]. loadGrade has no null guard of its own.
                loadGrade(mSchool);
                break;
            case R.id.rl_new_group_book_class:
                // The class row sets its own flag after the checks. It only gates on earlier
                // levels, and the class name itself is typed into mClassEt.
                currentType = CLASS;
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mPreStatus[CITY]) {
                    Toast.makeText(this, "请先选择市", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mPreStatus[COUNTY]) {
                    Toast.makeText(this, "请先选择区", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mPreStatus[SCHOOL]) {
                    Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mPreStatus[GRADE]) {
                    Toast.makeText(this, "请先选择班级", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No popup opens for this row; it only records that every earlier level was
                // filled.
                mPreStatus[CLASS] = true;
                break;
            //新建群组
            case R.id.tv_new_group_book_save:
            // Both buttons route to saveGroup, which branches on isParentGroup. inflateView hides
            // tvSaveChild in top-level mode and tvSaveParent in child mode.
            case R.id.tv_new_group_book_add:
                saveGroup();
                break;
            case R.id.btn_new_group_book_generate_pwd:
                generateCommand();
                break;
            case R.id.rl_textbook_he_class:
                currentType = HECLASS;
                // Names are built in mHeClassList order, so the tapped position indexes
                // mHeClassList directly in the HECLASS case. No network call is needed here.
                List<String> names = new ArrayList<>();
                for (HeUser.Classes heClass : mHeClassList) {
                    names.add(heClass.getName());
                }
                showSelectWindow();
                ArrayAdapter<String> adapter = new ArrayAdapter<>(NewGroupBookActivity.this, android.R.layout.simple_list_item_1, names);
                mListView.setAdapter(adapter);
                break;
            case R.id.tv_new_group_book_announcement:
            case R.id.iv_new_group_book_edit_announce:
                //编辑群公告
                Intent editAnnounceIntent = new Intent(NewGroupBookActivity.this, EditAnnounceActivity.class);
                // The current text is passed under "data", and request code 1 is what
                // onActivityResult matches when the edited text comes back.
                editAnnounceIntent.putExtra("data", tvAnnouncement.getText().toString());
                startActivityForResult(editAnnounceIntent, 1);
                break;
        }
    }

    private void generateCommand() {
        // Each tap starts a new request, and whichever successful response arrives last sets
        // mCommend. A non-2xx reply, or a failure while the network is up, offers a retry dialog;
        // a failure with no network only shows a toast.
        GroupApi groupApi = RetrofitHelper.getGroupAPI(this);
        Call<Command> commandCall = groupApi.getGroupCommand();
        commandCall.enqueue(new Callback<Command>() {
            @Override
            public void onResponse(Call<Command> call, Response<Command> response) {
                if (response.isSuccessful()) {
                    Command commandBody = response.body();
                    // A successful response is taken to carry a body; the command is kept for
                    // saveGroup and shown in the read-only field.
                    String strCommand = commandBody.getCommand();
                    mCommend = strCommand;
                    mGroupPwdTv.setText(mCommend);
                } else {
                    //询问重试
                    showCommandErrorAlert();
                }
            }

            @Override
            public void onFailure(Call<Command> call, Throwable t) {
                if (!NetWorkUtils.isNetworkAvailable(NewGroupBookActivity.this)) {
                    ToastUtil.getInstance().showToast("请检查网络");
                } else {
                    //询问重试
                    showCommandErrorAlert();
                }

            }
        });

    }

    private void showCommandErrorAlert() {
        // The positive button re-runs generateCommand. Cancel does nothing, so any command fetched
        // earlier stays in mCommend.
        AlertDialog.Builder builder = new AlertDialog.Builder(NewGroupBookActivity.this);
        builder.setTitle("警告")
                .setMessage("口令生成失败，是否重新生成？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        generateCommand();
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(true)
                .create()
                .show();
    }


    private void saveGroup() {
        //通过fater判断
        mGroup = new Group();
        // A new Group is built on every save, so fields from an earlier failed attempt do not
        // carry over. The book is set in both modes.
        mGroup.setBook(mBook);
        if (isParentGroup) {
            //检查信息是否完整
            String groupName = mGroupName.getText().toString().trim();
            // The name is trimmed first, so a whitespace-only name counts as empty and stops the
            // save before the command check.
            LogUtils.i(TAG, "群组名称：" + groupName);
            if ("".equals(groupName)) {
                Toast.makeText(this, "请输入群组名称", Toast.LENGTH_SHORT).show();
                return;
            }
            mGroup.setName(groupName);
            // Type 0 is set in both branches.
            mGroup.setType(0);
            if (mCommend == null) {
                Toast.makeText(this, "请生成群组口令", Toast.LENGTH_SHORT).show();
                return;
            }
            mGroup.setCommand(mCommend);
            // In the class-list path, a missing class pick is not an error. The group is then
            // created without school, grade or class fields.
            if (isHeUser) {
                if (mHeClass != null) {
                    mGroup.setSchoolId(mHeClass.getSchoolId());
                    mGroup.setSchool(mHeClass.getSchoolName());
                    // The grade id comes from the class's type id, converted to Long to match what
                    // the chain path sends through setGradeId.
                    mGroup.setGradeId(Long.valueOf(mHeClass.getTypeId()));
                    mGroup.setGrade(mHeClass.getType());
                    mGroup.setClassName(mHeClass.getName());
                }
            } else {
                // Location is sent all-or-nothing for province, city and county. School, then
                // grade, then the typed class name are each added only if the level before exists.
                // For example, a province and city with no county send no location at all.
                if (mProvince != null && mCity != null && mCounty != null) {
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
                            //输入了班级名称则使用输入内容
                            String className = mClassEt.getText().toString().trim();
                            // An empty class field simply leaves className unset; it does not
                            // block the save.
                            if (!TextUtils.isEmpty(className)) {
                                mGroup.setClassName(className);
                            }
                        }
                    }
                }
            }
            // The client clock in milliseconds is used as the group's start time.
            Long currentTime = System.currentTimeMillis();
            mGroup.setStartTime(currentTime);
            // The dialog cannot be dismissed by back or outside touch. Only the positive button
            // calls postGroup; the negative button leaves the form as it is.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("请记住群组口令，创建成功后将无法更改");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtils.i("NewGroupBookActivity", "上传的群组：" + mGroup.toString());
                    postGroup();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        } else {
            // Child mode copies every field from the parent without validation or confirmation,
            // then uploads at once.
            mGroup.setName(mGroupParent.getName());
            mGroup.setType(0);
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

            Long currentTime = System.currentTimeMillis();
            mGroup.setStartTime(currentTime);
            postGroup();
        }

    }

    private void postGroupNotice(String groupId) {
        //发送群公告
        String annContent = tvAnnouncement.getText().toString().trim();
        // A blank announcement skips the request entirely. Otherwise the call is fire-and-forget:
        // its outcome is only logged and never shown to the user.
        if (TextUtils.isEmpty(annContent)) return;
        GroupApi apiService = ServiceGenerator.createService(GroupApi.class, NewGroupBookActivity.this);
        GroupNotice groupNotice = new GroupNotice();
        groupNotice.setContent(annContent);
        // The created time is taken from the client clock at send time.
        groupNotice.setCreated(System.currentTimeMillis());
        Call<GroupNotice> call = apiService.postGroupAnn(groupId, groupNotice);
        call.enqueue(new Callback<GroupNotice>() {
            @Override
            public void onResponse(Call<GroupNotice> call, Response<GroupNotice> response) {
                if (response.isSuccessful()) {
                    GroupNotice result = response.body();
                    LogUtils.i(TAG, "上传群组公告成功" + result.toString());
                } else {
                    try {
                        String error = response.errorBody().string();
                        LogUtils.i(TAG, "上传群组公告失败 " + error);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<GroupNotice> call, Throwable t) {
                LogUtils.i(TAG, "上传群组公告失败 onFailure " + t.toString());

            }
        });
    }


    /**
     * 上传群组信息
     */
    private void postGroup() {
        // The spinner is shown before the request and dismissed in every callback branch of both
        // calls below.
        final ProgressDialog dialog = new ProgressDialog(NewGroupBookActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
        //通过fater判断
        GroupApi apiService = ServiceGenerator.createService(GroupApi.class, NewGroupBookActivity.this);
        // Top-level groups go to postGroup keyed by the book id. Child groups go to
        // postGroupChildren, which also takes the parent's id.
        if (isParentGroup) {
            Call<Group> call = apiService.postGroup(mBook.getId(), mGroup);

            call.enqueue(new Callback<Group>() {
                @Override
                public void onResponse(Call<Group> call, Response<Group> response) {
                    if (response.isSuccessful()) {
                        Group group = response.body();
                        // The announcement is sent only in top-level mode, using the id the server
                        // assigned. The child branch below never posts one.
                        postGroupNotice(group.getId());
                        LogUtils.i(TAG, "新建群组成功：" + group.toString());
                        Toast.makeText(NewGroupBookActivity.this, "创建群组成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        //发布事件
                        EventBus.getDefault().post(new NewGroupEvent());
                        // NewGroupEvent has already been posted, so subscribers can refresh before
                        // this screen closes.
                        finish();
                    } else {
                        try {
                            String error = response.errorBody().string();
                            LogUtils.i(TAG, "新建群组失败：" + error);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Any non-2xx reply gets the same retry toast. The form stays filled, and
                        // the next save rebuilds mGroup from it.
                        Toast.makeText(NewGroupBookActivity.this, "上传群组失败，请重新上传", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<Group> call, Throwable t) {
                    LogUtils.i(TAG, "新建群组失败：" + t.toString());
                    Toast.makeText(NewGroupBookActivity.this, "上传群组失败，请检查网络", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
        } else {
            Call<Group> call = apiService.postGroupChildren(mBook.getId(), mGroupParent.getId(), mGroup);
            call.enqueue(new Callback<Group>() {
                @Override
                public void onResponse(Call<Group> call, Response<Group> response) {
                    if (response.isSuccessful()) {
                        Group group = response.body();
                        Toast.makeText(NewGroupBookActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        //通知群组详情页刷新
                        EventBus.getDefault().post(new GroupParentEvent());
                        // Both events are posted here: GroupParentEvent for the parent's detail
                        // screen and NewGroupEvent for group lists.
                        EventBus.getDefault().post(new NewGroupEvent());
                        finish();
                    } else {
                        try {
                            String error = response.errorBody().string();
                            LogUtils.i(TAG, "新建失败：" + error);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // In child mode every non-2xx reply is reported as the book already being
                        // in the group, whatever the error body says.
                        Toast.makeText(NewGroupBookActivity.this, "书籍已存在群组中", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<Group> call, Throwable t) {
                    Toast.makeText(NewGroupBookActivity.this, "上传群组失败，请检查网络", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

            });
        }

    }

    /**
     * 初始化选择信息对话框
     */
    private void initSelectWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_listview, null, false);
        // Full-screen and focusable, so the list takes touches and the back key while shown.
        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is what lets the outside-touch and back-key dismissal take effect
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The one ListView shared by every level. Its adapter is replaced by each load callback
        // and by the class-row click.
        mListView = contentView.findViewById(R.id.lv_popu_view);
        Button btnClose = contentView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The value is dispatched on currentType, so the shared ListView serves every level.
                switch (currentType) {
                    case PROVINCE:
                        // Position i is valid because mProvincesList was sorted with the same key
                        // as the displayed names.
                        mProvince = mProvincesList.get(i);
                        mProvinceTv.setText(mProvince.getName());

                        mPreStatus[PROVINCE] = true;

                        //重置后面的选项，防止直接跳到做后一步
                        mCountyTv.setText("选择区");
                        mCounty = null;

                        mCityTv.setText("选择市");
                        mCity = null;

                        mSchoolTv.setText(R.string.label_select_school);
                        mSchool = null;

                        mGradeTv.setText(R.string.label_select_grade2);
                        mGrade = null;

                        LogUtils.i(TAG, "选择的省 " + mProvince.toString());
                        break;
                    case CITY:
                        // Picking a city clears no later objects here; the city row click already
                        // cleared the flags for county and below.
                        mCity = mCitiesList.get(i);
                        mCityTv.setText(mCity.getName());

                        mPreStatus[CITY] = true;

                        LogUtils.i(TAG, "选择的市：" + mCity.toString());
                        break;
                    case COUNTY:
                        mCounty = mCountyList.get(i);
                        mCountyTv.setText(mCounty.getName());

                        mPreStatus[COUNTY] = true;

                        LogUtils.i(TAG, "选择的区：" + mCounty.toString());
                        break;
                    case SCHOOL:
                        mPreStatus[SCHOOL] = true;
                        // mSchoolList is the response list in server order, the same order used to
                        // build the displayed names.
                        mSchool = mSchoolList.get(i);
                        mSchoolTv.setText(mSchool.getName());
                        LogUtils.i(TAG, "选择的学校：" + mSchool.toString());
                        break;
                    case GRADE:
                        mGrade = mGradeList.get(i);
                        mGradeTv.setText(mGrade.getName());

                        mPreStatus[GRADE] = true;

                        LogUtils.i(TAG, "选择的班级：" + mGrade.toString());
                        break;
                    case HECLASS:
                        // The HECLASS case does not touch mPreStatus, whose 6 slots cover only
                        // indexes 0 to 5.
                        mHeClass = mHeClassList.get(i);
                        tvHeClass.setText(mHeClass.getName());
                        break;
                }
                // The popup closes after any tap, including when currentType has no case here.
                popupWindow.dismiss();
            }
        });
    }

    private void showSelectWindow() {
        // llFillInfo only supplies the window token; the popup is centred on screen with no
        // offset.
        popupWindow.showAtLocation(llFillInfo, Gravity.CENTER, 0, 0);
    }

    //获取省数据
    private void loadProvinces() {
        // Provinces need no earlier selection. The response maps ids to names, and each entry
        // becomes a Province built from name and id.
        GroupApi apiService = ServiceGenerator.createService(GroupApi.class, NewGroupBookActivity.this);
        Call<Map<String, String>> call = apiService.getProvinces();
        call.enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful()) {
                    List<String> names = new ArrayList<>();
                    mProvinceData = response.body();
                    LogUtils.i(TAG, "省信息：" + mProvinceData.toString());
                    Iterator<Map.Entry<String, String>> iterator = mProvinceData.entrySet().iterator();
                    // The list is cleared so repeated loads do not append. currentType is set
                    // again because another row click may have changed it while the call was in
                    // flight.
                    mProvincesList.clear();
                    currentType = PROVINCE;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        names.add(entry.getValue());

                        mProvincesList.add(new Province(entry.getValue(), entry.getKey()));
                    }
                    // Both lists are sorted with the same key, Utils.getAlpha of the name. Since
                    // Collections.sort is stable and both lists start in the same map order, even
                    // equal keys keep row i matched to mProvincesList.get(i). For example, entries
                    // (id 2, "B") and (id 1, "A"), with "A" keyed first, put the province with id
                    // 1 on row 0.
                    Collections.sort(mProvincesList, new Comparator<Province>() {
                        @Override
                        public int compare(Province o1, Province o2) {
                            return Utils.getAlpha(o1.getName()).compareTo(Utils.getAlpha(o2.getName()));
                        }
                    });
                    //根据省份名称排序
                    Collections.sort(names, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return Utils.getAlpha(o1).compareTo(Utils.getAlpha(o2));
                        }
                    });
                    // The popup opens first and then receives its adapter. A non-2xx reply below
                    // is only logged, so no popup and no toast appear.
                    showSelectWindow();
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(NewGroupBookActivity.this, android.R.layout.simple_list_item_1, names);
                    mListView.setAdapter(adapter);
                } else {
                    try {
                        String error = response.errorBody().string();
                        LogUtils.i(TAG, "获取省信息出错 " + error);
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


    private void loadCity() {
        // Returns silently when no province object exists; the click handler's flag check normally
        // rules this out.
        if (mProvince == null) return;
        GroupApi apiService = ServiceGenerator.createService(GroupApi.class, NewGroupBookActivity.this);
        Call<Map<String, String>> call = apiService.getCitys(mProvince.getId());
        call.enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful()) {
                    Map<String, String> cityMap = response.body();
                    List<String> names = new ArrayList<>();
                    LogUtils.i(TAG, "获取的市信息；" + cityMap.toString());
                    Iterator<Map.Entry<String, String>> iterator = cityMap.entrySet().iterator();
                    // Same clear, re-set, sort and pair pattern as loadProvinces, so row i matches
                    // mCitiesList.get(i).
                    mCitiesList.clear();
                    currentType = CITY;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        names.add(entry.getValue());
                        mCitiesList.add(new City(entry.getValue(), entry.getKey()));
                    }
                    //根据城市名称排序
                    Collections.sort(names, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return Utils.getAlpha(o1).compareTo(Utils.getAlpha(o2));
                        }
                    });
                    // Sorted with the same key as names so that positions line up for the CITY
                    // case of the item listener.
                    Collections.sort(mCitiesList, new Comparator<City>() {
                        @Override
                        public int compare(City o1, City o2) {
                            return Utils.getAlpha(o1.getName()).compareTo(Utils.getAlpha(o2.getName()));
                        }
                    });
                    showSelectWindow();
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(NewGroupBookActivity.this, android.R.layout.simple_list_item_1, names);
                    mListView.setAdapter(adapter);
                } else {
                    try {
                        String error = response.errorBody().string();
                        LogUtils.i(TAG, "获取市失败。" + error);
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
     * 加载区信息
     */
    private void loadCounty() {
        // Needs a chosen city; without one, no request is made and no popup opens.
        if (mCity == null) return;

        GroupApi apiService = ServiceGenerator.createService(GroupApi.class, NewGroupBookActivity.this);
        Call<Map<String, String>> call = apiService.getCounty(mCity.getId());
        call.enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful()) {
                    Map<String, String> countyMap = response.body();
                    List<String> names = new ArrayList<>();
                    LogUtils.i(TAG, "获取的区信息；" + countyMap.toString());
                    Iterator<Map.Entry<String, String>> iterator = countyMap.entrySet().iterator();
                    // Same clear and pairing pattern as the other map-based loads, here for
                    // counties under the chosen city.
                    mCountyList.clear();
                    currentType = COUNTY;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        names.add(entry.getValue());
                        mCountyList.add(new County(entry.getValue(), entry.getKey()));
                    }
                    //根据区名称排序
                    Collections.sort(names, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return Utils.getAlpha(o1).compareTo(Utils.getAlpha(o2));
                        }
                    });
                    // Sorted with the same key as names so that positions line up for the COUNTY
                    // case of the item listener.
                    Collections.sort(mCountyList, new Comparator<County>() {
                        @Override
                        public int compare(County o1, County o2) {
                            return Utils.getAlpha(o1.getName()).compareTo(Utils.getAlpha(o2.getName()));
                        }
                    });
                    showSelectWindow();
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(NewGroupBookActivity.this, android.R.layout.simple_list_item_1, names);
                    mListView.setAdapter(adapter);
                } else {
                    try {
                        String error = response.errorBody().string();
                        LogUtils.i(TAG, "获取市失败。" + error);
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
     * 获取学校数据
     */
    private void loadSchool() {
        // Only mCounty is checked, but the request also reads the province and city ids, which the
        // click handler's flag checks require to be set.
        if (mCounty == null) return;
        GroupApi apiService = ServiceGenerator.createService(GroupApi.class, NewGroupBookActivity.this);
        Call<List<School>> call = apiService.getSchool(mProvince.getId(), mCity.getId(), mCounty.getId());
        call.enqueue(new Callback<List<School>>() {
            @Override
            public void onResponse(Call<List<School>> call, Response<List<School>> response) {
                if (response.isSuccessful()) {
                    // The response list replaces mSchoolList and is left in server order, so the
                    // names built from it line up without sorting.
                    mSchoolList = response.body();
                    currentType = SCHOOL;
                    LogUtils.i(TAG, "学校信息");
                    List<String> names = new ArrayList<>();
                    for (School school : mSchoolList) {
                        names.add(school.getName());
                    }
                    showSelectWindow();
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(NewGroupBookActivity.this, android.R.layout.simple_list_item_1, names);
                    mListView.setAdapter(adapter);
                } else {
                    try {
                        String error = response.errorBody().string();
                        LogUtils.i(TAG, "获取学校失败。" + error);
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
     * 加载年级
     *
     * @param school
     */
    private void loadGrade(School school) {

        GroupApi apiService = ServiceGenerator.createService(GroupApi.class, NewGroupBookActivity.this);
        // school must be non-null; onClick passes mSchool only after mPreStatus[SCHOOL] confirms a
        // school was picked.
        Call<List<Grade>> call = apiService.getGrade(school.getId());
        call.enqueue(new Callback<List<Grade>>() {
            @Override
            public void onResponse(Call<List<Grade>> call, Response<List<Grade>> response) {
                if (response.isSuccessful()) {
                    // The response list replaces mGradeList in server order, so positions in the
                    // popup map straight to it.
                    mGradeList = response.body();
                    currentType = GRADE;
                    LogUtils.i(TAG, "班级信息");
                    List<String> names = new ArrayList<>();
                    for (Grade schoolClass : mGradeList) {
                        names.add(schoolClass.getName());
                    }
                    showSelectWindow();
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(NewGroupBookActivity.this, android.R.layout.simple_list_item_1, names);
                    mListView.setAdapter(adapter);
                } else {
                    try {
                        String error = response.errorBody().string();
                        LogUtils.i(TAG, "获取班级失败。" + error);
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

    /**
     * Caps the total field length at mMax characters by trimming inserted text. It shows the
     * format message only when nothing at all can be inserted. Example with mMax 8: 6 characters
     * present and 5 pasted, so 2 are kept silently; 8 present and 1 typed, so the input is
     * rejected with a toast.
     */
    public class LengthFilter implements InputFilter {
        private final int mMax;
        private String format;

        public LengthFilter(int max, String format) {
            mMax = max;
            this.format = format;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left after the edit: mMax minus the characters that remain once the replaced
            // range dend - dstart is removed. For example, 8 - (8 - 2) = 2 when two existing
            // characters are selected and overwritten.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                ToastUtil.getInstance().showToast(format);
                return "";
            } else if (keep >= end - start) {
                // Returning null tells the framework to accept the source unchanged, because
                // everything fits.
                return null;
            } else {
                keep += start;
                // If the cut would end after a high surrogate, that half of a pair is dropped as
                // well. If this leaves nothing to insert, the input is rejected with the toast.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        ToastUtil.getInstance().showToast(format);
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }

        /**
         * @return the maximum length enforced by this input filter
         */
        public int getMax() {
            return mMax;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results from the announcement editor, launched with request code 1, are handled,
        // and only when it returned RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String data = intent.getStringExtra("data");
            // An empty result hides the announcement text view; otherwise the view is shown with
            // the new text, which postGroupNotice later reads.
            if (data.equals("")) {
                tvAnnouncement.setVisibility(View.GONE);
            } else {
                tvAnnouncement.setVisibility(View.VISIBLE);
                tvAnnouncement.setText(data);
            }
        }
    }
}
