/*
 * Lets the signed-in user complete a profile (portrait, nickname, sex, region, school, period,
 * grade or enrollment year, class), saves it to the server and caches it locally. On create it
 * fills the form from the user cached in shared preferences, then fetches the latest user and
 * fills the form again. Region, school, period, grade and year are all picked from one shared
 * popup list: currentType records which list is showing, so the item-click handler knows which
 * field a tapped row sets, and choosing a county or school clears the fields below it. Saving
 * uploads a newly taken portrait first when there is one, then sends the whole user with
 * updateUser and closes the screen on success.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.entity.Portrait;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.City;
import cn.edu.pellazo.lcell.reading.entity.group.County;
import cn.edu.pellazo.lcell.reading.entity.group.Grade;
import cn.edu.pellazo.lcell.reading.entity.group.Province;
import cn.edu.pellazo.lcell.reading.entity.group.School;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.ImageUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.PermissionUtil;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 完善信息页面；完善性别、年级、班级
 */
public class ImproveInformationActivity extends TakePhotosActivity {

    /**
     * Passes no extras: the screen builds its own state from shared preferences and from the
     * network.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ImproveInformationActivity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_upload_head)
    TextView tvUploadHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.rb_secret)
    RadioButton rbSecret;
    @BindView(R.id.et_area)
    EditText etArea;
    @BindView(R.id.et_school)
    EditText etSchool;
    @BindView(R.id.et_school_year)
    EditText etSchoolYear;
    @BindView(R.id.et_grade)
    EditText etGrade;
    @BindView(R.id.et_class)
    EditText etClass;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.ll_period)
    LinearLayout llPeriod;
    @BindView(R.id.et_period)
    EditText etPeriod;
    @BindView(R.id.iv_period_arrow)
    ImageView ivPeriodArrow;
    @BindView(R.id.iv_school_arrow)
    ImageView ivSchoolArrow;
    @BindView(R.id.et_generate_grade)
    EditText etGenerateGrade;
    @BindView(R.id.ll_school_year)
    LinearLayout llSchoolYear;
    @BindView(R.id.ll_grade)
    LinearLayout llGrade;
    @BindView(R.id.ll_school)
    LinearLayout llSchool;
    @BindView(R.id.ll_generate_grade)
    LinearLayout llGenerateGrade;
    @BindView(R.id.iv_grade_arrow)
    ImageView ivGradeArrow;
    @BindView(R.id.iv_school_year_arrow)
    ImageView ivSchoolYearArrow;
    /**
     * Path of the picture handed back by takeSuccess. When it is non-empty, saving uploads the
     * portrait before sending the user; it is not cleared after a failed upload, so the next save
     * tries again.
     */
    private String mImgPath;

    /**
     * The one list inside the popup. Each loader swaps its adapter, and row positions line up with
     * whichever m*List matches currentType.
     */
    private ListView mListView;
    private PopupWindow popupWindow;
    /**
     * Working copy of the user. updateUser copies the form into it field by field and putUser
     * sends it whole; the COUNTY branch also edits it directly.
     */
    private User mUser;
    /**
     * 是否修改了完整的地区
     */
    private boolean changedRegion = false;
    /**
     * 是否修改了学校
     */
    private boolean changedSchool = false;
    private boolean isPerfect;

    /**
     * ButterKnife.bind has to run before initView, because initView writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_information);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // initData must come before initView, which returns straight away while mUser is null.
        initData();
        initView();
        // The response replaces mUser and calls initView again, which refills the form and builds
        // a new popup.
        loadUser();//重新获取最新用户数据
    }

    private void initData() {
        // With nothing stored, the empty-string default makes Gson return null, so mUser stays
        // null and initView does nothing until loadUser succeeds.
        mUser = new Gson().fromJson((String) SPUtil.get(this, ConstUtil.SP_USER, ""), User.class);
        mProvincesList = new ArrayList<>();
        mCitiesList = new ArrayList<>();
        mCountyList = new ArrayList<>();
        mSchoolList = new ArrayList<>();
        mGradeList = new ArrayList<>();
        mYearList = new ArrayList<>();
        //可以在内存未清理前，先用着，拿到实际数据后再覆盖
    }

    private void initView() {
        // A null user leaves the form empty and the popup unbuilt; showSelectWindow builds the
        // popup on first use in that case.
        if (mUser == null) return;
        //可以选择跳过完善信息空页面，让用户初始页面
        if (ApplicationUtil.getInstance().isTeacher()) {
            // Both roles get the skip link. Teachers also get the teacher portrait and the name
            // label, students the student portrait.
            tvSkip.setVisibility(View.VISIBLE);
            ivHead.setImageResource(R.mipmap.icon_teacher_head);
            tvName.setText(R.string.name);
        } else {
            tvSkip.setVisibility(View.VISIBLE);
            ivHead.setImageResource(R.mipmap.icon_student_head);
        }
        // Replaces the default portrait with the remote one, showing the placeholder until it
        // loads; dontAnimate stops the placeholder from cross-fading.
        if (null != mUser.getPhotoUrl()) {
            Glide.with(this)
                    .load(mUser.getPhotoUrl())
                    .placeholder(R.drawable.ic_account_circle_grey_500_24dp)
                    .dontAnimate()
                    .into(ivHead);
        }
        //其他信息读取
        if (null != mUser.getNickname()) etName.setText(mUser.getNickname());
        // Blocks emoji in the nickname; any existing text set above is not re-filtered.
        etName.setFilters(new InputFilter[]{Utils.EMOJI_FILTER});
        // Only the exact strings "Male" and "Female" select those buttons, and any other non-null
        // value selects the secret button. A null sex leaves all three unchecked; updateUser later
        // writes that as "Unknown".
        if (null != mUser.getSex()) {
            if ("Male".equals(mUser.getSex())) rbMale.setChecked(true);
            else if ("Female".equals(mUser.getSex())) rbFemale.setChecked(true);
            else rbSecret.setChecked(true);
        }
        // Rebuilds the committed region from the stored names and ids. This lets the school,
        // period and year pickers open without picking the region again; the ids become strings
        // here and updateUser turns them back with Integer.valueOf.
        if (mUser.getProvince() != null || mUser.getCity() != null || mUser.getCounty() != null) {
            //地区信息已经有了就先用着，如果更换了地区再修正
            etArea.setText(mUser.getProvince() + mUser.getCity() + mUser.getCounty());
            mProvince = new Province(mUser.getProvince(), mUser.getProvinceId() + "");
            mCounty = new County(mUser.getCounty(), mUser.getCountyId() + "");
            mCity = new City(mUser.getCity(), mUser.getCityId() + "");
        }
        // mSchool is restored only when a school id exists, while etSchool shows the stored name
        // either way.
        if (mUser.getSchoolId() != null) {
            mSchool = new School(mUser.getSchool(), mUser.getSchoolId());
        }
        if (mUser.getSchool() != null) etSchool.setText(mUser.getSchool());
        if (mUser.getClassName() != null) etClass.setText(mUser.getClassName());
        // Class names are capped at 8 characters and may not contain emoji.
        etClass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), Utils.EMOJI_FILTER});
        // From here on mPeriod is never null. With no stored period its name is empty, and that
        // empty name is what keeps the grade and year pickers closed in onClick.
        if (mPeriod == null) mPeriod = new Subject();
        if (mUser.getPeriod() != null) {
            etPeriod.setText(mUser.getPeriod());
            mPeriod.setName(mUser.getPeriod());
            mPeriod.setId(mUser.getPeriodId());
        } else {
            mPeriod.setName("");
            mPeriod.setId(10);
        }
        // Teachers pick a grade directly. Students pick an enrollment year, and the grade that
        // goes with it is shown read-only in etGenerateGrade.
        if (ApplicationUtil.getInstance().isTeacher()) {
            llSchoolYear.setVisibility(View.GONE);
            llGenerateGrade.setVisibility(View.GONE);
            llGrade.setVisibility(View.VISIBLE);
            if (mUser.getGrade() != null) etGrade.setText(mUser.getGrade());
        } else {
            llSchoolYear.setVisibility(View.VISIBLE);
            if (mUser.getEnrollmentYear() != null) {
                etSchoolYear.setText(mUser.getEnrollmentYear());
                mYear = mUser.getEnrollmentYear();
            }
            llGrade.setVisibility(View.GONE);
            llGenerateGrade.setVisibility(View.VISIBLE);
            if (mUser.getGrade() != null) etGenerateGrade.setText(mUser.getGrade());
        }
        // The listeners are attached after the initial setChecked, so the first fill does not
        // trigger them. On the second initView from loadUser they are already attached and do run,
        // unchecking the other two buttons.
        rbMale.setOnCheckedChangeListener(checkedChangeListener);
        rbFemale.setOnCheckedChangeListener(checkedChangeListener);
        rbSecret.setOnCheckedChangeListener(checkedChangeListener);
        // Runs on every initView, so after loadUser both popupWindow and mListView are new
        // objects.
        initSelectWindow();
    }

    /**
     * Colours the first character red. The hint must be at least one character long, or setSpan
     * over 0..1 throws.
     */
    private SpannableString getMustFillText(String hit) {
        SpannableString ss1 = new SpannableString(hit);
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss1;
    }

    /**
     * 初始化PopWindow
     */
    private void initSelectWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_listview, null, false);
        // Full-screen, focusable popup; the list and its close button fill it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置进入退出动画
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        //设置该属性，在使用“监听返回键”功能时使窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resizes the popup around the soft keyboard instead of letting the keyboard cover it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mListView = (ListView) view.findViewById(R.id.lv_popu_view);
        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The tapped position indexes the list that the last loader filled; currentType tells
        // which list that is.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (currentType) {
                    // The province goes into oProvince, a pending choice, not mProvince. The
                    // committed region changes only once a county is tapped, so closing the popup
                    // half-way leaves the old region in place.
                    case PROVINCE:
                        oProvince = mProvincesList.get(position);
                        currentType = ImproveInformationActivity.CITY;
                        loadCity();
                        break;
                    case CITY:
                        oCity = mCitiesList.get(position);
                        currentType = ImproveInformationActivity.COUNTY;
                        loadCounty();
                        break;
                    // Commits the pending province and city together with the county. For example,
                    // picking A, then B, then C shows "A B C". Everything chosen under the old
                    // region is then cleared.
                    case COUNTY:
                        mProvince = oProvince;
                        mCity = oCity;
                        mCounty = mCountyList.get(position);
                        etArea.setText(mProvince.getName() + " " + mCity.getName() + " " + mCounty.getName());
                        changedRegion = true;
                        // mUser is cleared directly as well, because updateUser copies the school
                        // only when mSchool is non-null, and a null mSchool would otherwise let
                        // the old school through.
                        mUser.setSchool("");
                        mUser.setSchoolId("");
                        if (mSchool != null) {
                            mSchool.setName("");
                            mSchool.setId("");
                        }
                        etSchool.setText("");
                        if (mPeriod != null) {
                            // Period id 0 with an empty name: the empty name keeps the grade and
                            // year pickers closed until a new period is chosen.
                            mPeriod.setId(0);
                            mPeriod.setName("");
                        }
                        etPeriod.setText("");
                        mYear = "";
                        etSchoolYear.setText("");
                        if (mGrade != null) {
                            mGrade.setName("");
                            mGrade.setId("");
                        }
                        etGenerateGrade.setText("");
                        etGrade.setText("");
                        break;
                    // A new school invalidates period, year and grade. changedSchool is raised
                    // only if the region was also changed on this screen.
                    case SCHOOL:
                        mSchool = mSchoolList.get(position);
                        etSchool.setText(mSchool.getName());
                        if (changedRegion) changedSchool = true;
                        if (mPeriod != null) {
                            mPeriod.setId(0);
                            mPeriod.setName("");
                        }
                        etPeriod.setText("");
                        mYear = "";
                        etSchoolYear.setText("");
                        if (mGrade != null) {
                            mGrade.setName("");
                            mGrade.setId("");
                        }
                        etGenerateGrade.setText("");
                        etGrade.setText("");
                        break;
                    // The same position reads both lists, which getYearList builds with equal
                    // length. Row i pairs year (base − i) with grade i, so with base 2023 the
                    // third row gives "2021" and the third grade.
                    case YEAR:
                        mYear = mYearList.get(position);
                        mGrade = mGradeList.get(position);
                        etGenerateGrade.setText(mGrade.getName());
                        etSchoolYear.setText(mYear);
                        break;
                    // Year and grade depend on the period, so both are reset; mGrade becomes null
                    // rather than emptied.
                    case PERIOD:
                        mPeriod = mPeriodList.get(position);
                        etPeriod.setText(mPeriod.getName());
                        mYear = "";
                        etSchoolYear.setText("");
                        mGrade = null;
                        etGenerateGrade.setText("");
                        etGrade.setText("");
                        break;
                    // Teacher grade picker; mGradeList was just filled by getGradeList for the
                    // chosen period.
                    case GRADE:
                        mGrade = mGradeList.get(position);
                        etGrade.setText(mGrade.getName());
                        break;
                    default:
                        break;
                }
                // Every tap closes the popup. After a province or city tap, the next list reopens
                // it once its request returns.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * tvSave serves only as the anchor that supplies a window token; the popup is centred on
     * screen.
     */
    private void showSelectWindow() {
        if (popupWindow == null) {
            initSelectWindow();
        }
        popupWindow.showAtLocation(tvSave, Gravity.CENTER, 0, 0);
    }

    /**
     * 重新更新完用户数据，再进行初始化数据
     */
    private void loadUser() {
        // On a successful response the whole mUser is replaced and the form is redrawn. Failed
        // calls and unsuccessful responses are ignored, so the cached user stays on screen.
        ServiceGenerator.createService(LoginRegisterImpl.class, this)
                .identify("")
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        if (response.isSuccessful()) {
                            mUser = response.body();
                            initView();
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {}
                });
    }


    /**
     * The pickers enforce the order region → school → period → grade or year. A missing earlier
     * step shows a toast and opens nothing.
     */
    @OnClick({R.id.iv_head, R.id.ll_area, R.id.ll_school, R.id.ll_grade, R.id.tv_save, R.id.tv_skip,
            R.id.ll_period, R.id.ll_school_year})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head://更换头像
                selectPhoto();
                break;
            case R.id.ll_area:
                // 0 is PROVINCE; loadProvinces sets it again when its response arrives.
                currentType = 0;
                loadProvinces();
                break;
            case R.id.ll_school:
                // The county name is checked because the county is the last step of region
                // selection; a county restored in initView with a null name counts as unset.
                if (mCounty == null || TextUtils.isEmpty(mCounty.getName())) {
                    ToastUtil.getInstance().showToast("请先选择地区");
                } else {
                    currentType = SCHOOL;
                    loadSchool();
                }
                break;
            case R.id.ll_period:
                if (mCounty == null || TextUtils.isEmpty(mCounty.getName())) {
                    ToastUtil.getInstance().showToast("请先选择地区");
                } else if (mSchool == null || mSchool.getName() == null || mSchool.getName().equals("")) {
                    ToastUtil.getInstance().showToast("请先选择学校");
                } else {
                    currentType = PERIOD;
                    loadPeriod();
                }
                break;
            case R.id.ll_grade:
                if (mCounty == null || TextUtils.isEmpty(mCounty.getName())) {
                    ToastUtil.getInstance().showToast("请先选择地区");
                } else if (mSchool == null || mSchool.getName() == null || mSchool.getName().equals("")) {
                    ToastUtil.getInstance().showToast("请先选择学校");
                } else if (mPeriod == null || mPeriod.getName() == null || mPeriod.getName().equals("")) {
                    ToastUtil.getInstance().showToast("请先选择学段");
                } else {
                    currentType = GRADE;
                    getGradeList();
                }
                break;
            case R.id.ll_school_year:
                if (mCounty == null || TextUtils.isEmpty(mCounty.getName())) {
                    ToastUtil.getInstance().showToast("请先选择地区");
                } else if (mSchool == null || mSchool.getName() == null || mSchool.getName().equals("")) {
                    ToastUtil.getInstance().showToast("请先选择学校");
                } else if (mPeriod == null || mPeriod.getName() == null || mPeriod.getName().equals("")) {
                    ToastUtil.getInstance().showToast("请先选择学段");
                } else {
                    currentType = YEAR;
                    getYearList();
                }
                break;
            case R.id.tv_save:
                // Shows the loading dialog and starts the save chain; the screen closes only when
                // the final user update succeeds.
                checkInfoComplete();
                break;
            case R.id.tv_skip:
                // Leaves without sending anything; edits made on the form are lost.
                finish();
                break;
            default:
                break;
        }
    }

    private void selectPhoto() {
        // The picture, or the failure, comes back through the takeSuccess and takeFail overrides
        // below.
        new PopuWindowUtil(this).showPopuWindow(ivHead, R.layout.pop_take_photo, this, getTakePhoto());
    }

    /**
     * The response maps each id to a name. Each entry adds a row showing the name and a
     * Province(name, id) at the same index, so rows and mProvincesList stay aligned in map
     * iteration order.
     */
    private void loadProvinces() {
        ServiceGenerator.createService(GroupApi.class, this)
                .getProvinces()
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        if (response.isSuccessful()) {
                            List<String> items = new ArrayList<String>();
                            Iterator<Map.Entry<String, String>> iterator = response.body().entrySet().iterator();
                            // The list is emptied only after a successful response, so a failed
                            // request keeps the previous list.
                            mProvincesList.clear();
                            currentType = PROVINCE;
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> city = iterator.next();
                                items.add(city.getValue());
                                mProvincesList.add(new Province(city.getValue(), city.getKey()));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ImproveInformationActivity.this, android.R.layout.simple_list_item_1, items);
                            mListView.setAdapter(adapter);
                            showSelectWindow();
                        } else {
                            try {
                                // errorBody().string() can throw IOException, which is only
                                // printed; the user gets no message and the popup stays closed.
                                LogUtils.e("获取省信息出错 " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        LogUtils.e("获取省信息出错 onFailure " + t.toString());
                    }
                });
    }

    /**
     * Uses the pending oProvince; without it there is nothing to query.
     */
    private void loadCity() {
        if (oProvince == null) {
            return;
        }
        ServiceGenerator.createService(GroupApi.class, this)
                .getCitys(oProvince.getId())
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        if (response.isSuccessful()) {
                            Map<String, String> map = response.body();
                            List<String> items = new ArrayList<String>();
                            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                            // Same id-to-name mapping as for provinces, giving an index-aligned
                            // mCitiesList.
                            mCitiesList.clear();
                            currentType = CITY;
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> city = iterator.next();
                                items.add(city.getValue());
                                mCitiesList.add(new City(city.getValue(), city.getKey()));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ImproveInformationActivity.this, android.R.layout.simple_list_item_1, items);
                            mListView.setAdapter(adapter);
                            showSelectWindow();
                        } else {
                            try {
                                LogUtils.e("获取市失败。" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        LogUtils.e("获取市失败 onFailure " + t.toString());
                    }
                });
    }

    /**
     * Uses the pending oCity; the county response is mapped the same way into mCountyList.
     */
    private void loadCounty() {
        if (oCity == null) return;
        ServiceGenerator.createService(GroupApi.class, this)
                .getCounty(oCity.getId())
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        if (response.isSuccessful()) {
                            Map<String, String> map = response.body();
                            List<String> items = new ArrayList<String>();
                            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                            mCountyList.clear();
                            currentType = COUNTY;
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> city = iterator.next();
                                items.add(city.getValue());
                                mCountyList.add(new County(city.getValue(), city.getKey()));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ImproveInformationActivity.this, android.R.layout.simple_list_item_1, items);
                            mListView.setAdapter(adapter);
                            showSelectWindow();
                        } else {
                            try {
                                LogUtils.e("获取市失败。" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        LogUtils.e("获取市失败 onFailure " + t.toString());
                    }
                });
    }

    /**
     * Queries with the committed region, which comes either from a county tap or from the stored
     * user. onClick only reaches this after checking the county, and mProvince and mCity are set
     * alongside it on both paths.
     */
    private void loadSchool() {
        if (mCounty == null) return;
        ServiceGenerator.createService(GroupApi.class, this)
                .getSchool(mProvince.getId(), mCity.getId(), mCounty.getId())
                .enqueue(new Callback<List<School>>() {
                    @Override
                    public void onResponse(Call<List<School>> call, Response<List<School>> response) {
                        if (response.isSuccessful()) {
                            // The list is replaced by the response body, not cleared and refilled;
                            // rows follow its order, which the SCHOOL branch relies on.
                            mSchoolList = response.body();
                            currentType = SCHOOL;
                            List<String> items = new ArrayList<String>();
                            for (School school : mSchoolList) {
                                items.add(school.getName());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ImproveInformationActivity.this, android.R.layout.simple_list_item_1, items);
                            mListView.setAdapter(adapter);
                            showSelectWindow();
                        } else {
                            try {
                                LogUtils.e("获取学校失败。" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<School>> call, Throwable t) {
                        LogUtils.e("获取学校失败 onFailure " + t.toString());
                    }
                });
    }

    /**
     * Built locally from the period id, with no network call; onClick has already set currentType
     * to GRADE.
     */
    private void getGradeList() {
        mGradeList = Utils.getGradeList(mPeriod.getId());
        List<String> items = new ArrayList<String>();
        for (Grade grade : mGradeList) {
            items.add(grade.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        mListView.setAdapter(adapter);
        showSelectWindow();
    }

    /**
     * 获取入学年份列表：8月之前从上一年开始，按年级数逐年往前推
     */
    private void getYearList() {
        // Calendar.MONTH starts at 0, so month < 7 covers January to July. In March 2024, with six
        // grades, the rows are 2023 to 2018; in September 2024 they run from 2024 to 2019. One
        // year per grade keeps mYearList the same length as mGradeList.
        mGradeList = Utils.getGradeList(mPeriod.getId());
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        if (month < 7) --year;
        mYearList.clear();
        for (int i = 0; i < mGradeList.size(); ++i) {
            mYearList.add(String.valueOf(year - i));
        }
        // The adapter wraps mYearList itself, so the rows and the YEAR branch read the very same
        // list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mYearList);
        mListView.setAdapter(adapter);
        showSelectWindow();
    }

    /**
     * 获取学段，只显示id不超过30的学段
     */
    private void loadPeriod() {
        // Fetched every time the picker opens. A network failure does nothing: no log, no toast,
        // no popup.
        ServiceGenerator.createService(GroupApi.class, this)
                .getPeriods()
                .enqueue(new retrofit2.Callback<List<Subject>>() {
                    @Override
                    public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                        if (response.isSuccessful()) {
                            // mPeriodList keeps only the listed periods, in row order, so the
                            // PERIOD branch's mPeriodList.get(position) is the row tapped.
                            mPeriodList = new ArrayList<Subject>();
                            currentType = PERIOD;
                            List<String> items = new ArrayList<String>();
                            for (Subject period : response.body()) {
                                // A period with id 31 or above is neither shown nor selectable.
                                if (period.getId() <= 30) {
                                    mPeriodList.add(period);
                                    items.add(period.getName());
                                }
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ImproveInformationActivity.this, android.R.layout.simple_list_item_1, items);
                            mListView.setAdapter(adapter);
                            showSelectWindow();
                        } else {
                            try {
                                LogUtils.e("获取学段失败。" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Subject>> call, Throwable t) {
                    }
                });
    }

    /**
     * The path is kept even without permission. Permission request 1 then makes
     * onRequestPermissionsResult decode the picture once access is granted.
     */
    @Override
    public void takeSuccess(String imagePath) {
        super.takeSuccess(imagePath);
        LogUtils.e("NewGroupBookActivity得到路径；；；" + imagePath);
        mImgPath = imagePath;
        if (PermissionUtil.hasStoragePermission(this)) {
            // Decodes a downsampled bitmap sized to the 50 dp portrait, converted to pixels for
            // this screen.
            Bitmap bitmap = ImageUtils.readImgSimpling(imagePath, DensityUtil.dp2px(this, IMG_WIDTH),
                    DensityUtil.dp2px(this, IMG_HEIGHT));
            ivHead.setImageBitmap(bitmap);
        } else {
            PermissionUtil.getStoragePermissions(this, 1);
        }
    }

    @Override
    public void takeFail(String msg) {
        super.takeFail(msg);
        ToastUtil.getInstance().showToast(getString(R.string.toast_image_failure));
    }

    /**
     * 修改用户头像
     */
    private void uploadPortrait() {
        // Sends the picture as the "file" part and the user JSON as a second part. On success the
        // returned photo sizes go into mUser and updateUser sends the rest, keeping the loading
        // dialog up; on failure the dialog closes and a toast is shown.
        GroupApi service = ServiceGenerator.createService(GroupApi.class, this);
        final File file = new File(mImgPath);
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Gson gson = new Gson();
        String userStr = gson.toJson(mUser);
        // This part carries mUser as it stands before updateUser copies the form into it.
        RequestBody userBody = RequestBody.create(MediaType.parse("multipart/form-data"), userStr);
        service.postUserPortrait(body, userBody)
                .enqueue(new retrofit2.Callback<Portrait>() {
                    @Override
                    public void onResponse(Call<Portrait> call, Response<Portrait> response) {
                        if (response.isSuccessful()) {
                            Portrait portrait = response.body();
                            LogUtils.e("上传用户成功 " + portrait.toString());
                            mUser.setPhoto(portrait.getPhoto());
                            mUser.setPhotoLarge(portrait.getPhotoLarge());
                            mUser.setPhotoMedium(portrait.getPhotoMedium());
                            mUser.setPhotoSmall(portrait.getPhotoSmall());
                            // photoUrl takes the same value as photo, so initView shows the new
                            // portrait the next time it runs.
                            mUser.setPhotoUrl(portrait.getPhoto());
                            updateUser();
                            LogUtils.e("更改头像头的User数据 " + new Gson().toJson(mUser));
                        } else {
                            try {
                                LogUtils.e("更换头像失败 " + response.errorBody().string());
                                ToastUtil.getInstance().showToast(getString(R.string.toast_change_portrait_failure));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            dismissLoadingDialog(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<Portrait> call, Throwable t) {
                        LogUtils.e("上传头像失败 onFailure " + t.toString());
                        ToastUtil.getInstance().showToast(getString(R.string.toast_change_portrait_failure));
                        dismissLoadingDialog(false);
                    }
                });
    }

    /**
     * 点击保存：选了新头像时先上传头像，再更新用户数据
     */
    private void checkInfoComplete() {
        // The dialog is closed only by the failure paths; on success the activity finishes.
        showLoadingDialog();
        if (TextUtils.isEmpty(mImgPath)) updateUser();
        else uploadPortrait();
    }

    /**
     * Copies the form into mUser and PUTs it. An empty nickname or class keeps the old value.
     * Region ids must be decimal integer strings, or Integer.valueOf throws NumberFormatException.
     */
    private void updateUser() {
        if (!TextUtils.isEmpty(etName.getText().toString())) {
            mUser.setNickname(etName.getText().toString());
        }
        if (mProvince != null) {
            mUser.setProvince(mProvince.getName());
            mUser.setProvinceId(Integer.valueOf(mProvince.getId()));
        }

        if (mCity != null) {
            mUser.setCity(mCity.getName());
            mUser.setCityId(Integer.valueOf(mCity.getId()));
        }

        if (mCounty != null) {
            mUser.setCounty(mCounty.getName());
            mUser.setCountyId(Integer.valueOf(mCounty.getId()));
        }

        // After a region change mSchool holds an empty name and id, and those empty values are
        // what gets sent.
        if (mSchool != null) {
            mUser.setSchool(mSchool.getName());
            mUser.setSchoolId(mSchool.getId());
        }
        // A null mGrade clears both grade fields on the server once the grade fields on screen are
        // empty. A grade with an empty id keeps the old gradeId.
        if (mGrade != null) {
            mUser.setGrade(mGrade.getName());
            if (!TextUtils.isEmpty(mGrade.getId())) mUser.setGradeId(mGrade.getId());
        } else if (TextUtils.isEmpty(etGrade.getText()) && TextUtils.isEmpty(etGenerateGrade.getText())) {
            mUser.setGrade(null);
            mUser.setGradeId(null);
        }
        // After a region or school change, period id 0 with an empty name is sent unless a new
        // period was picked.
        if (mPeriod != null) {
            mUser.setPeriod(mPeriod.getName());
            mUser.setPeriodId(mPeriod.getId());
        }
        // An empty or unset year clears the stored enrollment year. Teachers never see the year
        // row, so for them mYear is only ever null or empty.
        if (!TextUtils.isEmpty(mYear)) {
            mUser.setEnrollmentYear(mYear);
        } else {
            mUser.setEnrollmentYear(null);
        }
        // Any stored semester is removed on every save.
        if (mUser.getSemester() != null && !mUser.getSemester().equals("")) {
            mUser.setSemester(null);
            mUser.setSemesterId(null);
        }
        // Secret, or no button checked, is sent as "Unknown"; initView maps any value other than
        // "Male" or "Female" back to the secret button.
        if (rbMale.isChecked()) mUser.setSex("Male");
        else if (rbFemale.isChecked()) mUser.setSex("Female");
        else mUser.setSex("Unknown");
        if (!TextUtils.isEmpty(etClass.getText().toString().trim())) {
            mUser.setClassName(etClass.getText().toString().trim());
        }
        // On success the same JSON goes to SP_USER, the key initData reads, and into
        // ApplicationUtil, and then the screen closes. On failure the dialog closes and the form
        // stays for another try.
        ServiceGenerator.createService(GroupApi.class, this).putUser(mUser)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            String userData = new Gson().toJson(mUser);
                            LogUtils.e("上传用户数据后的user数据 " + userData);
                            SPUtil.put(ImproveInformationActivity.this, ConstUtil.SP_USER, userData);
                            ApplicationUtil.getInstance().setUser(mUser);
                            ImproveInformationActivity.this.finish();//返回之前页面
                        } else {
                            try {
                                LogUtils.e("上传用户数据失败 " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            dismissLoadingDialog(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtils.e(" 上传用户数据失败 onFailure " + t.toString());
                        dismissLoadingDialog(false);
                    }
                });
    }

    /**
     * Only the first grant result is checked. Request code 1 is the storage request from
     * takeSuccess, and any decode error is swallowed; a denial of any request shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                try {
                    Bitmap bitmap = ImageUtils.readImgSimpling(mImgPath, DensityUtil.dp2px(this, IMG_WIDTH),
                            DensityUtil.dp2px(this, IMG_HEIGHT));
                    ivHead.setImageBitmap(bitmap);
                } catch (Exception e) {

                }
            }

        } else {
            Toast.makeText(this, "获取内存读取权限失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps at most one of the three buttons checked. setChecked triggers this listener again only
     * when a button's state actually changes, so the nested calls stop after one level. Any id
     * other than male or female is handled as the secret button.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_male:
                    if (isChecked) {
                        rbMale.setChecked(true);
                        rbFemale.setChecked(false);
                        rbSecret.setChecked(false);
                    } else {
                        rbMale.setChecked(false);
                    }
                    break;
                case R.id.rb_female:
                    if (isChecked) {
                        rbMale.setChecked(false);
                        rbFemale.setChecked(true);
                        rbSecret.setChecked(false);
                    } else {
                        rbFemale.setChecked(false);
                    }
                    break;
                default:
                    if (isChecked) {
                        rbMale.setChecked(false);
                        rbFemale.setChecked(false);
                        rbSecret.setChecked(true);
                    } else {
                        rbSecret.setChecked(false);
                    }
                    break;
            }
        }
    };

    /**
     * Values for currentType, naming which list the popup is showing. CLASS and GENDER have no
     * branch in the item-click handler, so a tap with either only closes the popup.
     */
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int COUNTY = 2;
    public static final int SCHOOL = 3;
    public static final int YEAR = 4;
    public static final int CLASS = 5;
    public static final int GENDER = 6;
    public static final int PERIOD = 7;
    public static final int GRADE = 8;

    /**
     * Portrait preview size in dp, converted to pixels before decoding.
     */
    public static final int IMG_WIDTH = 50;
    public static final int IMG_HEIGHT = 50;
    private List<Province> mProvincesList;
    private List<City> mCitiesList;
    private List<County> mCountyList;
    private List<School> mSchoolList;
    private List<Grade> mGradeList;
    private List<String> mYearList;
    private List<Subject> mPeriodList;
    private List<String> strGradeIds;
    private List<String> strGrades;
    /**
     * mProvince is the committed region value that gets saved; oProvince holds a choice still
     * pending until a county is picked.
     */
    private Province mProvince;
    private Province oProvince;

    /**
     * Committed and pending city, with the same split as the province.
     */
    private City mCity;
    private City oCity;

    private School mSchool;
    private County mCounty;
    private Subject mPeriod;
    /**
     * Set by the YEAR and GRADE branches; null after a period change, which makes updateUser clear
     * the grade once both grade fields are empty.
     */
    private Grade mGrade;
    /**
     * Enrollment year chosen in the YEAR branch; an empty string counts as unset when saving.
     */
    private String mYear;
    private String mGender;
    /**
     * Set by onClick before a list is requested and again inside each loader's response, right
     * before the popup opens.
     */
    public int currentType;
}
