package tasks

import alravio.free.vpn.proxy.purchase.web.WebBillingActivity2
import app.download.ApkDownloader
import callback.CallbackDispatcher

/**
 * Work posted to the main thread, by kind: 3 shows the update dialog's download progress once a download
 * starts, 22 closes the web billing page.
 */
class RunnableWrapper(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> ((target as ApkDownloader).callback as CallbackDispatcher?)?.showDownloadingProgress()
            else -> (target as WebBillingActivity2).finish()
        }
    }
}
