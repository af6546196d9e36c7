/*
 * Builds its only view in code: a VideoView filling the screen and centred, with no layout
 * resource. The completion listener is attached before playback starts, so the activity finishes
 * as soon as the video at the "path" extra reaches its end.
 */
package com.ZalroDor.cmh;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the video file given in the "path" extra over the whole screen and closes when it ends.
 */
public class PlayViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        // The path comes from the intent, typically one built by AppUtils.getFilePath.
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
