package com.android.billingclient.api;

/** Part of the billing stand-in (see BillingClient): a purchased plan. */
public class Purchase {
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        // Always PURCHASED; Play Billing can also report PENDING.
        return PurchaseState.PURCHASED;
    }
}
