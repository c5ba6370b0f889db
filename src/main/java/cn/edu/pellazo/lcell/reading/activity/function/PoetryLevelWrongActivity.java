/*
 * Lists the poems in one level where the user answered wrongly, each row showing the poem and its
 * wrong-answer count. onCreate reads typeId, sets the title from a fixed table of level names and
 * requests the list; a non-empty result builds a RecyclerView adapter, while a null or empty one
 * reveals the empty layout. Tapping a row opens PoetryWrongDetailActivity for that entry.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsWrongQuestions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 每个阶段的错题
 */

public class PoetryLevelWrongActivity extends BaseSimpleActivity {

    //错题列表
    private List<PoemsWrongQuestions> wrongQuestions;
    //所选等级
    private int typeId;

    @BindView(R.id.rcv_poetry_level_wrong)
    RecyclerView rcvWrong;
    @BindView(R.id.tv_level_wrong_title)
    TextView tvLevelTitle;
    @BindView(R.id.rl_poetry_wrong_empty)
    RelativeLayout rlEmpty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is missing; the value is used directly as an array index
        // on the next lines and sent to the server.
        typeId = getIntent().getIntExtra("typeId", -1);
        // Entry 0 is a placeholder so that typeId 1 to 6 index the six level names directly.
        String[] level={"","秀才级","举人级","进士级","探花级","榜眼级","状元级"};
        tvLevelTitle.setText(level[typeId]);
        loadingData();
    }

    private void loadingData() {
        FunctionApi api = RetrofitHelper.createApi(FunctionApi.class, this);
        Call<List<PoemsWrongQuestions>> call = api.getLevelWrongQuestions(typeId);
        call.enqueue(new Callback<List<PoemsWrongQuestions>>() {
            @Override
            public void onResponse(Call<List<PoemsWrongQuestions>> call, Response<List<PoemsWrongQuestions>> response) {
                wrongQuestions = response.body();
                // A null body and an empty list are handled alike, by showing the empty layout;
                // only a non-empty list reaches the adapter.
                if(wrongQuestions!=null&&wrongQuestions.size()!=0){
                    updateUi();
                }else{
                    rlEmpty.setVisibility(View.VISIBLE);
                }
            }

            // On failure the empty layout is shown and the user is told that loading failed.
            @Override
            public void onFailure(Call<List<PoemsWrongQuestions>> call, Throwable t) {
                rlEmpty.setVisibility(View.VISIBLE);
                Toast.makeText(PoetryLevelWrongActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called once per successful response; the adapter reads wrongQuestions as it stands at that
     * moment.
     */
    private void updateUi() {
        LinearLayoutManager manager=new LinearLayoutManager(this);
        rcvWrong.setLayoutManager(manager);
        LevelWrongListAdapter adapter=new LevelWrongListAdapter(this,wrongQuestions);
        rcvWrong.setAdapter(adapter);
        rcvWrong.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
    }

    public static void actionStartActivity(Context context, int typeId) {
        Intent intent = new Intent(context, PoetryLevelWrongActivity.class);
        intent.putExtra("typeId", typeId);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_poetry_level_wrong;
    }

    //适配器
    class LevelWrongListAdapter extends RecyclerView.Adapter<LevelWrongListAdapter.ViewHolder> {

        /**
         * Holds the list passed in; getItemCount and onBindViewHolder read it on every call.
         */
        List<PoemsWrongQuestions> wrongList;
        Context context;
        public LevelWrongListAdapter(Context context, List<PoemsWrongQuestions> wrongList) {
            this.context=context;
            this.wrongList=wrongList;
        }

        @Override
        public LevelWrongListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_poetry_wrong_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tvTitle.setText(wrongList.get(position).getPoem());
            // The poetry_wrong_number format string receives the row's wrong-question count as its
            // argument.
            holder.tvExplain.setText(String.format(getString(R.string.poetry_wrong_number),wrongList.get(position).getWrongQuestionsCount()));
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PoetryWrongDetailActivity.actionStart(PoetryLevelWrongActivity.this,wrongList.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return wrongList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            RelativeLayout rlItem;
            TextView tvTitle;
            TextView tvExplain;
            /**
             * Looks the row views up once per inflated row, so rebinding a recycled holder repeats
             * no findViewById calls.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                rlItem=(RelativeLayout)itemView.findViewById(R.id.rl_item_wrong);
                tvTitle=(TextView)itemView.findViewById(R.id.tv_item_wrong_title);
                tvExplain=(TextView)itemView.findViewById(R.id.tv_item_wrong_explain);

            }
        }
    }
}
