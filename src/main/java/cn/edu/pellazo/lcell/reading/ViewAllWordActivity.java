/*
 * Lists words grouped by semester in a RecyclerView, for one of two kinds chosen by the "type"
 * extra. initData turns the type string into a wordType number, sets the title and takes the
 * semester list from the "list" extra. initView then passes both to WordsSemesterAdapter.
 */
package cn.edu.pellazo.lcell.reading;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.adapter.WordsSemesterAdapter;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.entity.back.SemesterWords;
import cn.edu.pellazo.lcell.reading.entity.back.WordsWallEntity;

import java.util.ArrayList;
import java.util.List;

public class ViewAllWordActivity extends BaseSimpleActivity {

    @BindView(R.id.tv_view_title)
    TextView tvTitle;
    @BindView(R.id.rcv_view_words)
    RecyclerView rcvSemester;

    /**
     * 1 means "important" and 2 means "keep"; any other type leaves it 0 and the title unchanged.
     */
    private int wordType;
    private List<SemesterWords> semesterList = new ArrayList<>();
    private WordsSemesterAdapter adapterSemester;
    private WordsWallEntity wallEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        String type = getIntent().getStringExtra("type");
        if (type.equals("important")) {
            wordType = 1;
            tvTitle.setText(getString(R.string.word_important));
        } else if (type.equals("keep")) {
            wordType = 2;
            tvTitle.setText(getString(R.string.word_keep));
        }
        // The extra is read twice. The null check keeps the empty default list when no list was
        // sent.
        if ((List<SemesterWords>) getIntent().getSerializableExtra("list") != null) {
            semesterList = (List<SemesterWords>) getIntent().getSerializableExtra("list");
        }
    }

    private void initView() {
        // Built after initData, so the adapter receives the final list and type.
        adapterSemester = new WordsSemesterAdapter(semesterList, wordType);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rcvSemester.setLayoutManager(manager);
        rcvSemester.setAdapter(adapterSemester);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_view_all_word;
    }

}
