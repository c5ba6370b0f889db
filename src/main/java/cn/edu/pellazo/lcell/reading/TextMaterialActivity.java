/*
 * Lists reading-material files for a group, a section or a parent resource, lets users open them
 * and lets teachers delete them. initView reads the intent extras written by startIntent, builds
 * the adapter over mResourseData and calls refreshDataList. refreshDataList picks one of three
 * endpoints and refills that shared list in place. Tapping a row downloads the file through
 * FileUtil, then opens epubs in FolioActivity and other types through the returned intent. A
 * teacher's swipe delete opens a confirmation popup, and a DeleteEntity arriving on EventBus
 * drives the delete request and a refresh.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.TextMaterialAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityManager;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.DeleteEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.DpToPxChangeUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.model.EpubSourceType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文本教材
 */

public class TextMaterialActivity extends CompactActivity implements View.OnClickListener {

    private RelativeLayout mBackTv;
    private TextView mTitleTv;
    private SwipeMenuListView mMaterialLv;

    /**
     * Serves both as the screen title and as the type filter sent with every list request.
     */
    private String mType;
    private String mResourceId;
    private String mGroupId;
    private String mCatalogId;
    private String mSectionId;
    /**
     * A value of 0 selects the group endpoint and 1 the section endpoint in refreshDataList. With
     * no resource id, the default of -1 or any other value makes no request, so the list stays
     * empty.
     */
    private int mGroupType;

    private TextMaterialAdapter mAdapter;
    private ReadingActivityApi mService;
    /**
     * The adapter and the delete popup share this list. refreshDataList clears and refills this
     * same instance, so replacing the reference would leave the adapter showing old rows.
     */
    private List<ResourceActivity> mResourseData;
    private Context mContext;

    public static final String LABEL = "label";
    public static final String GROUP_ID = "groupId";
    public static final String CATALOG_ID = "catalogId";
    public static final String GROUP_TYPE = "groupType";
    public static final String SECTION_ID = "sectionId";
    public static final String RESOURCE_ID = "resourceId";

    public static final String TEACHER = "teacher";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_material);
        // Paired with the unregister in onDestroy, so delete events are delivered only while the
        // screen exists.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mBackTv = (RelativeLayout) findViewById(R.id.rl_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mMaterialLv = (SwipeMenuListView) findViewById(R.id.lv_text_material);

        mType = getIntent().getStringExtra(LABEL);
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        mCatalogId = getIntent().getStringExtra(CATALOG_ID);
        mGroupType = getIntent().getIntExtra(GROUP_TYPE, -1);
        mSectionId = getIntent().getStringExtra(SECTION_ID);
        mResourceId = getIntent().getStringExtra(RESOURCE_ID);

        mTitleTv.setText(mType);

        // Stored so the anonymous menu creator and the popup call can use the activity as a
        // Context, since this would refer to the inner object there.
        mContext = this;
        //第一步：创建MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Builds a single delete button 90 dp wide, converted to pixels for the device, with a
            // white title of size 15.
            @Override
            public void create(SwipeMenu menu) {
                // 创建删除item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // 设置item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        0x3F, 0x25)));
                // 设置item width
                deleteItem.setWidth(DpToPxChangeUtil.dp2px(mContext, 90));
                // 设置item title
                deleteItem.setTitle(getString(R.string.title_delete));
                // 设置item title color
                deleteItem.setTitleColor(Color.rgb(255, 255, 255));
                // 设置item title fontsize
                deleteItem.setTitleSize(15);
                // 添加按钮到菜单
                menu.addMenuItem(deleteItem);
            }
        };

        //初始化数据请求接口类
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        //数据源
        mResourseData = new ArrayList<ResourceActivity>();
        //初始化adapter
        mAdapter = new TextMaterialAdapter(this, mResourseData);
        //加载适配器
        mMaterialLv.setAdapter(mAdapter);

        //第二步：为ListView设置MenuCreator
        if (Utils.isTeacher(this)) {
            // Only teachers get the swipe menu, so only they can reach the delete flow.
            mMaterialLv.setMenuCreator(creator);
        }
        refreshDataList();

        //返回按钮点击事件
        mBackTv.setOnClickListener(this);
        mMaterialLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into mResourseData, which matches the adapter's
                // rows because both use the same list.
                ResourceFile resFile = mResourseData.get(position).getResFile();
                // Plain-text files are refused with a toast before any download starts; a null
                // type goes on to the download path.
                if (resFile.getType() != null && resFile.getType().equals(getString(R.string.tag_txt))) {
                    Toast.makeText(TextMaterialActivity.this,getString(R.string.toast_not_support_txt),Toast.LENGTH_SHORT).show();
                } else {
                    FileUtil.downloadResourceFile(TextMaterialActivity.this, resFile, new FileUtil.OnDownloadFileListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String type, String path, Intent intent) {
                            // For epub, the downloader's intent is ignored and FolioActivity is
                            // opened with the file name as asset path and the row's id as resource
                            // id. Other types launch the intent that FileUtil supplies.
                            if (TextUtils.equals(type, "epub")) {
                                openEpub(EpubSourceType.ASSESTS, resFile.getName(), 0,mResourseData.get(position).getId());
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
            }
        });

        //第三步：为ListView设置MenuItemOnClickListener
        mMaterialLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // This click only opens the confirmation popup, passing the row's id, position,
                // adapter and list. The server delete itself is issued by onDeleteEvent.
                ReadingActivityManager.showPopupWindow( mContext , mMaterialLv, R.layout.dialog_delete_resource, mResourseData.get(position).getId(), position, mAdapter, null, mResourseData);
                return false;
            }
        });
    }

    @Subscribe
    public void onDeleteEvent(DeleteEntity event){
        // Only events that carry a resource id and the material type are handled, so deletes for
        // other resource types are ignored here.
        if (event.getResourceId() != null && event.getType().equals(getString(R.string.material_type))) {
            mService.deleteDataResource(event.getResourceId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        // Reloading from the server, rather than removing the row locally, keeps
                        // the list in step with what the server now holds.
                        refreshDataList();
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_success), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 根据数据请求的结果更新adapter
     */
    private void refreshDataList() {

        // A resource id takes priority: the child files of that resource are listed, and group
        // type, catalog and section ids are ignored.
        if (mResourceId == null) {
            if (mGroupType == 0) {
                // Group lists are keyed by group id and catalog id plus the type filter.
                Call<PageImpl<ResourceActivity>> call = mService.getFileActivity(mGroupId, mCatalogId, mType);
                call.enqueue(new Callback<PageImpl<ResourceActivity>>() {
                    @Override
                    public void onResponse(Call<PageImpl<ResourceActivity>> call, Response<PageImpl<ResourceActivity>> response) {
                        if(response.isSuccessful()){
                            // Clearing before copying replaces the old rows instead of appending
                            // to them, and notifyDataSetChanged then redraws from the same list.
                            mResourseData.clear();
                            for (ResourceActivity element:response.body().getContent()) {
                                mResourseData.add(element);
                            }
                            mAdapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_get_data_fail_again), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<ResourceActivity>> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_get_data_fail_again), Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (mGroupType == 1) {
                // Section lists use the section id in place of the catalog id, and the response is
                // handled the same way as in the group branch.
                Call<PageImpl<ResourceActivity>> call = mService.getSectionFileActivity(mGroupId, mSectionId, mType);
                call.enqueue(new Callback<PageImpl<ResourceActivity>>() {
                    @Override
                    public void onResponse(Call<PageImpl<ResourceActivity>> call, Response<PageImpl<ResourceActivity>> response) {
                        if(response.isSuccessful()){
                            mResourseData.clear();
                            for (ResourceActivity element:response.body().getContent()) {
                                mResourseData.add(element);
                            }
                            mAdapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_get_data_fail_again), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<ResourceActivity>> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_get_data_fail_again), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Failures on this path show a resource-specific message rather than the data-retry
            // message.
            Call<PageImpl<ResourceActivity>> call = mService.getChildDataCityFile(mResourceId, mType);
            call.enqueue(new Callback<PageImpl<ResourceActivity>>() {
                @Override
                public void onResponse(Call<PageImpl<ResourceActivity>> call, Response<PageImpl<ResourceActivity>> response) {
                    if(response.isSuccessful()){
                        mResourseData.clear();
                        for (ResourceActivity element:response.body().getContent()) {
                            mResourseData.add(element);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_getting_resource_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<ResourceActivity>> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_getting_resource_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 将下载文件保存到本地
     * @param body
     * @param fileName
     * @return
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            // Files go to a fixed books folder under external storage, named by fileName.
            File destinationFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + fileName);
            File folder = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            File[] files;
            if (!folder.exists()) {
                folder.mkdirs();
            }
            files = folder.listFiles();
            if (files == null) {
                return false;
            }
            // If a file with the same name already exists, the method returns true at once and the
            // body is not read.
            for (File file : files) {
                if (destinationFile.getName().equals(file.getName())) {
                    return true;
                }
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies the body in chunks of at most 4096 bytes. For example, a 10000-byte body
                // could arrive as reads of 4096, 4096 and 1808 before read returns -1.
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(destinationFile);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    Log.d("TAG", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                // A read or write error returns false. The finally block still closes both
                // streams, and an error thrown by close is caught by the outer handler, which also
                // returns false. The partly written file is removed.
                destinationFile.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 使用folioReader打开文件
     */
    private void openEpub(EpubSourceType sourceType, String path, int rawId,String resourceId) {
        Intent epubIntent = new Intent(this, FolioActivity.class);
        // A non-zero rawId is stored as the asset path instead of the name. The click handler
        // always passes 0, so the file name is used.
        if(rawId != 0)
            epubIntent.putExtra("com.gallelio.epub_asset_path", rawId);
        else
            epubIntent.putExtra("com.gallelio.epub_asset_path", path);
        epubIntent.putExtra("resourceId",resourceId);
        // Passes on whether the current user is a teacher, using the same Utils.isTeacher check
        // that gates the delete menu.
        epubIntent.putExtra(TEACHER, Utils.isTeacher(this));//是否是老师标志

        epubIntent.putExtra("epub_source_type", sourceType);
        startActivity(epubIntent);
    }

    /**
     * 启动Activity
     *
     * @param context
     */
    public static void startIntent(Context context, String type, String taskId, String catalogId,
                                   int groupType, String sectionId,String resourceId) {
        // Writes the extras that initView reads, with taskId stored as the group id. A groupType
        // other than 0 or 1 combined with a null resourceId produces an empty screen.
        Intent intent = new Intent(context, TextMaterialActivity.class);
        intent.putExtra(LABEL, type);
        intent.putExtra(GROUP_ID, taskId);
        intent.putExtra(CATALOG_ID, catalogId);
        intent.putExtra(GROUP_TYPE, groupType);
        intent.putExtra(SECTION_ID, sectionId);
        intent.putExtra(RESOURCE_ID,resourceId);
        context.startActivity(intent);
    }
}
