package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.BiFunction;

/**
 * Stand-in for the TikTok Business SDK's content event and its builder, shared by the
 * add-to-cart, add-to-wishlist, checkout and purchase events.
 */
public class TTContentsEvent extends TTBaseEvent {
    protected TTContentsEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    public static class Builder<E extends TTContentsEvent> {
        private final String eventName;
        private final BiFunction<String, JSONObject, E> factory;
        private final JSONObject properties = new JSONObject();

        Builder(String eventName, BiFunction<String, JSONObject, E> factory) {
            this.eventName = eventName;
            this.factory = factory;
        }

        private Builder<E> put(String key, Object value) {
            try {
                properties.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public Builder<E> setDescription(String description) {
            return put("description", description);
        }

        public Builder<E> setCurrency(TTContentsEventConstants.Currency currency) {
            return put("currency", currency.name());
        }

        public Builder<E> setValue(double value) {
            return put("value", value);
        }

        public Builder<E> setContentId(String contentId) {
            return put("content_id", contentId);
        }

        public Builder<E> setContentType(String contentType) {
            return put("content_type", contentType);
        }

        public Builder<E> setContents(TTContentParams... contents) {
            JSONArray array = new JSONArray();
            for (TTContentParams content : contents) {
                array.put(content.json);
            }
            return put("contents", array);
        }

        public E build() {
            return factory.apply(eventName, properties);
        }
    }
}
