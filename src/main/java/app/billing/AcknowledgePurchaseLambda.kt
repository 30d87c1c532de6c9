/*
 * Returns a coroutine block acknowledging the purchase via BillingHelper; running it throws
 * NullPointerException when the given billing client is null.
 */
package app.billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import support.BillingHelper

fun acknowledgePurchase(billingClient: BillingClient?, purchase: Purchase): suspend CoroutineScope.() -> Any? = {
        val client = billingClient!!
        BillingHelper.acknowledgeSubscription(client, purchase, 1)
    }
