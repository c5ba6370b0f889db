/*
 * Lists semesters, each row showing the semester name between two grade images above a vertical
 * RecyclerView of that semester's catalogs. onBindViewHolder sizes the grade views through
 * DensityUtil, then builds a SteadyCatalogAdapter for the catalog list and passes along the type
 * value this adapter was constructed with; that adapter in turn nests a word grid. A word click
 * travels up from the catalog adapter to this adapter's listener, which is looked up at click
 * time, so it may be set after binding.
 */
package cn.edu.pellazo.lcell.reading.ui.character;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.SemesterWords;
import cn.edu.pellazo.lcell.reading.entity.back.Word;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SteadyAdapter extends RecyclerView.Adapter<SteadyAdapter.ViewHolder> {
    private Context context;

    private List<SemesterWords> dataList = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * The constructor overwrites this default; the value is not read here but forwarded unchanged
     * to every SteadyCatalogAdapter.
     */
    private int type = 1420;

    public SteadyAdapter(Context context, List<SemesterWords> dataList, int type){
        this.context=context;
        this.dataList=dataList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_steady,parent,false);
        return new SteadyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position<dataList.size()) {
            // Text size and image sizes are reapplied on every bind, so recycled rows always take
            // the current DensityUtil values.
            holder.tvGrade.setTextSize(DensityUtil.getLandscapeTextSize(context, 16));
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) holder.ivGradeLeft.getLayoutParams();
            leftParams.width = DensityUtil.getLandscapeWidth(context, 30, 16);
            leftParams.height = DensityUtil.getLandscapeHeight(context, 30, 16);
            // The left image takes only a right margin and the right image below only a left
            // margin, both with the same value, so the two gaps face each other.
            leftParams.setMargins(0, 0, DensityUtil.getLandscapeHeight(context, 9, 9), 0);
            holder.ivGradeLeft.setLayoutParams(leftParams);

            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) holder.ivGradeRight.getLayoutParams();
            rightParams.width = DensityUtil.getLandscapeWidth(context, 30, 16);
            rightParams.height = DensityUtil.getLandscapeHeight(context, 30, 16);
            rightParams.setMargins(DensityUtil.getLandscapeHeight(context, 9, 9), 0, 0, 0);
            holder.ivGradeRight.setLayoutParams(rightParams);

            SemesterWords data = dataList.get(position);
            // A null entry or a blank semester name hides the rlSemester container; recyclerView
            // is not touched in that branch.
            if (data != null && !TextUtils.isEmpty(data.getSemesterName())) {
                holder.rlSemester.setVisibility(View.VISIBLE);
                holder.tvGrade.setText(data.getSemesterName());
                // An empty catalog list clears the adapter, so a recycled holder shows no catalogs
                // from a previous semester under this name.
                if (data.getCatalogWords() != null && data.getCatalogWords().size() > 0) {
                    // A new vertical layout manager and catalog adapter are created on each bind;
                    // SteadyCatalogAdapter keeps the same list object, so it sees later changes to
                    // this semester's catalogs.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    holder.recyclerView.setLayoutManager(linearLayoutManager);
                    SteadyCatalogAdapter catalogAdapter = new SteadyCatalogAdapter(context, data.getCatalogWords(), type);
                    catalogAdapter.setListener(new SteadyCatalogAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Word word) {
                            if (listener != null) {
                                listener.onItemClick(word);
                            }
                        }
                    });

                    holder.recyclerView.setAdapter(catalogAdapter);
                } else {
                    holder.recyclerView.setAdapter(null);
                }
            } else {
                holder.rlSemester.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList==null?0:dataList.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Word word);

    }

    /**
     * Non-static inner class, so each holder keeps a reference to its SteadyAdapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_grade)
        TextView tvGrade;
        @BindView(R.id.iv_grade_left)
        ImageView ivGradeLeft;
        @BindView(R.id.iv_grade_right)
        ImageView ivGradeRight;
        @BindView(R.id.rl_semester)
        RelativeLayout rlSemester;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



}
