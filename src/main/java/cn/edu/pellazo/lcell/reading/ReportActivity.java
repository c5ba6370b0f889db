/*
 * Builds a full-screen learning report and fills it from three server calls. On create it sizes
 * the views for landscape, reads the recognized-character count from the intent, and requests the
 * report for that count, which fills the left panel with a level badge and a highlighted summary
 * sentence. Whether that call succeeds or fails, it then requests word lists of type 0 and 1 in
 * parallel. These fill two six-column grids capped at twelve words each, and they merge semester,
 * catalog and book maps that filter and complete words. Other methods open a word's book in
 * FolioActivity, first downloading the epub when it is missing from the books folder on external
 * storage, and one loading dialog is shared by all these calls.
 */
package cn.edu.pellazo.lcell.reading;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import cn.edu.pellazo.lcell.reading.entity.ReportEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Semester;
import cn.edu.pellazo.lcell.reading.entity.back.SemesterWords;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.entity.back.WordCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.WordsWallEntity;
import cn.edu.pellazo.lcell.reading.ui.character.CharacterTileDialog;
import cn.edu.pellazo.lcell.reading.ui.character.WordAdapter;
import cn.edu.pellazo.lcell.reading.ui.character.WordDetailAty;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.StringUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.model.EpubSourceType;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学习报告入口
 */
public class ReportActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Intent key for the character count; startActivity writes it and initView reads it back,
     * defaulting to 0 when absent.
     */
    public static final String REPORT_COUNT = "report_count";
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * 左侧竖向布局
     */
    @BindView(R.id.rl_root1)
    RelativeLayout rlRoot1;
    @BindView(R.id.tv_report)
    TextView tvReport;

    /**
     * 右侧横向布局
     */
    @BindView(R.id.rl_root2)
    RelativeLayout rlRoot2;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_level_tag)
    TextView tv_level_tag;
    @BindView(R.id.tv_level_content)
    TextView tv_level_content;
    @BindView(R.id.iv_report)
    ImageView iv_report;

    /**
     * 重点掌握的生字
     */
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.rl_right_1)
    RelativeLayout rlRight1;
    @BindView(R.id.iv_right_tag_1)
    ImageView ivRightTag1;
    @BindView(R.id.tv_right_tag_1)
    TextView tvRightTag1;
    @BindView(R.id.tv_more1)
    TextView tv_more1;
    @BindView(R.id.rv_important)
    RecyclerView rvImportant;

    /**
     * 保持良好的生字
     */
    @BindView(R.id.rl_right_2)
    RelativeLayout rlRight2;
    @BindView(R.id.iv_right_tag_2)
    ImageView ivRightTag2;
    @BindView(R.id.tv_right_tag_2)
    TextView tvRightTag2;
    @BindView(R.id.tv_more2)
    TextView tv_more2;
    @BindView(R.id.rv_steady)
    RecyclerView rvSteady;

    /**
     * Each adapter keeps the same list instance it was built with, so the lists are only ever
     * appended to with addAll and never reassigned, followed by notifyDataSetChanged.
     */
    private WordAdapter importantAdapter;
    private List<Word> importantList = new ArrayList<>();
    private WordAdapter steadyAdapter;
    private List<Word> steadyList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Request code sent with the write-storage permission request in showTileDialog.
     */
    private static final int GALLERY_REQUEST = 102;

    /**
     * The count from the intent; it is sent to getReport and also printed in the summary as the
     * actual recognized count.
     */
    private long mCount;
    /**
     * Null until the report call succeeds; updateLeftView is only called after it has been
     * assigned.
     */
    private ReportEntity mReportEntity;
    /**
     * Filled by both getRightData responses through putAll, so a later response overwrites entries
     * with the same key; getWordList keeps only words whose semester id is a key here.
     */
    private Map<Long, Semester> mapSemester = new HashMap<>();
    /**
     * Catalogs keyed by catalog id, which getCompleteWord uses to attach a catalog to a word.
     */
    private Map<String, WordCatalog> mapCatalog = new HashMap<>();
    /**
     * Books keyed by book id, merged from the server responses and from the cached wall data,
     * which getCompleteWord uses to attach a book to a word.
     */
    private Map<String, Book> mapBook = new HashMap<>();

    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * initLayout and initView dereference the bound view fields, so both must run after
     * super.onCreate; initView also starts the network calls, so layout sizing happens before any
     * data arrives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        initLayout();
        initView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report_layout;
    }

    /**
     * Passing true drops the dialog reference as well as hiding it, so nothing holds the dialog
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog(true);
    }

    private void initView() {
        // A missing extra yields 0, and that 0 is then sent to getReport.
        mCount = getIntent().getLongExtra(REPORT_COUNT, 0);
        iv_back.setOnClickListener(this);
        tv_more1.setOnClickListener(this);
        tv_more2.setOnClickListener(this);

        // Six columns combined with the twelve-word cap in getWordList give at most two rows per
        // grid.
        rvImportant.setLayoutManager(new GridLayoutManager(this, 6));
        importantAdapter = new WordAdapter(this, importantList, 1422);
        // Both grids share one click listener, so a tap in either grid opens the same word detail
        // screen.
        importantAdapter.setListener(onItemClickListener);
        rvImportant.setAdapter(importantAdapter);

        rvSteady.setLayoutManager(new GridLayoutManager(this, 6));
        steadyAdapter = new WordAdapter(this, steadyList, 1421);
        steadyAdapter.setListener(onItemClickListener);
        rvSteady.setAdapter(steadyAdapter);

        // Started last so that both adapters are already attached when the responses call
        // notifyDataSetChanged.
        getData();
    }

    @Override
    protected void onResume() {
        // Immersive flags are reapplied on every resume rather than only once at creation.
        hideBack();
        super.onResume();
    }

    /**
     * Fills the left panel from mReportEntity; if the level is null the whole panel is left
     * untouched.
     */
    private void updateLeftView() {
        if (mReportEntity.getLevel() != null) {
            tv_level_tag.setText(mReportEntity.getLevel()+"");
            // Chooses the badge drawable by exact level text; an unmatched level still shows its
            // text in the tag but leaves the image as it was.
            switch (mReportEntity.getLevel()) {
                case "卓越":
                    iv_report.setImageResource(R.drawable.icon_zhuoyue);
                    break;
                case "优秀":
                    iv_report.setImageResource(R.drawable.icon_youxiu);
                    break;
                case "良好":
                    iv_report.setImageResource(R.drawable.icon_lianghao);
                    break;
                case "及格":
                    iv_report.setImageResource(R.drawable.icon_jige);
                    break;
                case "不及格":
                    iv_report.setImageResource(R.drawable.icon_bujige);
                    break;
                default:
                    break;
            }
            // For a grade g, a word amount of 1600 and mCount 800, the text becomes 你已经 g
            // 啦，课标要求识字量为1600字，当前你的实际识字量为800字， and then the standard entries follow; without a
            // grade it reads 你已经1600字… directly.
            String content = "你已经";
            String grade = "";
            String standardCount = mReportEntity.getWordAmount() + "";
            String realCount = mCount + "";
            String standred = "";
            if (mReportEntity.getGrade() != null) {
                grade = mReportEntity.getGrade();
                content += (mReportEntity.getGrade() + "啦，课标要求识字量为");

            }
            content += (mReportEntity.getWordAmount() + "字，当前你的实际识字量为" + mCount + "字，");
            if (mReportEntity.getStandred() != null && mReportEntity.getStandred().size() > 0) {
                List<ReportEntity.StandRedEntity> standRedEntityList = mReportEntity.getStandred();
                for (int i = 0; i < standRedEntityList.size(); i++) {
                    // Overwritten on every pass, so only the last entry's grade ends up in the
                    // highlight list, while every entry's descOne, grade and descTwo are appended
                    // to the text.
                    standred = standRedEntityList.get(i).getGrade();
                    content += (standRedEntityList.get(i).getDescOne() + standRedEntityList.get(i).getGrade() + standRedEntityList.get(i).getDescTwo());
                }
            }
            // Substrings handed to StringUtils.setColor to be drawn in orange; grade and standred
            // stay empty strings when the report lacks them.
            List<String> listColor = new ArrayList<>();
            listColor.add(grade);
            listColor.add(standardCount);
            listColor.add(realCount);
            listColor.add(standred);
            tv_level_content.setText(StringUtils.setColor(content, listColor, Color.parseColor("#FF9846")));
        }
    }

    /**
     * @desc 获取左侧数据
     */
    public void getData() {
        // Shown here but never dismissed in this method; the getRightData callbacks close it.
        showLoadingDialog();
        RetrofitHelper.createApi(GroupApi.class, this).getReport(mCount).enqueue(new Callback<ReportEntity>() {
            @Override
            public void onResponse(Call<ReportEntity> call, Response<ReportEntity> response) {
                // A null body is treated the same as an HTTP error: toast only, with the left
                // panel left unfilled.
                if (response.isSuccessful() && response.body() != null) {
                    mReportEntity = response.body();
                    updateLeftView();
                } else {
                    ToastUtil.getInstance().showToast("网络有点问题，请重试。");
                }
                // The right-side lists load whatever happened to the report, so the grids can fill
                // even when the left panel stays empty; the two calls run in parallel and may
                // finish in any order.
                getRightData(0);
                getRightData(1);

            }

            @Override
            public void onFailure(Call<ReportEntity> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络有点问题，请重试。");
                getRightData(0);
                getRightData(1);
            }
        });
    }


    /**
     * @param type 0 重点掌握的生字;1 保持良好的生字
     * @desc 获取右侧数据
     */
    public void getRightData(int type) {
        // The type is forwarded unchanged to getLearnWord; the callback branches on the same
        // captured value to choose the grid.
        RetrofitHelper.createApi(GroupApi.class, this).getLearnWord(type).enqueue(new Callback<WordsWallEntity>() {
            @Override
            public void onResponse(Call<WordsWallEntity> call, Response<WordsWallEntity> response) {
                // Whichever right-side response arrives first closes the dialog that getData
                // opened.
                dismissLoadingDialog(false);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSemesters() != null) {
                        // The maps are merged before getWordList runs, because its semester filter
                        // looks words up in mapSemester.
                        mapSemester.putAll(response.body().getSemesters());
                    }
                    if (response.body().getCatalogs() != null) {
                        mapCatalog.putAll(response.body().getCatalogs());
                    }
                    if (response.body().getBooks() != null) {
                        mapBook.putAll(response.body().getBooks());
                    }
                    // Reads cached wall JSON from SPUtil; its books are merged on top of the
                    // server's, so on a key clash the cached book wins.
                    String wallData = (String) SPUtil.get(ReportActivity.this, ConstUtil.SP_WALL_DATA, "");
                    Gson gson = new Gson();
                    WordsWallEntity entity = gson.fromJson(wallData, WordsWallEntity.class);
                    if (entity != null && entity.getBooks() != null) {
                        mapBook.putAll(entity.getBooks());
                    } else {
                        // Shown when the cached entity or its books map is null; the server data
                        // already merged still applies.
                        ToastUtil.getInstance().showToast("暂无数据");
                    }
                    // Type 0 prefers learnWords and falls back to learningWords, while type 1
                    // prefers the opposite; each response adds at most one of the two lists.
                    if (type == 0) {
                        if (response.body().getLearnWords() != null) {
                            importantList.addAll(getWordList(response.body().getLearnWords()));
                            importantAdapter.notifyDataSetChanged();
                        } else if (response.body().getLearningWords() != null) {
                            importantList.addAll(getWordList(response.body().getLearningWords()));
                            importantAdapter.notifyDataSetChanged();
                        }
                        // The more link shows only when the grid actually holds words after this
                        // response.
                        if (importantList != null && importantList.size() > 0) {
                            tv_more1.setVisibility(View.VISIBLE);
                        } else {
                            tv_more1.setVisibility(View.GONE);
                        }
                    } else {
                        if (response.body().getLearningWords() != null) {
                            steadyList.addAll(getWordList(response.body().getLearningWords()));
                            steadyAdapter.notifyDataSetChanged();
                        } else if (response.body().getLearnWords() != null) {
                            steadyList.addAll(getWordList(response.body().getLearnWords()));
                            steadyAdapter.notifyDataSetChanged();
                        }
                        if (steadyList != null && steadyList.size() > 0) {
                            tv_more2.setVisibility(View.VISIBLE);
                        } else {
                            tv_more2.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil.getInstance().showToast("网络有点问题，请重试。");
                }
                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<WordsWallEntity> call, Throwable t) {
                // On failure the grid and its more link are left as they were.
                ToastUtil.getInstance().showToast("网络有点问题，请重试。");
                dismissLoadingDialog(false);
            }
        });
    }

    /**
     * @param entityList 对应课程下学习的生字
     * @desc 解析对象
     */
    private List<Word> getWordList(List<SemesterWords> entityList) {
        // Flattens semesters into catalogs and then words, keeping a catalog's words only when its
        // semester id is positive and the id is a key in mapSemester.
        List<Word> wordList = new ArrayList<>();
        for (SemesterWords semesterWord : entityList) {
            for (SemesterWords.CatalogWords catalog : semesterWord.getCatalogWords()) {
                if (catalog.getWords() != null && semesterWord.getSemesterId() > 0 && mapSemester.get(semesterWord.getSemesterId()) != null) {
                    wordList.addAll(catalog.getWords());
                }
                // Stops reading the current semester's catalogs once more than twelve words have
                // been gathered; for example, catalogs of 10 and 5 words give 15, the loop breaks,
                // and the trim below returns the first 12.
                if (wordList.size() > 12) {//只获取前12个生字
                    break;
                }
            }
        }
        if (wordList.size() > 12) {
            // subList returns a view backed by wordList; callers copy it into their own list with
            // addAll.
            return wordList.subList(0, 12);
        }
        return wordList;
    }

    /**
     * @desc 获取生字的目录数据和书籍数据
     */
    private Word getCompleteWord(Word word) {
        // The catalog is filled first because the book lookup below needs the catalog's bookId; a
        // map miss sets the field to null.
        if (mapCatalog != null && word.getCatalog() == null && !TextUtils.isEmpty(word.getCatalogId())) {
            WordCatalog catalog = mapCatalog.get(word.getCatalogId());
            word.setCatalog(catalog);
        }
        // Only fills a book that is still missing, using the catalog's bookId as the key into
        // mapBook.
        if (mapBook != null && word.getBook() == null && word.getCatalog() != null && !TextUtils.isEmpty(word.getCatalog().getBookId())) {
            Book book = mapBook.get(word.getCatalog().getBookId());
            word.setBook(book);
        }
        return word;
    }

    private WordAdapter.OnItemClickListener onItemClickListener = new WordAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Word word) {
            // Only the word id is passed on, so the detail screen works from that id alone.
            Intent intent = new Intent(ReportActivity.this, WordDetailAty.class);
            intent.putExtra("wordId", word.getId());
            startActivity(intent);
        }
    };

    /**
     * @param word 要展示的生字，可从弹窗打开对应的 epub 文件
     */
    private void showTileDialog(Word word) {
        // A null word shows nothing; the dialog's toLearn callback runs the open-or-download flow.
        if (word != null) {
            CharacterTileDialog.showDialog(this, word, new CharacterTileDialog.OnClickListener() {
                @Override
                public void toLearn(Word word) {
                    // Requires a book id and a catalog path because openEpub reads the book id and
                    // uses the path as the chapter.
                    if (word != null && word.getBook() != null && !TextUtils.isEmpty(word.getBook().getId()) && word.getCatalog() != null && !TextUtils.isEmpty(word.getCatalog().getPath())) {
                        // Check if we have write permission
                        int permission = ContextCompat.checkSelfPermission(ReportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // When permission is missing this call only asks for it and opens nothing,
                        // so the user has to tap again after granting.
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            // We don't have permission so prompt the user
                            ActivityCompat.requestPermissions(
                                    ReportActivity.this,
                                    WRITE_EXTERNAL_STORAGE_PERMS,
                                    GALLERY_REQUEST
                            );
                        } else {
                            // The same path that writeResponseBodyToDisk writes to: external
                            // storage, then yueyeya/books/, then the book id with .epub.
                            File epubFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/" + "books/" + word.getBook().getId() + ".epub");
                            if (epubFile.exists()) {
                                // rawId 0 makes openEpub pass the file name instead of a raw
                                // resource id.
                                openEpub(word, EpubSourceType.ASSESTS, word.getBook().getId() + ".epub", 0, word.getCatalog().getPath());
                            } else {
                                getDataBookInfo(word);
                            }
                        }
                    } else {
                        ToastUtil.getInstance().showToast("暂无推荐资源");
                    }
                }
            });
        }
    }

    public void getDataBookInfo(Word word) {
        // Shown before the argument check; the else branch at the end hides it again when the word
        // has no book id.
        showLoadingDialog();
        if (word != null && word.getBook() != null && !TextUtils.isEmpty(word.getBook().getId())) {
            String bookId = word.getBook().getId();
            // Fetches the book record through gallelio's ServiceGenerator, then hands it to
            // FileUtil.downloadEpub.
            ServiceGenerator.createService(BookApi.class, this).getBookInfo(bookId).enqueue(new Callback<Book>() {
                @Override
                public void onResponse(Call<Book> call, Response<Book> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        FileUtil.downloadEpub(ReportActivity.this, response.body(), new FileUtil.OnDownloadFileListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String name, String imageUrl, Intent intent) {
                                // After the download succeeds the book opens at the word's catalog
                                // path, using the bookId captured before the request.
                                openEpub(word, EpubSourceType.ASSESTS, bookId + ".epub", 0, word.getCatalog().getPath());
                                dismissLoadingDialog(false);
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                Toast.makeText(ReportActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                dismissLoadingDialog(false);
                            }
                        });

                    } else {
                        dismissLoadingDialog(false);
                        Toast.makeText(ReportActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Book> call, Throwable t) {
                    dismissLoadingDialog(false);
                    Toast.makeText(ReportActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                    Log.e("TAG", "报错信息:" + t.getMessage());
                }
            });
        } else {
            dismissLoadingDialog(false);
        }
    }

    private void openEpub(Word word, EpubSourceType epubSourceType, String fileName, int rawId, String chapter) {
        Intent epubIntent = new Intent(this, FolioActivity.class);
        // Both branches write the same key, so a nonzero rawId is stored as an int and otherwise
        // the file name is stored as a string.
        if (rawId != 0) {
            epubIntent.putExtra("com.gallelio.epub_asset_path", rawId);
        } else {
            epubIntent.putExtra("com.gallelio.epub_asset_path", fileName);
        }
        // word.getBook() must be non-null here; every caller checks it before calling.
        epubIntent.putExtra("bookId", word.getBook().getId());
        epubIntent.putExtra("teacher", Utils.isTeacher(this));
        // The chapter argument is the word's catalog path, so the reader opens at the chapter
        // where the word appears.
        epubIntent.putExtra("bookPath", chapter);
        epubIntent.putExtra("epub_source_type", epubSourceType);
        startActivity(epubIntent);
    }

    /**
     * 下载epub文件到sd卡
     */
    public boolean writeResponseBodyToDisk(Word word, ResponseBody response) {
        // Returns false without touching the body when the word has no book id.
        if (word != null && word.getBook() != null && !TextUtils.isEmpty(word.getBook().getId())) {
            String bookId = word.getBook().getId();
            try {
                File books = new File(Environment.getExternalStorageDirectory() + "/yueyeya/" + "books/" + bookId + ".epub");
                File folder = new File(Environment.getExternalStorageDirectory() + "/yueyeya/" + "books/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // If a file with the target name is already in the folder, it returns true without
                // reading the response.
                File[] files = folder.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (books.getName().equals(file.getName())) {
                            return true;
                        }
                    }
                }
                // Clears the yueyeya/.gallelio folder before writing a new book; its result is
                // ignored.
                deleteDir(new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/"));
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    // Copies the body in 4096-byte chunks until read returns -1; contentLength is
                    // used only in the progress log and is -1 when the length is unknown.
                    byte[] fileReader = new byte[4096];
                    long fileSize = response.contentLength();
                    long fileSizeDownloaded = 0;
                    inputStream = response.byteStream();
                    outputStream = new FileOutputStream(books);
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
                    // A read or write error deletes the cut-off book and returns false; an
                    // IOException from close in the finally block reaches the outer catch and
                    // also yields false, even after a complete copy.
                    books.delete();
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
        } else {
            return false;
        }
    }

    /**
     * 删除缓存文件
     */
    private boolean deleteDir(File dir) {
        // Deletes depth-first so each folder is empty before its own delete, and stops at the
        // first child that fails; a path that does not exist is not a directory, and delete then
        // returns false.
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
     * The dialog is created once and reused, and the show call is skipped if it is already
     * visible, so overlapping requests never stack dialogs.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).create("");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * With release false the instance is kept for the next showLoadingDialog; with true the next
     * call builds a new one.
     */
    private void dismissLoadingDialog(boolean release) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (release) {
                loadingDialog = null;
            }
        }
    }

    private void hideBack() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above this hides the navigation and status bars, and the sticky
            // immersive flag makes a swipe reveal them only briefly.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void hideStatusBar() {
        // A window flag set in onCreate before any layout work, so the status bar is hidden from
        // the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Entry point for callers; the count arrives in mCount through REPORT_COUNT.
     */
    public static void startActivity(Context context, Long count) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(REPORT_COUNT, count);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes the activity; each more link opens ReportInfoActivity with its
        // own code.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more1: //重点掌握
                ReportInfoActivity.startActivity(this, 1424);
                break;
            case R.id.tv_more2: //保持良好
                ReportInfoActivity.startActivity(this, 1423);
                break;
            default:
                break;
        }
    }

    /**
     * Each block reads a view's layout params, changes size or margins through the DensityUtil
     * landscape helpers, and writes them back with setLayoutParams so the change takes effect.
     * Every cast must match the parent layout: rlRight uses LinearLayout.LayoutParams and the rest
     * use RelativeLayout.LayoutParams, and a parent of another type would throw
     * ClassCastException.
     */
    private void initLayout() {

        /**
         * 关闭按钮
         */
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_back.getLayoutParams();
        layoutParams.height = DensityUtil.getLandscapeHeight(this, 76, 30);
        layoutParams.width = DensityUtil.getLandscapeWidth(this, 76, 30);
        layoutParams.setMargins(DensityUtil.getLandscapeWidth(this, 15, 15), DensityUtil.getLandscapeHeight(this, 15, 15), 0, 0);
        iv_back.setLayoutParams(layoutParams);

        /**
         * 左侧识字我做主布局
         */
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvReport.getLayoutParams();
        layoutParams1.width = DensityUtil.getLandscapeWidth(this, 220, 50);
        layoutParams1.height = DensityUtil.getLandscapeHeight(this, 220, 50);
        tvReport.setLayoutParams(layoutParams1);
        tvReport.setPadding(0, DensityUtil.getLandscapeHeight(this, 18, 18), 0, 0);
        // Text sizes also go through the DensityUtil landscape helper, so they scale with the same
        // screen measure as the view sizes.
        tvReport.setTextSize(DensityUtil.getLandscapeTextSize(this, 17));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlRoot2.getLayoutParams();
        params.setMargins(DensityUtil.getLandscapeWidth(this, 22, 22), DensityUtil.getLandscapeHeight(this, 13, 13), DensityUtil.getLandscapeWidth(this, 22, 22), DensityUtil.getLandscapeHeight(this, 32, 32));
        rlRoot2.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) iv_report.getLayoutParams();
        paramsImage.width = DensityUtil.getLandscapeWidth(this, 220, 111);
        paramsImage.height = DensityUtil.getLandscapeHeight(this, 220, 111);
        paramsImage.setMargins(0, DensityUtil.getLandscapeHeight(this, 22, 22), 0, 0);
        iv_report.setLayoutParams(paramsImage);
        tvLevel.setTextSize(DensityUtil.getLandscapeTextSize(this, 12));


        RelativeLayout.LayoutParams paramsTag = (RelativeLayout.LayoutParams) tv_level_tag.getLayoutParams();
        paramsTag.setMargins(0, DensityUtil.getLandscapeHeight(this, 6, 6), 0, 0);
        tv_level_tag.setLayoutParams(paramsTag);
        tv_level_tag.setTextSize(DensityUtil.getLandscapeTextSize(this, 18));

        RelativeLayout.LayoutParams paramsContent = (RelativeLayout.LayoutParams) tv_level_content.getLayoutParams();
        paramsContent.setMargins(DensityUtil.getLandscapeWidth(this, 20, 20), DensityUtil.getLandscapeHeight(this, 12, 12), DensityUtil.getLandscapeWidth(this, 20, 20), DensityUtil.getLandscapeHeight(this, 10, 10));
        tv_level_content.setLayoutParams(paramsContent);
        tv_level_content.setPadding(DensityUtil.getLandscapeWidth(this, 17, 17), DensityUtil.getLandscapeHeight(this, 12, 12), DensityUtil.getLandscapeWidth(this, 17, 17), DensityUtil.getLandscapeHeight(this, 12, 12));
        tv_level_content.setTextSize(DensityUtil.getLandscapeTextSize(this, 12));

        /**
         * 右侧布局
         */
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rlRight.getLayoutParams();
        // The LinearLayout cast here means rlRight's parent must be a LinearLayout.
        params1.setMargins(DensityUtil.getLandscapeWidth(this, 5, 5), 0, 0, 0);
        rlRight.setLayoutParams(params1);

        RelativeLayout.LayoutParams paramsRight1 = (RelativeLayout.LayoutParams) rlRight1.getLayoutParams();
        paramsRight1.setMargins(DensityUtil.getLandscapeWidth(this, 25, 25), DensityUtil.getLandscapeHeight(this, 20, 20), DensityUtil.getLandscapeWidth(this, 20, 20), 0);
        rlRight1.setLayoutParams(paramsRight1);

        RelativeLayout.LayoutParams paramsRightImage1 = (RelativeLayout.LayoutParams) ivRightTag1.getLayoutParams();
        paramsRightImage1.width = DensityUtil.getLandscapeWidth(this, 18, 12);
        paramsRightImage1.height = DensityUtil.getLandscapeHeight(this, 18, 12);
        ivRightTag1.setLayoutParams(paramsRightImage1);

        RelativeLayout.LayoutParams paramsRightText1 = (RelativeLayout.LayoutParams) tvRightTag1.getLayoutParams();
        paramsRightText1.setMargins(DensityUtil.getLandscapeWidth(this, 10, 10), 0, 0, 0);
        tvRightTag1.setLayoutParams(paramsRightText1);
        tvRightTag1.setTextSize(DensityUtil.getLandscapeTextSize(this, 14));
        tv_more1.setTextSize(DensityUtil.getLandscapeTextSize(this, 12));

        // The grid margins repeat the side margins of the header above it, so each grid lines up
        // under its title row.
        RelativeLayout.LayoutParams paramsrecyclerImportant = (RelativeLayout.LayoutParams) rvImportant.getLayoutParams();
        paramsrecyclerImportant.setMargins(DensityUtil.getLandscapeWidth(this, 25, 25), 0, DensityUtil.getLandscapeWidth(this, 20, 20), 0);
        rvImportant.setLayoutParams(paramsrecyclerImportant);

        RelativeLayout.LayoutParams paramsRight2 = (RelativeLayout.LayoutParams) rlRight2.getLayoutParams();
        paramsRight2.setMargins(DensityUtil.getLandscapeWidth(this, 25, 25), DensityUtil.getLandscapeHeight(this, 10, 10), DensityUtil.getLandscapeWidth(this, 20, 20), 0);
        rlRight2.setLayoutParams(paramsRight2);

        RelativeLayout.LayoutParams paramsImage2 = (RelativeLayout.LayoutParams) ivRightTag2.getLayoutParams();
        paramsImage2.width = DensityUtil.getLandscapeWidth(this, 18, 12);
        paramsImage2.height = DensityUtil.getLandscapeHeight(this, 18, 12);
        ivRightTag2.setLayoutParams(paramsImage2);

        RelativeLayout.LayoutParams paramsText2 = (RelativeLayout.LayoutParams) tvRightTag2.getLayoutParams();
        paramsText2.setMargins(DensityUtil.getLandscapeWidth(this, 10, 10), 0, 0, 0);
        tvRightTag2.setLayoutParams(paramsText2);
        tvRightTag2.setTextSize(DensityUtil.getLandscapeTextSize(this, 14));
        tv_more2.setTextSize(DensityUtil.getLandscapeTextSize(this, 12));

        RelativeLayout.LayoutParams paramsRecyclerSteady = (RelativeLayout.LayoutParams) rvSteady.getLayoutParams();
        paramsRecyclerSteady.setMargins(DensityUtil.getLandscapeWidth(this, 25, 25), 0, DensityUtil.getLandscapeWidth(this, 20, 20), 0);
        rvSteady.setLayoutParams(paramsRecyclerSteady);
    }
}
