/*
 * Explains one sentence type. It shows prompts built from the type name, plus a chapter list,
 * recommended words and kits, each in its own RecyclerView, and a button that starts training.
 * Callers use one of the actionStart overloads, which pass id, type, name and optionally mode as
 * extras. initView reads those extras, and loadData sends three requests for the same explanation
 * id, with each callback filling one list. The training screen is started for a result, and
 * onActivityResult may hide the button or close this screen depending on the extras it returns.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.activity.function.train.SentenceTrainActivity;
import cn.edu.pellazo.lcell.reading.adapter.KitsAdapter;
import cn.edu.pellazo.lcell.reading.adapter.SentenceOneAdapter;
import cn.edu.pellazo.lcell.reading.adapter.SentenceTuijianAdapter;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.SmoothScrollLayoutManager;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.gallelio.api.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 句子详解
 */
public class SentenceExplainActivity extends BaseActivity {
    SentenceTuijianAdapter mAdapter;//解释的章节
    KitsAdapter kitsAdapter;
    /**
     * Chapters from the first reply; item clicks index into this list, so it must stay the list
     * handed to mAdapter.
     */
    private List<SentenceItem.Chapter> mDatas;
    private List<SentenceItem.RecommendWords> mOneDatas;
    private List<SentenceItem.Kits> mKitsData;
    private Context mContext;
    SentenceOneAdapter moneAdapte;
    @BindView(R.id.tv_explain_content)
    TextView tvContent;//描述
    @BindView(R.id.tv_tip_recommend)
    TextView tvrecommend;
    @BindView(R.id.recycler_tuijian)
    RecyclerView recycler_tuijian;
    @BindView(R.id.recycle_one)
    RecyclerView recycler_one;
    @BindView(R.id.recycler_kits)
    RecyclerView recycler_kits;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;//副标题
    @BindView(R.id.kits_title)
    TextView tv_title;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private CustomEmptyView mEmptyView;

    @BindView(R.id.btn_train)
    Button btn_train;

    private int contentld;

    /**
     * Extra key for the mode; only the int overload of actionStart sets it, so the other overload
     * leaves the mode at 0.
     */
    private static final String PARAM_MODE = "param_mode";

    /**
     * At 0 the train button is shown; any other value, such as MODE_REMOVE_EXERCISE, hides it.
     */
    private int mode = 0;

    /**
     * Starts the screen without a mode, so the train button shows; type becomes the subtitle and
     * name is quoted in both prompts.
     */
    public static void actionStart(Context context, String type, String name, String id) {
        Intent intent = new Intent(context, SentenceExplainActivity.class);
        intent.putExtra(PARAM_ID, id);
        intent.putExtra(PARAM_TYPE, type);
        intent.putExtra(PARAM_NAME, name);
        context.startActivity(intent);

    }

    public static final int MODE_REMOVE_EXERCISE = 1;

    /**
     * Starts the screen with the given mode; type serves as both the subtitle and the name quoted
     * in the prompts.
     */
    public static void actionStart(Context context, int mode, String type, String id){
        Intent intent = new Intent(context, SentenceExplainActivity.class);
        intent.putExtra(PARAM_ID, id);
        intent.putExtra(PARAM_MODE,mode);
        intent.putExtra(PARAM_TYPE, type);
        intent.putExtra(PARAM_NAME, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_explain);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        loadData();
    }


    private void initView() {
        // Read first, because the train button's visibility depends on it.
        mode = getIntent().getIntExtra(PARAM_MODE,0);
        btn_train.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // These literal keys equal PARAM_TYPE, PARAM_NAME and PARAM_ID, so they read what
        // actionStart wrote.
        String type = getIntent().getStringExtra("param_type");
        String name = getIntent().getStringExtra("param_name");
        String id = getIntent().getStringExtra("param_id");

        Log.i("TAG", "initViewSE: " + id);
        tvTitle.setText(type);
        // The name is quoted inside both numbered prompts, the first here and the second on the
        // next line.
        tvContent.setText("1." + "想一想：什么是“" + name + "”呢？请看下面3个句子，你发现了什么。");
        tvrecommend.setText("2." + "读一读：阅读材料中隐藏另外很多的“" + name + "”，你能找到它们吗？");
        SmoothScrollLayoutManager tuijianManager = new SmoothScrollLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_tuijian.setLayoutManager(tuijianManager);

        SmoothScrollLayoutManager oneManager = new SmoothScrollLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_one.setLayoutManager(oneManager);

        SmoothScrollLayoutManager kitsManager = new SmoothScrollLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_kits.setLayoutManager(kitsManager);
        // The id is passed on as contentid, and request code 100 is the value onActivityResult
        // checks for.
        btn_train.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SentenceTrainActivity.class);
                //传入id进入训练
                intent.putExtra("contentid", id);
                startActivityForResult(intent,100);
            }
        });
        // Tapping the empty view reruns all three requests.
        mEmptyView = findViewById(R.id.empty);
        mEmptyView.setEmpty(R.drawable.icon_empty, "暂无数据");
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {

        // Read again from the intent rather than kept from initView.
        String id = getIntent().getStringExtra("param_id");

        FunctionApi api = ServiceGenerator.createService(FunctionApi.class, mContext);
        api.getSentenceExplain(id).enqueue(new retrofit2.Callback<SentenceItem.SentenceContent>() {
            @Override
            public void onResponse(Call<SentenceItem.SentenceContent> call, Response<SentenceItem.SentenceContent> response) {
                // Non-2xx replies, null bodies and a null chapter list all stop here without
                // showing the empty view, leaving the screen as it was.
                if (!response.isSuccessful()) return;
                if (response.body() != null) {
                    SentenceItem.SentenceContent data = response.body();
                    if (data.getChapter() == null) {
                        return;
                    }
                    mDatas = data.getChapter();
                    // Only an empty chapter list shows the empty view; otherwise the view is
                    // hidden and a new adapter replaces any earlier one.
                    if (mDatas == null || mDatas.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mAdapter = new SentenceTuijianAdapter(mDatas);
                        recycler_tuijian.setAdapter(mAdapter);

                        Log.i("TAG", "onResponse:scdschujsdv ");

                        mAdapter.setOnItemClickListener(new SentenceTuijianAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Opens the resource file of the clicked chapter; FileUtil reports
                                // through the listener, a failure as a toast with its message and
                                // success as a fixed toast.
                                FileUtil.openResourceFile(SentenceExplainActivity.this, mDatas.get(position).getResAct().getResFile(), new FileUtil.OnOpenFileListener() {
                                    @Override
                                    public void openFailed(String msg) {
                                        ToastUtil.getInstance().showToast(msg);
                                    }

                                    @Override
                                    public void openSuccess(Intent intent) {
                                        ToastUtil.getInstance().showToast("正在打开书籍");
                                    }

                                    @Override
                                    public void onLoadingShow(boolean isShow) {
                                    }
                                });
                            }
                        });

                    }
                }


            }

            @Override
            public void onFailure(Call<SentenceItem.SentenceContent> call, Throwable t) {

                Log.e("TAG", t.getMessage() + "");
            }
        });


        // The second request for the same id fills only the kits list; it also stops when chapters
        // are null, so kits appear only when chapters exist.
        api.getSentenceExplain(id).enqueue(new retrofit2.Callback<SentenceItem.SentenceContent>() {
            @Override
            public void onResponse(Call<SentenceItem.SentenceContent> call, Response<SentenceItem.SentenceContent> response) {
                if (!response.isSuccessful()) return;
                if (response.body() != null) {
                    SentenceItem.SentenceContent data = response.body();
                    if (data.getChapter() == null) {
                        return;
                    }
                    mKitsData = data.getKits();
                    kitsAdapter = new KitsAdapter(mKitsData);
                    recycler_kits.setAdapter(kitsAdapter);
                }


            }

            @Override
            public void onFailure(Call<SentenceItem.SentenceContent> call, Throwable t) {

            }
        });

        // The third request fills the recommended words under the same checks as the other two.
        api.getSentenceExplain(id).enqueue(new retrofit2.Callback<SentenceItem.SentenceContent>() {
            @Override
            public void onResponse(Call<SentenceItem.SentenceContent> call, Response<SentenceItem.SentenceContent> response) {
                if (!response.isSuccessful()) return;
                if (response.body() != null) {
                    SentenceItem.SentenceContent data = response.body();
                    if (data.getChapter() == null) {
                        return;
                    }
                    mOneDatas = data.getRecommendWords();
                    moneAdapte = new SentenceOneAdapter(mOneDatas);
                    recycler_one.setAdapter(moneAdapte);
                }


            }

            @Override
            public void onFailure(Call<SentenceItem.SentenceContent> call, Throwable t) {

                Log.e("TAG", t.getMessage() + "");
            }
        });

    }

    /**
     * Extra keys shared by both actionStart overloads and read by initView and loadData.
     */
    public static final String PARAM_TYPE = "param_type";
    public static final String PARAM_NAME = "param_name";
    public static final String PARAM_ID = "param_id";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 100. Then an iii extra equal to 123
        // hides the train button, and an ooo extra equal to 456 closes this screen; the two are
        // checked independently.
        if (requestCode == 100 && resultCode == 100) {
            int iii = data.getIntExtra("iii", 0);
            int ooo = data.getIntExtra("ooo", 0);
            if (iii == 123) {
                btn_train.setVisibility(View.GONE);
            }
            if (ooo == 456) {
                finish();
            }
        }
    }
}
