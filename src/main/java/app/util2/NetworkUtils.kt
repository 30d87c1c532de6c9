/*
 * Holds the app-wide connection state and the connectivity manager that NetworkStateCallback is
 * registered on. initialize registers the callback for the default network, and release
 * unregisters it and drops the manager; failures in either are discarded by runCatching.
 * isNetworkAvailable answers from the cached state only for ACTIVE or LOST; INITIAL and VPN fall
 * through to a live query of the system.
 */
package app.util2

import com.syretor.android.framework.ContextProvider
import helper.MainHandler
import state.ConnectionState

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {

    var connectivityManager: ConnectivityManager? = null

    /**
     * Lazy, single instance, so release unregisters exactly the object that initialize registered.
     */
    val networkStateCallback by lazy { NetworkStateCallback() }

    /**
     * Stays INITIAL until the callback first fires, then holds whatever the callback last wrote.
     */
    var networkState: ConnectionState = ConnectionState.INITIAL

    /** Starts following the default network (see NetworkStateCallback). */
    fun initialize(context: Context) {
        connectivityManager = MainHandler.getConnectivityManager(context)
        runCatching { connectivityManager?.registerDefaultNetworkCallback(networkStateCallback) }
    }

    fun release() {
        runCatching { connectivityManager?.unregisterNetworkCallback(networkStateCallback) }
        connectivityManager = null
    }

    // Reports whether a usable network is present; a validated network whose only transport is a VPN counts as unusable.
    fun isNetworkAvailable(): Boolean {
        if (networkState == ConnectionState.ACTIVE) return true
        if (networkState == ConnectionState.LOST) return false

        val manager = MainHandler.getConnectivityManager(ContextProvider.getContext()) ?: return false

        val apiVersion = android.os.Build.VERSION.SDK_INT
        // On Android 10 and later the active network must be validated. It then counts as
        // unavailable only when VPN is its sole transport among those checked; LOWPAN and USB are
        // tested only on the API levels that define them.
        if (apiVersion >= android.os.Build.VERSION_CODES.Q) {
            try {
                val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false

                if (!caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)) return false

                // For example, transports {VPN, WIFI} make this false, so the method returns true,
                // while {VPN} alone makes it true and returns false.
                val isRealVPN = !caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) &&
                        !caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) &&
                        !caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) &&
                        (apiVersion < android.os.Build.VERSION_CODES.O_MR1 ||
                                !caps.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) &&
                        (apiVersion < android.os.Build.VERSION_CODES.S ||
                                !caps.hasTransport(NetworkCapabilities.TRANSPORT_USB)) &&
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)

                return !isRealVPN
            } catch (e: SecurityException) {
            }
        }

        // Reached below Android 10 or after a SecurityException: uses the legacy connected flag,
        // and a null network info counts as false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun getConnectivityManager(context: Context): ConnectivityManager? = MainHandler.getConnectivityManager(context)
}
