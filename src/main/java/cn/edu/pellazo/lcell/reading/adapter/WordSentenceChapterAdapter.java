/*
 * BaseAdapter listing the chapters in which a character appears. `getView` shows each chapter's
 * file name without ".epub". It also attaches a click listener that passes the chapter resource's
 * id, file URL and file name to the listener. The listener is optional and set apart from the
 * constructor.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.SentenceItem;

import java.util.List;

/**
 * Chapters (book resources) in which a character appears, on WordSentenceAty. A tap hands the
 * chapter's resource id, file path and file name to the listener, which opens or downloads it.
 */
public class WordSentenceChapterAdapter extends BaseAdapter {
    /**
     * May be null; `getCount` then reports zero rows.
     */
    private List<SentenceItem.Chapter> mList;
    /**
     * Set after construction; until then taps do nothing.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onChapterItemClickListener(String id, String file, String fileName);
    }

    public WordSentenceChapterAdapter(List<SentenceItem.Chapter> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the recycled row; otherwise inflates with the parent for layout params
            // without attaching.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_sentence_chapter, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_word_sentence_chapter_name);
        // Captured as final for the click listener; a chapter without a ResourceActivity shows an
        // empty title and ignores taps.
        final ResourceActivity resAct = mList.get(position).getResAct();
        final ResourceFile resFile = resAct == null ? null : resAct.getResFile();
        // As in SentenceTuijianAdapter, the title is the file name without its ".epub".
        String title = resFile == null || resFile.getName() == null ? "" : resFile.getName().replace(".epub", "");
        // `replace` removes every ".epub" in the name, not only a trailing one: "a.epub.epub"
        // becomes "a".
        tvName.setText(title);
        // A new listener at each bind, so a recycled row's tap follows the chapter now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed whenever the ResourceActivity exists, even when the file and so
                // the URL and name are null.
                if (mListener != null && resAct != null) {
                    mListener.onChapterItemClickListener(resAct.getId(),
                            resFile == null ? null : resFile.getUrl(),
                            resFile == null ? null : resFile.getName());
                }
            }
        });
        return convertView;
    }
}
