/*
 * Runs an action again on the main thread after doubling delays capped at maxDelayMillis, for at
 * most maxAttempt retries. Example with base 1000 and max 5000: 1000, 2000, 4000, then 5000 ms.
 * reset sets the count back to zero.
 */
package com.belvalix.iap;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 *  指数退避重试计数器
 */
public class ExponentialBackoff {
    private final int maxAttempt;                   // 允许尝试的最大次数
    private int attempt;                            // 当前次数
    private final long baseDelayMillis;             // 第一次尝试的延迟时间, 单位ms（毫秒）；每次尝试时延迟:2^次数*baseDelayMillis
    private final long maxDelayMillis;              // 尝试的最大延迟时间, 单位ms（毫秒）
    private final Handler handler = new Handler(Looper.getMainLooper());    // 主线程Handler，用于延迟执行重试

    public ExponentialBackoff(int maxAttempt, long baseDelayMillis, long maxDelayMillis) {
        this.maxAttempt = maxAttempt;
        this.attempt = 0;
        this.baseDelayMillis = baseDelayMillis;
        this.maxDelayMillis = maxDelayMillis;
    }

    public void reset() {
        attempt = 0;
    }

    public boolean canRetry() {
        return attempt < maxAttempt;
    }

    public void retry(Runnable action) {
        if (!canRetry()) {
            System.out.println("Max attempts reached. Stopping retries.");
            return;
        }

        long delay = calculateDelay();

        // attempt grows only when the delayed task runs, so two retry calls before it fires get
        // the same delay and both pass canRetry.
        handler.postDelayed(() -> {
            System.out.printf(Locale.getDefault(),"Retrying in %d ms (Attempt: %d/%d)%n", delay, attempt + 1, maxAttempt);
            attempt++;
            action.run();
        }, delay);
    }

    private long calculateDelay() {
        long delay = (long) (baseDelayMillis * Math.pow(2, attempt));
        return Math.min(delay, maxDelayMillis);
    }
}
