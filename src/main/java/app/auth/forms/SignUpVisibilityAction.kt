/*
 * Runs one visibility step on the sign-in screen. Mode 0 toggles the sign-up panel; any other mode
 * shows the sign-in label and hides its background copy.
 */
package app.auth.forms

import android.view.View
import alravio.free.vpn.proxy.databinding.FragmentSignUpInBinding

class SignUpVisibilityAction(val fragment: SignInUpFragment, val mode: Int) : () -> Unit {
    override fun invoke() {
        if (mode == 0) {
            fragment.toggleSignUpPanel()
            return
        }
        if (mode == 1) {
            fragment.binding.tvSignIn.setVisibility(View.VISIBLE)
            val binding = fragment.binding!!
            (binding as FragmentSignUpInBinding).tvSignInBg.setVisibility(View.INVISIBLE)
            return
        }
        fragment.binding.tvSignIn.setVisibility(View.VISIBLE)
        val binding = fragment.binding!!
        (binding as FragmentSignUpInBinding).tvSignInBg.setVisibility(View.INVISIBLE)
    }
}
