/*
 * Backs a ListView of Activity rows. getView fills each row with its title, a status tag and a
 * trailing badge, and makes the row's edit area open a popup menu. The menu's items depend on two
 * things: whether the user is a teacher who created the group stored in SPUtil under SP_GROUP, and
 * whether the activity is the read-aloud type with no finishers yet. A chosen item leads to
 * deleteTitle, recommendToWall or an EventBus post. Both network helpers report their outcome with
 * toasts, and a successful delete also posts refresh events.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.DeleteEntity;
import cn.edu.pellazo.lcell.reading.entity.ReadAcitvityRefreshEntity;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.event.EditTitleEntity;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;
import com.gallelio.entity.User;
import com.google.gson.Gson;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference. getCount, getItem and getView read it directly. The
     * edit-title branches of the menu callback read it again by position when an item is picked;
     * the other branches use the activity captured when the row was bound.
     */
    private List<Activity> dataList;

    public ActivityAdapter(Context context, List<Activity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items are inserted or removed
        // ahead of a row.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final Activity activity = dataList.get(i);
        final ViewHolder viewHolder;

        // A null view means a fresh row must be inflated. Otherwise the ListView supplies a
        // recycled row, whose ViewHolder in the tag avoids repeating findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_activity, null);
            viewHolder.activityTitle = (TextView) view.findViewById(R.id.tv_question_title);
            viewHolder.activityTag = (TextView) view.findViewById(R.id.tv_tag);
            viewHolder.editTools = (LinearLayout) view.findViewById(R.id.ll_edit);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //当前角色是否为创建者
        if (!isCreator(context, activity.getCreatorId())) {  //不是创建者，显示新增|完成
            // VISIBLE is set explicitly because a recycled row may still be GONE from a creator's
            // activity.
            viewHolder.activityTag.setVisibility(View.VISIBLE);
            if (activity.isDone()) {
                viewHolder.activityTag.setText("完成");
                viewHolder.activityTag.setBackground(context.getResources().getDrawable(R.drawable.activity_tag_none_bg));
            } else {
                viewHolder.activityTag.setText("新增");
                viewHolder.activityTag.setBackground(context.getResources().getDrawable(R.drawable.activity_tag_bg));
            }
        } else {    //是创建者，不显示新增|完成
            viewHolder.activityTag.setVisibility(View.GONE);
        }

        viewHolder.activityTitle.setText(activity.getTitle());
        Drawable imgShangQiang = ContextCompat.getDrawable(context, R.drawable.icon_shangqiangzuopin);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
        // With left 5 and right at the minimum width, say 40, the box spans 5 to 40, which is 35
        // pixels wide and shifted 5 pixels toward the text.
        imgShangQiang.setBounds(5, 0, imgShangQiang.getMinimumWidth(), imgShangQiang.getMinimumHeight());
        // Status 2 is the same value recommendToWall treats as already passed.
        if (activity.getRecommendStatus() == 2) {
            viewHolder.activityTitle.setCompoundDrawables(null, null, imgShangQiang, null);
        } else {
            // Clearing the badge here keeps a recycled row from showing a badge from an earlier
            // activity.
            viewHolder.activityTitle.setCompoundDrawables(null, null, null, null);
        }
        // A new listener is attached on every bind so that it captures this row's activity, holder
        // and position.
        viewHolder.editTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh service is created on each tap and shared by both recommend branches of
                // the callback.
                final ReadingActivityApi service = ServiceGenerator.createService(ReadingActivityApi.class, context);

                DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(context, viewHolder.editTools);
                // This flag decides both which items are added and how the callback maps a clicked
                // id back to an action.
                final boolean isReadingType = activity.getType().equals(context.getString(R.string.label_read_aloud_type));
                // The group is decoded from the JSON in SPUtil on every tap, so the menu reflects
                // whatever group is stored at that moment.
                final Group group = new Gson().fromJson((String) SPUtil.get(context, ConstUtil.SP_GROUP, ""), Group.class);

                //如果是老师，且创建的小组
                if (Utils.isTeacher(context) && group.getCreator() != null && Utils.isCreator(context, group.getCreator().getId())) {
                    // Edit-title is added only while getFinishCount() is 0, so the positions of
                    // later items shift. Read-aloud gives [edit, delete] or [delete]. Other types
                    // give [recommend, edit, delete] or [recommend, delete].
                    if (isReadingType) {
                        if (activity.getFinishCount() == 0) {
                            droppyBuilder.addMenuItem(new DroppyMenuItem(context.getString(R.string.label_edit_title), R.drawable.icon_edit_title));
                        }
                        droppyBuilder.addMenuItem(new DroppyMenuItem(context.getString(R.string.label_delete), R.drawable.icon_delete));
                    } else {
                        droppyBuilder.addMenuItem(new DroppyMenuItem(context.getString(R.string.label_recommend_wall), R.drawable.icon_recommend));
                        if (activity.getFinishCount() == 0) {
                            droppyBuilder.addMenuItem(new DroppyMenuItem(context.getString(R.string.label_edit_title), R.drawable.icon_edit_title));
                        }
                        droppyBuilder.addMenuItem(new DroppyMenuItem(context.getString(R.string.label_delete), R.drawable.icon_delete));
                    }
                } else {    //不是创建小组的老师
                    // Everyone else gets a single item, recommend, at position 0.
                    droppyBuilder.addMenuItem(new DroppyMenuItem(context.getString(R.string.label_recommend_wall), R.drawable.icon_recommend));
                }

                droppyBuilder.addSeparator();
                // The callback treats id as the position of the chosen item in the order added
                // above. It repeats the same role and finishCount tests to decode which item that
                // was.
                droppyBuilder.setOnClick(new DroppyClickCallbackInterface() {
                    @Override
                    public void call(View v, int id) {
                        //如果是老师，且创建的小组
                        if (Utils.isTeacher(context) && group.getCreator() != null && Utils.isCreator(context, group.getCreator().getId())) {    //老师创建的小组
                            if (!isReadingType) {
                                switch (id) {
                                    case 0:
                                        recommendToWall(service, activity);
                                        break;
                                    case 1:
                                        // Position 1 is edit-title only when that item was added;
                                        // otherwise delete has moved up to 1. For example, with
                                        // finishCount 3 the menu is [recommend, delete], and
                                        // picking delete yields id 1, which ends up here.
                                        if (activity.getFinishCount() == 0) {
                                            // Posts the item read again from dataList by position,
                                            // wrapped with the flag true. Subscribers do the
                                            // actual title editing.
                                            EventBus.getDefault().post(new EditTitleEntity(dataList.get(i), true));
                                        } else {
                                            deleteTitle(activity);
                                        }
                                        break;
                                    case 2:
                                        deleteTitle(activity);
                                        break;
                                }
                            } else {
                                switch (id) {
                                    case 0:
                                        // Read-aloud has the same shift: with no finishers
                                        // position 0 is edit-title, otherwise it is delete.
                                        if (activity.getFinishCount() == 0) {
                                            // In this branch the Activity itself is posted, not an
                                            // EditTitleEntity.
                                            EventBus.getDefault().post(dataList.get(i));
                                        } else {
                                            deleteTitle(activity);
                                        }
                                        break;
                                    case 1:
                                        deleteTitle(activity);
                                        break;
                                }
                            }
                        } else {    //只有推荐上墙一项
                            switch (id) {
                                case 0:
                                    recommendToWall(service, activity);
                                    break;
                            }
                        }
                    }
                });
                droppyBuilder.build().show();
            }
        });

        return view;
    }

    private class ViewHolder {
        private TextView activityTitle;
        private TextView activityTag;
        private LinearLayout editTools;
    }

    //删除活动
    private void deleteTitle(final Activity activity) {
        // The delete runs asynchronously. On Android, Retrofit delivers onResponse and onFailure
        // on the main thread, so the toasts can be shown directly.
        ReadingActivityApi service = ServiceGenerator.createService(ReadingActivityApi.class, context);

        Call<ResponseBody> call = service.deleteActivity(activity.getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both 200 and 204 count as success. The adapter never removes the item from
                // dataList itself; the two posted events are the only signal that the list should
                // change.
                if (response.code() == 204 || response.code() == 200) {
                    EventBus.getDefault().post(new DeleteEntity());
                    EventBus.getDefault().post(new ReadAcitvityRefreshEntity());
                    Toast.makeText(context, context.getString(R.string.toast_delete_success), Toast.LENGTH_SHORT).show();
                } else if (response.code() == 406) {
                    //不能删除
                    Toast.makeText(context, context.getString(R.string.toast_cannot_delete), Toast.LENGTH_SHORT).show();
                } else {
                    // Any other HTTP status, such as 500, lands here. Network errors go to
                    // onFailure instead and show the same message.
                    Toast.makeText(context, context.getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //推荐到墙
    private void recommendToWall(final ReadingActivityApi service, final Activity activity) {
        // The locally cached status is checked first, which avoids a request: 1 means already
        // recommended and 2 means passed. Any other value goes on to the server check.
        if (activity.getRecommendStatus() == 1) {
            ToastUtil.getInstance().showToast(context.getString(R.string.toast_had_recommend));
        } else if (activity.getRecommendStatus() == 2) {
            ToastUtil.getInstance().showToast(context.getString(R.string.toast_pass_recommend));
        } else {
            // Two chained calls: first fetch this activity's reply, then submit that reply to the
            // wall.
            service.getReplyActivity(activity.getId()).enqueue(new Callback<ReplyActivity>() {
                @Override
                public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                    // Retrofit gives a null body for non-2xx responses as well as for an empty
                    // reply. Either way the toast_write_answer message is shown.
                    if (response.body() != null) {
                        // The server's status on the reply decides the outcome. 0 or 3 may be
                        // submitted, 1 and 2 repeat the local checks, and any other value is not
                        // supported.
                        if (response.body().getStatus() == 0 || response.body().getStatus() == 3) {    //可以推荐
                            // The reply's id is sent here, not the activity's id.
                            service.applyWorkOfWall(response.body().getId()).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // Only 200 counts as success here, whereas deleteTitle also
                                    // accepts 204.
                                    if (response.code() == 200) {
                                        // Only the local object is updated; later taps report it
                                        // as already recommended.
                                        activity.setRecommendStatus(1);
                                        Toast.makeText(context, context.getString(R.string.toast_recommend_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.toast_recommend_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    Toast.makeText(context, context.getString(R.string.toast_recommend_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (response.body().getStatus() == 1) {
                            Toast.makeText(context, context.getString(R.string.toast_had_recommend), Toast.LENGTH_SHORT).show();
                        } else if (response.body().getStatus() == 2) {
                            Toast.makeText(context, context.getString(R.string.toast_pass_recommend), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.toast_not_support_recommend), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.toast_write_answer), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ReplyActivity> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.toast_recommend_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Compares the logged-in user's id, read as JSON through the library SPUtil under SP_USER,
     * with creatorId. It returns false when the user id is empty or creatorId is null or empty, so
     * getView shows the tag for an activity that has no creator id.
     */
    public static boolean isCreator(Context context, String creatorId) {
        String userStr = (String) com.gallelio.util.SPUtil.get(context, com.gallelio.api.ConstUtil.SP_USER, "");
        User user = new Gson().fromJson(userStr, User.class);
        if (user.getId().equals("") || creatorId == null || creatorId.equals("")) {
            return false;
        } else {
            if (TextUtils.equals(user.getId(), creatorId)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
