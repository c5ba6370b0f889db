/*
 * Shows the discussion-area replies on the current user's personal center. onCreate builds the
 * views, configures the toolbar and icon, and binds QuestionAnswerAdapter to mReplyActivities. It
 * then hands the list, the adapter and the empty-hint view to
 * ReadingActivityManager.getMyCenterReply, which does the fetching. initView must run first,
 * because the following lines use the views it looks up.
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

public class BBSReplyMeActivity extends BaseActivity {

    private Toolbar mToolbar;
    private ListView mListView;
    private ImageView mTypeIcon;
    private QuestionAnswerAdapter mAdapter;
    private CustomEmptyView mHintTv;
    private ReadingActivityApi mService;
    /**
     * Filled through getMyCenterReply. The adapter holds the same instance, so it must not be
     * reassigned.
     */
    private List<ReplyActivity> mReplyActivities;

    /**
     * Carries no extras, because this screen always shows the current user's own replies.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, BBSReplyMeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbsreply_me);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        initView();
        mToolbar.setTitle("");
        this.setSupportActionBar(mToolbar);
        mTypeIcon.setImageDrawable(getResources().
                getDrawable(R.drawable.ic_ra_taolunqu));
        mReplyActivities = new ArrayList<>();
        // 绑定适配器
        mAdapter = new QuestionAnswerAdapter(this, getApplicationContext(),
                mReplyActivities, getString(R.string.label_type_person_center));
        mListView.setAdapter(mAdapter);
        // Created before loadData, which passes it to the manager.
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        // 获取数据
        loadData();
    }

    /**
     * Passes the discussion-topic type label along with the shared list, the adapter and the hint
     * view, so the manager can update all of them.
     */
    private void loadData() {
        ReadingActivityManager.getMyCenterReply(this, mService,
                getString(R.string.label_topic_discuss_type), mReplyActivities,
                mAdapter,mHintTv);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mToolbar = (Toolbar)findViewById(R.id.tb_bbs_reply_me_activity);
        mListView = (ListView)findViewById(R.id.lv_bbs_reply_me);
        mTypeIcon = (ImageView)findViewById(R.id.iv_bbs_reply_me_img);
        mHintTv = (CustomEmptyView)findViewById(R.id.cev_hint);
        // Sets the empty-state image and text before any data is requested.
        mHintTv.setEmpty(R.drawable.icon_empty,"还没有任何回复哟！");
    }

}
