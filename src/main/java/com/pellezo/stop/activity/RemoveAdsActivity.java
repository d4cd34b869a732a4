/*
 * Subscription screen that turns three rows into subscription purchases through BillingHelper. A
 * tap starts a new purchase, or an upgrade or downgrade when a different known subscription is
 * already owned. The purchase listener keeps the purchased SKU as the single owned entry and sets
 * "is_pro", which other screens read to skip ads. It closes the screen after a user-started
 * purchase of a new SKU. onResume queries existing purchases whenever the billing client reports
 * OK, so ownedSkus is current before the next tap.
 */
package com.pellezo.stop.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.pellezo.stop.BaseActivity;
import com.pellezo.stop.app.R;
import com.pellezo.stop.billing.BillingHelper;
import com.pellezo.stop.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class RemoveAdsActivity extends BaseActivity implements View.OnClickListener {
    private BillingHelper billingHelper;
    /**
     * Holds at most one SKU, the last purchased known subscription reported. startPurchase reads
     * it to choose between the two flows.
     */
    private ArrayList<String> ownedSkus;
    /**
     * Set after a tap, so updates from a user-started flow can be told apart from the query that
     * onResume triggers.
     */
    private boolean purchaseRequested;
    private String lastSku;

    private void initBilling() {
        billingHelper = new BillingHelper(this, new BillingHelper.PurchaseListener() {
            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                if (purchases != null && purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        // Skips purchases in any state other than PURCHASED.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        String sku = purchase.getSku();
                        switch (sku) {
                            case "vip_one_month":
                            case "vip_three_month":
                            case "vip_one_year":
                                ownedSkus.clear();
                                ownedSkus.add(sku);
                                // Example: an onResume query reports vip_one_month, so lastSku
                                // becomes vip_one_month and no toast is shown. The user then taps
                                // the yearly row, and the next update carries vip_one_year, which
                                // differs from lastSku, so the toast shows and the screen closes.
                                // An update repeating the same SKU leaves the screen open.
                                if (purchaseRequested && !TextUtils.equals(sku, lastSku)) {
                                    Toast.makeText(RemoveAdsActivity.this, R.string.sub_success, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                                lastSku = sku;
                                PreferenceHelper.getInstance().putBoolean("is_pro", true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onBillingSetupFinished() {

            }
        });
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.tv_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        findViewById(R.id.rl_year).setOnClickListener(this);
        findViewById(R.id.rl_three_month).setOnClickListener(this);
        findViewById(R.id.rl_month).setOnClickListener(this);
    }

    private void startPurchase(String sku) {
        // If a different SKU is owned, the upgrade flow receives the owned list so it can replace
        // that subscription. If nothing is owned, or the same SKU is tapped again, a plain
        // purchase flow starts.
        if (ownedSkus.size() > 0 && !ownedSkus.get(0).equals(sku)) {
            // upgrade or downgrade
            billingHelper.initiateUpgradeFlow(sku, ownedSkus, BillingClient.SkuType.SUBS);
        } else {
            // purchase

            billingHelper.initiatePurchaseFlow(sku, BillingClient.SkuType.SUBS);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until the helper reports a response code of 0 or more.
        if (billingHelper == null || billingHelper.getBillingClientResponseCode() <= -1) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.rl_month:
                startPurchase("vip_one_month");
                break;
            case R.id.rl_three_month:
                startPurchase("vip_three_month");
                break;
            case R.id.rl_year:
                startPurchase("vip_one_year");
                break;
        }
        // Set after every tap that passes the guard, even one on a view id not matched above.
        purchaseRequested = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        initViews();
        // Created before initBilling, because the listener writes into this list as soon as
        // purchases arrive.
        ownedSkus = new ArrayList<>();
        purchaseRequested = false;
        lastSku = null;
        initBilling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the screen refreshes owned purchases. This runs only once billing setup
        // has reported OK.
        if (billingHelper != null && billingHelper.getBillingClientResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingHelper.queryPurchases();
        }
    }

}
