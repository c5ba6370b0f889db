/*
 * Shows one Word with its book and catalog names and opens the chapter it belongs to in
 * FolioActivity, the epub reader. The Word arrives as a Serializable extra through actionStart.
 * initData fills in empty Book and WordCatalog objects, then initView binds the text and click
 * handlers, so initData must run first. The read button needs a book id, a catalog path and
 * storage write permission. With these it opens the epub cached on external storage, or fetches
 * the book info, downloads and writes the file, then opens it.
 */
package cn.edu.pellazo.lcell.reading;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.entity.back.WordCatalog;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordBrickActivity extends BaseSimpleActivity {

    @BindView(R.id.tv_brick_word)
    TextView tvWord;
    @BindView(R.id.tv_brick_phonetic)
    TextView tvPhonetic;
    @BindView(R.id.iv_brick_search)
    ImageView ivSearch;
    @BindView(R.id.tv_brick_assemble_content)
    TextView tvAssemble;
    @BindView(R.id.tv_brick_sentence_content)
    TextView tvSentence;
    @BindView(R.id.tv_brick_book)
    TextView tvBook;
    @BindView(R.id.tv_brick_lesson)
    TextView tvCatalog;
    @BindView(R.id.bt_brick_goto_read)
    Button btRead;
    @BindView(R.id.rl_brick_catalog)
    RelativeLayout rlCatalog;

    /**
     * The Word on screen. After initData its getBook() and getCatalog() are non-null, which
     * initView and the read handler call without checks.
     */
    private Word word;
    private Context mContext;
    /**
     * The permission array handed to requestPermissions when the read button finds write access
     * missing.
     */
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code sent with that permission request.
     */
    private static final int GALLERY_REQUEST = 102;
    /**
     * A new dialog is created for each getDataBookInfo call, and every callback path dismisses it.
     */
    private LoadingDialog dialog;
    /**
     * Built once in initView and reused for each dialog.
     */
    private LoadingDialog.Builder builder;

    /**
     * The Word must be Serializable, because initData reads it back with getSerializableExtra
     * under the same "word" key.
     */
    public static void actionStart(Context mContext, Word word) {
        Intent intent = new Intent(mContext, WordBrickActivity.class);
        intent.putExtra("word", word);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_word_brick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the Retrofit callbacks and permission checks have a Context without naming the
        // anonymous classes.
        mContext = this;
        initData();
        initView();
    }


    private void initData() {
        word = (Word) getIntent().getSerializableExtra("word");
        // Empty defaults keep the later getBook().getTitle() and getCatalog().getPath() calls from
        // dereferencing null.
        if(word.getBook() == null){
            word.setBook(new Book());
        }
        if(word.getCatalog() == null){
            word.setCatalog(new WordCatalog());
        }
    }

    private void initView() {
        builder = new LoadingDialog.Builder(this);
        tvWord.setText(word.getWord());
        tvBook.setText(word.getBook().getTitle());
        // Without a book id there is no chapter to open, so the catalog row is hidden.
        if(word.getBook().getId() == null){
            rlCatalog.setVisibility(View.GONE);
        }
        // A null catalog name shows as blank text rather than the string "null".
        String catalogName = word.getCatalogName() != null ? word.getCatalogName() : "";
        tvCatalog.setText(catalogName);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WordBrickActivity.this, WordSearchActivity.class));
            }
        });
        btRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The book id names the cached file and the catalog path is forwarded to the
                // reader as bookPath, so both are required.
                if (word.getBook().getId()!=null
                        &&word.getCatalog().getPath()!=null){

                    // When permission is missing, this tap only asks for it and does not go on to
                    // open the book; the user must tap again.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(WordBrickActivity.this,
                                WRITE_EXTERNAL_STORAGE_PERMS,
                                GALLERY_REQUEST);
                    } else {
                        // For example, book id "42" gives <external
                        // storage>/yueyeya/books/42.epub, the same path writeResponseBodyToDisk
                        // writes.
                        File epubFile = new File(Environment.getExternalStorageDirectory()+"/yueyeya/books/"
                                +word.getBook().getId()+".epub");
                        if (epubFile.exists()) {
                            // Only the file name is passed, not the full path; raw is 0, so
                            // openEpub sends the name string.
                            openEpub(EpubSourceType.ASSESTS,word.getBook().getId()+".epub", 0,word.getCatalog().getPath());
                        } else {
                            getDataBookInfo(word.getCatalog().getPath());

                        }
                    }
                } else {
                    ToastUtil.getInstance().showToast("获取章节失败");
                }

            }
        });
    }

    /**
     * Makes two chained async calls. getBookInfo returns a Book whose getFile() is handed to
     * downloadEpubFile, and the download body is written to disk before the reader opens. bookPath
     * is only forwarded to openEpub.
     */
    public void getDataBookInfo(final String bookPath) {

        dialog = builder.create("Loading..");
        dialog.show();

        // Captured before the calls so the nested callbacks name the same file even if word's book
        // changes meanwhile.
        final String bookId = word.getBook().getId();
        final Call<Book> call = ServiceGenerator.createService(BookApi.class,mContext).getBookInfo(bookId);

        call.enqueue(new Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, Response<Book> response) {
                if(response != null && response.isSuccessful()) {
                    retrofit2.Call<ResponseBody> call1 = ServiceGenerator.createService(BookApi.class,mContext).downloadEpubFile(response.body().getFile());
                    call1.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.e("TAG", "response" + response);

                            if(response != null && response.isSuccessful()) {
                                final ResponseBody body = response.body();
                                // The file is written off the UI thread; the reader opens, or the
                                // failure shows, back on it, and the dialog then goes.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Returns true without reading the body if a file with this
                                        // name is already in the books directory.
                                        final boolean writtenToDisk = writeResponseBodyToDisk(body);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(writtenToDisk) {
                                                    openEpub(EpubSourceType.ASSESTS, bookId + ".epub",0,bookPath);
                                                } else {
                                                    Toast.makeText(mContext, "写入本地失败", Toast.LENGTH_SHORT).show();
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                Toast.makeText(mContext, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.e("TAG", "error" + t.getMessage(), t);
                            Toast.makeText(mContext, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();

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
     * A non-zero raw is sent as an int under the asset-path key, otherwise the file name string is
     * sent; both callers here pass 0. The reader also gets the book id, a teacher flag and
     * bookPath.
     */
    private void openEpub(EpubSourceType epubSourceType, String epubFilePath, int raw, String bookPath) {
        Intent intent = new Intent(this, FolioActivity.class);

        if(raw!= 0)
            intent.putExtra("com.gallelio.epub_asset_path", raw);
        else
            intent.putExtra("com.gallelio.epub_asset_path", epubFilePath);
        intent.putExtra("bookId", word.getBook().getId());
        intent.putExtra("teacher", Utils.isTeacher(this));
        intent.putExtra("bookPath",bookPath);

        intent.putExtra("epub_source_type", epubSourceType);
        startActivity(intent);
    }

    /**
     * Checks for an existing file with the same name first. Before a new download it deletes the
     * whole .gallelio directory, then streams the body to the file in 4096-byte chunks. Any
     * IOException, including one from closing the streams, gives false.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body) {

        final String bookId = word.getBook().getId();


        try {
            File epubFile = new File(Environment.getExternalStorageDirectory()+"/yueyeya/books/"
                    +bookId+".epub");
            // The books directory is created on first use so the FileOutputStream below has a
            // parent.
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory()+"/yueyeya/books/");
            if (!futureStudioIconFile.exists()) {
                futureStudioIconFile.mkdirs();
            }
            File[] files = futureStudioIconFile.listFiles();
            // listFiles returns null when the path is not a readable directory, so the duplicate
            // check is skipped then.
            if(files != null){
                for (File file :files) {
                    if (epubFile.getName().equals(file.getName())){
                        return true;
                    }
                }
            }
            // Runs only when this book's file is absent, just before the new file is written.
            deleteDir(new File(Environment.getExternalStorageDirectory()+"/yueyeya/.gallelio/"));
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // Used only in the progress log. OkHttp gives -1 when the length is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(epubFile);

                while (true) {
                    // read returns -1 at end of stream; any other value is the count of bytes now
                    // in fileReader.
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
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                epubFile.delete();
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
     * Deletes depth-first and stops at the first child that fails, returning false. A plain file
     * is deleted directly, and a missing path returns false from delete.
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
        // 目录此时为空，可以删除
        return dir.delete();
    }

}
