/*
 * ListView adapter that shows exercises as rows. Each row has the exercise title, how many have
 * submitted, how many have not, and a source line built from the exercise's book catalog name.
 * Views are inflated once per row and cached in a holder stored as the view's tag, so rebinding
 * only sets text.
 */
package cn.edu.pellazo.lcell.reading.adapter.activeAdapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;

import java.util.List;

/**
 * 选中的试卷
 *
 */
public class CheckExceriseAdapter extends BaseAdapter {
    private Context context;
    private List<Exercise> dataList;


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids are not stable across data changes.
        return position;
    }

    public CheckExceriseAdapter(Context context,List<Exercise> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        Exercise exercise=dataList.get(position);
        // A null convertView means a new row: inflate it, look up its views once and keep them in
        // the tag. Otherwise reuse the cached holder.
        if (convertView==null) {
             holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_excerise, null);
            holder.questionName = (TextView) convertView.findViewById(R.id.tv_question_title);
            holder.complishCount = (TextView) convertView.findViewById(R.id.tv_complish_count);
            holder.uncomplishCount = (TextView) convertView.findViewById(R.id.tv_uncomplish);
            holder.comeFromTv = (TextView) convertView.findViewById(R.id.tv_come_from);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        holder.questionName .setText(exercise.getTitle());

        //已提交
        int complish=exercise.getRespondented()==null?0:exercise.getRespondented().size();
        //未提交
        int uncomplish=exercise.getNoRespondented()==null?0:exercise.getNoRespondented().size();

        // Null submitter lists count as zero. For example, a null respondented list and 4
        // non-respondents show "0" and "未提交： 4人".
        holder.complishCount.setText(complish+"");
        holder.uncomplishCount.setText("未提交： "+uncomplish+"人");

        // The source line always starts with "源自："; with no book catalog only this prefix is
        // shown.
        SpannableStringBuilder builder = new SpannableStringBuilder("源自：");
        if (exercise.getBookCatalog()!=null){
            builder.append(exercise.getBookCatalog().getName());
        }
        holder.comeFromTv.setText(builder);


        return convertView;

    }
    /**
     * Returns the name of the first section in the group whose id equals sectionId. Returns ""
     * when sectionId, the group or its section list is null, or when no id matches;
     * TextUtils.equals tolerates null section ids.
     */
    private String getSectionName(Group group,String sectionId) {
        if (sectionId == null || group == null || group.getSections() == null) return "";
        for (GroupSection section : group.getSections()) {
            if (TextUtils.equals(section.getId(), sectionId)) {
                return section.getName();
            }
        }

        return "";
    }
    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private TextView questionName;//试卷名

        private TextView createTime;//创建时间

        private TextView complishCount;//完成人数
        private TextView uncomplishCount;//未完成

        private TextView comeFromTv;//来源

        private ImageView checkBoxIv;//选中框

    }
}
