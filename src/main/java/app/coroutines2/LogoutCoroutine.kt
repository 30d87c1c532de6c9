/*
 * Logs the user out on the server with the stored token, then disconnects the VPN through the
 * presenter either way; success logs a "log_out" event, failure writes a warning with the error
 * type and message.
 */
package app.coroutines2

import kotlinx.coroutines.CoroutineScope
import api.request.ServiceLocator
import app.data.UserInfo
import app.logger.LogSink
import app.logger.XLogger
import logging.Logger
import inject.AdTracker
import alravio.free.vpn.proxy.main.presenter.AccountPresenter

//退出登录
suspend fun CoroutineScope.logoutCoroutine(userInfo: UserInfo, presenter: AccountPresenter) {
    val accountResult = ServiceLocator.accountApi().logout(userInfo.token)
    if (accountResult.isSuccessful) {
        AdTracker.logEvent("log_out")
        presenter.disconnectVpn()
    } else {
        val failureMsg =
            listOf("${accountResult.errorType}: ${accountResult.errorMessage}").joinToString()
        Logger.write(
            XLogger.getInstance().sink as LogSink,
            "[W]logout: $failureMsg"
        )
        XLogger.logWithCaller("logout")
        presenter.disconnectVpn()
    }
}
