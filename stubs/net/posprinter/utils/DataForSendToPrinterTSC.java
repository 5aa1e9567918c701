// Replacement for the POS printer SDK's TSPL command builder, which no registry serves:
// each method returns one TSPL command as bytes, ending in CR LF.
package net.posprinter.utils;

import java.math.BigDecimal;
import java.nio.charset.Charset;

public class DataForSendToPrinterTSC {

    //TSS24.BF2 is the simplified Chinese font, so text goes to the printer in GBK
    private static final Charset GBK = Charset.forName("GBK");

    private static byte[] command(String command) {
        return (command + "\r\n").getBytes(GBK);
    }

    private static String mm(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString() + " mm";
    }

    public static byte[] sizeBymm(double width, double height) {
        return command("SIZE " + mm(width) + "," + mm(height));
    }

    public static byte[] gapBymm(double gap, double offset) {
        return command("GAP " + mm(gap) + "," + mm(offset));
    }

    public static byte[] cls() {
        return command("CLS");
    }

    public static byte[] direction(int direction) {
        return command("DIRECTION " + direction);
    }

    public static byte[] text(int x, int y, String font, int rotation, int xMultiplication, int yMultiplication, String content) {
        return command("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xMultiplication + ","
                + yMultiplication + ",\"" + content + "\"");
    }

    public static byte[] print(int copies) {
        return command("PRINT " + copies);
    }
}
