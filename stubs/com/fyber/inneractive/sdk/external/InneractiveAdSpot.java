package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for DT Fyber's ad spot. There is no server: a request answers on the main looper,
 * failing with INVALID_INPUT for an empty spot id and loading otherwise; a loaded spot is ready
 * until it is shown or destroyed.
 */
public class InneractiveAdSpot {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController unitController;
    private RequestListener requestListener;
    boolean ready = false;
    private boolean destroyed = false;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        unitController = controller;
        controller.spot = this;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return unitController;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        ready = false;
        MAIN.post(() -> {
            if (destroyed || requestListener == null) {
                return;
            }
            if (request.spotId == null || request.spotId.isEmpty()) {
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.INVALID_INPUT);
            } else {
                ready = true;
                requestListener.onInneractiveSuccessfulAdRequest(this);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        if (unitController != null) {
            unitController.destroy();
        }
    }
}
