/*
 * Enqueues a periodic WorkManager job every four hours that requires a network connection. The
 * worker skips its run when less than four hours have passed since the stored check time.
 * Otherwise it fetches update info, stores the current time and broadcasts
 * ACTION_ON_CHECK_APP_UPDATE with the info in the "appInfo" extra. onDestroy cancels the job
 * through the request id saved at enqueue time.
 */
package alravio.free.vpn.proxy.service

import android.content.Context
import android.content.Intent

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.syretor.android.framework.message.SyretorMessageManager

import api.request.ServiceLocator
import app.config.ConfigStore
import logging.Logger
import app.util2.formatTime

import com.syretor.android.framework.ContextProvider
import alravio.free.vpn.proxy.base.service.BaseService

import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

@Deprecated("暂时不用")
class UpdateService : BaseService() {
    companion object {
        private const val TAG = "UpdateService"
    }
    /**
     * 4 * 3600_000 = 14400000 ms, which is four hours, the same span the worker's own time gate
     * uses.
     */
    val checkIntervalTime: Long = 4 * 3600_000
    /**
     * Assigned only inside the launched block, and onDestroy reads it, so that block must have run
     * before the service is destroyed.
     */
    lateinit var workRequestID: UUID

    override fun onCreate() {
        super.onCreate()
        Logger.i(TAG, "--->onCreate--->")
        launch {
            val constraints = Constraints
                    .Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val period = checkIntervalTime
            val data = Data
                    .Builder()
                    .put("name", TAG)
                    .build()
            val periodicWork = PeriodicWorkRequest.Builder(UpdateWorker::class.java, period, TimeUnit.MILLISECONDS)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build()
            // The id is saved before enqueueing so onDestroy can cancel this exact request.
            workRequestID = periodicWork.id
            WorkManager.getInstance(ContextProvider.mContext).enqueue(periodicWork)
        }
    }

    class UpdateWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
        override suspend fun doWork(): Result {
            // 查询本地存储时间
            val lastCheckTime = ConfigStore.getInstance().getLong("app_Update_Dialog_Time", -1L)
            val currentTime = System.currentTimeMillis()
            // Example: with no stored time, -1 + 14400000 is far below the current epoch millis,
            // so the check proceeds. With a stored time of 1000000 and a current time of 10000000,
            // the sum 15399999 is larger, so the run returns early.
            if ((lastCheckTime + 4 * 3600 * 1000) > currentTime) {
                return Result.success()
            }

            val apiProvider = ServiceLocator.getConfigManager()
            val appInfo = apiProvider.getAppUpdateInfo(false)
            Logger.i(TAG, "--->doWork--->appInfo--->$appInfo")

            // A null result stores no time and sends nothing, so the next periodic run checks
            // again.
            appInfo?.let {
                val currentTimeMillis = System.currentTimeMillis()
                formatTime(currentTime)
                // Records this run's time, so the four-hour gate in later runs counts from here.
                ConfigStore.getInstance().putLong(currentTimeMillis, "app_Update_Dialog_Time")
                val intent = Intent("com.syretor.android.message.event.ACTION_ON_CHECK_APP_UPDATE").apply {
                    putExtra("appInfo", it)
                }
                SyretorMessageManager.dispatchIntent(intent)
            }
            return Result.success()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i(TAG, "--->onDestroy--->")
        // Cancelling by the saved id stops only the request this service enqueued.
        WorkManager.getInstance(ContextProvider.mContext).cancelWorkById(workRequestID)
    }
}
