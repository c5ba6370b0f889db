/*
 * Lists the files attached to the reply named by the REPLY_ID extra in a swipe-menu list, and
 * opens a file when it is tapped. onCreate builds the views, the ReadingActivityApi service and
 * the adapter over mResourseFileList, then calls refreshDataList, which replaces the list contents
 * and switches between the list and a hint text. A tapped entry with an id goes through
 * FileUtil.openResourceFile; one without an id is opened by its name. openResourceFile opens a
 * file from the YueYeYa folder on external storage, downloading and saving it first if it is not
 * there.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.ResourceFileAdapter;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.util.FileUtil;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gallelio.api.ServiceGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <p> 材料页面</p>
 */

public class ResourceFileActivity extends CompactActivity implements View.OnClickListener{
    /**
     * Intent extra key under which callers pass the reply id.
     */
    public static final String REPLY_ID = "replyId";
    private RelativeLayout mBackTv;
    private TextView mTitleTv;
    private TextView mHintTv;
    private Context mContext;
    private SwipeMenuListView mMaterialLv;
    /**
     * Shared with the adapter; refreshDataList changes it in place, then notifies the adapter.
     */
    private List<ActivityReplyFile> mResourseFileList;
    private ResourceFileAdapter mAdapter;
    private ReadingActivityApi mService;
    private String mReplyId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_material);
        mBackTv = (RelativeLayout) findViewById(R.id.rl_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mHintTv = (TextView) findViewById(R.id.tv_hint);
        // Kept so the anonymous listeners can pass the activity as a Context.
        mContext = this;
        mMaterialLv = (SwipeMenuListView) findViewById(R.id.lv_text_material);
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        mResourseFileList = new ArrayList<>();
        mAdapter = new ResourceFileAdapter(this, mResourseFileList);
        mMaterialLv.setAdapter(mAdapter);

        mTitleTv.setText(getString(R.string.title_all_resource));
        // getStringExtra gives null when the extra is missing, and that null is passed on to
        // getReplyFileActivity.
        mReplyId = getIntent().getStringExtra(REPLY_ID);
        refreshDataList(mReplyId);
        mBackTv.setOnClickListener(this);

        mMaterialLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityReplyFile gRF = mResourseFileList.get(position);
                // Entries with an id are opened through FileUtil; only openSuccess acts, since
                // openFailed and onLoadingShow are empty.
                if (gRF.getId() != null) {
                    FileUtil.openResourceFile(mContext, gRF.getResourceFile(), new FileUtil.OnOpenFileListener() {
                        @Override
                        public void openSuccess(Intent intent) {
                            startActivity(intent);
                        }

                        @Override
                        public void openFailed(String msg) {

                        }

                        @Override
                        public void onLoadingShow(boolean isFailed) {

                        }
                    });
                } else {
                    // Without an id, the name goes straight to FileUtil.openFile; when no app can
                    // handle the file, a toast is shown.
                    try {
                        startActivity(FileUtil.openFile(gRF.getName()));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, getString(R.string.toast_no_app_for_file), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.rl_back){
            finish();
        }
    }

    /**
     * Only a successful response changes anything; an error response or a network failure leaves
     * the list and its visibility as they were.
     */
    private void refreshDataList(String replyId) {
        Call<List<ActivityReplyFile>> myGroupCall = mService.getReplyFileActivity(replyId);
        myGroupCall.enqueue(new retrofit2.Callback<List<ActivityReplyFile>>() {
            @Override
            public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                if (response.isSuccessful()) {
                    mResourseFileList.clear();
                    for (ActivityReplyFile gRF : response.body()) {
                            mResourseFileList.add(gRF);
                    }
                    // For example, zero files hides the list and shows the hint text; one or more
                    // does the reverse.
                    if (mResourseFileList.size()>0){
                        mMaterialLv.setVisibility(View.VISIBLE);
                        mHintTv.setVisibility(View.GONE);
                    }else {
                        mMaterialLv.setVisibility(View.GONE);
                        mHintTv.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {
            }
        });
    }

    /**
     * The local copy lives at external storage + "/YueYeYa/" + name, so the same name reuses an
     * earlier download.
     */
    public void openResourceFile(Context context, String rScDfId, final String name) {
        final String path = Environment.getExternalStorageDirectory() + "/YueYeYa/" + name;
        final File f = new File(path);
        // A name such as "../x" resolves outside the folder, so the download-fail toast is shown
        // and nothing is opened or fetched.
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory(), "YueYeYa"), f)) {
            Toast.makeText(context, getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        // An existing local copy is opened with no network request.
        if (f.exists()) {
            try {
                context.startActivity(FileUtil.openFile(path));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, getString(R.string.toast_no_app_for_file), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Otherwise the file is fetched by rScDfId and handled in the callback.
            Call<ResponseBody> call = mService.downloadReplyFile(rScDfId);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Set in advance to the expected path; replaced by the path saveToSDCard
                        // returns.
                        String savePath = Environment.getExternalStorageDirectory() + "/YueYeYa/" + name;
                        try {
                            savePath = FileUtil.saveToSDCard(name, response.body().bytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            startActivity(FileUtil.openFile(savePath));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_no_app_for_file), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and links. The separator is appended so that
     * "/sd/YueYeYa2/a" does not count as inside "/sd/YueYeYa"; if either path cannot be resolved,
     * the file is treated as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
