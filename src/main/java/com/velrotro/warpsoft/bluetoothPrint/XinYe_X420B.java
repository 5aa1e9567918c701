/*
 * Bridges a WebView page to a label printer through the posprinter IMyBinder. The page supplies a
 * JavaScript callback name and an extra parameter. Connect, disconnect and print each report back
 * by running that function with '1' on success or '0' on failure, followed by the escaped extra
 * parameter and three empty strings. All state is static, so each new instance overwrites the
 * callback name and extra parameter for every other instance, and asynchronous results go to
 * whichever callback was stored last. myBinder must be assigned before the instance methods run,
 * and printContent sends data only after connectBT has set ISCONNECT.
 */
package com.velrotro.warpsoft.bluetoothPrint;

import android.util.Log;

import com.velrotro.warpsoft.MainActivity;

import java.util.ArrayList;
import java.util.List;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;
import net.posprinter.utils.DataForSendToPrinterTSC;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//欣烨的X420B蓝牙打印机
public class XinYe_X420B {

    /**
     * This class never assigns the binder, so callers must set it before connectBT, disConnect or
     * printContent, each of which dereferences it.
     */
    public static IMyBinder myBinder;
    /**
     * Only the binder callbacks set this flag, so it reflects the last reported connect or
     * disconnect outcome, not the live link.
     */
    public static boolean ISCONNECT = false;
    public static String funNaString = "";
    /**
     * Bluetooth address used by connectBT; when it is empty, connectBT reports failure without
     * trying to connect.
     */
    public static String BtAdress = "";
    public static String ExPar = "";

    public XinYe_X420B(String funNaStringIn, String addressIn, String exParIn){
        try{
            Log.e("XinYe_X420B","开始");

            funNaString=funNaStringIn;
            BtAdress=addressIn;
            ExPar=exParIn;

            Log.e("XinYe_X420B","结束");
        }catch (Exception ex){
            Log.e("XinYe_X420B",ex.getMessage());
        }
    }

    /**
     * Leaves BtAdress at whatever an earlier constructor stored, so a later connectBT reuses that
     * address.
     */
    public XinYe_X420B(String funNaStringIn, String exParIn){
        try{
            Log.e("XinYe_X420B","开始");

            funNaString=funNaStringIn;
            ExPar=exParIn;

            Log.e("XinYe_X420B","结束");
        }catch (Exception ex){
            Log.e("XinYe_X420B",ex.getMessage());
        }
    }

    //转为JS单引号字符串内容
    public static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    //连蓝牙
    public void connectBT(){
        Log.e("connectBT","开始");
        // A null or empty address skips the binder and reports '0' at once.
        if(BtAdress != null && !BtAdress.equals("")){
            Log.e("connectBT","1");
            myBinder.ConnectBtPort(BtAdress, new TaskCallback() {
                @Override
                public void OnSucceed() {

                    //给出连接成功提示
                    ISCONNECT=true;

                    // The callback name and extra parameter are read when the binder reports back,
                    // not when connectBT was called.
                    String tmString = "javascript:"+funNaString+"('1','"+jsString(ExPar)+"','','','')";
                    MainActivity.WebViewRunjs(tmString);
                    Log.e("connectBT","处理后JS函数:"+tmString);

                }

                @Override
                public void OnFailed() {

                    //给出连接失败提示
                    ISCONNECT=false;

                    String tmString = "javascript:"+funNaString+"('0','"+jsString(ExPar)+"','','','')";
                    MainActivity.WebViewRunjs(tmString);
                    Log.e("connectBT","处理后JS函数:"+tmString);

                }
            });
        }
        else{
            String tmString = "javascript:"+funNaString+"('0','"+jsString(ExPar)+"','','','')";
            MainActivity.WebViewRunjs(tmString);
            Log.e("connectBluetooth","处理后JS函数:"+tmString);
        }
        Log.e("connectBT","结束");
    }

    public void disConnect()
    {
        Log.e("disConnect","开始");
        // When not connected, nothing is sent and no JavaScript callback runs.
        if(ISCONNECT){
            myBinder.DisconnectCurrentPort(new TaskCallback() {
                @Override
                public void OnSucceed() {

                    //处理断开连接

                    ISCONNECT=false;

                    String tmString = "javascript:"+funNaString+"('1','"+jsString(ExPar)+"','','','')";
                    MainActivity.WebViewRunjs(tmString);
                    Log.e("disConnect","处理后JS函数:"+tmString);

                }

                @Override
                public void OnFailed() {

                    //断开连接失败
                    ISCONNECT=true;

                    String tmString = "javascript:"+funNaString+"('0','"+jsString(ExPar)+"','','','')";
                    MainActivity.WebViewRunjs(tmString);
                    Log.e("disConnect","处理后JS函数:"+tmString);

                }
            });
        }
        Log.e("disConnect","结束");
    }

    //打印内容
    public void printContent(final String printContent){

        if (ISCONNECT){
            // The commands are built lazily in processDataBeforeSend, and the outcome of the send
            // is reported through the TaskCallback.
            myBinder.WriteSendData(new TaskCallback() {
                @Override
                public void OnSucceed() {

                    //给出处理成功提示

                    String tmString = "javascript:"+funNaString+"('1','"+jsString(ExPar)+"','','','')";
                    MainActivity.WebViewRunjs(tmString);
                    Log.e("printContent","处理后JS函数:"+tmString);

                }

                @Override
                public void OnFailed() {

                    //给出处理失败提示

                    String tmString = "javascript:"+funNaString+"('0','"+jsString(ExPar)+"','','','')";
                    MainActivity.WebViewRunjs(tmString);
                    Log.e("printContent","处理后JS函数:"+tmString);

                }
            }, new ProcessData() {

                @Override
                public List<byte[]> processDataBeforeSend() {

                    List<byte[]> list=new ArrayList<>();

                    // Expects {"content":[{"fontSize":n,"textAlign":n,"text":"..."}]}. Any
                    // textAlign other than 1 prints left aligned.
                    JSONTokener jsonParser = new JSONTokener(printContent);
                    try {
                        Log.e("printContent","打印文本:"+printContent);

                        JSONObject printJson = (JSONObject) jsonParser.nextValue();
                        JSONArray content = printJson.getJSONArray("content");

                        Log.e("printContent","打印行数:"+content.length());

                        // allHeight and rowTop use the same units as the text y position, and both
                        // start with a top margin of 30.
                        int allHeight=30;
                        int rowTop=30;
                        int standHeight=28; // 1号字体高度
                        // 未匹配字号的行沿用上一个居中行的最大长度
                        int rowMaxStrLength = 0;

                        int rowHeight=0;

                        // This first pass only sums row heights, so the label size is known before
                        // any text command is added.
                        for(int i=0;i<content.length();i++){

                            JSONObject rowJson = (JSONObject) content.get(i);
                            int fontSize = rowJson.getInt("fontSize");
                            rowHeight=standHeight*fontSize;

                            allHeight += rowHeight;
                        }
                        // Adds a bottom margin equal to the top one, then divides by 8 with
                        // integer truncation. For rows of size 1 and 2 this gives (30+28+56+30)/8
                        // = 18.
                        allHeight = (allHeight+rowTop)/8;
                        Log.e("printContent","标签纸高度 allHeight:"+allHeight);

                        // The size, gap, clear and direction commands must come before any text
                        // command.
                        list.add(DataForSendToPrinterTSC.sizeBymm(108, allHeight));//设置标签尺寸，按照实际尺寸设置  以mm为单位
                        list.add(DataForSendToPrinterTSC.gapBymm(0, 0));//设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                        list.add(DataForSendToPrinterTSC.cls());// 清除打印缓冲区
                        list.add(DataForSendToPrinterTSC.direction(1));//设置打印方向

                        for(int i=0;i<content.length();i++){
                            JSONObject rowJson = (JSONObject) content.get(i);
                            int fontSize = rowJson.getInt("fontSize");
                            rowHeight=standHeight*fontSize;
                            int textAlign = rowJson.getInt("textAlign");
                            String text = rowJson.getString("text");
                            if(textAlign==1){
                                //居中打印，前面空格
                                String rowAddStr = "";
                                int rowStrLength = CutString.getStrLength(text);
                                // Sizes other than 1 and 2 keep the width from the last centred
                                // row, or 0 if there was none. A width of 0 gives negative
                                // padding, so no spaces are added.
                                switch (fontSize){
                                    case 1:
                                        rowMaxStrLength=71;
                                        break;
                                    case 2:
                                        rowMaxStrLength=35;
                                        break;
                                }

                                // Half of the spare columns go before the text: "测试1234" is 8
                                // wide, so at size 1 it gets (71-8)/2 = 31 spaces.
                                int rowAddStrLength = (rowMaxStrLength-rowStrLength)/2;
                                for (int j=0;j<rowAddStrLength;j++){
                                    rowAddStr=rowAddStr+" ";
                                }
                                text = rowAddStr+text;
                            }

                            // Text always starts at x 0, scaled by fontSize in both directions.
                            // Centring comes only from the leading spaces.
                            list.add(DataForSendToPrinterTSC.text(0, rowTop, "TSS24.BF2", 0, fontSize, fontSize,text));//打印参数
                            Log.e("printContent","第"+i+"行  rowTop："+rowTop+"  text["+text+"]  fontSize:"+fontSize);

                            // Each row starts below the previous one by 28 times its own font
                            // size.
                            rowTop=rowTop+rowHeight;
                        }

                    } catch (JSONException e) {
                        // On a parse error, the commands built so far are kept and the print
                        // command is still appended.
                        e.printStackTrace();
                    }

                    list.add(DataForSendToPrinterTSC.print(1));
                    return list;
                }
            });
        }
        else {

            // When not connected, '0' is reported immediately without calling the binder.
            String tmString = "javascript:" + funNaString + "('0','" + jsString(ExPar) + "','','','')";
            MainActivity.WebViewRunjs(tmString);
            Log.e("disConnect", "处理后JS函数:" + tmString);

        }

    }
}
