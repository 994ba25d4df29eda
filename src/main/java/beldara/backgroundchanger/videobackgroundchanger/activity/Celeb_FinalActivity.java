/*
 * Puts a full-width VideoView centred in a FrameLayout, starts it on the path from the
 * link_photo_es extra, and turns on looping once the player is prepared.
 */
package beldara.backgroundchanger.videobackgroundchanger.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the encoded video named by the extra link_photo_es, looping.
 */
public class Celeb_FinalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootLayout = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set on the MediaPlayer, which is only handed out here after
                // preparation.
                mediaPlayer.setLooping(true);
            }
        });
        rootLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(rootLayout);
        videoView.setVideoPath(getIntent().getStringExtra("link_photo_es"));
        // Calling start before preparation is fine, since VideoView begins playing once prepared.
        videoView.start();
    }
}
