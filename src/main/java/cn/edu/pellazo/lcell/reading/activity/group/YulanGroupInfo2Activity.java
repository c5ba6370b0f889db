/*
 * Shows a book preview page: cover, title, author and publisher from a Book passed in the
 * launching Intent, above three tabbed fragments. Reading goes through goToFolio, which first
 * needs storage permission, then opens yueyeya/books/<bookId>.epub on external storage if it
 * exists, or else fetches the book info, downloads the EPUB and then launches FolioActivity. The
 * activity is registered with EventBus from onCreate to onDestroy, so a CatalogTag event posted
 * elsewhere triggers the same reading path. A publish link asks for confirmation, sends a
 * "publish" request for the book and closes the page on success.
 */
package cn.edu.pellazo.lcell.reading.activity.group;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.GroupInfoAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.CatalogTag;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.fragment.NewWallOfWorkGroupFragment;
import cn.edu.pellazo.lcell.reading.fragment.RankFragment;
import cn.edu.pellazo.lcell.reading.fragment.ReadActivityYuLanFragment;
import cn.edu.pellazo.lcell.reading.util.AppBarStateChangeListener;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.bumptech.glide.Glide;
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

import net.wujingchao.android.view.SimpleTagImageView;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles clicks for both the start-read button and the publish link through onClick.
 */
public class YulanGroupInfo2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras key under which start stores the Serializable Book that onCreate reads back.
     */
    public static final String BOOK_KEY = "BOOK";

    private Book book;

    private Toolbar mToolbar;
    private TextView mTvTitle;
    private SimpleTagImageView mGroupImgIv;
    private TextView mGroupNameTv;
    private TextView mOriginatorTv;
    private TextView mPublishTv;
    private Button mStartReadBtn;
    private ImageView mMsgDotIv;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<BaseFragment> mFragments;
    private GroupInfoAdapter mAdapter;
    private AppBarLayout mAppBarLayout;
    /**
     * Read from the "isVisitor" extra, false when absent, and passed to the preview fragment.
     */
    private boolean isVisitor;// 群组的访问者
    private boolean isCreator;// 群组的创建者
    private TextView tvPublish;

    /**
     * Packs the book and visitor flag into the Intent; onCreate expects both under these exact
     * keys, and the Book must be present or onCreate fails when it reads it.
     */
    public static void start(Context context, Book book, boolean isVisitor) {
        Intent intent = new Intent(context, YulanGroupInfo2Activity.class);
        Bundle extras = new Bundle();
        extras.putSerializable(BOOK_KEY, book);
        intent.putExtras(extras);
        intent.putExtra("isVisitor", isVisitor);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar lets the app bar layout draw under the status area.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_yulan_group_info2);
        // Registered before any fragment or event can post a CatalogTag; onDestroy unregisters, so
        // the pairing must stay balanced.
        EventBus.getDefault().register(this);
        // book must be set before initView, because initView ends by calling initData, which reads
        // its fields.
        book = (Book) getIntent().getExtras().getSerializable(BOOK_KEY);
        isVisitor = getIntent().getBooleanExtra("isVisitor", false);
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The loading dialog builder must exist before getDataBookInfo runs, since that method
        // calls builder.create.
        builder = new LoadingDialog.Builder(this);
        // Tab order follows this list: preview fragment first, then work wall, then rank; the
        // adapter takes the list as is.
        mFragments.add(ReadActivityYuLanFragment.newInstance(book, isVisitor));
        mFragments.add(NewWallOfWorkGroupFragment.getInstance("无"));
        mFragments.add(RankFragment.newInstance("无"));
        mAdapter = new GroupInfoAdapter(getSupportFragmentManager(), mFragments);
        // setupWithViewPager is called before the adapter is set; the tab layout still fills its
        // tabs when the pager's adapter appears.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Request code passed with the storage permission request in goToFolio.
     */
    private static final int GALLERY_REQUEST = 102;
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Filled from a CatalogTag event before goToFolio runs.
     */
    private String mPath;

    /**
     * Without the write permission it only asks for it and returns; the user must tap again after
     * granting, since no result callback resumes the flow. Any exception on the way is caught and
     * shown as a toast instead of crashing.
     */
    private void goToFolio() {
        try {
            int writeExternalStorage = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        WRITE_EXTERNAL_STORAGE_PERMS,
                        GALLERY_REQUEST
                );
            } else {
                // For a book with id 42 the path is <external storage>/yueyeya/books/42.epub; the
                // download in getDataBookInfo is expected to land at the same name, as its success
                // path opens this name.
                File file = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + book.getId() + ".epub");
                if (file.exists()) {
                    // id 0 makes openEpub send the file name as the asset path, not a numeric id.
                    openEpub(EpubSourceType.ASSESTS, book.getId() + ".epub", 0, "", book.getId());
                } else {
                    getDataBookInfo();
                }
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast("服务器丢失资源");
        }
    }

    /**
     * Posts the group on the default EventBus so any registered subscriber for Group receives it.
     */
    private void loadFragment(Group group) {
        EventBus.getDefault().post(group);
    }

    private void initView() {
        mFragments = new ArrayList<>();
        mToolbar = (Toolbar) findViewById(R.id.tb_group_info_activity);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tvPublish = (TextView) findViewById(R.id.tv_preview_group_publish);
        mGroupImgIv = (SimpleTagImageView) findViewById(R.id.iv_group_info_img);
        mGroupNameTv = (TextView) findViewById(R.id.tv_group_info_name);
        mOriginatorTv = (TextView) findViewById(R.id.tv_group_info_originator);
        mPublishTv = (TextView) findViewById(R.id.tv_group_info_publish);
        mStartReadBtn = (Button) findViewById(R.id.btn_group_info_start_read);
        mMsgDotIv = (ImageView) findViewById(R.id.iv_apply_msg_red_dot);
        mTabLayout = (TabLayout) findViewById(R.id.tl_group_info_tab);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mStartReadBtn.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_group_info_detail);
        // Both the expanded and collapsed states give the tab strip a white background.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mTabLayout.setBackgroundResource(R.color.white);
                } else if (state == State.COLLAPSED) {
                    mTabLayout.setBackgroundResource(R.color.white);
                }
            }
        });
        initData();
    }

    /**
     * The title depends on book type: TEACHING gets one label, every other type the other.
     */
    private void initData() {
        if (book.getBookType() == BookType.TEACHING) {
            mTvTitle.setText("读课文");
        } else {
            mTvTitle.setText("课外书");
        }
        // The cover01 drawable shows while Glide loads the cover URL.
        Glide.with(this).load(book.getCover()).placeholder(R.drawable.cover01).into(mGroupImgIv);
        mGroupNameTv.setText(book.getTitle());
        // A null author or publisher falls back to a fixed placeholder text instead of showing
        // "null".
        mOriginatorTv.setText(book.getAuthor() != null ? "作者：" + book.getAuthor() : "作者：佚名");
        mPublishTv.setText(book.getPublisher() != null ? "出版社：" + book.getPublisher() : "出版社：未知");
    }

    /**
     * builder is created in onCreate; dialog is replaced each time getDataBookInfo runs and is
     * dismissed in every callback branch.
     */
    LoadingDialog.Builder builder;
    LoadingDialog dialog;

    /**
     * Called by EventBus on each posted CatalogTag while this activity is registered.
     */
    @Subscribe
    public void getPathOpenEpub(CatalogTag catalogTag) {
        mPath = catalogTag.getPath();
        goToFolio();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_group_info_start_read:
                goToFolio();
                break;
            case R.id.tv_preview_group_publish:
                // The confirm dialog's "确认" action is wired to the negative button, so putBook
                // runs only from that button.
                AlertDialog.Builder builder = new AlertDialog.Builder(YulanGroupInfo2Activity.this);
                builder.setTitle("提示");
                builder.setMessage("确认发布?");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        putBook(book.getId(), "publish");
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Runs asynchronously; on a successful response the page closes, while an unsuccessful
     * response and a network failure show the same toast.
     */
    private void putBook(String bookID, String action) {
        ServiceGenerator.createService(GroupApi.class, YulanGroupInfo2Activity.this).putBook(bookID, action).enqueue(new retrofit2.Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, retrofit2.Response<Book> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("发布成功");
                    finish();
                } else {
                    ToastUtil.getInstance().showToast("发布失败，请检查网络连接");
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                ToastUtil.getInstance().showToast("发布失败，请检查网络连接");
            }
        });
    }

    /**
     * A nonzero id is put under the asset-path key as an int, otherwise filePath is put there as a
     * String; the reader also receives the book id, whether the user is a teacher and a flag
     * marking this as a preview.
     */
    private void openEpub(EpubSourceType epubSourceType, String filePath, int id, String resource, String bookId) {
        Intent intent = new Intent(this, FolioActivity.class);
        if (id != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", id);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", filePath);
        }
        intent.putExtra("bookId", bookId);
        intent.putExtra("teacher", Utils.isTeacher(this));
        intent.putExtra("book_yulan", true);
        intent.putExtra("epub_source_type", epubSourceType);
        startActivity(intent);
    }

    /**
     * Unregistering after super.onDestroy ends EventBus delivery before the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a loading dialog, fetches the book record, then hands it to FileUtil.downloadEpub. The
     * dialog is dismissed on every exit: a download failure, a download success, an empty or
     * unsuccessful response, and a network failure.
     */
    public void getDataBookInfo() {
        dialog = builder.create("Loading..");
        Call<Book> service = ServiceGenerator.createService(BookApi.class, this).getBookInfo(book.getId());
        dialog.show();
        service.enqueue(new retrofit2.Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, retrofit2.Response<Book> response) {
                // An empty body counts as failure, the same as a non-2xx status.
                if (response.isSuccessful() && response.body() != null) {
                    FileUtil.downloadEpub(YulanGroupInfo2Activity.this, response.body(), new FileUtil.OnDownloadFileListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailed(String failedMsg) {
                            ToastUtil.getInstance().showToast(failedMsg);
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(String openType, String localPath, Intent intent) {
                            // On success the file is opened by name, id 0, just as goToFolio does
                            // for a cached copy.
                            openEpub(EpubSourceType.ASSESTS, book.getId() + ".epub", 0, "", book.getId());
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialog.dismiss();
                    Toast.makeText(YulanGroupInfo2Activity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                Toast.makeText(YulanGroupInfo2Activity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "报错信息:" + t.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes the body to books/<bookId>.epub unless a file of that name is already listed in the
     * folder, in which case it returns true without reading the body. Before a new write it
     * deletes the .gallelio folder. Returns false on any I/O error.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + book.getId() + ".epub");
            File futureFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!futureFile.exists()) {
                futureFile.mkdirs();
            }
            // listFiles is null when the folder cannot be read, so the name check is skipped and
            // the write goes ahead.
            if (futureFile.listFiles() != null) {
                for (File file : futureFile.listFiles()) {
                    if (futureStudioIconFile.getName().equals(file.getName())) {
                        return true;
                    }
                }

            }

            // Clears the reader's folder before a new book file is written, so nothing stored
            // there for an earlier file remains.
            deleteDir(new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/"));

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies in 4096-byte chunks; contentLength is used only for the progress log and
                // may be -1 when the size is unknown.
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
                // Flush before returning true so buffered bytes reach the file; both streams are
                // then closed in the finally block.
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

    /**
     * Deletes depth first: for a folder holding a.txt, a.txt is deleted in the recursive call,
     * then the empty folder. It stops and returns false at the first child that cannot be deleted;
     * a plain file is deleted directly.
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
     * Same flow as the single-argument version but writes under the given file name and does not
     * clear the reader folder first.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + fileName);
            File futureFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!futureFile.exists()) {
                futureFile.mkdirs();
            }
            if (futureFile.listFiles() != null) {
                for (File file : futureFile.listFiles()) {
                    if (futureStudioIconFile.getName().equals(file.getName())) {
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


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Linear scan of the group's sections; TextUtils.equals matches two nulls as equal.
     */
    private String getSectionName(Group group, String sectionId) {
        for (GroupSection s : group.getSections()) {
            if (TextUtils.equals(s.getId(), sectionId)) {
                return s.getName();
            }
        }
        // An empty string means no section has that id.
        return "";
    }


    /**
     * Opens a step's resource from YueYeYa/<path> on external storage when present; otherwise it
     * fetches the step's resource record, downloads its file, and opens it as an EPUB or through
     * the Intent that the download returns.
     */
    public void openStepResourceFile(final Context context, String stepID,final  String path) {
        // This folder differs in case from the yueyeya books folder used above, which matters on
        // case-sensitive storage.
        String paths = Environment.getExternalStorageDirectory() + "/YueYeYa/" + path;
        if (new File(paths) .exists()) {
            try {
                // ActivityNotFoundException means no installed app handles this file type, which
                // is reported in a toast.
                context.startActivity(FileUtil.openFile(paths));
            } catch (ActivityNotFoundException e) {
                ToastUtil.getInstance().showToast("没有支持该文件类型的应用！");
            }
        } else {
            Call<ResourceActivity> getPath = ServiceGenerator.createService(ReadingActivityApi.class, this).getStepResourceActivity(stepID);
            getPath.enqueue(new retrofit2.Callback<ResourceActivity>() {
                @Override
                public void onResponse(Call<ResourceActivity> call, retrofit2.Response<ResourceActivity> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        final ResourceActivity resourceActivity = response.body();
                        // A record without a file cannot be downloaded, so the user is told to
                        // retry.
                        if (resourceActivity.getResFile() == null) {
                            ToastUtil.getInstance().showToast("资源下载失败，请重试！");
                            return;
                        }
                        final ResourceFile resourceFile = resourceActivity.getResFile();
                        FileUtil.downloadResourceFile(YulanGroupInfo2Activity.this, resourceFile, new FileUtil.OnDownloadFileListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFailed(String failedMsg) {
                                ToastUtil.getInstance().showToast(failedMsg);
                            }

                            @Override
                            public void onSuccess(String openType, String localPath, Intent intent) {
                                // An "epub" open type goes to the in-app reader with the file name
                                // and resource id; any other type uses the Intent passed back by
                                // the download.
                                if (TextUtils.equals(openType, "epub")) {
                                    openEpub(EpubSourceType.ASSESTS, resourceFile.getName(), 0, resourceActivity.getId(), book.getId());
                                } else {
                                    startActivity(intent);
                                }
                            }
                        });

                    } else if (response.code() == 404) {
                        ToastUtil.getInstance().showToast("该资源不存在！");
                    } else {
                        ToastUtil.getInstance().showToast("资源下载失败，请重试！");
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResourceActivity> call, Throwable t) {
                    ToastUtil.getInstance().showToast("资源下载失败，请重试！");
                }
            });
        }
    }

}
