/*
 * Shows a full-window list of reading-aloud activities for a group's catalog, section or resource,
 * chosen by which id extra the launching intent carries. onCreate reads the extras into fields,
 * binds the list to an adapter over mDataList, and wires three taps: a row opens a detail screen
 * carrying the item as JSON, the add button opens a creation screen, and the background closes the
 * window. onResume refetches the list each time the screen comes to the foreground, refilling
 * mDataList in place and toggling the empty hint. The window also closes on an exit broadcast or a
 * posted com.gallelio.entity.Activity event, and onDestroy undoes both registrations.
 */
package com.gallelio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelio.R;
import com.gallelio.adapter.CheckQuestionAdapter;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.GroupApi;
import com.gallelio.entity.PageImpl;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：朗读
 */
public class StrudentReadingAloudActivity extends Activity {
    /**
     * Extra keys shared with the screens this one launches; several other keys ("groupType",
     * "catalogName", "type", "isVisitor") are used as raw strings instead of constants.
     */
    public static final String RESOURCE_ID = "resourceId";
    public static final String BOOK_NAME = "bookName";
    public static final String SECTION_ID = "sectionId";
    public static final String CATALOG_ID = "catalogId";
    public static final String GROUP_ID = "groupId";
    public static final String TEACHER = "teacher";
    /**
     * Broadcast action name, not an extra key; ExitReceiver listens for it.
     */
    public static final String EXIT_APP = "exit.action";
    public static final String IS_CREATOR = "creator";
    public static final String ACTIVITY_JSON = "activityJson";
    /**
     * Only ever sent as false to the detail screen.
     */
    private static final String MANAGER_STATE = "managerState";
    public static final String ACTIVITY_NAME = "activityname";

    //数据
    private List<com.gallelio.entity.Activity> mDataList;

    /**
     * Built over mDataList itself, so the callbacks must mutate that same list and then notify;
     * assigning a new list to mDataList would leave the adapter showing the old one.
     */
    private CheckQuestionAdapter mAdapter;
    private Button mNewAddBtn;

    private Context mContext;
    private String mGroupId;
    private String mCatalogId;
    private String mSectionId;
    private String mResourceId;
    private String mBookName;
    private boolean isCreator;
    private String mTitle;
    private String mCatalogName;
    private int mGroupType;
    private RelativeLayout mRelativeLayout;
    private TextView mHintInfoTv;

    private GroupApi mService;
    /**
     * Passed as the type argument to every fetch in onResume.
     */
    private String mActivityType = "reading";

    /**
     * Created at field initialisation so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private ExitReceiver mExitReceiver = new ExitReceiver();

    /**
     * Finishes only this screen when the exit action is broadcast.
     */
    class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            StrudentReadingAloudActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popuwindow_evidence_chain);
        // EventBus needs at least one @Subscribe method on the registered object;
        // onReadingBeginEvent provides it.
        EventBus.getDefault().register(this);
        mContext = this;
        IntentFilter exitFilter = new IntentFilter(EXIT_APP);
        // Paired with unregisterReceiver in onDestroy; leaving it registered would leak the
        // receiver.
        registerReceiver(mExitReceiver, exitFilter);

        // Outside taps do not close the window; closing is handled by the rl_bg click listener
        // instead.
        setFinishOnTouchOutside(false);
        // Makes the window fill the screen, so rl_bg receives taps anywhere outside the list and
        // button.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        //控件
        ListView listView = (ListView) findViewById(R.id.lv_pop_evidence);
        mHintInfoTv = (TextView) findViewById(R.id.tv_hint);
        LinearLayout contentLl = (LinearLayout) findViewById(R.id.ll_content);
        mNewAddBtn = (Button) findViewById(R.id.btn_add_title);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        contentLl.setVisibility(View.GONE);
        mHintInfoTv.setText(getString(R.string.hint_read_aloud_no_active));

        //拿到传过来的groupId和catalogId;
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        mCatalogId = getIntent().getStringExtra(CATALOG_ID);
        // -1 when the extra is absent; it is forwarded unchanged to the add screen.
        mGroupType = getIntent().getIntExtra("groupType", -1);
        mSectionId = getIntent().getStringExtra(SECTION_ID);
        mResourceId = getIntent().getStringExtra(RESOURCE_ID);
        mBookName = getIntent().getStringExtra(BOOK_NAME);
        mCatalogName = getIntent().getStringExtra("catalogName");
        isCreator = getIntent().getBooleanExtra(IS_CREATOR, false);
        // BOOK_NAME is also "bookName", so mTitle and mBookName hold the same value; mTitle is the
        // one forwarded by the add button.
        mTitle = getIntent().getStringExtra("bookName");

        //网络请求
        mService = ServiceGenerator.createService(GroupApi.class, this);

        mDataList = new ArrayList<>();
        mAdapter = new CheckQuestionAdapter(this, mDataList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClassName(StrudentReadingAloudActivity.this, "cn.edu.pellazo.lcell.reading.CheckWorkDetailActivity");
                intent.putExtra(ACTIVITY_NAME, getString(R.string.label_read_aloud));
                intent.putExtra(MANAGER_STATE, false);
                intent.putExtra(IS_CREATOR, isCreator);
                // position indexes mDataList directly, which matches the adapter rows because both
                // share the same list.
                intent.putExtra(ACTIVITY_JSON, new Gson().toJson(mDataList.get(position)));
                // Passes on this activity's own "type" extra, which may be null.
                intent.putExtra("type", getIntent().getStringExtra("type"));
                startActivity(intent);
            }
        });

        // Visibility depends only on the "teacher" extra; the visitor check happens later, on
        // click.
        if (getIntent().getBooleanExtra("teacher", false)) {
            mNewAddBtn.setVisibility(View.VISIBLE);
        } else {
            mNewAddBtn.setVisibility(View.GONE);
        }

        mNewAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors get a toast saying sample data cannot be edited, and nothing is
                // launched.
                if (getIntent().getBooleanExtra("isVisitor", false)) {
                    Toast.makeText(StrudentReadingAloudActivity.this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(StrudentReadingAloudActivity.this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
                    intent.putExtra(GROUP_ID, mGroupId);
                    intent.putExtra("groupType", mGroupType);
                    intent.putExtra(SECTION_ID, mSectionId);
                    intent.putExtra(CATALOG_ID, mCatalogId);
                    intent.putExtra(IS_CREATOR, isCreator);
                    intent.putExtra("catalogName", mCatalogName);
                    intent.putExtra(BOOK_NAME, mTitle);
                    intent.putExtra(RESOURCE_ID, mResourceId);
                    // The creation screen always gets the type "reading" and a fixed label,
                    // whatever "type" this screen was opened with.
                    intent.putExtra("type", "reading");
                    intent.putExtra(ACTIVITY_NAME, "朗读");
                    startActivity(intent);
                }

            }
        });

        //绑定事件
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The event's content is ignored; posting any such entity simply closes this screen.
     */
    @Subscribe
    public void onReadingBeginEvent(com.gallelio.entity.Activity readBegin) {
        finish();
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate reloads the list on every return to the
        // foreground, for example after the add or detail screen closes.
        super.onResume();
        // The first non-null id wins: catalog, then section, then resource. If all three are null
        // no request is made and the list stays empty.
        if (mCatalogId != null) {
            // The catalog and section queries pass mGroupId; the resource query does not. All
            // three pass the same 1 and 400 arguments.
            mService.getCatalogActivity(mGroupId, mCatalogId, mActivityType, 1, 400).enqueue(new Callback<PageImpl<com.gallelio.entity.Activity>>() {
                @Override
                public void onResponse(Call<PageImpl<com.gallelio.entity.Activity>> call, Response<PageImpl<com.gallelio.entity.Activity>> response) {
                    if (response.isSuccessful()) {
                        List<com.gallelio.entity.Activity> list = response.body().getContent();
                        // Clearing before refilling keeps repeated resumes from duplicating rows.
                        mDataList.clear();
                        if (list.size() > 0) {
                            mHintInfoTv.setVisibility(View.GONE);
                            for (com.gallelio.entity.Activity e : list) {
                                mDataList.add(e);
                            }
                            // notifyDataSetChanged runs in both branches, so an empty result also
                            // pushes the cleared list to the adapter.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mHintInfoTv.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Only this branch logs the error body before the toast; string() can
                        // throw IOException, which is just printed, and the toast still follows.
                        try {
                            Log.i("heyn", "errorBody: " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(mContext, getString(R.string.toast_getting_data_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<com.gallelio.entity.Activity>> call, Throwable t) {
                    // On a failed call only a toast is shown; mDataList keeps whatever the
                    // previous fetch left in it.
                    Toast.makeText(mContext, getString(R.string.toast_getting_data_fail),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else if (mSectionId != null) {

            mService.getSectionActivity(mGroupId, mSectionId, mActivityType, 1, 400).enqueue(new Callback<PageImpl<com.gallelio.entity.Activity>>() {
                @Override
                public void onResponse(Call<PageImpl<com.gallelio.entity.Activity>> call, Response<PageImpl<com.gallelio.entity.Activity>> response) {
                    // The early return leaves the previously loaded rows and hint state untouched.
                    if (!response.isSuccessful()) {
                        Toast.makeText(mContext, getString(R.string.toast_getting_data_fail),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<com.gallelio.entity.Activity> list = response.body().getContent();
                    mDataList.clear();
                    if (list.size() > 0) {
                        mHintInfoTv.setVisibility(View.GONE);
                        for (com.gallelio.entity.Activity e : list) {
                            mDataList.add(e);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mHintInfoTv.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<com.gallelio.entity.Activity>> call, Throwable t) {
                    Toast.makeText(mContext, getString(R.string.toast_getting_data_fail),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else if (mResourceId != null) {

            // Resource activities are looked up by resource id alone, with no group id.
            mService.getResourceActivity(mResourceId, mActivityType, 1, 400).enqueue(new Callback<PageImpl<com.gallelio.entity.Activity>>() {
                @Override
                public void onResponse(Call<PageImpl<com.gallelio.entity.Activity>> call, Response<PageImpl<com.gallelio.entity.Activity>> response) {
                    if (!response.isSuccessful()) {
                        Toast.makeText(mContext, getString(R.string.toast_getting_data_fail),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<com.gallelio.entity.Activity> list = response.body().getContent();
                    mDataList.clear();
                    if (list.size() > 0) {
                        mHintInfoTv.setVisibility(View.GONE);
                        for (com.gallelio.entity.Activity e : list) {
                            mDataList.add(e);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mHintInfoTv.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<com.gallelio.entity.Activity>> call, Throwable t) {
                    Toast.makeText(mContext, getString(R.string.toast_getting_data_fail),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls undo the registrations made in onCreate, so the receiver and subscriber stay
        // active for the whole lifetime of the screen.
        unregisterReceiver(mExitReceiver);
        EventBus.getDefault().unregister(this);
    }
}
