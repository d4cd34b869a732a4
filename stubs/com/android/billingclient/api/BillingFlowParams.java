package com.android.billingclient.api;

import java.util.ArrayList;

/** Part of the billing stand-in (see BillingClient): the plan a flow buys, and the plans it replaces. */
public class BillingFlowParams {
    /**
     * Public fields let tests read a flow back; Play Billing's class exposes these values only
     * through getters.
     */
    public String sku;
    public String skuType;
    public ArrayList<String> oldSkus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String skuType) {
            params.skuType = skuType;
            return this;
        }

        public Builder setOldSkus(ArrayList<String> oldSkus) {
            params.oldSkus = oldSkus;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
