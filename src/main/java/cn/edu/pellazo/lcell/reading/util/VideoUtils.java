package cn.edu.pellazo.lcell.reading.util;

import android.media.MediaMetadataRetriever;

public class VideoUtils {
    public static String getPlayTime(String uri) {
        String duration = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(uri);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int intTime = Integer.parseInt(duration);
            duration = String.valueOf(intTime);
        } catch (Exception e) {
            e.printStackTrace();
            duration = null;
        }
        // On any failure duration is null and Long.valueOf throws, so failure surfaces as an
        // exception instead of a default value.
        return TimeUtil.getDateMs(Long.valueOf(duration));
    }
}
