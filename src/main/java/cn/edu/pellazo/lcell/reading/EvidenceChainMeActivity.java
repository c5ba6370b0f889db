/*
 * Shows the current user's replies of the type named by R.string.label_evidence_type in a list.
 * onCreate finds the views and sets up the toolbar and type icon. It then creates an empty reply
 * list shared by the adapter and the loader, and builds the API service. Finally it calls
 * loadData, which hands the service, list, adapter and empty-state view to
 * ReadingActivityManager.getMyCenterReply.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;

import cn.edu.pellazo.lcell.reading.adapter.QuestionAnswerAdapter;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityManager;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

public class EvidenceChainMeActivity extends BaseActivity {

    private Toolbar mToolbar;
    private ListView mListView;
    private ImageView mTypeIcon;
    private QuestionAnswerAdapter mAdapter;
    private List<ReplyActivity> mReplyActivities;
    private ReadingActivityApi mService;
    private CustomEmptyView mHintTv;

    public static Intent newIntent(Context context) {
        return new Intent(context, EvidenceChainMeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evidence_chain_me);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // initView must come first, because the toolbar, icon and empty view it looks up are used
        // just below and by loadData.
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_ra_zhengjulian));
        // The same list instance goes to the adapter and to getMyCenterReply, so both work on this
        // one list.
        mReplyActivities = new ArrayList<>();
        mAdapter = new QuestionAnswerAdapter(this, getApplicationContext(), mReplyActivities, "personCenter");
        mListView.setAdapter(mAdapter);
        // Created before loadData because the reply request is made through this service.
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        loadData();
    }

    private void loadData() {
        ReadingActivityManager.getMyCenterReply(this, mService, getString(R.string.label_evidence_type), mReplyActivities, mAdapter, mHintTv);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_evidence_chain_me_activity);
        mListView = (ListView) findViewById(R.id.lv_evidence_chain_me);
        mTypeIcon = (ImageView) findViewById(R.id.iv_evidence_chain_me_img);
        mHintTv = (CustomEmptyView) findViewById(R.id.cev_hint);
        // The empty view's icon and message are set once here, before any data is requested.
        mHintTv.setEmpty(R.drawable.icon_empty, "还没有任何回复哟！");
    }
}
