package bs.r1

/** One VIP feature of the billing pages: its name and icon. */
class BillingFunctionItem(val name: String, val iconRes: Int)
