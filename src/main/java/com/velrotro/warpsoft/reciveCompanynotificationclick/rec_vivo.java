/*
 * Receives vivo push SDK callbacks. A notification click only logs the message fields and its
 * custom parameters and hands nothing on. A new registration id is logged and passed to
 * vivo_Utils.updateContent. getRegId asks the PushClient for the current id.
 */
package com.velrotro.warpsoft.reciveCompanynotificationclick;

import android.content.Context;
import android.util.Log;

import com.velrotro.warpsoft.MainApplication;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class rec_vivo extends OpenClientPushMessageReceiver {

    public static final String TAG = "rec_vivo";

    @Override
    /**
     * 用户点击消息回调方法
     * @param context
     * @param msg
     */
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Log.e(TAG,"点击通知     开始");

        String msgId = String.valueOf(msg.getMsgId());
        String title = msg.getTitle();
        String content = msg.getContent();
        String skipContent = msg.getSkipContent();
        // These are the custom key-value pairs sent with the message, and each one is logged in
        // the loop below.
        Map<String, String> params = msg.getParams();

        Log.e(TAG,"getMsgId:"+msgId);
        Log.e(TAG,"getTitle:"+title);
        Log.e(TAG,"getContent:"+content);
        Log.e(TAG,"getSkipContent:"+skipContent);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // 打印key和value
            Log.e(TAG,"Key = " + key + "  ----  Value = " + value);
        }

        Log.e(TAG,"点击通知     结束");
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The whole line, not only the bare id, is what gets passed to vivo_Utils.updateContent.
        String responseString = "onReceiveRegId regId = " + regId;
        Log.e(TAG, responseString);
        vivo_Utils.updateContent(responseString);
    }

    public static String getRegId() {
        // Uses MainApplication.getMainActivity() as the context, so that value must be available
        // whenever getRegId is called.
        String token = PushClient.getInstance(MainApplication.getMainActivity()).getRegId();
        Log.e(TAG, "vivo 注册id:"+token);
        return token;
    }

}
