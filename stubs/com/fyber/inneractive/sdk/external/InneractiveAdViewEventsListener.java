package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Fyber's banner events listener.
 */
public interface InneractiveAdViewEventsListener {
    void onAdWillOpenExternalApp(InneractiveAdSpot spot);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot spot);

    void onAdImpression(InneractiveAdSpot spot);

    void onAdClicked(InneractiveAdSpot spot);

    void onAdExpanded(InneractiveAdSpot spot);

    void onAdCollapsed(InneractiveAdSpot spot);

    void onAdResized(InneractiveAdSpot spot);

    void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError error);
}
