/*
 * Continuation run after a billing connection attempt that opens the purchase screen for one
 * product. A failed connection is turned into a failure with asFailure and passed straight to
 * flowResultResult. Otherwise it stores a PendingPurchase on BillingConnector and then launches
 * the flow, using ProductDetails when present and SkuDetails otherwise. If the launch is refused,
 * it clears that pending purchase and reports an error through the same callback.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import common.PendingPurchase
import support.BillingHelper

class LaunchBillingFlow(
    val activity: SyretorAppCompatActivity,
    val skuDetails: ProductInfo,
    val offerToken: String?,
    val flowResultResult: suspend (OperationResult, BillingClient?) -> Unit
) : suspend (OperationResult, BillingClient?) -> Unit {

    override suspend fun invoke(operationResult: OperationResult, billingClient: BillingClient?) {
        if (!operationResult.isSuccessful) {
            flowResultResult(OperationResult.asFailure(operationResult), billingClient)
            return
        }
        // A successful operationResult is assumed to come with a client, so a null client throws
        // here.
        val client = billingClient!!
        // This is set before launchBillingFlow is called and cleared below only when the launch
        // returns a nonzero code.
        BillingConnector.pendingPurchase = PendingPurchase(skuDetails, flowResultResult)
        val productDetails = skuDetails.productDetails
        val billingResult: BillingResult
        if (productDetails != null) {
            val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
            val offerToken = offerToken
            // Only subscriptions take the caller's offer token
            if (!offerToken.isNullOrEmpty() && productDetails.productType == "subs") {
                builder.setOfferToken(offerToken)
            }
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(builder.build()))
                .build()
            billingResult = client.launchBillingFlow(activity, params)
        } else {
            val details = skuDetails.skuDetails
                ?: throw IllegalStateException("not found any product")
            val params = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .build()
            billingResult = client.launchBillingFlow(activity, params)
        }
        // Any nonzero response code counts as a refused launch; it is normalized and handed to
        // errorResult with 3 and a null message.
        if (billingResult.responseCode != 0) {
            BillingConnector.pendingPurchase = null
            flowResultResult(
                BillingHelper.errorResult(BillingHelper.normalizeBillingResult(billingResult), 3, null),
                client
            )
        }
    }
}
