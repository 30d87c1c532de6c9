/*
 * Dispatches TipsDialog clicks by kind: 0 runs confirmClick and keeps the dialog open, 1 runs
 * cancelClick and then dismisses, 2 dismisses and then runs dismissListener, and any other kind
 * runs confirmUnableListener.
 */
package app.dialog

import android.view.View

class TipsClickListener(
    private val dialog: TipsDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = dialog
        when(kind) {
            0 -> {
                dialog.confirmClick?.invoke(dialog)
            }
            1 -> {
                dialog.cancelClick?.invoke(dialog)
                dialog.dismiss()
            }
            2 -> {
                // Here the dialog is dismissed before its listener runs, the reverse of the order
                // in kind 1.
                dialog.dismiss()
                dialog.dismissListener?.invoke(dialog)
            }
            else -> {
                dialog.confirmUnableListener?.invoke(dialog) // the promote action (MainDialogAction 17)
            }
        }
    }
}
