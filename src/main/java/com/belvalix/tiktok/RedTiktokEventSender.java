/*
 * Forwards a name and a float to TikTok's business SDK as app events, after the constructor has
 * set up the SDK. sendEvent is the single public entry: five fixed names go to private builders
 * that wrap the value as a USD amount in a typed standard event, and any other name becomes a base
 * event carrying currency and value properties. Every path ends in TikTokBusinessSdk.trackTTEvent,
 * so each send relies on the initializeSdk and startTrack calls made during construction.
 */
package com.belvalix.tiktok;

import android.app.Activity;

import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.EventName;
import com.tiktok.appevents.base.TTBaseEvent;
import com.tiktok.appevents.contents.TTAddToCartEvent;
import com.tiktok.appevents.contents.TTAddToWishlistEvent;
import com.tiktok.appevents.contents.TTCheckoutEvent;
import com.tiktok.appevents.contents.TTContentParams;
import com.tiktok.appevents.contents.TTContentsEventConstants;
import com.tiktok.appevents.contents.TTPurchaseEvent;

public class RedTiktokEventSender {
    /**
     * Used only to reach the application context for the SDK config, so it must be assigned before
     * initTiktokSDK runs, as the constructor does.
     */
    private final Activity activity;
    public RedTiktokEventSender(Activity activity, String appID, String appSecret){
        this.activity = activity;
        initTiktokSDK(appID, appSecret, false);
    }

    /**
     * appID goes to setAppId and appSecret to setTTAppId; calling this again builds a fresh config
     * and repeats both initializeSdk and startTrack.
     */
    public void initTiktokSDK(String appID, String appSecret, boolean bTestMode){
        TikTokBusinessSdk.TTConfig config = new TikTokBusinessSdk.TTConfig(activity.getApplicationContext())
                .setAppId(appID)
                .setTTAppId(appSecret);
        TikTokBusinessSdk.initializeSdk(config);
        TikTokBusinessSdk.startTrack();
    }

    /**
     * Names are matched exactly and case-sensitively, with the literal on the left so a null name
     * reaches the last branch without throwing; for example "purchase" in lower case is not
     * "Purchase" and is sent as a custom event named "purchase".
     */
    public void sendEvent(String name, float value){
        if ("AddToCart".equals(name)) {
            sendAddToCart(value);
        } else if ("InAppAdImpr".equals(name)) {
            sendAdShowEvent(value);
        } else if ("Purchase".equals(name)) {
            sendPurchase(value);
        } else if ("AddToWishlist".equals(name)) {
            sendAddToWishList(value);
        } else if ("Checkout".equals(name)) {
            sendCheckout(value);
        } else {
            sendCustomEvent(name, value);
        }
    }

    /**
     * The value is used both as the event total and as the price of a single item with quantity 1,
     * so price times quantity equals the total, e.g. 0.25 gives price 0.25, quantity 1, value
     * 0.25.
     */
    private void sendCheckout(float value) {
        TTCheckoutEvent checkoutEvent = TTCheckoutEvent.newBuilder()
                .setDescription("lv")
                .setCurrency(TTContentsEventConstants.Currency.USD)
                .setValue(value)
                .setContents(TTContentParams.newBuilder()
                        .setContentId("lv")
                        .setContentCategory("lv")
                        .setBrand("lv")
                        .setPrice(value)
                        .setQuantity(1)
                        .setContentName("lv").build())
                .setContentType("LV")
                .build();
        TikTokBusinessSdk.trackTTEvent(checkoutEvent);
    }
    /**
     * Fills the same fields, with the same content values, as sendAddToCart; only the event type
     * differs, so a change to one usually belongs in both.
     */
    private void sendAddToWishList(float value) {
        TTAddToWishlistEvent wishlistEvent = TTAddToWishlistEvent.newBuilder().setDescription("ad_revenue")
                .setCurrency(TTContentsEventConstants.Currency.USD)
                .setValue(value)
                .setContents(TTContentParams.newBuilder()
                        .setContentId("ad_show")
                        .setContentCategory("game")
                        .setBrand("ad_show_brand")
                        .setPrice(value)
                        .setQuantity(1)
                        .setContentName("ad show content").build())
                .setContentType("AD")
                .build();
        TikTokBusinessSdk.trackTTEvent(wishlistEvent);
    }
    private void sendAdShowEvent(float value) {
        // A raw base event named from the SDK's in-app ad impression constant, so it carries only
        // the two properties added below and no contents list.
        TTBaseEvent.Builder builder = TTBaseEvent.newBuilder(EventName.IN_APP_AD_IMPR.toString());
        builder.addProperty("currency", TTContentsEventConstants.Currency.USD);
        builder.addProperty("value", value);
        TikTokBusinessSdk.trackTTEvent(builder.build());
    }
    private void sendAddToCart(float value) {
        TTAddToCartEvent addToCartEvent = TTAddToCartEvent.newBuilder().setDescription("ad_revenue")
                .setCurrency(TTContentsEventConstants.Currency.USD)
                .setValue(value)
                .setContents(TTContentParams.newBuilder()
                        .setContentId("ad_show")
                        .setContentCategory("game")
                        .setBrand("ad_show_brand")
                        .setPrice(value)
                        .setQuantity(1)
                        .setContentName("ad show content").build())
                .setContentType("AD")
                .build();
        TikTokBusinessSdk.trackTTEvent(addToCartEvent);
    }
    /**
     * Unlike the other typed events, this one has no TTContentParams; content id and type are set
     * directly on the purchase event.
     */
    private void sendPurchase(float value) {
        TTPurchaseEvent purchaseEvent = TTPurchaseEvent.newBuilder()
                .setCurrency(TTContentsEventConstants.Currency.USD)
                .setValue(value)
                .setContentId("ad_show_revenue")
                .setContentType("ad_show")
                .setDescription("from_ad")
                .build();
        TikTokBusinessSdk.trackTTEvent(purchaseEvent);
    }

    /**
     * The caller's name becomes the event name unchanged, so any name not matched in sendEvent
     * reaches TikTok as given.
     */
    private void sendCustomEvent(String name, float value) {
        TTBaseEvent customEvent = TTBaseEvent.newBuilder(name)
                .addProperty("currency", TTContentsEventConstants.Currency.USD)
                .addProperty("value", value)
                .build();
        TikTokBusinessSdk.trackTTEvent(customEvent);
    }
}
