package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.net.Uri;

public class UriUtils {

    /** Path of the file behind a picked uri (see FileUtil.getPathByUri). */
    public static String getPath(Context context, Uri uri) {
        return FileUtil.getPathByUri(context, uri);
    }
}
