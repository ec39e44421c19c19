/*
 * Purchase debug logging: log writes to the debug log, as "method: msg" under the given tag, only
 * while setIsEnable(true) holds.
 */
package com.belvalix.iap;

import android.util.Log;

/**
 *  内购日志，默认关闭，由游戏通过setLogMode打开
 */
public class IAPLogger {
    private static boolean isEnable = false;

    public static void setIsEnable(boolean enable) {
        isEnable = enable;
    }

    public static void log(String tag, String method, String msg) {
        if (isEnable) {
            Log.d(tag, method + ": " + msg);
        }
    }
}
