/*
 * Binds exercise-activity rows into a BaseQuickAdapter list, and gives each row a popup menu with
 * four actions. Each row shows the exercise title, its creation date and its question count, and
 * has a menu icon. The icon opens a popup that can start JuanNameActivity, start
 * PreviewExerciseActivity, publish the exercise or delete it after confirmation. Publish and
 * delete send asynchronous Retrofit calls keyed by the activity id and show a toast for the
 * result. When either succeeds, an empty ExerciseEntity is posted on the default EventBus. The
 * isSection flag is passed on unchanged to both started activities.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.JuanNameActivity;
import cn.edu.pellazo.lcell.reading.PreviewExerciseActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JuankuChallengeAdapter extends BaseQuickAdapter<ExerciseActivity, BaseViewHolder> {

    /**
     * One formatter is shared by every bind. It writes a four-digit year, then the month and day,
     * separated by dashes, in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private boolean isTeacher;
    private boolean isSection;

    public JuankuChallengeAdapter(int layoutResId, @Nullable List<ExerciseActivity> data, boolean isTeacher, boolean isSection) {
        super(layoutResId, data);
        this.isTeacher = isTeacher;
        this.isSection = isSection;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExerciseActivity exercise) {

        helper.setText(R.id.tv_name, exercise.getExercise().getTitle());
        // The Date constructor reads getCreated() as milliseconds since the epoch.
        helper.setText(R.id.tv_time, sdf.format(new Date(exercise.getCreated())));
        // The count goes between the two fixed parts; a count of 12 gives 共12道题.
        helper.setText(R.id.tv_total, "共" + exercise.getExercise().getQuestionCount() + "道题");

        // The listener is replaced on every bind, so a recycled row's menu always acts on the
        // exercise currently bound to it.
        helper.getView(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view, exercise);
            }
        });
    }

    /**
     * Builds a new popup on every tap and wires each of its four entries to one action for this
     * exercise. Every entry dismisses the popup after it runs.
     */
    private void showPopup(View parent, final ExerciseActivity exercise) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_juanku_layout, null);
        // The last argument makes the window focusable, so it takes key events while shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Lets a touch outside the popup close it.
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView tv1 = (TextView) popupWindow.getContentView().findViewById(R.id.tv1);
        TextView tv2 = (TextView) popupWindow.getContentView().findViewById(R.id.tv2);
        TextView tv3 = (TextView) popupWindow.getContentView().findViewById(R.id.tv3);
        TextView tv4 = (TextView) popupWindow.getContentView().findViewById(R.id.tv4);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JuanNameActivity.startActivity(mContext, exercise.getExercise(), 1, isSection);
                popupWindow.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mode 1, the exercise and three empty strings, along with the section
                // flag.
                PreviewExerciseActivity.startActivity(mContext, 1, exercise.getExercise(), "", "", "", isSection);
                popupWindow.dismiss();
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postExercise(exercise);
                popupWindow.dismiss();
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this dialog the positive slot carries the 取消 label and does nothing, which
                // simply closes the dialog. The negative slot carries 删除 and runs the delete.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("确定删除吗?");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteExercise(exercise);
                    }
                });
                builder.show();
                // The popup closes as soon as the dialog appears; the dialog stands alone and
                // still holds the delete action.
                popupWindow.dismiss();
            }
        });
        // 相对于 + 号正下面，同时可以设置偏移量
        int location[] = Utils.calculatePopWindowPos(parent, view);
        // Moves the popup 20 pixels to the left of the computed x.
        location[0] -= 20;
        // With TOP | START gravity, the two offsets are measured from the top-left of the window.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.START, location[0], location[1]);
    }

    /**
     * Sends a publish request for this activity's id. A 2xx response shows the success toast and
     * posts the event. A non-2xx response and a network failure both show the same server-error
     * string.
     */
    public void postExercise(ExerciseActivity exercise) {
        RetrofitHelper.createApi(GroupApi.class, mContext).fabuExercise(exercise.getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new ExerciseEntity());
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mContext, mContext.getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends a delete request for this activity's id and handles the outcomes the same way as a
     * publish. The adapter's own list is not changed here; the posted ExerciseEntity is the only
     * signal that the item was deleted.
     */
    public void deleteExercise(ExerciseActivity exercise) {
        RetrofitHelper.createApi(GroupApi.class, mContext).deleteExercise(exercise.getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new ExerciseEntity());
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mContext, mContext.getString(R.string.toast_getting_info_fail_fuwuqi), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
