/*
 * Shows one vocabulary term passed in the launching Intent, fills in its pinyin, synonyms,
 * antonym, paraphrase, example sentences and linked exercises from a network request, and lets
 * non-teacher users move the term between three study states. startActivity packs the term as a
 * Serializable extra; onCreate reads it back and runs initView and then getData only when it is
 * present. The int status is shared state: initStatus derives it from the term's score,
 * updateStatus relabels the two buttons from it, onClick turns a button plus the status into a
 * target state, and updateTermsStatus stores that target once the server accepts it. The example
 * and exercise lists are owned here and shared by reference with their adapters.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.TermsDetailResultEntity;
import cn.edu.pellazo.lcell.reading.entity.TermsEntity;
import cn.edu.pellazo.lcell.reading.entity.TermsExampleEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 术语详情界面（学生动户，老师查看，不能动户）
 */
public class TermsDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.tv_spell)
    TextView tvSpell;
    @BindView(R.id.tv_paraphrase)
    TextView tvParaphrase;
    @BindView(R.id.tv_synonyms)
    TextView tvSynonyms;
    @BindView(R.id.tv_antonym)
    TextView tvAntonym;
    @BindView(R.id.rv_example)
    RecyclerView rvExample;
    @BindView(R.id.rv_activity)
    RecyclerView rvActivity;
    @BindView(R.id.tv_to1)
    TextView tvTo1;
    @BindView(R.id.tv_to2)
    TextView tvTo2;
    @BindView(R.id.ll_change_status)
    LinearLayout llChangeStatus;

    private TermsEntity terms;
    private TermsExampleAdapter exampleAdapter;
    private TermsActivityAdapter activityAdapter;
    private List<TermsExampleEntity> listExample = new ArrayList<>();
    private List<ResourceActivity> listActivity = new ArrayList<>();
    /**
     * Current study state: 0 focus study, 1 to consolidate, 2 mastered; the two buttons always
     * offer the other two states in ascending order, for example status 1 offers 0 on tvTo1 and 2
     * on tvTo2.
     */
    private int status = 0;//0重点学，1待巩固，2已掌握

    /**
     * The extra key "terms" must match the one onCreate reads; the term is carried as a
     * Serializable.
     */
    public static void startActivity(Activity activity, TermsEntity terms) {
        Intent intent = new Intent(activity, TermsDetailActivity.class);
        intent.putExtra("terms", terms);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_detail);
        ButterKnife.bind(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                //修改状态栏字体颜色为黑色
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            DensityUtil.setPaddingTop(this, R.id.container);
        }
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // A missing extra, or one of another type (the ClassCastException is caught here), leaves
        // terms null, and the early return then skips view setup and the request, so the screen
        // stays empty.
        try {
            terms = (TermsEntity) getIntent().getSerializableExtra("terms");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (terms == null)
            return;
        initView();
        getData();
    }

    private void initView() {
        tvTerms.setText(TextUtils.isEmpty(terms.getTerms()) ? "" : terms.getTerms());
        // The pinyin view uses a font file from the app assets; the example adapter loads the same
        // file for each sentence it highlights.
        tvSpell.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/simsun.ttc"));
        // updateStatus runs before initStatus, so the labels set here follow the default status 0;
        // they are set again from the score when getData receives the term from the server.
        updateStatus();
        initStatus();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvExample.setLayoutManager(linearLayoutManager);
        exampleAdapter = new TermsExampleAdapter(this, listExample);
        rvExample.setAdapter(exampleAdapter);
        // Both lists have nested scrolling turned off, so they do not run their own nested scroll
        // with the parent layout.
        rvExample.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvActivity.setLayoutManager(linearLayoutManager2);
        rvActivity.setNestedScrollingEnabled(false);
        activityAdapter = new TermsActivityAdapter(this, listActivity);
        // Clicks on a linked exercise go to onItemClickListener, which opens its resource file.
        activityAdapter.setListener(onItemClickListener);
        rvActivity.setAdapter(activityAdapter);
    }

    private void updateStatus() {
        if (status == 0) {
            tvTo1.setText("移至待巩固");
            tvTo2.setText("移至已掌握");
        } else if (status == 1) {
            tvTo1.setText("移至重点学");
            tvTo2.setText("移至已掌握");
        } else {
            tvTo1.setText("移至重点学");
            tvTo2.setText("移至待巩固");
        }
    }

    private void getData() {
        showLoadingDialog();
        // Requests the details by term id; a failed call, an unsuccessful response or a null body
        // leaves the views as they were, and every path closes the loading dialog.
        ServiceGenerator.createService(ReadingActivityApi.class, this).findTermsDetail(terms.getId()).enqueue(new Callback<TermsDetailResultEntity>() {
            @Override
            public void onResponse(Call<TermsDetailResultEntity> call, Response<TermsDetailResultEntity> response) {
                if (response.isSuccessful() && response.body() != null) {
                    TermsDetailResultEntity result = response.body();
                    tvSpell.setText(TextUtils.isEmpty(result.getPinyin()) ? "" : result.getPinyin());
                    tvSynonyms.setText(TextUtils.isEmpty(result.getSynonyms()) ? "" : result.getSynonyms());
                    tvAntonym.setText(TextUtils.isEmpty(result.getAntonym()) ? "" : result.getAntonym());
                    //paraphrases优先
                    StringBuilder paraphrase = new StringBuilder();
                    // Non-empty paraphrases are joined with line breaks, e.g. ["a", "", "b"] gives
                    // "a\nb"; only when this yields nothing is the single paraphrase string used.
                    if (result.getParaphrases() != null && result.getParaphrases().size() > 0) {
                        for (int i = 0; i < result.getParaphrases().size(); i++) {
                            if (!TextUtils.isEmpty(result.getParaphrases().get(i))) {
                                paraphrase.append(result.getParaphrases().get(i));
                                if (i < result.getParaphrases().size() - 1)
                                    paraphrase.append("\n");
                            }
                        }
                    }
                    String para = paraphrase.toString();
                    // The fallback turns each full-width semicolon into a line break, so "x；y"
                    // shows as two lines.
                    if (TextUtils.isEmpty(para))
                        para = TextUtils.isEmpty(result.getParaphrase()) ? "" : result.getParaphrase().replace("；", "\n");
                    tvParaphrase.setText(para);
                    //例句
                    listExample.clear();
                    // The lists are cleared and refilled in place because each adapter holds this
                    // same list object; assigning a new list to the field would leave the adapter
                    // showing the old one.
                    exampleAdapter.notifyDataSetChanged();
                    if (result.getExamples() != null && result.getExamples().size() > 0) {
                        listExample.addAll(result.getExamples());
                        exampleAdapter.notifyDataSetChanged();
                    }
                    //关联习题
                    listActivity.clear();
                    activityAdapter.notifyDataSetChanged();
                    if (result.getResActivities() != null && result.getResActivities().size() > 0) {
                        listActivity.addAll(result.getResActivities());
                        activityAdapter.notifyDataSetChanged();
                    }
                    // The server's copy of the term replaces the one passed in, so the status
                    // comes from its latest score; initStatus must run before updateStatus for the
                    // labels to match it.
                    if (result.getTerms() != null) {
                        terms = result.getTerms();
                        initStatus();
                        updateStatus();
                    }
                }
                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<TermsDetailResultEntity> call, Throwable t) {
                dismissLoadingDialog(false);
            }
        });
    }

    /**
     * Teachers get the status controls hidden and status left unchanged; for others the score
     * times 100 picks the state, e.g. 0.75 gives 75 and status 1, 0.9 gives 90 and status 2.
     */
    private void initStatus() {
        if (ApplicationUtil.getInstance().isTeacher()) {
            llChangeStatus.setVisibility(View.GONE);
        } else {
            llChangeStatus.setVisibility(View.VISIBLE);
            double score = terms.getScore() * 100;
            if (score < 60)
                status = 0;
            else if (score < 80)
                status = 1;
            else
                status = 2;
        }
    }

    /**
     * Opens a linked exercise only for an in-range, non-null entry that has a resource file; the
     * exercise's activity is copied onto that file first so the opener receives it. Only a failed
     * open is reported, as a toast.
     */
    private TermsActivityAdapter.OnItemClickListener onItemClickListener = new TermsActivityAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position < listActivity.size() && listActivity.get(position) != null) {
                ResourceActivity resourceActivity = listActivity.get(position);
                if (resourceActivity.getResFile() != null) {
                    if (resourceActivity.getActivity() != null)
                        resourceActivity.getResFile().setActivity(resourceActivity.getActivity());
                    FileUtil.openResourceFile(TermsDetailActivity.this, resourceActivity.getResFile(), new FileUtil.OnOpenFileListener() {
                        @Override
                        public void openFailed(String message) {
                            ToastUtil.getInstance().showToast(message);
                        }

                        @Override
                        public void openSuccess(Intent intent) {
                        }

                        @Override
                        public void onLoadingShow(boolean show) {
                        }
                    });
                }
            }
        }
    };

    /**
     * Each branch maps a button to the same target state its label shows in updateStatus, so the
     * text and the action stay in step.
     */
    @OnClick({R.id.tv_to1, R.id.tv_to2})
    public void onClick(View view) {
        if (status == 0) {
            switch (view.getId()) {
                case R.id.tv_to1:
                    updateTermsStatus(1);
                    break;
                case R.id.tv_to2:
                    updateTermsStatus(2);
                    break;
            }
        } else if (status == 1) {
            switch (view.getId()) {
                case R.id.tv_to1:
                    updateTermsStatus(0);
                    break;
                case R.id.tv_to2:
                    updateTermsStatus(2);
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.tv_to1:
                    updateTermsStatus(0);
                    break;
                case R.id.tv_to2:
                    updateTermsStatus(1);
                    break;
            }
        }
    }

    /**
     * status changes only after a successful HTTP response, so a failed request keeps the old
     * state and labels; a response arriving after the screen is destroyed is ignored.
     */
    private void updateTermsStatus(final int stat) {
        showLoadingDialog();
        ServiceGenerator.createService(ReadingActivityApi.class, this).updateTermsStatus(terms.getId(), stat).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed())
                    return;
                dismissLoadingDialog(false);
                if (response.isSuccessful()) {
                    status = stat;
                    updateStatus();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissLoadingDialog(false);
            }
        });
    }

    /**
     * Closes any loading dialog still showing when the screen goes away, for example while a
     * request is pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog(true);
    }
}
