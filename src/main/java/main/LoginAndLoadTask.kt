package main

import alravio.free.vpn.proxy.main.presenter.MainPresenter
import app.account.AccountLoginManager
import kotlinx.coroutines.CoroutineScope

/**
 * Logs in (account, else order-based; [force] takes the order-based path) and then loads the server list.
 * On a re-login ([reload]) the login's user-info-change broadcast makes the presenter load the list; a
 * failed login is broadcast by the login itself. [continuation] is the launcher's unused slot.
 */
class LoginAndLoadTask(
    private val reload: Boolean,
    private val force: Boolean,
    private val presenter: MainPresenter,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = AccountLoginManager.login(force, reload)
        if (result.isSuccessful && !reload) presenter.loadVpnList(loadType = 5)
    }
}
