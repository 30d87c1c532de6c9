package app.coroutines2

import app.account.AccountLoginManager

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that triggers a silent account login; the scope argument is not used.
 */
class AccountLoginLambda : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AccountLoginManager.login(keepVpn = true)
    }
}
