/*
 * Shows the current user's writer-type replies in a list, with an empty-state view. onCreate
 * inflates the layout, finds the views, installs the toolbar, and builds an adapter over
 * mReplyActivities. It then hands that same list, the adapter and the hint view to
 * ReadingActivityManager.getMyCenterReply, together with the service and the writer type label.
 * Results therefore come back through these shared objects, not through a return value.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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

public class LittleWriterMeActivity extends BaseActivity {

    private Toolbar mToolbar;
    private ListView mListView;
    private CustomEmptyView mHintTv;
    private QuestionAnswerAdapter mAdapter;

    private List<ReplyActivity> mReplyActivities;
    private ReadingActivityApi mService;


    public static Intent newIntent(Context context) {
        return new Intent(context, LittleWriterMeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_writer_me);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        initView();
        // The title is blanked before setSupportActionBar so the action bar shows no default
        // label.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The list must exist before the adapter is built, because the adapter and loadData share
        // this same instance.
        mReplyActivities = new ArrayList<>();
        mAdapter = new QuestionAnswerAdapter(this, getApplicationContext(),
                mReplyActivities, getString(R.string.label_type_person_center));
        mListView.setAdapter(mAdapter);
        // loadData needs both the service and the adapter, so it runs last.
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        loadData();

    }

    private void loadData() {
        ReadingActivityManager.getMyCenterReply(this, mService,
                getString(R.string.label_writer_type), mReplyActivities,
                mAdapter, mHintTv);
    }


    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_little_writer_me_activity);
        mListView = (ListView) findViewById(R.id.lv_little_writer_me);
        mHintTv = (CustomEmptyView) findViewById(R.id.cev_hint);
        // Sets the icon and message shown when there are no replies.
        mHintTv.setEmpty(R.drawable.icon_empty, "还没有任何回复哟！");

    }
}
