package com.huawei.hms.ads;

/**
 * The switches of the Huawei ads stand-ins, set only by a test's own call: the next load fails
 * with an error code, the next reward video closes unfinished or fails to show, the next native
 * ad's creative type. Each switch is used once.
 */
public class AdStandIn {
    private static int nextLoadError = 0;
    private static int nextShowError = 0;
    private static boolean nextUnfinished = false;
    private static int nextCreativeType = 3;

    public static void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    public static void failNextShow(int errorCode) {
        nextShowError = errorCode;
    }

    public static void closeNextUnfinished() {
        nextUnfinished = true;
    }

    public static void setNextCreativeType(int type) {
        nextCreativeType = type;
    }

    public static int takeLoadError() {
        int code = nextLoadError;
        nextLoadError = 0;
        return code;
    }

    public static int takeShowError() {
        int code = nextShowError;
        nextShowError = 0;
        return code;
    }

    public static boolean takeUnfinished() {
        boolean unfinished = nextUnfinished;
        nextUnfinished = false;
        return unfinished;
    }

    public static int takeCreativeType() {
        int type = nextCreativeType;
        nextCreativeType = 3;
        return type;
    }
}
