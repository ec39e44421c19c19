/*
 * Turns a flat JSON object text into a map of string values for callers that take key-value pairs.
 */
package com.cyvebex.tool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /** A flat JSON object as text values; "null" gives an empty map. */
    public static Map<String, String> getMap4Json(String json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.equals("null")) {
            return map;
        }
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value goes through toString, so nested objects and arrays arrive as their JSON
            // text and a JSON null as "null".
            map.put(key, object.get(key).toString());
        }
        return map;
    }
}
