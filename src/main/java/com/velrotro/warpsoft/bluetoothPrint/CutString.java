/*
 * Measures and truncates strings by print width: any character whose UTF-8 encoding takes more
 * than one byte counts as two columns, and every other character counts as one. getStrLength and
 * substring both use isChineseChar for that test, so changing it moves both the measured width and
 * the cut point.
 */
package com.velrotro.warpsoft.bluetoothPrint;

import java.io.UnsupportedEncodingException;

//此工具类是用于检验字符串长度与汉字所占字节数


public class CutString {
    /** *//**
     * @param printStr 需要检验的打印字符串
     * @return 检验长度后的结果
     * @用法：CutString.getStrLength("测试1234");
     */
    public static int getStrLength(String printStr) {
        // Width is summed per character, so "测试1234" gives 2+2+1+1+1+1 = 8. A null input throws
        // inside the outer try, and the method returns 0.
        int res = 0;
        try {
            int printLen = printStr.length();
            try {
                String printStr_UTF8  = new String(printStr.getBytes(),"utf-8");
                for(int i=0;i<printLen;i++){
                    char c=printStr_UTF8.charAt(i);
                    if(isChineseChar(c))
                        res = res+2;
                    else
                        res++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }

        return res;
    }


    /** *//**
     * @param c 需要判断的字符
     * @return c是否是中文字符，true-是，false-否
     * @throws UnsupportedEncodingException
     */
    public static boolean isChineseChar(char c) throws UnsupportedEncodingException{
        // This is true for every non-ASCII character, not only CJK ones, so accented letters also
        // count as double width.
        return String.valueOf(c).getBytes("UTF-8").length>1;
    }


    /** *//**
     * @param orignal 需要截取的字符串,count 需要截取的长度
     * @return 截取后的字符串
     * @throws UnsupportedEncodingException
     */
    public static String substring(String orignal, int count) throws UnsupportedEncodingException {

        if(orignal == null || "".equals(orignal)) return orignal;

        orignal = new String(orignal.getBytes(),"UTF-8");

        // The string is cut only when count is positive and smaller than its UTF-8 byte length.
        // Otherwise it is returned whole.
        if(count > 0 && count < orignal.getBytes("UTF-8").length){
            StringBuffer buff = new StringBuffer();
            char c;

            // Each double-width character lowers count and so uses two units of the budget:
            // "测试1234" with count 5 keeps "测试1", which is 5 wide.
            for(int i=0;i<count && i<orignal.length();i++){
                System.out.println(count);
                c = orignal.charAt(i);
                buff.append(c);
                if(isChineseChar(c)){
                    count--;
                }
            }
            orignal = new String(buff.toString().getBytes(),"UTF-8");
        }

        return orignal;
    }
}
