/*
 * Forwards ConnectivityManager network callbacks to one of two behaviours chosen by adapterKind.
 * Kind 0 posts a ConnectivityUpdateTask holding this adapter and an up or down flag to the
 * main-thread handler, and leaves capability changes to the base callback. Any non-zero kind casts
 * target to NetworkStateHolder on loss and stores a state freshly computed from its manager, but
 * only kind 1 does the same on capability changes.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import logging.Logger
import threads.MainThreadHandler
import network.NetworkStateHolder
import network.NetworkStateUtil

// Kind 0 posts availability changes to the main thread; kind 1 refreshes the tracked network state.
class NetworkCallbackAdapter(
    val target: Any?,
    val adapterKind: Int
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (adapterKind) {
            // The task gets true here and false in onLost, so one task class carries both
            // directions of the change.
            0 -> MainThreadHandler.handler().post(ConnectivityUpdateTask(this, true))
            else -> super.onAvailable(network)
        }
    }

    override fun onLost(network: Network) {
        when (adapterKind) {
            0 -> MainThreadHandler.handler().post(ConnectivityUpdateTask(this, false))
            else -> {
                Logger.get()
                NetworkStateUtil.tag
                // The cast throws if target is null or not a NetworkStateHolder, so every non-zero
                // kind must be built with a holder as target.
                val holder = target as NetworkStateHolder
                // The state comes from the holder's manager, not from the network argument, which
                // this branch does not use.
                holder.setState(NetworkStateUtil.currentState(holder.manager))
            }
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        when (adapterKind) {
            // Only kind 1 reaches this branch, so a kind-2 adapter refreshes on loss but falls
            // through to the base callback here.
            1 -> {
                Logger.get()
                NetworkStateUtil.tag
                networkCapabilities.toString()
                val holder = target as NetworkStateHolder
                holder.setState(NetworkStateUtil.currentState(holder.manager))
            }

            else -> super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }
}
