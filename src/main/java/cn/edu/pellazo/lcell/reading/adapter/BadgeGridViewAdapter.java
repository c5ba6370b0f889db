/*
 * A BaseAdapter for one grid of badges inside BadgeAdapter. getView inflates a cell or reuses one
 * through a ViewHolder tag, then shows the badge's name and image and, for lit badges, a date.
 * getItem returns null and getItemId returns 0, so the click handler in BadgeAdapter reads badges
 * through getNewItem.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.Badge;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BadgeGridViewAdapter extends BaseAdapter {
    Context context;
    private String name;

    List<Badge> list;
    public BadgeGridViewAdapter(Context context, List<Badge> list,String name) {
        this.context = context;
        this.list = list;
        this.name=name;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public Badge getNewItem(int position) {
        // The typed accessor that BadgeAdapter's click handler uses; an out-of-range position
        // throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        ViewHolder holder=null;
        // A new cell is inflated only when there is no view to reuse; a reused cell brings its
        // holder back from the tag.
        if (convertView == null){
            holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_badge_grid_layout,null);
            holder.iv=(ImageView) view.findViewById(R.id.iv);
            holder.tvName=(TextView) view.findViewById(R.id.tv_name);
            holder.tvData=(TextView) view.findViewById(R.id.tv_data);
            view.setTag(holder);
        }else{
            view=convertView;
            holder=(ViewHolder) view.getTag();
        }
        Badge b = list.get(position);
        // A null name is shown as the text "null".
        holder.tvName.setText(b.getName()+"");
        // The result of this comparison is discarded.
        if (b.getName() != null) b.getName().equals(name);

        // A date is shown only for lit badges that have a creation time. A recycled view hidden
        // here is made visible again when a date is shown.
        if (b.getCreateTime() != null && b.isLight()){
            holder.tvData.setVisibility(View.VISIBLE);
            holder.tvData.setText(getNormalTime(b.getCreateTime()));
        }else{
            holder.tvData.setVisibility(View.GONE);
        }
        // If the badge image fails to load, the default badge icon is shown.
        Glide.with(context)
                .load(b.getPath())
                .error(R.drawable.ic_badge_tag)
                .into(holder.iv);
        return view;
    }
    class ViewHolder{
        ImageView iv;
        TextView tvName,tvData;
    }
    /**
     * Formats epoch milliseconds as a date in the default time zone, for example 0 gives
     * "1970.01.01" in UTC. A new formatter is created on each call.
     */
    public static  String getNormalTime(long time){
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy.MM.dd");
        Date date=new Date(time);
        String normalTime=dateFormat.format(date);
        return normalTime;
    }
}
