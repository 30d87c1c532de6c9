package dialog

import android.app.Dialog
import app.dialog.UpdateDialog

/**
 * "Please retry" on the failed-update message: closes the message, shows [updateDialog] again and
 * restarts its download. [kind] 0 is an optional update, 1 a forced one.
 */
class RetryClickListener(val updateDialog: UpdateDialog, val kind: Int) : (Any?) -> Unit {
    /**
     * If message is not a Dialog, nothing is dismissed, but the update dialog still shows and
     * restarts. kind is not read here.
     */
    override fun invoke(message: Any?) {
        (message as? Dialog)?.dismiss()
        updateDialog.show()
        UpdateDialog.startDownload(updateDialog)
    }
}
