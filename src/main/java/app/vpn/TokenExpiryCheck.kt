/*
 * Decides, while holding the session's disconnect lock, whether a connect failure should be put
 * down to the VPN token. A token still inside its lifetime is left alone and only counted and
 * reported. Otherwise the token is refreshed, and a failed refresh resets the retry count and
 * broadcasts a VPN disable with reason token_error.
 */
package app.vpn

import app.data.TimeUtil
import api.request.AppHelper
import app.server.ServerResult
import inject.AdTracker
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import kotlinx.coroutines.sync.withLock

class TokenExpiryCheck(
    private val session: VPNSession,
    private val vpnPid: Int
) {
    suspend fun run() {
        // Runs the whole check under the same mutex as any other code that locks disconnectJob, so
        // a refresh and a disable cannot interleave with it.
        session.disconnectJob.withLock {
            val tokenInfo = AppHelper.deviceInfo
            // A token that is still within its validity window is not refreshed
            if (tokenInfo != null &&
                tokenInfo.createdAt > 0L &&
                tokenInfo.lifetime > 0L &&
                TimeUtil.now() < tokenInfo.createdAt + tokenInfo.lifetime
            ) {
                session.retryCount++
                val now = TimeUtil.now()
                // Reported only when the still-valid token is more than five minutes old: with a
                // 60-minute lifetime, a check 10 minutes after createdAt logs the event, but one
                // at 3 minutes does not.
                if (now > tokenInfo.createdAt + 5L * 60 * 1000L && now < tokenInfo.createdAt + tokenInfo.lifetime) {
                    AdTracker.logEvent("connect_token_failed")
                    // retryCount was just incremented, so the detailed log is written only when
                    // the count was 0 before this check.
                    if (session.retryCount < 2) {
                        VPNLogger.logError("VPNSession", "token exception, current time: $now, token: $tokenInfo")
                    }
                }
                return
            }
            VPNLogger.logError("VPNSession", "connect token error: $vpnPid")
            val result = VPNTokenUpdater.refreshToken(0L) as ServerResult
            if (result.isSuccessful) {
                AdTracker.logEvent("connect_token_failed_reload_succ")
            } else {
                session.retryCount = 0
                VPNLogger.logError("VPNSession", "update token error, stop vpn.")
                AdTracker.logEvent("connect_token_failed_reload_failed")
                VpnServiceHelper.broadcastVpnDisable("token_error")
            }
        }
    }
}
