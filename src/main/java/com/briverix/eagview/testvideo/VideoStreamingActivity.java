/*
 * Streams a fixed remote MP4 into a VideoView as soon as the activity is created. A
 * MediaController attached to the view supplies play, pause and seek controls.
 */
package com.briverix.eagview.testvideo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.MediaController;
import android.widget.VideoView;

import com.briverix.eagview.R;

public class VideoStreamingActivity extends Activity{

    private VideoView VideoStreaming;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_sreaming);
        VideoStreaming = (VideoView)findViewById(R.id.myVideo);

//Set MediaController  to enable play, pause, forward, etc options.
        MediaController mediaController = new MediaController(this);
        // Anchoring the controller to the video view places its controls over that view.
        mediaController.setAnchorView(VideoStreaming);
        VideoStreaming.setMediaController(mediaController);


//Starting VideView by setting MediaController and URI
        Uri uri=Uri.parse("https://archive.org/download/ksnn_compilation_master_the_internet/ksnn_compilation_master_the_internet_512kb.mp4");
        VideoStreaming.setVideoURI(uri);
        // start() may run before the stream is prepared; VideoView records the request and begins
        // playback once preparation completes, which needs network access.
        VideoStreaming.start();

    }
}
