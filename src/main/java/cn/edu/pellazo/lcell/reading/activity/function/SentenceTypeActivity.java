/*
 * Lists the entries of one sentence type and opens the explanation screen for a tapped entry.
 * onCreate reads the SentenceItem extra, initView titles the toolbar with its name and records its
 * id, and loadData then requests the entries for that id and appends them to the adapter's list.
 * The request must follow initView, since it uses the id and the adapter that initView sets up.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.list.SentenceTypeAdapter;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SentenceTypeActivity extends BaseActivity {

    /**
     * Key under which actionStart stores the SentenceItem; it travels as a Serializable, which is
     * why onCreate reads it back with getSerializableExtra and a cast.
     */
    public static final String PARAM_SENTENCE = "sentence_item";

    private Context mContext;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.lv_sentence_type)
    ListView mListView;

    private SentenceTypeAdapter mAdapter;

    /**
     * Both stay empty when the activity starts without the extra, so the request is then sent with
     * an empty id and the title text is left as the layout sets it.
     */
    private String mSentenceId = "";
    private String mTitleType = "";

    //显示题目列表
    private List<SentenceItem.SentenceContent> mContentList;
    private SentenceItem mSentenceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_type);
        ButterKnife.bind(this);
        mContext = this;
        // The extra is the SentenceItem that actionStart stores: its name titles the screen and its
        // id is the type requested.
        mSentenceItem = (SentenceItem) getIntent().getSerializableExtra(PARAM_SENTENCE);
        initView();
        loadData();
    }

    public static void actionStart(Context context, SentenceItem sentenceItem) {
        Intent intent = new Intent(context, SentenceTypeActivity.class);
        intent.putExtra(PARAM_SENTENCE, sentenceItem);
        context.startActivity(intent);
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        if (mSentenceItem != null) {
            mTitleType = mSentenceItem.getName();
            tvTitle.setText(mTitleType);
            mSentenceId = String.valueOf(mSentenceItem.getId());
        }

        // The adapter holds this same list object, so loadData's addAll followed by
        // notifyDataSetChanged is enough to show new rows.
        mContentList = new ArrayList<>();
        mAdapter = new SentenceTypeAdapter(this, R.layout.item_sentence_type, mContentList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto mContentList because this list has no header view;
                // the entry's name is passed as both of the first two arguments, with its id as a
                // string.
                String id1 = String.valueOf(mContentList.get(position).getId());
                String name = mContentList.get(position).getName();
                SentenceExplainActivity.actionStart(mContext, name, name, id1);
            }
        });


    }

    private void loadData() {
        ServiceGenerator.createService(FunctionApi.class, this)
                .getSentenceType(mSentenceId)
                .enqueue(new retrofit2.Callback<List<SentenceItem.SentenceContent>>() {
                    @Override
                    public void onResponse(Call<List<SentenceItem.SentenceContent>> call, Response<List<SentenceItem.SentenceContent>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            List<SentenceItem.SentenceContent> sentenceItems = response.body();
                            // Entries are appended, not replaced; loadData runs only from
                            // onCreate, so the list holds one reply. A failed request or
                            // non-success status leaves the list empty with no message.
                            mContentList.addAll(sentenceItems);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SentenceItem.SentenceContent>> call, Throwable t) {
                    }
                });
    }
}
