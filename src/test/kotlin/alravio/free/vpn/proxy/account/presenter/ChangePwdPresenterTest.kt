/*
 * One long test walks an e-mail account through the account page against a BackendStandIn server.
 * It covers the sign-up and the sign-in that follows it, three password-change submissions,
 * sign-ins with the old and the new password, and a repeated sign-up. Each step fills the form's
 * fields and taps the button. It then waits for the dialog text or the user state the step leads
 * to, and closes the dialog with its confirm button before the next step. finally stops the server
 * and signs out, so no user is left for later tests.
 */
package alravio.free.vpn.proxy.account.presenter

import account.Screens
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.account.AccountActivity
import api.request.AppHelper
import app.account.ui.ChangePwdFragment
import app.auth.forms.SignInUpFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/**
 * From the account page: a new e-mail account is signed up and signed in (once); the password form refuses a
 * repeat that differs and a wrong old password; after a password change the old password is refused with the
 * app's message and the new one signs in.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePwdPresenterTest {
    private fun signInPage(activity: AccountActivity): SignInUpFragment {
        // A fresh fragment is shown each time and waited on until resumed, so its binding's fields
        // exist before they are filled.
        val page = SignInUpFragment()
        activity.showFragment(page)
        Screens.waitFor("the sign-in page") { page.isResumed }
        return page
    }

    private fun signIn(activity: AccountActivity, email: String, password: String) = signInPage(activity).apply {
        binding.rlSignIn.etEmail.setText(email)
        binding.rlSignIn.etPassword.setText(password)
        // Returns the page so a caller can wait for it to be removed after a successful sign-in.
        Screens.tap(binding.rlSignIn.tvLogin)
    }

    @Test
    fun signUpSignInAndChangeThePassword() {
        val backend = BackendStandIn.start(0, "stubs/backend-data.json")
        try {
            AppHelper.setUser(null)
            val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
            Screens.tap(activity.window.decorView, activity.getString(R.string.sign_up))
            Screens.waitFor("the sign-up page") { activity.supportFragmentManager.fragments.any { it is SignInUpFragment } }
            // single() fails the test if more than one sign-in/up page is showing.
            val signUp = activity.supportFragmentManager.fragments.filterIsInstance<SignInUpFragment>().single().binding.rlSignUp
            signUp.etEmail.setText("bob@example.org")
            signUp.etPassword.setText("secret1")
            Screens.tap(signUp.tvRegister)
            // the sign-in that follows closes the sign-up page after it sets the user
            Screens.waitFor("the new account signed in") {
                AppHelper.user?.email == "bob@example.org" && activity.supportFragmentManager.fragments.none { it is SignInUpFragment }
            }

            Screens.tap(activity.window.decorView, activity.getString(R.string.change_password))
            Screens.waitFor("the password page") { activity.supportFragmentManager.fragments.any { it is ChangePwdFragment } }
            val form = activity.supportFragmentManager.fragments.filterIsInstance<ChangePwdFragment>().single().binding
            fun submit(old: String, new: String, repeat: String) {
                form.oldPwdInput.setText(old)
                form.newPwdInput.setText(new)
                form.repeatPwdInput.setText(repeat)
                Screens.tap(activity.window.decorView, activity.getString(R.string.confirm))
            }
            // the form refuses a repeat that differs; the backend a wrong old password
            submit("secret1", "secret2", "secret3")
            // This mismatch is refused without a backend call, so the dialog text is read at once
            // with no wait.
            assertEquals(activity.getString(R.string.pwd_inconformity), Screens.dialogText())
            Screens.clickInDialog(R.id.tv_confirm)
            submit("nope123", "secret2", "secret2")
            Screens.waitFor("the refusal") { Screens.dialogText() == activity.getString(R.string.pwd_mistake) }
            Screens.clickInDialog(R.id.tv_confirm)
            submit("secret1", "secret2", "secret2")
            // The notice after a successful change contains the new password.
            Screens.waitFor("the changed-password notice") { Screens.dialogText()?.contains("secret2") == true }
            Screens.clickInDialog(R.id.tv_confirm)

            // Signs out locally so both sign-ins below start with no user.
            AppHelper.setUser(null)
            signIn(activity, "bob@example.org", "secret1")
            Screens.waitFor("the refusal") { Screens.dialogText() != null }
            assertEquals(activity.getString(R.string.pwd_mistake), Screens.dialogText())
            val page = signIn(activity, "bob@example.org", "secret2")
            Screens.waitFor("the sign-in with the new password") { AppHelper.user?.email == "bob@example.org" && !page.isAdded }
            // an e-mail already signed up is refused with the app's message
            val signUpAgain = signInPage(activity).binding.rlSignUp
            signUpAgain.etEmail.setText("bob@example.org")
            signUpAgain.etPassword.setText("secret9")
            signUpAgain.tvRegister.performClick()
            // The same address must be refused even with a different password.
            Screens.waitFor("the refusal") { Screens.dialogText() == activity.getString(R.string.email_registered) }
        } finally {
            backend.stop()
            Screens.signOut()
        }
    }
}
