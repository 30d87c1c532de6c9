package speedtest

import app.data.SpeedServer

/**
 * ServerListAdapter's holder on the speed-test screen: the screen ([activity]), which a server row's click
 * (ItemClickListener kind 0) updates, and what a chosen server also changes there ([chosen]).
 */
class DeferredFragmentAction(val activity: Any?, private val chosen: (SpeedServer) -> Unit) : (SpeedServer) -> Unit {
    /**
     * Only chosen runs here; activity is kept for the row-click handler to read.
     */
    override fun invoke(server: SpeedServer) = chosen(server)
}
