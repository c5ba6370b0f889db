/*
 * Sends a typed word to the server search and lists the matching Words. The editor action listener
 * checks that the text is non-empty and calls uploadSearchWord. Its callback refills the shared
 * resultList that the adapter was built on, then notifies the adapter and, if empty, shows the
 * no-result panel. One onClick switch handles the clear icon, which empties the text, and the
 * cancel text, which closes the screen.
 */
package cn.edu.pellazo.lcell.reading;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.adapter.WordSearchListAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordSearchActivity extends BaseSimpleActivity implements View.OnClickListener {
    @BindView(R.id.iv_word_search_clear)
    ImageView ivClear;
    @BindView(R.id.et_word_search)
    EditText etSearch;
    @BindView(R.id.tv_word_search_cancel)
    TextView tvCancel;
    @BindView(R.id.rcv_word_search)
    RecyclerView rcvResult;
    @BindView(R.id.ll_word_search_not)
    LinearLayout llSearchNot;

    /**
     * The same list instance is given to the adapter, so results are changed in place with clear
     * and addAll, never by reassigning the field.
     */
    private List<Word> resultList;
    private WordSearchListAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_word_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        //注册监听器
        ivClear.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvResult.setLayoutManager(layoutManager);

        resultList = new ArrayList<>();
        adapter = new WordSearchListAdapter(resultList);
        rcvResult.setAdapter(adapter);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hidden on every editor action, so a previous no-result panel goes away before a
                // new search.
                llSearchNot.setVisibility(View.GONE);
                // KeyEvent.ACTION_DOWN equals 0, so this also accepts actionId 0, the value
                // reported when Enter is pressed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == KeyEvent.ACTION_DOWN) {
                    if (etSearch.getText()!=null
                            &&!etSearch.getText().toString().equals("")) {
                        uploadSearchWord(etSearch.getText().toString());
                    }else {
                        ToastUtil.getInstance().showToast("搜索内容不能为空！");
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void uploadSearchWord(String word) {
        final Call<List<Word>> call = RetrofitHelper.createApi(GroupApi.class, this).getSearchWord(word);
        call.enqueue(new Callback<List<Word>>() {
            @Override
            public void onResponse(Call<List<Word>> call, Response<List<Word>> response) {
                // A null body leaves the list empty, which leads to the no-result panel below.
                resultList.clear();
                if (response.body() != null){
                    resultList.addAll(response.body());
                }
                if (resultList!=null&&resultList.size()>0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    llSearchNot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Word>> call, Throwable t) {
                ToastUtil.getInstance().showToast("网络出错");
            }
        });
    }

    /**
     * Dispatches by view id. Only the clear icon and cancel text are registered with this
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_word_search_clear:
                etSearch.getText().clear();
                break;
            case R.id.tv_word_search_cancel:
                finish();
                break;
        }
    }

}
