/*
 * Builds the billing pages' lists: the features from fixed strings and icons, and the guide's list
 * as those features plus one price.
 */
package bs.s1

import android.content.Context
import bs.r1.BillingFunctionItem
import bs.r1.BillingPriceItem
import com.booster.powerful.tool.R

/** The lists of the billing pages (the code calls them by these names). */
class e {
    companion object a {

        /** The VIP features: similar photos, auto clean and auto virus scan. */
        fun a(context: Context): List<BillingFunctionItem> = listOf(
            BillingFunctionItem(context.getString(R.string.hn), R.drawable.kr),
            BillingFunctionItem(context.getString(R.string.co), R.drawable.jy),
            BillingFunctionItem(context.getString(R.string.cs), R.drawable.k0)
        )

        /** The guide's list: the VIP features, then, with showPrice, the price of the last plan, the one the guide sells. */
        fun a(context: Context, showPrice: Boolean, prices: List<BillingPriceItem>): List<BillingFunctionItem> {
            val items = a(context)
            // No price item is added without showPrice or while f has no plans; with three plans
            // the guide shows three features and the third plan's price.
            if (!showPrice || prices.isEmpty()) return items
            return items + BillingFunctionItem(prices.last().price, R.drawable.vip_price)
        }

        /** The plans of the price list, filled by the billing helper's product query. */
        fun c(context: Context): List<BillingPriceItem> = f.prices
    }
}
