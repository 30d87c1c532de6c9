package alravio.free.vpn.proxy.purchase.web

import alravio.free.vpn.proxy.ITop
import alravio.free.vpn.proxy.base.vpn.Abc
import android.content.Intent
import android.os.Looper
import app.config.ConfigStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J26: the RU payment page loads the config's address with the product, the user, the language and the source. */
@RunWith(RobolectricTestRunner::class)
class WebBillingTest {
    private fun open(): WebBillingActivity2 {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebBillingActivity2::class.java).putExtra("product_id", "vip_year")
        return Robolectric.buildActivity(WebBillingActivity2::class.java, intent).setup().get()
    }

    @Test
    fun theRuPageLoadsTheConfiguredAddress() {
        ConfigStore.putBoolean("user_in_ru_area", true)
        ConfigStore.putString("current_country_code", "RU")
        ConfigStore.putString("payment_url_1", Abc.H(0, "http://localhost/pay"))
        open()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            "http://localhost/pay?product_id=vip_year&user_id=0&email=&origin=android&lan=en&src=ref:russia_gp",
            shadowOf(ITop.webView).lastLoadedUrl,
        )
    }

    @Test
    fun outsideTheRuAreaThePageCloses() {
        assertTrue(open().isFinishing)
    }
}
