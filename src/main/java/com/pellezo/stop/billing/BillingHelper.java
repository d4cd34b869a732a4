/*
 * Wraps one BillingClient for an Activity, and the constructor builds it with this object as
 * purchase listener and starts connecting at once; an OK setup notifies the PurchaseListener and
 * then reports the owned subscriptions, and later purchase results are passed on only when they
 * succeed.
 */
package com.pellezo.stop.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper implements PurchasesUpdatedListener {

    /**
     * Receives both the owned plans found after setup and each successful purchase result, so the
     * same plan can arrive more than once.
     */
    public interface PurchaseListener {
        void onPurchasesUpdated(List<Purchase> purchases);

        void onBillingSetupFinished();
    }

    private final Activity activity;
    private final PurchaseListener purchaseListener;
    private final BillingClient billingClient;
    /**
     * Holds -1 until setup answers and again after a disconnect; otherwise it holds the last setup
     * response code.
     */
    private int billingClientResponseCode = -1;

    public BillingHelper(Activity activity, PurchaseListener purchaseListener) {
        this.activity = activity;
        this.purchaseListener = purchaseListener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                billingClientResponseCode = responseCode;
                // A failed setup stores its code only, with no callback and no query.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    purchaseListener.onBillingSetupFinished();
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingClientResponseCode = -1;
            }
        });
    }

    public int getBillingClientResponseCode() {
        return billingClientResponseCode;
    }

    public void initiatePurchaseFlow(String sku, String skuType) {
        // A plain purchase is an upgrade flow with null oldSkus.
        initiateUpgradeFlow(sku, null, skuType);
    }

    public void initiateUpgradeFlow(String sku, ArrayList<String> oldSkus, String skuType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(skuType).setOldSkus(oldSkus).build();
        billingClient.launchBillingFlow(activity, params);
    }

    public void queryPurchases() {
        purchaseListener.onPurchasesUpdated(billingClient.queryPurchases(BillingClient.SkuType.SUBS));
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Non-OK codes, a cancelled flow included, are dropped without telling the listener.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            purchaseListener.onPurchasesUpdated(purchases);
        }
    }

    public void destroy() {
        billingClient.endConnection();
    }
}
