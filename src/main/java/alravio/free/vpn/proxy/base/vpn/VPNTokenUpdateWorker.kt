/*
 * A WorkManager coroutine job that sends the stored AppHelper.token to the API provider on the IO
 * dispatcher and gets back device info. On success it records info.id in VpnPrefs.lastUpdate and
 * sends an app message. Every failure is logged: a "bad_token" error blanks the stored token, and
 * other errors are retried recursively with a 100 ms pause. doWork returns success whether or not
 * the update worked.
 */
package alravio.free.vpn.proxy.base.vpn

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import api.request.AppHelper
import api.request.ServiceLocator
import com.syretor.android.framework.message.SyretorMessageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.vpn.VPNLogger
import app.vpn.VpnPrefs
import app.data.DeviceInfo
import app.server.ServerResult

/**
 * 功能：更新 VPN Token 的协程 Worker。
 *
 * 核心逻辑：
 * 1. 调用服务端接口获取新 token
 * 2. 失败时重试最多 3 次，间隔 100ms
 * 3. bad_token 错误不重试
 */
class VPNTokenUpdateWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    /**
     * 执行 worker
     */
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            val token = AppHelper.token
            // A null or empty token skips the network call entirely.
            if (token.isNullOrEmpty()) return@withContext Result.success()
            updateTokenWithRetry(token, 0)
            Result.success()
        }
    }

    /**
     * 更新 token 重试逻辑
     *
     * @param token 当前 token
     * @param retryCount 已重试次数
     *
     * 核心逻辑：
     * 1. 调用服务端接口获取新 token
     * 2. 成功：保存返回值，广播通知
     * 3. 失败：bad_token 清除 token 且不重试；其他情况重试最多 3 次
     */
    suspend fun updateTokenWithRetry(token: String, retryCount: Int) {
        val repository = ServiceLocator.apiProvider.value
        // If the provider returns anything other than a ServerResult, the cast throws, and the
        // exception leaves doWork.
        val result = repository.fetchServerToken(token) as ServerResult
        when {
            result.isSuccess -> {
                // token 更新成功
                val info = result.data as DeviceInfo
                VPNLogger.logDebug("VPNTokenUpdateWorker", arrayOf("token update success: $info"), true)
                VpnPrefs.lastUpdate = info.id
                // 通知 UI 层刷新
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_VPN_TOKEN_UPDATE_SUCCESS")
            }
            else -> {
                // 更新失败，记录日志
                VPNLogger.logError("VPNTokenUpdateWorker", "token update failure: errorType=${result.errorType}, errorMsg=${result.errorMessage}"
                )
                // bad_token：清除 token
                if (result.errorType == "bad_token") {
                    // Blanking the token makes the next run stop at doWork's null-or-empty check.
                    AppHelper.token = ""
                    return
                }
                // 其他错误：重试最多 3 次
                if (retryCount >= 3) return
                // retryCount goes from 0 to 3, so there is one first request plus at most three
                // retries. For example, failures at counts 0, 1 and 2 each retry, and a failure at
                // 3 stops.
                delay(100L)
                // Passes the original token on, not a re-read of AppHelper.token.
                updateTokenWithRetry(token, retryCount + 1)
            }
        }
    }

}
