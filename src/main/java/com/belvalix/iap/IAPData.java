/*
 * Persists a list of unconsumed purchase product ids and the last IAP version string in a private
 * SharedPreferences file. The list is loaded once in the constructor, and the whole list is
 * rewritten as one " ### "-joined string after every add or remove.
 */
package com.belvalix.iap;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  内购数据
 */
public class IAPData {
    private static final String PREFS_NAME = "Cocos2dxPrefsFileIAP";
    private static final String KEY_UN_APPLIED_PURCHASES = "unconsumed_purchases";
    private static final String KEY_IAP_VERSION = "iap_version";

    private final List<String> unConsumedPurchases;
    private final Context context;
    private static final String SPLIT_CHARS = " ### ";

    public IAPData(Context context) {
        this.context = context;
        this.unConsumedPurchases = new ArrayList<>();

        loadUnconsumedPurchases();
    }

    /**
     * 从本地SP加载未消耗购买数据
     */
    private void loadUnconsumedPurchases() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String unconsumedPurchasesStr = sp.getString(KEY_UN_APPLIED_PURCHASES, "");
        // An absent key gives "", which splits into one empty string, so a fresh install starts
        // with a single "" entry.
        String[] purchases = unconsumedPurchasesStr.split(SPLIT_CHARS);
        Collections.addAll(this.unConsumedPurchases, purchases);
    }

    /**
     * 未消耗购买数据保存到SP中
     */
    private void saveUnconsumedPurchases() {
        String unConsumedPurchasesStr = String.join(SPLIT_CHARS, this.unConsumedPurchases);

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UN_APPLIED_PURCHASES, unConsumedPurchasesStr);
        // apply writes in the background; the in-memory list is already current.
        editor.apply();
    }

    /**
     * 增加未消耗购买数据
     */
    public void addUnconsumedPurchase(String productId) {
        // Duplicates are allowed: adding the same id twice stores it twice.
        this.unConsumedPurchases.add(productId);
        saveUnconsumedPurchases();
    }

    /**
     * 消耗产品购买，从SP中销毁数据
     */
    public void purchaseConsumed(String productId) {
        // Removes only the first occurrence, so an id added twice still counts as unconsumed after
        // one call.
        this.unConsumedPurchases.remove(productId);
        saveUnconsumedPurchases();
    }

    /**
     * 是否未消耗的购买
     */
    public boolean isUnconsumedPurchase(String productId) {
        return this.unConsumedPurchases.contains(productId);
    }

    /**
     * 从本地SP中获取最后一次内购版本
     */
    public String getLastIAPVersion() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to "V8" when nothing has been saved.
        return sp.getString(KEY_IAP_VERSION, "V8");
    }

    /**
     * 设置最后一次的内购版本取值，保存到本地SP中
     */
    public void setLastIAPVersion(String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_IAP_VERSION, version);
        editor.apply();
    }
}
