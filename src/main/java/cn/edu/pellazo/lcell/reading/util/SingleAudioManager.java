/*
 * Keeps one MediaPlayer behind a lazily created singleton and tracks a prepared flag and a status
 * beside it. Calls run in order: setDataRes resets the player and prepares the source
 * synchronously, then start, pause or stop act on it. stop clears the prepared flag, so playing
 * again needs a new setDataRes. The end of playback sets the status back to stopped and calls the
 * OnCompleteListener.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The app's one audio player. Status: 1 playing, 0 not playing (prepared, paused, stopped or
 * nothing set). A new data source replaces the old one; release frees the player, and the next
 * getInstance builds a new one.
 */
public class SingleAudioManager implements ISingleAudioManager {

    public static final int STATUS_STOP = 0;
    public static final int STATUS_PLAYING = 1;

    public interface OnCompleteListener {
        void onComplete();
    }

    private static SingleAudioManager instance;

    private MediaPlayer mPlayer;
    private String mPathUri;
    /**
     * True only between a successful prepare and the next stop, release or setDataRes. start,
     * pause, getTotalTime and getCurrentPosition check it, so the player is not called in a state
     * where MediaPlayer throws.
     */
    private boolean mPrepared;
    private int mStatus = STATUS_STOP;
    private OnCompleteListener mCompleteListener;

    private SingleAudioManager(Context context) {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mStatus = STATUS_STOP;
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete();
                }
            }
        });
    }

    /**
     * synchronized, so two threads cannot each build a player.
     */
    public static synchronized SingleAudioManager getInstance(Context context) {
        if (instance == null) {
            instance = new SingleAudioManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    /** Path of the audio that is set, or null. */
    public String getPathUri() {
        return mPathUri;
    }

    @Override
    public void setDataRes(String dataRes) {
        mPathUri = dataRes;
        mPrepared = false;
        mStatus = STATUS_STOP;
        try {
            mPlayer.reset();
            mPlayer.setDataSource(dataRes);
            // prepare blocks until the source is ready. On any failure mPrepared stays false, so
            // start returns false until a later setDataRes succeeds.
            mPlayer.prepare();
            mPrepared = true;
        } catch (Exception e) {
            LogUtils.e("SingleAudioManager", "cannot play " + dataRes + ": " + e);
        }
    }

    @Override
    public boolean start() {
        if (!mPrepared) {
            return false;
        }
        mPlayer.start();
        mStatus = STATUS_PLAYING;
        return true;
    }

    @Override
    public void pause() {
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        // The status is set to stopped even when nothing was playing.
        mStatus = STATUS_STOP;
    }

    @Override
    public void stop() {
        if (mPrepared) {
            // A stopped MediaPlayer must be prepared again before it can start, which is why the
            // flag is cleared here.
            mPlayer.stop();
            mPrepared = false;
        }
        mStatus = STATUS_STOP;
    }

    @Override
    public void release() {
        mPlayer.release();
        mPrepared = false;
        mStatus = STATUS_STOP;
        // Clears the singleton under the same class lock that getInstance holds, so the next
        // getInstance builds a fresh player instead of returning the released one.
        synchronized (SingleAudioManager.class) {
            instance = null;
        }
    }

    @Override
    public int getPlayerStatus() {
        return mStatus;
    }

    /** Length of the audio in ms (0 when none is ready). */
    public int getTotalTime() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }
}
