/*
 * Binds a list of Activity records to reusable ListView rows whose visible controls, labels and
 * click actions depend on the mType string and on the creator and visitor flags. getView fills a
 * cached ViewHolder and switches between a "bbs" layout and a counts layout. It attaches edit,
 * delete and end handlers and builds a "源自：" source label from several fallbacks. Per-row
 * selection is kept in the public choiceState array, indexed by the same positions as dataList:
 * adapterNotify resets it and deleteActivity shrinks it as rows are removed. endData and
 * deleteActivity send Retrofit requests and refresh the list when a response succeeds.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.WorkNameActivity;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.PopuWindowUtil;
import cn.edu.pellazo.lcell.reading.util.SPUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckQuestionAdapter extends BaseAdapter {


    /**
     * Used to inflate rows, build dialogs and toasts, read shared preferences and create the API
     * services.
     */
    private Context context;
    /**
     * Held by reference, so the removals made in deleteActivity change the caller's list as well.
     */
    private List<Activity> dataList;
    /**
     * When true, the check image is shown, but only on rows whose finish count is zero.
     */
    public boolean managerState;
    /**
     * In the non-"bbs" layout this flag shows the count and creator areas; in the "bbs" layout it
     * lets a user who did not write the row still see delete.
     */
    private boolean isCreator;
    /**
     * One flag per row position, read by getView at each position, so its length must be at least
     * dataList.size() whenever the list is redrawn.
     */
    public boolean[] choiceState;
    /**
     * Consulted only when an activity has neither a catalog nor a data activity; it picks the
     * stored course name plus "-资料城" over the group section name.
     */
    private boolean fromDataCity;
    /**
     * Compared with "bbs" for layout and with "writer" for the edit action through mType.equals,
     * so it must not be null.
     */
    private String mType;
    /**
     * When true, the edit, delete and end actions only show a toast and return.
     */
    private boolean isVisitor;
    /**
     * Keys are creator ids that matched their group's creator id; the "1" value is never read,
     * only key presence. Entries are never removed, so once an id is recorded the tag shows on
     * every later row by that creator, even rows whose own ids were empty.
     */
    private Map<String, String> mMap = new HashMap<>();

    /**
     * Leaves fromDataCity false, so source labels fall back to the group section name; every row
     * starts unselected.
     */
    public CheckQuestionAdapter(Context context, List<Activity> dataList, boolean isCreator, String mType, boolean isVisitor) {
        this.context = context;
        this.dataList = dataList;
        this.managerState = false;
        this.isCreator = isCreator;
        this.mType = mType;
        this.isVisitor = isVisitor;
        choiceState = new boolean[dataList.size()];
        fromDataCity = false;
        for (int i = 0; i < dataList.size(); i++) {
            choiceState[i] = false;
        }
    }

    /**
     * Same as the first constructor, except that fromDataCity is set by the caller.
     */
    public CheckQuestionAdapter(Context context, List<Activity> dataList, boolean fromDataCity, boolean isCreator, String mType, boolean isVisitor) {
        this.context = context;
        this.dataList = dataList;
        this.managerState = false;
        this.fromDataCity = fromDataCity;
        this.isCreator = isCreator;
        this.mType = mType;
        this.isVisitor = isVisitor;
        choiceState = new boolean[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            choiceState[i] = false;
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    /**
     * Returns the position, so an id points to a different activity after a row above it is
     * deleted.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Builds or reuses a row, then resets every visibility, text and listener for this position,
     * because a recycled view still carries the previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view;
        final Activity activityEntity = dataList.get(position);
        // A new row is inflated without a parent and its holder is stored as the view tag; later
        // reuses read the holder back instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_list_check_reading_new, null);
            viewHolder.questionName = (TextView) view.findViewById(R.id.tv_question_title);
            viewHolder.createTime = (TextView) view.findViewById(R.id.tv_create_time);
            viewHolder.tv_create_time_new = (TextView) view.findViewById(R.id.tv_create_time_new);
            viewHolder.tv_create_user = (TextView) view.findViewById(R.id.tv_create_user);
            viewHolder.complishCount = (TextView) view.findViewById(R.id.tv_complish_count);
            viewHolder.uncomplishCount = (TextView) view.findViewById(R.id.tv_uncomplish);
            viewHolder.comeFromTv = (TextView) view.findViewById(R.id.tv_come_from);
            viewHolder.checkBoxIv = (ImageView) view.findViewById(R.id.iv_choice);
            viewHolder.tvEnd = (TextView) view.findViewById(R.id.tv_end);
            viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            viewHolder.tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            viewHolder.rl_creator = (RelativeLayout) view.findViewById(R.id.rl_creator);
            viewHolder.rl_count = (RelativeLayout) view.findViewById(R.id.rl_count);
            viewHolder.rl_taolunqu_top = (RelativeLayout) view.findViewById(R.id.rl_taolunqu_top);
            viewHolder.view_tag1 = view.findViewById(R.id.view_tag1);
            viewHolder.tv_create_user_tag = (TextView) view.findViewById(R.id.tv_create_user_tag);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The "bbs" layout shows the top bar and creator line and hides the date-only line and
        // counts. Every other type shows the date line and shows counts and the creator area only
        // for creators.
        if (mType.equals("bbs")) {
            viewHolder.rl_taolunqu_top.setVisibility(View.VISIBLE);
            viewHolder.tv_create_time_new.setVisibility(View.GONE);
            viewHolder.rl_count.setVisibility(View.GONE);
            // Both ids must be non-empty, and getGroup() is dereferenced directly, so a bbs
            // activity must carry a group.
            if (!TextUtils.isEmpty(activityEntity.getCreatorId()) && !TextUtils.isEmpty(activityEntity.getGroup().getCreatorId())) {
                if (activityEntity.getCreatorId().equals(activityEntity.getGroup().getCreatorId())) {
                    mMap.put(activityEntity.getCreatorId(), "1");
                }

            }
            viewHolder.tv_create_user_tag.setVisibility(mMap.containsKey(activityEntity.getCreatorId()) ? View.VISIBLE : View.GONE);
            // The row's own author gets edit and delete. Otherwise the isCreator flag grants
            // delete only, and anyone else gets neither.
            if (Utils.isCreator(context, activityEntity.getCreatorId())) {
                viewHolder.tv_edit.setVisibility(View.VISIBLE);
                viewHolder.tv_delete.setVisibility(View.VISIBLE);
            } else {
                if (isCreator) {
                    viewHolder.tv_edit.setVisibility(View.GONE);
                    viewHolder.tv_delete.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_edit.setVisibility(View.GONE);
                    viewHolder.tv_delete.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.rl_taolunqu_top.setVisibility(View.GONE);
            viewHolder.tv_create_time_new.setVisibility(View.VISIBLE);
            viewHolder.tv_create_user.setVisibility(View.GONE);
            viewHolder.rl_count.setVisibility(isCreator ? View.VISIBLE : View.GONE);
            viewHolder.rl_creator.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        }

        // The listeners are set again on each bind so that they capture this row's activityEntity,
        // not the row the recycled view showed before.
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVisitor) {
                    Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // "writer" activities open WorkNameActivity; every other type opens the question
                // popup anchored on the edit view.
                if (mType.equals("writer")) {
                    WorkNameActivity.startIntent(context, activityEntity);
                } else {
                    PopuWindowUtil popuWindowUtil = new PopuWindowUtil(context);
                    popuWindowUtil.showTitlePopupWindow(context, view, R.layout.popwindow_question, activityEntity);

                }

            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVisitor) {
                    Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Deletion runs only after the positive button of this confirmation dialog; the
                // negative button has no listener and just dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("删除后作品及评论将无法恢复，是否删除当前作品？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On success the row is found again by its id, since the list may shift
                        // before the response arrives.
                        deleteActivity(position, activityEntity.getId());
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

        viewHolder.questionName.setText(activityEntity.getTitle());
        // Both date views get the same text; the layout branch above decides which one is visible.
        viewHolder.createTime.setText(String.format(context.getString(R.string.label_create_time), DateUtils.getDateStrYN(activityEntity.getCreated())));
        viewHolder.tv_create_time_new.setText(String.format(context.getString(R.string.label_create_time), DateUtils.getDateStrYN(activityEntity.getCreated())));
        viewHolder.tv_create_user.setText("创建者:" + Utils.getUserName(activityEntity.getCreator()));
        viewHolder.complishCount.setText(activityEntity.getFinishCount() + "人");
        viewHolder.uncomplishCount.setText(activityEntity.getUnfinishCount() + "人");

        // Source label priority: catalog name, then data activity title, then either the stored
        // group's section name or the stored course name.
        SpannableStringBuilder builder = new SpannableStringBuilder("源自：");
        if (activityEntity.getCatalog() != null) {
            builder.append(activityEntity.getCatalog().getName());
        } else if (activityEntity.getDataActivity() != null) {
            builder.append(activityEntity.getDataActivity().getTitle());
        } else {
            if (!fromDataCity) {
                // The group is read as JSON from shared preferences, with an empty default.
                // getSectionName appends an empty name when the parsed group, its sections or the
                // section id is null.
                String groupStr = (String) SPUtil.get(context, ConstUtil.SP_GROUP, "");
                Gson gson = new Gson();
                Group group = gson.fromJson(groupStr, Group.class);
                builder.append(getSectionName(group, activityEntity.getSectionId()));
            } else {
                builder.append((String) SPUtil.get(context, ConstUtil.SP_COURSE_NAME, ""));
                builder.append("-资料城");
            }
        }
        viewHolder.comeFromTv.setText(builder);

        // For example, in manage mode a row with finishCount 3 hides its check image, while a row
        // with 0 shows it.
        if (managerState && activityEntity.getFinishCount() == 0) {
            viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBoxIv.setVisibility(View.GONE);
        }

        // The image follows choiceState even when the view is hidden, so it is already correct
        // when manage mode shows it.
        if (choiceState[position]) {
            viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_check));
        } else {
            viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_uncheck));
        }


        // The nested creator's id is preferred, then creatorId; if both are missing, the empty
        // string is passed to Utils.isCreator.
        String creatorId = "";
        if (activityEntity.getCreator() != null && activityEntity.getCreator().getId() != null) {
            creatorId = activityEntity.getCreator().getId();
        } else if (activityEntity.getCreatorId() != null) {
            creatorId = activityEntity.getCreatorId();
        }
        // getType() is dereferenced directly, so every activity must have a type.
        if (activityEntity.getType().equals("writer")) {
            if (Utils.isCreator(context, creatorId)) {
                //活动创建者
                viewHolder.tvEnd.setVisibility(View.VISIBLE);
                // For example, finish 2 and unfinish 3 give countAll 5; since 0 < 2 < 5, a score
                // status of 0 with a non-empty reply list shows "待批阅". With finish 5, or with no
                // replies, the label is hidden.
                int countAll = activityEntity.getUnfinishCount() + activityEntity.getFinishCount();
                if (activityEntity.getReplys().size() != 0) {
                    if (activityEntity.getFinishCount() > 0 && activityEntity.getFinishCount() < countAll && activityEntity.getScoreStatus() == 0) {
                        viewHolder.tvEnd.setText("待批阅");
                        viewHolder.tvEnd.setTextColor(Color.parseColor("#59d1d6"));
                        viewHolder.tvEnd.setEnabled(false);
                    } else {
                        viewHolder.tvEnd.setVisibility(View.GONE);
                    }
                } else {

                    viewHolder.tvEnd.setVisibility(View.GONE);
                }

                // Asks for confirmation before ending the test; only the "结束" button calls
                // endData, and "取消" does nothing.
                viewHolder.tvEnd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isVisitor) {
                            Toast.makeText(context, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        android.app.AlertDialog.Builder builder = new android.app
                                .AlertDialog.Builder(context);
                        builder.setTitle("结束当前测试吗？");
                        builder.setMessage("结束后未提交的学生将不能再提交~");
                        builder.setPositiveButton("结束", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                endData(activityEntity);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();

                    }
                });


            }
        } else {
            viewHolder.tvEnd.setVisibility(View.GONE);
        }
        // The divider view_tag1 is shown when either the creator area or the count area is
        // visible.
        if (viewHolder.rl_creator.getVisibility() == View.VISIBLE || viewHolder.rl_count.getVisibility() == View.VISIBLE) {
            viewHolder.view_tag1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_tag1.setVisibility(View.GONE);
        }
        return view;
    }

    //  结束
    public void endData(Activity activityEntity) {
        // Posts the end request for this activity's id. On success it sets the local status to 0
        // and redraws, so the row updates without a reload; a non-successful response or a network
        // failure shows the same server-error toast.
        GroupApi groupApi = RetrofitHelper.createApi(GroupApi.class, context);
        groupApi.postEndActivity(activityEntity.getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ToastUtil.getInstance().showToast("结束成功");
                            activityEntity.setStatus(0);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, context.getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(context, context.getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Caches the row's child views so that a recycled row is filled without repeated findViewById
     * lookups.
     */
    private class ViewHolder {
        private TextView questionName;
        private TextView createTime;
        private TextView complishCount;
        private TextView uncomplishCount;
        private TextView comeFromTv;
        private TextView tvEnd;
        private  TextView tv_create_user;
        private TextView tv_create_user_tag;
        private RelativeLayout rl_creator;
        private RelativeLayout rl_count;
        private ImageView checkBoxIv;
        private TextView tv_delete;
        private TextView tv_edit;
        private View view_tag1;
        private RelativeLayout rl_taolunqu_top;
        private TextView tv_create_time_new;

    }

    /**
     * Linear search that returns the name of the first section whose id equals sectionId
     * (TextUtils.equals also matches two null ids), or "" when nothing matches or any input is
     * null.
     */
    private String getSectionName(Group group, String sectionId) {
        if (sectionId == null || group == null || group.getSections() == null) {
            return "";
        }
        for (GroupSection groupSection : group.getSections()) {
            if (TextUtils.equals(groupSection.getId(), sectionId)) {
                return groupSection.getName();
            }
        }
        return "";
    }

    /**
     * Only the size of the given list is used; dataList itself is not replaced. Rows still come
     * from the list passed at construction, and the sizes must agree for getView's choiceState
     * lookups.
     */
    public void adapterNotify(List<Activity> activityEntityList) {
        choiceState = new boolean[activityEntityList.size()];
        for (int i=0;i<activityEntityList.size();i++){
            choiceState[i] = false;
        }
        notifyDataSetChanged();
    }


    /**
     * Sends a batch delete for the single activityId. On success it removes the matching row and
     * its selection flag, then redraws; on a failed response or a network error it shows a
     * delete-failure toast.
     */
    private void deleteActivity(final int id, final String activityId) {
        ReadingActivityApi readingActivityApi = ServiceGenerator.createService(ReadingActivityApi.class, context);
        readingActivityApi.deleteActivityBatch(
                activityId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast(context.getString(R.string.toast_delete_success));
                    // delete success
                    int index = -1;
                    // The row is looked up by id here, not taken from the captured position.
                    for (int k = 0; k < dataList.size(); k++) {
                        if (TextUtils.equals(dataList.get(k).getId(), activityId)) {
                            index = k;
                            break;
                        }
                    }
                    // If the row is already gone, the index stays -1 and nothing is removed, but
                    // the list is still redrawn.
                    if (index >= 0) {
                        dataList.remove(index);
                        if (index < choiceState.length) {
                            // For example, a length of 4 and an index of 1 copy flag 0 and then
                            // flags 2 and 3 into a new array of length 3, so the remaining flags
                            // stay aligned with the shifted rows.
                            boolean[] newState = new boolean[choiceState.length - 1];
                            System.arraycopy(choiceState, 0, newState, 0, index);
                            System.arraycopy(choiceState, index + 1, newState, index, choiceState.length - index - 1);
                            choiceState = newState;
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    ToastUtil.getInstance().showToast(context.getString(R.string.toast_delete_fail));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.getInstance().showToast(context.getString(R.string.toast_delete_fail));
            }
        });
    }
}
