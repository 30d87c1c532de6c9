/*
 * Turns a LoginResult into a UI update on whichever screen receives it, with type choosing both
 * the receiver class that is expected and the reaction. EventDispatcher hands an instance a
 * target, as LoadAccountCoroutine does with type 0. invoke casts that target to the class its type
 * expects, so a mismatched pair ends in a ClassCastException, and any type other than 0, 1 or 2 is
 * treated as a sign-in failure on a SignInUpFragment.
 */
package account

import app.account.LoginResult
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.account.AccountActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import app.auth.forms.SignInUpFragment
import toast.Toasts

class ActionHandler(@JvmField val result: LoginResult, @JvmField val type: Int) : (Any?) -> Unit {

    override fun invoke(target: Any?) {
        when (type) {
            // Type 0 follows an account refresh: the loading dialog, if one exists, is dismissed
            // before the success or error toast appears.
            0 -> {
                val activity = target as AccountActivity
                val flag = result.isSuccessful
                activity.loadingDialog?.dismiss()
                if (flag) {
                    Toasts.show(activity, activity.getString(R.string.refresh_success))
                } else {
                    Toasts.show(activity, activity.getString(R.string.refresh_error))
                }
            }
            1 -> {
                val activity = target as MainActivityNew
                activity.updateAccount(result.loginType, result.errorType)
            }
            2 -> {
                val activity = target as MainActivityNew
                activity.handleAccountMessage(result.bindSuccessEmail)
            }
            else -> (target as SignInUpFragment).showErrorDialog("signIn", result.errorType)
        }
    }
}
