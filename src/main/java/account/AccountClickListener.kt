package account

import alravio.free.vpn.proxy.account.AccountActivity
import android.os.Bundle
import android.view.View
import app.auth.forms.SignInUpFragment

/** The account screen's buttons: 0 refreshes the account, 1 opens sign-up, 2 opens sign-in. */
class AccountClickListener(private val activity: AccountActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            // loadingDialog may be null; the refresh then runs without a dialog.
            activity.loadingDialog?.show()
            activity.presenter.loadAccount(true)
            return
        }
        // signType 1 opens the sign-up page, 0 the sign-in page (as on the account tab).
        val fragment = SignInUpFragment()
        // Any kind other than 0 and 1, 2 included, opens the sign-in page.
        fragment.arguments = Bundle().apply { putInt("signType", if (kind == 1) 1 else 0) }
        activity.showFragment(fragment)
    }
}
