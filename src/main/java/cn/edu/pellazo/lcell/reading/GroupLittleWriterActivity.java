/*
 * Shows entries in a pull-to-refresh swipe list and opens GroupLittleWriterDetailActivity when any
 * row is tapped. onCreate binds the views, sets up the toolbar, attaches a WriterStructureAdapter
 * and fills it from loadData with four identical strings. The item click ignores the position and
 * passes no extras.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import cn.edu.pellazo.lcell.reading.adapter.WriterStructureAdapter;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.view.pullrefresh.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;

/**
 * 展示小作家列表
 */
public class GroupLittleWriterActivity extends BaseActivity {

    private Toolbar mToolbar;
    private PullToRefreshSwipeMenuListView mListView;
    private WriterStructureAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager_little_writer);
        initView();
        // The title is cleared before the toolbar becomes the action bar.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The adapter must be attached before loadData, because loadData adds its rows to this
        // adapter.
        mAdapter = new WriterStructureAdapter(this);
        mListView.setAdapter(mAdapter);
        loadData();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupLittleWriterActivity.this, GroupLittleWriterDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Adds the same four entries in a single addAll call.
     */
    private void loadData() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("22");
        strings.add("22");
        strings.add("22");
        strings.add("22");
        mAdapter.addAll(strings);
    }

    /**
     * Must run before the toolbar and list fields are used in onCreate.
     */
    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_group_little_writer_activity);
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_little_writer_manager);
    }
}
