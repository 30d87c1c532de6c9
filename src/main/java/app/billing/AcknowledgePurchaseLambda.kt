package app.billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a coroutine body rather than running it; the client must be non-null by the time it runs.
 */
fun acknowledgePurchase(billingClient: BillingClient?, purchase: Purchase): suspend CoroutineScope.() -> Any? = {
        val client = billingClient!!
        BillingClientHelper.processPurchase(client, purchase, 1)
    }
