/*
 * Shows the user's badge notices in a list, with an empty view that retries the load. onCreate
 * binds the views, installs the toolbar as the action bar with a blank title, builds the adapter
 * over dataList and starts the first load. loadData shows a loading dialog, fetches the badge
 * messages, replaces the list only on a successful reply with a body, and then decides between the
 * list and the empty view. A network failure keeps whatever rows were already shown. Tapping an
 * item's badge view opens the badge screen.
 */
package cn.edu.pellazo.lcell.reading.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.BadgeActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.NoticeBadgeEntity;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：徽章提醒通知
 */
public class BadgeNoticeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Built in initView over dataList, so loadData changes that list and then calls
     * notifyDataSetChanged.
     */
    private BadgeNoticeAdapter adapter;
    private List<NoticeBadgeEntity> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_notice);
        ButterKnife.bind(this);
        // Cleared before setSupportActionBar so the toolbar shows no title text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        initView();
        loadData();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BadgeNoticeAdapter(this, dataList);
        adapter.setListener(new BadgeNoticeAdapter.OnItemClickListener() {
            @Override
            public void onBadgeView(int position) {
                // The position is not used. Every item opens the same badge screen.
                BadgeActivity.startActivity(BadgeNoticeActivity.this);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Both callbacks dismiss this dialog, whether the request succeeded, returned an error
        // status or failed.
        showLoadingDialog();
        ServiceGenerator.createService(ReadingActivityApi.class, this).findMessageBadge()
                .enqueue(new Callback<List<NoticeBadgeEntity>>() {
                    @Override
                    public void onResponse(Call<List<NoticeBadgeEntity>> call, Response<List<NoticeBadgeEntity>> response) {
                        // Only a successful reply with a body replaces the rows. An error status
                        // leaves the previous rows in place.
                        if (response.isSuccessful() && response.body() != null) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                            dataList.addAll(response.body());
                            adapter.notifyDataSetChanged();
                        }
                        // Runs for error statuses as well, so the empty view follows the list as
                        // it stands.
                        if (dataList.size() > 0) {
                            llEmpty.setVisibility(View.GONE);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                        dismissLoadingDialog(false);
                    }

                    @Override
                    public void onFailure(Call<List<NoticeBadgeEntity>> call, Throwable t) {
                        dismissLoadingDialog(false);
                        // On failure the existing rows stay, so the empty view appears only if
                        // none had loaded before.
                        if (dataList.size() > 0) {
                            llEmpty.setVisibility(View.GONE);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Opens this screen from any context.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BadgeNoticeActivity.class));
    }

    /**
     * Both parts of the empty view retry the whole load.
     */
    @OnClick({R.id.empty_img, R.id.empty_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_img:
                loadData();
                break;
            case R.id.empty_text:
                loadData();
                break;
            default:
                break;
        }
    }
}
