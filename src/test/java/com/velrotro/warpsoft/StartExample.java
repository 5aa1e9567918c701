/*
 * Prints rather than asserts, so it fails only if launching throws. getMethods lists every public
 * method, inherited ones included. The annotation check keeps just those a page can call through
 * MobileLaw, each printed with its parameter types.
 */
package com.velrotro.warpsoft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Arrays;

//The README's start, not a test: launches MainActivity with the launcher's intent under Robolectric
//and prints the page that it loaded and the MobileLaw bridge that it offers.
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start and resume, so the page load and the
        // bridge are in place before the WebView is read.
        Robolectric.buildActivity(MainActivity.class, launcher).setup();

        ShadowWebView webView = shadowOf(MainActivity.mWebView);
        System.out.println("MainActivity loaded: " + webView.getLastLoadedUrl());
        for (Method method : webView.getJavascriptInterface("MobileLaw").getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                System.out.println("MobileLaw." + method.getName() + Arrays.toString(method.getParameterTypes()));
            }
        }
    }
}
