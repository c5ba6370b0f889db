/*
 * Stand-in for the MP3Recorder library's com.czt.mp3recorder.MP3Recorder, written from the app's
 * calls (PopuWindowUtil and FolioActivity: new MP3Recorder(File), start() throws IOException,
 * stop()).
 * There is no MP3 encoder here: while recording, the microphone is read through AudioRecord when
 * it can be opened (otherwise the clock keeps time), and for each 1152 samples of recorded time a
 * silent MPEG-1 Layer III frame is written. The file is a valid, playable MP3 as long as the
 * recording, with silence as its sound.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {

    private static final String TAG = "MP3Recorder";

    /** The recorded sound is read at this rate; the frames written are at the same rate. */
    private static final int SAMPLE_RATE = 48000;
    private static final int SAMPLES_PER_FRAME = 1152;
    /**
     * One silent frame: MPEG-1 Layer III, 32 kbit/s, 48 kHz, mono, no CRC, so 144 * 32000 / 48000
     * = 96 bytes; the 17 bytes of side information and the main data are all zero (no coded
     * values, global gain 0), which decodes to silence.
     */
    private static final int FRAME_BYTES = 96;
    private static final byte[] SILENT_FRAME = new byte[FRAME_BYTES];

    static {
        SILENT_FRAME[0] = (byte) 0xFF; // frame sync
        SILENT_FRAME[1] = (byte) 0xFB; // sync, MPEG-1, Layer III, no CRC
        SILENT_FRAME[2] = (byte) 0x14; // 32 kbit/s, 48000 Hz, no padding
        SILENT_FRAME[3] = (byte) 0xC0; // mono
    }

    private final File file;
    private volatile boolean recording;
    private Thread thread;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Opens the file (IOException if it can't be written) and starts recording into it. */
    public void start() throws IOException {
        if (recording) {
            return;
        }
        final OutputStream out = new FileOutputStream(file);
        // The first frame is written at once, so the file is a valid MP3 from the start.
        out.write(SILENT_FRAME);
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(out);
            }
        }, "MP3Recorder");
        thread.start();
    }

    public void stop() {
        recording = false;
        Thread t = thread;
        thread = null;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record(OutputStream out) {
        AudioRecord audioRecord = openAudioRecord();
        long startNanos = System.nanoTime();
        long samplesRead = 0;
        long framesWritten = 1;
        try {
            short[] buffer = new short[SAMPLES_PER_FRAME];
            while (recording) {
                long clockSamples = (System.nanoTime() - startNanos) / 1000 * SAMPLE_RATE / 1000000;
                long samples;
                if (audioRecord != null) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        // The microphone failed: keep time by the clock from here on.
                        audioRecord.release();
                        audioRecord = null;
                        continue;
                    }
                    samplesRead += read;
                    // A source that hands out sound faster than it can be spoken is kept to the
                    // time that has passed.
                    samples = Math.min(samplesRead, clockSamples);
                    if (samplesRead > clockSamples + SAMPLE_RATE / 10) {
                        sleep();
                    }
                } else {
                    sleep();
                    samples = clockSamples;
                }
                for (long due = samples / SAMPLES_PER_FRAME; framesWritten < due; framesWritten++) {
                    out.write(SILENT_FRAME);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "writing " + file, e);
        } finally {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            try {
                out.close();
            } catch (IOException e) {
                Log.e(TAG, "closing " + file, e);
            }
        }
    }

    /** Waits in real time (not on the app's clock, which a test may drive). */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static AudioRecord openAudioRecord() {
        try {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (minBuffer <= 0) {
                return null;
            }
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, SAMPLES_PER_FRAME * 2 * 4));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                return null;
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.release();
                return null;
            }
            return audioRecord;
        } catch (RuntimeException e) {
            // No microphone, or no RECORD_AUDIO permission.
            Log.w(TAG, "no microphone, keeping time by the clock", e);
            return null;
        }
    }
}
