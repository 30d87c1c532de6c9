/*
 * Opens the banner promotion screen from the server-list entry with a logged-in account, and waits
 * until a product is chosen and loading is over. It then checks the chosen product id and taps the
 * trial button by its text. Last, it waits for the purchase flow to end on a MessageDialog while
 * the user stays non-VIP. Each test starts its own backend through Screens.loggedInBackend and
 * stops it afterwards.
 */
package alravio.free.vpn.proxy.purchase

import account.Screens
import alravio.free.vpn.proxy.R
import android.content.Intent
import api.request.AppHelper
import app.dialog.MessageDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn

/** The server list's promotion card (ServerListClickListener kind 4) opens the banner promotion, which offers the product of type 3; its trial button runs a purchase flow that ends unpaid. */
@RunWith(RobolectricTestRunner::class)
class BannerPromotionTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun loggedIn() {
        // A fresh logged-in backend per test; stop() below shuts it, so no server outlives the
        // test.
        backend = Screens.loggedInBackend()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun theServerListCardOffersTheMonthlyProductAndItsTrialEndsUnpaid() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BannerPromotionActivity::class.java)
            .putExtra("FROM", "from_server_list")
        val activity = Robolectric.buildActivity(BannerPromotionActivity::class.java, intent).setup().get()
        // Both conditions are required, so the product check and the tap below see the settled
        // screen rather than one still loading.
        Screens.waitFor("the product", 10) { activity.selectedProduct != null && !activity.loadingDialog.isShowing }
        assertEquals("vip_month", activity.selectedProduct!!.product.productId)

        Screens.tap(activity.window.decorView, activity.getString(R.string.promotion_trial_btn_text))
        // the tap starts the purchase flow, which ends unpaid with the offer to stay (a tap that misses shows nothing)
        Screens.waitFor("the purchase flow to end", 10) { !activity.loadingDialog.isShowing && ShadowDialog.getLatestDialog() is MessageDialog }
        // An unpaid flow must leave the account free.
        assertFalse(AppHelper.user!!.isVip())
    }
}
