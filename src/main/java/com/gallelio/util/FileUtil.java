package com.gallelio.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.gallelio.entity.User;
import com.gallelio.model.EpubSourceType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.epub.EpubReader;

/**
 * The reader's files: where an epub is found (see EpubSourceType), where it is unpacked
 * (yueyeya/.gallelio/&lt;name&gt;, which the bookshelf clears) and reading it. File helpers shared
 * with the app (saveToSDCard, openFile) are the app's FileUtil's.
 */
public class FileUtil extends cn.edu.pellazo.lcell.reading.util.FileUtil {
    public static final String FOLIO_DIR = "/yueyeya/.gallelio/";

    /**
     * The name the book is kept under: the file name without ".epub", or the raw resource's
     * entry name.
     */
    public static String getEpubFilename(Context context, EpubSourceType type, String path, int rawId) {
        String name;
        if (type == EpubSourceType.RAW) {
            name = context.getResources().getResourceEntryName(rawId);
        } else {
            name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            if (name.toLowerCase().endsWith(".epub")) {
                name = name.substring(0, name.length() - ".epub".length());
            }
        }
        return name;
    }

    public static String getFolioEpubFolderPath(String epubFileName) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + FOLIO_DIR + epubFileName;
    }

    /**
     * Unpacks the epub into its folder (pages are read from there) and returns the parsed book.
     * An ASSESTS path is an absolute file, a file in yueyeya/books/ or an asset.
     */
    public static Book saveEpubFile(Context context, EpubSourceType type, String path, int rawId, String epubFileName)
            throws IOException {
        File folder = new File(getFolioEpubFolderPath(epubFileName));
        unzip(open(context, type, path, rawId), folder);
        InputStream in = open(context, type, path, rawId);
        try {
            return new EpubReader().readEpub(in);
        } finally {
            in.close();
        }
    }

    private static InputStream open(Context context, EpubSourceType type, String path, int rawId) throws IOException {
        if (type == EpubSourceType.RAW) {
            return context.getResources().openRawResource(rawId);
        }
        File file = new File(path);
        if (!file.isAbsolute() || !file.exists()) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BOOKS_DIR + path);
        }
        if (file.exists()) {
            return new FileInputStream(file);
        }
        return context.getAssets().open(path);
    }

    private static void unzip(InputStream in, File folder) throws IOException {
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buf = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File out = new File(folder, entry.getName());
                // entries are kept inside the book's folder
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }

    /**
     * The name a note's author is shown under: the nickname, else the username.
     */
    public static String getUserName(User user) {
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        return user.getUsername() == null ? "" : user.getUsername();
    }
}
