/*
 * Binds each reading group of a parent group into a list row that has two alternative layouts: one
 * shown when the group's type is 0, the other for every other type. The constructor takes the
 * group list from the parent once. onBindViewHolder fills covers and titles in both layouts, picks
 * a status tag from the start and end times, and then writes a latest-activity line that depends
 * on the book type and on that status. The status passes from the tag step to the activity step
 * through the field flag, so those steps must run in that order. Tapping a row opens the group's
 * detail screen.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.GroupInfo2Activity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryActivity;
import cn.edu.pellazo.lcell.reading.entity.back.BookType;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.back.NewestActivity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.wujingchao.android.view.SimpleTagImageView;

/**
 * Rows exist only when the parent and its group list are non-null, so every click listener can
 * dereference mGroupParent without a check.
 */
public class RcvGroupBookAdapter extends RecyclerView.Adapter<RcvGroupBookAdapter.ViewHolder> {
private Context mContext;
private GroupParent mGroupParent;
private List<Group> mGroupList;
    /**
     * Status of the row being bound (0 running, 1 not started, 2 ended), written during the tag
     * step and read in the non-teaching branch. It lives on the adapter rather than per row and is
     * not reset at the start of a bind, so a bind that assigns nothing keeps the value from the
     * previously bound row.
     */
    int flag;
public RcvGroupBookAdapter(Context context, GroupParent groupParent) {
        mContext = context;
        this.mGroupParent = groupParent;
        // A null parent or a null group list yields an empty list, so getItemCount returns 0.
        // Otherwise the adapter keeps whatever getGroups returns, without copying it here.
        mGroupList = (mGroupParent == null || mGroupParent.getGroups() == null) ? new ArrayList<>() : mGroupParent.getGroups();

    }

@Override
public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rcv_group_book, parent, false);
        return new ViewHolder(view);
        }

/**
 * Suppresses the lint check about using the bind position inside listeners. The listeners below
 * read mGroupList.get(position) when clicked, using the position captured at bind time.
 */
@SuppressLint("RecyclerView")
@Override
public void onBindViewHolder(ViewHolder holder, int position) {
    if (position < mGroupList.size()) {
            // Both layouts get the same cover URL, so whichever one is visible is already filled.
            // getBook() must be non-null for every group in the list.
            Glide.with(mContext).load(mGroupList.get(position).getBook().getCover())
        .placeholder(R.drawable.cover01).into(holder.ivBook);
            Glide.with(mContext).load(mGroupList.get(position).getBook().getCover())
        .placeholder(R.drawable.cover01).into(holder.ivBook1);

            Group group = mGroupList.get(position);

            // Type 0 shows the layout bound to con_in_class. Only the other branch sets a status
            // tag on ivBook.
            if (group.getType() == 0) {
                holder.con_kn.setVisibility(View.VISIBLE);
                holder.con_kw.setVisibility(View.GONE);
                holder.con_kn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both layouts open the same detail screen with the same arguments; only
                        // the container that is visible receives taps.
                        GroupInfo2Activity.start(mContext, mGroupList.get(position).getId(), mGroupParent.isExcellented(), mGroupParent, 2);
                    }
                });

            } else {
                holder.con_kn.setVisibility(View.GONE);
                holder.con_kw.setVisibility(View.VISIBLE);
                holder.con_kw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupInfo2Activity.start(mContext, mGroupList.get(position).getId(), mGroupParent.isExcellented(), mGroupParent, 2);

                    }
                });
                // Status is chosen against the current clock. Start missing or before now and end
                // after now gives running. End null or not after now, with start after now, gives
                // not started. Anything else gives ended. When end is after now but start is not
                // before now, the group is not started.
                if (group.getEndTime() != null && group.getEndTime() > System.currentTimeMillis()) {
                    if (group.getStartTime() == null || group.getStartTime() < System.currentTimeMillis()) {
                        holder.ivBook.setTagText("进行中");
                        // Running and not started share one tag colour; ended uses a different
                        // one.
                        holder.ivBook.setTagBackgroundColor(Color.parseColor("#FFFDA644"));
                        flag = 0;
                    } else {
                        holder.ivBook.setTagText("未开始");
                        holder.ivBook.setTagBackgroundColor(Color.parseColor("#FFFDA644"));
                        flag = 1;
                    }
                } else if (group.getStartTime() != null && group.getStartTime() > System.currentTimeMillis()) {
                    holder.ivBook.setTagText("未开始");
                    holder.ivBook.setTagBackgroundColor(Color.parseColor("#FFFDA644"));
                    flag = 1;
                } else {
                    holder.ivBook.setTagText("已结束");
                    holder.ivBook.setTagBackgroundColor(Color.parseColor("#FFCBCBCB"));
                    flag = 2;
                }
            }



            // An empty or null title becomes "", so the TextView never receives null.
            holder.tvName.setText(TextUtils.isEmpty(mGroupList.get(position).getBook().getTitle()) ? "" : mGroupList.get(position).getBook().getTitle());
            holder.tvName1.setText(TextUtils.isEmpty(mGroupList.get(position).getBook().getTitle()) ? "" : mGroupList.get(position).getBook().getTitle());

        BookType bookType = mGroupList.get(position).getBook().getBookType();
        if (bookType != null) {
            // Teaching books always show the newest activity regardless of status. Other books
            // show it only while running, show a placeholder when not started, and show a summary
            // line once ended.
            if (BookType.TEACHING == bookType) {
                NewestActivity newestActivity = group.getNewestActivity();
                // With no newest activity, both text views show the no-activity placeholder.
                if(newestActivity!=null){
                    if (newestActivity.getType()!=null){
                        String type = newestActivity.getType();
                        Log.i("TAG", "onBindViewHolder: "+type);
                        if (type.equals("writer")){
                            holder.tvlatest.setText("【小作家】"+newestActivity.getTitle());
                            holder.tvlatest3.setText("【小作家】"+newestActivity.getTitle());
                        }else if (type.equals("bbs")){
                            holder.tvlatest.setText("【讨论区】"+newestActivity.getTitle());
                            holder.tvlatest3.setText("【讨论区】"+newestActivity.getTitle());
                        }else if (type.equals("reading")){
                            holder.tvlatest.setText("【朗读】"+newestActivity.getTitle());
                            holder.tvlatest3.setText("【朗读】"+newestActivity.getTitle());
                        }else if (type.equals("concept")){
                            holder.tvlatest.setText("【概念图】"+newestActivity.getTitle());
                            holder.tvlatest3.setText("【概念图】"+newestActivity.getTitle());
                        }else if (type.equals("structure")){
                            holder.tvlatest.setText("【结构图】"+newestActivity.getTitle());
                            holder.tvlatest3.setText("【结构图】"+newestActivity.getTitle());
                        }else if (type.equals("evidence")){
                            holder.tvlatest.setText("【证据链】"+newestActivity.getTitle());
                            holder.tvlatest3.setText("【证据链】"+newestActivity.getTitle());
                        }else if (type.equals("exercise")){
                            holder.tvlatest.setText("【挑战区】"+newestActivity.getTitle());
                            holder.tvlatest3.setText("【挑战区】"+newestActivity.getTitle());
                        }else{
                            holder.tvlatest.setText("【导读】"+newestActivity.getTitle());
                            holder.tvlatest3.setText("【导读】"+newestActivity.getTitle());
                        }
                    }else{
                        holder.tvlatest.setText("暂无最新活动");
                        holder.tvlatest3.setText("暂无最新活动");
                    }

                }else{
                    holder.tvlatest.setText("暂无最新活动");
                    holder.tvlatest3.setText("暂无最新活动");
                }

            } else {
                if (flag == 0) {
                    NewestActivity newestActivity = group.getNewestActivity();
                    if (newestActivity != null) {
                        if (newestActivity.getType() != null) {
                            String type = newestActivity.getType();
                            Log.i("TAG", "onBindViewHolder: " + type);
                            if (type.equals("writer")) {
                                holder.tvlatest.setText("【小作家】" + newestActivity.getTitle());
                                holder.tvlatest3.setText("【小作家】" + newestActivity.getTitle());
                            } else if (type.equals("bbs")) {
                                holder.tvlatest.setText("【讨论区】" + newestActivity.getTitle());
                                holder.tvlatest3.setText("【讨论区】" + newestActivity.getTitle());
                            } else if (type.equals("reading")) {
                                holder.tvlatest.setText("【朗读】" + newestActivity.getTitle());
                                holder.tvlatest3.setText("【朗读】" + newestActivity.getTitle());
                            } else if (type.equals("concept")) {
                                holder.tvlatest.setText("【概念图】" + newestActivity.getTitle());
                                holder.tvlatest3.setText("【概念图】" + newestActivity.getTitle());
                            } else if (type.equals("structure")) {
                                holder.tvlatest.setText("【结构图】" + newestActivity.getTitle());
                                holder.tvlatest3.setText("【结构图】" + newestActivity.getTitle());
                            } else if (type.equals("evidence")) {
                                holder.tvlatest.setText("【证据链】" + newestActivity.getTitle());
                                holder.tvlatest3.setText("【证据链】" + newestActivity.getTitle());
                            } else if (type.equals("exercise")) {
                                holder.tvlatest.setText("【挑战区】" + newestActivity.getTitle());
                                holder.tvlatest3.setText("【挑战区】" + newestActivity.getTitle());
                            }  else {
                                holder.tvlatest.setText("【导读】" + newestActivity.getTitle());
                                holder.tvlatest3.setText("【导读】" + newestActivity.getTitle());
                            }
                        } else {
                            holder.tvlatest.setText("暂无最新活动");
                            holder.tvlatest3.setText("暂无最新活动");
                        }

                    }
                } else if (flag==1){
                    holder.tvlatest.setText("暂无最新活动");
                    holder.tvlatest3.setText("暂无最新活动");
                }else {

                    // Formatting to a day string and parsing it back with this pattern drops the
                    // time of day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    Date start = null;
                    Date end = null;
                    try {
                        start = simpleDateFormat.parse(DateUtils.getDateStrYN(group.getCreated()));
                        Log.i("111", "onBindViewHolder: "+group.getCreated());
                        Log.i("111", "onBindViewHolder: "+start);
                        Long endTime = group.getEndTime();
                        if(endTime != null){
                            // One second is added before reducing to a day, so an end time one
                            // second before midnight counts as the following day.
                            endTime=endTime + 1000;
                            end = simpleDateFormat.parse(DateUtils.getDateStrYN(endTime));
                            Log.i("111", "onBindViewHolder: "+endTime);
                            Log.i("111", "onBindViewHolder: "+end);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The member count comes from the parent, not the group.
                    holder.tvlatest.setText("已结束 | 共"+getGapCount(start, end)+"天 | 已参与"+mGroupParent.getMembersCount()+"人");
                    holder.tvlatest3.setText(holder.tvlatest.getText());
                }
            }
        }

        } else {
            // Runs only when position is not below the list size. It clears both covers and makes
            // them open the library for the parent, or show a toast when the parent is marked
            // excellent.
            holder.ivBook.setImageDrawable(null);
            holder.ivBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGroupParent.isExcellented()) {
                        Toast.makeText(mContext, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    } else {
                        LibraryActivity.start(mContext, mGroupParent);
                    }
                }
            });

            holder.ivBook1.setImageDrawable(null);
            holder.ivBook1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGroupParent.isExcellented()) {
                        Toast.makeText(mContext, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    } else {
                        LibraryActivity.start(mContext, mGroupParent);
                    }
                }
            });
        }

        }

    /**
     * 获取两个日期之间相间的天数
     */
    public static int getGapCount(Date d1, Date d2) {
        // Returns 0 when d2 is null. d1 must be non-null whenever d2 is, because it is handed to
        // Calendar.setTime.
        int day=0;
        if(d2!=null) {
            Calendar cd = Calendar.getInstance();
            cd.setTime(d1);
            // Both ends are truncated to local midnight so the result counts calendar days. For
            // example, 23:00 on one day and 01:00 three days later become two midnights 72 hours
            // apart, giving 3 rather than the 2 that the 26 raw hours would give.
            cd.set(Calendar.HOUR_OF_DAY, 0);
            cd.set(Calendar.MINUTE, 0);
            cd.set(Calendar.SECOND, 0);
            cd.set(Calendar.MILLISECOND, 0);

            Calendar cd2 = Calendar.getInstance();
            cd2.setTime(d2);
            cd2.set(Calendar.HOUR_OF_DAY, 0);
            cd2.set(Calendar.MINUTE, 0);
            cd2.set(Calendar.SECOND, 0);
            cd2.set(Calendar.MILLISECOND, 0);

            long n1 = cd2.getTime().getTime();
            long n2 = cd.getTime().getTime();

             // The division truncates toward zero, and d2 before d1 yields a negative count.
             day = (int) ((n1 - n2) / (24 * 60 * 60 * 1000));
        }

        return day;
    }

    @Override
    public int getItemCount() {
        // Equals the list size fixed in the constructor.
        return mGroupList.size();
    }

    /**
     * Caches the views of both layouts once per inflated row: the tagged cover, title and latest
     * line for one layout, and the plain cover, title1 and latest3 for the other.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        SimpleTagImageView ivBook;
        ImageView ivBook1;
        TextView tvName;
        TextView tvName1;
        TextView tvlatest;
        TextView tvlatest3;
        ConstraintLayout con_kw;
        ConstraintLayout con_kn;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBook =  itemView.findViewById(R.id.iv_item_group_book);
            ivBook1 = itemView.findViewById(R.id.iv_item_group_book1);
            tvName = itemView.findViewById(R.id.tv_name);
            tvName1 = itemView.findViewById(R.id.tv_name1);
            tvlatest = itemView.findViewById(R.id.tv_latest);
            tvlatest3 = itemView.findViewById(R.id.tv_latest3);
            con_kw = itemView.findViewById(R.id.con_extracurricular);
            con_kn = itemView.findViewById(R.id.con_in_class);
        }
    }
}
