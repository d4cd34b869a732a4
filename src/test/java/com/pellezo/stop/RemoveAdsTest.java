/*
 * Robolectric tests of the remove-ads screen with the test billing client: a test sets what is
 * owned through the static BillingClient.ownedPurchases and reads the last requested flow from
 * lastBillingFlow, while the pro state is read from the is_pro preference.
 */
package com.pellezo.stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.pellezo.stop.activity.RemoveAdsActivity;
import com.pellezo.stop.app.R;
import com.pellezo.stop.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Before
    public void unpaid() {
        // These fields are static and outlive a test, so each test starts unpaid.
        BillingClient.ownedPurchases.clear();
        BillingClient.lastBillingFlow = null;
    }

    private static boolean isPro() {
        return PreferenceHelper.getInstance().getBoolean("is_pro", false);
    }

    @Test
    public void purchaseBoughtAfterTapSetsProAndFinishes() {
        ActivityController<RemoveAdsActivity> controller = Robolectric.buildActivity(RemoveAdsActivity.class).create();
        RemoveAdsActivity screen = controller.get();
        // Before start and resume, setup has not answered, so this tap launches nothing.
        screen.findViewById(R.id.rl_month).performClick();
        assertNull("no plan until billing is set up", BillingClient.lastBillingFlow);
        controller.start().resume();
        // Delivers the setup answer that was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.rl_month).performClick();
        assertEquals("vip_one_month", BillingClient.lastBillingFlow.sku);
        // Nothing is owned, so this is a plain purchase with no old SKUs.
        assertNull(BillingClient.lastBillingFlow.oldSkus);
        // The flow reports a cancel, so nothing changes.
        assertFalse(isPro());
        assertFalse(screen.isFinishing());

        BillingClient.ownedPurchases.add(new Purchase("vip_one_month"));
        // The screen checks purchases again on resume, and finding the plan sets is_pro, shows the
        // success toast and finishes the screen.
        controller.pause().resume();
        assertTrue(isPro());
        assertEquals(screen.getString(R.string.sub_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ownedPlanIsRestoredAndAnotherPlanUpgradesFromIt() {
        BillingClient.ownedPurchases.add(new Purchase("vip_one_month"));
        RemoveAdsActivity screen = Robolectric.buildActivity(RemoveAdsActivity.class).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(isPro());
        // A restored plan leaves the screen open, unlike a new purchase.
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.rl_year).performClick();
        assertEquals("vip_one_year", BillingClient.lastBillingFlow.sku);
        // The owned month plan is passed on as the old SKU.
        assertEquals(List.of("vip_one_month"), BillingClient.lastBillingFlow.oldSkus);
    }
}
