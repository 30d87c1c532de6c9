/*
 * Reports the end of a download: a nonzero mode is success, with payload as the APK file, and mode
 * 0 is failure, with payload passed to the failure dialog.
 */
package app.support

import app.dialog.UpdateDialog

import app.download.ApkDownloader

import callback.CallbackDispatcher

class DownloadResultTask(
    val owner: ApkDownloader,
    val payload: String?,
    val mode: Int
) : Runnable {
    override fun run() {
        // Payload must be non-null in both branches.
        if (mode != 0) {
            (owner.callback as CallbackDispatcher?)?.let { callbacks ->
                val apkFile = payload!!
                val dialog = callbacks.target as UpdateDialog
                // The dialog is dismissed before the success callback receives the file.
                dialog.dismiss()
                dialog.downloadSuccessCallback(apkFile)
            }
        } else {
            (owner.callback as CallbackDispatcher?)?.showUpdateFailureDialog(payload!!)
        }
    }
}
