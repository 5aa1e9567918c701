/*
 * Runs MainActivity's printer bridge methods against a real PosprinterService binder handed to
 * bindService. It reads both the call the page gets back and the commands the binder recorded in
 * printed. It also checks how CutString counts width.
 */
package com.velrotro.warpsoft.bluetoothPrint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.velrotro.warpsoft.MainActivity;

import net.posprinter.service.PosprinterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XinYe_X420BTest {

    private MainActivity activity;
    private PosprinterService.MyBinder printer;

    @Before
    public void launchWithThePrinterService() {
        Application app = RuntimeEnvironment.getApplication();
        printer = (PosprinterService.MyBinder) Robolectric.setupService(PosprinterService.class)
                .onBind(new Intent(app, PosprinterService.class));
        // bindService in MainActivity.onCreate gets this binder, so XinYe_X420B.myBinder is the
        // one whose printed list the test reads.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PosprinterService.class), printer);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Delivers onServiceConnected, which Robolectric posts to the main looper.
        shadowOf(getMainLooper()).idle();
        XinYe_X420B.ISCONNECT = false; //a static outlives the test before
    }

    private static String page() {
        return shadowOf(MainActivity.mWebView).getLastLoadedUrl();
    }

    @Test
    public void connectPrintDisconnectFromTheBridge() {
        activity.connectBT("onPrinter", "00:11:22:AA:BB:CC", "p1");
        // Success answers with '1' and echoes exPar p1 as the second argument.
        assertEquals("javascript:onPrinter('1','p1','','','')", page());

        activity.printContent("onPrinter", "p1", "{\"content\":["
                + "{\"fontSize\":1,\"textAlign\":1,\"text\":\"中文\"},"
                + "{\"fontSize\":2,\"textAlign\":0,\"text\":\"AB\"}]}");
        assertEquals("javascript:onPrinter('1','p1','','','')", page());
        List<String> sent = new ArrayList<>();
        for (byte[] command : printer.printed) {
            // Decoded as GBK so that the Chinese text compares as text.
            sent.add(new String(command, Charset.forName("GBK")));
        }
        //height (30 + 28 + 56 + 30) / 8; the centred row gets (71 - 4) / 2 spaces
        assertEquals(Arrays.asList("SIZE 108 mm,18 mm\r\n", "GAP 0 mm,0 mm\r\n", "CLS\r\n", "DIRECTION 1\r\n",
                "TEXT 0,30,\"TSS24.BF2\",0,1,1,\"" + " ".repeat(33) + "中文\"\r\n",
                "TEXT 0,58,\"TSS24.BF2\",0,2,2,\"AB\"\r\n", "PRINT 1\r\n"), sent);

        activity.disConnect("onPrinter", "p1");
        assertEquals("javascript:onPrinter('1','p1','','','')", page());

        // After disconnecting, a print fails with '0' and sends nothing: the count stays at the
        // seven commands of the first print.
        activity.printContent("onPrinter", "p1", "{\"content\":[]}");
        assertEquals("javascript:onPrinter('0','p1','','','')", page());
        assertEquals(7, printer.printed.size());
    }

    @Test
    public void connectWithoutAddressFails() {
        // An empty address is expected to fail at once.
        activity.connectBT("onPrinter", "", "p1");
        assertEquals("javascript:onPrinter('0','p1','','','')", page());
    }

    @Test
    public void cutStringCountsChineseAsTwoAndCutsByWidth() throws Exception {
        // Chinese characters count two and digits one, so 2 + 2 + 1 + 1 = 6. substring cuts by
        // that width, so width 4 of ab中文 keeps ab中.
        assertEquals(6, CutString.getStrLength("测试12"));
        assertEquals("中文", CutString.substring("中文", 5));
        assertEquals("ab中", CutString.substring("ab中文", 4));
    }
}
