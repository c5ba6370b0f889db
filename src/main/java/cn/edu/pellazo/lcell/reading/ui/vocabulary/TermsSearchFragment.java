/*
 * Shows the words of one grade that match a search keyword and opens a word's detail screen when a
 * row is tapped. The grade comes from the argument bundle, and setKeyword pushes in the keyword.
 * getData runs on resume, when the page becomes visible, and on each new keyword while visible,
 * but it makes no request while the keyword is empty. Each reply replaces the list the adapter
 * shares, and an empty view appears when nothing matched.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.TermsEntity;
import cn.edu.pellazo.lcell.reading.entity.TermsResultEntity;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsSearchFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    Unbinder unbinder;
    private Context context;
    private TermsSearchAdapter adapter;
    /**
     * Handed to the adapter in initView, so it is cleared and refilled in place.
     */
    private List<TermsEntity> listTerms = new ArrayList<>();
    private int gradeId = 2106;
    /**
     * Starts empty, so loads do nothing until a keyword is set.
     */
    private String keyword = "";

    public static TermsSearchFragment getInstance(int gradeId) {
        TermsSearchFragment fragment = new TermsSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("grade_id", gradeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                gradeId = getArguments().getInt("grade_id", 2106);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terms_search, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * The isAdded check keeps a load from starting before attach, while the context is still
     * unset.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * A tapped row opens the detail screen; the position is checked against the list first,
     * because a reload may have shrunk it.
     */
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new TermsSearchAdapter(context, listTerms);
        adapter.setListener(new TermsSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position < listTerms.size() && listTerms.get(position) != null) {
                    TermsDetailActivity.startActivity((Activity) context, listTerms.get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Unlike the main list, no loading dialog or pull refresh is involved; the result only
     * replaces the list.
     */
    private void getData() {
        if (!TextUtils.isEmpty(keyword)) {
            ServiceGenerator.createService(ReadingActivityApi.class, context).findGradeWordsByWords(gradeId, keyword).enqueue(new Callback<TermsResultEntity>() {
                @Override
                public void onResponse(Call<TermsResultEntity> call, Response<TermsResultEntity> response) {
                    // Unbind nulls llEmpty, so a reply that arrives after onDestroyView stops
                    // here.
                    if (!isAdded() || llEmpty == null) return;
                    // The list is cleared before the success check, so an error reply empties it
                    // and shows the empty view.
                    listTerms.clear();
                    adapter.notifyDataSetChanged();
                    if (response.isSuccessful() && response.body() != null) {
                        TermsResultEntity termsResultEntity = response.body();
                        if (termsResultEntity.getTerms() != null) {
                            listTerms.addAll(termsResultEntity.getTerms());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    checkData();
                }

                @Override
                public void onFailure(Call<TermsResultEntity> call, Throwable t) {
                    // A failed call keeps the previous results and only refreshes the empty view.
                    if (llEmpty == null) return;
                    checkData();
                }
            });
        }
    }

    private void checkData() {
        if (listTerms.size() > 0) {
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the fragment is not visible the keyword is only stored, and the next onResume or
     * visibility change loads it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (isVisible()) getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
