/*
 * Shows one grade's vocabulary list for a single status type, fetched from the server and grouped
 * by letter, with a side letter index. onCreate reads the type and grade from the arguments that
 * getInstance stores, and onCreateView binds the views and wires them through initView. getData
 * reloads the list on resume, when the page becomes visible, on pull-to-refresh and on a tap of
 * the empty view. Each response replaces the shared termsList after every term gets an uppercase
 * initial from pinyin; the adapter, the section-header callback and the index lookup all read that
 * list. Row actions post a new status and then reload the whole list.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.TermsEntity;
import cn.edu.pellazo.lcell.reading.entity.TermsOutlineCodeEntity;
import cn.edu.pellazo.lcell.reading.entity.TermsResultEntity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsFragment extends Fragment {

    /**
     * These type values are sent to the server as the list type, and getData compares against them
     * to pick the count label; any other value falls through to the last label.
     */
    public static final String TYPE_VOCABULARY_IMPORTANT = "emphasis";
    public static final String TYPE_VOCABULARY_STEADY = "steady";
    public static final String TYPE_VOCABULARY_MASTERY = "mastery";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.index_view)
    IndexView indexView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    /**
     * These defaults apply only when the arguments are missing; onCreate overwrites them from the
     * bundle.
     */
    private String type = TYPE_VOCABULARY_IMPORTANT;
    private LinearLayoutManager manager;
    private TermsAdapter adapter;
    /**
     * The adapter is built with this same list object, so it is changed in place and each change
     * is followed by notifyDataSetChanged rather than replaced.
     */
    private List<TermsEntity> termsList = new ArrayList<>();
    /**
     * Set in onAttach and used for the layout manager, adapter, decoration, requests and dialog,
     * so none of these can be built before attachment.
     */
    private Context context;
    private int gradeId = 2106;
    private List<String> letterList = new ArrayList<>();
    /**
     * Each row callback checks the position against the current list first, because a reload can
     * clear the list while an event is pending. The three status actions send 0, 1 and 2 in that
     * order.
     */
    private TermsAdapter.OnItemClickListener onItemClickListener = new TermsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position < termsList.size() && termsList.get(position) != null) {
                TermsDetailActivity.startActivity((Activity) context, termsList.get(position));
            }
        }

        @Override
        public void toImportant(int position) {
            if (position < termsList.size() && termsList.get(position) != null) {
                updateTermsStatus(termsList.get(position).getId(), 0);
            }
        }

        @Override
        public void toSteady(int position) {
            if (position < termsList.size() && termsList.get(position) != null) {
                updateTermsStatus(termsList.get(position).getId(), 1);
            }
        }

        @Override
        public void toMastery(int position) {
            if (position < termsList.size() && termsList.get(position) != null) {
                updateTermsStatus(termsList.get(position).getId(), 2);
            }
        }
    };
    /**
     * Gives the hover decoration each row's initial; an out-of-range position, a null entry or an
     * empty initial yields an empty string.
     */
    private HoverItemDecoration.BindItemTextCallback bindItemTextCallback = new HoverItemDecoration.BindItemTextCallback() {
        @Override
        public String getItemText(int position) {
            if (position < termsList.size() && termsList.get(position) != null && !TextUtils.isEmpty(termsList.get(position).getFirstSpell())) {
                return termsList.get(position).getFirstSpell();
            }
            return "";
        }
    };
    /**
     * Scrolls so the first row with the touched letter sits at the top with no offset; a letter
     * with no rows gives -1 and nothing moves.
     */
    private IndexView.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new IndexView.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String touchedLetter) {
            int position = getPositionForSelection(touchedLetter);
            if (position >= 0) {
                manager.scrollToPositionWithOffset(position, 0);
                manager.setStackFromEnd(false);
            }
        }
    };

    /**
     * Both values travel in the argument bundle so they survive fragment re-creation; the keys
     * must match those read in onCreate.
     */
    public static TermsFragment getInstance(int gradeId, String type) {
        TermsFragment fragment = new TermsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("grade_id", gradeId);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terms, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Runs before onCreateView, so the type is already set when initView hands it to the adapter;
     * missing keys keep the field defaults.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                type = getArguments().getString("type", TYPE_VOCABULARY_IMPORTANT);
                gradeId = getArguments().getInt("grade_id", 2106);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Together with setUserVisibleHint this can start two loads when a page becomes current; each
     * one clears and refills the list, so the response that arrives last decides what is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The isAdded check stops a load when the hint arrives before attachment, because getData
     * needs the context set in onAttach.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            getData();
        }
    }

    /**
     * Needs the bound views and the context, so it is called only from onCreateView after
     * ButterKnife.bind. An exception is printed and the rest of the setup is skipped.
     */
    private void initView() {
        try {
            // Only pull-to-refresh is enabled, and it reloads the full list.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    getData();
                }
            });
            manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            adapter = new TermsAdapter(context, termsList, type);
            adapter.setListener(onItemClickListener);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new HoverItemDecoration(context, bindItemTextCallback));
            indexView.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
            // The letter list is cleared before the array is appended, so a second onCreateView on
            // the same instance does not repeat letters in the index.
            letterList.clear();
            letterList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.letter)));
            indexView.setWords(letterList.toArray(new String[letterList.size()]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A linear scan that returns the first index whose initial equals the letter exactly, so the
     * index jumps to the start of that letter's rows; it returns -1 when no row matches.
     */
    private int getPositionForSelection(String letter) {
        for (int i = 0; i < termsList.size(); i++) {
            if (termsList.get(i) != null && TextUtils.equals(termsList.get(i).getFirstSpell(), letter)) {
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.ll_empty)
    public void onClick() {
        getData();
    }

    /**
     * Shows the loading dialog, then fetches this grade's words for the current type; both
     * callbacks finish the refresh animation, update the empty view and dismiss the dialog.
     */
    private void getData() {
        showLoadingDialog();
        ServiceGenerator.createService(ReadingActivityApi.class, context).findGradeWordsByType(gradeId, type).enqueue(new Callback<TermsResultEntity>() {
            @Override
            public void onResponse(Call<TermsResultEntity> call, Response<TermsResultEntity> response) {
                // The bound views are null after onDestroyView, so a late response must stop here
                // before touching them.
                if (!isAdded() || getView() == null) return;
                refreshLayout.finishRefresh();
                // The list is cleared before the response is checked, so an unsuccessful reply
                // leaves it empty and shows the empty view.
                termsList.clear();
                adapter.notifyDataSetChanged();
                if (response.isSuccessful() && response.body() != null) {
                    TermsResultEntity body = response.body();
                    if (body.getOutlineCode() != null) {
                        TermsOutlineCodeEntity outlineCode = body.getOutlineCode();
                        // Teachers see the outline name followed by the count, or nothing when the
                        // name is empty; other users see a label chosen by type.
                        if (ApplicationUtil.getInstance().isTeacher()) {
                            tvCount.setText(TextUtils.isEmpty(outlineCode.getName()) ? "" : outlineCode.getName() + "词语量：" + outlineCode.getWordsCount());
                        } else {
                            if (TextUtils.equals(type, TYPE_VOCABULARY_IMPORTANT)) {
                                tvCount.setText("重点学词语量：" + outlineCode.getWordsCount());
                            } else if (TextUtils.equals(type, TYPE_VOCABULARY_STEADY)) {
                                tvCount.setText("待巩固词语量：" + outlineCode.getWordsCount());
                            } else {
                                tvCount.setText("已掌握词语量：" + outlineCode.getWordsCount());
                            }
                        }
                    }
                    if (body.getTerms() != null) {
                        // For a polyphonic first character, pick a reading whose initial keeps the list in order
                        for (int i = body.getTerms().size() - 1; i >= 0; i--) {
                            // Walking from the end means term i+1 already has its final initial
                            // when term i is compared with it.
                            body.getTerms().get(i).setFirstSpell(getFirstSpell(body.getTerms().get(i)));
                            try {
                                // The adjustment applies only when this initial sorts after the
                                // next term's initial and the first character has more than one
                                // reading. Example: this term got Z and the next has D; with
                                // readings starting with Z and C, C is not after D, so C becomes
                                // the initial. The loop does not stop at a match, so the last
                                // qualifying reading in the array wins.
                                if (i < body.getTerms().size() - 1 && !TextUtils.isEmpty(body.getTerms().get(i).getFirstSpell()) && !TextUtils.isEmpty(body.getTerms().get(i + 1).getFirstSpell()) && body.getTerms().get(i).getFirstSpell().charAt(0) > body.getTerms().get(i + 1).getFirstSpell().charAt(0) && body.getTerms().get(i).getFirstSpellArray() != null && body.getTerms().get(i).getFirstSpellArray().length > 1) {
                                    String[] firstSpellArray = body.getTerms().get(i).getFirstSpellArray();
                                    for (String firstSpell : firstSpellArray) {
                                        if (!TextUtils.isEmpty(firstSpell) && !TextUtils.isEmpty(body.getTerms().get(i + 1).getFirstSpell()) && firstSpell.toUpperCase().charAt(0) <= body.getTerms().get(i + 1).getFirstSpell().charAt(0)) {
                                            body.getTerms().get(i).setFirstSpell(firstSpell.toUpperCase().substring(0, 1));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The adjusted terms are appended in the order the server sent them;
                        // nothing here re-sorts them.
                        termsList.addAll(body.getTerms());
                        adapter.notifyDataSetChanged();
                    }
                }
                checkData();
                dismissLoadingDialog(false);
            }

            @Override
            public void onFailure(Call<TermsResultEntity> call, Throwable t) {
                // On failure the previous list is kept, so the empty view reflects whatever was
                // shown before.
                if (!isAdded() || getView() == null) return;
                refreshLayout.finishRefresh();
                checkData();
                dismissLoadingDialog(false);
            }
        });
    }

    /**
     * Posts the new status for one term. On success the list is reloaded, and that reload
     * dismisses the dialog, so the dialog stays up across both requests.
     */
    private void updateTermsStatus(int id, int status) {
        showLoadingDialog();
        ServiceGenerator.createService(ReadingActivityApi.class, context).updateTermsStatus(id, status).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    getData();
                } else {
                    dismissLoadingDialog(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissLoadingDialog(false);
            }
        });
    }

    /**
     * Looks up every reading of the term's first character, sorts them with the Chinese collator
     * and reverses them, so the reading that sorts last supplies the initial. A character with no
     * pinyin falls back to a one-element array holding the whole term, whose first character is
     * used, so the polyphonic adjustment never applies to it. The sorted array is stored on the
     * entity for getData. A null entity or empty term gives an empty string.
     */
    private String getFirstSpell(TermsEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getTerms())) {
            StringBuilder pinyinBuilder = new StringBuilder();
            String[] spellArray = PinyinHelper.toHanyuPinyinStringArray(entity.getTerms().charAt(0));
            if (spellArray == null) spellArray = new String[]{entity.getTerms()};
            Arrays.sort(spellArray, Collator.getInstance(Locale.CHINA));
            // Arrays.asList is backed by the array, so reversing the list reverses spellArray
            // itself into descending order.
            Collections.reverse(Arrays.asList(spellArray));
            String firstSpell = pinyinBuilder.append(spellArray[0].charAt(0)).toString();
            entity.setFirstSpellArray(spellArray);
            return firstSpell.toUpperCase();
        }
        return "";
    }

    /**
     * The empty view is shown whenever no terms are listed, and a tap on it reloads.
     */
    private void checkData() {
        if (termsList != null && termsList.size() > 0) {
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to the adapter built in initView, so it must not be called before onCreateView.
     */
    public void setManage(boolean manage) {
        adapter.setManage(manage);
    }

    private LoadingDialog loadingDialog;

    /**
     * One dialog is created lazily and reused; show is skipped when the dialog is already up, so
     * overlapping loads do not stack dialogs.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog.Builder(context).create("Loading");
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    /**
     * Passing true drops the dialog so the next show builds a new one; only onDestroyView does
     * this.
     */
    public void dismissLoadingDialog(boolean clean) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            if (clean) loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound views are null; the dialog is dismissed and released so it is
        // not kept past the view.
        unbinder.unbind();
        dismissLoadingDialog(true);
    }

}
