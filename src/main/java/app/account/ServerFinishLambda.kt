/*
 * Each invoke only asks the helper to reset its state.
 */
package app.account

import app.coroutines2.VpnConnectHelper

class ServerFinishLambda(
    private val repository: VpnConnectHelper
) {
    suspend operator fun invoke() {
        repository.resetState()
    }
}
