package com.belvalix.iap;

/**
 *  内购错误码
 *  The codes travel on the same int channel as Billing's own response codes (-3..12), so they
 *  start at 1000.
 */
public enum IAPErrorCode {
    NotReady(1000, "IAP is not ready"),
    ProductNotExist(1001, "Product does not exist"),
    Pending(1002, "Payment is pending"),
    UserCancel(1003, "User canceled the purchase"),
    BillingError(1004, "Billing is unavailable"),
    Unknown(1005, "Unknown error"),
    FlowStartError(1006, "Purchase flow could not start");

    private final int errorCode;
    private final String errorMsg;

    IAPErrorCode(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
