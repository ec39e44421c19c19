/*
 * Startup hook for the whole process: it loads the native library named in the manifest metadata,
 * initializes Play Games and gives the app-open ad adapter a reference to this instance. It then
 * tracks one foreground/background flag. A screen-off broadcast or a trim-memory level of 20 or
 * more sets the flag, and the next activity resume clears it. Each change of the flag sends one
 * message to native code through common.platform.SendMessage2Cpp, so a repeat event in the same
 * state sends nothing.
 */
package com.cyvebex.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.appevents.a.adapter.admob.AdAdapterAppOpenAdmob;
import com.google.android.gms.games.PlayGamesSdk;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

public class MyApplication extends android.app.Application {
    /**
     * Shared by the lifecycle callback, the screen-off receiver and onTrimMemory, which all run on
     * the main thread. It starts false, so the first activity resume after launch sends no
     * foreground message.
     */
    private boolean isBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Class.forName("android.os.AsyncTask");
            onLoadNativeLibraries();
            PlayGamesSdk.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Static handoff, so the ad adapter can reach this instance, for example to call
        // isBackground().
        AdAdapterAppOpenAdmob.myApplication = this;
        listenForForeground();
        listenForScreenTurningOff();
    }

    protected void onLoadNativeLibraries() {
        try {
            // If the manifest has no meta-data, bundle is null. If the lib_name key is missing,
            // libName is null and loadLibrary throws. In both cases the exception is only printed
            // and startup continues without the native library.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String libName = bundle.getString("android.app.lib_name");
            System.loadLibrary(libName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void listenForForeground() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the first resume after a background event sends a message. Later resumes
                // while already in the foreground find the flag false and do nothing.
                if (isBackground) {
                    isBackground = false;
                    notifyForeground();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private void listenForScreenTurningOff() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Turning the screen off counts as leaving the foreground even if an activity
                // stays resumed. A second screen-off before any resume is ignored.
                if (!isBackground) {
                    isBackground = true;
                    notifyBackground();
                }
            }
        };
        // Registered on the application context with no unregister, so the receiver lives as long
        // as the process.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * TRIM_MEMORY_COMPLETE 80:
     * 内存不足，并且该进程在后台进程列表最后一个，马上就要被清理
     * <p>
     * TRIM_MEMORY_MODERATE 60:
     * 内存不足，并且该进程在后台进程列表的中部。
     * <p>
     * TRIM_MEMORY_BACKGROUND 40:
     * 内存不足，并且该进程是后台进程。
     * <p>
     * TRIM_MEMORY_UI_HIDDEN 20:
     * 内存不足，并且该进程的UI已经不可见了。
     * <p>
     * TRIM_MEMORY_RUNNING_CRITICAL 15:
     * 内存不足(后台进程不足3个)，并且该进程优先级比较高的进程。
     * <p>
     * TRIM_MEMORY_RUNNING_LOW 10:
     * 内存不足(后台进程不足5个)，并且该进程优先级比较高的进程。
     * <p>
     * TRIM_MEMORY_RUNNING_MODERATE 5:
     * 内存不足(后台进程超过5个)，并且该进程优先级比较高的进程。
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only levels 20, 40, 60 and 80 mark the app as backgrounded. The running levels 5, 10 and
        // 15 are ignored because the UI is still visible. Example: level 20 with the flag false
        // sets it and sends one message, and a later level 40 then sends nothing.
        if (level == TRIM_MEMORY_UI_HIDDEN ||
                level == TRIM_MEMORY_COMPLETE ||
                level == TRIM_MEMORY_MODERATE ||
                level == TRIM_MEMORY_BACKGROUND) {
            if (!isBackground) {
                isBackground = true;
                notifyBackground();
            }
        }
    }

    private void notifyForeground() {
        // The payload is an empty string; native code tells the two events apart by the message
        // name only.
        common.platform.SendMessage2Cpp("applicationEnterForeground", "");
    }

    private void notifyBackground() {
        common.platform.SendMessage2Cpp("applicationEnterBackground", "");
    }

    /**
     * Lets other classes read the flag without being able to change it.
     */
    public boolean isBackground() {
        return isBackground;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void dexTool() {
        File dex = new File(getFilesDir(), "dlibs");
        dex.mkdir();
        File apkFile = new File(dex, "libs.apk");
        File odex = new File(dex, "opt");
        odex.mkdir();

        try {
            InputStream in = getAssets().open("libs.apk");

            if (apkFile.length() != in.available()) {
                FileOutputStream to = new FileOutputStream(apkFile);
                byte buf[] = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    to.write(buf, 0, len);
                }
                to.close();
            }
            in.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        ClassLoader parent = getClassLoader();
        String path = getApplicationInfo().nativeLibraryDir;
        DexClassLoader myClassLoader = new DexClassLoader(
                apkFile.getAbsolutePath(), odex.getAbsolutePath(), path, parent.getParent());
        try {
            // Insert the loaded dex between the app class loader and its original parent
            Field field = ClassLoader.class.getDeclaredField("parent");
            field.setAccessible(true);
            field.set(parent, myClassLoader);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
