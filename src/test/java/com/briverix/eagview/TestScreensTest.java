/*
 * Builds two screens directly from intents under Robolectric and checks what they show. The status
 * screen displays the transStatus extra in its text view. The video screen sets a fixed URI on its
 * VideoView and starts playback.
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.briverix.eagview.testotpappnew.StatusActivity;
import com.briverix.eagview.testvideo.VideoStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    @Test public void statusAndVideoScreensShowWhatTheyHold() {
        // The transStatus extra is the text the status screen must display.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class).putExtra("transStatus", "Transaction successful");
        Activity status = Robolectric.buildActivity(StatusActivity.class, in).setup().get();
        assertEquals("Transaction successful", ((TextView) status.findViewById(R.id.textView1)).getText().toString());
        Activity video = Robolectric.buildActivity(VideoStreamingActivity.class).setup().get();
        ShadowVideoView v = shadowOf((VideoView) video.findViewById(R.id.myVideo));
        // The screen sets this URI itself without any extra, so the test compares it to the exact
        // string.
        assertEquals("https://archive.org/download/ksnn_compilation_master_the_internet/ksnn_compilation_master_the_internet_512kb.mp4",
                v.getVideoURIString());
        // START means the screen called start() on the VideoView after setting the URI.
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
    }
}
