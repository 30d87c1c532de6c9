package speedtest

import app.data.SpeedServer

/**
 * The speed-test screen's server pick, which it hands its server list (ServerListAdapter.holder): a
 * row's click (ItemClickListener kind 0) shows the server on [activity], then runs [onPick], the
 * screen's own handling of the new server.
 */
class DeferredFragmentAction(val activity: SpeedTestHost, private val onPick: (SpeedServer) -> Unit) : (SpeedServer) -> Unit {
    override fun invoke(server: SpeedServer) = onPick(server)
}
