package com.velrotro.warpsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ViewOtherWebPageTest {

    private static final String URL = "http://127.0.0.1:9002/other";

    private static ViewOtherWebPage openFromTheBridge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openOtherWebPage(URL, "1", "2", "3");
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(ViewOtherWebPage.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlAndCutsTheTitle() {
        ViewOtherWebPage page = openFromTheBridge();
        assertEquals(URL, shadowOf(ViewOtherWebPage.mWebView).getLastLoadedUrl());
        assertEquals("2", page.ExPar_2);

        shadowOf(ViewOtherWebPage.mWebView).getWebChromeClient().onReceivedTitle(ViewOtherWebPage.mWebView, "0123456789ABC");
        assertEquals("0123456789", ((TextView) page.findViewById(R.id.textview_title)).getText().toString());
    }

    @Test
    public void backWithoutHistoryAndCloseFinishCanceled() {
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

        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent system = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("tel:10086", system.getDataString());

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://127.0.0.1:9002/next"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("https://127.0.0.1:9002/next", shadowOf(webView).getLastLoadedUrl());
    }
}
