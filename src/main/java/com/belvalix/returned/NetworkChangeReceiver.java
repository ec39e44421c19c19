/*
 * Receives connectivity broadcasts registered by Return.init. For each broadcast it starts a new
 * thread, checks with NetworkUtils whether the network is usable, and sends "NetworkOnChange" to
 * native code with "1" for usable or "0" otherwise.
 */
package com.belvalix.returned;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvebex.tool.Tool;

import common.platform;

/**
 * 网络监听
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Tool.log_v("zglog", "NetworkChangeReceiver");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 将网络状态变化通知Cpp
                if (NetworkUtils.isNetworkUsable(context)) {
                    Tool.log_v("return", "网络改变为可用");
                    platform.SendMessage2Cpp("NetworkOnChange", "1");
                } else {
                    Tool.log_v("zglog", "网络不可用");
                    platform.SendMessage2Cpp("NetworkOnChange", "0");
                }
            }
        }).start();
    }
}
