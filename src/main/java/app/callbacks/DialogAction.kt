package app.callbacks

import android.app.Dialog

/**
 * A dialog button's action; [kind] is the call site's number (ChangePwdFragment's error dialog uses 3).
 * Every kind closes the dialog: its buttons only acknowledge a message.
 */
class DialogAction(@JvmField val kind: Int) : (Dialog) -> Unit {
    /**
     * kind does not change the behaviour here; it only records the call site.
     */
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
