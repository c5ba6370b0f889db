/*
 * Shows the wrong-answer statistics for poem reading as a vertical list with dividers. The
 * question list arrives through a Serializable fragment argument from newInstance and is read back
 * in onCreate. After ButterKnife binds the views, initView either attaches a list adapter or, when
 * no list was passed, shows the empty layout.
 */
package cn.edu.pellazo.lcell.reading.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.WrongStatisticsAdapter;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsStatisticsQuestions;

import java.io.Serializable;
import java.util.List;

/**
 * 诗文阅读统计数据之：错题信息
 */
public class WrongStatisticsFragment extends Fragment {
    private static final String ARG_PARAM1 = "statisticsQuestions";
    /**
     * Set by ButterKnife.bind in onCreateView, so these fields are null before that call.
     */
    @BindView(R.id.rcv_statistics)
    RecyclerView recyclerView;
    @BindView(R.id.rl_wrong_statistics_empty)
    RelativeLayout rlEmpty;
    private List<PoemsStatisticsQuestions> questions;

    public static WrongStatisticsFragment newInstance(List<PoemsStatisticsQuestions> questions) {
        WrongStatisticsFragment fragment = new WrongStatisticsFragment();
        Bundle args = new Bundle();
        // The list must be a Serializable implementation such as ArrayList, or this cast throws.
        args.putSerializable(ARG_PARAM1, (Serializable) questions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // questions stays null when no arguments were set, which sends initView to the
            // empty-state branch.
            questions = (List<PoemsStatisticsQuestions>) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    private void initView() {
        // Only null selects the empty layout. A non-null but empty list still gets an adapter, and
        // rlEmpty keeps its layout visibility.
        if (questions != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            WrongStatisticsAdapter adapter = new WrongStatisticsAdapter(questions);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wrong_statistics, container, false);
        ButterKnife.bind(this, view);
        // Must come after bind, because initView uses the bound recyclerView and rlEmpty.
        initView();
        return view;
    }


}
