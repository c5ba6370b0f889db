/*
 * Shows the details of one book passed in the intent and offers two actions: reading it, and for
 * teachers or admins, creating a group around it. Reading first checks write-storage permission.
 * It then either opens a cached EPUB named after the book id in FolioActivity, or fetches the book
 * info, downloads the file through FileUtil and opens it once the download succeeds. A collapsing
 * app bar toggles the toolbar title, and a LibDetailFragment tagged detail fills the container.
 * mBook is read once in onCreate and used by each later step.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.activity.group.NewGroupActivity;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.fragment.LibDetailFragment;
import cn.edu.pellazo.lcell.reading.util.AppBarStateChangeListener;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryDetailActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTitleTv;
    private ImageView mImgIv;
    private TextView mBookNameTv;
    private TextView mPublisherTv;
    private TextView mAuthorTv;
    private TextView mSummeryTv;
    private LinearLayout llRead;
    private LinearLayout llGroup;
    private AppBarLayout mAppBarLayout;
    private Book mBook;
    /**
     * Request code sent with the storage permission request raised in onClick.
     */
    private static final int GALLERY_REQUEST = 102;

    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String KEY_BOOK = "book";

    /**
     * Both extras are read back later: book in onCreate and page_from in openEpub, which forwards
     * it to the reader.
     */
    public static Intent newIntent(Context context, Book book, int pageFrom) {
        Intent intent = new Intent(context, LibraryDetailActivity.class);
        intent.putExtra("book", book);
        intent.putExtra("page_from", pageFrom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_detail);
        StatusBarUtil.setDarkMode(this, R.color.color_11C0CB, 1);
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The dialog builder is made here so getDataBookInfo can create a loading dialog whenever
        // a download starts.
        builder = new LoadingDialog.Builder(this);

        // mBook is null when the extra is missing; inflateView and onClick then return early.
        mBook = (Book) getIntent().getSerializableExtra("book");
        inflateView();
        inflateGroup();
    }

    private void inflateGroup() {
        // A fragment restored after recreation is kept instead of adding a second one.
        if (getSupportFragmentManager().findFragmentByTag("detail") != null) {
            return;
        }
        Fragment libDetailFragment = LibDetailFragment.newInstance(mBook);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_container, libDetailFragment,"detail").commit();
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_lib_activity);
        mTitleTv = (TextView) findViewById(R.id.tv_lib_detail_title);
        mImgIv = (ImageView) findViewById(R.id.iv_lib_detail_img);
        mBookNameTv = (TextView) findViewById(R.id.tv_lib_detail_name);
        mPublisherTv = (TextView) findViewById(R.id.tv_lib_detail_pub);
        mAuthorTv = (TextView) findViewById(R.id.tv_lib_detail_author);
        llRead = (LinearLayout) findViewById(R.id.ll_read);
        llGroup = (LinearLayout) findViewById(R.id.ll_group);
        llRead.setOnClickListener(this);
        llGroup.setOnClickListener(this);
        mSummeryTv = (TextView) findViewById(R.id.tv_lib_detail_summary);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // The title appears only when the bar is fully collapsed and hides when fully expanded;
        // other states leave it as last set.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mTitleTv.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mTitleTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void inflateView() {
        // With no book nothing is filled in, and the group button keeps the visibility set by the
        // layout.
        if (null == mBook) return;
        //如果是老师或者管理员创建群组的按钮将会显示，否则隐藏
        if (Utils.isAdmin(this) || Utils.isTeacher(this)) {
            llGroup.setVisibility(View.VISIBLE);
        } else {
            llGroup.setVisibility(View.GONE);
        }
        if (null != mBook.getTitle()) {
            mBookNameTv.setText(mBook.getTitle());
            mTitleTv.setText(mBook.getTitle());
        }
        if (null != mBook.getPublisher()) {
            mPublisherTv.setText(mBook.getPublisher());
        }
        if (null != mBook.getAuthor()) {
            // The author line is the label resource followed by the author name, or by a fixed
            // placeholder name when the author is null.
            mAuthorTv.setText(this.getString(R.string.label_writer) + mBook.getAuthor());
        } else {
            mAuthorTv.setText(this.getString(R.string.label_writer) + "佚名");
        }
        if (null != mBook.getCover()) {
            Glide.with(this).load(mBook.getCover()).into(mImgIv);
        }
        if (null != mBook.getSummary()) {
            mSummeryTv.setText(mBook.getSummary());
        }
    }

    /**
     * @param epubSourceType source type of the epub file
     * @param path           path of the epub file, used when rawId is 0
     * @param rawId          raw resource id of the epub file, or 0 to use path
     */
    private void openEpub(EpubSourceType epubSourceType, String path, int rawId) {

        // One extra key carries either the int rawId or the String path, so the type of its value
        // depends on whether rawId is zero.
        Intent intent = new Intent(this, FolioActivity.class);

        if (rawId != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", rawId);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", path);
        }
        intent.putExtra("book_from", true);
        // Any type other than CLASSIC, including null, is sent as TEACHING.
        if (mBook.getBookType() == BookType.CLASSIC) {
            intent.putExtra("bookType", "CLASSIC");
        } else {
            intent.putExtra("bookType", "TEACHING");
        }
        intent.putExtra("bookId", mBook.getId());
        // Forwards this activity's own page_from extra, which is 0 when absent.
        intent.putExtra("page_from", getIntent().getIntExtra("page_from", 0));
        //open epub file
        intent.putExtra("epub_source_type", epubSourceType);
        startActivity(intent);
    }

    LoadingDialog.Builder builder;
    LoadingDialog dialog;
    /**
     * 下载图书详情
     */
    public void getDataBookInfo(String bookId) {
        // Each call creates and shows a new dialog held in the shared field; every result path
        // below except onStart dismisses it.
        dialog = builder.create("Loading..");
        dialog.show();
        BookApi bookApi = ServiceGenerator.createService(BookApi.class, LibraryDetailActivity.this);
        Call<Book> book = bookApi.getBookInfo(bookId);
        book.enqueue(new Callback<Book>() {

            @Override
            public void onResponse(Call<Book> call, Response<Book> response) {
                if(response.isSuccessful()){
                    //  下载
                    FileUtil.downloadEpub(LibraryDetailActivity.this, response.body(), new FileUtil.OnDownloadFileListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String fileName, String path, Intent intent) {
                            // Opens by the name id.epub rather than the path FileUtil reports, the
                            // same name onClick checks for in the books folder.
                            openEpub(EpubSourceType.ASSESTS, "" + mBook.getId() + ".epub", 0);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailed(String info) {
                            Toast.makeText(LibraryDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                }else{
                    dialog.dismiss();
                    Toast.makeText(LibraryDetailActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(LibraryDetailActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                Log.e("TAG","报错信息:"+t.getMessage());
            }
        });
    }

    /**
     * 解析文件并存取
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        //先判断是否有缓存文件存在   (以书籍id作为整本书的区别) 有则不下载  无则直接下载
        File epubPath = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + mBook.getId() + ".epub");
        File epubPathTemp = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
        if (!epubPathTemp.exists()) {
            epubPathTemp.mkdirs();
        }
        // listFiles returns null when the folder cannot be read, and the cache scan is then
        // skipped.
        if (epubPathTemp.listFiles() != null) {
            for (File f : epubPathTemp.listFiles()) {
                if (epubPath.getName().equals(f.getName())) {
                    return true;
                }
            }
        }
        deleteDir(new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/"));


        try {
            File outputFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + mBook.getId() + ".epub");
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies up to 4096 bytes per read; a 10000-byte body read in full chunks takes
                // 4096, 4096 and 1808 bytes, and a read of -1 ends the loop.
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown; the value is only used in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outputFile);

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
                // A failed copy removes the partial file so the existence check will not later
                // treat it as a complete book.
                outputFile.delete();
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
     * Deletes depth-first, because File.delete fails on a non-empty directory, and stops with
     * false at the first child that cannot be removed. A plain file goes straight to delete, and a
     * missing path returns false.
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

    @Override
    public void onClick(View v) {
        // Both actions need the book, and reading also needs its id; a missing id shows a toast
        // instead of downloading.
        if (null == mBook) return;
        switch (v.getId()) {
            case R.id.ll_read:
                if (null == mBook) return;
                if (null == mBook.getId()) {
                    Toast.makeText(this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without write permission this tap only raises the permission request and nothing
                // is opened.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, WRITE_EXTERNAL_STORAGE_PERMS, GALLERY_REQUEST);
                } else {
                    // Whether id.epub exists in the books folder decides between opening it at
                    // once and downloading it first.
                    File file = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + mBook.getId() + ".epub");
                    if (file.exists()) {
                        // 直接打开
                        openEpub(EpubSourceType.ASSESTS, "" + mBook.getId() + ".epub", 0);
                    } else {
                        getDataBookInfo(mBook.getId());
                    }
                }
                break;
            case R.id.ll_group://创建群组
                // CLASSIC books use newIntent with false and TEACHING books use start with a null
                // first argument and true; any other type, including null, does nothing.
                if (BookType.CLASSIC.equals(mBook.getBookType())) {
                    startActivity(NewGroupActivity.newIntent(this, mBook, false));
                }
                if (BookType.TEACHING.equals(mBook.getBookType())) {
                    NewGroupActivity.start(this,null,mBook,true);
                }
                break;
        }
    }
}
