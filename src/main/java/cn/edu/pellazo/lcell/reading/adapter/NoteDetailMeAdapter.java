/*
 * Fills a list of the user's own book notes for an older-style list adapter built on MBaseAdapter.
 * For each row, getView reuses or inflates item_extract_me, builds a source line, and sets the
 * update date and two texts from the BookNote at that position in getList().
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.back.BookNote;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

public class NoteDetailMeAdapter extends MBaseAdapter<BookNote> {

    private Context applicationContext;

    public NoteDetailMeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookNote extractBean = getList().get(position);
        ViewHolder holder;

        // A null convertView means no row can be reused, so the layout is inflated once and its
        // ViewHolder is stored in the tag. Later calls read the tag back and skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_extract_me, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The source line prefers the resource name and falls back to the catalog name only when
        // the resource name is null or empty.
        StringBuilder builder = new StringBuilder("来源： ");
        String resourceName = extractBean.getResourceName();
        if (TextUtils.isEmpty(resourceName)) {
            builder.append(extractBean.getCatalogName());
        } else {
            // 去掉扩展名
            int dotIndex = resourceName.lastIndexOf(".");
            // lastIndexOf keeps every dot except the last one: "book.v2.pdf" becomes "book.v2". A
            // name with no dot gives -1 and is kept whole.
            builder.append(dotIndex >= 0 ? resourceName.substring(0, dotIndex) : resourceName);
        }

        holder.mTitleTv.setText(builder);
        holder.mTimeTv.setText(DateUtils.getDateStr(extractBean.getUpdated()));
        // 想法
        holder.mContentTv.setText(extractBean.getNote());
        // 笔记
        holder.mNoteText.setText(extractBean.getContent());
        // Visibility is set on every bind, so the note text shows whatever state the inflated
        // layout or an earlier row left it in.
        holder.mNoteText.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Caches the four TextViews of one row so getView can reach them through the tag.
     */
    static class ViewHolder {

        private TextView mTitleTv;

        private TextView mTimeTv;

        private TextView mContentTv;

        private TextView mNoteText;

        public ViewHolder(View view) {

            mTitleTv = (TextView) view.findViewById(R.id.item_tv_extract_me_title);
            mTimeTv = (TextView) view.findViewById(R.id.item_tv_extract_me_time);
            mContentTv = (TextView) view.findViewById(R.id.item_tv_extract_me_content);
            mNoteText = (TextView) view.findViewById(R.id.tv_note_text);
        }
    }

}
