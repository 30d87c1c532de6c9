package alravio.free.vpn.proxy.base.api.impl2

import app.logger.LogSink
import app.logger.XLogger
import app.server.configUpdateCoroutine
import app.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

class ConfigUpdateWorker(context: Context, parameters: WorkerParameters) :

    Worker(context, parameters), CoroutineScope {

    /**
     * MainScope uses the main dispatcher with a SupervisorJob, and this worker cancels it when doWork ends.
     */
    val coroutineScope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext


    //在后台线程中执行
    override fun doWork(): Result {
        // 以 update 为 tag 输出日志
        val message = arrayOf("doWork: success")
        StringUtils.writeLog("[I]update: ", message.joinToString(), XLogger.getInstance().sink as LogSink, 6)
        // The update runs on Dispatchers.IO and doWork waits for it; a failed update asks for a retry.
        return try {
            runBlocking(Dispatchers.IO) { configUpdateCoroutine() }
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        } finally {
            coroutineScope.cancel()
        }
    }
}
