/*
 * Shows one grade's simple and complex sentence practice in two RecyclerViews, switched by two
 * radio buttons, with a drop-down for changing the grade. onCreate limits the Intent's grade id to
 * a fixed set, initView builds the lists, adapters and listeners, and uploadData fetches both the
 * grade's sentences and the user's own sentence data, refilling the shared lists in place.
 * onResume repeats that load each time the screen returns. The drop-down is built once on first
 * open and each grade picked in it reloads data for that grade and relabels the row.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.list.SentenceAdapter;
import cn.edu.pellazo.lcell.reading.adapter.list.SentenceEvaluateAdapter;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceEntity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;
import cn.edu.pellazo.lcell.reading.ui.rhetoric.ClassNameAdapter;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SentencePersonalActivity2 extends AppCompatActivity implements View.OnClickListener {
    private ImageView atyImgBack; //返回
    private RecyclerView recyclerSentenceD; //简单句
    private TextView tvClassName; //年级
    private ImageView ivArrows; //下按角标
    private LinearLayout lineTeacher; //线性布局
    private RadioGroup rgWord;
    private RecyclerView recyclerSentenceF; //复杂句
    /**
     * Read from the Intent extra "name" with default 0; value 1 hides the grade row and shows
     * tvClassHint instead, and the value is also passed to both adapters.
     */
    private int type; //页面类型，为1时隐藏年级选择
    private TextView tvClassHint; //年级提示


    //adpter部分
    private SentenceAdapter mAdapters; //简单全部数据
    private SentenceEvaluateAdapter mAdapter; //复杂全部数据

    /**
     * These four lists are created once in initView and handed to the adapters; uploadData clears
     * and refills them rather than assigning new lists, so the adapters keep holding the same
     * instances.
     */
    private List<SentenceItem> mSentenceList; //複杂句练习数据
    private List<SentenceItem> mSentenceLists; //简单句练习数据

    private List<SentenceItem> mSentenceListScore; //复杂句分数.
    private List<SentenceItem> mSentenceListsScore; //简单句分数
    private PopupWindow mPopWindow; //弹出窗口
    private ClassNameAdapter classNameAdapter; //弹出窗口的adpter
    /**
     * After onCreate this holds only one of the ids 2101 to 2106; anything else has been replaced
     * by 2106. A grade picked in the popup then replaces it with that grade's id.
     */
    private String gradeId; //年级ID

    private FunctionApi mService;

    private RadioButton rbSimple; //复杂
    private RadioButton rbSentence; //简单

    /**
     * true means the next tap on the grade row opens the popup; false means it closes it. Each tap
     * flips it and swaps the arrow image.
     */
    private boolean completeBo = true;    //弹出列表的开关
    /**
     * Rows of the grade popup; the adapter's click position indexes into it.
     */
    private ArrayList<Subject> bodylist; //弹出列表，recycler 中的值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_personal2);

        // From Lollipop on the status bar is made transparent and the layout extends under it; on
        // KitKat only the translucent-status flag is set; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);     //布局延伸到状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS标志,使得SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN的设置生效
            window.setStatusBarColor(Color.TRANSPARENT);     //设置状态栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        gradeId = getIntent().getStringExtra("class");

        // A whitelist: "2104" is kept as is, while a missing extra or an unlisted value such as
        // "2201" becomes "2106". The null test comes first so a missing extra never reaches
        // equals.
        if (gradeId != null && (gradeId.equals("2101") || gradeId.equals("2102") || gradeId.equals("2103") || gradeId.equals("2104") || gradeId.equals("2105") || gradeId.equals("2106"))) {
            gradeId = gradeId;
        } else {
            gradeId = "2106";
        }
        // initView must run first, because uploadData's callbacks write into the lists and
        // adapters it creates.
        initView();
        //链接网络网络
        uploadData(gradeId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the grade held in gradeId each time the activity resumes, so both sentence lists
        // and score lists are fetched again.
        uploadData(gradeId);
    }

    /**
     * 初始化View控件
     */
    private void initView() {
        // The lists exist before the adapters below are built from them.
        mSentenceList = new ArrayList<>();
        mSentenceLists = new ArrayList<>();

        mSentenceListScore = new ArrayList<>();
        mSentenceListsScore = new ArrayList<>();

        atyImgBack = findViewById(R.id.aty_img_back); //返回
        atyImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //页面类型，默认为0
        type = getIntent().getIntExtra("name", 0);

        lineTeacher = findViewById(R.id.line_teacher);
        lineTeacher.setOnClickListener(this);

        tvClassName = findViewById(R.id.tv_class_name); //班级名字
        // gradeId was already limited in onCreate, so the final else covers only 2106; for example
        // "2103" shows 三年级.
        if (gradeId.equals("2101")) {
            tvClassName.setText("一年级");
        } else if (gradeId.equals("2102")) {
            tvClassName.setText("二年级");
        } else if (gradeId.equals("2103")) {
            tvClassName.setText("三年级");
        } else if (gradeId.equals("2104")) {
            tvClassName.setText("四年级");
        } else if (gradeId.equals("2105")) {
            tvClassName.setText("五年级");
        } else {
            tvClassName.setText("六年级");
        }
        ivArrows = findViewById(R.id.iv_arrows); //右边箭头
        tvClassHint = findViewById(R.id.tv_class_hint);
        rgWord = findViewById(R.id.rg_word); //单词选择框
        rbSimple = findViewById(R.id.rb_simple);
        rbSentence = findViewById(R.id.rb_sentence);


        recyclerSentenceD = findViewById(R.id.recycler_sentence_d);
        recyclerSentenceF = findViewById(R.id.recycler_sentence_f);

        if (type == 1) {
            lineTeacher.setVisibility(View.GONE);
            tvClassHint.setVisibility(View.VISIBLE);
        } else {
            lineTeacher.setVisibility(View.VISIBLE);
            tvClassHint.setVisibility(View.GONE);
        }

        // Each RecyclerView gets its own LayoutManager; recyclerSentenceD shows the simple list
        // with simple scores and recyclerSentenceF the complex list with complex scores.
        LinearLayoutManager manager = new LinearLayoutManager(SentencePersonalActivity2.this, LinearLayoutManager.VERTICAL, false);
        recyclerSentenceD.setLayoutManager(manager);
        mAdapters = new SentenceAdapter(SentencePersonalActivity2.this, mSentenceLists, mSentenceListsScore, type);
        recyclerSentenceD.setAdapter(mAdapters);

        LinearLayoutManager manager1 = new LinearLayoutManager(SentencePersonalActivity2.this, LinearLayoutManager.VERTICAL, false);
        recyclerSentenceF.setLayoutManager(manager1);
        mAdapter = new SentenceEvaluateAdapter(SentencePersonalActivity2.this, mSentenceList, mSentenceListScore, type);
        recyclerSentenceF.setAdapter(mAdapter);

        //点击下图的事件 改变文字颜色，显示对应文字
        rbSimple.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // rbSimple shows the complex list F and hides D. The listener runs on both
                // checking and unchecking: white text when checked, #59D0D6 otherwise.
                if (b) {
                    rbSimple.setTextColor(Color.parseColor("#FFFFFF"));
                    recyclerSentenceF.setVisibility(View.VISIBLE);
                    recyclerSentenceD.setVisibility(View.GONE);
                } else {
                    rbSimple.setTextColor(Color.parseColor("#59D0D6"));
                }
            }
        });

        rbSentence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // rbSentence shows the simple list D and hides F, with the same text colours as
                // rbSimple.
                if (b) {
                    rbSentence.setTextColor(Color.parseColor("#FFFFFF"));
                    recyclerSentenceD.setVisibility(View.VISIBLE);
                    recyclerSentenceF.setVisibility(View.GONE);
                } else {
                    rbSentence.setTextColor(Color.parseColor("#59D0D6"));
                }
            }
        });

    }

    /**
     * 网络请求
     */
    private void uploadData(String gradeId) {
        Log.i("TAGgradeId", "uploadData: " + gradeId);
        // A fresh FunctionApi is created on every call and reused by both requests below.
        mService = ServiceGenerator.createService(FunctionApi.class, this);
        // The two requests run independently and may return in either order.
        mService.getSentenceGradeDetail(gradeId).enqueue(new Callback<List<SentenceEntity>>() {
            @Override
            public void onResponse(Call<List<SentenceEntity>> call, Response<List<SentenceEntity>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().size() > 1) {
                    List<SentenceEntity> entity = response.body();
                    //list的 entity中 0是简单，1是复杂（anyType）
                    SentenceEntity entity2 = entity.get(1); //默认为复杂
                    SentenceEntity entity1 = entity.get(0);

                    // Index 1 holds the complex group and index 0 the simple group; a body with
                    // fewer than two entries is left unread.
                    List<SentenceItem> sentenceList2 = entity2.getSentences();
                    List<SentenceItem> sentenceList1 = entity1.getSentences();

                    // Clear, refill and then notify, so each adapter redraws from the refilled
                    // instance it already holds.
                    mSentenceList.clear();
                    mSentenceLists.clear();

                    mSentenceList.addAll(sentenceList2);
                    mAdapter.notifyDataSetChanged();

                    mSentenceLists.addAll(sentenceList1);
                    mAdapters.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<SentenceEntity>> call, Throwable t) {
            }
        });

        //截取数据中的分数数据
        mService.getMySentenceData().enqueue(new Callback<List<SentenceEntity>>() {
            @Override
            public void onResponse(Call<List<SentenceEntity>> call, Response<List<SentenceEntity>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().size() > 1) {
                    // Uses the same layout as the grade request: index 1 fills the complex score
                    // list and index 0 the simple score list.
                    List<SentenceEntity> entity = response.body();

                    SentenceEntity entity2 = entity.get(1);
                    SentenceEntity entity1 = entity.get(0);

                    List<SentenceItem> sentenceList2 = entity2.getSentences();
                    List<SentenceItem> sentenceList1 = entity1.getSentences();

                    mSentenceListScore.clear();
                    mSentenceListsScore.clear();

                    mSentenceListScore.addAll(sentenceList2);
                    mSentenceListsScore.addAll(sentenceList1);
                    mAdapter.notifyDataSetChanged();
                    mAdapters.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<SentenceEntity>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_teacher:
                // Opening branch: flips the flag back, points the arrow up and shows the popup.
                if (completeBo) {
                    completeBo = false;
                    ivArrows.setImageDrawable(getResources().getDrawable(R.drawable.selected_arrow_up));
                    popopWindews(); //弹出窗口
                } else {
                    completeBo = true;
                    ivArrows.setImageDrawable(getResources().getDrawable(R.drawable.selected_arrow_down));
                    // mPopWindow stays null until the popup is first built, so the close branch
                    // checks before dismissing.
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * 弹出窗口
     */
    private void popopWindews() {
        //Inflate our contentview
        final View contentView = LayoutInflater.from(SentencePersonalActivity2.this).inflate(R.layout.item_rhetoric_classlist, null);
        //parameter: View contentView, width, height, focusable
        if (mPopWindow == null) {
            // Built only when null; later calls skip this block and only show it again, so the
            // grade list is fetched once per activity (again after a failed fetch) and the view
            // inflated above is used only on this first pass.
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.getBackground();
            mPopWindow.setOutsideTouchable(false);//设置 点击外部 是否消失
            mPopWindow.setFocusable(false);//设置 是否聚焦

            RecyclerView recyclerClass = contentView.findViewById(R.id.recycler_class_js);
            LinearLayoutManager manager = new LinearLayoutManager(contentView.getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerClass.setLayoutManager(manager);

            //弹出窗用于选择年级
            GroupApi bookApi = ServiceGenerator.createService(GroupApi.class, SentencePersonalActivity2.this);
            // The adapter is set only when this response arrives, so the popup stays empty until
            // then; a null body leaves it empty.
            bookApi.getBooksCategory().enqueue(new Callback<List<Subject>>() {
                @Override
                public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                    List<Subject> dataList = response.body();
                    if (dataList != null) {
                        bodylist = new ArrayList<>();
                        bodylist.addAll(dataList);
                        classNameAdapter = new ClassNameAdapter(contentView.getContext(), bodylist);
                        recyclerClass.setAdapter(classNameAdapter);
                        classNameAdapter.setItemClick(new ClassNameAdapter.ItemClick() {
                            @Override
                            public void click(int pos) {
                                Log.i("TAGonClick", "click: 点击了" + pos);
                                // The Subject id is turned into a string and both requests run for
                                // that grade; the label takes the Subject name, the popup closes,
                                // so the next tap opens it, and the arrow returns to the down image.
                                gradeId = bodylist.get(pos).getId() + "";
                                uploadData(gradeId);
                                tvClassName.setText(bodylist.get(pos).getName());//点击更换不同的年级
                                mPopWindow.dismiss();
                                completeBo = true;
                                ivArrows.setImageDrawable(getResources().getDrawable(R.drawable.selected_arrow_down));

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<List<Subject>> call, Throwable t) {
                    mPopWindow.dismiss();
                    mPopWindow = null;
                    completeBo = true;
                    ivArrows.setImageDrawable(getResources().getDrawable(R.drawable.selected_arrow_down));
                }
            });
        }
        //设置位置
        mPopWindow.showAsDropDown(lineTeacher);
    }

}
