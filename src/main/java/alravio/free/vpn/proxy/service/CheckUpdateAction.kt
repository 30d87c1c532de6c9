/*
 * Decides whether to broadcast an app-update prompt, then reschedules the periodic update worker.
 * Update info from the remote config manager is compared against the last prompt time kept in
 * ConfigStore. When the check interval has passed and info exists, the time is saved and the info
 * is broadcast. The remaining wait then becomes the initial delay of a unique periodic request,
 * whose id is stored back on updateService.
 */
package alravio.free.vpn.proxy.service

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import android.content.Intent
import api.request.ServiceLocator
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.message.SyretorMessageManager
import app.config.ConfigStore
import logging.Logger
import app.server.RemoteConfigManager
import java.util.concurrent.TimeUnit

class CheckUpdateAction(private val updateService: UpdateService) {
    suspend fun execute() {
        val START = ServiceLocator.getConfigManager()
        val appInfo = (START as RemoteConfigManager).getAppUpdateInfo(false)
        Logger.logInfo("UpdateService", "--->appInfo--->${appInfo}")
        val currentTime = System.currentTimeMillis()
        val lastTime = ConfigStore.instance.getLong("app_Update_Dialog_Time", -1)
        // 更新显示时间
        val delayTime = when {
            // Taken when the clock now reads earlier than lastTime, or when a full interval has
            // passed since lastTime; otherwise only the remaining wait is computed.
            currentTime < lastTime || (lastTime + updateService.checkIntervalTime) < currentTime -> {
                if (appInfo != null) {
                    // The time is saved only when info exists, so a null result leaves the old
                    // time in place and the next run checks again.
                    ConfigStore.instance.putLong(currentTime, "app_Update_Dialog_Time")
                    SyretorMessageManager.sendIntent(Intent("com.syretor.android.message.event.ACTION_ON_CHECK_APP_UPDATE").apply {
                        putExtra("appInfo", appInfo)
                    })
                    updateService.checkIntervalTime
                }else{
                    updateService.checkIntervalTime
                }

            }//未达到显示时间
            else -> {
                // Remaining wait: with an interval of 86,400,000 ms and lastTime 36,000,000 ms
                // ago, this gives 50,400,000 ms (14 h).
                lastTime + updateService.checkIntervalTime - currentTime
            }
        }
        Logger.logInfo("UpdateService", "--->delayTime--->${delayTime/1000}")
        val unit = TimeUnit.MILLISECONDS
        val builder = PeriodicWorkRequest.Builder(UpdateService.UpdateWorker::class.java, updateService.checkIntervalTime, unit, updateService.checkIntervalTime, unit)
        builder.setInitialDelay(delayTime, unit)
        builder.addTag("UpdateService")
        val request = builder.build()
        updateService.workRequestID = request.id
        // CANCEL_AND_REENQUEUE drops any pending UpdateService work, so only this request, with
        // the new initial delay, stays scheduled.
        WorkManager.getInstance(ContextProvider.mContext).enqueueUniquePeriodicWork("UpdateService", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request)
    }
}
