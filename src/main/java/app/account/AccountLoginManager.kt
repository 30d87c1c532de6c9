/*
 * Signs the user in by one of three routes. login uses the stored email and password unless force
 * is set or either is empty; in that case it logs in by purchase order ids and falls back to
 * anonymous login. refreshAccount may first request a reward VIP, then calls login. Each route
 * builds LoginResult with its own second argument: 1 for account, 2 for order and 3 for anonymous.
 * login then broadcasts a user-change intent on success, or a login-fail action with the route and
 * error type on failure. The order and binding steps write the stored email that the next login
 * reads.
 */
package app.account

import android.content.Intent
import app.billing2.queryPurchases
import app.data.UserInfo
import app.location.db.AppConfig
import app.logger.LogSink
import app.logger.XLogger
import app.network.AnalyticsEvents
import logging.Logger.write as logDebug
import api.request.AppHelper
import api.request.requireAccountApiImpl
import api.request.requireProductRepository
import com.bumptech.glide.d_2
import com.syretor.android.framework.message.SyretorMessageManager
import alravio.free.vpn.proxy.test.DebugActivity
import kotlinx.coroutines.delay

object AccountLoginManager {

    /**
     * Logs in with email and password, then tries to bind each current purchase to that account. A
     * failed bind does not fail the login, so the result is successful whenever the email login
     * itself succeeds.
     */
    suspend fun loginAccount(account: String, password: String): LoginResult {
        // debug test
        if (DebugActivity.getBoolean("cbLoginFailAcc", false)) {
            return LoginResult("unknown_error", 1, "", false)
        }

        val result = requireAccountApiImpl().emailLogin(account, password)
        if (!result.isSuccessful) {
            AnalyticsEvents.logEvent(
                "account_auto_login_failed",
                "type", "account_auto_login_failed"
            )
            return LoginResult(result.errorType, 1, "", false)
        }
        d_2.E(result, 0, 7)
        AnalyticsEvents.logEvent("account_auto_login_succ")
        AnalyticsEvents.logEvent("login")
        val userInfo = result.getOrNull() as UserInfo
        // An expired VIP returns success right away, skipping the purchase lookup and binding
        // below.
        if (userInfo.isExpiredVip()) {
            return LoginResult("", 1, "", true)
        }
        val wrapperResult = queryPurchases().data
        if (wrapperResult != null) {
            // Binding stops at the first purchase that succeeds. With two purchases where the
            // first fails and the second binds, the email is first cleared, then set to the
            // account, and the result carries the account.
            for (w in wrapperResult) {
                val checkAccountResult = requireProductRepository().bindOrder(
                    w.purchase.originalJson, account, password,
                     if (w.isSubscribe) 1 else 2
                )
                if (checkAccountResult.isSuccessful) {
                    d_2.E(checkAccountResult.getOrNull(), 0, 7)
                    AppConfig.instance().email = account
                    AnalyticsEvents.logEvent("account_free_login_bind_succ", "type", "account_free_login_bind_succ")
                    return LoginResult("", 1, account, true)
                } else {
                    AppConfig.instance().email = ""
                    // An order_bound error clears the email like the other failures but is not
                    // logged as a bind failure.
                    if (checkAccountResult.errorType != "order_bound") {
                        AnalyticsEvents.logEvent("account_free_login_bind_failed", "type", "account_free_login_bind_failed")
                    }
                }
            }
        }
        // Reached when there are no purchases or none of them bound. The login still counts as
        // successful, with an empty account field.
        return LoginResult("", 1, "", true) // success
    }

    /**
     * Logs in by the order ids of the current purchases. With no purchases it goes straight to
     * anonymous login, starting at attempt 1.
     */
    suspend fun loginAnonymousByOrder(): LoginResult {
        val purchaseWrappers = queryPurchases().data
        if (purchaseWrappers.isNullOrEmpty()) {
            return loginAnonymous(1)
        }
        d_2.E(purchaseWrappers, 0, 7)
        val orderIds = purchaseWrappers.map { it.purchase.orderId!! }
        val orderLoginResult = requireAccountApiImpl().orderIdLogin(ArrayList(orderIds))
        if (orderLoginResult.isSuccessful) {
            val user = orderLoginResult.getOrNull() as UserInfo?
            d_2.E(user, 0, 7)
            AnalyticsEvents.logEvent("anonymous_order_login_succ")
            AnalyticsEvents.logEvent("login")
            AppConfig.instance().email = user!!.email
            return LoginResult("", 2, "", true)
        }
        // 订单不存在时，逐个尝试绑定订单
        if (orderLoginResult.errorType == "order_not_exist") {

            for (w in purchaseWrappers) {
                val checkAccountResult = requireProductRepository().bindOrder(
                    w.purchase.originalJson, "", "",
                     if (w.isSubscribe) 1 else 2
                )
                if (checkAccountResult.isSuccessful) {
                    d_2.E(checkAccountResult.getOrNull(), 0, 7)
                    AppConfig.instance().email = w.purchase.originalJson
                    return LoginResult("", 2, "", true) // success
                }
            }
        }
        if (orderLoginResult.errorType == "max_connect" || orderLoginResult.errorType == "mk_vip_max_connect") {
            AnalyticsEvents.logEvent(
                "anonymous_order_login_failed",
                "type", "anonymous_order_login_failed"
            )
            AppConfig.instance().email = ""
            return loginAnonymous(1)
        }
        // Any other failure, including a bind round where nothing bound, clears the stored email
        // and ends in anonymous login.
        AnalyticsEvents.logEvent("anonymous_order_login_failed", "type", "anonymous_order_login_failed")
        AppConfig.instance().email = ""
        return loginAnonymous(1)
    }

    /**
     * 有账号就account登录
     */
    suspend fun login(force: Boolean = false, keepVpn: Boolean = false): LoginResult {
        // Captured before logging in, so the user type after the login can be compared with it.
        val oldVip = AppHelper.getUser()?.type
        var result: LoginResult? = null
        val account: String = AppConfig.instance().email
        val password: String = AppConfig.instance().password
        if (force || account.isEmpty() || password.isEmpty()) {
            result = loginAnonymousByOrder()
        } else {
            result = loginAccount(account, password)
        }
        if (result.isSuccessful) {
            val newVip = AppHelper.getUser()?.type
            // keepVpn true always sends notNeedLoadVPN as false. Otherwise it is true only when
            // the user type is unchanged; for example, a type of 1 before and 2 after gives false.
            val isKeepVpn = if (keepVpn) false else oldVip == newVip
            val intent = Intent("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
            SyretorMessageManager.putTypedExtra(intent, "notNeedLoadVPN", isKeepVpn)
            SyretorMessageManager.dispatchIntent(intent)
        } else {
            // Failure broadcasts carry the route number and error type, so receivers can tell
            // which login failed.
            SyretorMessageManager.sendActionWithParams("com.syretor.android.message.event.ACTION_NOTIFY_LOGIN_FAIL",
                hashMapOf(
                    "loginType" to result.loginType,
                    "errorType" to result.errorType,
                ))
        }
        return result
    }

    /**
     * 刷新订阅信息，force 为 true 时先上报奖励会员，然后重新登录
     */
    suspend fun refreshAccount(force: Boolean): LoginResult {
        // With force, the reward VIP request runs first for the current user. Without a user, or
        // when the request fails, the login still goes ahead.
        if (force) {
            logDebug(XLogger.get().sink as LogSink, "refreshAccount userId: " + AppHelper.getUser()?.id)
            val userID = AppHelper.getUser()
            if (userID != null) {
                val rewardVipResult = requireAccountApiImpl().rewardVip(userID.id.toString())
                if (rewardVipResult.isSuccessful) {
                    logDebug(XLogger.get().sink as LogSink, "refreshAccount rewardVipCallback isSuccessful")
                    // After a successful reward, it waits one second before logging in again.
                    delay(1_000)
                } else {
                    logDebug(XLogger.get().sink as LogSink, "refreshAccount fail: " + rewardVipResult.errorType + "->" + rewardVipResult.errorMessage)
                }
            }

        }
        // This is always a non-forced login, so stored credentials are used when present, and
        // keepVpn makes notNeedLoadVPN false.
        return login(force = false, keepVpn = true)
    }

    /**
     * Anonymous login with retry. Callers here start at 1; a failure at attempt 1 retries once as
     * attempt 2, and a failure at attempt 2 returns the error, so at most two requests are made.
     */
    suspend fun loginAnonymous(retryTimes: Int): LoginResult {
        // debug test

        if (DebugActivity.getBoolean("cbLoginFailNoAcc", false)) {
            return LoginResult("unknown_error", 3, "", false)
        }
        val time = System.currentTimeMillis()
        val requestAnonymousResp = requireAccountApiImpl().anonymousLogin()
        if (requestAnonymousResp.isSuccessful) {
            val userInfo = requestAnonymousResp.getOrNull()
            d_2.E(userInfo, 0, 7)
            AnalyticsEvents.logEvent("anonymous_login_succ")
            AnalyticsEvents.logEvent("login")
            return LoginResult("", 3, "", true)
        }
        val spendTime = System.currentTimeMillis() - time
        // A failure that came back in under 500 ms waits a further full 500 ms, so a 200 ms
        // failure takes about 700 ms before the retry or return.
        if (spendTime < 500) {
            delay(500)
        }
        if (retryTimes == 2) {
            AnalyticsEvents.logEvent(
                "anonymous_login_failed",
                "type", "anonymous_login_failed"
            )
            return LoginResult(requestAnonymousResp.errorType, 3, "", false)
        }
        return loginAnonymous(retryTimes + 1)
    }



}
