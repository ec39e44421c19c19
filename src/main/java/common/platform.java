/*
 * Static bridge that lets the Cocos2d-x C++ game call Android features: native code calls these
 * static methods, and most of them forward to helper classes or SDKs using the Activity saved by
 * init, so init has to run before any method that uses mActivity. Results go back to C++ either as
 * return values or through CallNative callbacks, and dialogs, the review flow and the TikTok
 * sender are built on the UI thread. The shared state is the stored Activity, the launch-finished
 * and force-update flags, and the lazily created AES and TikTok sender. prepareReloadUserDefault,
 * wroteToUserDefaultFileSuccess and wroteToUserDefaultFileFailed back up, commit or roll back the
 * preference XML files listed in sUsedSPs.
 */
package common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.belvalix.facebook.Facebook;
import com.belvalix.google.RedFirebaseAnalytics;
import com.belvalix.google.RedFirebaseRemoteConfig;
import com.belvalix.returned.Return;
import com.belvalix.tiktok.RedTiktokEventSender;
import com.cyvebex.all.RedData;
import com.cyvebex.all.CyveBex;
import com.cyvebex.gmsServices.GMSHelper;
import com.cyvebex.gmsServices.SaveGameManager;
import com.cyvebex.tool.AES;
import com.cyvebex.tool.Language;
import com.cyvebex.tool.Tool;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 这里有一部分方法是和Cocos Cpp 交互的方法
 */
public class platform {
    /**
     * Set only by init. Almost every method uses it without a null check, so calling them before
     * init throws NullPointerException; showEvaluate is the only method that checks for null
     * first.
     */
    public static Activity mActivity;
    /**
     * Latch set by forceUpdateGame so its upgrade check runs at most once per process; nothing in
     * this class resets it.
     */
    public static boolean isForceUpdateGame; // 强制更新游戏
    /**
     * Created lazily on the UI thread by initTiktokSDK; until then sendTiktokEvent logs an error
     * and drops the event.
     */
    private static RedTiktokEventSender tiktokEventSender;
    private final static String cocos2dxPrefsFile = "Cocos2dxPrefsFile";
    /**
     * Preference files handled by the backup, commit and rollback methods below; a HashSet has no
     * fixed iteration order, so the files are processed in no set sequence.
     */
    static final Set<String> sUsedSPs = new HashSet<String>() {{
        add(cocos2dxPrefsFile);
        add("Cocos2dxPrefsFiles");
        add("Cocos2dxPrefsFileIAP");
    }};
    /**
     * Built on first use by getStringForAES and reused by every later call.
     */
    public static AES mAes;
    /**
     * Preference key read by getLocalSharedDeviceId. While it is absent or 0, that method requests
     * the storage permission instead of falling back to a random ID.
     */
    public static final String SP_KEY_UserPermission_WriteExternalStorage = "diu_did_up_293";
    /**
     * Gate for SendMessage2Cpp; it stays false until setGameLaunchFinished is called.
     */
    public static boolean mIsGameLaunchFinished;

    public static void init(Activity activity){
        mActivity = activity;
    }

    /**
     * 获取安卓版本
     *
     * @return
     */
    public static int getAndroidAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取安卓版本
     *
     * @return
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备分辨率
     *
     * @return
     */
    public static String getDeviceResolution() {
        return Tool.getDisplayScreenResolution(mActivity);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static int getAppVersion() {
        return Tool.getVersionCode(mActivity);

    }

    /**
     * 获取本地定义-获取用户手机国家编码(如CN代表中国)
     *
     * @return
     */
    public static String getCountryCode() {
        return Return.getCountryCode();
    }

    /**
     * 获取用户设备的国家编码,即国家简写  e.g. "US","CN","KR","JP"等
     *
     * @return
     */
    public static String getDeviceCountryCode() {
        // Taken from the default Locale rather than from Return, so it reflects the device
        // language settings and is empty when the locale has no region.
        return Locale.getDefault().getCountry();
    }

    /**
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        return Tool.checkNetworkAvailable(mActivity);
    }

    /**
     * 根据包名判断是否安装了某个应用 e.g.  根据 "com.tencent.mm" 判断是否安装了微信
     *
     * @param appName
     * @return
     */
    public static boolean isInstalledApp(String appName) {
        return Tool.checkAPP(appName);
    }

    /**
     * @return 获取屏幕方向,S为竖屏,H为横屏
     */
    public static String getScreenOrientation() {
        // Returns "S" for portrait, "H" for landscape, and an empty string for any other
        // orientation value, such as undefined.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "S";
        } else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "H";
        }
        return "";
    }

    public static void setStringForKey(String key, String value) {
        Tool.putStringForKey(key, value);
    }

    public static String getStringForKey(String key) {
        return Tool.getStringForKey(key);
    }

    public static void setIntForKey(String key, int value) {
        Tool.log_v("setIntForKey_bug", "key:" + key + ",value:" + value);
        Tool.putIntForKey(key, value);
    }

    public static int getIntForKey(String key) {
        // A missing key reads as 0.
        return getIntForKey(key, 0);
    }

    public static int getIntForKey(String key, int defaultValue) {
        return Tool.getIntForKey(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        Tool.putBooleanForKey(key, value);
    }

    public static boolean getBoolForKey(String key) {
        return Tool.getBooleanForKey(key);
    }

    public static int getLongForKey(String key, int defaultValue) {
        // The stored long is narrowed to int, so values outside int range wrap; for example
        // 4294967301 (2^32 + 5) comes back as 5.
        return (int) Tool.getLongForKey(key, defaultValue);
    }

    public static void setLongForKey(String key, int value) {
        // The int is widened to long before it is stored, so either long getter can read it back.
        Tool.putLongForKey(key, value);
    }

    public static long getLongForKey(String key) {
        Log.i("adsoource", "获取服务器时间" + key);
        return Tool.getLongForKey(key);
    }

    public static void setLongForKey(String key, long value) {
        Tool.putLongForKey(key, value);
    }

    /**
     * 打开商店
     *
     * @param marketUrlStr
     */
    public static void showMarket(String marketUrlStr) {
        Tool.showMarket(mActivity, marketUrlStr);
    }
    public static void showMarketForBulldog(String marketUrlStr) {
        Tool.showMarketForBulldog(mActivity, marketUrlStr);
    }
    /**
     * 打开自身商店
     */
    public static void showSelfMarket() {
        // Passes this app's package name as the store target, which opens the game's own listing.
        String marketUrlStr = getPackageName();
        showMarket(marketUrlStr);
    }

    /**
     * @param mailAddress 邮箱
     * @param title       标题
     * @param content     内容
     */
    public static void sendMail(final String mailAddress, final String title, final String content) {
        // Building the intent and starting the chooser are posted to the UI thread. ACTION_SENDTO
        // with a mailto: URI limits the chooser to mail handlers.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + mailAddress));
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(mActivity, Intent.createChooser(intent, "love"));
            }
        });
    }

    /**
     * 获取包名
     *
     * @return
     */
    public static String getPackageName() {
        return mActivity.getPackageName();
    }


    public static String getUserChannel() {
        return Return.getChannel();
    }

    public static String getUserSubChannel() {
        return Return.getSubChannel();
    }

    public static String getRandomUUID() {
        return RedData.getRandomUUID();
    }

    /**
     * 设置加载游戏完成
     */
    public static void setLoadingFinished() {
        CyveBex.setLoadingFinished();
    }


    //获取子渠道号
    public static String getSubChannel() {
        return Return.getSubChannel();
    }

    // 获取广告id
    public static void requestDeviceId() {
        // With a stored ID, the native callback runs at once on the calling thread. With an empty
        // one, the lookup runs on a new thread and the callback is posted back to the UI thread.
        final String googleId = Return.getGoogleId();
        if (googleId.equals("")) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String androidId = Tool.getIdThread(mActivity);
                        // The raw lookup result goes to setGoogleId before the empty check, so the
                        // random fallback chosen below reaches native code but is never handed to
                        // setGoogleId.
                        Return.setGoogleId(androidId);
                        if (androidId.equals("")) {
                            Tool.log_v("GoogleAdId", "GoogleAdId不存在");
                            androidId = Return.getRandomUUID();
                        }

                        // Copied into a final local so the inner Runnable can capture it.
                        final String finalId = androidId;
                        // 回到主线程回调
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                CallNative.nativeBulldogRequestInterstitialAdMapCallback(finalId);
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }).start();
        } else {
            CallNative.nativeBulldogRequestInterstitialAdMapCallback(googleId);
        }

    }


    // 保存设备id并返回
    private static String _getLocalSharedDeviceIdSaveID(String ret) {
        // Every path of getLocalSharedDeviceId except the permission request ends here, so the ID
        // it returns is also written under this preference key.
        setStringForKey("diu_did_21038", ret);
        return ret;
    }

    // 获取存放在外部存储中的共享设备id
    public static String getLocalSharedDeviceId() {
        // Without mounted external storage, each call creates a new random ID, which is saved only
        // to preferences.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return _getLocalSharedDeviceIdSaveID(getRandomUUID());
        } else { // SD卡可用
            // Without write permission, the first call (preference key still 0) requests it with
            // request code 1 and returns an empty string, so the caller has to call again after
            // the user answers. Once that key holds a nonzero value, a random ID is returned
            // instead.
            if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (getIntForKey(SP_KEY_UserPermission_WriteExternalStorage, 0) == 0) {
                    // 申请写外部存储权限
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return "";
                } else {
                    return _getLocalSharedDeviceIdSaveID(getRandomUUID());
                }
            }
            // The ID file sits at the root of external storage, outside the app's private
            // directories.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "game_share_info_id.txt";
            File file = new File(filePath);
            boolean hasFile = file.exists();
            if (!hasFile) {
                String newUuid = getRandomUUID();
                FileOutputStream fileOutputStream = null;
                try {
                    // If createNewFile returns false, for example because the file appeared in the
                    // meantime, the new UUID is returned without being written, so the file
                    // content and the returned ID can differ.
                    boolean creationSuccess = file.createNewFile();//创建文件
                    if (creationSuccess) {
                        fileOutputStream = new FileOutputStream(filePath);
                        // Written with the platform default charset, which is also how the read
                        // branch below decodes the file.
                        fileOutputStream.write(newUuid.getBytes());//写入文件
                    }else{
                        return _getLocalSharedDeviceIdSaveID(newUuid);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return _getLocalSharedDeviceIdSaveID(newUuid);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Reached after a successful write; later calls read this same UUID back from the
                // file.
                return _getLocalSharedDeviceIdSaveID(newUuid);
            } else {
                FileInputStream fis = null;
                StringBuilder builder = new StringBuilder("");
                try {
                    fis = new FileInputStream(filePath);
                    //创建一个1024字节的缓冲区
                    byte[] buffer = new byte[1024];
                    int len;//一次最多读取1024字节，当读取的字节为0时，表示读完
                    // read returns -1 at end of stream, which ends the loop. Chunks of up to 1024
                    // bytes are appended, and the text is returned as is, with no trimming, so an
                    // empty file yields an empty ID.
                    while ((len = fis.read(buffer)) > 0) {
                        //每次读取不覆盖已有的数据
                        builder.append(new String(buffer, 0, len));
                    }
                    return _getLocalSharedDeviceIdSaveID(builder.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure falls back to a new random ID, which is saved only to
                    // preferences, while the file keeps its old content.
                    return _getLocalSharedDeviceIdSaveID(getRandomUUID());

                } finally {
                    if (fis != null) {
                        //关闭输入流
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    public static void setMultipleTouchEnabled(boolean enableMultiplePoint) {
        Cocos2dxHelper.setMultipleTouchEnabled(enableMultiplePoint);
    }

    /**
     * Returns the encrypted UTF-8 bytes of str. If anything throws, including a null str, the
     * input is returned unchanged (null stays null).
     */
    public static String getStringForAES(String str) {
        String ans = str;
        try {
            if (mAes == null) {
                mAes = new AES();
            }
            ans = mAes.encrypt(str.getBytes("UTF8"));
        } catch (Exception e) {

        }
        return ans;
    }


    /**
     * 强制更新游戏
     *
     * @param packageName
     * @param isMust      是否强制更新（如果强制更新，点击后就会关闭app）
     */
    public static void showUpdateGameDialog(final String packageName, final boolean isMust) {
        // Shows a one-button dialog. With isMust, the button opens the store listing, then
        // finishes the Activity and exits the process, so the game cannot go on; otherwise the
        // dialog closes after the store opens.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(Language.updateContent);
                builder.setTitle(Language.prompt);
                builder.setPositiveButton(Language.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Tool.showMarket(mActivity, packageName);
                                // 强制更新，马上关闭
                                if (isMust) {
                                    mActivity.finish();
                                    System.exit(0);
                                }

                            }
                        });
                // Turns off dismissal by the back key or by touching outside, so the button is the
                // only way out.
                builder.setCancelable(false);
                builder.create().show();
            }
        });
    }

    public static void setGameLaunchFinished() {
        mIsGameLaunchFinished = true;
    }

    /**
     * Messages sent before setGameLaunchFinished are dropped, not queued.
     */
    public static void SendMessage2Cpp(String fun, String param) {
        if (mIsGameLaunchFinished) {
            CallNative.nativeSendMessage2Cpp(fun, param);
        }
    }

    public static void setBannerShow(boolean isShow) {
    }

    public static void setLogMode(boolean isLogMode) {
        CyveBex.setLogMode(isLogMode);
    }

    /**
     * 弹出提示用户去更新游戏的弹窗
     *
     * @param packageName
     */
    public static void showUpdateGameDialog(final String packageName) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(Language.updateContent);
                builder.setTitle(Language.prompt);
                builder.setPositiveButton(Language.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Tool.showMarket(mActivity, packageName);
                                dialog.dismiss();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
            }
        });
    }

    /**
     * 强制更新游戏
     **/
    public static void forceUpdateGame(String forcePackageName) {
        Log.v("bug_", "forceUpdateGame:" + forcePackageName);
        try {
            // Only the first call goes on. The flag is set before the upgrade check, so a check
            // that throws still blocks later attempts.
            if (isForceUpdateGame) {
                return;
            }
            isForceUpdateGame = true;
            RedData.checkQiangTuiUpgrade("1", forcePackageName, "1");
        } catch (Exception ex) {
        }
    }

    /**
     * 获取本地时间的时区时间
     *
     * @return
     */
    public static int getLocalTimeZoneHour() {
        // Formats the current time in the default time zone with pattern "HH", so it returns the
        // hour of the day from 0 to 23; for example, at 14:05 local time it returns 14.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return Integer.parseInt(sdf.format(date));
    }

    public static boolean is3rdAppMusicPlaying() {
        return true;
    }

    /**
     * Builds an AdMob-style agent string from the OS release, language-country, model and
     * manufacturer, for example "(Android 13 ; en-US <model> ; <maker>;)" after the fixed prefix.
     */
    public static String getGoogleS2SAgent() {
        // 格式: AdMob/7.10.1 (Android <系统版本> ; <语言>-<国家> <机型> ; <厂商>;)
        final String language = Locale.getDefault().getLanguage()
                + "-" + Locale.getDefault().getCountry();
        return "AdMob/7.10.1 (Android " + Build.VERSION.RELEASE
                + " ; " + language + " " + Build.MODEL + " ; " + Build.MANUFACTURER + ";)";
    }

    public static String getHttpUserAgent() {
        // Returns the JVM system property as is, which can be null if the property is not set.
        return System.getProperty("http.agent");
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getTotalMemory() {
        return Tool.getTotalMemory();
    }

    public static int getAvailableMemory() {
        return Tool.getAvailableMemory();
    }

    public static boolean isPrivacySettingsButtonEnabled() {
        return true;
    }

    public static void showPrivacySettings() {
        // Posted to the UI thread. isPrivacySettingsButtonEnabled always reports true, so native
        // code can always offer this button.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                CyveBex.manualShowGDPRBanner();
            }
        });
    }

    public static void autoShowGDPRBanner() {
    }

    public static void manualShowGDPRBanner() {
    }

    /**
     * The length of buttonNames decides the buttons: the first name becomes the positive button
     * (callback 0), the second the negative (1), the third the neutral (2). Extra names are
     * ignored, and an empty array gives a dialog with no buttons.
     */
    public static void showDialog(String title, String message, String[] buttonNames) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(title);
                builder.setMessage(message);
                if (buttonNames.length >= 1) {
                    builder.setPositiveButton(buttonNames[0], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CallNative.nativeDialogCallBack(0);
                        }
                    });
                }
                if (buttonNames.length >= 2) {
                    builder.setNegativeButton(buttonNames[1], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CallNative.nativeDialogCallBack(1);
                        }
                    });
                }
                if (buttonNames.length >= 3) {
                    builder.setNeutralButton(buttonNames[2], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CallNative.nativeDialogCallBack(2);
                        }
                    });
                }
                // Unlike the update dialogs, this one stays cancelable, and dismissing it without
                // a button sends no callback to native code.
                builder.create().show();
            }
        });
    }

    public static void sendFacebookIAAEvent(float revenueAmount) {
        Facebook.sendFacebookIAAEvent(revenueAmount);
    }

    public static void SendGoogleAnalyticsEventLog(String name, String params) {
        RedFirebaseAnalytics.SendGoogleAnalyticsEventLog(name, params);
    }

    public static void SetGoogleAnalyticsUserID(String id) {
        RedFirebaseAnalytics.setUserID(id);
    }

    public static String getGoogleRemoteConfigString(String param) {
        return RedFirebaseRemoteConfig.getString(param);
    }

    public static Boolean getGoogleRemoteConfigBool(String param) {
        return RedFirebaseRemoteConfig.getBoolean(param);
    }

    public static Long getGoogleRemoteConfigLong(String param) {
        return RedFirebaseRemoteConfig.getLong(param);
    }

    public static Double getGoogleRemoteConfigDouble(String param) {
        return RedFirebaseRemoteConfig.getDouble(param);
    }

    public static void remoteConfigFetchAndActivate() {
        RedFirebaseRemoteConfig.fetchAndActivate();
    }

    public static void logFacebookCustomEvent(String name, float value, String unit) {
        Facebook.logCustomEvent(name, value, unit);
    }

    public static void EventUserDay0Mins20() {
        Facebook.sendEventUserDay0Mins20();
    }

    public static void EventUserDay0Mins40() {
        Facebook.sendEventUserDay0Mins40();
    }

    public static void EventUserDay0Mins60() {
        Facebook.sendEventUserDay0Mins60();
    }

    public static void EventUserDay1Mins120() {
        Facebook.sendEventUserDay1Mins120();
    }

    public static void EventUserEvery10Mins() {
        Facebook.sendEventUserEvery10Mins();
    }

    public static void EventUserDay1Login() {
        Facebook.sendEventUserDay1Login();
    }

    public static void EventUserAdWorthGet0005() {
        Facebook.sendEventUserAdWorthGet0005();
    }

    public static void EventUserAdWorthChanged(float newVal) {
        Facebook.sendEventUserAdWorthChanged(newVal);
    }

    public static void EventUserAdWorthEventAllIn1(int index, float worth) {
        Facebook.sendEventUserAdWorthEventAllIn1(index, worth);
    }

    public static void EventUserAdWorthLogCustomerEvent(String name, String param) {
        Facebook.logCustomerEvent(name, param);
    }

    public static void EventUserLogCustomerEvent(String name, String param) {
        Facebook.UserLogCustomerEvent(name, param);
    }

    public static void sendEventUserAdWorthTest11111() {
        Facebook.sendEventUserAdWorthTest11111();
    }

    public static void sendEventUserAdWorthTest22222() {
        Facebook.sendEventUserAdWorthTest22222();
    }

    public static void sendEventUserAdWorthTest33333() {
        Facebook.sendEventUserAdWorthTest33333();
    }

    public static void sendEventUserAdWorthTest44444() {
        Facebook.sendEventUserAdWorthTest44444();
    }

    public static void sendEventUserAdWorthTest55555() {
        Facebook.sendEventUserAdWorthTest55555();
    }

    public static void setCanShowAdXall() {
    }

    public static void showEvaluate() {
        // Returns silently if init has not run.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            ReviewManager manager = ReviewManagerFactory.create(mActivity);
            manager.requestReviewFlow().addOnCompleteListener(task -> {
                // On success, the review flow is launched and only its completion is logged,
                // because the flow does not say whether the user left a review.
                if (task.isSuccessful()) {
                    ReviewInfo result = task.getResult();
                    manager.launchReviewFlow(mActivity, result).addOnCompleteListener(progress -> Log.d("InAppReview", "Review flow finished"));
                } else {
                    Exception error = task.getException();
                    if (error instanceof ReviewException) {
                        Log.w("InAppReview", "Review request failed, code=" + ((ReviewException) error).getErrorCode());
                    } else {
                        Log.w("InAppReview", "Review request failed: " + error);
                    }
                    // Any failure of the review request falls back to opening the game's store
                    // listing.
                    showSelfMarket();
                }
            });
        });
    }

    public static void initTiktokSDK(String AppKey, String AppSecret) {
        // Created once, on the UI thread. Because creation is posted, a sendTiktokEvent made right
        // after this call can still find null and drop its event.
        mActivity.runOnUiThread(() -> {
            if (tiktokEventSender == null) {
                tiktokEventSender = new RedTiktokEventSender(mActivity, AppKey, AppSecret);
            }
        });
    }

    public static void sendTiktokEvent(String event_name, float value) {
        if (tiktokEventSender == null) {
            Tool.log_e("TiktokEvent", "Tiktok SDK 未初始化成功，无法正常发送事件");
        } else {
            mActivity.runOnUiThread(() -> {
                tiktokEventSender.sendEvent(event_name, value);
            });
        }
    }

    public static void sendAdjustAWEEvent(String event_name, float value) {
        AdjustEvent adjustEvent = new AdjustEvent(event_name);
        // Revenue is attached in USD only for positive values; zero or negative values send a
        // plain event.
        if (value > 0.0f) {
            adjustEvent.setRevenue(value, "USD");
        }
        Log.i("platform.java", "sendAdjustEvent: " + event_name + " value: " + value);
        Adjust.trackEvent(adjustEvent);
    }

    public static void sendOnAdShowEvent(String ad_unit, String ad_type, String unit_name, float ad_revenue) {
        RedFirebaseAnalytics.sendOnAdShowEvent(ad_unit, ad_type, unit_name, ad_revenue);
    }

    public static void showSavedGameUI() {
        SaveGameManager.showSavedGameUI(mActivity);
    }

    public static void checkGameServiceLoginStatus() {
        GMSHelper.checkGMSLogin(mActivity);
    }

    public static void tryGameServiceLogin() {
        GMSHelper.tryGameServiceLogin(mActivity);
    }

    /***
     * Unit is second
     */
    public static double getInstallTime() {
        PackageManager pm = mActivity.getPackageManager();
        try {
            long firstInstallTime = pm.getPackageInfo(mActivity.getPackageName(), 0).firstInstallTime;
            // Converts milliseconds to seconds; for example 1700000000500 ms becomes 1700000000.5.
            // If the package info cannot be found, 0 is returned.
            return firstInstallTime / 1000.0;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("PackageInfo", "获取安装时间失败");
        }
        return 0;
    }

    public static void logIAPEventFacebook(double revenue, String currency) {
        Facebook.logIAPEventFacebook(revenue, currency);
    }

    public static void logIAPEventFirebase(double revenue) {
        RedFirebaseAnalytics.logIAPEventFirebase(revenue);
    }

    public static String getUserDefaultFilePath() {
        // Directory of the SharedPreferences XML files, built from the parent of the app's files
        // directory.
        return mActivity.getFilesDir().getParent() + "/shared_prefs/";
    }

    /**
     * For each preference file, renames X.xml to X.xml_backup (replacing any old backup) and then
     * deletes the preferences. The caller then writes new data and calls
     * wroteToUserDefaultFileSuccess or wroteToUserDefaultFileFailed, which rely on these backups.
     */
    public static boolean prepareReloadUserDefault() {
        boolean success = true;
        for (String spName : sUsedSPs) {
            String filePath = mActivity.getFilesDir().getParent() + "/shared_prefs/" + spName + ".xml";
            File file = new File(filePath);
            if (file.exists()) {
                String bakFilePath = filePath + "_backup";
                File bakFile = new File(bakFilePath);
                if (bakFile.exists()) {
                    bakFile.delete();
                }
                success = file.renameTo(bakFile);
            }
            // When the current file does not exist, success keeps its value from the previous
            // entry. A failed rename returns false right away, and files already moved stay in
            // their backup state.
            if (success) {
                success = mActivity.deleteSharedPreferences(spName);
            } else {
                return false;
            }
        }
        return success;
    }

    /**
     * Commit step: removes each backup left by prepareReloadUserDefault and keeps the newly
     * written preferences.
     */
    public static void wroteToUserDefaultFileSuccess() {
        for (String spName : sUsedSPs) {
            String filePath = mActivity.getFilesDir().getParent() + "/shared_prefs/" + spName + ".xml_backup";
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Rollback step: clears the current preferences, then moves each backup back to its .xml name;
     * files without a backup are just cleared.
     */
    public static void wroteToUserDefaultFileFailed() {
        for (String spName : sUsedSPs) {
            String filePath = mActivity.getFilesDir().getParent() + "/shared_prefs/" + spName + ".xml";
            String bakFilePath = filePath + "_backup";
            File bakFile = new File(bakFilePath);
            mActivity.deleteSharedPreferences(spName);
            if (bakFile.exists()) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                bakFile.renameTo(file);
            }
        }
    }

    public static void restartApplication(int delayMs) {
        try {
            // Builds a task-clearing restart intent for the launcher Activity, starts it, and
            // exits the process at once. If the package has no launch intent, the
            // NullPointerException is caught and logged, and the app keeps running.
            Intent restartIntent = Intent.makeRestartActivityTask(mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName()).getComponent());
            restartIntent.setPackage(mActivity.getPackageName());
            startActivity(mActivity, restartIntent);
            Runtime.getRuntime().exit(0);
        } catch (Exception e) {
            Log.e("RebootApp", "Error while rebooting app", e);
        }
    }

    public static void loadDefaultSnapshot(String key) {
        SaveGameManager.loadSnapshot(mActivity, key, result -> {
            // Passes each field of the result object straight through to the native callback.
            CallNative.nativeLoadSnapshotResult(result.success, result.message, result.snapshotName, result.snapshotDescription, result.progress, result.lastModifiedTime, result.data);
        });
    }

    public static void saveSnapshot(String snapshotName, String desc, long progress, long playedmillis, long lastModifiedTimestamp, byte[] data) {
        SaveGameManager.saveSnapshot(mActivity, snapshotName, desc, progress, data, playedmillis, lastModifiedTimestamp, result -> {
            // The conflict fields let native code receive the conflicting save's data and metadata
            // through the same callback that reports success.
            CallNative.nativeSaveSnapshotResult(result.success, result.message, result.saveModifiedTime, result.onConflict, result.onConflictData, result.onConflictDescription, result.onConflictProgress, result.onConflictLastModified, result.onConflictPlayedTime);
        });
    }

    public static void forceSaveSnapshot(String snapshotName, String desc, long progress, long playedmillis, long lastModifiedTimestamp, byte[] data) {
        // Reports through the same native callback as saveSnapshot, so native code handles both
        // kinds of save in one place.
        SaveGameManager.forceSaveSnapshot(mActivity, snapshotName, desc, progress, data, playedmillis, lastModifiedTimestamp, result -> {
            CallNative.nativeSaveSnapshotResult(result.success, result.message, result.saveModifiedTime, result.onConflict, result.onConflictData, result.onConflictDescription, result.onConflictProgress, result.onConflictLastModified, result.onConflictPlayedTime);
        });
    }

    /**
     * Replays every entry of the legacy Cocos2dx preference file into native storage, one typed
     * native call per entry. Long and string-set values match no branch and are skipped.
     */
    public static void convertOldKVData() {
        SharedPreferences pref = mActivity.getSharedPreferences(cocos2dxPrefsFile, Context.MODE_PRIVATE);
        Map<String, ?> all = pref.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                CallNative.nativeConvertOldKVDataInt(key, (Integer) value);
            } else if (value instanceof String) {
                CallNative.nativeConvertOldKVDataString(key, (String) value);
            } else if (value instanceof Float) {
                CallNative.nativeConvertOldKVDataFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                CallNative.nativeConvertOldKVDataBool(key, (Boolean) value);
            }
        }
    }

    public static void startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored instead of throwing.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
