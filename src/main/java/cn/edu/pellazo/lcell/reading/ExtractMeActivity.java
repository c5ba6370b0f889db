/*
 * Loads the signed-in user's excerpts into a ListView with one request made when the screen is
 * created. The ReadingActivityApi service and the adapter are both built in onCreate before
 * loadData runs. A successful response with entries fills the adapter and shows the list. An empty
 * result, an error response or a network failure hides the list and shows the empty-hint view, and
 * only the last two also toast.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.ExtractDetailMeAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.BookExcerpt;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.gallelio.api.ServiceGenerator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the current user's excerpts (摘抄) from all books, newest first as the server sends them,
 * with the hint view when there are none (MyFragment's 摘抄 tile).
 */
public class ExtractMeActivity extends BaseActivity {
    private Toolbar mToolbar;
    private ListView mListView;
    private CustomEmptyView mHintTv;

    private ExtractDetailMeAdapter mAdapter;
    private ReadingActivityApi mService;

    public static Intent newIntent(Context context) {
        return new Intent(context, ExtractMeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_me);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The service must exist before loadData, which reads mService directly.
        mService = ServiceGenerator.createService(ReadingActivityApi.class, ExtractMeActivity.this);
        // The adapter is attached while empty, and loadData only appends to it.
        mAdapter = new ExtractDetailMeAdapter(ExtractMeActivity.this);
        mListView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // This asks for one page of up to 400 excerpts starting at ConstUtil.PAGE, with no
        // follow-up paging, so anything past that page is never shown. The null and false
        // arguments are passed through as they stand.
        mService.getMyCenterExcerpts(ConstUtil.PAGE, 400, null, null, null, null, false)
                .enqueue(new Callback<PageImpl<BookExcerpt>>() {
                    @Override
                    public void onResponse(Call<PageImpl<BookExcerpt>> call, Response<PageImpl<BookExcerpt>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            List<BookExcerpt> content = response.body().getContent();
                            // A null or empty content list is a valid "no excerpts" answer. It
                            // swaps in the hint view but shows no error toast.
                            if (content != null && content.size() > 0) {
                                // addAll appends, and loadData runs only once from onCreate.
                                // Calling it again would duplicate every row.
                                mAdapter.addAll(content);
                                mHintTv.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            } else {
                                mHintTv.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        } else {
                            mHintTv.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "数据加载失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<BookExcerpt>> call, Throwable t) {
                        mHintTv.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initView() {
        mToolbar = findViewById(R.id.tb_extract_me_activity);
        mListView = findViewById(R.id.lv_extract_me);
        mHintTv = findViewById(R.id.cev_hint);
        // The hint's icon and text are set once here, so the callbacks only need to toggle
        // visibility.
        mHintTv.setEmpty(R.drawable.icon_empty, "还没有任何摘抄哟！");
    }
}
