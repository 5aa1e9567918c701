/*
 * Turns on vivo push when the process starts. It also keeps two statics that the rest of the app
 * shares: the running MainActivity, which WebViewRunjs posts through, and the parameters from a
 * clicked notification, which the bridge hands to the page once.
 */
package com.velrotro.warpsoft;

import android.app.Application;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class MainApplication extends Application {

    /**
     * Null until MainActivity.onCreate sets it; a later MainActivity replaces an earlier one.
     */
    private static MainActivity mainActivity = null;
    //推送通知点击传入的参数
    private static String notificationParS = "";

    @Override
    public void onCreate() {
        super.onCreate();
        //开启vivo推送
        PushClient pushClient = PushClient.getInstance(getApplicationContext());
        pushClient.initialize();
        pushClient.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.e("MainApplication", "vivo turnOnPush state:" + state);
            }
        });
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public static String getNotificationParS() {
        return notificationParS;
    }

    public static void setNotificationParS(String parS) {
        notificationParS = parS;
    }
}
