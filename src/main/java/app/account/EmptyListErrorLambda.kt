/*
 * When invoked, reports unknown_error to the helper's onError with a fixed null-or-empty list
 * message.
 */
package app.account

import app.coroutines2.VpnConnectHelper

class EmptyListErrorLambda(
    private val repository: VpnConnectHelper
) {
    suspend operator fun invoke() {
        repository.onError("unknown_error", "vpnConnectPrepare reList.isNullOrEmpty()")
    }
}
