/*
 * Requests the rule config with a token and a signed query and returns the server result
 * unchanged; unlike the other actions, it does not take the shared query lock.
 */
package app.server

import api.request.AppHelper
import api.request.RequestSigner
import app.callbacks.ConfigUpdateHandler
import alravio.free.vpn.proxy.base.vpn.Abc

suspend fun updateRuleConfig(): ServerResult {
    val tokenData = Abc.instance.getRuleToken(AppHelper.isInitialized)

    val queryParams = RequestSigner.buildSignedQuery()


    val response: ServerResult = ApiConnectHelper.instance.execute(tokenData, null, queryParams, "updateRuleConfig", ConfigUpdateHandler(22))





    return response
}
