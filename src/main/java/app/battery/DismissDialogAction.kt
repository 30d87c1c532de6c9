package app.battery

import android.app.Dialog

/** Dismisses the dialog it is given. */
class DismissDialogAction : (Dialog) -> Unit {

    override fun invoke(dlg: Dialog) {
        dlg.dismiss()
    }

    companion object {
        /**
         * The class holds no state, so one shared instance serves every dialog.
         */
        @JvmField val DISMISS = DismissDialogAction()
    }
}
