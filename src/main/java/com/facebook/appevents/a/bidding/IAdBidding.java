package com.facebook.appevents.a.bidding;

/**
 * A unit adapter that takes part in bidding: AdUtils hands it the game's price query, the
 * auction's outcome and the end of its callbacks.
 */
public interface IAdBidding {
    void bidQueryPrice();

    void notifyWin(float price);

    void notifyLoss(float price);

    void destructCallback();
}
