/*
 * Lists the current user's replies of the concept-map type in a ListView with an empty-state view.
 * onCreate sets the layout and a dark status bar, then sets up the toolbar, type icon, reply list
 * and adapter. It creates the API service and calls loadData, which passes the service, the
 * concept type label, the list, the adapter and the empty view to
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

public class ConceptMapMeActivity extends BaseActivity {

    private Toolbar mToolbar;
    private ImageView mTypeIcon;
    private ListView mListView;
    private CustomEmptyView mHintTv;

    private List<ReplyActivity> mReplyActivities;
    private QuestionAnswerAdapter mAdapter;
    private ReadingActivityApi mService;

    /**
     * The Intent carries no extras, so the screen needs no arguments from its caller.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ConceptMapMeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concept_map_me);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        initView();
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_ra_gainiantu));
        // The list is created before the adapter because the adapter is built over this same
        // instance.
        mReplyActivities = new ArrayList<>();
        mAdapter = new QuestionAnswerAdapter(this, getApplicationContext(), mReplyActivities, getString(R.string.label_type_person_center));
        mListView.setAdapter(mAdapter);

        // The service must exist before loadData runs, since loadData passes it on.
        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        loadData();
    }

    private void loadData() {
        ReadingActivityManager.getMyCenterReply( this,mService, getString(R.string.label_concept_type), mReplyActivities, mAdapter, mHintTv);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_concept_map_me_activity);
        mListView = (ListView) findViewById(R.id.lv_concept_map_me);
        mTypeIcon = (ImageView) findViewById(R.id.iv_concept_map_me_img);
        mHintTv = (CustomEmptyView) findViewById(R.id.cev_hint);
        // The empty view is given its icon and a "no replies yet" message up front, before any
        // data is loaded.
        mHintTv.setEmpty(R.drawable.icon_empty, "还没有任何回复哟！");
    }
}
