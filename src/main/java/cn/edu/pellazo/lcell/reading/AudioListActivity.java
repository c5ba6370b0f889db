/*
 * Shows the audio files attached to one reply, which the "id" extra identifies. onCreate reads the
 * id, builds an empty adapter around the shared SingleAudioManager, and then requests the reply's
 * files. The response is filtered by file extension before it reaches the adapter. The order
 * matters: load() sets mId before the request uses it, and initRecycler() creates mAdapter before
 * the callback can use it.
 */
package cn.edu.pellazo.lcell.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.lcell.reading.adapter.AudioListAdapter;
import cn.edu.pellazo.lcell.reading.api.service.ReadingActivityApi;
import cn.edu.pellazo.lcell.reading.common.Base2Activity;
import cn.edu.pellazo.lcell.reading.entity.back.ActivityReplyFile;
import cn.edu.pellazo.lcell.reading.util.FileUtil;
import cn.edu.pellazo.lcell.reading.util.SingleAudioManager;

import com.gallelio.api.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioListActivity extends Base2Activity {
    @BindView(R.id.audio_list_recycler)
    RecyclerView audioListRecycler;
    private AudioListAdapter mAdapter;

    private String mId;
    /**
     * Stores the id under the "id" key, which load() reads back.
     */
    public static void startActivity(Context content, String id) {
        Intent intent = new Intent(content, AudioListActivity.class);
        intent.putExtra("id", id);
        content.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initRecycler, because it assigns audioListRecycler from the layout.
        ButterKnife.bind(this);
        load();
        initRecycler();
        loadResFromData();
    }

    private void initRecycler() {
        ArrayList<ActivityReplyFile> list = new ArrayList<>();
        // Pauses whatever the shared player instance is playing before the adapter takes it over
        // for this list.
        SingleAudioManager.getInstance(AudioListActivity.this).pause();
        mAdapter = new AudioListAdapter(R.layout.item_audio_list, list, SingleAudioManager.getInstance(AudioListActivity.this));
        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        audioListRecycler.setLayoutManager(manager);
        audioListRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_audio_list;
    }


    private void load() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
    }

    private void loadResFromData() {
        ServiceGenerator.createService(ReadingActivityApi.class, this)
                .getReplyFileActivity(mId)
                .enqueue(new Callback<List<ActivityReplyFile>>() {
                    @Override
                    public void onResponse(Call<List<ActivityReplyFile>> call, Response<List<ActivityReplyFile>> response) {
                        if (response.isSuccessful()) {
                            List<ActivityReplyFile> files = response.body();
                            List<ActivityReplyFile> list = getAudioInfo(files);
                            // addData appends to the items already there, so a second load would
                            // add the files again.
                            mAdapter.addData(list);
                        }
                    }

                    // Failures are ignored, which leaves the list empty.
                    @Override
                    public void onFailure(Call<List<ActivityReplyFile>> call, Throwable t) {

                    }
                });
    }

    /**
     * Keeps only the files that FileUtil.mediaType classifies as 1 (audio) and keeps their
     * original order. A null list gives an empty result.
     */
    public List<ActivityReplyFile> getAudioInfo(List<ActivityReplyFile>  list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        List<ActivityReplyFile> renList = new ArrayList<>();

        for(int i=0; i<list.size(); i++) {
            ActivityReplyFile file = list.get(i);
            String name = file.getName();
            // The suffix is the text after the last dot, lower-cased. For example, "Reading.MP3"
            // gives "mp3". A name with no dot gives lastIndexOf -1, so the start index is 0 and
            // the whole name becomes the suffix.
            String suffix = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();

            if (FileUtil.mediaType(suffix) == 1) {
                // 音频
                renList.add(file);
            }
        }

        return renList;
    }
}
