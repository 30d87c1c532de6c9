/*
 * Runs the periodic worker's body: it logs a start line, then retries when device info or the user
 * is missing. It skips refreshing until the token's 80%-lifetime point is within 15 minutes.
 * Otherwise it calls updateTokenWithRetry with the user's token, and any thrown exception becomes
 * a retry result.
 */
package app.vpn

import app.data.TimeUtil
import app.logger.XLogger
import logging.Logger
import androidx.work.ListenableWorker
import alravio.free.vpn.proxy.base.vpn.VPNTokenUpdateWorker

internal suspend fun VPNTokenUpdateWorker.doWorkBody(): ListenableWorker.Result = runCatching {
    val startMessage = arrayOf("VPNTokenUpdateWorker doWork: start...").joinToString()
    Logger.log(XLogger.dbRecorder.primarySink, "[I]vpnToken: $startMessage")
    XLogger.logWithCallerDepth(6)
    val info = api.request.AppHelper.deviceInfo ?: return@runCatching ListenableWorker.Result.retry()
    // Only refresh when the 80% mark of the token lifetime is at most 15 minutes away
    if (info.createdAt + (info.lifetime * 0.8f).toLong() - TimeUtil.now() > 15 * 60 * 1000) {
        // For example, a 60-minute lifetime puts the mark at 48 minutes; with 20 minutes left, the
        // check passes and the worker succeeds without refreshing.
        return@runCatching ListenableWorker.Result.success()
    }
    val user = api.request.AppHelper.user ?: run {
        VPNLogger.logError("VPNTokenUpdateWorker", "not login in")
        return@runCatching ListenableWorker.Result.retry()
    }
    updateTokenWithRetry(user.token, 0)

    ListenableWorker.Result.success()
}.getOrElse {
    ListenableWorker.Result.retry()
}
