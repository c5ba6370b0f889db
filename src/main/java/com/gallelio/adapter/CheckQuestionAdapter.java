/*
 * Shows one row per Activity with its title, creation date and finished and unfinished counts,
 * plus actions that depend on the viewer and on whether the activity is done. getView rebinds each
 * recycled row: it picks which controls to show and attaches fresh click handlers that capture
 * that row's Activity. The read-aloud control hands the Activity to the default EventBus. The menu
 * control opens a popup of three items, and each one first fetches the reply for the activity
 * through GroupApi. The item then either applies that reply to the work wall, opens its media file
 * from external storage (downloading and saving it first when absent), or deletes it. Results come
 * back through asynchronous Retrofit callbacks and are reported with toasts, and a successful
 * delete also edits the Activity in the list and refreshes the view.
 */
package com.gallelio.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelio.R;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.GroupApi;
import com.gallelio.entity.Activity;
import com.gallelio.entity.ReplyActivity;
import com.gallelio.util.FileUtil;
import com.gallelio.util.SPUtil;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//查看问题的adapter
public class CheckQuestionAdapter extends BaseAdapter{

    private Context context;
    /**
     * Stored as passed, not copied. The delete handler changes its elements in place, so the
     * caller's list sees those changes.
     */
    private List<Activity> dataList;

    public CheckQuestionAdapter(Context context, List<Activity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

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
        // Ids are the row positions, so a given id refers to a different Activity once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Read before the view is set up so the click handlers below can close over this row's
        // entity.
        final Activity activityEntity = dataList.get(position);
        // A fresh row gets a new holder filled by findViewById. A recycled row reuses the holder
        // stored in its tag.
        if (convertView==null){
            holder =new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_check_reading,null);
            holder.questionName=((TextView) convertView.findViewById(R.id.tv_question_title));
            holder.createTime=((TextView) convertView.findViewById(R.id.tv_create_time));
            holder.complishCount=((TextView) convertView.findViewById(R.id.tv_complish_count));
            holder.uncomplishCount=((TextView) convertView.findViewById(R.id.tv_uncomplish));
            holder.readAloud=((TextView) convertView.findViewById(R.id.tv_read_aloud));
            holder.moreChoiceRl=((RelativeLayout) convertView.findViewById(R.id.rl_choice));
            holder.fromTv=((TextView) convertView.findViewById(R.id.tv_come_from));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Visibility is set on every branch because a recycled row may carry the previous row's
        // state. When SPUtil.isCreator reports true for the group's creator id, both controls are
        // hidden. Otherwise a done activity shows the menu and an undone one shows the read-aloud
        // button.
        if (SPUtil.isCreator(context,activityEntity.getGroup().getCreatorId())){
            holder.moreChoiceRl.setVisibility(View.GONE);
            holder.readAloud.setVisibility(View.GONE);
        }else {
            if (activityEntity.isDone()){
                holder.moreChoiceRl.setVisibility(View.VISIBLE);
                holder.readAloud.setVisibility(View.GONE);
            }else {
                holder.moreChoiceRl.setVisibility(View.GONE);
                holder.readAloud.setVisibility(View.VISIBLE);
            }
        }
        // The source label is hidden on every row this adapter binds.
        holder.fromTv.setVisibility(View.GONE);
        holder.questionName.setText(activityEntity.getTitle());
        // setCompoundDrawables draws with the drawable's bounds as given, so they are set here.
        // With left at 5 and right at the minimum width, the drawn width is the minimum width
        // minus 5.
        Drawable rightDrawable = ContextCompat.getDrawable(context, R.drawable.icon_shangqiangzuopin);
        rightDrawable.setBounds(5, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        // Only recommend status 2 shows the icon. The else branch clears it so a recycled row does
        // not keep an icon from another row.
        if (activityEntity.getRecommendStatus()==2) {
            // 设置图片
            holder.questionName.setCompoundDrawables( null,  null, rightDrawable,  null);
        }else {
            holder.questionName.setCompoundDrawables(null, null, null, null);
        }
        holder.createTime.setText(getDateStr(activityEntity.getCreated()));
        // Counts get the 人 suffix, so a finish count of 3 shows as 3人.
        holder.complishCount.setText(activityEntity.getFinishCount()+"人");
        holder.uncomplishCount.setText(activityEntity.getUnfinishCount()+"人");
        // Listeners are replaced on every bind, so a recycled view fires with the Activity of the
        // row it now shows, not the one it showed before.
        holder.readAloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the Activity object itself on the default EventBus, so any subscriber for
                // that type receives it.
                EventBus.getDefault().post(activityEntity);
            }
        });
        holder.moreChoiceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to this row's menu control and is built afresh on each
                // click.
                final DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(context, holder.moreChoiceRl);
                builder.addMenuItem(new DroppyMenuItem("申请至作品墙", R.drawable.icon_recommend));
                builder.addMenuItem(new DroppyMenuItem("查看", R.drawable.icon_edit_title));
                builder.addMenuItem(new DroppyMenuItem("删除", R.drawable.icon_delete));
                builder.addSeparator();
                // One service instance is shared by all three menu actions below.
                final GroupApi service = ServiceGenerator.createService(GroupApi.class, context);
                builder.setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {

                        // The switch treats ids 0, 1 and 2 as the three items in the order they
                        // were added above. The separator has no case.
                        switch (id) {
                            case 0:
                                // Each action first looks up the reply for this activity, because
                                // the wall request, the media download and the delete all use the
                                // reply's id rather than the activity's id.
                                service.getReplyActivity(activityEntity.getId()).enqueue(new Callback<ReplyActivity>() {
                                    @Override
                                    public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                        // A response that is not successful shows no message here.
                                        // Only a failed call reaches the onFailure toast.
                                        if (response.isSuccessful()) {
                                            // Statuses 0 and 3 send the apply request, 1 and 2
                                            // each show their own message, and any other status
                                            // does nothing.
                                            if (response.body().getStatus() == 0 || response.body().getStatus() == 3) {
                                                service.applyWorkOfWall(response.body().getId()).enqueue(new Callback<ResponseBody>() {
                                                    @Override
                                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                        // Only HTTP 200 counts as applied. Any other code,
                                                        // including other 2xx codes, shows the failure
                                                        // message.
                                                        if (response.code() == 200) {
                                                            Toast.makeText(context, context.getString(R.string.wall_dialog_ok), Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Toast.makeText(context, context.getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                        Toast.makeText(context, context.getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } else if (response.body().getStatus() == 1) {
                                                Toast.makeText(context, context.getString(R.string.wall_dialog_ing), Toast.LENGTH_SHORT).show();
                                            } else if (response.body().getStatus() == 2) {
                                                Toast.makeText(context, context.getString(R.string.wall_dialog_post), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                        Toast.makeText(context, context.getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 1:
                                service.getReplyActivity(activityEntity.getId()).enqueue(new Callback<ReplyActivity>() {
                                    @Override
                                    public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                        if (response.isSuccessful()) {
                                            final ReplyActivity activity = response.body();
                                            // A media name that resolves outside the YueYeYa
                                            // folder, for example one beginning with ../, is
                                            // refused before any file is opened or downloaded. A
                                            // null name skips this check.
                                            if (activity.getMediaName() != null
                                                    && !isInsideFolder(new File(Environment.getExternalStorageDirectory(), "YueYeYa"), activity.getMediaName())) {
                                                Toast.makeText(context, "该资源不存在！", android.widget.Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // The path is built from the same folder and name that
                                            // were just checked.
                                            String fileName = Environment.getExternalStorageDirectory() + "/YueYeYa/" + activity.getMediaName();
                                            File file = new File(fileName);
                                            // A local copy is opened directly. startActivity
                                            // throws ActivityNotFoundException when no installed
                                            // app handles the Intent from FileUtil.openFile, and
                                            // that becomes a toast.
                                            if (file.exists()) {
                                                try {
                                                    context.startActivity(FileUtil.openFile(fileName));
                                                } catch (ActivityNotFoundException e) {
                                                    Toast.makeText(context, "没有支持该文件类型的应用！", android.widget.Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                //本地没有文件时先下载再打开
                                                ServiceGenerator.createService(GroupApi.class, context)
                                                        .getRecordReplyActivity(activity.getId())
                                                        .enqueue(new Callback<ResponseBody>() {
                                                            @Override
                                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                                // The download is requested by reply id. Only a
                                                                // successful body is saved under the media name
                                                                // through FileUtil.saveToSDCard, and the path it
                                                                // returns is then opened.
                                                                if (response.isSuccessful()) {
                                                                    try {

                                                                        // A null media name can arrive here because the
                                                                        // folder check above is skipped for null. It is
                                                                        // refused at this point, after the download, and
                                                                        // nothing is saved.
                                                                        if (activity.getMediaName() == null) {
                                                                            Toast.makeText(context, "该资源不存在！", android.widget.Toast.LENGTH_SHORT).show();
                                                                            return;
                                                                        }
                                                                        String fileName = FileUtil.saveToSDCard(activity.getMediaName(), response.body().bytes());

                                                                        // This inner catch stops a missing handler app from
                                                                        // being reported as a download failure by the outer
                                                                        // catch.
                                                                        try {
                                                                            context.startActivity(FileUtil.openFile(fileName));
                                                                        } catch (ActivityNotFoundException e) {
                                                                            Toast.makeText(context, "没有支持该文件类型的应用！", android.widget.Toast.LENGTH_SHORT).show();
                                                                        }

                                                                    } catch (Exception e) {
                                                                        // Any other exception, such as one thrown while
                                                                        // reading the body or writing the file, ends in the
                                                                        // retry message.
                                                                        e.printStackTrace();
                                                                        Toast.makeText(context, "资源下载失败，请重试！", android.widget.Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } else {
                                                                    Toast.makeText(context, "资源下载失败，请重试！", android.widget.Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                                Toast.makeText(context, "资源下载失败，请重试！", android.widget.Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                        Toast.makeText(context, "获取回复详情失败！", android.widget.Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 2:
                                service.getReplyActivity(activityEntity.getId()).enqueue(new Callback<ReplyActivity>() {
                                    @Override
                                    public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                        if (response.isSuccessful()) {
                                            final ReplyActivity activity = response.body();
                                            // The delete uses the reply id, and the Activity in
                                            // the list changes only after the server confirms.
                                            service.deleteRecordReplyActivity(activity.getId()).enqueue(new Callback<Void>() {
                                                @Override
                                                public void onResponse(Call<Void> call, Response<Void> response) {
                                                    if (response.isSuccessful()) {
                                                        // On success the row is marked not done and its
                                                        // finished count drops by one, for example from 5 to
                                                        // 4. notifyDataSetChanged then rebinds it, so for a
                                                        // non-creator it now shows the read-aloud button
                                                        // instead of the menu.
                                                        activityEntity.setDone(false);
                                                        int finishCount = activityEntity.getFinishCount();
                                                        activityEntity.setFinishCount(finishCount - 1);
                                                        notifyDataSetChanged();
                                                        Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<Void> call, Throwable t) {
                                                    Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                        Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                        }
                    }
                });
                // No request is sent until the user picks an item; showing the popup makes no call
                // by itself.
                builder.build().show();
            }
        });
        return convertView;
    }

    /**
     * Resolves both the folder and folder/name to canonical paths and checks that the second
     * starts with the first plus a separator, so .. segments and symbolic links are resolved
     * before the comparison. The added separator keeps a sibling such as YueYeYa2/x from matching
     * YueYeYa. An IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default time zone, with a new formatter on
     * each call, and returns null for a null value.
     */
    private String getDateStr(Long dateNum) {
        if (dateNum != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(dateNum);
            return simpleDateFormat.format(date);
        }
        return null;
    }

    private class ViewHolder{
        private  TextView questionName;
        private  TextView createTime;
        private  TextView complishCount;
        private  TextView uncomplishCount;
        private TextView readAloud;
        private TextView fromTv;
        private RelativeLayout moreChoiceRl;
    }
}
