/*
 * Shows the signed-in user's profile and lets it be edited and saved. onCreate parses the user
 * JSON stored by SPUtil under ConstUtil.SP_USER twice: mUser is the unchanged baseline and
 * mTempUser is the working copy. The edit icon switches the form into edit mode. For teachers, the
 * rows open a popup list that GroupApi fills asynchronously, and the item handler, keyed by
 * currentType, stores the pick and chains province to city to county. The complete button runs
 * uploadPortrait. For teachers that first runs refreshUser, which may send a user update. A new
 * photo is then posted along with the working copy, and each successful response writes the user
 * JSON back to SPUtil.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.activity.me.AccountSafeActivity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.Portrait;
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
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Extends TakePhotosActivity, which supplies getTakePhoto() for the photo popup and calls back
 * into takeSuccess or takeFail with the chosen image.
 */
public class SettingActivity extends TakePhotosActivity implements View.OnClickListener {
    @BindView(R.id.rl_setting_portrait)
    RelativeLayout mRlPortrait;
    @BindView(R.id.rl_setting_username)
    RelativeLayout mRlUsername;
    @BindView(R.id.rl_setting_realname)
    RelativeLayout mRlRealname;
    @BindView(R.id.rl_setting_gender)
    RelativeLayout mRlGender;
    @BindView(R.id.rl_setting_region)
    RelativeLayout mRlRegion;
    @BindView(R.id.rl_setting_school)
    RelativeLayout mRlSchool;
    @BindView(R.id.rl_setting_grade)
    RelativeLayout mRlGrade;
    @BindView(R.id.rl_setting_class)
    RelativeLayout mRlClass;
    @BindView(R.id.tb_setting_activity)
    Toolbar mToolbar;
    @BindView(R.id.tv_setting_nickname)
    EditText mEtNickName;
    @BindView(R.id.rl_setting_account)
    RelativeLayout mRlAccount;
    @BindView(R.id.civ_setting_portrait)
    CircleImageView mCivPortrait;
    @BindView(R.id.tv_setting_gender)
    TextView mTvGender;
    @BindView(R.id.tv_setting_school)
    TextView mTvSchool;
    @BindView(R.id.tv_setting_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_setting_class)
    TextView mTvClass;
    @BindView(R.id.tv_setting_region)
    TextView mTvRegion;

    @BindView(R.id.tv_setting_title)
    TextView mTvSettingTitle;
    @BindView(R.id.iv_setting_edit)
    ImageView mIvEdit;
    @BindView(R.id.btn_setting_complete)
    Button mBtnComplete;
    @BindView(R.id.tv_setting_account)
    ImageView mAccountIv;
    @BindView(R.id.tv_setting_username)
    EditText mEtUsername;

    //图片长宽
    public static final int IMG_WIDTH = 50;
    public static final int IMG_HEIGHT = 50;

    /**
     * Holds the seven value views filled in init, so edit mode and the complete button can recolor
     * all of them in one loop; the order only has to fill indices 0 to 6.
     */
    private TextView[] mEditViews = new TextView[7];
    /**
     * Flipped by the edit icon; while false, onClick returns at once, so every row and the
     * complete button do nothing.
     */
    private boolean editable = false;

    //PopupWindow显示的ListView
    private ListView mListView;
    //省：0
    public static final int PROVINCE = 0;
    //市：1
    public static final int CITY = 1;
    //区：2
    public static final int COUNTY = 2;
    //学校：3
    public static final int SCHOOL = 3;
    //年级：4
    public static final int GRADE = 4;
    //班级：5
    public static final int CLASS = 5;
    //性别：6
    public  static final int GENDER = 6;

    /**
     * Tells the popup's item handler which list a tapped position indexes; it is set before each
     * popup opens and set again in each loader's success callback.
     */
    public int currentType;
    /**
     * Set by takeSuccess and reused after a storage permission grant; while it is null,
     * uploadPortrait skips the portrait request.
     */
    private String mImgPath;

    /**
     * These lists are filled in step with the label lists given to the adapters, so a tapped
     * position in the popup picks the matching entity.
     */
    private List<Province> mProvincesList;
    private List<City> mCitiesList;
    private List<County> mCountyList;
    private List<School> mSchoolList;
    private List<Grade> mGradeList;
    private List<String> mGenderList;
    /**
     * init seeds each current selection from the saved user, so all five start non-null; later
     * picks replace them and refreshUser copies them into mTempUser.
     */
    private Province mProvince;
    private City mCity;
    private County mCounty;
    private School mSchool;
    private Grade mGrade;
    /**
     * mUser stays as loaded and is what refreshUser compares against; mTempUser collects edits and
     * is what gets sent and saved, and onSubscribe can replace it.
     */
    private User mUser;
    private User mTempUser;
    /**
     * These are the values stored in the user's sex field, index-aligned with the display labels
     * in mGenderList: a stored second value maps to the second label, and picking position 1
     * stores the second value.
     */
    private String[] mGenderStrs = {"Male","Female","Unknown"};
    private ProgressDialog mDialog;
    private String mGender;
    /**
     * Set by any teacher click that passes the editable check, by any popup pick and by a
     * displayed photo; uploadPortrait stops before posting while it is false.
     */
    private boolean edited = false;

    //省市区是否发生改变
    private boolean changedRegion = false;
    /**
     * changedRegion is set when a county is picked, and changedSchool only when a school is picked
     * after that; together they block saving a new region without a new school.
     */
    private boolean changedSchool = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Parsing the same stored JSON twice gives two separate User objects, so edits to
        // mTempUser never touch the mUser baseline.
        mUser = new Gson().fromJson((String) SPUtil.get(SettingActivity.this, ConstUtil.SP_USER, ""), User.class);
        mTempUser = new Gson().fromJson((String) SPUtil.get(SettingActivity.this, ConstUtil.SP_USER, ""), User.class);
        LogUtils.i("tag","读取到的数据 " + mUser.toString());
        // init must run before inflateView, because inflateView reads mGenderList to turn the
        // stored sex into a label.
        init();
        inflateView();
    }

    private void init() {
        mGender = mUser.getSex();
        // Region ids are numeric on User but the Province, City and County constructors take text,
        // so they are turned into decimal strings here; refreshUser parses them back with
        // Integer.valueOf.
        mProvince = new Province(mUser.getProvince(),mUser.getProvinceId()+"");
        mCity = new City(mUser.getCity(),mUser.getCityId()+"");
        mCounty = new County(mUser.getCounty(),mUser.getCountyId()+"");
        mSchool = new School(mUser.getSchool(),mUser.getSchoolId());
        mGrade = new Grade(mUser.getGrade(),mUser.getGradeId());
        mEditViews[0] = mEtNickName;
        mEditViews[1] = mEtUsername;
        mEditViews[2] = mTvGender;
        mEditViews[3] = mTvRegion;
        mEditViews[4] = mTvSchool;
        mEditViews[5] = mTvGrade;
        mEditViews[6] = mTvClass;
        // Non-cancelable, so the user cannot close it during an upload; it is dismissed only by
        // the upload code paths.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在上传");
        mDialog.setCancelable(false);
        mProvincesList = new ArrayList<>();
        mCitiesList = new ArrayList<>();
        mCountyList = new ArrayList<>();
        mSchoolList = new ArrayList<>();
        mGradeList = new ArrayList<>();
        mGenderList = new ArrayList<>();

        // Label order must match mGenderStrs, because the same index is used in both arrays.
        mGenderList.add("男");
        mGenderList.add("女");
        mGenderList.add("保密");
    }

    private static final String TAG = "SettingActivity";
    private void inflateView() {
        if (mUser == null) {
            LogUtils.i(TAG,"user is null");
            return;
        }
        if (mUser.getPhotoUrl() != null) {
            LogUtils.i(TAG, mUser.getPhotoUrl());
            // Loads the portrait from its URL, showing the grey account icon until the image
            // arrives.
            Glide.with(this).load(mUser.getPhotoUrl()).placeholder(R.drawable.ic_account_circle_grey_500_24dp)
                    .dontAnimate()
                    .into(mCivPortrait);
        }
        if (mUser.getNickname() != null) {
            mEtNickName.setText(mUser.getNickname());
        }
        if (mUser.getNickname() != null) {
            mEtUsername.setText(mUser.getNickname());
        }
        if (mUser.getSex() != null) {
            // Compares the stored sex with each value in mGenderStrs; a value that matches none
            // leaves the gender text as laid out.
            for (int i = 0; i < mGenderStrs.length; i++) {
                if (TextUtils.equals(mUser.getSex(),mGenderStrs[i])) {
                    mTvGender.setText(mGenderList.get(i));
                }
            }
        }
        if (mUser.getProvince() != null || mUser.getCity() != null) {
            mTvRegion.setText(mUser.getProvince()+mUser.getCity()+mUser.getCounty());
        }
        if (mUser.getSchool() != null) {
            mTvSchool.setText(mUser.getSchool());
        }
        if (mUser.getGrade() != null) {
            mTvGrade.setText(mUser.getGrade());
        }
    }

    @OnClick(R.id.iv_setting_edit)
    public void onEditClick(View view) {
        // Every tap flips the mode and toggles the complete button, but only teachers get enabled
        // text fields, left alignment, the account icon and darker text.
        editable = !editable;
        showCompleteBtn(editable);
        if (editable && Utils.isTeacher(ApplicationUtil.getAppContext())) {
            mAccountIv.setVisibility(View.VISIBLE);
            mEtNickName.setEnabled(true);
            mEtUsername.setEnabled(true);
            mEtNickName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mEtUsername.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            for (int i = 0; i < mEditViews.length; i++) {
                mEditViews[i].setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    @Override
    @OnClick({R.id.rl_setting_portrait, R.id.rl_setting_username, R.id.rl_setting_realname, R.id.rl_setting_gender,
            R.id.rl_setting_region, R.id.rl_setting_school, R.id.rl_setting_grade, R.id.rl_setting_class, R.id.btn_setting_complete, R.id.rl_setting_account,
            2131821916})
    public void onClick(View view) {
        if (!editable) {
            return;
        }
        // Actions in this first switch are available to every user in edit mode: portrait, account
        // settings (teachers only) and the complete button.
        switch (view.getId()) {
            case R.id.rl_setting_portrait:
                LogUtils.i(TAG, "portrait");
                PopuWindowUtil popuWindowUtil = new PopuWindowUtil(this);
                // The photo popup is given the TakePhoto instance, so the picked or captured image
                // comes back through takeSuccess or takeFail.
                popuWindowUtil.showPopuWindow(mCivPortrait,R.layout.pop_take_photo,this,getTakePhoto());
                break;
            case R.id.rl_setting_account:
                if (!Utils.isTeacher(ApplicationUtil.getAppContext()))
                    return;
                AccountSafeActivity.start(this, mTempUser);
                break;
            case R.id.btn_setting_complete:
                // Restores the read-only look before saving: fields are disabled, text is
                // right-aligned and lighter, and the edit icon comes back.
                mAccountIv.setVisibility(View.GONE);
                mEtNickName.setEnabled(false);
                mEtUsername.setEnabled(false);
                mEtNickName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                mEtUsername.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                for (int i = 0; i < mEditViews.length; i++) {
                    mEditViews[i].setTextColor(Color.parseColor("#999999"));
                }
                showCompleteBtn(false);
                LogUtils.i(TAG,"现在是不是已经编辑过了 "+edited);
                // Runs before editable is cleared; the upload itself is asynchronous and returns
                // here at once.
                uploadPortrait();
                editable = false;
                break;
        }
        // The selection rows below are for teachers only. Any click that reaches this point marks
        // the form edited, including the portrait and complete clicks handled above.
        if (!Utils.isTeacher(ApplicationUtil.getAppContext()))
            return;
        edited = true;
        switch (view.getId()) {
            case R.id.rl_setting_gender:
                //性别
                currentType = GENDER;
                // The gender list is local, so the adapter is set right after the popup creates
                // mListView, with no network call.
                showSelectWindow(mRlGender);
                ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mGenderList);
                mListView.setAdapter(adapter);
                break;
            case R.id.rl_setting_region:
                currentType = PROVINCE;
                // The popup is shown first so mListView exists by the time the loadProvinces
                // callback sets its adapter.
                showSelectWindow(mRlRegion);
                loadProvinces();
                break;
            case R.id.rl_setting_school:
                // 获取所有学校，填写districtId 省市区ID
                if (mCity == null) {
                    ToastUtil.getInstance().showToast("请先选择地区");
                    return;
                }
                currentType = SCHOOL;
                showSelectWindow(mRlSchool);
                loadSchool();
                break;
            case R.id.rl_setting_grade:
                // 获取所选学校的班级
                if (mCity == null) {
                    ToastUtil.getInstance().showToast("请先选择地区");
                    return;
                }
                if (mSchool == null) {
                    ToastUtil.getInstance().showToast("请先选择学校");
                    return;
                }
                currentType = GRADE;
                // The popup is centered on screen, so the anchor row only provides the window to
                // attach to.
                showSelectWindow(mRlSchool);
                // Loads the grades for whichever school is currently selected, which is the saved
                // one until a new school is picked.
                loadGrade(mSchool);
                break;
        }
    }

    @Override
    public void takeSuccess(String path) {
        super.takeSuccess(path);
        LogUtils.i("SettingActivity", "NewGroupBookActivity得到路径；；；" + path);
        // The path is stored before the permission check so onRequestPermissionsResult can decode
        // the same file once access is granted.
        mImgPath = path;
        if (PermissionUtil.hasStoragePermission(this)) {
            // Decodes a reduced bitmap bounded by 50dp converted to pixels on each side, so a
            // large photo is not loaded at full size just for the small circular preview.
            Bitmap bitmap = ImageUtils.readImgSimpling(path, DensityUtil.dp2px(this, 50), DensityUtil.dp2px(this, 50));
            mCivPortrait.setImageBitmap(bitmap);
            edited = true;
        } else {
            // Without storage permission the preview is deferred; the result arrives in
            // onRequestPermissionsResult, which redraws from mImgPath.
            PermissionUtil.getStoragePermissions(this);
        }
    }

    @Override
    public void takeFail(String msg) {
        super.takeFail(msg);
        Toast.makeText(this,"图片获取失败！ ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1：存储权限请求
        if (1 == requestCode) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Bitmap bitmap = ImageUtils.readImgSimpling(mImgPath, DensityUtil.dp2px(this, 50), DensityUtil.dp2px(this, 50));
                mCivPortrait.setImageBitmap(bitmap);
                edited = true;
            } else {
                Toast.makeText(this,"获取内存权限失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * For teachers, refreshUser runs first because the portrait request sends mTempUser as JSON.
     * That JSON has to carry the picked region, school, grade, gender and names. The dialog is
     * dismissed on every path: each early return and each callback branch.
     */
    private void uploadPortrait() {
        // The dialog is shown before any check, so every return path below has to dismiss it or
        // leave that to a callback.
        mDialog.show();
        if (Utils.isTeacher(ApplicationUtil.getAppContext())) {
            refreshUser();
            // In this case refreshUser has already shown the region-needs-school toast and
            // dismissed the dialog, so the portrait is not sent either.
            if (changedRegion && !changedSchool)
                return;
        }
        // With no new photo there is nothing to post; a teacher's profile changes, if any, were
        // already sent by refreshUser.
        if (mImgPath == null) {
            mDialog.dismiss();
            return;
        }
        if (!edited) {
            mDialog.dismiss();
            return;
        }
        // The image goes as a multipart part named file with its own file name, built from the
        // path saved by takeSuccess.
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, SettingActivity.this);
        File file = new File(mImgPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        Gson gson = new Gson();

        // The working user is sent as JSON in a second part, so the portrait request also carries
        // every field refreshUser copied in.
        RequestBody tempuser = RequestBody.create(MediaType.parse("multipart/form-data"), gson.toJson(mTempUser));
        Call<Portrait> call = groupApi.postUserPortrait(body,tempuser);
        call.enqueue(new retrofit2.Callback<Portrait>() {
            @Override
            public void onResponse(Call<Portrait> call, Response<Portrait> response) {
                if (response.isSuccessful()) {
                    Portrait portrait = response.body();
                    LogUtils.i(TAG,"上传用户成功 " + portrait.toString());
                    // Copies the returned photo sizes and URL into the working user before saving,
                    // so the next onCreate shows the new portrait.
                    mTempUser.setPhoto(portrait.getPhoto());
                    mTempUser.setPhotoLarge(portrait.getPhotoLarge());
                    mTempUser.setPhotoMedium(portrait.getPhotoMedium());
                    mTempUser.setPhotoSmall(portrait.getPhotoSmall());
                    mTempUser.setPhotoUrl(portrait.getPhoto());
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(mTempUser);
                    LogUtils.i(TAG,"更改头像头的User数据 " + jsonStr);
                    ToastUtil.getInstance().showToast("上传头像成功");
                    // uploadUser is given this same mTempUser object, so whichever of the two
                    // callbacks saves last writes the fields and any photo URLs set by then.
                    SPUtil.put(SettingActivity.this, ConstUtil.SP_USER, jsonStr);
                    mDialog.dismiss();
                } else {
                    // The dialog is dismissed before the error body is read, so a failure while
                    // reading it cannot leave the dialog showing.
                    mDialog.dismiss();
                    try {
                        LogUtils.i(TAG,"上传头像失败 " + response.errorBody().string());
                        ToastUtil.getInstance().showToast("上传头像失败");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Portrait> call, Throwable t) {
                LogUtils.i(TAG,"上传头像失败 onFailure " + t.toString());
                ToastUtil.getInstance().showToast("上传头像失败");
                mDialog.dismiss();
            }
        });
    }

    /**
     * Copies each non-null selection into mTempUser, then either stops, sends nothing, or starts
     * uploadUser; uploadPortrait relies on it having run before the portrait JSON is built.
     */
    private void refreshUser() {

        if (mProvince != null) {
            mTempUser.setProvince(mProvince.getName());
            // Integer.valueOf throws NumberFormatException on non-numeric text; ids seeded in init
            // are the decimal text of the saved ids, and loader ids are the map keys from the
            // server.
            mTempUser.setProvinceId(Integer.valueOf(mProvince.getId()));
        }
        if (mCity != null) {
            mTempUser.setCity(mCity.getName());
            mTempUser.setCityId(Integer.valueOf(mCity.getId()));
        }
        if (mCounty != null) {
            mTempUser.setCounty(mCounty.getName());
            mTempUser.setCountyId(Integer.valueOf(mCounty.getId()));
        }
        if (mSchool != null) {
            mTempUser.setSchool(mSchool.getName());
            mTempUser.setSchoolId(mSchool.getId());
        }
        if (mGrade != null) {
            mTempUser.setGrade(mGrade.getName());
            mTempUser.setGradeId(mGrade.getId());
        }
        String nickname = mEtNickName.getText().toString().trim();
        // An empty nickname field keeps the nickname already on the working user.
        if (!TextUtils.isEmpty(nickname)) {
            mTempUser.setNickname(nickname);
        }
        // Both fields write to the nickname. When the username field is not empty and differs from
        // the saved nickname, its value replaces the one taken from the nickname field.
        String username = mEtUsername.getText().toString().trim();
        if (!TextUtils.isEmpty(username) && !TextUtils.equals(username, mUser.getNickname())) {
            mTempUser.setNickname(username);
        }
        // Always written; mGender starts as the saved sex and only changes when a gender is
        // picked, so the field is unchanged unless edited.
        mTempUser.setSex(mGender);
        LogUtils.i(TAG,"tempuser:" + mTempUser.toString());
        LogUtils.i(TAG,"user: " + mUser.toString());
        // The region fields already copied stay on mTempUser and the flags are not reset, so each
        // save takes this branch until a school is picked.
        if (changedRegion && !changedSchool) {
            ToastUtil.getInstance().showToast("更改地区后需更改学校");
            mTvRegion.setText(mUser.getProvince()+mUser.getCity()+mUser.getCounty());
            mDialog.dismiss();
            return;
        }
        // Only nickname, grade, sex and school id decide whether anything is sent. If only the
        // region changed, no update request is made.
        if (TextUtils.equals(mTempUser.getNickname(), mUser.getNickname()) && TextUtils.equals(mTempUser.getGrade(), mUser.getGrade())
                && TextUtils.equals(mTempUser.getSex(), mUser.getSex()) && TextUtils.equals(mTempUser.getSchoolId(), mUser.getSchoolId())) {
            if (!(TextUtils.equals(mTempUser.getNickname(), mUser.getNickname()) && TextUtils.equals(mTempUser.getNickname(), mUser.getNickname()))) {
                ToastUtil.getInstance().showToast("更改信息出错");
            }
            // With nothing to send, the dialog is closed here and the region label goes back to
            // the saved region.
            mDialog.dismiss();
            mTvRegion.setText(mUser.getProvince()+mUser.getCity()+mUser.getCounty());
        }  else {
            // Sends the whole working user; dismissing the dialog is left to the callback.
            uploadUser(mTempUser);
        }
    }

    /**
     * tempuser 此时以及包含除头像之外的所有数据
     */
    private void uploadUser(final User user) {
        // Sends the whole user in one update call; on success that same object is saved as the
        // stored user JSON.
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, SettingActivity.this);
        Call<ResponseBody> call = groupApi.putUser(user);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(user);
                    LogUtils.i(TAG, "上传用户数据后的user数据 "+ jsonStr);
                    ToastUtil.getInstance().showToast("上传用户数据成功");
                    // Saving the exact object that was sent keeps the stored user in step with the
                    // server after a successful update.
                    SPUtil.put(SettingActivity.this, ConstUtil.SP_USER, jsonStr);
                    LogUtils.i(TAG, "上传用户数据成功 ");
                    mDialog.dismiss();
                } else {
                    // Failure only closes the dialog and shows a toast; mTempUser keeps the edits,
                    // so a later save sends them again.
                    mDialog.dismiss();
                    ToastUtil.getInstance().showToast("上传用户数据失败");
                    try {
                        LogUtils.i(TAG, "上传用户数据失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("上传用户数据失败");
                LogUtils.i(TAG," 上传用户数据失败 onFailure " + t.toString());
                mDialog.dismiss();
            }
        });
    }

    /**
     * 显示PopupWindow，展示ListView
     *
     * @param view
     */
    private void showSelectWindow(View view) {
        // Each call builds a new full-screen, focusable popup and points mListView at its list, so
        // loaders and item clicks always use the latest popup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_listview, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Gravity.CENTER with zero offsets centers the popup on screen whatever view is passed.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //此处初始化ListView
        mListView = (ListView) contentView.findViewById(R.id.lv_popu_view);
        Button button = (Button) contentView.findViewById(R.id.btn_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The item handler belongs to this popup but reads currentType when an item is tapped, so
        // it follows whatever list is showing at that moment.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edited = true;
                switch (currentType) {
                    case PROVINCE:
                        // Picking a province opens a new popup for cities before this one is
                        // dismissed below; currentType is set to CITY here and again when the
                        // cities arrive.
                        mProvince = mProvincesList.get(position);
                        LogUtils.i(TAG, "选择的省 " + mProvince.toString());
                        showSelectWindow(mRlRegion);
                        loadCity();
                        currentType = CITY;
                        break;
                    case CITY:
                        mCity = mCitiesList.get(position);
                        LogUtils.i(TAG, "选择的市：" + mCity.toString());
                        showSelectWindow(mRlRegion);
                        loadCounty();
                        currentType = COUNTY;
                        break;
                    case COUNTY:
                        mCounty = mCountyList.get(position);
                        // The region label changes only once a county is chosen; a province or
                        // city pick alone leaves it showing the earlier region.
                        mTvRegion.setText(mProvince.getName()+mCity.getName()+mCounty.getName());
                        changedRegion = true;
                        LogUtils.i(TAG,"选择的区：" + mCounty.toString());
                        break;
                    case SCHOOL:
                        mSchool = mSchoolList.get(position);
                        mTvSchool.setText(mSchool.getName());
                        // changedSchool is set only when the school is picked after a region
                        // change, which is what lets refreshUser save a new region.
                        if (changedRegion) {
                            changedSchool = true;
                        }
                        LogUtils.i(TAG,"选择的学校：" + mSchool.toString());
                        break;
                    case GRADE:
                        mGrade = mGradeList.get(position);
                        mTvGrade.setText(mGrade.getName());
                        LogUtils.i(TAG,"选择的班级：" + mGrade.toString());
                        break;
                    case GENDER:
                        // The same position picks the stored value from mGenderStrs and the label
                        // from mGenderList.
                        mGender = mGenderStrs[position];
                        mTvGender.setText(mGenderList.get(position));
                        break;
                }
                // Closes only this popup; any popup opened above for the next level stays on
                // screen.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 加载省信息
     */
    private void loadProvinces() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, SettingActivity.this);
        Call<Map<String,String>> call = groupApi.getProvinces();
        call.enqueue(new retrofit2.Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                // Each map entry is read as id to name: a key k with value v adds the label v and
                // Province(v, k), so labels and entities share positions.
                if (response.isSuccessful()) {
                    List<String> provincesList = new ArrayList<>();
                    Map<String,String> provinces = response.body();
                    LogUtils.i(TAG,"省信息：" + provinces.toString());
                    Set<Map.Entry<String,String>> entrySet = provinces.entrySet();
                    Iterator iterator = entrySet.iterator();
                    // Cleared before refilling, so opening the list again does not repeat entries.
                    mProvincesList.clear();
                    currentType = PROVINCE;
                    while (iterator.hasNext()) {
                        Map.Entry<String,String> entry  = (Map.Entry<String,String>) iterator.next();
                        provincesList.add(entry.getValue());
                        mProvincesList.add(new Province(entry.getValue(),entry.getKey()));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(SettingActivity.this, android.R.layout.simple_list_item_1, provincesList);
                    // Sets the adapter on whichever list the most recent showSelectWindow created.
                    mListView.setAdapter(adapter);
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
                // On failure the error is only logged and the popup stays empty until the user
                // closes it.
                LogUtils.i(TAG, "获取省信息出错 onFailure " + t.toString());
            }
        });
    }

    /**
     * 获取城市信息
     */
    private void loadCity() {
        // Cities are fetched with the selected province's id; the entry order of the returned map
        // decides the list order.
        if (mProvince == null)
            return;
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, SettingActivity.this);
        Call<Map<String,String>> call = groupApi.getCitys(mProvince.getId());
        call.enqueue(new retrofit2.Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful()) {
                    Map<String,String> citysMap = response.body();
                    List<String> citysList = new ArrayList<String>();
                    LogUtils.i(TAG,"获取的市信息；" + citysMap.toString());
                    Iterator iterator = citysMap.entrySet().iterator();
                    // Cleared and refilled in step with citysList, so a tapped position maps to
                    // the right City.
                    mCitiesList.clear();
                    currentType = CITY;
                    while (iterator.hasNext()) {
                        Map.Entry<String,String> entry = (Map.Entry<String, String>) iterator.next();
                        citysList.add(entry.getValue());
                        mCitiesList.add(new City(entry.getValue(),entry.getKey()));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(SettingActivity.this, android.R.layout.simple_list_item_1, citysList);
                    mListView.setAdapter(adapter);
                    //此处设置ListView的adpter
                } else {
                    try {
                        LogUtils.i(TAG,"获取市失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                LogUtils.i(TAG,"获取市失败 onFailure " + t.toString());
            }
        });
    }

    /**
     * 获取区的信息
     */
    private void loadCounty() {
        // Counties are fetched with the selected city's id and follow the same map-to-list pattern
        // as provinces and cities.
        if (mCity == null)
            return;
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, SettingActivity.this);
        Call<Map<String,String>> call = groupApi.getCounty(mCity.getId());
        call.enqueue(new retrofit2.Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (response.isSuccessful()) {
                    Map<String,String> countyMap = response.body();
                    List<String> countyList = new ArrayList<String>();
                    LogUtils.i(TAG, "获取的区信息；" + countyMap.toString());
                    Iterator iterator = countyMap.entrySet().iterator();
                    mCountyList.clear();
                    currentType = COUNTY;
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                        countyList.add(entry.getValue());
                        mCountyList.add(new County(entry.getValue(),entry.getKey()));
                    }
                    //此处设置ListView的adpter
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(SettingActivity.this, android.R.layout.simple_list_item_1, countyList);
                    mListView.setAdapter(adapter);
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
     * 获取所有学校信息
     */
    private void loadSchool() {
        if(mCounty == null)
            return;
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class,SettingActivity.this);
        // Schools are filtered by all three region ids, so the list follows the latest province,
        // city and county picks.
        Call<List<School>> call = groupApi.getSchool(mProvince.getId(), mCity.getId(),mCounty.getId());
        call.enqueue(new retrofit2.Callback<List<School>>() {
            @Override
            public void onResponse(Call<List<School>> call, Response<List<School>> response) {
                if (response.isSuccessful()) {
                    // The list field is replaced by the response list rather than refilled, and
                    // the names are copied out in the same order for the adapter.
                    mSchoolList = response.body();
                    currentType = SCHOOL;
                    LogUtils.i(TAG,"学校信息");
                    List<String> schoolNameList = new ArrayList<String>();
                    for (School school : mSchoolList) {
                        schoolNameList.add(school.getName());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingActivity.this, android.R.layout.simple_list_item_1, schoolNameList);
                    mListView.setAdapter(adapter);
                } else {
                    try {
                        LogUtils.i(TAG,"获取学校失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<School>> call, Throwable t) {
                LogUtils.i(TAG,"获取学校失败 onFailure " + t.toString());
            }
        });
    }

    /**
     * 加载班级信息
     */
    private void loadGrade(School school) {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class,SettingActivity.this);
        // Grades are fetched by the school's id; on success the list is replaced and its names
        // shown in the same order.
        Call<List<Grade>> call = groupApi.getGrade(school.getId());
        call.enqueue(new retrofit2.Callback<List<Grade>>() {
            @Override
            public void onResponse(Call<List<Grade>> call, Response<List<Grade>> response) {
                if (response.isSuccessful()) {
                    mGradeList = response.body();
                    currentType = GRADE;
                    LogUtils.i(TAG,"班级信息");
                    List<String> gradeList = new ArrayList<String>();
                    for (Grade grade : mGradeList) {
                        gradeList.add(grade.getName());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingActivity.this, android.R.layout.simple_list_item_1, gradeList);
                    mListView.setAdapter(adapter);
                } else {
                    try {
                        LogUtils.i(TAG,"获取班级失败。" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Grade>> call, Throwable t) {
                LogUtils.i(TAG,"获取班级失败 onFailure " + t.toString());
            }
        });
    }

    //订阅user
    @Subscribe
    public void onSubscribe (User user) {
        // Replaces the working copy with a posted User, so later saves and the account screen use
        // that object instead of the one parsed in onCreate.
        mTempUser = user;
    }

    /**
     * Passing true shows the complete button and hides the edit icon; false does the opposite, so
     * only one of the two is visible at a time.
     */
    private void showCompleteBtn (boolean isComplete) {
        if (isComplete) {
            mIvEdit.setVisibility(View.GONE);
            mBtnComplete.setVisibility(View.VISIBLE);
        } else {
            mIvEdit.setVisibility(View.VISIBLE);
            mBtnComplete.setVisibility(View.GONE);
        }
    }

}
