/*
 * Registers an account with a signed POST and reports the outcome to the sign-in/up presenter.
 * Email and password are checked for emptiness first and throw IllegalArgumentException before any
 * network call. On success it reports an analytics event, saves the email to settings, launches a
 * sign-in coroutine on the IO dispatcher with the same credentials, and hands a UI callback to the
 * presenter. On failure it logs an event, writes a warning line to the database log sink, and
 * passes the presenter a ResultHandler wrapping the response.
 */
package app.auth

import account.ResultHandler
import api.request.AppHelper
import api.request.JsonParamsLambda
import api.request.RequestSigner
import api.request.ServiceLocator
import app.base.BaseMessagePresenter
import app.location.db.AppConfig
import app.logger.LogSink
import app.logger.XLogger
import app.network.AnalyticsEvents
import app.server.AccountApiImpl
import app.server.ApiConnectHelper
import inject.AdTracker
import alravio.free.vpn.proxy.base.vpn.Abc
import alravio.free.vpn.proxy.menu.presenter.SignInUpPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import util.StringUtil

suspend fun signUp(email: String, password: String, presenter: SignInUpPresenter) {

    val accountApi = ServiceLocator.getAccountApi() as AccountApiImpl

    // The email is checked first, so a call with both values empty reports "email is empty".
    if (email.length > 0) {

        if (password.length > 0) {

            val apiEndpoint = Abc.instance.B(AppHelper.debugEnabled)

            val requestTag = RequestSigner.buildSignedQuery(
                params = JsonParamsLambda(
                    5,
                    email,
                    password,
                ))

            val connectHelper = ApiConnectHelper.instance

            // The call suspends here, and only the response's isSuccessful flag picks the branch
            // below.
            val response = connectHelper.postSigned(apiEndpoint, AccountApiImpl.buildHeaders(null), requestTag, "signUp", null)

            if (response.isSuccessful) {

                val analytics = AnalyticsEvents.instance
                val events = AnalyticsEvents.instance

                StringUtil.reportEvent(events, "sign_up_success", "type", "sign_up_success")

                val config = AppConfig.instanceLazy

                val settings = Logger.getSettings()

                // The email is saved before sign-in starts, so it stays stored even if that
                // sign-in fails.
                settings.putString("last_login_email", email)

                // sign in with the freshly registered account
                presenter.launch(Dispatchers.IO,
                    block = SignInCoroutine(email,
                        password,
                        presenter,
                        null))

                // This runs as soon as sign-in is launched, because launch returns without waiting
                // for the coroutine to finish.
                BaseMessagePresenter.runWithPresenter(presenter, UiEventCallback(6))

            } else {

                val analytics = AnalyticsEvents.instance
                val events = AnalyticsEvents.instance

                AdTracker.logEvent("sign_up_failed")

                var strBuilder = StringBuilder()

                strBuilder.append(response.errorType)

                strBuilder.append(": ")

                strBuilder.append(response.errorMessage)

                // The list holds one entry, so the join adds no separator: errorType "X" and
                // errorMessage "msg" give "[W]signUp: X: msg".
                var strList = arrayListOf(strBuilder.toString())

                val separator = ", "

                val logData = strList.joinToString(separator)

                val recorder = XLogger.getDbRecorder()

                val sink = recorder.sink as LogSink

                Logger.write(sink, "[W]signUp: $logData")

                XLogger.logWithCaller("signUp")

                val errRes = ResultHandler(response, 4)

                BaseMessagePresenter.runWithPresenter(presenter, errRes)

            }

        } else {

            throw IllegalArgumentException("password is empty")
        }

    } else {

        throw IllegalArgumentException("email is empty")
    }
}
