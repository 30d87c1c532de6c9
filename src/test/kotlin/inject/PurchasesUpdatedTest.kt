package inject

import android.os.Looper
import app.billing.BillingConnector
import app.billing.OperationResult
import app.billing.ProductInfo
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import common.PendingPurchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The store's purchase update (BillingConnector's listener, ComponentHolder kind 25) ends the waiting purchase flow.
 */
@RunWith(RobolectricTestRunner::class)
class PurchasesUpdatedTest {
    private val results = ArrayList<OperationResult>()

    private fun waitFor(productId: String) {
        val product = ProductInfo(SkuDetails("""{"productId":"$productId","type":"subs"}"""), null)
        BillingConnector.pendingPurchase = PendingPurchase(product) { result, _ -> results.add(result) }
    }

    private fun update(code: Int, purchases: List<Purchase>?) {
        ComponentHolder(25).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), purchases)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun purchaseOfTheWaitingProductCompletesTheFlow() {
        waitFor("vip_month")
        val purchase = Purchase("""{"productId":"vip_month","purchaseToken":"t1","acknowledged":true}""", "sig")
        update(0, listOf(purchase))
        assertTrue(results.single().isSuccessful)
        assertSame(purchase, results.single().data)
        assertNull(BillingConnector.pendingPurchase)
    }

    @Test
    fun storeErrorFailsTheFlowAndClearsIt() {
        waitFor("vip_month")
        update(1, null)
        assertFalse(results.single().isSuccessful)
        assertEquals(1, results.single().extra)
        assertNull(BillingConnector.pendingPurchase)
    }
}
