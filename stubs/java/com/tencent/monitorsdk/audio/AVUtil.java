// Stand-in for the vendor audio monitoring SDK's configuration: it keeps the ids it is given and
// never asks for the hook or for collection.
package com.tencent.monitorsdk.audio;

public class AVUtil {
    private static String wid = "";
    private static String uid = "";
    private static String wx = "";
    private static String qq = "";

    public static void setWid(String value) {
        wid = value;
    }

    public static void setUid(String value) {
        uid = value;
    }

    public static void setWx(String value) {
        wx = value;
    }

    public static void setQQ(String value) {
        qq = value;
    }

    public static void parseAndSetConfig(String config) {
    }

    public static boolean isHook() {
        return false;
    }

    public static boolean isEmail() {
        return false;
    }
}
