/*
 * Shows saved search history as tags in a flow layout and keeps it in step with HistoryDBManager.
 * The search type is read from the arguments in onAttach. Only type 3 loads history, shows the
 * history views and accepts refreshHistory. lstData is shared by the adapter, the tag click
 * handler, the draw listener, the clear dialog and onDestroyView, which writes it back under the
 * username and search type. Tapping a tag passes its text to SearchActivity and moves it to the
 * front of the list.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.SearchActivity;
import cn.edu.pellazo.lcell.reading.adapter.SearchHistoryAdapter;
import cn.edu.pellazo.lcell.reading.db.HistoryDBManager;
import cn.edu.pellazo.lcell.reading.dialog.TwoContentDialog;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.view.CustomFlowLayout;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * The lint check is suppressed because the type-taking constructor is used; it also puts the type
 * into the arguments, which a system re-creation through the no-arg constructor reads back.
 */
@SuppressLint("ValidFragment")
public class SearchHistoryFragment extends Fragment {

    @BindView(R.id.rl_history_title)
    RelativeLayout rlHistoryTitle;
    @BindView(R.id.flow_layout_his)
    CustomFlowLayout mHisFlowLayout;

    private SearchHistoryAdapter adapter;
    TwoContentDialog mDialog;
    private Context mContext;
    private ArrayList<String> lstData = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Read back from the arguments in onAttach, so a fragment re-created through the no-arg
     * constructor gets the same value. 3 is the only value that enables history.
     */
    private int searchType = 1;
    private OnItemClickListener listener;
    private String username = "";

    public SearchHistoryFragment() {
    }

    public SearchHistoryFragment(int type) {
        searchType = type;
        Bundle args = new Bundle();
        args.putInt(SearchActivity.SEARCH_TYPE, type);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // onAttach runs before onCreateView, so initView and getHistory see this value.
        searchType = getArguments().getInt(SearchActivity.SEARCH_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initView must run before getHistory, because setData notifies the adapter that initView
        // creates.
        initView();
        if (searchType == 3) {
            getHistory();
        }
        return view;
    }


    private void initView() {

        adapter = new SearchHistoryAdapter(lstData, mContext);
        mHisFlowLayout.setAdapter(adapter);
        mHisFlowLayout.setOnTagClickListener(onTagClickListener);
        mHisFlowLayout.setDrawCompleteListener(onDrawCompleteListener);

        if (searchType != 3) {
            rlHistoryTitle.setVisibility(View.GONE);
            mHisFlowLayout.setVisibility(View.GONE);
        }
    }

    private void initDialog() {
        mDialog = new TwoContentDialog(mContext);
        mDialog.setFirstContent("是否清空历史记录？");
        mDialog.setOnDialogClickListener(new TwoContentDialog.OnDialogClickListener() {
            @Override
            public void onClick(int diaId) {

                // Only diaId 0 clears. The list is emptied, the adapter redrawn and the empty list
                // saved, so the cleared state persists. updateUI then hides the title and tags
                // because the list is empty.
                if (diaId == 0) {
                    lstData.clear();
                    adapter.notifyDataChanged();
                    if (username == null) {
                        username = (String) SPUtil.get(mContext, ConstUtil.SP_USERNAME, "");
                    }
                    HistoryDBManager.getManager().saveSearchHistory(lstData, username, searchType);
                    updateUI();
                }
            }
        });
    }

    private TagFlowLayout.OnTagClickListener onTagClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            ((SearchActivity) getActivity()).setTagClick(lstData.get(position));
            refreshHistory(lstData.get(position));
            return true;
        }
    };

    private CustomFlowLayout.OnDrawCompleteListener onDrawCompleteListener = new CustomFlowLayout.OnDrawCompleteListener() {

        @Override
        public void onDrawComplete(int pos) {
            LogUtils.e("onDrawCompleteListener index=" + pos);
            // Entries after index pos are dropped and the shorter list saved. For example, with 10
            // entries and pos 5, indices 6 to 9 are removed, leaving 6. A pos of 0, or one at or
            // past the size, leaves the list untouched.
            if (pos > 0 && pos < lstData.size()) {
                lstData.subList(pos + 1, lstData.size()).clear();
                if (username == null) {
                    username = (String) SPUtil.get(mContext, ConstUtil.SP_USERNAME, "");
                }
                HistoryDBManager.getManager().saveSearchHistory(lstData, username, searchType);
            }
        }
    };

    private void getHistory() {
        ArrayList<String> list = new ArrayList<>();
        if (username == null) {
            username = (String) SPUtil.get(mContext, ConstUtil.SP_USERNAME, "");
        }
        // History is stored per username and searchType, so each user and search type has a
        // separate list.
        list = HistoryDBManager.getManager().getSearchHistory(username, searchType);
        setData(list);
    }

    public void refreshHistory(String content) {

        if (searchType != 3) return;
        // A copy is edited and then passed to setData, because setData clears lstData before
        // adding, and passing lstData itself would empty it. For example, searching b with history
        // [a, b, c] gives [b, a, c], and a new term x gives [x, a, b, c].
        ArrayList<String> list = new ArrayList<>();
        list.addAll(lstData);
        if (list.contains(content)) {
            list.remove(content);
        }
        list.add(0, content);
        setData(list);
    }

    /**
     * lstData stays the same list object that initView handed to the adapter. Its contents are
     * replaced in place, then the adapter is told to redraw.
     */
    private void setData(ArrayList<String> historyToken) {
        LogUtils.e("SearchHistoryFragment historyToken.size():" + historyToken.size());
        lstData.clear();
        lstData.addAll(historyToken);
        adapter.notifyDataChanged();
        updateUI();
    }

    private void updateUI() {
        if (lstData != null && lstData.size() > 0 && searchType == 3) {
            // The bound views are null after onDestroyView unbinds, so this check skips the
            // visibility change then.
            if (rlHistoryTitle != null && mHisFlowLayout != null) {
                rlHistoryTitle.setVisibility(View.VISIBLE);
                mHisFlowLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlHistoryTitle != null && mHisFlowLayout != null) {
                rlHistoryTitle.setVisibility(View.GONE);
                mHisFlowLayout.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.iv_delete)
    public void onClick(View view) {
        // The dialog is built on the first click and reused for later ones.
        if (mDialog == null) {
            initDialog();
        }
        mDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving happens after unbind, because only lstData is needed. The current list, including
        // one that was cleared or trimmed, is written back.
        unbinder.unbind();
        if (username == null) {
            username = (String) SPUtil.get(mContext, ConstUtil.SP_USERNAME, "");
        }
        HistoryDBManager.getManager().saveSearchHistory(lstData, username, searchType);
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;

    }
}
