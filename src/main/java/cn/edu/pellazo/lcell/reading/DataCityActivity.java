/*
 * Shows a resource library for one class catalog entry, one class section, or one parent resource.
 * One tab holds tagged text resources, with the tag list on the left and the chosen tag's
 * resources on the right; the other holds video, image and audio files. Intent extras set by
 * startIntent or startIntentSection seed the ids. apiRequest then works out which catalog id to
 * query, and refreshMaterialFile, getMediaData and refreshResourceFile fill lists that the
 * adapters display directly. A manage toggle puts every adapter into a checkbox mode whose
 * selections feed push and delete requests. Uploads go from a tag popup to the file chooser, an
 * UploadTask and a create request.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.adapter.DataCityAdapter;
import cn.edu.pellazo.lcell.reading.adapter.DataCityChildAdapter;
import cn.edu.pellazo.lcell.reading.adapter.MediaAudioAdapter;
import cn.edu.pellazo.lcell.reading.adapter.MediaMaterialAdapter;
import cn.edu.pellazo.lcell.reading.adapter.PopWindowAdapter;
import cn.edu.pellazo.lcell.reading.adapter.list.MicroVideoAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityManager;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.DataMaterialEntity;
import cn.edu.pellazo.lcell.reading.entity.UploadUtils;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.BookCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceTag;
import cn.edu.pellazo.lcell.reading.entity.event.DownloadEvent;
import cn.edu.pellazo.lcell.reading.entity.event.NotifyDataCityUi;
import cn.edu.pellazo.lcell.reading.net.UploadTask;
import cn.edu.pellazo.lcell.reading.util.CompressImageUtil;
import cn.edu.pellazo.lcell.reading.util.CompressInterface;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DpToPxChangeUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.PermissionUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.test.dialogs.TestDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.model.EpubSourceType;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 资源页面
 */

public class DataCityActivity extends CompactActivity implements DataCityChildAdapter.OnCheckedStateListener {
    /**
     * Intent extra key for the parent resource id. When it is present, apiRequest loads that
     * resource's children through refreshResourceFile and uploads go to the child endpoint,
     * instead of the catalog or section tag lists being used.
     */
    public static final String RESOURCE_ID = "resourceId";
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.rl_back)
    RelativeLayout mBackRl;
    @BindView(R.id.lv_text_data)
    SwipeMenuListView mTextDataLv;//左侧标签
    @BindView(R.id.lv_text_material)
    SwipeMenuListView mTextDetailLv;//右侧内容
    @BindView(R.id.lv_media_data)
    SwipeMenuListView mMediaDataLv;//多媒体资源
    @BindView(R.id.tv_empty)
    TextView mEmptyTv;//暂无数据
    @BindView(R.id.tv_manager)
    TextView mManagerTv;
    @BindView(R.id.aty_data_city_btn_push)
    Button btnPush;
    @BindView(R.id.aty_data_city_btn_delete)
    Button btnDelete;
    @BindView(R.id.aty_data_city_tv_all)
    TextView tvAll;
    @BindView(R.id.aty_data_city_linear_buttons)
    LinearLayout linearButtons;
    @BindView(R.id.btn_upload)
    Button mUpLoad;//上传
    @BindView(R.id.rl_data_city_media)
    RelativeLayout rlMedia;
    @BindView(R.id.rg_media_type)
    RadioGroup rgMediaTab;
    @BindView(R.id.lv_media_image)
    SwipeMenuListView lvMediaImage;
    @BindView(R.id.lv_media_audio)
    SwipeMenuListView lvMediaAudio;
    @BindView(R.id.rcv_media_video)
    RecyclerView rcvMediaVideo;
    @BindView(R.id.empty)
    CustomEmptyView mEmptyView;
    @BindView(R.id.iv_resource_empty)
    ImageView ivMediaEmpty;
    /**
     * Adapters for the three media sub-tabs. Each exposes a public choiceState array and a
     * managerState flag that this activity resizes, clears and flips directly. getItemChoices
     * indexes choiceState by list position, so each array must be at least as long as its list;
     * getMediaData keeps them in step by replacing both together.
     */
    private MicroVideoAdapter mediaVideoAdapter;
    private MediaMaterialAdapter mediaImageAdapter;
    private MediaAudioAdapter mediaAudioAdapter;
    private DataCityAdapter mDataCityAdapter;//标签左侧Data
    private DataCityChildAdapter mTextDetailAdapter;//标签右侧数据
    private MediaMaterialAdapter mMediaAdapter;//多媒体资源适配器
    /**
     * Holds one entry per tag that has at least one resource, rebuilt on every
     * refreshMaterialFile. mDataCityAdapter.tagPosition indexes into it, and the check flags on
     * its resources are the selection state for select-all, push and delete.
     */
    private List<DataMaterialEntity> mDataList;//标签页面左侧数据
    private List<ResourceActivity> mMediaList;//多媒体资源
    private List<ResourceFile> mMediaFileList;//多媒体资源的文件, one per entry of mMediaList
    /**
     * Holds the resources of the selected tag only. initTextDetail refills it from mDataList, so
     * the check flags toggled in mDataList show up here because both hold the same element
     * objects.
     */
    private List<ResourceActivity> mTextList;//标签页面右侧数据
    /**
     * The media lists are replaced wholesale by getMediaData. Each list is indexed in step with
     * the matching adapter's choiceState array, and they are the lists the media adapters were
     * built with in initView.
     */
    private List<ResourceFile> mDataImageList;
    private List<ResourceFile> mDataAudioList;
    private List<ResourceFile> mDataVideoList;
    private String mGroupId;//班级id
    /**
     * Starts as the intent's catalogId. apiRequest may overwrite it with a catalog, or parent
     * catalog, whose name matches mCatalogName. refreshMaterialFile uses the catalog path only
     * while this is non-null.
     */
    private String mCatalogId;//目录Id
    private String mCatalogName;//目录名称
    /**
     * Set in initView for admins and for teachers who created the class. openEpub passes it to the
     * reader under the "teacher" key.
     */
    private boolean mIsManager;//是否有管理权限
    private ReadingActivityApi mService;//ApiService
    /**
     * The name of the tag picked in the upload popup. onActivityResult takes the media branch only
     * when it equals "多媒体文件", and the create requests send it as the resource type.
     */
    private String mType;//文件类型
    private Context mContext;
    private String mSectionId;
    /**
     * Read from the "groupType" extra, defaulting to -1. In catalog or section mode, 0 sends
     * uploads to createDataCityFile and 1 sends them to createSectionDataCityFile; any other value
     * sends no create request.
     */
    private int mGroupType;
    /**
     * A loading dialog shared by the first load, compress-and-upload, and list reloads. It is
     * replaced each time a new one is built, and the list and upload callbacks dismiss whichever
     * one it holds at that moment.
     */
    private LoadingDialog mDialog;
    /**
     * Only ever cleared, when management mode ends or a delete succeeds.
     */
    public Map<String, boolean[]> mMapChoice;//标签是否被选中
    private String mResourceId;
    private final String TYPE_IMAGE = "image";
    private final String TYPE_AUDIO = "audio";
    private final String TYPE_VIDEO = "video";
    /**
     * The media sub-tab in view: 1 video, 2 image, 3 audio, matching the radio buttons. It starts
     * at 1 (video), and showMediaIsEmpty and the manage toggle read it.
     */
    private int mMediaTabIndex = 1;
    public static final String DATA_USER_ID = "userId";
    public static final String BOOK_NAME = "bookName";
    public static final String TEACHER = "teacher";
    public static final String CATALOG_NAME = "catalogName";

    private String groupJson = "";
    private int notesStatus;
    private boolean isYulan;
    private Boolean mBookFrom;
    private boolean isVisitor;
    /**
     * From the "page_from" extra. When it is 1, the upload button is hidden and select-all
     * replaces the back button in management mode; 1 and 2 also make apiRequest swap a matched
     * catalog for its parent. getMediaData sends whether it equals 1.
     */
    private int pageFrom;
    private boolean isAll = false;
    private boolean isMedia = false;//是否显示多媒体资源
    /**
     * Set by getItemChoices from what is checked: 1 tagged resources only, 2 media files only, 0
     * both or nothing. The delete callback reads it to choose which lists to reload.
     */
    private int mDeleteState;
    private String bookId;
    /**
     * The download-progress dialog driven by DownloadEvent. It is kept apart from mDialog so
     * downloads and loads never dismiss each other's dialog.
     */
    LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound before initView touches them. initData must read
        // mResourceId and the ids before apiRequest. initView creates mService and the media
        // adapters, which setListener and apiRequest both use. The EventBus registration made here
        // is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_city);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mEmptyView.setEmpty(R.drawable.icon_empty, "暂无数据");
        initData();
        initView();
        setListener();
        apiRequest();
    }

    /**
     * Wires the two-level tabs and the item clicks. Every tab change refetches its data rather
     * than reusing what was loaded, so switching tabs always shows the server's current state.
     */
    private void setListener() {
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the tag lists and reloads them at the first tag, stopping any audio.
                // Tab 1 shows the media panel and starts the three media requests. Hidden views
                // are hidden explicitly because both tabs share one screen area.
                switch (tab.getPosition()) {
                    case 0:
                        isMedia = false;
                        mTextDataLv.setVisibility(View.VISIBLE);
                        mTextDetailLv.setVisibility(View.VISIBLE);
                        rlMedia.setVisibility(View.GONE);
                        mEmptyTv.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                        ivMediaEmpty.setVisibility(View.GONE);
                        btnPush.setVisibility(View.VISIBLE);
                        refreshMaterialFile(0);
                        stopMusic();
                        break;
                    case 1:
                        isMedia = true;
                        mTextDataLv.setVisibility(View.GONE);
                        mTextDetailLv.setVisibility(View.GONE);
                        rlMedia.setVisibility(View.VISIBLE);
                        mEmptyTv.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                        btnPush.setVisibility(View.GONE);
                        refreshMediaFile();
                        break;
                }
                // Whichever tab is chosen, select-all goes and back returns, since a tab change
                // only happens outside management mode; setTabClickabel locks the tabs while it is
                // on.
                tvAll.setVisibility(View.GONE);
                mBackRl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        mTabLayout.addOnTabSelectedListener(listener);
        // Choosing video or image stops playback; choosing audio leaves it playing. After the
        // matching view is shown, showMediaIsEmpty rechecks the placeholder for the new sub-tab's
        // list.
        rgMediaTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_media_video:
                        stopMusic();
                        mMediaTabIndex = 1;
                        rcvMediaVideo.setVisibility(View.VISIBLE);
                        lvMediaImage.setVisibility(View.GONE);
                        lvMediaAudio.setVisibility(View.GONE);
                        break;
                    case R.id.rb_media_image:
                        stopMusic();
                        mMediaTabIndex = 2;
                        rcvMediaVideo.setVisibility(View.GONE);
                        lvMediaImage.setVisibility(View.VISIBLE);
                        lvMediaAudio.setVisibility(View.GONE);
                        break;
                    case R.id.rb_media_audio:
                        mMediaTabIndex = 3;
                        rcvMediaVideo.setVisibility(View.GONE);
                        lvMediaImage.setVisibility(View.GONE);
                        lvMediaAudio.setVisibility(View.VISIBLE);
                        break;
                }
                showMediaIsEmpty();
            }
        });
        mMediaDataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mMediaList directly, because refreshResourceFile fills
                // mMediaFileList, which this list's adapter shows, in the same order from the same
                // response.
                ResourceActivity resourceActivity = mMediaList.get(position);
                if (resourceActivity.getResFile() != null) {
                    clickResourceFile(resourceActivity.getResFile());
                } else {
                    ToastUtil.getInstance().showToast("服务器资源信息丢失！");
                }
            }
        });
        mediaVideoAdapter.setOnItemVideoClickListener(new MicroVideoAdapter.OnItemVideoClickListener() {
            @Override
            public void onItemVideoClick(int position, View view) {
                ResourceFile resourceActivity = mDataVideoList.get(position);
                clickResourceFile(resourceActivity);
            }
        });
        lvMediaImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResourceFile resourceFile = mDataImageList.get(position);
                clickResourceFile(resourceFile);
            }
        });
        mTextDataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping the tag already selected does nothing. Any other tag rebuilds the detail
                // list from that tag and redraws the tag list so its highlight moves.
                if (mDataCityAdapter.tagPosition != position) {
                    mTextList.clear();
                    initTextDetail(position);
                    mDataCityAdapter.notifyDataSetChanged();
                }
            }
        });
        mTextDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rows open nothing while the manage label reads "取消" or the detail adapter is in
                // manage mode, so taps in management mode only toggle checks. A missing row or
                // file shows a toast instead of failing.
                if (!"取消".equals(mManagerTv.getText().toString().trim())) {
                    ResourceActivity resourceActivity = mTextList.get(position);
                    if (resourceActivity == null) {
                        ToastUtil.getInstance().showToast("该资源数据丢失，暂不支持查看！");
                        return;
                    }
                    ResourceFile resourceFile = resourceActivity.getResFile();
                    if (resourceFile == null) {
                        ToastUtil.getInstance().showToast("该资源数据丢失，暂不支持查看！");
                        return;
                    }
                    if (!mTextDetailAdapter.managerState) {
                        toReadActivity(DataCityActivity.this, resourceFile, resourceActivity.getId());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens a media file. FileUtil.downloadDataCity fetches it, and the intent it hands back is
     * started for every type except epub. The download dialog is dismissed but kept for reuse.
     * Nothing opens while the detail adapter is in manage mode; its flag always flips together
     * with the media adapters' flags.
     */
    private void clickResourceFile(ResourceFile resourceFile) {
        if (resourceFile != null) {
            if (!mTextDetailAdapter.managerState) {
                FileUtil.downloadDataCity(DataCityActivity.this, mCatalogName, resourceFile, new FileUtil.OnDownloadFileListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String resFileType, String resFileUrl, Intent intent) {
                        if (!TextUtils.equals(resFileType, "epub")) {
                            startActivity(intent);
                        }
                        dismissLoadingDialog(false);
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.getInstance().showToast(msg);
                        dismissLoadingDialog(false);
                    }
                });
            }
        } else {
            ToastUtil.getInstance().showToast("服务器资源信息丢失！");
        }
    }

    @OnClick({R.id.rl_back, R.id.btn_upload, R.id.tv_manager, R.id.aty_data_city_btn_delete,
            R.id.aty_data_city_btn_push, R.id.aty_data_city_btn_push_delete, R.id.aty_data_city_tv_all})
    public void onClick(View view) {
        // The push, delete and upload actions, and the manage toggle, all refuse visitors with a
        // toast, because sample data is read-only.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_manager:
                if (isVisitor) {
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // All four adapters flip together. The push and delete callbacks set all four to
                // false, so their flags stay equal and the detail adapter's flag can stand for the
                // whole screen's mode.
                mTextDetailAdapter.managerState = !mTextDetailAdapter.managerState;
                mediaAudioAdapter.managerState = !mediaAudioAdapter.managerState;
                mediaImageAdapter.managerState = !mediaImageAdapter.managerState;
                mediaVideoAdapter.managerState = !mediaVideoAdapter.managerState;
                if (mTextDetailAdapter.managerState) {
                    if (isMedia) {
                        // On the media tab, the delete button appears only when the sub-tab in
                        // view has files. For example, with the image sub-tab chosen (index 2) and
                        // no images loaded, it stays hidden.
                        switch (mMediaTabIndex) {
                            case 1:
                                if (mDataVideoList.size() == 0) {
                                    btnDelete.setVisibility(View.GONE);
                                } else {
                                    btnDelete.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                if (mDataImageList.size() == 0) {
                                    btnDelete.setVisibility(View.GONE);
                                } else {
                                    btnDelete.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 3:
                                if (mDataAudioList.size() == 0) {
                                    btnDelete.setVisibility(View.GONE);
                                } else {
                                    btnDelete.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    } else {
                        // On the text tab, the button bar appears only if there are tags. Push
                        // shows only when getEnablePushItem finds a resource that has no group and
                        // is not yet pushed.
                        if (mDataList.size() > 0) {
                            linearButtons.setVisibility(View.VISIBLE);
                            if (getEnablePushItem(mDataList).size() > 0) {
                                btnPush.setVisibility(View.VISIBLE);
                            } else {
                                btnPush.setVisibility(View.GONE);
                            }
                        } else {
                            linearButtons.setVisibility(View.GONE);
                        }
                    }
                    setTabClickabel(false);
                    isAll = false;
                    // Unchecks every not-yet-pushed resource across all tags so a new management
                    // session starts empty. Pushed (propelled) resources are skipped and keep
                    // whatever check they had.
                    for (int i = 0; i < mDataList.size(); i++) {
                        for (int j = 0; j < mDataList.get(i).getResourceList().size(); j++) {
                            if (!mDataList.get(i).getResourceList().get(j).getActivity().isPropel()) {
                                mDataList.get(i).getResourceList().get(j).setChecked(false);
                            }
                        }
                    }
                    // The media files' checks go too, so none left from an earlier session is pushed
                    // or deleted with this one.
                    Arrays.fill(mediaImageAdapter.choiceState, false);
                    Arrays.fill(mediaAudioAdapter.choiceState, false);
                    Arrays.fill(mediaVideoAdapter.choiceState, false);
                    // Select-all only replaces the back button on the text tab and only when
                    // pageFrom is 1; elsewhere back stays reachable in management mode.
                    if (pageFrom == 1 && !isMedia) {
                        tvAll.setText("全选");
                        tvAll.setVisibility(View.VISIBLE);
                        mBackRl.setVisibility(View.GONE);
                    }
                    mUpLoad.setVisibility(View.GONE);
                    mManagerTv.setText(getString(R.string.cancle));
                    stopMusic();
                } else {
                    // Leaving management mode hides both action bars, clears mMapChoice, unlocks
                    // the tabs and restores the upload button unless pageFrom is 1.
                    linearButtons.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                    mMapChoice.clear();
                    setTabClickabel(true);
                    if (pageFrom == 1) {
                        mUpLoad.setVisibility(View.GONE);
                    } else {
                        mUpLoad.setVisibility(View.VISIBLE);
                    }
                    tvAll.setVisibility(View.GONE);
                    mBackRl.setVisibility(View.VISIBLE);
                    mManagerTv.setText(getString(R.string.label_manage));
                }
                // All four adapters redraw so their rows switch between checkbox and normal
                // layouts to match the new managerState.
                mTextDetailAdapter.notifyDataSetChanged();
                mediaImageAdapter.notifyDataSetChanged();
                mediaAudioAdapter.notifyDataSetChanged();
                mediaVideoAdapter.notifyDataSetChanged();
                break;
            case R.id.aty_data_city_tv_all:
                // Select-all works across every tag, not just the one in view, and touches only
                // not-yet-pushed resources. The label shows the next action: "取消全选" after
                // selecting, "全选" after clearing.
                if (!isAll) {
                    isAll = true;
                    for (int i = 0; i < mDataList.size(); i++) {
                        for (int j = 0; j < mDataList.get(i).getResourceList().size(); j++) {
                            if (!mDataList.get(i).getResourceList().get(j).getActivity().isPropel()) {
                                mDataList.get(i).getResourceList().get(j).setChecked(true);
                            }
                        }
                    }
                    mTextDetailAdapter.notifyDataSetChanged();
                    tvAll.setText("取消全选");
                } else {
                    isAll = false;
                    for (int i = 0; i < mDataList.size(); i++) {
                        for (int j = 0; j < mDataList.get(i).getResourceList().size(); j++) {
                            if (!mDataList.get(i).getResourceList().get(j).getActivity().isPropel()) {
                                mDataList.get(i).getResourceList().get(j).setChecked(false);
                            }
                        }
                    }
                    mTextDetailAdapter.notifyDataSetChanged();
                    tvAll.setText("全选");
                }
                break;
            case R.id.btn_upload:
                if (isVisitor) {
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                showPopupWindow(DataCityActivity.this, mUpLoad, R.layout.popuwindow_listview);
                break;
            case R.id.aty_data_city_btn_delete:
            case R.id.aty_data_city_btn_push_delete:
                if (isVisitor) {
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getItemChoices gathers both checked tagged resources and checked media files,
                // and sets mDeleteState as a side effect. The confirm popup opens only for a
                // non-empty selection; the delete itself runs in onRefreshView when a
                // NotifyDataCityUi with state 1 arrives.
                List<ResourceActivity> choiceList = getItemChoices(mDataList);
                if (choiceList.size() > 0) {
                    ReadingActivityManager.showPopupWindow2(this, mTextDataLv, R.layout.dialog_delete_resource);
                } else {
                    ToastUtil.getInstance().showToast("请选择要删除的选项");
                }
                break;
            case R.id.aty_data_city_btn_push:
                if (isVisitor) {
                    Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<ResourceActivity> dataResource = new ArrayList<>();
                // With select-all on, only checked tagged resources are pushed. Otherwise
                // getItemChoices also adds checked media files.
                if (isAll) {
                    dataResource = getAllChoices(mDataList);
                } else {
                    dataResource = getItemChoices(mDataList);
                }
                if (dataResource.size() > 0) {
                    final List<ResourceActivity> finalDataResource = dataResource;
                    new TestDialog(this, "确定推送？\n推送后，资源将全平台用户可见。", "取消", "确定", new TestDialog.TestListener() {
                        @Override
                        public void onSure() {
                            // Joins the activity ids with commas and no trailing one: three
                            // resources with ids a, b and c give "a,b,c". The whole string goes to
                            // pushResource in one request.
                            StringBuilder idBuilder = new StringBuilder();
                            for (int i = 0; i < finalDataResource.size(); i++) {
                                idBuilder.append(finalDataResource.get(i).getActivity().getId());
                                if (i != finalDataResource.size() - 1) {
                                    idBuilder.append(",");
                                }
                            }
                            ServiceGenerator.createService(GroupApi.class, DataCityActivity.this)
                                    .pushResource(idBuilder.toString())
                                    .enqueue(pushResourceCallback);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                } else {
                    Toast.makeText(this, "没有可推送内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Stops the shared player and then the audio adapter's own playback. Exceptions from the
     * adapter are caught and printed, so callers such as onPause and the tab listeners always run
     * on.
     */
    private void stopMusic() {
        SingleAudioManager.getInstance(this).stop();
        try {
            mediaAudioAdapter.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser can return no data; returning here keeps the later steps from
        // reading a null intent.
        if (data == null) {
            return;
        }
        // Request code 1 matches the one showFileChooser uses.
        int requestCodeMedia = 1;
        if (requestCode == requestCodeMedia && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                String path;
                // From KitKat on, document URIs are resolved first, with a generic lookup as the
                // fallback. An empty result from either way stops the upload with a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path = FileUtil.getPathByUrikitkat(mContext, uri);
                    if (TextUtils.isEmpty(path)) {
                        path = FileUtil.getFilePathFromURI(mContext, uri);
                    }
                } else {
                    path = FileUtil.getPathByUriOld(mContext, uri);
                }
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.getInstance().showToast("文件上传失败");
                    return;
                }
                File file = new File(path);
                // The extension is the text after the last dot, lowercased: ".../Song.MP3" gives
                // "mp3". A path with no dot yields the whole lowercased path, which matches no
                // type and so is rejected.
                String type = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
                String fileName = file.getName();
                // When the chosen tag is "多媒体文件", only jpg, gif, png, jpeg and bmp images and mp3
                // and mp4 files are accepted. Other tags accept only the extension held in
                // R.string.material_type, uploaded as type 1603.
                if (mType.equals("多媒体文件")) {
                    if (type.equals("jpg") || type.equals("gif") || type.equals("png") || type.equals("jpeg") || type.equals("bmp") || type.equals("mp3") || type.equals("mp4")) {
                        if (type.equals("jpg") || type.equals("gif") || type.equals("png") || type.equals("jpeg") || type.equals("bmp")) {
                            // Images are compressed into the YueYeYa folder on external storage
                            // under their own file name before upload. The value 2048 is passed to
                            // customCompress as its size argument.
                            String compressPath = Environment.getExternalStorageDirectory() + "/YueYeYa/" + fileName;
                            mDialog = new LoadingDialog.Builder(mContext).create(getString(R.string.text_compress_upload));
                            mDialog.show();
                            CompressImageUtil compressUtil = new CompressImageUtil();
                            compressUtil.customCompress(path, compressPath, 2048, new CompressInterface.CompressListener() {
                                @Override
                                public void onCompressSuccessed(final String filePath) {
                                    // Images go up as type 1601 whether compression worked or not;
                                    // on failure the listener's filePath is used.
                                    upLoadMediaFile(filePath, 1601);
                                }

                                @Override
                                public void onCompressFailed(final String filePath, String msg) {
                                    upLoadMediaFile(filePath, 1601);
                                }
                            });
                        }
                        if (type.equals("mp4") || type.equals("mp3")) {
                            // mp3 and mp4 files are uploaded as type 1602 without compression.
                            mDialog = new LoadingDialog.Builder(mContext).create(getString(R.string.text_uploading));
                            mDialog.show();
                            upLoadMediaFile(path, 1602);
                        }
                    } else {
                        String format = String.format(getString(R.string.toast_not_support_style), type);
                        Toast.makeText(getApplicationContext(), format, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (type.equals(getString(R.string.material_type))) {
                        mDialog = new LoadingDialog.Builder(mContext).create(getString(R.string.text_uploading));
                        upLoadMediaFile(path, 1603);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_choice_epub_type), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any exception while resolving or reading the file ends in one generic retry
                // toast.
                ToastUtil.getInstance().showToast("获取文件失败，请重试。");
            }
        }
    }

    @Subscribe
    public void onRefreshView(NotifyDataCityUi notifyDataCityUi) {
        if (notifyDataCityUi.getState() == 1) {
            List<ResourceActivity> choiceList = getItemChoices(mDataList);
            deleteMaterialChoices(choiceList);
        } else if (notifyDataCityUi.getState() == 2) {
        } else {
            setTabClickabel(true);
            mDataCityAdapter.notifyDataSetChanged();
            DpToPxChangeUtil.setListViewHeight(mTextDataLv);
        }
    }

    @Subscribe
    public void setLoadingDialog(DownloadEvent event) {
        if (event.getStatus() != 0) {
            dismissLoadingDialog(false);
        } else {
            showLoadingDialog();
        }
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled by back or an outside tap, so it
     * stays until a DownloadEvent or a download callback dismisses it.
     */
    private void showLoadingDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(this).create("资源下载中");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * Only onDestroy passes true. That drops the reference so a destroyed activity's dialog is not
     * shown again; the other callers keep it for the next download.
     */
    private void dismissLoadingDialog(boolean needRelease) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (needRelease) {
                dialog = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the storage request; a toast appears only when its first result comes
        // back as denied.
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "内存卡权限获取失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses every task of the FileDownloader instance before the activity goes, so no
        // download callbacks target it after destruction.
        FileDownloader.getImpl().pauseAll();
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog(true);
    }

    private void showFileChooser() {
        // Lets the user pick any openable file. Request code 1 routes the result to
        // onActivityResult's upload branch, and a device with no picker gets a toast.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//增加读权限
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.toast_open_file_manager), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        mContext = DataCityActivity.this;
        // Reads the extras that openEpub later passes on to the reader unchanged.
        groupJson = getIntent().getStringExtra("groupJson");
        bookId = getIntent().getStringExtra("bookId");
        notesStatus = getIntent().getIntExtra("notes_status", 0);
        isYulan = getIntent().getBooleanExtra("book_yulan", false);
        mBookFrom = getIntent().getBooleanExtra("book_from", false);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        pageFrom = getIntent().getIntExtra("page_from", 0);
        // The lists are created before the adapters, which keep these same list objects. Every
        // later clear or addAll on them is what the adapters show, so the fields must never be
        // reassigned.
        mDataList = new ArrayList<>();
        mMediaList = new ArrayList<>();
        mMediaFileList = new ArrayList<>();
        mTextList = new ArrayList<>();
        mDataImageList = new ArrayList<>();
        mDataAudioList = new ArrayList<>();
        mDataVideoList = new ArrayList<>();
        mMapChoice = new HashMap<>();
        mService = ServiceGenerator.createService(ReadingActivityApi.class, DataCityActivity.this);
        // Admins always get the manage button. Teachers get it only when they created the class,
        // checked against the DATA_USER_ID extra; everyone else gets neither manage nor upload.
        // pageFrom 1 hides upload even for managers.
        if (Utils.isAdmin(DataCityActivity.this)) {
            mManagerTv.setVisibility(View.VISIBLE);
            if (pageFrom == 1) {
                mUpLoad.setVisibility(View.GONE);
            } else {
                mUpLoad.setVisibility(View.VISIBLE);
            }
            mIsManager = true;
        } else {
            if (Utils.isTeacher(DataCityActivity.this)) {
                if (Utils.isCreator(DataCityActivity.this, getIntent().getStringExtra(DATA_USER_ID))) {
                    mManagerTv.setVisibility(View.VISIBLE);
                    if (pageFrom == 1) {
                        mUpLoad.setVisibility(View.GONE);
                    } else {
                        mUpLoad.setVisibility(View.VISIBLE);
                    }
                    mIsManager = true;
                } else {
                    mManagerTv.setVisibility(View.GONE);
                    mUpLoad.setVisibility(View.GONE);
                    mIsManager = false;
                }
            } else {
                mManagerTv.setVisibility(View.GONE);
                mUpLoad.setVisibility(View.GONE);
                mIsManager = false;
            }
        }
        mDataCityAdapter = new DataCityAdapter(DataCityActivity.this, mDataList);
        mTextDetailAdapter = new DataCityChildAdapter(DataCityActivity.this, mTextList);
        mMediaAdapter = new MediaMaterialAdapter(DataCityActivity.this, mMediaFileList);
        mTextDetailAdapter.setOnCheckedStateListener(this);
        mMediaDataLv.setAdapter(mMediaAdapter);
        mTextDataLv.setAdapter(mDataCityAdapter);
        mTextDetailLv.setAdapter(mTextDetailAdapter);
        mediaImageAdapter = new MediaMaterialAdapter(DataCityActivity.this, mDataImageList);
        // A collect tap passes the file's id and isFavorite flag to collect, after checking the
        // position is in range and the file and id are present.
        mediaImageAdapter.setListener(new MediaMaterialAdapter.OnItemClickListener() {
            @Override
            public void onCollect(int pos) {
                if (pos < mDataImageList.size() && mDataImageList.get(pos) != null) {
                    if (!TextUtils.isEmpty(mDataImageList.get(pos).getId())) {
                        collect(mDataImageList.get(pos).getId(),
                                mDataImageList.get(pos).isFavorite());
                    }
                }
            }
        });
        mediaAudioAdapter = new MediaAudioAdapter(DataCityActivity.this, mDataAudioList);
        mediaAudioAdapter.setListener(new MediaAudioAdapter.OnItemClickListener() {
            @Override
            public void onCollect(int pos) {
                if (pos < mDataAudioList.size() && mDataAudioList.get(pos) != null) {
                    if (!TextUtils.isEmpty(mDataAudioList.get(pos).getId())) {
                        collect(mDataAudioList.get(pos).getId(),
                                mDataAudioList.get(pos).isFavorite());
                    }
                }
            }
        });
        // Videos show in a two-column grid. The last two constructor arguments are passed as false
        // and true.
        mediaVideoAdapter = new MicroVideoAdapter(mContext, mDataVideoList, false, true);
        lvMediaImage.setAdapter(mediaImageAdapter);
        lvMediaAudio.setAdapter(mediaAudioAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        rcvMediaVideo.setLayoutManager(gridLayoutManager);
        rcvMediaVideo.setAdapter(mediaVideoAdapter);
        mTextDetailLv.setVisibility(View.VISIBLE);
        // This dialog covers the first load; refreshMaterialFile, refreshResourceFile or an
        // apiRequest failure dismisses it.
        mDialog = new LoadingDialog.Builder(mContext).create("正在加载...");
        mDialog.show();
        // Storage is asked for once here; the answer lands in onRequestPermissionsResult.
        if (!PermissionUtil.hasStoragePermission(DataCityActivity.this)) {
            PermissionUtil.getStoragePermissions(DataCityActivity.this);
        }
    }

    /**
     * Reads the ids that decide which endpoints apiRequest and the upload calls use. groupType
     * defaults to -1, which matches neither upload branch.
     */
    private void initData() {
        mResourceId = getIntent().getStringExtra(RESOURCE_ID);
        mGroupType = getIntent().getIntExtra("groupType", -1);
        mGroupId = getIntent().getStringExtra("groupId");
        mCatalogId = getIntent().getStringExtra("catalogId");
        mSectionId = getIntent().getStringExtra("sectionId");
        mCatalogName = getIntent().getStringExtra(CATALOG_NAME);
    }

    /**
     * 获取多媒体资源数据
     */
    private void getMediaData(final String type) {
        // Loads one media kind, picked by the type string, for the class, catalog and section. On
        // success the matching list and choiceState are replaced together, so the selection resets
        // and the array length equals the list size. A failed request changes nothing and shows
        // nothing.
        ServiceGenerator.createService(BookApi.class, this)
                .getDataCityResource(mGroupId, mCatalogId,
                        mSectionId, mCatalogName, type, pageFrom == 1)
                .enqueue(new retrofit2.Callback<PageImpl<ResourceFile>>() {
                    @Override
                    public void onResponse(Call<PageImpl<ResourceFile>> call, Response<PageImpl<ResourceFile>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getContent() != null) {
                                List<ResourceFile> resourceFiles = response.body().getContent();
                                // refreshMediaFile passes the same strings as TYPE_IMAGE,
                                // TYPE_AUDIO and TYPE_VIDEO, so each response lands in its own
                                // list.
                                switch (type) {
                                    case TYPE_IMAGE:
                                        mediaImageAdapter.choiceState = new boolean[resourceFiles.size()];
                                        for (int i = 0; i < resourceFiles.size(); i++) {
                                            mediaImageAdapter.choiceState[i] = false;
                                        }
                                        mDataImageList.clear();
                                        mDataImageList.addAll(resourceFiles);
                                        mediaImageAdapter.notifyDataSetChanged();
                                        break;
                                    case TYPE_AUDIO:
                                        mediaAudioAdapter.choiceState = new boolean[resourceFiles.size()];
                                        for (int i = 0; i < resourceFiles.size(); i++) {
                                            mediaAudioAdapter.choiceState[i] = false;
                                        }
                                        mDataAudioList.clear();
                                        mediaAudioAdapter.notifyDataSetChanged();
                                        mDataAudioList.addAll(resourceFiles);
                                        mediaAudioAdapter.notifyDataSetChanged();
                                        break;
                                    case TYPE_VIDEO:
                                        mediaVideoAdapter.choiceState = new boolean[resourceFiles.size()];
                                        for (int i = 0; i < resourceFiles.size(); i++) {
                                            mediaVideoAdapter.choiceState[i] = false;
                                        }
                                        mDataVideoList.clear();
                                        mDataVideoList.addAll(resourceFiles);
                                        mediaVideoAdapter.notifyDataSetChanged();
                                        break;
                                }
                            }
                        }
                        // Runs even when the body was missing, so the placeholder reflects
                        // whatever the list holds.
                        showMediaIsEmpty();
                    }

                    @Override
                    public void onFailure(Call<PageImpl<ResourceFile>> call, Throwable t) {
                    }
                });
    }

    /**
     * Acts only while the media tab is selected; otherwise the placeholder is left as it is. Each
     * sub-tab index checks its own list: index 3 with no audio files shows the empty image.
     */
    private void showMediaIsEmpty() {
        if (mTabLayout.getSelectedTabPosition() == 1) {
            switch (mMediaTabIndex) {
                case 1:
                    if (mDataVideoList.size() == 0) {
                        ivMediaEmpty.setVisibility(View.VISIBLE);
                    } else {
                        ivMediaEmpty.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (mDataImageList.size() == 0) {
                        ivMediaEmpty.setVisibility(View.VISIBLE);
                    } else {
                        ivMediaEmpty.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (mDataAudioList.size() == 0) {
                        ivMediaEmpty.setVisibility(View.VISIBLE);
                    } else {
                        ivMediaEmpty.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * 查询多媒体资源
     */
    private void refreshMediaFile() {
        // The three requests are independent and may finish in any order. Each one fills only its
        // own list, so the order does not matter.
        getMediaData("video");
        getMediaData("audio");
        getMediaData("image");
    }

    /**
     * 查询子节点数据
     */
    private void refreshResourceFile() {
        // In resource mode this loads the children of mResourceId. mMediaList and mMediaFileList
        // are rebuilt in the same order so that a click position works for both, and choiceState
        // is resized to match. The list height is then fixed to its content. The loading dialog
        // closes on success and on failure.
        if (mResourceId == null) {
            return;
        }
        retrofit2.Callback<PageImpl<ResourceActivity>> callback = new retrofit2.Callback<PageImpl<ResourceActivity>>() {
            @Override
            public void onResponse(Call<PageImpl<ResourceActivity>> call, Response<PageImpl<ResourceActivity>> response) {
                if (response.isSuccessful()) {
                    List<ResourceActivity> resourceFiles = response.body().getContent();
                    mMediaList.clear();
                    mMediaList.addAll(resourceFiles);
                    mMediaFileList.clear();
                    for (ResourceActivity resourceActivity : resourceFiles) {
                        mMediaFileList.add(resourceActivity.getResFile());
                    }
                    mMediaAdapter.notifyDataSetChanged();
                    mMediaAdapter.choiceState = new boolean[mMediaList.size()];
                    for (int i = 0; i < mMediaList.size(); i++) {
                        mMediaAdapter.choiceState[i] = false;
                    }
                    DpToPxChangeUtil.setListViewHeight(mMediaDataLv);
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PageImpl<ResourceActivity>> call, Throwable t) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        };
        mService.getChildDataCityFile(mResourceId, "").enqueue(callback);
    }

    /**
     * First stage of an upload: UploadTask sends the file, and uploadListener passes a valid
     * result to the second stage.
     */
    private void upLoadMediaFile(String filePath, int fileType) {
        UploadTask uploadTask = new UploadTask();
        uploadTask.setListener(uploadListener);
        uploadTask.setPath(filePath, fileType);
        uploadTask.execute();
    }

    private final UploadTask.UploadListener uploadListener = new UploadTask.UploadListener() {
        @Override
        public void onPreUpload(int fileType, String filePath) {
        }

        @Override
        public void onUploadSuccess(int fileType, UploadUtils model, String filePath) {
            // The second stage runs only with a model that has an id and a non-empty path;
            // anything else gets the retry toast.
            if (model == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(model.getId())) {
                ToastUtil.getInstance().showToast("资源上传失败，请重试");
            } else {
                upLoadMediaFile(fileType, model, filePath);
            }
        }

        @Override
        public void onUploadFail(int fileType, String filePath) {
            ToastUtil.getInstance().showToast("资源上传失败，请重试");
        }
    };

    /**
     * 文件上传
     *
     * @param type 上传类型
     */
    private void upLoadMediaFile(final int type, UploadUtils model, String filePath) {
        // Second stage: the file goes as the multipart field "file" under the model's name, along
        // with the model id. A resource id picks the child endpoint; otherwise mGroupType picks
        // the catalog (0) or section (1) endpoint.
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", model.getName(), requestBody);
        if (mResourceId == null) {
            if (mGroupType == 0) {
                mService.createDataCityFile(mGroupId, mCatalogId, mType, part, model.getId()).enqueue(new retrofit2.Callback<Activity>() {
                    @Override
                    public void onResponse(Call<Activity> call, Response<Activity> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                            // Types 1601 and 1602 (images, mp3 and mp4) reload the media lists;
                            // anything else reloads the tag lists at the current tag.
                            if (type == 1601 || type == 1602) {
                                refreshMediaFile();
                            } else {
                                refreshMaterialFile(mDataCityAdapter.tagPosition);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                        }
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<Activity> call, Throwable t) {
                        // Throwable.toString() equals the bare class name only when the message is
                        // null. Only a timeout without a message is taken as an upload that
                        // reached the server: it shows the success text and reloads, with the
                        // media reload delayed 5000 ms.
                        if (TextUtils.equals(t.toString().trim(), "java.net.SocketTimeoutException")) {
                            if (type == 1601 || type == 1602) {
                                getWindow().getDecorView().postDelayed(mMediaReloadAfterTimeout, 5000);
                            } else {
                                refreshMaterialFile(mDataCityAdapter.tagPosition);
                            }
                            ToastUtil.getInstance().showToast(getString(R.string.toast_upload_success));
                        } else {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (mGroupType == 1) {
                mService.createSectionDataCityFile(mGroupId, mSectionId, mType, part, model.getId()).enqueue(new retrofit2.Callback<Activity>() {
                    @Override
                    public void onResponse(Call<Activity> call, Response<Activity> response) {
                        if (response.isSuccessful()) {
                            if (type == 1601 || type == 1602) {
                                refreshMediaFile();
                            } else {
                                refreshMaterialFile(mDataCityAdapter.tagPosition);
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                        }
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<Activity> call, Throwable t) {
                        if (TextUtils.equals(t.toString().trim(), "java.net.SocketTimeoutException")) {
                            if (type == 1601 || type == 1602) {
                                getWindow().getDecorView().postDelayed(mMediaReloadAfterTimeout, 5000);
                            } else {
                                refreshMaterialFile(mDataCityAdapter.tagPosition);
                            }
                            ToastUtil.getInstance().showToast(getString(R.string.toast_upload_success));
                        } else {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {

            // Child uploads reload the children list, whatever the file type.
            mService.createChildDataCityFile(mResourceId, mType, part, model.getId()).enqueue(new retrofit2.Callback<Activity>() {
                @Override
                public void onResponse(Call<Activity> call, Response<Activity> response) {
                    if (response.isSuccessful()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_success), Toast.LENGTH_SHORT).show();
                        refreshResourceFile();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                    }
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<Activity> call, Throwable t) {
                    if (TextUtils.equals(t.toString().trim(), "java.net.SocketTimeoutException")) {
                        if (type == 1601 || type == 1602) {
                            getWindow().getDecorView().postDelayed(mMediaReloadAfterTimeout, 5000);
                        } else {
                            refreshMaterialFile(mDataCityAdapter.tagPosition);
                        }
                        ToastUtil.getInstance().showToast(getString(R.string.toast_upload_success));
                    } else {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 居中弹出资源类型选择窗口
     */
    private void showPopupWindow(final Context context, View view, int layout) {
        // Opens a focusable popup centred on the screen. Its list starts with a header entry, then
        // the server's tags, then the media-file entry, and the list is filled only after the tag
        // request answers with HTTP 200.
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);
        final PopupWindow popWindow = new PopupWindow(contentView, ListPopupWindow.MATCH_PARENT, ListPopupWindow.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        final ListView listview = (ListView) contentView.findViewById(R.id.lv_popu_view);
        final Button button = (Button) contentView.findViewById(R.id.btn_close);
        final List<ResourceTag> dataList = new ArrayList<>();
        dataList.add(new ResourceTag(null, getString(R.string.tag_choice_resource), null, false));
        ServiceGenerator.createService(ReadingActivityApi.class, context).getTagList().enqueue(new retrofit2.Callback<PageImpl<ResourceTag>>() {
            @Override
            public void onResponse(Call<PageImpl<ResourceTag>> call, Response<PageImpl<ResourceTag>> response) {
                if (response.code() == 200) {
                    List<ResourceTag> resourceTags = response.body().getContent();
                    for (ResourceTag bean : resourceTags) {
                        dataList.add(bean);
                    }
                    dataList.add(new ResourceTag(null, getString(R.string.tag_media_file), null, false));
                    PopWindowAdapter popWindowAdapter = new PopWindowAdapter(context, dataList);
                    listview.setAdapter(popWindowAdapter);
                }
            }

            @Override
            public void onFailure(Call<PageImpl<ResourceTag>> call, Throwable t) {
                Toast.makeText(context, getString(R.string.toast_text_data_fail), Toast.LENGTH_SHORT).show();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Index 0 is the header entry, so tapping it does nothing. Any other entry's name
                // becomes mType and opens the file chooser.
                if (i > 0) {
                    popWindow.dismiss();
                    mType = dataList.get(i).getName();
                    showFileChooser();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * Rebuilds the tag lists through one of three paths: by catalog when mCatalogId is set, by
     * section when only mSectionId is, or an empty view with a toast. Tags with empty resource
     * lists are dropped. initTextDetail then resolves the position, falling back to the first tag
     * when it is out of range.
     */
    private void refreshMaterialFile(final int position) {
        if (mCatalogId != null) {
            mService.getNewDataTagList(bookId, mCatalogId, mGroupId).enqueue(new retrofit2.Callback<Map<String, List<ResourceActivity>>>() {
                @Override
                public void onResponse(Call<Map<String, List<ResourceActivity>>> call, Response<Map<String, List<ResourceActivity>>> response) {
                    if (response.isSuccessful()) {
                        Map<String, List<ResourceActivity>> mData = response.body();
                        mDataList.clear();
                        for (String key : response.body().keySet()) {
                            if (mData.get(key).size() > 0) {
                                final DataMaterialEntity entity = new DataMaterialEntity();
                                entity.setTagName(key);
                                entity.setResourceList(mData.get(key));
                                mDataList.add(entity);
                            }
                        }
                        initTextDetail(position);
                        mDataCityAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_text_tag_fail), Toast.LENGTH_SHORT).show();
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<Map<String, List<ResourceActivity>>> call, Throwable t) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_text_tag_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (mSectionId != null) {
            // The section path closes the dialog before its request, stores the section's name as
            // the course name, and then fetches that section's tags.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            // The class is read back from the JSON stored under SP_GROUP so getSectionName can
            // look up the section.
            String group = (String) SPUtil.get(this, ConstUtil.SP_GROUP, "");
            Group mGroup = new Gson().fromJson(group, Group.class);
            SPUtil.remove(this, ConstUtil.SP_COURSE_NAME);
            SPUtil.put(this, ConstUtil.SP_COURSE_NAME, getSectionName(mGroup, mSectionId));
            mService.getSectionTag(mGroupId, mSectionId).enqueue(new retrofit2.Callback<Map<String, List<ResourceActivity>>>() {
                @Override
                public void onResponse(Call<Map<String, List<ResourceActivity>>> call, Response<Map<String, List<ResourceActivity>>> response) {
                    if (response.isSuccessful()) {
                        Map<String, List<ResourceActivity>> mData = response.body();
                        mDataList.clear();
                        for (String key : response.body().keySet()) {
                            if (mData.get(key).size() > 0) {
                                final DataMaterialEntity entity = new DataMaterialEntity();
                                entity.setTagName(key);
                                entity.setResourceList(mData.get(key));
                                mDataList.add(entity);
                            }
                        }
                        mDataCityAdapter.notifyDataSetChanged();
                        initTextDetail(position);
                        // Only the section path toggles the empty view here. In the catalog path,
                        // initTextDetail handles it.
                        if (mDataList.size() > 0) {
                            mEmptyView.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_text_tag_fail), Toast.LENGTH_SHORT).show();
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<Map<String, List<ResourceActivity>>> call, Throwable t) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_text_tag_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mEmptyView.setVisibility(View.VISIBLE);
            ToastUtil.getInstance().showToast("此章节没有该活动");
        }
    }

    /**
     * 获取章节名称
     */
    private String getSectionName(Group group, String id) {
        // Returns the name of the first section whose id matches, or "" when none does.
        for (GroupSection section : group.getSections()) {
            if (TextUtils.equals(section.getId(), id)) {
                return section.getName();
            }
        }
        return "";
    }

    @Override
    public void onCheckedState(int position) {
        for (int i = 0; i < mDataList.get(mDataCityAdapter.tagPosition).getResourceList().size(); i++) {
            if (i == position) {
                boolean state = mDataList.get(mDataCityAdapter.tagPosition).getResourceList().get(i).isChecked();
                mDataList.get(mDataCityAdapter.tagPosition).getResourceList().get(i).setChecked(!state);
            }
        }
        mTextDetailAdapter.notifyDataSetChanged();
        if (isAllSelected(mDataList)) {
            isAll = true;
            tvAll.setText("取消全选");
        } else {
            isAll = false;
            tvAll.setText("全选");
        }
    }

    private void initTextDetail(int position) {
        // Out-of-range positions fall back to the first tag: with 3 tags, position 5 becomes 0.
        // With no tags the empty view shows, and tagPosition and mTextList are left as they were.
        if (position >= mDataList.size() && mDataList.size() > 0) {
            position = 0;
        } else if (mDataList.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTv.setVisibility(View.GONE);
            return;
        }
        mDataCityAdapter.tagPosition = position;
        mEmptyView.setVisibility(View.GONE);
        mTextList.clear();
        mTextList.addAll(mDataList.get(position).getResourceList());
        mEmptyTv.setVisibility(View.GONE);
        mTextDetailAdapter.notifyDataSetChanged();
    }

    /**
     * 跳转到资源详情页面
     *
     * @param context  Context
     * @param groupId  班级
     * @param position catalogid
     */
    public static void startIntent(Context context, Group groupId, String position, String catalogName,
                                   int mNotes_status, boolean yulan, boolean isVisitor, int pageFrom) {
        // The Group parameter supplies the class id, the book title and id when a book is set, the
        // creator id for the manage check, its type, and its JSON. The String parameter named
        // position is the catalog id.
        Intent intent = new Intent(context, DataCityActivity.class);
        intent.putExtra("groupId", groupId.getId());
        if (groupId.getBook() != null) {
            intent.putExtra("bookName", groupId.getBook().getTitle());
            intent.putExtra("bookId", groupId.getBook().getId());
        }
        if (groupId.getCreator() != null) {
            intent.putExtra(DATA_USER_ID, groupId.getCreator().getId());
        }
        intent.putExtra("catalogId", position);
        intent.putExtra(CATALOG_NAME, catalogName);
        intent.putExtra("groupId", groupId.getId());
        intent.putExtra("groupJson", new Gson().toJson(groupId));
        intent.putExtra("notes_status", mNotes_status);
        intent.putExtra("book_yulan", yulan);
        intent.putExtra("groupType", groupId.getType());
        intent.putExtra("isVisitor", isVisitor);
        intent.putExtra("page_from", pageFrom);
        context.startActivity(intent);
    }

    /**
     * 跳转到资源详情页面
     *
     * @param context   Context
     * @param groupId   班级
     * @param sectionId 章节ID
     */
    public static void startIntentSection(Context context, Group groupId, String sectionId,
                                          int mNotes_status, boolean yulan, boolean isVisitor, int pageFrom) {
        // The same as startIntent, but it passes a section id and no catalog id or name.
        // apiRequest then falls through to refreshMaterialFile's section path.
        Intent intent = new Intent(context, DataCityActivity.class);
        intent.putExtra("groupId", groupId.getId());
        if (groupId.getBook() != null) {
            intent.putExtra("bookName", groupId.getBook().getTitle());
            intent.putExtra("bookId", groupId.getBook().getId());
        }
        if (groupId.getCreator() != null) {
            intent.putExtra(DATA_USER_ID, groupId.getCreator().getId());
        }
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("groupId", groupId.getId());
        intent.putExtra("groupJson", new Gson().toJson(groupId));
        intent.putExtra("notes_status", mNotes_status);
        intent.putExtra("book_yulan", yulan);
        intent.putExtra("groupType", groupId.getType());
        intent.putExtra("isVisitor", isVisitor);
        intent.putExtra("page_from", pageFrom);
        context.startActivity(intent);
    }

    /**
     * 获取选中的条目
     *
     * @param data 资源数据源
     */
    private List<ResourceActivity> getItemChoices(List<DataMaterialEntity> data) {
        // Reads mDataList and the three media lists, not the argument. Media files are wrapped in
        // fresh ResourceActivity objects holding only the file, and deleteMaterialChoices sends
        // entries whose id is null to the file-delete endpoint.
        List<ResourceActivity> mChoice = new ArrayList<>();
        boolean is_item = false;
        for (int i = 0; i < mDataList.size(); i++) {
            for (int j = 0; j < mDataList.get(i).getResourceList().size(); j++) {
                if (mDataList.get(i).getResourceList().get(j).isChecked()) {
                    mChoice.add(mDataList.get(i).getResourceList().get(j));
                    is_item = true;
                }
            }
        }
        boolean is_media = false;
        for (int i = 0; i < mDataImageList.size(); i++) {
            if (mediaImageAdapter.choiceState[i]) {
                ResourceActivity resourceActivity = new ResourceActivity();
                resourceActivity.setResFile(mDataImageList.get(i));
                mChoice.add(resourceActivity);
                is_media = true;
            }
        }
        for (int i = 0; i < mDataAudioList.size(); i++) {
            if (mediaAudioAdapter.choiceState[i]) {
                ResourceActivity resourceActivity = new ResourceActivity();
                resourceActivity.setResFile(mDataAudioList.get(i));
                mChoice.add(resourceActivity);
                is_media = true;
            }
        }
        for (int i = 0; i < mDataVideoList.size(); i++) {
            if (mediaVideoAdapter.choiceState[i]) {
                ResourceActivity resourceActivity = new ResourceActivity();
                resourceActivity.setResFile(mDataVideoList.get(i));
                mChoice.add(resourceActivity);
                is_media = true;
            }
        }
        // Records what kind of selection this was for the delete callback. Both kinds give 0,
        // which reloads everything, as does an empty selection.
        if (is_item && is_media) {
            mDeleteState = 0;
        } else if (is_item) {
            mDeleteState = 1;
        } else if (is_media) {
            mDeleteState = 2;
        } else {
            mDeleteState = 0;
        }
        return mChoice;
    }

    /**
     * 获取所有选中的条目
     *
     * @param data 资源数据源
     */
    private List<ResourceActivity> getAllChoices(List<DataMaterialEntity> data) {
        // Collects checked tagged resources across every tag and ignores media files.
        List<ResourceActivity> mChoice = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataMaterialEntity entity = data.get(i);
            for (int j = 0; j < entity.getResourceList().size(); j++) {
                ResourceActivity resourceActivity = entity.getResourceList().get(j);
                if (resourceActivity.isChecked()) {
                    mChoice.add(resourceActivity);
                }
            }
        }
        return mChoice;
    }

    /**
     * 删除
     */
    private void deleteMaterialChoices(List<ResourceActivity> list) {
        // Entries with an activity id are collected for deleteDataRes. Entries without one
        // contribute their file's id for deleteResource.
        StringBuilder ids = new StringBuilder("");
        // Tagged resources and media files have their own endpoints, so a mixed selection sends
        // each kind's ids to its own.
        StringBuilder fileIds = new StringBuilder("");
        for (ResourceActivity resourceActivity : list) {
            if (resourceActivity.getId() != null) {
                ids.append(resourceActivity.getId()).append(",");
            } else {
                fileIds.append(resourceActivity.getResFile().getId()).append(",");
            }
        }
        // This drops the trailing comma added after every id, so "a,b," becomes "a,b". The delete
        // button only opens the confirm popup when the selection is not empty.
        final String finalIds = ids.length() > 0 ? ids.substring(0, ids.length() - 1) : "";
        final String finalFileIds = fileIds.length() > 0 ? fileIds.substring(0, fileIds.length() - 1) : "";
        retrofit2.Callback<okhttp3.ResponseBody> callback = new retrofit2.Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Reloads only the lists the deletion touched, as recorded by getItemChoices,
                    // then leaves management mode and runs apiRequest for a full reload.
                    if (mDeleteState == 0) {
                        refreshMaterialFile(mDataCityAdapter.tagPosition);
                        refreshMediaFile();
                    } else if (mDeleteState == 1) {
                        refreshMaterialFile(mDataCityAdapter.tagPosition);
                    } else {
                        refreshMediaFile();
                    }
                    mMapChoice.clear();
                    setTabClickabel(true);
                    // Unlike the manage toggle, this restores the upload button by admin role, not
                    // by pageFrom.
                    if (Utils.isAdmin(DataCityActivity.this)) {
                        mUpLoad.setVisibility(View.GONE);
                    } else {
                        mUpLoad.setVisibility(View.VISIBLE);
                    }
                    linearButtons.setVisibility(View.GONE);
                    mManagerTv.setText(getString(R.string.label_manage));
                    mTextDetailAdapter.managerState = false;
                    mediaAudioAdapter.managerState = false;
                    mediaImageAdapter.managerState = false;
                    mediaVideoAdapter.managerState = false;
                    ToastUtil.getInstance().showToast(getString(R.string.toast_delete_success));
                    apiRequest();
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_delete_fail));
                }
            }

            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast(getString(R.string.toast_delete_fail));
            }
        };
        // A selection of only tagged resources uses one request, and so does one of only media
        // files; each answer goes straight to the callback.
        if (finalFileIds.isEmpty()) {
            ServiceGenerator.createService(ReadingActivityApi.class, this).deleteDataRes(finalIds).enqueue(callback);
        } else if (finalIds.isEmpty()) {
            ServiceGenerator.createService(ReadingActivityApi.class, this).deleteResource(finalFileIds).enqueue(callback);
        } else {
            // Mixed: the media files go once the tagged resources are gone, and the callback
            // hears the last answer.
            ServiceGenerator.createService(ReadingActivityApi.class, this).deleteDataRes(finalIds).enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                    if (response.isSuccessful()) {
                        ServiceGenerator.createService(ReadingActivityApi.class, DataCityActivity.this).deleteResource(finalFileIds).enqueue(callback);
                    } else {
                        // If deleting the tagged resources fails, the media files are not sent,
                        // and the callback reports the failure.
                        callback.onResponse(call, response);
                    }
                }

                @Override
                public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                    callback.onFailure(call, t);
                }
            });
        }
    }

    /** After an upload timed out: reloads the media list and closes the dialog (posted 5 s later). */
    private final Runnable mMediaReloadAfterTimeout = new Runnable() {
        @Override
        public void run() {
            // refreshMediaFile reloads all three media lists, not just the kind that was uploaded.
            refreshMediaFile();
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    private final retrofit2.Callback<Void> pushResourceCallback = new retrofit2.Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // An error status pushed nothing: management mode stays so the user can try again.
            if (!response.isSuccessful()) {
                Toast.makeText(DataCityActivity.this, "推送失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(DataCityActivity.this, "推送成功", Toast.LENGTH_SHORT).show();
            // This leaves management mode as a delete does: every adapter's manager flag is
            // cleared and the tabs are unlocked.
            mTextDetailAdapter.managerState = false;
            mediaAudioAdapter.managerState = false;
            mediaImageAdapter.managerState = false;
            mediaVideoAdapter.managerState = false;
            setTabClickabel(true);
            linearButtons.setVisibility(View.GONE);
            if (Utils.isAdmin(DataCityActivity.this)) {
                mUpLoad.setVisibility(View.GONE);
            } else {
                mUpLoad.setVisibility(View.VISIBLE);
            }
            tvAll.setVisibility(View.GONE);
            mBackRl.setVisibility(View.VISIBLE);
            mManagerTv.setText(getString(R.string.label_manage));
            mTextDetailAdapter.notifyDataSetChanged();
            apiRequest();
        }

        // A network failure shows nothing and leaves management mode and the checks as they were.
        @Override
        public void onFailure(Call<Void> call, Throwable t) {

        }
    };

    /**
     * Returns the resources that could still be pushed: their activity has no group and has not
     * been propelled. Only its size is used, to decide whether the push button shows.
     */
    private List<ResourceActivity> getEnablePushItem(List<DataMaterialEntity> data) {
        List<ResourceActivity> mChoice = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataMaterialEntity entity = data.get(i);
            for (int j = 0; j < entity.getResourceList().size(); j++) {
                ResourceActivity resourceActivity = entity.getResourceList().get(j);
                if (resourceActivity.getActivity().getGroup() == null
                        && !resourceActivity.getActivity().isPropel()) {
                    mChoice.add(resourceActivity);
                }
            }
        }
        return mChoice;
    }

    /**
     * 判断是否全选
     *
     * @param data 资源数据源
     */
    private boolean isAllSelected(List<DataMaterialEntity> data) {
        // True when every resource that has not been pushed is checked; pushed ones are ignored. A
        // tag set whose resources are all pushed, or an empty list, also counts as all selected.
        for (int i = 0; i < data.size(); i++) {
            DataMaterialEntity entity = data.get(i);
            for (int j = 0; j < entity.getResourceList().size(); j++) {
                ResourceActivity resourceActivity = entity.getResourceList().get(j);
                if (!resourceActivity.isChecked() && !resourceActivity.getActivity().isPropel()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 设置TabLayout是否可以点击
     *
     * @param state 状态
     */
    private void setTabClickabel(boolean state) {
        // Takes the TabLayout's first child as its tab strip and toggles each tab view's
        // clickability. It also enables or disables the media radio buttons, so neither tab level
        // can change during management mode.
        LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(state);
            }
        }
        for (int i = 0; i < rgMediaTab.getChildCount(); i++) {
            View rbMedia = rgMediaTab.getChildAt(i);
            rbMedia.setEnabled(state);
        }
    }

    /**
     * 活动调转
     *
     * @param context      Context
     * @param resourceFile 资源文件
     */
    private void toReadActivity(final Context context, final ResourceFile resourceFile, final String id) {
        // Plain-text files are turned away before any download. Other files are downloaded: epubs
        // open in the built-in reader, and everything else opens with the intent FileUtil returns.
        if (resourceFile.getType() != null && resourceFile.getType().equals(context.getString(R.string.tag_txt))) {
            Toast.makeText(context, context.getString(R.string.toast_not_support_txt), Toast.LENGTH_SHORT).show();
            return;
        }
        FileUtil.downloadDataCity(DataCityActivity.this, mCatalogName, resourceFile,
                new FileUtil.OnDownloadFileListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String resFileType, String resFileUrl, Intent intent) {
                        if (TextUtils.equals(resFileType, "epub")) {
                            // Each epub open also reports a download for the file to the server.
                            getDownloadCount(context, resourceFile.getId());
                            String fileName = "";
                            if (!TextUtils.isEmpty(resourceFile.getUrl())) {
                                // The file name is the last path segment of the file's URL, so a
                                // URL ending in /files/abc.epub gives "abc.epub". Without a URL it
                                // is built as id.type, and with no id the reader is not opened.
                                fileName = resourceFile.getUrl().substring(resourceFile.getUrl().lastIndexOf("/") + 1);
                            } else {
                                if (TextUtils.isEmpty(resourceFile.getId())) {
                                    ToastUtil.getInstance().showToast("获取文件名失败，请重试！");
                                    return;
                                }
                                fileName = resourceFile.getId() + "." + resourceFile.getType();
                            }
                            openEpub(EpubSourceType.ASSESTS, fileName, resFileUrl, 0, id, resourceFile.getId());
                        } else {
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.getInstance().showToast(msg);
                    }
                });
    }

    private void openEpub(EpubSourceType type, String epubName, String path, int placeHolder, String id, String resourceFileId) {

        Intent intent = new Intent(this, FolioActivity.class);
        // A non-zero placeholder would go under the asset-path key as an int; this class only
        // passes 0, so the key always carries the epub name.
        if (placeHolder != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", placeHolder);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", epubName);
        }
        intent.putExtra("resourceId", id);
        intent.putExtra("resource_file_id", resourceFileId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("teacher", mIsManager);
        intent.putExtra("resouseName", epubName);
        intent.putExtra("book_from", mBookFrom);
        intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
        intent.putExtra("groupJson", groupJson);
        intent.putExtra("notes_status", notesStatus);
        intent.putExtra("book_yulan", isYulan);
        intent.putExtra("epub_source_type", type);
        startActivity(intent);

    }

    /**
     * 获取epub下载次数
     */
    private void getDownloadCount(Context context, String fileId) {
        // The download count is reported and the answer ignored, so a failure does not affect
        // opening the book.
        retrofit2.Callback<okhttp3.ResponseBody> callback = new
                retrofit2.Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                    }
                };
        ServiceGenerator.createService(ReadingActivityApi.class, context).getDownloadCount(fileId).enqueue(callback);
    }

    private void collect(String fileId, boolean isFavorite) {
        // The toast wording comes from isFavorite: true gives "收藏", false "取消收藏", followed by "成功"
        // or "失败" from the result. The flag is sent to favoriteResource unchanged.
        final String s = isFavorite ? "收藏" : "取消收藏";
        retrofit2.Callback<okhttp3.ResponseBody> callback = new
                retrofit2.Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                        ToastUtil.getInstance().showToast(s + (response.isSuccessful() ? "成功" : "失败"));
                    }

                    @Override
                    public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                        ToastUtil.getInstance().showToast(s + "失败");
                    }
                };
        mService.favoriteResource(fileId, isFavorite, "resource").enqueue(callback);
    }

    private void apiRequest() {
        // Without a resource id, the catalog id is resolved by name before loading tags. With a
        // class id it comes from the class's catalogs, otherwise from the book's catalogs; with no
        // catalog name the intent's ids are used as given. The catalog name is stored as the
        // course name first.
        if (mResourceId == null) {
            if (mCatalogName != null && !mCatalogName.equals("") && mGroupId != null) {
                SPUtil.remove(mContext, ConstUtil.SP_COURSE_NAME);
                SPUtil.put(mContext, ConstUtil.SP_COURSE_NAME, mCatalogName);
                ServiceGenerator.createService(GroupApi.class, this).getGroupInfo(mGroupId, true)
                        .enqueue(new retrofit2.Callback<Group>() {
                            @Override
                            public void onResponse(Call<Group> call, Response<Group> response) {
                                if (response.body() != null) {
                                    if (response.body().getCatalogs() != null) {
                                        for (BookCatalog bookCatalogBean : response.body().getCatalogs()) {
                                            // Names are compared with spaces removed, so "Unit 1"
                                            // matches "Unit1". The first match wins.
                                            if (TextUtils.equals(bookCatalogBean.getName().replace(" ", ""),
                                                    mCatalogName.replace(" ", ""))) {

                                                // For pageFrom 1 or 2 the matched catalog is
                                                // replaced by its parent, if it has one; for
                                                // example, child c2 under parent c1 gives c1.
                                                if (pageFrom == 1 || pageFrom == 2) {
                                                    mCatalogId = getParentId(response.body().getCatalogs(), bookCatalogBean.getId());
                                                } else {
                                                    mCatalogId = bookCatalogBean.getId();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The tag load runs even when the body is empty or no name
                                // matched; mCatalogId then keeps the intent's value.
                                refreshMaterialFile(0);
                            }

                            @Override
                            public void onFailure(Call<Group> call, Throwable t) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                Toast.makeText(mContext, getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
            } else if (mCatalogName != null && !mCatalogName.equals("")) {
                SPUtil.remove(mContext, ConstUtil.SP_COURSE_NAME);
                SPUtil.put(mContext, ConstUtil.SP_COURSE_NAME, mCatalogName);
                ServiceGenerator.createService(GroupApi.class, this).getCatalogs(bookId)
                        .enqueue(new retrofit2.Callback<List<BookCatalog>>() {
                            @Override
                            public void onResponse(Call<List<BookCatalog>> call, Response<List<BookCatalog>> response) {
                                if (response.body() != null) {
                                    for (BookCatalog bookCatalogBean : response.body()) {
                                        if (TextUtils.equals(bookCatalogBean.getName().replace(" ", ""),
                                                mCatalogName.replace(" ", ""))) {

                                            if (pageFrom == 1 || pageFrom == 2) {
                                                mCatalogId = getParentId(response.body(), bookCatalogBean.getId());
                                            } else {
                                                mCatalogId = bookCatalogBean.getId();
                                            }
                                            break;
                                        }
                                    }
                                }
                                // As with the group's catalogs, a null body (an error status) still
                                // loads the list with whatever mCatalogId already holds.
                                refreshMaterialFile(0);
                            }

                            @Override
                            public void onFailure(Call<List<BookCatalog>> call, Throwable t) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                Toast.makeText(mContext, getString(R.string.toast_init_info_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                refreshMaterialFile(0);
            }
        } else {
            // In resource mode only the children list is loaded; tags and catalogs are not.
            refreshResourceFile();
        }
    }

    private String getParentId(List<BookCatalog> beans, String subId) {
        // Returns the id of the first catalog whose direct children include subId; deeper levels
        // are not searched. When none does, subId itself comes back, so the result is always a
        // parent id or subId.
        String id = "";
        for (int i = 0; i < beans.size(); i++) {
            BookCatalog bean = beans.get(i);
            if (bean.getChildren() != null) {
                for (int j = 0; j < bean.getChildren().size(); j++) {
                    if (bean.getChildren().get(j).getId().equals(subId)) {
                        id = bean.getId();
                        return id;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(id)) {
            return subId;
        }
        return "";
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        LogUtils.e("onSaveInstanceState outState.size()=" + outState.size());
        outState.clear();
    }
}
