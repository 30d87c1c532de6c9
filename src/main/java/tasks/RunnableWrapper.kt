package tasks

import alravio.free.vpn.proxy.purchase.web.WebBillingActivity2
import app.activity.ReportFullyDrawnExecutor
import app.download.ApkDownloader
import callback.CallbackDispatcher

/**
 * Work posted to the main thread, by kind: 3 shows the update dialog's download progress once a download
 * starts, 10 runs the task a ReportFullyDrawnExecutor holds, 22 closes the web billing page.
 */
class RunnableWrapper(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        // Every kind other than 3 and 10 closes the billing page.
        when (kind) {
            // A null callback is skipped, but a callback of another type throws on the cast.
            3 -> ((target as ApkDownloader).callback as CallbackDispatcher?)?.showDownloadingProgress()
            10 -> (target as ReportFullyDrawnExecutor).apply {
                // The task is cleared after it runs, so running this again does nothing.
                pendingRunnable?.run()
                pendingRunnable = null
            }
            else -> (target as WebBillingActivity2).finish()
        }
    }
}
