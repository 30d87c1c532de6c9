/*
 * Coroutine body that has the presenter's connectState connect with the given info and true as
 * second argument; the scope is unused.
 */
package app.coroutines2

import app.account.ConnectVpnInfo
import alravio.free.vpn.proxy.main.presenter.MainPresenter

import kotlinx.coroutines.CoroutineScope

class PresenterRequestLambda(
    val presenter: MainPresenter,
    val connectVpnInfo: ConnectVpnInfo
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.connectState.connect(connectVpnInfo, true)
    }
}
