/*
 * Shows a sentence-practice detail screen whose data source depends on the type in the launching
 * Intent: one record by id, the current user's own practice, or practice by grade. onCreate reads
 * the id, binds the views and calls initView, which attaches one SentenceDetailFragment and sets
 * up either three module tabs or a grade popup. Every Retrofit callback ends in showData, which
 * splits the response into single and complex sentence groups and passes both to the fragment.
 * Module responses are cached per tab in entityList0–2, so going back to a tab already loaded
 * needs no new request.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.Subject;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceEntity;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.group.Grade;
import cn.edu.pellazo.lcell.reading.fragment.SentenceDetailFragment;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.FunctionUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 句子练习的详情页面
 */
public class SentencePersonalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the page type; initView falls back to TYPE_2 when the extra is absent.
     */
    public static final String PARAM_TYPE = "param_type";
    /**
     * TYPE_1 loads a record's module data by mId through getSentenceStuDetails, TYPE_2 loads the
     * user's own module data through getSentenceMyDetails, and TYPE_3 loads by grade through
     * getSentenceGradeDetail with the module tabs hidden.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    /**
     * Intent extra key for the id read in onCreate; only the TYPE_1 request uses it.
     */
    public static final String PARAM_ID = "param_id";

    private Context mContext;
    /**
     * The single fragment that receives every loaded result; created or restored once in initView
     * and never replaced.
     */
    private SentenceDetailFragment mFragment;
    /**
     * Set once in initView; loadChooseModule branches on it for every later tab load.
     */
    private int mType;
    private FunctionApi mService;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_personal_wzw)
    TextView tvWzw;
    @BindView(R.id.tv_personal_dgg)
    TextView tvDgg;
    @BindView(R.id.tv_personal_yzw)
    TextView tvYzw;
    @BindView(R.id.rl_selector_grade)
    RelativeLayout rlSelectGrade;
    @BindView(R.id.tv_select_grade)
    TextView tvSelectGrade;
    @BindView(R.id.tv_sentence_personal_title)
    TextView tvTitle;
    @BindView(R.id.ll_selector_bar)
    LinearLayout llSelectType;

    /**
     * Filled only when the getSchoolGrades response arrives, so a popup opened before then lists
     * nothing. Popup rows are built in this list's order, so a clicked row position indexes
     * straight back into it.
     */
    private List<Grade> mGradeList;//用户可选的年级
    private String mId;//根据id加载数据

    /**
     * 用户选择的模块的内容和模块
     */
    private List<SentenceEntity> entityList0 = new ArrayList<>();
    /**
     * Per-tab caches: index 0 belongs to tvWzw, 1 to tvDgg, 2 to tvYzw. An empty list counts as
     * not loaded, so a module whose response was an empty list is requested again on every tap.
     */
    private List<SentenceEntity> entityList1 = new ArrayList<>();
    private List<SentenceEntity> entityList2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_personal);
        StatusBarUtil.setDarkMode(this,R.color.white,1);
        mContext = this;
        // The id is read before initView so it is ready when a TYPE_1 load starts; the type extra
        // is read inside initView.
        mId = getIntent().getStringExtra(PARAM_ID);
        // Must run before initView, because every @BindView field stays null until ButterKnife
        // binds it.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 启动当前的页面
     * @param activity      上下文
     * @param type          页面的类型
     * @param id            只在TYPE_1这个类型中使用
     */
    public static void actionStart(Context activity, int type, String id) {
        // Both extras are always put; the id may be null for types that never read it.
        Intent intent = new Intent(activity, SentencePersonalActivity.class);
        intent.putExtra(PARAM_TYPE, type);
        intent.putExtra(PARAM_ID, id);
        activity.startActivity(intent);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mType = getIntent().getIntExtra(PARAM_TYPE,TYPE_2);//给个一个默认值

        //重用fragment
        mFragment = (SentenceDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fl_sentence_personal);
        if(mFragment == null){
            mFragment = new SentenceDetailFragment();
            // The fragment receives the same page type through its arguments before it is added into
            // fl_sentence_personal.
            Bundle bundle = new Bundle();
            bundle.putInt(PARAM_TYPE,mType);
            mFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_sentence_personal,mFragment).commit();
        }

        //我们选择和加载数据
        mService = ServiceGenerator.createService(FunctionApi.class,this);
        switch (mType){
            case TYPE_3:
                tvTitle.setText("详情");
                //按年级选择
                rlSelectGrade.setVisibility(View.VISIBLE);
                llSelectType.setVisibility(View.GONE);

                //获取用户的年级
                User user = ApplicationUtil.getInstance().getUser_2();
                String gradeId,gradeName;
                // The user's grade is used only when the grade name and id are both present and
                // getPeriodId() is 10; otherwise the id "2106" with the label "六年级" is used, so
                // the label shown and the grade requested always come as a pair.
                if(user != null && user.getGrade() != null && user.getGradeId() != null && user.getPeriodId() == 10){
                    gradeId = user.getGradeId();
                    gradeName = user.getGrade();
                }else {
                    gradeId = "2106";
                    gradeName = "六年级";
                }
                tvSelectGrade.setText(gradeName);

                // Only TYPE_3 creates this list; other types hide the grade row, so
                // showSelectWindow, which loops over it, is not reached from them.
                mGradeList  = new ArrayList<>();
                getSchoolGrades();

                // Runs alongside getSchoolGrades; neither request waits for the other.
                loadDataByGrade(gradeId);
                break;
            // TYPE_2 has no break and falls into default, so it shares the module-tab setup;
            // TYPE_1 and any unknown type reach default directly and keep an empty title.
            case TYPE_2:
                tvTitle.setText("详情");
            default:
                //按模块选择
                rlSelectGrade.setVisibility(View.GONE);//初始化隐藏
                llSelectType.setVisibility(View.VISIBLE);
                // The first tab is marked selected to match loadChooseModule(0), which fills
                // entityList0 for TYPE_1 and TYPE_2 and loads nothing for any other value.
                tvWzw.setSelected(true);
                loadChooseModule(0);//获取数据并显示
                break;
        }
        // Listeners are attached for every type; views hidden by the switch above cannot be
        // tapped.
        tvWzw.setOnClickListener(this);
        tvDgg.setOnClickListener(this);
        tvYzw.setOnClickListener(this);
        tvSelectGrade.setOnClickListener(this);

    }

    /**
     * 通过课程id显示所有数据
     */
    private void loadDataById(final int module){
        // The response is stored in the list for this module before display, so a later tap on
        // that tab reuses it. On failure nothing changes and the fragment keeps what it showed
        // before.
        mService.getSentenceStuDetails(module,mId).enqueue(new Callback<List<SentenceEntity>>() {
            @Override
            public void onResponse(Call<List<SentenceEntity>> call, Response<List<SentenceEntity>> response) {
                if(response.isSuccessful()&& response.body() != null){
                    List<SentenceEntity> entities = response.body();
                    if(module == 0){
                        entityList0 = entities;
                    }else if(module == 1){
                        entityList1 = entities;
                    }else if(module == 2){
                        entityList2 = entities;
                    }
                    if(isModuleSelected(module)){
                        showData(entities);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SentenceEntity>> call, Throwable t) {
            }
        });
    }


    /**
     * 显示用户自己的练习
     */

    private void loadDataSelf(final int module){
        //调用我的句子练习的详细信息
        mService.getSentenceMyDetails(module).enqueue(new Callback<List<SentenceEntity>>() {
            @Override
            public void onResponse(Call<List<SentenceEntity>> call, Response<List<SentenceEntity>> response) {
                // Same caching and display path as loadDataById, but the request carries only the
                // module, not mId.
                if(response.isSuccessful() && response.body() != null){
                    List<SentenceEntity> entities = response.body();
                    //保存数据到相关的位置
                    if(module == 0){
                        entityList0 = entities;
                    }else if(module == 1){
                        entityList1 = entities;
                    }else if(module == 2){
                        entityList2 = entities;
                    }
                    if(isModuleSelected(module)){
                        showData(entities);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<SentenceEntity>> call, Throwable t) {

            }
        });
    }

    /**
     * 获取用户可选的所有年纪
     */
    private void getSchoolGrades(){

        // A GroupApi is created locally because only this request needs it.
        GroupApi mGroupService = ServiceGenerator.createService(GroupApi.class,this);

        mGroupService.getLibTeachingCategory(10).enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                if(response.isSuccessful() && response.body() != null){
                    List<Subject> list = response.body();
                    for(Subject item : list){
                        // Each Subject becomes a Grade whose id is the Subject id turned into a
                        // string, e.g. 42 becomes "42", the form loadDataByGrade takes. Entries
                        // are appended; initView calls this once, so the list is not filled twice.
                        mGradeList.add(new Grade(item.getName(),item.getId() + ""));
                    }
                }

            }

            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {

            }
        });
    }


    /**
     * 按年级显示练习
     * @param gradeId
     */
    private void loadDataByGrade(String gradeId){
        // Unlike the module loads, grade results are not cached, so every grade choice goes to the
        // network.
        mService.getSentenceGradeDetail(gradeId).enqueue(new Callback<List<SentenceEntity>>() {
            @Override
            public void onResponse(Call<List<SentenceEntity>> call, Response<List<SentenceEntity>> response) {
                if(response.isSuccessful() && response.body() != null){
                    List<SentenceEntity> entityList = response.body();
                    //数据的处理，并输出
                    showData(entityList);
                }
            }

            @Override
            public void onFailure(Call<List<SentenceEntity>> call, Throwable t) {

            }
        });
    }

    /**
     * 显示所有可选年级
     * @param view
     */
    private void showSelectWindow(View view){
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_listview,null,false);
        // A full-screen, focusable popup centred over the given view; outside touches are enabled
        // and a background drawable is set, and the close button or a row click also dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
        //初始化列表内容
        ListView listView = (ListView) contentView.findViewById(R.id.lv_popu_view);
        // Names are copied into plain strings for the ArrayAdapter, keeping row i in step with
        // mGradeList.get(i).
        List<String> list = new ArrayList<>();
        for(Grade item : mGradeList){
            list.add(item.getName());
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,list);
        listView.setAdapter(arrayAdapter);

        Button btnCancel = contentView.findViewById(R.id.btn_close);//退出选择所点击按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        listView.setOnItemClickListener(new ListView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                //用户选择了不同的年级展示数据
                String gradeId = mGradeList.get(i).getId();
                // The label changes at once while the grade's data arrives later through showData.
                loadDataByGrade(gradeId);
                tvSelectGrade.setText(mGradeList.get(i).getName());
                //返回
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 先分类，然后显示
     * @param entityList
     */
    private void showData(List<SentenceEntity> entityList){
        // FunctionUtil.getSentenceType picks the entry of each sentence kind from the list; the
        // single-sentence group is passed first and the complex group second. Both entries are
        // dereferenced directly, so the list must hold both kinds.
        SentenceEntity entity1 = FunctionUtil.getSentenceType(entityList, ConstUtil.SENTENCE_SINGLE);
        SentenceEntity entity2 = FunctionUtil.getSentenceType(entityList, ConstUtil.SENTENCE_COMPLEX);
        mFragment.showSentenceData(entity1.getSentences(),entity2.getSentences());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_select_grade:

                //选择年级跳出界面
                showSelectWindow(rlSelectGrade);
                break;
            case R.id.tv_personal_wzw:
                // An empty cache starts a load whose callback displays the result; otherwise the
                // cached list is shown at once. In both cases the selection flags change
                // immediately so exactly one tab looks selected.
                if(entityList0.size() == 0){
                    loadChooseModule(0);
                }else {
                    showData(entityList0);
                }
                tvWzw.setSelected(true);
                tvDgg.setSelected(false);
                tvYzw.setSelected(false);
                break;
            case R.id.tv_personal_dgg:
                if(entityList1.size() == 0){
                    loadChooseModule(1);
                }else {
                    showData(entityList1);
                }
                tvWzw.setSelected(false);
                tvDgg.setSelected(true);
                tvYzw.setSelected(false);
                break;
            case R.id.tv_personal_yzw:
                if(entityList2.size() == 0){
                    loadChooseModule(2);
                }else {
                    showData(entityList2);
                }
                tvWzw.setSelected(false);
                tvDgg.setSelected(false);
                tvYzw.setSelected(true);
                break;
        }
    }

    private void loadChooseModule(int module){
        // Only TYPE_1 and TYPE_2 load module data; other types do nothing here, which leaves
        // TYPE_3 unaffected because its tabs are hidden.
        if(mType == TYPE_1){
            loadDataById(module);
        }else if(mType == TYPE_2){
            loadDataSelf(module);
        }
    }

    private boolean isModuleSelected(int module){
        return (module == 0 && tvWzw.isSelected()) || (module == 1 && tvDgg.isSelected())
                || (module == 2 && tvYzw.isSelected());
    }
}
