/*
 * Drives the account page and the more-settings page under Robolectric against one BackendStandIn
 * server, which is started for the whole class on port 0 with the stub data file. Each account
 * test first signs up and signs in its own e-mail address. It then taps the page's button and the
 * confirming button of the dialog. Finally it checks both sides: the local user is cleared, and
 * the backend refuses the old token or login. The @After sign-out keeps a signed-in user from
 * reaching the next test. The settings-rows test needs no user; it checks the labels and the
 * intents each tap starts.
 */
package account

import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.account.AccountActivity
import alravio.free.vpn.proxy.battery.BatteryOptimizationActivity
import alravio.free.vpn.proxy.menu.presenter.SignInUpPresenter
import alravio.free.vpn.proxy.settings.MoreSettingsActivity
import android.content.Intent
import android.view.View
import android.widget.TextView
import api.request.AppHelper
import app.auth.signUp
import app.location.db.AppConfig
import app.server.AccountApiImpl
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** Logout from the account page and deletion from more settings reach the backend; the screens close. More settings' rows are named and lead on. */
@RunWith(RobolectricTestRunner::class)
class AccountEndTest {
    companion object {
        /**
         * One server serves every test in the class, and each account test signs up a different
         * e-mail.
         */
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun start() { backend = BackendStandIn.start(0, "stubs/backend-data.json") }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    @After
    fun signOut() = Screens.signOut()

    private fun signedIn(email: String) {
        // Clears any user left by an earlier test, so the wait below can pass only once this
        // sign-up's sign-in has set the user.
        AppHelper.setUser(null)
        Screens.io { signUp(email, "secret1", SignInUpPresenter()) }
        // the sign-in runs after signUp returns; an earlier test may have left the same password stored
        Screens.waitFor("the new account signed in") { AppHelper.user?.email == email && AppConfig.instance.password == "secret1" }
    }

    @Test
    fun logoutEndsTheSession() {
        signedIn("eve@example.org")
        val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        // the page refreshes the account when it opens (a new login, a new token)
        Screens.waitFor("the account refreshed") { activity.loadingDialog?.isShowing == false }
        // The token is read after the refresh, so it is the one the logout must end on the server.
        val token = AppHelper.user!!.token
        assertEquals(View.VISIBLE, activity.binding.logOutButton.visibility)
        Screens.tap(activity.window.decorView, activity.getString(R.string.sign_out))
        // The first tap opens the confirm dialog; this second tap, on the dialog's button with the
        // same label, confirms it.
        Screens.tapInDialog(activity.getString(R.string.sign_out))
        Screens.waitFor("the account page to close") { activity.isFinishing }
        assertNull(AppHelper.user)
        // Asks the backend directly with the old token; "bad_token" shows the session ended on the
        // server, not only in the app.
        assertEquals("bad_token", Screens.io { AccountApiImpl.updateUserState(token) }.errorType)
    }

    @Test
    fun deletedAccountCanNoLongerSignIn() {
        signedIn("dan@example.org")
        // the row shows for an e-mail account signed in when the page opens
        val activity = Robolectric.buildActivity(MoreSettingsActivity::class.java).setup().get()
        Screens.tap(activity.window.decorView, activity.getString(R.string.delete_account))
        // the prompt names the account it deletes
        assertTrue(Screens.dialogText(R.id.tv_delete_account_desc)!!.contains("dan@example.org"))
        Screens.tapInDialog(activity.getString(R.string.dialog_remove))
        Screens.waitFor("the settings page to close") { activity.isFinishing }
        assertNull(AppHelper.user)
        // A login with the deleted address and its password is refused with "bad_email", so the
        // account is gone from the server.
        assertEquals("bad_email", Screens.io { AccountApiImpl.emailLogin("dan@example.org", "secret1") }.errorType)
    }

    @Test
    fun moreSettingsRowsAreNamedAndLeadOn() {
        val activity = Robolectric.buildActivity(MoreSettingsActivity::class.java).setup().get()
        // Every row label must hold visible text; the !! also fails the test if a row is missing
        // from the layout.
        for (label in listOf(R.id.tv_network_solution, R.id.tv_battery, R.id.tv_rate_us, R.id.tv_share, R.id.tv_delete_account)) {
            assertTrue(activity.findViewById<TextView>(label)!!.text.isNotBlank())
        }
        Screens.tap(activity.window.decorView, activity.getString(R.string.menu_battery))
        // nextStartedActivity hands out and removes the started intents in order, so each check
        // reads the intent that the tap just before it started.
        assertEquals(BatteryOptimizationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        Screens.tap(activity.window.decorView, activity.getString(R.string.rate_us))
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
        Screens.tap(activity.window.decorView, activity.getString(R.string.share_itop_vpn))
        // The started intent carries the send intent in its EXTRA_INTENT extra, as a chooser
        // intent does. That send intent's text must end with this package's store link.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + activity.packageName))
    }
}
