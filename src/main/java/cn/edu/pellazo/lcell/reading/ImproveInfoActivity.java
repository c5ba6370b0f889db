/*
 * Collects the user's name, class, region (province, city, county), school and grade, sends the
 * edited user to the server, and opens the main screen once the server accepts it. The stored user
 * JSON is parsed when the screen is created. Tapping a row opens a full-screen popup list whose
 * rows arrive later from a GroupApi request, and a tap in that list stores the chosen item; for
 * province and city it also opens the next popup and loads the next level. The complete button is
 * enabled only while the name and grade watchers both pass, and pressing it runs checkIntegrity,
 * refreshUploadUser and uploadUser in that order.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.City;
import cn.edu.pellazo.lcell.reading.entity.group.County;
import cn.edu.pellazo.lcell.reading.entity.group.Grade;
import cn.edu.pellazo.lcell.reading.entity.group.Province;
import cn.edu.pellazo.lcell.reading.entity.group.School;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImproveInfoActivity extends AppCompatActivity {

    private static final String TAG = "ImproveInfoActivity";

    @BindView(R.id.et_improve_name)
    EditText etName;

    @BindView(R.id.tv_improve_district)
    TextView tvDistrict;

    @BindView(R.id.tv_improve_school)
    TextView tvSchool;

    @BindView(R.id.tv_improve_grade)
    TextView tvGrade;

    @BindView(R.id.et_improve_class)
    EditText etClass;

    @BindView(R.id.rl_improve_district)
    RelativeLayout rlDistrict;

    @BindView(R.id.rl_improve_school)
    RelativeLayout rlSchool;

    @BindView(R.id.rl_improve_grade)
    RelativeLayout rlGrade;

    @BindView(R.id.bt_improve_complete)
    Button btComplete;


    /**
     * List view of the popup shown most recently. Each showSelectWindow call replaces it, so a
     * loader whose answer arrives later fills whichever popup is current at that moment.
     */
    private ListView mListView;

    /**
     * currentType is changed by onClick, by list taps in showSelectWindow and by each list answer.
     * Its value picks both the loader that runs and the list a tap reads from.
     */
    public int currentType;//当前选择控件类型 0-省 1-市 2-区 3-学校 4-年级

    /**
     * Values 0 to 4 are the cases of the list tap switch in showSelectWindow and are also what the
     * loaders write into currentType.
     */
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int COUNTY = 2;
    public static final int SCHOOL = 3;
    public static final int GRADE = 4;
    public static final int CLASS = 5;

    /**
     * Choice lists for the popup, kept in the same order as the adapter rows so that a tap
     * position indexes straight into them. The province, city and county lists are cleared and
     * refilled, while the school and grade lists are replaced by the response body.
     */
    private List<Province> mProvincesList;

    private List<City> mCitiesList;

    private List<County> mCountyList;

    private List<School> mSchoolList;

    private List<Grade> mGradeList;


    /**
     * Current selections. mCity must be set before the school row opens and mSchool before the
     * grade row opens, and refreshUploadUser copies each one that is non-null into mUser.
     */
    private Province mProvince;
    private City mCity;
    private County mCounty;
    private School mSchool;
    private Grade mGrade;

    /**
     * Parsed in initData, changed in place by refreshUploadUser, then sent and stored again by
     * uploadUser.
     */
    private User mUser;

    /**
     * passName and passGrade together decide whether the complete button is enabled. changedRegion
     * becomes true on a county pick, and changedSchool becomes true only for a school picked after
     * that.
     */
    private boolean passName = false;
    private boolean passGrade = false;
    private boolean changedRegion = false;
    private boolean changedSchool = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_info);
        // Binding must come before initView, because initView calls methods on the bound views
        // such as btComplete and etName.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The lists start empty so the loaders can clear them and add to them before any answer
        // has arrived.
        mProvincesList = new ArrayList<>();
        mCitiesList = new ArrayList<>();
        mCountyList = new ArrayList<>();
        mSchoolList = new ArrayList<>();
        mGradeList = new ArrayList<>();
        Gson gson = new Gson();
        // The stored value is cast to String and parsed by Gson into a User object, which
        // refreshUploadUser later edits.
        String userJson = (String) SPUtil.get(this, ConstUtil.SP_USER, "");
        mUser = gson.fromJson(userJson, User.class);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back_gray);
        }

        // Starts disabled because passName and passGrade both start false; only the two watchers
        // below turn it on.
        btComplete.setEnabled(false);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the Editable inside afterTextChanged fires this watcher again. For
                // example, typing a 9th character deletes it, the nested call sees length 8 and
                // sets passName to true, and the outer call leaves that value as it is. Lengths 0
                // and 1 fail; lengths 2 through 8 pass.
                if (s.length() > 8) {
                    s.delete(8, s.length());
                    Toast.makeText(ImproveInfoActivity.this, "已超出字数限制", Toast.LENGTH_SHORT).show();
                } else if (s.length() >= 2) {
                    passName = true;
                } else {
                    passName = false;
                }
                // Recomputed on every name edit because the grade condition can already be true or
                // false at that point.
                if (passName && passGrade) {
                    btComplete.setEnabled(true);
                } else {
                    btComplete.setEnabled(false);
                }

            }
        });


        // 这里，文本变化在之后会影响到完成按钮是否可用，所以也添加到按钮是否可用的判断中
        tvGrade.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // passGrade is true whenever the grade label differs from its placeholder, and
                // setText on a grade pick is what fires this watcher.
                if (!s.toString().equals("请选择年级")) {
                    passGrade = true;
                } else {
                    passGrade = false;
                }
                if (passName && passGrade) {
                    btComplete.setEnabled(true);
                } else {
                    btComplete.setEnabled(false);
                }
            }
        });

        etClass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Class names are trimmed to 10 characters the same way; the class field plays no
                // part in enabling the button.
                if (s.length() > 10) {

                    s.delete(10, s.length());
                    ToastUtil.getInstance().showToast("已超出字数限制");
                }
            }
        });


    }


    /**
     * School and grade also anchor their popup on rlDistrict. The popup is full-screen and
     * centered, so the anchor view only supplies the window it attaches to.
     */
    @OnClick({R.id.rl_improve_district, R.id.rl_improve_school, R.id.rl_improve_grade, R.id.bt_improve_complete})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_improve_district:
                // The popup is shown first, with an empty list, and loadProvinces fills it when
                // the answer arrives. Nothing has to be chosen before opening this row.
                currentType = PROVINCE;
                showSelectWindow(rlDistrict);
                loadProvinces();
                break;
            //需要先选地区，再选学校
            case R.id.rl_improve_school:
                // currentType is set before the guard, so it changes even when the toast returns
                // early.
                currentType = SCHOOL;
                if (mCity == null) {
                    ToastUtil.getInstance().showToast("请先选择地区");
                    return;
                }
                showSelectWindow(rlDistrict);
                // When no county has been chosen, loadSchool returns without a request and this
                // popup's list stays empty.
                loadSchool();
                break;
            //需要先选地区再选学校，最后选年级
            case R.id.rl_improve_grade:
                currentType = GRADE;
                if (mCity == null) {
                    ToastUtil.getInstance().showToast("请先选择地区");
                    return;
                }
                if (mSchool == null) {
                    ToastUtil.getInstance().showToast("请先选择学校");
                    return;
                }
                showSelectWindow(rlDistrict);
                loadGrade(mSchool);
                break;
            case R.id.bt_improve_complete:
                // Nothing is sent unless all four checks pass.
                if (checkIntegrity()) {
                    refreshUploadUser();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 完整性校验
     */

    private boolean checkIntegrity() {

        // An empty name fails here with a toast even though the button is already disabled for
        // names shorter than 2 characters.
        if (etName.getText() == null || etName.getText().toString().equals("")) {
            ToastUtil.getInstance().showToast("请填写姓名");
            return false;
        }

        // Each label is compared with its placeholder, and the first one that still shows it stops
        // the check with its own toast. For example, a chosen region with no school shows the
        // school toast.
        if (tvDistrict.getText().equals("请选择地区")) {
            ToastUtil.getInstance().showToast("请选择地区");
            return false;
        }
        if (tvSchool.getText().equals("请选择学校")) {
            ToastUtil.getInstance().showToast("请选择学校");
            return false;
        }
        if (tvGrade.getText().equals("请选择年级")) {
            ToastUtil.getInstance().showToast("请选择年级");
            return false;
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and true is returned for every item, so each selection
        // counts as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


    /**
     * Builds a new popup on each call, and the close button and the item listener both capture
     * that window. A province or city tap calls this method again, so the next popup is shown and
     * then the popup that was tapped is dismissed at the end of the listener.
     */
    private void showSelectWindow(View view) {
        View selectView = LayoutInflater.from(this).inflate(R.layout.popuwindow_listview, null, false);
        PopupWindow selectWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        selectWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        selectWindow.setFocusable(true);
        selectWindow.setOutsideTouchable(true);
        //设置背景，才能点击外部区域，或者点击 Back 键实现关闭
        selectWindow.setBackgroundDrawable(new BitmapDrawable());
        selectWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //参数1，给哪个视图设置SelectPicPopupWindow的显示, 参数2，SelectPicPopupWindow的显示位置 ，参数3，x的偏移量，参数4，y的偏移量
        selectWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Pointing mListView at this popup's list makes any loader answer that arrives later fill
        // this window rather than an earlier one.
        mListView = (ListView) selectView.findViewById(R.id.lv_popu_view);

        Button buttonClose = (Button) selectView.findViewById(R.id.btn_close);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectWindow.dismiss();
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //需要在选择的时候，设置好选中的信息，加载子级信息的时候 获取id随条件加载
                switch (currentType) {
                    case PROVINCE:
                        // A new province clears city and county and resets the district label,
                        // because they belonged to the old province. mSchool and mGrade are left
                        // as they were.
                        mProvince = mProvincesList.get(position);
                        mCity = null;
                        mCounty = null;
                        tvDistrict.setText("请选择地区");
                        showSelectWindow(rlDistrict);
                        loadCity();
                        // Set right away, before the city answer arrives; loadCity writes the same
                        // value again when its answer comes in.
                        currentType = 1;
                        break;
                    case CITY:
                        // Picking a city does not touch the district label; only a county pick
                        // writes the full label.
                        mCity = mCitiesList.get(position);
                        showSelectWindow(rlDistrict);
                        loadCounty();
                        currentType = 2;
                        break;
                    case COUNTY:
                        mCounty = mCountyList.get(position);
                        // The three names are joined with no separator, so names "A", "B" and "C"
                        // show as "ABC".
                        tvDistrict.setText(mProvince.getName() + mCity.getName() + mCounty.getName());
                        changedRegion = true;
                        // A county change blanks the name and id of any earlier school in place
                        // and puts the school label back to its placeholder, so complete asks for
                        // a new school.
                        if (mSchool != null) {
                            mSchool.setName("");
                            mSchool.setId("");
                        }
                        tvSchool.setText("请选择学校");
                        break;
                    case SCHOOL:
                        // Row position i maps to mSchoolList entry i, because loadSchool built the
                        // adapter from that list in the same order.
                        mSchool = mSchoolList.get(position);
                        tvSchool.setText(mSchool.getName());
                        if (changedRegion) {
                            changedSchool = true;
                        }
                        break;
                    case GRADE:
                        mGrade = mGradeList.get(position);
                        tvGrade.setText(mGrade.getName());
                        break;
                    default:
                        break;
                }
                // Every tap closes the popup it came from, including province and city taps that
                // have just opened the next popup.
                selectWindow.dismiss();

            }
        });

    }

    /**
     * Each map entry becomes one row: its value is the shown text, and both key and value go into
     * a Province at the same index.
     */
    private void loadProvinces() {
        ServiceGenerator.createService(GroupApi.class, this).getProvinces()
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        if (response.isSuccessful()){
                            List<String> provinceList = new ArrayList<>();
                            Map<String, String> provincesMap = response.body();
                            LogUtils.i(TAG, "省信息："+provincesMap.toString());
                            Iterator<Map.Entry<String, String>> iterator = provincesMap.entrySet().iterator();

                            // Cleared before refilling so that positions match the new adapter and
                            // no rows from an earlier answer remain.
                            mProvincesList.clear();
                            currentType = PROVINCE;

                            while (iterator.hasNext()) {
                                Map.Entry<String, String> mapItem = iterator.next();
                                provinceList.add(mapItem.getValue());
                                mProvincesList.add(new Province(mapItem.getValue(), mapItem.getKey()));
                            }

                            // Built from the names in the same order as mProvincesList, which
                            // keeps tap positions aligned with the list.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ImproveInfoActivity.this, android.R.layout.simple_list_item_1, provinceList);
                            mListView.setAdapter(adapter);


                        }else {
                            try {
                                // Reading errorBody can throw IOException, hence the try. A
                                // failure is only logged, and the popup stays empty.
                                LogUtils.i(TAG, "获取省信息出错 "+response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        LogUtils.i(TAG, "获取省信息出错 onFailure "+t.toString());

                    }
                });



    }

    private void loadCity() {
        // Without a chosen province there is no id to send, so no request is made.
        if (mProvince == null) {
            return;
        }
        // Cities are requested by the id of the chosen province and handled the same way as
        // provinces.
        ServiceGenerator.createService(GroupApi.class, this).getCitys(mProvince.getId()).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful()){
                    Map<String, String> cityMap = response.body();
                    List<String> cityList = new ArrayList<>();
                    LogUtils.i(TAG, "获取的市信息；"+cityMap.toString());
                    Iterator<Map.Entry<String, String>> iterator = cityMap.entrySet().iterator();
                    mCitiesList.clear();
                    currentType = CITY;

                    while (iterator.hasNext()) {
                        Map.Entry<String, String> mapItem = iterator.next();
                        cityList.add(mapItem.getValue());
                        mCitiesList.add(new City(mapItem.getValue(), mapItem.getKey()));
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ImproveInfoActivity.this, android.R.layout.simple_list_item_1, cityList);
                    mListView.setAdapter(adapter);


                }else {
                    try {
                        LogUtils.i(TAG, "获取市失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                LogUtils.i(TAG, "获取市失败 onFailure "+t.toString());
            }
        });

    }

    private void loadCounty() {
        // Without a chosen city there is no id to send, so no request is made.
        if (mCity == null) {
            return;
        }
        // Counties are requested by the id of the chosen city and handled the same way as
        // provinces.
        ServiceGenerator.createService(GroupApi.class, this).getCounty(mCity.getId()).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful()){
                    Map<String, String> countyMap = response.body();
                    List<String> countyList = new ArrayList<>();
                    LogUtils.i(TAG, "获取的区信息；"+countyMap.toString());
                    Iterator<Map.Entry<String, String>> iterator = countyMap.entrySet().iterator();
                    mCountyList.clear();
                    currentType = COUNTY;

                    while (iterator.hasNext()) {
                        Map.Entry<String, String> mapItem = iterator.next();
                        countyList.add(mapItem.getValue());
                        mCountyList.add(new County(mapItem.getValue(), mapItem.getKey()));
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ImproveInfoActivity.this, android.R.layout.simple_list_item_1, countyList);
                    mListView.setAdapter(adapter);


                }else {
                    try {
                        LogUtils.i(TAG, "获取市失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                LogUtils.i(TAG, "获取市失败 onFailure "+t.toString());

            }
        });


    }

    private void loadSchool() {
        if (mCounty == null) {
            return;
        }
        // The school request sends all three region ids at once, and the answer arrives as a list
        // of School objects.
        ServiceGenerator.createService(GroupApi.class, this).getSchool(mProvince.getId(), mCity.getId(), mCounty.getId())
                .enqueue(new Callback<List<School>>() {
                    @Override
                    public void onResponse(Call<List<School>> call, Response<List<School>> response) {
                        if(response.isSuccessful()){
                            // The body list replaces mSchoolList as it is, and the adapter rows
                            // are built from its names in the same order.
                            mSchoolList = response.body();
                            currentType = SCHOOL;
                            LogUtils.i(TAG, "学校信息");
                            List<String> schoolList = new ArrayList<>();
                            for(School school : mSchoolList){
                                schoolList.add(school.getName());
                            }

                            ArrayAdapter<String> schoolAdapter = new ArrayAdapter<String>(ImproveInfoActivity.this, android.R.layout.simple_list_item_1, schoolList);
                            mListView.setAdapter(schoolAdapter);

                        }else{
                            try {
                                LogUtils.i(TAG, "获取学校失败。"+response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<School>> call, Throwable t) {
                        LogUtils.i(TAG, "获取学校失败 onFailure "+t.toString());
                    }
                });
    }

    private void loadGrade(School school) {
        // Grades are requested by the school's id; onClick only reaches this call once mSchool is
        // set.
        ServiceGenerator.createService(GroupApi.class, this).getGrade(school.getId()).enqueue(new Callback<List<Grade>>() {
            @Override
            public void onResponse(Call<List<Grade>> call, Response<List<Grade>> response) {
                if(response.isSuccessful()){
                    // As with schools, the body becomes mGradeList directly, so tap position i
                    // reads mGradeList entry i.
                    mGradeList = response.body();
                    currentType = GRADE;
                    LogUtils.i(TAG, "班级信息");
                    List<String> gradeList = new ArrayList<>();
                    for(Grade grade : mGradeList){
                        gradeList.add(grade.getName());
                    }

                    ArrayAdapter<String> gradeAdapter = new ArrayAdapter<String>(ImproveInfoActivity.this, android.R.layout.simple_list_item_1, gradeList);
                    mListView.setAdapter(gradeAdapter);

                }else{
                    try {
                        LogUtils.i(TAG, "获取班级失败。"+response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Grade>> call, Throwable t) {
                LogUtils.i(TAG, "获取班级失败 onFailure "+t.toString());

            }
        });

    }

    /**
     * 在mUser被赋值了一次后，即使完成了信息完善之后，前面输入框和学校等都还是用户原先信息
     * 重新根据用户设定的值，设置user值
     */
    private void refreshUploadUser() {
        // The single name field supplies both the nickname and the real name.
        if (etName.getText() != null) {
            mUser.setNickname(etName.getText().toString());
            mUser.setRealname(etName.getText().toString());
        }

        if (etClass.getText() != null) {
            mUser.setClassName(etClass.getText().toString());
        }

        //只有在用户选择了对应项，才设置user的地区和学校信息
        if (mProvince != null) {
            mUser.setProvince(mProvince.getName());
            // The region ids are converted with Integer.valueOf, so an id that is not numeric
            // throws NumberFormatException here and no upload happens.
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

        if (mSchool != null) {
            mUser.setSchool(mSchool.getName());
            // The school id is passed on as a string without any conversion.
            mUser.setSchoolId(mSchool.getId());
        }

        // With a grade chosen, its name is copied and its id only when the id is not empty. With
        // no grade chosen, both values are cleared.
        if (mGrade != null) {
            mUser.setGrade(mGrade.getName());
            if (!TextUtils.isEmpty(mGrade.getId())) {
                mUser.setGradeId(mGrade.getId());
            }
        } else {
            mUser.setGrade("");
            mUser.setGradeId("");
        }

        // The same mUser object, now edited, is sent; the earlier edits stay on it if the upload
        // fails.
        uploadUser(mUser);
    }

    /**
     * 上传用户信息，成功后保存user的json并跳转到主页
     */
    private void uploadUser(final User user) {
        // On success the same user object is serialized, stored, and the main screen is opened. On
        // failure a toast is shown and the user stays here, so pressing complete again runs
        // refreshUploadUser and sends the object again.
        ServiceGenerator.createService(GroupApi.class, this).putUser(user).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){

                    Gson gson = new Gson();
                    String userJson = gson.toJson(user);
                    LogUtils.i(TAG, "上传用户数据后的user数据 "+userJson);
                    //存储用户json后，自动登录
                    SPUtil.put(ImproveInfoActivity.this, ConstUtil.SP_USER, userJson);
                    SPUtil.put(ImproveInfoActivity.this, ConstUtil.SP_REMEMBER_PASSOWRD, true);

                    //在这里跳转
                    LogUtils.i(TAG, "上传用户数据成功 ");
                    Intent intent = new Intent(ImproveInfoActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so the back key from the main screen does not
                    // return to it.
                    finish();

                }else{
                    try {
                        ToastUtil.getInstance().showToast("上传用户数据失败");
                        LogUtils.i(TAG, "上传用户数据失败 "+response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is handled like a rejected response: a toast, a log line, and
                // no change to what is stored.
                ToastUtil.getInstance().showToast("上传用户数据失败");
                LogUtils.i(TAG, " 上传用户数据失败 onFailure "+t.toString());
            }
        });
    }


}
