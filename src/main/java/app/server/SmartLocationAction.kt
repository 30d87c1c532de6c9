/*
 * Fetches the smart location from the server while holding the shared query lock, so it does not
 * overlap other actions that take the same lock.
 */
package app.server

import api.request.AppHelper
import api.request.RequestSigner
import app.callbacks.ConfigUpdateHandler
import alravio.free.vpn.proxy.base.vpn.Abc

suspend fun smartLocation(): ServerResult {
    var endpoint = "getSmartLocation"
    try {
        // An interrupt while waiting is swallowed, so the request still runs and the finally block
        // still calls release.
        RemoteConfigManager.queryLock.acquire()
    } catch (ignored: InterruptedException) {
    }

    val response: ServerResult = try {
        val unlockResponse = Abc.instance.getLocationToken(AppHelper.isInitialized)

        val query = RequestSigner.buildSignedQuery()

        ApiConnectHelper.instance.execute(unlockResponse, null, query, endpoint, ConfigUpdateHandler(23))
    } finally {
        try {
            RemoteConfigManager.queryLock.release()
        } catch (ignored: Exception) {
        }
    }

    return response
}
