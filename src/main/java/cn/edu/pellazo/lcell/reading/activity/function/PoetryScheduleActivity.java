/*
 * Shows a group's challenge-progress ranking, one row per member with position number, name,
 * circular avatar and current level. onCreate first wires the wrong-statistics link, then reads
 * groupId from the Intent and requests the rank page; updateUi builds the list when the page has
 * content and otherwise reveals the empty layout. Each row's level text joins the member's type
 * with a checkpoint label, or reads as not started when there is no type.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsGroupRankPage;
import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 闯关进度
 */

public class PoetryScheduleActivity extends BaseSimpleActivity {
    /**
     * Set in loadingData and read only when tvWrong is clicked, so the click handler sees the
     * value from the Intent.
     */
    private String groupId;//群组id
    private PoemsGroupRankPage poemsRankPage;
    private RcvScheduleAdapter adapter;

    @BindView(R.id.tv_poetry_wrong)
    TextView tvWrong;
    @BindView(R.id.rcv_poetry_schedule)
    RecyclerView rcvSchedule;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView only registers a listener that reads groupId at click time, so running it
        // before loadingData sets groupId is fine.
        initView();
        loadingData();
    }

    private void initView() {
        tvWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PoetryWrongStatisticsActivity.actionStart(PoetryScheduleActivity.this, groupId);
            }
        });
    }

    private void loadingData() {
        groupId = getIntent().getStringExtra("groupId");
        FunctionApi api = RetrofitHelper.createApi(FunctionApi.class, this);
        Call<PoemsGroupRankPage> call = api.getScheduleRank(groupId);
        call.enqueue(new Callback<PoemsGroupRankPage>() {
            @Override
            public void onResponse(Call<PoemsGroupRankPage> call, Response<PoemsGroupRankPage> response) {
                poemsRankPage = response.body();
                // Called even for a null body; updateUi performs the null checks.
                updateUi();
            }

            // On failure the empty layout is shown.
            @Override
            public void onFailure(Call<PoemsGroupRankPage> call, Throwable t) {
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateUi() {
        // The page, its content list, and a size of at least one are all required before the
        // adapter is built.
        if (poemsRankPage != null && poemsRankPage.getContent() != null && poemsRankPage.getContent().size() > 0) {
            adapter = new RcvScheduleAdapter(this, poemsRankPage.getContent());
            LinearLayoutManager manager = new LinearLayoutManager(this);
            rcvSchedule.setLayoutManager(manager);
            rcvSchedule.setAdapter(adapter);
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    public static void actionStartActivity(Context context, String groupId) {
        Intent intent = new Intent(context, PoetryScheduleActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_poetry_schedule;
    }

    class RcvScheduleAdapter extends RecyclerView.Adapter<RcvScheduleAdapter.ViewHolder> {
        private LayoutInflater inflater;
        private List<PoemsGroupRankPage.PoemsGroupRank> list;
        private Context mContext;

        public RcvScheduleAdapter(Context mContext, List<PoemsGroupRankPage.PoemsGroupRank> list) {
            inflater = LayoutInflater.from(mContext);
            this.list = list;
            this.mContext = mContext;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_report_student, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            User user = list.get(position).getUser();
            // Rows are numbered from 1: position 0 shows "1", position 4 shows "5".
            holder.tvNumber.setText("" + (position + 1));
            holder.tvName.setText(Utils.getUserName(user));
            // error shows ic_head if the avatar fails to load, and the transformation crops the
            // image to a circle.
            Glide.with(mContext).load(user.getPhotoUrl()).error(R.drawable.ic_head)
                    .bitmapTransform(new CropCircleTransformation(mContext)).into(holder.ivPhoto);
            String levelText = "";
            // Levels 1 to 3 map to the three checkpoint labels; any other value leaves levelText
            // empty.
            switch (list.get(position).getLevel()) {
                case 1:
                    levelText = "第一关";
                    break;
                case 2:
                    levelText = "第二关";
                    break;
                case 3:
                    levelText = "第三关";
                    break;
                default:
                    break;
            }
            String levelDisplay = "";
            // A null type and the literal string "null" both mean not started; otherwise, for
            // example, type "T" with level 2 shows "T-第二关".
            if (list.get(position).getType() == null || "null".equals(list.get(position).getType())) {
                levelDisplay = "未开始闯关";
            } else {
                levelDisplay = list.get(position).getType() + "-" + levelText;
            }
            holder.tvLevel.setText(levelDisplay);
        }

        @Override
        public int getItemCount() {
            // Reads the list given to the constructor, which updateUi guarantees to be non-empty.
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvNumber;
            TextView tvName;
            TextView tvLevel;
            ImageView ivPhoto;

            /**
             * Finds the four row views once per inflated item layout, so recycled holders reuse
             * them.
             */
            public ViewHolder(View view) {
                super(view);
                tvNumber = (TextView) view.findViewById(R.id.tv_item_report_number);
                tvName = (TextView) view.findViewById(R.id.tv_item_report_name);
                tvLevel = (TextView) view.findViewById(R.id.tv_item_report_score);
                ivPhoto = (ImageView) view.findViewById(R.id.iv_item_report_photo);
            }
        }
    }
}
