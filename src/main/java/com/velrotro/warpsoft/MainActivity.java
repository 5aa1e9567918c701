/*
 * Hosts the app's WebView page and exposes itself to it as the JavaScript bridge MobileLaw, whose
 * methods start printing, other pages, video and SOAP calls. Results go back only through
 * WebViewRunjs, which loads a javascript: URL that calls the page function the caller named.
 * onCreate registers the activity with MainApplication, adds the bridge, binds PosprinterService
 * so that its binder lands in XinYe_X420B, and only then loads the main page.
 */
package com.velrotro.warpsoft;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.velrotro.warpsoft.bluetoothPrint.XinYe_X420B;
import com.velrotro.warpsoft.reciveCompanynotificationclick.rec_vivo;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.service.PosprinterService;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity {

    public static WebView mWebView = null;

    //绑定打印机服务，取得IMyBinder
    ServiceConnection printerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Kept in XinYe_X420B's static field, where the bridge's print calls find it. This
            // callback arrives some time after bindService returns.
            XinYe_X420B.myBinder = (IMyBinder) service;
            Log.e("MainActivity", "打印机服务已连接");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("MainActivity", "打印机服务已断开");
        }
    };

    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come first: WebViewRunjs posts through getMainActivity(), which is null until this
        // runs, so WebViewRunjs would throw a NullPointerException before it.
        MainApplication.setMainActivity(this);

        mWebView = findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The page sees only the @JavascriptInterface methods, and the WebView calls them on a
        // background thread, not on the UI thread.
        mWebView.addJavascriptInterface(this, "MobileLaw");

        bindService(new Intent(this, PosprinterService.class), printerConnection, Context.BIND_AUTO_CREATE);

        // Comes after addJavascriptInterface, because an added interface takes effect only at the
        // next page load.
        mWebView.loadUrl(getString(R.string.main_url));
    }

    @Override
    protected void onDestroy() {
        unbindService(printerConnection);
        super.onDestroy();
    }

    //在主界面WebView中执行JS，调用方可能在其他线程
    public static void WebViewRunjs(final String js) {
        // runOnUiThread runs the code at once when already on the UI thread and posts it
        // otherwise, so bridge methods and network callbacks can call this from any thread.
        MainApplication.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(js);
            }
        });
    }

    //连接蓝牙打印机
    @JavascriptInterface
    public void connectBT(String funName, String address, String exPar) {
        new XinYe_X420B(funName, address, exPar).connectBT();
    }

    //断开蓝牙打印机
    @JavascriptInterface
    public void disConnect(String funName, String exPar) {
        new XinYe_X420B(funName, exPar).disConnect();
    }

    //打印标签
    @JavascriptInterface
    public void printContent(String funName, String exPar, String content) {
        new XinYe_X420B(funName, exPar).printContent(content);
    }

    //在应用内打开网页
    @JavascriptInterface
    public void openOtherWebPage(String webUrl, String exPar1, String exPar2, String exPar3) {
        Intent intent = new Intent(this, ViewOtherWebPage.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("ExPar_1", exPar1);
        intent.putExtra("ExPar_2", exPar2);
        intent.putExtra("ExPar_3", exPar3);
        startActivityForResult(intent, 1);
    }

    //播放视频
    @JavascriptInterface
    public void playVideo(String url, boolean showSeekBar, boolean playImmediately) {
        Intent intent = new Intent(this, VlcPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showSeekBar", showSeekBar);
        intent.putExtra("playImmediately", playImmediately);
        startActivity(intent);
    }

    //调用WebService，keys与values为参数名与参数值的JSON数组，结果交给页面的funName
    @JavascriptInterface
    public void callWebService(String url, String methodName, String namespace, String soapAction,
                               String keys, String values, final String funName) {
        // For funName onSoap this is javascript:onSoap('0','','','',''). The page also gets it for
        // bad JSON or when there is no result.
        final String failedJs = "javascript:" + funName + "('0','','','','')";
        try {
            JSONArray keyArray = new JSONArray(keys);
            JSONArray valueArray = new JSONArray(values);
            HashMap<String, String> properties = new HashMap<>();
            List<String> keyList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();
            // If the values array is shorter than keys, getString throws and the page gets
            // failedJs. Extra values are ignored. A repeated key keeps only its last value in the
            // map but both entries in the lists.
            for (int i = 0; i < keyArray.length(); i++) {
                keyList.add(keyArray.getString(i));
                valueList.add(valueArray.getString(i));
                properties.put(keyList.get(i), valueList.get(i));
            }
            WebServiceUtils.callWebService(url, methodName, namespace, soapAction, properties, keyList, valueList,
                    new WebServiceUtils.WebServiceCallBack() {
                        @Override
                        public void callBack(SoapObject result) {
                            String tmString = failedJs;
                            if (result != null) {
                                // Only property 0 is passed on, and it goes through
                                // XinYe_X420B.jsString before it is placed inside the single
                                // quotes. Add with 40 and 2 gives onSoap('1','42','','','').
                                tmString = "javascript:" + funName + "('1','" + XinYe_X420B.jsString(String.valueOf(result.getProperty(0))) + "','','','')";
                            }
                            WebViewRunjs(tmString);
                            Log.e("callWebService", "处理后JS函数:" + tmString);
                        }
                    });
        } catch (JSONException e) {
            WebViewRunjs(failedJs);
        }
    }

    //取推送通知点击传入的参数，只交给页面一次
    @JavascriptInterface
    public String getNotificationParS() {
        // Cleared after reading, so the page gets a notification's parameters once and an empty
        // string after that.
        String parS = MainApplication.getNotificationParS();
        MainApplication.setNotificationParS("");
        return parS;
    }

    //取vivo推送注册id
    @JavascriptInterface
    public String getVivoRegId() {
        return rec_vivo.getRegId();
    }
}
