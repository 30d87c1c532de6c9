/*
 * Dismisses the given dialog and then adds signFragment to the owner's MainActivityNew. Both type
 * values take exactly the same steps, and the cast throws if the owner is not attached to that
 * activity.
 */
package account2

import android.app.Dialog
import app.auth.forms.SignInUpFragment
import alravio.free.vpn.proxy.main.MainActivityNew

class SignDialogAction(
    private val owner: AccountFragment,
    private val signFragment: SignInUpFragment,
    private val type: Int
) : (Dialog) -> Unit {
    override fun invoke(dlg: Dialog) {
        when (type) {
            0 -> {
                dlg.dismiss()
                (owner.activity as MainActivityNew).addMainFragment(signFragment)
            }

            else -> {
                dlg.dismiss()
                (owner.activity as MainActivityNew).addMainFragment(signFragment)
            }
        }
    }
}
