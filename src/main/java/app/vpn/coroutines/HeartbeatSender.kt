/*
 * Sends one heartbeat for the current user token and reacts to the reply. A success carries a
 * server version number; when it differs from the session's, the session is updated and a VPN list
 * reload is broadcast. A failure is logged, and a "bad_token" error triggers a fresh login that
 * either runs the heartbeat task or broadcasts a bad-token event.
 */
package app.vpn.coroutines

import api.request.ServiceLocator
import app.config.ConfigStore
import app.data.TimeUtil
import app.logger.XLogger
import logging.Logger
import com.syretor.android.framework.message.SyretorMessageManager

class HeartbeatSender(
    private val session: app.data.UserInfo,
    private val onTokenValid: app.heartbeat.HeartbeatTask,
) {
    suspend fun run() {
        // The send time is saved before the request, so failed attempts are recorded too.
        ConfigStore.save(TimeUtil.currentTimeMillis(), "SetSendHeartbeatTime")
        val api = ServiceLocator.accountApi()
        val response = api.sendHeartbeat(session.token)

        if (response.isSuccessful) {
            // The reply data must be an Int, otherwise this cast throws ClassCastException.
            val version = response.data as Int
            val details = emptyArray<String>().joinToString()
            Logger.write(XLogger.dbRecorder.primarySink, "[I]HeartbeatService sendHeartbeat success: $details")
            XLogger.logWithCaller("HeartbeatService sendHeartbeat success")
            // Equal versions leave the session unchanged and send no broadcast.
            if (session.vpnServerVersion != version) {
                session.vpnServerVersion = version
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_RELOAD_VPN_LIST")
            }
        } else {
            val errorType = response.errorType
            val errorMessage = "HeartbeatService sendHeartbeat---error: $errorType: ${response.errorMessage}"
            val details = emptyArray<String>().joinToString()
            Logger.write(XLogger.dbRecorder.primarySink, "[I]$errorMessage: $details")
            XLogger.logWithCaller(errorMessage)
            when (errorType) {
                "bad_token" -> {
                    // Only "bad_token" is handled here; other error types end after logging.
                    val result = app.account.AccountLoginManager.login()
                    if (result.isSuccessful) {
                        onTokenValid.run()
                    } else {
                        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
                    }
                }
            }
        }
    }
}
