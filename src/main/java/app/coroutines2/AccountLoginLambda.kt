package app.coroutines2

import app.account.AccountLoginManager

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that logs in again and always has the server list reloaded (which ends the loading shown
 * meanwhile); the scope argument is not used.
 */
class AccountLoginLambda : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AccountLoginManager.login(keepVpn = true)
    }
}
