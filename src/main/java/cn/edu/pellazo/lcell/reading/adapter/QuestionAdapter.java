/*
 * Lists QuestionEntity items in a BaseAdapter, showing each question's text and, for users that
 * Utils.isTeacher does not report as teachers, a row of edit tools. Tapping the edit control posts
 * that row's QuestionEntity on the default EventBus for a subscriber to handle.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.QuestionEntity;
import cn.edu.pellazo.lcell.reading.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionEntity> dataList;

    public QuestionAdapter(Context context,List<QuestionEntity> dataList){
        this.context = context;
        this.dataList = dataList;

    }
    @Override
    public int getCount() {
        // dataList must be non-null; its size is the row count.
        return dataList.size();

    }

    @Override
    public Object getItem(int i) {

        return dataList.get(i);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        final QuestionEntity questionEntity = dataList.get(i);
        // Only a new row is inflated and has its views looked up; a recycled row reuses the holder
        // stored in its tag.
        if (convertView==null){
            holder =new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.question_item,null);
            holder.questionName = (TextView)convertView.findViewById(R.id.tv_question_title);
            holder.delete = (RelativeLayout)convertView.findViewById(R.id.rl_delete);
            holder.edit = (RelativeLayout)convertView.findViewById(R.id.rl_edit);
            holder.editTools = (LinearLayout)convertView.findViewById(R.id.ll_edit);
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.questionName.setText(questionEntity.getQuestion());

        // Visibility is set on both branches because a recycled row may arrive in the other state.
        if(Utils.isTeacher(context))
            holder.editTools.setVisibility(View.GONE);
        else
            holder.editTools.setVisibility(View.VISIBLE);
        // A new listener replaces the old one on each bind, so a recycled row posts the item at
        // its current index i.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(dataList.get(i));
            }
        });

        return convertView;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ViewHolder{
        private TextView questionName;
        private RelativeLayout delete,edit;
        private LinearLayout editTools;
    }
}
