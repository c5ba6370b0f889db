/*
 * Shows one category of the user's favorited resources, filtered by a keyword, in a
 * pull-to-refresh list, and lets the user open, select and delete them. getInstance puts the
 * arguments in a bundle, and onCreateView reads them back. loadData fetches the list on every
 * resume and refresh. dataList is the one list shared by the adapter, the selection callbacks and
 * deleteFavorite. Manage mode, switched by setManage, makes taps select items instead of opening
 * them and shows the delete button. openResourceFile downloads a file with FileDownloader when it
 * is missing locally and opens it on completion behind a loading dialog.
 */
package cn.edu.pellazo.lcell.reading.ui.collect;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.AccessTokenEntity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.UploadFile;
import cn.edu.pellazo.lcell.reading.entity.bean.WorksBean;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ClickUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.model.EpubSourceType;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourcesCollectItemFragment extends BaseFragment {

    public static final String TEACHER = "teacher";
    public static final String RESOURCE_ID = "resourceId";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    Unbinder unbinder;
    private Context context;
    private View view;
    private ResourcesCollectAdapter adapter;
    /**
     * The adapter is built over this same instance, so the list must be cleared and refilled in
     * place, never reassigned. Each item's checked flag is the selection that deleteFavorite
     * reads.
     */
    private List<ResourceFile> dataList = new ArrayList<>();
    List<WorksBean> worksBeans = new ArrayList<>();
    /**
     * Favorite type sent to favoriteFind; it stays "text" unless the arguments carry a non-empty
     * collect_type.
     */
    private String type = "text";
    private String keyword = "";
    private OnManageListener listener;
    /**
     * Mirrors the adapter's manage state so that setManage can ignore a request for the mode
     * already in effect.
     */
    private boolean isManage = false;
    /**
     * Time in milliseconds of the last request loadData sent; setting it to 0 lets the next call
     * through the one-second guard.
     */
    private long loadTime = 0;
    private LoadingDialog mDialog;

    /**
     * Created on the first download and reused afterwards.
     */
    private FileDownloader mFileDownloader;

    /**
     * @param resourceType 收藏文件类型
     * @return 收藏条目的实例
     */
    public static ResourcesCollectItemFragment getInstance(String resourceType, String keyword) {
        // Both values travel in the arguments bundle, so they survive the fragment being
        // recreated; onCreateView reads them back under the same keys.
        ResourcesCollectItemFragment fragment = new ResourcesCollectItemFragment();
        Bundle args = new Bundle();
        // 要显示的收藏文件类型
        args.putString("collect_type", resourceType);
        // 搜索关键字
        args.putString("collect_keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, layout manager, API services and dialog, all of which are created
        // after attach.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_resources_collect_item, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The keyword is only taken along with a non-empty type; with no type, both fields keep
        // their defaults "text" and "".
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("collect_type"))) {
            type = getArguments().getString("collect_type");
            keyword = getArguments().getString("collect_keyword");
        }

        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so favorites changed elsewhere show up, subject to the
        // one-second guard in loadData.
        loadData();
    }

    private void initView() {
        // A pull-to-refresh stops playback, leaves manage mode and hides the delete button. It
        // then zeroes loadTime so the reload always passes the guard in loadData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                stopMusic();
                isManage = false;
                if (adapter != null)
                    adapter.setManage(false);
                tvDelete.setVisibility(View.GONE);
                loadTime = 0;
                loadData();
            }
        });
        // favoriteFind takes no page argument and its whole result replaces the list, so loading
        // more is switched off.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ResourcesCollectAdapter(context, dataList);
        adapter.setListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Tap and check callbacks from the adapter; each position indexes into dataList.
     */
    private ResourcesCollectAdapter.OnItemClickListener onItemClickListener = new ResourcesCollectAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Ignores stale positions, for example a tap on row 5 after a reload has shrunk the
            // list to 3 items.
            if (dataList == null || position >= dataList.size())
                return;
            // Taps that ClickUtil reports as a double click under the "collect_download" key are
            // dropped, so one file is not opened twice.
            if (ClickUtil.isDoubleClick("collect_download"))
                return;
            // Text, epub and image items are all handed to FileUtil.openResourceFile, which
            // reports an Intent to start; items of any other type do nothing on tap.
            if (dataList.get(position).getType().equals("text")
                    || dataList.get(position).getType().equals("epub")) {
                if (dataList.get(position) == null) {
                    ToastUtil.getInstance().showToast("该资源数据丢失，暂不支持查看！");
                    return;
                }

                // In manage mode a tap only selects the row, so nothing is opened.
                if (!adapter.isManage()) {
                    FileUtil.openResourceFile(context, dataList.get(position), new FileUtil.OnOpenFileListener() {
                        @Override
                        public void openSuccess(Intent intent) {
                            context.startActivity(intent);
                        }

                        @Override
                        public void openFailed(String msg) {

                        }

                        @Override
                        public void onLoadingShow(boolean isShow) {

                        }
                    });
                }

            } else if (dataList.get(position).getType().equals("image")) {
                if (!adapter.isManage()) {
                    FileUtil.openResourceFile(context, dataList.get(position), new FileUtil.OnOpenFileListener() {
                        @Override
                        public void openSuccess(Intent intent) {
                            context.startActivity(intent);
                        }

                        @Override
                        public void openFailed(String msg) {

                        }

                        @Override
                        public void onLoadingShow(boolean isShow) {

                        }
                    });
                }
            }
        }

        @Override
        public void onItemChecked(int position, boolean isChecked) {
            if (dataList == null || position >= dataList.size())
                return;
            // Stores the selection on the item itself, where deleteFavorite looks for it.
            dataList.get(position).setChecked(isChecked);
        }

        @Override
        public void onPlay(int position, boolean isStop) {

        }
    };

    public void loadData() {
        //防止多次请求
        if (System.currentTimeMillis() - loadTime <= 1000) return;
        loadTime = System.currentTimeMillis();
        ServiceGenerator.createService(ReadingActivityApi.class, context)
                .favoriteFind(type, keyword).enqueue(new Callback<PageImpl<ResourceFile>>() {
            @Override
            public void onResponse(Call<PageImpl<ResourceFile>> call, Response<PageImpl<ResourceFile>> response) {
                // Only a successful response with a content list replaces dataList; otherwise the
                // old items stay on screen.
                if (response.isSuccessful() && response.body() != null && response.body().getContent() != null) {
                    List<ResourceFile> list = response.body().getContent();
                    if (list != null) {
                        /* 清除选中标识 */
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        // Every incoming item starts unchecked, so a reload also clears any
                        // selection made in manage mode.
                        for (ResourceFile item : list) {
                            item.setChecked(false);
                        }
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs on success and failure alike, to stop the refresh spinner and update the
                // empty view.
                checkData();
            }

            @Override
            public void onFailure(Call<PageImpl<ResourceFile>> call, Throwable t) {
                checkData();
            }
        });
    }

    private void checkData() {
        // The callback can arrive after onDestroyView has unbound the views and set these fields
        // to null, hence the checks.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // The empty view is shown whenever the list has no items, including after a failed first
        // load.
        if (llEmpty != null) {
            if (dataList != null && dataList.size() > 0) {
                llEmpty.setVisibility(View.GONE);
            } else {
                llEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void toReadActivity(final Context context, final ResourceFile resourceFile) {
        if (resourceFile.getType() != null && resourceFile.getType().equals("text")) {
            Toast.makeText(context, context.getString(R.string.toast_not_support_txt), Toast.LENGTH_SHORT).show();
            return;
        }
        String bookPath = Environment.getExternalStorageDirectory() + "/yueyeya/books/" + resourceFile.getName();
        File path = new File(bookPath);
        ReadingActivityApi service = ServiceGenerator.createService(ReadingActivityApi.class, context);
        //判断资源是否存在本地
        boolean isExits = path.exists();
        if (!isExits) {
            service.downloadReplyNewFile(resourceFile.getId())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                if (writeResponseBodyToDisk(response.body(), resourceFile.getName())) {
                                    getDownloadCount(context, resourceFile.getId());
                                    if (isAdded())
                                        openEpub(EpubSourceType.ASSESTS, resourceFile.getName(), 0, resourceFile.getId(), resourceFile.getId());
                                } else {
                                    Toast.makeText(context, context.getString(R.string.toast_write_local_failure), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.toast_write_local_failure), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(context, context.getString(R.string.toast_write_local_failure), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            getDownloadCount(context, resourceFile.getId());
            openEpub(EpubSourceType.ASSESTS, resourceFile.getName(), 0, resourceFile.getId(), resourceFile.getId());
        }
    }

    /**
     * Saves body in the books folder under the given name. It returns true when the file is there
     * afterwards, and false when the name resolves outside the folder or any write or close fails.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, String resourceFileName) {
        try {
            File file = null;
            file = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + resourceFileName);
            File parentFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // Rejects names that resolve outside the books folder, such as "../a.epub".
            if (!isInsideFolder(parentFile, file)) {
                return false;
            }

            // A file of the same name already in the folder counts as success, and the body is not
            // read.
            if (parentFile.listFiles() != null && parentFile.listFiles().length > 0) {
                File[] files = parentFile.listFiles();
                for (File f : files) {
                    if (file.getName().equals(f.getName())) {
                        return true;
                    }
                }
            }


            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                // Copies the body in 4096-byte chunks until read returns -1; contentLength is only
                // used for the log line.
                outputStream = new FileOutputStream(file);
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
                // A failed copy deletes the partial file, so a later call will not find it and
                // treat it as complete.
                file.delete();
                return false;
            } finally {
                // If closing a stream throws, that exception replaces the return value and the
                // outer catch turns it into false.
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

    private void openEpub(EpubSourceType epubSourceType, String fileName, int assesResId, String resourceId, String resourceFileId) {
        Intent intent = new Intent(context, FolioActivity.class);
        if (assesResId != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", assesResId);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", fileName);
        }
        intent.putExtra(RESOURCE_ID, resourceId);
        intent.putExtra("resource_file_id", resourceFileId);
        intent.putExtra(TEACHER, false);
        intent.putExtra("resouseName", fileName);
        intent.putExtra("book_from", false);
        intent.putExtra("book_yulan", false);
        intent.putExtra("epub_source_type", epubSourceType);
        startActivity(intent);
    }

    private void getDownloadCount(final Context context, String resourceId) {
        ReadingActivityApi service = ServiceGenerator.createService(ReadingActivityApi.class, context);
        Call<ResponseBody> call = service.getDownloadCount(resourceId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * 点击资源文件
     */
    private void clickResourceFile(ResourceFile resourceFile) {
        if (resourceFile != null) {
            String name;
            UploadFile uploadFile = resourceFile.getUploadFile();
            if (uploadFile != null) {
                name = uploadFile.getName();
            } else {
                name = resourceFile.getName();
            }

            if (!adapter.isManage()) {
                openResourceFile(context, resourceFile.getId(), name);
            }
        } else {
            ToastUtil.getInstance().showToast("服务器资源信息丢失！");
        }
    }

    /**
     * 打开资源文件
     */
    public void openResourceFile(Context context, String fileId, String filePath) {
        // Files opened here live under "/YueYeYa/", a different folder from the "/yueyeya/books/"
        // used by writeResponseBodyToDisk.
        String localPath = Environment.getExternalStorageDirectory() + "/YueYeYa/" + filePath;
        File ff = new File(localPath);
        // A filePath that resolves outside the folder is refused with the download-failed message
        // before any file is touched.
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/YueYeYa/"), ff)) {
            ToastUtil.getInstance().showToast(getString(R.string.toast_download_fail));
            return;
        }
        // An existing local copy is opened directly. Otherwise the dialog is shown and
        // downloadFile opens the file once it finishes.
        if (ff.exists()) {
            try {
                context.startActivity(FileUtil.openFile(localPath));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, getString(R.string.toast_no_app_for_file), Toast.LENGTH_SHORT).show();
            }
        } else {
            //直接下载
            showLoadingDialog();
            downloadFile(fileId, filePath);
        }
    }

    /**
     * Compares canonical paths, which resolves "..". The appended separator stops a sibling such
     * as "/sdcard/books2/x" from matching the base "/sdcard/books". For example, base /sdcard/a
     * and file /sdcard/a/../b: the file resolves to /sdcard/b, which does not start with
     * "/sdcard/a/", so the result is false. It is also false when either path cannot be resolved.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadFile(String fileId, String filePath) {
        if (mFileDownloader == null) {
            mFileDownloader = FileDownloader.getImpl();
        }
        // 获取用户令牌
        String token = (String) SPUtil.get(ApplicationUtil.getAppContext(), ConstUtil.SP_ACCESS_TOKEN, "");
        // The stored token is JSON; its type and value form the Authorization header, so type
        // "Bearer" and token "t" give "Bearer t".
        AccessTokenEntity tokenEntity = new Gson().fromJson(token, AccessTokenEntity.class);
        String url = "https://files.example/v2/api/yueyeya/resources/files/" + fileId + "/new?download=true";
        String path = Environment.getExternalStorageDirectory() + "/YueYeYa/" + filePath; //文件的保存路径
        // The file is saved at the same path openResourceFile checks, so a finished download is
        // found locally next time.
        mFileDownloader.create(url)
                .addHeader("Authorization", tokenEntity.getTokenType() + " " + tokenEntity.getAccessToken())// 头中添加验证token
                .addHeader("download", "true")
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Listener calls can arrive after the fragment is detached, when getString
                        // and startActivity would fail, so each one returns early in that case.
                        if (!isAdded())
                            return;
                        try {
                            startActivity(FileUtil.openFile(path));
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.getInstance().showToast(getString(R.string.toast_no_app_for_file));
                        }
                        // The dialog is dismissed after the open attempt, whether or not an app
                        // was found.
                        dismissLoadingDialog(false);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A pause is reported like an error: the dialog closes and a
                        // download-failed toast is shown.
                        if (!isAdded())
                            return;
                        dismissLoadingDialog(false);
                        ToastUtil.getInstance().showToast(getString(R.string.toast_download_fail));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (!isAdded())
                            return;
                        dismissLoadingDialog(false);
                        ToastUtil.getInstance().showToast(getString(R.string.toast_download_fail));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    private void showLoadingDialog() {
        // The dialog is built once and reused for later downloads.
        if (mDialog == null) {
            mDialog = new LoadingDialog.Builder(context)
                    .create(getString(R.string.text_opening));
        }
        mDialog.show();
    }

    private void dismissLoadingDialog(boolean isReset) {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Passing true drops the dialog, so the next showLoadingDialog builds a new one.
            if (isReset) {
                mDialog = null;
            }
        }
    }

    public void setManage(boolean isManage) {
        // Requests for the mode already in effect are ignored.
        if (isManage && this.isManage) {
            return;
        }
        if (!isManage && !this.isManage) {
            return;
        }
        this.isManage = isManage;
        if (adapter != null)
            adapter.setManage(isManage);
        if (tvDelete != null) {
            tvDelete.setVisibility(isManage ? View.VISIBLE : View.GONE);
        }
        // Reloading unchecks every item, so entering or leaving manage mode starts with an empty
        // selection.
        loadData();
    }


    public void setKeyword(String keyword) {
        // A keyword set while the fragment is not resumed is discarded, and onResume then loads
        // with the previous keyword.
        if (isResumed()) {
            this.keyword = keyword;
            loadTime = 0;
            loadData();
        }
    }

    @OnClick({R.id.tv_delete, R.id.ll_empty})
    public void onViewClicked(View view) {
        // The delete text sends the selected items for deletion; tapping the empty view retries
        // the load.
        switch (view.getId()) {
            case R.id.tv_delete:
                deleteFavorite();
                break;
            case R.id.ll_empty:
                loadData();
                break;
        }
    }

    private void deleteFavorite() {
        StringBuilder builder = new StringBuilder();
        final List<ResourceFile> deleteList = new ArrayList<>();
        // Collects the checked ids into a comma-joined string and gathers the matching items.
        // Checked ids "a" and "c" give "a,c,", and the trailing comma is cut before sending,
        // leaving "a,c".
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                builder.append(dataList.get(i).getId());
                builder.append(",");
                deleteList.add(dataList.get(i));
            }
        }
        // With nothing checked the string is empty, and the user is asked to pick items first.
        if (TextUtils.isEmpty(builder.toString().trim())) {
            ToastUtil.getInstance().showToast("请选择要删除的资源！");
            return;
        }
        ServiceGenerator.createService(ReadingActivityApi.class, context)
                .favoriteDelete(builder.toString().substring(0, builder.toString().length() - 1))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The items removed are the same objects taken from dataList, so removeAll
                        // drops exactly those rows; on failure the list is left as it is.
                        dataList.removeAll(deleteList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    public void setListener(OnManageListener listener) {
        this.listener = listener;
    }

    public void stopMusic() {
        SingleAudioManager.getInstance(context).stop();
        // Stops the shared player and the adapter's play state; this runs on pause and before a
        // refresh reloads the list.
        adapter.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopMusic();
    }

    /**
     * Callback type stored by setListener for the host.
     */
    public interface OnManageListener {
        void onManageComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which is why checkData checks them before use.
        unbinder.unbind();
    }
}
