/*
 * Shows a paged list of "check" notices from ReadingActivityApi, lets the user agree to or refuse
 * each one, and shows an empty-state panel when the list is empty. Pull-to-refresh, the
 * empty-state click, any EventBus UpdataUiEntity and clearMessage each reset page to 1 and call
 * loadData. Load-more calls loadData with whatever page currently holds. Every load bumps loadSeq,
 * so only the newest request's response may touch dataList or the refresh layout. Agree and refuse
 * calls update one item's result in place, and every network callback checks isAdded before
 * touching fragment state.
 */
package cn.edu.pellazo.lcell.reading.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.NoticeEntity;
import cn.edu.pellazo.lcell.reading.entity.UpdataUiEntity;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageCheckFragment extends BaseFragment{
    private View view;
    /**
     * Set in onAttach and used to build the layout manager, the adapter, each API service and the
     * Toast.makeText messages.
     */
    private Context mContext;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    Unbinder unbinder;
    /**
     * The list handed to the adapter's constructor; code here mutates it in place and then calls a
     * notify method rather than passing a new list.
     */
    private List<NoticeEntity> dataList = new ArrayList<>();
    private MessageCheckAdapter adapter;
    /**
     * page is the next page to request, starting at 1, and advances only when a request returns a
     * non-empty page; size is the fixed page length sent with every request.
     */
    private int page = 1,size = 10;
    /**
     * Becomes true in checkData once any load finishes, whether it succeeded or failed, so
     * setUserVisibleHint and initView stop starting the first load again.
     */
    private boolean hasLoadData = false;
    /**
     * Counter that each loadData call increments; a callback whose captured value no longer
     * matches has been superseded and is ignored.
     */
    private int loadSeq = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Once this is non-null, setUserVisibleHint knows the views exist and can load directly.
        view = inflater.inflate(R.layout.fragment_apply_message,container,false);
        unbinder = ButterKnife.bind(this,view);
        initView();
        // Registration is paired with the unregister in onDestroyView, so it follows the view
        // lifecycle; EventBus throws if the same subscriber registers twice without unregistering
        // in between.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while view is still null; in that order
        // initView starts the load instead, so each order triggers exactly one first load.
        if (!hasLoadData && isVisibleToUser && view != null) {
            loadData();
        }
    }

    private void initView(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the current page, which already points past the last non-empty page
                // that was loaded.
                loadData();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Each button picks a request from the notice's operation: "apply" with objectId and
        // senderId goes to the group calls, while "applyToWall" with a non-empty reply id goes to
        // the wall calls; any other operation, or a missing id, does nothing.
        adapter = new MessageCheckAdapter(mContext, dataList, new MessageCheckAdapter.OnItemClickListener() {
            @Override
            public void onRefuse(int position, NoticeEntity applyInfoEntity) {
                if (TextUtils.equals(applyInfoEntity.getOperation(), "apply") && !TextUtils.isEmpty(applyInfoEntity.getObjectId())
                        && !TextUtils.isEmpty(applyInfoEntity.getSenderId())) {
                    refuseApplyGroup(position, applyInfoEntity.getObjectId(), applyInfoEntity.getSenderId());
                } else if (TextUtils.equals(applyInfoEntity.getOperation(), "applyToWall") && applyInfoEntity.getActivityReply() != null
                        && !TextUtils.isEmpty(applyInfoEntity.getActivityReply().getId())) {
                    refuseToWall(position, applyInfoEntity.getActivityReply().getId());
                }
            }

            @Override
            public void onAgree(int position, NoticeEntity applyInfoEntity) {
                if (TextUtils.equals(applyInfoEntity.getOperation(), "apply") && !TextUtils.isEmpty(applyInfoEntity.getObjectId())
                        && !TextUtils.isEmpty(applyInfoEntity.getSenderId())) {
                    agreeApplyGroup(position, applyInfoEntity.getObjectId(), applyInfoEntity.getSenderId());
                } else if (TextUtils.equals(applyInfoEntity.getOperation(), "applyToWall") && applyInfoEntity.getActivityReply() != null
                        && !TextUtils.isEmpty(applyInfoEntity.getActivityReply().getId())) {
                    agreeToWall(position, applyInfoEntity.getActivityReply().getId());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        if (getUserVisibleHint() && !hasLoadData) {  // page already visible before the view existed: load now
            loadData();
        }
    }

    private void loadData(){
        // Captured by the callbacks below; if a load-more with seq 3 is in flight when a refresh
        // starts seq 4, the seq 3 response is dropped instead of being appended to the freshly
        // cleared list.
        final int seq = ++loadSeq;
        // A first-page load empties the list at once, so older rows are gone before the new page
        // arrives.
        if (page == 1){
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        ServiceGenerator.createService(ReadingActivityApi.class, mContext).getMessageNew(page,
                size,"check","open").enqueue(new Callback<PageImpl<NoticeEntity>>() {
            @Override
            public void onResponse(Call<PageImpl<NoticeEntity>> call, Response<PageImpl<NoticeEntity>> response) {
                // refreshLayout is null after onDestroyView unbinds the views, even while the
                // fragment itself stays added.
                if(!isAdded() || seq != loadSeq || refreshLayout == null){
                    return;
                }
                // Runs before page++ so finishRefresh still sees the page that was requested,
                // which tells a first-page refresh apart from a load-more.
                finishRefresh();
                if (response.isSuccessful() && response.body() != null){
                    if (response.body().getContent() != null){
                        // Example: page 1 returns 10 items, so page becomes 2 and the next
                        // load-more asks for page 2; an empty page leaves page unchanged and turns
                        // off further load-more.
                        if (response.body().getContent().size() > 0){
                            page++;
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        dataList.addAll(response.body().getContent());
                        adapter.notifyDataSetChanged();
                    }
                }
                checkData();
            }

            @Override
            public void onFailure(Call<PageImpl<NoticeEntity>> call, Throwable t) {
                if (!isAdded() || seq != loadSeq || refreshLayout == null) {
                    return;
                }
                finishRefresh();
                checkData();
            }
        });
    }

    private void finishRefresh(){
        // A pull-down on page 1 ends the refresh animation. A load-more made while page is still
        // 1, because the first page came back empty, leaves the layout in Loading, so that case
        // ends load-more instead.
        if (page == 1 && refreshLayout.getState() != RefreshState.Loading){
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void checkData(){
        // Set on failure too, so a failed first load is not retried automatically when the page
        // becomes visible again.
        hasLoadData = true;
        if (dataList != null && dataList.size() > 0){
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void agreeApplyGroup(int position,String applyRecordId,String receiverId){
        // This is the only action call that uses createServiceDefaultContentType; the others here
        // use createService.
        ServiceGenerator.createServiceDefaultContentType(ReadingActivityApi.class, mContext)
                .agreeApplyGroup(applyRecordId, receiverId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ToastUtil.getInstance().showToast("同意加入群组失败");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()){
                    // The list may have been cleared or shortened by a refresh while the request
                    // ran, so the position is checked against its current size before it is used.
                    if (position < dataList.size() && dataList.get(position) != null){
                        // Result 1 marks an agreed item and 2 a refused one; only that row is
                        // redrawn.
                        dataList.get(position).setResult(1);
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    ToastUtil.getInstance().showToast("同意加入群组失败");
                }
            }
        });
    }

    private void refuseApplyGroup(int position,String applyRecordId, String receiverId){
        ServiceGenerator.createService(ReadingActivityApi.class, mContext)
                .refuseApplyGroup(applyRecordId, receiverId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()){
                    if (position < dataList.size() && dataList.get(position) != null){
                        dataList.get(position).setResult(2);
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    ToastUtil.getInstance().showToast("操作失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()){
                    return;
                }
                ToastUtil.getInstance().showToast("操作失败，请重试");
            }
        });
    }

    private void agreeToWall(int position,String id){
        ServiceGenerator.createService(ReadingActivityApi.class,mContext).
                agreeTowall(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()){
                    if (position < dataList.size() && dataList.get(position) != null){
                        dataList.get(position).setResult(1);
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    Toast.makeText(mContext,"操作失败，请重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(mContext,"操作失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refuseToWall(int position,String id){
        ServiceGenerator.createService(ReadingActivityApi.class,mContext).
                refuseTowall(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded()) {
                    return;
                }
                // Logs the status code and, if there is one, the error body; reading the body as a
                // string can throw IOException, which is caught so the result handling below still
                // runs.
                Log.i("msgcheck","response: " + response.code());
                if (response.errorBody() != null){
                    try {
                        Log.i("msgcheck","response: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (response.isSuccessful()){
                    if (position < dataList.size() && dataList.get(position) != null){
                        dataList.get(position).setResult(2);
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    Toast.makeText(mContext,"操作失败，请重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(mContext,"操作失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void clearMessage(){
        // Asks the server to clear the "check" messages, then reloads from page 1 only on a
        // successful response; a non-successful response shows no message, while a network failure
        // shows a toast.
        ServiceGenerator.createService(ReadingActivityApi.class,mContext).
                clearMessage("check").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!isAdded()){
                    return;
                }
                if (response.isSuccessful()){
                    refreshData();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ToastUtil.getInstance().showToast("操作失败，请重试");
            }
        });
    }

    private void refreshData(){
        page = 1;
        loadData();
    }

    @Subscribe
    public void onApplyInfoEvent(UpdataUiEntity updataUiEntity){
        // Any posted UpdataUiEntity reloads the list from the first page, the same as refreshData.
        page = 1;
        loadData();
    }

    @OnClick({R.id.empty_img, R.id.empty_text})
    public void onViewClicked(View view) {
        // The empty image and the empty text share one handler, so tapping either one retries the
        // load from page 1.
        switch (view.getId()) {
            case R.id.empty_img:
            case R.id.empty_text:
                refreshData();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the loadData callbacks check refreshLayout
        // for null before using it.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

}
