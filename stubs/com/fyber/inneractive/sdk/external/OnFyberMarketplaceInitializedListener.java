package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Fyber's start listener and its status.
 */
public interface OnFyberMarketplaceInitializedListener {
    enum FyberInitStatus {
        SUCCESSFULLY
    }

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
