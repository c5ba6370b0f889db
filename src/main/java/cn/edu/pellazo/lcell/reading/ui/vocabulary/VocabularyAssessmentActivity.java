/*
 * Shows a vocabulary-assessment home screen with a book image and label for each of grades two
 * through six, laid out one way for teachers and another for students. onCreate picks the layout
 * variant by role. Teachers fetch the per-grade counts once, at creation; students fetch both
 * their overall mastery and the per-grade counts on every onResume. getGradeTermsCount replaces
 * dataList with the server's list and sends each entry, matched by its name, to setGradeBookBg,
 * which writes the word count and picks an icon. Clicking a book image or label looks up that
 * grade name in dataList to get the id for the word list, so a click before the grade response
 * arrives does nothing.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.TermsAllCountEntity;
import cn.edu.pellazo.lcell.reading.entity.TermsGradeCountEntity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 词汇测评首页（学生和老师端都用的这个页面）
 */
public class VocabularyAssessmentActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.tv_mastery)
    TextView tvMastery;
    @BindView(R.id.ll_describe)
    LinearLayout llDescribe;
    @BindView(R.id.iv_route6)
    ImageView ivRoute6;
    @BindView(R.id.tv_vocabulary6)
    TextView tvVocabulary6;
    @BindView(R.id.iv_book6)
    ImageView ivBook6;
    @BindView(R.id.tv_book6)
    TextView tvBook6;
    @BindView(R.id.iv_route5)
    ImageView ivRoute5;
    @BindView(R.id.tv_vocabulary5)
    TextView tvVocabulary5;
    @BindView(R.id.iv_book5)
    ImageView ivBook5;
    @BindView(R.id.tv_book5)
    TextView tvBook5;
    @BindView(R.id.iv_route4)
    ImageView ivRoute4;
    @BindView(R.id.tv_vocabulary4)
    TextView tvVocabulary4;
    @BindView(R.id.iv_book4)
    ImageView ivBook4;
    @BindView(R.id.tv_book4)
    TextView tvBook4;
    @BindView(R.id.iv_route3)
    ImageView ivRoute3;
    @BindView(R.id.tv_vocabulary3)
    TextView tvVocabulary3;
    @BindView(R.id.iv_book3)
    ImageView ivBook3;
    @BindView(R.id.tv_book3)
    TextView tvBook3;
    @BindView(R.id.iv_route2)
    ImageView ivRoute2;
    @BindView(R.id.tv_vocabulary2)
    TextView tvVocabulary2;
    @BindView(R.id.iv_book2)
    ImageView ivBook2;
    @BindView(R.id.tv_book2)
    TextView tvBook2;
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    /**
     * Holds the most recent per-grade list from the server. It is emptied and refilled on each
     * successful grade response and read by toVocabularyList. It stays empty until the first
     * success and keeps its old content when a request fails.
     */
    private List<TermsGradeCountEntity> dataList = new ArrayList<>();

    /**
     * Static launcher, so callers need no Intent setup of their own.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VocabularyAssessmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_assessment);

        ButterKnife.bind(this);

        // From KitKat the content draws under a translucent status bar, so the title gets extra
        // top padding to stay below it. From M the status bar is also set to light, which gives
        // dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            DensityUtil.setPaddingTop(this, R.id.title);
        }

        // The role is checked only here, so each instance keeps one layout variant for its whole
        // life.
        if (ApplicationUtil.getInstance().isTeacher()) {
            initTeacherView();
        } else {
            initStudentView();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Students load here rather than in onCreate; since onResume follows onCreate, the first
        // load happens here too, and mastery refreshes each time the screen returns. Teachers get
        // their grade data only from initTeacherView, so nothing reloads for them on resume.
        if (!ApplicationUtil.getInstance().isTeacher()) {
            getAllTermsCount();
            getGradeTermsCount();
        }
    }

    //老师首页，界面只显示图书
    private void initTeacherView() {
        // Teachers see only the grade books: the help entry, the mastery line and the description
        // are hidden.
        llHelp.setVisibility(View.GONE);
        tvMastery.setVisibility(View.GONE);
        llDescribe.setVisibility(View.GONE);
        ivBg.setImageResource(R.mipmap.bg_word_teacher);
        getGradeTermsCount();
    }

    //学生首页
    private void initStudentView() {
        llHelp.setVisibility(View.VISIBLE);
        tvMastery.setVisibility(View.VISIBLE);
        llDescribe.setVisibility(View.VISIBLE);
        ivBg.setImageResource(R.mipmap.bg_word_student);
    }

    //学生查询自己对所有词汇的掌握情况
    private void getAllTermsCount() {
        ServiceGenerator.createService(ReadingActivityApi.class, this)
                .findAllCountEvaluationWords()
                .enqueue(new Callback<TermsAllCountEntity>() {
                    @Override
                    public void onResponse(Call<TermsAllCountEntity> call, Response<TermsAllCountEntity> response) {
                        // The response can arrive after the screen has been closed, so views are
                        // not touched once the activity is destroyed.
                        if (isDestroyed()) return;

                        if (response.isSuccessful() && response.body() != null) {
                            TermsAllCountEntity entity = response.body();
                            // The string resource takes two arguments in this order: the total
                            // word count first, then the mastered count.
                            tvMastery.setText(String.format(getResources().getString(R.string.vocabulary_mastery),
                                    entity.getAllTermsCount(), entity.getMasteryCount()));
                        } else {
                            // A non-2xx response or an empty body shows zero for both counts plus
                            // a retry toast, so the line never keeps stale numbers.
                            tvMastery.setText(String.format(getResources().getString(R.string.vocabulary_mastery), 0, 0));
                            ToastUtil.getInstance().showToast("请求数据失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<TermsAllCountEntity> call, Throwable t) {
                        tvMastery.setText(String.format(getResources().getString(R.string.vocabulary_mastery), 0, 0));
                        ToastUtil.getInstance().showToast("请求数据失败，请重试");
                    }
                });
    }

    //查询每个年级本身的词汇数以及当前用户对其的正确掌握率
    private void getGradeTermsCount() {
        ServiceGenerator.createService(ReadingActivityApi.class, this)
                .findEvaluationWords()
                .enqueue(new Callback<List<TermsGradeCountEntity>>() {
                    @Override
                    public void onResponse(Call<List<TermsGradeCountEntity>> call, Response<List<TermsGradeCountEntity>> response) {
                        if (isDestroyed()) return;

                        if (response.isSuccessful() && response.body() != null) {
                            // Clearing first keeps repeated onResume calls from piling up
                            // duplicate grades; toVocabularyList would otherwise match an old
                            // entry first.
                            dataList.clear();
                            dataList.addAll(response.body());
                            if (dataList.size() > 0) {
                                for (TermsGradeCountEntity entity : dataList) {
                                    // Null or nameless entries are skipped. A name outside the
                                    // five grade strings matches no case, so it leaves every view
                                    // as it was, but it still stays in dataList.
                                    if (entity == null || TextUtils.isEmpty(entity.getName())) {
                                        continue;
                                    }
                                    switch (entity.getName()) {
                                        case "二年级":
                                            setGradeBookBg(tvVocabulary2, ivBook2, entity);
                                            break;
                                        case "三年级":
                                            setGradeBookBg(tvVocabulary3, ivBook3, entity);
                                            break;
                                        case "四年级":
                                            setGradeBookBg(tvVocabulary4, ivBook4, entity);
                                            break;
                                        case "五年级":
                                            setGradeBookBg(tvVocabulary5, ivBook5, entity);
                                            break;
                                        case "六年级":
                                            setGradeBookBg(tvVocabulary6, ivBook6, entity);
                                            break;
                                    }
                                }
                            }
                        } else {
                            // On failure dataList and every book view keep whatever the last
                            // successful response put there.
                            ToastUtil.getInstance().showToast("请求数据失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<TermsGradeCountEntity>> call, Throwable t) {
                        ToastUtil.getInstance().showToast("请求数据失败，请重试");
                    }
                });
    }

    /**
     * Fills one grade's label and icon. The label is skipped when the name is empty, and the icon
     * is always set.
     */
    private void setGradeBookBg(TextView tvVocabulary, ImageView ivBook, TermsGradeCountEntity entity) {
        if (entity == null) return;

        if (!TextUtils.isEmpty(entity.getName())) {
            tvVocabulary.setText(String.format(getResources().getString(R.string.vocabulary_mastery_grade),
                    entity.getName(), entity.getWordsCount()));
        }

        // Teachers always get this single icon, whatever the mastery value.
        int imageRes = R.mipmap.icon_teacher_grade;
        if (!ApplicationUtil.getInstance().isTeacher()) { //学生有特定的图标
            // Mastery is scaled from a fraction to a percent and mapped to bands. For example,
            // 0.35 becomes 35 and falls in the 20–40 band, giving the pass icon. Only exactly 0
            // counts as unlearned: 0.001 becomes 0.1 and gets the failed icon. Anything above 80,
            // including values over 100, gets outstanding.
            double mastery = entity.getMastery() * 100.0;
            if(mastery == 0) {
                imageRes = R.mipmap.icon_student_unlearned;
            } else if(mastery <= 20) {
                imageRes = R.mipmap.icon_student_failed;
            } else if(mastery <= 40) {
                imageRes = R.mipmap.icon_student_pass;
            } else if(mastery <= 60) {
                imageRes = R.mipmap.icon_student_good;
            } else if(mastery <= 80) {
                imageRes = R.mipmap.icon_student_excellent;
            } else {
                imageRes = R.mipmap.icon_student_outstanding;
            }
        }

        ivBook.setImageResource(imageRes);
    }

    /**
     * Each grade has two click targets, its image and its text label, and both lead to the same
     * grade.
     */
    @OnClick({R.id.iv_back, R.id.ll_help, R.id.iv_book6, R.id.tv_book6,R.id.iv_book5,R.id.tv_book5,R.id.iv_book4,R.id.tv_book4,R.id.iv_book3,R.id.tv_book3,R.id.iv_book2,R.id.tv_book2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_help:
                VocabularyHelpDialog.showDialog(this);
                break;
            case R.id.tv_book6:
            case R.id.iv_book6:
                toVocabularyList("六年级");
                break;
            case R.id.tv_book5:
            case R.id.iv_book5:
                toVocabularyList("五年级");
                break;
            case R.id.tv_book4:
            case R.id.iv_book4:
                toVocabularyList("四年级");
                break;
            case R.id.tv_book3:
            case R.id.iv_book3:
                toVocabularyList("三年级");
                break;
            case R.id.tv_book2:
            case R.id.iv_book2:
                toVocabularyList("二年级");
                break;
        }
    }

    /**
     * Opens the word list for the first entry in dataList whose name matches. It returns after
     * that first match even when the id is not positive, so later entries with the same name are
     * never tried. If there is no match, or dataList is still empty, nothing happens.
     */
    private void toVocabularyList(String gradeName) {
        for (TermsGradeCountEntity entity : dataList) {
            if (TextUtils.equals(gradeName, entity.getName())) {
                if (entity.getId() > 0) {
                    VocabularyListActivity.startActivity(this, entity.getId());
                }
                return;
            }
        }

    }
}
