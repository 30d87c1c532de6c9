package mainui

import alravio.free.vpn.proxy.main.MainActivityNew
import kotlinx.coroutines.CoroutineScope

/** After the VPN consent was refused: the main screen goes back to its disconnected state. */
class PermissionFailTask(private val activity: MainActivityNew, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * completion is not read; the reset is the whole task.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.resetToDisconnected()
    }
}
