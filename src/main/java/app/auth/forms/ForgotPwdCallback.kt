/*
 * Reports a sent password-reset mail. Called with a Context, it shows a success dialog whose
 * confirm button holds a second instance. Called with that dialog, the second instance dismisses
 * it and leaves the page. The mode picks the step, and the argument's type must match it or the
 * cast throws.
 */
package app.auth.forms

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialog.TipsDialog
import alravio.free.vpn.proxy.R

class ForgotPwdCallback(val fragment: ForgotPwdView, val mode: Int) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        // Mode 0 shows the "mail sent" dialog; its OK button closes the dialog and leaves the page.
        if (mode == 0) {
            val context = t as Context
            val airQuality = TipsDialog(context)
            airQuality.setTitleText(R.string.successful)
            airQuality.iconRes = R.drawable.ic_icon_atention_ok
            val string = fragment.getString(R.string.successfully_sent_please_check_your_email)
            airQuality.setContent(string)
            airQuality.setConfirmButton(
                R.string.ok, ForgotPwdCallback(
                    fragment, 1
                )
            )
            airQuality.show()
            return
        }
        val sentence = t as Dialog
        sentence.dismiss()
        val list: FragmentManager = fragment.getParentFragmentManager()
        // Popping after the state is saved would throw, so the page then just stays open.
        if (list.isStateSaved()) {
            return
        }
        list.popBackStack()
    }
}
