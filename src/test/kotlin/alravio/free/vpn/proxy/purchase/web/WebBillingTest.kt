/*
 * Covers WebBillingActivity2, reached from PurchaseActivity when the billing client reports
 * billing unavailable. Each test starts its own backend, pulls the remote config from it and
 * clears the user. Teardown resets billing availability, signs out and stops the backend. open()
 * writes the RU-area flag and country code, then builds the page from the given intent. In the RU
 * area the page loads the configured address with product, user, email, origin, language and
 * source; outside it the activity finishes.
 */
package alravio.free.vpn.proxy.purchase.web

import account.Screens
import alravio.free.vpn.proxy.ITop
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import android.content.Intent
import android.os.Looper
import api.request.AppHelper
import app.config.ConfigStore
import app.server.AccountApiImpl
import app.server.RemoteConfigManager
import com.android.billingclient.api.BillingClient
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

/**
 * Where the store does not sell (billing unavailable), the purchase screen offers a user in the RU area the web
 * payment page, which loads the address the backend's config gives, with the product, the user, the language and the source.
 */
@RunWith(RobolectricTestRunner::class)
class WebBillingTest {
    private lateinit var backend: BackendStandIn

    // The page's address comes from the config pull (the app pulls it at start as well, from whichever backend
    // it was pointed at): each test pulls from its own stand-in, then sets the area it opens the page for.
    @Before
    fun configPulled() {
        backend = BackendStandIn.start(0, "stubs/backend-data.json")
        // The pull must succeed, or the page address under test would come from whatever config
        // the app last held.
        assertTrue(runBlocking { RemoteConfigManager.requestConfigUpdate(true) }.isSuccessful)
        // Each test starts with no user; the first test signs in anonymously itself.
        AppHelper.user = null
    }

    @After
    fun stop() {
        BillingClient.setStandInBillingUnavailable(false)
        Screens.signOut()
        backend.stop()
    }

    private fun open(ruArea: Boolean, intent: Intent = Intent(RuntimeEnvironment.getApplication(), WebBillingActivity2::class.java)
        .putExtra("product_id", "vip_year")): WebBillingActivity2 {
        // Written before the activity is built, so the page finds the area flag and country code
        // when it starts.
        ConfigStore.putBoolean("user_in_ru_area", ruArea)
        ConfigStore.putString("current_country_code", "RU")
        return Robolectric.buildActivity(WebBillingActivity2::class.java, intent).setup().get()
    }

    @Test
    fun whereTheStoreDoesNotSellThePurchaseScreenOffersTheRuPage() {
        // The anonymous account is the one whose user_id 0 and empty email appear in the expected
        // URL.
        assertTrue(Screens.io { AccountApiImpl.anonymousLogin() }.isSuccessful)
        ConfigStore.putBoolean("user_in_ru_area", true)
        // With billing unavailable the automatic purchase flow fails, which is what makes the
        // screen show the web payment offer.
        BillingClient.setStandInBillingUnavailable(true)
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        // the offer's purchase flow starts by itself and ends "billing unavailable": the screen offers the web page
        Screens.waitFor("the web payment offer", 10) { Screens.dialogText(R.id.tv_stay_message) != null }
        Screens.tapInDialog(purchase.getString(R.string.click_to_purchase))
        // Drains every started activity and keeps the last, the one the dialog's button started.
        val started = generateSequence { shadowOf(purchase).nextStartedActivity }.last()
        assertEquals(WebBillingActivity2::class.java.name, started.component!!.className)
        // The started intent is reused, so the page gets the product id the purchase screen put
        // into it.
        open(true, started)
        // Lets the page's posted work run before the web view's last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            backend.base + "/pay/web1?product_id=vip_year&user_id=0&email=&origin=android&lan=en&src=ref:russia_gp",
            shadowOf(ITop.webView).lastLoadedUrl,
        )
    }

    @Test
    fun outsideTheRuAreaThePageCloses() {
        // With ruArea false the activity finishes during setup.
        assertTrue(open(false).isFinishing)
    }
}
