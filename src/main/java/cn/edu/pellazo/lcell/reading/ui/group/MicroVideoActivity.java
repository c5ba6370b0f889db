/*
 * Lets the user pick micro videos from a paged, searchable two-column grid and returns the picks
 * to the caller. The static startActivityForResult passes the videos chosen earlier and an id,
 * which onCreate copies into choiceList and recommendId before loading page 1. Refresh, load-more,
 * clearing the search and a search result all go through getVideoData, which replaces the list on
 * page 1, appends otherwise, and advances page while fewer than the total are loaded. Checks go
 * through onItemChecked, which rejects videos already in choiceList. Confirm returns only the
 * newly checked videos and caps them together with the earlier ones at 10.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.SearchActivity;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 微视频列表
 */

public class MicroVideoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.rcv_micro_video)
    RecyclerView rcvMicroVideo;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    /**
     * Built with mResourceList, which the callback clears and refills in place before each
     * notifyDataSetChanged.
     */
    private MicroVideoAdapter mAdapter;
    private List<ResourceFile> mResourceList = new ArrayList<>();
    /**
     * Videos chosen before this screen opened; only read for duplicate checks and the limit of 10,
     * and never returned.
     */
    private List<ResourceFile> choiceList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; advanced only while the loaded count is below the
     * server's total.
     */
    private int page = 1;
    public static final int MICRO_VIDEO_REQUEST_CODE = 1002;
    /**
     * Extra key used both for the incoming earlier choices and for the returned new picks.
     */
    public static final String MICRO_VIDEO_CHOICE = "micro_video_choice";
    public static final String RECOMMEND_ID = "recommend_id";
    /**
     * Received from the caller and returned unchanged with the result.
     */
    private String recommendId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_video);
        ButterKnife.bind(this);

        // The cast is unchecked; a missing choice extra makes addAll throw, the exception is
        // caught, and recommendId then keeps its empty default because its read comes after.
        try {
            choiceList.addAll((List<ResourceFile>) getIntent().getSerializableExtra(MICRO_VIDEO_CHOICE));
            recommendId = getIntent().getStringExtra(RECOMMEND_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // Runs after initView, since the callback needs the adapter and refresh layout wired.
        getVideoData();
    }

    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is shown only while the search field has text.
                ivDelete.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        mAdapter = new MicroVideoAdapter(MicroVideoActivity.this, mResourceList, true, true);
        mAdapter.setManagerState(true);
        mAdapter.setOnItemVideoClickListener(new MicroVideoAdapter.OnItemVideoClickListener() {
            @Override
            public void onItemVideoClick(int position, View view) {
            }

            @Override
            public void onItemChecked(int position, boolean isChecked) {
                // The checked callback follows the new check state, and refuses to check videos
                // already in choiceList.
                if (position < mResourceList.size()) {
                    if (isChecked && hasChosen(mResourceList.get(position))) {
                        ToastUtil.getInstance().showToast("该微课已引入，不能重复引入");
                    } else {
                        // The check state lives on the ResourceFile objects in mResourceList,
                        // which getItemChoice scans on confirm; a page-1 reload replaces those
                        // objects, so checks made on the old list are not returned.
                        mResourceList.get(position).setChecked(isChecked);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(MicroVideoActivity.this, 2);
        rcvMicroVideo.setLayoutManager(layoutManager);
        rcvMicroVideo.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh restarts from page 1 with the current search text.
                page = 1;
                getVideoData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more requests the page the last callback advanced to.
                getVideoData();
            }
        });
    }

    /**
     * 获取微课数据
     */
    public void getVideoData() {
        // The keyword is read from the search field on every call, so callers set the field before
        // calling; empty text sends "".
        String keyWord = TextUtils.isEmpty(etSearch.getText().toString()) ? "" : etSearch.getText().toString();
        ServiceGenerator.createService(BookApi.class, this)
                .getMicroVideo(keyWord, "", page)
                .enqueue(new retrofit2.Callback<PageImpl<ResourceFile>>() {
                    @Override
                    public void onResponse(Call<PageImpl<ResourceFile>> call, Response<PageImpl<ResourceFile>> response) {
                        // A response that arrives after the activity is destroyed is ignored, so
                        // no views are touched.
                        if (isDestroyed())
                            return;
                        if (response.isSuccessful() && response.body() != null) {
                            PageImpl<ResourceFile> page1 = response.body();
                            // Example for a non-empty page: with 20 loaded of totalElements 45,
                            // page becomes 2 and load-more stays open; at 45 of 45 the layout is
                            // marked as having no more data.
                            if (page1.getContent() != null && page1.getContent().size() > 0) {
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                    mResourceList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    mResourceList.addAll(page1.getContent());
                                    mAdapter.notifyDataSetChanged();
                                    if (mResourceList.size() < page1.getTotalElements()) {
                                        page++;
                                        refreshLayout.finishLoadMore();
                                        // Re-enables load-more after an earlier no-more-data
                                        // state, for example once a new search brings a larger
                                        // total.
                                        refreshLayout.setNoMoreData(false);
                                    } else {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    // Later pages append to the rows already shown.
                                    mResourceList.addAll(page1.getContent());
                                    mAdapter.notifyDataSetChanged();
                                    if (mResourceList.size() < page1.getTotalElements()) {
                                        page++;
                                        if (refreshLayout != null) {
                                            refreshLayout.finishLoadMore();
                                        }
                                    } else {
                                        if (refreshLayout != null) {
                                            refreshLayout.finishLoadMoreWithNoMoreData();
                                        }
                                    }
                                }
                            } else {
                                // An empty page 1, such as a search with no matches, clears the
                                // list so the empty image appears; an empty later page only
                                // finishes load-more and leaves page unchanged.
                                if (page == 1) {
                                    mResourceList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                    if (refreshLayout != null) {
                                        refreshLayout.finishRefresh();
                                    }
                                } else {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                            }
                        } else {
                            // On an unsuccessful response both indicators are finished and the
                            // current rows are kept.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        // Runs after every response so the empty image matches the list.
                        checkData();
                    }

                    @Override
                    public void onFailure(Call<PageImpl<ResourceFile>> call, Throwable t) {
                        // Indicators are only touched while the activity is alive; checkData has
                        // its own destroyed check.
                        if (!isDestroyed()) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        checkData();
                    }
                });
    }

    /**
     * 展示是否有微课
     */
    private void checkData() {
        // Skips view updates once the activity is destroyed.
        if (isDestroyed())
            return;
        if (ivEmpty != null) {
            if (mResourceList != null && mResourceList.size() > 0) {
                ivEmpty.setVisibility(View.GONE);
            } else {
                ivEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取选中的微课
     *
     * @return 选中的微课
     */
    private List<ResourceFile> getItemChoice() {
        // Collects checked videos whose id is not in choiceList; this is the result sent back on
        // confirm, so earlier choices are never returned twice.
        List<ResourceFile> lstResult = new ArrayList<>();
        for (ResourceFile resourceFile : mResourceList) {
            if (resourceFile.isChecked() && !hasChosen(resourceFile)) {
                lstResult.add(resourceFile);
            }
        }
        return lstResult;
    }

    /**
     * 判断微课是否已添加
     *
     * @param resourceFile 微课
     * @return true-已添加，false-未添加
     */
    private boolean hasChosen(ResourceFile resourceFile) {
        // Compares by id with TextUtils.equals, so two videos whose ids are both null also count
        // as already chosen.
        for (ResourceFile file : choiceList) {
            if (TextUtils.equals(resourceFile.getId(), file.getId()))
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1001 puts the returned word into the search field and reloads
        // page 1; setText must come first because getVideoData reads the field.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            try {
                String keyConstruct = data.getStringExtra("search_key_word");
                etSearch.setText(keyConstruct);
                page = 1;
                getVideoData();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.iv_delete, R.id.et_search, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing the search also reloads page 1 with an empty keyword.
                etSearch.setText("");
                ivDelete.setVisibility(View.GONE);
                page = 1;
                getVideoData();
                break;
            case R.id.et_search:
                // Tapping the field opens SearchActivity for a result instead of typing in place.
                SearchActivity.startActivityForResult(MicroVideoActivity.this, 5);
                break;
            case R.id.tv_confirm:
                // Earlier choices count toward the cap: with 7 in choiceList and 4 new picks, 11 >
                // 10 blocks confirm, while 7 + 3 is allowed.
                if ((choiceList.size() + getItemChoice().size()) > 10) {
                    ToastUtil.getInstance().showToast("最多引入10个微课");
                } else {
                    Intent intent = new Intent();
                    // Only the new picks are returned, under the same key as the incoming list,
                    // together with the unchanged recommendId.
                    intent.putExtra(MICRO_VIDEO_CHOICE, (Serializable) getItemChoice());
                    intent.putExtra(RECOMMEND_ID, recommendId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Starts the picker with the earlier choices and the id; the result comes back to the caller
     * under MICRO_VIDEO_REQUEST_CODE.
     */
    public static void startActivityForResult(String recommendId, Activity activity, List<ResourceFile> resourceFileList) {
        Intent intent = new Intent(activity, MicroVideoActivity.class);
        intent.putExtra(RECOMMEND_ID, recommendId);
        intent.putExtra(MICRO_VIDEO_CHOICE, (Serializable) resourceFileList);
        activity.startActivityForResult(intent, MICRO_VIDEO_REQUEST_CODE);
    }
}
