/*
 * Shows a character wall: it loads one WordsWallEntity, either from a same-day JSON cache in
 * shared preferences or from the network, then fills two word grids and a paged horizontal wall.
 * initData picks the source, and both paths end in notifyDataChanged on the main thread.
 * notifyDataChanged attaches semester, catalog and book data to words, fills importantList and
 * keepList, builds wallList through arrangeWallData and shows its first three cells. onClick opens
 * detail screens with parts of the entity, and it pages through wallList three cells at a time
 * using the shared cellList and currentPage.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.adapter.GridViewWordAdapter;
import cn.edu.pellazo.lcell.reading.adapter.WordsWallAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Semester;
import cn.edu.pellazo.lcell.reading.entity.back.SemesterWords;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.entity.back.WordCatalog;
import cn.edu.pellazo.lcell.reading.entity.back.WordsWallCell;
import cn.edu.pellazo.lcell.reading.entity.back.WordsWallEntity;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.WallArrayUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 识字墙
 */
public class CharacterWallActivity extends BaseSimpleActivity implements View.OnClickListener{
    private String TAG = "WallActivityLog";

    @BindView(R.id.tv_wall_unfamiliar_words) TextView tvUnfWords;//不熟悉的词
    @BindView(R.id.tv_wall_important_more) TextView tvImportant;//重点识字
    @BindView(R.id.tv_wall_keep_more) TextView tvKeep;//稳步积累
    @BindView(R.id.gv_wall_important) GridView gvImportant;
    @BindView(R.id.gv_wall_keep) GridView gvKeep;
    @BindView(R.id.tv_wall_master_number) TextView tvMasterNum;//已掌握个数
    @BindView(R.id.tv_wall_all_number) TextView tvAllNum;//全部个数
    /*万里长城*/
    @BindView(R.id.rcv_great_wall) RecyclerView rcvWall;
    @BindView(R.id.bt_wall_previous_page) Button btPagePre;
    @BindView(R.id.bt_wall_next_page) Button btPageNext;

    private GridViewWordAdapter importantAdapter;
    private GridViewWordAdapter keepAdapter;
    /**
     * Created in notifyDataChanged over cellList, so a page change only has to refill cellList and
     * notify this adapter.
     */
    private WordsWallAdapter wallAdapter;
    /**
     * Holds the first learn words, capped at 16; importantAdapter wraps this same list, so words
     * are added in place rather than the list being replaced.
     */
    private List<Word> importantList;
    /**
     * Same as importantList, but filled from the learning words.
     */
    private List<Word> keepList;
    /**
     * Zero-based page index into wallList; page p shows cells 3p up to, but not including, 3p+3.
     */
    private int currentPage;

    /**
     * Replaced by the parsed cache or by the response body before notifyDataChanged reads it.
     */
    private WordsWallEntity wallEntity = new WordsWallEntity();

    //墙 页数据
    private List<WordsWallCell> wallList = new ArrayList<>();
    /**
     * Cells of the page on screen. wallAdapter shows this list, so paging clears and refills it
     * instead of assigning a new list; wallList holds every cell that arrangeWallData builds.
     */
    private List<WordsWallCell> cellList = new ArrayList<>();

    private LoadingDialog dialog;
    private Context mContext;

    private static final int UPDATE_UI = 1;// 用于子线程向主线程发送消息的标识
    // 跟另外一个线程共享的Handler接收消息并更新UI
    private Handler handler = new Handler() {
        // Runs on the thread that created the handler, which is the main thread for this field
        // initializer, so the background JSON parse can pass its UI work back here.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == UPDATE_UI) {
                notifyDataChanged();
            }
        };
    };//handler

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mContext = this;

        // initView runs first so that the adapters and the loading dialog exist before either data
        // path reaches notifyDataChanged, which dismisses the dialog.
        initView();
        initData();
    }


    /**
     * The cache is used only when today's formatted date equals the date saved by the last
     * successful download and the cached JSON is non-empty; any other day, or a missing cache,
     * starts a download.
     */
    private void initData(){
        String jsonData = (String) SPUtil.get(mContext, ConstUtil.SP_WALL_DATA, "");
        String oldData = (String) SPUtil.get(this, ConstUtil.SP_WALL_DATE, "");
        Date nowDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String nowData = sdf.format(nowDate);

        if(nowData.equals(oldData) && !"".equals(jsonData)){    //日期相同在本地拿数据
            // Gson parsing runs off the main thread, and its result reaches the views only through
            // the handler message.
            new Thread(new Runnable() {
                public void run() {
                    wallEntity = new Gson().fromJson(jsonData, WordsWallEntity.class);
                    Log.d(TAG, "json转换完成");
                    Message msg = new Message();
                    msg.what = UPDATE_UI;
                    handler.sendMessage(msg);
                };
            }).start();
            Log.d(TAG, "数据从本地获取");

        }else{  //在网络拿数据
            // On success, uploadData refreshes both the cached JSON and the saved date.
            uploadData();
            Log.d(TAG, "数据从网络获取");
        }
    }


    /**
     * 网络获取主页数据
     */
    private void uploadData(){
        Call<WordsWallEntity> call = RetrofitHelper.createApi(GroupApi.class,this).getWordsWallData();
        call.enqueue(new Callback<WordsWallEntity>() {
            @Override
            public void onResponse(Call<WordsWallEntity> call, Response<WordsWallEntity> response) {
                // A null body closes the loading dialog, shows a toast and leaves the cache and the
                // date untouched, so the next launch tries the network again.
                if(response.body()!=null){
                    wallEntity = response.body();
                    notifyDataChanged();

                    //存储到本地
                    String jsonData = new Gson().toJson(wallEntity);
                    SPUtil.put(mContext, ConstUtil.SP_WALL_DATA, jsonData);

                    //保存上传数据的时间
                    Date nowDate = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String nowData = sdf.format(nowDate);
                    SPUtil.put(mContext, ConstUtil.SP_WALL_DATE, nowData);

                }else{
                    dialog.dismiss();
                    ToastUtil.getInstance().showToast("暂无数据");
                }
            }
            // A network failure closes the loading dialog and shows a toast; nothing is cached.
            @Override
            public void onFailure(Call<WordsWallEntity> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(mContext, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires the click listeners and binds each grid to its own list before any data arrives; the
     * grids start empty, and the loading dialog stays up until notifyDataChanged dismisses it or
     * the download fails.
     */
    private void initView() {
        tvUnfWords.setOnClickListener(this);
        tvImportant.setOnClickListener(this);
        tvKeep.setOnClickListener(this);
        btPageNext.setOnClickListener(this);
        btPagePre.setOnClickListener(this);

        importantList = new ArrayList<>();
        keepList = new ArrayList<>();

        importantAdapter = new GridViewWordAdapter(this, importantList);
        gvImportant.setAdapter(importantAdapter);

        keepAdapter = new GridViewWordAdapter(this, keepList);
        gvKeep.setAdapter(keepAdapter);


        // The position indexes the same list the adapter shows, so the tapped Word, already
        // annotated with its catalog and book, is handed to WordBrickActivity.
        gvImportant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WordBrickActivity.actionStart(mContext, importantList.get(position));
            }
        });
        gvKeep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WordBrickActivity.actionStart(mContext, keepList.get(position));
            }
        });


        dialog =  new LoadingDialog.Builder(this).create("Loading..");
        dialog.show();
    }


    /**
     * Fills every view from wallEntity. It reads getWords, getLearnWords, getLearningWords and the
     * three lookup maps, so none of them may be null. The mastered count is the entity's grasped
     * number, and the total is the size of the full word list.
     */
    private void notifyDataChanged() {
        tvMasterNum.setText( String.format(Locale.CHINA, "%1$d个", wallEntity.getGraspedNum()));
        tvAllNum.setText( String.format(Locale.CHINA, "%1$d个", wallEntity.getWords().size()));

        // 学期 书 课 目
        Map<Long, Semester> semestersMap = wallEntity.getSemesters();
        Map<String, WordCatalog> catalogsMap = wallEntity.getCatalogs();
        Map<String, Book> booksMap = wallEntity.getBooks();

        // Learn words feed the important grid: names for each semester and catalog group are
        // resolved from the maps, and words are copied until importantList holds 16.
        for (SemesterWords semesterWords : wallEntity.getLearnWords()) {
            String semesterName = "";
            // A semester id missing from the map leaves the name empty instead of failing.
            if (semestersMap.get(semesterWords.getSemesterId())!= null){
                semesterName = semestersMap.get(semesterWords.getSemesterId()).getName();
            }
            semesterWords.setSemesterName(semesterName);
            for (SemesterWords.CatalogWords catalogWords : semesterWords.getCatalogWords()){
                catalogWords.setSemesterName(semesterName);
                // catalog & book &name
                WordCatalog wordCatalog = catalogsMap.get(catalogWords.getCatalogId());
                String name = "";
                // A catalog missing from the map gives an empty name, a blank Book and a null
                // catalog. A known catalog whose book is missing still gets a blank Book, so these
                // groups and words always receive a non-null Book.
                Book book = new Book();
                if (wordCatalog != null){
                    name = wordCatalog.getName();
                    if (booksMap.get(wordCatalog.getBookId())!= null){
                        book = booksMap.get(wordCatalog.getBookId());
                    }else {
                        book = new Book();
                    }
                }
                catalogWords.setCatalogName(name);
                catalogWords.setBook(book);
                catalogWords.setCatalog(wordCatalog);
                // The break leaves only this catalog's word loop. Later catalogs are still visited
                // and named, but they add nothing once the list is full; for example, with two
                // catalogs of 10 words each, all 10 of the first and 6 of the second are added.
                for (Word word : catalogWords.getWords()){
                    if (importantList.size()<16){
                        word.setCatalogName(name);
                        word.setBook(book);
                        word.setCatalog(wordCatalog);
                        importantList.add(word);
                    }else {
                        break;
                    }
                }
            }
        }
        // Same resolution as above, but for the learning words, filling keepList up to 16.
        for (SemesterWords semesterWords : wallEntity.getLearningWords()) {
            String semesterName = "";
            if (semestersMap.get(semesterWords.getSemesterId())!= null){
                semesterName = semestersMap.get(semesterWords.getSemesterId()).getName();
            }
            semesterWords.setSemesterName(semesterName);
            for (SemesterWords.CatalogWords catalogWords : semesterWords.getCatalogWords()){
                catalogWords.setSemesterName(semesterName);
                // catalog & book &name
                WordCatalog wordCatalog = catalogsMap.get(catalogWords.getCatalogId());
                String name = "";
                Book book = new Book();
                if (wordCatalog != null){
                    name = wordCatalog.getName();
                    if (booksMap.get(wordCatalog.getBookId())!= null){
                        book = booksMap.get(wordCatalog.getBookId());
                    }else {
                        book = new Book();
                    }
                }
                catalogWords.setCatalogName(name);
                catalogWords.setBook(book);
                catalogWords.setCatalog(wordCatalog);
                for (Word word : catalogWords.getWords()){
                    if (keepList.size()<16){
                        word.setCatalogName(name);
                        word.setBook(book);
                        word.setCatalog(wordCatalog);
                        keepList.add(word);
                    }else {
                        break;
                    }
                }
            }
        }

        // The adapters wrap importantList and keepList directly, so notifying them is enough to
        // show the added words.
        importantAdapter.notifyDataSetChanged();
        keepAdapter.notifyDataSetChanged();


        //墙
        arrangeWallData();

        // The first page holds up to three cells: with five cells in wallList it takes indices 0
        // to 2, and with one cell it takes just that cell.
        cellList.addAll(wallList.subList(0, Math.min(3, wallList.size())));
        wallAdapter = new WordsWallAdapter(cellList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvWall.setLayoutManager(layoutManager);
        rcvWall.setAdapter(wallAdapter);
        // Dismissed here on both data paths, once all views are filled.
        dialog.dismiss();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_character_wall;
    }


    /**
     * Each detail screen receives the entity's maps or lists cast to Serializable as intent
     * extras; the type extra marks which of the two word groups is being sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wall_unfamiliar_words://不熟悉的词
                Intent i1 = new Intent(this, UnfamiliarWordsActivity.class);
                i1.putExtra("semesters", (Serializable) wallEntity.getSemesters());
                i1.putExtra("books", (Serializable) wallEntity.getBooks());
                startActivity(i1);
                break;
            case R.id.tv_wall_important_more:
                Intent i2 = new Intent(this, ViewAllWordActivity.class);
                i2.putExtra("type","important");
                i2.putExtra("list", (Serializable) wallEntity.getLearnWords());
                startActivity(i2);
                break;
            case R.id.tv_wall_keep_more:
                Intent i3 = new Intent(this, ViewAllWordActivity.class);
                i3.putExtra("type","keep");
                i3.putExtra("list",(Serializable) wallEntity.getLearningWords());
                startActivity(i3);
                break;
            case R.id.bt_wall_next_page://下一页
                // Moves forward only while a next page exists. With seven cells on page 0: 3 < 7,
                // end starts at 3 and grows to 6, and cells 3 to 5 are shown. On page 1: 6 < 7,
                // end 6 + 3 exceeds 7 so end becomes 7, only cell 6 is shown, and 9 >= 7 then
                // disables the button.
                if ((currentPage + 1) * 3 < wallList.size()) {
                    // end starts at the first index of the next page and then grows by at most
                    // three, capped at wallList.size().
                    int end = 3 + currentPage * 3; //每页 3 个
                    if (end + 3 <= wallList.size()) {
                        end = end + 3;
                    } else {
                        end = end + (wallList.size() - end);
                    }
                    cellList.clear();
                    cellList.addAll(wallList.subList( (currentPage+1)*3, end ));
                    wallAdapter.notifyDataSetChanged();
                    rcvWall.scrollToPosition(0);
                    currentPage++;
                    // Leaving the first page is the only moment the previous button has to be
                    // re-enabled.
                    if(currentPage ==1){
                        btPagePre.setEnabled(true);
                    }
                    if((currentPage+1)*3 >= wallList.size()){
                        btPageNext.setEnabled(false);
                    }
                }
                break;
            case R.id.bt_wall_previous_page://上一页
                // Every page before the current one is full, so the previous page is exactly the
                // three cells before the current start index.
                if(currentPage > 0) {
                    cellList.clear();
                    cellList.addAll( wallList.subList((currentPage-1)*3, currentPage*3) );
                    wallAdapter.notifyDataSetChanged();
                    rcvWall.scrollToPosition(0);
                    currentPage--;
                    if (currentPage == 0){
                        btPagePre.setEnabled(false);
                    }
                    // Re-enabled only when returning to the second-to-last page, because the last
                    // page is the only place the button is turned off. For example, with seven
                    // cells and a move from page 2 to page 1: 6 < 7 and 9 >= 7.
                    if ((currentPage+1)*3 < wallList.size() && (currentPage+2)*3 >= wallList.size()) {
                        btPageNext.setEnabled(true);
                    }
                }
                break;
            default:
                break;
        }
    }


    //安排墙数据，把字安排进墙bean
    private void arrangeWallData() {
        // 空位共用的占位字
        Word emptyWord = new Word();
        //构建墙的数据  32 个 一组
        int allNum = wallEntity.getWords().size();
        // Splits getWords into WordsWallCell objects. Each cell's hide list reads WallArrayUtil
        // offsets added to block start i, and its low list reads offsets added to i + 32; i then
        // advances by 48. Offsets past the end get the one shared emptyWord. For example, with 50
        // words: cell 0 uses blocks 0 and 32, and cell 1 starts at 48 with a hide list that is
        // mostly emptyWord.
        for (int i = 0; i < wallEntity.getWords().size(); ) {
            //安排32个字
            WordsWallCell s = new WordsWallCell();
            int hideWordArray[] = WallArrayUtil.getHideArray();
            int lowWordArray[] = WallArrayUtil.getLowArray();

            List<Word> hideList = new ArrayList<>();
            for (int aHideWordArray : hideWordArray) {
                int index = aHideWordArray + i;
                // A real word gets its catalog name, book and catalog from the maps when its
                // catalog is known; the book is looked up directly, so it is null when the book
                // map lacks it.
                if (index < allNum) {
                    Word wallWord = wallEntity.getWords().get(index);
                    WordCatalog wordCatalog = wallEntity.getCatalogs().get( wallWord.getCatalogId());
                    if (wordCatalog != null){
                        wallWord.setCatalogName(wordCatalog.getName());
                        wallWord.setBook(wallEntity.getBooks().get(wordCatalog.getBookId()));
                        wallWord.setCatalog(wordCatalog);
                    }
                    hideList.add(wallWord);
                } else {
                    hideList.add(emptyWord);
                }
            }
            s.setHideList(hideList);
            i = i + 32;
            // When the hide block already reaches the end, the cell gets an empty low list and the
            // loop stops, so the last cell may have no low words.
            if(i>= wallEntity.getWords().size()){
                s.setLowList(new ArrayList<>());
                wallList.add(s);
                break;
            }
            List<Word> lowList = new ArrayList<>();
            for (int aLowWordArray : lowWordArray) {
                int index = aLowWordArray + i;
                if (index < allNum) {
                    Word wallWord = wallEntity.getWords().get(index);
                    WordCatalog wordCatalog = wallEntity.getCatalogs().get( wallWord.getCatalogId());
                    if (wordCatalog != null){
                        wallWord.setCatalogName(wordCatalog.getName());
                        wallWord.setBook(wallEntity.getBooks().get(wordCatalog.getBookId()));
                        wallWord.setCatalog(wordCatalog);
                    }
                    lowList.add(wallWord);
                } else {
                    lowList.add(emptyWord);
                }

            }
            s.setLowList(lowList);
            // Skips past the 16-word low block, so the next cell's hide block starts 48 words
            // after this cell's.
            i = i + 16;

            wallList.add(s);
        }
    }
}
