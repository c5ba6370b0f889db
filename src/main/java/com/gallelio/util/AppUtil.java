package com.gallelio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallelio.smil.SmilFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import nl.siegmann.epublib.domain.Book;

/**
 * Reader helpers: chapter hrefs, where the OPF of an unpacked book lies, the saved reading
 * position of a book and its SMIL overlay.
 */
public class AppUtil {
    private static final String BOOK_STATE = "folio_book_state";

    /**
     * Whether two chapter hrefs name the same file: compared by file name, without fragment and
     * case. For example "chap2.html" matches "Text/chap2.html#p5".
     */
    public static boolean compareUrl(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        return fileName(first).equalsIgnoreCase(fileName(second));
    }

    private static String fileName(String href) {
        String s = href.split("#")[0];
        return s.substring(s.lastIndexOf('/') + 1);
    }

    private static String key(Book book) {
        return book.getTitle();
    }

    public static boolean checkPreviousBookStateExist(Context context, Book book) {
        return book != null && context.getSharedPreferences(BOOK_STATE, Context.MODE_PRIVATE).contains(key(book) + "_position");
    }

    public static int getPreviousBookStatePosition(Context context, Book book) {
        return context.getSharedPreferences(BOOK_STATE, Context.MODE_PRIVATE).getInt(key(book) + "_position", 0);
    }

    /**
     * Remembers the chapter (pager position) and the page's scroll position of the book.
     */
    public static void saveBookState(Context context, Book book, int position, int webViewScrollPosition) {
        if (book == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(BOOK_STATE, Context.MODE_PRIVATE).edit();
        editor.putInt(key(book) + "_position", position);
        editor.putInt(key(book) + "_scroll", webViewScrollPosition);
        editor.apply();
    }

    /**
     * The OPF's full path in the unpacked book, from META-INF/container.xml ("" if unknown).
     */
    private static String opfPath(String epubFolder) {
        File container = new File(epubFolder, "META-INF/container.xml");
        try (InputStream in = new FileInputStream(container)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "rootfile".equals(parser.getName())) {
                    String path = parser.getAttributeValue(null, "full-path");
                    return path == null ? "" : path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The folder of the OPF inside the book (e.g. "OEBPS"); chapter hrefs are relative to it.
     */
    public static String getPathOPF(String epubFolder, Context context) {
        String path = opfPath(epubFolder);
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    public static boolean checkOPFInRootDirectory(String epubFolder, Context context) {
        return !opfPath(epubFolder).contains("/");
    }

    /**
     * Reads the book's SMIL overlay (the first .smil file in its folder), or null when it has none.
     */
    public static SmilFile createSmilJson(Context context, String epubFileName) {
        File smil = findSmil(new File(FileUtil.getFolioEpubFolderPath(epubFileName)));
        if (smil == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(smil)) {
            SmilFile smilFile = new SmilFile();
            smilFile.load(in);
            return smilFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File findSmil(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                File found = findSmil(f);
                if (found != null) {
                    return found;
                }
            } else if (f.getName().toLowerCase().endsWith(".smil")) {
                return f;
            }
        }
        return null;
    }
}
