/*
 * Shows a landscape screen that lists characters grouped by lesson catalog for one semester,
 * switchable between the 二会字 and 四会字 sets, and opens a character's detail screen when it is
 * tapped. On create it first loads the words-wall lookup data, either from a same-day
 * SharedPreferences cache or from GroupApi, and then always requests the semester list. It selects
 * the first semester and fills catalogWordsList, which CatalogAdapter shares by reference. The
 * semester popup swaps the selected semester and refills that list in place. The book-reading path
 * checks storage permission, reuses a local .epub or downloads one, then hands it to
 * FolioActivity; llEmpty is toggled from many places and reflects whichever check ran last.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.ReportSeachActivity;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Semester;
import cn.edu.pellazo.lcell.reading.entity.back.SemesterWords;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.entity.back.WordCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.WordsWallEntity;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VocabularyListActivity extends Base2Activity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.tv_spinner_content)
    TextView tv_spinner_content;
    @BindView(R.id.tv_report)
    TextView tv_report;
    @BindView(R.id.iv_seach)
    ImageView iv_seach;
    @BindView(R.id.rl_root_spinner)
    RelativeLayout rl_root_spinner;

    @BindView(R.id.rl_liuhai)
    RelativeLayout rl_liuhai;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.rg_word)
    RadioGroup rgWord; //二会字/四会字的单选
    @BindView(R.id.rb_erhuizi)
    RadioButton rb_erhuizi;
    @BindView(R.id.rb_sihuizi)
    RadioButton rb_sihuizi;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.rl_root2)
    RelativeLayout rlRoot2;


    /**
     * Created lazily by initSelectWindow on the first spinner tap and reused after that;
     * mListView, adapter and the adapter's backing stringList are set up at the same moment.
     */
    private PopupWindow popupWindow;
    private ListView mListView;
    private ArrayAdapter<String> adapter;
    private LoadingDialog loadingDialog;

    //所有字数据
    private WordsWallEntity wallEntity;
    private List<SemesterWords> semesterWordsList = new ArrayList<>(); //学期集合
    /**
     * Backing list of catalogAdapter; it is cleared and refilled in place rather than replaced, so
     * the adapter keeps seeing it. Only catalogs whose result has a non-empty two or four list are
     * added to it.
     */
    private List<WordCatalog> catalogWordsList = new ArrayList<>(); //生字目录集合
    /**
     * These maps are filled by setWallMap with putAll, so a later load adds and overwrites entries
     * by key without dropping older ones. getCompleteWord reads mapCatalog by catalog id and
     * mapBook by book id.
     */
    private Map<Long,Semester> mapSemester = new HashMap<>();  //学期信息
    private Map<String,WordCatalog> mapCatalog = new HashMap<>(); //目录信息
    private Map<String,Book> mapBook = new HashMap<>(); //绘本信息

    /**
     * Semesters from the last getVocabularyData response; the spinner handler removes unnamed ones
     * so that list positions match the popup rows.
     */
    private List<Semester> vocabularySemesters = new ArrayList<>();
    /**
     * Semester whose catalogs are listed: the first one after a load, then whatever the popup
     * picks.
     */
    private Semester selectedVocabularySemester;

    //学期spinner
    private List<String> stringList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report_info_layout;
    }

    /**
     * Order matters here: initLayout and initView work on the bound views and create
     * catalogAdapter, and the network callbacks started by getWallEntity rely on that adapter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        hideStatusBar();
        initLayout();
        initView();
        getWallEntity();
    }

    @Override
    protected void onResume() {
        // The immersive flags are reapplied on every resume, so the bars are hidden again after
        // returning from another screen.
        hideBack();
        super.onResume();
    }

    private void initView() {
        iv_back.setOnClickListener(this);
        // Checking one radio button unchecks the other, so both listeners run on a switch. Only
        // the checked one changes the adapter's two flag, and checkWordsEmpty runs in each call.
        // Example: tapping 四会字 while 二会字 is checked turns 二会字 text to #59D0D6, turns 四会字 text
        // white, and calls setTwo(false).
        rb_erhuizi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rb_erhuizi.setTextColor(Color.parseColor(isChecked ? "#FFFFFF" : "#59D0D6"));
                if (isChecked) catalogAdapter.setTwo(true);
                checkWordsEmpty();
            }
        });
        rb_sihuizi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rb_sihuizi.setTextColor(Color.parseColor(isChecked ? "#FFFFFF" : "#59D0D6"));
                if (isChecked) catalogAdapter.setTwo(false);
                checkWordsEmpty();
            }
        });

        iv_seach.setVisibility(View.VISIBLE);
        tv_report.setText("生字表");

        rl_root_spinner.setVisibility(View.VISIBLE);
        rl_liuhai.setVisibility(View.VISIBLE);

        recycler_view.setLayoutManager(new LinearLayoutManager(this , LinearLayoutManager.VERTICAL, false));


        // The adapter holds catalogWordsList itself, so later changes to that list only appear
        // after notifyDataSetChanged.
        catalogAdapter = new CatalogAdapter(this,catalogWordsList,1420);
        catalogAdapter.setListener(onItemClickListener2);
        recycler_view.setAdapter(catalogAdapter);
    }

    //检查生字集合是否为空
    private void checkWordsEmpty() {
        // Hides the empty view as soon as any catalog has at least one word in the set the adapter
        // currently shows. It shows the view otherwise, including when catalogWordsList is empty.
        // getResult() is not null-checked here because setCatalogWords only adds catalogs with a
        // non-null result.
        if (catalogAdapter.getTwo()) {
            for (WordCatalog catalog : catalogWordsList) {
                //二会字集合不为空，即不显示空布局
                if (catalog.getResult().getTwo() != null && catalog.getResult().getTwo().size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                    return;
                }
            }
        } else {
            for (WordCatalog catalog : catalogWordsList) {
                //四会字集合不为空，即不显示空布局
                if (catalog.getResult().getFour()!= null && catalog.getResult().getFour().size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                    return;
                }
            }
        }
        //默认显示空布局
        llEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 字墙数据获取与加载
     */
    private void getWallEntity() {
        // getVocabularyData also calls showLoadingDialog, which skips show() while the dialog is
        // visible. Only the getVocabularyData callbacks dismiss it.
        showLoadingDialog();

        String data = (String) SPUtil.get(this, ConstUtil.SP_WALL_DATA, "");
        String date = (String) SPUtil.get(this, ConstUtil.SP_WALL_DATE, "");

        Date todayDate = new Date();
        // The cache date is stored as the day in yyyy-MM-dd form, so the cache is valid only until
        // the calendar day changes. Data saved earlier today matches and is reused; data saved on
        // any earlier day gives a different string and triggers a refetch.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final String todayDateString = formatter.format(todayDate);

        if (!TextUtils.isEmpty(data) && TextUtils.equals(date,todayDateString)) {
            //以前拉取过数据，又没到第二天，直接拿缓存的数据
            wallEntity = new Gson().fromJson(data, WordsWallEntity.class);
            // A null parse result leaves the lookup maps unfilled, but the semester list is still
            // requested below.
            if (wallEntity != null) {
                setWallMap();
            } else {
                ToastUtil.getInstance().showToast("暂无数据");
            }
            getVocabularyData(); //获取生字表数据
        } else {
            //拉取数据
            RetrofitHelper.createApi(GroupApi.class, this).getWordsWallData()
                    .enqueue(new Callback<WordsWallEntity>() {
                        @Override
                        public void onResponse(Call<WordsWallEntity> wallCall, Response<WordsWallEntity> response) {
                            // The semester request follows every outcome of the wall step: cache
                            // hit, network success, null body or failure. The list therefore loads
                            // even without lookup data.
                            getVocabularyData(); //获取生字表数据
                            if(response.body()!=null){
                                wallEntity = response.body();
                                setWallMap();

                                //缓存到sp
                                String json = new Gson().toJson(wallEntity);
                                SPUtil.put(VocabularyListActivity.this, ConstUtil.SP_WALL_DATA, json);

                                //记录当前日期，用于判断缓存是否过期
                                Date date = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                String dateToSave = dateFormat.format(date);
                                SPUtil.put(VocabularyListActivity.this, ConstUtil.SP_WALL_DATE, dateToSave);
                            }else {
                                ToastUtil.getInstance().showToast("暂无数据");
                            }
                        }

                        @Override
                        public void onFailure(Call<WordsWallEntity> call, Throwable t) {
                            getVocabularyData(); //获取生字表数据
                            ToastUtil.getInstance().showToast(R.string.toast_net_error);
                        }
                    });
        }
    }

    //缓存数据和网络数据都经过这里设置缓存map
    private void setWallMap() {
        // Each map is merged only when the payload carries it; entries whose keys are absent from
        // the new payload survive.
        if (wallEntity.getSemesters() != null) {
            mapSemester.putAll(wallEntity.getSemesters());
        }
        if (wallEntity.getCatalogs() != null) {
            mapCatalog.putAll(wallEntity.getCatalogs());
        }
        if (wallEntity.getBooks() != null) {
            mapBook.putAll(wallEntity.getBooks());
        }
        // This line is reached only with a non-null wallEntity, so it hides the empty view; the
        // semester load that follows decides visibility again.
        llEmpty.setVisibility(wallEntity == null ? View.VISIBLE : View.GONE);
    }

    //获取生字表数据
    private void getVocabularyData() {
        // Each callback below dismisses with clear set to false, so the same dialog instance is
        // reused on the next load.
        showLoadingDialog();
        RetrofitHelper.createApi(GroupApi.class,this).getVocabularySemesterData(String.valueOf(10),true).enqueue(new Callback<List<Semester>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<List<Semester>> call, Response<List<Semester>> response) {
                if (response.body() != null) {
                    vocabularySemesters = response.body();
                    // The list is cleared before a semester is chosen, so a reload never mixes
                    // catalogs from the previous response.
                    if (catalogWordsList == null) catalogWordsList = new ArrayList<>();
                    catalogWordsList.clear();
                    catalogAdapter.notifyDataSetChanged();
                    // Always starts on the first semester of the response. An empty response
                    // leaves the selection null and shows the empty view.
                    selectedVocabularySemester = vocabularySemesters.isEmpty() ? null : vocabularySemesters.get(0);
                    if (selectedVocabularySemester != null && selectedVocabularySemester.getCatalogs() != null) {
                        tv_spinner_content.setText(TextUtils.isEmpty(selectedVocabularySemester.getName()) ? "" : selectedVocabularySemester.getName());
                        catalogWordsList.clear();
                        catalogAdapter.notifyDataSetChanged();
                        // setCatalogWords appends to catalogWordsList and sets llEmpty; the
                        // following notify redraws the rows.
                        setCatalogWords(selectedVocabularySemester);
                        catalogAdapter.notifyDataSetChanged();
                    } else {
                        // A semester without catalogs, like a null body below, shows the empty
                        // view and leaves tv_spinner_content with its previous text.
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<List<Semester>> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络异常");
                llEmpty.setVisibility(View.VISIBLE);
                dismissLoadingDialog(false);
            }
        });
    }

    //设置生字
    private void setCatalogWords(Semester semester) {
        // Appends rather than replaces, so callers clear catalogWordsList first. A catalog is
        // added once even when both sets have words, because four is only tested when two is
        // empty. Example: two empty and four holding 3 words gives kept; both empty, or a null
        // result, gives skipped.
        if (semester != null && semester.getCatalogs() != null && semester.getCatalogs().size() != 0) {
            for (WordCatalog wordCatalog : semester.getCatalogs()) {
                //只保留含有二会字或四会字的目录
                if (wordCatalog.getResult() != null) {
                    if (wordCatalog.getResult().getTwo() != null && wordCatalog.getResult().getTwo().size() > 0) {
                        catalogWordsList.add(wordCatalog);
                    } else if (wordCatalog.getResult().getFour() != null && wordCatalog.getResult().getFour().size() > 0) {
                        catalogWordsList.add(wordCatalog);
                    }
                }
            }
            // Runs after filling so the empty view follows the current 二会字/四会字 choice.
            checkWordsEmpty();
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initSelectWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_listview, null, false);
        // A full-screen, focusable popup. The background drawable is set together with
        // outside-touch so that touches outside the list dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true); //pop设置获取焦点
        popupWindow.setOutsideTouchable(true); //点击其他区域是否关闭pop
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mListView = contentView.findViewById(R.id.lv_popu_view);
        // The field now points at the list the ArrayAdapter wraps, so later clear/addAll calls on
        // stringList change what the adapter shows.
        stringList = new ArrayList<>();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stringList);
        Button btnClose = contentView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    //显示spinner
    private void showSelectWindow(List<String> list) {
        // A null or empty name list shows nothing, so a tap before the semester data arrives does
        // nothing.
        if (list == null || list.size() <= 0) return;
        if (popupWindow == null) {
            initSelectWindow();
        }
        mListView.setAdapter(adapter);
        // The window is anchored on tv_report, but Gravity.CENTER with zero offsets places it in
        // the middle of the screen.
        popupWindow.showAtLocation(tv_report, Gravity.CENTER, 0, 0);

        if (stringList == null) stringList = new ArrayList<>();
        // The rows are rebuilt from the given names on every show.
        stringList.clear();
        adapter.notifyDataSetChanged();

        stringList.addAll(list);
        // The row position indexes vocabularySemesters directly. This matches because onClick
        // removed the unnamed semesters that have no row. A position beyond the list is ignored,
        // and the popup is dismissed in every case.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (vocabularySemesters.size() > position) {
                    selectedVocabularySemester = vocabularySemesters.get(position);
                    if (selectedVocabularySemester != null && selectedVocabularySemester.getCatalogs() != null) {
                        tv_spinner_content.setText(TextUtils.isEmpty(selectedVocabularySemester.getName()) ? "" : selectedVocabularySemester.getName());
                        // Same refill sequence as the initial load: clear, redraw, append through
                        // setCatalogWords, redraw.
                        catalogWordsList.clear();
                        catalogAdapter.notifyDataSetChanged();
                        setCatalogWords(selectedVocabularySemester);
                        catalogAdapter.notifyDataSetChanged();
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
                popupWindow.dismiss();
            }
        });
    }
    @OnClick({R.id.iv_back, R.id.iv_seach, R.id.rl_root_spinner})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_seach:
                ReportSeachActivity.startActivity(this);
                break;
            case R.id.rl_root_spinner:
                // Example: semesters [A, unnamed, C] become names [A, C] and vocabularySemesters
                // [A, C], so popup row 1 selects C. The removal changes the response list in
                // place; the catch only prints the stack trace if that list does not support
                // removal.
                List<String> semesterNames = new ArrayList<>();
                //去掉没有名称的学期，使列表位置与学期一一对应
                Iterator<Semester> iterator = vocabularySemesters.iterator();
                while (iterator.hasNext()) {
                    Semester semester = iterator.next();
                    if (!TextUtils.isEmpty(semester.getName())) {
                        semesterNames.add(semester.getName());
                    } else {
                        try {
                            iterator.remove();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                showSelectWindow(semesterNames);
                break;
            default:
                break;
        }
    }

    public static final int POPUP_WINDOW_TYPE_MORE_SEMESTER = 0;
    public static final int POPUP_WINDOW_TYPE_MORE_CATALOG  = 1;
    public static final int POPUP_WINDOW_TYPE_VOCABULARY_SEMESTER = 2; //生字-学期选择popupWindow
    public static final int POPUP_WINDOW_TYPE_VOCABULARY_CATALOG = 3;  //生字-课文选择popupWindow

    /**
     * 生字表Adapter
     */

    private CatalogAdapter catalogAdapter;
    /**
     * Tapping a word opens WordDetailAty with the word id and a from tag naming this screen.
     * onEmptyList lets the adapter set llEmpty directly, overriding the last check made here.
     */
    private CatalogAdapter.OnItemClickListener onItemClickListener2 = new CatalogAdapter.OnItemClickListener() {


        @Override
        public void onItemClick(int position, WordCatalog mCatalog, Word k) {
            Intent mintentDetail = new Intent(VocabularyListActivity.this, WordDetailAty.class);
            mintentDetail.putExtra("wordId", k.getId());
            mintentDetail.putExtra("from", "VocabularyListActivity");
            startActivity(mintentDetail);

        }

        @Override
        public void onEmptyList(boolean empty) {
            llEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    };


    /**
     * 获取字
     *
     * @param catalog 生字目录
     * @param word    生字
     * @return 完整的生字（添加课文和绘本信息，以便获取绘本路径)
     */
    private Word getCompleteWord(final WordCatalog catalog, final Word word) {
        // Fills only the fields the word lacks, looking up mapCatalog by the catalog's id and
        // mapBook by its bookId. A missing key sets null, which is the same as leaving the field
        // unset. The same Word object is changed and returned.
        if (word.getCatalog() == null && mapCatalog != null && catalog != null && !TextUtils.isEmpty(catalog.getId()))
            word.setCatalog(mapCatalog.get(catalog.getId()));
        if (word.getBook() == null && mapBook != null && catalog != null && !TextUtils.isEmpty(catalog.getBookId()))
            word.setBook(mapBook.get(catalog.getBookId()));
        return word;
    }

    private void showTileDialog(Word word) {
        if (word == null) return;
        CharacterTileDialog.showDialog(this, word, new CharacterTileDialog.OnClickListener() {
            @Override
            public void toLearn(Word word) {
                // Reading needs the book id, which names the file, and the catalog path, which is
                // passed to the reader as the place to open.
                if (word == null || word.getBook() == null || TextUtils.isEmpty(word.getBook().getId())
                        || word.getCatalog() == null || TextUtils.isEmpty(word.getCatalog().getPath())) {
                    ToastUtil.getInstance().showToast("暂无推荐资源");
                    return;
                }
                int permission = ContextCompat.checkSelfPermission(VocabularyListActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Without the permission, only the request is sent with GALLERY_REQUEST; nothing
                // opens on this tap.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VocabularyListActivity.this,
                            WRITE_EXTERNAL_STORAGE_PERMS,
                            GALLERY_REQUEST);
                } else {
                    // The local copy lives at external storage /yueyeya/books/<bookId>.epub. If it
                    // exists it is opened by file name with rawId 0; otherwise it is downloaded
                    // first.
                    File file = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + word.getBook().getId() + ".epub");
                    if (file.exists()) {
                        openEpub(word, EpubSourceType.ASSESTS, word.getBook().getId() + ".epub", 0, word.getCatalog().getPath());
                    } else {
                        getDataBookInfo(word);
                    }
                }
            }
        });
    }

    public void getDataBookInfo(final Word word) {
        // The dialog is shown before validation, so the early return below dismisses it again.
        showLoadingDialog();
        if (word == null || word.getBook() == null || TextUtils.isEmpty(word.getBook().getId())) {
            dismissLoadingDialog(false);
            return;
        }

        final String bookId = word.getBook().getId();
        //获取书信息
        Call<Book> bookInfo = ServiceGenerator.createService(BookApi.class, this)
                .getBookInfo(bookId);

        // Book metadata is fetched first and then passed to FileUtil.downloadEpub; the reader
        // opens only from the listener's onSuccess.
        bookInfo.enqueue(new Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, final Response<Book> response) {
                if (response.isSuccessful() && response.body() != null) {
                    FileUtil.OnDownloadFileListener listener = new FileUtil.OnDownloadFileListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String path, String contentText, Intent intent) {
                            // Uses the bookId captured before the request, and the word's catalog
                            // path as the start position.
                            openEpub(word, EpubSourceType.ASSESTS, bookId + ".epub", 0, word.getCatalog().getPath());
                            dismissLoadingDialog(false);
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            Toast.makeText(VocabularyListActivity.this, errorMsg,
                                    Toast.LENGTH_SHORT).show();
                            dismissLoadingDialog(false);
                        }
                    };
                    FileUtil.downloadEpub(VocabularyListActivity.this, response.body(), listener);
                } else {
                    // A non-success or empty response and a transport failure both end with the
                    // same message and a dismissed dialog.
                    dismissLoadingDialog(false);
                    Toast.makeText(VocabularyListActivity.this, "服务器丢失资源..",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                dismissLoadingDialog(false);
                Toast.makeText(VocabularyListActivity.this, "服务器丢失资源..",
                        Toast.LENGTH_SHORT).show();
                Log.e("TAG", "报错信息:" + t.getMessage());
            }
        });
    }

    private void openEpub(Word word, EpubSourceType type, String path, int rawId, String viewPoint) {
        Intent intent = new Intent(this, FolioActivity.class);
        // The asset-path extra carries either the int rawId or the String path under the same key.
        // Every call in this class passes 0, so the path string is sent.
        if (rawId != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", rawId);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", path);
        }
        // word must already have a book, since getBook().getId() is read without a check; the
        // callers verify that first.
        intent.putExtra("bookId", word.getBook().getId());
        intent.putExtra("teacher", Utils.isTeacher(this));
        intent.putExtra("bookPath", viewPoint);

        intent.putExtra("epub_source_type", type);
        startActivity(intent);
    }

    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int GALLERY_REQUEST = 102;

    public boolean writeResponseBodyToDisk(Word mWord, ResponseBody body) {
        // Returns false without writing when the word has no book id, because the file name is
        // built from it.
        if (mWord == null || mWord.getBook() == null || TextUtils.isEmpty(mWord.getBook().getId())) {
            return false;
        }
        String bookId = mWord.getBook().getId();
        try {
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + bookId + ".epub");
            File reader = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!reader.exists()) {
                reader.mkdirs();
            }
            // A file with the same name already in the folder counts as success and skips both the
            // cleanup and the download.
            if (reader.listFiles() != null) {
                for (File f : reader.listFiles()) {
                    if (futureStudioIconFile.getName().equals(f.getName())) {
                        return true;
                    }
                }
            }
            // Removes the .gallelio folder under yueyeya before a new book is written; the
            // boolean result is ignored.
            deleteDir(new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/"));
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies in 4096-byte chunks. contentLength may be -1 when the size is unknown,
                // which only affects the log line.
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);
                    // read returns -1 at end of stream; each write copies only the bytes actually
                    // read.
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

    private boolean deleteDir(File dir) {
        // Deletes depth first, children before the directory itself, and returns false at the
        // first child that fails. A plain file is simply deleted, and a path that does not exist
        // returns false from delete().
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

    private void showLoadingDialog() {
        // Builds the dialog once and reuses it; calling this while the dialog is visible does
        // nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).create("");
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog(boolean clear) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Passing true also drops the instance so the next show builds a new one; every call
            // in this class passes false.
            if (clear) {
                loadingDialog = null;
            }
        }
    }

    /**
     * 隐藏底部虚拟键
     */
    private void hideBack() {
            // Sticky immersive mode: swiping from an edge shows the bars briefly, and they hide
            // again on their own.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void hideStatusBar() {
        // Sets the fullscreen window flag in onCreate; hideBack handles the navigation bar
        // separately.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public static void startActivity(Context context){
        Intent intent = new Intent(context , VocabularyListActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
        // activities above it are finished, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void initLayout(){
        // Every view is sized with DensityUtil's landscape helpers. Each cast to
        // RelativeLayout.LayoutParams requires that view's parent to be a RelativeLayout, or a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_back.getLayoutParams();
        layoutParams.height = DensityUtil.getLandscapeHeight(this, 76, 30);
        layoutParams.width = DensityUtil.getLandscapeWidth(this, 76, 30);
        layoutParams.setMargins(DensityUtil.getLandscapeWidth(this,15,15),DensityUtil.getLandscapeHeight(this,15,15),0,0);
        iv_back.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_report.getLayoutParams();
        layoutParams1.width = DensityUtil.getLandscapeWidth(this,220,50);
        layoutParams1.height = DensityUtil.getLandscapeHeight(this,220,50);
        tv_report.setLayoutParams(layoutParams1);
        tv_report.setPadding(0,DensityUtil.getLandscapeHeight(this,18,18),0,0);
        tv_report.setTextSize(DensityUtil.getLandscapeTextSize(this,17));

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) iv_seach.getLayoutParams();
        layoutParams2.width = DensityUtil.getLandscapeWidth(this,30,30);
        layoutParams2.height = DensityUtil.getLandscapeHeight(this,30,30);
        layoutParams2.setMargins(0,DensityUtil.getLandscapeHeight(this,13,13),DensityUtil.getLandscapeWidth(this,40,40),0);
        iv_seach.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rl_root_spinner.getLayoutParams();
        layoutParams3.setMargins(0,DensityUtil.getLandscapeHeight(this,15,15),DensityUtil.getLandscapeWidth(this,20,20),0);
        rl_root_spinner.setLayoutParams(layoutParams3);

        tv_spinner_content.setTextSize(DensityUtil.getLandscapeTextSize(this,12));
        tv_spinner_content.setPadding(DensityUtil.getLandscapeWidth(this,15,15),DensityUtil.getLandscapeHeight(this,10,10),0,DensityUtil.getLandscapeHeight(this,10,10));

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) ivDown.getLayoutParams();

        layoutParams4.width = DensityUtil.getLandscapeWidth(this,8,4);
        layoutParams4.height = DensityUtil.getLandscapeHeight(this,8,4);
        layoutParams4.setMargins(DensityUtil.getLandscapeWidth(this,10,10),0,DensityUtil.getLandscapeWidth(this,10,10),0);
        ivDown.setLayoutParams(layoutParams4);

        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) rlRoot2.getLayoutParams();
        layoutParams5.setMargins(DensityUtil.getLandscapeWidth(this,20,20),DensityUtil.getLandscapeHeight(this,20,20),DensityUtil.getLandscapeWidth(this,20,20),DensityUtil.getLandscapeHeight(this,20,20));
        rlRoot2.setLayoutParams(layoutParams5);

        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) rl_liuhai.getLayoutParams();
        layoutParams6.width = DensityUtil.getLandscapeWidth(this,260,40);
        layoutParams6.height = DensityUtil.getLandscapeHeight(this,260,40);
        rl_liuhai.setLayoutParams(layoutParams6);

        RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) rgWord.getLayoutParams();
        layoutParams7.width = DensityUtil.getLandscapeWidth(this,140,30);
        layoutParams7.height = DensityUtil.getLandscapeHeight(this,140,30);
        layoutParams7.setMargins(0,DensityUtil.getLandscapeHeight(this,10,10),0,0);
        rgWord.setLayoutParams(layoutParams7);

        rl_root_spinner.setPadding(DensityUtil.getLandscapeWidth(this,2,2),DensityUtil.getLandscapeHeight(this,2,2),DensityUtil.getLandscapeWidth(this,2,2),DensityUtil.getLandscapeHeight(this,2,2));

        rb_erhuizi.setTextSize(DensityUtil.getLandscapeTextSize(this,14));
        rb_sihuizi.setTextSize(DensityUtil.getLandscapeTextSize(this,14));

        RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) recycler_view.getLayoutParams();
        layoutParams8.setMargins(DensityUtil.getLandscapeWidth(this,68,68),DensityUtil.getLandscapeHeight(this,24,24),DensityUtil.getLandscapeWidth(this,68,68),DensityUtil.getLandscapeHeight(this,40,40));
        recycler_view.setLayoutParams(layoutParams8);

        RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) llEmpty.getLayoutParams();
        layoutParams9.setMargins(DensityUtil.getLandscapeWidth(this,40,40),0,DensityUtil.getLandscapeWidth(this,40,40),0);
        llEmpty.setLayoutParams(layoutParams9);

        emptyText.setPadding(DensityUtil.getLandscapeWidth(this,10,10),DensityUtil.getLandscapeHeight(this,10,10),DensityUtil.getLandscapeWidth(this,10,10),DensityUtil.getLandscapeHeight(this,10,10));
        emptyText.setTextSize(DensityUtil.getLandscapeTextSize(this,14));
    }
}
