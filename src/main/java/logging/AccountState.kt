package logging

import api.request.AppHelper

/**
 * The account badge of the account screens: 0 no user yet, 1 free, 2 VIP expired, 3 VIP. The
 * account tab reads it as the current order's status; no order JSON is kept for it.
 */
class AccountState(val accountType: Int) {
    val status: Int get() = accountType
    val orderJson: String? get() = null

    /** Signed in with an e-mail account (login type 1). */
    fun isSignedIn(): Boolean = AppHelper.user?.loginType == 1
}

/**
 * VIP is checked before expiry, so a user who is VIP gets 3 even if also marked expired. No user
 * gives 0.
 */
fun Logger.accountState(): AccountState {
    val user = AppHelper.user ?: return AccountState(0)
    return AccountState(if (user.isVip()) 3 else if (user.isExpiredVip()) 2 else 1)
}

/**
 * This is the same badge as accountState. The account tab reads it as the order's status.
 */
fun Logger.currentOrder(): AccountState = accountState()
