/*
 * Teacher-side list of exercise activities, bound differently for finished and unfinished ones.
 * Finished rows show the creation date and question count, and a "查看" button opens
 * PaperReportActivity. Unfinished rows show total and unsubmitted counts. Their "结束" button asks
 * for confirmation and then calls postFinsh, and tapping the unsubmitted count opens a full-screen
 * popup listing those students. postFinsh sends the finish request and, on success, posts an
 * ExerciseEntity with tag 1 on the default EventBus. The report and the popup both read the
 * student roster from the Page.InLine given to setContext, so that must be called before either
 * click.
 */
package cn.edu.pellazo.lcell.reading.adapter.activeAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.PaperReportActivity;
import cn.edu.pellazo.lcell.reading.PreviewExerciseActivity;
import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.NoTotalListAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.ExerciseActivity;
import cn.edu.pellazo.lcell.reading.entity.ExerciseEntity;
import cn.edu.pellazo.lcell.reading.entity.Page;
import cn.edu.pellazo.lcell.reading.entity.back.User;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallelio.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 老师端挑战列表
 */
public class TeacherChallengeListAdapter extends BaseQuickAdapter<ExerciseActivity, BaseViewHolder> {

    private boolean isTeacher;
    /**
     * Passed through to PreviewExerciseActivity when an unfinished exercise's name is tapped,
     * together with isSection.
     */
    private String  bookId;
    private boolean isSection;
    public TeacherChallengeListAdapter(int layoutResId, @Nullable List<ExerciseActivity> data, boolean isTeacher, String bookId, boolean isSection) {
        super(layoutResId, data);
        this.isTeacher=isTeacher;
        this.bookId=bookId;
        this.isSection=isSection;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExerciseActivity item) {
        // Marking the holder non-recyclable keeps per-row changes, such as tv_tag1 and tv_tag set
        // to GONE, from carrying over into another item's row.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_name,item.getExercise().getTitle());
        // Only unfinished exercises open the preview; tapping the name of a finished one does
        // nothing.
        helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!item.isFinished()) {
                    PreviewExerciseActivity.startActivity(mContext, 3, item.getExercise(), "", "", bookId, isSection);
                }
            }
        });
        // The tag is shown unless SPUtil.isCreator says the current user created the activity. A
        // null activity also shows it, as "新增", because isDone cannot be checked.
        if (item.getActivity()==null||!SPUtil.isCreator(mContext,item.getActivity().getCreatorId())){
            //      新增/完成标签
            if (item.getActivity()!=null&&item.getActivity().isDone()) {
                helper.setText(R.id.tv_tag1,  "完成");
                helper.setBackgroundRes(R.id.tv_tag1,R.drawable.activity_tag_none_bg);
            } else {
                helper.setText(R.id.tv_tag1,  "新增");
                helper.setBackgroundRes(R.id.tv_tag1,R.drawable.activity_tag_bg);
            }
        }else {
            helper.getView(R.id.tv_tag1).setVisibility(View.GONE);
        }
        // A new formatter is built on every bind. It formats getCreated as epoch milliseconds
        // through Date(long) into a year-month-day string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (item.isFinished()) {
            helper.setText(R.id.tv_btn,"查看");
            helper.setText(R.id.tv_total,simpleDateFormat.format(new Date(item.getCreated())));
            helper.setText(R.id.tv_no_total,"共"+item.getExercise().getQuestionCount()+"道题");
            helper.setTextColor(R.id.tv_no_total,Color.parseColor("#999999"));
            helper.getView(R.id.tv_tag).setVisibility(View.GONE);
            helper.getView(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, PaperReportActivity.class);
                    // The roster from setContext is attached to the exercise before the whole
                    // ExerciseActivity is passed as the "exercise" extra.
                    item.getExercise().setUsers(context.getUsers());
                    intent.putExtra("exercise", item);
                    mContext.startActivity(intent);
                }
            });
        }else {
            //未完成
            helper.setText(R.id.tv_btn,"结束");
            // total is held as a boxed Integer and unboxed by the cast when non-respondents are
            // added. For example, 5 respondents and 3 non-respondents give total 8 and noTotal 3,
            // shown as "考试人数:8人" and "未提交3人". A null exercise gives 0 and 0.
            Object total=null;
            int noTotal=0;
            if (item.getExercise()!=null){
                if (item.getExercise().getRespondented()!=null){
                    total= item.getExercise().getRespondented().size();
                }else {
                    total=0;
                }
                if (item.getExercise().getNoRespondented()!=null){
                    noTotal=item.getExercise().getNoRespondented().size();
                    total=(int)total+item.getExercise().getNoRespondented().size();

                }
            }else {
                total=0;
            }
            helper.setText(R.id.tv_total,"考试人数:"+total+"人");
            helper.setText(R.id.tv_no_total,"未提交"+noTotal+"人");
            //        结束测验
            helper.getView(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The positive button is labelled "取消" and only closes the dialog; the
                    // negative "结束" button is the one that calls postFinsh.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("结束当前测试");
                    builder.setMessage("结束后未交卷同学将不能再提交");
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.setNegativeButton("结束", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            postFinsh(item);
                        }
                    });
                    builder.show();
                }
            });
//        查看未交卷
            helper.getView(R.id.tv_no_total).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopup(item);
                }
            });
        }
    }

    /**
     * Sends the finish request asynchronously; Retrofit on Android runs these callbacks on the
     * main thread, so toasts can be shown directly. A non-success HTTP status and a network
     * failure show the same toast. The row itself is not changed here; only the EventBus post on
     * success signals the change to subscribers.
     */
    public void postFinsh(ExerciseActivity item) {

        RetrofitHelper.createApi(GroupApi.class,mContext).finishedExercise(item.getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()){
                            Toast.makeText(mContext, "结束成功", Toast.LENGTH_SHORT).show();
                            // Tag 1 marks this event as coming from a finished exercise. It is
                            // posted only after a successful response.
                            ExerciseEntity entity=new ExerciseEntity();
                            entity.setTag(1);
                            EventBus.getDefault().post(entity);

                        }else {
                            Toast.makeText(mContext, mContext
                                    .getString(R.string.toast_getting_info_fail_fuwuqi),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mContext, mContext
                                .getString(R.string.toast_getting_info_fail_fuwuqi),Toast.LENGTH_SHORT).show();

                    }
                });



    }
    /**
     * 显示列表样式popup
     *
     * @param item
     */
    @SuppressWarnings("deprecation")
    private void showPopup(ExerciseActivity item) {
        // 获取自定义布局文件的视图
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_nototal_layout, null);
        // 创建PopupWindow实例,宽度和高度均为MATCH_PARENT
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Tapping the full-screen root closes the popup, as do tv_ok and iv_close below.
        RelativeLayout relativeLayout=popupWindow.getContentView().findViewById(R.id.take_rl_root);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView tvTotal =popupWindow.getContentView().findViewById(R.id.tv_total);
        // With no non-respondents the count text and the list keep their inflated state.
        if (item.getExercise().getNoRespondented()!=null&&item.getExercise().getNoRespondented().size()>0) {
             List<String> strings = item.getExercise().getNoRespondented();
             tvTotal.setText(""+strings.size());
            // Filters the roster in roster order by matching ids against the non-respondent id
            // list. A user is added once per matching id, so duplicate ids give duplicate rows.
            // For example, roster [a, b, c] and ids [c, a] give [a, c].
            List<User>userList=context.getUsers();
            List<User>userList1=new ArrayList<>();
//            筛选出未提交学生
            for (int i=0;i<userList.size();i++){
                for (int j=0;j<strings.size();j++) {
                    if (userList.get(i).getId().equals(strings.get(j))) {
                        userList1.add(userList.get(i));
                    }
                }
            }
            RecyclerView recyclerView=popupWindow.getContentView().findViewById(R.id.recycler_view);
            NoTotalListAdapter likeAdapter = new NoTotalListAdapter(R.layout.item_nototal_layout,userList1);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(likeAdapter);

        }


        TextView tvOk=popupWindow.getContentView().findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ImageView imageView=popupWindow.getContentView().findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The popup is anchored to the activity's decor view, which is attached to a window.
        View rootView = ((Activity) mContext).getWindow().getDecorView();

        // The cast means mContext must be an Activity. The MATCH_PARENT popup is anchored to the
        // window's decor view.
        popupWindow.showAsDropDown(rootView);
    }
    /**
     * Supplies the Page.InLine whose getUsers list is the roster for the report and the
     * unsubmitted popup. Both dereference it, so call this before those clicks can happen.
     */
    public void setContext(Page.InLine context) {
        this.context = context;
    }
    private Page.InLine context;
}
