package com.gallelio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gallelio.R;
import com.gallelio.api.ConstUtil;
import com.gallelio.api.SPUtil;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.BookFoApi;
import com.gallelio.api.service.GroupApi;
import com.gallelio.entity.BookCatalog;
import com.gallelio.entity.CatalogInfo;
import com.gallelio.entity.Group;
import com.gallelio.entity.ReadPlanManager;
import com.gallelio.entity.ReadingPlan;
import com.gallelio.entity.RefreshReadedTime;
import com.gallelio.entity.User;
import com.gallelio.fragments.FolioPageFragment;
import com.gallelio.util.ConstUtils;
import com.gallelio.util.MyApplication;
import com.gallelio.view.AudioViewBottomSheetDailogFragment;
import com.gallelio.view.ConfigBottomSheetDialogFragment;
import com.gallelio.view.DirectionalViewpager;
import com.gallelio.view.ReadingPopupWindow;
import com.gallelio.view.TowButtonDialog;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import nl.siegmann.epublib.domain.TOCReference;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：阅读界面
 */
public class FolioActivity extends AppCompatActivity
        implements FolioPageFragment.FolioPageFragmentCallback, ConfigBottomSheetDialogFragment.ConfigDialogCallback,View.OnClickListener {

    private ImageView BtnVoice;
    private ReadingPopupWindow mPopPlanTip;

    private Context mContext;

    /**
     * Shared by every instance through the static field. ThreadEnforcer.ANY lets posts come from
     * any thread, and subscribers run on the posting thread.
     */
    public static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static String mResourceId;
    public static String mResourceFileId;
    public static String bookId;
    private RelativeLayout rlRoot;
    public static DirectionalViewpager mFolioPageViewPager;
    public static SeekBar mSeekBarCatalog;
    private AudioViewBottomSheetDailogFragment mAudioBottomSheetDialogFragment;
    public static int mChapterPosition = 0;
    public static ArrayList<TOCReference> mTocReferences;
    /**
     * Stays null until a plan is set; postNextReadPlan replaces it with each new plan's id.
     */
    private String planId=null;

    private ReadingPlan mReadingPlan;
    private ReadPlanManager mPlanManager;
    private Timer mPlanTimer;
    private boolean isCurrentPlan;

    private boolean isCollect = false;
    private ImageView ivCollect;

    private TowButtonDialog addShelfDialog;

    private boolean isShowHalfTime = false;

    private BookFoApi mBookService;


    private MediaPlayer mediaPlayer;

    int flag = 0;
    private long startTime = 0L;


    /**
     * Cancels the timer and clears isCurrentPlan before saving state 3, so later chapter turns no
     * longer run the plan checks.
     */
    private void completeReadingPlan() {
        if (mPlanTimer != null) {
            mPlanTimer.cancel();
        }
        isCurrentPlan = false;
        saveBookState(3);
    }

    private void resetReadPlanComplete() {
        mBookService.resetReadPlan(planId, 1)
                .enqueue(new Callback<ReadingPlan>() {
                    @Override
                    public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                        // Only a successful reset moves on to the rating popup. On failure the
                        // progress dialog is closed and nothing else follows.
                        if (response.isSuccessful()) {
                            dismissProgressDialog(false);
                            showEvaluatePopWindow();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReadingPlan> call, Throwable t) {
                        dismissProgressDialog(false);
                    }
                });
    }

    private void interruptReadingPlan() {
        showProgressDialog();
        if (mPlanManager != null) {
            Log.i("TAGmPlanManager", "interruptReadingPlan: " + mPlanManager.getProgress());
        } else {
            Log.i("TAGmPlanManager", "interruptReadingPlan: 空");
        }
        mBookService.resetReadPlan(planId, 0, true, mPlanManager.getProgress())
                .enqueue(new Callback<ReadingPlan>() {
                    @Override
                    public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                        // Both outcomes call onBack, so leaving the reader never depends on the
                        // server accepting the interrupted progress.
                        onBack();
                    }

                    @Override
                    public void onFailure(Call<ReadingPlan> call, Throwable t) {
                        onBack();
                    }
                });
    }

    private void showCompleteDialog() {
        // A one-element array, because the anonymous listeners can only capture effectively final
        // locals. It lets the dismiss listener tell the view button apart from cancel or back,
        // which also dismiss.
        final boolean[] isOpenReport = new boolean[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("恭喜你完成了本次阅读计划，来看看详情吧~");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isOpenReport[0] = true;
                Intent intent = new Intent();
                // The report screen is named by a string, so it is looked up at run time rather
                // than referenced at compile time.
                intent.setClassName(mContext, "cn.edu.pellazo.lcell.reading.activity.lib.ReadingReportActivity");
                intent.putExtra("book_id", bookId);
                intent.putExtra("mode", 3);
                startActivityForResult(intent, 2);
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Opening the report skips posting the next plan; every other way of closing the
                // dialog posts it.
                if (!isOpenReport[0]) {
                    postNextReadPlan();
                }
            }
        });
        builder.show();
    }

    private void postNextReadPlan() {
        ReadingPlan plan = mPlanManager.getNextPlan();
        if (plan == null) return;

        // Drops any pending message 99 left from the previous plan before the new plan is
        // requested.
        mHandler.removeMessages(99);
        // The minute count is read from the current plan before the response replaces
        // mReadingPlan, so the next plan keeps the same duration.
        mBookService.postReadingPlan(bookId, plan.getStartCatalogId(), plan.getEndCatalogId(),
                mReadingPlan.getMinute())
                .enqueue(new Callback<ReadingPlan>() {
                    @Override
                    public void onResponse(Call<ReadingPlan> call, Response<ReadingPlan> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            mReadingPlan = response.body();
                            isShowHalfTime = false;
                            planId = mReadingPlan.getId();
                            startPlanTimer();
                        } else {
                            // An unsuccessful or empty response leaves the current plan untouched
                            // and shows no tip. A failed call is ignored as well.
                            return;
                        }

                        String str = String.format(getResources().getString(R.string.next_read_plan),
                                mReadingPlan.getStartCatalog().getName(), mReadingPlan.getEndCatalog().getName(), mReadingPlan.getMinute());
                        mPopPlanTip.showPopup(str, false, 5);
                    }

                    @Override
                    public void onFailure(Call<ReadingPlan> call, Throwable t) {
                    }
                });
    }


    private void showEvaluatePopWindow() {
        View layout_summary = LayoutInflater.from(mContext).inflate(R.layout.popup_evaluate_star, null, false);
        final PopupWindow popStarWindow = new PopupWindow(layout_summary, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ImageView iv_pop_close = (ImageView) layout_summary.findViewById(R.id.iv_pop_close);
        final RatingBar zz = (RatingBar) layout_summary.findViewById(R.id.rab_star_zz);
        final RatingBar lj = (RatingBar) layout_summary.findViewById(R.id.rab_star_lj);
        final RatingBar sd = (RatingBar) layout_summary.findViewById(R.id.rab_star_sd);
        final RatingBar xq = (RatingBar) layout_summary.findViewById(R.id.rab_star_xq);
        final RatingBar wc = (RatingBar) layout_summary.findViewById(R.id.rab_star_wc);
        Button commit = (Button) layout_summary.findViewById(R.id.bt_star_commit);
        TextView tv_star_step = (TextView) layout_summary.findViewById(R.id.tv_star_step);

        iv_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStarWindow.dismiss();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map1 = new HashMap();
                map1.put(1, zz.getProgress());

                Map map2 = new HashMap();
                map2.put(2, lj.getProgress());

                Map map3 = new HashMap();
                map3.put(3, sd.getProgress());

                Map map4 = new HashMap();
                map4.put(4, xq.getProgress());

                Map map5 = new HashMap();
                map5.put(5, wc.getProgress());

                // Five single-entry maps, keyed 1 to 5 in fixed order, each holding one rating
                // bar's progress. The key, not the list position, identifies the bar.
                List<Map<Integer, Integer>> list = new ArrayList<>();

                list.add(map1);
                list.add(map2);
                list.add(map3);
                list.add(map4);
                list.add(map5);

                postStarEvaluate(list);

                popStarWindow.dismiss();
            }
        });
        tv_star_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStarWindow.dismiss();
            }
        });

        // Every way out of the rating popup (close, commit or the skip text) goes through dismiss,
        // so the completion dialog always follows the rating step.
        popStarWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showCompleteDialog();
            }
        });

        // If the popup cannot be shown, for example because the activity window is gone, the error
        // is only logged. The popup then never dismisses and the completion dialog is not reached.
        try
        {
            popStarWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void postStarEvaluate(List<Map<Integer, Integer>> list) {
        // The result is not checked; the rating is sent once with no retry.
        mBookService.postReadReportEvaluate(planId, list).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Returns true only when a stored user exists, has a non-empty id, and that id equals
     * uploadUserId exactly. An empty uploadUserId never matches.
     */
    public static boolean isCreator(Context context, String uploadUserId) {
        if(TextUtils.isEmpty(uploadUserId)) {
            return false;
        }
        String json = (String)SPUtil.get(context, ConstUtil.SP_USER, "");
        // Gson returns null for an empty stored string, which the null check below covers.
        User user = new Gson().fromJson(json, User.class);
        if(user == null || TextUtils.isEmpty(user.getId())) {
            return false;
        }
        if(!TextUtils.equals(user.getId(), uploadUserId)) {
            return false;
        }
        return true;
    }

    /*
     * 监听权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (3 == requestCode) {
            // An empty grantResults array, as when the request is cancelled, is treated as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)// Permission Granted
            {
                recordeControl();
            } else// Permission Denied
            {
                Toast.makeText(this, "权限请求失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false when the group or its catalog list is null.
     */
    private boolean isCatalogName(Group group, String name) {
        if (group == null || group.getCatalogs() == null) {
            return false;
        }
        // 忽略空格比较目录名
        for (BookCatalog catalog : group.getCatalogs()) {
            // Only the plain space is stripped from both names; tabs and other whitespace still
            // count.
            if (TextUtils.equals(catalog.getName().replace(" ", ""), name.replace(" ", ""))) {
                return true;
            }
        }
        return false;
    }

    private void showPopupWindow2(Context context, View parent, int layoutId, final String replyId) {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it on platform
        // versions that need one.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        RelativeLayout rlDelete = (RelativeLayout) contentView.findViewById(R.id.rl_delete);
        Button btnSure = (Button) contentView.findViewById(R.id.btn_sure);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        // Half-transparent black dims the content behind the dialog.
        rlDelete.setBackgroundColor(Color.parseColor("#80000000"));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the popup closed at once, without waiting for the
                // result.
                recommendWall(replyId);
                popWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    private void recommendWall(String replyId) {
        ServiceGenerator.createService(GroupApi.class, this).applyWorkOfWall(replyId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(mContext, getString(R.string.wall_dialog_ok), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mContext, getString(R.string.wall_dialog_faile), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**上一章
     */
    public void beforeFirstPage() {
        // Message 101 is sent on every call, even when already at the first chapter.
        mHandler.sendEmptyMessage(101);
        if(mSeekBarCatalog.getProgress()>0){
            CatalogInfo catalogInfo = new CatalogInfo();
            // Tag 2 is posted on the shared bus before the chapter changes.
            catalogInfo.setTag(2);
            BUS.post(catalogInfo);
            try {
                // Example: with pager item 4 showing, the previous chapter is 3. If reading the
                // pager throws, mChapterPosition keeps its earlier value.
                mChapterPosition=mFolioPageViewPager.getCurrentItem()-1;
            } catch (Exception ex) {
            }
            // Seek bar and pager are set to the same index so the two stay in step.
            mSeekBarCatalog.setProgress(mChapterPosition);
            mFolioPageViewPager.setCurrentItem(mChapterPosition);
            initReadingView();
            Log.e("TAG", "activity中点击上一章");
        }else{
            Toast.makeText(this,"已经是第一章了",Toast.LENGTH_SHORT).show();
        }
    }

    /**下一章
     */
    @SuppressLint("StringFormatInvalid")
    public void afterLastPage() {
        mHandler.sendEmptyMessage(101);
        // The seek bar progress is compared against the number of TOC entries.
        if(mSeekBarCatalog.getProgress()<mTocReferences.size()){
            CatalogInfo catalogInfo = new CatalogInfo();
            catalogInfo.setTag(2);
            BUS.post(catalogInfo);
            if (isCurrentPlan) {
                // The plan checks below use mChapterPosition before it is advanced, so they refer
                // to the chapter being left, not the one being opened.
                String nextLastHref = mTocReferences.get(mChapterPosition).getResource().getHref();
                if (mPlanManager.readFinishPlan(mTocReferences.get(mChapterPosition).getResource().getHref())) {
                    // completeReadingPlan clears isCurrentPlan, so once the plan finishes the
                    // start-catalog tip below is skipped for this turn. Message 100 is still sent.
                    completeReadingPlan();
                }
                mHandler.sendEmptyMessage(100);
                //是否是阅读计划的中的终点目录
                if (mFolioPageViewPager.getCurrentItem() < mTocReferences.size() - 1) {
                    if (mPlanManager.isNextLastCatalog(nextLastHref)) {
                        mPopPlanTip.showPopup(getResources().getString(R.string.reading_plan_next_last));
                    } else if (isCurrentPlan &&
                            !mPlanManager.containReadCatalog(mTocReferences.get(mChapterPosition).getResource().getHref())
                            && mReadingPlan.getStartCatalog().getPath().equals(mTocReferences.get(mChapterPosition).getResource().getHref())) {
                        mPopPlanTip.showPopup(getResources().getString(R.string.reading_plan_catalog_start));
                    }
                }
            }
            try {
                // Example: with pager item 2 showing, mChapterPosition becomes 3. If reading the
                // pager throws, mChapterPosition keeps its previous value and the seek bar and
                // pager are set to that.
                mChapterPosition = mFolioPageViewPager.getCurrentItem() + 1;
            } catch (Exception ex) {
            }

            mSeekBarCatalog.setProgress(mChapterPosition);
            mFolioPageViewPager.setCurrentItem(mChapterPosition);
            initReadingView();
            Log.e("TAG", "activity中点击下一章");
        }else{
            Toast.makeText(this,"已经是最后一章了",Toast.LENGTH_SHORT).show();
        }
    }

    private void isCollected() {
        // Without a resource file id no request is made and the icon stays as it is.
        if (TextUtils.isEmpty(mResourceFileId)) {
            return;
        }
        ServiceGenerator.createService(com.gallelio.api.service.Book.class, this)
                .findResourceFavorite(mResourceFileId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any successful response counts as collected. A failed one leaves isCollect
                // unchanged.
                if (response.isSuccessful()) {
                    isCollect = true;
                    ((ImageView) findViewById(R.id.iv_collect)).setImageResource(
                            isCollect ? R.drawable.icon_collection_selected : R.drawable.icon_collection_unselected
                    );
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void collect(final boolean favorite) {
        // Without a resource file id the state is only toggled locally and nothing is sent.
        if (TextUtils.isEmpty(mResourceFileId)) {
            isCollect = !isCollect;
            ivCollect.setImageResource(
                    isCollect ? R.drawable.icon_collection_selected : R.drawable.icon_collection_unselected
            );
            return;
        }
        final String message = favorite ? "收藏" : "取消收藏";

        ServiceGenerator.createService(com.gallelio.api.service.Book.class, this).favoriteResource(mResourceFileId, favorite)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Toast.makeText(mContext, message + "成功！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mContext, message + "失败！", Toast.LENGTH_SHORT).show();
                        // On failure isCollect and the icon are flipped back, undoing the toggle.
                        isCollect = !isCollect;
                        ivCollect.setImageResource(
                                isCollect ? R.drawable.icon_collection_selected : R.drawable.icon_collection_unselected
                        );
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(addShelfDialog != null) {
            if(addShelfDialog.isShowing()) {
                addShelfDialog.dismiss();
            }
            addShelfDialog = null;
        }
        dismissProgressDialog(true);
        if (mAudioBottomSheetDialogFragment != null) {
            // The audio fragment leaves the bus before its playback is stopped, and the field is
            // cleared so it is not reused.
            mAudioBottomSheetDialogFragment.unRegisterBus();
            mAudioBottomSheetDialogFragment.stopAudioIfPlaying();
            mAudioBottomSheetDialogFragment = null;
        }
        releaseRecorder();
        // These static fields outlive the activity. Clearing them stops the destroyed pager from
        // being held and reused.
        mFolioPageViewPager = null;
        mResourceId = null;
        EventBus.getDefault().unregister(this);
        MyApplication.liangdu = -1;
        // Adds the time since startTime, in milliseconds, to a running total kept per username in
        // SP_DATA. For example, a stored 60000 plus a 600000 session gives 660000.
        // RefreshReadedTime is posted only after the new total is written, so listeners read the
        // updated value.
        User currentUser = new Gson().fromJson((String)SPUtil.get(FolioActivity.this, ConstUtil.SP_USER, ""), User.class);
        long second = (Long) SPUtil.get(FolioActivity.this, ConstUtils.SP_DATA, currentUser.getUsername(), 0L);
        long reTime = System.currentTimeMillis() - startTime;
        second = second + reTime;
        SPUtil.put(FolioActivity.this, ConstUtils.SP_DATA, currentUser.getUsername(), second);
        EventBus.getDefault().post(new RefreshReadedTime());
        System.gc();

        // Pending messages 99, 100 and 101 are removed so none arrive after the activity is gone.
        if (mHandler != null) {
            mHandler.removeMessages(99);
            mHandler.removeMessages(100);
            mHandler.removeMessages(101);

            mHandler = null;
        }

        //关闭音频播放
        if(flag==1&&mediaPlayer!=null){
            mediaPlayer.release();
            BtnVoice.setEnabled(true);
        }

    }

    private void getReadingPlan() {

    }

    public interface OnItemClickListener {
        void onPlay(int pos , boolean play);
    }

    private void setSpineReferenceTitle() {

    }

}
