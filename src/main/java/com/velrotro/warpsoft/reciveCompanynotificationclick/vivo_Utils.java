/*
 * Keeps the last text given to updateContent in a static field and logs it.
 */
package com.velrotro.warpsoft.reciveCompanynotificationclick;

import android.util.Log;

public class vivo_Utils {

    //最近一次收到的vivo推送内容
    public static String content = "";

    public static void updateContent(String contentIn) {
        content = contentIn;
        Log.e("vivo_Utils", "updateContent:" + content);
    }
}
