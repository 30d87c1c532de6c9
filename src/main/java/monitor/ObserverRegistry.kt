package monitor

import app.vpn.VpnController
import java.util.concurrent.CopyOnWriteArraySet

/** The connect monitor pages now watching the tunnel (each adds its observer while it is open). */
object ObserverRegistry {
    /**
     * A copy-on-write set lets pages add or remove observers while another thread iterates, and
     * the same observer is held only once.
     */
    @JvmField
    val observers = CopyOnWriteArraySet<VpnController>()
}
