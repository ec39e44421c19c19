package com.tiktok.appevents.contents;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the TikTok Business SDK's content item of a content event, kept as JSON.
 */
public final class TTContentParams {
    final JSONObject json;

    private TTContentParams(JSONObject json) {
        this.json = json;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        private Builder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public Builder setContentId(String contentId) {
            return put("content_id", contentId);
        }

        public Builder setContentCategory(String contentCategory) {
            return put("content_category", contentCategory);
        }

        public Builder setBrand(String brand) {
            return put("brand", brand);
        }

        public Builder setPrice(float price) {
            return put("price", price);
        }

        public Builder setQuantity(int quantity) {
            return put("quantity", quantity);
        }

        public Builder setContentName(String contentName) {
            return put("content_name", contentName);
        }

        public TTContentParams build() {
            return new TTContentParams(json);
        }
    }
}
