// Stand-in for vivo push's client: the vivo push service cannot be had here. turnOnPush gives this
// install a registration id (kept in the app's preferences), delivers it to the app's push receiver
// as the broadcast com.vivo.pushclient.action.RECEIVE, and then tells the listener.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushClient {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";

    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    //the stand-in has no push service to connect to
    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        String regId = getRegId();
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            preferences().edit().putString("regId", regId).apply();
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra("regId", regId));
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return preferences().getString("regId", null);
    }
}
