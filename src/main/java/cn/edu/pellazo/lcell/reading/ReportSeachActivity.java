/*
 * Runs a full-screen lookup for a single character. Each edit of the one-character input sends a
 * search request, the first match is shown as a tappable item that opens WordDetailAty with that
 * word's id, and an empty-state panel appears when nothing is found while text remains in the
 * field. onCreate depends on the bound view fields being set by the time super.onCreate returns;
 * it then hides the status bar, rescales the views through DensityUtil and wires the listeners,
 * and onResume reapplies system-bar hiding. A separate path through getDataBookInfo fetches a
 * book's metadata, passes it to FileUtil.downloadEpub and opens the result in FolioActivity,
 * showing a loading dialog while it runs.
 */
package cn.edu.pellazo.lcell.reading;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.ui.character.WordDetailAty;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.model.EpubSourceType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportSeachActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Permission list for writing to shared external storage, which is where
     * writeResponseBodyToDisk stores books.
     */
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final int GALLERY_REQUEST = 102;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.iv_seach)
    ImageView ivSeach;
    @BindView(R.id.tv_close)
    TextView tv_close;
    @BindView(R.id.grid_view)
    GridView recycler_view;
    @BindView(R.id.tv_item)
    TextView tv_item;
    @BindView(R.id.edit_seach)
    EditText edit_seach;
    /**
     * Latest non-empty search result; only element 0 is ever shown or opened. An empty reply does
     * not clear it, but it hides tv_item, so the old entry cannot be tapped.
     */
    List<Word> mListWord;

    /**
     * Created anew on each getDataBookInfo call and dismissed on every success and failure path of
     * that call.
     */
    private LoadingDialog dialog;
    private LoadingDialog.Builder builder;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;

    @BindView(R.id.rl_root2)
    RelativeLayout rlRoot2;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.empty_text)
    TextView emptyText;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report_seach_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window to fullscreen before initLayout sizes the views.
        hideStatusBar();
        initLayout();
        initView();
    }

    private void initView() {
        // Kept so that getDataBookInfo can create a loading dialog later.
        builder = new LoadingDialog.Builder(this);

        tv_close.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_item.setOnClickListener(this);
        // Limits the field to one character, so every search request carries at most one
        // character.
        edit_seach.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(1)}); //只能输入一个字符；
        edit_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming turns whitespace-only input into "". That hides the clear icon, but the
                // empty string is still sent as a query below.
                String str = s.toString().trim();
                if (str.length() > 0) {
                    iv_close.setVisibility(View.VISIBLE);

                } else {
                    iv_close.setVisibility(View.GONE);

                }


                // Sends a request on every change, including when the field is cleared to empty.
                seachData(str);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void seachData(String text) {
        // Builds the API client on each call; nothing is cached between searches.
        GroupApi groupApi = RetrofitHelper.createApi(GroupApi.class, this);
        Call<List<Word>> seachCall = groupApi.getSearchWord(text);
        seachCall.enqueue(new Callback<List<Word>>() {
            @Override
            public void onResponse(Call<List<Word>> call, Response<List<Word>> response) {
                if (!text.equals(edit_seach.getText().toString().trim())) return;
                // A match is accepted only if the body exists and is non-empty and its first
                // element and that element's word are non-null; later elements are ignored.
                if (response.body() != null && response.body().size() > 0 && response.body().get(0) != null && response.body().get(0).getWord() != null) {
                    mListWord = response.body();
                    tv_item.setVisibility(View.VISIBLE);
                    tv_item.setText(mListWord.get(0).getWord());
                    llEmpty.setVisibility(View.GONE);
                } else {
                    tv_item.setVisibility(View.GONE);
                    // Reads the field's current text when the reply arrives, not the queried text.
                    // A reply to a cleared field therefore leaves llEmpty unchanged instead of
                    // showing it.
                    if (!TextUtils.isEmpty(edit_seach.getText().toString()))

                        llEmpty.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFailure(Call<List<Word>> call, Throwable t) {
                if (!text.equals(edit_seach.getText().toString().trim())) return;
                // A network failure shows the empty state under the same condition as an empty
                // reply, so the user sees "no result" rather than an error.
                if (!TextUtils.isEmpty(edit_seach.getText().toString()))

                    llEmpty.setVisibility(View.VISIBLE);
            }
        });


    }


    @Override
    protected void onResume() {
        // Called on every resume because the system can restore the bars while the activity is in
        // the background.
        hideBack();
        super.onResume();
    }

    private void hideBack() {
        // On API 12 to 18 this branch applies the old-style call; on API 11 and below neither
        // branch runs and the bars stay as they are.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // On API 19 and above this hides both navigation and status bars. With the sticky
            // immersive flag, a swipe shows the bars briefly and they hide again without further
            // code.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    private void hideStatusBar() {
        // Hides the status bar at the window level. hideBack adds navigation-bar hiding on top of
        // this.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ReportSeachActivity.class);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // finished and that instance comes forward instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.iv_close:
                // Clearing the text fires the watcher, which hides this icon and sends an empty
                // search.
                edit_seach.setText("");
                break;
            case R.id.tv_item:
                // Opens the first word's details; the "from" extra tells WordDetailAty which
                // screen launched it.
                if (mListWord != null && mListWord.size() > 0) {
                    Intent intent = new Intent(this, WordDetailAty.class);//生词解释
                    intent.putExtra("wordId", mListWord.get(0).getId());
                    intent.putExtra("from", "ReportSearchActivity");
                    startActivity(intent);
                }
                break;


        }
    }

    /**
     * 打开epub电子书
     *
     * @param epubSourceType
     * @param epubFileName
     * @param epubRawId
     */
    private void openEpub(EpubSourceType epubSourceType, String epubFileName, int epubRawId, String bookPath, String bookId) {
        Intent intent = new Intent(this, FolioActivity.class);
        // A non-zero raw id takes priority and is stored under the same key as the file name; 0
        // means the file name is used. getDataBookInfo always passes 0, so the name path applies.
        if (epubRawId != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", epubRawId);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", epubFileName);
        }

        intent.putExtra("bookId", bookId);
        // The receiving reader gets the teacher flag as computed by Utils.isTeacher for this
        // context.
        intent.putExtra("teacher", Utils.isTeacher(this));
        intent.putExtra("bookPath", bookPath);


        intent.putExtra("epub_source_type", epubSourceType);
        startActivity(intent);
    }


    /**
     * 加载书卷资源
     *
     * @param bookId 书卷id
     */
    public void getDataBookInfo(String bookPath, String bookId) {
        // Overwrites the dialog field, so only the most recent call's dialog can be dismissed
        // through it.
        dialog = builder.create("Loading..");
        dialog.show();

        //从后台获取书
        BookApi bookApi = ServiceGenerator.createService(BookApi.class, this);
        bookApi.getBookInfo(bookId).enqueue(new Callback<Book>() {

            @Override
            public void onResponse(Call<Book> call, Response<Book> response) {
                // A non-2xx status or an empty body is treated like a network failure: the dialog
                // closes and a toast appears.
                if (!response.isSuccessful() || response.body() == null) {
                    dialog.dismiss();
                    Toast.makeText(ReportSeachActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                    return;
                }

                FileUtil.downloadEpub(ReportSeachActivity.this, response.body(), new FileUtil.OnDownloadFileListener() {


                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(ReportSeachActivity.this, message, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }


                    @Override
                    public void onSuccess(String filePath, String fileName, Intent intent) {
                        // Opens the book by a derived name instead of the path passed to
                        // onSuccess; for example, bookId "42" opens "42.epub" from the ASSESTS
                        // source type.
                        ReportSeachActivity.this.openEpub(EpubSourceType.ASSESTS, bookId + ".epub", 0, bookPath, bookId);
                        // The dialog is dismissed only after the reader activity has been started.
                        dialog.dismiss();

                    }

                    @Override
                    public void onStart() {

                    }
                });
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(ReportSeachActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "报错信息:" + t.getMessage());

            }
        });
    }

    /**
     * Returns true when a file with the same name already exists in <external>/yueyeya/books/ or
     * when the stream copy completes, and false on any IOException. For example, bookTitle "abc"
     * targets <external>/yueyeya/books/abc.epub.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, String bookTitle) {
        try {
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + bookTitle + ".epub");
            File file1 = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");

            if (!file1.exists()) {
                file1.mkdirs();
            }
            //有这本书，直接返回
            if (file1.listFiles() != null) {
                for (File file : file1.listFiles()) {
                    if (futureStudioIconFile.getName().equals(file.getName())) {
                        return true;
                    }
                }
            }
            // Runs only when the book is not already present; the existing-file case returns
            // earlier and leaves this folder untouched.
            deleteDir(new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/"));


            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies the body in 4096-byte chunks.
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown; the value is used only in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 at the end of the stream, which ends the copy.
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
                futureStudioIconFile.delete();
                return false;
            } finally {
                // If closing throws after a successful copy, the exception replaces the pending
                // true and the outer catch returns false.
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

    private boolean deleteDir(File dir) {
        // Deletes depth-first and stops at the first failure, returning false and leaving the
        // remaining entries in place. A path that does not exist is not a directory, so the delete
        // below returns false.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    private void initLayout() {
        // Each size, margin and text size is recomputed through DensityUtil and written back with
        // setLayoutParams. The casts require these views to sit directly in RelativeLayout
        // parents, or a ClassCastException is thrown.
        RelativeLayout.LayoutParams rlCenterParams = (RelativeLayout.LayoutParams) rlCenter.getLayoutParams();
        rlCenterParams.width = DensityUtil.getLandscapeWidth(this, 300, 36);
        rlCenterParams.height = DensityUtil.getLandscapeHeight(this, 300, 36);
        rlCenterParams.setMargins(0, DensityUtil.getLandscapeWidth(this, 15, 15), 0, 0);
        rlCenter.setLayoutParams(rlCenterParams);

        RelativeLayout.LayoutParams ivSeachParams = (RelativeLayout.LayoutParams) ivSeach.getLayoutParams();
        ivSeachParams.width = DensityUtil.getLandscapeWidth(this, 16, 16);
        ivSeachParams.height = DensityUtil.getLandscapeHeight(this, 16, 16);
        ivSeachParams.setMargins(DensityUtil.getLandscapeWidth(this, 11, 11), 0, 0, 0);
        ivSeach.setLayoutParams(ivSeachParams);


        // Text sizes come from the same helper, so the text scales together with the boxes.
        edit_seach.setTextSize(DensityUtil.getLandscapeTextSize(this, 14));
        edit_seach.setPadding(DensityUtil.getLandscapeWidth(this, 11, 11), 0, DensityUtil.getLandscapeWidth(this, 11, 11), 0);

        RelativeLayout.LayoutParams ivCloseParams = (RelativeLayout.LayoutParams) iv_close.getLayoutParams();
        ivCloseParams.width = DensityUtil.getLandscapeWidth(this, 16, 16);
        ivCloseParams.height = DensityUtil.getLandscapeHeight(this, 16, 16);
        ivCloseParams.setMargins(0, 0, DensityUtil.getLandscapeWidth(this, 10, 10), 0);
        iv_close.setLayoutParams(ivCloseParams);

        RelativeLayout.LayoutParams tvCloseParams = (RelativeLayout.LayoutParams) tv_close.getLayoutParams();
        tvCloseParams.width = DensityUtil.getLandscapeWidth(this, 52, 36);
        tvCloseParams.height = DensityUtil.getLandscapeHeight(this, 52, 36);
        tvCloseParams.setMargins(DensityUtil.getLandscapeWidth(this, 10, 10), 0, 0, 0);
        tv_close.setLayoutParams(tvCloseParams);
        tv_close.setTextSize(DensityUtil.getLandscapeTextSize(this, 14));


        RelativeLayout.LayoutParams rlRoot2Params = (RelativeLayout.LayoutParams) rlRoot2.getLayoutParams();
        rlRoot2Params.setMargins(DensityUtil.getLandscapeWidth(this, 20, 20), DensityUtil.getLandscapeHeight(this, 20, 20), DensityUtil.getLandscapeWidth(this, 20, 20), DensityUtil.getLandscapeHeight(this, 20, 20));
        rlRoot2.setLayoutParams(rlRoot2Params);

        // Gives the result item a fixed box with equal margins on opposite sides.
        RelativeLayout.LayoutParams tvItemParams = (RelativeLayout.LayoutParams) tv_item.getLayoutParams();
        tvItemParams.width = DensityUtil.getLandscapeWidth(this, 40, 40);
        tvItemParams.height = DensityUtil.getLandscapeHeight(this, 40, 40);
        tvItemParams.setMargins(DensityUtil.getLandscapeWidth(this, 68, 68), DensityUtil.getLandscapeHeight(this, 40, 40), DensityUtil.getLandscapeWidth(this, 68, 68), DensityUtil.getLandscapeHeight(this, 40, 40));
        tv_item.setLayoutParams(tvItemParams);
        tv_item.setTextSize(DensityUtil.getLandscapeTextSize(this, 18));


        // Only horizontal margins are set for the empty panel; the vertical placement is left to
        // the layout file.
        RelativeLayout.LayoutParams llEmptyParams = (RelativeLayout.LayoutParams) llEmpty.getLayoutParams();
        llEmptyParams.setMargins(DensityUtil.getLandscapeWidth(this, 40, 40), 0, DensityUtil.getLandscapeWidth(this, 40, 40), 0);
        llEmpty.setLayoutParams(llEmptyParams);

        emptyText.setPadding(DensityUtil.getLandscapeWidth(this, 10, 10), DensityUtil.getLandscapeHeight(this, 10, 10), DensityUtil.getLandscapeWidth(this, 10, 10), DensityUtil.getLandscapeHeight(this, 10, 10));
        emptyText.setTextSize(DensityUtil.getLandscapeTextSize(this, 14));


    }

}
