package app.auth.forms

import account.Screens
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.account.AccountActivity
import alravio.free.vpn.proxy.menu.presenter.SignInUpPresenter
import android.view.View
import api.request.AppHelper
import app.auth.signUp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** From the sign-in page a reset mail is requested for a known e-mail; an unknown one is refused with the app's message. */
@RunWith(RobolectricTestRunner::class)
class ForgotPwdTest {
    private fun requestReset(activity: AccountActivity, email: String) {
        Screens.tap(activity.window.decorView, activity.getString(R.string.sign_in_))
        // Fragments are added asynchronously, so the last fragment is polled until it has the
        // right type; casting at once could throw ClassCastException.
        Screens.waitFor("the sign-in page") { activity.supportFragmentManager.fragments.lastOrNull() is SignInUpFragment }
        val signIn = activity.supportFragmentManager.fragments.last() as SignInUpFragment
        signIn.binding.rlSignIn.etEmail.setText(email)
        Screens.tap(activity.window.decorView, activity.getString(R.string.forgot_password))
        Screens.waitFor("the reset page") { activity.supportFragmentManager.fragments.lastOrNull() is ForgotPwdView }
        val page = activity.supportFragmentManager.fragments.last() as ForgotPwdView
        // The reset page must arrive prefilled with the e-mail typed on the sign-in page, which is
        // what this checks.
        assertEquals(email, page.binding.etEmail.text.toString())
        // Only sends; the caller waits for and reads the answer dialog itself.
        Screens.tap(activity.window.decorView, activity.getString(R.string.send))
    }

    @Test
    fun resetMailIsRequested() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            AppHelper.setUser(null)
            // The account is created through the same presenter the app uses, and the wait below
            // makes sure sign-up has finished before the user is cleared, so the reset runs signed
            // out.
            Screens.io { signUp("amy@example.org", "secret1", SignInUpPresenter()) }
            Screens.waitFor("the new account signed in") { AppHelper.user?.email == "amy@example.org" }
            AppHelper.setUser(null)
            val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
            requestReset(activity, "amy@example.org")
            Screens.waitFor("the answer") { Screens.dialogText() != null }
            assertEquals(activity.getString(R.string.successfully_sent_please_check_your_email), Screens.dialogText())
            // Dismisses the success dialog so that the next wait is satisfied by the second
            // answer, not by the first dialog still on screen.
            Screens.clickInDialog(R.id.tv_confirm)

            requestReset(activity, "nobody@example.org")
            Screens.waitFor("the answer") { Screens.dialogText() != null }
            assertEquals(activity.getString(R.string.email_not_register_new), Screens.dialogText())
        } finally {
            backend.stop()
            Screens.signOut()
        }
    }
}
