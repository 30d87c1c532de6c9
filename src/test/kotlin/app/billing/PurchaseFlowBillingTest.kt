package app.billing

import account.Screens
import app.billing2.PurchaseQueryRunner
import app.data.Product
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import com.syretor.android.framework.ContextProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The store's purchase flow through BillingConnector and its purchases-updated listener ends unpaid unless a test pays. */
@RunWith(RobolectricTestRunner::class)
class PurchaseFlowBillingTest {
    @Before
    fun context() {
        ContextProvider._context = RuntimeEnvironment.getApplication()
    }

    @After
    fun unpaid() = BillingClient.setStandInPaid(false)

    /**
     * Polls instead of blocking, so callbacks driven by Robolectric's looper can still run.
     * getCompleted throws if the deferred is unfinished, so the wait has to succeed first.
     */
    private fun <T> await(deferred: kotlinx.coroutines.Deferred<T>): T {
        Screens.waitFor("the store", 6) { deferred.isCompleted }
        return deferred.getCompleted()
    }

    /**
     * Only the type, id and cycle vary; every other field is blank or zero.
     */
    private fun product(type: Int, id: String, cycle: Int) = Product(type, id, "", 1.0, 1.0, 0, "", 0, 0, 0, cycle, 0L)

    @Suppress("OPT_IN_USAGE")
    private fun details(products: List<Product>): OperationResult =
        await(GlobalScope.async(Dispatchers.IO) { PurchaseQueryRunner(products)(this) })

    private fun buy(): OperationResult {
        val activity = Robolectric.buildActivity(SyretorAppCompatActivity::class.java).setup().get()
        // One product goes in, so exactly one ProductInfo must come out; single throws otherwise.
        val info = (details(listOf(product(3, "vip_month", 1))).data as List<*>).single() as ProductInfo
        val outcome = CompletableDeferred<OperationResult>()
        // The launch needs an offer token, taken from the offer that selectOffer picks out of the
        // product's details.
        val offer = ProductInfo.selectOffer(info.productDetails!!).offerToken
        BillingConnector.connect(LaunchBillingFlow(activity, info, offer) { result, _ -> outcome.complete(result) })
        return await(outcome)
    }

    @Test
    fun subscriptionsAndOneTimeProductsAreAskedApart() {
        val infos = (details(listOf(product(3, "vip_month", 1), product(1, "vip_year", 3))).data as List<*>)
            .map { it as ProductInfo }
        // Type 3 comes back as "subs" and type 1 as "inapp", so a mixed list is split by type and
        // both kinds are returned, in the order they were asked for.
        assertEquals(listOf("vip_month" to "subs", "vip_year" to "inapp"), infos.map { it.getProductId2() to it.getProductType2() })
    }

    @Test
    fun theFlowEndsUnpaidUnlessTheTestPays() {
        val unpaid = buy()
        // Without payment the flow must end as an abort, not as a success or some other failure.
        assertFalse(unpaid.isSuccessful)
        assertTrue(unpaid.isAbort)

        BillingClient.setStandInPaid(true)
        val paid = buy()
        assertTrue(paid.toString(), paid.isSuccessful)
        // A successful result carries the Purchase itself as its data, naming the bought product.
        assertEquals(listOf("vip_month"), (paid.data as Purchase).products)
    }
}
