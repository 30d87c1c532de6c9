/*
 * Handles the two buttons of the reset page. Back pops the page unless its state is saved, then
 * hides the keyboard. Send runs DialogActions with mode 2 only while canSubmit is false.
 */
package app.auth.forms

import android.view.View
import androidx.fragment.app.FragmentManager
import account2.DialogActions

class ForgotPwdClickListener(val fragment: ForgotPwdView, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Mode 0 is the back button; otherwise the send button.
        if (mode == 0) {
            val list: FragmentManager = fragment.getParentFragmentManager()
            if (!list.isStateSaved()) {
                list.popBackStack()
            }
            fragment.hideKeyboard()
            return
        }
        if (!fragment.canSubmit) {
            fragment.runWithContext(DialogActions(fragment, 2))
        }
    }
}
