/*
 * Builds a list screen whose data comes from one call. onCreate finds the views and sets an empty
 * list under a QuestionAnswerAdapter. loadData then hands that same list, the adapter and the hint
 * view to ReadingActivityManager.getMyCenterReply with the structure type label, so the adapter
 * shows whatever that call puts into the list. initView has to run first, because the toolbar and
 * hint view it finds are used right after it and by loadData.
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

/**
 * Shows the current user's own structure diagram replies as a list, with a hint view when there
 * are none (MyFragment's 结构图 tile; the same screen as ConceptMapMeActivity for another type).
 */
public class StructureMeActivity extends BaseActivity {

    private Toolbar mToolbar;
    private ImageView mTypeIcon;
    private ListView mListView;
    private CustomEmptyView mHintTv;

    /**
     * Must stay the same instance, since the adapter was built over it and loadData passes it
     * again.
     */
    private List<ReplyActivity> mReplyActivities;
    private QuestionAnswerAdapter mAdapter;
    private ReadingActivityApi mService;

    public static Intent newIntent(Context context) {
        return new Intent(context, StructureMeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_structure_me);
        StatusBarUtil.setDarkMode(this, R.color.white, 1);
        initView();
        // The title is blanked before the toolbar becomes the action bar, so no text title is
        // shown.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_ra_jiegoutu));
        mReplyActivities = new ArrayList<>();
        mAdapter = new QuestionAnswerAdapter(this, getApplicationContext(), mReplyActivities, getString(R.string.label_type_person_center));
        mListView.setAdapter(mAdapter);

        mService = ServiceGenerator.createService(ReadingActivityApi.class, this);
        loadData();
    }

    private void loadData() {
        ReadingActivityManager.getMyCenterReply(this, mService, getString(R.string.label_structure_type), mReplyActivities, mAdapter, mHintTv);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_structure_me_activity);
        mListView = (ListView) findViewById(R.id.lv_structure_me);
        mTypeIcon = (ImageView) findViewById(R.id.iv_structure_me_img);
        mHintTv = (CustomEmptyView) findViewById(R.id.cev_hint);
        // The empty-state icon and text are set before any data is loaded.
        mHintTv.setEmpty(R.drawable.icon_empty, "还没有任何回复哟！");
    }
}
