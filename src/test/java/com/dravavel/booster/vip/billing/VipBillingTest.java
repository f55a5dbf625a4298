/*
 * Checks the subscription pages against BillingClient's test switch setPaidForTest, which is put
 * back to false after every test. When unpaid, Subscribe and Restore leave the page open and
 * bs.t1.b.d() stays false. When paid, Subscribe opens VipBillingResultActivity, finishes the page,
 * makes bs.t1.b.d() return true and leaves "vip_year" as the only purchase. The result page's
 * feature list and close button are checked separately.
 */
package com.dravavel.booster.vip.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.booster.powerful.tool.R;
import com.dravavel.booster.vip.billing.activity.VipBillingActivity;
import com.dravavel.booster.vip.billing.activity.VipBillingGuideActivity;
import com.dravavel.booster.vip.billing.activity.VipBillingResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VipBillingTest {

    @After
    public void unpaidAgain() {
        // Tests that pay set the switch to true, and this resets it so every test starts unpaid.
        BillingClient.setPaidForTest(false);
    }

    @Test
    public void subscribeAndRestoreAnswerUnpaid_thePageStaysAndVipStaysOff() {
        VipBillingActivity activity = Robolectric.buildActivity(VipBillingActivity.class).setup().get();
        // Idling the main looper runs the posted work that fills the feature and price lists and
        // hides the price progress.
        shadowOf(Looper.getMainLooper()).idle();
        // count counts laid-out child views, not adapter items, so it relies on the idle above
        // having laid the lists out.
        assertEquals(3, count(activity, R.id.function_recyeleview));
        assertEquals(2, count(activity, R.id.price_recyeleview));
        assertEquals(View.GONE, activity.findViewById(R.id.price_list_progress).getVisibility());

        // An unpaid Subscribe neither starts an activity nor finishes the page.
        activity.findViewById(R.id.subscribe).performClick();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(bs.t1.b.d());

        activity.findViewById(R.id.restore_subscription).performClick();
        // An unpaid Restore shows the toast "OK" and returns to its idle state, with the progress
        // hidden and the restore button visible again.
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.restore_subscription).getVisibility());
        assertFalse(bs.t1.b.d());
    }

    @Test
    public void paidSubscribeToThePickedPlan_opensTheResultPageAndTurnsVipOn() {
        VipBillingActivity activity = Robolectric.buildActivity(VipBillingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.price_recyeleview)).getChildAt(1).performClick();
        // Payment is turned on only after the pick, so the click on the plan row itself runs
        // unpaid.
        BillingClient.setPaidForTest(true);
        activity.findViewById(R.id.subscribe).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipBillingResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(bs.t1.b.d());
        // Picking child 1, the second of two plans, leads to the single purchase "vip_year".
        assertEquals(Collections.singletonList("vip_year"), BillingClient.queryPurchases());
    }

    @Test
    public void guideSubscribeBuysTheLastPlan_onlyWhenPaid() {
        // The page starts on the first plan; the guide's Subscribe takes the last one.
        VipBillingGuideActivity activity = Robolectric.buildActivity(VipBillingGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only a lower bound on the guide's feature rows is checked.
        assertTrue(count(activity, R.id.function_recyeleview) >= 3);
        activity.findViewById(R.id.subscribe).performClick();
        // The first, unpaid Subscribe leaves the guide open.
        assertFalse(activity.isFinishing());
        assertFalse(bs.t1.b.d());

        BillingClient.setPaidForTest(true);
        activity.findViewById(R.id.subscribe).performClick();
        assertEquals(VipBillingResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bs.t1.b.d());
        // The guide buys "vip_year", the same product the other test got by picking the second and
        // last plan.
        assertEquals(Collections.singletonList("vip_year"), BillingClient.queryPurchases());
    }

    @Test
    public void resultPageShowsTheUnlockedFeaturesAndClosesWithOk() {
        VipBillingResultActivity activity = Robolectric.buildActivity(VipBillingResultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.function_recyeleview);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first feature's icon has a color filter set.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.icon)).getColorFilter());
        activity.findViewById(R.id.close_btn).performClick();
        // The close button sets RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private static int count(Activity activity, int id) {
        // Counts the child views currently laid out, which can be fewer than the adapter's items.
        return ((RecyclerView) activity.findViewById(id)).getChildCount();
    }
}
