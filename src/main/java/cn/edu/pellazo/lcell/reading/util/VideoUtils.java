/*
 * Reads a media file's duration in milliseconds with MediaMetadataRetriever, parses it as an int,
 * and formats it as "mm:ss" through TimeUtil.getDateMs.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.media.MediaMetadataRetriever;

public class VideoUtils {
    public static String getPlayTime(String uri) {
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(uri);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int intTime = Integer.parseInt(duration);
            duration = String.valueOf(intTime);
        } catch (Exception e) {
            e.printStackTrace();
            duration = null;
        } finally {
            // The retriever is released in finally whether or not extraction succeeded; a failure
            // while releasing is only printed.
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TimeUtil.getDateMs(Long.valueOf(duration));
    }
}
