package actions

import android.app.Dialog

/** A main-screen dialog button that only closes its dialog: 12 the always-on VPN tip's cancel, 13 the bind-success OK, 14 the update dialog's close. */
class DialogActions(private val kind: Int) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
