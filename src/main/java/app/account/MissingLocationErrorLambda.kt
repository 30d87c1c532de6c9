/*
 * When invoked, reports unknown_error to the helper's onError with a fixed null country-or-city
 * message.
 */
package app.account

import app.coroutines2.VpnConnectHelper

class MissingLocationErrorLambda(
    private val repository: VpnConnectHelper
) {
    suspend operator fun invoke() {
        repository.onError(
            "unknown_error",
            "vpnConnectPrepare vpnCountry == null || vpnCity == null"
        )
    }
}
