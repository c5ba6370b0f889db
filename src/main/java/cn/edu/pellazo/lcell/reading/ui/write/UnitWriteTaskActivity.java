/*
 * Screen for building a unit writing task from a title, a requirement text, up to three uploaded
 * images, up to five reference files and up to ten analysis questions. On start it asks the server
 * for a new activity id with createOne and then chains into getUnitInlay, which loads the analysis
 * list. Both calls share one loading dialog, which is closed at the end of the chain. The three
 * lists imageList, resourcesList and inlayList are the shared state: pickers, uploads, the bottom
 * resource dialog and delete actions all mutate them, then refresh their adapters. Publishing
 * sends the collected ids and texts to the second endpoint under the activity id from the first
 * call, posts a refresh event and closes the screen.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.UnitActivityEntity;
import cn.edu.pellazo.lcell.reading.entity.UnitQuestionInlay;
import cn.edu.pellazo.lcell.reading.entity.UnitQuestionInlayEntity;
import cn.edu.pellazo.lcell.reading.entity.UnitTaskCreateEntity;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;
import cn.edu.pellazo.lcell.reading.entity.UploadResourcesEntity;
import cn.edu.pellazo.lcell.reading.entity.UploadUtils;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivityFile;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.event.UnitWriteRefreshEvent;
import cn.edu.pellazo.lcell.reading.net.UploadTask;
import cn.edu.pellazo.lcell.reading.util.CompressImageUtil;
import cn.edu.pellazo.lcell.reading.util.CompressInterface;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.BottomDialog;

import cn.edu.pellazo.lcell.reading.util.ApiUtil;
import com.gallelio.api.ServiceGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 创建单元写作任务
 */

public class UnitWriteTaskActivity extends BaseActivity {

    /**
     * The fields bound below stay null until ButterKnife.bind runs in onCreate, so nothing may
     * touch them before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_request)
    EditText etRequest;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.rv_write_analysis)
    RecyclerView rvWriteAnalysis;
    @BindView(R.id.rv_write_core)
    RecyclerView rvWriteCore;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * tvCoreManage and the llCoreManage row (delete and complete) are shown alternately:
     * setCoreManage hides one whenever it shows the other.
     */
    @BindView(R.id.tv_core_manage)
    TextView tvCoreManage;
    @BindView(R.id.tv_reference_resources)
    TextView tvReferenceResources;
    @BindView(R.id.tv_upload_resources)
    TextView tvUploadResources;
    @BindView(R.id.ll_core_manage)
    LinearLayout llCoreManage;
    @BindView(R.id.tv_core_delete)
    TextView tvCoreDelete;
    @BindView(R.id.tv_core_complete)
    TextView tvCoreComplete;

    /**
     * These are the analysis-list counterparts of the reference-resource controls above and are
     * toggled together by setAnalysisManage.
     */
    @BindView(R.id.tv_analysis_manage)
    TextView tvAnalysisManage;
    @BindView(R.id.ll_analysis_manage)
    LinearLayout llAnalysisManage;
    @BindView(R.id.tv_analysis_delete)
    TextView tvAnalysisDelete;
    @BindView(R.id.tv_analysis_complete)
    TextView tvAnalysisComplete;
    @BindView(R.id.tv_new_analysis)
    TextView tvNewAnalysis;

    /**
     * Read from the launching intent. When it is empty, createOne makes no request, so
     * activityEntity stays null and publishing does nothing.
     */
    private String groupParentId;

    /**
     * Filled by createOne's response. Its id is the path key that createTask sends the finished
     * task to.
     */
    private UnitActivityEntity activityEntity;

    /**
     * The three adapters are built over the three lists below. Code that changes a list calls
     * notifyDataSetChanged on the matching adapter afterwards.
     */
    private ImageViewAdapter imageAdapter;
    private WriteCoreAdapter resourcesAdapter;
    private WriteCoreAdapter inlayAdapter;
    private List<UploadResourcesEntity> imageList = new ArrayList<>();
    private List<UploadResourcesEntity> resourcesList = new ArrayList<>();
    private List<UnitQuestionInlay> inlayList = new ArrayList<>();

    /**
     * Optional existing task passed in by the second startActivity overload. When present,
     * initView copies its title, text, files and analyses into the form.
     */
    private UnitWriteEntity unitEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView, and initView must create inlayAdapter before
        // createOne, because the getUnitInlay callbacks use that adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_write_task);
        ButterKnife.bind(this);

        // The cast of the serializable extra can throw. The catch leaves both fields null, which
        // the rest of the screen treats as a new, empty task.
        try {
            groupParentId = getIntent().getStringExtra("group_parent_id");
            unitEntity = (UnitWriteEntity) getIntent().getSerializableExtra("unit_write_task_info");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();

        createOne();
    }

    private void initView() {

        // Clearing the title leaves the toolbar's own text empty; tvTitle is a separate bound
        // view.
        setSupportActionBar(toolbar);
        setTitle("");

        // One watcher serves both fields, so the publish button is re-evaluated whichever field
        // changes.
        etTitle.addTextChangedListener(textWatcher);
        etRequest.addTextChangedListener(textWatcher);

        // While the requirement box has content to scroll, the parent is told not to intercept
        // touches so the box can scroll itself; the lock is released on ACTION_UP. Returning false
        // lets the EditText still handle the event for cursor placement and typing.
        etRequest.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (etRequest.canScrollVertically(1) || etRequest.canScrollVertically(-1)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // 图片适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Images scroll sideways in one row. The two lists below are vertical, and all three
        // disable nested scrolling so the outer container scrolls them as one.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImage.setLayoutManager(layoutManager);
        imageAdapter = new ImageViewAdapter(this, imageList);
        imageAdapter.setListener(onItemClickListener);
        rvImage.setAdapter(imageAdapter);
        rvImage.setNestedScrollingEnabled(false);

        // 参考资源适配器
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvWriteCore.setLayoutManager(layoutManager2);
        resourcesAdapter = new WriteCoreAdapter(this, resourcesList);
        resourcesAdapter.setListener(coreItemClickListener);
        rvWriteCore.setAdapter(resourcesAdapter);
        rvWriteCore.setNestedScrollingEnabled(false);

        //分析列表适配器
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvWriteAnalysis.setLayoutManager(layoutManager3);
        // The analysis adapter gets no click listener; its rows are only selected for deletion in
        // manage mode.
        inlayAdapter = new WriteCoreAdapter(this, inlayList, 1502, true);
        rvWriteAnalysis.setAdapter(inlayAdapter);
        rvWriteAnalysis.setNestedScrollingEnabled(false);

        // Prefill mapping: the task's taskResFiles become images, knowledgeResFiles become
        // reference resources, and the question of each taskAnalysis entry becomes an analysis
        // row.
        if (unitEntity != null) {
            etTitle.setText(TextUtils.isEmpty(unitEntity.getTitle()) ? "" : unitEntity.getTitle());
            etRequest.setText(TextUtils.isEmpty(unitEntity.getContent()) ? "" : unitEntity.getContent());
            if (unitEntity.getData() != null) {
                if (unitEntity.getData().getTaskResFiles() != null) {
                    for (ResourceActivityFile activityFile : unitEntity.getData().getTaskResFiles()) {
                        if (activityFile != null && activityFile.getResFile() != null) {
                            ResourceFile file = activityFile.getResFile();
                            UploadResourcesEntity entity = new UploadResourcesEntity();
                            // Each field is copied only when non-empty, so a file without an id
                            // yields an entry whose id is null, and createTask sends that null as
                            // it is.
                            if (!TextUtils.isEmpty(file.getId())) {
                                entity.setId(file.getId());
                            }
                            if (!TextUtils.isEmpty(file.getName())) {
                                entity.setFileName(file.getName());
                            }
                            // A ready URL is preferred. Otherwise one is built from the upload
                            // path, and when neither exists the entry has no URL.
                            if (!TextUtils.isEmpty(file.getUrl())) {
                                entity.setUrl(file.getUrl());
                            } else if (file.getUploadFile() != null && !TextUtils.isEmpty(file.getUploadFile().getPath())) {
                                entity.setUrl(ApiUtil.getFileUrl("http://files.example/v2/api/", file.getUploadFile().getPath()));
                            }
                            imageList.add(entity);
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                }
                if (unitEntity.getData().getKnowledgeResFiles() != null) {
                    for (ResourceActivityFile activityFile : unitEntity.getData().getKnowledgeResFiles()) {
                        if (activityFile != null && activityFile.getResFile() != null) {
                            ResourceFile file = activityFile.getResFile();
                            UploadResourcesEntity entity = new UploadResourcesEntity();
                            if (!TextUtils.isEmpty(file.getId())) {
                                entity.setId(file.getId());
                            }
                            if (!TextUtils.isEmpty(file.getName())) {
                                entity.setFileName(file.getName());
                            }
                            if (!TextUtils.isEmpty(file.getUrl())) {
                                entity.setUrl(file.getUrl());
                            } else if (file.getUploadFile() != null && !TextUtils.isEmpty(file.getUploadFile().getPath())) {
                                entity.setUrl(ApiUtil.getFileUrl("http://files.example/v2/api/", file.getUploadFile().getPath()));
                            }
                            // Prefilled resources carry only id, name and URL, with no local path
                            // or ResourceFile, so coreItemClickListener has nothing to open for
                            // them.
                            resourcesList.add(entity);
                        }
                    }
                    resourcesAdapter.notifyDataSetChanged();
                }
                // These prefilled analyses are replaced when getUnitInlay later receives a
                // non-null body, because that callback clears inlayList first.
                if (unitEntity.getData().getTaskAnalysis() != null) {
                    for (UnitQuestionInlayEntity inlayEntity : unitEntity.getData().getTaskAnalysis()) {
                        if (inlayEntity.getQuestion() != null) {
                            inlayList.add(inlayEntity.getQuestion());
                        }
                    }
                    inlayAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 创建单元写作任务id
    private void createOne() {
        if (!TextUtils.isEmpty(groupParentId)) {
            showLoadingDialog();
            GroupApi api = ServiceGenerator.createService(GroupApi.class, this);
            Call<UnitActivityEntity> call = api.createActivityOne(groupParentId);
            call.enqueue(new Callback<UnitActivityEntity>() {
                @Override
                public void onResponse(Call<UnitActivityEntity> call, Response<UnitActivityEntity> response) {
                    // A response with no body, such as an HTTP error, leaves activityEntity null,
                    // and createTask then returns without sending anything.
                    if (response.body() != null) {
                        activityEntity = response.body();
                    }
                    getUnitInlay();

                }

                @Override
                public void onFailure(Call<UnitActivityEntity> call, Throwable t) {
                    getUnitInlay();
                }
            });
        }
    }

    // 获取单元写作任务分析
    private void getUnitInlay() {
        // Replaces the whole analysis list with the server's list when a body arrives. A null body
        // or a network failure keeps whatever the list already held.
        GroupApi api = ServiceGenerator.createService(GroupApi.class, this);
        Call<List<UnitQuestionInlay>> call = api.getUnitQuestionInlay();
        call.enqueue(new Callback<List<UnitQuestionInlay>>() {
            @Override
            public void onResponse(Call<List<UnitQuestionInlay>> call, Response<List<UnitQuestionInlay>> response) {
                if (response.body() != null) {
                    inlayList.clear();
                    inlayAdapter.notifyDataSetChanged();

                    inlayList.addAll(response.body());
                    inlayAdapter.notifyDataSetChanged();
                }
                // Runs in both outcomes so the manage button matches the list's final contents
                // before the dialog closes.
                checkInlayList();

                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<List<UnitQuestionInlay>> call, Throwable t) {
                checkInlayList();

                dismissLoadingDialog(false);
            }
        });
    }

    // 判断是否包含分析列表
    private void checkInlayList() {
        // A non-empty list enables the manage button in dark text. An empty list disables and
        // greys it, and also leaves manage mode, since there is nothing left to select.
        if (inlayList != null && inlayList.size() > 0) {
            tvAnalysisManage.setEnabled(true);
            tvAnalysisManage.setTextColor(Color.parseColor("#333333"));
        } else {
            tvAnalysisManage.setEnabled(false);
            tvAnalysisManage.setTextColor(Color.parseColor("#cccccc"));

            tvAnalysisManage.setVisibility(View.VISIBLE);
            llAnalysisManage.setVisibility(View.GONE);
            inlayAdapter.setManage(false);
        }
    }

    @OnClick({R.id.tv_publish, R.id.tv_core_manage, R.id.tv_core_delete, R.id.tv_core_complete,
            R.id.tv_reference_resources, R.id.tv_upload_resources, R.id.tv_analysis_manage,
            R.id.tv_analysis_delete, R.id.tv_analysis_complete, R.id.tv_new_analysis})
    public void onClick(View view) {
        // Click routing for the bound controls; limits are checked here before a picker or dialog
        // opens.
        switch (view.getId()) {
            case R.id.tv_publish:
                createTask();
                break;
            case R.id.tv_core_manage:
                setCoreManage(true);
                break;
            case R.id.tv_core_delete:
                deleteCore();
                break;
            case R.id.tv_core_complete:
                setCoreManage(false);
                break;
            case R.id.tv_reference_resources:
                // The limit of five is checked again in addResources, onActivityResult and
                // onUploadSuccess, because the list can grow between opening a picker and its
                // result arriving.
                if (resourcesList.size() >= 5) {
                    ToastUtil.getInstance().showToast("最多添加五个文件");
                    return;
                }
                showReferenceResources();
                break;
            case R.id.tv_upload_resources:
                if (resourcesList.size() >= 5) {
                    ToastUtil.getInstance().showToast("最多添加五个文件");
                    return;
                }
                showFileChooser();
                break;

            case R.id.tv_analysis_manage:
                setAnalysisManage(true);
                break;
            case R.id.tv_analysis_delete:
                deleteInlay();
                break;
            case R.id.tv_analysis_complete:
                setAnalysisManage(false);
                break;
            case R.id.tv_new_analysis:
                // The limit of ten is checked again in createUnitInlay, since the dialog stays
                // open while other requests can add rows.
                if (inlayList.size() >= 10) {
                    ToastUtil.getInstance().showToast("最多创建十个分析");
                    return;
                }

                // Focus is moved off both text fields onto the new-analysis button before the
                // input dialog opens.
                etTitle.clearFocus();
                etRequest.clearFocus();

                tvNewAnalysis.requestFocus();
                CreateWriteTaskAnalysisDialog.showDialog(this, new CreateWriteTaskAnalysisDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit(String content) {
                        createUnitInlay(content);
                    }
                });
                break;
        }
    }

    // 参考资源、分析管理设置
    private void setCoreManage(boolean isManage) {
        llCoreManage.setVisibility(isManage ? View.VISIBLE : View.GONE);
        tvCoreManage.setVisibility(isManage ? View.GONE : View.VISIBLE);
        resourcesAdapter.setManage(isManage);
    }

    private void setAnalysisManage(boolean isManage) {
        llAnalysisManage.setVisibility(isManage ? View.VISIBLE : View.GONE);
        tvAnalysisManage.setVisibility(isManage ? View.GONE : View.VISIBLE);
        inlayAdapter.setManage(isManage);
    }

    // 创建写作任务
    private void createTask() {
        if (activityEntity == null || TextUtils.isEmpty(activityEntity.getId())) {
            return;
        }

        List<Integer> analysisList = new ArrayList<>();
        for (UnitQuestionInlay questionInlay : inlayList) {
            analysisList.add(questionInlay.getId());
        }
        List<String> fileList = new ArrayList<>();
        for (UploadResourcesEntity fileEntity : resourcesList) {
            fileList.add(fileEntity.getId());
        }
        List<String> imageIdList = new ArrayList<>();
        for (UploadResourcesEntity imageEntity : imageList) {
            imageIdList.add(imageEntity.getId());
        }

        String title = TextUtils.isEmpty(etTitle.getText().toString()) ? "" : etTitle.getText().toString();
        String content = TextUtils.isEmpty(etRequest.getText().toString()) ? "" : etRequest.getText().toString();

        GroupApi api = ServiceGenerator.createService(GroupApi.class, this);
        // The activity id from createOne goes in the call path, and the body carries the texts and
        // the three id lists.
        Call<ResponseBody> call = api.createActivityTwo(activityEntity.getId(),
                new UnitTaskCreateEntity(title, content, analysisList, fileList, imageIdList));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 2xx reply counts as created. It posts UnitWriteRefreshEvent so
                // subscribers can reload and then closes this screen; other replies leave the form
                // open for another try.
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("创建单元写作任务成功");
                    EventBus.getDefault().post(new UnitWriteRefreshEvent());
                    finish();

                } else {
                    ToastUtil.getInstance().showToast("创建单元写作任务失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast("创建单元写作任务失败");
            }
        });
    }

    // 删除参考资源
    private void deleteCore() {
        // Removal is local only, with no server call, so the dialog opens and closes within this
        // method.
        showLoadingDialog();

        try {
            if (resourcesList != null) {
                // Walking from the end keeps indices stable while removing. With size 3 and rows 0
                // and 1 checked: i=2 is kept, i=1 is removed, then i=0 is removed.
                for (int i = resourcesList.size() - 1; i >= 0; i--) {
                    if (resourcesList.get(i).isChecked()) {
                        resourcesList.remove(i);
                    }
                }

                // Manage mode is left before the refresh, and checkCoreList then disables the
                // manage button if the list is now empty.
                setCoreManage(false);
                resourcesAdapter.notifyDataSetChanged();

                checkCoreList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissLoadingDialog(false);
    }

    // 删除分析列表
    private void deleteInlay() {
        // Like deleteCore, this only drops the checked rows from the local list; the questions
        // themselves are not deleted on the server.
        showLoadingDialog();

        try {
            if (inlayList != null) {
                // Backward iteration for the same reason as in deleteCore: removing at i shifts
                // only rows that have already been visited.
                for (int i = inlayList.size() - 1; i >= 0; i--) {
                    if (inlayList.get(i).isChecked()) {
                        inlayList.remove(i);
                    }
                }

                setAnalysisManage(false);
                inlayAdapter.notifyDataSetChanged();

                checkInlayList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissLoadingDialog(false);
    }

    // 显示选择参考资源弹窗
    private void showReferenceResources() {
        // A fresh dialog is created on each open and stored in the field. The chosen resource
        // comes back through onResourceListener, which calls addResources.
        bottomDialog = BottomDialog.newInstance();
        bottomDialog.setListener(onResourceListener);
        bottomDialog.setCancelable(true);
        bottomDialog.show(getSupportFragmentManager(), "reference");
    }

    // 添加参考资源
    private void addResources(ResourceFile resourceFile) {
        // The cap is re-checked because the dialog can deliver a selection after uploads have
        // filled the list.
        if (resourcesList.size() >= 5) {
            ToastUtil.getInstance().showToast("最多添加五个文件");
            return;
        }
        // Both id and name are required. A duplicate id is refused with a toast, so the same
        // resource can appear only once.
        if (resourceFile != null && !TextUtils.isEmpty(resourceFile.getId()) && !TextUtils.isEmpty(resourceFile.getName())) {
            for (UploadResourcesEntity entity : resourcesList) {
                if (TextUtils.equals(resourceFile.getId(), entity.getId())) {
                    ToastUtil.getInstance().showToast("资源已存在，不可重复选择。");
                    return;
                }
            }
            // No local file or path is set. Keeping the ResourceFile lets coreItemClickListener
            // open it through FileUtil.openResourceFile.
            UploadResourcesEntity entity = new UploadResourcesEntity(resourceFile.getId(), null, null, resourceFile.getName());
            entity.setResourceFile(resourceFile);
            resourcesList.add(entity);
            resourcesAdapter.notifyDataSetChanged();
            checkCoreList();
        } else {
            ToastUtil.getInstance().showToast("暂无资源");
        }
    }

    // 检测是否包含核心资源
    private void checkCoreList() {
        // Mirrors checkInlayList: with no resources the manage button is disabled and greyed, and
        // manage mode is left.
        if (resourcesList != null && resourcesList.size() > 0) {
            tvCoreManage.setEnabled(true);
            tvCoreManage.setTextColor(Color.parseColor("#333333"));
        } else {
            tvCoreManage.setEnabled(false);
            tvCoreManage.setTextColor(Color.parseColor("#cccccc"));

            tvCoreManage.setVisibility(View.VISIBLE);
            llCoreManage.setVisibility(View.GONE);
            resourcesAdapter.setManage(false);
        }
    }

    /**
     * REQUEST_CAMERA tags the gallery pick started in addImage and REQUEST_RESOURCES tags the file
     * chooser; onActivityResult routes on these codes.
     */
    private static final int REQUEST_CAMERA = 34;
    private static final int REQUEST_RESOURCES = 35;
    /**
     * Requested together with code 100 when addImage finds that write access has not been granted.
     */
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Publish is enabled when either field has non-blank text. For example, a title of only spaces
     * with an empty requirement trims to length 0 in both fields and disables it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (etRequest.getText().toString().trim().length() > 0 || etTitle.getText().toString().trim().length() > 0) {
                tvPublish.setTextColor(Color.parseColor("#ffffff"));
                tvPublish.setEnabled(true);

            } else {
                tvPublish.setTextColor(Color.parseColor("#cccccc"));
                tvPublish.setEnabled(false);
            }
        }
    };

    /**
     * Callbacks from the image row: adding picks from the gallery, opening views a local copy, and
     * deleting removes by position.
     */
    private ImageViewAdapter.OnItemClickListener onItemClickListener = new ImageViewAdapter.OnItemClickListener() {
        @Override
        public void addImage(View view) {
            // Three is the image cap, checked here and again in onActivityResult and
            // onUploadSuccess.
            if (imageList.size() >= 3) {
                ToastUtil.getInstance().showToast("最多上传三张图片");
                return;
            }
            // Only write permission is checked, and both storage permissions are requested. The
            // click then ends, so the picker opens only on a later tap.
            int check = ContextCompat.checkSelfPermission(UnitWriteTaskActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (check != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(UnitWriteTaskActivity.this, WRITE_EXTERNAL_STORAGE_PERMS, 100);
                return;
            }
            try {
                //跳转到系统相册
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (Exception e) {
                ToastUtil.getInstance().showToast("图库打开失败，请重试");
            }
        }

        @Override
        public void openImage(int position) {
            try {
                // Only images with a local path can be opened, so prefilled images, which carry
                // just a URL, do nothing when tapped.
                if (imageList.size() > position && imageList.get(position) != null
                        && !TextUtils.isEmpty(imageList.get(position).getLocalPath())) {
                    Intent intent = FileUtil.openFile(imageList.get(position).getLocalPath());
                    UnitWriteTaskActivity.this.startActivity(intent);
                }
            } catch (Exception e) {
                ToastUtil.getInstance().showToast("图片打开失败，请重试");
            }

        }

        @Override
        public void deleteImage(int position) {
            // Deletion is skipped while the RecyclerView is computing layout, because notifying an
            // adapter change during layout makes RecyclerView throw IllegalStateException.
            if (!rvImage.isComputingLayout()) {
                if (position < imageList.size()) {
                    imageList.remove(position);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private WriteCoreAdapter.OnItemClickListener coreItemClickListener = new WriteCoreAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // An out-of-range position or a null row is ignored.
            if (resourcesList.size() <= position || resourcesList.get(position) == null) {
                return;
            }
            // A local path, set for uploaded files, is opened directly. Otherwise a stored
            // ResourceFile is opened through FileUtil, which reports back through the callbacks
            // below, including when to show or hide the loading dialog.
            if (!TextUtils.isEmpty(resourcesList.get(position).getLocalPath())) {
                try {
                    Intent intent = FileUtil.openFile(resourcesList.get(position).getLocalPath());
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.getInstance().showToast("无法查看当前资源。");
                }
            } else if (resourcesList.get(position).getResourceFile() != null) {
                try {
                    FileUtil.openResourceFile(UnitWriteTaskActivity.this, resourcesList.get(position).getResourceFile(),
                            new FileUtil.OnOpenFileListener() {
                                @Override
                                public void openSuccess(Intent openIntent) {
                                    try {
                                        startActivity(openIntent);
                                    } catch (Exception e) {
                                        ToastUtil.getInstance().showToast("无法查看当前资源。");
                                    }
                                }

                                @Override
                                public void openFailed(String failedMsg) {
                                    ToastUtil.getInstance().showToast(failedMsg);
                                }

                                @Override
                                public void onLoadingShow(boolean isShow) {
                                    if (isShow) {
                                        showLoadingDialog();
                                    } else {
                                        dismissLoadingDialog(false);
                                    }
                                }
                            });
                } catch (Exception e) {
                    ToastUtil.getInstance().showToast("资源打开失败，请重试");
                }
            }
        }
    };

    /**
     * Holds the most recently shown resource dialog; showReferenceResources replaces it on each
     * open.
     */
    private BottomDialog bottomDialog;

    /**
     * Each empty-result callback shows the same no-resources toast. A non-null selection is passed
     * to addResources, where the limit and duplicate checks run.
     */
    private BottomDialog.OnResourceListener onResourceListener = new BottomDialog.OnResourceListener() {
        @Override
        public void onBookEmpty() {
            ToastUtil.getInstance().showToast("暂无资源");
        }

        @Override
        public void onCatalogEmpty(Book book) {
            ToastUtil.getInstance().showToast("暂无资源");
        }

        @Override
        public void onTagEmpty(BookCatalog catalog) {
            ToastUtil.getInstance().showToast("暂无资源");
        }

        @Override
        public void onResourceEmpty(BookCatalog catalog) {
            ToastUtil.getInstance().showToast("暂无资源");
        }

        @Override
        public void onResourceSelected(ResourceActivity resourceActivity) {
            if (resourceActivity != null) {
                addResources(resourceActivity.getResFile());
            } else {
                ToastUtil.getInstance().showToast("暂无资源");
            }
        }
    };

    private void showFileChooser() {

        // Any MIME type is accepted. CATEGORY_OPENABLE limits the chooser to content that can be
        // opened as a stream, and ActivityNotFoundException means no app can handle the request.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_RESOURCES);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_open_file_manager), Toast.LENGTH_SHORT).show();
        }
    }

    // 创建项目分析
    private void createUnitInlay(String query) {
        // The server creates the question from the entered text, and the returned entity is
        // appended. A null body, such as from an error reply, only shows a failure toast.
        if (inlayList.size() >= 10) {
            ToastUtil.getInstance().showToast("最多创建十个分析");
            return;
        }

        showLoadingDialog();

        GroupApi api = ServiceGenerator.createService(GroupApi.class, this);
        Call<UnitQuestionInlay> call = api.createUnitQuestion(query);
        call.enqueue(new Callback<UnitQuestionInlay>() {
            @Override
            public void onResponse(Call<UnitQuestionInlay> call, Response<UnitQuestionInlay> response) {
                if (response.body() != null) {
                    inlayList.add(response.body());
                    inlayAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.getInstance().showToast("添加新的写作任务分析失败，请重试");
                }

                // The manage button may have been disabled while the list was empty, so it is
                // re-evaluated after a row is added.
                checkInlayList();

                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<UnitQuestionInlay> call, Throwable t) {
                ToastUtil.getInstance().showToast("添加新的写作任务分析失败，请重试");
                checkInlayList();

                dismissLoadingDialog(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than RESULT_OK, such as a cancelled picker, is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The image cap is re-checked because uploads started earlier may have finished
                // while the gallery was open.
                if (imageList.size() >= 3) {
                    ToastUtil.getInstance().showToast("最多上传三张图片");
                    return;
                }

                if (data != null) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        String path = getPath(uri);

                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            // The extension is everything after the last dot, lowercased. With no
                            // dot, lastIndexOf returns -1, so substring(0) yields the whole path:
                            // "/sdcard/img" gives "/sdcard/img", which fails the whitelist below
                            // and shows the format toast. A path ending in "." gives an empty
                            // type.
                            int typeIndex = path.lastIndexOf(".");
                            String imageType = path.substring(typeIndex + 1, path.length()).toLowerCase();
                            if (TextUtils.isEmpty(imageType)) {
                                ToastUtil.getInstance().showToast("图片格式有误，请重新上传图片。");
                                return;
                            }
                            String fileName = file.getName();
                            if (imageType.equals("jpg") || imageType.equals("gif") || imageType.equals("png")
                                    || imageType.equals("jpeg") || imageType.equals("bmp")) {
                                // The compressed copy goes to a fixed folder on external storage
                                // under the original file name, so picking two files with the same
                                // name writes to the same output path.
                                String outputPath = Environment.getExternalStorageDirectory() + "/YueYeYa/" + fileName;
                                CompressImageUtil imageUtil = new CompressImageUtil();
                                // A failed compression still uploads, using whatever path the
                                // compressor reports. Type 1601 marks the upload as an image for
                                // onUploadSuccess.
                                imageUtil.customCompress(path, outputPath, 2048, new CompressInterface.CompressListener() {

                                    @Override
                                    public void onCompressSuccessed(String filePath) {
                                        upLoadMediaFile(filePath, 1601);
                                    }

                                    @Override
                                    public void onCompressFailed(String filePath, String erroInfo) {
                                        upLoadMediaFile(filePath, 1601);
                                    }

                                });

                            } else {
                                ToastUtil.getInstance().showToast("图片格式有误，请重新上传图片。");
                            }

                        } else {
                            ToastUtil.getInstance().showToast("文件上传失败");
                        }
                    }
                }
            } else if (requestCode == REQUEST_RESOURCES) {
                // Files skip compression and upload as type 1602, after the same five-file check
                // as the chooser button.
                if (resourcesList.size() >= 5) {
                    ToastUtil.getInstance().showToast("最多添加五个文件");
                    return;
                }

                if (data != null) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        String path = getPath(uri);
                        if (!TextUtils.isEmpty(path)) {
                            upLoadMediaFile(path, 1602);
                        } else {
                            ToastUtil.getInstance().showToast("文件上传失败");
                        }
                    }
                }
            }
        }
    }

    // 获取图片或文件路径
    private String getPath(Uri uri) {
        // Falls back step by step: from KitKat on, FileUtil.getPathByUrikitkat is tried first and
        // then getFilePathFromURI when it gives nothing, while older systems use getPathByUriOld.
        // Any exception returns "", which callers treat as a failed upload.
        String path = uri.getPath();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = FileUtil.getPathByUrikitkat(this, uri);
                if (TextUtils.isEmpty(path)) {
                    path = FileUtil.getFilePathFromURI(this, uri);
                }

            } else {
                path = FileUtil.getPathByUriOld(this, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return path;
    }

    /**
     * A new UploadTask is used for each file. The listener below tells results apart by the same
     * 1601 and 1602 values passed here as resourceType.
     */
    private void upLoadMediaFile(String filePath, int resourceType) {
        UploadTask task = new UploadTask();
        task.setListener(uploadListener);
        task.setPath(filePath, resourceType);
        task.execute();
    }

    private UploadTask.UploadListener uploadListener = new UploadTask.UploadListener() {
        @Override
        public void onPreUpload(int requestCode, String filePath) {

        }

        @Override
        public void onUploadSuccess(int requestCode, UploadUtils uploadUtils, String filePath) {
            // A result without a server id is dropped with no toast, so nothing is added to the
            // lists.
            if (uploadUtils == null || TextUtils.isEmpty(uploadUtils.getId())) {
                return;
            }

            if (requestCode == 1601) {// 图片
                // Several uploads can run at once, so the cap is checked again on arrival. A
                // fourth image that finishes late is dropped without a message.
                if (!TextUtils.isEmpty(filePath) && imageList.size() < 3) {
                    File file = new File(filePath);
                    String path = file.getName();
                    imageList.add(new UploadResourcesEntity(uploadUtils.getId(), file, filePath, path));
                    imageAdapter.notifyDataSetChanged();
                }

            } else if (requestCode == 1602) {// 文件
                File file = new File(filePath);
                String path = file.getName();
                // The five-file cap is checked on arrival for the same reason; a surplus file is
                // refused with a toast.
                if (resourcesList.size() >= 5) {
                    ToastUtil.getInstance().showToast("最多添加五个文件");
                    return;
                }
                // Uploaded entries keep the server id for publishing plus the local file and path,
                // which the item click uses to open them.
                resourcesList.add(new UploadResourcesEntity(uploadUtils.getId(), file, filePath, path));
                resourcesAdapter.notifyDataSetChanged();

                checkCoreList();
            }
        }

        @Override
        public void onUploadFail(int requestCode, String msg) {
            // Runs for both images and files. checkCoreList only re-syncs the resource manage
            // button, which the failed upload did not change.
            ToastUtil.getInstance().showToast("资源上传失败，请重试");

            checkCoreList();
        }
    };

    /**
     * Both launchers start this screen for a result with request code 1001. This one starts a new
     * task, and the overload below also passes an existing task for prefill.
     */
    public static void startActivity(Activity activity, String groupParentId) {
        Intent intent = new Intent(activity, UnitWriteTaskActivity.class);
        intent.putExtra("group_parent_id", groupParentId);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * The entity travels as a serializable extra, which onCreate reads back and casts inside its
     * try block.
     */
    public static void startActivity(Activity activity, UnitWriteEntity unitEntity, String groupParentId) {
        Intent intent = new Intent(activity, UnitWriteTaskActivity.class);
        intent.putExtra("group_parent_id", groupParentId);
        intent.putExtra("unit_write_task_info", unitEntity);
        activity.startActivityForResult(intent, 1001);
    }

}
