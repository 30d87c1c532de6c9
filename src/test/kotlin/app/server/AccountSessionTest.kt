/*
 * Drives the app's account code against one local backend shared by every test in the class.
 * Screens.io runs a call and returns its result. Screens.waitFor polls until a condition holds,
 * for steps that finish later. The tests cover the login with no account, sign-up, and the next
 * login with the stored e-mail. They also cover the user-state refresh that reports a token the
 * backend has dropped, a store purchase bound to a new account, and a debug-panel switch that
 * forces the login to fail. After each test the paid flag is reset and the user is signed out.
 */
package app.server

import account.Screens
import alravio.free.vpn.proxy.menu.presenter.SignInUpPresenter
import alravio.free.vpn.proxy.service.UserStateUpdateAction
import alravio.free.vpn.proxy.test.DebugActivity
import api.request.AppHelper
import app.account.AccountLoginManager
import app.auth.signUp
import app.data.SyncInfo
import app.location.db.AppConfig
import com.syretor.android.framework.message.SyretorMessageManager
import app.billing.BillingConnector
import app.billing.LaunchBillingFlow
import app.billing.OperationResult
import app.billing.ProductInfo
import app.billing2.PurchaseQueryRunner
import app.data.Product
import com.android.billingclient.api.BillingClient
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** Auto-login (anonymous, then with the stored e-mail account), the user-state refresh and the panel's login flag. */
@RunWith(RobolectricTestRunner::class)
class AccountSessionTest {
    companion object {
        /**
         * Started once before the class and stopped after it. Accounts created by one test stay on
         * the server for the later tests.
         */
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun start() { backend = BackendStandIn.start(0, "stubs/backend-data.json") }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    @Test
    fun theAppLogsInByItselfAndKeepsTheAccount() {
        // With no user set, the login has no token to reuse and must start fresh.
        AppHelper.setUser(null)
        val anonymous = Screens.io { AccountLoginManager.login() }
        assertTrue(anonymous.toString(), anonymous.isSuccessful)
        // A login with no user and no stored account reports type 3.
        assertEquals(3, anonymous.loginType)
        assertTrue(AppHelper.user!!.token.isNotEmpty())
        // The cached user data is cleared, so the country checked below comes from this sync reply
        // and not from an earlier one.
        AppHelper.userData = null
        assertEquals("DE", (Screens.io { AccountApiImpl.sync("en") }.data as SyncInfo).countryCode)

        Screens.io { signUp("kim@example.org", "secret1", SignInUpPresenter()) }
        // The credentials are stored later than the sign-up call returns, so the test polls until
        // both fields match.
        Screens.waitFor("the account stored") { AppConfig.instance.account == "kim@example.org" && AppConfig.instance.password == "secret1" }
        // the next start signs in with the stored account
        AppHelper.user = null
        // With no current user but stored credentials, the login uses them and reports type 1.
        val again = Screens.io { AccountLoginManager.login() }
        assertEquals(1, again.loginType)
        assertEquals("kim@example.org", AppHelper.user?.email)

        // A token the backend no longer knows is announced as bad
        var badToken = false
        SyretorMessageManager.addActionListener("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN") { _, _ -> badToken = true }
        Screens.io { UserStateUpdateAction().execute() }
        // While the token is live, the refresh raises no bad-token notice.
        assertFalse(badToken)
        val user = AppHelper.user!!
        // Logging out on the server kills this token. The same user object is then put back
        // locally, so the next refresh sends a dead token.
        Screens.io { AccountApiImpl.logout(user.token) }
        AppHelper.user = user
        Screens.io { UserStateUpdateAction().execute() }
        // The notice can arrive after execute returns, hence the polling.
        Screens.waitFor("the bad-token notice") { badToken }
    }

    @After
    fun unpaid() {
        // Runs after every test, so none starts with the paid flag set or a user signed in.
        BillingClient.setStandInPaid(false)
        Screens.signOut()
    }

    @Test
    fun anAccountThatBindsAStoreOrderIsKeptForTheNextStart() {
        AppHelper.setUser(null)
        // Set before the purchase flow below and cleared again in unpaid().
        BillingClient.setStandInPaid(true)
        val shop = Robolectric.buildActivity(SyretorAppCompatActivity::class.java).setup().get()
        val month = Product(3, "vip_month", "", 1.0, 1.0, 0, "", 0, 0, 0, 1, 0L)
        // The query runs inside a coroutine scope and must return exactly one product for the
        // single month product asked for.
        val info = (Screens.io { coroutineScope { PurchaseQueryRunner(listOf(month))(this) } }.data as List<*>).single() as ProductInfo
        val paid = CompletableDeferred<OperationResult>()
        // The callback completes the deferred with the flow's result, which the next line waits
        // for.
        BillingConnector.connect(LaunchBillingFlow(shop, info, ProductInfo.selectOffer(info.productDetails!!).offerToken) { r, _ -> paid.complete(r) })
        Screens.waitFor("the purchase") { paid.isCompleted }

        Screens.io { signUp("lee@example.org", "secret1", SignInUpPresenter()) }
        Screens.waitFor("the new account signed in") { AppHelper.user?.email == "lee@example.org" }
        // An explicit login with the new credentials must also succeed before the stored-account
        // path is tested.
        assertTrue(Screens.io { AccountLoginManager.loginAccount("lee@example.org", "secret1") }.isSuccessful)
        // the order is bound to the account, and the next start signs in with the same account
        AppHelper.user = null
        val again = Screens.io { AccountLoginManager.login() }
        assertTrue(again.toString(), again.isSuccessful)
        assertEquals("lee@example.org", AppHelper.user?.email)
        // A fresh login that comes back as VIP shows that the purchase made before sign-up is now
        // bound to this account.
        assertTrue(AppHelper.user!!.isVip())
    }

    @Test
    fun theDebugPanelMakesTheLoginFail() {
        AppHelper.setUser(null)
        val panel = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        // The checkbox is a toggle. The finally block clicks it again, so later tests log in
        // normally even if an assertion here fails.
        panel.binding.cbLoginFailNoAcc.performClick()
        try {
            val login = Screens.io { AccountLoginManager.login() }
            assertFalse(login.isSuccessful)
            // The failed login still reports the type of a login with no account.
            assertEquals(3, login.loginType)
        } finally {
            panel.binding.cbLoginFailNoAcc.performClick()
        }
    }
}
