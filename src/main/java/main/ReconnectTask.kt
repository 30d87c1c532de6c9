package main

import alravio.free.vpn.proxy.main.presenter.MainPresenter
import app.account.ConnectVpnInfo
import kotlinx.coroutines.CoroutineScope

/** Connects again to the server of [selection] after the reconnect's disconnect (the server is probed again first). */
class ReconnectTask(
    private val presenter: MainPresenter,
    private val selection: ConnectVpnInfo,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * scope is not used. The calling coroutine suspends until startVpnConnect returns.
     */
    override suspend fun invoke(scope: CoroutineScope) = presenter.connectState.startVpnConnect(selection, true)
}
