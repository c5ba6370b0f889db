/*
 * Lists the current user's replies of the read-aloud type in a ListView, with an empty-state view
 * prepared for when there are none. onCreate sets the layout, the portrait lock and the toolbar,
 * then builds QuestionAnswerAdapter over mReplyActivities. loadData then passes that same list,
 * the adapter and the hint view to ReadingActivityManager.getMyCenterReply. onDestroy releases the
 * adapter's player.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class VoiceMeActivity extends BaseActivity {

    private Toolbar mToolbar;
    private ListView mListView;
    private ImageView mTypeIcon;
    private CustomEmptyView mHintTv;

    private ReadingActivityApi mService;
    private QuestionAnswerAdapter mAdapter;
    /**
     * This one list instance is shared with the adapter and passed to getMyCenterReply, so it is
     * exactly what the adapter displays.
     */
    private List<ReplyActivity> mReplyActivities;

    public static Intent newIntent(Context context) {
        return new Intent(context, VoiceMeActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_me);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        // initView must run before the toolbar and icon calls below, because they use the views it
        // finds.
        initView();

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_ra_langdu));

        mReplyActivities = new ArrayList<>();
        mAdapter = new QuestionAnswerAdapter(this, getApplicationContext(), mReplyActivities, getString(R.string.label_type_person_center));
        mListView.setAdapter(mAdapter);

        // The service is created before loadData, which passes it on to the request.
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        loadData();
    }

    private void loadData() {
        // The type label string selects which replies to fetch. The list, adapter and hint view
        // are handed over so the results and the empty state can be applied there.
        ReadingActivityManager.getMyCenterReply(this, mService, getString(R.string.label_read_aloud_type), mReplyActivities, mAdapter, mHintTv);
    }


    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_voice_me_activity);
        mListView = (ListView) findViewById(R.id.lv_voice_me);
        mTypeIcon = (ImageView) findViewById(R.id.iv_voice_me_img);
        mHintTv = (CustomEmptyView) findViewById(R.id.cev_hint);
        // Sets the empty state's icon and message up front, before any data arrives.
        mHintTv.setEmpty(R.drawable.icon_empty, "还没有任何回复哟！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's player when the screen is destroyed; mAdapter was set in
        // onCreate.
        mAdapter.releasePlayer();
    }
}
