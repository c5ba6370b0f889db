/*
 * Builds a single-choice list of chapter titles for the side menu and turns a tap into an event.
 * The titles come from FolioActivity.mTocReferences when it is set, and otherwise from the
 * top-level table of contents of the book passed to newInstance. The starting chapter travels in
 * the arguments Bundle and is checked and scrolled to when the view is created.
 */
package com.gallelio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gallelio.R;
import com.gallelio.activity.FolioActivity;
import com.gallelio.entity.IsTrue;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.TOCReference;

/**
 * 目录: the chapters of the open book in the side menu, the current one checked. Choosing a
 * chapter posts IsTrue (flag, selection = chapter, tag 0), on which the reader pages there and
 * closes the menu.
 */
public class ContentsFragment extends Fragment {
    private static final String ARG_POSITION = "chapter_position";

    /**
     * Kept only in this field, not in the arguments, so a fragment the system recreates has it
     * null. The list then relies on FolioActivity.mTocReferences or stays empty.
     */
    private Book mBook;

    public static ContentsFragment newInstance(Book book, int chapterPosition) {
        ContentsFragment fragment = new ContentsFragment();
        fragment.mBook = book;
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, chapterPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folio_catalog_layout, container, false);
        ListView listView = (ListView) view.findViewById(R.id.catalog_listview);
        List<String> titles = new ArrayList<>();
        // the reader pages through its flattened contents; before it has them, the book's own
        List<TOCReference> references = FolioActivity.mTocReferences;
        if (references == null && mBook != null) {
            // Only the top-level entries are used here, so list positions then count top-level
            // chapters only and skip nested ones.
            references = mBook.getTableOfContents().getTocReferences();
        }
        if (references != null) {
            for (TOCReference reference : references) {
                titles.add(reference.getTitle());
            }
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, titles));
        int position = getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION);
        // Guards the stored position: with 5 titles, a position of 5 or -1 checks nothing and
        // leaves the list at the top.
        if (position >= 0 && position < titles.size()) {
            listView.setItemChecked(position, true);
            listView.setSelection(position);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                IsTrue isTrue = new IsTrue();
                isTrue.setFlag(true);
                // The tapped row's index in titles, which also indexes whichever reference list
                // filled them.
                isTrue.setSelection(position);
                isTrue.setTag(0);
                EventBus.getDefault().post(isTrue);
            }
        });
        return view;
    }
}
