/*
 * Turns the outcome of a product-info query into one callback call carrying a status code, a
 * response code and an optional product. A null client means the billing service could not be
 * reached. A missing or empty product list maps response code 8 to status 3, 12 to status 8, and
 * any other code to 99. Otherwise the first product is passed with status 0.
 */
package app.billing2

import app.billing.OperationResult
import app.billing.ProductInfo
import app.logger.LogSink
import app.logger.XLogger
import app.utils.StringUtils
import com.android.billingclient.api.BillingClient

/**
 * Lambda функция для обработки результата запроса информации о продукте
 */
class ProductQueryCallbackLambda(
    private val callback: PurchaseResultCallback
) : suspend (OperationResult, BillingClient?) -> Unit {
    /**
     * The second parameter is a BillingClient; a null value here marks a failed connection.
     */
    override suspend operator fun invoke(billingResult: OperationResult, productDetailsList: BillingClient?) {
        if (productDetailsList == null) {
            StringUtils.logFourParts("[W]", "u", ": ", "query product info fail: cannot connect to billing service. $billingResult", XLogger.getInstance().sink as LogSink)
            XLogger.logCallerAt(6)
            val obj = billingResult.extra
            // A non-Int or null extra becomes -1, so the callback receives (2, -1, null).
            val responseCode = obj as? Int ?: -1
            callback.invoke(2, responseCode, null)
            return
        }

        // Only the first product is used; a null or empty list takes the failure branch.
        val productInfoList = billingResult.data as List<ProductInfo>?
        val productInfo = productInfoList?.firstOrNull()
        if (productInfo == null) {
            StringUtils.logFourParts("[W]", "u", ": ", "query product info fail: $billingResult", XLogger.getInstance().sink as LogSink)
            XLogger.logCallerAt(6)
            val responseCode = billingResult.extra as Int
            // Example: response code 12 produces callback(8, 12, null).
            when (responseCode) {
                8 -> callback.invoke(3, responseCode, null)
                12 -> callback.invoke(8, responseCode, null)
                else -> callback.invoke(99, responseCode, null)
            }
        } else {
            StringUtils.logFourParts("[I]", "u", ": ", "query product info success. product: ${productInfo.getProductType2()}", XLogger.getInstance().sink as LogSink)
            XLogger.logCallerAt(6)
            // Success reports 0 for both codes.
            callback.invoke(0, 0, productInfo)
        }
    }
}
