/*
 * Sends a password-reset request for an account and reports the result to a ForgotPwdPresenter.
 * The suspend extension signs a query built from the account, sends it under the "findPassword"
 * action, then hands the presenter either a MainEventCallback on success or a ResultHandler
 * wrapping the failed ServerResult. SendPasswordResetEmail stores the account and presenter so
 * that a TaskScope can run the request later.
 */
package app.auth

import account.ResultHandler
import app.network.AnalyticsEvents
import api.request.AppHelper
import api.request.RequestParamAction
import api.request.RequestSigner
import api.request.ServiceLocator
import app.coroutines2.MainEventCallback
import app.logger.LogSink
import app.logger.XLogger
import app.server.AccountApiImpl
import app.server.ApiConnectHelper
import app.server.ServerResult
import coroutines.TaskScope
import alravio.free.vpn.proxy.base.vpn.Abc
import alravio.free.vpn.proxy.menu.presenter.ForgotPwdPresenter
import logging.Logger
import presenter.EventDispatcher

suspend fun TaskScope.sendPasswordResetEmail(
    account: String,
    value: ForgotPwdPresenter
) {
    ServiceLocator.getAccountApi()
    // An empty account sends no request and falls through to the IllegalArgumentException at the
    // end, so callers must check the input first or catch the exception.
    if (account.length > 0) {
        val baseDomain = Abc.i(AppHelper.debugEnabled)
        val query = RequestSigner.buildSignedQuery(params = RequestParamAction(account, 0))
        val result = ApiConnectHelper.request(baseDomain, AccountApiImpl.commonParams(null), query, "findPassword") as ServerResult
        if (result.isSuccessful) {
            AnalyticsEvents.log("forget_password_send_click_succ")
            EventDispatcher.eventCallback(value, MainEventCallback(29))
        } else {
            // Before the presenter gets the ResultHandler with code 3, the failure is logged as
            // "errorType: errorMessage" at warning level and flushed under the verifyEmail tag.
            val message = arrayOf("${result.errorType}: ${result.errorMessage}")
            val joined = message.joinToString()
            Logger.write(XLogger.getInstance().sink as LogSink, "[W]verifyEmail: $joined")
            XLogger.flushTag("verifyEmail")
            EventDispatcher.eventCallback(value, ResultHandler(result, 3))
        }
        return
    }
    throw IllegalArgumentException("email is empty")
}

/** The launch block that runs [sendPasswordResetEmail]; the last argument is unused. */
class SendPasswordResetEmail(
    private val account: String,
    private val presenter: ForgotPwdPresenter,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) = scope.sendPasswordResetEmail(account, presenter)
}
