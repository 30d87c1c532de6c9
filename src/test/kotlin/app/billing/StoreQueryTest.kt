/*
 * Calls QueryProductDetailsParams directly with one billing client, which is built and connected
 * when the test instance is made. Each call is handed a connection result along with the client.
 * With ids and a type it fetches product details; with only a deferred it fetches owned purchases.
 * Results come back through a CompletableDeferred awaited under runBlocking. The paid switch lets
 * one test buy a subscription and then see it owned and acknowledged, and @After turns the switch
 * off again.
 */
package app.billing

import android.app.Activity
import android.os.Looper
import app.billing2.PurchaseWrapper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.BillingHelper

/** The store's product details (with their prices) and the owned purchases, as the purchase flow queries them. */
@RunWith(RobolectricTestRunner::class)
class StoreQueryTest {
    /**
     * The purchases-updated listener does nothing, because this test reads purchases back by
     * querying them.
     */
    private val client: BillingClient = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
        .setListener { _, _ -> }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build().also {
            // The setup callbacks do nothing; each query is given a success result directly
            // instead of waiting for setup to finish.
            it.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {}
                override fun onBillingServiceDisconnected() {}
            })
        }

    @After
    fun unpaid() = BillingClient.setStandInPaid(false)

    private fun details(ids: List<String>, type: String): OperationResult = runBlocking {
        val result = CompletableDeferred<OperationResult>()
        // A success result as the first argument makes the query run against client; the
        // callback's second value is ignored.
        QueryProductDetailsParams({ r, _ -> result.complete(r) }, ids, type)(BillingHelper.successResult(null), client)
        result.await()
    }

    private fun purchases(): OperationResult = runBlocking {
        val result = CompletableDeferred<OperationResult>()
        QueryProductDetailsParams(result)(BillingHelper.successResult(null), client)
        result.await()
    }

    @Test
    fun productDetailsCarryTheStorePrice() {
        val result = details(listOf("vip_month"), "subs")
        assertTrue(result.isSuccessful)
        val info = (result.data as List<*>).single() as ProductInfo
        assertEquals("vip_month", info.getProductId2())
        assertEquals("subs", info.getProductType2())
        // 4_990_000 micros is 4.99 in the store currency, since billing prices are given in
        // millionths.
        assertEquals(4_990_000L, info.getPriceMicros())
    }

    @Test
    fun aFailedConnectionReachesTheCallerAsAFailure() {
        // A failed connection result with a null client: the query must not use the client, and
        // must hand on the failure converted by asFailure.
        val failed = OperationResult(false, null, "unknown_error", "", -999)
        val result = CompletableDeferred<OperationResult>()
        runBlocking { QueryProductDetailsParams(result)(failed, null) }
        // getCompleted does not wait, so this also checks that the failure was delivered before
        // the call returned.
        assertEquals(OperationResult.asFailure(failed), result.getCompleted())
    }

    @Test
    fun unpaidLeavesNoPurchasesAndPaidOnesAreAcknowledged() {
        // Before any purchase, the owned list is empty rather than null.
        assertEquals(emptyList<Any>(), purchases().data)

        BillingClient.setStandInPaid(true)
        val product = (details(listOf("vip_month"), "subs").data as List<*>).single() as ProductInfo
        val details: ProductDetails = product.productDetails!!
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
                .setOfferToken(ProductInfo.selectOffer(details).offerToken).build()
        )).build()
        client.launchBillingFlow(Robolectric.buildActivity(Activity::class.java).setup().get(), params)
        // The launch finishes through work posted to the main looper, so the looper is idled
        // before purchases are read.
        shadowOf(Looper.getMainLooper()).idle()

        val owned = purchases()
        assertTrue(owned.isSuccessful)
        // The owned result holds one PurchaseWrapper per purchase, and the wrapper marks this one
        // as a subscription.
        val wrapper = (owned.data as List<*>).single() as PurchaseWrapper
        assertTrue(wrapper.isSubscribe)
        assertEquals(listOf("vip_month"), wrapper.purchase.products)
        // Asks the client directly, bypassing the code under test, to confirm that the purchase
        // query left the purchase acknowledged.
        val stored = runBlocking { client.queryPurchasesAsync(
            com.android.billingclient.api.QueryPurchasesParams.newBuilder().setProductType("subs").build()) }
        assertTrue(stored.purchasesList.single().isAcknowledged)
    }
}
