package common

import app.billing.OperationResult
import app.billing.ProductInfo
import com.android.billingclient.api.BillingClient

/** The purchase flow that waits for the store's purchase update: its product and where its result goes. */
class PendingPurchase(
    val product: ProductInfo,
    val callback: suspend (OperationResult, BillingClient?) -> Unit
)
