/*
 * Logs the user out with the stored token and then lets the presenter finish logout whether or not
 * the server call succeeded. The class can run directly through run or as a coroutine launch
 * block, because invoke only delegates to run.
 */
package account

import app.server.AccountApiImpl
import app.logger.LogSink
import app.logger.XLogger
import inject.AdTracker
import alravio.free.vpn.proxy.account.presenter.AccountPresenter
import logging.Logger
import app.data.UserInfo
import api.request.ServiceLocator

class LogoutCoroutine(private val request: UserInfo, private val presenter: AccountPresenter) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The launch-block form CallbackDispatcher builds; the last argument is unused. */
    constructor(request: UserInfo, presenter: AccountPresenter, @Suppress("UNUSED_PARAMETER") continuation: Any?) : this(request, presenter)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        val result = (ServiceLocator.accountApi() as AccountApiImpl).logout(request.token)
        // Success also records a "log_out" analytics event. A failure instead writes the error
        // type and message as a warning line and flushes the "logout" tag.
        if (result.isSuccessful) {
            AdTracker.logEvent("log_out")
            presenter.finishLogout()
        } else {
            val writer = XLogger.getInstance().sink as LogSink
            // The array has one element, so joinToString returns that single "type: message"
            // string unchanged.
            val areas = arrayOf("${result.errorType}: ${result.errorMessage}")
            val joinToString = areas.joinToString()
            Logger.write(writer, "[W]logout: $joinToString")
            XLogger.flushTag("logout")
            presenter.finishLogout()
        }
    }
}
