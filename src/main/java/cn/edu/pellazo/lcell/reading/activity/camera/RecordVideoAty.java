/*
 * Records up to one minute of video from the front or back camera into the app's external cache
 * directory and returns the file name and path to the caller with RESULT_OK. The surface callback
 * opens the camera for preview when the surface appears and releases it when the surface goes
 * away. startRecord opens a fresh camera, hands it to a new MediaRecorder and starts the
 * chronometer; stopRecord releases both recorder and camera. The chronometer tick ends recording
 * at one minute, and the control, again and sure buttons move the screen between idle, recording
 * and review.
 */
package cn.edu.pellazo.lcell.reading.activity.camera;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class RecordVideoAty extends AppCompatActivity implements Chronometer.OnChronometerTickListener {


    @BindView(R.id.aty_record_video_surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.aty_record_video_imgv_again)
    ImageView imgvAgain;
    @BindView(R.id.aty_record_video_imgv_control)
    ImageView imgvControl;
    @BindView(R.id.aty_record_video_imgv_sure)
    ImageView imgvSure;
    @BindView(R.id.aty_record_video_chronorecord_time)
    Chronometer chronometerTime;


    /**
     * Created anew for each take by setConfigRecord and released and nulled by stopRecord or by a
     * failed start.
     */
    private MediaRecorder mediaRecorder;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private boolean isPause;
    private long mRecordCurrentTime = 0;
    private File mVecordFile;
    /**
     * True only between a successful start and stopRecord; it guards stopRecord, onStop and the
     * camera switch.
     */
    private boolean isRecording;
    /**
     * True selects the back camera; toggled by the transfer button and passed to initCamera and
     * startRecord.
     */
    private boolean isBack = true;
    private String fileName;//输出视频文件名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video_aty);
        ButterKnife.bind(this);
        // Replaced with a fresh timestamp on each startRecord, so every take is written to its own
        // file.
        fileName = System.currentTimeMillis() + ".mp4";
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//只用于显示的surface
        mSurfaceHolder.setFixedSize(320, 280);// Surface设置固定的大小
        mSurfaceHolder.setKeepScreenOn(true);//Surface会一直保持屏幕处于唤醒状态
        // The callback drives the camera, so preview starts only once the surface exists.
        mSurfaceHolder.addCallback(mCallBack);

        chronometerTime.setOnChronometerTickListener(this);
    }

    /**
     * Resets the screen to idle each time the activity becomes visible: timer at 00:00, control
     * enabled, review buttons hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();
        chronometerTime.setText("00:00");
            imgvControl.setEnabled(true);
            imgvControl.setBackgroundResource(R.drawable.shape_aty_record_video_imgv_bg);
            imgvSure.setVisibility(View.GONE);
            imgvAgain.setVisibility(View.GONE);

    }

    /**
     * Leaving the screen while recording ends the take and frees the recorder and camera.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isRecording) {
            stopRecord();
        }
    }

    @OnClick({R.id.aty_record_video_imgv_back, R.id.aty_record_video_imgv_transfer, R.id.aty_record_video_imgv_again, R.id.aty_record_video_imgv_control, R.id.aty_record_video_imgv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aty_record_video_imgv_back:
                finish();
                break;

            case R.id.aty_record_video_imgv_transfer:
                // Switching cameras is ignored while recording, since the camera is then held by
                // the recorder.
                if (isRecording) {
                    return;
                }
                // Flips the camera choice and resets the screen to idle; initCamera releases the
                // current camera before opening the other.
                isBack = !isBack;
                chronometerTime.setText("00:00");
                imgvControl.setEnabled(true);
                imgvControl.setBackgroundResource(R.drawable.shape_aty_record_video_imgv_bg);
                imgvSure.setVisibility(View.GONE);
                imgvAgain.setVisibility(View.GONE);
                initCamera(isBack);
                break;

            case R.id.aty_record_video_imgv_again://重录
                //提供录制预览
                imgvControl.setEnabled(true);
                imgvControl.setBackgroundResource(R.mipmap.ic_stop_record);
                chronometerTime.setText("00:00");
                // startRecord makes a new timestamped file, so the earlier take's file stays in
                // the cache directory.
                startRecord(isBack);
                imgvSure.setVisibility(View.GONE);
                imgvAgain.setVisibility(View.GONE);
                break;

            case R.id.aty_record_video_imgv_control:
                // The same button starts a take when idle; otherwise it stops the take and shows
                // the again and sure buttons.
                if (!isRecording) {
                    //提供录制预览
                    imgvControl.setBackgroundResource(R.mipmap.ic_stop_record);
                    startRecord(isBack);
                } else {
                    //停止录制，显示重录/使用当前视频
                    imgvControl.setBackgroundResource(R.drawable.shape_aty_record_video_imgv_bg);
                    stopRecord();
                    imgvAgain.setVisibility(View.VISIBLE);
                    imgvSure.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.aty_record_video_imgv_sure:
                // The sure button is shown only after a take stops, by which point startRecord has
                // set mVecordFile.
                Intent intent = new Intent();
                intent.putExtra("fileName", fileName);
                intent.putExtra("filePath", mVecordFile.getPath());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;


        }
    }

    /*
     * Callback 监听
     * */
    private SurfaceHolder.Callback mCallBack = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        // The camera can show a preview only once a surface exists, so it is opened here.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera(isBack);
        }

        // Releasing here frees the camera whenever the surface goes away.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            stopCamera();
        }
    };

    /*
     * 错误监听
     * */
    private MediaRecorder.OnErrorListener onErrorListener = new MediaRecorder.OnErrorListener() {
        // Resets the recorder back to its idle state on an error; an exception from reset is only
        // logged.
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            try {
                if (mr != null) {
                    mr.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 录制计时监听，满1分钟时停止录制
     */
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        String time = chronometer.getText().toString();
        // The filtered text is compared with 01:00, so on the first tick showing one minute the
        // take is stopped and the review buttons appear, with the control button left disabled by
        // stopRecord.
        String min = time.replaceAll("[^(\\d{2}:\\d{2})]", "");
        if ("01:00".equals(min)) {
            ToastUtil.getInstance().showToast("仅能上传1分钟内视频");
            stopRecord();
            imgvControl.setBackgroundResource(R.drawable.shape_aty_record_video_imgv_bg);
            imgvAgain.setVisibility(View.VISIBLE);
            imgvSure.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases any held camera first, because Camera.open fails while the device camera is still
     * open. If no matching camera exists, it shows a toast and leaves mCamera null, which
     * startRecord checks.
     */
    private void initCamera(boolean isBackCamera) {
        if (mCamera != null) {
            stopCamera();
        }

        if (isBackCamera) {
            mCamera = openCamera(true);
        } else {
            mCamera = openCamera(false);
        }

        if (mCamera == null) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The preview display is attached and the parameters applied before startPreview.
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            setCameraParams();
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * In portrait the preview is rotated 90 degrees so it shows upright; landscape uses 0. The
     * recording hint marks the camera for video, and stabilization is turned on only when
     * supported.
     */
    private void setCameraParams() {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            // 判断是横屏还是竖屏
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                params.set("orientation", "portrait");
                mCamera.setDisplayOrientation(90);
            } else {
                params.set("orientation", "landscape");
                mCamera.setDisplayOrientation(0);
            }
            params.setRecordingHint(true);
            if (params.isVideoStabilizationSupported()) {
                params.setVideoStabilization(true);
            }
            mCamera.setParameters(params);
        }
    }

    /**
     * The callback is cleared and the preview stopped before release; nulling the field lets
     * initCamera and stopRecord tell that no camera is held.
     */
    private void stopCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Needs the surface to exist, since both the camera preview and the recorder use it.
     */
    public void startRecord(boolean isBackCamera) {
        fileName = System.currentTimeMillis() + ".mp4";
        this.mVecordFile = new File(getExternalCacheDir().getPath(), fileName);
        // Opens a fresh camera, then unlocks it so that MediaRecorder can take it over. If no
        // camera is found, recording does not start.
        initCamera(isBackCamera);
        if (mCamera == null) {
            imgvControl.setBackgroundResource(R.drawable.shape_aty_record_video_imgv_bg);
            return;
        }
        // Unlocking must come before MediaRecorder.setCamera in setConfigRecord so the recorder
        // can use the camera.
        mCamera.unlock();
        setConfigRecord(isBackCamera);
        try {
            // prepare must follow all the settings made in setConfigRecord. On failure both
            // recorder and camera are released, the control icon returns to idle and isRecording
            // stays false.
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            mCamera.release();
            mCamera = null;
            imgvControl.setBackgroundResource(R.drawable.shape_aty_record_video_imgv_bg);
            return;
        }
        // Set once prepare succeeded, so stopRecord will clean up.
        isRecording = true;
        if (mRecordCurrentTime != 0) {
            chronometerTime.setBase(SystemClock.elapsedRealtime() - (mRecordCurrentTime - chronometerTime.getBase()));
        } else {
            // A base of now makes the timer count up from 00:00, reaching 01:00 one minute later.
            chronometerTime.setBase(SystemClock.elapsedRealtime());
        }
        chronometerTime.start();
    }

    /**
     * Does nothing unless a take is active and the recorder exists. The listeners and preview
     * display are cleared before stop, so no callback arrives during teardown. The camera is then
     * released, so none is held until initCamera or startRecord runs again. The control button
     * stays disabled until the again button, a camera switch or onStart enables it.
     */
    public void stopRecord() {
        if (isRecording) {
            if (mediaRecorder != null) {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                    mediaRecorder = new MediaRecorder();
                }
                mediaRecorder.release();
                mediaRecorder = null;
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                chronometerTime.stop();
                chronometerTime.setEnabled(true);
                imgvControl.setEnabled(false);
                isRecording = false;
            }

        }
    }

    /**
     * Calls follow MediaRecorder's required order: camera and sources first, then the output
     * format, then encoders, rates and size, then the output file; prepare in startRecord comes
     * last.
     */
    private void setConfigRecord(boolean isBackCamera) {

        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(onErrorListener);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        mediaRecorder.setAudioEncodingBitRate(44100);
        // Caps the video bitrate by the 480p profile: a profile rate of 2,500,000 bps is above
        // 2,097,152 and gives 2,097,152, while 1,500,000 gives 1,048,576.
        if (mProfile.videoBitRate > 2 * 1024 * 1024) {
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        }
        mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);//录像帧率
        // The hint tags the file so players rotate it by 90 degrees for the back camera and 270
        // for the front.
        if (isBackCamera) {
            mediaRecorder.setOrientationHint(90);
        } else {
            mediaRecorder.setOrientationHint(270);
        }
        mediaRecorder.setVideoSize(352, 288);
        mediaRecorder.setOutputFile(this.mVecordFile.getAbsolutePath());
    }

    /**
     * Scans every camera and keeps the last index seen for each facing; it returns null when the
     * wanted facing is absent, such as a front request on a device with only a back camera.
     */
    private Camera openCamera(boolean isBackCamera) {
        int frontIndex = -1;
        int backIndex = -1;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
            Camera.getCameraInfo(cameraIndex, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontIndex = cameraIndex;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backIndex = cameraIndex;
            }
        }

        if (!isBackCamera && frontIndex != -1) {
            return Camera.open(frontIndex);
        } else if (isBackCamera && backIndex != -1) {
            return Camera.open(backIndex);
        } else {
            return null;
        }
    }
}
