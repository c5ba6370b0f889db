/*
 * Fragment that shows a group's reading statistics for a book, sortable by one of six metrics in
 * ascending or descending order. onCreateView finds the views and reads the two ids from its
 * arguments, then initData chains three requests. The group-parent info decides whether data is
 * shown at all, the group info supplies the book id, and the read-data list fills readData, which
 * the adapter displays. Picking a metric from the dropdown, or toggling the order, changes sort or
 * desc and runs initData again; a counter drops read-data responses from runs that a later run has
 * replaced. Tapping tvAverage opens a popup that fetches one summary ReadDataBean once the book id
 * is known.
 */
package cn.edu.pellazo.lcell.reading.ui.group;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.ReadDataAdapter;
import cn.edu.pellazo.lcell.reading.adapter.SubAdapte;
import cn.edu.pellazo.lcell.reading.api.service.GroupApi;
import cn.edu.pellazo.lcell.reading.entity.back.Group;
import cn.edu.pellazo.lcell.reading.entity.back.GroupParent;
import cn.edu.pellazo.lcell.reading.entity.bean.ReadDataBean;
import cn.edu.pellazo.lcell.reading.fragment.BaseFragment;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadDataFragment extends BaseFragment  implements View.OnClickListener{
    private RecyclerView recy_subject,recyclerData;
    private LinearLayout linearSchedule,linearSort,data_PopupWindows,dataNull;
    private ImageView linearScheduleTag,linearScheduleTag2;
    private PopupWindow popupWindow;
    private View view;
    /**
     * Shared with readDataAdapter: callbacks change this list in place and then notify the
     * adapter, so the list object itself must never be replaced.
     */
    ArrayList<ReadDataBean> readData = new ArrayList<>();
    private  TextView tvAverage,tvSchedule,lineScheduletext;
    private  GroupApi service;
    private ReadDataAdapter readDataAdapter;
    /**
     * BookId stays null until the group info arrives; the summary popup opens only after that.
     */
    private String BookId,mGroupParentId,groupId;
    /**
     * completeBo is true while the metric dropdown overlay is open; completeBo2 is true when the
     * order is descending.
     */
    private boolean completeBo = false;
    private  boolean completeBo2 = false;
    private ConstraintLayout title;
    /**
     * Sort key sent with getReadData; the dropdown sets it to one of six keys.
     */
    private String sort = "readSpeed";
    private  boolean  desc = false;
    /**
     * Each initData run increments this; a read-data response is applied only if no later run has
     * started since.
     */
    private int readDataRequest;
    private static final String GROUP_ID = "groupId";

    /**
     * param1 is stored as the group id and param2 as the group-parent id; initView reads both
     * back, so the fragment must be created here.
     */
    public static ReadDataFragment newInstance(String param1, String param2) {
        Bundle args = new Bundle();
        args.putString(GROUP_ID, param1);
        args.putString("GroupParent", param2);
        ReadDataFragment fragment = new ReadDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_data, container, false);
       // initView must run first, because it creates service and reads the ids that initData
       // sends.
       initView(view);
       initData();
        return view;
    }

    private void initData(){
        Log.i("TAGgroupId", "mGroupParentId: "+mGroupParentId);
        // Captures this run's number. Example: two quick sort changes start runs 1 and 2; if run
        // 1's list arrives last, the check below discards it.
        final int request = ++readDataRequest;
        service.getGroupParentInfo(mGroupParentId).enqueue(new Callback<GroupParent>() {
            @Override
            public void onResponse(Call<GroupParent> call, Response<GroupParent> response) {
                if (response.body() != null) {
                    Log.i("TAGspActivity", "onCheckedChanged: "+response.body().isInstantFeedback());
                    // When instant feedback is off, the empty-state view replaces the table and no
                    // further requests are made.
                    if(response.body().isInstantFeedback()){
                        dataNull.setVisibility(View.GONE);
                        title.setVisibility(View.VISIBLE);
                        recyclerData.setVisibility(View.VISIBLE);

                        service.getGroupInfo(groupId, true).enqueue(new Callback<Group>() {
                            @Override
                            public void onResponse(Call<Group> call, Response<Group> response) {

                                if (response.body() != null) {
                                    Group group = response.body();
                                    // Stored in a field so the summary popup can send the same
                                    // book id later.
                                    BookId = group.getBook().getId();
                                    if (mGroupParentId != null && BookId != null) {
                                        service.getReadData(mGroupParentId, BookId, sort, desc).enqueue(new Callback<List<ReadDataBean>>() {
                                            @Override
                                            public void onResponse(Call<List<ReadDataBean>> call, Response<List<ReadDataBean>> response) {
                                                // A response from an older run is ignored, so only
                                                // the latest sort and order reach the list.
                                                if (request != readDataRequest) {
                                                    return;
                                                }
                                                // Clears first so an empty or missing body leaves an
                                                // empty table instead of the old rows.
                                                readData.clear();
                                                if (response.body() != null) {
                                                    readData.addAll(response.body());
                                                }
                                                readDataAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFailure(Call<List<ReadDataBean>> call, Throwable t) {

                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Group> call, Throwable t) {

                            }
                        });
                    }else {
                        // The list is emptied while the table itself is hidden behind the
                        // empty-state view.
                        readData.clear();
                        dataNull.setVisibility(View.VISIBLE);
                        title.setVisibility(View.GONE);
                        recyclerData.setVisibility(View.GONE);
                    }
                }
            }

            // Failures at any step are silently dropped, so whatever the table last showed stays
            // on screen.
            @Override
            public void onFailure(Call<GroupParent> call, Throwable t) {

            }
        });


    }


    private void initView(View view) {
        service = ServiceGenerator.createService(GroupApi.class, getActivity());
        recy_subject = view.findViewById(R.id.recy_subject);
        linearSchedule = view.findViewById(R.id.linear_schedule);
        linearScheduleTag = view.findViewById(R.id.linear_schedule_tag);
        linearSort = view.findViewById(R.id.linear_sort);
        linearScheduleTag2 = view.findViewById(R.id.linear_schedule_tag2);
        tvAverage = view.findViewById(R.id.tv_average);
        tvSchedule = view.findViewById(R.id.tv_schedule);
        lineScheduletext = view.findViewById(R.id.linear_schedule_text);
        recyclerData = view.findViewById(R.id.recycler_data);
        dataNull = view.findViewById(R.id.data_null);
        title = view.findViewById(R.id.title);
        // getArguments must be non-null here, which holds only for instances made by newInstance.
        mGroupParentId = getArguments().getString("GroupParent");
        groupId = getArguments().getString(GROUP_ID);
        data_PopupWindows = view.findViewById(R.id.data_PopupWindows);
        // Tapping the overlay closes the sort menu and resets completeBo.
        data_PopupWindows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeBo = false;
                data_PopupWindows.setVisibility(View.GONE);
            }
        });
        recy_subject.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerData.setLayoutManager(new LinearLayoutManager(getActivity()));
         readDataAdapter = new ReadDataAdapter(getActivity(),readData);
        recyclerData.setAdapter(readDataAdapter);
        // The order of these labels matches positions 0 to 5 in the click switch below, so both
        // must change together.
        ArrayList<String> list =new ArrayList<>();
        list.add("阅读进度");
        list.add("阅读时长");

        list.add("阅读速度");
        list.add("摘抄数量");
        list.add("批注数量");
        list.add("获赞数量");

        SubAdapte adapte =new SubAdapte(getActivity(),list);

        recy_subject.setAdapter(adapte);
        adapte.setiOnClick(new SubAdapte.IOnClick() {
            @Override
            public void click(int position) {
                // Each case shows the chosen label, sets the server sort key and reloads; the
                // current order in desc is kept.
                switch (position){
                    case 0:
                        lineScheduletext.setText("阅读进度");
                        sort = "readProgress";
                        initData();
                    break;
                    case 1:
                        lineScheduletext.setText("阅读时长");
                        sort = "readTime";

                        initData();
                        break;
                    case 2:
                        lineScheduletext.setText("阅读速度");
                         sort = "readSpeed";

                        initData();
                        break;
                    case 3:
                        lineScheduletext.setText("摘抄数量");
                        sort = "excerpt";

                        initData();
                        break;
                    case 4:
                        lineScheduletext.setText("批注数量");
                         sort = "note";

                        initData();
                        break;
                    case 5:
                        lineScheduletext.setText("获赞数量");
                         sort = "thumbUp";

                        initData();
                        break;
                }
                // After any pick the dropdown closes and its arrow points down again, matching the
                // closed state of linear_schedule.
                completeBo = false;
                data_PopupWindows.setVisibility(View.GONE);
                linearScheduleTag.setImageResource(R.drawable.ic_triangle_down_data);
            }
        });
        linearSchedule.setOnClickListener(this);
        linearSort.setOnClickListener(this);
        tvAverage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linear_schedule:
                // Toggles the dropdown overlay and flips the arrow to show whether it is open.
                if (completeBo){
                    completeBo = false;
                    data_PopupWindows.setVisibility(View.GONE);
                    linearScheduleTag.setImageResource(R.drawable.ic_triangle_down_data);
                }else {
                    completeBo = true;
                    data_PopupWindows.setVisibility(View.VISIBLE);
                    linearScheduleTag.setImageResource(R.drawable.ic_triangle_up);
                }
                break;
            case  R.id.linear_sort:
                // Toggles the order. completeBo2 and desc always change together, and each toggle
                // starts a new initData run.
                if (completeBo2){
                    completeBo2 = false;
                    tvSchedule.setText("升序");
                    desc = false;
                    initData();
                    linearScheduleTag2.setImageResource(R.drawable.ic_triangle_down_data);
                }else {
                    completeBo2 = true;
                    tvSchedule.setText("降序");
                    desc = true;
                    initData();
                    linearScheduleTag2.setImageResource(R.drawable.ic_triangle_up);
                }
                break;
                case R.id.tv_average:

                    PopupWindows();
                    break;
        }
    }

    private void PopupWindows(){
        // Every call inflates a new view and PopupWindow and overwrites the fields; the width is
        // fixed at 850 pixels and the height wraps its content.
        view = View.inflate(getActivity(),R.layout.popup_item_level,null);
        popupWindow = new PopupWindow(view,850, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        Button button = view.findViewById(R.id.bt_Ido);
         TextView itemSchedule = view.findViewById(R.id.item_schedule);
        TextView itemDuration = view.findViewById(R.id.item_duration);
        TextView itemSpeed = view.findViewById(R.id.item_speed);
        TextView itemExtract = view.findViewById(R.id.item_extract);
        TextView itemAnnotation = view.findViewById(R.id.item_annotation);
        TextView itemGood = view.findViewById(R.id.item_good);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               popupWindow.dismiss();
            }
        });
        // Without both ids the popup is never shown, so tapping tvAverage before the group info
        // arrives does nothing.
        if (mGroupParentId != null && BookId !=null){
            // The window is dimmed before the popup is shown; the dismiss listener below restores
            // full opacity.
            setBackgroundAlpha(0.5f);
            service.getFindCommonlyReadData(mGroupParentId,BookId).enqueue(new Callback<ReadDataBean>() {
                @Override
                public void onResponse(Call<ReadDataBean> call, Response<ReadDataBean> response) {
                    if (response.body() != null){
                        ReadDataBean bean =  response.body();
                        // Progress is shown with a percent sign and time in minutes; the counts
                        // are shown as plain numbers.
                        itemSchedule.setText(bean.getReadProgress()+"%");
                        itemDuration.setText(bean.getReadTime()+"分钟");
                        itemSpeed.setText(bean.getReadSpeed()+"/分钟");
                        itemExtract.setText(""+bean.getExcerpt());
                        itemAnnotation.setText(""+bean.getNote());
                        itemGood.setText(""+bean.getThumbUp());
                    }

                }

                @Override
                public void onFailure(Call<ReadDataBean> call, Throwable t) {

                }
            });
            // The popup is shown centred right away, and its fields are filled when the response
            // arrives.
            popupWindow.showAtLocation(tvAverage, Gravity.CENTER,0,0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
    }
    public void setBackgroundAlpha(float f) {
        // Changes the alpha of the whole activity window: 0.5 while the popup is open, back to 1
        // on dismiss. getActivity() must be non-null when this runs.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = f;
        getActivity().getWindow().setAttributes(layoutParams);
    }
}
