/*
 * Shows a list of reply audio files and plays one of them at a time through a shared
 * SingleAudioManager. convert fills in each row and highlights the row whose id equals currentId,
 * with the pause icon and the accent color. Tapping a row's icon either pauses or resumes the
 * current item, or makes that row current and calls downLoadRes. downLoadRes plays a file already
 * stored under the external YueYeYa folder, or else downloads it by id and then plays it.
 * currentId is the shared state: the completion listener and each error path set it to "" and
 * redraw the whole list, so no row stays highlighted.
 */
package cn.edu.pellazo.lcell.reading.adapter;

import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.util.DateUtils;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallelio.api.ServiceGenerator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioListAdapter extends BaseQuickAdapter<ActivityReplyFile, BaseViewHolder> {

    /**
     * Passed in by the caller and shared by every row, so starting one item replaces whatever the
     * manager was playing.
     */
    SingleAudioManager mManager;
    /**
     * Id of the row chosen for playback: null until the first tap and "" after a reset. Either
     * value matches no item, assuming item ids are non-null.
     */
    String currentId;

    public AudioListAdapter(int layoutResId, @Nullable List<ActivityReplyFile> data, SingleAudioManager singleAudioManager) {
        super(layoutResId, data);
        this.mManager=singleAudioManager;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ActivityReplyFile item) {
        // Rows are numbered from 1, so adapter position 0 shows "1".
        helper.setText(R.id.item_audio_num,(helper.getAdapterPosition()+1)+"");
        helper.setText(R.id.item_audio_title,item.getName());
        helper.setText(R.id.item_audio_time, DateUtils.getDateStr(item.getCreated()));
        // Only the selected row gets the pause icon and accent color; every other row is reset to
        // the play icon and dark text, because row views are reused.
        if (item.getId().equals(currentId)){
            ((ImageView)helper.getView(R.id.item_audio_img)).setImageResource(R.drawable.audio_pause_circle);
            ((TextView)helper.getView(R.id.item_audio_title)).setTextColor(Color.parseColor("#59D2D7"));
        }else{
            ((ImageView)helper.getView(R.id.item_audio_img)).setImageResource(R.drawable.audio_play_circle_small);
            ((TextView)helper.getView(R.id.item_audio_title)).setTextColor(Color.parseColor("#333333"));
        }
        // Each bind registers a listener with the same effect, so whichever one the manager keeps
        // clears the selection when playback ends.
        mManager.setCompleteListener(new SingleAudioManager.OnCompleteListener() {
            @Override
            public void onComplete() {
                currentId="";
                notifyDataSetChanged();
            }
        });
        helper.getView(R.id.item_audio_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the row that is already current, the view is restyled in place and the
                // player is toggled, with no full refresh.
                if (item.getId().equals(currentId)){
                    // status 1: currently playing
                    if (mManager.getPlayerStatus() == 1){
                        ((ImageView)helper.getView(R.id.item_audio_img)).setImageResource(R.drawable.audio_play_circle_small);
                        ((TextView)helper.getView(R.id.item_audio_title)).setTextColor(Color.parseColor("#333333"));
                        mManager.pause();
                    }else{
                        ((ImageView)helper.getView(R.id.item_audio_img)).setImageResource(R.drawable.audio_pause_circle);
                        ((TextView)helper.getView(R.id.item_audio_title)).setTextColor(Color.parseColor("#59D2D7"));
                        mManager.start();
                    }
                }else{
                    // currentId is set before the download starts, so the id check in the download
                    // callback matches this row unless another row is tapped in the meantime.
                    currentId = item.getId();
                    downLoadRes(item.getName(),currentId);
                    // A full redraw removes the highlight from the previously selected row and
                    // applies it to this one.
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void downLoadRes(final String name, final String id) {
        // A null name gives a path ending in "/YueYeYa/null"; the containment check below runs
        // only when name is non-null.
        String path = Environment.getExternalStorageDirectory() + "/YueYeYa/" + name;
        // A name that resolves outside the folder is refused. For example, "../a.mp3" resolves to
        // a sibling of YueYeYa, so the user sees a toast and the selection is cleared.
        if (name != null && !isInsideFolder(new File(Environment.getExternalStorageDirectory(), "YueYeYa"), new File(path))) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
            currentId="";
            notifyDataSetChanged();
            return;
        }
        // The path is the one already loaded in the manager, so it is loaded again and restarted
        // rather than downloaded.
        if (path.equals(mManager.getPathUri())){
            mManager.setDataRes(path);
            mManager.start();
        }else{
            File file = new File(path);
            // A file left by an earlier download is played without a network call.
            if (file.exists()) {
                mManager.setDataRes(path);
                mManager.start();
            } else {
                // The file is fetched by the reply's id, and the result is written under its name.
                ReadingActivityApi apiService = ServiceGenerator.createService(ReadingActivityApi.class, mContext);
                Call<ResponseBody> call = apiService.downloadReplyFile(id);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The name is checked again here, before it is used as the file
                                // name on disk.
                                if (name == null) {
                                    Toast.makeText(mContext, mContext.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                                    currentId="";
                                    notifyDataSetChanged();
                                    return;
                                }
                                // The bytes are saved to storage, and the returned path is what
                                // the manager plays.
                                String path = FileUtil.saveToSDCard(name, response.body().bytes());
                                Toast.makeText(mContext, mContext.getString(R.string.toast_resource_downlaod_success), Toast.LENGTH_SHORT).show();
                                // Only the row that is still current gets its file loaded.
                                if (id.equals(currentId)) {
                                    mManager.setDataRes(path);
                                    mManager.start();
                                }
                            } catch (Exception e) {
                                // Any failure while reading the body or saving the file clears the
                                // selection, just as a failed download does.
                                Toast.makeText(mContext, mContext.getString(R.string.toast_no_resource), Toast.LENGTH_SHORT).show();
                                currentId="";
                                notifyDataSetChanged();
                                e.printStackTrace();
                            }
                        } else {
                            // A response that is not successful, such as a 404, is reported as a
                            // download failure.
                            Toast.makeText(mContext, mContext.getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                            currentId="";
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        // Network errors land here, and the selection is cleared before the toast
                        // is shown.
                        currentId="";
                        notifyDataSetChanged();
                        Toast.makeText(mContext, mContext.getString(R.string.toast_download_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. The trailing
     * separator keeps a sibling such as /sdcard/YueYeYaX/a from matching the base
     * /sdcard/YueYeYa/. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

}
