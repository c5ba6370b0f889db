/*
 * Displays a list of ResourceFile rows, each with a media-type icon, a name, a creation date, a
 * play/pause button and a favorite toggle. In manager mode each row shows a checkbox in place of
 * those buttons. All playback goes through one SingleAudioManager: tapping play on a new row
 * records its id in currentId, then looks for the file under the YueYeYa folder of external
 * storage, downloads it through ReadingActivityApi if it is absent, and posts DownloadEvent
 * progress on EventBus. currentId decides which row shows the pause icon, so each path that ends
 * or fails playback clears it and calls notifyDataSetChanged.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.back.UploadFile;
import cn.edu.pellazo.lcell.reading.entity.event.DownloadEvent;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.DensityUtil;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.Utils;

import com.gallelio.api.ServiceGenerator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaAudioAdapter extends BaseAdapter {

    private Context context;
    private List<ResourceFile> dataList;
    /**
     * One player serves every row of this adapter; it is obtained once, here in the constructor.
     */
    private SingleAudioManager mManager;
    /**
     * Id of the row whose audio is loaded or downloading, which is the row that gets the pause
     * icon. It is null until the first play and set to "" on completion, failure or stop(); rows
     * compare their own id against it with equals.
     */
    private String currentId;

    /**
     * When true, rows show checkboxes instead of the play and favorite buttons. getView reads it
     * on each bind, so a change shows after the list is redrawn.
     */
    public boolean managerState;
    /**
     * One selection flag per position, sized from the list at construction and toggled by checkbox
     * taps. It is indexed by position, so it must cover every position getView is asked for.
     */
    public boolean[] choiceState;
    private OnItemClickListener listener;
    /**
     * A finished download starts the player only if this is still true when the response arrives.
     */
    private boolean isPlay = false;

    public interface OnItemClickListener {
        void onCollect(int position);
    }

    public MediaAudioAdapter(Context ct, List<ResourceFile> dataList) {
        this.context = ct;
        this.dataList = dataList;
        managerState = false;
        choiceState = new boolean[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            choiceState[i] = false;
        }
        mManager = SingleAudioManager.getInstance(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder viewHolder;
        // Entries may be null; fileName then stays null and is still passed to mediaType and
        // setText.
        final ResourceFile resourceFile = dataList.get(position);
        String fileName = null;
        if (resourceFile != null) {
            // The name comes from the attached upload file when there is one, otherwise from the
            // resource itself.
            UploadFile uploadFile = resourceFile.getUploadFile();
            if (uploadFile == null) {
                fileName = resourceFile.getName();
            } else {
                fileName = uploadFile.getName();
            }
        }
        // Row views are recycled: a view is inflated and its children cached in a ViewHolder tag
        // only when there is no convertView. Everything below must therefore set each child's
        // state, because a recycled view keeps the previous row's settings.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.data_city_media_item, null);
            viewHolder.bookImage = (ImageView) view.findViewById(R.id.iv_book_image);
            viewHolder.bookName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.createTime = (TextView) view.findViewById(R.id.tv_create_time);
            viewHolder.checkBoxIv = (ImageView) view.findViewById(R.id.iv_checkbox);
            viewHolder.ivPlay = (ImageView) view.findViewById(R.id.iv_audio_play);
            viewHolder.ivCollect = (ImageView) view.findViewById(R.id.iv_collect);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        final String finalFileName = fileName;
        // mediaType codes 1, 2 and 3 select the audio, video and picture icons; any other code,
        // including whatever a null name yields, falls back to the document icon.
        switch (FileUtil.mediaType(finalFileName)) {
            case 1:
                viewHolder.bookImage.setBackgroundResource(R.drawable.icon_audio);
                break;
            case 2:
                viewHolder.bookImage.setBackgroundResource(R.drawable.icon_video);
                break;
            case 3:
                viewHolder.bookImage.setBackgroundResource(R.drawable.icon_picture);
                break;
            default:
                viewHolder.bookImage.setBackgroundResource(R.drawable.ic_document);
                break;
        }
        if (managerState) {
            // Only rows created by the current user and not marked propel can be selected; other
            // rows show a disabled checkbox. Both branches hide the play and favorite buttons.
            if (resourceFile != null && (TextUtils.equals(resourceFile.getCreatorId(), Utils.getUserId(context)) && !resourceFile.isPropel())) {
                viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
                viewHolder.checkBoxIv.setEnabled(true);
                viewHolder.ivPlay.setVisibility(View.GONE);
                viewHolder.ivCollect.setVisibility(View.GONE);
                if (choiceState[position]) {
                    viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_check));
                } else {
                    viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_data_uncheck));
                }
                // The listener is attached again on every bind so that it captures this row's
                // position; after the toggle, redrawing updates the icon to match choiceState.
                viewHolder.checkBoxIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choiceState[position] = !choiceState[position];
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.checkBoxIv.setVisibility(View.VISIBLE);
                viewHolder.checkBoxIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_oval_disabled));
                viewHolder.checkBoxIv.setEnabled(false);
                viewHolder.ivPlay.setVisibility(View.GONE);
                viewHolder.ivCollect.setVisibility(View.GONE);
            }
        } else {
            // Outside manager mode the checkbox is hidden and both buttons return, undoing
            // whatever a recycled manager-mode view was left with.
            viewHolder.checkBoxIv.setVisibility(View.GONE);
            viewHolder.ivPlay.setVisibility(View.VISIBLE);
            viewHolder.ivCollect.setVisibility(View.VISIBLE);
        }
        viewHolder.bookName.setText(fileName);
        // A null entry has no date, audio, favorite or creator to show, so its row ends here; the
        // calls below dereference resourceFile directly.
        if (resourceFile == null) {
            viewHolder.createTime.setText(null);
            viewHolder.ivPlay.setVisibility(View.GONE);
            viewHolder.ivCollect.setVisibility(View.GONE);
            viewHolder.ivPlay.setOnClickListener(null);
            viewHolder.ivCollect.setOnClickListener(null);
            viewHolder.bookName.setCompoundDrawables(null, null, null, null);
            return view;
        }
        viewHolder.createTime.setText(DateUtils.getDateStr(resourceFile.getCreated()));
        // The row whose id equals currentId shows pause and every other row shows play; redrawing
        // after currentId changes is how the pause icon moves between rows.
        if (resourceFile.getId().equals(currentId)) {
            viewHolder.ivPlay.setImageResource(R.drawable.ic_audio_pause);
        } else {
            viewHolder.ivPlay.setImageResource(R.drawable.ic_audio_play);
        }
        // Each bind sets the completion listener again; on completion it clears currentId and
        // redraws, so no row stays on the pause icon once playback finishes.
        mManager.setCompleteListener(new SingleAudioManager.OnCompleteListener() {
            @Override
            public void onComplete() {
                currentId = "";
                notifyDataSetChanged();
            }
        });
        // The user's own resources get a 14dp marker to the right of the name, with bounds shifted
        // 5px to the right. For example, if dp2px returns 28, the bounds are 5,0 to 33,28. The
        // else branch clears the marker so recycled rows lose it.
        if (resourceFile.getCreatorId().equals(Utils.getUserId(context))) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_oneself);
            drawable.setBounds(5, 0, DensityUtil.dp2px(context, 14) + 5, DensityUtil.dp2px(context, 14));
            viewHolder.bookName.setCompoundDrawables(null, null, drawable, null);
        } else {
            viewHolder.bookName.setCompoundDrawables(null, null, null, null);
        }
        viewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the current row drives the player that is already loaded. Status 1 leads
                // to pause and the play icon; any other status leads to start and the pause icon.
                // Only this row's icon changes, with no list redraw. Player exceptions are printed
                // and the tap has no further effect.
                if (resourceFile.getId().equals(currentId)) {
                    try {
                        if (mManager.getPlayerStatus() == 1) {
                            viewHolder.ivPlay.setImageResource(R.drawable.ic_audio_play);
                            mManager.pause();
                            isPlay = false;
                        } else {
                            viewHolder.ivPlay.setImageResource(R.drawable.ic_audio_pause);
                            mManager.start();
                            isPlay = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The new row becomes current before loading so that the redraw moves the
                    // pause icon to it; downLoadRes may clear currentId again if the file cannot
                    // be used.
                    currentId = resourceFile.getId();
                    isPlay = true;
                    downLoadRes(resourceFile.getName(), currentId);
                    notifyDataSetChanged();
                }
            }
        });
        if (resourceFile.isFavorite()) {
            viewHolder.ivCollect.setImageResource(R.mipmap.icon_collection_selected);
        } else {
            viewHolder.ivCollect.setImageResource(R.mipmap.icon_collection_unselected);
        }
        viewHolder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorite flag flips on the entity itself and the icon updates directly; the
                // listener, if set, receives only the position.
                resourceFile.setFavorite(!resourceFile.isFavorite());
                if (resourceFile.isFavorite()) {
                    viewHolder.ivCollect.setImageResource(R.mipmap.icon_collection_selected);
                } else {
                    viewHolder.ivCollect.setImageResource(R.mipmap.icon_collection_unselected);
                }
                if (listener != null) {
                    listener.onCollect(position);
                }
            }
        });
        return view;
    }

    /**
     * Steps run in order: the containment check, then the path the player already holds, then an
     * existing file on storage, and only then a network download by id.
     */
    private void downLoadRes(final String name, final String id) {
        String path = Environment.getExternalStorageDirectory() + "/" + "YueYeYa/" + name;
        // A name that resolves outside YueYeYa, such as "../x.mp3", is refused with a toast and
        // currentId is cleared. A null name skips this check, which leaves a path ending in
        // "null"; the null case is handled after a download response arrives.
        if (name != null && !isInsideFolder(new File(Environment.getExternalStorageDirectory(), "YueYeYa"), new File(path))) {
            Toast.makeText(context, context.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
            currentId = "";
            notifyDataSetChanged();
            return;
        }
        // When the player already holds this path, it is set again and started.
        if (path.equals(mManager.getPathUri())) {
            mManager.setDataRes(path);
            mManager.start();
        } else {
            File file = new File(path);
            if (file.exists()) {
                mManager.setDataRes(path);
                mManager.start();
            } else {
                EventBus.getDefault().post(new DownloadEvent(0));//正在下载
                // The request is keyed by the resource id, while the saved file is keyed by name.
                ReadingActivityApi api = ServiceGenerator.createService(ReadingActivityApi.class, context);
                Call<ResponseBody> cal = api.downloadReplyNewFile(id);
                // Each outcome except a successful save clears currentId, redraws, shows a toast
                // and posts DownloadEvent(2).
                cal.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                if (name == null) {
                                    Toast.makeText(context, context.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                                    currentId = "";
                                    notifyDataSetChanged();
                                    EventBus.getDefault().post(new DownloadEvent(2));//下载失败
                                    return;
                                }
                                // bytes() reads the whole body into memory and can throw
                                // IOException, which is caught below like any other failure; the
                                // path returned by saveToSDCard is the one that gets loaded.
                                String path = FileUtil.saveToSDCard(name, response.body().bytes());
                                Toast.makeText(context, context.getString(R.string.toast_resource_downlaod_success), Toast.LENGTH_SHORT).show();
                                // Only the row that is still current gets its file loaded.
                                if (id.equals(currentId)) {
                                    mManager.setDataRes(path);
                                    if (isPlay) {
                                        mManager.start();
                                    }
                                }
                                EventBus.getDefault().post(new DownloadEvent(1));//下载完成
                            } catch (Exception e) {
                                Toast.makeText(context, context.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                                currentId = "";
                                notifyDataSetChanged();
                                EventBus.getDefault().post(new DownloadEvent(2));//下载失败
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                            currentId = "";
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new DownloadEvent(2));//下载失败
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        currentId = "";
                        notifyDataSetChanged();
                        Toast.makeText(context, context.getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new DownloadEvent(2));//下载失败
                    }
                });
            }
        }
    }

    /**
     * Both paths are resolved canonically, which follows ".." and symlinks, and the file's path
     * must start with the base plus a separator. The separator keeps a sibling such as
     * YueYeYa2/a.mp3 from passing. An IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private class ViewHolder {
        private ImageView bookImage;
        private TextView bookName;
        private TextView createTime;
        private ImageView checkBoxIv;
        private ImageView ivPlay;
        private ImageView ivCollect;
    }

    /**
     * Holds a single listener, replacing any earlier one; null is allowed because the favorite
     * click checks for it.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the player and clears currentId before redrawing, so every row returns to the play
     * icon.
     */
    public void stop() {
        currentId = "";
        mManager.stop();
        notifyDataSetChanged();
    }
}
