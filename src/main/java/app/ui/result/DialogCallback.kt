/*
 * Picks a dialog button action by mode: 0 dismisses, shows the loading dialog and retries the user
 * sync, and any other mode dismisses and finishes the activity.
 */
package app.ui.result

import android.app.Dialog
import alravio.free.vpn.proxy.main.MainActivityNew

class DialogCallback(val activity: MainActivityNew, val mode: Int) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) = when (mode) {
        0 -> dialog.run {
            dismiss()
            activity.loadingDialog.show()
            activity.presenter.syncUser(isRetry = true)
        }
        else -> dialog.run {
            dismiss()
            activity.finish()
        }
    }

}
