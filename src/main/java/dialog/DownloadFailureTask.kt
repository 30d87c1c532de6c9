package dialog

import alravio.free.vpn.proxy.R
import app.dialog.ProgressHolder
import helper.MainHandler

/** On the main thread after a promoted app's download failed: says so and lets the download button start it again. */
class DownloadFailureTask(val holder: ProgressHolder) : () -> Unit {
    /**
     * Touches views, so it must run on the main thread. With no button, only the toast shows.
     */
    override fun invoke() {
        MainHandler.showToast(holder.context, R.string.update_apk_download_failure_title)
        // Restores the button's look and label and re-enables it, so the user can start the
        // download again.
        holder.button?.setBackgroundResource(R.drawable.sel_promote_btn)
        holder.button?.text = holder.buttonText
        holder.button?.isEnabled = true
    }
}
