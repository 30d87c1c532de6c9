package connect

import java.util.Timer

/** The timer of the connect in progress, shared app-wide; the main presenter cancels it when it goes away. */
class ConnectTimer {
    /**
     * Null while no connect is being timed.
     */
    var timer: Timer? = null

    companion object {
        @JvmStatic
        val instance = ConnectTimer()
    }
}
