/*
 * Handles a notification click delivered as a data URI. It reads the query parameters par1 to
 * par5, joins them with semicolons into one string, stores it through
 * MainApplication.setNotificationParS and brings MainActivity forward, then closes itself. Without
 * a usable string it simply finishes.
 */
package com.velrotro.warpsoft.reciveCompanynotificationclick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.velrotro.warpsoft.MainActivity;
import com.velrotro.warpsoft.MainApplication;

import java.util.Objects;

public class rec_huawei extends Activity {

    @Override
    //获取推送传入参数，转交给主界面

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("rec_huawei","onCreate 开始");
        Uri uri = getIntent().getData();
        String parS="";
        if (uri != null) {
            String par1 = uri.getQueryParameter("par1");
            String par2 = uri.getQueryParameter("par2");
            String par3 = uri.getQueryParameter("par3");
            String par4 = uri.getQueryParameter("par4");
            String par5 = uri.getQueryParameter("par5");

            // Missing parameters become empty strings, so the joined string always holds four
            // semicolons.
            parS=Objects.toString(par1,"")+";"+Objects.toString(par2,"")+";"+Objects.toString(par3,"")+";"+Objects.toString(par4,"")+";"+Objects.toString(par5,"");
            Log.e("rec_huawei","===========================parS:"+parS);
        }

        // Four semicolons alone give length 4, so this passes only when at least one parameter is
        // non-empty. A missing URI leaves "" and fails as well.
        if(parS.length()>4){

            Log.e("rec_huawei","调用setNotificationParS，参数:"+parS);
            MainApplication.setNotificationParS(parS);

            try {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity instead of
                // starting another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                Log.e("rec_huawei","步骤：      1");
                startActivity(intent);
                Log.e("rec_huawei","步骤：      2");
                finish();
                Log.e("rec_huawei","步骤：      3");
            } catch (Exception e) {

            }

        }
        else {
            //没有可转交的参数，关闭本界面
            finish();
        }

        Log.e("rec_huawei","onCreate 结束");
    }
}
