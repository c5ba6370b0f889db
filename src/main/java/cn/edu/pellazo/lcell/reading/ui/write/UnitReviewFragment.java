/*
 * Shows a vertical list of members drawn from a serialized CountUsersBean and opens
 * UnitMemberWriteActivity for the tapped member. A type code picks the bean's read list or its
 * unread list. getInstance packs the type, the act id and the bean into the arguments.
 * onCreateView binds the views, unpacks the arguments and only then calls initView, so the fields
 * are set before the adapter is built. The click listener reads the same type, actId and dataList,
 * so a tapped position indexes the list the adapter shows.
 */
package cn.edu.pellazo.lcell.reading.ui.write;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.UnitWriteEntity;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UnitReviewFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    Unbinder unbinder;

    private Context context;
    /**
     * Default used when no arguments arrive or the key is missing; 1801 selects the read list and
     * any other value selects the unread list.
     */
    private int type = 1801;//已查看
    private String actId = "";//参与分析的行为主键
    private UnitWriteEntity.CountUsersBean usersBean;
    /**
     * Starts as an empty list, so the adapter still gets a non-null list when the bean or its
     * chosen list is null.
     */
    private List<UnitWriteEntity.CountUsersBean.UnfinishBean> dataList = new ArrayList<>();
    private ReviewUserAdapter adapter;

    /**
     * Arguments outlive fragment re-creation, unlike constructor parameters; the bean goes through
     * putSerializable, so its class must be Serializable.
     */
    public static UnitReviewFragment getInstance(int type, String actId, UnitWriteEntity.CountUsersBean usersBean) {
        UnitReviewFragment fragment = new UnitReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("unit_review_type", type);
        bundle.putString("unit_write_act_id", actId);
        bundle.putSerializable("unit_review_info", usersBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager, the adapter and the Activity cast in the click listener.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // A failed read or cast is only logged, and the fields keep their defaults: type 1801,
            // actId empty, usersBean null, so an empty list is shown.
            try {
                type = getArguments().getInt("unit_review_type", 1801);
                actId = getArguments().getString("unit_write_act_id");
                usersBean = (UnitWriteEntity.CountUsersBean) getArguments().getSerializable("unit_review_info");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initView();
        return view;
    }

    private void initView() {
        // Both pull gestures are off because the list is fixed data from the arguments.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (usersBean != null) {
            if (type == 1801) {
                if (usersBean.getRead() != null) {
                    dataList = usersBean.getRead();
                }
            } else {
                if (usersBean.getUnread() != null) {
                    dataList = usersBean.getUnread();
                }
            }
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ReviewUserAdapter(context, dataList);
        adapter.setListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment keeps no references to views after its view
        // is destroyed.
        unbinder.unbind();
    }

    private ReviewUserAdapter.OnItemClickListener onItemClickListener = new ReviewUserAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // position indexes dataList, the same list given to the adapter; the cast requires the
            // host context to be an Activity.
            UnitMemberWriteActivity.startActivity(
                    (Activity) context, type, actId, dataList.get(position));

        }
    };

}
