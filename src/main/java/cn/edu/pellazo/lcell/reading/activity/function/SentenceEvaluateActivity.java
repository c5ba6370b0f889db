/*
 * Shows the user's sentence practice progress as two lists of sentence items plus four mastery
 * counts. onCreate sets the layout and binds views. initView then attaches both RecyclerViews to
 * empty lists, and uploadData fires two independent requests. The sentence reply refills those
 * same list objects in place and notifies the adapters, while the mastery reply writes four
 * summary texts. Because the two replies touch different views, they can arrive in either order.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.SentencePersonalActivity;
import cn.edu.pellazo.lcell.reading.adapter.list.SentenceAdapter;
import cn.edu.pellazo.lcell.reading.adapter.list.SentenceEvaluateAdapter;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.api.service.MasteryBean;
import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceEntity;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SentenceEvaluateActivity extends BaseActivity {

    @BindView(R.id.recycler_d)
    RecyclerView recyclerD;
    @BindView(R.id.recycler_f)
    RecyclerView recyclerF;
    private SentenceEvaluateAdapter mAdapter;
    private SentenceAdapter mAdapters;
    private Context mContext;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Backing list for recyclerF, holding the single-sentence group; it is created once and only
     * refilled afterwards.
     */
    private List<SentenceItem> mSentenceList;
    /**
     * Backing list for recyclerD, holding the complex-sentence group.
     */
    private List<SentenceItem> mSentenceLists;
    private SentenceEntity singleEntity, complexEntity;
    @BindView(R.id.tv_toolbar_right)
    TextView tvDetail;
    /**
     * These are looked up with findViewById in initView rather than bound, and only the mastery
     * reply fills them.
     */
    private TextView tvGrasp,tvYet,tvConsolidate,tvAllowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_evaluate);
        mContext = this;
        // Must follow setContentView, because binding looks up the views it just inflated;
        // initView then relies on the bound fields.
        ButterKnife.bind(this);
        initView();
        uploadData();
    }

    private void initView() {
        // The detail text in the toolbar starts hidden, so its click handler below can fire only
        // if the text is shown again.
        tvDetail.setVisibility(View.GONE);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mSentenceList = new ArrayList<>();
        mSentenceLists = new ArrayList<>();
        LinearLayoutManager managerF = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerF.setLayoutManager(managerF);
        // recyclerF receives the single-sentence list, passed twice; recyclerD below the complex
        // list, likewise twice.
        mAdapter = new SentenceEvaluateAdapter(this, mSentenceList, mSentenceList, 0);
        recyclerF.setAdapter(mAdapter);

        LinearLayoutManager managerD = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerD.setLayoutManager(managerD);
        mAdapters = new SentenceAdapter(this, mSentenceLists, mSentenceLists, 0);
        recyclerD.setAdapter(mAdapters);

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Teachers open the personal sentence page with 3, everyone else with 2.
                if (ApplicationUtil.getInstance().isTeacher()){
                    SentencePersonalActivity.actionStart(mContext, 3, "");
                }else {
                    SentencePersonalActivity.actionStart(mContext, 2, "");
                }
            }
        });
        tvGrasp=findViewById(R.id.tv_grasp);
        tvYet=findViewById(R.id.tv_yet);
        tvConsolidate=findViewById(R.id.tv_consolidate);
        tvAllowed=findViewById(R.id.tv_allowed);
    }

    private void uploadData() {
        FunctionApi api = ServiceGenerator.createService(FunctionApi.class, mContext);
        api.getMySentenceData().enqueue(new retrofit2.Callback<List<SentenceEntity>>() {
            @Override
            public void onResponse(Call<List<SentenceEntity>> call, Response<List<SentenceEntity>> response) {

                    // The reply is read by position: index 1 is taken as the single-sentence group
                    // and index 0 as the complex one.
                    List<SentenceEntity> data = response.body();
                    if (data == null || data.size() < 2) return;
                    SentenceEntity singleEntity = data.get(1);
                    SentenceEntity complexEntity = data.get(0);
                    List<SentenceItem> singles = singleEntity.getSentences();
                    List<SentenceItem> complexes = complexEntity.getSentences();
                    // The lists are cleared and refilled rather than reassigned, so the objects
                    // given to the adapters in initView are the ones that change before
                    // notifyDataSetChanged.
                    mSentenceList.clear();
                    mSentenceList.addAll(singles);
                    mAdapter.notifyDataSetChanged();
                    mSentenceLists.clear();
                    mSentenceLists.addAll(complexes);
                    mAdapters.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<List<SentenceEntity>> call, Throwable t) {

            }

        });
        api.getMastery().enqueue(new retrofit2.Callback<MasteryBean>(){
            @Override
            public void onResponse(Call<MasteryBean> call, Response<MasteryBean> response) {
                MasteryBean mb = response.body();
                // A missing body leaves the four texts unchanged.
                if(mb==null)return;
                // The grade is followed by the label and the total, so a total of 40 ends the text
                // in 需掌握40; the other three texts are a label followed by a count.
                tvGrasp.setText(mb.getGrade()+"需掌握"+mb.getAllCount());
                tvYet.setText("已掌握"+mb.getMasteryCount());
                tvConsolidate.setText("待巩固"+mb.getToConsolidateCount());
                tvAllowed.setText("未掌握"+mb.getUnMasteredCount());
            }

            @Override
            public void onFailure(Call<MasteryBean> call, Throwable t) {

            }
        });
    }


}
