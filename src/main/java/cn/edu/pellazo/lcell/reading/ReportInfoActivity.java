/*
 * Shows one of several word-report screens, chosen by the integer "report_type" extra, and fills a
 * RecyclerView with Chinese words grouped by semester and catalog. Types 1421 to 1424 fetch their
 * word lists from the server through getRightData, while any other type first loads the words-wall
 * entity, cached in SharedPreferences once per day, and for 1420 then fetches vocabulary semesters
 * split into two-character and four-character word lists. Semester, catalog and book lookup maps
 * are merged from every response and used to attach display names to each group before it is
 * shown. The spinner opens a popup in two steps, semester then catalog, tracked by the type field.
 * Tapping a word opens WordDetailAty, and a tile dialog flow can download and open an EPUB in
 * FolioActivity.
 */
package cn.edu.pellazo.lcell.reading;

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
import android.support.v7.widget.GridLayoutManager;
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

import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Semester;
import cn.edu.pellazo.lcell.reading.entity.back.SemesterWords;
import cn.edu.pellazo.lcell.reading.entity.back.TwoAndFourWord;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.entity.back.WordCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.WordsWallEntity;
import cn.edu.pellazo.lcell.reading.ui.character.CharacterTileDialog;
import cn.edu.pellazo.lcell.reading.ui.character.SteadyAdapter;
import cn.edu.pellazo.lcell.reading.ui.character.WordAdapter;
import cn.edu.pellazo.lcell.reading.ui.character.WordDetailAty;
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

public class ReportInfoActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Popup stage codes held in the type field; MORE_* drive the semester-then-catalog choice for
     * types 1423 and 1424, and VOCABULARY_* drive the same two steps for type 1420.
     */
    public static final int POPUP_WINDOW_TYPE_MORE_SEMESTER = 0;
    public static final int POPUP_WINDOW_TYPE_MORE_CATALOG = 1;
    public static final int POPUP_WINDOW_TYPE_VOCABULARY_SEMESTER = 2;
    public static final int POPUP_WINDOW_TYPE_VOCABULARY_CATALOG = 3;
    /**
     * Request code passed to requestPermissions when storage access is missing before opening a
     * book.
     */
    private static final int GALLERY_REQUEST = 102;
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_report)
    TextView tv_report;
    @BindView(R.id.iv_seach)
    ImageView iv_seach;
    /**
     * Report type read from the intent in initView, defaulting to 0; onCreate, loadData, checkData
     * and getSemesterWordsComplete all branch on it.
     */
    private int mType;
    @BindView(R.id.tv_spinner_content)
    TextView tv_spinner_content;
    @BindView(R.id.rl_root_spinner)
    RelativeLayout rl_root_spinner;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Used only for types 1421 and 1422 in a vertical list; it is bound to semesterWordsList, so
     * it must be notified after that list is rebuilt.
     */
    private SteadyAdapter steadyAdapter;
    /**
     * Used for types 1420, 1423 and 1424 in an 8-column grid; it is bound to wordList, which is
     * only ever changed in place so the adapter keeps seeing the same instance.
     */
    private WordAdapter wordAdapter;
    /**
     * Set by getWallEntity from the network or from the cached JSON; loadData, checkData and the
     * getSteadyData and getImportantData pair read it.
     */
    private WordsWallEntity wallEntity;
    /**
     * Semester groups after getSemesterWordsComplete has filled in their names; the spinner popup
     * uses list positions in it as indexes.
     */
    private List<SemesterWords> semesterWordsList = new ArrayList<>();
    /**
     * Words currently on screen in the grid; changeVocabularyType and the popup handlers clear it
     * and refill it.
     */
    private List<Word> wordList = new ArrayList<>();
    /**
     * Lookup tables merged with putAll from every response, so an entry from an earlier response
     * stays until a later one with the same key replaces it.
     */
    private Map<Long, Semester> mapSemester = new HashMap<>();
    private Map<String, WordCatalog> mapCatalog = new HashMap<>();
    private Map<String, Book> mapBook = new HashMap<>();
    @BindView(R.id.rb_erhuizi)
    RadioButton rb_erhuizi;
    @BindView(R.id.rb_sihuizi)
    RadioButton rb_sihuizi;
    @BindView(R.id.rg_word)
    RadioGroup rgWord;
    @BindView(R.id.rl_root2)
    RelativeLayout rlRoot2;
    /**
     * Semester picked in the first popup step for types 1423 and 1424; the second step reads its
     * catalogs by position.
     */
    private SemesterWords selectedSemester;
    private PopupWindow popupWindow;
    /**
     * Semesters returned by getVocabularyData for type 1420; entries with an empty name are
     * removed when the spinner is opened.
     */
    private List<Semester> vocabularySemesters = new ArrayList<>();
    private Semester selectedVocabularySemester;
    /**
     * Two-character and four-character words for type 1420; the radio buttons choose which one is
     * copied into wordList.
     */
    private List<Word> word2List = new ArrayList<>();
    private List<Word> word4List = new ArrayList<>();
    @BindView(R.id.rl_liuhai)
    RelativeLayout rl_liuhai;
    /**
     * Backing list of the popup's ArrayAdapter; it is cleared and refilled in place so the adapter
     * keeps the same instance.
     */
    private List<String> stringList = new ArrayList<>();
    private ListView mListView;
    private ArrayAdapter<String> adapter;
    /**
     * Current popup stage; onClick resets it to a semester stage before every popup, and a
     * semester click moves it to the matching catalog stage.
     */
    private int type = ReportInfoActivity.POPUP_WINDOW_TYPE_MORE_SEMESTER;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.empty_text)
    TextView emptyText;
    /**
     * Created lazily and shared by every request, so overlapping loads show only a single dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report_info_layout;
    }

    /**
     * mType is set inside initView, so initView must run before the branch below reads it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before the views are resized or filled.
        hideStatusBar();
        initLayout();
        initView();
        // Types 1422 and 1424 request list 0 and types 1421 and 1423 request list 1 from the
        // server; every other type, including the default 0, goes through the cached wall entity.
        if (mType == 1422 || mType == 1424) {
            getRightData(0);
        } else if (mType == 1421 || mType == 1423) {
            getRightData(1);
        } else {
            getWallEntity();
        }
    }


    /**
     * The system can clear immersive flags while the activity is away, so hideBack applies them
     * again on every resume.
     */
    @Override
    protected void onResume() {
        hideBack();
        super.onResume();
    }

    private void initView() {
        // Falls back to 0 when the extra is missing; no switch case below matches 0, so no adapter
        // or layout manager is set in that case.
        mType = getIntent().getIntExtra("report_type", 0);
        iv_back.setOnClickListener(this);
        // The checked radio button gets white text and the other one gets the accent colour. Only
        // a check event swaps the grid contents, so the uncheck event fired on the other button
        // does not load words twice.
        rb_erhuizi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rb_erhuizi.setTextColor(Color.parseColor(b ? "#FFFFFF" : "#59D0D6"));
                if (b) {
                    changeVocabularyType(word2List);
                }

            }
        });
        rb_sihuizi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rb_sihuizi.setTextColor(Color.parseColor(b ? "#FFFFFF" : "#59D0D6"));
                if (b) {
                    changeVocabularyType(word4List);
                }
            }
        });
        // Each case picks the title, whether the search icon, spinner and radio bar are visible,
        // the layout manager, and which adapter is bound.
        switch (mType) {
            case 1421:
                iv_seach.setVisibility(View.GONE);
                tv_report.setText("待巩固汉字");
                rl_root_spinner.setVisibility(View.GONE);
                rl_liuhai.setVisibility(View.GONE);
                LinearLayoutManager steadyLLayoutManager = new LinearLayoutManager(this);
                recycler_view.setLayoutManager(steadyLLayoutManager);
                steadyAdapter = new SteadyAdapter(this, semesterWordsList, mType);
                steadyAdapter.setListener(onItemClickListener);
                recycler_view.setAdapter(steadyAdapter);
                break;
            case 1420:
                iv_seach.setVisibility(View.VISIBLE);
                tv_report.setText("生字表");
                rl_root_spinner.setVisibility(View.VISIBLE);
                rl_liuhai.setVisibility(View.VISIBLE);
                GridLayoutManager vocLayoutManager = new GridLayoutManager(this, 8);
                recycler_view.setLayoutManager(vocLayoutManager);
                // Type 1420 builds its WordAdapter with 1422 as the mode, while 1423 and 1424 pass
                // their own type.
                wordAdapter = new WordAdapter(this, wordList, 1422);
                wordAdapter.setListener(onItemClickListener2);
                recycler_view.setAdapter(wordAdapter);
                break;
            case 1423:
                iv_seach.setVisibility(View.GONE);
                tv_report.setText("待巩固汉字");
                rl_root_spinner.setVisibility(View.VISIBLE);
                rl_liuhai.setVisibility(View.GONE);
                GridLayoutManager steadyGLayoutManager = new GridLayoutManager(this, 8);
                recycler_view.setLayoutManager(steadyGLayoutManager);
                wordAdapter = new WordAdapter(this, wordList, mType);
                wordAdapter.setListener(onItemClickListener2);
                recycler_view.setAdapter(wordAdapter);
                break;
            case 1424:
                iv_seach.setVisibility(View.GONE);
                tv_report.setText("重点学习汉字");
                rl_root_spinner.setVisibility(View.VISIBLE);
                rl_liuhai.setVisibility(View.GONE);
                GridLayoutManager learnGLayoutManager = new GridLayoutManager(this, 8);
                recycler_view.setLayoutManager(learnGLayoutManager);
                wordAdapter = new WordAdapter(this, wordList, mType);
                wordAdapter.setListener(onItemClickListener2);
                recycler_view.setAdapter(wordAdapter);
                break;
            case 1422:
                iv_seach.setVisibility(View.GONE);
                tv_report.setText("重点学习汉字");
                rl_root_spinner.setVisibility(View.GONE);
                rl_liuhai.setVisibility(View.GONE);
                LinearLayoutManager learnLayoutManager = new LinearLayoutManager(this);
                recycler_view.setLayoutManager(learnLayoutManager);
                steadyAdapter = new SteadyAdapter(this, semesterWordsList, mType);
                steadyAdapter.setListener(onItemClickListener);
                recycler_view.setAdapter(steadyAdapter);
                break;
        }

    }

    /**
     * Assumes wordAdapter exists, which initView creates only for types 1420, 1423 and 1424. The
     * method replaces wordList with the given list and shows the empty view when that list is null
     * or empty.
     */
    private void changeVocabularyType(List<Word> wordList2) {
        if (wordList == null) {
            wordList = new ArrayList<>();
        }
        // Clearing and notifying before the add means the adapter never sees old and new items
        // mixed, even when the new list is empty.
        wordList.clear();
        wordAdapter.notifyDataSetChanged();
        if (wordList2 != null && wordList2.size() > 0) {
            llEmpty.setVisibility(View.GONE);
            wordList.addAll(wordList2);
            wordAdapter.notifyDataSetChanged();
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides between a network fetch and the cached JSON. For type 1420 it then chains into
     * getVocabularyData, which keeps the loading dialog open; every other type closes the dialog
     * here.
     */
    private void getWallEntity() {
        showLoadingDialog();
        String json = (String) SPUtil.get(this, ConstUtil.SP_WALL_DATA, "");
        String dateSP = (String) SPUtil.get(this, ConstUtil.SP_WALL_DATE, "");
        Date date = new Date();
        // The cache is valid only on the calendar day it was saved: a stored date string from a
        // previous day differs from today's "yyyy-MM-dd" string and forces a new fetch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateNow = format.format(date);
        if (TextUtils.isEmpty(json) || !TextUtils.equals(dateSP, dateNow)) {
            GroupApi baseApi = RetrofitHelper.createApi(GroupApi.class, this);
            Call<WordsWallEntity> call = baseApi.getWordsWallData();
            call.enqueue(new Callback<WordsWallEntity>()

            {
                @Override
                public void onResponse(Call<WordsWallEntity> call, Response<WordsWallEntity> response) {
                    // The follow-up request is started before the body is checked, so type 1420
                    // still gets vocabulary data after an empty or failed wall response.
                    if (mType == 1420) {
                        getVocabularyData();
                    } else {
                        dismissLoadingDialog(false);
                    }
                    // Only a non-null body refreshes the maps and rewrites both the cached JSON
                    // and the cache date, so a failed call leaves the earlier cache in place.
                    if (response.body() != null) {
                        wallEntity = response.body();
                        setWallMap();
                        String json = new Gson().toJson(wallEntity);
                        SPUtil.put(ReportInfoActivity.this, ConstUtil.SP_WALL_DATA, json);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        String date = format.format(new Date());
                        SPUtil.put(ReportInfoActivity.this, ConstUtil.SP_WALL_DATE, date);
                    } else {
                        ToastUtil.getInstance().showToast("暂无数据");
                    }
                }

                @Override
                public void onFailure(Call<WordsWallEntity> call, Throwable t) {
                    if (mType == 1420) {
                        getVocabularyData();
                    } else {
                        dismissLoadingDialog(false);
                    }
                    ToastUtil.getInstance().showToast(R.string.toast_net_error);
                }
            });
        } else {
            // The cached JSON was produced by Gson from the same WordsWallEntity type in
            // onResponse above, so it can be read back with fromJson.
            wallEntity = new Gson().fromJson(json, WordsWallEntity.class);
            if (wallEntity != null) {
                setWallMap();
            } else {
                ToastUtil.getInstance().showToast("暂无数据");
            }
            if (mType == 1420) {
                getVocabularyData();
            } else {
                dismissLoadingDialog(false);
            }
        }

    }

    /**
     * Merges the entity's semester, catalog and book tables into the lookup maps, skipping any
     * that are null. Assumes wallEntity is non-null, which both callers check first.
     */
    private void setWallMap() {
        if (wallEntity.getSemesters() != null) {
            mapSemester.putAll(wallEntity.getSemesters());
        }
        if (wallEntity.getCatalogs() != null) {
            mapCatalog.putAll(wallEntity.getCatalogs());
        }
        if (wallEntity.getBooks() != null) {
            mapBook.putAll(wallEntity.getBooks());
        }
        // Runs after the maps are filled, because the steps it triggers look up semester and
        // catalog names in them.
        loadData();
    }

    /**
     * Shows the empty view when there is no entity. Type 1420 does nothing here because its words
     * come from getVocabularyData instead.
     */
    private void loadData() {
        if (wallEntity == null) {
            llEmpty.setVisibility(View.VISIBLE);
            return;
        }
        switch (mType) {
            case 1421:
                getSteadyData();
                break;
            case 1420:
                break;
            case 1422:
                getImportantData();
                break;
            default:
                break;
        }
    }

    //获取生字窗数据
    @SuppressLint("SetTextI18n")
    private void getVocabularyData() {
        // Usually a no-op, since getWallEntity left the dialog showing; showLoadingDialog does not
        // stack a second one.
        showLoadingDialog();
        GroupApi baseApi = RetrofitHelper.createApi(GroupApi.class, this);
        // Asks GroupApi for the vocabulary semesters with the literal arguments shown, then
        // flattens every catalog's two-character and four-character results into word2List and
        // word4List.
        Call<List<Semester>> call = baseApi.getVocabularySemesterData(String.valueOf(10), true);
        call.enqueue(new Callback<List<Semester>>() {
            @Override
            public void onResponse(Call<List<Semester>> call, Response<List<Semester>> response) {
                if (response.body() != null) {
                    vocabularySemesters = response.body();
                    if (wordList == null) {
                        wordList = new ArrayList<>();
                    }
                    if (word2List == null) {
                        word2List = new ArrayList<>();
                    }
                    word2List.clear();

                    if (word4List == null) {
                        word4List = new ArrayList<>();
                    }
                    word4List.clear();
                    // Merges across all semesters and catalogs in order: two catalogs with
                    // two-character results [a, b] and [c] give word2List = [a, b, c].
                    for (Semester semester : vocabularySemesters) {
                        List<WordCatalog> list = semester.getCatalogs();
                        for (WordCatalog catalog : list) {
                            if (catalog.getResult() != null) {
                                if (catalog.getResult().getTwo() != null) {
                                    word2List.addAll(catalog.getResult().getTwo());
                                }
                                if (catalog.getResult().getFour() != null) {
                                    word4List.addAll(catalog.getResult().getFour());
                                }

                            }
                        }
                    }
                    // Shows whichever list matches the radio button that is currently checked, so
                    // a reload keeps the user's choice.
                    if (rb_sihuizi.isChecked()) {
                        changeVocabularyType(word4List);
                    } else {
                        changeVocabularyType(word2List);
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


    //获取待巩固汉字数据
    private void getSteadyData() {
        // checkData returns true when there is nothing to show, so the list is rebuilt only in the
        // opposite case; it reads the learning words list.
        if (!checkData()) {
            List<SemesterWords> semesterWordsList1 = wallEntity.getLearningWords();
            getSemesterWordsComplete(semesterWordsList1);
            steadyAdapter.notifyDataSetChanged();
        }
    }

    //获取重点学习汉字数据
    private void getImportantData() {
        // Same steps as getSteadyData, but it reads the learn words list.
        if (!checkData()) {
            List<SemesterWords> semesterWordsList1 = wallEntity.getLearnWords();
            getSemesterWordsComplete(semesterWordsList1);
            steadyAdapter.notifyDataSetChanged();
        }
    }

    //从服务器获取重点学习或者待巩固汉字 0 是 重点  1 是 待巩固
    public void getRightData(int type) {
        // Merges the response's lookup tables and then the books from the cached wall JSON, fills
        // semesterWordsList, and shows the first catalog that has words.
        showLoadingDialog();
        GroupApi baseApi = RetrofitHelper.createApi(GroupApi.class, this);
        Call<WordsWallEntity> call = baseApi.getLearnWord(type);
        call.enqueue(new Callback<WordsWallEntity>() {

            @Override
            public void onResponse(Call<WordsWallEntity> call, Response<WordsWallEntity> response) {
                dismissLoadingDialog(false);
                // An unsuccessful HTTP status and an empty body both lead to the retry toast below
                // and leave the lists unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSemesters() != null) {
                        mapSemester.putAll(response.body().getSemesters());
                    }
                    if (response.body().getCatalogs() != null) {
                        mapCatalog.putAll(response.body().getCatalogs());
                    }
                    if (response.body().getBooks() != null) {
                        mapBook.putAll(response.body().getBooks());
                    }
                    // Books stored in the daily cached wall data are added as well, so book
                    // lookups still work when this response has no book table.
                    String json = (String) SPUtil.get(ReportInfoActivity.this, ConstUtil.SP_WALL_DATA, "");
                    WordsWallEntity entity = new Gson().fromJson(json, WordsWallEntity.class);
                    if (entity != null && entity.getBooks() != null) {
                        mapBook.putAll(entity.getBooks());
                    }
                    // The requested list is used first, and the other list is the fallback: a type
                    // 0 response without learn words falls back to its learning words.
                    if (type == 0) {
                        if (response.body().getLearnWords() != null) {
                            getSemesterWordsComplete(response.body().getLearnWords());
                        } else if (response.body().getLearningWords() != null) {
                            getSemesterWordsComplete(response.body().getLearningWords());
                        }
                    } else {
                        if (response.body().getLearningWords() != null) {
                            getSemesterWordsComplete(response.body().getLearningWords());
                        } else if (response.body().getLearnWords() != null) {
                            getSemesterWordsComplete(response.body().getLearnWords());
                        }
                    }

                    // Scans semesters in order and catalogs in order, and stops at the first
                    // catalog with a non-empty word list. For example, if semester 0 has catalogs
                    // [empty, {x, y}], the label comes from the second catalog and x and y are
                    // shown.
                    if (semesterWordsList != null && semesterWordsList.size() > 0) {
                        // show the first catalog that has words
                        outer:
                        for (int i = 0; i < semesterWordsList.size(); i++) {
                            if (semesterWordsList.get(i) != null && semesterWordsList.get(i)
                                    .

                                            getCatalogWords() != null) {
                                for (int j = 0; j < semesterWordsList.get(i)
                                        .

                                                getCatalogWords()

                                        .

                                                size(); j++) {
                                    SemesterWords.CatalogWords catalogWords = semesterWordsList.get(i)
                                            .

                                                    getCatalogWords()

                                            .

                                                    get(j);
                                    if (catalogWords != null) {
                                        if (semesterWordsList.get(i)
                                                .

                                                        getCatalogWords()

                                                .

                                                        get(j)

                                                .

                                                        getWords() != null

                                                && semesterWordsList.get(i)

                                                .

                                                        getCatalogWords()

                                                .

                                                        get(j)

                                                .

                                                        getWords()

                                                .

                                                        size() > 0) {
                                            // The label uses the same "semester|catalog" format
                                            // that the popup handlers write.
                                            tv_spinner_content.setText(catalogWords.getSemesterName() + "|" + catalogWords.getCatalogName());
                                            if (catalogWords.getWords() != null && catalogWords.getWords().size() > 0) {
                                                // Words are added without clearing wordList first;
                                                // the notify that follows picks the adapter that
                                                // matches the screen type.
                                                wordList.addAll(catalogWords.getWords());
                                                // Types 1421 and 1422 display semesterWordsList
                                                // through steadyAdapter, so that adapter is
                                                // refreshed for them, and the grid adapter for the
                                                // other types.
                                                switch (mType) {
                                                    case 1420:
                                                    case 1423:
                                                    case 1424:
                                                        wordAdapter.notifyDataSetChanged();
                                                        break;
                                                    case 1421:
                                                    case 1422:
                                                        steadyAdapter.notifyDataSetChanged();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            break outer;
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // The empty view depends on wordList only, not on semesterWordsList.
                    if (wordList != null && wordList.size() > 0) {
                        llEmpty.setVisibility(View.GONE);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.getInstance().showToast("网络有点问题，请重试。");
                }
                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<WordsWallEntity> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络有点问题，请重试。");
                dismissLoadingDialog(false);
            }
        });
    }

    /**
     * Flattens every catalog's words across all semesters into a new list, skipping catalogs whose
     * word list is null; the field of the same name is left untouched.
     */
    private List<Word> getWordList(List<SemesterWords> semesterWordsList) {
        List<Word> wordList = new ArrayList<>();
        for (SemesterWords semesterWord : semesterWordsList) {
            for (SemesterWords.CatalogWords catalogWords : semesterWord.getCatalogWords()) {
                if (catalogWords.getWords() != null) {
                    wordList.addAll(catalogWords.getWords());
                }
            }
        }
        return wordList;
    }


    /**
     * Empties semesterWordsList and returns true, with the empty view shown, when the list that
     * matches the type is null or empty. Types 1421 and 1423 check learning words and 1422 and
     * 1424 check learn words; any other type returns false.
     */
    private boolean checkData() {
        if (semesterWordsList == null) {
            semesterWordsList = new ArrayList<>();
        } else {
            semesterWordsList.clear();
        }
        if (mType == 1421 || mType == 1423) {
            if (wallEntity.getLearningWords() == null || wallEntity.getLearningWords().size() <= 0) {
                llEmpty.setVisibility(View.VISIBLE);
                return true;
            }
            llEmpty.setVisibility(View.GONE);
        } else if (mType == 1422 || mType == 1424) {
            if (wallEntity.getLearnWords() == null || wallEntity.getLearnWords().size() <= 0) {
                llEmpty.setVisibility(View.VISIBLE);
                return true;
            }
            llEmpty.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Rebuilds semesterWordsList from the given groups, changing the given objects in place: each
     * semester and catalog gets a display name from the lookup maps, or a fixed fallback label
     * when none is found.
     */
    private void getSemesterWordsComplete(List<SemesterWords> semesterWordsList1) {
        if (semesterWordsList == null) {
            semesterWordsList = new ArrayList<>();
        }
        semesterWordsList.clear();
        for (SemesterWords semesterWords : semesterWordsList1) {
            // Types 1423 and 1424 keep only semesters whose id is positive and present in
            // mapSemester. A semester with id 5 that is missing from the map is dropped here, but
            // the branch below keeps it under the fallback name.
            if (mType == 1423 || mType == 1424) {
                if (semesterWords.getSemesterId() > 0 && mapSemester.get(semesterWords.getSemesterId()) != null) {
                    semesterWords.setSemesterName(mapSemester.get(semesterWords.getSemesterId()) != null && !TextUtils.isEmpty(mapSemester.get(semesterWords.getSemesterId()).getName())
                            ? mapSemester.get(semesterWords.getSemesterId()).getName() : "拓展");
                    List<SemesterWords.CatalogWords> catalogWordsList = new ArrayList<>();
                    for (SemesterWords.CatalogWords catalogWords : semesterWords.getCatalogWords()) {
                        if (mapCatalog.get(catalogWords.getCatalogId()) != null) {
                            catalogWords.setCatalog(mapCatalog.get(catalogWords.getCatalogId()));
                            catalogWords.setCatalogName(!TextUtils.isEmpty(catalogWords.getCatalog().getName()) ? catalogWords.getCatalog().getName() : "拓展");
                            catalogWords.setSemesterName(semesterWords.getSemesterName());
                            catalogWordsList.add(catalogWords);
                        } else {
                            // A catalog that is not in mapCatalog still gets a non-null empty
                            // WordCatalog, so later getCatalog() calls return an object; it is
                            // kept under the fallback name.
                            WordCatalog catalog = new WordCatalog();
                            catalogWords.setCatalog(catalog);
                            catalogWords.setCatalogName("拓展");
                            catalogWords.setSemesterName(semesterWords.getSemesterName());
                            catalogWordsList.add(catalogWords);
                        }
                    }
                    semesterWords.setCatalogWords(catalogWordsList);
                    semesterWordsList.add(semesterWords);
                }

            } else {
                semesterWords.setSemesterName(mapSemester.get(semesterWords.getSemesterId()) != null && !TextUtils.isEmpty(mapSemester.get(semesterWords.getSemesterId()).getName())
                        ? mapSemester.get(semesterWords.getSemesterId()).getName() : "拓展");
                List<SemesterWords.CatalogWords> catalogWordsList = new ArrayList<>();
                for (SemesterWords.CatalogWords catalogWords : semesterWords.getCatalogWords()) {
                    if (mapCatalog.get(catalogWords.getCatalogId()) != null) {
                        catalogWords.setCatalog(mapCatalog.get(catalogWords.getCatalogId()));
                        catalogWords.setCatalogName(!TextUtils.isEmpty(catalogWords.getCatalog().getName()) ? catalogWords.getCatalog().getName() : "拓展");
                        catalogWords.setSemesterName(semesterWords.getSemesterName());
                        catalogWordsList.add(catalogWords);
                    } else {
                        WordCatalog catalog = new WordCatalog();
                        catalogWords.setCatalog(catalog);
                        catalogWords.setCatalogName("拓展");
                        catalogWords.setSemesterName(semesterWords.getSemesterName());
                        catalogWordsList.add(catalogWords);
                    }
                }

                semesterWords.setCatalogWords(catalogWordsList);
                semesterWordsList.add(semesterWords);
            }
        }

    }


    /**
     * Loads the two-character and four-character words for a single catalog id into word2List and
     * word4List, replacing the flattened lists built by getVocabularyData.
     */
    private void loadTwoAndFourData(String catalogId) {
        showLoadingDialog();
        GroupApi baseApi = RetrofitHelper.createApi(GroupApi.class, this);
        Call<TwoAndFourWord> call = baseApi.getTwoAndFourData(catalogId);
        call.enqueue(new Callback<TwoAndFourWord>() {
            @Override
            public void onResponse(Call<TwoAndFourWord> call, Response<TwoAndFourWord> response) {
                dismissLoadingDialog(false);
                if (wordList == null) {
                    wordList = new ArrayList<>();
                }
                if (word2List == null) {
                    word2List = new ArrayList<>();
                }
                // Both lists are cleared before the body is checked, so an empty body leaves both
                // empty and only the empty view is shown.
                word2List.clear();
                if (word4List == null) {
                    word4List = new ArrayList<>();
                }
                word4List.clear();
                if (response.body() != null) {
                    TwoAndFourWord twoAndFourWord = response.body();
                    if (twoAndFourWord.getTwo() != null) {
                        word2List.addAll(twoAndFourWord.getTwo());
                    }
                    if (twoAndFourWord.getFour() != null) {
                        word4List.addAll(twoAndFourWord.getFour());
                    }
                    // The currently checked radio button picks which list fills the grid.
                    if (rb_sihuizi.isChecked()) {
                        changeVocabularyType(word4List);
                    } else {
                        changeVocabularyType(word2List);
                    }
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<TwoAndFourWord> call, Throwable t) {
                // On failure both lists are emptied, but wordList itself is not touched here; the
                // popup handler already cleared it before making the request.
                dismissLoadingDialog(false);
                if (word2List == null) {
                    word2List = new ArrayList<>();
                }
                word2List.clear();
                if (word4List == null) {
                    word4List = new ArrayList<>();
                }
                word4List.clear();
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Builds the popup once: it fills the screen and takes focus, and its close button dismisses
     * it. mListView and the adapter over stringList are kept for showSelectWindow to reuse.
     */
    private void initSelectWindow() {
        View popuView = LayoutInflater.from(this).inflate(R.layout.popuwindow_listview, null, false);
        popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        // 点击外部关闭
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow only closes on outside touches when it has a
        // background, so an empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mListView = (ListView) popuView.findViewById(R.id.lv_popu_view);
        stringList = new ArrayList<>();
        adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, stringList);
        Button btn_close = (Button) popuView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Ignores null or empty input, creates the popup on first use, and replaces the shown items
     * with the given strings. Clicks are handled by the stage in the type field, set by the caller
     * before this call.
     */
    private void showSelectWindow(List<String> strings) {
        if (strings == null || strings.size() <= 0) {
            return;
        }
        if (popupWindow == null) {
            initSelectWindow();
        }
        mListView.setAdapter(adapter);
        popupWindow.showAtLocation(tv_report, Gravity.CENTER, 0, 0);
        if (stringList == null) {
            stringList = new ArrayList<>();
        }
        // The adapter is bound to stringList, so the list is changed in place rather than
        // replaced.
        stringList.clear();
        adapter.notifyDataSetChanged();
        stringList.addAll(strings);
        // The listener is registered again on every show; since it reads type when a click
        // happens, a semester click can switch the same popup to its catalog stage.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (type) {
                    case ReportInfoActivity.POPUP_WINDOW_TYPE_MORE_SEMESTER:
                        // Clicking position i picks semesterWordsList.get(i); this only lines up
                        // because onClick removed semesters with empty names before building the
                        // list.
                        if (i < semesterWordsList.size() && semesterWordsList.get(i) != null && semesterWordsList.get(i).getCatalogWords() != null) {
                            type = ReportInfoActivity.POPUP_WINDOW_TYPE_MORE_CATALOG;
                            selectedSemester = semesterWordsList.get(i);
                            stringList.clear();
                            // Catalogs with an empty name are removed from the semester itself, so
                            // positions in the catalog stage match both stringList and
                            // getCatalogWords().
                            Iterator<SemesterWords.CatalogWords> iterator = selectedSemester.getCatalogWords().iterator();
                            while (iterator.hasNext()) {
                                SemesterWords.CatalogWords catalogWords = iterator.next();
                                if (!TextUtils.isEmpty(catalogWords.getCatalogName())) {
                                    stringList.add(catalogWords.getCatalogName());
                                } else {
                                    try {
                                        iterator.remove();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            popupWindow.dismiss();
                        }
                        break;
                    case ReportInfoActivity.POPUP_WINDOW_TYPE_MORE_CATALOG:
                        popupWindow.dismiss();
                        if (selectedSemester != null && selectedSemester.getCatalogWords() != null && i < selectedSemester.getCatalogWords().size()) {
                            SemesterWords.CatalogWords catalogWords = selectedSemester.getCatalogWords().get(i);
                            if (!TextUtils.isEmpty(catalogWords.getSemesterName()) && !TextUtils.isEmpty(catalogWords.getCatalogName())) {
                                tv_spinner_content.setText(catalogWords.getSemesterName() + "|" + catalogWords.getCatalogName());
                                wordList.clear();
                                wordAdapter.notifyDataSetChanged();
                                // A catalog with no words still clears the grid and shows the
                                // empty view, so words from the previous catalog never stay on
                                // screen.
                                if (catalogWords.getWords() != null && catalogWords.getWords().size() > 0) {
                                    wordList.addAll(catalogWords.getWords());
                                    wordAdapter.notifyDataSetChanged();
                                    llEmpty.setVisibility(View.GONE);
                                } else {
                                    llEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    // Position i picks the semester and the same popup moves to the catalog
                    // stage; catalogs with an empty name are removed so positions match.
                    case ReportInfoActivity.POPUP_WINDOW_TYPE_VOCABULARY_SEMESTER:
                        if (i < vocabularySemesters.size() && vocabularySemesters.get(i) != null && vocabularySemesters.get(i).getCatalogs() != null) {
                            type = ReportInfoActivity.POPUP_WINDOW_TYPE_VOCABULARY_CATALOG;
                            selectedVocabularySemester = vocabularySemesters.get(i);
                            stringList.clear();
                            Iterator<WordCatalog> catalogIterator = selectedVocabularySemester.getCatalogs().iterator();
                            while (catalogIterator.hasNext()) {
                                WordCatalog catalog = catalogIterator.next();
                                if (catalog != null && !TextUtils.isEmpty(catalog.getName())) {
                                    stringList.add(catalog.getName());
                                } else {
                                    try {
                                        catalogIterator.remove();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            popupWindow.dismiss();
                        }
                        break;
                    // Shows the chosen catalog's name in the spinner and loads its two-character
                    // and four-character words.
                    case ReportInfoActivity.POPUP_WINDOW_TYPE_VOCABULARY_CATALOG:
                        popupWindow.dismiss();
                        if (selectedVocabularySemester != null && selectedVocabularySemester.getCatalogs() != null && i < selectedVocabularySemester.getCatalogs().size()) {
                            WordCatalog catalog = selectedVocabularySemester.getCatalogs().get(i);
                            if (!TextUtils.isEmpty(catalog.getName()) && !TextUtils.isEmpty(selectedVocabularySemester.getName())) {
                                tv_spinner_content.setText(selectedVocabularySemester.getName() + "|" + catalog.getName());
                                wordList.clear();
                                wordAdapter.notifyDataSetChanged();

                                loadTwoAndFourData(catalog.getId());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Both listeners open WordDetailAty for the tapped word, passing its id under the extra
     * "wordId".
     */
    private SteadyAdapter.OnItemClickListener onItemClickListener = new SteadyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Word word) {
            Intent intent = new Intent(ReportInfoActivity.this, WordDetailAty.class);
            intent.putExtra("wordId", word.getId());
            startActivity(intent);
        }
    };

    private WordAdapter.OnItemClickListener onItemClickListener2 = new WordAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Word word) {
            Intent intent = new Intent(ReportInfoActivity.this, WordDetailAty.class);
            intent.putExtra("wordId", word.getId());
            startActivity(intent);
        }
    };


    /**
     * Search opens ReportSeachActivity and back finishes. The spinner builds the semester names
     * for the current type, resets the popup to its semester stage, and opens it; other types do
     * nothing.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.rl_root_spinner, R.id.iv_seach})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_seach:
                ReportSeachActivity.startActivity(this);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_root_spinner:
                if (mType == 1423 || mType == 1424) {
                    List<String> strings = new ArrayList<>();
                    // Semesters with an empty name are removed from semesterWordsList while the
                    // names are collected, so popup position i matches list index i later.
                    Iterator<SemesterWords> iterator = semesterWordsList.iterator();
                    while (iterator.hasNext()) {
                        SemesterWords semesterWords = iterator.next();
                        if (!TextUtils.isEmpty(semesterWords.getSemesterName())) {
                            strings.add(semesterWords.getSemesterName());
                        } else {
                            try {
                                iterator.remove();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    type = ReportInfoActivity.POPUP_WINDOW_TYPE_MORE_SEMESTER;
                    showSelectWindow(strings);
                } else if (mType == 1420) {
                    // Type 1420 does the same with vocabularySemesters, again removing unnamed
                    // entries so positions match.
                    List<String> strings = new ArrayList<>();
                    Iterator<Semester> iterator = vocabularySemesters.iterator();
                    while (iterator.hasNext()) {
                        Semester semester = iterator.next();
                        if (!TextUtils.isEmpty(semester.getName())) {
                            strings.add(semester.getName());
                        } else {
                            try {
                                iterator.remove();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    type = ReportInfoActivity.POPUP_WINDOW_TYPE_VOCABULARY_SEMESTER;
                    showSelectWindow(strings);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills only the missing parts of a word: the catalog from mapCatalog by the word's catalog
     * id, and then the book from mapBook by that catalog's book id. The same word object is
     * changed and returned.
     */
    private Word getCompleteWord(Word word) {
        if (word.getCatalog() == null && mapCatalog != null && !TextUtils.isEmpty(word.getCatalogId())) {
            word.setCatalog(mapCatalog.get(word.getCatalogId()));
        }
        // The book lookup depends on the catalog, so it must run after the catalog step above.
        if (word.getBook() == null && mapBook != null && word.getCatalog() != null && !TextUtils.isEmpty(word.getCatalog().getBookId())) {
            word.setBook(mapBook.get(word.getCatalog().getBookId()));
        }
        return word;
    }

    /**
     * Shows CharacterTileDialog for a non-null word. Its toLearn callback opens the word's book at
     * the catalog path, downloading the EPUB first when it is not on disk.
     */
    private void showTileDialog(Word tword) {
        if (tword == null) {
            return;
        }

        CharacterTileDialog.showDialog(this, tword, new CharacterTileDialog.OnClickListener() {
            @Override
            public void toLearn(Word word) {
                // A book id and a catalog path are both needed to open the reader, so either one
                // missing ends here with a toast.
                if (word == null || word.getBook() == null || TextUtils.isEmpty(word.getBook().getId()) || word.getCatalog() == null || TextUtils.isEmpty(word.getCatalog().getPath())) {
                    ToastUtil.getInstance().showToast("暂无推荐资源");
                    return;
                }
                // When storage permission is missing, it is only requested here; the book is not
                // opened in this same call.
                int permission = ContextCompat.checkSelfPermission(ReportInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            ReportInfoActivity.this,
                            WRITE_EXTERNAL_STORAGE_PERMS,
                            GALLERY_REQUEST
                    );
                } else {
                    // The local copy is looked up under the books folder on external storage,
                    // named by book id plus ".epub", which is the same path
                    // writeResponseBodyToDisk uses.
                    File destination = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + word.getBook().getId() + ".epub");

                    if (destination.exists()) {
                        openEpub(word, EpubSourceType.ASSESTS, word.getBook().getId() + ".epub", 0, word.getCatalog().getPath());
                    } else {

                        getDataBookInfo(word);
                    }

                }
            }

        });

    }

    /**
     * Fetches the Book record for the word's book id, has FileUtil download the EPUB, and then
     * opens it. Every failure path closes the loading dialog and shows a toast.
     */
    public void getDataBookInfo(Word word) {
        showLoadingDialog();

        // The dialog is shown before this check, so an invalid word dismisses it again right away.
        if (word == null || word.getBook() == null || TextUtils.isEmpty(word.getBook().getId())) {
            dismissLoadingDialog(false);
            return;
        }
        final String bookId = word.getBook().getId();
        // Uses the reader library's ServiceGenerator rather than RetrofitHelper to build BookApi.
        BookApi service = ServiceGenerator.createService(BookApi.class, this);
        Call<Book> call = service.getBookInfo(bookId);
        call.enqueue(new Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, Response<Book> response) {
                if(response.isSuccessful()) {
                    if (response.body() != null) {
                        Book book = response.body();
                        // The dialog stays open until FileUtil reports success or failure; onStart
                        // does nothing.
                        FileUtil.downloadEpub(ReportInfoActivity.this, book, new FileUtil.OnDownloadFileListener() {
                            @Override
                            public void onSuccess(String path, String bookid, Intent intent) {
                                openEpub(word, EpubSourceType.ASSESTS, bookId + ".epub", 0, word.getCatalog().getPath());
                                dismissLoadingDialog(false);
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                Toast.makeText(ReportInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                dismissLoadingDialog(false);
                            }

                            @Override
                            public void onStart() {
                            }
                        });
                    } else {
                        dismissLoadingDialog(false);
                        Toast.makeText(ReportInfoActivity.this, "服务器丢失资源.." , Toast.LENGTH_SHORT).show();

                    }
                }else{
                    // A non-2xx response gets the same toast as a missing body.
                    dismissLoadingDialog(false);
                    Toast.makeText(ReportInfoActivity.this, "服务器丢失资源.." , Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                dismissLoadingDialog(false);
                Toast.makeText(ReportInfoActivity.this, "服务器丢失资源.." , Toast.LENGTH_SHORT).show();
                Log.e("TAG", "报错信息:" + t.getMessage());
            }
        });
    }

    /**
     * Starts FolioActivity with the book id, the teacher flag from Utils, the catalog path and the
     * source type. A non-zero assestId is passed as an int under the asset path key, and otherwise
     * the file name is passed as a string; both callers pass 0.
     */
    private void openEpub(Word classWord, EpubSourceType sourceType, String fileName, int assestId, String bookPath) {
        Intent intent = new Intent(this, FolioActivity.class);
        if (assestId != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", assestId);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", fileName);
        }
        intent.putExtra("bookId", classWord.getBook().getId());
        intent.putExtra("teacher", Utils.isTeacher(this));
        intent.putExtra("bookPath", bookPath);
        intent.putExtra("epub_source_type", sourceType);
        startActivity(intent);
    }

    /**
     * Writes the response body to books/<bookId>.epub on external storage, creating the folder if
     * needed. Returns true at once if a file with that name is already there, true after a full
     * write, and false for an invalid word or any IOException, including one from closing the
     * streams.
     */
    public boolean writeResponseBodyToDisk(Word word, ResponseBody body) {
        if (word == null || word.getBook() == null || TextUtils.isEmpty(word.getBook().getId())) {
            return false;
        }
        final String bookId = word.getBook().getId();
        try {
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + bookId + ".epub");
            File destination = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!destination.exists()) {
                destination.mkdirs();
            }
            // listFiles can return null, for example when the folder cannot be read, so it is
            // checked before iterating.
            if (destination.listFiles() != null) {
                for (File file : destination.listFiles()) {
                    if ((futureStudioIconFile.getName().equals(file.getName()))) {
                        return true;
                    }
                }
            }
            // The reader's .gallelio folder is deleted recursively before the new book is
            // written.
            deleteDir(new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/"));
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in chunks of up to 4096 bytes until read returns -1. A 10000-byte body
                // might arrive as 4096, 4096 and 1808 bytes; contentLength is used only in the log
                // and can be -1 when unknown.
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
                // Both streams are closed in finally on every path; an IOException thrown by close
                // reaches the outer catch and the method returns false.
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
     * Deletes depth-first and stops with false at the first child that cannot be deleted. A plain
     * file is deleted directly, and a path that does not exist returns false because delete fails.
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
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Creates the dialog on first use and shows it only if it is not already visible, so chained
     * requests do not open two dialogs.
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
     * 销毁等待dialog
     */
    private void dismissLoadingDialog(boolean releaseConnection) {
        // Passing false only hides the dialog so it can be reused; passing true also drops the
        // reference, so the next show creates a new dialog.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (releaseConnection) {
                loadingDialog = null;
            }
        }
    }


    /**
     * Passes true so the dialog reference is released along with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog(true);
    }

    /**
     * Hides the navigation and status bars in sticky immersive mode; a swipe shows them briefly,
     * and they hide again on their own.
     */
    private void hideBack() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Sets the fullscreen window flag, which hides the status bar for this window.
     */
    private void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Entry point for other screens; reportType becomes mType, and values other than 1420 to 1424
     * leave the list without an adapter.
     */
    public static void startActivity(Context context, int reportType) {
        Intent intent = new Intent(context, ReportInfoActivity.class);
        intent.putExtra("report_type", reportType);
        context.startActivity(intent);
    }

    /**
     * Resizes, pads and sets text sizes for each header, spinner, radio, list and empty view using
     * values from DensityUtil computed from the pairs of numbers given. Each cast below requires
     * that view's parent in the layout to be a RelativeLayout.
     */
    private void initLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_back.getLayoutParams();
        layoutParams.height = DensityUtil.getLandscapeHeight(this, 76, 30);
        layoutParams.width = DensityUtil.getLandscapeWidth(this, 76, 30);
        layoutParams.setMargins(DensityUtil.getLandscapeWidth(this, 15, 15), DensityUtil.getLandscapeHeight(this, 15, 15), 0, 0);
        iv_back.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_report.getLayoutParams();
        layoutParams1.width = DensityUtil.getLandscapeWidth(this, 220, 50);
        layoutParams1.height = DensityUtil.getLandscapeHeight(this, 220, 50);
        tv_report.setLayoutParams(layoutParams1);
        tv_report.setPadding(0, DensityUtil.getLandscapeHeight(this, 18, 18), 0, 0);
        tv_report.setTextSize(DensityUtil.getLandscapeTextSize(this, 17));
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) iv_seach.getLayoutParams();
        layoutParams2.width = DensityUtil.getLandscapeWidth(this, 30, 30);
        layoutParams2.height = DensityUtil.getLandscapeHeight(this, 30, 30);
        layoutParams2.setMargins(0, DensityUtil.getLandscapeHeight(this, 13, 13), DensityUtil.getLandscapeWidth(this, 40, 40), 0);
        iv_seach.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rl_root_spinner.getLayoutParams();
        layoutParams3.setMargins(0, DensityUtil.getLandscapeHeight(this, 15, 15), DensityUtil.getLandscapeWidth(this, 20, 20), 0);
        rl_root_spinner.setLayoutParams(layoutParams3);
        tv_spinner_content.setTextSize(DensityUtil.getLandscapeTextSize(this, 12));
        tv_spinner_content.setPadding(DensityUtil.getLandscapeWidth(this, 15, 15), DensityUtil.getLandscapeHeight(this, 10, 10), 0, DensityUtil.getLandscapeHeight(this, 10, 10));
        RelativeLayout.LayoutParams downLayoutParams = (RelativeLayout.LayoutParams) ivDown.getLayoutParams();
        downLayoutParams.width = DensityUtil.getLandscapeWidth(this, 8, 4);
        downLayoutParams.height = DensityUtil.getLandscapeHeight(this, 8, 4);
        downLayoutParams.setMargins(DensityUtil.getLandscapeWidth(this, 10, 10), 0, (DensityUtil.getLandscapeWidth(this, 10, 10)), 0);
        ivDown.setLayoutParams(downLayoutParams);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rlRoot2.getLayoutParams();
        layoutParams4.setMargins(DensityUtil.getLandscapeWidth(this, 20, 20), DensityUtil.getLandscapeHeight(this, 20, 20), DensityUtil.getLandscapeWidth(this, 20, 20), DensityUtil.getLandscapeHeight(this, 20, 20));
        rlRoot2.setLayoutParams(layoutParams4);
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) rl_liuhai.getLayoutParams();
        rllp.width = DensityUtil.getLandscapeWidth(this, 260, 40);
        rllp.height = DensityUtil.getLandscapeHeight(this, 260, 40);
        rl_liuhai.setLayoutParams(rllp);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) rgWord.getLayoutParams();
        layoutParams5.width = DensityUtil.getLandscapeWidth(this, 140, 30);
        layoutParams5.height = DensityUtil.getLandscapeHeight(this, 140, 30);
        layoutParams5.setMargins(0, DensityUtil.getLandscapeHeight(this, 10, 10), 0, 0);
        rgWord.setLayoutParams(layoutParams5);
        rl_root_spinner.setPadding(DensityUtil.getLandscapeWidth(this, 2, 2), DensityUtil.getLandscapeHeight(this, 2, 2), DensityUtil.getLandscapeWidth(this, 2, 2), DensityUtil.getLandscapeHeight(this, 2, 2));
        rb_erhuizi.setTextSize(DensityUtil.getLandscapeTextSize(this, 14));
        rb_sihuizi.setTextSize(DensityUtil.getLandscapeTextSize(this, 14));
        //设置recyclerView
        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) recycler_view.getLayoutParams();
        layoutParams6.setMargins(DensityUtil.getLandscapeWidth(this, 68, 68), DensityUtil.getLandscapeHeight(this, 24, 24), DensityUtil.getLandscapeWidth(this, 68, 68), DensityUtil.getLandscapeHeight(this, 40, 40));
        recycler_view.setLayoutParams(layoutParams6);
        RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) llEmpty.getLayoutParams();
        layoutParams7.setMargins(DensityUtil.getLandscapeWidth(this, 40, 40), 0, DensityUtil.getLandscapeWidth(this, 40, 40), 0);
        llEmpty.setLayoutParams(layoutParams7);
        emptyText.setPadding(DensityUtil.getLandscapeWidth(this, 10, 10), DensityUtil.getLandscapeHeight(this, 10, 10), DensityUtil.getLandscapeWidth(this, 10, 10), DensityUtil.getLandscapeHeight(this, 10, 10));
        emptyText.setTextSize(DensityUtil.getLandscapeTextSize(this, 14));
    }

}
