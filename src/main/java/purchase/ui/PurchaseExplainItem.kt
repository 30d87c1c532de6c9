package purchase.ui

/** One benefit on the purchase screen's banner: its icon and its text. */
data class PurchaseExplainItem(val icon: Int, val text: Int)
