/*
 * Stand-in for Google Play Billing (not served here; a billing service is not rebuilt). There is no store
 * behind it: a product query answers with the products asked for, with no texts or prices; every purchase
 * answers unpaid (the user cancelled) and a purchases query finds nothing owned. Only a test's own call to
 * setPaidForTest makes a purchase go through; the app never calls it.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    private static final List<String> owned = new ArrayList<>();
    private static boolean paidForTest;

    private BillingClient() {
    }

    /**
     * Answers at once, with a product for every id asked for; the library answers later through a
     * listener, after asking the store.
     */
    public static List<ProductDetails> queryProductDetails(List<String> productIds) {
        List<ProductDetails> details = new ArrayList<>();
        for (String id : productIds) {
            details.add(new ProductDetails(id, "", "", "", ""));
        }
        return details;
    }

    /** Runs the purchase of a product and answers the ids of the products owned afterwards. */
    public static List<String> launchBillingFlow(Activity activity, ProductDetails product) {
        if (paidForTest && !owned.contains(product.productId)) {
            owned.add(product.productId);
        }
        return queryPurchases();
    }

    /** The ids of the products owned. */
    public static List<String> queryPurchases() {
        return new ArrayList<>(owned);
    }

    /** For tests only: whether a purchase goes through; false also forgets what was bought. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
        if (!paid) {
            owned.clear();
        }
    }
}
