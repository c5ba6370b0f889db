package cn.edu.pellazo.lcell.reading.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppFileUtils {

    /** Folder of the app's temporary copies, ending in "/". */
    public static final String CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YueYeYa/cache/";

    /** Extension of a path, without the dot; "" if there is none. */
    public static String getFileExt(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Copies src to dest; an existing dest is replaced only when rewrite is true.
     */
    public static boolean copyfile(File src, File dest, boolean rewrite) {
        if (!src.exists() || !src.isFile() || !src.canRead()) {
            return false;
        }
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        if (dest.exists()) {
            if (!rewrite) {
                return false;
            }
            dest.delete();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
