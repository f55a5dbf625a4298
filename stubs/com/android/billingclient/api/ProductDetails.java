/*
 * Stand-in for Google Play Billing (not served here; a billing service is not rebuilt): the details of one
 * product, as a product query answers them. The store's texts and prices are plain fields; with no store
 * behind this stand-in they are empty.
 */
package com.android.billingclient.api;

public final class ProductDetails {

    public final String productId;
    public final String title;
    public final String description;
    public final String price;
    public final String oldPrice;

    public ProductDetails(String productId, String title, String description, String price, String oldPrice) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
        this.oldPrice = oldPrice;
    }
}
