// Stand-in for the Tencent IM SDK (com.tencent.imsdk): its logger, printing to System.out.
package com.tencent.imsdk.log;

public class QLog {
    public static void i(String tag, String msg) {
        System.out.println("I/" + tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        System.out.println("D/" + tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        System.out.println("W/" + tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        System.out.println("E/" + tag + ": " + msg);
    }
}
