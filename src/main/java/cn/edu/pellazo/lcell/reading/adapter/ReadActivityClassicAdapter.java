/*
 * Binds a list of reading-activity sections, each a collapsible header over a column of step rows
 * built anew on every bind. addAll sizes the expansion array that getView reads and toggles by
 * position. The adapter-wide edit flag decides whether step rows show a delete icon. A
 * reading-progress row opens the book in FolioActivity, fetching the book record and downloading
 * the EPUB first when no local copy exists. Other step rows post themselves on EventBus, and a
 * confirmed delete calls the server and drops the step from the local list at once.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.activity.group.CustomSectionActivity;
import cn.edu.pellazo.lcell.reading.api.service.BookApi;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.PopMenuItem;
import cn.edu.pellazo.lcell.reading.entity.back.Book;
import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;
import cn.edu.pellazo.lcell.reading.entity.back.GroupStep;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.LogUtils;
import cn.edu.pellazo.lcell.reading.util.OtherUtils;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.activity.FolioActivity;
import com.gallelio.api.ServiceGenerator;
import com.gallelio.model.EpubSourceType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each item is one GroupSection; its GroupStep list becomes the child rows inside the section's
 * container.
 */
public class ReadActivityClassicAdapter extends MBaseAdapter<GroupSection> {

    /**
     * Log tag used only by the delete-request callbacks.
     */
    private static final String TAG = "ReadActivityClassicAdap";

    /**
     * 阅读活动列表 Adapter
     */

    private boolean editable = false;//是否可以删除 活动/标注
    /**
     * Names the local file as bookId.epub, is the key for the book-info request and is passed to
     * the reader; a null value stops getDataBookInfo before any request.
     */
    private String bookId;
    private String groupId;
    /**
     * Compared with the signed-in user id to show the add/delete bar, and with each discussion
     * step's creator to show its creator label; it must be non-null when a discussion step has a
     * creator id.
     */
    private String creatorId;
    /**
     * Forwarded unchanged to the reader as the notes_status extra.
     */
    private int notesStatus = 0;
    /**
     * When true, the add, delete and per-step delete buttons show a toast instead of editing.
     */
    private boolean isVisitor;

    // 放是否展开阅读活动 Boolean 值
    private boolean[] isExpended;
    /**
     * Preview mode: the add/delete bar is always shown but its add and delete clicks do nothing,
     * and the day text is not set.
     */
    private boolean mIsYulan;

    /**
     * Only stores its arguments; the expansion array stays unset until addAll is called.
     */
    public ReadActivityClassicAdapter(Context mContext, String bookId, String groupId,String creatorId,
                                      int notesStatus, boolean isYulan,
                                      boolean isVisitor) {
        super(mContext);
        this.bookId = bookId;
        this.groupId = groupId;
        this.creatorId = creatorId;
        this.notesStatus = notesStatus;
        this.isVisitor = isVisitor;
        this.mIsYulan = isYulan;
    }

    /**
     * Every section starts expanded: the array is rebuilt with all entries true each time a
     * non-null list arrives. A null list is passed to the superclass and leaves the previous array
     * unchanged.
     */
    @Override
    public void addAll(List<GroupSection> data) {
        super.addAll(data);
        if (data == null) {
            return;
        }
        isExpended = new boolean[data.size()];
        for(int i=0;i<isExpended.length;i++){
            isExpended[i] = true;
        }
    }

    /**
     * Listeners are reattached on every bind because a recycled row may have served another
     * position. The captured position and holder must refer to this bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_read_activity_classic, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;
        // Assumes position is below the length of the array built in addAll; a larger position
        // throws ArrayIndexOutOfBoundsException.
        showExpanded(holder, isExpended[position]);
        // 点击标题栏 展开或收起
        holder.mTitleRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state lives in the array, not the view, so a recycled row shows the right
                // state when it is bound to this position again.
                isExpended[position] = !isExpended[position];
                showExpanded(finalHolder, isExpended[position]);
            }
        });
        final GroupSection step = getItem(position);
        inflateData(step, holder, position);

        // 是预览的时候或组织者可以修改删除活动和标注
        if (mIsYulan) {
            // Otherwise the bar is shown only when the stored user id equals the section creator
            // id; TextUtils.equals gives true when both are null.
            isShowAddDel(true, holder);
        } else {
            isShowAddDel(TextUtils.equals(Utils.getUserId(getContext()), creatorId), holder);
        }

        // 添加活动
        holder.mAddIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisitor) {
                    Toast.makeText(getContext(), "样例群组不能编辑", Toast.LENGTH_SHORT).show();
                } else if (mIsYulan) {

                } else {
                    // A finished section refuses new steps; the finish test uses the section's end
                    // time, not a step's.
                    if (OtherUtils.isActivityFinished(getItem(position).getEndTime())) {
                        ToastUtil.getInstance().showToast("活动已结束");
                    } else {
                        // Posts a PopMenuItem with the section id, null and the position; whatever
                        // subscribes on the default EventBus shows the add menu.
                        EventBus.getDefault().post(new PopMenuItem(getItem(position).getId(),
                                null, position));
                    }
                }
            }
        });

        // 删除活动阶段
        holder.mDeleteIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisitor) {
                    Toast.makeText(getContext(), "样例群组不能编辑", Toast.LENGTH_SHORT).show();
                } else if (mIsYulan) {

                } else {
                    if (OtherUtils.isActivityFinished(getItem(position).getEndTime())) {
                        ToastUtil.getInstance().showToast("活动已结束");
                    } else {
                        // The flag is shared by all sections, so a toggle here also changes other
                        // sections' step rows when they are next bound. Only this row's icon and
                        // step rows change at once.
                        editable = !editable;
                        if (editable) {
                            finalHolder.mDeleteIconIv.setImageResource(R.drawable.icon_delete_blue);
                        } else {
                            finalHolder.mDeleteIconIv.setImageResource(R.drawable.icon_delete);
                        }
                        // Re-inflating rebuilds this section's step rows so their delete icons
                        // match the new flag.
                        inflateData(step, finalHolder, position);
                        // Marks the section expanded as well. The container is only forced visible,
                        // never hidden, on this path.
                        isExpended[position] = true;
                        showExpanded(finalHolder, true);
                    }
                }
            }
        });

        // 编辑活动
        holder.mEditIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        return convertView;
    }


    /** Shows or hides a section's detail, with the arrow pointing to match. */
    private void showExpanded(ViewHolder holder, boolean expanded) {
        // GONE rather than INVISIBLE, so a collapsed section takes no space in the list.
        holder.mDetailContainerRl.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.mNavIconIv.setImageResource(expanded ? R.drawable.icon_arrow_up_gary : R.drawable.icon_arrow_down_gary);
    }

    /**
     * 根据后台传来的数据拿到GroupSection 中的
     * List<GroupStep> steps;
     * 有几个步骤，就添加到 activityContainerLl 即可
     * <p>
     * 添加几个 activityContainerLl
     */
    private void inflateData(GroupSection step, ViewHolder holder, int position) {
        // Steps are rebuilt from the data on each call, so the method can be called again after
        // the data changes, as the delete handler does.
        holder.mTitleNameTv.setText(step.getName());
        // A section with no steps shows only its name. The day text and the old step views of the
        // recycled view are cleared.
        if (step.getSteps() == null) {
            holder.mActivityContainerLl.removeAllViews();
            holder.mTvDay.setText("");
            return;
        }

        // Preview mode leaves the day text as it is.
        if (!mIsYulan) {
            holder.mTvDay.setText(getDayStr(step));
        }

        // Clears the rows left from the previous bind or call; without this, steps would pile up
        // on recycled views.
        holder.mActivityContainerLl.removeAllViews();
        for (int i = 0; i < step.getSteps().size(); i++) {
            final GroupStep groupStep = step.getSteps().get(i);
            // Each step gets the finished flag of its section's end time, so every step in one
            // section shares one value.
            groupStep.setActivityFinished(OtherUtils.isActivityFinished(step.getEndTime()));
            final int finalI = i;

            // Step rows are told apart by their name: one with exactly this name shows a progress
            // bar, and any other name gets the generic detail row.
            if (groupStep.getName() != null && TextUtils.equals("阅读进度", groupStep.getName())) {// 阅读进度
                    View vv = getInflater().inflate(R.layout.item_read_progress, holder.mActivityContainerLl, false);
                    ProgressBar pb_read_progress = (ProgressBar) vv.findViewById(R.id.pb_read_progress);
                    pb_read_progress.setProgress(groupStep.getReadingProgress());    //设置阅读进度
                    holder.mActivityContainerLl.addView(vv);
                    vv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without write permission the click only asks for it through the
                            // hosting context, which must be an Activity for the cast. The book
                            // opens only on a later tap once permission is granted.
                            if (ContextCompat.checkSelfPermission(getContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions((Activity) getContext(),
                                        WRITE_EXTERNAL_STORAGE_PERMS,
                                        GALLERY_REQUEST);

                            } else {
                                //已有足够权限
                                File file = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + bookId + ".epub");
                                // A local copy opens at once. Without one, getDataBookInfo
                                // downloads it and then opens it. Both paths need the step's
                                // catalog path and show a toast otherwise.
                                if (file.exists()) {
                                    if (groupStep.getCatalog() != null && groupStep.getCatalog().getPath() != null) {
                                        openEpub(EpubSourceType.ASSESTS, bookId + ".epub", 0, groupStep.getCatalog().getPath());
                                    } else {
                                        ToastUtil.getInstance().showToast("请先开始阅读");
                                    }
                                } else {
                                    if (groupStep.getCatalog() != null && groupStep.getCatalog().getPath() != null) {
                                        getDataBookInfo(groupStep.getCatalog().getPath());
                                    } else {
                                        ToastUtil.getInstance().showToast("请先开始阅读");
                                    }
                                }
                            }

                        }
                    });
            } else { // 其他阅读步骤

                    View v = getInflater().inflate(R.layout.item_read_activity_detail, holder.mActivityContainerLl, false);
                    TextView titleTV = (TextView) v.findViewById(R.id.tv_read_activity_title);
                    TextView contentTV = (TextView) v.findViewById(R.id.tv_read_activity_content);
                    TextView creatorTV = (TextView) v.findViewById(R.id.tv_read_group_creator);
                    ImageView labelIv = (ImageView) v.findViewById(R.id.item_read_activity_detail_imgv_label);
                    ImageView delIV = (ImageView) v.findViewById(R.id.iv_read_activity_del);
                    // Only discussion and introduction steps get extra settings. Any other type
                    // keeps the layout defaults, and a null type throws from the string switch.
                    switch (groupStep.getType()) {
                        case "bbs":// 讨论
                            if (!TextUtils.isEmpty(groupStep.getCreatorId())) {
                                // 筛选讨论的 创建者
                                creatorTV.setVisibility(creatorId.equals(groupStep.getCreatorId()) ? View.VISIBLE : View.GONE);
                            } else {
                                // 其他人的讨论 隐藏
                                creatorTV.setVisibility(View.GONE);
                            }
                            break;
                        case "introduction":// 阅读导语
                            if (groupStep.getResource() != null) {
                                labelIv.setVisibility(View.VISIBLE);
                                //阅读导语为视频，则设置视频的label，否则为PDF
                                if (groupStep.getResource().getType().equals("video")) {
                                    labelIv.setImageResource(R.mipmap.ic_video_imgv_label);
                                } else {
                                    labelIv.setImageResource(R.mipmap.ic_pdf_imgv_label);
                                }
                            }
                            break;
                    }

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(groupStep);// 跳转到活动详情
                        }
                    });

                    // 设置讨论等条目的标题
                    if (groupStep.getName()!=null){
                        StringBuilder sb = new StringBuilder();
                        // STEP_TYPE and STEP_TYPE_ZN are read as parallel arrays: the label at the
                        // matching index becomes the title. With no match the title is set to an
                        // empty string.
                        for (int k=0;k<CustomSectionActivity.STEP_TYPE.length;k++) {
                            String stepType = CustomSectionActivity.STEP_TYPE[k];
                            if (stepType.equals(groupStep.getType())){
                                // A resource step gets its label only when FileUtil.getEndName
                                // returns a non-empty string for the step name; other matching
                                // types always get it.
                                if (!groupStep.getType().equals("resource")||!FileUtil.getEndName(groupStep.getName()).equals("")) {
                                    sb.append(CustomSectionActivity.STEP_TYPE_ZN[k]);
                                }
                                break;
                            }
                        }
                        titleTV.setText(sb.toString());
                    }
                    contentTV.setText(groupStep.getName());

                    // 是否可以删除阅读活动阶段
                    if (editable) {
                        delIV.setVisibility(View.VISIBLE);
                    }
                    delIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isVisitor) {
                                Toast.makeText(getContext(), "样例数据不能编辑", Toast.LENGTH_SHORT).show();
                            } else {
                                // Checked again at click time, since time may pass between binding
                                // and the tap.
                                if (OtherUtils.isActivityFinished(getItem(position).getEndTime())) {
                                    ToastUtil.getInstance().showToast("活动已结束");
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("提示");
                                    builder.setMessage("确定删除吗?");

                                    // The positive button carries the cancel label and closes the
                                    // dialog without action; the negative button performs the
                                    // delete.
                                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //空
                                        }
                                    });

                                    builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A step with a nonzero finish count is kept on both
                                            // server and device.
                                            if (groupStep.getFinishCount() != 0) {
                                                ToastUtil.getInstance().showToast("已有学生作答，不能删除！");
                                            } else {
                                                // The server request runs in the background, and the
                                                // step is removed locally without waiting for its
                                                // answer. Re-inflating at once rebuilds every row,
                                                // so each captured index again matches the shortened
                                                // list.
                                                deleteActivity(groupStep.getId());
                                                step.getSteps().remove(finalI);
                                                inflateData(step, holder, position);
                                            }

                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }
                    });

                    holder.mActivityContainerLl.addView(v);
            }

        }

    }

    /**
     * Builds the day-count text from getTime, then adds a status. Ended is tested first, then not
     * started, else the days left. The end time is extended by getDayMillis, so a section ends at
     * the close of its last day, not at its start.
     */
    private String getDayStr(GroupSection step) {
        StringBuilder sb = new StringBuilder();
        sb.append("共");
        sb.append(DateUtils.ms2days(step.getTime()));
        sb.append("天 ");
        if ((step.getEndTime() + DateUtils.getDayMillis()) - 1 <= System.currentTimeMillis()){
            sb.append("(已结束)");
        } else if (step.getStartTime() > System.currentTimeMillis()) {
            sb.append("(未开始)");
        } else {
            long todaysMill = DateUtils.getTodaysMillis(System.currentTimeMillis());
            long endtime = step.getEndTime() + DateUtils.getDayMillis();
            // Dividing milliseconds by 1000, 60, 60 and 24 gives days, and the int cast drops the
            // fraction. For example, 216,000,000 ms left gives 2.5 and shows 2 days; anything
            // under one full day gives 0, which shows as ended.
            int daysLeft = (int) ((double) (endtime - todaysMill) / 1000 / 60 / 60 / 24);
            if (daysLeft == 0) {
                sb.append("(已结束)");
            } else {
                sb.append("(剩余");
                sb.append(daysLeft);
                sb.append("天）");
            }
        }
        return sb.toString();
    }

    //判断是否可以新建或者删除活动阶段
    private void isShowAddDel(boolean is, ViewHolder holder) {
        if (is) {
            holder.mAddDelLl.setVisibility(View.VISIBLE);
        } else {
            holder.mAddDelLl.setVisibility(View.GONE);
        }
    }

    /**
     * A nonzero id is put as an int under the asset-path key; every call here passes 0, so the
     * string file name is sent instead.
     */
    private void openEpub(EpubSourceType sourceType, String s, int id, String path) {
        Intent intent = new Intent(getContext(), FolioActivity.class);
        if (id != 0) {
            intent.putExtra("com.gallelio.epub_asset_path", id);
        } else {
            intent.putExtra("com.gallelio.epub_asset_path", s);
        }

        intent.putExtra("bookId", bookId);
        intent.putExtra("groupId", groupId);
        // Passes the teacher flag, the catalog path to open, the notes setting and the source type
        // alongside the book and group ids.
        intent.putExtra("teacher", Utils.isTeacher(getContext()));
        intent.putExtra("bookPath", path);
        intent.putExtra("notes_status", notesStatus);
        intent.putExtra("epub_source_type", sourceType);
        getContext().startActivity(intent);
    }


    /**
     * Two chained asynchronous calls: fetch the book record, then download the file it names,
     * write it and open it at the given catalog path. Each failure ends in a toast and opens
     * nothing.
     */
    public void getDataBookInfo(final String path) {
        BookApi bookApi = ServiceGenerator.createService(BookApi.class, getContext());
        if (bookId == null) {
            Toast.makeText(getContext(), "服务器丢失资源..", Toast.LENGTH_SHORT).show();
            return;
        }
        Call<Book> call = bookApi.getBookInfo(bookId);
        call.enqueue(new Callback<Book>() {
            @Override
            public void onResponse(Call<Book> call, Response<Book> response) {
                if (response.isSuccessful()) {
                    BookApi bookDownApi = ServiceGenerator.createService(BookApi.class, getContext());
                    Book book = response.body();
                    // The download address comes from the book record, so the response body is
                    // assumed non-null here.
                    Call<ResponseBody> downCall = bookDownApi.downloadEpubFile(book.getFile());
                    downCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response == null ||
                                    !response.isSuccessful()) {
                                return;
                            }
                            // The reader opens only after the write reports success, which it also
                            // does when a file of that name already exists.
                            boolean writtenToDisk = writeResponseBodyToDisk(response.body());
                            if (writtenToDisk) {
                                openEpub(EpubSourceType.ASSESTS, bookId + ".epub", 0, path);
                            } else {
                                Toast.makeText(getContext(), "写入本地失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(getContext(), "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "服务器丢失资源..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Book> call, Throwable t) {
                Toast.makeText(getContext(), "服务器丢失资源..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true without downloading when a file with the target name is already in the books
     * folder, so an existing copy is never overwritten. The gallelio cache folder is cleared
     * only on a real download, before the new file is written. The inner catch covers read and
     * write errors; the outer catch also covers failures thrown while closing the streams.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            // The same path that the progress row checks before choosing between opening and
            // downloading.
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/" + bookId + ".epub");
            File file = new File(Environment.getExternalStorageDirectory() + "/yueyeya/books/");
            if (!file.exists()) {
                file.mkdirs();
            }

            // listFiles can return null when the folder cannot be read; the check skips the name
            // scan in that case.
            if (file.listFiles() != null) {
                for (File auditLogFile : file.listFiles()) {
                    if (futureStudioIconFile.getName().equals(auditLogFile.getName())) {
                        return true;
                    }
                }
            }

            // The whole .gallelio folder under yueyeya is removed before a new book is written.
            File videoFile = new File(Environment.getExternalStorageDirectory() + "/yueyeya/.gallelio/");
            //删除缓存
            deleteDir(videoFile);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4 KB chunks until read returns -1; each write uses the count actually
                // read, so a short last chunk writes no stale bytes.
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                // Removes the partly written file, so a later tap does not find a broken copy and
                // open it.
                futureStudioIconFile.delete();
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

    //删除文件夹及里面所有东西
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    /**
     * 删除步骤
     */
    private void deleteActivity(String step_id) {
        ReadingActivityApi activityApi = ServiceGenerator.createService(ReadingActivityApi.class, getContext());
        Call<ResponseBody> call = activityApi.deleteActivity(step_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ToastUtil.getInstance().showToast("删除成功");
                } else {
                    try {
                        // Reading the error body can throw IOException, which is printed and
                        // otherwise ignored.
                        LogUtils.i(TAG, "删除活动失败 " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.i(TAG, "删除活动失败 onFailure " + t.toString());
            }
        });
    }




    /**
     * 使用控件复用
     */
    static class ViewHolder {
        private RelativeLayout mTitleRl;
        private TextView mTitleNameTv;
        private ImageView mNavIconIv;

        private LinearLayout mAddDelLl;
        private ImageView mAddIconIv;
        private TextView mTvDay;//xxxx(剩余几天/已结束)
        private ImageView mDeleteIconIv;
        private ImageView mEditIconIv;

        /**
         * The part hidden when a section collapses; the title row stays visible.
         */
        private RelativeLayout mDetailContainerRl;

        private LinearLayout mActivityContainerLl; // 阅读步骤 容器

        public ViewHolder(View itemView) {
            mTitleRl = (RelativeLayout) itemView.findViewById(R.id.rl_item_read_activity_title);
            mTitleNameTv = (TextView) itemView.findViewById(R.id.tv_item_read_activity_step_name);
            mNavIconIv = (ImageView) itemView.findViewById(R.id.iv_item_read_activity_nav_icon);

            mAddIconIv = (ImageView) itemView.findViewById(R.id.iv_item_read_activity_add_icon);
            mTvDay =  (TextView) itemView.findViewById(R.id.tv_day);
            mDeleteIconIv = (ImageView) itemView.findViewById(R.id.iv_item_read_activity_del_icon);
            mEditIconIv = (ImageView) itemView.findViewById(R.id.iv_item_read_activity_edit_icon);

            mDetailContainerRl = (RelativeLayout) itemView.findViewById(R.id.rl_item_read_activity_detail);
            mActivityContainerLl = (LinearLayout) itemView.findViewById(R.id.ll_activity_container);
            mAddDelLl = (LinearLayout) itemView.findViewById(R.id.ll_add_del);
        }
    }

    /**
     * Request code passed with the permission request; the hosting Activity receives it back with
     * the result.
     */
    private static final int GALLERY_REQUEST = 102;
    /**
     * Public so other classes can request the same write permission.
     */
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};



}
