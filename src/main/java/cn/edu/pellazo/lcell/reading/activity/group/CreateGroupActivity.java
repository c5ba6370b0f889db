/*
 * Lets a user create a group: they enter a name, fetch a command code from the server, and either
 * pick one of their HeUser classes or work through province, city, county, school and grade lists,
 * then post the result. Every list is chosen in one shared PopupWindow whose ListView adapter is
 * swapped at each step, and currentType decides how a tap on a row is read. Each load method fills
 * an entity list and a matching list of names for the adapter, so a tapped position indexes both.
 * mPreStatus records which steps are done and gates the later rows, and saveGroup copies the
 * chosen values into mGroup before onPostCreateGroup sends it.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.bean.HeUser;
import cn.edu.pellazo.lcell.reading.entity.group.City;
import cn.edu.pellazo.lcell.reading.entity.group.Command;
import cn.edu.pellazo.lcell.reading.entity.group.County;
import cn.edu.pellazo.lcell.reading.entity.group.Grade;
import cn.edu.pellazo.lcell.reading.entity.group.Province;
import cn.edu.pellazo.lcell.reading.entity.group.School;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.NetWorkUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the click listener for the save text, the generate button and every selection
 * row, so all of those taps go through the single switch in onClick.
 */
public class CreateGroupActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These codes serve two purposes: they are the values of currentType, and PROVINCE through
     * CLASS (0 to 5) are also indices into mPreStatus; HECLASS (6) is used only as a currentType
     * value and as the exclusive upper bound of the reset loops.
     */
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int COUNTY = 2;
    public static final int SCHOOL = 3;
    public static final int GRADE = 4;
    public static final int CLASS = 5;
    public static final int HECLASS = 6;
    private Toolbar mTbGroup;
    private ImageView ivReturn;
    private Group mGroup;
    private boolean isHeUser; // 是否是合一用户
    private boolean isParentGroup;
    private RelativeLayout rlNewGroupBookNormal;
    private TextView tvNewGroupBookTitle;
    private TextView tvSaveParent;
    private boolean isGenerated = false;
    private ImageView mImgIv;
    private EditText mGroupNameEt;
    private TextView mBookNameTv;
    private TextView tvNewGroupPwdAttr;
    private TextView mGroupPwdTv;
    private Button btCreateCommand;
    private View viewNewLine;
    private View viewNewLine2;
    /**
     * Done flags for steps 0 to 5, indexed by the step codes. Province, city and county all become
     * true together, only when a county row is tapped. School and grade are set when their rows
     * are tapped, and CLASS is set in onClick.
     */
    private boolean[] mPreStatus = new boolean[6];
    private LinearLayout llFillInfo; //显示地址信息布局
    private RelativeLayout mProvinceRl;
    private TextView mProvinceTv;
    private RelativeLayout mCityRl;
    private TextView mCityTv;
    private RelativeLayout mCountyRl;
    private TextView mCountyTv;
    private RelativeLayout mSchoolRl;
    private TextView mSchoolTv;
    private RelativeLayout mGradeRl;
    private TextView mGradeTv;
    private RelativeLayout mClassRl;
    private EditText mClassEt;
    private String mCommand;
    private PopupWindow popupWindow;
    private Button btnClose;
    private ListView mListView;
    /**
     * The step the shared popup list is showing. Each load callback sets it again when its data
     * arrives, so a late response can change how the next tap is read.
     */
    public int currentType;
    /**
     * Holds the last province map from the server; the list actually indexed by taps is
     * mProvincesList.
     */
    private Map<String, String> mProvinceData = new HashMap<>();
    private Province mProvince;
    /**
     * The region lists are cleared and refilled by their load methods, and each is sorted to line
     * up with the adapter built in the same callback, so get(position) in onItemClick returns the
     * entry whose name was tapped.
     */
    private List<Province> mProvincesList = new ArrayList<>();
    private List<City> mCitiesList = new ArrayList<>();
    private City mCity;
    private County mCounty;
    private List<County> mCountyList = new ArrayList<>();
    private List<School> mSchoolList = new ArrayList<>();
    private School mSchool;
    private List<Grade> mGradeList = new ArrayList<>();
    private Grade mGrade;
    private GroupParent mGroupParent;
    /**
     * Classes offered under the HECLASS step; its names are turned into the popup list in onClick
     * and the chosen entry is stored in mHeClass.
     */
    private List<HeUser.Classes> mHeClassList = new ArrayList<>();
    private HeUser.Classes mHeClass;
    private RelativeLayout rlHeClass;
    private TextView tvHeClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // initView has to run first because it finds every view and builds the popup. initData
        // then creates the empty mGroup that generateCommand and saveGroup write into.
        initView();
        initData();

    }


    private void initData() {
        mGroup = new Group();
        // getSerializableExtra returns null when the intent has no such extra, so this field may
        // be null.
        mGroupParent = (GroupParent) getIntent().getSerializableExtra("param_group_parent");
    }

    private void initView() {
        mTbGroup = findViewById(R.id.tb_create_activity);
        mTbGroup.setTitle("");
        setSupportActionBar(mTbGroup);
        ivReturn = findViewById(R.id.iv_return); //返回键
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回事件
                finish();
            }
        });
        tvNewGroupBookTitle = findViewById(R.id.tv_create_group_book_title); //标题：新建组
        tvSaveParent = findViewById(R.id.tv_create_group_book_save); //保存父组
        rlNewGroupBookNormal = findViewById(R.id.rl_create_group_book_normal); //常规信息

        mImgIv = findViewById(R.id.iv_create_group_book_img); //文件封面
        mBookNameTv = findViewById(R.id.tv_create_group_book_group_name); //书（组）名
        mGroupNameEt = findViewById(R.id.et_create_group_book_group_name);//组名编辑框


        viewNewLine2 = findViewById(R.id.view_create_line2);
        tvNewGroupPwdAttr = findViewById(R.id.tv_create_group_pwd_attr);
        mGroupPwdTv = findViewById(R.id.tv_create_group_book_pwd); //口令
        btCreateCommand = findViewById(R.id.btn_create_group_book_generate_pwd); //生成口令按钮
        viewNewLine = findViewById(R.id.view_create_line);
        llFillInfo = findViewById(R.id.ll_create_group_info); //填写信息板块
        mProvinceRl = findViewById(R.id.rl_create_group_book_province);//省框
        mProvinceTv = findViewById(R.id.tv_create_group_book_province); //省
        mCityRl = findViewById(R.id.rl_create_group_book_city);//市框
        mCityTv = findViewById(R.id.tv_create_group_book_city);//市
        mCountyRl = findViewById(R.id.rl_create_group_book_county); //区框
        mCountyTv = findViewById(R.id.tv_create_group_book_county); //区
        mSchoolRl = findViewById(R.id.rl_create_group_book_school); //学校框
        mSchoolTv = findViewById(R.id.tv_create_group_book_school); //学校
        mGradeRl = findViewById(R.id.rl_create_group_book_grade);//年级框
        mGradeTv = findViewById(R.id.tv_create_group_book_grade);//年级
        mClassRl = findViewById(R.id.rl_create_group_book_class);//班级框
        mClassEt = findViewById(R.id.et_create_group_book_class);//班级编辑框
        rlHeClass = findViewById(R.id.rl_outside_book_he_class); //合一班级信息
        tvHeClass = findViewById(R.id.tv_outside_book_he_class);//合一班级

        //点击事件
        tvSaveParent.setOnClickListener(this);
        btCreateCommand.setOnClickListener(this);
        mProvinceRl.setOnClickListener(this);
        mCityRl.setOnClickListener(this);
        mCountyRl.setOnClickListener(this);
        mSchoolRl.setOnClickListener(this);
        mGradeRl.setOnClickListener(this);
        mClassRl.setOnClickListener(this);
        rlHeClass.setOnClickListener(this);
        // Building the popup here ensures that popupWindow and mListView exist before any row tap
        // or load callback uses them.
        initSelectWindow();

    }

    @Override
    public void onClick(View view) {
        // Every selection branch either starts a network load, which opens the popup later, or
        // shows a toast naming the first step that is still missing; none of them opens the popup
        // directly, except the HECLASS branch.
        switch (view.getId()) {
            case R.id.tv_create_group_book_save:
                //保存组料
                saveGroup(null);
                break;
            case R.id.btn_create_group_book_generate_pwd:
                //生成口令
                generateCommand();
                break;
            case R.id.rl_create_group_book_province:
                //选择省
                for (int i = PROVINCE + 1; i < HECLASS; i++) {
                    mPreStatus[i] = false;
                }
                currentType = PROVINCE;
                // The load is asynchronous, so the selections and labels below are reset at once
                // and the popup only opens when the province response arrives.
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
            case R.id.rl_create_group_book_city:
                //选择市
                for (int i = CITY + 1; i < HECLASS; i++) {
                    mPreStatus[i] = false;
                }
                // Because the province flag only turns true when a county is picked, this row
                // refuses to open until the whole province, city and county chain has been
                // completed once.
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
                } else {
                    currentType = CITY;
                    loadCity();
                    mCounty = null;
                    mCountyTv.setText("选择区");
                    mSchool = null;
                    mSchoolTv.setText(R.string.label_select_school);
                    mGradeTv.setText(R.string.label_select_grade2);
                }
                break;
            case R.id.rl_create_group_book_county:
                //选择区
                for (int i = COUNTY + 1; i < HECLASS; i++) {
                    mPreStatus[i] = false;
                }
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
                } else if (!mPreStatus[CITY]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择市", Toast.LENGTH_SHORT).show();
                } else {
                    currentType = COUNTY;
                    loadCounty();
                    mSchool = null;
                    mSchoolTv.setText(R.string.label_select_school);
                    mGradeTv.setText(R.string.label_select_grade2);
                }
                break;
            case R.id.rl_create_group_book_school:
                //选择学校
                for (int i = SCHOOL + 1; i < HECLASS; i++) {
                    mPreStatus[i] = false;
                }
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
                } else if (!mPreStatus[CITY]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择市", Toast.LENGTH_SHORT).show();
                } else if (!mPreStatus[COUNTY]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择区", Toast.LENGTH_SHORT).show();
                } else {
                    currentType = SCHOOL;
                    loadSchool();
                    mGrade = null;
                    mGradeTv.setText(R.string.label_select_grade2);
                }

                break;

            case R.id.rl_create_group_book_grade:
                //选择年级
                for (int i = GRADE + 1; i < HECLASS; i++) {
                    mPreStatus[i] = false;
                }
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
                } else if (!mPreStatus[CITY]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择市", Toast.LENGTH_SHORT).show();
                } else if (!mPreStatus[COUNTY]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择区", Toast.LENGTH_SHORT).show();
                } else if (!mPreStatus[SCHOOL]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择学校", Toast.LENGTH_SHORT).show();
                } else {
                    currentType = GRADE;
                    // mSchool is non-null here because mPreStatus[SCHOOL] is only set on the same
                    // tap that assigns mSchool.
                    loadGrade(mSchool);
                }
                break;
            case R.id.rl_create_group_book_class:
                //读取班级信息
                currentType = CLASS;
                if (!mPreStatus[PROVINCE]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
                } else if (!mPreStatus[CITY]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择市", Toast.LENGTH_SHORT).show();
                } else if (!mPreStatus[COUNTY]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择区", Toast.LENGTH_SHORT).show();
                } else if (!mPreStatus[SCHOOL]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择学校", Toast.LENGTH_SHORT).show();
                } else if (!mPreStatus[GRADE]) {
                    Toast.makeText(CreateGroupActivity.this, "请先选择班级", Toast.LENGTH_SHORT).show();
                } else {
                    mPreStatus[CLASS] = true;
                }
                break;
            case R.id.rl_outside_book_he_class:
                // If mHeClassList is empty, the popup opens with no rows, and mHeClass stays null,
                // so saveGroup will stop at its class check.
                currentType = HECLASS;
                //选择班级
                List<String> classesName = new ArrayList<>();
                for (HeUser.Classes classes : mHeClassList) {
                    classesName.add(classes.getName());
                }
                // The window is shown first and then the adapter is replaced; ListView redraws
                // when its adapter changes, so the order makes no visible difference.
                showSelectWindow();
                //刷新列表
                ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, classesName);
                mListView.setAdapter(adapter);

                break;
            default:
                break;
        }
    }

    /**
     * 保存组料
     */
    private void saveGroup(Group group) {
        //组名
        String groupName = mGroupNameEt.getText().toString().trim();
        // trim() means that a name made only of spaces counts as empty and stops the save before
        // anything else is checked.
        if (TextUtils.isEmpty(groupName)) {
            ToastUtil.getInstance().showToast(getString(R.string.toast_please_input_group_name));
            return;
        }
        // The name is written into mGroup before the command check, so it stays in mGroup even
        // when that check returns early.
        mGroup.setName(groupName);

        //保存口令
        if (!isGenerated) {
            // isGenerated only becomes true after a successful generateCommand response, so the
            // save is blocked until the server has returned a command.
            ToastUtil.getInstance().showToast(getString(R.string.toast_not_generate_group_command));
            return;
        }


        //班级
        if (isHeUser) {
            //合一班级
            if (mHeClass == null) {
                Toast.makeText(CreateGroupActivity.this, "请选择班级", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // In the HeUser branch, all of the school, grade and class fields come from the
                // chosen class, and no region or start time is set.
                mGroup.setSchoolId(mHeClass.getSchoolId());
                mGroup.setSchool(mHeClass.getSchoolName());
                mGroup.setGradeId(Long.valueOf(mHeClass.getTypeId()));
                mGroup.setGrade(mHeClass.getType());
                mGroup.setClassName(mHeClass.getName());
            }
        } else {
            //非合一班级
            if (mProvince != null && mCity != null && mCounty != null) {
                // The region is stored only when province, city and county are all non-null;
                // otherwise none of the three is stored, but the save still goes ahead.
                mGroup.setProvince(mProvince.getName()); //省
                mGroup.setProvinceId(Long.valueOf(mProvince.getId()));
                mGroup.setCity(mCity.getName()); //市
                mGroup.setCityId(Long.valueOf(mCity.getId()));
                mGroup.setCounty(mCounty.getName()); //区
                mGroup.setCountyId(Long.valueOf(mCounty.getId()));

                // The nesting means a grade is stored only along with a school, and a class name
                // only along with a grade.
                if (mSchool != null) {
                    mGroup.setSchool(mSchool.getName()); //学校
                    mGroup.setSchoolId(mSchool.getId());
                    if (mGrade != null) {
                        mGroup.setGrade(mGrade.getName());     //年级
                        mGroup.setGradeId(Long.valueOf(mGrade.getId()));       //年级Id
                        //班级
                        String classTitle = mClassEt.getText().toString().trim();
                        // An empty class box leaves className unset rather than storing an empty
                        // string.
                        if (!TextUtils.isEmpty(classTitle)) {
                            mGroup.setClassName(classTitle);
                        }
                    }
                }
            }

            //开始日期
            mGroup.setStartTime(DateUtils.getDateDot());

        }
        //上传服务器
        onPostCreateGroup();

    }

    /**
     * 将新建组信息发送至服务器
     */
    private void onPostCreateGroup() {
        //开始加载动画
        final ProgressDialog dialog = new ProgressDialog(this);
        // This spinner stays up until the post finishes; every branch of the callback below
        // dismisses it.
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();

        // The call is enqueued, so the callbacks run later on Retrofit's callback executor, and
        // this method returns straight away.
        ServiceGenerator.createService(GroupApi.class, CreateGroupActivity.this).postCreatrGroup(mGroup).enqueue(new Callback<Group>() {
            @Override
            public void onResponse(Call<Group> call, Response<Group> response) {
                if (response.isSuccessful()) {
                    // The success toast is shown for any 2xx response, even one whose body turns
                    // out to be null below.
                    ToastUtil.getInstance().showToast(getString(R.string.toast_create_group_success));
                    dialog.dismiss();
                    Group group = response.body();
                    // The detail screen needs the id and creator id of the group the server
                    // created. With a null body, the activity shows the success toast but stays
                    // open.
                    if (group != null) {
                        GroupParentDetailActivity.start(CreateGroupActivity.this, group.getId(), group.getCreatorId());
                        finish();
                    }
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_upload_failure_group_create));
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Group> call, Throwable t) {
                ToastUtil.getInstance().showToast(getString(R.string.toast_upload_failure_group_create));
                dialog.dismiss();
            }
        });
    }


    private void showSelectWindow() {
        // The window is shown centered over the form layout. popupWindow is built once in
        // initSelectWindow and reused for every step.
        popupWindow.showAtLocation(llFillInfo, Gravity.CENTER, 0, 0);
    }


    private void initSelectWindow() {
        View view = LayoutInflater.from(CreateGroupActivity.this).inflate(R.layout.popuwindow_listview, null, false);
        // Match-parent size and focusable = true make the list take the whole screen and receive
        // input while it is open.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        // Together with the background drawable on the next line, outside touches let a tap
        // outside the content close the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This is the single list that every load method and the HECLASS branch fill by replacing
        // its adapter.
        mListView = view.findViewById(R.id.lv_popu_view);
        btnClose = view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The same position means a different thing at each step, so currentType picks
                // which entity list the position is looked up in.
                switch (currentType) {
                    case PROVINCE: //选择省
                        // A new province makes any city, county, school and grade that were picked
                        // before no longer valid, so they are all reset before the city list is
                        // fetched.
                        mProvince = mProvincesList.get(position);
                        mCountyTv.setText("选择区");
                        mCounty = null;
                        mCityTv.setText("选择市");
                        mCity = null;
                        mSchoolTv.setText(R.string.label_select_school);
                        mSchool = null;
                        mGradeTv.setText(R.string.label_select_grade2);
                        mGrade = null;

                        LogUtils.i("TAG", "选择的省是这个:: " + mProvince.toString());
                        // Picking a province moves straight on to the city step in the same open
                        // popup; loadCity replaces the adapter when the response arrives, and its
                        // showSelectWindow leaves the open window as it is.
                        currentType = CITY;
                        loadCity();
                        break;
                    case CITY: //选择市
                        // An empty city list returns without using the position, which keeps
                        // get(position) from being called on an empty list.
                        if (mCitiesList.size() == 0 || mCitiesList == null) {
                            return;
                        }
                        // Tapping a city does not clear the county, school or grade picked before;
                        // the county is replaced when the next list is tapped.
                        mCity = mCitiesList.get(position);
                        mCityTv.setText(mCity.getName());
                        LogUtils.i("TAG", "选择的市：是这个::" + mCity.toString());
                        currentType = COUNTY;
                        loadCounty();
                        break;
                    case COUNTY: //选择区
                        mCounty = mCountyList.get(position);
                        mCountyTv.setText(mCounty.getName());
                        // These three flags are only set here, once the whole chain from province
                        // to county has been tapped, and that is what unlocks the city, county and
                        // school rows.
                        mPreStatus[PROVINCE] = true;
                        mPreStatus[CITY] = true;
                        mPreStatus[COUNTY] = true;
                        LogUtils.i("TAG", "选择的区：是这个::" + mCounty.toString());
                        // The province row then shows the full path, for example a province, city
                        // and county separated by spaces, while the city and county rows keep
                        // their own labels.
                        mProvinceTv.setText(mProvince.getName() + " " + mCity.getName() + " " + mCounty.getName());

                        popupWindow.dismiss();
                        break;

                    case SCHOOL:

                        // The school list is not sorted in loadSchool, so the tapped position
                        // indexes the server's list directly.
                        mPreStatus[SCHOOL] = true;
                        mSchool = mSchoolList.get(position);
                        mSchoolTv.setText(mSchool.getName());
                        LogUtils.i("TAG", "选择的学校：" + mSchool.toString());
                        popupWindow.dismiss();
                        break;

                    case GRADE:
                        mGrade = mGradeList.get(position);
                        mGradeTv.setText(mGrade.getName());
                        mPreStatus[GRADE] = true;
                        LogUtils.i("TAG", "选择的班级：" + mGrade.toString());
                        popupWindow.dismiss();
                        break;
                    case CLASS:
                        //班级
                        popupWindow.dismiss();
                        break;
                    case HECLASS: //合一班级
                        // A chosen HeUser class is what saveGroup uses in place of the whole
                        // region, school and grade chain.
                        mHeClass = mHeClassList.get(position);
                        tvHeClass.setText(mHeClass.getName());
                        popupWindow.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * 加载省信息
     */
    private void loadProvinces() {
        ServiceGenerator.createService(GroupApi.class, this).getProvinces().enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful()) {
                    List<String> provinceList = new ArrayList<>();
                    // In the body map, each key is used as a province identifier and each value is
                    // used as the displayed name.
                    mProvinceData = response.body();
                    LogUtils.i("TAG", "省信息：" + mProvinceData.toString());
                    mProvincesList.clear();
                    // Set again because this response can arrive after another row tap has changed
                    // currentType.
                    currentType = PROVINCE;
                    // Both lists are filled in the map's iteration order, so they hold the same
                    // entries at the same positions before sorting.
                    for (Iterator it = mProvinceData.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();
                        provinceList.add((String) entry.getValue());
                        mProvincesList.add(new Province((String) entry.getValue(), (String) entry.getKey()));
                    }
                    //  按照省名字的拼音进行首字母排序
                    Collections.sort(mProvincesList, new Comparator<Province>() {
                        @Override
                        public int compare(Province o1, Province o2) {
                            return Utils.getAlpha(o1.getName()).compareTo(Utils.getAlpha(o2.getName()));
                        }
                    });
                    // Collections.sort is stable, and both lists are sorted by Utils.getAlpha of
                    // the same name, so they keep the same order entry by entry. A tap at position
                    // 3 then shows and selects the same province.
                    Collections.sort(provinceList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return Utils.getAlpha(o1).compareTo(Utils.getAlpha(o2));
                        }
                    });


                    // The city and county steps show the window too: one chained from here finds
                    // it open (showing it again does nothing), one from its own row opens it.
                    showSelectWindow();
                    //刷新列表
                    ArrayAdapter adapter = new ArrayAdapter<String>(CreateGroupActivity.this, android.R.layout.simple_list_item_1, provinceList);
                    // A new adapter replaces the previous step's list; the window was already
                    // shown just above.
                    mListView.setAdapter(adapter);

                } else {
                    //获取省信息失败
                    try {
                        // On a non-2xx response, the error body is only logged and no popup opens.
                        // Reading it with string() can throw IOException, which is caught here.
                        LogUtils.i("TAG", "获取省信息出错 " + response.errorBody().string());

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                LogUtils.i("TAG", "获取省信息出错 onFailure " + t.toString());

            }
        });
    }

    /**
     * 生成组口令
     */
    private void generateCommand() {
        RetrofitHelper.getGroupAPI(CreateGroupActivity.this).getGroupCommand().enqueue(new Callback<Command>() {
            @Override
            public void onResponse(Call<Command> call, Response<Command> response) {
                if (response.isSuccessful()) {
                    //生成口令成功
                    String command = response.body().getCommand();
                    mCommand = command;
                    mGroupPwdTv.setText(mCommand);
                    mGroup.setCommand(mCommand);

                    // This is the only place the save gate is opened.
                    isGenerated = true;
                } else {
                    //生成口令失败，弹出提示
                    showCommandErrorAlert();
                }

            }

            @Override
            public void onFailure(Call<Command> call, Throwable t) {
                //判断网络
                if (!NetWorkUtils.isNetworkAvailable(CreateGroupActivity.this)) {
                    // The network check separates being offline, which gets a toast, from other
                    // failures, which get the retry dialog.
                    ToastUtil.getInstance().showToast("请检查网络");
                } else {
                    //生成口令失败，弹出提示
                    showCommandErrorAlert();
                }
            }
        });
    }

    /**
     * 口令生成失败的弹窗
     */
    private void showCommandErrorAlert() {
        // The confirm button calls generateCommand again, so a run of failures can show this
        // dialog again each time. Cancel just closes it and leaves isGenerated as it was.
        new AlertDialog.Builder(this)
                .setTitle("警告")
                .setMessage("口令生成失败，是否重新生成？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //重新生成口令
                        generateCommand();
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * 加载市信息
     */
    private void loadCity() {
        // This guard keeps getCitys from being called without a province; the province row, which
        // clears mProvince, always goes through loadProvinces first.
        if (mProvince == null) {
            return;
        }
        ServiceGenerator.createService(GroupApi.class, this).getCitys(mProvince.getId()).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful()) {
                    Map<String, String> cityData = response.body();
                    List<String> cityList = new ArrayList<>();
                    LogUtils.i("TAG", "获取的市信息；" + cityData.toString());
                    mCitiesList.clear();
                    // Set here so that taps on the refreshed list are read as city picks, even if
                    // the load was started from the province step.
                    currentType = CITY;
                    for (Iterator it = cityData.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();
                        cityList.add((String) entry.getValue());
                        mCitiesList.add(new City((String) entry.getValue(), (String) entry.getKey()));
                    }
                    Collections.sort(cityList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return Utils.getAlpha(o1).compareTo(Utils.getAlpha(o2));
                        }
                    });
                    // Both city lists are sorted with the same stable key, so adapter positions
                    // line up with mCitiesList.
                    Collections.sort(mCitiesList, new Comparator<City>() {
                        @Override
                        public int compare(City o1, City o2) {
                            return Utils.getAlpha(o1.getName()).compareTo(Utils.getAlpha(o2.getName()));
                        }
                    });
                    // Opens the window when the load came from the city row; when it was chained
                    // from a province tap, the window is already open.
                    showSelectWindow();
                    //刷新列表
                    ArrayAdapter adapter = new ArrayAdapter<String>(CreateGroupActivity.this, android.R.layout.simple_list_item_1, cityList);
                    mListView.setAdapter(adapter);
                } else {
                    //获取市失败
                    try {
                        LogUtils.i("TAG", "获取市失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                LogUtils.i("TAG", "获取市失败 onFailure " + t.toString());

            }
        });
    }

    /**
     * 加载区信息
     */
    private void loadCounty() {
        // The county list depends on mCity; a city tap sets mCity before calling this method.
        if (mCity == null) {
            return;
        }
        ServiceGenerator.createService(GroupApi.class, this).getCounty(mCity.getId()).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful()) {
                    Map<String, String> countyData = response.body();
                    List<String> countyList = new ArrayList<>();
                    LogUtils.i("TAG", "获取的区信息；" + countyData.toString());
                    mCountyList.clear();
                    currentType = COUNTY;
                    for (Iterator it = countyData.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();
                        countyList.add((String) entry.getValue());
                        mCountyList.add(new County((String) entry.getValue(), (String) entry.getKey()));
                    }
                    Collections.sort(countyList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return Utils.getAlpha(o1).compareTo(Utils.getAlpha(o2));
                        }
                    });

                    // mCountyList is sorted with the same key as countyList, so the county picked
                    // from a row at a given position is the one that was shown there.
                    Collections.sort(mCountyList, new Comparator<County>() {
                        @Override
                        public int compare(County o1, County o2) {
                            return Utils.getAlpha(o1.getName()).compareTo(Utils.getAlpha(o2.getName()));
                        }
                    });

                    showSelectWindow();
                    //刷新列表
                    ArrayAdapter adapter = new ArrayAdapter<String>(CreateGroupActivity.this, android.R.layout.simple_list_item_1, countyList);
                    mListView.setAdapter(adapter);
                } else {
                    //获取区失败
                    try {
                        LogUtils.i("TAG", "获取市失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                LogUtils.i("TAG", "获取市失败 onFailure " + t.toString());

            }
        });
    }

    /**
     * 获取学校信息
     */
    private void loadSchool() {
        // The request also reads mProvince and mCity; those are set before any county can be
        // picked, and the school row is only reachable after that.
        if (mCounty == null) {
            return;
        }
        ServiceGenerator.createService(GroupApi.class, this).getSchool(mProvince.getId(), mCity.getId(), mCounty.getId()).enqueue(new Callback<List<School>>() {
            @Override
            public void onResponse(Call<List<School>> call, Response<List<School>> response) {
                if (response.isSuccessful()) {
                    // The response list becomes mSchoolList as it is, without sorting, and the
                    // names are taken from it in order, so positions match.
                    mSchoolList = response.body();
                    currentType = SCHOOL;
                    LogUtils.i("TAG", "学校信息");
                    List<String> schoolList = new ArrayList<>();
                    for (School school : mSchoolList) {
                        schoolList.add(school.getName());
                    }
                    showSelectWindow();
                    //刷新列表
                    ArrayAdapter adapter = new ArrayAdapter<String>(CreateGroupActivity.this, android.R.layout.simple_list_item_1, schoolList);
                    mListView.setAdapter(adapter);
                } else {
                    //获取学校失败
                    try {
                        LogUtils.i("TAG", "获取学校失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<School>> call, Throwable t) {
                LogUtils.i("TAG", "获取学校失败 onFailure " + t.toString());

            }
        });
    }

    /**
     * 获取年级信息
     */
    private void loadGrade(School school) {
        // school.getId() is read here, so the caller must pass a school that has been chosen;
        // onClick passes mSchool only after the school flag has been set.
        ServiceGenerator.createService(GroupApi.class, this).getGrade(school.getId()).enqueue(new Callback<List<Grade>>() {
            @Override
            public void onResponse(Call<List<Grade>> call, Response<List<Grade>> response) {
                if (response.isSuccessful()) {
                    // Like schools, grades are shown in the order the server returned them, so
                    // mGradeList.get(position) matches the tapped row.
                    mGradeList = response.body();
                    currentType = GRADE;
                    LogUtils.i("TAG", "班级信息");
                    List<String> gradeList = new ArrayList<>();
                    for (Grade grade : mGradeList) {
                        gradeList.add(grade.getName());
                    }
                    showSelectWindow();
                    //刷新列表
                    ArrayAdapter adapter = new ArrayAdapter<String>(CreateGroupActivity.this, android.R.layout.simple_list_item_1, gradeList);
                    mListView.setAdapter(adapter);
                } else {
                    //获取年级失败
                    try {
                        LogUtils.i("TAG", "获取班级失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<Grade>> call, Throwable t) {
                LogUtils.i("TAG", "获取班级失败 onFailure " + t.toString());

            }
        });

    }




}
