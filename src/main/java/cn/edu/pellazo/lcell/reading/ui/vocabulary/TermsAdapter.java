/*
 * Each row shows one term of the list given by the caller. The type passed at construction decides
 * which two other categories the row's move buttons name and which listener method each button
 * calls. setManage toggles the buttons for every row by rebinding them all. The buttons appear
 * only for non-teachers, which ApplicationUtil reports on each bind.
 */
package cn.edu.pellazo.lcell.reading.ui.vocabulary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.TermsEntity;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;

import java.util.List;

/**
 * The terms of one vocabulary category in TermsFragment. A tap opens the term; in manage mode a
 * student's row shows two buttons that move the term to the other two categories (移至重点学 /
 * 移至待巩固 / 移至已掌握, as in TermsDetailActivity). The list is the caller's.
 */
public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.ViewHolder> {

    private Context context;
    private List<TermsEntity> dataList;
    /**
     * Compared with the TermsFragment type constants. IMPORTANT and STEADY each get their own
     * labels and actions, and every other value takes the MASTERY branch for the labels.
     */
    private String type;
    private boolean manage;
    private OnItemClickListener listener;

    public TermsAdapter(Context context, List<TermsEntity> dataList, String type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_terms, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TermsEntity entity = dataList.get(position);
        holder.tvTerms.setText(entity == null ? "" : entity.getTerms());
        // Both conditions are checked on every bind, so a change of role or mode takes effect
        // after the next notify.
        holder.llMove.setVisibility(manage && !ApplicationUtil.getInstance().isTeacher() ? View.VISIBLE : View.GONE);
        // The two targets are the categories other than this list's own.
        if (TextUtils.equals(type, TermsFragment.TYPE_VOCABULARY_IMPORTANT)) {
            // Here 重点学 is "focus study", 待巩固 is "to consolidate" and 已掌握 is "mastered". Each list
            // offers the two categories other than its own.
            holder.tvTo1.setText("移至待巩固");
            holder.tvTo2.setText("移至已掌握");
        } else if (TextUtils.equals(type, TermsFragment.TYPE_VOCABULARY_STEADY)) {
            holder.tvTo1.setText("移至重点学");
            holder.tvTo2.setText("移至已掌握");
        } else {
            holder.tvTo1.setText("移至重点学");
            holder.tvTo2.setText("移至待巩固");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(holder.getAdapterPosition());
            }
        });
        // The first button's action matches its label: an IMPORTANT list moves the term to steady,
        // and a STEADY or MASTERY list moves it to important.
        holder.tvTo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (TextUtils.equals(type, TermsFragment.TYPE_VOCABULARY_IMPORTANT)) {
                    listener.toSteady(holder.getAdapterPosition());
                } else {
                    listener.toImportant(holder.getAdapterPosition());
                }
            }
        });
        // The second button moves a MASTERY list's term to steady, and moves the term of an
        // IMPORTANT or STEADY list to mastery.
        holder.tvTo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (TextUtils.equals(type, TermsFragment.TYPE_VOCABULARY_MASTERY)) {
                    listener.toSteady(holder.getAdapterPosition());
                } else {
                    listener.toMastery(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * notifyDataSetChanged rebinds all rows, which is what shows or hides every row's move buttons
     * at once.
     */
    public void setManage(boolean manage) {
        this.manage = manage;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives the row's current adapter position, which can be
     * RecyclerView.NO_POSITION if the row is being removed. The caller does the move and updates
     * its list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void toImportant(int position);

        void toSteady(int position);

        void toMastery(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTerms;
        LinearLayout llMove;
        TextView tvTo1;
        TextView tvTo2;

        ViewHolder(View itemView) {
            super(itemView);
            tvTerms = (TextView) itemView.findViewById(R.id.tv_item_terms);
            llMove = (LinearLayout) itemView.findViewById(R.id.ll_item_move);
            tvTo1 = (TextView) itemView.findViewById(R.id.tv_item_to1);
            tvTo2 = (TextView) itemView.findViewById(R.id.tv_item_to2);
        }
    }
}
