/*
 * Backs a RecyclerView of the user's books: each BooksEntity becomes a cover tile with a title, a
 * date or publisher line and reading progress, and an extra add tile opens the library when mTag
 * isn't 0 and selection mode is off. setSetting switches a selection mode. In that mode a cover
 * tap flips its Book's flag and posts a MyBooks event, and getDeleteBooks then gathers the chosen
 * entry ids. getDataBookInfo chains two Retrofit calls, first the book info and then its EPUB
 * file. It writes the bytes under external storage with writeResponseBodyToDisk and opens the
 * result in FolioActivity through openEpub. Row taps go to an optional
 * OnRecyclerViewItemClickListener, using the position stored as the view tag.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryActivity;
import cn.edu.pellazo.lcell.reading.activity.lib.LibraryReadDetailActivity;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.entity.BooksEntity;
import cn.edu.pellazo.lcell.reading.entity.MyBooks;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.view.LoadingDialog;

import com.bumptech.glide.Glide;
import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.model.EpubSourceType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBooksAdapter extends RecyclerView.Adapter<MyBooksAdapter.ViewHolder> implements View.OnClickListener {
    private static final int GALLERY_REQUEST = 102;
    /**
     * Holds only the external-storage write permission, the access needed for the files
     * writeResponseBodyToDisk creates under the external storage directory.
     */
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 传入的lis
     */
    private List<BooksEntity> mList;
    private Context mContext;
    /**
     * Chooses the counting rule in getItemCount: 0 caps the list at three books with no add tile,
     * while any other value shows every book plus the add tile outside selection mode.
     */
    private int mTag;
    /**
     * Selection mode changes both the item count and what a cover tap does, which is why
     * setSetting triggers a full rebind.
     */
    private boolean isSetting;
    private OnRecyclerViewItemClickListener listener;

    /**
     * Created once in the constructor; getDataBookInfo makes a fresh dialog from it on each call,
     * and the network callbacks dismiss that dialog.
     */
    LoadingDialog.Builder builder;
    LoadingDialog dialog;

    public MyBooksAdapter(List<BooksEntity> list, Context context, int tag) {
        mList = list;
        mContext = context;
        mTag = tag;
        builder = new LoadingDialog.Builder(mContext);
    }

    /**
     * 是否是设置状态-
     *
     * @param isSetting
     */
    public void setSetting(boolean isSetting) {
        this.isSetting = isSetting;
        notifyDataSetChanged();
    }

    public boolean getSetting() {
        return isSetting;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //渲染布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybook_layout, parent, false);
        // The whole row reports to onClick, which reads the position tag set in onBindViewHolder.
        // The cover image gets its own listener there, so taps on it are handled by that listener
        // instead of this one.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // These holders stay out of the recycle pool, so a view hidden for the add tile isn't
        // later handed to a book row with its visibility still set.
        holder.setIsRecyclable(false);
        // onClick reads this tag back as the position, so it is the position at bind time.
        holder.itemView.setTag(position);
        // Positions past the last book belong to the add tile, and getItemCount only yields one
        // when mTag isn't 0 and selection mode is off. For example, 4 books use positions 0–3, and
        // position 4 is the tile.
        if (position >= mList.size()) {
            Glide.with(mContext).load(R.drawable.ic_my_books_add).placeholder(R.drawable.cover_default).into(holder.mImageView);
            holder.iv_check.setVisibility(View.GONE);
            holder.mTvPro.setVisibility(View.GONE);
            holder.mTitleTv.setVisibility(View.GONE);
            holder.mTimeTv.setVisibility(View.GONE);
            holder.iv_gray_bg.setVisibility(View.GONE);
            holder.tvRecommend.setVisibility(View.GONE);
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LibraryActivity.start(mContext, true);
                }
            });
        } else {
            // An entry with no Book gets an empty Book so the bindings below have something to
            // read. Taps then flip the flag on that fresh object, which getDeleteBooks doesn't
            // read because it checks getBook() directly.
            final BooksEntity booksEntity = mList.get(position);
            final Book book;
            if (mList.get(position).getBook() != null) {
                book = mList.get(position).getBook();
            } else {
                book = new Book();
            }
            holder.mTitleTv.setVisibility(View.VISIBLE);
            holder.mTimeTv.setVisibility(View.VISIBLE);
            // A null title leaves whatever text the layout already has.
            if (book.getTitle() != null) {
                holder.mTitleTv.setText(book.getTitle());
            }
            // Recommended entries show the recommend label and put the publisher in the time slot
            // instead of a date and progress. An empty publisher leaves that slot's text
            // unchanged.
            if (booksEntity.isRecommend()) {
                holder.tvRecommend.setVisibility(View.VISIBLE);
                holder.mTvPro.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(book.getPublisher())) {
                    holder.mTimeTv.setText(book.getPublisher());
                }
            } else {
                holder.tvRecommend.setVisibility(View.GONE);
                holder.mTvPro.setVisibility(View.VISIBLE);
                // createTime is read as epoch milliseconds and shown as a day in the device's
                // default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                holder.mTimeTv.setText(simpleDateFormat.format(new Date(mList.get(position).getCreateTime())));
                if (mList.get(position).getProgress() != null) {
                    // Progress is treated as a fraction, scaled to percent and truncated by the
                    // int cast: 0.456 becomes 45.6 and shows as "45%".
                    int progress = (int) (mList.get(position).getProgress() * 100.0);
                    String s = progress + "%";
                    holder.mTvPro.setText(s);
                } else {
                    holder.mTvPro.setText("0%");
                }
            }

            // In selection mode the check icon mirrors the Book's flag, and a selected book also
            // gets the gray overlay.
            if (isSetting) {
                holder.iv_check.setVisibility(View.VISIBLE);
                if (book.isBoolean()) {
                    holder.iv_gray_bg.setVisibility(View.VISIBLE);
                    holder.iv_check.setBackgroundResource(R.drawable.icon_books_check_ok);
                } else {
                    holder.iv_gray_bg.setVisibility(View.GONE);
                    holder.iv_check.setBackgroundResource(R.drawable.icon_books_check_no);
                }
            } else {
                holder.iv_check.setVisibility(View.GONE);
                holder.iv_gray_bg.setVisibility(View.GONE);
            }
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the flag changes the check icon and overlay, so the list rebinds.
                    // An empty MyBooks event is then posted to subscribers of the default
                    // EventBus.
                    if (isSetting) {
                        book.setBoolean(!book.isBoolean());
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new MyBooks());
                    } else {
                        // Outside selection mode a cover tap opens the detail screen for the Book
                        // chosen above.
                        LibraryReadDetailActivity.actionStart(mContext, book, 0, 0);
                    }
                }
            });
            Glide.with(mContext).load(book.getCover()).placeholder(R.drawable.cover_default).into(holder.mImageView);
        }
    }

    /**
     * Collects BooksEntity ids, not Book ids, only for entries whose Book is non-null and flagged.
     * With nothing flagged it returns an empty list rather than null.
     */
    public List<Long> getDeleteBooks() {
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getBook() != null && mList.get(i).getBook().isBoolean()) {
                list.add(mList.get(i).getId());
            }
        }
        return list;
    }

    /**
     * The asset path extra carries the int i when i is non-zero, and the string s otherwise.
     * getDataBookInfo passes 0 and "<id>.epub", so the string form is used.
     */
    private void openEpub(EpubSourceType e, String s, int i, String bookId) {
        Intent intent = new Intent(mContext, FolioActivity.class);
        if (i != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", i);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", s);
        }
        intent.putExtra("book_from", true);
        intent.putExtra("bookId", bookId);
        intent.putExtra("epub_source_type", e);
        mContext.startActivity(intent);
    }

    /**
     * Shows a loading dialog and fetches the Book for id, then downloads the file named by its
     * getFile(). A successful write opens "<id>.epub" in the reader. Every failure branch shows a
     * toast and dismisses the dialog. Both requests are asynchronous, so this method returns
     * before anything is loaded.
     */
    public void getDataBookInfo(final String id) {
        dialog = builder.create("Loading..");
        dialog.show();
        BookApi bookApi = ServiceGenerator.createService(BookApi.class, mContext);
        Call<Book> call = bookApi.getBookInfo(id);
        call.enqueue(new Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, Response<Book> response) {
                if (response != null && response.isSuccessful()) {
                    // response.body() is used without a null check, so a successful response has
                    // to carry a Book.
                    Book book = response.body();
                    BookApi bookApi = ServiceGenerator.createService(BookApi.class, mContext);
                    Call<ResponseBody> call1 = bookApi.downloadEpubFile(book.getFile());
                    call1.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.e("TAG", "response" + response);
                            if (response != null && response.isSuccessful()) {
                                // The file is named after the requested id, so the path given to
                                // openEpub matches what writeResponseBodyToDisk wrote.
                                boolean writtenToDisk = writeResponseBodyToDisk(response.body(), id);
                                if (writtenToDisk) {
                                    openEpub(EpubSourceType.ASSESTS, id + ".epub", 0, id);
                                } else {
                                    Toast.makeText(mContext, "写入本地失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "服务器丢失资源..", Toast.LENGTH_SHORT).show();

                            }
                            // Dismissed after either the toast or openEpub, on both outcomes of
                            // the download.
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.e("TAG", "error" + t.getMessage(), t);
                            Toast.makeText(mContext, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialog.dismiss();
                    Toast.makeText(mContext, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(mContext, "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                Log.e("TAG", "报错信息:" + t.getMessage());
            }
        });
    }

    /**
     * Writes the body to <external storage>/yueyeya/books/<id>.epub and returns whether that file
     * is in place. A file already listed under that name counts as success without any read.
     * Otherwise the reader's cache directory is emptied first, and the body is then copied in
     * 4096-byte chunks.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, String id) {
        try {
            String filepath = Environment.getExternalStorageDirectory() + "/yueyeya/books/" + id + ".epub";
            File ourBook = new File(filepath);
            String path = Environment.getExternalStorageDirectory() + "/yueyeya/books/";
            File f = new File(path);
            // mkdirs also creates missing parent folders, and its result isn't checked. A failed
            // creation then surfaces as an IOException from FileOutputStream, and that path
            // returns false.
            if (!f.exists()) {
                f.mkdirs();
            }
            // if the file has existed we needn't read the stream
            if (f.listFiles() != null) {
                for (File file : f.listFiles()) {
                    if (ourBook.getName().equals(file.getName())) {
                        // The body is closed here because its stream is never read on this path.
                        body.close();
                        return true;
                    }
                }
            }
            // clear the reader's cache directory before writing a new book
            path = Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/";
            File file = new File(path);
            // deleteDir's result is ignored, so a missing or partly undeletable cache directory
            // doesn't stop the write.
            deleteDir(file);

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                // contentLength only feeds the progress log and may be -1 when the server sends no
                // length.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(ourBook);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    Log.d("TAG", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                // The finally block still runs after this return. If a close throws there, that
                // exception replaces the return, and the outer catch yields false.
                return true;
            } catch (IOException e) {
                // A failed copy deletes the partial file, so the next call doesn't find that
                // name and return true early.
                ourBook.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes a file or a directory tree depth-first, since File.delete removes only empty
     * directories. It stops at the first child that fails and returns false. For a path that
     * doesn't exist, isDirectory is false and delete returns false.
     */
    private boolean deleteDir(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    @Override
    public int getItemCount() {
        // With 5 books, mTag 0 gives 3. Any other tag gives 6 outside selection mode, where the
        // sixth is the add tile, and 5 inside it. A null list gives 0 in every case.
        if (mTag == 0) {
            if (mList != null && mList.size() >= 3) {
                return 3;
            }
            return mList == null ? 0 : mList.size();
        } else {
            if (!isSetting) {
                return mList == null ? 0 : mList.size() + 1;
            } else {
                return mList == null ? 0 : mList.size();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Taps are dropped when no listener is set. The tag is the Integer stored in
        // onBindViewHolder.
        if (listener == null) return;
        listener.onItemClick(view, (Integer) view.getTag());
    }

    /**
     * ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private ImageView iv_gray_bg;
        private TextView mTimeTv;
        private TextView mTitleTv;
        private TextView mTvPro;
        private RelativeLayout rl_iv;
        private TextView tvRecommend;
        private ImageView iv_check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_item_lib);
            mTimeTv = itemView.findViewById(R.id.tv_item_lib_pub);
            mTitleTv = itemView.findViewById(R.id.tv_item_lib_name);
            mTvPro = itemView.findViewById(R.id.tv_item_pro);
            rl_iv = itemView.findViewById(R.id.rl_iv);
            iv_gray_bg = itemView.findViewById(R.id.iv_gray_bg);
            iv_check = itemView.findViewById(R.id.iv_check);
            tvRecommend = itemView.findViewById(R.id.tv_recommend);
        }
    }

    /**
     * Returns the backing list itself, so edits to it appear only after a notify call.
     */
    public List<BooksEntity> getIsBook() {
        return mList;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
