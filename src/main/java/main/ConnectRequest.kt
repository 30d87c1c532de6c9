package main

import alravio.free.vpn.proxy.main.presenter.MainPresenter
import app.coroutines2.VpnConnectPrepareTask
import app.data.VpnCity
import kotlinx.coroutines.CoroutineScope

/**
 * The main screen's connect request (run on IO): the connect helper picks and probes a server of [city], or
 * makes a smart choice when it is null, and starts the VPN. [continuation] is the launcher's unused slot.
 */
class ConnectRequest(
    private val presenter: MainPresenter,
    private val city: VpnCity?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // requestInFlight stays true while the connect step runs and goes back to false after it
        // returns.
        presenter.requestInFlight.set(true)
        // With no city, the connect state makes its own choice from (null, 0) instead of probing a
        // given city.
        if (city != null) VpnConnectPrepareTask(presenter, city)() else presenter.connectState.prepareConnect(null, 0)
        presenter.requestInFlight.set(false)
    }
}
