/*
 * Wraps one inflated audio layout, without being a View itself, and hands it out through getView.
 * Depending on isSingleRes it shows either a text entry that reports list clicks or a player row
 * whose button drives a shared SingleAudioManager. That button pauses, resumes or plays this
 * item's file from a folder on external storage, downloading it first when it is absent. viewPlay
 * and viewPause keep the icon, the wave and a once-per-second countdown in step with playback.
 * setAudioManager, setRes and the listener setters must be called before the user taps, because
 * the click handlers use those fields directly.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;

import com.gallelio.api.ServiceGenerator;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description 描述方式的Audio封装的View
 */

public class AudioItemView {
    /**
     * Values for mType; init shows the delete icon only when mType equals 1, which is TYPE_WRITER.
     */
    public static int TYPE_WRITER = 1;
    public static int TYPE_READING = 2;

    private boolean isSingleRes;
    private String mResId;
    private String mResName;
    private int mType;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Context mContext;
    private int mAudioType;
    private ResourceFile mResourceFile;

    private OnListClickListener mListClickListener;
    private OnDeleteClick mDeleteClickListener;
    private OnItemPlayStatusListener mListener;

    public void setOnItemPlayClickListener(OnItemPlayStatusListener l) {
        this.mListener = l;
    }

    public void setmDeleteClickListener(OnDeleteClick l) {
        this.mDeleteClickListener = l;
    }

    public void setListClickListener(OnListClickListener l) {
        this.mListClickListener = l;
    }

    /**
     * Leaves mType at 0, so the delete icon is hidden.
     */
    public AudioItemView(Context context, boolean isSingleRes) {
        this.mContext = context;
        this.isSingleRes = isSingleRes;
        init();
    }

    public AudioItemView(Context context, boolean isSingleRes, int type) {
        this.mContext = context;
        this.isSingleRes = isSingleRes;
        this.mType = type;
        init();
    }

    TextView audioViewTest;
    ImageView iv_delete;
    WaveView audioViewTimeCurve;
    TextView audioViewTimeRight;
    ImageView audioViewPlayerController;
    RelativeLayout audioViewPlayerRl;

    /**
     * Runs once from the constructors, so visibility is fixed from mType and isSingleRes as they
     * stand then; a later setType call does not show or hide the delete icon.
     */
    private void init() {
        mAudioPlayView = LayoutInflater.from(mContext).inflate(R.layout.layout_audio_view, null, false);
        audioViewTest = mAudioPlayView.findViewById(R.id.audio_view_text);
        iv_delete = mAudioPlayView.findViewById(R.id.iv_delete);
        audioViewTimeCurve = mAudioPlayView.findViewById(R.id.audio_view_time_curve);
        audioViewTimeRight = mAudioPlayView.findViewById(R.id.audio_view_time_right);
        audioViewPlayerController = mAudioPlayView.findViewById(R.id.audio_view_player_controller);
        audioViewPlayerRl = mAudioPlayView.findViewById(R.id.audio_view_player_rl);
        if (mType == 1) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }
        if (isSingleRes) {
            audioViewTest.setVisibility(View.GONE);
            audioViewPlayerRl.setVisibility(View.VISIBLE);
        } else {
            audioViewTest.setVisibility(View.VISIBLE);
            audioViewPlayerRl.setVisibility(View.GONE);
        }
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteClickListener.onClick(audioViewTest, mResId);
            }
        });
        audioViewTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListClickListener.onClick(audioViewTest, mResId);
            }
        });
        audioViewPlayerController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 状态：0 暂停，1 播放
                if ((Environment.getExternalStorageDirectory() + "/YueYeYa/" + mResName).equals(mManager.getPathUri())) {
                    if (mManager.getPlayerStatus() == 0) {
                        mManager.start();
                        mListener.onChange(mResId, mResName, 1);
                    } else {
                        mManager.pause();
                        mListener.onChange(mResId, mResName, 0);
                    }
                } else {
                    if (mManager.getPlayerStatus() == 1) {
                        mManager.pause();
                        mListener.onChange(mResId, mResName, 0);
                    } else {
                        downLoadRes();
                        mListener.onChange(mResId, mResName, 1);
                    }
                }
            }
        });
    }

    /**
     * Only the text entry, shown when isSingleRes is false, displays this label with the count.
     */
    public void setListCount(int count) {
        audioViewTest.setText("点击查看音频列表【共" + count + "个音频】");
    }

    public void setRes(String id, String name, int audioType) {
        mResId = id;
        mResName = name;
        mAudioType = audioType;
    }

    /**
     * A non-null file makes downLoadRes fetch through FileUtil instead of the reply-file API.
     */
    public void setRes(String id, String name, int audioType, ResourceFile file) {
        mResId = id;
        mResName = name;
        mAudioType = audioType;
        mResourceFile = file;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Takes the first source that applies: the path already loaded in the manager, an existing
     * file at that path, or a download. Both download routes play only after their callback
     * succeeds and call viewPause on failure, so the button goes back to the play icon.
     */
    private void downLoadRes() {
        String filePath = Environment.getExternalStorageDirectory() + "/YueYeYa/" + mResName;
        if (filePath.equals(mManager.getPathUri())) {
            mManager.setDataRes(filePath);
            mManager.start();
        } else if (new File(filePath).exists()) {
            mManager.setDataRes(filePath);
            mManager.start();
        } else {
            ReadingActivityApi activityApi = ServiceGenerator.createService(ReadingActivityApi.class, mContext);
            if (mResourceFile != null) {
                FileUtil.downloadResourceNewFile(mContext, mResourceFile, new FileUtil.OnDownloadFileListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String filePath, String flag, Intent data) {
                        // Plays the value passed as flag, not the filePath argument.
                        mManager.setDataRes(flag);
                        mManager.start();
                    }

                    @Override
                    public void onFailed(String err_msg) {
                        Toast.makeText(mContext, mContext.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                        viewPause();
                    }
                });
            } else {
                // Retrofit runs this call asynchronously; openLoadRes handles the body when it
                // arrives.
                activityApi.downloadReplyFile(mResId).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        openLoadRes(response);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mContext, mContext.getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                        viewPause();
                    }
                });
            }
        }
    }

    /**
     * A non-2xx response shows the download-failure toast. A 2xx body is written to external
     * storage under mResName and played from the path saveToSDCard returns. Any exception while
     * reading or saving shows the no-resource toast and resets the button.
     */
    private void openLoadRes(Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                if (mResName == null) {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                    viewPause();
                } else {
                    String filePath = FileUtil.saveToSDCard(mResName, response.body().bytes());
                    Toast.makeText(mContext, mContext.getString(R.string.toast_resource_downlaod_success), Toast.LENGTH_SHORT).show();
                    mManager.setDataRes(filePath);
                    mManager.start();
                }
            } catch (Exception e) {
                Toast.makeText(mContext, mContext.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                viewPause();
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
            viewPause();
        }
    }

    /**
     * Starts a timer that fires at once and then every 1000 ms. TimerTask runs on a background
     * thread, so each tick posts to the view's UI thread before touching it. When the remaining
     * time reads 00:00 the timer stops and viewPause resets the icon and wave.
     */
    public void viewPlay() {
        audioViewPlayerController.setImageResource(R.drawable.audio_pause_circle);
        audioViewTimeCurve.setWave(true);
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                audioViewTimeRight.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getLastTime().equals("00:00")) {
                                mTimerTask.cancel();
                                mTimer.cancel();
                                mTimer = null;
                                viewPause();
                                // Shows the final 00:00 after viewPause.
                                audioViewTimeRight.setText(getLastTime());
                            } else {
                                audioViewTimeRight.setText(getLastTime());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    /**
     * The null check lets this run when no countdown is active, as the download-failure paths do.
     */
    public void viewPause() {
        audioViewPlayerController.setImageResource(R.drawable.audio_play_circle);
        audioViewTimeCurve.setWave(false);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Takes the remaining time from the manager, divides it by 1000 with truncation and clamps it
     * at zero, then formats it as zero-padded minutes and seconds. Example: total 125900 and
     * position 500 give 125400, which is 125 seconds, shown as "02:05". Minutes of 100 or more
     * print three digits.
     */
    private String getLastTime() {
        int time = mManager.getTotalTime() - mManager.getCurrentPosition();
        time = time / 1000;
        if (time < 0) {
            time = 0;
        }
        StringBuffer sb = new StringBuffer();
        if (time / 60 >= 10) {
            sb.append(time / 60 + "");
        } else {
            sb.append(0 + "");
            sb.append(time / 60 + "");
        }
        sb.append(":");
        if (time % 60 >= 10) {
            sb.append(time % 60 + "");
        } else {
            sb.append(0 + "");
            sb.append(time % 60 + "");
        }
        return sb.toString();
    }

    private View mAudioPlayView;

    public View getView() {
        return mAudioPlayView;
    }

    /**
     * Shared with other items; getPathUri tells whose file is loaded, which is how each item
     * decides between toggling and starting anew.
     */
    private SingleAudioManager mManager;

    public void setAudioManager(SingleAudioManager manager) {
        this.mManager = manager;
    }

    /**
     * 音频列表点击事件
     */
    public interface OnListClickListener {
        void onClick(View v, String fid);
    }

    /**
     * 音频删除点击事件
     */
    public interface OnDeleteClick {
        void onClick(View v, String fid);
    }

    /**
     * 播放器状态改变事件
     */
    public interface OnItemPlayStatusListener {
        /**
         * status is 1 when play is requested and 0 when paused; the second argument receives
         * mResName.
         */
        void onChange(String fid, String filepath, int status);
    }
}
