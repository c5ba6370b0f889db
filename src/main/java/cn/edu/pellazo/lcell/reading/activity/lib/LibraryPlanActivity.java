/*
 * Lets the user set up, leave off or skip a reading plan for one book, and then opens that book in
 * the epub reader. onCreate reads the book, any existing plan, a first-time flag and a status from
 * the intent. It then starts a shelf check, a plan lookup and a plan-status request; the plan
 * lookup chains into loading the catalog list, which fills the two chapter spinners. Committing
 * validates the chosen chapters and minutes, posts a new plan or replaces the old one, reports a
 * status to the server and calls startOpenBook. startOpenBook opens the local epub, or downloads
 * it first. Launching the reader finishes this screen, and onDestroy then posts a
 * LibraryPlanEvent.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.BooksEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.event.LibraryPlanEvent;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.ReadingPlan;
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

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles clicks on the commit button and on the toolbar's right-hand text. Every route that
 * passes validation ends in startOpenBook, which finishes this activity once the reader is
 * launched.
 */
public class LibraryPlanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by actionStart and read back in onCreate. A caller that builds the
     * intent by hand must use these same keys.
     */
    public static final String PARAM_BOOK = "book";
    public static final String PARAM_PLAN = "reading_plan";
    public static final String PARAM_FIRSTLY = "is_firstly";
    public static final String PARAM_STATUS = "status";

    private Context mContext;

    /**
     * Request code sent with the storage permission request in startOpenBook.
     */
    private static final int GALLERY_REQUEST = 102;
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_plan_commit)
    TextView tvCommit;
    @BindView(R.id.tv_toolbar_right)
    TextView tvStep;
    @BindView(R.id.sp_plan_start)
    Spinner spStart;
    @BindView(R.id.sp_plan_end)
    Spinner spEnd;
    @BindView(R.id.tv_plan_start_catalog)
    TextView tvCatalogStart;
    @BindView(R.id.tv_plan_end_catalog)
    TextView tvCatalogEnd;
    @BindView(R.id.et_plan_minute)
    EditText etMinute;
    @BindView(R.id.sw_plan)
    Switch swPlan;

    private BookApi mService;
    /**
     * Catalog entries from the server, in order. Index i here matches spinner position i + 1.
     */
    private List<BookCatalog> mCatalogList = new ArrayList<>();
    /**
     * Spinner labels: a placeholder at position 0, then one name for each entry of mCatalogList.
     * Once loaded, this list is one longer than mCatalogList.
     */
    private List<String> strCatalogs = new ArrayList<>();

    private Book mBook;
    private ReadingPlan mReadingPlan;
    private boolean isFirst;
    /**
     * These hold spinner positions, not catalog indexes. A value of 0 means only the placeholder
     * is chosen, which judgeContent and checkContent both reject.
     */
    private int mStartCatalog, mEndCatalog;
    /**
     * Set when the server reports the book is already on the shelf, or just before addBookshelf is
     * called. This keeps a plan post from adding the book more than once. The value is also passed
     * on to the reader.
     */
    private boolean isAddBookShelf = false;
    /**
     * Becomes true only after postReadingPlan succeeds. openEpub then sends the new plan and its
     * start chapter path to the reader.
     */
    private boolean isBingPlan;
    LoadingDialog.Builder builder;
    LoadingDialog dialog;
    /**
     * Plan status: it starts as the intent value and is replaced by getPlanStatus. A status of 1
     * checks the switch, 2 hides the skip text, and onBack compares the switch with status 1.
     */
    private int mStatus;

    //跳转到阅读计划界面
    public static void actionStart(Context context, Book book, boolean isFirstly, int status, ReadingPlan readingPlan) {
        // All four values travel as extras. Book and ReadingPlan are read back with
        // getSerializableExtra, so they are put in as Serializable; readingPlan may be null for a
        // book without a plan.
        Intent intent = new Intent(context, LibraryPlanActivity.class);
        intent.putExtra(PARAM_BOOK, book);
        intent.putExtra(PARAM_PLAN, readingPlan);
        intent.putExtra(PARAM_FIRSTLY, isFirstly);
        intent.putExtra(PARAM_STATUS, status);
        context.startActivity(intent);
    }

    /**
     * ButterKnife.bind must run before initView touches the views, and mService must exist before
     * the request methods below run. Missing extras fall back to false and 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_plan);
        mContext = this;
        ButterKnife.bind(this);
        mBook = (Book) getIntent().getSerializableExtra(PARAM_BOOK);
        mReadingPlan = (ReadingPlan) getIntent().getSerializableExtra(PARAM_PLAN);
        isFirst = getIntent().getBooleanExtra(PARAM_FIRSTLY, false);
        mStatus = getIntent().getIntExtra(PARAM_STATUS, 0);
        mService = ServiceGenerator.createService(BookApi.class, mContext);
        initView();
        // These requests run at the same time and may finish in any order. Only the plan lookup
        // and the catalog load are chained, so updateData sees whatever plan getReadingPlan
        // obtained.
        isAddBookshelf();
        getReadingPlan();
        getPlanStatus();
    }

    /**
     * Wires up the listeners and the loading dialog builder. The spinners stay empty until
     * getBookCatalogs supplies the adapter.
     */
    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        tvStep.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        builder = new LoadingDialog.Builder(this);
        // The switch starts off, and only getPlanStatus turns it on, when the server reports
        // status 1.
        swPlan.setChecked(false);
        if (mStatus == 2) {
            tvStep.setVisibility(View.GONE);
        }
        spStart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setText("");
                if (position == 0) {
                    tvCatalogStart.setText("");
                } else {
                    tvCatalogStart.setText(strCatalogs.get(position));
                }
                // The raw position is stored, so postReadingPlan subtracts 1 to index
                // mCatalogList.
                mStartCatalog = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setText("");
                if (position == 0) {
                    tvCatalogEnd.setText("");
                } else {
                    tvCatalogEnd.setText(strCatalogs.get(position));
                }
                mEndCatalog = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Both spinners share one adapter over strCatalogs. With no existing plan they stay on the
     * placeholder; otherwise the minute field and both selections are restored from the plan.
     */
    private void updateData() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, strCatalogs);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStart.setAdapter(adapter);
        spEnd.setAdapter(adapter);
        if (mReadingPlan == null) {
            return;
        }
        // Read time is divided by 60 with integer division, so 1200 shows as 20, and 1250 also
        // shows as 20.
        int minute = (int) (mReadingPlan.getReadTime() / 60L);
        etMinute.setText(minute + "");
        int start = 0, end = 0;
        // Scans the catalogs in order, remembering the start match and stopping at the end match.
        // An ID that is not found leaves its index at 0, which selects the first real chapter. For
        // a plan whose start is at index 2 and end at index 5, the spinners get positions 3 and 6.
        for (int i = 0; i < mCatalogList.size(); i++) {
            BookCatalog bookCatalog = mCatalogList.get(i);
            if (mReadingPlan.getStartCatalogId().equals(bookCatalog.getId())) {
                start = i;
            }
            if (mReadingPlan.getEndCatalogId().equals(bookCatalog.getId())) {
                end = i;
                break;
            }
        }
        // position 0 of the spinners is the "please choose" placeholder
        spStart.setSelection(start + 1);
        spEnd.setSelection(end + 1);
    }

    @Override
    public void onClick(View v) {
        // With the switch on, commit goes through validation and the plan post. With the switch
        // off, status 0 is sent and the book opens at once. The right toolbar text sends status 2
        // and opens the book. These status posts are not awaited.
        switch (v.getId()) {
            case R.id.tv_plan_commit:
                if (swPlan.isChecked()) {
                    judgeContent();
                } else {
                    postPlanStatus(0);
                    startOpenBook();
                }
                break;
            case R.id.tv_toolbar_right:
                postPlanStatus(2);
                startOpenBook();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, with a toast. The order is: start chosen,
     * end chosen, start not after end, minutes entered, then minutes at least 10 and at most 30.
     * So 10 and 30 pass, while 9 and 31 fail.
     */
    private void judgeContent() {
        if (mStartCatalog == 0) {
            ToastUtil.showImgToast(mContext, "请选择开始章节");
            return;
        } else if (mEndCatalog == 0) {
            ToastUtil.showImgToast(mContext, "请选择结束章节");
            return;
        } else if (mStartCatalog > mEndCatalog) {
            ToastUtil.showImgToast(mContext, "开始章节不能大于结束章节");
            return;
        } else if ("".equals(etMinute.getText().toString().trim())) {
            ToastUtil.showImgToast(mContext, "请设置阅读时长");
            return;
        } else if (Integer.valueOf(etMinute.getText().toString()) < 10) {
            ToastUtil.showImgToast(mContext, "时间不能小于10分钟");
            return;
        } else if (Integer.valueOf(etMinute.getText().toString()) > 30) {
            ToastUtil.showImgToast(mContext, "时间不能大于30分钟");
            return;
        }
        // A new plan is posted directly. An existing plan needs the user to confirm the overwrite,
        // after which resetReadingPlan runs before the new post.
        if (mReadingPlan == null) {
            postReadingPlan();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("是否覆盖当前阅读计划？");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    resetReadingPlan();
                }
            });
            builder.show();
        }
    }

    /**
     * Positions are shifted down by one to skip the placeholder. For example, start position 3 and
     * end position 6 send catalog entries 2 and 5.
     */
    private void postReadingPlan() {
        String startCatalogId = mCatalogList.get(mStartCatalog - 1).getId();
        String endCatalogId = mCatalogList.get(mEndCatalog - 1).getId();
        int readTime = Integer.valueOf(etMinute.getText().toString());
        mService.postReadingPlan(mBook.getId(), startCatalogId, endCatalogId, readTime)
                .enqueue(new retrofit2.Callback<ReadingPlan>() {
                    @Override
                    public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                        if (response.isSuccessful()) {
                            // On success the status is set to 1 and the shelf add is requested at
                            // most once. The returned plan then replaces mReadingPlan and sets
                            // isBingPlan before the book opens, so openEpub includes the new plan.
                            postPlanStatus(1);
                            if (!isAddBookShelf) {
                                isAddBookShelf = true;
                                addBookshelf();
                            }
                            mReadingPlan = response.body();
                            isBingPlan = true;
                            //跳转打开书本
                            startOpenBook();
                        } else {
                            ToastUtil.getInstance().showToast(getResources().getString(R.string.toast_net_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ReadingPlan> call, Throwable t) {
                        ToastUtil.getInstance().showToast(getResources().getString(R.string.toast_net_error));
                    }
                });
    }

    /**
     * Sends the existing plan's ID with the value 2. Only a successful answer leads on to
     * postReadingPlan; a failed reset leaves the old plan in place and shows the network error
     * toast.
     */
    private void resetReadingPlan() {
        mService.resetReadPlan(mReadingPlan.getId(), 2)
                .enqueue(new retrofit2.Callback<ReadingPlan>() {
                    @Override
                    public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                        if (response.isSuccessful()) {
                            postReadingPlan();
                        } else {
                            ToastUtil.getInstance().showToast(getResources().getString(R.string.toast_net_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ReadingPlan> call, Throwable t) {
                        ToastUtil.getInstance().showToast(getResources().getString(R.string.toast_net_error));
                    }
                });
    }

    /**
     * Replaces both lists rather than appending to them, adds the placeholder label first, then
     * fills the spinners through updateData. An unsuccessful or empty-bodied response changes
     * nothing and shows no toast.
     */
    private void getBookCatalogs() {
        mService.getCatalogs(mBook.getId()).enqueue(new retrofit2.Callback<List<BookCatalog>>() {
            @Override
            public void onResponse(Call<List<BookCatalog>> call, Response<List<BookCatalog>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mCatalogList.clear();
                    mCatalogList.addAll(response.body());
                    strCatalogs.clear();
                    strCatalogs.add("请选择");
                    for (int i = 0; i < mCatalogList.size(); i++) {
                        strCatalogs.add(mCatalogList.get(i).getName());
                    }
                    updateData();
                }
            }

            @Override
            public void onFailure(Call<List<BookCatalog>> call, Throwable t) {
                ToastUtil.getInstance().showToast(getResources().getString(R.string.toast_net_error));
            }
        });
    }

    /**
     * Posts the status together with the first-time flag from the intent. Both outcomes are
     * ignored, and mStatus is not updated here.
     */
    private void postPlanStatus(int status) {
        mService.postBookPlanStatus(mBook.getId(), status, isFirst).enqueue(new retrofit2.Callback<ReadingPlan>() {
            @Override
            public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
            }

            @Override
            public void onFailure(Call<ReadingPlan> call, Throwable t) {

            }
        });
    }

    /**
     * Sends a status only when the switch disagrees with whether the current status is 1. For
     * status 0 with the switch on, a valid form sends 1 and an incomplete one sends 0. For status
     * 1 with the switch off, 0 is sent.
     */
    private void onBack() {
        if ((swPlan.isChecked() && mStatus != 1) || (!swPlan.isChecked() && mStatus == 1)) {
            if (swPlan.isChecked() && checkContent()) {
                postPlanStatus(1);
            } else {
                postPlanStatus(0);
            }
        }
    }

    /**
     * Follows the same rules in the same order as judgeContent, but silently: it returns false at
     * the first unmet rule instead of showing a toast.
     */
    private boolean checkContent() {
        if (mStartCatalog == 0) {
            return false;
        } else if (mEndCatalog == 0) {
            return false;
        } else if (mStartCatalog > mEndCatalog) {
            return false;
        } else if ("".equals(etMinute.getText().toString().trim())) {
            return false;
        } else if (Integer.parseInt(etMinute.getText().toString()) < 10) {
            return false;
        } else if (Integer.parseInt(etMinute.getText().toString()) > 30) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button reports the status first, then leaves the rest of the handling to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBack();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed so the status request is queued before the activity
        // finishes.
        onBack();
        super.onBackPressed();
    }

    /**
     * Without storage permission it only requests the permission and opens nothing here. With
     * permission, an epub already saved under the book's ID is opened directly; otherwise the book
     * info is fetched and downloaded first.
     */
    private void startOpenBook() {
        int writePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, WRITE_EXTERNAL_STORAGE_PERMS, GALLERY_REQUEST);
        } else {
            File f = new File(Environment.getExternalStorageDirectory()+"/yueyeya/books/"+mBook.getId()+".epub");
            if (f.exists()){
                openEpub(EpubSourceType.ASSESTS, mBook.getId() + ".epub",0);
            } else {
                getDataBookInfo(mBook.getId());
            }
        }
    }


    /**
     * Every call in this class passes 0 for plan, so the asset path extra carries the file name.
     * The reader also gets the book type as CLASSIC or TEACHING, the book ID and the source type.
     * After a plan is posted here, it also gets the plan and its start chapter path.
     */
    private void openEpub(EpubSourceType type, String path, int plan) {
        Intent intent = new Intent(mContext, FolioActivity.class);
        if (plan != 0){
            intent.putExtra("com.gallelio.epub_asset_path", plan);
        }else{
            intent.putExtra("com.gallelio.epub_asset_path", path);
        }
        intent.putExtra("book_from", true);
        if (mBook.getBookType() == BookType.CLASSIC) {
            intent.putExtra("bookType", "CLASSIC");
        } else {
            intent.putExtra("bookType", "TEACHING");
        }
        intent.putExtra("bookId", mBook.getId());
        intent.putExtra("epub_source_type", type);
        if (isBingPlan) {
            intent.putExtra("read_plan", mReadingPlan);
            intent.putExtra("bookPath", mReadingPlan.getStartCatalog().getPath());
        }
        intent.putExtra("is_add_bookshelf", isAddBookShelf);
        startActivity(intent);
        // Closes this screen after launching the reader, so pressing back in the reader does not
        // return here; this also triggers the event in onDestroy.
        finish();
    }


    /**
     * Uses a fresh service instance rather than mService. The loading dialog is dismissed on every
     * outcome: download failure, download success, an unsuccessful or empty response, and request
     * failure.
     */
    public void getDataBookInfo(String bookId) {
        dialog = builder.create("Loading..");
        dialog.show();
        ServiceGenerator.createService(BookApi.class, mContext)
                .getBookInfo(bookId).enqueue(new retrofit2.Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, final Response<Book> response) {
                if ( response.isSuccessful() && response.body()!=null ){
                    FileUtil.downloadEpub(mContext, response.body(), new FileUtil.OnDownloadFileListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailed(String msg) {
                            ToastUtil.getInstance().showToast(msg);
                            dialog.dismiss();
                        }
                        @Override
                        public void onSuccess(String title, String file, Intent intent) {
                            // Opens the saved file the same way as the existing-file branch in
                            // startOpenBook.
                            openEpub(EpubSourceType.ASSESTS, mBook.getId() + ".epub",0);
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialog.dismiss();
                    Toast.makeText(mContext,"服务器丢失资源..",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(mContext,"服务器丢失资源..",Toast.LENGTH_SHORT).show();
                Log.e("TAG", "报错信息:" + t.getMessage());
            }
        });
    }

    /**
     * Returns true without writing if a file with the book's name is already in the books folder.
     * Before downloading, the gallelio folder is deleted.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            // dir is the target epub file, and file is its folder, which is created if needed
            // before it is listed.
            File dir = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + mBook.getId() + ".epub");
            File file = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] files = file.listFiles();
            // A file with a matching name in the folder counts as already downloaded, so nothing
            // is read from the body.
            if(files != null && files.length>0) {
                for (File f : files) {
                    if (dir.getName().equals(f.getName())) {
                        return true;
                    }
                }
            }
            File fileBook = new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/");
            // Removes the reader's folder before writing.
            deleteDir(fileBook);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies in 4096-byte chunks until read returns -1. The running total is logged
                // against contentLength, which is -1 when the length is unknown.
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(dir);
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
                // A read or write error removes the partial file, so the existence check in
                // startOpenBook does not treat it as complete.
                dir.delete();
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
     * Deletes children depth first and stops at the first one that cannot be removed, leaving the
     * rest in place. A path that is missing or not a directory goes straight to delete, which
     * returns false if nothing was deleted.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Only a successful true answer changes the flag. False answers, errors and failures leave
     * isAddBookShelf unchanged.
     */
    private void isAddBookshelf() {
        mService.isAddBookshelf(mBook.getId()).enqueue(new retrofit2.Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful() && response.body()) {
                    isAddBookShelf = true;
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
            }
        });
    }

    private void addBookshelf() {
        mService.addBookshelf(mBook.getId()).enqueue(new retrofit2.Callback<BooksEntity>() {
            @Override
            public void onResponse(Call<BooksEntity> call, Response<BooksEntity> response) {
                // The success toast is shown only for a successful response.
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("成功加入书架");
                }
            }

            @Override
            public void onFailure(Call<BooksEntity> call, Throwable t) {
            }
        });
    }

    /**
     * With no book or an empty ID, neither the plan nor the catalogs are loaded, and the spinners
     * never get an adapter. A successful response replaces the intent plan with its body. The
     * catalogs load afterwards on both success and failure.
     */
    private void getReadingPlan() {
        if (mBook != null && !TextUtils.isEmpty(mBook.getId())) {
            mService.getReadingPlan(mBook.getId()).enqueue(new retrofit2.Callback<ReadingPlan>() {
                @Override
                public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                    if (response.isSuccessful()) {
                        mReadingPlan = response.body();
                    }
                    getBookCatalogs();
                }

                @Override
                public void onFailure(Call<ReadingPlan> call, Throwable t) {
                    getBookCatalogs();
                }
            });
        }
    }

    /**
     * The server status overrides the intent value. It checks the switch only for status 1 and
     * hides the skip text for status 2; it never unhides the text or unchecks the switch. On
     * failure the intent status is kept.
     */
    private void getPlanStatus() {
        mService.getBookPlanStatus(mBook.getId()).enqueue(new retrofit2.Callback<ReadingPlan>() {
            @Override
            public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mStatus = response.body().getStatus();
                    swPlan.setChecked(mStatus == 1 ? true : false);
                    if (mStatus == 2) {
                        tvStep.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReadingPlan> call, Throwable t) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy so that subscribers learn this screen has closed, whichever
        // path led here.
        EventBus.getDefault().post(new LibraryPlanEvent());
    }
}
