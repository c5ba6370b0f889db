/*
 * Lists the books on which the user has annotations and opens the per-book detail screen when a
 * row is tapped. onCreate sets up the toolbar, adapter and click listener, and starts loadData.
 * The callback replaces mBookList with the server's list, fills the adapter from the same
 * response, and switches between the list and the empty hint view. The click handler reads
 * mBookList by row position, so both must hold the same books in the same order.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.ExtractMeAdapter;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteMeActivity extends BaseActivity {
    private Toolbar mToolbar;
    private ListView mListView;//显示书摘、笔记、批注等活动
    private ReadingActivityApi mService;
    /**
     * Holds the books behind the list rows. It is replaced wholesale by the response body in
     * loadData and indexed by row position on click.
     */
    private List<Book> mBookList;

    private CustomEmptyView mHintTv;
    private ExtractMeAdapter mAdapter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NoteMeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_me);
        StatusBarUtil.setDarkMode(this,R.color.white,1);
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mBookList=new ArrayList<>();
        mService = ServiceGenerator.createService(ReadingActivityApi.class, NoteMeActivity.this);
        mAdapter = new ExtractMeAdapter(NoteMeActivity.this, getApplicationContext());
        mListView.setAdapter(mAdapter);
        loadData();
        // position indexes mBookList directly. This works because the adapter was filled from the
        // same response body, so row N and element N are the same book.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoteMeActivity.this, NoteDetailMeActivity.class);
                // The key must be "bookId", which is the extra NoteDetailMeActivity reads in
                // onCreate.
                intent.putExtra("bookId",mBookList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        mService.getMyNoteBook().enqueue(new Callback<List<Book>>() {
            @Override
            public void onResponse(Call<List<Book>> call, Response<List<Book>> response) {
                if (response.isSuccessful()){
                    mBookList = response.body();
                    // An empty result hides the list and shows the hint view, as a failure does,
                    // but without the toast.
                    if (mBookList.size()>0){
                        mAdapter.addAll(response.body());
                        mAdapter.notifyDataSetChanged();
                        mHintTv.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }else {
                        mHintTv.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }else{
                    // A non-success HTTP status gets the same hint view as an empty result, plus
                    // the failure toast.
                    mHintTv.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "数据加载失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Book>> call, Throwable t) {
                mHintTv.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "数据加载失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        mToolbar = findViewById(R.id.tb_note_me_activity);
        mListView=findViewById(R.id.lv_note_me);
        mHintTv=findViewById(R.id.cev_hint);
        // The hint icon and text are set only here. loadData only toggles visibility between this
        // view and the list.
        mHintTv.setEmpty(R.drawable.icon_empty,"还没有任何批注哟！");
    }
}
