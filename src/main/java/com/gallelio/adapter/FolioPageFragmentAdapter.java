/*
 * Feeds a pager one fragment per table-of-contents entry; each fragment gets only its index.
 */
package com.gallelio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gallelio.fragments.FolioPageFragment;

import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.TOCReference;

/**
 * One FolioPageFragment per chapter of the (flattened) table of contents.
 */
public class FolioPageFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<TOCReference> mTocReferences;
    private final Book mBook;
    private final String mEpubFileName;

    public FolioPageFragmentAdapter(FragmentManager fm, List<TOCReference> tocReferences, Book book, String epubFileName) {
        super(fm);
        mTocReferences = tocReferences;
        mBook = book;
        mEpubFileName = epubFileName;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built from the position alone; FragmentStatePagerAdapter may discard
        // it and rebuild it from saved state as the pager moves away and back.
        return FolioPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // A null list means an empty pager rather than a crash.
        return mTocReferences == null ? 0 : mTocReferences.size();
    }
}
