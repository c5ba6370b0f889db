/*
 * Shows a list of activities fetched from the server for the catalog, section and type passed in
 * the launch intent, and closes itself when an ActivityLibraryEntity event arrives on the
 * EventBus. startIntent writes four string extras and onCreate reads them back. onCreate then
 * connects the RecyclerView to an adapter over mList and calls getData, whose Retrofit callback
 * either hands the results to the adapter or shows the empty label with a toast. The activity
 * stays registered on the default EventBus from onCreate until onDestroy.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.adapter.ActivityLibraryAdapter;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.ActivityLibraryEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLibraryActivity extends BaseActivity {

    /**
     * Extra keys shared by startIntent, which writes them, and onCreate, which reads them, so both
     * sides must use these same constants.
     */
    public static final String CATALOG_ID = "catalogId";
    public static final String SECTION_ID = "sectionId";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_member_empty)
    TextView tv_member_empty;
    private String mSectionId;
    private String mCatalogId;
    private String mType;
    private String mTitle;
    /**
     * Starts as an empty list handed to the adapter at construction; getData's callback clears it
     * and then reassigns this field to the response body.
     */
    private List<Activity> mList = new ArrayList<>();
    private ActivityLibraryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because the binding looks the
        // views up by id in the window's decor view.
        getWindow().setContentView(R.layout.activity_library_layout);
        // Paired with unregister in onDestroy; without this registration onEventMainThread is
        // never called.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setTitle("");

        // Any extra the launcher did not set comes back as null and is passed on unchanged to the
        // adapter and the request.
        mCatalogId = getIntent().getStringExtra(CATALOG_ID);
        mSectionId = getIntent().getStringExtra(SECTION_ID);
        mType = getIntent().getStringExtra(TYPE);
        mTitle = getIntent().getStringExtra(TITLE);

        mAdapter = new ActivityLibraryAdapter(this, mList, mTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(mAdapter);

        // The request is started only after mAdapter exists, because the callback calls
        // mAdapter.addData.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ActivityLibraryEntity posted while this screen is registered closes it, and the event's
     * contents are not read. With no thread mode given, EventBus runs this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(ActivityLibraryEntity entity) {
        finish();
    }

    /**
     * Builds a GroupApi service and requests the library for the stored catalog, section and type.
     * The call is enqueued asynchronously, and Retrofit on Android delivers the callbacks on the
     * main thread, so the views can be touched directly.
     */
    private void getData() {
        GroupApi groupApi = ServiceGenerator.createService(GroupApi.class, this);
        Call<List<Activity>> call = groupApi.getActivityLibrary(mCatalogId, mSectionId, mType);
        call.enqueue(new Callback<List<Activity>>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onResponse(Call<List<Activity>> call, Response<List<Activity>> response) {
                // Empties whichever list object the field holds before this response, before the
                // field is pointed at the new body.
                ActivityLibraryActivity.this.mList.clear();
                // A successful response with no body, or an error status, gives null here, which
                // is treated as an empty result below.
                mList = response.body();
                // A non-empty result hides the empty label and goes to the adapter; an empty or
                // null result shows the label and a toast.
                if (mList != null && !mList.isEmpty()) {
                    tv_member_empty.setVisibility(View.GONE);
                    mAdapter.addData(mList);
                } else {
                    tv_member_empty.setVisibility(View.VISIBLE);
                    ToastUtil.getInstance().showToast("暂无推荐活动");
                }
            }

            @Override
            public void onFailure(Call<List<Activity>> call, Throwable t) {
                // A network or conversion failure shows the empty label and a different toast, and
                // mList is left as it was.
                tv_member_empty.setVisibility(View.VISIBLE);
                ToastUtil.getInstance().showToast("服务器报错");
            }
        });
    }

    /**
     * The parameter order is sectionId before catalogId, so a caller that swaps them stores each
     * id under the wrong key. For example, startIntent(ctx, "s1", "c1", t, title) puts "s1" under
     * SECTION_ID.
     */
    public static void startIntent(Context context, String sectionId, String catalogId, String type, String title) {
        Intent intent = new Intent(context, ActivityLibraryActivity.class);
        intent.putExtra(CATALOG_ID, catalogId);
        intent.putExtra(SECTION_ID, sectionId);
        intent.putExtra(TYPE, type);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

}
