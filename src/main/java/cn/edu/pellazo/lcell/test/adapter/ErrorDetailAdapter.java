/*
 * Renders the options of one answered question as lettered rows that show the result: right
 * options in blue with a tick, options the user picked wrongly in red with a cross, and the rest
 * in the plain style. The answer string holds one picked option id, or several ids joined by
 * commas, and whether it has a comma decides which of two colouring branches getView takes.
 * refresh swaps in a new option list and answer together before redrawing, so the two describe the
 * same question.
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
import cn.edu.pellazo.lcell.test.bean.OptionJson;

import java.util.List;

/**
 * 修辞游戏记录详情适配器
 */
public class ErrorDetailAdapter extends BaseAdapter {
    /**
     * Id, or comma-joined ids, of the options the user chose; getView calls contains on it, so it
     * must not be null.
     */
    private String answer;
    private List<OptionJson.ListBean> list;
    private Context context;

    /**
     * The context is used to inflate rows and resolve colours; the list is stored by reference, so
     * later edits by the caller show on the next redraw.
     */
    public ErrorDetailAdapter(Context context,List<OptionJson.ListBean> list,String answer) {
        this.context = context;
        this.answer = answer;
        this.list = list;
    }

    public void refresh(List<OptionJson.ListBean> list , String answer) {
        this.list = list;
        this.answer = answer;
        notifyDataSetChanged();
    }

    public List<OptionJson.ListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OptionJson.ListBean getItem(int position) {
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
            holder.linear = convertView.findViewById(R.id.list_item_rhetoric_detail_linear);
            holder.tvSerial = convertView.findViewById(R.id.list_item_rhetoric_detail_tv_serial);
            holder.tvAnswer = convertView.findViewById(R.id.list_item_rhetoric_detail_tv_answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row gets its letter in order, starting from A, so a recycled row never keeps the
        // letter its view last showed.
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
                // From the sixth row on the letter is computed: position 5 gives 'A' + 5 = 'F',
                // shown as "F.".
                holder.tvSerial.setText((char) ('A' + position) + ".");
                break;
        }
        holder.tvAnswer.setText(list.get(position).getAnswer());

        /**
         * 可重复选择的答案
         */
        if(answer.contains(",")){
            // Multi-answer case: each right option is painted blue first, whether or not it was
            // picked, and each other row is reset to the plain style so a recycled view drops its
            // old colours and icon.
            if(list.get(position).isIsRightAns()){
                holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_blue);
                holder.tvSerial.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_answer_right, 0);
            }else {
                holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_normal);
                holder.tvSerial.setTextColor(context.getResources().getColor(R.color.gray_33));
                holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.gray_33));
                holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Each picked id that equals this row's id turns the row red, but only when the row is
            // not a right option. Example: answer "12,15", row id 15 wrong gives red, row id 12
            // right stays blue. Ids are compared as exact strings, so " 15" does not match 15.
            String[] answerIds = answer.split(",");
            for (String answerId : answerIds) {
                if (answerId.equals(String.valueOf(list.get(position).getId()))&&!list.get(position).isIsRightAns()) {
                    holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_red);
                    holder.tvSerial.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_answer_error, 0);
                }
            }

        }else{  //唯一答案
            /**
             * 正确答案
             */
            if (list.get(position).isIsRightAns() ) {
                // In the single-answer branch a right option is blue even when it was not picked,
                // so the correct choice is always shown.
                holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_blue);
                holder.tvSerial.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_answer_right, 0);

            } else {
                /**
                 * 点击的答案错误
                 */
                if (String.valueOf(list.get(position).getId()).equals(answer)) {
                    // The whole answer string must equal the row id: answer "15" turns the wrong
                    // row with id 15 red, and any other wrong row is reset to plain.
                    holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_red);
                    holder.tvSerial.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_answer_error, 0);
                } else {
                    holder.linear.setBackgroundResource(R.drawable.shape_list_item_rhetoric_detail_tv_bg_normal);
                    holder.tvSerial.setTextColor(context.getResources().getColor(R.color.gray_33));
                    holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.gray_33));
                    holder.tvAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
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
