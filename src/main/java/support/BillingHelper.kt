package support

import app.billing.OperationResult
import app.billing.ProductInfo
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync

/**
 * The billing steps as [OperationResult]s: success carries the step's data, failure the response code in extra
 * (isAbort when the user cancelled). Calls given an attempt number are tried up to three times while the
 * service is unavailable or disconnected.
 */
object BillingHelper {

    /**
     * extra holds OK, so success and failure both carry a response code there.
     */
    fun successResult(data: Any?) = OperationResult(true, data, extra = BillingClient.BillingResponseCode.OK)

    /** [stage] names the step that failed: 1 purchase update, 2 product query, 3 purchase flow, 4 purchase query, 5 acknowledge. */
    fun errorResult(result: BillingResult, stage: Int, message: String?) = OperationResult(
        false, null, "billing_error_$stage", message ?: result.debugMessage, result.responseCode,
        result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED
    )

    /** The same result with a debug message that is never empty. */
    fun normalizeBillingResult(result: BillingResult): BillingResult = BillingResult.newBuilder()
        .setResponseCode(result.responseCode)
        .setDebugMessage(result.debugMessage.ifEmpty { "response code ${result.responseCode}" })
        .build()

    /**
     * A retry runs only while attempt is below 3. Starting at 1 gives up to three calls (1, 2, 3);
     * starting at 0 gives four; starting at 3 gives one. ERROR is retried as well.
     */
    private fun retries(result: BillingResult, attempt: Int) = attempt < 3 && result.responseCode in listOf(
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.ERROR
    )

    /** Details of [productIds] of [productType], each as a [ProductInfo]. */
    suspend fun queryProductDetails(client: BillingClient, productIds: List<String>, productType: String): OperationResult {
        val params = QueryProductDetailsParams.newBuilder().setProductList(productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
        }).build()
        // Product queries are not retried; a failure returns at once as stage 2.
        val result = client.queryProductDetails(params)
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return errorResult(normalizeBillingResult(result.billingResult), 2, null)
        }
        // A null details list counts as no products, not as a failure.
        return successResult(result.productDetailsList.orEmpty().map { ProductInfo(null, it) })
    }

    /** The purchases the store holds of [productType]. */
    suspend fun queryPurchases(client: BillingClient, productType: String, attempt: Int): OperationResult {
        val result = client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build())
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            return successResult(result.purchasesList)
        }
        // Each retry is a recursive call with the next attempt number, made at once with no delay.
        if (retries(result.billingResult, attempt)) return queryPurchases(client, productType, attempt + 1)
        return errorResult(normalizeBillingResult(result.billingResult), 4, null)
    }

    suspend fun acknowledgeSubscription(client: BillingClient, purchase: Purchase, attempt: Int): OperationResult {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        val result = client.acknowledgePurchase(params)
        // On success the data is the purchase itself.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) return successResult(purchase)
        if (retries(result, attempt)) return acknowledgeSubscription(client, purchase, attempt + 1)
        return errorResult(normalizeBillingResult(result), 5, null)
    }

    /** One-time products are acknowledged the same way (not consumed, so the order stays the user's). */
    suspend fun acknowledgeInAppPurchase(client: BillingClient, purchase: Purchase, attempt: Int): OperationResult =
        acknowledgeSubscription(client, purchase, attempt)
}
