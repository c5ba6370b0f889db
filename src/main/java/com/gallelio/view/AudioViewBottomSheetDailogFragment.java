/*
 * Plays the first clip of the book's SMIL audio from a bottom sheet with one play/pause button.
 * start finds the clip's file by name inside the book's unpacked folder and keeps one MediaPlayer
 * between taps. stopAudioIfPlaying and unRegisterBus undo the player and the bus registration that
 * onCreateView and start set up.
 */
package com.gallelio.view;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallelio.R;
import com.gallelio.activity.FolioActivity;
import com.gallelio.smil.AudioElement;
import com.gallelio.util.FileUtil;

import java.io.File;

/**
 * Plays the book's read-aloud audio (its SMIL overlay) from a bottom sheet. It listens on
 * FolioActivity.BUS while open; the reader unregisters it and stops the audio when it closes.
 */
public class AudioViewBottomSheetDailogFragment extends BottomSheetDialogFragment {
    /**
     * Null until the first successful start, and null again after stopAudioIfPlaying or a failed
     * start.
     */
    private MediaPlayer mPlayer;
    /**
     * Guards against registering again when the view is created a second time, and against
     * unregistering when not registered.
     */
    private boolean mRegistered;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_audio_player, container, false);
        final ImageView play = (ImageView) view.findViewById(R.id.iv_audio_play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon switches to play only after pausing, and to suspend only when start
                // succeeds. A failed start leaves the icon as it was.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    play.setImageResource(R.drawable.icon_play);
                } else if (start()) {
                    play.setImageResource(R.drawable.icon_suspend);
                }
            }
        });
        if (!mRegistered) {
            FolioActivity.BUS.register(this);
            mRegistered = true;
        }
        return view;
    }

    /**
     * Plays the first audio clip of the overlay; false when there is none.
     */
    private boolean start() {
        // An existing player resumes from where it paused instead of being rebuilt.
        if (mPlayer != null) {
            mPlayer.start();
            return true;
        }
        FolioActivity activity = (FolioActivity) getActivity();
        // Always the clip at index 0 of the activity's overlay.
        AudioElement element = activity == null ? null : activity.getElement(0);
        if (element == null || element.getSrc() == null) {
            return false;
        }
        // Only the last segment of the clip's src is used, and the book's folder is searched for a
        // file with that exact name.
        File file = findFile(new File(FileUtil.getFolioEpubFolderPath(activity.getEpubFileName())), new File(element.getSrc()).getName());
        if (file == null) {
            return false;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(file.getAbsolutePath());
            // prepare is synchronous, so the file is read before start is called.
            mPlayer.prepare();
            mPlayer.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A half-built player is released and cleared, so the next tap tries again from
            // scratch.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            return false;
        }
    }

    /**
     * Depth-first search in listFiles order. It returns the first match by exact, case-sensitive
     * name, or null when the folder cannot be listed.
     */
    private static File findFile(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            File found = f.isDirectory() ? findFile(f, name) : (f.getName().equals(name) ? f : null);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void stopAudioIfPlaying() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // Releasing and clearing the player means the next start builds a new one from the
            // first clip.
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void unRegisterBus() {
        if (mRegistered) {
            FolioActivity.BUS.unregister(this);
            mRegistered = false;
        }
    }
}
