/*
 * Makes SOAP 1.1 calls to .NET-style web services with ksoap2 and delivers each response to a
 * callback on the thread that started the call. callWebService builds the request from parallel
 * key and value lists, records the latest URL and namespace in the static fields, and runs the
 * HTTP exchange on a shared pool of three threads. A Handler created by the caller carries the
 * result back, so the caller must run on a Looper thread such as the main thread. Each call
 * produces exactly one callback, with null whenever setup or the request fails.
 */
package com.velrotro.warpsoft;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtils {
    /**
     * Static and overwritten by every call, so this and NAMESPACE always hold the values from the
     * most recent callWebService.
     */
    public static String WEB_SERVER_URL = "http://192.168.1.198:9002/WebService/WebService.asmx";
    private static String NAMESPACE = "http://192.168.1.198:9002/WebService/";
    /**
     * At most three calls run at once; later calls wait in the pool's queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * @param methodName       方法名称
     * @param properties       参数集合
     * @param webServiceCallBack CallBack
     */
    public static void callWebService(String url,
            final String methodName, String namespace,
            final String soapAction,
            HashMap<String, String> properties, final List<String> HashMapKeyList, final List<String> HashMapKeyValueList,
            final WebServiceCallBack webServiceCallBack) {
        /**
         * 使用Handler分发消息
         */
        @SuppressLint("HandlerLeak") final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs on the caller's Looper thread; msg.obj is null whenever the call failed.
                webServiceCallBack.callBack((SoapObject) msg.obj);
            }
        };
        try{
        // 创建HttpTransportSE对象，传递WebService服务器地址
        final HttpTransportSE httpTransportSE = new HttpTransportSE(url);
        WEB_SERVER_URL = url;
        NAMESPACE = namespace;


        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        Log.e("callWebService","1");
        // 按键列表与值列表添加调用参数
        if (properties != null) {
            Log.e("callWebService","2");
            // Keys and values are paired by index, so keys [a, b] with values [1, 2] give a=1 and
            // b=2. The properties map only decides whether parameters are added at all. A value
            // list shorter than the key list throws, which the outer catch turns into a null
            // callback.
            for (int i = 0; i < HashMapKeyList.size(); i++) {
                String key = HashMapKeyList.get(i);
                String keyValue = HashMapKeyValueList.get(i);
                soapObject.addProperty(key, keyValue);
            }
        }
        // 实例化SoapSerializationEnvelope，传入WebService的SOAP协议的版本号
        final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(soapObject);
        // 设置是否调用的是.Net开发的WebService
        soapEnvelope.dotNet = true;

        //设置调试
        httpTransportSE.debug = true;
        Log.e("callWebService","3");
        // 在线程池中调用WebService，结果通过Handler交回主线程
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                SoapObject resultSoapObject = null;
                try {
                    // 调用WebService
                    httpTransportSE.call(soapAction, soapEnvelope);
                    // A SOAP fault makes getResponse throw ksoap2's SoapFault, which extends
                    // IOException, so faults also end in a null result. On success the whole body
                    // object is passed on, not just the value getResponse returns.
                    if (soapEnvelope.getResponse() != null) {
                        // 获取服务器响应返回的SoapObject
                        resultSoapObject = (SoapObject) soapEnvelope.bodyIn;
                    }
                    Log.e("callWebService","4");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    // Sending from finally ensures the callback fires even when another exception
                    // escapes the request.
                    mHandler.sendMessage(mHandler.obtainMessage(0,
                            resultSoapObject));
                }
            }
        });
        }catch (Exception ex){
            // Setup failures, such as mismatched lists or a rejected task, also reach the callback
            // as null on the caller's thread.
            mHandler.sendMessage(mHandler.obtainMessage(0,
                    null));
        }
    }

    /**
     * Receives the response body, or null on any failure, on the thread that called
     * callWebService.
     */
    public interface WebServiceCallBack {
        public void callBack(SoapObject result);
    }
}
