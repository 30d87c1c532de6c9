/*
 * Handles clicks on the guide screen, with the constructor's kind choosing the action. Kinds 0, 1
 * and 2 open the main activity, and kind 0 is the only one that passes 1. Any other kind logs a
 * buy-click event and, in a Main-dispatcher coroutine, makes sure LazyHolder.products is filled.
 * To fill it, the backend products are loaded on IO and paired with billing details, and a
 * CompletableDeferred links the billing callback to the coroutine. Then the first plan with
 * productType 3 starts a subscription, and if none exists a failure dialog is shown.
 */
package app.guide.purchase

import android.view.View
import api.request.ServiceLocator
import app.billing.BillingConnector
import app.billing.ProductInfo
import app.dialog.LoadingDialog
import app.dialog.TipsDialog
import app.holder.LazyHolder
import app.network.AnalyticsEvents
import app.server.ProductRepository
import util.StringUtil
import app.vpn.MainUiCallback
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import billing.product.ProductConfig
import com.android.billingclient.api.BillingClient
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.guide.GuideActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import support.BillingHelper

class GuideClickListener(
    private val activity: GuideActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.launchMainActivity(1)
            1 -> activity.launchMainActivity(0)
            2 -> activity.launchMainActivity(0)
            else -> {
                // Which event name is logged depends on showStartButton; PurchaseResultHandler
                // splits its events the same way.
                if (activity.showStartButton) {
                    StringUtil.logEvent(AnalyticsEvents.instance, "purchase_guide_buy_click", "type", "purchase_guide_buy_click")
                } else {
                    StringUtil.logEvent(AnalyticsEvents.instance, "purchase_guide_new_buy_click", "type", "purchase_guide_new_buy_click")
                }
                // Starting on Main lets the dialogs and price text below be touched directly; only
                // the block inside withContext runs on IO.
                SyretorAppCompatActivity.launchCoroutine(
                    activity, Dispatchers.Main,
                ) {
                    // Product plans are loaded once and then kept in the cache
                    if (LazyHolder.products.isEmpty()) {
                        // The dialog is kept on the activity, so PurchaseResultHandler can also
                        // dismiss it through loadingDialog.
                        activity.loadingDialog = LoadingDialog(activity)
                        activity.loadingDialog?.show()
                        withContext(Dispatchers.IO) {
                            val products = (ServiceLocator.productRepository() as ProductRepository).loadProducts()
                            // This return leaves only the withContext block, so the cache stays
                            // empty. The dialog is still dismissed and the failure dialog appears.
                            if (products.isEmpty()) return@withContext
                            val deferred = CompletableDeferred<List<ProductConfig>>()
                            // The callback may complete the deferred from outside this coroutine.
                            // The await below suspends until either branch calls complete.
                            BillingConnector.connect { _, billingClient: BillingClient? ->
                                if (billingClient == null) {
                                    // With no client the cache ends up cleared but empty, which
                                    // leads to the same failure dialog as having no products.
                                    deferred.complete(emptyList())
                                    return@connect
                                }
                                val plans = products.map { product ->
                                    val details = if (product.cycleType == 1) {
                                        BillingHelper.queryProductDetails(
                                            billingClient,
                                            listOf(product.productId),
                                            BillingClient.ProductType.SUBS,
                                        )
                                    } else {
                                        BillingHelper.queryProductDetails(
                                            billingClient,
                                            listOf(product.productId),
                                            BillingClient.ProductType.INAPP,
                                        )
                                    }
                                    // Only the first details entry is used, and the ProductInfo is
                                    // null when the query returned none.
                                    ProductConfig(
                                        product,
                                        (details.data as List<*>?)?.firstOrNull() as ProductInfo?,
                                    )
                                }
                                deferred.complete(plans)
                            }
                            val plans = deferred.await()
                            // Clearing before addAll replaces the cache rather than appending, so
                            // repeated loads do not duplicate plans.
                            LazyHolder.products.clear()
                            LazyHolder.products.addAll(plans)
                        }
                        activity.loadingDialog?.dismiss()
                        // The argument may be null when no plan has productType 3.
                        activity.updatePriceText(LazyHolder.products.firstOrNull { it.product.productType == 3 })
                    }
                    // This lookup also runs when the cache was already full, so a later click
                    // skips loading and goes straight here.
                    val product = LazyHolder.products.firstOrNull {
                        it.product.productType == 3
                    }
                    if (product == null) {
                        TipsDialog(activity).also {
                            val title = activity.getString(R.string.failed)
                            it.setTitleText(title)
                            it.setContent(R.string.purchase_bind_fail_no_account)
                            // This confirm callback is a MainUiCallback built with 7, not a
                            // PurchaseResultHandler, so it offers no retry.
                            it.setConfirmButton(R.string.ok, MainUiCallback(7))
                        }.show()
                    } else {
                        activity.startSubscription(product)
                    }
                }
            }
        }
    }
}
