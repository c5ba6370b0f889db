/*
 * Shows the signed-in user's profile and lets the user edit it. The user is first parsed from the
 * JSON cached in preferences and rendered, then fetched again from the server and re-rendered.
 * Tapping a row opens a full-screen list popup, and its taps are read according to currentType:
 * province leads to city and then county, and school leads to period and then year or grade. Each
 * pick blanks the fields that depend on it, saves to preferences and uploads the user, in some
 * cases after a grade-delete request. The screen also uploads a new portrait, syncs an activity
 * switch with the server, checks for app updates with a download progress dialog, deletes two
 * folders on external storage and logs out.
 */
package cn.edu.pellazo.lcell.reading.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.FeedBackActivity;
import cn.edu.pellazo.lcell.reading.LoadWebViewActivity;
import cn.edu.pellazo.lcell.reading.LoginActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.TakePhotosActivity;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.LoginRegisterImpl;
import cn.edu.pellazo.lcell.reading.entity.Portrait;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.Version;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.UserAddress;
import cn.edu.pellazo.lcell.reading.entity.event.DownloadApkEvent;
import cn.edu.pellazo.lcell.reading.entity.group.City;
import cn.edu.pellazo.lcell.reading.entity.group.County;
import cn.edu.pellazo.lcell.reading.entity.group.Grade;
import cn.edu.pellazo.lcell.reading.entity.group.Province;
import cn.edu.pellazo.lcell.reading.entity.group.School;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.CheckVersion;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ImageUtils;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.PermissionUtil;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;
import cn.edu.pellazo.lcell.reading.widget.CircleImageView;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.IsTrue;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Builds on TakePhotosActivity, whose takeSuccess and takeFail callbacks are overridden below to
 * receive the picked portrait image.
 */
public class UserInfoActivity extends TakePhotosActivity {

  private static final String TAG = "UserInfoActivity";

  /**
   * Values of currentType. The popup item listener switches on them to decide which list a tapped
   * position indexes into, and the load callbacks set them as each list arrives.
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
   * Portrait preview size in dp. It is converted to pixels before the picked image is decoded
   * downsampled to roughly this square.
   */
  public static final int IMG_WIDTH = 50;
  public static final int IMG_HEIGHT = 50;

  /**
   * Set when a county is picked on this screen; a later school pick then also sets changedSchool.
   */
  private boolean changedRegion = false;
  private boolean changedSchool = false;

  @BindView(R.id.tb_user_info_activity)
  Toolbar mToolbar;

  @BindView(R.id.civ_user_info_portrait)
  CircleImageView mCivPortrait;

  @BindView(R.id.rl_user_info_nick_name)
  RelativeLayout rlUserName;
  @BindView(R.id.rl_user_info_portrait)
  RelativeLayout rlHeadImage;
  @BindView(R.id.tv_user_info_name)
  TextView mTvName;
  @BindView(R.id.tv_user_info_class)
  TextView mTvClass;
  @BindView(R.id.tv_app_version)
  TextView mTvAppVersion;
  @BindView(R.id.tv_user_info_gender)
  TextView mTvGender;
  @BindView(R.id.rl_user_info_gender)
  RelativeLayout rlGender;
  @BindView(R.id.rl_user_info_region)
  RelativeLayout mRlRegion;
  @BindView(R.id.tv_user_info_region)
  TextView mTvRegion;
  @BindView(R.id.rl_user_info_school)
  RelativeLayout rlSchool;
  @BindView(R.id.sw_activity)
  Switch sw_activity;


  @BindView(R.id.tv_user_info_school)
  TextView mTvSchool;
  @BindView(R.id.rl_user_info_xd)
  RelativeLayout rlXd;
  @BindView(R.id.tv_user_info_xd)
  TextView tvPeriod;
  @BindView(R.id.rl_user_info_nf)
  RelativeLayout rlYear;
  @BindView(R.id.tv_user_info_nf)
  TextView tvYear;
  @BindView(R.id.rl_user_info_class)
  RelativeLayout rlClass;
  @BindView(R.id.rl_user_info_grade)
  RelativeLayout rlGrade;
  @BindView(R.id.tv_user_info_grade)
  TextView mTvGrade;
  @BindView(R.id.rl_user_info_account)
  RelativeLayout rlAccount;

  /**
   * Shared by the click handlers, the load callbacks and the popup item listener. It is read at
   * tap time, so it must name the list currently shown.
   */
  public int currentType;
  /**
   * Raw sex values stored on the user, index-parallel to mGenderList: position i of the gender
   * popup stores mGenderStrs[i] and shows mGenderList[i].
   */
  private String[] mGenderStrs = {"Male", "Female", "Unknown"};
  private List<String> mGenderList;
  private List<Province> mProvincesList;
  private List<City> mCitiesList;
  private List<County> mCountyList;
  private List<School> mSchoolList;
  private List<Subject> mPeriodList;
  private List<Grade> mGradeList;
  /**
   * mYearList and mGradeList are filled in the same loop by getGradeList, so one popup position
   * picks both a year and its grade.
   */
  private List<String> mYearList, strGrades , strGradeIds;
  private Province mProvince;
  private City mCity;
  private County mCounty;
  private School mSchool;
  private Subject mPeriod;
  private Grade mGrade;
  private String mYear, mGender;
  private String mImgPath;
  private String appPath;

  private User mUser;
  private Version mVersion;

  /**
   * Points to the list in the most recently opened popup. Each showSelectWindow call replaces it,
   * and the async load callbacks fill whichever list it points to when they return.
   */
  private ListView mListView;

  /**
   * True when checkInfo found all seven location and class fields filled; it is recomputed after
   * each successful upload.
   */
  private boolean isPerfect;

  /**
   * Raised only while onFailure puts the switch back, so the change listener does not post the
   * reverted value to the server.
   */
  private boolean mRevertingSwitch;

  public static void start(Context context) {
    context.startActivity(new Intent(context, UserInfoActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_info);
    StatusBarUtil.setDarkMode(this,R.color.white,1);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    mToolbar.setTitle("");
    setSupportActionBar(mToolbar);
    Gson gson = new Gson();
    String str = (String) SPUtil.get(this , ConstUtil.SP_USER, "");
    mUser = gson.fromJson(str, User.class);
    LogUtils.i(TAG, "进入界面时显示的内容 " + mUser.toString());
    sw_activity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!mRevertingSwitch) {
          changeSwitch(isChecked);
        }
      }
    });
    init();
    inflateView();
    loadUer();
    initSwitch();
  }

  /**
   * Posts the new state, and a successful reply sets the switch to whatever the server reports. On
   * a network failure the switch is set back to the opposite of isChecked with the guard raised,
   * so the listener ignores that change. An error status leaves the switch as the user set it.
   */
  private void changeSwitch(final boolean isChecked){
    ServiceGenerator.createService(GroupApi.class, this)
            .postUserActivityStatus(isChecked)
            .enqueue(new Callback<IsTrue>() {
              @Override
              public void onResponse(Call<IsTrue> call, Response<IsTrue> response) {
                if (response.isSuccessful() && response.body() != null) {
                  sw_activity.setChecked(response.body().isResult());
                }
              }

              @Override
              public void onFailure(Call<IsTrue> call, Throwable t) {
                mRevertingSwitch = true;
                sw_activity.setChecked(!isChecked);
                mRevertingSwitch = false;
              }
            });
  }

  /**
   * Reads the stored status once at start. On failure or an empty body the switch keeps its layout
   * default.
   */
  private void initSwitch(){
    ServiceGenerator.createService(GroupApi.class, this)
            .getUserActivityStatus()
            .enqueue(new Callback<IsTrue>() {
              @Override
              public void onResponse(Call<IsTrue> call, Response<IsTrue> response) {
                if (response.isSuccessful() && response.body() != null) {
                  sw_activity.setChecked(response.body().isResult());
                }
              }

              @Override
              public void onFailure(Call<IsTrue> call, Throwable t) {
              }
            });
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    }
  }

  /**
   * Fetches the current user and re-renders with it when the status is successful. On failure the
   * cached copy from preferences stays on screen. The fetched user is not written back to
   * preferences here.
   */
  private void loadUer() {
    ServiceGenerator.createService(LoginRegisterImpl.class, this)
        .identify("")
        .enqueue(new Callback<User>() {
          @Override
          public void onResponse(Call<User> call, Response<User> response) {
            if (response.isSuccessful()) {
              mUser = response.body();
              inflateView();
            }
          }

          @Override
          public void onFailure(Call<User> call, Throwable t) {

          }
        });
  }

  /**
   * The three gender labels are added in the same order as mGenderStrs, which inflateView and the
   * GENDER handler rely on.
   */
  private void init() {

    mProvincesList = new ArrayList<>();
    mCitiesList = new ArrayList<>();
    mCountyList = new ArrayList<>();
    mSchoolList = new ArrayList<>();
    mGradeList = new ArrayList<>();
    mGenderList = new ArrayList<>();
    mYearList = new ArrayList<>();

    mGenderList.add(getString(R.string.label_male));
    mGenderList.add(getString(R.string.label_female));
    mGenderList.add(getString(R.string.label_privacy));

    isPerfect = checkInfo(mUser);

    // For users whose source is "andedu", every editable row is made unclickable and the region,
    // school, year and account rows are hidden. inflateView may still make the grade, class and
    // period rows clickable again when those fields are empty.
    if ("andedu".equals(mUser.getSource())) {
      rlHeadImage.setClickable(false);
      rlUserName.setClickable(false);
      rlGender.setClickable(false);
      mRlRegion.setClickable(false);
      mRlRegion.setVisibility(View.GONE);
      rlSchool.setClickable(false);
      rlSchool.setVisibility(View.GONE);
      rlXd.setClickable(false);
      rlYear.setClickable(false);
      rlYear.setVisibility(View.GONE);
      rlGrade.setClickable(false);
      rlClass.setClickable(false);
      rlAccount.setVisibility(View.GONE);
    }
  }

  /**
   * True only when all seven fields are non-null and non-empty. A single blank field, such as an
   * empty class name, makes it false.
   */
  private boolean checkInfo(User user) {
    return user.getProvince() != null &&
        !user.getProvince().equals("") &&
        user.getCounty() != null &&
        !user.getCounty().equals("") &&
        user.getCity() != null &&
        !user.getCity().equals("") &&
        user.getSchool() != null &&
        !user.getSchool().equals("") &&
        user.getClassName() != null &&
        !user.getClassName().equals("") &&
        user.getGrade() != null &&
        !user.getGrade().equals("") &&
        user.getEnrollmentYear() != null &&
        !user.getEnrollmentYear().equals("");
  }

  /**
   * Copies the user into the rows and rebuilds the selection objects that the click guards and
   * refreshUploadUser read. It can run twice: once for the cached user and again after loadUer.
   * Fields missing from the second user keep the selection objects made in the first pass, except
   * mPeriod, which is always overwritten.
   */
  private void inflateView() {
    if (mUser == null) {
      LogUtils.i(TAG, "user is null");
      return;
    }

    // A stored photo URL is loaded with a placeholder; otherwise a default head icon for teacher
    // or student is shown.
    if (!TextUtils.isEmpty(mUser.getPhotoUrl())) {
      LogUtils.i(TAG, mUser.getPhotoUrl());
      Glide.with(this).load(mUser.getPhotoUrl())
          .placeholder(R.drawable.ic_account_circle_grey_500_24dp)
          .dontAnimate()
          .into(mCivPortrait);
    } else {
      mCivPortrait.setImageResource(ApplicationUtil.getInstance().isTeacher()
          ? R.mipmap.icon_teacher_head : R.mipmap.icon_student_head);
    }

    // 用户名
    mTvName.setText(Utils.getUserName(mUser));
    // 用户性别
    if (!TextUtils.isEmpty(mUser.getSex())) {
      // The stored sex is matched against the raw values, and the label at the same index is
      // shown, so "Female" shows mGenderList[1]. A value that matches none of them leaves the text
      // as it was.
      for (int i = 0; i < mGenderStrs.length; i++) {
        if (TextUtils.equals(mUser.getSex(), mGenderStrs[i])) {
          mTvGender.setText(mGenderList.get(i));
        }
      }
    }
    // 地区
    if (!(TextUtils.isEmpty(mUser.getProvince()) && TextUtils.isEmpty(mUser.getCity()) && TextUtils
        .isEmpty(mUser.getCounty()))) {
      mTvRegion.setText(mUser.getProvince() + mUser.getCity() + mUser.getCounty());
      mProvince = new Province(mUser.getProvince(), mUser.getProvinceId() + "");
      mCounty = new County(mUser.getCounty(), mUser.getCountyId() + "");
      mCity = new City(mUser.getCity(), mUser.getCityId() + "");
    }
    // 学校
    if (!TextUtils.isEmpty(mUser.getSchoolId())) {
      mSchool = new School(mUser.getSchool(), mUser.getSchoolId());
    }
    if (!TextUtils.isEmpty(mUser.getSchool())) {
      mTvSchool.setText(mUser.getSchool());
    }
    // 年级

    if (!TextUtils.isEmpty(mUser.getGrade())) {
      mTvGrade.setText(mUser.getGrade());
    } else {
      // An empty grade makes the row clickable again, even for "andedu" users whose rows init
      // disabled; class and period below do the same.
      rlGrade.setClickable(true);
    }
    // 班级
    if (!TextUtils.isEmpty(mUser.getClassName())) {
      mTvClass.setText(mUser.getClassName());
    } else {
      rlClass.setClickable(true);
    }
    // 学段
    if (mPeriod == null) {
      mPeriod = new Subject();
    }
    if (!TextUtils.isEmpty(mUser.getPeriod())) {
      tvPeriod.setText(mUser.getPeriod());
      mPeriod.setName(mUser.getPeriod());
      mPeriod.setId(mUser.getPeriodId());
    } else {
      // With no stored period, mPeriod gets an empty name and id 10. getGradeList and
      // getGradeList2 then build their grades from that id.
      tvPeriod.setText("未填写");
      mPeriod.setName("");
      mPeriod.setId(10);
      rlXd.setClickable(true);
    }

    // 年级对象: the stored grade and its id, as they are
    if (!TextUtils.isEmpty(mUser.getGrade())) {
      mGrade = new Grade(mUser.getGrade(), mUser.getGradeId());
    }

    // The enrollment-year row is shown only to non-teachers outside the "andedu" source. Otherwise
    // mYear stays null, which refreshUploadUser turns into a null enrollment year.
    if (ApplicationUtil.getInstance().isTeacher()
        || TextUtils.equals("andedu", mUser.getSource())) {
      rlYear.setVisibility(View.GONE);
    } else {
      rlYear.setVisibility(View.VISIBLE);
      if (mUser.getEnrollmentYear() != null) {
        mYear = mUser.getEnrollmentYear();
        tvYear.setText(mUser.getEnrollmentYear());
      } else {
        tvYear.setText("未填写");
      }
    }
    mTvAppVersion.setText("v" + Utils.getAppVersion());
  }

  /**
   * One handler serves every bound row. Rows that open a picker set currentType, open the popup
   * and then fill its list, in that order, so the list is filled only after mListView points at
   * the new popup.
   */
  @OnClick({
      R.id.rl_account_exit, R.id.rl_user_info_portrait, R.id.rl_user_info_nick_name,
      R.id.rl_user_info_gender, R.id.rl_user_info_region, R.id.rl_user_info_school,
      R.id.rl_user_info_xd, R.id.rl_user_info_nf,
      R.id.rl_user_info_class, R.id.rl_app_version, R.id.rl_user_info_account,
      R.id.rl_user_info_grade, R.id.rl_delete_book, R.id.rl_feed ,
      R.id.tv_web1 , R.id.tv_web2,R.id.tv_web3,R.id.tv_web4
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_account_exit:
        exitAlert();
        break;
      case R.id.rl_user_info_portrait:
        LogUtils.i(TAG, "portrait");
        new PopuWindowUtil(this).showPopuWindow(mCivPortrait, R.layout.pop_take_photo, this,
            getTakePhoto());
        break;
      case R.id.rl_user_info_nick_name:
        // 修改用户昵称
        EditUserInfoActivity.start(this, 1, mUser);
        break;
      case R.id.rl_user_info_gender:
        // Gender needs no request; the adapter is set right after the popup opens.
        currentType = GENDER;
        showSelectWindow(mRlRegion);
        ArrayAdapter<String> genderAdapter =
            new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mGenderList);
        mListView.setAdapter(genderAdapter);
        break;
      case R.id.rl_user_info_region:
        // Teachers may always reopen the region picker. Other users may do so only while province,
        // city or county is still unset, so a filled region is fixed for them.
        if (Utils.isTeacher(ApplicationUtil.getAppContext())) {

        } else {
          if (mProvince != null && mCity != null && mCounty != null) {
            return;
          }
        }

        currentType = PROVINCE;
        showSelectWindow(mRlRegion);
        loadProvinces();
        break;
      case R.id.rl_user_info_school:
        // Non-teachers cannot change a school once one is chosen. Everyone needs a city with a
        // non-empty name first, because loadSchool builds its query from the selected region.
        if (Utils.isTeacher(ApplicationUtil.getAppContext())) {
        } else {
          if (mSchool != null) {
            return;
          }
        }

        if (mCity == null || mCity.getName() == null || mCity.getName().equals("")) {
          ToastUtil.getInstance().showToast("请先选择地区");
          return;
        }
        currentType = SCHOOL;
        showSelectWindow(mRlRegion);
        loadSchool();
        break;
      case R.id.rl_user_info_xd:
        // Outside the "andedu" source, non-teachers may pick a period only while none is set, and
        // a region and school must be chosen first. "andedu" users skip every check.
        if (!TextUtils.equals("andedu", mUser.getSource())) {

          if (Utils.isTeacher(ApplicationUtil.getAppContext())) {
          } else {
            if (mPeriod != null && !TextUtils.isEmpty(mPeriod.getName())) {
              return;
            }
          }

          if (mCity == null || mCity.getName() == null || mCity.getName().equals("")) {
            ToastUtil.getInstance().showToast("请先选择地区");
            return;
          }
          if (mSchool == null || mSchool.getName() == null || mSchool.getName().equals("")) {
            ToastUtil.getInstance().showToast("请先选择学校");
            return;
          }
        }

        currentType = PERIOD;
        showSelectWindow(mRlRegion);
        loadPeriod();
        break;
      case R.id.rl_user_info_nf:
        // The year picker needs a region, school and period, since getGradeList derives grades
        // from the period id. Non-teachers cannot change a year once it is set.
        if (!TextUtils.equals("andedu", mUser.getSource())) {

          if (Utils.isTeacher(ApplicationUtil.getAppContext())) {
          } else {
            if (!TextUtils.isEmpty(mYear)) {
              return;
            }
          }

          if (mCity == null || mCity.getName() == null || mCity.getName().equals("")) {
            ToastUtil.getInstance().showToast("请先选择地区");
            return;
          }
          if (mSchool == null || mSchool.getName() == null || mSchool.getName().equals("")) {
            ToastUtil.getInstance().showToast("请先选择学校");
            return;
          }

          if (mPeriod == null || mPeriod.getName() == null || mPeriod.getName().equals("")) {
            ToastUtil.getInstance().showToast("请先选择学段");
            return;
          }
        }

        currentType = YEAR;
        showSelectWindow(mRlRegion);

        //自己拼接
        getGradeList();
        break;

      case R.id.rl_user_info_grade:

        // The guards apply only when a grade is already set: non-teachers are then stopped, and
        // teachers need a city and a school object. With no grade yet, anyone reaches the picker
        // without checks.
        if (!TextUtils.equals("andedu", mUser.getSource())) {

          if (mGrade != null && !TextUtils.isEmpty(mGrade.getName())) {

            if (Utils.isTeacher(ApplicationUtil.getAppContext())) {

              if (mCity == null) {
                ToastUtil.getInstance().showToast("请先选择地区");
                return;
              }
              if (mSchool == null) {
                ToastUtil.getInstance().showToast("请先选择学校");
                return;
              }
            } else {
              return;
            }
          }
        }

        currentType = GRADE;
        showSelectWindow(mRlRegion);

        // Uses mPeriod's id even when the period is blank, since inflateView always leaves mPeriod
        // non-null.
        getGradeList2();
        break;

      case R.id.rl_user_info_class:
        if (!TextUtils.equals("andedu", mUser.getSource())) {
          EditUserInfoActivity.start(this, 2, mUser);
        }
        break;
      case R.id.rl_app_version:
        checkUpdate();
        break;
      case R.id.rl_user_info_account:
        AccountSafeActivity.start(this, mUser);
        break;
      case R.id.rl_delete_book:
        // Each of the two folders on external storage is deleted if it exists. The success toast
        // is shown whether or not anything existed.
        String filePath = Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/";
        String filePath2 = Environment.getExternalStorageDirectory() + "/yueyeya/";

        if (FileUtil.fileIsExists(filePath)) {
          FileUtil.delete(UserInfoActivity.this, filePath);
        }
        if (FileUtil.fileIsExists(filePath2)) {
          FileUtil.delete(UserInfoActivity.this, filePath2);
        }

        ToastUtil.getInstance().showToast("清除成功");

        break;

      case R.id.rl_feed:
        FeedBackActivity.startActivity(this);
        break;

      case R.id.tv_web1:
        LoadWebViewActivity.startActivity(UserInfoActivity.this,1);
        break;
      case R.id.tv_web2:
        LoadWebViewActivity.startActivity(UserInfoActivity.this,3);
        break;
      case R.id.tv_web3:
        LoadWebViewActivity.startActivity(UserInfoActivity.this,4);
        break;
      case R.id.tv_web4:
        LoadWebViewActivity.startActivity(UserInfoActivity.this,5);
        break;
      default:
        break;
    }
  }

  //弹出窗口
  private void showSelectWindow(View parent) {
    // Each call inflates a fresh full-screen popup and repoints mListView at its list. A chained
    // pick such as province to city therefore opens the new popup before the old one is dismissed
    // at the end of its item handler.
    View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_listview, null, false);
    final PopupWindow popupWindow =
        new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true);
    popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    // A background drawable is needed for outside touches to dismiss the popup on older platform
    // versions.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    mListView = (ListView) contentView.findViewById(R.id.lv_popu_view);
    Button btnClose = (Button) contentView.findViewById(R.id.btn_close);
    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the list that matches currentType. Each list was filled in the same
        // order as its adapter's strings, so position 0 is the first name shown.
        switch (currentType) {

          case PROVINCE:

            mProvince = mProvincesList.get(position);
            LogUtils.i(TAG, getString(R.string.label_select_provice_info) + mProvince.toString());

            // Opening the next popup before loading makes the city results go into the new list.
            // currentType moves to CITY so a tap there is read as a city, and loadCity sets it
            // again when the data arrives.
            showSelectWindow(mRlRegion);
            loadCity();
            currentType = CITY;
            break;
          case CITY:
            mCity = mCitiesList.get(position);
            LogUtils.i(TAG, getString(R.string.label_select_city_info) + mCity.toString());

            showSelectWindow(mRlRegion);
            loadCounty();
            currentType = COUNTY;
            break;
          case COUNTY:

            // A new county invalidates everything below it. School, period, year and grade are
            // blanked on screen and in the selection objects, and the school is cleared on the
            // user. deleteGrade then asks the server to drop the grade and uploads the user.
            mCounty = mCountyList.get(position);
            mTvRegion.setText(mProvince.getName() + mCity.getName() + mCounty.getName());
            changedRegion = true;
            LogUtils.i(TAG, getString(R.string.label_select_county_info) + mCounty.toString());
            mUser.setSchool("");
            mUser.setSchoolId("");
            if (mSchool != null) {
              mSchool.setName("");
              mSchool.setId("");
            }
            mTvSchool.setText("");
            if (mPeriod != null) {
              mPeriod.setId(0);
              mPeriod.setName("");
            }
            tvPeriod.setText("");
            mYear = "";
            tvYear.setText("");
            if (mGrade != null) {
              mGrade.setName("");
              mGrade.setId("");
            }
            mTvGrade.setText("");
            // Saves mUser as it stands, before refreshUploadUser copies the new region into it.
            // The region reaches preferences only after a successful upload.
            SPUtil.put(UserInfoActivity.this, ConstUtil.SP_USER, new Gson().toJson(mUser));
            deleteGrade();
            break;
          case SCHOOL:

            mSchool = mSchoolList.get(position);
            mTvSchool.setText(mSchool.getName());
            // changedSchool is set only when the region was also changed earlier on this screen.
            if (changedRegion) {
              changedSchool = true;
            }

            if (mPeriod != null) {
              mPeriod.setId(0);
              mPeriod.setName("");
            }
            tvPeriod.setText("");
            mYear = "";
            tvYear.setText("");
            if (mGrade != null) {
              mGrade.setName("");
              mGrade.setId("");
            }
            mTvGrade.setText("");
            LogUtils.i(TAG, getString(R.string.label_select_school_info) + mSchool.toString());
            SPUtil.put(UserInfoActivity.this, ConstUtil.SP_USER, new Gson().toJson(mUser));
            deleteGrade();
            break;
          case YEAR:
            // The two lists are parallel, so position 2 selects the third grade together with the
            // year two steps before the base year.
            mYear = mYearList.get(position);
            mGrade = mGradeList.get(position);

            mTvGrade.setText(mGrade.getName());
            tvYear.setText(mYear);
            LogUtils.i(TAG, getString(R.string.label_select_grade_info) + mGrade.toString());
            SPUtil.put(UserInfoActivity.this, ConstUtil.SP_USER, new Gson().toJson(mUser));
            refreshUploadUser();
            break;
          case CLASS:
            break;
          case GENDER:
            // The raw value is kept for upload and the label is shown; position 1 stores "Female"
            // and shows mGenderList[1].
            mGender = mGenderStrs[position];
            mTvGender.setText(mGenderList.get(position));
            refreshUploadUser();
            break;
          case PERIOD:
            // A new period blanks year and grade. deleteGrade then uploads through
            // refreshUploadUser, except for "andedu" users, for whom nothing is uploaded here.
            mPeriod = mPeriodList.get(position);
            tvPeriod.setText(mPeriod.getName());
            mYear = "";
            tvYear.setText("");

            // 一旦选中新的学段 那么需要请求新的年级信息
            mGrade = null;
            mTvGrade.setText("");
            SPUtil.put(UserInfoActivity.this, ConstUtil.SP_USER, new Gson().toJson(mUser));
            if (!TextUtils.equals("andedu", mUser.getSource())) {
              deleteGrade();
            }
            break;

          case GRADE:
            // Unlike YEAR, this picker leaves the enrollment year untouched and uploads the grade
            // directly.
            mGrade = mGradeList.get(position);
            mTvGrade.setText(mGrade.getName());
            SPUtil.put(UserInfoActivity.this, ConstUtil.SP_USER, new Gson().toJson(mUser));
            refreshUploadUser();
            break;

          default:
            break;
        }

        // Closes only this popup; a popup opened by the PROVINCE or CITY branch stays up.
        popupWindow.dismiss();
      }
    });
  }

  /**
   * Copies every selection object into mUser and sends it through uploadUser; this is the single
   * path by which picker changes reach the server. Ids are parsed with Integer.valueOf, so "12"
   * becomes 12, and a non-numeric id throws NumberFormatException.
   */
  private void refreshUploadUser() {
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
    if (mSchool != null) {
      mUser.setSchool(mSchool.getName());
      mUser.setSchoolId(mSchool.getId());
    }

    // A null grade, or one blanked by a new region or school, clears both grade fields on the
    // server copy. A grade with an empty id keeps the previous gradeId.
    if (mGrade != null && !TextUtils.isEmpty(mGrade.getName())) {
      mUser.setGrade(mGrade.getName());
      if (!TextUtils.isEmpty(mGrade.getId())) {
        mUser.setGradeId(mGrade.getId());
      }
    } else {
      mUser.setGrade(null);
      mUser.setGradeId(null);
    }

    // mPeriod is always copied, so a blanked period uploads an empty name with its id.
    if (mPeriod != null) {
      mUser.setPeriod(mPeriod.getName());
      mUser.setPeriodId(mPeriod.getId());
    }
    // A null or empty mYear clears the enrollment year. This happens after a new region, school or
    // period, and for teachers.
    if (mYear != null && !mYear.equals("")) {
      mUser.setEnrollmentYear(mYear);
    } else {
      mUser.setEnrollmentYear(null);
    }

    // Any stored semester is cleared on every upload.
    if (mUser.getSemester() != null && !mUser.getSemester().equals("")) {
      mUser.setSemester(null);
      mUser.setSemesterId(null);
    }

    // Sex is written only when it was picked on this screen; otherwise the user keeps its previous
    // value.
    if (!TextUtils.isEmpty(mGender)) {
      mUser.setSex(mGender);
    }
    uploadUser(mUser);
  }

  /**
   * The reply maps id to name. Names go to the adapter and Province(name, id) goes to
   * mProvincesList in the same iteration, so list positions line up. On an error status the body
   * is logged and the popup stays empty.
   */
  private void loadProvinces() {
    ServiceGenerator.createService(GroupApi.class, this)
        .getProvinces()
        .enqueue(new Callback<Map<String, String>>() {
          @Override
          public void onResponse(Call<Map<String, String>> call,
              Response<Map<String, String>> response) {
            if (response.isSuccessful()) {
              List<String> strs = new ArrayList<>();
              Map<String, String> result = response.body();
              LogUtils.i(TAG, "省信息：" + result.toString());
              Iterator iter = result.entrySet().iterator();
              mProvincesList.clear();
              currentType = PROVINCE;
              while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                strs.add((String) entry.getValue());
                mProvincesList.add(new Province((String) entry.getValue(), (String) entry.getKey()));
              }

              ArrayAdapter<String> adapter =
                  new ArrayAdapter<>(UserInfoActivity.this, android.R.layout.simple_list_item_1,
                      strs);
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
            LogUtils.i(TAG, "获取省信息出错 onFailure " + t.toString());
          }
        });
  }

  /**
   * Does nothing without a selected province. Otherwise it works like loadProvinces, querying by
   * province id and filling mCitiesList.
   */
  private void loadCity() {
    if (mProvince == null) {
      return;
    }

    ServiceGenerator.createService(GroupApi.class, this)
        .getCitys(mProvince.getId())
        .enqueue(new Callback<Map<String, String>>() {
          @Override
          public void onResponse(Call<Map<String, String>> call,
              Response<Map<String, String>> response) {
            if (response.isSuccessful()) {
              Map<String, String> result = response.body();
              List<String> strs = new ArrayList<>();
              LogUtils.i(TAG, "获取的市信息；" + result.toString());
              Iterator iter = result.entrySet().iterator();
              mCitiesList.clear();
              currentType = CITY;
              while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                strs.add((String) entry.getValue());
                mCitiesList.add(new City((String) entry.getValue(), (String) entry.getKey()));
              }
              ArrayAdapter<String> adapter =
                  new ArrayAdapter<>(UserInfoActivity.this, android.R.layout.simple_list_item_1,
                      strs);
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
   * Needs a selected city, and fills mCountyList the same way, keyed by the city id.
   */
  private void loadCounty() {
    if (mCity == null) {
      return;
    }
    ServiceGenerator.createService(GroupApi.class, this)
        .getCounty(mCity.getId())
        .enqueue(new Callback<Map<String, String>>() {
          @Override
          public void onResponse(Call<Map<String, String>> call,
              Response<Map<String, String>> response) {
            if (response.isSuccessful()) {
              Map<String, String> result = response.body();
              List<String> strs = new ArrayList<>();
              LogUtils.i(TAG, "获取的区信息；" + result.toString());
              Iterator iter = result.entrySet().iterator();
              mCountyList.clear();
              currentType = COUNTY;
              while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                strs.add((String) entry.getValue());
                mCountyList.add(new County((String) entry.getValue(), (String) entry.getKey()));
              }
              ArrayAdapter<String> adapter =
                  new ArrayAdapter<>(UserInfoActivity.this, android.R.layout.simple_list_item_1,
                      strs);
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
   * Returns early when no county is selected; the query uses the province, city and county ids
   * together. The reply replaces mSchoolList outright, and names are shown in its order, so SCHOOL
   * taps index straight into it.
   */
  private void loadSchool() {
    if (mCounty == null) {
      return;
    }
    ServiceGenerator.createService(GroupApi.class, this)
        .getSchool(mProvince.getId(), mCity.getId(), mCounty.getId())
        .enqueue(new Callback<List<School>>() {
          @Override
          public void onResponse(Call<List<School>> call, Response<List<School>> response) {
            if (response.isSuccessful()) {
              mSchoolList = response.body();
              currentType = SCHOOL;
              LogUtils.i(TAG, "学校信息");
              List<String> strSchools = new ArrayList<String>();
              for (School school : mSchoolList) {
                strSchools.add(school.getName());
              }

              ArrayAdapter<String> grade =
                  new ArrayAdapter<String>(UserInfoActivity.this, android.R.layout.simple_list_item_1,
                      strSchools);
              mListView.setAdapter(grade);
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
   * Fetches a school's grades into mGradeList, then shows years rather than grade names, built by
   * the same rule as getGradeList.
   */
  private void loadGrade(School school) {
    ServiceGenerator.createService(GroupApi.class, this)
        .getGrade(school.getId())
        .enqueue(new Callback<List<Grade>>() {
          @Override
          public void onResponse(Call<List<Grade>> call, Response<List<Grade>> response) {
            if (response.isSuccessful()) {
              mGradeList = response.body();
              Calendar calendar = Calendar.getInstance();
              int year = calendar.get(Calendar.YEAR);
              int month = calendar.get(Calendar.MONTH);
              if (month < 7) {
                year = year - 1;
              }
              mYearList.clear();
              for (int i = 0; i < mGradeList.size(); i++) {
                mYearList.add(String.valueOf(year - i));
              }
              ArrayAdapter<String> grade = new ArrayAdapter<String>(UserInfoActivity.this,
                  android.R.layout.simple_list_item_1, mYearList);
              mListView.setAdapter(grade);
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


  /**
   * Reads the province, city and county objects without null checks, so all three must be set
   * before it is called. The school id is sent only when it is non-empty.
   */
  private void deleteGrade() {
    UserAddress userAddress = new UserAddress();
    userAddress.setCityId(mCity.getId());
    userAddress.setProvinceId(mProvince.getId());
    userAddress.setCountyId(mCounty.getId());
    if (mSchool != null && mSchool.getId() != null && !mSchool.getId().equals("")) {
      userAddress.setSchoolId(mSchool.getId());
    }
    ServiceGenerator.createService(GroupApi.class, this)
        .deleteUserGrade(userAddress)
        .enqueue(new Callback<String>() {
          @Override
          public void onResponse(Call<String> call, Response<String> response) {
            // Any HTTP response, success or error status, leads to the upload. A network failure
            // skips it and leaves the server copy unchanged.
            refreshUploadUser();
          }

          @Override
          public void onFailure(Call<String> call, Throwable t) {

          }
        });
  }

  /**
   * Calendar.MONTH counts from 0, so month < 7 covers January through July, when the base year
   * steps back by one. In March of year Y with three grades the list reads Y-1, Y-2, Y-3; in
   * September it reads Y, Y-1, Y-2. Index i pairs with mGradeList[i].
   */
  private void getGradeList() {

    // 根据学段在本地拼接年级列表
    mGradeList = Utils.getGradeList(mPeriod.getId());

    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    if (month < 7) {
      year = year - 1;
    }
    mYearList.clear();
    for (int i = 0; i < mGradeList.size(); i++) {
      mYearList.add(String.valueOf(year - i));
    }
    ArrayAdapter<String> grade = new ArrayAdapter<String>(UserInfoActivity.this,
        android.R.layout.simple_list_item_1, mYearList);
    mListView.setAdapter(grade);

  }

  /**
   * Builds the same local grade list but shows grade names, for the GRADE picker.
   */
  private void getGradeList2() {
    mGradeList = Utils.getGradeList(mPeriod.getId());

    List<String> gradeStr = new ArrayList<>();

    for (Grade grade:mGradeList){
      gradeStr.add(grade.getName());
    }

    ArrayAdapter<String> grade = new ArrayAdapter<String>(UserInfoActivity.this,
            android.R.layout.simple_list_item_1, gradeStr);
    mListView.setAdapter(grade);

  }

  private void loadPeriod() {
    ServiceGenerator.createService(GroupApi.class, this)
        .getPeriods()
        .enqueue(new Callback<List<Subject>>() {
          @Override
          public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
            if (response.isSuccessful()) {
              List<Subject> periods = response.body();
              // A fresh list on each reply, so periods from an earlier reply cannot be picked.
              mPeriodList = new ArrayList<>();
              currentType = PERIOD;
              List<String> strs = new ArrayList<String>();
              for (Subject subject : periods) {
                // Only periods with an id of 30 or less are listed. mPeriodList holds the same
                // entries, so the PERIOD handler's get(position) matches the one shown.
                if (subject.getId() <= 30) {
                  mPeriodList.add(subject);
                  strs.add(subject.getName());
                }
              }

              ArrayAdapter<String> grade =
                  new ArrayAdapter<String>(UserInfoActivity.this, android.R.layout.simple_list_item_1,
                      strs);
              mListView.setAdapter(grade);
            } else {
              try {
                LogUtils.i(TAG, "获取学段失败。" + response.errorBody().string());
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

  private void getGradeByYear() {
    ServiceGenerator.createService(GroupApi.class, this)
        .getPeriodsYear(mPeriod.getId(), mYear)
        .enqueue(new Callback<Subject>() {
          @Override
          public void onResponse(Call<Subject> call, Response<Subject> response) {

          }

          @Override
          public void onFailure(Call<Subject> call, Throwable t) {

          }
        });
  }

  @Subscribe
  public void onSubscribe(User user) {
    LogUtils.i(TAG, "EventBus接收到的user " + user.toString());
    if (user.getNickname() != null) {
      mTvName.setText(user.getNickname());
      mUser.setNickname(user.getNickname());
    }
    if (user.getClassName() != null) {
      mUser.setClassName(user.getClassName());
      mTvClass.setText(user.getClassName());
    }
    if (user.getEnrollmentYear() != null) {
      mUser.setEnrollmentYear(user.getEnrollmentYear());
      tvYear.setText(user.getEnrollmentYear());
    }
  }

  /**
   * Non-zero while CheckVersion reports a running download. Together with the "download_apk"
   * preference, it blocks a second check.
   */
  private int downloadId = 0;

  /**
   * Delivered on the main thread, so the dialog can be updated directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateDownloadProgress(DownloadApkEvent event) {
    if (event != null) {
      showProgressDialog(event.getProgress(), event.getMax());
    }
  }

  @Override
  public void takeSuccess(String imgPath) {
    super.takeSuccess(imgPath);

    LogUtils.i(TAG, "NewGroupBookActivity得到路径；；；" + imgPath);
    mImgPath = imgPath;
    if (PermissionUtil.hasStoragePermission(this)) {
      Bitmap imgBit =
          ImageUtils.readImgSimpling(imgPath, DensityUtil.dp2px(this, IMG_WIDTH),
              DensityUtil.dp2px(this, IMG_HEIGHT));
      mCivPortrait.setImageBitmap(imgBit);

      uploadPortrait();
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
   * 通过调用相机或者选取照片方式更改用户头像
   */
  private void uploadPortrait() {
    // Sends the image as the "file" part, with the whole user as JSON in a second part. On success
    // the returned photo URLs are copied into mUser, photoUrl takes the main photo, and the user
    // is saved to preferences; the application-wide user is not updated here.
    GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);

    File file = new File(mImgPath);
    RequestBody requestBody =
        RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part body =
        MultipartBody.Part.createFormData("file", file.getName(), requestBody);

    Gson gson = new Gson();
    groupApi.postUserPortrait(body,
        RequestBody.create(MediaType.parse("multipart/form-data"), gson.toJson(mUser)))
        .enqueue(new Callback<Portrait>() {
          @Override
          public void onResponse(Call<Portrait> call, Response<Portrait> response) {
            if (response.isSuccessful()) {
              Portrait portrait = response.body();
              LogUtils.i(TAG, "上传用户成功 " + portrait.toString());
              mUser.setPhoto(portrait.getPhoto());
              mUser.setPhotoLarge(portrait.getPhotoLarge());
              mUser.setPhotoMedium(portrait.getPhotoMedium());
              mUser.setPhotoSmall(portrait.getPhotoSmall());
              mUser.setPhotoUrl(portrait.getPhoto());
              String jsonString = new Gson().toJson(mUser);
              LogUtils.i(TAG, "更改头像头的User数据 " + jsonString);
              ToastUtil.getInstance().showToast(getString(R.string.toast_change_portrait_success));
              SPUtil.put(UserInfoActivity.this, ConstUtil.SP_USER, jsonString);
            } else {
              try {
                LogUtils.i(TAG, "更换头像失败 " + response.errorBody().string());
                ToastUtil.getInstance()
                    .showToast(getString(R.string.toast_change_portrait_failure));
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }

          @Override
          public void onFailure(Call<Portrait> call, Throwable t) {
            LogUtils.i(TAG, "上传头像失败 onFailure " + t.toString());
            ToastUtil.getInstance().showToast(getString(R.string.toast_change_portrait_failure));
          }
        });
  }

  private void uploadUser(final User item) {
    // On a successful status the uploaded user becomes the cached copy in preferences and in
    // ApplicationUtil, and isPerfect is recomputed. Failures are only logged, so the screen may
    // then differ from the server.
    ServiceGenerator.createService(GroupApi.class, this)
        .putUser(item)
        .enqueue(new Callback<ResponseBody>() {
          @Override
          public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
              String jsonString = new Gson().toJson(item);
              LogUtils.i(TAG, "上传用户数据后的user数据 " + jsonString);
              SPUtil.put(UserInfoActivity.this, ConstUtil.SP_USER, jsonString);
              ApplicationUtil.getInstance().setUser(item);
              isPerfect = checkInfo(item);
              LogUtils.i(TAG, "上传用户数据成功 ");
            } else {
              try {
                LogUtils.i(TAG, "上传用户数据失败 " + response.errorBody().string());
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }

          @Override
          public void onFailure(Call<ResponseBody> call, Throwable t) {
            LogUtils.i(TAG, " 上传用户数据失败 onFailure " + t.toString());
          }
        });
  }

  private void checkUpdate() {
    // Shows a loading dialog and waits two seconds on an io timer. Then, on the main thread, it
    // runs the check and closes the dialog; take(1) makes the interval fire once.
    final LoadingDialog checkDialog =
        new LoadingDialog.Builder(this).create("正在获取最新版本");
    checkDialog.show();
    Observable.interval(2, TimeUnit.SECONDS)
        .take(1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            checkUpdateRequest();
            checkDialog.dismiss();
          }
        });
  }

  private CheckVersion checkVersion;

  private void checkUpdateRequest() {
    // The CheckVersion helper is built once per activity and reused. A download counts as running
    // when downloadId is non-zero or the "download_apk" preference is true. The preference
    // outlives the activity, so a download started from an earlier instance also blocks a new
    // check.
    if (checkVersion == null) {
      checkVersion = new CheckVersion(this, new CheckVersion.OnVersionUpdateListener() {
        @Override
        public void onStart(int id) {
          // Marks the download as started in memory and in preferences, and shows an empty
          // progress bar.
          downloadId = id;
          SPUtil.put(UserInfoActivity.this, "download_apk", true);
          showProgressDialog(0, 100);
        }

        @Override
        public void onFinish() {
          // Clears both markers so the next check can run.
          downloadId = 0;
          SPUtil.put(UserInfoActivity.this, "download_apk", false);
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
        }
      });
    }
    if (downloadId != 0 || (boolean) SPUtil.get(this, "download_apk", false)) {
      ToastUtil.getInstance().showToast("安装包正在下载，请稍后。");
    } else {
      checkVersion.checkVersion();
    }
  }

  private ProgressDialog progressDialog;

  private void showProgressDialog(int progress, int total) {
    // Creates the non-cancelable dialog on first use. Progress is converted to a whole percent: 30
    // of 120 gives 25, and the dialog is shown. At 98 percent or more it is dismissed, as with 49
    // of 50.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
    }
    int percent = (int) (1f * progress / total * 100);
    progressDialog.setProgress(percent);
    if (percent >= 98) {
      progressDialog.dismiss();
    } else {
      progressDialog.show();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is checked. Code 1 resumes the portrait flow from mImgPath and code 2
    // reruns checkUpdate; any denial shows the same toast whatever the code.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      if (requestCode == 1) {
        // An exception while decoding or uploading is caught, and the old portrait stays shown.
        try {
          Bitmap imgBit =
              ImageUtils.readImgSimpling(mImgPath, DensityUtil.dp2px(this, IMG_WIDTH),
                  DensityUtil.dp2px(this, IMG_HEIGHT));
          mCivPortrait.setImageBitmap(imgBit);
          uploadPortrait();
        } catch (Exception e) {
        }
      } else if (requestCode == 2) {
        checkUpdate();
      }
    } else {
      Toast.makeText(this, "获取内存读取权限失败，请重试！", Toast.LENGTH_SHORT).show();
    }
  }



  private void exitAlert() {
    // Shows a bottom sheet: confirming runs exit and closes the sheet, while cancelling only
    // closes it.
    final BottomSheetDialog dialog = new BottomSheetDialog(this);
    View content = LayoutInflater.from(this).inflate(R.layout.dialog_exit_app, null, false);
    content.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exit();
        if (dialog.isShowing()) {
          dialog.dismiss();
        }
      }
    });
    content.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dialog.isShowing()) {
          dialog.dismiss();
        }
      }
    });
    dialog.setContentView(content);
    dialog.show();
  }




  public void exit(){
    // Starts the login screen in a new task and clears the old one, so no screen of this session
    // stays on the back stack. It then blanks the login type, turns off auto login, stops push
    // delivery and clears the push alias. The cached user JSON is left in place.
    Intent startMain = new Intent(UserInfoActivity.this, LoginActivity.class);
    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(startMain);

    SPUtil.put(UserInfoActivity.this,ConstUtil.LOGIN_TYPE,"");
    SPUtil.put(UserInfoActivity.this, ConstUtil.SP_AUTO_LOGIN, false);
    JPushInterface.stopPush(UserInfoActivity.this);
    JPushInterface.setAlias(UserInfoActivity.this, "", new TagAliasCallback() {
      @Override
      public void gotResult(int i, String s, Set<String> set) {
        Log.d("tag", "jpush 取消了别名");
      }
    });
  }
}
