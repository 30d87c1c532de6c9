/*
 * Logs the split tunnelling prompt's "no" choice, then dismisses the dialog.
 */
package account2

import android.app.Dialog
import inject.AdTracker

object SplitTunnelingCancelAction : (Dialog) -> Unit {
    override fun invoke(dlg: Dialog) {
        AdTracker.report("split_tunneling_pop_up_show_no")
        dlg.dismiss()
    }
}
