/*
 * Shows sentence patterns in two parts: a header for simple patterns and a ListView for complex
 * ones. onCreateView binds the layout and reads the integer argument "param_type" into mType.
 * onViewCreated then builds the header, using a grid when mType is 1 and a clickable list
 * otherwise. showSentenceData refills both parts from lists passed in by the caller. It must run
 * only after initView, since it uses the adapters and lists created there.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.function.SentenceExplainActivity;
import cn.edu.pellazo.lcell.reading.adapter.list.DefaultTextLvAdapter;
import cn.edu.pellazo.lcell.reading.adapter.list.GvSentenceAdapter;
import cn.edu.pellazo.lcell.reading.adapter.list.SentenceStudentAdapter;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;
import cn.edu.pellazo.lcell.reading.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

public class SentenceDetailFragment extends Fragment {
    /**
     * Display mode: 1 selects the grid header and any other value selects the list header; the
     * default 2 is replaced from the arguments in onCreateView.
     */
    private int mType = 2;

    @BindView(R.id.lv_sentence_detail)
    ListView lvDetail;

    private MyGridview gvSingle;
    private ListView lvSingle;
    /**
     * mSingleList is the caller's simple-pattern list, kept so a tap on the header list can look
     * up the item; mComplexList is owned here and backs mDetailAdapter.
     */
    private List<SentenceItem> mSingleList, mComplexList;
    /**
     * Names of the simple patterns, shared with whichever header adapter is built, so clearing and
     * refilling it followed by a notify updates the header.
     */
    private List<String> stringList;
    private GvSentenceAdapter mGvAdapter;
    private DefaultTextLvAdapter mLvAdapter;
    private SentenceStudentAdapter mDetailAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sentence_detail, container, false);
        ButterKnife.bind(this, rootView);
        // The arguments must carry an int under "param_type"; with no arguments set this call
        // throws, and a missing key yields 0, which takes the list branch.
        mType = getArguments().getInt("param_type");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * 初始化界面,加载Gridview头布局
     */
    private void initView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.head_sentence_personal, null);
        gvSingle = (MyGridview) headView.findViewById(R.id.gv_head_personal);
        lvSingle = (ListView) headView.findViewById(R.id.lv_head_personal);

        stringList = new ArrayList<>();
        if (mType == 1) {
            gvSingle.setVisibility(View.VISIBLE);
            lvSingle.setVisibility(View.GONE);
            mGvAdapter = new GvSentenceAdapter(getContext(), stringList);
            gvSingle.setAdapter(mGvAdapter);
        } else {
            gvSingle.setVisibility(View.GONE);
            lvSingle.setVisibility(View.VISIBLE);
            mLvAdapter = new DefaultTextLvAdapter(getContext(), R.layout.item_default_text_right, stringList);
            lvSingle.setAdapter(mLvAdapter);
            // Only the list header gets a click handler; the grid header has none.
            lvSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position also indexes mSingleList because stringList is built from it in
                    // the same order; the tapped name is passed as both title arguments.
                    String countId = String.valueOf(mSingleList.get(position).getId());
                    String title = mSingleList.get(position).getName();
                    SentenceExplainActivity.actionStart(getContext(), title, title, countId);
                }
            });
        }
        // Added before setAdapter on the next lines, because on older Android versions ListView
        // accepts headers only before an adapter is set.
        lvDetail.addHeaderView(headView);

        mComplexList = new ArrayList<>();
        mDetailAdapter = new SentenceStudentAdapter(getContext(), R.layout.item_sentence_personal, mComplexList, mType);
        lvDetail.setAdapter(mDetailAdapter);
    }

    /**
     * 展示句子信息
     */
    public void showSentenceData(List<SentenceItem> singleList, List<SentenceItem> complexList) {
        // 复杂句句型
        mComplexList.clear();
        // Copies into the list the adapter already holds instead of swapping the reference, so
        // notifyDataSetChanged picks up the new rows.
        mComplexList.addAll(complexList);
        mDetailAdapter.notifyDataSetChanged();

        // 简单句句型
        stringList.clear();
        // Unlike the complex list, the simple list is kept by reference, so later changes the
        // caller makes to it affect which item a click resolves to.
        mSingleList = singleList;
        if (singleList.size() > 0) {
            for (SentenceItem item : singleList) {
                stringList.add(item.getName());
            }
        }
        if (mType == 1) {
            mGvAdapter.notifyDataSetChanged();
        } else {
            mLvAdapter.notifyDataSetChanged();
            // Only the list header hides when it is empty: for example, an empty singleList in
            // mode 2 hides lvSingle, while in mode 1 the grid stays visible with no cells.
            if (stringList.size() == 0) {
                lvSingle.setVisibility(View.GONE);
            } else {
                lvSingle.setVisibility(View.VISIBLE);
            }
        }
    }

}
