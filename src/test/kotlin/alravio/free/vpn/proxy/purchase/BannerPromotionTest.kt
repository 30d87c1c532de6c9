package alravio.free.vpn.proxy.purchase

import account.Screens
import android.content.Intent
import api.request.AppHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

/** J25: the server list's promotion card (ServerListClickListener kind 4) opens the banner promotion, which offers the product of type 3; its trial button runs a purchase flow that ends unpaid. */
@RunWith(RobolectricTestRunner::class)
class BannerPromotionTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun loggedIn() {
        backend = Screens.loggedInBackend()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun theServerListCardOffersTheMonthlyProductAndItsTrialEndsUnpaid() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BannerPromotionActivity::class.java)
            .putExtra("FROM", "from_server_list")
        val activity = Robolectric.buildActivity(BannerPromotionActivity::class.java, intent).setup().get()
        Screens.waitFor("the product", 10) { activity.selectedProduct != null && !activity.loadingDialog.isShowing }
        assertEquals("vip_month", activity.selectedProduct!!.product.productId)

        activity.binding.btnTrial.performClick()
        assertTrue(activity.loadingDialog.isShowing)
        Screens.waitFor("the purchase flow to end", 10) { !activity.loadingDialog.isShowing }
        assertFalse(AppHelper.user!!.isVip())
    }
}
