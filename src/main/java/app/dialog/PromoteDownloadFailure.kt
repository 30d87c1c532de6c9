/*
 * When a promotion download fails, this shows a failure toast and gives the download button back
 * its background, text and enabled state, so the user can start the download again.
 */
package app.dialog

import helper.MainHandler
import alravio.free.vpn.proxy.R

class PromoteDownloadFailure(
    private val holder: ProgressHolder
) : () -> Unit {
    override fun invoke() {
        MainHandler.showToast(holder.context, R.string.update_apk_download_failure_title)
        holder.downloadButton?.setBackgroundResource(R.drawable.sel_promote_btn)
        holder.downloadButton?.text = holder.buttonText
        holder.downloadButton?.isEnabled = true
    }
}
