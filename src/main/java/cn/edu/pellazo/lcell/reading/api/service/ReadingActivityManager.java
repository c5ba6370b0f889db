/*
 * Static helpers with no fields of their own that drive reading-activity screens. The refresh and
 * reply methods enqueue ReadingActivityApi calls. When a response arrives, they write into the
 * list, adapter and message view the caller passed in, so those objects must outlive the request.
 * getReadingSectionId turns a group's start time and section durations into the section to show
 * now, or into a status code. The two popup methods show a full-screen confirm dialog whose Sure
 * button either deletes a resource and updates a list, or posts an EventBus event. getActivityName
 * maps a type code to a display name.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.ActivityAdapter;
import cn.edu.pellazo.lcell.reading.adapter.MediaMaterialAdapter;
import cn.edu.pellazo.lcell.reading.adapter.QuestionAnswerAdapter;
import cn.edu.pellazo.lcell.reading.adapter.TextMaterialAdapter;
import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.event.NotifyDataCityUi;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;
import cn.edu.pellazo.lcell.reading.widget.CustomEmptyView;

import com.gallelio.api.ServiceGenerator;

import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 阅读活动管理，一些更新数据源的静态方法
 */

public class ReadingActivityManager {

    /**
     * Loads one page of activities for a book, by catalog or by section depending on activityType,
     * and mirrors it into dataList. The request runs asynchronously, so the method returns before
     * dataList changes. bookId and userId are sent in both cases, while only the id that matches
     * the chosen type is used.
     */
    public static void refreshActivityTitle(final Context context, ReadingActivityApi readingActivityApi, final String bookId, final String catId, final String sectionId, final String userId, final ActivityAdapter activityAdapter, final List<Activity> dataList, int activityType, final TextView mtvShowMessage) {
        // Type 0 queries by catId and type 1 by sectionId; any other value sends no request and
        // leaves the list and views unchanged.
        if (activityType == 0) {
            readingActivityApi.getCatalogActivity(bookId, catId, userId, ConstUtil.PAGE, ConstUtil.SIZE, "").enqueue(new Callback<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>>() {
                @Override
                public void onResponse(Call<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>> call, Response<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>> response) {
                    if (response.isSuccessful()) {
                        List<cn.edu.pellazo.lcell.reading.entity.back.Activity> content = response.body().getContent();
                        // The list is cleared only after a successful response, so on an HTTP
                        // error or a network failure the previous rows stay on screen beside the
                        // toast.
                        dataList.clear();
                        // Example: a page of three activities hides the message and leaves
                        // dataList holding exactly those three; an empty page leaves dataList
                        // empty and shows the message instead.
                        if (content.size() > 0) {
                            mtvShowMessage.setVisibility(View.GONE);
                            for (cn.edu.pellazo.lcell.reading.entity.back.Activity activity : content) {
                                dataList.add(activity);
                            }
                        } else {
                            mtvShowMessage.setVisibility(View.VISIBLE);
                        }
                        // The adapter is notified in both cases, so an empty page also removes the
                        // rows it showed before.
                        activityAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (activityType == 1) {
            // Handled the same way as the catalog branch; only the endpoint and the id sent
            // differ.
            readingActivityApi.getSectionActivity(bookId, sectionId, userId, ConstUtil.PAGE, ConstUtil.SIZE, "").enqueue(new Callback<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>>() {
                @Override
                public void onResponse(Call<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>> call, Response<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>> response) {
                    if (response.isSuccessful()) {
                        List<cn.edu.pellazo.lcell.reading.entity.back.Activity> content = response.body().getContent();
                        dataList.clear();
                        if (content.size() > 0) {
                            mtvShowMessage.setVisibility(View.GONE);
                            for (cn.edu.pellazo.lcell.reading.entity.back.Activity activity : content) {
                                dataList.add(activity);
                            }
                        } else {
                            mtvShowMessage.setVisibility(View.VISIBLE);
                        }
                        activityAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Overload that loads the activities attached to a resource. It sends no user id, and its
     * parameter order differs from the other overload, with bookId coming before the api. Success,
     * empty-page and failure handling match the catalog and section branches.
     */
    public static void refreshActivityTitle(final Context context, String bookId, ReadingActivityApi readingActivityApi, String resourceId, final ActivityAdapter activityAdapter, final List<Activity> dataList, final TextView mtvShowMessage) {
        readingActivityApi.getResourceActivity(bookId, resourceId, ConstUtil.PAGE, ConstUtil.SIZE, "").enqueue(new Callback<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>>() {
            @Override
            public void onResponse(Call<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>> call, Response<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>> response) {
                if (response.isSuccessful()) {
                    List<cn.edu.pellazo.lcell.reading.entity.back.Activity> content = response.body().getContent();
                    dataList.clear();
                    if (content.size() > 0) {
                        mtvShowMessage.setVisibility(View.GONE);
                        for (cn.edu.pellazo.lcell.reading.entity.back.Activity activity : content) {
                            dataList.add(activity);
                        }
                    } else {
                        mtvShowMessage.setVisibility(View.VISIBLE);
                    }
                    activityAdapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(context, context.getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PageImpl<cn.edu.pellazo.lcell.reading.entity.back.Activity>> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the user's replies in one request with fixed paging arguments and appends them to
     * dataList. Unlike refreshActivityTitle, this method never clears the list, so rows already
     * present stay in front of the new ones and a repeated call adds the fetched replies again.
     */
    public static void getMyCenterReply(final Context context, ReadingActivityApi readingActivityApi, String userId, final List<ReplyActivity> dataList, final QuestionAnswerAdapter questionAnswerAdapter, final CustomEmptyView mtvShowMessage) {
        readingActivityApi.getMyCenterDate(userId, 1, 400, null, null, false).enqueue(new Callback<PageImpl<ReplyActivity>>() {
            @Override
            public void onResponse(Call<PageImpl<ReplyActivity>> call, Response<PageImpl<ReplyActivity>> response) {
                if (response.isSuccessful()) {
                    List<ReplyActivity> myCenterReplyActivities = response.body().getContent();
                    // A null or empty page only shows the empty view; dataList and the adapter are
                    // left as they were.
                    if (myCenterReplyActivities!=null && myCenterReplyActivities.size() > 0) {
                        dataList.addAll(myCenterReplyActivities);
                        mtvShowMessage.setVisibility(View.GONE);
                        questionAnswerAdapter.notifyDataSetChanged();
                    } else {
                        mtvShowMessage.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.toast_load_data_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PageImpl<ReplyActivity>> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.toast_load_data_fail), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 根据startTime 计算出应该显示哪一个小节，如果不在阅读时间段范围内应该显示什么
     *
     * @param readingGroup 展示时间的
     * @return sectionId or -1 未开始 or -2 已过期
     */
    public static String getReadingSectionId(Group readingGroup) {
        // Returns the id of the section whose cumulative slot contains the time elapsed since the
        // group started, "-1" before the start, and "-2" once every slot is used up and the last
        // section's end time has passed. It returns null when the slots are used up but that end
        // time is still ahead. Section getTime values are added up and compared directly with the
        // elapsed milliseconds.
        String sectionId = null;
        long startTime = readingGroup.getStartTime();
        long endTime;
        long currentTime = System.currentTimeMillis();
        long timeDuration = currentTime - startTime;
        // A start time in the future gives a negative duration and the "-1" code without looking
        // at the sections.
        if (timeDuration < 0) {
            sectionId = "-1";
        } else {
            long timeOffset = 0;
            List<GroupSection> sections = readingGroup.getSections();
            GroupSection groupSection = null;
            // Walks the sections in list order, adding each duration to a running offset, with an
            // inclusive bound. Example: durations 10, 20, 30 and an elapsed time of 25 give
            // offsets 10 then 30, so the second section is returned; an elapsed time of exactly 10
            // returns the first.
            for (Iterator<GroupSection> iterator = sections.iterator(); iterator.hasNext(); ) {
                groupSection = iterator.next();
                timeOffset += groupSection.getTime();
                if (timeDuration <= timeOffset) {
                    return groupSection.getId();
                }
            }
            // Reached only when every section was passed, with groupSection holding the last one.
            // An empty section list leaves it null, so endTime is 0 and the result is "-2".
            if (sectionId == null) {
                endTime = groupSection != null ? groupSection.getEndTime() : 0;
                if (currentTime >= endTime) {
                    sectionId = "-2";
                }
            }
        }
        return sectionId;
    }


    /**
     * 显示 popwindow
     */
    public static void showPopupWindow(final Context context, View v, int popViewId, final String resourceId, final int pos,
                                       final TextMaterialAdapter textAdapter, final MediaMaterialAdapter mediaAdapter, final List<ResourceActivity> resourceList) {

        // 加载popupWindow的布局文件
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the size comes from the PopupWindow constructor: full
        // width and height, and focusable so the popup receives input focus.
        View contentView = inflater.inflate(popViewId, null);
        final PopupWindow popWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示窗口
        popWindow.showAtLocation(v, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置

        // The layout passed as popViewId must contain rl_delete, btn_sure and btn_cancel; a
        // missing id makes findViewById return null and the next call on it throw.
        RelativeLayout mrlDelete = (RelativeLayout) contentView.findViewById(R.id.rl_delete);
        Button btnSure = (Button) contentView.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        // Tints the full-screen layer with a translucent ARGB colour so the screen behind still
        // shows through.
        mrlDelete.setBackgroundColor(Color.parseColor("#80000000"));

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request starts, so the result is reported only
                // through the toasts below.
                popWindow.dismiss();
                // A fresh service is built from the context on each confirm rather than reusing a
                // passed-in api.
                ReadingActivityApi api = ServiceGenerator.createService(ReadingActivityApi.class, context);
                Call<ResponseBody> call = api.deleteDataResource(resourceId);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            // pos was captured when the popup opened, and it must still index this
                            // resource in resourceList when the response arrives, since it is
                            // removed by index.
                            resourceList.remove(pos);
                            // Only one adapter is notified, and the text adapter takes precedence;
                            // with both null the list still shrinks but no view is told.
                            if (textAdapter != null) {
                                textAdapter.notifyDataSetChanged();
                            } else if (mediaAdapter != null) {
                                mediaAdapter.notifyDataSetChanged();
                            }
                            Toast.makeText(context, context.getString(R.string.toast_delete_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(context, context.getString(R.string.toast_delete_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

    }

    /**
     * 显示 popwindow2
     */
    public static void showPopupWindow2(final Context context, View v, int popViewId) {

        // 加载popupWindow的布局文件
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built and styled exactly like the delete popup, and its layout needs the same three view
        // ids.
        View contentView = inflater.inflate(popViewId, null);
        final PopupWindow popWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示窗口
        popWindow.showAtLocation(v, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置

        RelativeLayout mrlDelete = (RelativeLayout) contentView.findViewById(R.id.rl_delete);
        Button btnSure = (Button) contentView.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        mrlDelete.setBackgroundColor(Color.parseColor("#80000000"));

        // Both buttons dismiss the popup before posting. Sure sends code 1 and Cancel code 2,
        // which is how NotifyDataCityUi subscribers tell the two choices apart.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // 通知数据城市选择了 好
                NotifyDataCityUi event = new NotifyDataCityUi(1);
                EventBus.getDefault().post(event);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // 通知数据城市选择了 不好
                NotifyDataCityUi event = new NotifyDataCityUi(2);
                EventBus.getDefault().post(event);
            }
        });

    }
    /**
     * Maps an activity type code to its display name by comparing it, in order, with type strings
     * from resources, so the first equal one wins. Two cases use literal strings: the introduce
     * type yields a fixed Chinese label, and the literal "exercise" yields another. A null type or
     * an unmatched code returns null.
     */
    public static String getActivityName(Context context,String type) {
        String activityName = null;

        if (type == null)
            return null;

        if (type.equals(context.getString(R.string.data_city_type))) {
            activityName = context.getString(R.string.data_city);
        } else if (type.equals(context.getString(R.string.label_evidence_type))) {
            activityName = context.getString(R.string.label_evidence_chain);
        } else if (type.equals(context.getString(R.string.label_writer_type))) {
            activityName = context.getString(R.string.label_write_to_read);
        } else if (type.equals(context.getString(R.string.label_structure_type))) {
            activityName = context.getString(R.string.label_structure_diagram);
        } else if (type.equals(context.getString(R.string.label_concept_type))) {
            activityName = context.getString(R.string.label_concept_map);
        } else if (type.equals(context.getString(R.string.label_topic_discuss_type))) {
            activityName = context.getString(R.string.label_topic_discuss);
        } else if (type.equals(context.getString(R.string.label_read_aloud_type))) {
            activityName = context.getString(R.string.label_read_aloud);
        } else if (type.equals(context.getString(R.string.label_self_rate_type))) {
            activityName = context.getString(R.string.label_self_rate);
        } else if (type.equals(context.getString(R.string.label_introduce_type))) {
            activityName = "导读";
        } else if (type.equals("exercise")) {
            activityName = "挑战区";
        }
        return activityName;
    }

}
