package account

import app.server.AccountApiImpl
import inject.Analytics
import alravio.free.vpn.proxy.account.presenter.AccountPresenter
import logging.LogWriter
import logging.Logger
import app.data.UserInfo
import network.ApiClients
import support.LogFiles

class LogoutCoroutine(private val request: UserInfo, private val presenter: AccountPresenter) {
    suspend fun run() {
        val result = (ApiClients.accountApi() as AccountApiImpl).logout(request.token)
        // Both branches finish logout, so the local session ends even when the server call fails.
        if (result.success) {
            Analytics.logEvent("log_out")
            presenter.finishLogout()
        } else {
            // On failure the error is written to the log file and flushed right away, so it is
            // kept even if the app exits.
            val writer: LogWriter = Logger.getInstance().writer as LogWriter
            val areas = arrayOf("${result.errorType}: ${result.message}")
            val joinToString = areas.joinToString()
            LogFiles.append(writer, "[W]logout: $joinToString")
            Logger.flush("logout")
            presenter.finishLogout()
        }
    }
}
