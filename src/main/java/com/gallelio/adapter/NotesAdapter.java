/*
 * Binds a list of BookNote items to recycled row views and sends thumbs-up changes to the server.
 * getView fills a ViewHolder-backed row and wires its 👍 to thumbup, which asks the Book service to
 * flip the note's state and, only on a successful reply, updates the note in place and redraws the
 * list.
 */
package com.gallelio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.gallelio.R;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.api.service.Book;
import com.gallelio.entity.BookNote;
import com.gallelio.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The notes (批注) list: author, chapter, time, the passage and the note, and a 👍 that toggles
 * the user's thumbs-up (with the reading plan's id). Group notes show their author's name when
 * the group shares notes (notesStatus 1); a preview (yulan) can't be thumbed up.
 */
public class NotesAdapter extends BaseAdapter {
    private final List<BookNote> mList;
    private final Context mContext;
    private final int mNotesStatus;
    private final boolean mBookFrom;
    private final boolean mIsYulan;
    /**
     * May be empty or null; either is sent as null with the request.
     */
    private final String mPlanId;

    public NotesAdapter(List<BookNote> list, Context context, int notesStatus, boolean bookFrom, boolean isYulan, String planId) {
        mList = list;
        mContext = context;
        mNotesStatus = notesStatus;
        mBookFrom = bookFrom;
        mIsYulan = isYulan;
        mPlanId = planId;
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
        ViewHolder holder;
        // Only a fresh inflate looks up the views; a recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.notes_item_layout, parent, false);
            holder = new ViewHolder();
            holder.tvUser = (TextView) convertView.findViewById(R.id.notes_item_user);
            holder.tvCatalog = (TextView) convertView.findViewById(R.id.notes_item_catalog);
            holder.tvDate = (TextView) convertView.findViewById(R.id.notes_item_date);
            holder.tvContent = (TextView) convertView.findViewById(R.id.notes_item_content);
            holder.tvNote = (TextView) convertView.findViewById(R.id.notes_item_note);
            holder.tvThumbup = (TextView) convertView.findViewById(R.id.notes_item_thumbup);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BookNote note = mList.get(position);
        // A non-group note always shows its author; a group note does so only when mNotesStatus is
        // 1, so status 0 leaves the user field blank.
        boolean showUser = note.isGroup() ? mNotesStatus == 1 : true;
        holder.tvUser.setText(showUser ? FileUtil.getUserName(note.getUser()) : "");
        // Each field is set, even to an empty string, so a recycled row never keeps text from the
        // note it showed before.
        holder.tvCatalog.setText(note.getCatalogName() == null ? "" : note.getCatalogName());
        holder.tvDate.setText(note.getUpdated() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(note.getUpdated()));
        holder.tvContent.setText(note.getContent() == null ? "" : note.getContent());
        holder.tvNote.setText(note.getNote() == null ? "" : note.getNote());
        holder.tvThumbup.setText("👍 " + note.getThumbupCount());
        holder.tvThumbup.setSelected(note.isThumbup());
        // The listener is replaced on each bind so a recycled view acts on the note now shown.
        holder.tvThumbup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbup(note);
            }
        });
        return convertView;
    }

    private void thumbup(final BookNote note) {
        if (mIsYulan) {
            Toast.makeText(mContext, "样例数据不能编辑", Toast.LENGTH_SHORT).show();
            return;
        }
        // A note without an id can't be addressed on the server, so the tap does nothing.
        if (note.getId() == null) {
            return;
        }
        // The target state is computed before the call and captured, so the reply applies exactly
        // the toggle that was requested.
        final boolean thumbup = !note.isThumbup();
        Book book = ServiceGenerator.createService(Book.class, mContext);
        book.putThumup(String.valueOf(note.getId()), thumbup, TextUtils.isEmpty(mPlanId) ? null : mPlanId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            note.setThumbup(thumbup);
                            // Adjusted locally rather than reread: 3 becomes 4 when adding, and a
                            // count of 0 stays 0 when removing because of the max.
                            note.setThumbupCount(Math.max(0, note.getThumbupCount() + (thumbup ? 1 : -1)));
                            notifyDataSetChanged();
                        }
                    }

                    // A failed call leaves the note and the row unchanged, with no message.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    /**
     * Caches a row's six TextViews in its tag so getView skips the lookups when reusing a view.
     */
    class ViewHolder {
        TextView tvUser;
        TextView tvCatalog;
        TextView tvDate;
        TextView tvContent;
        TextView tvNote;
        TextView tvThumbup;
    }
}
