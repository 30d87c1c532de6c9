package alravio.free.vpn.proxy.purchase.web

import alravio.free.vpn.proxy.ITop
import android.content.Intent
import android.os.Looper
import api.request.AppHelper
import app.config.ConfigStore
import app.server.RemoteConfigManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** J26: the RU payment page loads the address the backend's config gives, with the product, the user, the language and the source. */
@RunWith(RobolectricTestRunner::class)
class WebBillingTest {
    private lateinit var backend: BackendStandIn

    // The page's address comes from the config pull (the app pulls it at start as well, from whichever backend
    // it was pointed at): each test pulls from its own stand-in, then sets the area it opens the page for.
    @Before
    fun configPulled() {
        backend = BackendStandIn.start(0, "stubs/backend-data.json")
        assertTrue(runBlocking { RemoteConfigManager.requestConfigUpdate(true) }.isSuccessful)
        AppHelper.user = null
    }

    @After
    fun stop() = backend.stop()

    private fun open(ruArea: Boolean): WebBillingActivity2 {
        ConfigStore.putBoolean("user_in_ru_area", ruArea)
        ConfigStore.putString("current_country_code", "RU")
        val intent = Intent(RuntimeEnvironment.getApplication(), WebBillingActivity2::class.java).putExtra("product_id", "vip_year")
        return Robolectric.buildActivity(WebBillingActivity2::class.java, intent).setup().get()
    }

    @Test
    fun theRuPageLoadsTheConfiguredAddress() {
        open(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            backend.base + "/pay/web1?product_id=vip_year&user_id=0&email=&origin=android&lan=en&src=ref:russia_gp",
            shadowOf(ITop.webView).lastLoadedUrl,
        )
    }

    @Test
    fun outsideTheRuAreaThePageCloses() {
        assertTrue(open(false).isFinishing)
    }
}
