/*
 * q fetches the details of the ids in R.array.billing_products and replaces products and prices
 * with them, in that order. It tells the listener through b, then asks which products are owned
 * and reports through a. n launches a purchase and reports its answer the same way. Only one
 * listener is held, and z replaces it.
 */
package bs.s1

import android.app.Activity
import android.content.Context
import bs.r1.BillingPriceItem
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.booster.powerful.tool.R

/**
 * The app's billing helper (the code calls it by this name): asks the billing client for the VIP
 * products (R.array.billing_products, the monthly one first) and the purchases owned, launches a purchase,
 * and tells the listener of the billing page in front.
 */
object f {

    interface a_2 {
        /** The purchases were answered: whether a VIP product is owned, and whether it is the monthly one. */
        fun a(restoreStatus: Boolean, isMonthSubscribed: Boolean)

        /** The products' details arrived. */
        fun b(skuDetailsMutableList: List<ProductDetails>) {}
    }

    private val products = ArrayList<ProductDetails>()

    /** The plans of the price list; the same list fills again at each product query. */
    val prices = ArrayList<BillingPriceItem>()

    private var listener: a_2? = null

    fun z(listener: a_2) {
        this.listener = listener
    }

    /** Queries the products and then the purchases owned; the second argument is false at every caller. */
    fun q(context: Context, fromStart: Boolean) {
        val details = BillingClient.queryProductDetails(context.resources.getStringArray(R.array.billing_products).toList())
        products.clear()
        products.addAll(details)
        prices.clear()
        // The prices follow the order of products, so entry i of the price list is k(i).
        details.mapTo(prices) { BillingPriceItem(it.title, it.description, it.price, it.oldPrice, "") }
        listener?.b(details)
        answer(BillingClient.queryPurchases())
    }

    /**
     * Throws before q has filled products, or for an index past the end of the list.
     */
    fun k(index: Int): ProductDetails = products[index]

    fun n(activity: Activity, product: ProductDetails) {
        answer(BillingClient.launchBillingFlow(activity, product))
    }

    private fun answer(owned: List<String>) {
        // Any owned id at all counts as VIP, while the month flag needs the first product owned.
        // Owning only the second product gives (true, false), and with no details loaded the month
        // flag is false.
        listener?.a(owned.isNotEmpty(), products.isNotEmpty() && owned.contains(products[0].productId))
    }
}
