/*
 * Fetches account info and, only when the request succeeds, stores its bound email in AppHelper;
 * on failure the stored email is left as it was.
 */
package app.vpn.startup

import api.request.AppHelper
import app.account.AccountLoginManager
import kotlinx.coroutines.CoroutineScope

class SyncRegionCoroutine {

    suspend operator fun CoroutineScope.invoke() {
        val result = AccountLoginManager.fetchAccountInfo()
        if (result.isSuccessful) {
            AppHelper.accountEmail = result.bindSuccessEmail
        }
    }
}
