/*
 * Drives ViewOtherWebPage the way the page does, through MainActivity.openOtherWebPage. It checks
 * the title cut, the back and close buttons, where links go, and that location access waits for
 * the user. Each test builds a new page from the intent the bridge started. The checks go through
 * the WebView's static field and the clients set on it.
 */
package com.velrotro.warpsoft;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewOtherWebPageTest {

    private static final String URL = "http://127.0.0.1:9002/other";

    private static ViewOtherWebPage openFromTheBridge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openOtherWebPage(URL, "1", "2", "3");
        // The page was started for a result, so its intent is taken from that queue.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Clears the starts recorded so far, so later getNextStartedActivity checks see only what
        // the page itself starts.
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(ViewOtherWebPage.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlAndCutsTheTitle() {
        ViewOtherWebPage page = openFromTheBridge();
        assertEquals(URL, shadowOf(ViewOtherWebPage.mWebView).getLastLoadedUrl());
        assertEquals("2", page.ExPar_2);

        // A thirteen-character title comes back cut to its first ten characters.
        shadowOf(ViewOtherWebPage.mWebView).getWebChromeClient().onReceivedTitle(ViewOtherWebPage.mWebView, "0123456789ABC");
        assertEquals("0123456789", ((TextView) page.findViewById(R.id.textview_title)).getText().toString());
    }

    @Test
    public void backWithoutHistoryAndCloseFinishCanceled() {
        // Both the title and the close image are expected to finish the page with RESULT_CANCELED
        // and an empty result extra. The first load leaves no history to go back to.
        for (int button : new int[]{R.id.FormTitle, R.id.Img_FormColse}) {
            ViewOtherWebPage page = openFromTheBridge();
            page.findViewById(button).performClick();
            ShadowActivity shadow = shadowOf(page);
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
            assertEquals("", shadow.getResultIntent().getStringExtra("result"));
        }
    }

    @Test
    public void otherLinksGoToTheSystemAndHttpLinksStay() {
        ViewOtherWebPage page = openFromTheBridge();
        WebView webView = ViewOtherWebPage.mWebView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A non-http link is handled by the client and handed to the system as ACTION_VIEW with
        // the same data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent system = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("tel:10086", system.getDataString());

        // An https link is not overridden and starts no activity, and the test expects the WebView
        // to have loaded it.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://127.0.0.1:9002/next"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("https://127.0.0.1:9002/next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void locationGoesOnlyWhereTheUserAllowsIt() {
        openFromTheBridge();
        WebChromeClient chrome = shadowOf(ViewOtherWebPage.mWebView).getWebChromeClient();
        final List<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        // Deny first, then allow. In each round the callback must stay silent until the dialog
        // button is clicked, so answers ends as false, then true.
        for (int i = 0; i < buttons.length; i++) {
            chrome.onGeolocationPermissionsShowPrompt("https://127.0.0.1:9002", callback);
            assertEquals(i, answers.size()); //nothing is granted before the user answers
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(buttons[i]).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(false, true), answers);
    }
}
