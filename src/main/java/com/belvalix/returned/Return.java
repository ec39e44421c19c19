/*
 * Static helpers shared with native code for the country code, device ID, channel, sub-channel,
 * Google ID and plain HTTP streams. init stores the activity, starts a background country lookup
 * against public IP geolocation services and registers NetworkChangeReceiver; onDestroy
 * unregisters it and clears the activity, so it needs a prior init. Each ID is cached in a static
 * field and persisted through Tool's key-value storage; setters write both and send "resetSendDay"
 * to native code only when the value changes.
 */
package com.belvalix.returned;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.cyvebex.tool.Tool;

import common.platform;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Return {

    /**
     * Set true by init and not reset anywhere in this class, including onDestroy.
     */
    public static boolean inited = false;

    /**
     * Holds the activity passed to init; onDestroy sets it back to null.
     */
    public static Context mActivity;

    public static void setLogMode(boolean mode) {
    }

    /*****************************注册广播监听网络************************/
    public static NetworkChangeReceiver mNetworkChangeReceiver = new NetworkChangeReceiver();
    /****************************检查ip代码*****************************************/
    private static int mDeviceTotalMemory = -1;
    /**
     * Each row pairs a lookup service with the JSON field that holds the country code in its
     * response.
     */
    private static String[][] urlCfg = new String[][]{{"http://ip-api.com/json", "countryCode"}, {"http://ipinfo.io/json", "country"}};
    /**
     * Marks a failed lookup; getCountryCodeForServer and getCountryCode treat it the same as an
     * empty stored value.
     */
    public static String countryDef = "unknown";
    // 设备ID
    private static String mRandomUUID = "";
    //渠道号
    public static String mChannel = "";
    //子渠道号
    public static String mSubChannel = "";
    //Google返回的Id
    public static String mGoogleId = "";

    // 初始化
    public static void init(Activity activity) {
        inited = true;
        mActivity = activity;

        // 初始化获取一遍获取IP
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread because it may do network I/O, which Android does not
                // allow on the main thread.
                Return.getCountryCodeForServer();
            }
        }).start();
        //注册广播监听网络
        IntentFilter filter = new IntentFilter();
        // The receiver is registered on the activity context, so onDestroy must unregister it from
        // that same context.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mActivity.registerReceiver(mNetworkChangeReceiver, filter);
    }

    public static void onDestroy() {
        mActivity.unregisterReceiver(mNetworkChangeReceiver);
        mActivity = null;
    }

    public static void handSendRequest() {
        platform.SendMessage2Cpp("handSendRequest", "");
    }

    /**
     * Services are tried in a shuffled order and the loop stops at the first result that is not
     * countryDef; for example, an order of [1, 0] queries row 1 first and row 0 only if row 1 gave
     * "unknown".
     */
    public static String getIpAddress() {
        String countryCode = countryDef;
        try {
            List<Integer> cfgIdx = new ArrayList<Integer>();
            for (int i = 0; i < urlCfg.length; i++) {
                cfgIdx.add(i);
            }
            Collections.shuffle(cfgIdx);
            for (int i = 0; i < urlCfg.length; i++) {
                int index = cfgIdx.get(i);
                if (!urlCfg[index][0].equals("")) {
                    countryCode = getIpAddressNet(mActivity, urlCfg[index][0], urlCfg[index][1]);
                }
                if (!countryCode.equals(countryDef)) {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return countryCode;
    }

    /**
     * Any failure, such as no stream, a body that is not JSON or a missing key, is swallowed and
     * yields countryDef; try-with-resources closes the stream.
     */
    public static String getIpAddressNet(Context context, String url, String key) {
        String countryCode = countryDef;
        try (InputStream stream = getInputStreamFromUrl(url)) {
            String s = Tool.getStringForInputStream(stream);
            Tool.log_v("Del:", "Ret:" + s);
            JSONObject dataObj = new JSONObject(s);
            countryCode = dataObj.get(key).toString();
        } catch (Exception e) {
        }
        return countryCode;
    }

    /**
     * Hits the network only when the stored code is empty or "unknown"; a failed lookup stores
     * "unknown", so the next call tries again.
     */
    public static String getCountryCodeForServer() {
        String countryCode = Tool.getStringForKey("returnCountry");
        if (countryCode.equals("") || countryCode.equals(countryDef)) {
            countryCode = getIpAddress();
            Tool.putStringForKey("returnCountry", countryCode);
            return countryCode;
        } else {
            return countryCode;
        }
    }

    // cpp读
    public static String getCountryCode() {
        // Never touches the network; without a stored code it falls back to the default locale's
        // country, such as "US" for an en_US locale.
        String countryCode = Tool.getStringForKey("returnCountry");
        if (countryCode.equals("") || countryCode.equals(countryDef)) {
            return Locale.getDefault().getCountry();
        } else {
            return countryCode;
        }
    }

    // 读取设备id
    public static String getRandomUUID() {
        // The stored value is loaded on first use; while it is empty, each call reads storage
        // again.
        if (mRandomUUID.equals("")) {
            mRandomUUID = Tool.getStringForKey("RandomUUID");
        }
        return mRandomUUID;
    }

    // 设置设备id
    public static void setRandomUUID(String randomUUID) {
        mRandomUUID = randomUUID;
        Tool.putStringForKey("RandomUUID", randomUUID);
    }

    // 设置Channel
    public static void setChannel(String channel) {
        // getChannel loads the stored value first, so setting the value already saved does nothing
        // and sends no reset.
        String oldChannel = getChannel();
        if (!oldChannel.equals(channel)) {
            Tool.log_v("return", "mChannelUpdate:" + mChannel + "=>" + channel);
            mChannel = channel;
            Tool.putStringForKey("ReturnChannel", channel);
            platform.SendMessage2Cpp("resetSendDay", "");
        }
    }

    // 获取Channel
    public static String getChannel() {
        if (mChannel.equals("")) {
            mChannel = Tool.getStringForKey("ReturnChannel");
        }
        return mChannel;
    }

    // 设置SubChannel
    public static void setSubChannel(String subChannel) {

        String oldChannel = getSubChannel();
        if (!oldChannel.equals(subChannel)) {
            Tool.log_v("return", "mChannelUpdate:" + mSubChannel + "=>" + subChannel);
            mSubChannel = subChannel;
            mChannel = mChannel.replaceAll("\'", "");
            mChannel = mChannel.replaceAll("\'", "");
            mChannel = mChannel.replaceAll("\"", "");
            mChannel = mChannel.replaceAll("&", "");
            Tool.putStringForKey("ReturnSubChannel", subChannel);
            platform.SendMessage2Cpp("resetSendDay", "");
        }
    }

    // 获取SubChannel
    public static String getSubChannel() {
        if (mSubChannel.equals("")) {
            mSubChannel = Tool.getStringForKey("ReturnSubChannel");
        }
        return mSubChannel;
    }

    // 设置GoogleId
    public static void setGoogleId(String googleId) {
        Tool.log_v("testGoogle", "setGoogleId:" + mGoogleId);

        if (!mGoogleId.equals(googleId)) {
            mGoogleId = googleId;
            Tool.putStringForKey("return_googleId", googleId);
            platform.SendMessage2Cpp("resetSendDay", "");
        }
    }

    // 获取GoogleId
    public static String getGoogleId() {
        if (mGoogleId.equals("")) {
            mGoogleId = Tool.getStringForKey("return_googleId");
        }
        Tool.log_v("testGoogle", "getGoogleId:" + mGoogleId);
        return mGoogleId;
    }

    /**
     * Returns the response body stream, or null when any exception occurs; the caller must close
     * the stream.
     */
    public static InputStream getInputStreamFromUrl(final String urlString) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            return connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static InputStream getInputStreamFromUrlWithPostMethod(final String urlString, String data) {
        try {

            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.connect();


            // The body is written and the writer closed after connect and before getInputStream,
            // so the request is complete before the response is read.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            writer.write(data);
            writer.close();

            return connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
