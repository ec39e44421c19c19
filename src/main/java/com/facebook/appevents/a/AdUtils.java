/*
 * Keeps a static registry that routes calls from native code to ad adapters: platform SDK wrappers
 * keyed by platform number, and per-ad adapters keyed by a string key. Platform setup and adapter
 * creation run on one background worker, so tasks run in submission order, and a platform queued
 * before an ad is ready when that ad's creation task checks for it. Ad adapters are built lazily
 * on the first preload, price query or timing request, from the unit ID and ad type stored earlier
 * by init. Calls that touch an adapter are posted to the main thread, and lifecycle methods fan
 * out to every registered platform and ad adapter.
 */
package com.facebook.appevents.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.Button;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.cyvebex.all.CyveBex;
import com.cyvebex.tool.Tool;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdUtils {
    /**
     * Built ad adapters by adapter key. An entry appears only after initAdapterTask has run init
     * on it, and most public methods check this map first.
     */
    private static final Map<String, AdAdapter> mapAdapter = new ConcurrentHashMap<>();
    /**
     * Unit ID and ad type per adapter key, written by init. The lazy paths read the pair's fields
     * directly, so the key must be registered here before preload, bidQueryPrice or
     * notifyAddRequestTiming is called for it.
     */
    private static final Map<String, Pair<String, Integer>> adapterData = new ConcurrentHashMap<>();
    /**
     * Platform adapters by platform number, filled only by the initPlatformAdapters tasks after
     * the platform's init call returns.
     */
    private static final Map<Integer, AdPlatformAdapter> mapPlatformAdapter = new ConcurrentHashMap<>();
    /**
     * One worker with a bounded queue of 512. When the queue is full, further tasks are dropped by
     * DiscardPolicy without running or raising an error. Because there is a single worker, pool
     * tasks never overlap, so the check-then-put on both maps inside them cannot create
     * duplicates.
     */
    private static final ExecutorService adInitThreadPool = new ThreadPoolExecutor(1, 1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(512),
            r -> new Thread(r, "AdUtils-Thread"),
            new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Main-thread handler. Adapter calls, mute changes and post-build preloads go through it, so
     * SDK work runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(android.os.Looper.getMainLooper());

    /**
     * Read by the worker tasks and the UI helpers, so it must be set before initPlatformAdapters,
     * preload or setDebugMode runs.
     */
    public static Activity activity;

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static void runTaskInThread(Runnable r) {
        adInitThreadPool.execute(r);
    }

    /**
     * Queues platform creation. A platform already in the map is skipped, so a later call for the
     * same platform with a different appId changes nothing.
     */
    public static void initPlatformAdapters(int adPlatform, String appId) {
        Tool.log_v("【ad】", "initPlatformAdpters(android)_adPlatform:" + adPlatform + ", appId = " + appId);
        adInitThreadPool.execute(() -> {
            if (!mapPlatformAdapter.containsKey(adPlatform)) {
                AdPlatformAdapter adPlatformAdapter = AdPlatformAdapter.create(adPlatform);
                adPlatformAdapter.init(activity, adPlatform, appId);
                mapPlatformAdapter.put(adPlatform, adPlatformAdapter);
                Tool.log_v("【ad】", "initPlatformAdapters(android)_adPlatform" + adPlatform + ", size = " + mapPlatformAdapter.size());
            }
        });
    }

    /**
     * Same as the two-argument form, but also hands param to init. Only the first call per
     * platform takes effect.
     */
    public static void initPlatformAdapters(int adPlatform, String appId, String param) {
        Tool.log_v("【ad】", "initPlatformAdpters(android)_adPlatform:" + adPlatform + ", appId = " + appId + " extra = " + param);
        adInitThreadPool.execute(() -> {
            if (!mapPlatformAdapter.containsKey(adPlatform)) {
                AdPlatformAdapter adPlatformAdapter = AdPlatformAdapter.create(adPlatform);
                adPlatformAdapter.init(activity, adPlatform, appId, param);
                mapPlatformAdapter.put(adPlatform, adPlatformAdapter);
                Log.i("【ad】", "initPlatformAdapters(android)_adPlatform" + adPlatform + ", size = " + mapPlatformAdapter.size());
            }
        });
    }

    /**
     * Only records the unit ID and type; no adapter is built until a lazy path reaches
     * initAdapterTask. Calling it again for the same id replaces the stored pair, which matters
     * only if that adapter has not been built yet.
     */
    public static void init(String unitId, String id, int adType) {
        adapterData.put(id, new Pair<>(unitId, adType));
    }

    /**
     * Builds and registers one adapter on the worker, then reports through exactly one callback.
     * Callbacks run on the worker thread, and any exception they throw is logged, not rethrown.
     * Example: preload(k) called twice before the first task runs queues two tasks. The first
     * builds the adapter; the second finds it in mapAdapter and also calls onSuccess, so both
     * preloads reach the adapter.
     */
    private static void initAdapterTask(String adId, String adapterKey, int adType, Callable<Void> onSuccess, Callable<Void> onFailure) {
        adInitThreadPool.execute(() -> {
            // The platform is derived from the ad type. An ad type whose platform was never queued
            // through initPlatformAdapters, or was queued after this task, falls into the failure
            // branch.
            int adPlatform = AdPlatformAdapter.getAdPlatformForAdType(adType);
            if (!mapPlatformAdapter.containsKey(adPlatform)) {
                Log.w("AdUtils", "Ad platform not initialized, rescheduling task for adapterKey: " + adapterKey);
                // The task ends after onFailure and nothing is queued again, so the caller must
                // repeat the request once the platform is up.
                if (onFailure != null) {
                    try {
                        onFailure.call();
                    } catch (Exception e) {
                        Log.e("AdUtils", "Error in onFailure callback", e);
                    }
                }
                return;
            }

            if (!mapAdapter.containsKey(adapterKey)) {
                AdAdapter adapter = AdAdapter.create(adType);
                adapter.init(activity, adapterKey, adId, adType);
                // Stored in mapAdapter before onSuccess, because the success callbacks look the
                // adapter up by key.
                mapAdapter.put(adapterKey, adapter);
                AdPlatformAdapter platformAdapter = mapPlatformAdapter.get(adPlatform);
                platformAdapter.addAdAdapter(adapterKey, adapter);
                Log.d("AdUtils", "Ad adapter initialized successfully: adapterKey = " + adapterKey + ", adId = " + adId + ", adType = " + adType);
                // 回调成功
                if (onSuccess != null) {
                    try {
                        onSuccess.call();
                    } catch (Exception e) {
                        Log.e("AdUtils", "Error in onSuccess callback", e);
                    }
                }
            } else {
                // Adapter 已存在，也视为成功
                if (onSuccess != null) {
                    try {
                        onSuccess.call();
                    } catch (Exception e) {
                        Log.e("AdUtils", "Error in onSuccess callback", e);
                    }
                }
            }
        });
    }

    /**
     * Returns null when the platform has not finished initializing or was never requested.
     */
    public static AdPlatformAdapter getAdPlatformAdapter(int adPlatform) {
        if (mapPlatformAdapter.containsKey(adPlatform)) {
            return mapPlatformAdapter.get(adPlatform);
        }
        return null;
    }

    public static void preload(String adapterKey) {
        // When Tool.getAvailableMemory reports 300 or less, reports a load error with isLoading
        // false instead of building or loading anything.
        if (Tool.getAvailableMemory() <= 300) {
            AdJniHelper.onAdLoadErrorSafe(adapterKey, false, "Low memory");
            return;
        }
        // Unbuilt adapter: build it on the worker, then post preload to the main thread from the
        // success callback. If the platform is not ready, native code gets a "Platform not init"
        // load error instead.
        if (!mapAdapter.containsKey(adapterKey)) {
            Pair<String, Integer> pair = adapterData.get(adapterKey);
            initAdapterTask(pair.first, adapterKey, pair.second,
                    () -> {
                        AdAdapter adapter = mapAdapter.get(adapterKey);
                        mainHandler.post(adapter::preload);
                        return null;
                    },
                    () -> {
                        AdJniHelper.onAdLoadErrorSafe(adapterKey, false, "Platform not init");
                        return null;
                    }
            );
        } else {
            // Already built: post the preload directly, skipping the worker queue.
            AdAdapter adapter = mapAdapter.get(adapterKey);
            mainHandler.post(adapter::preload);
        }
    }

    /**
     * Same flow as preload(adapterKey), except that the label is captured and passed to the
     * adapter's preload.
     */
    public static void preload(String adapterKey, String label) {
        if (Tool.getAvailableMemory() <= 300) {
            AdJniHelper.onAdLoadErrorSafe(adapterKey, false, "Low memory");
            return;
        }
        if (!mapAdapter.containsKey(adapterKey)) {
            Pair<String, Integer> pair = adapterData.get(adapterKey);
            initAdapterTask(pair.first, adapterKey, pair.second,
                    () -> {
                        AdAdapter adapter = mapAdapter.get(adapterKey);
                        mainHandler.post(() -> adapter.preload(label));
                        return null;
                    },
                    () -> {
                        AdJniHelper.onAdLoadErrorSafe(adapterKey, false, "Platform not init");
                        return null;
                    }
            );
        } else {
            AdAdapter adapter = mapAdapter.get(adapterKey);
            mainHandler.post(() -> adapter.preload(label));
        }
    }

    /**
     * Unlike the other entry points, an unknown id is answered with a close event carrying an
     * empty network name, so native code gets a close for a show that never started. No adapter is
     * built here, so the id must have been preloaded first.
     */
    public static void show(String id) {
        if (!mapAdapter.containsKey(id)) {
            log("show", "error: not this ad id: " + id);
            AdJniHelper.onAdClosedSafe(id, "");
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        mainHandler.post(adapter::show);
    }

    /**
     * An unknown id is only logged; no callback reaches native code.
     */
    public static void showWithAlpha(String id, float alpha) {
        if (!mapAdapter.containsKey(id)) {
            log("showWithAlpha", "error: not this ad id: " + id);
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        mainHandler.post(() -> adapter.showWithAlpha(alpha));
    }

    /**
     * Returns true as soon as the release is posted, before the adapter has released anything. The
     * adapter stays in mapAdapter, so later calls still find it.
     */
    public static boolean release(String adapterKey) {
        if (!mapAdapter.containsKey(adapterKey)) {
            log("release", "error: not this ad id: " + adapterKey);
            return false;
        }
        AdAdapter adapter = mapAdapter.get(adapterKey);
        mainHandler.post(adapter::release);
        return true;
    }

    /**
     * The banner calls only post to an already built adapter; unknown ids are logged and dropped.
     */
    public static void showBanner(String id) {
        if (!mapAdapter.containsKey(id)) {
            log("showBanner", "error: not this ad id: " + id);
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        mainHandler.post(adapter::showBanner);
    }

    public static void hideBanner(String id) {
        if (!mapAdapter.containsKey(id)) {
            log("hideBanner", "error: not this ad id: " + id);
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        mainHandler.post(adapter::hideBanner);
    }

    /**
     * Builds the adapter lazily like preload, but without the memory check. The price query is
     * posted only when the adapter implements IAdBidding; otherwise it is just logged. A platform
     * that is not ready is also only logged, with no native callback.
     */
    public static void bidQueryPrice(String adapterKey) {
        if (!mapAdapter.containsKey(adapterKey)) {
            Pair<String, Integer> pair = adapterData.get(adapterKey);
            initAdapterTask(pair.first, adapterKey, pair.second,
                    () -> {
                        AdAdapter adapter = mapAdapter.get(adapterKey);
                        if (adapter instanceof IAdBidding) {
                            IAdBidding adbidding = (IAdBidding) adapter;
                            mainHandler.post(adbidding::bidQueryPrice);
                        } else {
                            log("bidQueryPrice", "error: not bidding ad: " + adapterKey);
                        }
                        return null;
                    },
                    () -> {
                        log("bidQueryPrice", "error: not this ad id: " + adapterKey);
                        return null;
                    }
            );
        } else {
            AdAdapter adapter = mapAdapter.get(adapterKey);
            if (adapter instanceof IAdBidding) {
                IAdBidding adbidding = (IAdBidding) adapter;
                mainHandler.post(adbidding::bidQueryPrice);
            } else {
                log("bidQueryPrice", "error: not bidding ad: " + adapterKey);
            }
        }
    }

    /**
     * Win and loss notices need an already built IAdBidding adapter; every other case is only
     * logged.
     */
    public static void bidNotifyWin(String id, float price) {
        if (!mapAdapter.containsKey(id)) {
            log("bidNotifyWin", "error: not this ad id: " + id);
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        if (adapter instanceof IAdBidding) {
            IAdBidding adbidding = (IAdBidding) adapter;
            mainHandler.post(() -> adbidding.notifyWin(price));
        } else {
            log("bidNotifyWin", "error: not bidding ad");
        }
    }

    public static void bidNotifyLoss(String id, float price) {
        if (!mapAdapter.containsKey(id)) {
            log("bidNotifyLoss", "error: not this ad id: " + id);
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        if (adapter instanceof IAdBidding) {
            IAdBidding adbidding = (IAdBidding) adapter;
            mainHandler.post(() -> adbidding.notifyLoss(price));
        } else {
            log("bidNotifyLoss", "error: not bidding ad");
        }
    }

    /**
     * Posts destructCallback only for IAdBidding adapters.
     */
    public static void destructCallback(String id) {
        if (!mapAdapter.containsKey(id)) {
            log("destructCallback", "error: not this ad id: " + id);
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        if (adapter instanceof IAdBidding) {
            IAdBidding adbidding = (IAdBidding) adapter;
            mainHandler.post(adbidding::destructCallback);
        } else {
            log("destructCallback", "error: not bidding ad");
        }
    }

    /**
     * Runs its own check on the worker, and initAdapterTask then queues a second task behind it.
     * With one worker, that task starts only after this one returns, so its success callback sees
     * the built adapter. Example: timing for an unbuilt key takes two worker turns, while timing
     * for a built key takes one.
     */
    public static void notifyAddRequestTiming(String adapterKey, int adReqType) {
        adInitThreadPool.execute(() -> {
            if (!mapAdapter.containsKey(adapterKey)) {
                Pair<String, Integer> pair = adapterData.get(adapterKey);
                initAdapterTask(pair.first, adapterKey, pair.second,
                        () -> {
                            AdAdapter adapter = mapAdapter.get(adapterKey);
                            int adPlatform = AdPlatformAdapter.getAdPlatformForAdType(adapter.getAdType());
                            AdPlatformAdapter adPlatformAdapter = mapPlatformAdapter.get(adPlatform);
                            // Timing is skipped without any log when the platform adapter is
                            // missing.
                            if (adPlatformAdapter != null) {
                                adPlatformAdapter.generateRequestTiming(adapterKey, adReqType);
                            }
                            return null;
                        },
                        () -> {
                            log("notifyAddRequestTiming", "error: not this ad id: " + adapterKey);
                            // Failure is reported to native code as a failed query-info request.
                            AdJniHelper.nativeOnGotQueryInfoFailedSafe(adapterKey);
                            return null;
                        }
                );
            } else {
                AdAdapter adapter = mapAdapter.get(adapterKey);
                if (adapter == null) {
                    log("notifyAddRequestTiming", "error: not this ad id: " + adapterKey);
                    AdJniHelper.nativeOnGotQueryInfoFailedSafe(adapterKey);
                    return;
                }
                int adPlatform = AdPlatformAdapter.getAdPlatformForAdType(adapter.getAdType());
                AdPlatformAdapter adPlatformAdapter = mapPlatformAdapter.get(adPlatform);
                if (adPlatformAdapter != null) {
                    adPlatformAdapter.generateRequestTiming(adapterKey, adReqType);
                }
            }
        });
    }

    /**
     * The four native-ad events are posted only to a built adapter; unknown ids are logged.
     */
    public static void nativeAdShow(String id) {
        if (!mapAdapter.containsKey(id)) {
            log("nativeAdShow", "error: not this ad id: " + id);
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        mainHandler.post(adapter::nativeAdShow);
    }

    public static void nativeAdClicked(String id) {
        if (!mapAdapter.containsKey(id)) {
            log("nativeAdClicked", "error: not this ad id: " + id);
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        mainHandler.post(adapter::nativeAdClicked);
    }

    public static void nativeAdClosed(String id) {
        if (!mapAdapter.containsKey(id)) {
            log("nativeAdClosed", "error: not this ad id: " + id);
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        mainHandler.post(adapter::nativeAdClosed);
    }

    public static void nativeAdChoiceClicked(String id) {
        if (!mapAdapter.containsKey(id)) {
            log("onNativeAdChoiceClicked", "error: not this ad id: " + id);
            return;
        }
        AdAdapter adapter = mapAdapter.get(id);
        mainHandler.post(adapter::nativeAdChoiceClicked);
    }

    /**
     * Only debug true does anything: it adds a 200 by 100 pixel button to the activity's content
     * view that opens the AppLovin mediation debugger. Passing false does not remove a button
     * added earlier.
     */
    public static void setDebugMode(final boolean debug) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (debug) {
                    Button button = new Button(activity);
                    button.setText("Show Applovin Debugger");
                    activity.addContentView(button, new ViewGroup.LayoutParams(200, 100));
                    button.setOnClickListener(v -> AppLovinSdk.getInstance(activity).showMediationDebugger());
                }

            }
        });
    }

    /**
     * Empty hook; no adapter is notified on start.
     */
    public static void onStart() {

    }

    /**
     * Platform adapters are notified before ad adapters, and the order within each map is
     * unspecified. ConcurrentHashMap iterators are weakly consistent, so an adapter added by the
     * worker meanwhile may or may not be visited, and no ConcurrentModificationException is
     * thrown. Runs on the caller's thread, not posted.
     */
    public static void onResume() {
        Iterator platformIterator = mapPlatformAdapter.keySet().iterator();

        int key;
        while (platformIterator.hasNext()) {
            key =  (Integer) platformIterator.next();
            AdPlatformAdapter adapter = mapPlatformAdapter.get(key);
            adapter.onResume();
        }

        Iterator adapterIterator = mapAdapter.keySet().iterator();

        String key0;
        while (adapterIterator.hasNext()) {
            key0 =  (String) adapterIterator.next();
            AdAdapter adapter = mapAdapter.get(key0);
            adapter.onResume();
        }
    }

    /**
     * Same order and iteration rules as onResume.
     */
    public static void onPause() {
        Iterator platformIterator = mapPlatformAdapter.keySet().iterator();

        int key;
        while (platformIterator.hasNext()) {
            key =  (Integer) platformIterator.next();
            AdPlatformAdapter adapter = mapPlatformAdapter.get(key);
            adapter.onPause();
        }

        Iterator adapterIterator = mapAdapter.keySet().iterator();

        String key0;
        while (adapterIterator.hasNext()) {
            key0 =  (String) adapterIterator.next();
            AdAdapter adapter = mapAdapter.get(key0);
            adapter.onPause();
        }
    }

    /**
     * Calls onDestroy on every registered adapter but leaves all map entries in place, so later
     * calls by key still reach the destroyed adapters.
     */
    public static void onDestroy() {
        Iterator platformIterator = mapPlatformAdapter.keySet().iterator();

        int key;
        while (platformIterator.hasNext()) {
            key =  (Integer) platformIterator.next();
            AdPlatformAdapter adapter = mapPlatformAdapter.get(key);
            adapter.onDestroy();
        }

        Iterator adapterIterator = mapAdapter.keySet().iterator();

        String key0;
        while (adapterIterator.hasNext()) {
            key0 =  (String) adapterIterator.next();
            AdAdapter adapter = mapAdapter.get(key0);
            adapter.onDestroy();
        }
    }

    /**
     * Same order and iteration rules as onResume.
     */
    public static void onStop() {
        Iterator platformIterator = mapPlatformAdapter.keySet().iterator();

        int key;
        while (platformIterator.hasNext()) {
            key =  (Integer) platformIterator.next();
            AdPlatformAdapter adapter = mapPlatformAdapter.get(key);
            adapter.onStop();
        }

        Iterator adapterIterator = mapAdapter.keySet().iterator();

        String key0;
        while (adapterIterator.hasNext()) {
            key0 =  (String) adapterIterator.next();
            AdAdapter adapter = mapAdapter.get(key0);
            adapter.onStop();
        }
    }

    /**
     * Platform adapters are asked first. The method stops at the first adapter that returns true
     * and reports true, so later adapters are not asked; false means no adapter handled the back
     * press.
     */
    public static boolean onBackPressed() {
        Iterator platformIterator = mapPlatformAdapter.keySet().iterator();

        int key;
        while (platformIterator.hasNext()) {
            key =  (Integer) platformIterator.next();
            AdPlatformAdapter adapter = mapPlatformAdapter.get(key);
            if(adapter.onBackPressed()) {
                return true;
            }
        }

        Iterator adapterIterator = mapAdapter.keySet().iterator();

        String key0;
        while (adapterIterator.hasNext()) {
            key0 =  (String) adapterIterator.next();
            AdAdapter adapter = mapAdapter.get(key0);
            if(adapter.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public static String getFacebookAdCacheDir() {
        // Needs activity to be set; returns the absolute path of the app's cache directory.
        return activity.getCacheDir().getAbsolutePath();
    }

    public static String getNativeAdContent(String id) {
        // Returns an empty string for an unknown id. Otherwise returns the adapter's JSON, read on
        // the caller's thread rather than posted.
        if (!mapAdapter.containsKey(id)) {
            log("getNativeAdContent", "error: not this ad id: " + id);
            return "";
        }
        AdAdapter adapter = mapAdapter.get(id);
        return adapter.getNativeAdContentJson();
    }

    // CMP接口
    public static void nativeInitGDPRCMP(String ruleSetId) {
        // Each of the three consent calls builds its own main-looper Handler and posts the CyveBex
        // call, so it can be made from any thread and returns before the call runs.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                CyveBex.initGDPR(ruleSetId);
            }
        });
    }

    public static void nativeAutoShowGDPR() {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                CyveBex.autoShowGDPRBanner();
            }
        });
    }

    public static void nativeManualShowGDPR() {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                CyveBex.manualShowGDPRBanner();
            }
        });
    }

    public static void setMuteAd(boolean mute) {
        // Posted to the main thread. Only platform adapters receive the mute flag; ad adapters are
        // not visited.
        mainHandler.post(() -> {
            Iterator platformIterator = mapPlatformAdapter.keySet().iterator();

            int key;
            while (platformIterator.hasNext()) {
                key =  (Integer) platformIterator.next();
                AdPlatformAdapter adapter = mapPlatformAdapter.get(key);
                if (adapter != null) {
                    adapter.setMuteAd(mute);
                }
            }
        });
    }

    private static void log(String from, String log) {
        // Every message goes to Tool.log_v under the tag zglog, prefixed with AdUtils and the
        // calling method's name.
        Tool.log_v("zglog", "AdUtils " + from + " " + log);
    }
}
