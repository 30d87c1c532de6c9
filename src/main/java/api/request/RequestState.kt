package api.request

import main.ConnectRequest

/** The connect request the main screen has under way; a tab switch that reconnects clears it before connecting anew. */
object RequestState {
    /**
     * Java callers reach it as RequestState.getCurrent().
     */
    @JvmStatic
    var current: ConnectRequest? = null
}
