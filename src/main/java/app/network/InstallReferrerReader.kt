/*
 * Reads the Play install referrer: start builds a client, stores it in CLIENT and connects, and
 * the listener then creates a fresh reader whose handleSetupResult fetches the referrer details,
 * saves the utm_source value to ConfigStore preferences and ends the connection. The client
 * reaches handleSetupResult only through CLIENT.target, so it finds it only after start has set
 * it.
 */
package app.network

import android.content.Context
import android.util.Log
import app.config.ConfigStore
import app.util2.DateUtils
import callback.CallbackDispatcher
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

class InstallReferrerReader {

    fun handleSetupResult(responseCode: Int) {
        // Read the referrer details only when the setup succeeded
        if (responseCode == 0) {
            // Any failure while fetching, including a client that is not ready, gives null and
            // skips parsing, but the connection is still ended below.
            var r = try {
                val client = CLIENT.target as InstallReferrerClient?
                if (client != null && client.isReady()) {
                    val readyClient = CLIENT.target as InstallReferrerClient?
                    readyClient?.getInstallReferrer()
                } else null
            } catch (e: Exception) {
                null
            }

            val vpnTask = r
            if (vpnTask != null) {
                // Errors while parsing are swallowed so that endConnection below still runs.
                try {
                    // We always have it
                    val referrerUrl: String = vpnTask.installReferrer

                    val referrerClickTimestampSeconds = vpnTask.referrerClickTimestampSeconds
                    val installBeginTimestampSeconds = vpnTask.installBeginTimestampSeconds
                    vpnTask.googlePlayInstantParam

                    // The referrer is a query-style string, e.g. "utm_source=abc&utm_medium=cpc"
                    // splits into two pairs.
                    val parts = referrerUrl.split("&")

                    var utmSource: String? = null

                    if (parts.isNotEmpty()) {
                        // Store the value after "=" of the first utm_source pair
                        for (part in parts) {
                            if (part.contains("utm_source=")) {
                                // Takes everything after the first "=", so "utm_source=abc" gives
                                // "abc"; since contains is used, a pair such as "x_utm_source=y"
                                // also matches and gives "y".
                                utmSource = part.substring(part.indexOf("=") + 1)
                                ConfigStore.prefs.putString("utm_source", utmSource)
                                break
                            }
                        }
                    }

                    DateUtils.formatDate(referrerClickTimestampSeconds, null, null, null, 14)
                    DateUtils.formatDate(installBeginTimestampSeconds, null, null, null, 14)

                } catch (e: Exception) {
                }
            }

            // End the connection to the referrer service
            val client = CLIENT.target as InstallReferrerClient?
            if (client != null) {
                // Ending the connection unbinds the service; the client is not reused.
                client.endConnection()
            }
        }
    }

    companion object {
        val CLIENT = CallbackDispatcher(5, false)

        /** Connects to the Play install-referrer service (held in [CLIENT]) and hands its setup result to [handleSetupResult]. */
        @JvmStatic
        fun start(context: Context) {
            val client = InstallReferrerClient.newBuilder(context).build()
            // Only the latest client is held; a second start replaces the one stored before.
            CLIENT.target = client
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) = InstallReferrerReader().handleSetupResult(responseCode)
                override fun onInstallReferrerServiceDisconnected() {}
            })
        }
    }
}
