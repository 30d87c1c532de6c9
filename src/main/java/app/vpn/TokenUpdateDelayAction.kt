/*
 * Runs a token refresh that waits 60 seconds between failed attempts.
 */
package app.vpn

internal suspend fun tokenUpdateDelayAction() {
    VPNTokenUpdater.refreshToken(3L * 20 * 1000) // 60s
}
