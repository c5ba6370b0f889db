/*
 * Shows one unit writing task and lets the user attach an article idea to it. The idea is either
 * free text or a structure diagram made of a head field, a list of branch fields and a bottom
 * field. onCreateView reads the arguments and calls initView to wire listeners and adapters, then
 * getInfo fetches the detail with Retrofit. The response fills three lists (task files, knowledge
 * files and analysis questions), and updateUI restores any saved ideas. Diagram state is kept in
 * mStructureEntity and resynced from the branch views by getDateEntity. Branch add and remove
 * requests arrive as PointEntity events over EventBus. With analysis type 1904, each idea change
 * is posted back through postIdea.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.PointEntity;
import cn.edu.pellazo.lcell.reading.entity.StructDiagramEntity;
import cn.edu.pellazo.lcell.reading.entity.UnitQuestionInlay;
import cn.edu.pellazo.lcell.reading.entity.UnitQuestionInlayEntity;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;
import cn.edu.pellazo.lcell.reading.entity.UploadResourcesEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivityFile;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.StructureDiagramUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import cn.edu.pellazo.lcell.reading.util.ApiUtil;
import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnitTextBookDetailFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.rv_write_analysis)
    RecyclerView rvWriteAnalysis;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_task_content)
    TextView tvTaskContent;
    @BindView(R.id.ll_core)
    LinearLayout llCore;
    @BindView(R.id.rv_write_core)
    RecyclerView rvWriteCore;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * imageList and imageResList are parallel lists, so index i in both describes the same task
     * file. The adapter displays imageList, and imageClickListener looks up the same position in
     * imageResList to open the file.
     */
    private List<UploadResourcesEntity> imageList = new ArrayList<>();
    private List<ResourceFile> imageResList = new ArrayList<>();
    private ImageViewAdapter imageAdapter;

    /**
     * These are parallel in the same way as the image lists: the adapter shows resourcesList, and
     * coreItemListener opens the matching entry of resourcesResList.
     */
    private List<UploadResourcesEntity> resourcesList = new ArrayList<>();
    private List<ResourceFile> resourcesResList = new ArrayList<>();
    private WriteCoreAdapter resourcesAdapter;

    /**
     * Holds the question objects from the response's task analysis entries, each already given its
     * answer and answer id, for the analysis adapter.
     */
    private List<UnitQuestionInlay> inlayList = new ArrayList<>();
    private WriteCoreAdapter inlayAdapter;

    /**
     * The empty defaults matter only when there are no arguments. Bundle.getString returns null
     * for a missing key, so the first newInstance, which never puts a member id, leaves memberId
     * null. getInfo treats null and empty the same way.
     */
    private String unitId = "";
    private String parentId = "";
    private String memberId = "";
    private boolean fromTextbook = false;//是否来自教材单元：为true时确认后进入单元写作活动，为false时确认后切换页面
    /**
     * Read from the arguments and passed only to the analysis adapter's constructor.
     */
    private boolean mIsCretor = false;

    /**
     * Created lazily by showLoadingDialog and reused across shows until dismissLoadingDialog(true)
     * drops it.
     */
    private LoadingDialog mDialog;
    private Context mContext;
    /**
     * Stays null until the first successful detail response; after that each successful getInfo
     * replaces it.
     */
    private UnitWriteEntity unitEntity;

    @BindView(R.id.tv_second)
    TextView tv_second;
    @BindView(R.id.tv_first)
    TextView tv_first;
    @BindView(R.id.tv_third)
    TextView tv_third;



    @BindView(R.id.ll_idear_text)
    /**
     * 文本的布局
     */ LinearLayout ll_idear_text;
    @BindView(R.id.ll_stucture)
    /**
     * 结构图的布局
     */ LinearLayout ll_stucture;
    @BindView(R.id.tv_add_idear)
    TextView tv_add_idear;//添加灵感
    @BindView(R.id.rl_add_idear)
    RelativeLayout rl_add_idear;//添加灵感的布局
    @BindView(R.id.rl_article_idea)
    RelativeLayout rlArticleIdea;//文章构思布局
    @BindView(R.id.edit_idear_text)
    /**
     * 文本构思的文本内容
     */ EditText edit_idear_text;
    @BindView(R.id.tv_manager)
    TextView tv_manager;//管理
    @BindView(R.id.tv_ok)
    TextView tv_ok;//确认
    @BindView(R.id.tv_delete)
    TextView tv_delete;//删除
    @BindView(R.id.tv_line)
    TextView tv_line;
    @BindView(R.id.ck_statrue)
    CheckBox ck_statrue;//结构图的选中按钮
    @BindView(R.id.ck_text)
    CheckBox ck_text;//文本选中按钮

    /**
     * 构思
     */
    @BindView(R.id.ll_struct_map)
    LinearLayout mStructMapLl;//构思结构图最外层布局
    @BindView(R.id.ll_branch_item)
    LinearLayout mStructureBranch;//构思结构图分支布局
    @BindView(R.id.ll_top_total)
    LinearLayout mTopTotalLl;//构思结构图顶部布局
    @BindView(R.id.et_top_total)
    EditText mTopTotal;//构思总述内容
    @BindView(R.id.ll_bottom_tatal)
    LinearLayout mBottomTotalLl;//构思结构图底部布局
    @BindView(R.id.et_bottom_total)
    EditText mBottomTatal;//构思结果内容
    @BindView(R.id.ll_stucture_choice)
    LinearLayout mStructureChoice;//构思结构图类型选择按钮

    //构思图每个模块的内容
    public StructDiagramEntity mStructureEntity = new StructDiagramEntity();
    /**
     * Values 1901, 1902 and 1903 make the idea area read-only or hidden. Only 1904 lets postIdea
     * send anything. Other values leave the area editable but unsaved.
     */
    private int analysisType = 0;
    /**
     * Diagram type last shown by initStructureUi, or set to 0 after a structure delete. It is
     * passed to the branch view builder and used by onAddEvent when snapshotting inputs.
     */
    private Integer mStyle;//构思结构图选择的类型
    /**
     * The position is checked against the size of resourcesResList before use, so a click on a
     * stale row shows the failure toast instead of indexing past the end.
     */
    private WriteCoreAdapter.OnItemClickListener coreItemListener = new WriteCoreAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (resourcesResList != null && resourcesResList.size() > position) {
                ResourceFile file = resourcesResList.get(position);
                if (file != null) {
                    FileUtil.openResourceFile(mContext, file, openFileListener);
                } else {
                    ToastUtil.getInstance().showToast("打开文件失败，请重试");
                }
            } else {
                ToastUtil.getInstance().showToast("打开文件失败，请重试");
            }
        }
    };
    /**
     * Only openImage does work. It applies the same bounds and null checks as coreItemListener,
     * but on imageResList.
     */
    private ImageViewAdapter.OnItemClickListener imageClickListener = new ImageViewAdapter.OnItemClickListener() {
        @Override
        public void openImage(int position) {
            if (imageResList != null && imageResList.size() > position) {
                ResourceFile file = imageResList.get(position);
                if (file != null) {
                    FileUtil.openResourceFile(mContext, file, openFileListener);
                } else {
                    ToastUtil.getInstance().showToast("打开文件失败，请重试");
                }
            } else {
                ToastUtil.getInstance().showToast("打开文件失败，请重试");
            }
        }

        @Override
        public void deleteImage(int position) {
        }

        @Override
        public void addImage(View view) {
        }
    };

    public UnitTextBookDetailFragment() {
    }

    /**
     * Puts no member id into the arguments, so getInfo requests the task's general detail rather
     * than one member's detail.
     */
    public static UnitTextBookDetailFragment newInstance(String parentId, String unitWriteTaskId, boolean fromTextbook,boolean isCreator, int analysisType) {
        Bundle args = new Bundle();
        args.putString("group_parent_id", parentId);
        args.putString("unit_write_task_id", unitWriteTaskId);
        args.putBoolean("unit_from_textbook_task", fromTextbook);
        args.putBoolean("unit_from_is_creator", isCreator);
        args.putInt("unit_analysis_type", analysisType);
        UnitTextBookDetailFragment fragment = new UnitTextBookDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a non-empty memberId, getInfo requests that member's detail for the task instead of the
     * general one.
     */
    public static UnitTextBookDetailFragment newInstance(String parentId, String unitWriteTaskId, String memberId, boolean fromTextbook, boolean isCreator, int analysisType) {
        Bundle args = new Bundle();
        args.putString("group_parent_id", parentId);
        args.putString("unit_write_task_id", unitWriteTaskId);
        args.putString("unit_write_member_id", memberId);
        args.putBoolean("unit_from_textbook_task", fromTextbook);
        args.putBoolean("unit_from_is_creator", isCreator);
        args.putInt("unit_analysis_type", analysisType);
        UnitTextBookDetailFragment fragment = new UnitTextBookDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /*********************************
     * dialog opration start **********
     *********************************/

    private void showLoadingDialog() {
        // One dialog instance is reused, so repeated shows, for example from openFileListener, do
        // not stack several dialogs.
        if (mDialog == null) {
            mDialog = new LoadingDialog.Builder(mContext)
                    .create(getString(R.string.text_opening));
        }
        mDialog.show();
    }

    /**
     * Every call in this fragment passes false, so the instance built by showLoadingDialog is kept
     * for later shows.
     */
    private void dismissLoadingDialog(boolean release) {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (release) {
                mDialog = null;
            }
        }
    }

    /*********************************
     * dialog opration end **********
     *********************************/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for use in adapters, resources and dialogs. The network callbacks check
        // getActivity() instead of this reference.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_textbook_detail, container, false);
        // Binding must come before initView, which dereferences the bound views. Arguments are
        // read before initView because it depends on analysisType, fromTextbook and mIsCretor.
        // EventBus registration pairs with the unregister in onDestroy.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        try {
            if (getArguments() != null) {
                parentId = getArguments().getString("group_parent_id");
                unitId = getArguments().getString("unit_write_task_id");
                memberId = getArguments().getString("unit_write_member_id");
                fromTextbook = getArguments().getBoolean("unit_from_textbook_task", false);
                mIsCretor = getArguments().getBoolean("unit_from_is_creator", false);
                analysisType = getArguments().getInt("unit_analysis_type", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        getInfo();
        return view;
    }

    /**
     * Runs from the detail callback once unitEntity is set. For each saved idea, a "structure"
     * entry is parsed from JSON with Gson into mStructureEntity and its type tab is highlighted. A
     * "text" entry fills the text box.
     */
    private void updateUI() {
        if ((analysisType == 1901)||(analysisType == 1902)||(analysisType == 1903)){
            rl_add_idear.setVisibility(View.GONE);
        }
        if (analysisType == 1901) {
            rlArticleIdea.setVisibility(View.GONE);
        } else {
            //构思展示
            if (unitEntity.getArticleIdeas()!=null&&unitEntity.getArticleIdeas().size()>0){
                List<UnitWriteEntity.DataBean.ArticleIdeasEntity> ideasEntities = unitEntity.getArticleIdeas();
                for (int i=0;i<ideasEntities.size();i++){
                    if (ideasEntities.get(i).getType().equals("structure")) {
                        ll_stucture.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        mStructureEntity = gson.fromJson(ideasEntities.get(i).getContent(), StructDiagramEntity.class);
                        // The chosen tab gets the no_bg drawable and white text, and the other two
                        // get the plain drawable and dark text. Any type other than 0, 1 or 2
                        // leaves the tabs and the branch area as they were.
                        switch (mStructureEntity.getType()) {
                            case 0:
                                tv_first.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_no_bg));
                                tv_second.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                                tv_third.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                                tv_first.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_second.setTextColor(Color.parseColor("#333333"));
                                tv_third.setTextColor(Color.parseColor("#333333"));
                                initStructureUi(0);
                                break;
                            case 1:
                                tv_second.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_no_bg));
                                tv_first.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                                tv_third.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                                tv_first.setTextColor(Color.parseColor("#333333"));
                                tv_second.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_third.setTextColor(Color.parseColor("#333333"));
                                initStructureUi(1);
                                break;
                            case 2:
                                tv_third.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_no_bg));
                                tv_first.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                                tv_second.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                                tv_third.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_second.setTextColor(Color.parseColor("#333333"));
                                tv_first.setTextColor(Color.parseColor("#333333"));
                                initStructureUi(2);
                                break;
                        }
                    }else if(ideasEntities.get(i).getType().equals("text")){
                        ll_idear_text.setVisibility(View.VISIBLE);
                        // setText fires the TextWatcher added in initView. With analysis type
                        // 1904, the loaded text is therefore posted again with type "text".
                        edit_idear_text.setText(ideasEntities.get(i).getContent());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ideas are posted only for analysis type 1904. An error response or failure shows a toast.
     */
    private void postIdea(String unitAnswerId, String content, String type) {
        // The service is built from getActivity(). A successful response needs no UI change,
        // because the fields already show what was sent.
        if (analysisType==1904){
            Call<ResponseBody> call = ServiceGenerator.createService(GroupApi.class, getActivity())
                    .postUnitAnswer(unitAnswerId, content, type);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        ToastUtil.getInstance().showToast("保存构思失败，请重试");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast("保存构思失败，请重试");
                }
            });
        }

    }

    //初始化页面控件
    private void initView() {
        tv_second.setOnClickListener(this);
        tv_first.setOnClickListener(this);
        tv_third.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
//      构思中的灵感布局的内容
        tv_add_idear.setOnClickListener(this);
        edit_idear_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit that leaves non-blank trimmed text triggers one request. Typing "abc"
                // sends three posts: "a", "ab" and "abc".
                if (analysisType==1904 && s.toString().trim()!=null && !s.toString().trim().equals("")){
                    postIdea(unitEntity.getId(),s.toString().trim(),"text");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //结构图的东西
        mTopTotal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决ScrollView中嵌套EditText时EditText内容无法上下滑动的问题
                if (mTopTotal.canScrollVertically(1) || mTopTotal.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        mBottomTatal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决ScrollView中嵌套EditText时EditText内容无法上下滑动的问题
                if (mBottomTatal.canScrollVertically(1) || mBottomTatal.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        // Both diagram summary fields are capped at 100 characters and run through the shared
        // emoji filter.
        mBottomTatal.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), Utils.EMOJI_FILTER});
        mTopTotal.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), Utils.EMOJI_FILTER});


        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImage.setLayoutManager(manager);
        // Each adapter receives the field list instance itself. getInfo later clears and refills
        // those same lists and calls notifyDataSetChanged, so the fields must not be reassigned.
        imageAdapter = new ImageViewAdapter(mContext, imageList);
        imageAdapter.setListener(imageClickListener);
        imageAdapter.setShow(true);
        rvImage.setAdapter(imageAdapter);
        rvImage.setNestedScrollingEnabled(false);

        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvWriteCore.setLayoutManager(manager1);
        resourcesAdapter = new WriteCoreAdapter(mContext, resourcesList);
        rvWriteCore.setAdapter(resourcesAdapter);
        resourcesAdapter.setListener(coreItemListener);
        rvWriteCore.setNestedScrollingEnabled(false);

        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvWriteAnalysis.setLayoutManager(manager2);
        // The extra constant and the creator flag are passed to this adapter as they are. The
        // analysis type is set right after, before the adapter is attached.
        inlayAdapter = new WriteCoreAdapter(mContext, inlayList, 1502,mIsCretor);
        inlayAdapter.setAnalysisType(analysisType);
        rvWriteAnalysis.setAdapter(inlayAdapter);
        rvWriteAnalysis.setNestedScrollingEnabled(false);
        //设置 确定选择 或 继续写作
        tvConfirm.setText(fromTextbook ? "确定选择" : "继续写作");
        //隐藏构思相关内容
        if (analysisType == 1901 ||(analysisType == 1902)||(analysisType == 1903)) {
            rl_add_idear.setVisibility(View.GONE);
            tv_manager.setVisibility(View.GONE);
            tvConfirm.setVisibility((fromTextbook||(analysisType==1904)) ? View.VISIBLE : View.GONE);
            mTopTotal.setEnabled(false);
            mBottomTatal.setEnabled(false);
            edit_idear_text.setEnabled(false);
            tv_first.setEnabled(false);
            tv_second.setEnabled(false);
            tv_third.setEnabled(false);
        }
    }

    /**
     * With no task id, nothing is requested and no dialog appears. Otherwise the dialog stays up
     * until either callback dismisses it.
     */
    private void getInfo() {
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        showLoadingDialog();
        Call<UnitWriteEntity> originCall = ServiceGenerator.createService(GroupApi.class, mContext)
                .getUnitWriteDetail(unitId);
        // Both calls are built, but only the one chosen here is enqueued. originCall is used when
        // memberId is null or empty.
        Call<UnitWriteEntity> call = TextUtils.isEmpty(memberId)?originCall :
                ServiceGenerator.createService(GroupApi.class, mContext)
                        .getMemberUnitWriteDetail(unitId, memberId);
        call.enqueue(new Callback<UnitWriteEntity>() {
            @Override
            public void onResponse(Call<UnitWriteEntity> call, Response<UnitWriteEntity> response) {
                // A response that arrives after the host activity is gone is dropped before any
                // view is touched. The loading dialog is then left as it was.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    unitEntity = response.body();
                    // All lists are emptied and the adapters notified before refilling, so a
                    // repeated fetch replaces entries instead of appending to them.
                    imageList.clear();
                    imageResList.clear();
                    resourcesList.clear();
                    resourcesResList.clear();
                    inlayList.clear();
                    imageAdapter.notifyDataSetChanged();
                    resourcesAdapter.notifyDataSetChanged();
                    inlayAdapter.notifyDataSetChanged();
                    // Ideas are restored before the file lists are refilled, so only unitEntity
                    // needs to be current at this point.
                    updateUI();
                    tvTaskTitle.setText(TextUtils.isEmpty(unitEntity.getTitle())?"":unitEntity.getTitle());
                    tvTaskContent.setText(TextUtils.isEmpty(unitEntity.getContent())?"":unitEntity.getContent());
                    if (unitEntity.getData()!=null){
                        if (unitEntity.getData().getTaskResFiles()!=null){
                            for (ResourceActivityFile activityFile : unitEntity.getData().getTaskResFiles()) {
                                if (activityFile==null||activityFile.getResFile() == null){
                                    continue;
                                }
                                ResourceFile resFile = activityFile.getResFile();
                                if (resFile != null) {
                                    UploadResourcesEntity fileEntity = new UploadResourcesEntity();
                                    if (!TextUtils.isEmpty(resFile.getId())) {
                                        fileEntity.setId(resFile.getId());
                                    }
                                    if (!TextUtils.isEmpty(resFile.getName())) {
                                        fileEntity.setFileName(resFile.getName());
                                    }
                                    // The URL comes from the file's own url if set. Otherwise it
                                    // is built by ApiUtil.getFileUrl from the upload path, or, for
                                    // task files only, from a download path built from the id. For
                                    // example, an empty url with upload path "a/b.png" yields
                                    // getFileUrl(base, "a/b.png").
                                    if (!TextUtils.isEmpty(resFile.getUrl())) {
                                        fileEntity.setUrl(resFile.getUrl());
                                    } else {
                                        if (resFile.getUploadFile() != null && !TextUtils.isEmpty(resFile.getUploadFile().getPath())) {
                                            fileEntity.setUrl(ApiUtil.getFileUrl("http://files.reading.example/v2/api/", resFile.getUploadFile().getPath()));
                                        } else  if (!TextUtils.isEmpty(resFile.getId())) {
                                            fileEntity.setUrl(ApiUtil.getFileUrl("http://files.reading.example/v2/api/", "yueyeya/resources/files/" + resFile.getId()+"/new?download=true"));
                                        }
                                    }

                                    // The lists are cleared when a response arrives, so calling
                                    // getInfo again, as deleteIdea does, does not add the same
                                    // files a second time.
                                    imageList.add(fileEntity);
                                    imageResList.add(resFile);
                                }
                            }
                            imageAdapter.notifyDataSetChanged();
                        }
                        // The image strip is hidden when no task file survived the null filtering,
                        // including when the response has no task file list.
                        rvImage.setVisibility(imageList.size() > 0 ? View.VISIBLE : View.GONE);
                        if (unitEntity.getData().getKnowledgeResFiles()!=null){
                            for (ResourceActivityFile activityFile : unitEntity.getData().getKnowledgeResFiles()) {
                                if (activityFile==null||activityFile.getResFile() == null){
                                    continue;
                                }
                                ResourceFile resFile = activityFile.getResFile();
                                if (resFile != null) {
                                    UploadResourcesEntity fileEntity = new UploadResourcesEntity();
                                    if (!TextUtils.isEmpty(resFile.getId())) {
                                        fileEntity.setId(resFile.getId());
                                    }
                                    if (!TextUtils.isEmpty(resFile.getName())) {
                                        fileEntity.setFileName(resFile.getName());
                                    }
                                    // Knowledge files get no id-based fallback. With neither url
                                    // nor upload path, the entity keeps no URL.
                                    if (!TextUtils.isEmpty(resFile.getUrl())) {
                                        fileEntity.setUrl(resFile.getUrl());

                                    } else {
                                        if (resFile.getUploadFile() != null && !TextUtils.isEmpty(resFile.getUploadFile().getPath())) {
                                            fileEntity.setUrl(ApiUtil.getFileUrl("http://files.reading.example/v2/api/", resFile.getUploadFile().getPath()));
                                        }
                                    }

                                    resourcesList.add(fileEntity);
                                    resourcesResList.add(resFile);
                                }
                            }
                            resourcesAdapter.notifyDataSetChanged();
                        }
                        // The core section is shown only if at least one knowledge file was added.
                        llCore.setVisibility(resourcesList.size() > 0 ? View.VISIBLE : View.GONE);
                        if (unitEntity.getData().getTaskAnalysis()!=null){
                            // Each question is given the answer and the answer id held on its
                            // wrapper entity. Wrappers without a question are left out of
                            // inlayList.
                            for (UnitQuestionInlayEntity inlayEntity : unitEntity.getData().getTaskAnalysis()) {
                                if (inlayEntity.getQuestion() != null) {
                                    inlayEntity.getQuestion().setAnswer(inlayEntity.getAnswer());
                                    inlayEntity.getQuestion().setAnswerId(inlayEntity.getId());
                                    inlayList.add(inlayEntity.getQuestion());
                                }
                            }
                            inlayAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // For analysis type 1903, the empty view shows only when there are no analysis
                // questions and no saved ideas. This also runs after an unsuccessful response,
                // using whatever the lists and unitEntity still hold.
                if (analysisType==1903){
                    if (inlayList.size()<=0 &&(unitEntity==null ||unitEntity.getArticleIdeas()==null ||unitEntity.getArticleIdeas().size() <= 0)){
                        llEmpty.setVisibility(View.VISIBLE);
                    }else {
                        llEmpty.setVisibility(View.GONE);
                    }
                }
                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<UnitWriteEntity> call, Throwable t) {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                dismissLoadingDialog(false);
            }
        });
    }

    @OnClick(R.id.tv_confirm)
    public void onClick() {
        if (fromTextbook) {
            UnitWriteTaskActivity.startActivity(getActivity(), unitEntity, getArguments().getString("group_parent_id"));
            ((Activity) mContext).finish();
        } else {
            ((UnitTextbookDetailActivity) getActivity()).changeFragment();
        }
    }

    /**
     * 选择构思的种类
     * @param pos 种类
     */
    private void clickStructure(int pos){
        // Snapshots the current inputs under the new type before restyling, so branch, head and
        // bottom texts carry over. For example, switching from type 0 with three filled branches
        // to type 2 keeps all three branches and the bottom text and hides the head field. The
        // head text stays in the model.
        switch (pos){
            case 0:
                saveStructureEntity(getDateEntity(0));
                tv_first.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_no_bg));
                tv_second.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                tv_third.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                tv_first.setTextColor(Color.parseColor("#FFFFFF"));
                tv_second.setTextColor(Color.parseColor("#333333"));
                tv_third.setTextColor(Color.parseColor("#333333"));
                initStructureUi(0);
                break;
            case 1:
                saveStructureEntity(getDateEntity(1));
                tv_second.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_no_bg));
                tv_first.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                tv_third.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                tv_first.setTextColor(Color.parseColor("#333333"));
                tv_second.setTextColor(Color.parseColor("#FFFFFF"));
                tv_third.setTextColor(Color.parseColor("#333333"));
                initStructureUi(1);
                break;
            case 2:
                saveStructureEntity(getDateEntity(2));
                tv_third.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_no_bg));
                tv_first.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                tv_second.setBackground(mContext.getResources().getDrawable(R.drawable.btn_line_sorce_bg));
                tv_third.setTextColor(Color.parseColor("#FFFFFF"));
                tv_second.setTextColor(Color.parseColor("#333333"));
                tv_first.setTextColor(Color.parseColor("#333333"));
                initStructureUi(2);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //管理
            case R.id.tv_manager:
                // Manage mode opens only while a text or structure block is visible. Otherwise the
                // user is told to add an idea first.
                if (ll_idear_text.getVisibility()==View.VISIBLE||ll_stucture.getVisibility()==View.VISIBLE){
                    isManagerOk(false);
                }else {
                    ToastUtil.getInstance().showToast("请先添加构思");
                }
                break;
            //确认
            case R.id.tv_ok:
                isManagerOk(true);
                break;
            //删除
            case R.id.tv_delete:
                // At least one checkbox must be ticked before the confirmation dialog appears.
                if (ck_statrue.isChecked()||ck_text.isChecked()){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("是否删除？");

                            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Ids stay 0 when the loaded ideas have no entry of that type,
                                    // and 0 is then passed to deleteIdea. With several entries of
                                    // one type, the last one wins.
                                    int id_stru = 0, id_text = 0;
                                    //构思结构图id
                                    if (unitEntity.getArticleIdeas()!=null&&unitEntity.getArticleIdeas().size()>0){
                                        List<UnitWriteEntity.DataBean.ArticleIdeasEntity> ideasEntities = unitEntity.getArticleIdeas();
                                            for (int i=0;i<ideasEntities.size();i++){
                                                if (ideasEntities.get(i).getType().equals("structure")) {
                                                    id_stru = ideasEntities.get(i).getId();
                                                } else if (ideasEntities.get(i).getType().equals("text")) {
                                                    //构思文本id
                                                    id_text = ideasEntities.get(i).getId();
                                                }
                                            }
                                    }
                                    //结构图删除逻辑
                                    if (ck_statrue.isChecked()) {
                                        // The block is hidden before the request completes.
                                        // restoreIdea shows it again if the delete fails.
                                        ll_stucture.setVisibility(View.GONE);
                                        deleteIdea(id_stru,0);
                                    }
                                    //文本构思删除逻辑
                                    if (ck_text.isChecked()){
                                        ll_idear_text.setVisibility(View.GONE);
                                        deleteIdea(id_text,1);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else {
                    ToastUtil.getInstance().showToast("请先选择构思");
                }
                break;
            case R.id.tv_first:
                clickStructure(0);
                break;
            case R.id.tv_second:
                clickStructure(1);
                break;
            case R.id.tv_third:
                clickStructure(2);
                break;
            //添加灵感
            case R.id.tv_add_idear:
                // Adding is allowed only after the detail has loaded and while fewer than two
                // ideas are saved on the server. Ideas shown locally but not yet fetched back are
                // not counted.
                if (unitEntity!=null&&unitEntity.getArticleIdeas()!=null&&unitEntity.getArticleIdeas().size()<2){
                    showPopup();
                }else {
                    ToastUtil.getInstance().showToast("最多只能添加两种文章构思");
                }
                break;
        }
    }

    /**
     * Type 0 deletes the structure and any other value deletes the text. After a successful
     * delete, the detail is fetched again and manage mode is closed.
     */
    private void deleteIdea(int id,int type){
        Call<ResponseBody> call = ServiceGenerator.createService(GroupApi.class, getActivity())
                .deleteIdea(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // After a successful delete, local state for that kind is reset and the detail is
                // fetched again. The fetch clears the lists before refilling them.
                if (response.isSuccessful()) {
                    if (type==0){
                        // Because type is 0 in this branch, mStyle is reset to the first diagram
                        // type along with the cleared fields and a fresh model.
                        mStyle = type;
                        mStructureBranch.removeAllViews();
                        mTopTotal.setText("");
                        mBottomTatal.setText("");
                        mStructureEntity = new StructDiagramEntity();
                    }else {
                        ll_idear_text.setVisibility(View.GONE);
                        edit_idear_text.setText("");
                    }
                    getInfo();
                    isManagerOk(true);
                    // Posted so it runs after the pending layout from the hidden block and the
                    // refetch. Scrolling to the bottom and then the top leaves the view at the
                    // top.
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                            scroll_view.fullScroll(View.FOCUS_UP);
                        }
                    });
                } else {
                    restoreIdea(type);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                restoreIdea(type);
            }
        });

    }

    /**
     * Shows the hidden block again so the screen matches the server after a failed or rejected
     * delete.
     */
    private void restoreIdea(int type) {
        if (type == 0) {
            ll_stucture.setVisibility(View.VISIBLE);
        } else {
            ll_idear_text.setVisibility(View.VISIBLE);
        }
        ToastUtil.getInstance().showToast("删除失败，请重试");
    }
    /**
     * A full-screen, focusable popup offers a text idea or a structure idea. It is anchored to the
     * add-idea entry.
     */
    private void showPopup(){
        // The third constructor argument makes the popup focusable, and the transparent background
        // drawable is set as well. The close button only dismisses it.
        View popview = LayoutInflater.from(mContext).inflate(R.layout.unit_type_pop_layout, null, false);
        PopupWindow mPopupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView close = (TextView) popview.findViewById(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView idear_text = (TextView) popview.findViewById(R.id.tv_text);
        idear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unitEntity.getArticleIdeas()==null){
                    unitEntity.setArticleIdeas(new ArrayList<UnitWriteEntity.DataBean.ArticleIdeasEntity>());
                }
                // The text option is refused, with the popup left open, when a "text" entry is
                // already saved. Otherwise the popup closes and the text block is shown, with a
                // toast if it was already visible.
                if (unitEntity.getArticleIdeas().size()>0){
                        boolean idea = true;
                        //先判断是否有文本，有就弹出已存在，无则添加文本
                        for (int i=0;i<unitEntity.getArticleIdeas().size();i++){
                            if (unitEntity.getArticleIdeas().get(i).getType().equals("text")){
                                idea = false;
                                break;
                            }
                        }
                        if (idea){
                            mPopupWindow.dismiss();
                            if (ll_idear_text.getVisibility()==View.VISIBLE){
                                ToastUtil.getInstance().showToast("只能有一个文本");
                            }
                            ll_idear_text.setVisibility(View.VISIBLE);
                            return;
                        }else {
                            ToastUtil.getInstance().showToast("只能有一个文本");
                            return;
                        }

                }else {
                    mPopupWindow.dismiss();
                    if (ll_idear_text.getVisibility()==View.VISIBLE){
                        ToastUtil.getInstance().showToast("只能有一个文本");
                    }
                    ll_idear_text.setVisibility(View.VISIBLE);
                }
            }
        });
        //添加结构图
        TextView idear_jiegoutu = (TextView) popview.findViewById(R.id.tv_jiegoutu);
        idear_jiegoutu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unitEntity.getArticleIdeas()==null){
                    unitEntity.setArticleIdeas(new ArrayList<UnitWriteEntity.DataBean.ArticleIdeasEntity>());
                }
                // The structure option follows the same rule for a saved "structure" entry. When
                // the block is not yet visible, clickStructure(0) first builds a type 0 diagram
                // from the current fields and then the block is shown.
                if (unitEntity.getArticleIdeas().size()>0){
                    boolean stuct = true;

                    //先判断是否有结构图，有就弹出已存在，无则添加结构图
                    for (int i=0;i<unitEntity.getArticleIdeas().size();i++){
                        if (unitEntity.getArticleIdeas().get(i).getType().equals("structure")){
                            stuct = false;
                            break;
                        }
                    }
                    if (stuct){
                        mPopupWindow.dismiss();
                        if (ll_stucture.getVisibility()==View.VISIBLE){
                            ToastUtil.getInstance().showToast("只能有一个结构图");
                        }else {
                            clickStructure(0);
                            ll_stucture.setVisibility(View.VISIBLE);
                        }
                    }else {
                        ToastUtil.getInstance().showToast("只能有一个结构图");
                    }
                }else {
                    mPopupWindow.dismiss();
                    if (ll_stucture.getVisibility()==View.VISIBLE){
                        ToastUtil.getInstance().showToast("只能有一个结构图");
                    }else {
                        clickStructure(0);
                        ll_stucture.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The popup matches the parent in both directions, so anchoring at offset 0,0 on the
        // add-idea view covers the window.
        mPopupWindow.showAtLocation(tv_add_idear, Gravity.NO_GRAVITY, 0, 0);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 切换管理状态
     * @param is true 展示“管理”，隐藏确认、删除和选中按钮；false 展示确认、删除和选中按钮，隐藏“管理”
     */
    private void isManagerOk(boolean is){
        // Both branches toggle the same six views in opposite directions, so the confirm/delete
        // controls and "manage" are never shown together.
        if (is){
            tv_ok.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
            ck_statrue.setVisibility(View.GONE);
            ck_text.setVisibility(View.GONE);
            tv_manager.setVisibility(View.VISIBLE);
        }else {
            tv_ok.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
            ck_statrue.setVisibility(View.VISIBLE);
            ck_text.setVisibility(View.VISIBLE);
            tv_manager.setVisibility(View.GONE);
        }
    }
    /**
     * 初始化结构图实体类
     * @param style
     */
    private void initStructEntity(int style) {
        List<PointEntity> head = new ArrayList<>();
        List<PointEntity> branch = new ArrayList<>();
        List<PointEntity> bottom = new ArrayList<>();
        for (int i = 0; i <2; i++) {
            if (i == 0) {
                head.add(new PointEntity(0, ""));
            }
            if (i == 1) {
                bottom.add(new PointEntity(0, ""));
            }
            branch.add(new PointEntity(i, ""));
        }
        switch (style){
            case 0:
                mStructureEntity.setType(0);
                mStructureEntity.setHeadList(head);
                mStructureEntity.setBranchList(branch);
                mStructureEntity.setLastList(bottom);
                mBottomTotalLl.setVisibility(View.VISIBLE);
                mTopTotalLl.setVisibility(View.VISIBLE);
                break;
            case 1:
                mStructureEntity.setType(1);
                mStructureEntity.setHeadList(head);
                mStructureEntity.setBranchList(branch);
                mStructureEntity.setLastList(null);
                mBottomTotalLl.setVisibility(View.GONE);
                mTopTotalLl.setVisibility(View.VISIBLE);
                break;
            case 2:
                mStructureEntity.setType(2);
                mStructureEntity.setHeadList(null);
                mStructureEntity.setBranchList(branch);
                mStructureEntity.setLastList(bottom);
                mTopTotalLl.setVisibility(View.GONE);
                mBottomTotalLl.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * 按类型展示构思结构图
     */
    public void initStructureUi(int type) {
            // Clears the branch area and rebuilds it from mStructureEntity. A model with no branch
            // list is first seeded with the type 0 defaults, whatever type is requested. Any type
            // outside 0 to 2 leaves the area empty.
            mStyle = type;
            mStructureBranch.removeAllViews();
            if (mStructureEntity.getBranchList() == null) {
                initStructEntity(0);
            }
            switch (type) {
                case 0:
                    mStructMapLl.setVisibility(View.VISIBLE);
                    mBottomTotalLl.setVisibility(View.VISIBLE);
                    mTopTotalLl.setVisibility(View.VISIBLE);
                    initHead(mStructureEntity.getHeadList());
                    initBranch(mStructureEntity.getBranchList());
                    initLast(mStructureEntity.getLastList());
                    break;
                case 1:
                    mStructMapLl.setVisibility(View.VISIBLE);
                    mBottomTotalLl.setVisibility(View.GONE);
                    mTopTotalLl.setVisibility(View.VISIBLE);
                    initHead(mStructureEntity.getHeadList());
                    initBranch(mStructureEntity.getBranchList());
                    break;
                case 2:
                    mStructMapLl.setVisibility(View.VISIBLE);
                    mTopTotalLl.setVisibility(View.GONE);
                    mBottomTotalLl.setVisibility(View.VISIBLE);
                    initBranch(mStructureEntity.getBranchList());
                    initLast(mStructureEntity.getLastList());
                    break;
            }
    }
    /**
     * 构思结构图底部数据绑定
     */
    private void initLast(List<PointEntity> lastBeans) {
        // Only the first bottom point is shown; a null or empty list leaves the field as it was.
        if (lastBeans != null && lastBeans.size() > 0) {
            mBottomTatal.setText(lastBeans.get(0).getContent());
        }
    }
    /**
     * 构思结构图顶部数据绑定
     */
    private void initHead(List<PointEntity> headBeans) {
        // Only the first head point is shown; a null or empty list leaves the field as it was.
        if (headBeans != null && headBeans.size() > 0) {
            mTopTotal.setText(headBeans.get(0).getContent());
        }
    }
    /**
     * 构思结构图中间分支数据绑定
     */
    private void initBranch(List<PointEntity> branchBeans) {
        // In editable mode, one editable view is added per branch, followed by a trailing "add"
        // view whose point position equals the branch count. For types 1901 to 1903, display-only
        // views are added with no trailing view. Positions are reset to list indexes so later
        // remove events match.
        if (analysisType != 1901&&(analysisType != 1902)&&(analysisType != 1903)) {
            for (int i = 0; i < branchBeans.size(); i++) {
                PointEntity branchBean = branchBeans.get(i);
                branchBean.setPosition(i);
                //分支的布局
                View view = StructureDiagramUtil.initStructure(getActivity(), branchBean, branchBeans.size(), mStyle);
                mStructureBranch.addView(view);
            }
            //添加分支（点击添加分支 事件总线接收）
            View view = StructureDiagramUtil.initStructure(getActivity(), new PointEntity(branchBeans.size(), getString(R.string.label_add_type)), branchBeans.size(), mStyle);
            mStructureBranch.addView(view);
        } else {
            for (int i = 0; i < branchBeans.size(); i++) {
                PointEntity branchBean = branchBeans.get(i);
                branchBean.setPosition(i);
                //分支的布局
                View view = StructureDiagramUtil.initShowStructure(getActivity(), branchBean, branchBeans.size(), mStyle);
                mStructureBranch.addView(view);
            }
        }
    }
    /**
     * Both paths first snapshot the current inputs into mStructureEntity. An add appends an empty
     * point and inserts its view at index size minus 1, just before the add view. With two
     * branches, the new view goes to index 2 and the add view moves to index 3.
     */
    @Subscribe
    public void onAddEvent(PointEntity pointBeanS) {
        // 如果是-1代表为添加新的分支 否则为删除当前position
        if (pointBeanS.getPosition() == -1) {
            mStructureEntity = getDateEntity(mStyle);
            List<PointEntity> branchBeans = mStructureEntity.getBranchList();
            PointEntity beans = new PointEntity(branchBeans.size(), "");
            branchBeans.add(beans);
            mStructureEntity.setBranchList(branchBeans);
            View item = StructureDiagramUtil.initStructure(getActivity(), beans, branchBeans.size(), mStyle);
            mStructureBranch.addView(item, branchBeans.size() - 1);
        } else {
            mStructureEntity = getDateEntity(mStyle);
            List<PointEntity> branchBeans = mStructureEntity.getBranchList();
            // Two branches is the floor. With three or more, the point at the event's position is
            // removed and the whole diagram is rebuilt.
            if (branchBeans.size() > 2) {
                branchBeans.remove(pointBeanS.getPosition());
                initStructureUi(getStructType(mStructureEntity));
            }else {
                ToastUtil.getInstance().showToast("无法删除啦!");
            }
        }
    }
    //fragment 保存的数据
    private void saveStructureEntity(StructDiagramEntity pointBeenS) {
        // The fields are written into the existing model rather than replacing it, and the given
        // lists are stored by reference.
        List<PointEntity> branchBeans = pointBeenS.getBranchList();
        List<PointEntity> headBeans = pointBeenS.getHeadList();
        List<PointEntity> lastBeans = pointBeenS.getLastList();
        mStructureEntity.setType(pointBeenS.getType());
        mStructureEntity.setHeadList(headBeans);
        mStructureEntity.setLastList(lastBeans);
        mStructureEntity.setBranchList(branchBeans);
    }
    //根据类型判断当前是那个结构图
    private int getStructType(StructDiagramEntity entity) {
        // A missing head means type 2, then a missing bottom means type 1, otherwise type 0. An
        // entity from getDateEntity always has one head and one bottom point, so it maps to 0.
        if (entity.getHeadList() == null || entity.getHeadList().size() == 0) {
           return 2;
        }else if(entity.getLastList() == null || entity.getLastList().size() == 0){
            return 1;
        }else {
            return 0;
        }
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * 保存当前结构图输入并提交
     */
    public void  fragmentStructure(){
        // Resyncs the model from the views under its current type. If the model had no branch
        // list, getDateEntity returns an entity with no lists, all three come back null and
        // nothing is posted.
        if (mStructureEntity==null)return;
        saveStructureEntity(getDateEntity(mStructureEntity.getType()));
        if (mStructureEntity != null&&(mStructureEntity.getBranchList()!=null || mStructureEntity.getLastList()!=null || mStructureEntity.getHeadList()!=null)) {
            // Drops the part the chosen type does not show, so type 1 is sent without a bottom and
            // type 2 without a head. The result is serialized with Gson and posted as "structure"
            // only for 1904.
            switch (mStructureEntity.getType()){
                case 1:
                    mStructureEntity.setLastList(null);
                    break;
                case 2:
                    mStructureEntity.setHeadList(null);
                    break;
            }
            if (analysisType==1904){
                Gson gson = new Gson();
                postIdea(unitEntity.getId(),gson.toJson(mStructureEntity,StructDiagramEntity.class),"structure");
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();

    }
    //获取当前输入的信息
    private StructDiagramEntity getDateEntity(int type) {
        // Reads one branch per list entry from the child view at the same index, so the trailing
        // add view is never read. A missing child throws inside the try, and that branch is
        // skipped.
        StructDiagramEntity pointBeenS = new StructDiagramEntity();
        List<PointEntity> branchBeans = new ArrayList<>();
        List<PointEntity> headBeans = new ArrayList<>();
        List<PointEntity> lastBeans = new ArrayList<>();
        if (mStructureEntity == null||mStructureEntity.getBranchList() == null) {
            return pointBeenS;
        }
        for (int i = 0; i < mStructureEntity.getBranchList().size(); i++) {
            View item = mStructureBranch.getChildAt(i);
            try {
                EditText et_content = item.findViewById(R.id.et_content);
                // Reading also disables the branch fields for types 1902 and 1903 as a side
                // effect.
                if ((analysisType == 1902)||(analysisType == 1903)){
                    if (et_content!=null){
                        et_content.setEnabled(false);
                    }
                }
                if (et_content != null) {
                    PointEntity entity = new PointEntity(i, et_content.getText().toString().trim());
                    branchBeans.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The head and bottom points are always filled from the two summary fields, even when the
        // current type hides one of them.
        headBeans.add(new PointEntity(0, mTopTotal.getText().toString().trim()));
        lastBeans.add(new PointEntity(0, mBottomTatal.getText().toString().trim()));

        pointBeenS.setType(type);
        pointBeenS.setLastList(lastBeans);
        pointBeenS.setBranchList(branchBeans);
        pointBeenS.setHeadList(headBeans);
        return pointBeenS;
    }

    /*********************************
     * 展示内容文件 start **********
     *********************************/
    private FileUtil.OnOpenFileListener openFileListener = new FileUtil.OnOpenFileListener() {
        // FileUtil decides when loading starts and stops, and the shared loading dialog is shown
        // or dismissed to match.
        @Override
        public void onLoadingShow(boolean isShow) {
            if (isShow) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog(false);
            }
        }

        @Override
        public void openSuccess(Intent intent) {
            startActivity(intent);
        }

        @Override
        public void openFailed(String msg) {
            ToastUtil.getInstance().showToast(msg);
        }
    };
    /*********************************
     * 展示内容文件 end **********
     *********************************/
}
