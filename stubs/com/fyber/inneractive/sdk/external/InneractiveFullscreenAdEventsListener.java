package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Fyber's full-screen events listener.
 */
public interface InneractiveFullscreenAdEventsListener {
    void onAdWillOpenExternalApp(InneractiveAdSpot spot);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot spot);

    void onAdImpression(InneractiveAdSpot spot);

    void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError error);

    void onAdDismissed(InneractiveAdSpot spot);

    void onAdClicked(InneractiveAdSpot spot);
}
