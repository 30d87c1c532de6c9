/*
 * Runnable that writes download progress to the UpdateDialog behind the downloader's
 * CallbackDispatcher, as a whole percentage in both the label and the progress bar.
 */
package app.support

import app.dialog.UpdateDialog

import app.download.ApkDownloader

import callback.CallbackDispatcher

import alravio.free.vpn.proxy.R

class DownloadProgressTask(
    val owner: ApkDownloader,
    val downloaded: Long,
    val total: Long
) : Runnable {
    override fun run() {
        // With no callback set there is nothing to update.
        val callbacks = owner.callback as CallbackDispatcher? ?: return
        // Truncates, e.g. 512 of 2048 gives 25; a total of 0 gives 0 when downloaded is 0 and
        // Int.MAX_VALUE otherwise.
        val progress = (downloaded.toFloat() / total * 100).toInt()
        (callbacks.target as UpdateDialog).also { dialog ->
            dialog.progressText?.text = String.format(dialog.context.getString(R.string.downloading), "$progress%")
            dialog.progressBar?.progress = progress
        }
    }
}
