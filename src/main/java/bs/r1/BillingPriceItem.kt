package bs.r1

/** One subscription plan of the VIP page, as the price list shows it. */
class BillingPriceItem(
    val title: String,
    val desc: String,
    val price: String,
    val priceOld: String,
    val tag: String
)
