/*
 * Launches MainActivity the way the launcher would. It checks that the activity loads the main_url
 * page with itself as the MobileLaw bridge, and that WebViewRunjs called from another thread
 * reaches the WebView.
 */
package com.velrotro.warpsoft;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchedLoadsTheMainPageAndRunsJsFromAnyThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Proves that the manifest makes MainActivity the launcher activity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        ShadowWebView webView = shadowOf(MainActivity.mWebView);
        assertEquals(app.getString(R.string.main_url), webView.getLastLoadedUrl());
        assertSame(activity, webView.getJavascriptInterface("MobileLaw"));

        Thread other = new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.WebViewRunjs("javascript:ping()");
            }
        });
        other.start();
        // join makes sure the post has been made before the looper is idled.
        other.join();
        // The script is posted to the main looper, so it shows in the WebView only after the
        // looper runs its queue.
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:ping()", webView.getLastLoadedUrl());
    }
}
