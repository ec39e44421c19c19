package com.facebook.ads;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for Meta Audience Network's bidder token provider. There is no server: the token is the
 * app's package name and the time it was asked for, Base64-encoded.
 */
public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        String token = context.getPackageName() + ":" + System.currentTimeMillis();
        return Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8));
    }
}
