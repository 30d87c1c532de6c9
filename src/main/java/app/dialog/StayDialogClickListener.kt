/*
 * Handles MessageDialog clicks: kind 0 dismisses the dialog, and any other kind calls onConfirm,
 * which leaves any dismissing to that callback.
 */
package app.dialog

import android.view.View

class StayDialogClickListener(
    private val dialog: MessageDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = dialog
        val kind = kind
        if (kind != 0) {
            dialog.onConfirm?.invoke(dialog)
            return
        }
        dialog.dismiss()

    }
}
