/*
 * Builds and holds the in-app purchase worker for one activity, driven by a JSON config. The
 * constructor only stores the activity, the delegate and a default config; initIAPConfig must run
 * before getWorker returns a worker. If the parsed config is disabled, a worker with all-null
 * arguments is created and nothing connects. Otherwise initWorker creates an IAPWorkerV8, connects
 * to Google Play, and in the connection callback queries purchases, optionally purchase history,
 * then products, and finally marks the worker ready.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;

/**
 * 使用V8版本Worker的IAPWorkerCenter
 */
public class IAPWorkerCenter {

    private final IAPData data;

    private final Activity activity;

    private final IAPIDelegate delegate;

    /**
     * Stays null until initIAPConfig runs, so calling getWorker before that returns null.
     */
    private IAPWorker worker;

    /**
     * Starts as a default IAPConfig so isNotEnable can answer before initIAPConfig; initIAPConfig
     * replaces it with the parsed JSON, and initWorker hands that instance to the worker.
     */
    private IAPConfig config;

    public IAPWorkerCenter(Activity activity, IAPIDelegate delegate) {
        this.data = new IAPData(activity);
        this.activity = activity;
        this.delegate = delegate;
        this.config = new IAPConfig();
    }

    public void initIAPConfig(String configJson) {
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "开始初始化IAP配置");
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "配置JSON: " + configJson);
        
        this.config = new IAPConfig(configJson);
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "配置解析完成，enable: " + !config.isNotEnable());
        
        if (this.config.isNotEnable()) {
            IAPLogger.log("IAPWorkerCenter", "IAPWorkerCenter", "不启用购买流程，不做任何初始化.");
            // With a null activity the IAPWorkerV8 constructor returns early, so this worker has
            // no product store and never connects to Google Play.
            this.worker = new IAPWorkerV8(null, null, null, null);
        } else {
            IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "开始初始化Worker");
            initWorker(activity, delegate);
        }
    }

    /**
     * 初始化V8版本的IAPWorker
     * @param activity 上下文
     * @param delegate 代理回调
     */
    private void initWorker(final Activity activity, final IAPIDelegate delegate) {
        IAPLogger.log("IAPWorkerCenter", "initWorker", "开始初始化Worker");
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Activity: " + (activity != null ? "非空" : "空"));
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Delegate: " + (delegate != null ? "非空" : "空"));

        // 获取上一版本记录
        this.data.getLastIAPVersion();

        // V8版本：目前所有版本都使用V8处理
        IAPLogger.log("IAPWorkerCenter", "initWorker", "初始化Worker，版本：V8");

        // 创建V8版本Worker
        this.worker = new IAPWorkerV8(activity, delegate, this.data, this.config);
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Worker创建完成: " + (this.worker != null ? "非空" : "空"));

        // 连接Google Play
        this.worker.connectToGooglePlay(() -> {
            IAPLogger.log("IAPWorkerCenter", "initWorker", "Google Play连接回调");
            IAPLogger.log("IAPWorkerCenter", "initWorker", "支持版本: " + worker.getSupportVersion() + ", 当前版本: " + worker.getVersion());

            // V8版本兼容所有版本
            IAPLogger.log("IAPWorkerCenter", "initWorker", "V8版本兼容所有版本，开始初始化流程");
            worker.queryPurchase();

            // Purchase history is queried only when the config treats consumables as
            // non-consumable.
            if (config.isConsumeAsNonConsume()) {
                worker.queryHistoryPurchase();
            }

            // 查询商品信息
            worker.queryProducts();
            worker.setReady(true);
            IAPLogger.log("IAPWorkerCenter", "initWorker", "Worker初始化完成，设置为就绪状态");
        });
    }

    public IAPWorker getWorker() {
        IAPLogger.log("IAPWorkerCenter", "getWorker", "返回Worker: " + (this.worker != null ? "非空" : "空"));
        return this.worker;
    }

    public boolean isNotEnable() {
        return this.config.isNotEnable();
    }
}
