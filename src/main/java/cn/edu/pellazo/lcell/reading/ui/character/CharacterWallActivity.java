/*
 * Shows a wall of characters fetched one server page at a time from GroupApi, and links out to a
 * character's detail screen, reports, help and an EPUB reader. uploadData requests server page
 * `page` with `size` words and stores the reply in wallEntity. setAllWords cuts the word list into
 * groups of 120 and calls changePage(0), which cuts one group into screens of 20 words that the
 * horizontal, snapping RecyclerView shows one per item. currentPosition is shared by the scroll
 * listener, changePage and the arrow buttons, while `page` is shared by uploadData and the page
 * buttons. The reading path checks storage permission and a local .epub file, downloads the book
 * behind a loading dialog when the file is absent, and starts FolioActivity at the word's chapter.
 * onCreate binds views and builds the adapter before the first request, because the response
 * callback writes into both.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ReportActivity;
import cn.edu.pellazo.lcell.reading.ReportInfoActivity;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.entity.back.WordsWallEntity;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.RecyclerViewPageChangeListenerHelper;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;
import cn.edu.pellazo.lcell.reading.view.SmoothScrollLayoutManager;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen activity whose view fields are filled by ButterKnife in onCreate, so none of them
 * may be touched before ButterKnife.bind runs.
 */
public class CharacterWallActivity extends Base2Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_all_character)
    TextView tvAllCharacter;
    @BindView(R.id.ll_character)
    LinearLayout llCharacter;
    @BindView(R.id.rl_menu)
    RelativeLayout rlMenu;
    @BindView(R.id.tv_master_character)
    TextView tvMasterCharacter;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.rv_character)
    RecyclerView rvCharacter;
    @BindView(R.id.iv_master_label)
    ImageView ivMasterLabel;
    @BindView(R.id.tv_master_label)
    TextView tvMasterLabel;
    @BindView(R.id.iv_steady_label)
    ImageView ivSteadyLabel;
    @BindView(R.id.tv_steady_label)
    TextView tvSteadyLabel;
    @BindView(R.id.iv_important_label)
    ImageView ivImportantLabel;
    @BindView(R.id.tv_important_label)
    TextView tvImportantLabel;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.iv_important)
    ImageView ivImportant;
    @BindView(R.id.iv_steady)
    ImageView ivSteady;
    @BindView(R.id.tv_last_page)
    TextView tvLastPage;
    @BindView(R.id.tv_next_page)
    TextView tvNextPage;
    @BindView(R.id.iv_vocabulary_list)
    ImageView ivVocabularyList;
    @BindView(R.id.iv_literacy_report)
    ImageView ivLiteracyReport;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.view_space)
    View viewSpace;

    /**
     * Holds the last non-null reply from getWordsWallDataPage. It starts as an empty entity so the
     * handler and the report button have an object to read before the first reply.
     */
    private WordsWallEntity wallEntity = new WordsWallEntity();
    /**
     * Groups of at most 120 words cut from the current server page by setAllWords, and only group
     * currentPage is on screen. Example: 250 words give groups of 120, 120 and 10.
     */
    private List<CharacterWord> allCharacterWordList = new ArrayList<>();
    /**
     * Screens of at most 20 words for the shown group. changePage clears and refills this same
     * object rather than assigning a new list, then notifies the adapter it was handed to in
     * initView.
     */
    private List<CharacterWord> characterWordList = new ArrayList<>();
    private CharacterWallAdapter adapter;
    /**
     * Index into allCharacterWordList of the group on screen; only changePage sets it.
     */
    private int currentPage = 0;
    /**
     * Index of the RecyclerView item on screen. onPageSelected writes it when a swipe settles,
     * changePage resets it to 0, and the arrow buttons step it within characterWordList.
     */
    private int currentPosition = 0;
    /**
     * Kept in a field after initView installs it as the RecyclerView's horizontal layout manager.
     */
    SmoothScrollLayoutManager manager;

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if a wall is already in the task, the activities above it are
     * closed instead of a second wall being stacked on top.
     */
    public static void startActivity(Activity activity) {
        Intent i = new Intent(activity, CharacterWallActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    /**
     * Re-renders from whatever wallEntity holds whenever any message arrives, ignoring the message
     * contents, and shows the no-data toast when there are no words. It is created with the
     * no-argument constructor while the activity is built, so it runs on the main looper and may
     * touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (wallEntity != null && wallEntity.getWords() != null) {
                setAllWords(wallEntity.getWords());
            } else {
                ToastUtil.getInstance().showToast("暂无数据");
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_character_wall2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initLayout and initView resize and wire them. The adapter exists
        // before uploadData, so the reply can reach it through changePage.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        hideStatusBar();
        ButterKnife.bind(this);
        initLayout();
        initView();
        uploadData();
    }

    @Override
    protected void onResume() {
        // Immersive flags are applied on every resume, so they come back after the user returns
        // from the detail, report or reader screens.
        hideBack();
        super.onResume();
    }

    private void initView() {
        // A horizontal layout together with PagerSnapHelper makes each 20-word item act as a
        // swipeable page that snaps into place.
        manager = new SmoothScrollLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvCharacter.setLayoutManager(manager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvCharacter);
        adapter = new CharacterWallAdapter(this, characterWordList);
        adapter.setListener(onClickListener);
        rvCharacter.setAdapter(adapter);
        // The helper reports which item the snap helper settled on. Only onPageSelected is used:
        // it keeps currentPosition in step with swipes, so the arrow buttons move from the page
        // actually shown.
        rvCharacter.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(pagerSnapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        }));


    }

    /**
     * 1-based server page index used by uploadData. The page buttons change it before calling
     * uploadData, and uploadData steps it back when a later page comes back empty.
     */
    int page = 1;
    /**
     * Words per request. It equals the 20 * 6 group size in setAllWords, so a reply of up to 120
     * words forms a single group.
     */
    int size = 120;

    private void uploadData() {
        // Requests server page `page` with `size` words. A non-null reply replaces wallEntity and
        // its word list goes to setAllWords.
        RetrofitHelper.createApi(GroupApi.class, this).getWordsWallDataPage(page, size).enqueue(new Callback<WordsWallEntity>() {
            @Override
            public void onResponse(Call<WordsWallEntity> call, Response<WordsWallEntity> response) {
                // A null body, or a body with null words, keeps the previous wallEntity data on
                // screen. The null-body case and an empty page after the first show a toast.
                if (response.body() != null) {
                    wallEntity = response.body();
                    if (wallEntity.getWords() != null) {
                        setAllWords(wallEntity.getWords());
                    }
                    // Example: on page 3, tapping next sets page 4. If page 4 has no words, page
                    // goes back to 3 and the page-3 screens stay, because setAllWords skips the
                    // rebuild for an empty list; only the two counters are rewritten from the new
                    // reply. On page 1 an empty reply shows no toast.
                    if ((wallEntity.getWords() == null || wallEntity.getWords().isEmpty()) && page > 1) {
                        page--;
                        ToastUtil.getInstance().showToast("已经是最后一页");
                    }

                } else {
                    ToastUtil.getInstance().showToast("暂无数据");
                }

            }

            @Override
            public void onFailure(Call<WordsWallEntity> call, Throwable t) {
                // A transport failure only shows the network-error toast; wallEntity and the
                // screens are left as they were.
                Toast.makeText(CharacterWallActivity.this, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes both counters from wallEntity, not from the list argument, then cuts the list into
     * groups of 120 and shows the first. Example: 250 words give subList ranges [0,120), [120,240)
     * and [240,250). The last range takes the else branch because 360 is not below 250.
     */
    @SuppressLint("SetTextI18n")
    private void setAllWords(List<Word> allWordList) {
        tvAllCharacter.setText("全部汉字" + wallEntity.getAllWord() + "个");
        tvMasterCharacter.setText("已掌握：" + wallEntity.getGraspedNum() + "个");


        int position = 0;
        // An empty list keeps the old groups and screens, so only the counters change.
        if (allWordList.size() > 0) {
            allCharacterWordList.clear();
            while (position < allWordList.size()) {
                int startIndex = position;
                int endIndex = position + 20 * 6;
                if (endIndex < allWordList.size()) {
                    // subList returns views backed by allWordList, so each group shares storage
                    // with the word list held in wallEntity.
                    allCharacterWordList.add(new CharacterWord(allWordList.subList(startIndex, endIndex)));
                } else {
                    allCharacterWordList.add(new CharacterWord(allWordList.subList(startIndex, allWordList.size())));
                }
                position += 20 * 6;
            }

            // New data always opens at the first group and its first screen.
            changePage(0);
        }

    }

    /**
     * The parameter shadows the server-page field `page`; here it indexes allCharacterWordList. An
     * out-of-range value only shows a toast and leaves the current screens in place.
     */
    private void changePage(int page) {
        if (page < 0) {
            ToastUtil.getInstance().showToast("已经是第一页");
            return;
        }
        if (page >= allCharacterWordList.size()) {
            ToastUtil.getInstance().showToast("已经是最后一页");
            return;
        }
        currentPage = page;
        currentPosition = 0;
        if (allCharacterWordList.get(currentPage).getWordList() != null) {
            // The list is cleared and the adapter told before the refill; the second
            // notifyDataSetChanged below reports the new screens.
            characterWordList.clear();
            adapter.notifyDataSetChanged();
            List<Word> allWordList = allCharacterWordList.get(currentPage).getWordList();
            int position = 0;
            // Cuts the group into screens of 20 words. Example: a 45-word group gives subList
            // ranges [0,20), [20,40) and [40,45), so three items, the last holding 5 words.
            while (position < allWordList.size()) {
                int startIndex = position;
                int endIndex = position + 20;
                if (endIndex < allWordList.size()) {
                    characterWordList.add(new CharacterWord(allWordList.subList(startIndex, endIndex)));
                } else {
                    characterWordList.add(new CharacterWord(allWordList.subList(startIndex, allWordList.size())));
                }
                position += 20;
            }
            adapter.notifyDataSetChanged();
            // Scrolls to item 0, matching the reset currentPosition, so a new group always opens
            // on its first screen.
            rvCharacter.scrollToPosition(currentPosition);
        }
    }

    /**
     * Tapping a character opens WordDetailAty with the word's id, plus this screen's name under
     * "from".
     */
    private CharacterWallAdapter.OnItemClickListener onClickListener = new CharacterWallAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Word word) {
            Intent intent = new Intent(CharacterWallActivity.this, WordDetailAty.class);
            intent.putExtra("wordId", word.getId());
            intent.putExtra("from", "CharacterWallActivity");
            startActivity(intent);

        }
    };

    /**
     * Fills a word's missing catalog and book from the maps carried by wallEntity, then returns
     * the same Word after changing it. The catalog is resolved first because the book lookup needs
     * the catalog's book id. Fields that are already set are never overwritten.
     */
    private Word getCompleteWord(Word word) {
        if (wallEntity != null) {
            //设置对应的目录信息
            if (word.getCatalog() == null && wallEntity.getCatalogs() != null && !TextUtils.isEmpty(word.getCatalogId())) {
                word.setCatalog(wallEntity.getCatalogs().get(word.getCatalogId()));
            }

            //设置对应的书籍信息
            if (word.getBook() == null && wallEntity.getBooks() != null && word.getCatalog() != null && !TextUtils.isEmpty(word.getCatalog().getBookId())) {
                word.setBook(wallEntity.getBooks().get(word.getCatalog().getBookId()));
            }

        }
        return word;
    }

    /**
     * Fetches full details for the word and keeps the character text from the tapped word. It then
     * copies the catalog's book onto the word and shows CharacterTileDialog. A null argument does
     * nothing.
     */
    private void showTileDialog(final Word wordOld) {
        if (wordOld != null) {
            RetrofitHelper.createApi(GroupApi.class, this).getWordInfo(wordOld.getId()).enqueue(new Callback<Word>() {
                @Override
                public void onResponse(Call<Word> call, Response<Word> response) {
                    if (response.body() != null) {
                        Word word = response.body();
                        word.setWord(wordOld.getWord());
                        word.setBook(word.getCatalog().getBook());
                        CharacterTileDialog.showDialog(CharacterWallActivity.this, word, new CharacterTileDialog.OnClickListener() {
                            @Override
                            public void toLearn(Word word) {
                                // toLearn needs a catalog, a book with an id and a chapter path;
                                // if any of them is missing it shows the no-resource toast
                                // instead.
                                if (word != null && word.getCatalog() != null && word.getCatalog().getBook() != null && !TextUtils.isEmpty(word.getCatalog().getBook().getId()) && word.getCatalog() != null && !TextUtils.isEmpty(word.getCatalog().getPath())) {
                                    //打开书籍，定位目录
                                    // 获取读写权限
                                    if (ContextCompat.checkSelfPermission(CharacterWallActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        // GALLERY_REQUEST is the request code passed along; in
                                        // this branch the book is not opened.
                                        ActivityCompat.requestPermissions(CharacterWallActivity.this, WRITE_EXTERNAL_STORAGE_PERMS, GALLERY_REQUEST);
                                    } else {
                                        // 判断磁盘中是否有该文件
                                        File epub = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + word.getCatalog().getBook().getId() + ".epub");
                                        if (epub.exists()) {
                                            // 打开本地书
                                            openEpub(word, EpubSourceType.ASSESTS, word.getCatalog().getBook().getId() + ".epub", 0, word.getCatalog().getPath());
                                        } else {
                                            // 从网上获取书本信息
                                            getDataBookInfo(word);
                                        }
                                    }
                                } else {
                                    ToastUtil.getInstance().showToast("暂无推荐资源");
                                }
                            }
                        });
                    } else {
                        ToastUtil.getInstance().showToast("暂无数据");
                    }
                }

                @Override
                public void onFailure(Call<Word> call, Throwable t) {
                    Toast.makeText(CharacterWallActivity.this, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 获取书籍信息并下载EPUB
     */
    public void getDataBookInfo(Word word) {

        // The loading dialog is shown before validation, so every exit below, including the early
        // return, has to dismiss it.
        showLoadingDialog();

        // word.getCatalog() is read without a null test, so callers must pass a word whose catalog
        // is set, as toLearn ensures.
        if (word == null || word.getCatalog().getBook() == null || TextUtils.isEmpty(word.getCatalog().getBook().getId())) {
            dismissLoadingDialog(false);
            return;
        }
        // Captured as final for the callbacks; the downloaded file is opened under the name bookId
        // + ".epub".
        final String bookId = word.getCatalog().getBook().getId();

        ServiceGenerator.createService(BookApi.class, this).getBookInfo(bookId).enqueue(new Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, Response<Book> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // On success the book opens at the word's chapter and the dialog is dismissed.
                    // On failure the string passed to onFailed becomes the toast text.
                    FileUtil.downloadEpub(CharacterWallActivity.this, response.body(), new FileUtil.OnDownloadFileListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String path, String filename, Intent intent) {
                            openEpub(word, EpubSourceType.ASSESTS, bookId + ".epub", 0, word.getCatalog().getPath());
                            dismissLoadingDialog(false);
                        }

                        @Override
                        public void onFailed(String path) {
                            Toast.makeText(CharacterWallActivity.this, path, Toast.LENGTH_SHORT).show();
                            dismissLoadingDialog(false);
                        }
                    });
                } else {
                    dismissLoadingDialog(false);
                    Toast.makeText(CharacterWallActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                dismissLoadingDialog(false);
                Toast.makeText(CharacterWallActivity.this, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                // A failed book-info request gets the same lost-resource toast as an empty reply,
                // with the cause only in the log.
                Log.e("TAG", "报错信息:" + t.getMessage());
            }
        });
    }

    /**
     * Created on first use and reused across downloads; only onDestroy clears the reference.
     */
    private LoadingDialog loadingDialog;

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).create("Loading..");
        }
        loadingDialog.show();
    }

    /**
     * With destroyView false the dialog is only hidden and kept for the next showLoadingDialog.
     * With true the reference is also dropped, as onDestroy does.
     */
    private void dismissLoadingDialog(boolean destroyView) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (destroyView) {
                loadingDialog = null;
            }
        }
    }

    /**
     * Request code handed to requestPermissions together with WRITE_EXTERNAL_STORAGE_PERMS.
     */
    private static final int GALLERY_REQUEST = 102;
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 打开EPUB
     */
    private void openEpub(Word mWord, EpubSourceType sourceType, String assetFileUri, int rawId, String chapaterPath) {


        // The asset path extra carries either an int resource id or a file name string under the
        // same key. Every call in this file passes rawId 0, so the file name is used. bookId comes
        // from the word's catalog book, and bookPath carries the chapter path.
        Intent intent = new Intent(this, FolioActivity.class);
        if (rawId != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", rawId);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", assetFileUri);
        }
        intent.putExtra("bookId", mWord.getCatalog().getBook().getId());
        intent.putExtra("teacher", Utils.isTeacher(this));
        intent.putExtra("bookPath", chapaterPath);
        intent.putExtra("epub_source_type", sourceType);
        startActivity(intent);
    }

    /**
     * Saves a downloaded body as <bookId>.epub in the books folder, reading the id from
     * mWord.getBook() rather than from the catalog. It returns false when the word has no book id.
     * It returns true without reading the body when a file with that name is already listed in the
     * folder.
     */
    public boolean writeResponseBodyToDisk(Word mWord, ResponseBody body) {
        if (mWord == null || mWord.getBook() == null || TextUtils.isEmpty(mWord.getBook().getId())) {
            return false;
        }
        String bookId = mWord.getBook().getId();
        try {
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + bookId + ".epub");
            File dir = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders of the books folder.
                dir.mkdirs();
            }
            File[] tempList = dir.listFiles();
            if (tempList != null) {
                //先列出目录的所有文件
                for (File aTempList : tempList) {
                    if (futureStudioIconFile.getName().equals(aTempList.getName())) {
                        return true;
                    }
                }
            }
            // The reader's .gallelio cache folder is removed before a new book is written.
            deleteDir(new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/"));
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies in 4096-byte chunks. fileSize is only logged, and it can be -1 when the
                // response has no known length.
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

                // Returning true here still runs the finally block. If closing a stream throws,
                // that IOException replaces the true result and the outer catch returns false.
                outputStream.flush();

                return true;
            } catch (IOException e) {
                // A read or write error deletes the partly written file and returns false, so the
                // name check above doesn't treat it as downloaded next time.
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
     * Deletes depth first, removing children before their folder; the first failure stops the walk
     * and returns false, leaving the rest in place. A plain file is deleted directly, and a path
     * that does not exist gives false from delete, which the caller above does not check.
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

    @OnClick({R.id.rl_back, R.id.tv_help, R.id.iv_help, R.id.iv_pre, R.id.iv_next, R.id.iv_literacy_report, R.id.iv_vocabulary_list, R.id.tv_last_page, R.id.tv_next_page, R.id.iv_steady, R.id.iv_important})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_help:
            case R.id.iv_help:
                CharacterHelpDialog.showDialog(this);
                break;
            case R.id.iv_pre:
                // The arrows move one 20-word screen within the current group. Example: with 6
                // screens and currentPosition 5, next shows the last-page toast; with
                // currentPosition 0, previous shows the first-page toast.
                if ((currentPosition - 1) >= 0) {
                    currentPosition -= 1;
                    rvCharacter.scrollToPosition(currentPosition);
                } else {
                    ToastUtil.getInstance().showToast("已经是第一页");
                }
                break;
            case R.id.iv_next:
                if ((currentPosition + 1) < characterWordList.size()) {
                    currentPosition += 1;
                    rvCharacter.scrollToPosition(currentPosition);
                } else {
                    ToastUtil.getInstance().showToast("已经是最后一页");
                }
                break;
            case R.id.iv_literacy_report:
                // 识字报告
                if (wallEntity != null) {
                    // Passes the grasped-character count from the latest reply as a Long.
                    ReportActivity.startActivity(this, Long.valueOf(wallEntity.getGraspedNum()));
                }
                break;
            case R.id.iv_vocabulary_list:
                VocabularyListActivity.startActivity(this);
                break;
            case R.id.tv_last_page:
                // page starts at 1 and never drops below it. The else branch only fixes page at 1
                // and shows a toast.
                if (page > 1) {
                    page--;
                    uploadData();
                } else {
                    page = 1;
                    ToastUtil.getInstance().showToast("已经是第一页了");
                }
                break;
            case R.id.tv_next_page:
                // No upper bound is checked here; uploadData steps page back when the server
                // returns no words for it.
                page++;
                uploadData();
                break;


            case R.id.iv_steady:
                 // The two buttons open ReportInfoActivity with a fixed id each.
                 ReportInfoActivity.startActivity(CharacterWallActivity.this,1421);
                break;
            case R.id.iv_important:
                ReportInfoActivity.startActivity(CharacterWallActivity.this,1422);
                break;
        }
    }


    private void initLayout() {
        // On tablets, resizes the header, the label row and the footer with DensityUtil's
        // landscape helpers. Each cast must match the view's parent type in the layout, or the
        // cast throws a ClassCastException.
        if (DensityUtil.isTabletDevice(this)) {
            //字号
            float charactorSize = DensityUtil.px2sp(this, DensityUtil.getLandscapeHeight(this, 14, 14));
            //顶部导航区域
            RelativeLayout.LayoutParams rlBackParams = (RelativeLayout.LayoutParams) rlBack.getLayoutParams();
            rlBackParams.height = DensityUtil.getLandscapeHeight(this, 120, 46);
            rlBackParams.width = DensityUtil.getLandscapeWidth(this, 120, 46);
            rlBack.setLayoutParams(rlBackParams);
            RelativeLayout.LayoutParams ivBackParams = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
            ivBackParams.height = DensityUtil.getLandscapeHeight(this, 76, 30);
            ivBackParams.width = DensityUtil.getLandscapeWidth(this, 76, 30);
            ivBack.setLayoutParams(ivBackParams);

            RelativeLayout.LayoutParams rlMenuParams = (RelativeLayout.LayoutParams) rlMenu.getLayoutParams();
            rlMenuParams.height = DensityUtil.getLandscapeHeight(this, 120, 46);
            rlMenuParams.setMargins(DensityUtil.getLandscapeWidth(this, 50, 46), 0, 0, 0);
            rlMenu.setLayoutParams(rlMenuParams);
            rlMenu.setPadding(DensityUtil.getLandscapeWidth(this, 40, 46), 0, DensityUtil.getLandscapeWidth(this, 25, 46), 0);
            tvAllCharacter.setPadding(DensityUtil.getLandscapeWidth(this, 22, 46), DensityUtil.getLandscapeHeight(this, 46, 8), DensityUtil.getLandscapeWidth(this, 22, 46), DensityUtil.getLandscapeHeight(this, 46, 8));
            tvAllCharacter.setTextSize(charactorSize);
            RelativeLayout.LayoutParams tvMasterParams = (RelativeLayout.LayoutParams) tvMasterCharacter.getLayoutParams();
            tvMasterParams.setMargins(DensityUtil.getLandscapeWidth(this, 10, 46), 0, 0, 0);
            tvMasterCharacter.setPadding(DensityUtil.getLandscapeWidth(this, 22, 46), DensityUtil.getLandscapeHeight(this, 46, 8), DensityUtil.getLandscapeWidth(this, 22, 46), DensityUtil.getLandscapeHeight(this, 46, 8));
            tvMasterCharacter.setTextSize(charactorSize);
            RelativeLayout.LayoutParams ivHelpParams = (RelativeLayout.LayoutParams) ivHelp.getLayoutParams();
            ivHelpParams.width = DensityUtil.getLandscapeWidth(this, 16, 16);
            ivHelpParams.height = DensityUtil.getLandscapeHeight(this, 16, 16);
            ivHelpParams.setMargins(0, 0, DensityUtil.getLandscapeWidth(this, 3, 46), 0);
            ivHelp.setLayoutParams(ivHelpParams);

            tvHelp.setTextSize(charactorSize);
            //底部导航区域
            RelativeLayout.LayoutParams llLabelParams = (RelativeLayout.LayoutParams) llLabel.getLayoutParams();
            llLabelParams.height = DensityUtil.getLandscapeHeight(this, 667, 54);
            llLabel.setLayoutParams(llLabelParams);
            llLabel.setPadding(DensityUtil.getLandscapeWidth(this, 22, 22),
                    DensityUtil.getLandscapeHeight(this, 18, 18),
                    DensityUtil.getLandscapeWidth(this, 22, 22),
                    DensityUtil.getLandscapeHeight(this, 14, 14)
            );
            LinearLayout.LayoutParams ivMasterLabelParams = (LinearLayout.LayoutParams) ivMasterLabel.getLayoutParams();
            ivMasterLabelParams.width = DensityUtil.getLandscapeWidth(this, 20, 20);
            ivMasterLabelParams.height = DensityUtil.getLandscapeHeight(this, 20, 20);
            ivMasterLabel.setLayoutParams(ivMasterLabelParams);
            LinearLayout.LayoutParams tvMasterLabelParams = (LinearLayout.LayoutParams) tvMasterLabel.getLayoutParams();
            tvMasterLabelParams.setMargins(DensityUtil.getLandscapeWidth(this, 5, 5), 0, 0, 0);
            tvMasterLabel.setLayoutParams(tvMasterLabelParams);
            tvMasterLabel.setTextSize(charactorSize);
            LinearLayout.LayoutParams ivSteadyLabelParams = (LinearLayout.LayoutParams) ivSteadyLabel.getLayoutParams();
            ivSteadyLabelParams.width = DensityUtil.getLandscapeWidth(this, 20, 20);
            ivSteadyLabelParams.height = DensityUtil.getLandscapeHeight(this, 20, 20);
            ivSteadyLabelParams.setMargins(DensityUtil.getLandscapeWidth(this, 20, 20), 0, 0, 0);
            ivSteadyLabel.setLayoutParams(ivSteadyLabelParams);
            LinearLayout.LayoutParams tvSteadyParams = (LinearLayout.LayoutParams) tvSteadyLabel.getLayoutParams();
            tvSteadyParams.setMargins(DensityUtil.getLandscapeWidth(this, 5, 5), 0, 0, 0);
            tvSteadyLabel.setLayoutParams(tvSteadyParams);
            tvSteadyLabel.setTextSize(charactorSize);
            LinearLayout.LayoutParams ivImportantLabelParams = (LinearLayout.LayoutParams) ivImportantLabel.getLayoutParams();
            ivImportantLabelParams.width = DensityUtil.getLandscapeWidth(this, 20, 20);
            ivImportantLabelParams.height = DensityUtil.getLandscapeHeight(this, 20, 20);
            ivImportantLabelParams.setMargins(DensityUtil.getLandscapeWidth(this, 20, 20), 0, 0, 0);
            ivImportantLabel.setLayoutParams(ivImportantLabelParams);
            LinearLayout.LayoutParams tvImportantParams = (LinearLayout.LayoutParams) tvImportantLabel.getLayoutParams();
            tvImportantParams.setMargins(DensityUtil.getLandscapeWidth(this, 5, 5), 0, 0, 0);
            tvImportantLabel.setLayoutParams(tvImportantParams);
            tvImportantLabel.setTextSize(charactorSize);
            RelativeLayout.LayoutParams rlBottomParams = (RelativeLayout.LayoutParams) rlBottom.getLayoutParams();
            rlBottomParams.height = DensityUtil.getLandscapeHeight(this, 667, 65);
            rlBottom.setLayoutParams(rlBottomParams);
            RelativeLayout.LayoutParams ivLiteracyReportParams = (RelativeLayout.LayoutParams) ivLiteracyReport.getLayoutParams();
            ivLiteracyReportParams.width = DensityUtil.getLandscapeWidth(this, 56, 55);
            ivLiteracyReportParams.height = DensityUtil.getLandscapeHeight(this, 56, 55);
            ivLiteracyReportParams.setMargins(DensityUtil.getLandscapeWidth(this, 24, 65), 0, 0, 0);
            ivLiteracyReport.setLayoutParams(ivLiteracyReportParams);
            RelativeLayout.LayoutParams ivVocabularyListParams = (RelativeLayout.LayoutParams) ivVocabularyList.getLayoutParams();
            ivVocabularyListParams.width = DensityUtil.getLandscapeWidth(this, 46, 55);
            ivVocabularyListParams.height = DensityUtil.getLandscapeHeight(this, 46, 55);
            ivVocabularyListParams.setMargins(DensityUtil.getLandscapeWidth(this, 24, 65), 0, 0, 0);
            ivVocabularyList.setLayoutParams(ivVocabularyListParams);
            RelativeLayout.LayoutParams ivImportantParams = (RelativeLayout.LayoutParams) ivImportant.getLayoutParams();
            ivImportantParams.width = DensityUtil.getLandscapeWidth(this, 46, 55);
            ivImportantParams.height = DensityUtil.getLandscapeHeight(this, 46, 55);
            ivImportantParams.setMargins(0, 0, DensityUtil.getLandscapeWidth(this, 25, 65), 0);
            ivImportant.setLayoutParams(ivImportantParams);
            RelativeLayout.LayoutParams ivSteadyParams = (RelativeLayout.LayoutParams) ivSteady.getLayoutParams();
            ivSteadyParams.width = DensityUtil.getLandscapeWidth(this, 56, 55);
            ivSteadyParams.height = DensityUtil.getLandscapeHeight(this, 56, 55);
            ivSteadyParams.setMargins(0, 0, DensityUtil.getLandscapeWidth(this, 30, 65), 0);
            ivSteady.setLayoutParams(ivSteadyParams);
            tvLastPage.setPadding(DensityUtil.getLandscapeWidth(this, 22, 32), DensityUtil.getLandscapeHeight(this, 32, 9), DensityUtil.getLandscapeWidth(this, 22, 32), DensityUtil.getLandscapeHeight(this, 32, 9));
            tvLastPage.setTextSize(charactorSize);
            RelativeLayout.LayoutParams viewSpaceParams = (RelativeLayout.LayoutParams) viewSpace.getLayoutParams();
            viewSpaceParams.width = DensityUtil.getLandscapeWidth(this, 10, 65);
            viewSpace.setLayoutParams(viewSpaceParams);
            tvNextPage.setPadding(DensityUtil.getLandscapeWidth(this, 22, 32), DensityUtil.getLandscapeHeight(this, 32, 9), DensityUtil.getLandscapeWidth(this, 22, 32), DensityUtil.getLandscapeHeight(this, 32, 9));
            tvNextPage.setTextSize(charactorSize);
            //中至主体
        }
        // Applied on every device, outside the tablet branch: the character panel padding, the
        // RecyclerView size and margins, and the two arrow buttons.
        llCharacter.setPadding(DensityUtil.getLandscapeWidth(this, 16, 16), DensityUtil.getLandscapeHeight(this, 10, 10), DensityUtil.getLandscapeWidth(this, 16, 16), DensityUtil.getLandscapeHeight(this, 15, 15));
        LinearLayout.LayoutParams rvCharacterParams = (LinearLayout.LayoutParams) rvCharacter.getLayoutParams();
        rvCharacterParams.width = DensityUtil.getLandscapeWidth(this, 540, 186);
        rvCharacterParams.height = DensityUtil.getLandscapeHeight(this, 540, 186);
        rvCharacterParams.setMargins(DensityUtil.getLandscapeWidth(this, 10, 10), 0, DensityUtil.getLandscapeWidth(this, 10, 10), 0);
        rvCharacter.setLayoutParams(rvCharacterParams);
        LinearLayout.LayoutParams ivPreParams = (LinearLayout.LayoutParams) ivPre.getLayoutParams();
        ivPreParams.width = DensityUtil.getLandscapeWidth(this, 36, 36);
        ivPreParams.height = DensityUtil.getLandscapeHeight(this, 36, 36);
        ivPre.setLayoutParams(ivPreParams);
        LinearLayout.LayoutParams ivNextParams = (LinearLayout.LayoutParams) ivNext.getLayoutParams();
        ivNextParams.width = DensityUtil.getLandscapeWidth(this, 36, 36);
        ivNextParams.height = DensityUtil.getLandscapeHeight(this, 36, 36);
        ivNext.setLayoutParams(ivNextParams);


    }

    /**
     * 隐藏底部导航栏
     */
    private void hideBack() {
        // IMMERSIVE_STICKY lets an edge swipe show the bars briefly, after which they hide again
        // without these flags being cleared.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /*
       隐藏状态栏
     */
    private void hideStatusBar() {
        // Sets the window fullscreen flag once from onCreate; hideBack adds the system UI flags on
        // each resume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and drops the reference, so a showing dialog is not left attached
        // to the destroyed activity's window.
        super.onDestroy();
        dismissLoadingDialog(true);
    }
}
