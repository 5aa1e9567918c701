/*
 * Starts VlcPlayerActivity through MainActivity.playVideo and checks the player after the main
 * looper has run. The spinner is hidden either way, and the VideoView plays only when
 * playImmediately was true, whatever showSeekBar is.
 */
package com.velrotro.warpsoft;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VlcPlayerActivityTest {

    private static VlcPlayerActivity playFromTheBridge(boolean showSeekBar, boolean playImmediately) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.playVideo("rtsp://127.0.0.1:8554/live", showSeekBar, playImmediately);
        // Built from the intent that playVideo started, so the url and both flags arrive as
        // extras.
        VlcPlayerActivity player = Robolectric.buildActivity(VlcPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs what the player posted to the main thread, so the checks see its state after that
        // work.
        shadowOf(getMainLooper()).idle();
        return player;
    }

    @Test
    public void oncePreparedHidesTheSpinnerAndPlays() {
        VlcPlayerActivity player = playFromTheBridge(false, true);
        assertEquals(View.GONE, player.findViewById(R.id.pb).getVisibility());
        assertTrue(((VideoView) player.findViewById(R.id.surface_view)).isPlaying());
    }

    @Test
    public void withSeekBarAndNotImmediatelyItWaits() {
        VlcPlayerActivity player = playFromTheBridge(true, false);
        assertEquals(View.GONE, player.findViewById(R.id.pb).getVisibility());
        assertFalse(((VideoView) player.findViewById(R.id.surface_view)).isPlaying());
    }
}
