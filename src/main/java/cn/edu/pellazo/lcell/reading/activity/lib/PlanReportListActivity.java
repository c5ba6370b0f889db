/*
 * Lists reading reports and opens one when a row is tapped. If the intent carries a book list, the
 * rows are those books' titles and a tap opens that book's report in mode 4. Otherwise the plans
 * for the given book id are fetched from BookApi, and a tap opens that plan's report in mode 2.
 * Whether mBookList is null chooses the branch in initView, updateView and the click listener
 * alike. Each row position indexes the same list that fed the adapter.
 */
package cn.edu.pellazo.lcell.reading.activity.lib;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.list.DefaultTextLvAdapter;
import cn.edu.pellazo.lcell.reading.adapter.list.DefaultTextTwoAdapter;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;

import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.ReadingPlan;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlanReportListActivity extends BaseActivity {
    public static final String PARAM_BOOK_ID = "book_id";
    public static final String PARAM_LIST = "book_list";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lv_report_list)
    ListView lvReport;

    private String mBookId;
    /**
     * Filled only from the server response and stays empty until then, so plan mode shows no rows
     * before the response arrives.
     */
    private List<ReadingPlan> mPlanList = new ArrayList<>();
    /**
     * Null unless the intent carries PARAM_LIST. A non-null value switches every branch in this
     * activity to book mode.
     */
    private List<Book> mBookList;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_report_list);
        ButterKnife.bind(this);

        mBookId = getIntent().getStringExtra(PARAM_BOOK_ID);
        // The extra must be a serialized List of Book. If the extra is absent, the field is null
        // and plan mode is used.
        mBookList = (List<Book>) getIntent().getSerializableExtra(PARAM_LIST);

        mContext = this;
        initView();
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mBookList != null) {
                    // The position maps straight to mBookList because updateView built the rows
                    // from it in the same order. The plan id is passed as null.
                    ReadingReportActivity.actionStart(mContext, mBookList.get(position).getId(), null, 4);
                } else {
                    // This is reached only after plans have loaded, because before that the list
                    // has no rows to tap.
                    String planId = mPlanList.get(position).getId();
                    ReadingReportActivity.actionStart(mContext, mBookId, planId, 2);
                }
            }
        });

        if (mBookList != null) {
            // Book mode already has its data, so no request is made.
            updateView();
        } else {
            getReportList();
        }
    }

    private void getReportList() {
        BookApi bookService = ServiceGenerator.createService(BookApi.class, this);
        Call<List<ReadingPlan>> call = bookService.getPlanReportList(mBookId);
        call.enqueue(new Callback<List<ReadingPlan>>() {
            @Override
            public void onResponse(Call<List<ReadingPlan>> call, Response<List<ReadingPlan>> response) {
                // A failed response or an empty body leaves the list unchanged. Each successful
                // call appends to mPlanList rather than replacing it.
                if (response.isSuccessful() && response.body() != null) {
                    mPlanList.addAll(response.body());
                    // Retrofit delivers enqueue callbacks on Android's main thread, so setting the
                    // adapter here is allowed.
                    updateView();
                }
            }

            @Override
            public void onFailure(Call<List<ReadingPlan>> call, Throwable t) {

            }
        });
    }

    private void updateView() {
        if (mBookList != null) {
            List<String> strings = new ArrayList<>();
            for (Book book : mBookList) {
                strings.add(book.getTitle());
            }
            DefaultTextLvAdapter adapter = new DefaultTextLvAdapter(mContext, R.layout.item_default_text, strings);
            lvReport.setAdapter(adapter);

        } else {
            // This adapter is given the ReadingPlan objects themselves, while book mode passes
            // only title strings.
            DefaultTextTwoAdapter adapter = new DefaultTextTwoAdapter(this, R.layout.item_default_text_two, mPlanList);
            lvReport.setAdapter(adapter);
        }
    }
}
