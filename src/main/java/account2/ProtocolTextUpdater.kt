package account2

import alravio.free.vpn.proxy.R
import app.vpn.VpnPrefs
import kotlinx.coroutines.CoroutineScope

/** Shows the stored network solution ("A" to "D") by its protocol name on the main tab. */
class ProtocolTextUpdater(
    private val fragment: MainFragment,
    @Suppress("UNUSED_PARAMETER") completion: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An unknown stored value counts as "A", as on the solution screen.
        val name = when (VpnPrefs.instance.getNetworkSolutionType()) {
            "B" -> R.string.protocol_basic
            "C" -> R.string.protocol_udp_k
            "D" -> R.string.protocol_https
            else -> R.string.auto_Recommended
        }
        // binding is null once the view is destroyed, and then nothing is set. The scope is not
        // used.
        fragment.binding?.networkSolutionText?.setText(name)
    }
}
