/*
 * Exercises PurchaseActivity against the backend and the billing client. It covers products listed
 * with positive store prices, the choice of the offer (or of the last product when none is an
 * offer), and a paid purchase turning the account VIP. Each test starts a logged-in backend, and
 * teardown resets the billing client's paid switch and stops the backend. open() waits for the
 * listed products and the end of the first purchase flow, so no flow outlives its test.
 */
package alravio.free.vpn.proxy.purchase

import account.Screens
import api.request.AppHelper
import app.data.Product
import billing.product.ProductConfig
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** The purchase screen lists the backend's products with store prices, buys the offer, and binds a paid order. */
@RunWith(RobolectricTestRunner::class)
class PurchaseFlowTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun loggedIn() {
        backend = Screens.loggedInBackend()
    }

    @After
    fun stop() {
        // Reset before stopping, so a test that switched paid on does not carry it into the next
        // test.
        BillingClient.setStandInPaid(false)
        backend.stop()
    }

    /** Opens the purchase screen and waits until its products are listed and the first purchase flow has ended. */
    private fun open(): PurchaseActivity {
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        // Items alone are not enough: the loading dialog must also be closed, which marks the end
        // of the purchase flow the screen starts by itself.
        Screens.waitFor("the products", 10) { activity.productListAdapter.items.isNotEmpty() && !activity.loadingDialog.isShowing }
        return activity
    }

    // Each test waits for the purchase flows it started: a flow left running ends in the next test, on a dialog
    // of a screen that test no longer has, and the app's crash handler then ends the test JVM.
    @Test
    fun listsTheProductsChoosesTheOfferAndEndsUnpaid() {
        val adapter = open().productListAdapter
        assertEquals(listOf("vip_month", "vip_year"), adapter.items.map { it.product.productId })
        // A positive getPriceMicros on every item shows the store prices were joined to the
        // backend's products.
        assertTrue(adapter.items.all { it.skuDetails!!.getPriceMicros() > 0 })
        // the offer (is_offer 1) is chosen, and its purchase flow ends unpaid: the account stays free
        assertEquals(1, adapter.selectedPosition)
        assertFalse(AppHelper.user!!.isVip())
    }

    @Test
    fun withoutAnOfferTheLastProductIsChosen() {
        val activity = open()
        // Builds ProductConfigs with no store details and none marked as an offer, so the
        // selection has to fall back to the last item.
        fun config(id: String, type: Int) =
            ProductConfig(Product(type, id, "", 1.0, 1.0, 0, "", 0, 0, 0, 1, 0L), null)
        // Cleared so the selection counts only the two items given: with no offer, index 1, the
        // vip_month entry, is chosen.
        activity.productListAdapter.items.clear()
        activity.onListLoaded(arrayListOf(config("vip_week", 6), config("vip_month", 3)))
        assertEquals(1, activity.productListAdapter.selectedPosition)
        // Waits for the flow started by the new selection to end, for the reason given above the
        // first test.
        Screens.waitFor("the purchase flow to end", 10) { !activity.loadingDialog.isShowing }
    }

    @Test
    fun aPaidPurchaseIsBoundAndTheAccountTurnsVip() {
        // Set before the screen is built, because the first purchase flow starts during setup and
        // must find the paid switch already on.
        BillingClient.setStandInPaid(true)
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        Screens.waitFor("the VIP account", 10) { AppHelper.user?.isVip() == true && !activity.loadingDialog.isShowing }
    }
}
