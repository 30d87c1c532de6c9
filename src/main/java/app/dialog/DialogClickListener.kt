/*
 * Routes clicks on a PromptDialog by kind: kind 0 records the click time, kind 1 hands the dialog
 * to its onConfirm action, and any other kind records the time and then dismisses.
 */
package app.dialog

import android.view.View
import account2.DialogActions
import prefs.PreferenceStore

class DialogClickListener(
    private val dialog: PromptDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = dialog
        when (kind) {
            0 -> {
                // The time is stored under click_disconnect_time, and the dialog stays open.
                PreferenceStore.getInstance().putLong(System.currentTimeMillis(), "click_disconnect_time")
            }
            1 -> {
                (dialog.onConfirm as DialogActions?)?.invoke(dialog)
            }
            else -> {
                PreferenceStore.getInstance().putLong(System.currentTimeMillis(), "click_disconnect_time")
                dialog.dismiss()
            }
        }
    }
}
