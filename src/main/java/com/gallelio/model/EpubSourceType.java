package com.gallelio.model;

/**
 * Where the reader finds the epub it opens: RAW is an int raw resource id, ASSESTS a file name or
 * path (a downloaded book, yueyeya/books/&lt;id&gt;.epub, or an asset).
 */
public enum EpubSourceType {
    RAW,
    ASSESTS
}
