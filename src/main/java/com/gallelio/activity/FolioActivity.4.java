package com.gallelio.activity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.gallelio.R;
import com.gallelio.api.service.BookFoApi;
import com.gallelio.api.service.GroupApi;
import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.Group;
import com.gallelio.entity.ReadPlanManager;
import com.gallelio.entity.ReadingPlan;
import com.gallelio.entity.ReplyActivity;
import com.gallelio.fragments.FolioPageFragment;
import com.gallelio.view.ConfigBottomSheetDialogFragment;
import com.gallelio.view.DeleteRecorderDialog;
import com.gallelio.view.DirectionalViewpager;
import com.gallelio.view.ReadingPopupWindow;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.TOCReference;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reader screen that hosts the page pager, receives page-fragment and config-dialog callbacks, and
 * handles every click for group activities, recording and plan timing.
 */
public class FolioActivity extends AppCompatActivity implements FolioPageFragment.FolioPageFragmentCallback,
        ConfigBottomSheetDialogFragment.ConfigDialogCallback, View.OnClickListener {
    /**
     * Static fields are shared by every instance of this activity and by any code that reads them
     * directly.
     */
    public static String bookId;
    public static DirectionalViewpager mFolioPageViewPager;

    public static int notesStatus = 0;
    private ImageView BtnVoice;
    private Boolean mBookFrom;// 书籍来源

    private Book mBook;
    private GroupApi mService;
    private Context mContext;
    // 章节目录
    public static ArrayList<TOCReference> mTocReferences;

    // 跟读
    private MediaPlayer mediaPlayer;
    private ImageView mRecordAgain;
    private TextView mRecordControl;
    private TextView mRecordPlay;
    private TextView mRecordUpLoad;
    private TextView mRecordTime;
    private String mRecordFilePath;
    private boolean mIsRecordState = false;
    private boolean mIsRecording = false;
    private boolean mIsPlaying = false;
    private MediaPlayer mMediaPlayer;
    private String mActivityId;

    // 访客不允许修改
    private boolean isVisitor;
    public static String mResourceId;
    int flag = 0;

    private Group mGroup;

    private ReadingPlan mReadingPlan;
    private ReadingPopupWindow mPopPlanTip;
    private ReadPlanManager mPlanManager;
    private int mMinute = 0;
    private List<BookCatalog> mAllCatalogs;
    private boolean isCurrentPlan;
    private String planId = null;
    private BookFoApi mBookService;
    /**
     * Multiplied together they give 60000 ms, one minute per timer tick.
     */
    private int time1000 = 1000;
    private int time60 = 60;

    @Override
    public void onClick(View v) {
        // One intent is reused by most branches. The close button replaces it.
        Intent intent = new Intent();

        String groupId = getIntent().getStringExtra("groupId");
        int groupType = getIntent().getIntExtra("groupType", -1);
        String creatorId = "";
        if (mGroup != null && mGroup.getCreator() != null && mGroup.getCreator().getId() != null) {
            creatorId = mGroup.getCreator().getId();
        }

        String catalogId = null;
        String catalogName = null;
        String sectionId = null;

        // Runs on every click, before the group checks and before any branch returns.
        configRecyclerViews();

        // 翻页按钮之外的操作先停止播放，并检查小组的章节或阶段
        if (v.getId() != R.id.catalog_rl_shang && v.getId() != R.id.catalog_rl_xia) {
            // The shared player is released only when flag is 1. The reference is not cleared.
            if (flag == 1) {
                mediaPlayer.release();
                BtnVoice.setEnabled(true);
            }
            if (groupType == 0) {
                try {
                    int pos = mFolioPageViewPager.getCurrentItem();
                    // Any failure here, such as a missing list or a page index past the end,
                    // leaves catalogName null. The check below then shows the toast and returns.
                    catalogName = mTocReferences.get(pos).getTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(catalogName) || !isCatalogName(mGroup, catalogName)) {
                    Toast.makeText(mContext, getString(R.string.toast_chapter_no_activity), Toast.LENGTH_SHORT).show();
                    return;
                }
                // catalogId stays null if no catalog name equals the current chapter title.
                List<BookCatalog> catalogs = mGroup.getCatalogs();
                for (BookCatalog catalog : catalogs) {
                    if (catalog.getName().equals(catalogName)) {
                        catalogId = catalog.getId();
                        break;
                    }
                }
            } else if (groupType == 1) {
                sectionId = getReadingSectionId(mGroup);
                if (sectionId != null) {
                    // Section id "-1" stops with the recruiting-time toast and "-2" with the
                    // group-over toast. A null id falls through and is passed on as null.
                    if (sectionId.equals("-1")) {
                        Toast.makeText(mContext, getString(R.string.toast_recruit_time), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (sectionId.equals("-2")) {
                        Toast.makeText(mContext, getString(R.string.toast_group_over), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
        // rl_1, rl_3, rl_8, rl_9 and rl_5 open the same works list and differ only in the "type"
        // and "activityname" extras. Keep their other extras in step.
        if (v.getId() == R.id.rl_1) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType",groupType);
            intent.putExtra("sectionId",sectionId);
            intent.putExtra("catalogId",catalogId);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("resourceId",mResourceId);
            intent.putExtra("type","bbs");
            intent.putExtra("activityname","讨论区");
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_2) {
            // The current chapter title is read again here because the lookup above runs only for
            // groupType 0.
            try {
                int pos = mFolioPageViewPager.getCurrentItem();
                catalogName = mTocReferences.get(pos).getTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.DataCityActivity");
            intent.putExtra("bookId", bookId);
            if (!TextUtils.isEmpty(groupId)) {
                intent.putExtra("groupId", groupId);
                if (mGroup.getCreator() != null && !TextUtils.isEmpty(mGroup.getCreator().getId())) {
                    intent.putExtra("userId", mGroup.getCreator().getId());
                }
            }
            intent.putExtra("groupType", groupType);
            if (mGroup != null)
                intent.putExtra("groupJson", new Gson().toJson(mGroup));
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("catalogId", catalogId);
            intent.putExtra("catalogName", catalogName);
            intent.putExtra("notes_status", notesStatus);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("book_from", mBookFrom);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("resourceId", mResourceId);
            intent.putExtra("isVisitor",isVisitor);
            intent.putExtra("page_from",getIntent().getIntExtra("page_from", 0));
            startActivity(intent);
        } else if (v.getId() == R.id.rl_3) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType",groupType);
            intent.putExtra("sectionId",sectionId);
            intent.putExtra("catalogId",catalogId);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("resourceId",mResourceId);
            intent.putExtra("type","concept");
            intent.putExtra("activityname","概念图");
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_8) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType",groupType);
            intent.putExtra("sectionId",sectionId);
            intent.putExtra("catalogId",catalogId);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("resourceId",mResourceId);
            intent.putExtra("type","evidence");
            intent.putExtra("activityname","证据链");
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_9) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType",groupType);
            intent.putExtra("sectionId",sectionId);
            intent.putExtra("catalogId",catalogId);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("resourceId",mResourceId);
            intent.putExtra("type","structure");
            intent.putExtra("activityname","结构图");
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_4) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.activity.active.CreativeAngleActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType", groupType);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("catalogName", catalogName);
            intent.putExtra("bookName", mBook.getTitle());
            intent.putExtra("from_type", 2);
            intent.putExtra("resourceId", mResourceId);
            intent.putExtra("catalogId", catalogId);
            intent.putExtra("creator", isCreator(this, creatorId));
            if (mGroup != null) {
                intent.putExtra("folio_group", mGroup);
            }
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_5) {
            intent.setClassName(this, "cn.edu.pellazo.lcell.reading.CheckAllWorksActivity");
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType",groupType);
            intent.putExtra("sectionId",sectionId);
            intent.putExtra("catalogId",catalogId);
            intent.putExtra("creator",isCreator(this, creatorId));
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("bookName",mBook.getTitle());
            intent.putExtra("resourceId",mResourceId);
            intent.putExtra("type","writer");
            intent.putExtra("activityname","小作家");
            intent.putExtra("isVisitor",isVisitor);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_6) {
            // Visitors get a toast and cannot start reading aloud. The recording button below has
            // the same rule.
            if (isVisitor){
                Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            // For chapter groups, reading aloud starts only when the current chapter name matches
            // one of the group's catalogs. With no match, nothing happens.
            if (groupType == 0 && mGroup != null) {
                List<BookCatalog> catalogs = mGroup.getCatalogs();
                for (BookCatalog catalog : catalogs) {
                    if (catalog.getName().equals(catalogName)) {
                        Intent intent_reading = new Intent(this, StrudentReadingAloudActivity.class);
                        intent_reading.putExtra("groupId", groupId);
                        intent_reading.putExtra("groupType",groupType);
                        intent_reading.putExtra("sectionId",sectionId);
                        intent_reading.putExtra("catalogName",catalogName);
                        intent_reading.putExtra("bookName",mBook.getTitle());
                        intent_reading.putExtra("resourceId",mResourceId);
                        intent_reading.putExtra("catalogId",catalogId);
                        intent_reading.putExtra("creator",isCreator(this, creatorId));
                        intent_reading.putExtra("type","reading");
                        intent_reading.putExtra("activityname","朗读");
                        intent_reading.putExtra("isVisitor",isVisitor);
                        boolean teacher = getIntent().getBooleanExtra("teacher", false) && mGroup != null && mGroup.getCreator() != null &&
                                !TextUtils.isEmpty(mGroup.getCreator().getId()) && isCreator(this, mGroup.getCreator().getId());
                        intent_reading.putExtra("teacher",teacher);
                        // The same "catalogId" key was put above, and this later putExtra replaces
                        // it with the matched catalog's id.
                        intent_reading.putExtra("catalogId", catalog.getId());
                        startActivity(intent_reading);
                        break;
                    }
                }
            } else if (groupType == 1 && mGroup != null) {
                // For section groups a null sectionId shows the group-over toast here, while the
                // shared check above lets it through.
                if (sectionId != null) {
                    if (sectionId.equals("-1")) {
                        Toast.makeText(mContext, getString(R.string.toast_recruit_time), Toast.LENGTH_SHORT).show();
                    } else if (sectionId.equals("-2")) {
                        Toast.makeText(mContext, getString(R.string.toast_group_over), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_reading = new Intent(this, StrudentReadingAloudActivity.class);
                        intent_reading.putExtra("groupId", groupId);
                        intent_reading.putExtra("sectionId", sectionId);
                        intent_reading.putExtra("groupType",groupType);
                        intent_reading.putExtra("sectionId",sectionId);
                        intent_reading.putExtra("catalogName",catalogName);
                        intent_reading.putExtra("bookName",mBook.getTitle());
                        intent_reading.putExtra("catalogId",catalogId);
                        intent_reading.putExtra("creator",isCreator(this, creatorId));
                        intent_reading.putExtra("type","reading");
                        intent_reading.putExtra("activityname","朗读");
                        intent_reading.putExtra("isVisitor",getIntent().getBooleanExtra("isVisitor", false));
                        boolean teacher = getIntent().getBooleanExtra("teacher",false)&&mGroup!=null&&mGroup.getCreator()!=null
                                &&!TextUtils.isEmpty(mGroup.getCreator().getId())
                                &&isCreator(this, mGroup.getCreator().getId());
                        intent_reading.putExtra("teacher",teacher);
                        intent_reading.putExtra("resourceId", mResourceId);
                        intent_reading.putExtra("type", "reading");
                        startActivity(intent_reading);
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_group_over), Toast.LENGTH_SHORT).show();
                }
            } else if (mResourceId != null) {
                Intent intent_reading = new Intent(this, StrudentReadingAloudActivity.class);
                intent_reading.putExtra("groupId", groupId);
                intent_reading.putExtra("resourceId", mResourceId);
                intent_reading.putExtra("sectionId", sectionId);
                intent_reading.putExtra("groupType",groupType);
                intent_reading.putExtra("sectionId",sectionId);
                intent_reading.putExtra("catalogName",catalogName);
                intent_reading.putExtra("bookName",mBook.getTitle());
                intent_reading.putExtra("type","reading");
                intent_reading.putExtra("teacher",getIntent().getBooleanExtra("teacher",false));
                intent_reading.putExtra("isVisitor",isVisitor);
                startActivity(intent_reading);
            }
        } else if (v.getId() == R.id.iv_close) {
            // Opens the delete-recording dialog as its own activity.
            intent = new Intent(this, DeleteRecorderDialog.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_begin) {
            if (isVisitor){
                Toast.makeText(this, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            int audio = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
            if (audio != PackageManager.PERMISSION_GRANTED) {
                // 没有录音权限，申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);

            } else {
                // 有录音权限
                recordeControl();
            }
        } else if (v.getId() == R.id.iv_recorder_again) {
            // The recorder is released before the flags are reset, so no recording is still
            // running when the state returns to "ready to record".
            releaseRecorder();

            // 初始化状态
            mIsPlaying = false;
            mIsRecording = false;
            mIsRecordState = true;

            // 视图变化
            mRecordAgain.setVisibility(View.GONE);
            mRecordPlay.setVisibility(View.GONE);
            mRecordUpLoad.setVisibility(View.GONE);
            mRecordTime.setText("00:00");
            mRecordTime.setVisibility(View.INVISIBLE);
            mRecordControl.setEnabled(true);

            // 删除之前录制的音频文件
            if (mRecordFilePath != null) {
                File recordFile = new File(mRecordFilePath);
                // The old file is deleted and the path cleared only when the path names an
                // existing regular file. Otherwise the path is kept.
                if (recordFile.isFile() && recordFile.exists()) {
                    recordFile.delete();
                    mRecordFilePath = null;
                }
            }
        } else if (v.getId() == R.id.tv_play) {
            controlRecorderPlay();
        } else if (v.getId() == R.id.tv_upload) {
            // 停止播放
            if (mMediaPlayer != null && mIsPlaying) {
                mMediaPlayer.stop();
                mIsPlaying = false;
                mRecordPlay.setBackgroundResource(R.drawable.icon_play);
                // Cancels queued handler messages with what -1 once playback is stopped before
                // uploading.
                handler.removeMessages(-1);
            }

            // 上传录音
            mService.getReplyActivity(mActivityId).enqueue(new retrofit2.Callback<ReplyActivity>() {
                @Override
                public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                    if (response.isSuccessful()) {
                        if(response.body() != null){
                            postRecordFile(response.body().getId());
                        }
                    } else {
                        ReplyActivity template = new ReplyActivity();
                        template.setContent(null);

                        mService.replyActivity(mActivityId, template).enqueue(new retrofit2.Callback<ReplyActivity>() {
                            @Override
                            public void onResponse(Call<ReplyActivity> call, Response<ReplyActivity> response) {
                                if (response.isSuccessful()) {
                                    postRecordFile(response.body().getId());
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ReplyActivity> call, Throwable t) {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                // A network failure on the first lookup is ignored silently. No toast is shown,
                // unlike the second request.
                @Override
                public void onFailure(Call<ReplyActivity> call, Throwable t) {

                }
            });
        } else if (v.getId() == R.id.catalog_rl_shang) {//上一页
            beforeFirstPage();
        }else if (v.getId() == R.id.catalog_rl_xia) {//下一页
            // Only the next-page button releases the shared player. The previous-page button
            // leaves it playing.
            if (mediaPlayer!=null){
                mediaPlayer.release();
                BtnVoice.setEnabled(true);
            }
            afterLastPage();
        }else if (v.getId() == R.id.rl_7) {// 挑战任务
            if (com.gallelio.util.SPUtil.isCreator(this, creatorId)) {
                // 教师查看任务列表
                try {
                    intent.setClassName(this, "cn.edu.pellazo.lcell.reading.TeacherChallengeListActivity");
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("groupId", groupId);
                    // The teacher's catalog index is the current pager item minus one, clamped at
                    // 0. Item 3 maps to catalog 2, and items 0 and 1 both map to catalog 0.
                    int pos = mFolioPageViewPager.getCurrentItem() - 1;
                    if (pos < 0) {
                        pos = 0;
                    }
                    // catalogId is added only when the group has a catalog at that index with a
                    // non-empty id. Otherwise the list opens without it.
                    if (mGroup!=null&&mGroup.getCatalogs()!=null&&mGroup.getCatalogs().size()>pos&&!TextUtils.isEmpty(mGroup.getCatalogs().get(pos).getId())) {
                        intent.putExtra("catalogId", mGroup.getCatalogs().get(pos).getId());
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, R.string.toast_chapter_no_activity, Toast.LENGTH_SHORT).show();
                }
            } else {
                // 学生参与挑战
                intent.setClassName(this, "cn.edu.pellazo.lcell.reading.ChallengeListActivity");
                intent.putExtra("bookId", bookId);
                intent.putExtra("groupId", groupId);
                intent.putExtra("catalogName", catalogName);
                startActivity(intent);
            }
        }

    }

    /**
     * Works only when a reading plan is set. planId is stored before the catalog request, so
     * getPlanId returns it even if the request fails.
     */
    private void initPlanCatalogs() {
        if (mReadingPlan != null) {
            planId = mReadingPlan.getId();
            //获取当前图书所有的章节信息
            mBookService.getCatalogs(bookId).enqueue(new retrofit2.Callback<List<BookCatalog>>() {
                @Override
                public void onResponse(Call<List<BookCatalog>> call, Response<List<BookCatalog>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        mAllCatalogs = response.body();
                        // The plan timer starts only after all catalogs of the book have loaded.
                        // On failure only a toast is shown.
                        startPlanTimer();

                    } else {
                        Toast.makeText(mContext, "获取章节失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<BookCatalog>> call, Throwable t) {
                    Toast.makeText(mContext, "获取章节失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



    @SuppressLint("StringFormatInvalid")
    private void startPlanTimer() {
        isCurrentPlan = true;
        mMinute = 0;
        // The plan manager gets the full catalog list before any timer message is sent.
        mPlanManager.initPlanCatalogs(mAllCatalogs, mReadingPlan);
        // 1000 * 60 = 60000 ms, so message 99 is queued one minute from now.
        mHandler.sendEmptyMessageDelayed(99, time1000 * time60);
        // Starting minute count is the plan's getTime() split into whole minutes by integer
        // division, so 150 gives 2 and 59 gives 0. It replaces the 0 set above.
        mMinute = mReadingPlan.getTime() / time60;

        Log.i("TAGgetTime","startPlanTimer1: "+ mReadingPlan.getTime());
        Log.i("TAGgetTime","startPlanTimer2: "+ mMinute);

        // Message 100 is sent at once, alongside the delayed message 99.
        mHandler.sendEmptyMessage(100);
    }

    private boolean isShowHalfTime = false;

    private void updateView() {
        try {
            // Adds one minute per tick, then sends message 100 again.
            mMinute++;
            mHandler.sendEmptyMessage(100);
            // The next one-minute message is queued before the popup check, so an exception from
            // the plan or popup below is caught and logged without stopping later ticks.
            mHandler.sendEmptyMessageDelayed(99, time1000 * time60);

            // The half-time popup needs an exact match with half of getMinute(), rounded down: 45
            // gives 22. If mMinute already starts past that value, the popup never shows.
            // isShowHalfTime limits it to once per activity instance.
            if (!isShowHalfTime && mMinute == (mReadingPlan.getMinute() / 2)) {
                mPopPlanTip.showPopup(mContext.getResources().getString(R.string.reading_plan_time_half));
                isShowHalfTime = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until initPlanCatalogs runs with a reading plan.
     */
    public String getPlanId() {
        return planId;
    }
}
