/*
 * Writes a ConnectionState into NetworkUtils.networkState as the default network changes: VPN or
 * ACTIVE on availability, VPN when capabilities report a VPN transport, and LOST when the network
 * goes away.
 */
package app.util2

import com.syretor.android.framework.ContextProvider
import helper.MainHandler
import state.ConnectionState

import android.net.Network
import android.net.NetworkCapabilities

/**
 * Keeps NetworkUtils.networkState up to date with the current network.
 */
class NetworkStateCallback : android.net.ConnectivityManager.NetworkCallback() {

    /**
     * Inspects the manager's current active network rather than the network argument. If any
     * lookup returns null, the state becomes ACTIVE.
     */
    override fun onAvailable(network: Network) {
        val manager = MainHandler.getConnectivityManager(ContextProvider.getContext())
        var hasVpnTransport = false
        if (manager != null) {
            val activeNetwork = manager.activeNetwork
            if (activeNetwork != null) {
                val capabilities = manager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null) {
                    hasVpnTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }
            }
        }
        NetworkUtils.networkState = if (hasVpnTransport) {
            ConnectionState.VPN
        } else {
            ConnectionState.ACTIVE
        }
    }

    /**
     * Only ever switches to VPN; a change without a VPN transport leaves the previous state in
     * place.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        val hasVpnTransport = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        if (hasVpnTransport) {
            NetworkUtils.networkState = ConnectionState.VPN
        }
    }

    override fun onLost(network: Network) {
        NetworkUtils.networkState = ConnectionState.LOST
    }
}
