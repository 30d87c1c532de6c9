/*
 * Stores a code and message at construction and forwards both to onError on every invoke.
 */
package app.account

import app.coroutines2.VpnConnectHelper

class ServerErrorLambda(
    private val repository: VpnConnectHelper,
    private val errorCode: String,
    private val errorMessage: String
) {
    suspend operator fun invoke() {
        repository.onError(errorCode, errorMessage)
    }
}
