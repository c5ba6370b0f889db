package com.gallelio.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.gallelio.R;
import com.gallelio.adapter.EvidenceChainAdapter;
import com.gallelio.api.SPUtil;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.GroupApi;
import com.gallelio.entity.Activity;
import com.gallelio.entity.EvidenceChainContentEntity;
import com.gallelio.entity.EvidenceChainEntity;
import com.gallelio.entity.Group;
import com.gallelio.entity.GroupSection;
import com.gallelio.entity.PageImpl;
import com.gallelio.entity.ReplyActivity;
import com.gallelio.fragments.FolioPageFragment;
import com.gallelio.view.ConfigBottomSheetDialogFragment;
import com.gallelio.view.MyListview;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reading screen that also hosts evidence-chain popups and the MP3 record and playback controls.
 */
public class FolioActivity extends AppCompatActivity implements FolioPageFragment.FolioPageFragmentCallback, ConfigBottomSheetDialogFragment.ConfigDialogCallback,View.OnClickListener {

    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static String mResourceId;
    private TextView mRecordControl;
    private RelativeLayout mReadAloudRl;
    private RelativeLayout mReadTitleRl;
    private GroupApi mService;
    private Toolbar mToolbar;
    private RelativeLayout rlRoot;
    private boolean mIsShowing = false;

    /**
     * Shows a full-screen popup listing the group's evidence activities. Picking one closes this
     * popup and opens the keyword popup for that activity and the given entity.
     */
    public void showPopupWindow(Context context,
                                View parent ,int layoutId, String catalogId, String sectionId, String resource_id,
                                String content,  EvidenceChainEntity entity){
        LayoutInflater factory = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        //获取popupWindow的布局
        View popView = factory.inflate(layoutId, null);
        //popupWindow的宽、高
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        //设置popUpwindow的显示、隐藏动画
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //将popUpwindow设置成焦点状态
        popWindow.setFocusable(true);
        // Together with the non-null background set below, this lets touches outside the popup
        // dismiss it.
        popWindow.setOutsideTouchable(true);
        //将popUpwindow的背景颜色清空
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // ADJUST_RESIZE lets the soft keyboard resize the full-screen popup instead of covering
        // it.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置popupWindow的显示位置
        popWindow.showAtLocation(parent,
                Gravity.CENTER,0,  0);
        SpannableStringBuilder evidence = new SpannableStringBuilder("将");
        evidence.append(content);
        evidence.append("添加至证据链");
        // The span colours exactly the inserted content. It starts at 1 to skip the one-character
        // prefix and ends at length - 6 to skip the six-character suffix. For a 3-character
        // content the builder holds 10 characters and the span is [1, 4).
        evidence.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lan)),1,
                (evidence.length() - 6),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        MyListview listView = (MyListview) popView.findViewById(R.id.lv_pop_evidence);
        TextView tv_content = (TextView) popView.findViewById(R.id.tv_content);
        final TextView tv_hint = (TextView) popView.findViewById(R.id.tv_hint);
        RelativeLayout rl_close = (RelativeLayout) popView.findViewById(R.id.rl_close);
        tv_content.setText(evidence);
        tv_hint.setText(getString( R.string.text_evidence_null));
        final List<Activity> activityList = new ArrayList<Activity>();
        // The group id comes from the launching intent and is used by both the catalog and section
        // requests.
        final String groupID = getIntent().getStringExtra("groupId");
        final EvidenceChainAdapter adapter = new EvidenceChainAdapter(activityList,context);
        listView.setAdapter(adapter);
        GroupApi service = ServiceGenerator.createService( GroupApi.class, context);
        // Without a resource id the list is loaded by catalog, else by section. If both are null
        // no request is made and the list stays empty.
        if (resource_id == null) {
            if(catalogId != null){
                // Only the first page of up to 400 activities is requested.
                service.getCatalogActivity(groupID,catalogId,getString( R.string.label_evidence_type),1,400).enqueue(new retrofit2.Callback<PageImpl<Activity>>() {
                    @Override
                    public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {
                        if(response.isSuccessful()){
                            List<Activity> activityList_ =  response.body().getContent();
                            // Clearing before refilling keeps a repeated response from duplicating
                            // rows in the shared list the adapter displays.
                            activityList.clear();
                            if (activityList_.size() > 0) {
                                tv_hint.setVisibility(View.GONE);
                                for (Activity activity:activityList_ ) {
                                    activityList.add(activity);
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                //没有证据链时显示
                                tv_hint.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                        Toast.makeText(context, getString( R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    }
                });

            }else if(sectionId != null){
                service.getSectionActivity(groupID, sectionId, getString( R.string.label_evidence_type),1,400).enqueue(new retrofit2.Callback<PageImpl<Activity>>() {
                    @Override
                    public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {
                        if(response.isSuccessful()){
                            List<Activity> activityList_ =  response.body().getContent();
                            activityList.clear();
                            if (activityList_.size() > 0) {
                                tv_hint.setVisibility(View.GONE);
                                for (Activity activity:activityList_ ) {
                                    activityList.add(activity);
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                //没有证据链时显示
                                tv_hint.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                        Toast.makeText(context, getString( R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else {
            // This branch uses the static mResourceId and the mService field rather than the
            // resource_id parameter. Unlike the other two branches, it also shows a toast on an
            // unsuccessful response.
            mService.getResourceActivity(mResourceId, getString( R.string.label_evidence_type),1,400).enqueue(new retrofit2.Callback<PageImpl<Activity>>() {
                @Override
                public void onResponse(Call<PageImpl<Activity>> call, Response<PageImpl<Activity>> response) {
                    if(response.isSuccessful()){
                        List<Activity> activityList_ =  response.body().getContent();
                        activityList.clear();
                        if (activityList_.size() > 0) {
                            tv_hint.setVisibility(View.GONE);
                            for (Activity activity:activityList_ ) {
                                activityList.add(activity);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            //没有证据链时显示
                            tv_hint.setVisibility(View.VISIBLE);
                        }
                    }else{
                        Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PageImpl<Activity>> call, Throwable t) {
                    Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_getting_data_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row is recorded on the adapter before this popup is dismissed and the
                // keyword popup is opened for that activity.
                adapter.choicePosition = position;
                adapter.notifyDataSetChanged();
                Activity activity = activityList.get(position) ;
                popWindow.dismiss();
                showWordPopupWindow(FolioActivity.this,mTopicDiscussTv, activity, entity);
            }
        });

        //关闭popupWindow的点击事件
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * Asks for a keyword of 1 to 12 characters. It then adds the entity to the selected activity's
     * evidence chain, updating an existing reply or creating a new one.
     */
    private void showWordPopupWindow(Context context,View parent,final Activity activity,EvidenceChainEntity entity) {
        // 获取自定义布局文件的视图
        View popupWindow_view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_key_word, null);
        Button folio_ok = (Button) popupWindow_view.findViewById(R.id.btn_folio_word_ok);
        Button folio_cancel = (Button) popupWindow_view.findViewById(R.id.btn_folio_word_cancel);
        TextView tv_content = (TextView) popupWindow_view.findViewById(R.id.tv_evidence_content);
        final TextView tv_number = (TextView) popupWindow_view.findViewById(R.id.tv_word_number);
        final EditText et_keyword = (EditText) popupWindow_view.findViewById(R.id.et_evidence_key);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The keyword popup is always anchored to mReadAloudRl, whatever view is passed as parent.
        popupWindow.showAtLocation(mReadAloudRl,
                Gravity.CENTER, 0, 0);
        tv_content.setText(entity.getEvidence());
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting past the twelfth character fires afterTextChanged again, and that
                // second pass takes the first branch. So pasting 15 characters leaves 12 and the
                // counter reads "12/12".
                if (s.length() <= 12) {
                    tv_number.setText(s.length() + "/12");

                } else {
                    s.delete(12, s.length());
                    Toast.makeText(FolioActivity.this, "已超出字数限制", Toast.LENGTH_SHORT).show();
                }
            }
        });

        folio_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The same 12-character limit as the text watcher, checked again on submit. Empty
              // input is rejected before any request is made.
              int nu = et_keyword.getText().toString().length();
              if( nu > 12){
                  Toast.makeText(FolioActivity.this, "超出字数限制", Toast.LENGTH_SHORT).show();
              }else if(nu ==0){
                  Toast.makeText(FolioActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
              }else{
                  // The stored value under "evidence_data" is keyed by the activity id and read
                  // before the request. It is cleared only when an existing reply is found and the
                  // value is non-empty.
                  final String data = (String) SPUtil.get( FolioActivity.this,"evidence_data", activity.getId(), "");
                  ServiceGenerator.createService(GroupApi.class, context).getReplyActivity(activity.getId()).enqueue(new retrofit2.Callback<ReplyActivity>() {
                      @Override
                      public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                          if(response.isSuccessful()){
                              // A non-null body means a chain already exists for this activity.
                              // The new entry is appended to its parsed list and the whole content
                              // is sent back through updateData. A null body, or an unsuccessful
                              // response, creates a new reply holding a one-entry list instead.
                              if(response.body() != null){
                                  ReplyActivity replyActivity_ = response.body();
                                  if (!data.equals("")) {
                                      SPUtil.put( FolioActivity.this,"evidence_data", activity.getId(),"");
                                  }

                                  String contentJson = replyActivity_.getContent();
                                  //将后台获取数据解析成entityList
                                  Gson gsonCtJson = new Gson();
                                  EvidenceChainContentEntity evidenceChainContent_ = gsonCtJson.fromJson(contentJson, EvidenceChainContentEntity.class);
                                  List<EvidenceChainEntity> evidenceChainList = evidenceChainContent_.getList();
                                  // Time and word are written onto the entity passed in by the
                                  // caller, so the same object is mutated and serialized in every
                                  // branch.
                                  entity.setTime(System.currentTimeMillis());
                                  entity.setWord(et_keyword.getText().toString());
                                  evidenceChainList.add(entity);
                                  evidenceChainContent_.setList(evidenceChainList);
                                  //将实体对象转换成json，加到ReplyActivity中
                                  Gson gsonEvidenceContent = new Gson();
                                  String evidenceChain = gsonEvidenceContent.toJson(evidenceChainContent_);
                                  updateData(evidenceChain,replyActivity_.getId());
                                  // This path dismisses as soon as the update is sent, before its
                                  // result is known. The create paths dismiss only on a successful
                                  // response.
                                  popupWindow.dismiss();

                              }else{
                                  //创建证据链的数据结构
                                  EvidenceChainContentEntity evidenceChainContent = new EvidenceChainContentEntity();
                                  List<EvidenceChainEntity> evidenceChainList = new ArrayList<EvidenceChainEntity>();
                                  entity.setTime(System.currentTimeMillis());
                                  entity.setWord(et_keyword.getText().toString());
                                  evidenceChainList.add(entity);
                                  evidenceChainContent.setList(evidenceChainList);
                                  //将实体对象转换成json，加到ReplyActivity中
                                  Gson gsonEvidenceContent = new Gson();
                                  String evidenceChain = gsonEvidenceContent.toJson(evidenceChainContent);
                                  ReplyActivity replyActivity = new ReplyActivity();
                                  replyActivity.setContent(evidenceChain);
                                  ServiceGenerator.createService(GroupApi.class, context).replyActivity(activity.getId(),replyActivity).enqueue(new retrofit2.Callback<ReplyActivity>() {
                                      @Override
                                      public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                          if(response.isSuccessful()){
                                              popupWindow.dismiss();
                                              Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_success), Toast.LENGTH_SHORT).show();
                                          }else{
                                              Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
                                          }
                                      }

                                      @Override
                                      public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                          Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
                                      }
                                  });
                              }

                          }else{
                              //创建证据链的数据结构
                              EvidenceChainContentEntity evidenceChainContent = new EvidenceChainContentEntity();
                              List<EvidenceChainEntity> evidenceChainList = new ArrayList<EvidenceChainEntity>();
                              entity.setTime(System.currentTimeMillis());
                              entity.setWord(et_keyword.getText().toString());
                              evidenceChainList.add(entity);
                              evidenceChainContent.setList(evidenceChainList);
                              //将实体对象转换成json，加到ReplyActivity中
                              Gson gsonEvidenceContent = new Gson();
                              String evidenceChain = gsonEvidenceContent.toJson(evidenceChainContent);
                              ReplyActivity replyActivity = new ReplyActivity();
                              replyActivity.setContent(evidenceChain);
                              ServiceGenerator.createService(GroupApi.class, context).replyActivity(activity.getId(),replyActivity).enqueue(new retrofit2.Callback<ReplyActivity>() {
                                  @Override
                                  public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                      if(response.isSuccessful()){
                                          popupWindow.dismiss();
                                          Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_success), Toast.LENGTH_SHORT).show();
                                      }else{
                                          Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
                                      }
                                  }

                                  @Override
                                  public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                      Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
                                  }
                              });
                          }
                      }

                      @Override
                      public void onFailure(Call<ReplyActivity> call, Throwable t) {
                          Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_getting_evidence_fail), Toast.LENGTH_SHORT).show();

                      }
                  });
              }



            }
        });
        folio_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Replaces the content of an existing reply with the given serialized chain. Only a toast
     * reports the outcome.
     */
    private void updateData(String evidenceChain,String activityId) {

        ReplyActivity replyActivity = new ReplyActivity();
        replyActivity.setContent(evidenceChain);
        ServiceGenerator.createService(GroupApi.class, this).updateReplyActivity(activityId, replyActivity).enqueue(new retrofit2.Callback<ReplyActivity>() {
            @Override
            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                // Both a null response and an unsuccessful status are reported as a failed add.
                if((response != null) && response.isSuccessful()){
                    Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_success), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                Toast.makeText(FolioActivity.this.getApplicationContext(), getString( R.string.toast_add_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取阅读位置的section_id
     * @param group
     * @return
     */
    private String getReadingSectionId (Group group){
        if(group != null){
            long start = group.getStartTime();
            if(group.getRecruitTime()!= null){
                start += group.getRecruitTime();
            }
            // Elapsed time is measured from startTime plus the optional recruitTime. Each
            // section's time is added to a running total, and the first section whose cumulative
            // end is at or after the elapsed time is returned.
            long time = System.currentTimeMillis() - start;
            if (time < 0){
                return "-1";//証据链未开启
            }
            long current = 0L;
            List<GroupSection> sectionList =  group.getSections();
            for (GroupSection section:sectionList){
                current = current + section.getTime();
                // The comparison is inclusive, so a boundary instant belongs to the earlier
                // section. Example: sections of 60000 and 30000 ms. Elapsed 60000 returns the
                // first section, 60001 to 90000 the second, and above 90000 gives "-2".
                if (time <= current){
                    return section.getId();
                }
            }
            // With an empty section list and elapsed exactly 0, neither marker is returned and the
            // method falls through to null. A null group also yields null.
            if(time > current){
                return "-2";//小组已结束
            }
        }
        return null;
    }


    private boolean mIsRecordState = false;//是否已经录制过

    private boolean mIsRecording = false;//控件状态  浮窗：正在录制  否则

    private LinearLayout mRecordeLl;
    private TextView mRecordPlay;

    private boolean mIsPlaying = false;

    private String mRecordFilePath;

    private TextView mRecordTime;
    private ImageView mRecordAgain;
    private TextView mRecordUpLoad;


    private RelativeLayout mTopicDiscussTv;
    private MP3Recorder mp3Recorder;
    private long mLastTime;
    private MediaPlayer mMediaPlayer;

    /**
     * 控制播放状态
     */
    private void controlRecorderPlay() {
        // Three states share one button. A playing player is paused. A paused player (mIsPlaying
        // still true) is resumed. Otherwise a new player is built from the recorded file.
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            mRecordPlay.setBackgroundResource(R.drawable.icon_play);
            mMediaPlayer.pause();
            return;
        }
        if (mIsPlaying && null != mMediaPlayer) {
            mRecordPlay.setBackgroundResource(R.drawable.icon_suspend);
            mMediaPlayer.start();
            return;
        }
        if (null == mRecordFilePath) {
            Toast.makeText(this, getString( R.string.toast_no_recorder_file), Toast.LENGTH_SHORT).show();
            return;
        }
        mRecordTime.setText(getString( R.string.text_init_time));
        mMediaPlayer = new MediaPlayer();
        try {
            File file = new File(mRecordFilePath);
            FileInputStream fis = new FileInputStream(file);
            mMediaPlayer.setDataSource(fis.getFD());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mRecordPlay.setBackgroundResource(R.drawable.icon_suspend);
            mIsPlaying = true;
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // mIsPlaying is cleared here, so the next tap goes past the resume branch and
                    // builds a fresh MediaPlayer from the file.
                    mMediaPlayer.stop();
                    mIsPlaying = false;
                    mRecordPlay.setBackgroundResource(R.drawable.icon_play);
                    handler.removeMessages(-1);
                }
            });
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        } catch (IOException e) {
            Log.d("error", "e: " + e.toString());
        }
        // A message with what 0 is sent and mIsRecordState set even when opening or preparing the
        // file threw. Only the what -1 message depends on a successful start.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
        mIsRecordState = true;
    }

    /**
     * 录音器
     */
    private void recordeControl()  {
        try {
            // The flag is toggled first, so each call alternates between starting and stopping a
            // recording.
            mIsRecording = !mIsRecording;
            if (mIsRecording) {
                // Each recording gets a new file named by the current time in milliseconds, so
                // earlier recordings are not overwritten. The parent folder is created on first
                // use.
                File file = new File(Environment.getExternalStorageDirectory(), "/YueYeYa/" + System.currentTimeMillis() + ".mp3");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                mRecordFilePath = file.getPath();
                mp3Recorder = new MP3Recorder(file);
                mp3Recorder.start();
                Message msg = new Message();
                // The start time is kept in mLastTime and also sent in the message object.
                // Stopping removes any pending what 1 messages.
                msg.obj = mLastTime = System.currentTimeMillis();//用于UI更新显示录音时间
                msg.what = 1;
                handler.sendMessage(msg);
                mRecordTime.setVisibility(View.VISIBLE);
                Toast.makeText(this, getString( R.string.toast_record_begin), Toast.LENGTH_SHORT).show();
                mRecordControl.setBackgroundResource(R.drawable.ic_recording);
            } else {
                mp3Recorder.stop();
                handler.removeMessages(1);
                mRecordAgain.setVisibility(View.VISIBLE);
                mRecordPlay.setVisibility(View.VISIBLE);
                mRecordUpLoad.setVisibility(View.VISIBLE);
                // After one recording stops the record control is disabled. Further recording
                // depends on it being re-enabled elsewhere.
                mRecordControl.setEnabled(false);
                Toast.makeText(this, getString( R.string.toast_record_finish), Toast.LENGTH_SHORT).show();
                mRecordControl.setBackgroundResource(R.drawable.ic_music_begin);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将时间戳转换为时:分:秒格式
     *
     * @param duration
     * @return
     */
    private String converLongTimeToStr(long duration) {
        // Example: 3723000 ms is 1 h 2 min 3 s, giving "01:02:03". 65000 ms gives "01:05", because
        // hours are left out when zero.
        long hours = duration / (1000 * 60 * 60);
        long minutes = (duration - hours * (1000 * 60 * 60))
                / (1000 * 60);
        long seconds = (duration - hours * (1000 * 60 * 60) - minutes
                * (1000 * 60)) / 1000;

        // Values below 10 are zero-padded to two digits. Hours of 100 or more are printed in full.
        String hoursStr = (hours >= 10) ? hours + "" : "0" + hours;
        String minutesStr = (minutes >= 10) ? minutes + "" : "0"
                + minutes;
        String secondsStr = (seconds >= 10) ? seconds + "" : "0"
                + seconds;
        if (hours > 0) {
            return hoursStr + ":" + minutesStr + ":" + secondsStr;
        } else {
            return minutesStr + ":" + secondsStr;
        }
    }
    /**
     * 释放播放器
     */
    private void releaseRecorder() {
        if (null != mMediaPlayer) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // The player is stopped only while playing, then released and nulled, so
            // controlRecorderPlay builds a new one on next use.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (handler != null) {
            // Passing null removes every pending message and callback on the handler, not only the
            // playback ones.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void recorderAnimateShow(final int verticalOffset) {

        // Views are made visible before their translation animates back to 0, so the slide-in can
        // be seen. mIsShowing is set at once, not when the 180 ms animation ends.
        mToolbar.setVisibility(View.VISIBLE);
        rlRoot.setVisibility(View.VISIBLE);
        mIsShowing = true;
        mReadTitleRl.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // No elevation when the content is scrolled to the top (offset 0),
                        // otherwise elevation 1.
                        toolbarSetElevation(verticalOffset == 0 ? 0 : 1);
                    }
                });
        mRecordeLl.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
    }

    public interface OnItemClickListener {
        void onPlay(int currentItem, boolean isPlaying);
    }

}
