/*
 * Parses a JSON config string into an enable flag, a consume-as-non-consume flag and a map from
 * product id to type, then answers lookups by id or type. A config like
 * {"enable":true,"products":{"gem":{},"vip":{"type":"subscribe"}}} makes gem Consumable, the
 * default, and vip Subscribe. Missing keys keep the false defaults, so an empty string or a config
 * without enable leaves IAP disabled.
 */
package com.belvalix.iap;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPConfig {
    private static final String KEY_IS_ENABLE = "enable";                                 // 是否开启
    private static final String KEY_IS_CONSUME_AS_NON_CONSUME = "consume_as_non_consume"; // 消耗类是否当做非消耗类处理, 默认false
    private static final String KEY_PRODUCTS = "products";                                 // 产品列表
    private boolean isEnable = false;                                                      // 开关
    private boolean isConsumeAsNonConsume = false;                                         // 消耗类是否当做非消耗类处理
    private final Map<String, IAPProductType> productIdsMap = new HashMap<>();             // 产品列表

   public IAPConfig() { }

   /**
    * strConfig must be non-null, since isEmpty is called on it before parsing.
    */
   public IAPConfig(String strConfig) {
       if (strConfig.isEmpty())
           return;
       // A JSONException stops parsing where it occurs; flags and products read before it are
       // kept, the rest stay at defaults.
       try {
           JSONObject jConfig = new JSONObject(strConfig);
           if (jConfig.has(KEY_IS_ENABLE))
               this.isEnable = jConfig.getBoolean(KEY_IS_ENABLE);
           if (jConfig.has(KEY_IS_CONSUME_AS_NON_CONSUME))
               this.isConsumeAsNonConsume = jConfig.getBoolean(KEY_IS_CONSUME_AS_NON_CONSUME);
           if (jConfig.has(KEY_PRODUCTS)) {
               JSONObject jProducts = jConfig.getJSONObject(KEY_PRODUCTS);
               Iterator<String> productIdIter = jProducts.keys();
               while (productIdIter.hasNext()) {
                   String id = productIdIter.next();
                   IAPProductType productType = IAPProductType.Consumable;
                   // Each product value must itself be a JSON object, or getJSONObject throws and
                   // the remaining products are skipped.
                   if (jProducts.getJSONObject(id).has("type")) {
                       // An unrecognized type string makes FromString return null, and that null
                       // is stored as the product's type.
                       productType = IAPProductType.FromString(jProducts.getJSONObject(id).getString("type"));
                   }

                   productIdsMap.put(id, productType);
               }
           }
       } catch (JSONException e) {
           IAPLogger.log("IAPConfig", "IAPConfig", "json解析失败" + e.getMessage());
       }
   }

    /**
     * 是否关闭内购
     */
    public boolean isNotEnable() {
       return !this.isEnable;
    }

    /**
     * 消耗类是否当做非消耗处理
     */
    public boolean isConsumeAsNonConsume() {
        return this.isConsumeAsNonConsume;
    }

    /**
     * 根据产品类型获取产品列表
     */
    public List<String> getProductIds(IAPProductType productType) {
       // Order follows HashMap iteration, not the order in the config.
       List<String> ids = new ArrayList<>();
       for (String key : productIdsMap.keySet()) {
           if (productIdsMap.get(key) == productType) {
               ids.add(key);
           }
       }
       return ids;
    }

    /**
     * 根据多个产品类型获取产品列表
     */
    public List<String> getProductIds(IAPProductType[] productTypes) {
        List<String> ids = new ArrayList<>();
        for (String key : productIdsMap.keySet()) {
            for (IAPProductType type : productTypes) {
                if (productIdsMap.get(key) == type) {
                    ids.add(key);
                    // Stops at the first matching type, so an id is added once even if
                    // productTypes repeats a type.
                    break;
                }
            }
        }
        return ids;
    }

    /**
     * 获取产品类型
     */
    public IAPProductType getProductType(String productId) {
        // Returns null both for an unknown id and for a known id whose type string was not
        // recognized.
        if (!productIdsMap.containsKey(productId)) {
            IAPLogger.log("IAPConfig", "getProductType", "异常： productId不存在：" + productId);
            return null;
        }
        return productIdsMap.get(productId);
    }

    /**
     * Joins lines with no separator, dropping line breaks; on IOException it returns whatever was
     * read so far.
     */
    private static String loadAssetsFile(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream in = context.getAssets().open(fileName);
            BufferedReader bfReader = new BufferedReader(new InputStreamReader(in));

            String line = null;
            while ((line = bfReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bfReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
