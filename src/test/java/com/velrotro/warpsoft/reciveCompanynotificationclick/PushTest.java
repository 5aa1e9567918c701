/*
 * Checks the push paths under Robolectric. A click resolves to rec_huawei or rec_oppo, which
 * starts MainActivity, and the bridge then gives the page the five parameters once. vivo
 * registration at app start and vivo click broadcasts are checked through vivo_Utils and the log.
 */
package com.velrotro.warpsoft.reciveCompanynotificationclick;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velrotro.warpsoft.MainActivity;
import com.velrotro.warpsoft.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearParams() {
        MainApplication.setNotificationParS(""); //a static outlives the test before
    }

    //the click's intent reaches the receiving activity, which brings MainActivity up; the page reads the params once
    private void assertHandsOnToThePage(Intent click, Class<? extends Activity> receiver) {
        // The manifest's filters must route the click to this receiver; building the class
        // directly would not prove that.
        assertEquals(receiver.getName(), app.getPackageManager().resolveActivity(click, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(receiver, click).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Exactly these two flags, so an existing MainActivity is brought forward and reused
        // rather than a second one being stacked on top.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // The five parameters come out joined by semicolons. The second read is empty because the
        // bridge clears them.
        assertEquals("a;b;c;d;e", main.getNotificationParS());
        assertEquals("", main.getNotificationParS());
    }

    @Test
    public void huaweiClickReachesThePage() {
        assertHandsOnToThePage(new Intent(Intent.ACTION_VIEW,
                Uri.parse("warpsoft://push?par1=a&par2=b&par3=c&par4=d&par5=e")), rec_huawei.class);
    }

    @Test
    public void huaweiWithoutUriHandsNothingOn() {
        // An intent without data starts nothing and leaves the parameters empty.
        rec_huawei activity = Robolectric.buildActivity(rec_huawei.class, new Intent()).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", MainApplication.getNotificationParS());
    }

    @Test
    public void oppoClickReachesThePage() {
        // This route carries the parameters as extras on a custom action rather than in a URI.
        Intent click = new Intent("com.velrotro.warpsoft.action.PUSH")
                .putExtra("par1", "a").putExtra("par2", "b").putExtra("par3", "c")
                .putExtra("par4", "d").putExtra("par5", "e");
        assertHandsOnToThePage(click, rec_oppo.class);
    }

    @Test
    public void vivoRegistersAtStartAndThePageReadsTheId() {
        // MainApplication's onCreate turned push on, which sent the registration broadcast. Idling
        // delivers it before the id is read.
        shadowOf(getMainLooper()).idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String regId = main.getVivoRegId();
        // The receiver is expected to record the id with this prefix through vivo_Utils.
        assertEquals("onReceiveRegId regId = " + regId, vivo_Utils.content);
    }

    @Test
    public void vivoClickLogsItsParams() {
        Bundle params = new Bundle();
        params.putString("orderId", "42");
        // setPackage keeps the broadcast inside the app, and the msgId extra makes the receiver
        // treat it as a click, not a registration.
        app.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("msgId", 7L).putExtra("title", "t").putExtra("content", "c").putExtra("params", params));
        shadowOf(getMainLooper()).idle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(rec_vivo.TAG)) {
            // Each entry of the params Bundle is expected as one log line under rec_vivo.TAG.
            logged |= item.msg.equals("Key = orderId  ----  Value = 42");
        }
        assertTrue(logged);
    }
}
