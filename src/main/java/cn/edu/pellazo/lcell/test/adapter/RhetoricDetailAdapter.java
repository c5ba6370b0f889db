/*
 * Renders the options of the question being played as lettered rows, coloured by mode. In single
 * mode a clicked option shows at once as blue with a tick if right or red with a cross if wrong.
 * In multi mode clicked options get only a selection background until multiRefresh supplies a
 * non-null multiPosition, after which every row shows its result. refresh loads a new question
 * and, on entering multi mode, drops any earlier multiPosition so the next question starts
 * unrevealed.
 */
package cn.edu.pellazo.lcell.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.test.R;
import cn.edu.pellazo.lcell.test.bean.Answers;

import java.util.List;

/**
 * 修辞选择闯关详情适配器
 */
public class RhetoricDetailAdapter extends BaseAdapter {
    private List<Answers.ListBean> list;
    /**
     * While null, multi-mode results stay hidden; getView only checks whether it is non-null.
     */
    private List<Integer> multiPosition;
    private Context context;
    /**
     * Chooses between the single and multi colouring branches in getView.
     */
    private boolean isSingle;

    public RhetoricDetailAdapter(Context context, List<Answers.ListBean> list, boolean isSingle) {
        this.context = context;
        this.list = list;
        this.isSingle = isSingle;
    }

    public void refresh(List<Answers.ListBean> list, boolean isSingle) {
        this.list = list;
        this.isSingle = isSingle;
        // Clearing and nulling hides the previous question's results; clear empties the list the
        // caller passed to multiRefresh, since the adapter stored that same reference.
        if (!isSingle) {
            if (multiPosition != null) {
                multiPosition.clear();
                multiPosition = null;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With a non-null argument, every multi-mode row switches to its right-or-wrong colours on the
     * redraw this triggers.
     */
    public void multiRefresh(List<Integer> multiPosition) {
        this.multiPosition = multiPosition;
        notifyDataSetChanged();
    }

    public List<Answers.ListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Answers.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rhetoric_detail, parent, false);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.list_item_rhetoric_detail_linear);
            holder.tvSerial = (TextView) convertView.findViewById(R.id.list_item_rhetoric_detail_tv_serial);
            holder.tvAnswer = (TextView) convertView.findViewById(R.id.list_item_rhetoric_detail_tv_answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row gets its letter in order, starting from A, so a recycled view never keeps
        // another row's letter.
        switch (position) {
            case 0:
                holder.tvSerial.setText("A.");
                break;
            case 1:
                holder.tvSerial.setText("B.");
                break;
            case 2:
                holder.tvSerial.setText("C.");
                break;
            case 3:
                holder.tvSerial.setText("D.");
                break;
            case 4:
                holder.tvSerial.setText("E.");
                break;
            default:
                // Row seven onward gets a computed letter: position 6 gives "G.".
                holder.tvSerial.setText((char) ('A' + position) + ".");
                break;
        }
        holder.tvAnswer.setText(list.get(position).getAnswer());
        if (isSingle) {
            /**
             * 点击的答案正确
             */
            if (list.get(position).isClicked() && list.get(position).isIsRightAns()) {
                // 以及答案为正确
                holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_blue);
                holder.tvSerial.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_answer_right, 0);
            } else if (list.get(position).isClicked() && !list.get(position).isIsRightAns()) {
                /**
                 * 点击的答案错误
                 */
                holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_red);
                holder.tvSerial.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_answer_error, 0);
            } else {
                // Unclicked rows are reset to plain so a recycled view keeps no earlier colour or
                // icon; in single mode an unclicked right option is not revealed.
                holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_normal);
                holder.tvSerial.setTextColor(context.getResources().getColor(R.color.gray_33));
                holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.gray_33));
                holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            /**
             * 答案被选中
             */
            if (list.get(position).isClicked()) {
                holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_multi_select);
                holder.tvSerial.setTextColor(context.getResources().getColor(R.color.black_3B));
                holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.black_3B));
            } else {
                holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_normal);
                holder.tvSerial.setTextColor(context.getResources().getColor(R.color.black_3B));
                holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.black_3B));
            }
            // Icons are cleared for every multi-mode row first, since only the reveal step below
            // adds one back.
            holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            if (multiPosition != null) {
                // Once revealed, correctness overrides the selection look: an unclicked right
                // option turns blue and any wrong option turns red, clicked or not.
                if (list.get(position).isIsRightAns()) {
                    holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_blue);
                    holder.tvSerial.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_answer_right, 0);
                } else {
                    holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_red);
                    holder.tvSerial.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_answer_error, 0);
                }
            }
        }
        return convertView;
    }

    /**
     * Keeps the row's three views on its tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        LinearLayout linear;
        TextView tvSerial;
        TextView tvAnswer;
    }
}
