/*
 * Performs the same hand-off as the URI-based receiver, but reads par1 to par5 as string extras of
 * the launching intent and shows a toast at each stage. The joined string is stored through
 * MainApplication.setNotificationParS before MainActivity is started, so the value is already in
 * place when that activity comes up.
 */
package com.velrotro.warpsoft.reciveCompanynotificationclick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.velrotro.warpsoft.MainActivity;
import com.velrotro.warpsoft.MainApplication;

import java.util.Objects;

public class rec_oppo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("rec_oppo","onCreate 开始");

        String parS = "";

        Log.e("rec_oppo","参数");
        Intent intent_Get = getIntent();
        if (intent_Get == null) {
            Toast.makeText(this, "获取传入参数值失败", Toast.LENGTH_LONG).show();
            // This message is longer than four characters, so it passes the check below and is
            // handed on as if it were the parameters.
            parS = "获取传入参数值失败";
        } else {
            Toast.makeText(this, "开始处理传入参数值", Toast.LENGTH_LONG).show();
            String par1 = intent_Get.getStringExtra("par1");
            String par2 = intent_Get.getStringExtra("par2");
            String par3 = intent_Get.getStringExtra("par3");
            String par4 = intent_Get.getStringExtra("par4");
            String par5 = intent_Get.getStringExtra("par5");

            // Absent extras become empty strings, so the result always has four semicolons; ";;;;"
            // means nothing was passed.
            parS=Objects.toString(par1,"")+";"+Objects.toString(par2,"")+";"+Objects.toString(par3,"")+";"+Objects.toString(par4,"")+";"+Objects.toString(par5,"");
            Log.e("rec_oppo","===========================parS:"+parS);
            Toast.makeText(this, "传入参数值："+parS, Toast.LENGTH_LONG).show();
        }

        // A length over 4 requires at least one non-empty parameter.
        if(parS.length()>4){
            Log.e("rec_oppo","调用setNotificationParS，参数:"+parS);
            MainApplication.setNotificationParS(parS);
            try {
                Intent intent2 = new Intent();
                intent2.setClass(this, MainActivity.class);
                // Reuses a running MainActivity rather than stacking a new one on top.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.addCategory(Intent.CATEGORY_HOME);
                Log.e("rec_oppo","步骤：      1");
                startActivity(intent2);
                Log.e("rec_oppo","步骤：      2");
                finish();
                Log.e("rec_oppo","步骤：      3");
            } catch (Exception e) {

            }
        }
        else {
            //没有可转交的参数，关闭本界面
            finish();
        }

        Log.e("rec_oppo","onCreate 结束");
    }
}
