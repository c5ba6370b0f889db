/*
 * Plays one video from the URL passed in the intent extra, with standard playback controls and a
 * close icon that finishes the activity. actionStart stores the URL, onCreate reads it, and
 * initView wires the views and starts playback at once.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.edu.pellazo.lcell.reading.R;

public class VideoViewActivity extends AppCompatActivity {


    public static final String PARAM_URL = "video_url";

    private VideoView mVideoView;
    private ImageView ivClose;


    private String mVideoUrl;

    public static void actionStart(Context context, String mVideoUrl) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra(PARAM_URL, mVideoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        mVideoUrl = getIntent().getStringExtra(PARAM_URL);
        initView();
    }

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.video_view);
        ivClose = (ImageView)findViewById(R.id.iv_video_close);
        // Passing false leaves the fast-forward and rewind buttons out of the controller.
        MediaController mc = new MediaController(this, false);
        mVideoView.setMediaController(mc);
        // Playback is requested right after the URI is set, without waiting for a prepared
        // listener; the VideoView begins playing once the stream is ready.
        Uri uri = Uri.parse(mVideoUrl);
        // Set the Uri
        mVideoView.setVideoURI(uri);
        // Start the Video Player
        mVideoView.start();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this activity is finished, returning to whatever screen called actionStart.
                VideoViewActivity.this.finish();
            }
        });
    }

}
