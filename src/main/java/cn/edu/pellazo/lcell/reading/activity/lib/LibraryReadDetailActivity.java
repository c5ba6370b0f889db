/*
 * Shows one library book's details, builds its tabs and starts reading it. onCreate takes the Book
 * from the launching intent and fills the header. It then runs a chain of requests: catalog, then
 * first-read check, then optionally the plan, and only after that builds the ViewPager fragments.
 * onStart refreshes the bookshelf label and the reading plan each time the screen becomes visible.
 * The async callbacks set isContent, isFirstRead, mReadingPlan and mBookStatus, and onClick and
 * openEpub later read these to choose between the plan screen, a permission request, a local epub
 * or a download.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.activity.group.NewGroupActivity;
import cn.edu.pellazo.lcell.reading.adapter.BaseFragmentPagerAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.dialog.HintAlertDialog;
import cn.edu.pellazo.lcell.reading.entity.BooksEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.event.AddBookshelfEvent;
import cn.edu.pellazo.lcell.reading.entity.event.LibraryPlanEvent;
import cn.edu.pellazo.lcell.reading.fragment.ReadingNavigationFragment;
import cn.edu.pellazo.lcell.reading.fragment.ReadingProgressFragment;
import cn.edu.pellazo.lcell.reading.fragment.ReadingReportFragment;
import cn.edu.pellazo.lcell.reading.ui.book.BookGroupFragment;
import cn.edu.pellazo.lcell.reading.util.AppBarStateChangeListener;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.bumptech.glide.Glide;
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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryReadDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult resumes opening
     * the book only when it sees this code.
     */
    private static final int GALLERY_REQUEST = 102;
    public static final String KEY_BOOK = "book"; // 书的详细信息
    /**
     * Extra key for the entry-point tag; inflateView shows the create-group row only when this
     * value is 0, which is also the default when the extra is absent.
     */
    public static final String PARAM_TAG = "param_tag";
    public static final int TAG_0 = 0;
    public static final int TAG_1 = 1;
    private Toolbar mToolbar;
    private TextView mBookNameTv, mPublisherTv, mAuthorTv, mSummeryTv, mTitleTv, tvToolbarRight;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<Fragment> mFragmentList;
    /**
     * Shared with the pager adapter and rewritten in place by initFragmentView, so entries 0 and 1
     * match the fragments actually built.
     */
    private String[] titles = {"阅读导航", "读书报告", "我的群组"};//导航， 报告
    private BaseFragmentPagerAdapter pagerAdapter;
    private ImageView ivLibrary;
    private LinearLayout llAddBookshelf, llGroup;
    private BookApi mService;
    private Context mContext;
    private Book mBook;
    private int mPreTag;
    private TextView tvShelf;
    private AppBarLayout mAppBarLayout;
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Created per download in getDataBookInfo from the builder made in onCreate; every completion
     * path of the download dismisses it.
     */
    LoadingDialog dialog;
    LoadingDialog.Builder builder;
    /**
     * Stays true unless the first-read request succeeds with a body other than "true".
     */
    private boolean isFirstRead = true;
    /**
     * Set from getPlanStatus; the code only tests whether it equals 1, and resets it to 1 when the
     * first-read check says first read or fails.
     */
    private int mBookStatus = 1;//计划状态
    /**
     * Null until getReadingPlan gets a successful body; in onClick, a null plan with status 1
     * routes the read button to the plan screen.
     */
    private ReadingPlan mReadingPlan;
    /**
     * True when the catalog has more than one entry; it picks the tabs, the toolbar button and
     * whether reading needs a plan and permission first.
     */
    private boolean isContent = true;

    /**
     * @param book               书对象
     * @param paramTag           用来判断跳转的入口在哪里
     */
    public static void actionStart(Context context, Book book, int paramTag, int read_activity_from) {
        Intent intent = new Intent(context, LibraryReadDetailActivity.class);
        intent.putExtra(KEY_BOOK, book);
        intent.putExtra(PARAM_TAG, paramTag);
        intent.putExtra("page_from", read_activity_from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_read_detail);
        StatusBarUtil.setDarkMode(this, R.color.color_11C0CB, 1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Registration lets refreshPlan receive LibraryPlanEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mContext = this;
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        builder = new LoadingDialog.Builder(this);
        mService = ServiceGenerator.createService(BookApi.class, mContext);
        // mBook must be read before inflateView and getCatalog, which both use it; initView must
        // run first so the views they fill exist.
        mBook = (Book) getIntent().getSerializableExtra(KEY_BOOK);
        mPreTag = getIntent().getIntExtra(PARAM_TAG, 0);
        inflateView();
        getCatalog();
    }


    /**
     * First link of the startup chain. A catalog of 5 entries sets isContent true and shows the
     * toolbar button, while 1 or 0 entries set it false and hide it. An error response sets it
     * false without touching visibility.
     */
    private void getCatalog() {
        mService.getBookCatalog(mBook.getId()).enqueue(new Callback<List<BookCatalog>>() {
            @Override
            public void onResponse(Call<List<BookCatalog>> call, Response<List<BookCatalog>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().size() > 1) {
                        isContent = true;
                        tvToolbarRight.setVisibility(View.VISIBLE);
                    } else {
                        isContent = false;
                        tvToolbarRight.setVisibility(View.GONE);
                    }
                } else {
                    isContent = false;
                }
                // Runs on every outcome so the fragments are built only once isContent is known.
                getReadingFirst();
            }

            @Override
            public void onFailure(Call<List<BookCatalog>> call, Throwable t) {
                isContent = false;
                getReadingFirst();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        isAddBookshelf();
        getReadingPlan();
    }

    /**
     * Builds the tab fragments from isContent and isFirstRead. A returning reader with content
     * gets progress, report and group tabs. A first read with content gets navigation, report and
     * group. Without content there are two tabs: navigation and group, with label 1 set to the
     * group title.
     */
    private void initFragmentView() {
        mFragmentList = new ArrayList<>();
        if (!isFirstRead && isContent) {
            titles[0] = "阅读进度";
            mFragmentList.add(ReadingProgressFragment.newInstance(mBook.getId()));
        } else {
            titles[0] = "阅读导航";
            mFragmentList.add(ReadingNavigationFragment.newInstance(mBook.getId(), isContent));
        }
        if (isContent) {
            mFragmentList.add(ReadingReportFragment.newInstance(mBook.getId(), null, 1));
        } else {
            titles[1] = "我的群组";
        }
        mFragmentList.add(BookGroupFragment.getInstance(mBook.getId()));
        // When an adapter is already attached, the fragment manager's internal mAdded and mActive
        // lists are cleared through reflection before the new adapter is set. This happens so
        // fragments from the old adapter are not reused.
        if (mViewPager.getAdapter() != null) {
            // getDeclaredField only finds fields declared on this exact runtime class; if either
            // field is absent, the exception is printed and the new adapter is still set.
            Class<? extends FragmentManager> aClass = getSupportFragmentManager().getClass();
            try {
                Field mAdded = aClass.getDeclaredField("mAdded");
                mAdded.setAccessible(true);
                ((ArrayList) mAdded.get(getSupportFragmentManager())).clear();
                Field mActive = aClass.getDeclaredField("mActive");
                mActive.setAccessible(true);
                ((ArrayList) mActive.get(getSupportFragmentManager())).clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A fresh adapter is created on each call, holding the rebuilt list and the shared titles
        // array.
        pagerAdapter = new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), mFragmentList, titles);
        mViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Binds views and click listeners. The tab layout is linked to the pager before any adapter
     * exists, so the tabs appear when initFragmentView sets one.
     */
    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_lib_activity);
        mTitleTv = (TextView) findViewById(R.id.tv_lib_detail_title);
        ivLibrary = (ImageView) findViewById(R.id.iv_group_info_img);
        mBookNameTv = (TextView) findViewById(R.id.tv_lib_detail_name);
        mPublisherTv = (TextView) findViewById(R.id.tv_lib_detail_pub);
        mAuthorTv = (TextView) findViewById(R.id.tv_lib_detail_author);
        mSummeryTv = (TextView) findViewById(R.id.tv_lib_detail_summary);
        mViewPager = (ViewPager) findViewById(R.id.vp_group_info_detail);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mTabLayout = (TabLayout) findViewById(R.id.tab_library_detail);
        tvToolbarRight = (TextView) findViewById(R.id.tv_toolbar_right);
        tvShelf = (TextView) findViewById(R.id.tv_bookshelf);
        llAddBookshelf = (LinearLayout) findViewById(R.id.ll_add_bookshelf);
        LinearLayout llRead = (LinearLayout) findViewById(R.id.ll_read);
        llGroup = (LinearLayout) findViewById(R.id.ll_group);
        llAddBookshelf.setOnClickListener(this);
        llRead.setOnClickListener(this);
        llGroup.setOnClickListener(this);

        tvToolbarRight.setOnClickListener(this);
        mTabLayout.setupWithViewPager(mViewPager);

        // Both the expanded and the collapsed state set the same white background on the tab bar.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mTabLayout.setBackgroundResource(R.color.white);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mTabLayout.setBackgroundResource(R.color.white);
                }
            }
        });
    }


    /**
     * Fills the header from mBook and does nothing when no book was passed.
     */
    private void inflateView() {
        if (mBook == null) {
            return;
        }

        //老师、管理员从 TAG_0 入口进入时显示创建群组
        if ((Utils.isAdmin(this) && mPreTag == 0) || (Utils.isTeacher(this) && mPreTag == 0)) {
            llGroup.setVisibility(View.VISIBLE);
        } else {
            llGroup.setVisibility(View.GONE);
        }
        // Only CLASSIC books offer the bookshelf toggle.
        if (mBook.getBookType() == BookType.CLASSIC) {
            llAddBookshelf.setVisibility(View.VISIBLE);
        } else {
            llAddBookshelf.setVisibility(View.GONE);
        }
        if (mBook.getTitle() != null) {
            mBookNameTv.setText(mBook.getTitle());
        }
        if (mBook.getPublisher() != null) {
            mPublisherTv.setText(mBook.getPublisher());
        }
        if (mBook.getAuthor() != null) {
            // The author label is always prefixed; a null author falls back to a fixed placeholder
            // name.
            mAuthorTv.setText(getString(R.string.label_writer) + mBook.getAuthor());

        } else {
            mAuthorTv.setText(getString(R.string.label_writer) + "佚名");
        }

        if (mBook.getCover() != null) {
            Glide.with(this).load(mBook.getCover()).into(ivLibrary);
        }
        // A null or empty summary shows a placeholder text.
        if (mBook.getSummary() != null && !mBook.getSummary().equals("")) {
            mSummeryTv.setText(mBook.getSummary());
        } else {
            mSummeryTv.setText("简介：暂无");

        }


    }

    /**
     * The body string "true" marks a first read, and any other body marks a returning reader. A
     * failed response keeps the previous value, true at start. A returning reader also triggers a
     * plan fetch, but the fragments are built right away without waiting for it.
     */
    private void getReadingFirst() {
        mService.getReadingFirstly(mBook.getId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String body = response.body();
                    isFirstRead = "true".equals(body);
                }
                if (!isFirstRead) {
                    getReadingPlan();
                } else {
                    mBookStatus = 1;
                }
                initFragmentView();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mBookStatus = 1;
                initFragmentView();
            }
        });
    }

    /**
     * Time of the last plan fetch, used to throttle repeated calls.
     */
    private long lastPlanTime = 0;

    /**
     * Ignores calls within 1000 ms of the last one. For example, onStart at 0 ms and a first-read
     * response at 400 ms yield one fetch. Failures keep the previous mReadingPlan.
     */
    private void getReadingPlan() {

        if (System.currentTimeMillis() - lastPlanTime < 1000) {
            return;
        }
        lastPlanTime = System.currentTimeMillis();
        mService.getReadingPlan(mBook.getId()).enqueue(new Callback<ReadingPlan>() {
            @Override
            public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ReadingPlan readingPlan = response.body();
                    mReadingPlan = readingPlan;
                }
            }

            @Override
            public void onFailure(Call<ReadingPlan> call, Throwable t) {
            }
        });
        //计划状态
        getPlanStatus();
    }

    /**
     * 获取当前计划状态
     */
    private void getPlanStatus() {
        // mBookStatus changes only on a successful non-null body; failures leave the earlier
        // status.
        mService.getBookPlanStatus(mBook.getId()).enqueue(new Callback<ReadingPlan>() {
            @Override
            public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ReadingPlan plan = response.body();
                    mBookStatus = plan.getStatus();
                }
            }

            @Override
            public void onFailure(Call<ReadingPlan> call, Throwable t) {
            }
        });
    }


    /**
     * A non-zero assetRawId is sent as an int under the path key; otherwise the file name is sent
     * as a string. Both callers in this class pass 0.
     */
    private void openEpub(EpubSourceType epubSourceType, String bookFileName, int assetRawId) {
        Intent folioIntent = new Intent(mContext, FolioActivity.class);
        if (assetRawId != 0)
            folioIntent.putExtra("com.gallelio.epub_asset_path", assetRawId);
        else
            folioIntent.putExtra("com.gallelio.epub_asset_path", bookFileName);
        folioIntent.putExtra("book_from", true);
        // Any book type other than CLASSIC is labelled TEACHING for the reader.
        if (mBook.getBookType() == BookType.CLASSIC)
            folioIntent.putExtra("bookType", "CLASSIC");
        else
            folioIntent.putExtra("bookType", "TEACHING");
        folioIntent.putExtra("bookId", mBook.getId());
        // Forwards the page_from extra received in actionStart, defaulting to 0.
        folioIntent.putExtra("page_from", getIntent().getIntExtra("page_from", 0));
        folioIntent.putExtra("epub_source_type", epubSourceType);
        // The plan, and a resume path, are attached only when a plan is loaded and the status is
        // 1; the path is added only if the catalog path is non-empty.
        if (mReadingPlan != null && mBookStatus == 1) {
            folioIntent.putExtra("read_plan", mReadingPlan);
            if (mReadingPlan.getBookReadProgress() != null && mReadingPlan.getBookReadProgress().getBookCatalog() != null &&
                    !TextUtils.isEmpty(mReadingPlan.getBookReadProgress().getBookCatalog().getPath())) {
                folioIntent.putExtra("bookPath", mReadingPlan.getBookReadProgress().getBookCatalog().getPath());
            }
        }

        startActivity(folioIntent);
    }

    /**
     * 获取书籍信息并下载epub
     *
     * @param bookId
     */
    public void getDataBookInfo(String bookId) {
        dialog = builder.create("Loading..");
        dialog.show();
        ServiceGenerator.createService(BookApi.class, mContext).getBookInfo(bookId).enqueue(new Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, final Response<Book> response) {
                if (response.isSuccessful() && response.body() != null) {

                    FileUtil.downloadEpub(mContext, response.body(), new FileUtil.OnDownloadFileListener() {
                        @Override
                        public void onFailed(String error) {
                            ToastUtil.getInstance().showToast(error);
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(String filePath, String fileName, Intent intent) {
                            // The reader is opened with the id-based file name, not the filePath
                            // or fileName given to this callback.
                            openEpub(EpubSourceType.ASSESTS, mBook.getId() + ".epub", 0);
                            dialog.dismiss();
                        }

                        @Override
                        public void onStart() {

                        }
                    });

                } else {
                    dialog.dismiss();
                    Toast.makeText(mContext, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(mContext, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "报错信息:" + t.getMessage());
            }
        });

    }

    /**
     * 将响应体写入本地 epub 文件，已存在同名文件时直接返回 true
     */
    public boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            // If a file with this name already exists in the books folder, the method returns true
            // at once and no bytes are read from the body. A failed write deletes its partial
            // file, so that file is not taken as complete.
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + mBook.getId() + ".epub");
            File folder = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (folder.listFiles() != null) {
                for (File file : folder.listFiles()) {
                    if (futureStudioIconFile.getName().equals(file.getName())) {
                        return true;
                    }
                }
            }

            // Before any write, the .gallelio folder under yueyeya is removed recursively; this
            // step is skipped when the book file already exists.
            File htmlFolder = new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/");
            deleteDir(htmlFolder);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies in 4096-byte chunks; a 10000-byte body is read as 4096, 4096 and 1808.
                // contentLength can be -1 when unknown and is only logged.
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);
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
                futureStudioIconFile.delete();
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

    //递归删除文件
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

    @Override
    public void onClick(View v) {
        // Without a book, every click is ignored.
        if (mBook == null) {
            return;
        }
        switch (v.getId()) {
            // CLASSIC books open the group screen through newIntent with false, TEACHING books
            // through start with true, and other types do nothing.
            case R.id.tv_library_new_group:
            case R.id.ll_group:
                if (BookType.CLASSIC.equals(mBook.getBookType())) {
                    startActivity(NewGroupActivity.newIntent(mContext, mBook, false));
                }

                if (BookType.TEACHING.equals(mBook.getBookType())) {
                    NewGroupActivity.start(mContext, null, mBook, true);
                }
                break;

            case R.id.ll_add_bookshelf:
                // The choice rests on the current label text matching this literal, so it relies
                // on the add_bookshelf string resource holding the same text.
                if (tvShelf.getText().toString().equals("加入书架")) {
                    addBookshelf();
                } else {
                    removeBookshelf();
                }
                break;

            case R.id.ll_read:
            case R.id.tv_library_start_read: {
                if (mBook == null || mBook.getId() == null) {//服务器丢失资源，无处下载
                    Toast.makeText(mContext, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With content, a missing plan at status 1 opens the plan screen. Otherwise the
                // storage permission is checked: if granted the book opens now, if not it is
                // requested and onRequestPermissionsResult resumes. Without content the book opens
                // with no plan or permission check.
                if (isContent) {
                    if (mReadingPlan == null && mBookStatus == 1) {
                        LibraryPlanActivity.actionStart(mContext, mBook, isFirstRead, mBookStatus, mReadingPlan);
                    } else {
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            //申请WRITE_EXTERNAL_STORAGE权限
                            ActivityCompat.requestPermissions(this, WRITE_EXTERNAL_STORAGE_PERMS,
                                    GALLERY_REQUEST);

                        } else {
                            openBook();
                        }
                    }
                } else {
                    openBook();
                }
            }
            break;
            // The toolbar button, shown only when the catalog has more than one entry, always
            // opens the plan screen with the current plan state.
            case R.id.tv_toolbar_right:
                LibraryPlanActivity.actionStart(mContext, mBook, isFirstRead, mBookStatus, mReadingPlan);
                break;
        }

    }

    /**
     * 是否加入书架
     */
    private void isAddBookshelf() {
        mService.isAddBookshelf(mBook.getId()).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (beforeBookshelf == 0)
                        beforeBookshelf = response.body() ? 1 : -1;
                    afterBookshelf = response.body() ? 1 : -1;
                    if (response.body()) {
                        tvShelf.setText(R.string.remove_bookshelf);
                    } else {
                        tvShelf.setText(R.string.add_bookshelf);
                    }
                } else {
                    tvShelf.setText(R.string.add_bookshelf);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                tvShelf.setText(R.string.add_bookshelf);
            }
        });
    }

    /**
     * Throttle timestamp for addBookshelf.
     */
    private long lastAddBookshelfTime = 0;
    /**
     * Shelf state encoding: 0 unknown, 1 on the shelf, -1 not on it.
     */
    private int beforeBookshelf = 0;
    private int afterBookshelf = 0;

    /**
     * Ignores taps within 1000 ms inclusive of the last request, so taps at 0 and 1000 ms send one
     * request and a tap at 1001 ms sends another. Any non-null successful body counts as added.
     */
    private void addBookshelf() {
        if (System.currentTimeMillis() - lastAddBookshelfTime <= 1000) {
            return;
        }

        lastAddBookshelfTime = System.currentTimeMillis();
        mService.addBookshelf(mBook.getId()).enqueue(new Callback<BooksEntity>() {
            @Override
            public void onResponse(Call<BooksEntity> call, Response<BooksEntity> response) {
                if (response.isSuccessful() && response.body() != null) {
                    tvShelf.setText(R.string.remove_bookshelf);
                    afterBookshelf = 1;
                    HintAlertDialog.showDialog(LibraryReadDetailActivity.this, R.mipmap.icon_add_bookshelf_success,
                            R.string.add_bookshelf_success, true);
                } else {
                    HintAlertDialog.showDialog(LibraryReadDetailActivity.this, R.mipmap.icon_add_bookshelf_failuer,
                            R.string.add_bookshelf_failed, true);
                }
            }

            @Override
            public void onFailure(Call<BooksEntity> call, Throwable t) {
                HintAlertDialog.showDialog(LibraryReadDetailActivity.this, R.mipmap.icon_add_bookshelf_failuer,
                        R.string.add_bookshelf_failed, true);
            }
        });
    }

    /**
     * Not throttled, and success requires a body of true. Both callbacks return early once the
     * activity is destroyed, so no dialog is shown on a finished screen.
     */
    private void removeBookshelf() {
        ServiceGenerator.createService(ReadingActivityApi.class, this).deleteBook(mBook.getId()).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (isDestroyed()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body()) {
                    tvShelf.setText(R.string.add_bookshelf);
                    afterBookshelf = -1;
                    HintAlertDialog.showDialog(LibraryReadDetailActivity.this, R.mipmap.icon_add_bookshelf_success,
                            R.string.remove_bookshelf_success, true);
                } else {
                    HintAlertDialog.showDialog(LibraryReadDetailActivity.this, R.mipmap.icon_add_bookshelf_failuer,
                            R.string.remove_bookshelf_failed, true);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                if (isDestroyed()) {
                    return;
                }
                HintAlertDialog.showDialog(LibraryReadDetailActivity.this, R.mipmap.icon_add_bookshelf_failuer,
                        R.string.remove_bookshelf_failed, true);
            }
        });
    }


    /**
     * Looks for the book at a fixed external storage path built from the book id. If it exists it
     * opens directly; otherwise it downloads first.
     */
    private void openBook() {
        //判断本地是否已有该书
        File bookPath = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + mBook.getId() + ".epub");
        if (bookPath.exists()) {
            openEpub(EpubSourceType.ASSESTS, mBook.getId() + ".epub", 0);
        } else {
            //下载epub 到手机内存
            getDataBookInfo(mBook.getId());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reading resumes only when the first result is granted; a denial leaves the screen as it
        // was.
        if (requestCode == GALLERY_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openBook();
        }
    }

    /**
     * A plan change posted elsewhere refreshes the plan and status, subject to the one-second
     * throttle.
     */
    @Subscribe
    public void refreshPlan(LibraryPlanEvent event) {
        getReadingPlan();
    }

    @Override
    protected void onDestroy() {
        // AddBookshelfEvent is posted on every destroy, whether or not the shelf changed, and
        // before unregistering.
        EventBus.getDefault().post(new AddBookshelfEvent());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
