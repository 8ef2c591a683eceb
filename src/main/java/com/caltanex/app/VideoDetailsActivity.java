/*
 * Plays the video at the PicHref extra as soon as the screen opens, titled with VideoTitle;
 * subclasses may override video() to supply both from elsewhere.
 */
package com.caltanex.app;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/** A video ("PicHref") playing under its title ("VideoTitle"). */
public class VideoDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        enableBackPressed();
        String[] video = video();
        setTitle(video[1]);
        VideoView view = findViewById(R.id.videoView);
        view.setVideoURI(Uri.parse(video[0]));
        view.start();
    }

    /** The video's URL and its title. */
    protected String[] video() {
        // Index 0 is the URL and index 1 the title; either is null when its extra is absent.
        return new String[]{getIntent().getStringExtra("PicHref"), getIntent().getStringExtra("VideoTitle")};
    }
}
