/*
 * Refreshes the VPN token from the server and keeps a timer for the next refresh. On success,
 * refreshToken stores the device id and broadcasts a success action. It then tears down the
 * previous timer, job and child coroutines, and schedules a HeartbeatTask at the 80%-lifetime
 * point. The task is given onUpdate, which launches tokenUpdateDelayAction, and that calls
 * refreshToken again. Each successful refresh replaces the shared state held in updateTimer and
 * updateJob.
 */
package app.vpn

import api.request.ServiceLocator
import app.data.DeviceInfo
import app.data.TimeUtil
import app.server.ServerRepository
import app.server.ServerResult
import app.task.HeartbeatTask
import app.util.TimerHolder
import com.syretor.android.framework.message.SyretorMessageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object VPNTokenUpdater : CoroutineScope {

    var updateTimer: TimerHolder? = null
    var updateJob: Job? = null

    override val coroutineContext = MainScope().coroutineContext

    /**
     * Returns a not_login result without contacting the server when no user is logged in.
     * Otherwise it loops until it succeeds, gets a bad_token error or fails three times.
     */
    suspend fun refreshToken(
        delayMillis: Long
    ): ServerResult {
        val login = api.request.AppHelper.user ?: run {
            VPNLogger.logError("VTUpdater", "not login in")
            return ServerResult(false, null, "not_login", "not_login")
        }
        // Counts failures within this call only: with a delayMillis of 60000, a call that keeps
        // failing makes three fetches with two 60-second waits between them.
        var localAttempt = 0
        while (true) {
            val repo = ServiceLocator.apiProvider.value as ServerRepository
            val result = repo.fetchServerToken(login.token) as ServerResult
            when {
                result.isSuccess -> {
                    val info = result.data as DeviceInfo
                    VPNLogger.logDebug("VTUpdater", arrayOf("token update success: $info"), true)
                    VpnPrefs.lastUpdate = info.id
                    SyretorMessageManager.sendAction(
                        "com.syretor.android.message.event.ACTION_VPN_TOKEN_UPDATE_SUCCESS"
                    )
                    // Schedule the next refresh at 80% of the token lifetime
                    val updateDelay = info.createdAt + (info.lifetime * 0.8f).toLong() - TimeUtil.now()
                    if (updateTimer != null) {
                        VPNLogger.logDebug("VTUpdater", arrayOf("stop"), false)
                        val holder = updateTimer
                        if (holder != null) {
                            holder.timer.cancel()
                            holder.task?.cancel()
                        }
                        updateTimer = null
                    }
                    val job = updateJob
                    if (job != null) {
                        job.cancel(null)
                        updateJob = null
                    }
                    try {
                        // Cancels coroutines running in this object's scope; exceptions are swallowed
                        // so scheduling the new timer still runs.
                        coroutineContext.cancelChildren()
                    } catch (e: Exception) {
                    }
                    VPNLogger.logDebug("VTUpdater", arrayOf("updateDelay($updateDelay)"), false)
                    val holder = TimerHolder(8)
                    val task = HeartbeatTask(::onUpdate)
                    // For example, a createdAt of 10 minutes ago and a 60-minute lifetime give 48
                    // − 10 = 38 minutes until the next refresh.
                    holder.timer.schedule(task, updateDelay)
                    holder.task = task
                    updateTimer = holder
                    return result
                }
                else -> {
                    val err = result.errorType
                    VPNLogger.logError("VTUpdater", "token update failure: errorType=$err, errorMsg=${result.errorMessage}")
                    // A bad_token error clears the stored device info and returns at once, without
                    // retrying.
                    if (err == "bad_token") {
                        api.request.AppHelper.deviceInfo = null
                        return result
                    }
                    localAttempt += 1
                    if (localAttempt >= 3) return result
                    if (delayMillis > 0) delay(delayMillis)
                }
            }
        }
    }

    private fun onUpdate() {
        // The launched job is kept in updateJob, which the next successful refreshToken cancels
        // and clears.
        updateJob = launch { tokenUpdateDelayAction() }
    }
}
