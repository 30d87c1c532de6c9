package alravio.free.vpn.proxy.purchase

import android.content.Intent
import android.os.Looper
import api.request.AppHelper
import app.server.AccountApiImpl
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** J25: the server list's promotion card (ServerListClickListener kind 4) opens the banner promotion, which offers the product of type 3; its trial button runs a purchase flow that ends unpaid. */
@RunWith(RobolectricTestRunner::class)
class BannerPromotionTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun loggedIn() {
        backend = BackendStandIn.start(0, "stubs/backend-data.json")
        System.setProperty("abc.backend", backend.base)
        assertTrue(runBlocking { AccountApiImpl.anonymousLogin() }.isSuccessful)
    }

    @After
    fun stop() = backend.stop()

    private fun until(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theServerListCardOffersTheMonthlyProductAndItsTrialEndsUnpaid() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BannerPromotionActivity::class.java)
            .putExtra("FROM", "from_server_list")
        val activity = Robolectric.buildActivity(BannerPromotionActivity::class.java, intent).setup().get()
        until { activity.selectedProduct != null && !activity.loadingDialog.isShowing }
        assertEquals("vip_month", activity.selectedProduct!!.product.productId)

        activity.binding.btnTrial.performClick()
        assertTrue(activity.loadingDialog.isShowing)
        until { !activity.loadingDialog.isShowing }
        assertFalse(AppHelper.user!!.isVip())
    }
}
