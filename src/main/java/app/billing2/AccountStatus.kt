package app.billing2

/**
 * How a purchase ended, as the purchase screens show it. status: 0 paid and bound, 2 store not reachable, 3 product
 * not owned, 4 cancelled, 5 store error ([code] holds its response code), 6 order not bound, 7 order bound to
 * another account ([account]), 8 network error, 99 other. [hasAccount] tells an e-mail account from an anonymous one.
 */
data class AccountStatus(val status: Int, val code: Int = 0, val account: String = "", val hasAccount: Boolean = false)
