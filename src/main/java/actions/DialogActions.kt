package actions

import android.app.Dialog

/**
 * A main-screen dialog button that only closes its dialog: 12 the always-on VPN tip's cancel, 13 the bind-success OK;
 * 14 gets the update check's result code, with nothing left to do (the update dialog shows itself).
 */
class DialogActions(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(dialog: Any?) {
        // Kind 14 gets a result code, not a dialog, so it must never be cast.
        if (kind != 14) (dialog as Dialog).dismiss()
    }
}
