package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing, a store service that is not rebuilt here. It answers unpaid:
 * the connection sets up, a purchase flow buys nothing, and no plan is owned unless a test's own
 * call puts one in {@link #ownedPurchases}. {@link #lastBillingFlow} keeps the last flow asked for.
 */
public class BillingClient {
    public @interface SkuType {
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    public static BillingFlowParams lastBillingFlow;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always answers OK, posted to the main looper, and never disconnects; Play Billing can
        // fail setup or drop the service.
        new Handler(Looper.getMainLooper()).post(() -> stateListener.onBillingSetupFinished(BillingResponseCode.OK));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        lastBillingFlow = params;
        // Opens no purchase screen and always reports USER_CANCELED; Play Billing shows its
        // purchase UI.
        listener.onPurchasesUpdated(BillingResponseCode.USER_CANCELED, null);
        return BillingResponseCode.OK;
    }

    public List<Purchase> queryPurchases(String skuType) {
        return new ArrayList<>(ownedPurchases);
    }

    public void endConnection() {
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
