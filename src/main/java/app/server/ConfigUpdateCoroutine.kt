/*
 * Requests a config update from the located config worker with the flag set to true, then logs the
 * outcome through the same two-part logger at level 6: an info line on success, or a warning line
 * carrying the error type and message on failure.
 */
package app.server

import api.request.ServiceLocator
import app.logger.LogSink
import app.logger.XLogger
import app.utils.StringUtils

suspend fun configUpdateCoroutine() {
    val configManager = ServiceLocator.getConfigWorker()
    // The cast throws ClassCastException if the located worker is not a RemoteConfigManager.
    val response = (configManager as RemoteConfigManager).requestConfigUpdate(true)

    if (response.isSuccessful) {
        val ss = arrayOf("doWork: update success")
        val value = ss.joinToString()
        val sink = XLogger.sink
        StringUtils.logTwoParts("[I]update: ", value, sink as LogSink, 6)
    } else {
        val ss = arrayOf(java.lang.StringBuilder().append("doWork: update fail(").append(response.errorType).append(": ").append(response.errorMessage).append(")").toString())
        val value = ss.joinToString()
        val sink = XLogger.sink
        StringUtils.logTwoParts("[W]update: ", value, sink as LogSink, 6)
    }
}
