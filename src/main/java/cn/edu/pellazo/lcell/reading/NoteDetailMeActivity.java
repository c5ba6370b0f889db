/*
 * Shows the current user's annotations for one book in a list. onCreate binds the views and sets
 * fixed title texts and an icon. It then reads the "bookId" extra, creates the API service and
 * adapter, and calls loadData. loadData requests that book's notes asynchronously and hands a
 * successful result to the adapter. Any failure only shows a toast and leaves the list empty.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.adapter.NoteDetailMeAdapter;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.BookNote;

import com.gallelio.api.ServiceGenerator;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteDetailMeActivity extends BaseActivity {
    private Toolbar mToolbar;
    private ListView mListView;//显示书摘、笔记的内容
    private TextView mTitleTv,mSmallTitle;
    private ImageView mTitleIcon;

    private NoteDetailMeAdapter mAdapter;

    private ReadingActivityApi mService;
    private String mBookId;

    /**
     * Builds an intent with no extras. loadData sends the "bookId" extra in its request, so
     * callers must add it themselves, as NoteMeActivity's item click does.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NoteDetailMeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_extract_detail);
        // initView has to run first, because every following line uses the view fields it assigns.
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTitleTv.setText("批注");
        mSmallTitle.setText("我的批注");
        mTitleIcon.setBackgroundResource(R.drawable.ic_ra_pizhu);
        // Read before loadData, which passes it straight into the request.
        mBookId = getIntent().getStringExtra("bookId");

        mService = ServiceGenerator.createService(ReadingActivityApi.class, NoteDetailMeActivity.this);
        // The adapter is attached to the list before loadData, so the callback only has to fill it
        // and notify.
        mAdapter = new NoteDetailMeAdapter(NoteDetailMeActivity.this);
        mListView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // Sent only once, from onCreate. enqueue runs the call off the main thread, and Retrofit
        // on Android delivers the callback on the main thread, so the adapter and toasts can be
        // used directly.
        mService.getMyCenterBookNote(mBookId, 1, 400,null,null,null,false)
                .enqueue(new Callback<List<BookNote>>() {
                    @Override
                    public void onResponse(Call<List<BookNote>> call, Response<List<BookNote>> response) {
                        // A non-2xx HTTP status still arrives in onResponse rather than onFailure,
                        // so it is treated as a failure in the else branch.
                        if(response.isSuccessful()){
                            mAdapter.addAll(response.body());
                            mAdapter.notifyDataSetChanged();
                        }else{
                            try {
                                // Reading the error body can throw IOException. It is caught here
                                // so that the toast below is still shown.
                                Log.i("NoteDetailMeActivity","response: "+response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(getApplicationContext(), "数据加载失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BookNote>> call, Throwable t) {
                        // Network errors or an unparsable body end here. The list keeps whatever
                        // it already showed.
                        Toast.makeText(getApplicationContext(), "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initView() {
        mToolbar = findViewById(R.id.tb_note_me_activity);
        mListView=findViewById(R.id.lv_note_me);
        mTitleIcon=findViewById(R.id.iv_note_me_img);
        mSmallTitle=findViewById(R.id.tv_small_title);
        mTitleTv = findViewById(R.id.tv_note_me_title);
    }
}
