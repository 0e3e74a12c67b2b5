// Stand-in for the Play Billing library's BillingResult.
package com.android.billingclient.api;

public class BillingResult {

    int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
