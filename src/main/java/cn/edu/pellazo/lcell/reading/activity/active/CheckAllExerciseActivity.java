/*
 * Lists a group's exercises page by page from the reading-activity service and opens
 * ChallengeResultActivity for the tapped exercise. mPage, mTotalPage and mActivityList are shared
 * between the pull-to-refresh and load-more callbacks. Refresh resets to page 1 and replaces the
 * list, while load-more advances the page and appends to it, stepping the page back if the request
 * fails. The group id comes from the intent extra set by startIntent.
 */
package cn.edu.pellazo.lcell.reading.activity.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.StatusBarUtil;
import cn.edu.pellazo.lcell.reading.adapter.activeAdapter.CheckExceriseAdapter;
import cn.edu.pellazo.lcell.reading.api.service.PageImpl;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.CompactActivity;
import cn.edu.pellazo.lcell.reading.entity.Exercise;
import cn.edu.pellazo.lcell.reading.entity.back.User;

import com.gallelio.api.ServiceGenerator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 小组挑战区练习列表
 */

public class CheckAllExerciseActivity extends CompactActivity implements View.OnClickListener{

  private ListView mQuestionLv;
  /**
   * Backing list shared with the adapter; the callbacks declare a local of the same name, so they
   * reach this field through CheckAllExerciseActivity.this.
   */
  private List<Exercise> mActivityList;
  private CheckExceriseAdapter mCheckAdapter;

  private Button mDeleteBtn;
  private RelativeLayout mBackRl;
  private String mGroupId;
  private ReadingActivityApi mService;
  /**
   * Pages are counted from 1; refresh puts it back to 1.
   */
  private int mPage = 1;
  private int mSize = 10;
  /**
   * Stays 0 until the first response, so load-more before then makes no request and only ends the
   * loading state.
   */
  private int mTotalPage = 0;
  private SmartRefreshLayout mRefreshLayout;
  private TextView mHintTv;
  private TextView mTitleTv;
  private TextView tvManager;
  private String mType;
  public static final String GROUP_ID = "groupId";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_check_all_works);
    StatusBarUtil.setDarkMode(this,R.color.white,1);
    // init must run first because it creates the list the adapter is built on.
    init();
    mCheckAdapter = new CheckExceriseAdapter(this,mActivityList);
    mQuestionLv.setAdapter(mCheckAdapter);
    // The first page is requested right away; later pages come only from load-more.
    initData();
    mQuestionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Exercise mActivity =  mActivityList.get(position);
        ChallengeResultActivity.start(CheckAllExerciseActivity.this,mActivity);
      }
    });
    setRefreshListener();
    mBackRl.setOnClickListener(this);
    mDeleteBtn.setOnClickListener(this);
  }

  private void init(){
    tvManager = findViewById(R.id.tv_manager);
    tvManager.setVisibility(View.GONE);
    mBackRl = findViewById(R.id.rl_back);
    mTitleTv = findViewById(R.id.tv_title);
    mQuestionLv = findViewById(R.id.lv_question_title);
    mHintTv = findViewById(R.id.tv_hint);
    mDeleteBtn = findViewById(R.id.btn_delete);
    mRefreshLayout = findViewById(R.id.refreshLayout);
    mActivityList = new ArrayList<>();
    mTitleTv.setText("挑战区");
    // Sent to the service as is, null if the extra was not given.
    mGroupId = getIntent().getStringExtra(GROUP_ID);
    mService = ServiceGenerator.createService(ReadingActivityApi.class, CheckAllExerciseActivity.this);
    mType = getIntent().getStringExtra("type");
  }

  /**
   * 设置分页刷新
   */
  private void setRefreshListener(){
    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting the page makes initData fetch the first page and replace the current list.
        mPage =1;
        initData();
      }
    });
    mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        // For example, with 3 total pages, load-more fetches pages 2 and 3; at page 3 it just ends
        // the loading state.
        if (mPage < mTotalPage){
          // The page is advanced before the request; both failure paths in initLoadData undo this
          // so a retry asks for the same page.
          mPage++;
          initLoadData();
        }else{
          mRefreshLayout.finishLoadMore();
        }
      }
    });
  }


  @Override
  public void onClick(View v) {
    // Only the back view has an action; any other id, the delete button's included, reaches
    // default and does nothing.
    switch (v.getId()){
      case R.id.rl_back:
        CheckAllExerciseActivity.this.finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void initData(){
    mService.getGroupExercises(mGroupId,mPage,mSize).enqueue(new Callback<PageImpl<Exercise>>() {
      @Override
      public void onResponse(Call<PageImpl<Exercise>> call, Response<PageImpl<Exercise>> response) {
        if (response.isSuccessful()){
          mTotalPage = response.body().getTotalPages();
          List<Exercise> mActivityList = response.body().getContent();
          List<User> mUser = null;
          if (response.body().getContext() != null){
            mUser = response.body().getContext().getUsers();
          }
          // The list is cleared even when the new first page is empty, so a refresh never leaves
          // stale rows.
          CheckAllExerciseActivity.this.mActivityList.clear();
          // The hint shows only when the first page has no exercises.
          if (mActivityList.size() > 0){
            mHintTv.setVisibility(View.GONE);
            for (Exercise d : mActivityList) {
              // Users from the page context are attached to every exercise so
              // ChallengeResultActivity can match member ids to users.
              if (mUser != null){
                d.setUsers(mUser);
              }
               CheckAllExerciseActivity.this.mActivityList.add(d);
            }
            }else{
            mHintTv.setVisibility(View.VISIBLE);
          }
          mCheckAdapter.notifyDataSetChanged();
        }else {
          Toast.makeText(getApplicationContext(),getString(R.string.toast_getting_data_fail),Toast.LENGTH_SHORT).show();
        }
        // The refresh indicator is ended on both success and HTTP error.
        if (mRefreshLayout != null) {
          mRefreshLayout.finishRefresh();
        }
      }

      @Override
      public void onFailure(Call<PageImpl<Exercise>> call, Throwable t) {
        if (mRefreshLayout != null){
          mRefreshLayout.finishRefresh();
        }
        Toast.makeText(getApplicationContext(),getString(R.string.toast_getting_data_fail),Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 加载更多数据
   */
  private void initLoadData(){
    mService.getGroupExercises(mGroupId,mPage,mSize).enqueue(new Callback<PageImpl<Exercise>>() {
      @Override
      public void onResponse(Call<PageImpl<Exercise>> call, Response<PageImpl<Exercise>> response) {
        if (response.isSuccessful()){
          mTotalPage = response.body().getTotalPages();
          List<Exercise> mActivityList = response.body().getContent();
          List<User> mUser = null;
          if (response.body().getContext() != null){
            mUser = response.body().getContext().getUsers();
          }
          // An empty later page adds nothing and leaves the hint as it was.
          if (mActivityList.size() > 0){
            for (Exercise d : mActivityList) {
              // Here users are set on each exercise even when the page had no context, so they may
              // be set to null.
              d.setUsers(mUser);
              CheckAllExerciseActivity.this.mActivityList.add(d);
            }
          }
          mCheckAdapter.notifyDataSetChanged();
        }else {
          // Steps back the page advanced in onLoadMore so the failed page can be requested again.
          mPage--;
          Toast.makeText(getApplicationContext(),getString(R.string.toast_getting_data_fail),Toast.LENGTH_SHORT).show();
        }
        if (mRefreshLayout != null) {
          mRefreshLayout.finishLoadMore();
        }
      }

      @Override
      public void onFailure(Call<PageImpl<Exercise>> call, Throwable t) {
        // A network failure undoes the page step the same way.
        mPage--;
        if (mRefreshLayout != null){
          mRefreshLayout.finishLoadMore();
        }
        Toast.makeText(getApplicationContext(),getString(R.string.toast_getting_data_fail),Toast.LENGTH_SHORT).show();
      }
    });
  }


    /**
     * Only the group id is put in the intent; the "type" extra read in init is not set here.
     */
    public static void startIntent(Context context, String groupId){
        Intent intent = new Intent(context, CheckAllExerciseActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        context.startActivity(intent);
    }


}
