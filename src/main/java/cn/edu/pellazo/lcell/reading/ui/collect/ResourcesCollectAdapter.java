/*
 * Binds a list of ResourceFile rows whose look depends on the resource type: text and epub show
 * only a name, image adds an icon and a date, and audio also adds a play/pause button. In normal
 * mode, taps on enabled non-audio rows go to the OnItemClickListener, and the audio button plays
 * through a single SingleAudioManager. currentId names the audio row that owns the player and
 * isPlay records whether it should be playing; each change rebinds every row so only that row
 * shows the pause icon. Manage mode, set through setManage, shows checkboxes, stops audio and
 * reports checks instead. Audio that is not yet on disk is fetched through FileUtil, and the
 * result is announced as a DownloadEvent on EventBus.
 */
package cn.edu.pellazo.lcell.reading.ui.collect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.back.ResourceFile;
import cn.edu.pellazo.lcell.reading.entity.event.DownloadEvent;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;
import cn.edu.pellazo.lcell.reading.util.TimeUtil;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import com.gallelio.api.ServiceGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourcesCollectAdapter extends RecyclerView.Adapter<ResourcesCollectAdapter.ViewHolder> {

    /**
     * Both storage permissions are requested together when a tap finds write permission missing;
     * only write permission is checked.
     */
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The constructor replaces this with the caller's list, held by reference, so changes the
     * owner makes show up after a notify.
     */
    private List<ResourceFile> dataList = new ArrayList<>();
    private Context context;
    private boolean isManage = false;
    /**
     * Id of the audio row that owns the player, with the empty string meaning none; clearing it
     * and calling notifyDataSetChanged is how every path resets the icons.
     */
    private String currentId = "";
    private SingleAudioManager mManager;
    private OnItemClickListener listener;
    /**
     * One flag for the whole list rather than per row: it says whether the current row should be
     * playing, and the download callbacks read it to decide whether to start once the file is
     * ready.
     */
    private boolean isPlay = false;

    /**
     * The context must be an Activity, because the permission requests cast it to one.
     */
    public ResourcesCollectAdapter(Context context, List<ResourceFile> data) {
        this.context = context;
        this.dataList = data;
        mManager = SingleAudioManager.getInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_resources_collect, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Ignores a position past the end of the list and a null entry, leaving the row as it is.
        if (position >= dataList.size()) {
            return;
        }
        final ResourceFile resource = dataList.get(position);
        if (resource == null) {
            return;
        }
        if (isManage) {
            holder.checkbox.setVisibility(View.VISIBLE);
            // The listener is detached before setChecked(false) so that resetting a recycled box
            // does not fire the previous row's listener; the reset also means any rebind in manage
            // mode, including notifyDataSetChanged, clears every selection and the model's checked
            // flag.
            holder.checkbox.setOnCheckedChangeListener(null);
            holder.checkbox.setChecked(false);
            resource.setChecked(false);
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    resource.setChecked(holder.checkbox.isChecked());
                    if (listener != null) {
                        listener.onItemChecked(position, holder.checkbox.isChecked());
                    }
                }
            });

            // In manage mode a tap anywhere on the row toggles its box, and this replaces any
            // click listener the row had in normal mode.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.checkbox) {
                        return;
                    }
                    holder.checkbox.setChecked(!holder.checkbox.isChecked());
                    resource.setChecked(holder.checkbox.isChecked());
                    if (listener != null) {
                        listener.onItemChecked(position, holder.checkbox.isChecked());
                    }
                }
            });
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        // Types are matched by exact, case-sensitive comparison.
        if (!TextUtils.isEmpty(resource.getType())) {
            if (resource.getType().equals("text") || resource.getType().equals("epub")) {
                holder.rela.setVisibility(View.VISIBLE);
                holder.ivCover.setVisibility(View.GONE);
                holder.tvTime.setVisibility(View.GONE);
                holder.ivPlay.setVisibility(View.GONE);
                // Text and epub rows allow two lines for the name; image and audio rows allow one.
                setName(holder, resource, 2);
            } else if (resource.getType().equals("image")) {
                holder.rela.setVisibility(View.VISIBLE);
                holder.ivCover.setVisibility(View.VISIBLE);
                holder.ivCover.setImageResource(R.drawable.icon_picture);
                // A creation time of 0 or less hides the date instead of formatting it.
                if (resource.getCreated() > 0) {
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvTime.setText(TimeUtil.getDate(resource.getCreated()));
                } else {
                    holder.tvTime.setVisibility(View.GONE);
                }
                holder.ivPlay.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(resource.getName())) {
                    setName(holder, resource, 1);
                }
            } else if (resource.getType().equals("audio")) {
                holder.rela.setVisibility(View.VISIBLE);
                holder.ivCover.setVisibility(View.VISIBLE);
                holder.ivCover.setImageResource(R.drawable.icon_audio);
                if (resource.getCreated() > 0) {
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvTime.setText(TimeUtil.getDate(resource.getCreated()));
                } else {
                    holder.tvTime.setVisibility(View.GONE);
                }
                // Each audio bind replaces the manager's single completion listener; when playback
                // finishes it clears currentId and rebinds, so the finished row goes back to the
                // play icon.
                mManager.setCompleteListener(new SingleAudioManager.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        currentId = "";
                        notifyDataSetChanged();
                    }
                });
                if (!isManage) {
                    holder.ivPlay.setVisibility(View.VISIBLE);

                    //播放按钮：当播放声音时，显示暂停按钮
                    if (TextUtils.isEmpty(resource.getId()) || TextUtils.isEmpty(currentId)
                            || !currentId.equals(resource.getId())) {
                        holder.ivPlay.setImageResource(R.drawable.ic_audio_play);
                    } else {
                        holder.ivPlay.setImageResource(R.drawable.ic_audio_pause);
                    }

                    holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without write permission the tap only requests it with code 100 and
                            // returns, so the user must tap again after granting it.
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions((Activity) context, WRITE_EXTERNAL_STORAGE_PERMS, 100);
                                return;
                            }

                            // On the row that is already current, a player status of 1 or a set
                            // isPlay counts as playing, so the tap pauses; otherwise it resumes.
                            // The icon is changed directly here without a rebind.
                            if (resource.getId().equals(currentId)) {
                                try {
                                    if (mManager.getPlayerStatus() == 1 || isPlay) {
                                        holder.ivPlay.setImageResource(R.drawable.ic_audio_play);
                                        mManager.pause();
                                        isPlay = false;
                                    } else {
                                        holder.ivPlay.setImageResource(R.drawable.ic_audio_pause);
                                        mManager.start();
                                        isPlay = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // For another row, isPlay and currentId are set before
                                // downloadFile so its callbacks, which compare against currentId,
                                // recognise this row; the rebind then turns the old row back to
                                // play and this one to pause.
                                isPlay = true;
                                currentId = resource.getId();
                                if (!TextUtils.isEmpty(resource.getName())) {
                                    downloadFile(resource.getName(), resource);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.ivPlay.setOnClickListener(null);
                }

                //设置歌名
                setName(holder, resource, 1);
            }

            // In normal mode, enabled text, epub and image rows open through the listener after
            // the permission check, and disabled ones show a toast instead.
            if (!isManage && (resource.getType().equals("text")
                    || resource.getType().equals("epub")
                    || resource.getType().equals("image"))) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (resource.isEnabled()) {//是否失效资源
                            if (ContextCompat.checkSelfPermission(context,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions((Activity) context,
                                        WRITE_EXTERNAL_STORAGE_PERMS, 100);
                                return;
                            }
                            if (listener != null) {
                                listener.onItemClick(position);
                            }
                        } else {
                            ToastUtil.getInstance().showToast("文件已失效");
                        }
                    }
                });
            } else if (!isManage) {
                // Audio rows in normal mode get no row click, which also clears a listener left on
                // a recycled view by a row of another type.
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setName(final ViewHolder holder, ResourceFile resource, int line) {
        // Returns without touching the views when the upload file or its name is missing.
        if (resource == null || resource.getUploadFile() == null
                || TextUtils.isEmpty(resource.getUploadFile().getName())) {
            return;
        }
        String fullName = resource.getUploadFile().getName();
        // strip the extension, if there is one
        int dotIndex = fullName.lastIndexOf(".");
        // For example "story.v2.epub" becomes "story.v2", a name with no dot is kept whole, and
        // ".mp3" becomes empty.
        String name = dotIndex >= 0 ? fullName.substring(0, dotIndex) : fullName;
        holder.tvName.setMaxLines(line);
        // Disabled resources are greyed, get the suffix and lose the play button; this wins over
        // the audio branch because setName runs after it.
        if (resource.isEnabled()) {
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.tvName.setText(name);
            holder.tvTime.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.tvName.setTextColor(Color.parseColor("#999999"));
            holder.tvName.setText(name + "（已失效）");
            holder.tvTime.setTextColor(Color.parseColor("#999999"));
            holder.ivPlay.setVisibility(View.GONE);
        }
    }

    private void downloadFile(String name, final ResourceFile resource) {
        // The whole path, storage directory included, is lowercased, so every lookup below uses
        // that lowercased form.
        String filePath = (Environment.getExternalStorageDirectory() + "/YueYeYa/" + name).toLowerCase();
        // Three sources are tried in order: the path the manager already holds, then a file
        // already on disk, then FileUtil.openAudio, which returns a path through its callback.
        if (filePath.equals(mManager.getPathUri())) {
            mManager.setDataRes(filePath);
            mManager.start();
        } else if (new File(filePath).exists()) {
            mManager.setDataRes(filePath);
            mManager.start();
        } else {
            FileUtil.openAudio(context, resource, new FileUtil.OnOpenAudioListener() {
                @Override
                public void onLoadingShow(boolean isShow) {
                }

                @Override
                public void returnAudioPath(String path) {
                    // Only the row that is still current gets its file loaded. It starts only if
                    // the user has not paused while the file was loading, then posts status 1 so
                    // the activity closes its dialog.
                    if (resource.getId().equals(currentId)) {
                        mManager.setDataRes(path);
                        if (isPlay) {
                            mManager.start();
                        }
                    }
                    EventBus.getDefault().post(new DownloadEvent(1));
                }

                @Override
                public void openFailed(String msg) {
                    // Only a row that is still current is reset; a failure for a row the user has
                    // since left changes nothing.
                    if (resource.getId().equals(currentId)) {
                        currentId = "";
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void downLoadRes(final String name, final String path) {
        // Status 0 lets a subscriber such as the activity show its dialog; success later posts 1
        // and failures post 2.
        EventBus.getDefault().post(new DownloadEvent(0));
        ServiceGenerator.createService(ReadingActivityApi.class, context).
                downloadReplyNewFile(path).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        if (name == null) {
                            Toast.makeText(context,
                                    context.getString(R.string.toast_no_resource),
                                    Toast.LENGTH_SHORT).show();
                            currentId = "";
                            notifyDataSetChanged();
                            return;
                        }
                        // Saves the body bytes under the given name, then plays from the returned
                        // path in lowercase, starting only if the user has not paused in the
                        // meantime.
                        String fileName = FileUtil.saveToSDCard(name, response.body().bytes());
                        Toast.makeText(context, context.getString(R.string.toast_resource_downlaod_success),
                                Toast.LENGTH_SHORT).show();
                        mManager.setDataRes(fileName.toLowerCase());
                        if (isPlay) {
                            mManager.start();
                        }
                        EventBus.getDefault().post(new DownloadEvent(1));
                    } catch (Exception e) {
                        // Any failure while reading or saving the body resets currentId so that no
                        // row keeps the pause icon.
                        Toast.makeText(context,
                                context.getString(R.string.toast_no_resource),
                                Toast.LENGTH_SHORT).show();
                        currentId = "";
                        notifyDataSetChanged();
                        e.printStackTrace();
                        EventBus.getDefault().post(new DownloadEvent(2));
                    }
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.toast_download_fail),
                            Toast.LENGTH_SHORT).show();
                    currentId = "";
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new DownloadEvent(2));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                currentId = "";
                notifyDataSetChanged();
                Toast.makeText(context,
                        context.getString(R.string.toast_download_fail),
                        Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new DownloadEvent(2));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_play)
        ImageView ivPlay;
        @BindView(R.id.rela)
        RelativeLayout rela;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through ResourcesCollectAdapter$ViewHolder_ViewBinding,
            // so the row layout must contain all six ids.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Entering manage mode stops playback and forgets the current row; leaving it only rebinds,
     * which brings back the play buttons and row clicks.
     */
    public void setManage(boolean manage) {
        isManage = manage;
        if (isManage) {
            currentId = "";
            mManager.stop();
        }
        notifyDataSetChanged();
    }

    public boolean isManage() {
        return isManage;
    }

    /**
     * Stops playback and resets every row to the play icon without changing the mode.
     */
    public void stop() {
        currentId = "";
        mManager.stop();
        notifyDataSetChanged();
    }

    /**
     * onItemClick receives the position of an enabled text, epub or image row after the permission
     * check; onItemChecked receives a position and its new checkbox state.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onPlay(int position, boolean play);

        void onItemChecked(int position, boolean checked);
    }

}
