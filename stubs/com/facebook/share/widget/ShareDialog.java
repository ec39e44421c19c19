/*
 * Stand-in for the Facebook Android SDK's ShareDialog. No Facebook app or server: showing link
 * content opens the system share sheet with the link from the given activity, and the registered
 * callbacks hear onSuccess on the main looper once it is open (a share that Facebook would post
 * has no post id here). Only link content can be shown.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;
    private final List<FacebookCallback<Sharer.Result>> callbacks = new CopyOnWriteArrayList<>();

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbacks.add(callback);
    }

    public void show(ShareLinkContent content, Mode mode) {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
            activity.startActivity(Intent.createChooser(send, null));
        } catch (RuntimeException e) {
            FacebookException error = new FacebookException(e.toString());
            handler.post(() -> {
                for (FacebookCallback<Sharer.Result> callback : callbacks) {
                    callback.onError(error);
                }
            });
            return;
        }
        handler.post(() -> {
            Sharer.Result result = new Sharer.Result(null);
            for (FacebookCallback<Sharer.Result> callback : callbacks) {
                callback.onSuccess(result);
            }
        });
    }
}
