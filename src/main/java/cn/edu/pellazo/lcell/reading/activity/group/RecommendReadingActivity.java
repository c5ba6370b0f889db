/*
 * Shows a group's recommended books with the resource activities attached to each one, and lets a
 * creator attach files or micro-lesson videos to a book's catalog or section and batch-delete
 * them. onCreate reads the intent extras and builds the two Retrofit services, then initView wires
 * the list callbacks and loadData fills mDataList, which the adapter shares by reference.
 * Uploading runs as a chain across shared fields: a row tap stores mGroupId, the popup stores
 * mCatalogId or mSectionId and mType, and the file chooser returns to onActivityResult.
 * upLoadMediaFile first runs UploadTask and then, from uploadListener, posts the multipart
 * request. mDialog is the single loading dialog, and every path closes it through mDialogDismiss,
 * often by way of loadData.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.SearchActivity;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.activity.function.VideoViewActivity;
import cn.edu.pellazo.lcell.reading.adapter.PopWindowAdapter;
import cn.edu.pellazo.lcell.reading.adapter.list.RecommendReadAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.UploadUtils;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.GroupRecommendReading;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceTag;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.net.UploadTask;
import cn.edu.pellazo.lcell.reading.ui.group.MicroVideoActivity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.CompressImageUtil;
import cn.edu.pellazo.lcell.reading.util.CompressInterface;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 推荐模块(书籍资源视图)
 */
public class RecommendReadingActivity extends BaseActivity {

    @BindView(R.id.rcv_Recommend_reading)
    RecyclerView rcvRecommend;
    /**
     * Delete button, shown only while manage mode is on (see setManage).
     */
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Shown whenever mDataList is empty after a load, a search or a failed load.
     */
    @BindView(R.id.tv_recommend_empty)
    TextView tvEmpty;
    /**
     * Manage toggle, made visible in initView only for the creator.
     */
    @BindView(R.id.tv_manage)
    TextView tvManage;
    /**
     * The IME search action and the tv_search button both send this text to searchBookName, while
     * a plain click on the box opens SearchActivity instead.
     */
    @BindView(R.id.et_recommend_search)
    EditText etSearch;

    /**
     * Service for tag lists, uploads and batch delete; loadResourceTag builds its own local
     * instance rather than using this field.
     */
    private ReadingActivityApi mService;
    /**
     * Service for the recommended list, the book-name search and the micro-lesson import.
     */
    private GroupApi groupApi;
    /**
     * Intent extra keys read in onCreate; the visitor flag is read with the literal key
     * "isVisitor" instead.
     */
    public static final String IS_CREATOR = "is_creator";
    public static final String GROUP_PARENT_ID = "group_parent_id";

    /**
     * Both flags come from the intent. Only a creator sees the manage toggle and every row, and a
     * visitor is stopped with a toast at each editing entry point.
     */
    private boolean isCreator;
    private boolean isVisitor;
    /**
     * Sent with every list and search request and passed on to SearchActivity.
     */
    private String groupParentId;
    private RecommendReadAdapter mAdapter;
    /**
     * The same instance is handed to RecommendReadAdapter, so it is only cleared and refilled,
     * never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<GroupRecommendReading> mDataList;
    private Context mContext;
    /**
     * The one loading dialog for compression, upload and file opening. Each use builds a new
     * dialog into this field, so mDialogDismiss only reaches the latest one.
     */
    private LoadingDialog mDialog;

    //书籍文件上传参数
    private String mGroupId;
    /**
     * The popup's first tap sets exactly one of mCatalogId and mSectionId, chosen by mGroupType;
     * showPopupWindow resets both to null each time it opens.
     */
    private String mCatalogId;
    private String mSectionId;
    /**
     * Name of the tag picked on the popup's second tap. onActivityResult compares it with "多媒体文件",
     * and every upload call sends it to the server.
     */
    private String mType;
    /**
     * Starts null and is not set anywhere in this class, so upLoadMediaFile takes its
     * catalog/section branch.
     */
    private String mResourceId;
    /**
     * Rows of the popup list: first the catalogs or sections, then replaced in place by the server
     * tags plus the media tag. loadResourceTag must keep this same instance, because the adapter
     * holds it.
     */
    private List<ResourceTag> mTagList = new ArrayList<>();
    private PopWindowAdapter popWindowAdapter;
    private int mGroupType;//0:教学书目(按目录)  1：其他(按章节)
    /**
     * Fetched lazily on the first download.
     */
    private FileDownloader mFileDownloader;
    /**
     * Micro-lesson files already attached, keyed by row index in mDataList. Only the creator
     * branch of loadData rebuilds it, and its lists are passed to MicroVideoActivity as the
     * current selection.
     */
    private Map<Integer, List<ResourceFile>> mapMicroChoice = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_reading);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // Binding has to follow setContentView so that the @BindView fields resolve, and
        // everything below depends on them.
        ButterKnife.bind(this);
        mContext = this;
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The extras must be read before initView, which needs isCreator for the adapter and the
        // manage toggle.
        groupParentId = getIntent().getStringExtra(GROUP_PARENT_ID);
        isCreator = getIntent().getBooleanExtra(IS_CREATOR, false);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        groupApi = ServiceGenerator.createService(GroupApi.class,this);
        mService = ServiceGenerator.createService(ReadingActivityApi.class,this);
        // initView creates mDataList and the adapter, so it has to run before loadData's callback
        // fills them.
        initView();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接收选择的文件
        switch (requestCode) {
            // Request code 1 is the one showFileChooser starts with.
            case 1:
                if (resultCode == RESULT_OK) {
                    // data is used only after RESULT_OK. A URI that cannot be turned into a path
                    // stops here with a toast.
                    String strUri = FileUtil.getPathByUri(this, data.getData());
                    if (TextUtils.isEmpty(strUri)) {
                        Toast.makeText(getApplicationContext(),"无法获取资源路径，请重试！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File file = new File(strUri);
                    // The extension is the text after the last dot, lowercased:
                    // "/sdcard/Book.EPUB" gives "epub". With no dot, lastIndexOf returns -1, so
                    // the whole path becomes strType.
                    String strType = strUri.substring(strUri.lastIndexOf(".")+1,strUri.length()).toLowerCase();
                    String fileName = file.getName();
                    if (TextUtils.isEmpty(strType)) {
                        Toast.makeText(getApplicationContext(),"暂不支持当前类型文件上传！",Toast.LENGTH_SHORT).show();
                    }
                    //文件名过长时只保留扩展名前的15个字符
                    if (fileName.length() >= 36) {
                        // Keeps the 15 characters before the last dot (fewer when the dot comes
                        // sooner), then the dot, then the lowercased extension taken from the
                        // path. A 40-character name ending ".epub" has its dot at index 35, so it
                        // becomes characters 20 through 35 plus "epub", 20 characters in all. The
                        // result also names the compressed image's output file.
                        fileName = fileName.substring(Math.max(0, fileName.lastIndexOf(".")-15), fileName.lastIndexOf(".")+1) + strType;
                    }

                    // Media branch. Only images and mp3/mp4 pass, and the branch ends in break, so
                    // the single-extension check below applies only to other tags.
                    if (mType.equals("多媒体文件")) {
                        if (!strType.equals("jpg") && !strType.equals("gif") && !strType.equals("png") && !strType.equals("jpeg")
                                && !strType.equals("bmp") && !strType.equals("mp3") && !strType.equals("mp4")) {
                            String msg = String.format(getString(R.string.toast_not_support_style), strType);
                            Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //图片上传压缩
                        if (strType.equals("jpg") || strType.equals("gif")
                                || strType.equals("png") || strType.equals("jpeg") || strType.equals("bmp")){
                            //压缩后存储到YueYeYa目录下
                            String thumbStrUri = Environment.getExternalStorageDirectory() + "/YueYeYa/" + fileName;
                            //显示一个耗时框
                            mDialog = new LoadingDialog.Builder(mContext)
                                    .create(getString(R.string.text_compress_upload));
                            mDialog.setCancelable(false);
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.show();
                            //调用压缩图片类，压缩结果后直接上传后台
                            CompressImageUtil compressImageUtil = new CompressImageUtil();
                            // The success callback gets the output path. On failure, the path
                            // handed to onCompressFailed is uploaded as it is. 1601 is the code
                            // this branch uses for images, and upLoadMediaFile checks it again on
                            // a timeout.
                            compressImageUtil.customCompress(strUri, thumbStrUri, 2048, new CompressInterface.CompressListener() {
                                @Override
                                public void onCompressSuccessed(String imgPath) {
                                    upLoadMediaFile(imgPath,1601);
                                }

                                @Override
                                public void onCompressFailed(String imgsPath, String error) {
                                    upLoadMediaFile(imgsPath,1601);
                                }
                            });
                        }
                        //音频和视频文件不压缩直接上传后台
                        if (strType.equals("mp4") || strType.equals("mp3")) {
                            mDialog = new LoadingDialog.Builder(mContext)
                                    .create(getString(R.string.text_uploading));
                            mDialog.setCancelable(false);
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.show();
                            // Audio and video go up uncompressed with code 1602. The dialog is
                            // shown here because no compression step does it.
                            upLoadMediaFile(strUri,1602);
                        }
                        break;
                    }
                    // Any non-media tag accepts only the one extension held in
                    // R.string.material_type, and everything else is rejected with a toast. An
                    // accepted file is uploaded with code 1603, which is not one of the two codes
                    // that upLoadMediaFile's timeout handling treats as media.
                    if (!strType.equals(getString(R.string.material_type))) {
                        Toast.makeText(getApplicationContext(),getString(R.string.toast_choice_epub_type),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mDialog = new LoadingDialog.Builder(mContext)
                            .create(getString(R.string.text_uploading));
                    mDialog.setCancelable(false);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                    //上传文件接口
                    upLoadMediaFile(strUri,1603);
                }
                break;
            // The micro-lesson selection is read from the "micro_video_choice" and "recommend_id"
            // extras. The unchecked cast and any bad data fall into the catch, which only logs.
            case 1002:
                try{
                    if (resultCode == RESULT_OK && data != null) {
                        if (data.getSerializableExtra("micro_video_choice")!= null
                                && !TextUtils.isEmpty(data.getStringExtra("recommend_id"))){
                            importMicroVideo(data.getStringExtra("recommend_id"),(List<ResourceFile>)data.getSerializableExtra("micro_video_choice"));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        tvManage.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        mDataList = new ArrayList<>();
        // The adapter gets mDataList itself, so later clears and additions are what it displays.
        mAdapter = new RecommendReadAdapter(RecommendReadingActivity.this,mDataList,isCreator);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rcvRecommend.setLayoutManager(manager);
        rcvRecommend.setAdapter(mAdapter);
        mAdapter.setOnClickUploadListener(new RecommendReadAdapter.OnClickUploadListener() {
            @Override
            public void onClickUpload(int position, View anchorView) {
                // Visitors get the same toast from every editing entry point.
                if(isVisitor){
                    Toast.makeText(RecommendReadingActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // mGroupId must be stored before the popup opens, because the upload request,
                // several callbacks later, reads it.
                mGroupId = mDataList.get(position).getId();
                showPopupWindow(mContext,mDataList.get(position));
            }

            @Override
            public void onReferenceMicroCourse(int position, View anchorView) {
                if(isVisitor){
                    Toast.makeText(RecommendReadingActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Guards against a stale position or a row with no id before the picker is
                // launched.
                if (position < mDataList.size() && mDataList.get(position) != null && !TextUtils.isEmpty(mDataList.get(position).getId())){
                    if (mapMicroChoice.containsKey(position) && mapMicroChoice.get(position) != null){
                        // A stored list with more than 10 entries blocks the picker with a toast.
                        if (mapMicroChoice.get(position).size() > 10){
                            ToastUtil.getInstance().showToast("最多引入10个微课");
                            return;
                        }
                        // Rows with no entry in mapMicroChoice, which is every row when loadData
                        // ran for a non-creator, start the picker with an empty selection.
                        MicroVideoActivity.startActivityForResult(mDataList.get(position).getId(), RecommendReadingActivity.this, mapMicroChoice.get(position));
                    }else {
                        MicroVideoActivity.startActivityForResult(mDataList.get(position).getId(), RecommendReadingActivity.this, new ArrayList<ResourceFile>());
                    }
                }
            }
        });
        mAdapter.setmOnClickItemChildrenListener(new RecommendReadAdapter.OnClickItemChildrenListener() {
            @Override
            public void onClickItemChildren(ResourceActivity activity) {
                // Micro-lesson entries play their file URL in VideoViewActivity, and all other
                // types go through FileUtil.openResourceFile.
                if (TextUtils.equals(activity.getType(),"引入微课")){
                    if (activity.getResFile() != null && !TextUtils.isEmpty(activity.getResFile().getUrl())){
                        VideoViewActivity.actionStart(mContext,activity.getResFile().getUrl());
                    }
                }else {
                    if (activity.getResFile() != null) {
                        if (activity.getActivity() != null) {
                            // The parent activity is copied onto the file first, so
                            // openResourceFile receives it together with the file.
                            activity.getResFile().setActivity(activity.getActivity());
                        }
                        FileUtil.openResourceFile(RecommendReadingActivity.this, activity.getResFile(), new FileUtil.OnOpenFileListener() {
                            @Override
                            public void openFailed(String msg) {
                                ToastUtil.getInstance().showToast(msg);
                            }

                            @Override
                            public void openSuccess(Intent intent) {
                                startActivity(intent);
                            }

                            @Override
                            public void onLoadingShow(boolean isShowing) {
                            }
                        });
                    }
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search. Returning false lets the editor
                // still run its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(isVisitor){
                        Toast.makeText(RecommendReadingActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    searchBookName(etSearch.getText().toString());
                    hideSoftInput();
                }
                return false;
            }
        });
    }

    private void loadData() {
        // Reloads the full list for groupParentId. It is also the refresh step after upload,
        // import and delete, and it closes mDialog, which is how several upload paths end their
        // loading dialog.
        groupApi.getRecommendReading(groupParentId).enqueue(new Callback<List<GroupRecommendReading>>() {
            @Override
            public void onResponse(Call<List<GroupRecommendReading>> call, Response<List<GroupRecommendReading>> response) {
                List<GroupRecommendReading> list = response.body();
                // A null body leaves the current list untouched, and the empty view then reflects
                // that list.
                if (list != null){
                    mDataList.clear();;
                    // The creator gets every row, and the micro-lesson selections are rebuilt. If
                    // rows 0 and 2 have activities and row 1 has none, the map gets keys 0 and 2
                    // only. A row whose activities include no micro-lesson still gets an empty
                    // list.
                    if (isCreator) {
                        mDataList.addAll(list);
                        mapMicroChoice.clear();
                        for (int i = 0; i < mDataList.size(); i++){
                            if (mDataList.get(i).getResourceActivities() != null
                                    && mDataList.get(i).getResourceActivities().size() > 0){
                                List<ResourceFile> choiceList = new ArrayList<>();
                                for (ResourceActivity resourceActivity : mDataList.get(i).getResourceActivities()){
                                    if (TextUtils.equals(resourceActivity.getType(),"引入微课") && resourceActivity.getResFile() != null){
                                        choiceList.add(resourceActivity.getResFile());
                                    }
                                }
                                mapMicroChoice.put(i, choiceList);
                            }
                        }

                    } else {
                        // Others see only books that already have at least one resource activity,
                        // and mapMicroChoice is left as it was.
                        for (GroupRecommendReading groupRecommendReading : list){
                            if (groupRecommendReading.getResourceActivities() != null
                                    && groupRecommendReading.getResourceActivities().size() > 0){
                                mDataList.add(groupRecommendReading);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                if (mDataList.size()>0) {
                    tvEmpty.setVisibility(View.GONE);
                }else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                // Both callbacks end here, so a dialog left open by an upload or import is closed
                // whatever the outcome.
                mDialogDismiss();
            }

            @Override
            public void onFailure(Call<List<GroupRecommendReading>> call, Throwable t) {
                if (mDataList.size()>0) {
                    tvEmpty.setVisibility(View.GONE);
                }else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                mDialogDismiss();
            }
        });
    }

    /**
     * Two-step picker shown over the list. The first tap chooses a catalog (teaching books) or a
     * section (other books) and swaps the rows for resource tags. The second tap chooses the tag,
     * closes the popup and opens the file chooser.
     */
    private void showPopupWindow(Context context,GroupRecommendReading group) {
        LayoutInflater layoutInflater = (LayoutInflater)context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.popuwindow_listview_recommend, null);
        // 创建时即设置为可以获取焦点，点击弹框外部可以消失
        final PopupWindow popupWindow = new PopupWindow(popUpView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                true);
        //设置动画
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //设置可以获得焦点
        popupWindow.setFocusable(true);
        //设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        //设置背景，点击外部可以关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resize mode lets the popup's window adjust when the keyboard appears.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 在列表中央显示
        popupWindow.showAtLocation(rcvRecommend, Gravity.CENTER, 0, 0);
        // Reset so that every opening starts at the catalog/section step. Because of this, the
        // check below always takes its first branch.
        mCatalogId = null;
        mSectionId = null;
        ListView listView = (ListView)popUpView.findViewById(R.id.lv_popu_view);
        Button btn_close = (Button)popUpView.findViewById(R.id.btn_close);
        RelativeLayout rl_recommend_chapter = (RelativeLayout)popUpView.findViewById(R.id.rl_pop_recommend_index);
        final RelativeLayout rl_recommend_tag = (RelativeLayout)popUpView.findViewById(R.id.rl_pop_recommend_tag);
        final View view_recommend_chapter = popUpView.findViewById(R.id.view_pop_recommend_index);
        final View view_recommend_tag = popUpView.findViewById(R.id.view_pop_recommend_tag);
        if (mCatalogId == null && mSectionId == null) {
            view_recommend_chapter.setVisibility(View.VISIBLE);
            rl_recommend_tag.setVisibility(View.GONE);
        }else {
            view_recommend_chapter.setVisibility(View.GONE);
            rl_recommend_tag.setVisibility(View.VISIBLE);
        }

       mTagList = new ArrayList<>();
        // BookType.TEACHING lists the book's catalogs and sets mGroupType to 0; any other type
        // lists its sections and sets 1. The tag id is the catalog or section id.
        if(group.getBook().getBookType().equals(BookType.TEACHING)) {
            mGroupType = 0;
            for(BookCatalog bookCatalog : group.getCatalogs()) {
                ResourceTag resourceTag = new ResourceTag(bookCatalog.getId(),bookCatalog.getName(),null,false);
                mTagList.add(resourceTag);
            }
        }else {
            mGroupType = 1;
            for (GroupSection groupSection : group.getSections()) {
                ResourceTag resourceTag = new ResourceTag(groupSection.getId(),groupSection.getName(),null,false);
                mTagList.add(resourceTag);
            }
        }
        // The adapter is built after mTagList is reassigned, so both hold the same list.
        popWindowAdapter = new PopWindowAdapter(context,mTagList);
        listView.setAdapter(popWindowAdapter);
        //列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-null id, not a separate flag, marks that the first step is done.
                if (mCatalogId == null && mSectionId == null) {
                    if (mGroupType == 0) {
                        mCatalogId = mTagList.get(position).getId();
                    } else {
                        mSectionId = mTagList.get(position).getId();
                    }
                    view_recommend_chapter.setVisibility(View.GONE);
                    rl_recommend_tag.setVisibility(View.VISIBLE);
                    // The tag rows arrive asynchronously. Until they do, a further tap takes the
                    // else branch and reads a catalog or section name as mType.
                    loadResourceTag();
                } else {
                    //文件选择器
                    popupWindow.dismiss();
                    // The tag name becomes the upload type and decides the media or non-media
                    // branch in onActivityResult.
                    mType = mTagList.get(position).getName();
                    showFileChooser();
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void loadResourceTag(){
        ReadingActivityApi mService = ServiceGenerator.createService(ReadingActivityApi.class,mContext);
        Call<PageImpl<ResourceTag>> call = mService.getTagList();
        call.enqueue(new Callback<PageImpl<ResourceTag>>() {
            @Override
            public void onResponse(Call<PageImpl<ResourceTag>> call, Response<PageImpl<ResourceTag>> response) {
                // Only status 200 replaces the rows. Other codes leave the catalog or section rows
                // in place without a message.
                if (response.code() == 200) {
                    List<ResourceTag> data = response.body().getContent();
                    mTagList.clear();
                    mTagList.addAll(data);
                    //添加多媒体文件标签
                    mTagList.add(new ResourceTag(null,getString(R.string.tag_media_file),null,false));
                    popWindowAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Call<PageImpl<ResourceTag>> call, Throwable t) {
                Toast.makeText(mContext,getString(R.string.toast_text_data_fail),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike loadData, results are not filtered for non-creators, and a failure leaves the list
     * and the empty view as they were.
     */
    private void searchBookName(String bookName){
        groupApi.getRecommendSearchName(groupParentId,bookName)
                .enqueue(new Callback<List<GroupRecommendReading>>() {
                    @Override
                    public void onResponse(Call<List<GroupRecommendReading>> call, Response<List<GroupRecommendReading>> response) {
                        List<GroupRecommendReading> list = response.body();//响应正文
                        // Cleared before the null check, so a null body empties the list.
                        mDataList.clear();
                        if (list != null) {
                            mDataList.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mDataList.size()>0) {
                            tvEmpty.setVisibility(View.GONE);
                        }else {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onFailure(Call<List<GroupRecommendReading>> call, Throwable t) {
                    }
                });
    }

    /**
     * Request code 1 routes the picked file to the first case of onActivityResult. The openable
     * category limits the picker to content that can be opened as a stream.
     */
    private void showFileChooser(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//任意类型文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(RecommendReadingActivity.this, getString(R.string.toast_open_file_manager), Toast.LENGTH_SHORT).show();
        }
    }

    private void importMicroVideo(String recommendId,List<ResourceFile> resourceFiles){
        StringBuilder stringBuilder = new StringBuilder();
        if (resourceFiles != null && resourceFiles.size() > 0){
            for (ResourceFile resourceFile : resourceFiles){
                if (resourceFile != null && !TextUtils.isEmpty(resourceFile.getId())){
                    stringBuilder.append(resourceFile.getId());
                    stringBuilder.append(",");
                }
            }
        }
        // Joins the non-empty ids with commas and drops the trailing one, so ids "a" and "b" build
        // "a,b," and are sent as "a,b". With no usable id, no request is made.
        if (!TextUtils.isEmpty(stringBuilder.toString()) && stringBuilder.toString().length() > 0){
            String ids = stringBuilder.substring(0,stringBuilder.toString().length() - 1);
            groupApi.importMicro(recommendId,ids).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()){
                        // For a creator, the reload rebuilds mapMicroChoice, so the next picker
                        // opens with the new selection.
                        loadData();
                        ToastUtil.getInstance().showToast("引入成功");
                    }else {
                        ToastUtil.getInstance().showToast("引入失败");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast("引入失败");
                }
            });
        }
    }

    /**
     * First phase. UploadTask takes the local path and the type code and reports to
     * uploadListener, which calls the four-argument overload. The status that comes back there is
     * what the timeout handling compares.
     */
    private void upLoadMediaFile(String imgPath, int type){
        UploadTask uploadTask = new UploadTask();
        uploadTask.setListener(uploadListener);
        uploadTask.setPath(imgPath,type);
        uploadTask.execute();
    }

    /**
     * Second phase. result is used as the path of the file sent as the multipart "file" part,
     * named by uploadUtils.getName(), and uploadUtils.getId() goes as the last argument.
     */
    private void upLoadMediaFile(int status, UploadUtils uploadUtils, String imgPath) {
        File file = new File(imgPath);
        RequestBody tagId = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file",uploadUtils.getName(),tagId);
        // With mResourceId null, mGroupType picks the endpoint: the catalog upload with mCatalogId
        // for 0, the section upload with mSectionId for 1. Any other value sends nothing.
        if (mResourceId == null){
            if (mGroupType == 0) {
                Call<Activity> call = mService.uploadRecommendCatalogFile(mGroupId,mCatalogId,true,mType,filePart,uploadUtils.getId());
                call.enqueue(new Callback<Activity>() {
                    @Override
                    public void onResponse(Call<Activity> call, Response<Activity> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                            loadData();
                        }else {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                        }
                        mDialogDismiss();
                    }

                    @Override
                    public void onFailure(Call<Activity> call, Throwable t) {
                        String temp = t.toString().trim();
                        // This matches only a timeout with a null message, since
                        // Throwable.toString appends ": message" when there is one. A timeout is
                        // shown as success. Status 1601 or 1602 reloads and dismisses 5 s later,
                        // without holding up the main thread; other statuses just reload, and
                        // loadData closes the dialog.
                        if (TextUtils.equals(temp,"java.net.SocketTimeoutException")) {
                            if (status == 1601 || status == 1602) {
                                //多媒体文件超时后等待5秒再刷新列表
                                getWindow().getDecorView().postDelayed(mReloadAfterTimeout, 5000);

                            } else {
                               loadData();
                            }
                            ToastUtil.getInstance().showToast(getString(R.string.toast_upload_success));
                        }else {
                            mDialogDismiss();
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }else if (mGroupType == 1) {
                Call<Activity> call = mService.uploadRecommendSectionFile(mGroupId,mSectionId,true,mType,filePart,uploadUtils.getId());
                call.enqueue(new Callback<Activity>() {
                    @Override
                    public void onResponse(Call<Activity> call, Response<Activity> response) {
                        if (response.isSuccessful()) {
                            loadData();
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                        }
                        mDialogDismiss();
                    }

                    @Override
                    public void onFailure(Call<Activity> call, Throwable t) {
                        String temp = t.toString().trim();
                        // Same timeout rule as in the catalog branch.
                        if (TextUtils.equals(temp,"java.net.SocketTimeoutException")) {
                            if (status == 1601 || status == 1602) {
                                //多媒体文件超时后等待5秒再刷新列表
                                getWindow().getDecorView().postDelayed(mReloadAfterTimeout, 5000);

                            } else {
                                loadData();
                            }
                            ToastUtil.getInstance().showToast(getString(R.string.toast_upload_success));
                        }else {
                            mDialogDismiss();
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }else {
            // Taken only when mResourceId is set, and targets that resource instead of a catalog
            // or section.
            Call<Activity> call = mService.createChildDataCityFile(mResourceId,mType,filePart,uploadUtils.getId());
            call.enqueue(new Callback<Activity>() {
                @Override
                public void onResponse(Call<Activity> call, Response<Activity> response) {
                    if (response.isSuccessful()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                        loadData();
                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                    }
                    mDialogDismiss();
                }

                @Override
                public void onFailure(Call<Activity> call, Throwable t) {
                    String temp = t.toString().trim();
                    // Same timeout rule as in the catalog and section branches.
                    if (TextUtils.equals(temp,"java.net.SocketTimeoutException")) {
                        if (status == 1601 || status == 1602) {
                            //多媒体文件超时后等待5秒再刷新列表
                            getWindow().getDecorView().postDelayed(mReloadAfterTimeout, 5000);

                        } else {
                            loadData();
                        }
                        ToastUtil.getInstance().showToast(getString(R.string.toast_upload_success));
                    }else {
                        mDialogDismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Created as a field initializer, so it exists before any upload starts; upLoadMediaFile
     * attaches it to each new UploadTask.
     */
    private UploadTask.UploadListener uploadListener = new UploadTask.UploadListener() {
        @Override
        public void onUploadSuccess(int status, UploadUtils uploadUtils, String result) {
            // Continues only with an UploadUtils that has an id and a non-empty result. Anything
            // else ends the chain here with the failure toast and closes the dialog.
            if (uploadUtils != null && !TextUtils.isEmpty(result) && !TextUtils.isEmpty(uploadUtils.getId())) {
                upLoadMediaFile(status,uploadUtils,result);
            }else {
                //上传失败情况的处理
                mDialogDismiss();
                ToastUtil.getInstance().showToast("资源上传失败，请重试");
            }
        }

        @Override
        public void onPreUpload(int status, String path) {

        }

        @Override
        public void onUploadFail(int status, String msg) {
            // A failure in the first phase ends the chain with no reload.
            mDialogDismiss();
            ToastUtil.getInstance().showToast("资源上传失败，请重试");
        }

    };

    /** After a media upload timed out: reloads the list and closes the dialog (posted 5 s later). */
    private final Runnable mReloadAfterTimeout = new Runnable() {
        @Override
        public void run() {
            loadData();
            mDialogDismiss();
        }
    };

    /**
     * Checks null and showing, so it can run more than once for the same dialog, as when an upload
     * callback and the loadData that follows both call it.
     */
    private void mDialogDismiss(){
        if (mDialog != null
                && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * Opens a file cached by name under YueYeYa on external storage. If no cached copy exists, it
     * shows the loading dialog and downloads the file there first.
     */
    private void openResourceFile(Context context,String fileId,String fileName) {
        String folder = Environment.getExternalStorageDirectory() + "/YueYeYa/";
        String filePath = folder + fileName;
        File mFile = new File(filePath);
        if (mFile.exists()) {
            try {
                context.startActivity(FileUtil.openFile(filePath));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context,getString(R.string.toast_no_app_for_file),Toast.LENGTH_SHORT).show();
            }
        } else {
            mDialog = new LoadingDialog.Builder(mContext)
                    .create(getString(R.string.text_opening));
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            downloadFile(fileId,fileName);
        }
    }

    private void downloadFile(final String fileId,String fileName){
        if (mFileDownloader == null){
            mFileDownloader = FileDownloader.getImpl();
        }
        // The Authorization header is built from the stored token JSON as "<tokenType>
        // <accessToken>".
        String json = (String) SPUtil.get(ApplicationUtil.getAppContext(), ConstUtil.SP_ACCESS_TOKEN, "");
        AccessTokenEntity entity = new Gson().fromJson(json,AccessTokenEntity.class);
        // Download URL for the resource file fileId, with download=true.
        String url = "https://reading.example/v2/api/yueyeya/resources/files/" + fileId + "?download=true";
        String json2 = (String) SPUtil.get(mContext, ConstUtil.SP_USER, "");
        User newUser = new Gson().fromJson(json2,User.class);
        // The same path openResourceFile checks, so a completed download is found in the cache the
        // next time.
        final String filePath = Environment.getExternalStorageDirectory() + "/YueYeYa/" + fileName;
        mFileDownloader.create(url)
                .addHeader("Authorization", entity.getTokenType() + " " + entity.getAccessToken())
                .addHeader("download","true")
                .setPath(filePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Completion opens the file and closes the dialog. paused and error close
                        // it with a failure toast, while pending, progress and warn do nothing.
                        try {
                            startActivity(FileUtil.openFile(filePath));
                        } catch (ActivityNotFoundException ex) {
                            ToastUtil.getInstance().showToast(getString(R.string.toast_no_app_for_file));
                        }
                        mDialogDismiss();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        mDialogDismiss();
                        ToastUtil.getInstance().showToast(getString(R.string.toast_download_fail));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        mDialogDismiss();
                        ToastUtil.getInstance().showToast(getString(R.string.toast_download_fail));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                }).start();
    }

    @OnClick({R.id.tv_manage, R.id.tv_search, R.id.et_recommend_search, R.id.tv_delete})
    public void onClick(View view){
         switch (view.getId()) {
             // Only the manage toggle is blocked for visitors in this handler.
             case R.id.tv_manage:
                 if(isVisitor){
                     Toast.makeText(RecommendReadingActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                     return;
                 }
                 // Flipping isManage and pushing it through setManage keeps the label, the delete
                 // button and the adapter in step.
                 isManage = !isManage;
                 setManage(isManage);
                 break;
             case R.id.tv_search:
                 searchBookName(etSearch.getText().toString());
                 hideSoftInput();
                 break;
             case R.id.et_recommend_search:
                 // A click on the search box opens SearchActivity with 6, the group id and the
                 // visitor flag, rather than searching in place.
                 SearchActivity.startActivity(this, 6, groupParentId, isVisitor);
                 break;
             case R.id.tv_delete:
                 deleteResource();
                 break;
             default:
         }
    }

    /**
     * Current manage state, toggled only by the tv_manage click and starting as false.
     */
    private boolean isManage = false;

    /**
     * Updates the toggle label, the delete button's visibility and the adapter's mode together.
     */
    private void setManage(boolean checked) {
        tvManage.setText(checked ? "完成" : "管理");
        tvDelete.setVisibility(checked ? View.VISIBLE : View.GONE);
        mAdapter.setManage(checked);
    }

    private void deleteResource() {
        StringBuilder ids = new StringBuilder();
        for (GroupRecommendReading temp : mDataList) {
            List<ResourceActivity> activities = temp.getResourceActivities();
            if (activities != null) {
                for (ResourceActivity activity : activities) {
                    if (activity.isChecked() && !TextUtils.isEmpty(activity.getId())) {
                        ids.append(activity.getId());
                        ids.append(",");
                    }
                }
            }
        }
        // Joins the ids of every checked activity across all rows and drops the trailing comma, so
        // checked ids "x" and "y" are sent as "x,y". If nothing is checked, no request is sent and
        // no toast appears.
        if (!TextUtils.isEmpty(ids.toString())) {
            String ids2Delete = ids.toString().substring(0, ids.toString().length() - 1);

            mService.deleteActivityBatch(ids2Delete).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Turning manage off and then on again resets the adapter's mode while
                        // leaving manage mode active; loadData then refreshes the rows.
                        setManage(false);
                        setManage(true);
                        loadData();
                        ToastUtil.getInstance().showToast("删除成功");
                    } else {
                        ToastUtil.getInstance().showToast("删除失败");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.getInstance().showToast("删除失败");
                }
            });
        }
    }

}
