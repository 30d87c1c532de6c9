package refresh

import app.vpn.VpnPrefs
import kotlinx.coroutines.CoroutineScope

/**
 * Run after a logged-in user's info changed (kind 2; the main screen's start-up names it StartupSyncBlock), once
 * split tunnelling was set back to all apps: the tunnel's own settings follow, with no package list and every app
 * allowed. [continuation] is the launcher's unused slot.
 */
class AnalyticsRefresh(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * kind is not read. Every run passes an empty package set and true.
     */
    override suspend fun invoke(scope: CoroutineScope) = VpnPrefs.instance.setPackageNames(emptySet(), true)
}
