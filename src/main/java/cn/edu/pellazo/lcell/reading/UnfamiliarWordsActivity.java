/*
 * Shows a semester picker and a lesson picker, and the chosen lesson fills two grids of words
 * fetched from the server; tapping a word opens WordBrickActivity with that word. The semester and
 * book maps come from the launching intent. initData sorts the semesters, selects the first one
 * and calls loadCatalogData, which in turn calls loadTwoAndFourData, so the screen fills on open
 * without any tap. Both pickers use showPopupWindow, whose location flag sends a pick back to the
 * matching loader. The twoFourWord field feeds both grid click handlers, so it must hold the
 * response the adapters were last filled from.
 */
package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.adapter.GridViewUnfamiliarAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.Semester;
import cn.edu.pellazo.lcell.reading.entity.back.TwoAndFourWord;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.entity.back.WordCatalog;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 不熟悉的词汇
 */
public class UnfamiliarWordsActivity extends BaseSimpleActivity implements View.OnClickListener {

    /**
     * These fields are assigned by UnfamiliarWordsActivity_ViewBinding, so each id here must match
     * the id looked up there.
     */
    @BindView(R.id.gv_unfamiliar_two)
    GridView gvTwo;
    @BindView(R.id.gv_unfamiliar_four)
    GridView gvFour;
    @BindView(R.id.iv_unfamiliar_search)
    ImageView ivSearch;
    @BindView(R.id.iv_unfamiliar_grade_down)
    ImageView ivGradeDown;
    @BindView(R.id.iv_unfamiliar_lesson_down)
    ImageView ivLessonDown;
    @BindView(R.id.tv_unfamiliar_grade)
    TextView tvGrade;
    @BindView(R.id.tv_unfamiliar_lesson)
    TextView tvLesson;

    /**
     * Kept so the popup's dismiss listener can restore the window alpha through the activity.
     */
    private Activity activity;
    /**
     * Holds the semesters in sorted order. Positions here match positions in arraySemester and in
     * the grade popup, so a popup index selects the semester directly.
     */
    private List<Semester> semesterList = new ArrayList<>();
    private String[] arraySemester = {};
    /**
     * Replaced in full by each non-empty catalog response. arrayCatalog holds the names at the same indexes,
     * so a position picked in the lesson popup selects the catalog to load.
     */
    private List<WordCatalog> catalogList = new ArrayList<>();
    private String[] arrayCatalog = {};
    /**
     * Holds the last two-and-four response. Grid clicks index into its lists, so it must stay in
     * step with what the adapters show.
     */
    private TwoAndFourWord twoFourWord;

    private GridViewUnfamiliarAdapter twoAdapter;
    private GridViewUnfamiliarAdapter fourAdapter;
    /**
     * Maps a book id to its Book, taken from the launching intent; it attaches a Book to a clicked
     * word before the word is passed on.
     */
    private Map<String, Book> bookMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // initData runs before initView, so the first catalog request is sent before the adapters
        // exist. Retrofit on Android delivers enqueue callbacks on the main thread after onCreate
        // returns, so initView has created the adapters by the time loadTwoAndFourData uses them.
        initData();
        initView();
    }

    private void initData() {
        // Both extras are unchecked casts of Serializable maps. Only the semester map is
        // null-checked here, while the book map is read on every grid click.
        Map<String, Semester> semesterMap = (Map<String, Semester>) getIntent().getSerializableExtra("semesters");
        bookMap = (Map<String, Book>) getIntent().getSerializableExtra("books");
        if (semesterMap != null) {
            semesterList.addAll(semesterMap.values());
            // The sort uses Semester's natural order, and the first entry afterwards becomes the
            // default grade. For example, three semesters give an arraySemester of length 3
            // holding the names in that sorted order.
            Collections.sort(semesterList);
            arraySemester = new String[semesterMap.size()];
            for (int i = 0; i < semesterList.size(); i++) {
                arraySemester[i] = semesterList.get(i).getName();
            }
            tvGrade.setText(semesterList.get(0).getName());
            // Loads the catalogs of the default semester at index 0, and that request then loads
            // the words of its first catalog.
            loadCatalogData(0);
        } else {
            ToastUtil.getInstance().showToast("年级列表获取失败");
        }
    }

    private void initView() {
        ivSearch.setOnClickListener(this);
        tvGrade.setOnClickListener(this);
        tvLesson.setOnClickListener(this);
        ivGradeDown.setOnClickListener(this);
        ivLessonDown.setOnClickListener(this);
        // Both adapters start empty and are refilled by loadTwoAndFourData.
        twoAdapter = new GridViewUnfamiliarAdapter(this, new ArrayList<Word>());
        gvTwo.setAdapter(twoAdapter);
        gvTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UnfamiliarWordsActivity.this, WordBrickActivity.class);
                // Reads the word from twoFourWord rather than from the adapter. This relies on the
                // adapter showing twoFourWord's two list at the same positions.
                Word clickWord = twoFourWord.getTwo().get(position);
                // Copies the catalog name, and the Book found by the catalog's book id, into the
                // word so WordBrickActivity receives everything in the single "word" extra. A book
                // id that is not in bookMap sets a null book.
                clickWord.setCatalogName(clickWord.getCatalog().getName());
                String bookId = clickWord.getCatalog().getBookId();
                clickWord.setBook(bookMap.get(bookId));
                intent.putExtra("word", clickWord);
                startActivity(intent);
            }
        });

        fourAdapter = new GridViewUnfamiliarAdapter(this, new ArrayList<Word>());
        gvFour.setAdapter(fourAdapter);
        gvFour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UnfamiliarWordsActivity.this, WordBrickActivity.class);
                // Same flow as the two-word grid, but indexes the four list.
                Word clickWord = twoFourWord.getFour().get(position);
                clickWord.setCatalogName(clickWord.getCatalog().getName());
                String bookId = clickWord.getCatalog().getBookId();
                clickWord.setBook(bookMap.get(bookId));
                intent.putExtra("word", clickWord);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The grade text and its arrow open the same popup, and so do the lesson text and its
        // arrow.
        switch (v.getId()) {
            case R.id.iv_unfamiliar_search:
                startActivity(new Intent(this, WordSearchActivity.class));
                break;
            case R.id.tv_unfamiliar_grade:
            case R.id.iv_unfamiliar_grade_down:
                // Flag 1 marks the grade popup and sends a pick to loadCatalogData; any other
                // value is treated as the lesson popup.
                showPopupWindow(1, arraySemester);
                break;
            case R.id.tv_unfamiliar_lesson:
            case R.id.iv_unfamiliar_lesson_down:
                showPopupWindow(2, arrayCatalog);
                break;
        }
    }

    /**
     * Dims the window to 0.8 alpha while a list popup shows and restores 1.0 on dismiss. The
     * location flag decides which label and loader an item tap updates and which view the popup
     * hangs under. array supplies the rows, so its order must match semesterList or catalogList.
     */
    private void showPopupWindow(final int location, String[] array) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        View convertView = LayoutInflater.from(this).inflate(R.layout.popup_window_list, null, false);
        ListView listView = (ListView) convertView.findViewById(R.id.lv_unfamiliar_popup);
        final PopupWindow popupWindow = new PopupWindow(convertView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable with outside touch enabled lets a tap outside close the
        // popup, and closing it also triggers the alpha reset.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (location == 1) {
                    tvGrade.setText(semesterList.get(position).getName());
                    loadCatalogData(position);
                } else {
                    tvLesson.setText(catalogList.get(position).getName());
                    loadTwoAndFourData(position);
                }
                // Dismissing after a pick runs the dismiss listener, which restores full window
                // alpha.
                popupWindow.dismiss();
            }
        });
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_words_wall_popup, array));
        if (location == 1) {
            // The offsets move the popup left of and below its anchor: 100 and 20 pixels for
            // grade, 50 and 20 for lesson.
            popupWindow.showAsDropDown(tvGrade, -100, 20);
        } else {
            popupWindow.showAsDropDown(tvLesson, -50, 20);
        }
    }

    /**
     * Fetches the catalogs of the semester at position, replaces catalogList and arrayCatalog,
     * selects the first catalog and loads its words. A null or empty body only shows a toast and
     * leaves arrayCatalog, the lesson label and the grids unchanged.
     */
    private void loadCatalogData(int position) {
        final String gradeId = semesterList.get(position).getId().toString();
        GroupApi groupApi = RetrofitHelper.createApi(GroupApi.class, this);
        groupApi.getWallCatalogData(gradeId).enqueue(new Callback<List<WordCatalog>>() {
            @Override
            public void onResponse(Call<List<WordCatalog>> call, Response<List<WordCatalog>> response) {
                List<WordCatalog> body = response.body();
                if (body != null && body.size() != 0) {
                    catalogList = body;
                    arrayCatalog = new String[catalogList.size()];
                    for (int i = 0; i < catalogList.size(); i++) {
                        arrayCatalog[i] = catalogList.get(i).getName();
                    }
                    tvLesson.setText(catalogList.get(0).getName());
                    loadTwoAndFourData(0);
                } else {
                    ToastUtil.getInstance().showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<List<WordCatalog>> call, Throwable t) {
                // A network failure shows a toast and changes no other state.
                ToastUtil.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * lessonId is an index into catalogList, not a catalog id; the catalog's real id is read from
     * that entry for the request.
     */
    private void loadTwoAndFourData(int lessonId) {
        String catalogId = catalogList.get(lessonId).getId();
        GroupApi groupApi = RetrofitHelper.createApi(GroupApi.class, this);
        groupApi.getTwoAndFourData(catalogId).enqueue(new Callback<TwoAndFourWord>() {
            @Override
            public void onResponse(Call<TwoAndFourWord> call, Response<TwoAndFourWord> response) {
                // A null body or null lists fall back to empty lists, so the grids clear instead
                // of keeping the previous lesson's words.
                twoFourWord = response.body();
                List<Word> twoList = new ArrayList<>();
                List<Word> fourList = new ArrayList<>();
                if (twoFourWord != null) {
                    if (twoFourWord.getTwo() != null) {
                        twoList = twoFourWord.getTwo();
                    }
                    if (twoFourWord.getFour() != null) {
                        fourList = twoFourWord.getFour();
                    }
                }
                twoAdapter.setWordList(twoList);
                fourAdapter.setWordList(fourList);
                twoAdapter.notifyDataSetChanged();
                fourAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<TwoAndFourWord> call, Throwable t) {
                // On failure both grids are emptied. twoFourWord keeps its previous value, but no
                // items remain to click.
                twoAdapter.setWordList(new ArrayList<Word>());
                twoAdapter.notifyDataSetChanged();
                fourAdapter.setWordList(new ArrayList<Word>());
                fourAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_unfamiliar_words;
    }

}
