/*
 * Enqueues VPNTokenUpdateWorker as unique periodic work named "VPNUpdater" that repeats every 15
 * minutes.
 */
package app.vpn

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import java.util.concurrent.TimeUnit
import alravio.free.vpn.proxy.base.vpn.VPNTokenUpdateWorker
import api.request.AppHelper

object VPNTokenUpdateScheduler : CoroutineScope {

    override val coroutineContext = MainScope().coroutineContext

    fun schedule() = enqueuePeriodicWork()

    fun enqueuePeriodicWork() {
        // An exception from building or enqueuing the request is swallowed, and the call returns
        // silently.
        runCatching {
            val request = PeriodicWorkRequestBuilder<VPNTokenUpdateWorker>(15, TimeUnit.MINUTES)
                .build()
            // KEEP leaves an already enqueued "VPNUpdater" request in place, so repeated schedule
            // calls don't reset its period.
            WorkManager.getInstance(AppHelper.context).enqueueUniquePeriodicWork(
                "VPNUpdater",
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }
    }
}
