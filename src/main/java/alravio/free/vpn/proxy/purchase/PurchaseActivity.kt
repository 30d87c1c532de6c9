/*
 * Shows a subscription store screen. onCreate logs an analytics event chosen by the entry source
 * in the intent, sets up a horizontal banner list and a vertical product list, shows the loading
 * dialog and asks the presenter to load products. The presenter answers through the
 * PurchaseCallback methods. onListLoaded fills the list, picks a default product and passes it
 * straight to startSubscription, which shows loading again and asks the presenter to purchase.
 * onPurchaseResult dismisses loading and picks a dialog by the result status. All these paths
 * share loadingDialog, and a repeating animator feeds AutoScrollUpdater from the first non-empty
 * list load until onDestroy.
 */
package alravio.free.vpn.proxy.purchase

import app.network.AnalyticsEvents
import api.request.AppHelper
import app.ui.pager.PurchaseExplainAdapter
import app.billing2.AccountStatus
import app.billing2.AutoScrollUpdater
import app.billing2.PurchaseClickListener
import app.billing2.PurchaseDialogAction
import app.billing2.PurchaseDialogOptionListener
import app.billing2.ScrollStateListener
import app.billing2.TouchDispatcher
import app.auth.UiEventCallback
import account2.DebouncedClickListener
import app.config.ConfigStore
import purchase.PurchaseCallback
import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import app.dialog.TipsDialog
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import alravio.free.vpn.proxy.BaseVBMVPActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityPruchaseBinding
import alravio.free.vpn.proxy.purchase.presenter.PurchasePresenter
import java.util.Locale
import billing.product.ProductConfig
import purchase.ui.DiscountBadgeDecoration
import purchase.ui.PurchaseListAdapter
import logging.Logger

class PurchaseActivity : BaseVBMVPActivity<ActivityPruchaseBinding, PurchasePresenter>(),
    PurchaseCallback {
    lateinit var loadingDialog: LoadingDialog
    /**
     * Integer arithmetic gives 100 * 20 = 2000 and 2000 / 19 = 105, so each one-second cycle runs
     * from 0 to 105, not to 100.
     */
    val progressAnimator = ValueAnimator.ofInt(0, 100 * 20 / 19)
    lateinit var productListAdapter: PurchaseListAdapter
    var from = 0
    var scrollState = 0
    var time = 0L
    var isPause = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.attach(this@PurchaseActivity)

        // Missing or unknown values (0, the default, or anything above 6) fall into the else
        // branch below, so no show event is logged for them.
        from = intent.getIntExtra("from", 0)
        val eventName: String? = when (from) {
            FROM_MAIN_BUY_PRO, FROM_SETTINGS_BUY_PRO, FROM_SUBSCRIPTION -> {
                "store_show"
            }
            FROM_SWITCH -> {
                "renew_pop_up_click"
            }
            FROM_SERVER_FULL -> {
                "server_store_show"
            }
            FROM_SERVER_BUY_PRO -> {
                "Tool_split_store_show"
            }
            else -> {
                null
            }
        }
        // A null name from the else branch skips logging, so only the listed entry sources produce
        // an event.
        if (!eventName.isNullOrEmpty()) {
            AnalyticsEvents.instance.logEvent(eventName)
        }

        binding.bannerListView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.bannerListView.layoutManager = linearLayoutManager
        val bannerAdapter = PurchaseExplainAdapter(this)
        binding.bannerListView.adapter = bannerAdapter

        binding.bannerListView.addOnScrollListener(ScrollStateListener(this, 0))
        binding.bannerListView.setOnTouchListener(TouchDispatcher(this, 0))
        // post defers the call until the view's message queue runs it, after onCreate returns. By
        // then the layout manager set above is attached when it is handed to the adapter.
        binding.bannerListView.post({
            bannerAdapter.setScrollListener(linearLayoutManager)
        })

        val isRTLLanguage = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        // The sign, -1 for a right-to-left default locale and 1 otherwise, goes to
        // AutoScrollUpdater, which receives every frame of progressAnimator.
        val animDirection = if (isRTLLanguage) -1 else 1

        val timeUpdater = AutoScrollUpdater(this, animDirection)
        progressAnimator.addUpdateListener(timeUpdater)
        // The animator is only configured here; onListLoaded starts it, and because it repeats
        // forever, onDestroy must cancel it and remove its listeners.
        progressAnimator.repeatCount = ValueAnimator.INFINITE
        progressAnimator.duration = 1000L

        binding.productListView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        binding.productListView.setHasFixedSize(true)
        productListAdapter = PurchaseListAdapter(this)
        binding.productListView.adapter = productListAdapter
        // Every selection reported by the adapter starts a purchase through startSubscription,
        // including the automatic one made in onListLoaded.
        productListAdapter.adapterHelper = object : PurchaseListAdapter.ProductHelper {
            override fun onSelected(product: ProductConfig?) {
                startSubscription(product)
            }

        }
        binding.ivClose.setOnClickListener(PurchaseClickListener(this, 0))
        val subscribeClickListener = PurchaseClickListener(this, 1)
        // Only the subscribe button is wrapped in DebouncedClickListener; the close button gets
        // its PurchaseClickListener directly.
        binding.tvSubscribe.setOnClickListener(DebouncedClickListener(subscribeClickListener, 3))

        AnalyticsEvents.instance.logEvent("purchase_page_show")

        // loadingDialog is lateinit. It must be assigned before loadProducts, because the
        // callbacks that can follow (dismissLoading, onListLoaded, onPurchaseResult) all touch it
        // and would throw if it were unset.
        loadingDialog = LoadingDialog(this)
        loadingDialog.show()
        presenter.loadProducts()
    }

    override fun onDestroy() {
        progressAnimator.cancel()
        progressAnimator.removeAllUpdateListeners()
        AnalyticsEvents.instance.logEvent("purchase_page_close")
        super.onDestroy()
    }

    override fun finish() {
        // Every exit, including the close button and a VIP user, returns result code 101
        // to the caller.
        setResult(101)
        super.finish()
    }

    override fun dismissLoading() {
        loadingDialog.dismiss()
        // A VIP user leaves the page as soon as loading ends; a null user stays.
        AppHelper.user?.let {
            // Calling finish here also sets result code 101 through the override above.
            if (it.isVip()) finish()
        }
    }

    override fun refreshView() {
        // Nothing is requested here; the dialog stays until dismissLoading, onListLoaded or
        // onPurchaseResult dismisses it.
        loadingDialog.show()
    }

    override fun closePage() {
        finish()
    }

    override fun onListLoaded(orderList: ArrayList<Any?>) {
        // filterIsInstance drops nulls and entries of any other type, so an input of [null, A,
        // "x"] becomes [A].
        val list = ArrayList(orderList.filterIsInstance<ProductConfig>())
        loadingDialog.dismiss()
        // On an empty list, loading is dismissed but the animator never starts and tvSubscribe is
        // not made visible by this method.
        if (list.isEmpty()) return
        progressAnimator.start()

        binding.productListView.addItemDecoration(DiscountBadgeDecoration(this, list))
        // Items are appended to whatever the adapter already holds, and each call adds another
        // DiscountBadgeDecoration built from this call's list.
        productListAdapter.items.addAll(list)
        var position = -1
        // The first product with isOffer == 1 (an offer) becomes the selection; with no recommended
        // product, the last item is selected instead.
        for ((index, config) in productListAdapter.items.withIndex()) {
            // For items whose isOffer values are 0, 1, 1, the loop stops at index 1. With 0, 0, 0,
            // position stays -1 and the fallback below selects index 2.
            if (config.product.isOffer == 1) {
                position = index
                break
            }
        }
        productListAdapter.selectedPosition = position
        // The scan indexes productListAdapter.items while the fallback uses list.size - 1, so the
        // two refer to the same item only when the adapter started empty.
        if (position == -1) productListAdapter.selectedPosition = list.size - 1

        productListAdapter.notifyDataSetChanged()

        val selectedPosition = productListAdapter.selectedPosition
        if (selectedPosition >= 0) {
            // The list is non-empty at this point, so a product is always selected and a purchase
            // request is sent to the presenter as soon as the list shows.
            productListAdapter.adapterHelper?.onSelected(productListAdapter.items[selectedPosition])
        }
        binding.tvSubscribe.visibility = View.VISIBLE
    }

    override fun onPurchaseResult(productConfig: ProductConfig, result: AccountStatus) {
        loadingDialog.dismiss()
        // Each status gets its own dialog. Retry and confirm buttons hand productConfig back
        // through PurchaseDialogOptionListener, and the last argument differs per branch.
        when (result.status) {
            0 -> {
                val eventName: String? = when (from) {
                    FROM_MAIN_BUY_PRO -> {
                        "store_show_sub_click_succ"
                    }
                    FROM_SERVER_FULL -> {
                        // Under FROM_SERVER_FULL, productType 6, 3 and 1 map to the week, month
                        // and year success events; any other type logs nothing.
                        when (productConfig.product.productType) {
                            6 -> "server_store_week_click_succ"
                            3 -> "server_store_month_click_succ"
                            1 -> "server_store_year_click_succ"
                            else -> null
                        }
                    }
                    FROM_SETTINGS_BUY_PRO -> {
                        "store_show_sub_click_succ"
                    }
                    FROM_SERVER_BUY_PRO -> {
                        "Tool_split_store_sub_click_succ"
                    }
                    FROM_SUBSCRIPTION -> {
                        "store_show_sub_click_succ"
                    }
                    else -> {
                        null
                    }
                }
                if (!eventName.isNullOrEmpty()) {
                    AnalyticsEvents.instance.logEvent(eventName)
                }

                val hasAccount = result.hasAccount
                // With an account, result.account is filled into the success text; without one, a
                // text with no account argument is used.
                val resultMsg = if (hasAccount) {
                    getString(R.string.purchase_bind_success, result.account)
                } else getString(R.string.purchase_bind_success_no_account)

                val dialog = TipsDialog(this)
                dialog.setTitleText(R.string.purchase_bind_success_title)
                dialog.iconRes = alravio.free.vpn.proxy.R.drawable.ic_icon_atention_ok
                dialog.setContent(resultMsg)
                dialog.setConfirmButton(R.string.ok, PurchaseDialogAction(this, 2))
                dialog.show()
            }

            8 -> {
                val tipsDialog = TipsDialog(this)
                tipsDialog.setTitleText(R.string.fail)
                tipsDialog.setContent(getString(R.string.network_exception_tip))
                tipsDialog.setConfirmButton(
                    R.string.retry,
                    PurchaseDialogOptionListener(this, productConfig, 1)
                )
                tipsDialog.showCloseButton = true
                tipsDialog.show()
            }

            7 -> {
                val accMailOrPhone = result.account
                val hasAccount = result.hasAccount
                // Both outcomes of status 7 show a two-button dialog; they differ in the event
                // logged, the text and the confirm action.
                if (hasAccount) {
                    AnalyticsEvents.instance.logEvent("account_free_buy_failed")
                    val errMsg =
                        getString(R.string.check_bind_fail_has_bind, accMailOrPhone)
                    val dialog = TipsDialog(this)
                    dialog.setTitleText(R.string.app_name)
                    dialog.setContent(errMsg)
                    dialog.setConfirmButton(R.string.ok, PurchaseDialogAction(this, 0))
                    dialog.setCancelButton(R.string.cancel, UiEventCallback(12))
                    dialog.show()
                } else {
                    AnalyticsEvents.instance.logEvent("anonymous_order_binded_failed")
                    val errMsg =
                        getString(R.string.check_bind_fail_no_account, accMailOrPhone)
                    val dialog = TipsDialog(this)
                    dialog.setTitleText(R.string.app_name)
                    dialog.setContent(errMsg)
                    dialog.setConfirmButton(R.string.sign_in, PurchaseDialogAction(this, 1))
                    dialog.setCancelButton(R.string.cancel, UiEventCallback(13))
                    // Without an account the dialog can't be dismissed by cancelling, so the user
                    // has to press sign in or cancel.
                    dialog.cancelable = false
                    dialog.show()
                }
            }
            2 -> {
                val tipsDialog = TipsDialog(this)
                tipsDialog.setTitleText(R.string.failed)
                tipsDialog.setContent(R.string.purchase_fail_not_available)
                tipsDialog.setConfirmButton(R.string.ok, UiEventCallback(16))
                tipsDialog.show()
            }

            6 -> {
                val hasAccount = result.hasAccount
                if (hasAccount) {
                    AnalyticsEvents.instance.logEvent("account_free_bind_failed")
                } else {
                    AnalyticsEvents.instance.logEvent("anonymous_order_binded_failed")
                }

                // hasAccount decides both the failure event above and the message here, so the two
                // always match.
                val errMsg = if (hasAccount) {
                    getString(R.string.purchase_bind_fail)
                } else getString(R.string.purchase_bind_fail_no_account)

                val dialog = TipsDialog(this@PurchaseActivity)
                dialog.setTitleText(R.string.fail)
                dialog.setContent(errMsg)
                dialog.setConfirmButton(
                        R.string.retry,
                        PurchaseDialogOptionListener(this, productConfig, 0)
                )
                dialog.showCloseButton = true
                dialog.show()
            }
            4 -> {
                val dialog = MessageDialog(this)
                dialog.onConfirm = PurchaseDialogOptionListener(this, productConfig, 4)
                dialog.show()
                // The event is logged after show is called, and nothing is logged if the dialog is
                // never shown.
                AnalyticsEvents.instance.logEvent("detain_popup_show")
            }
            9 -> {
                val tipsDialog = TipsDialog(this)
                tipsDialog.setTitleText(R.string.fail)
                tipsDialog.setContent(getString(R.string.region_restriction))
                tipsDialog.setConfirmButton(R.string.ok, UiEventCallback(14))
                tipsDialog.show()
            }

            5 -> {
                // The alternative-purchase dialog appears only when the sub-code is 3, the user is
                // flagged in the RU area and the product has a web product id (paid on the web page);
                // otherwise the generic failure dialog is shown.
                if (result.code == 3 && ConfigStore.getBoolean("user_in_ru_area", false)
                    && productConfig.product.webProductId.isNotEmpty()) {
                    val dialog = MessageDialog(this)
                    dialog.messageRes = R.string.ru_payment_fail_guiding_msg
                    dialog.confirmTextRes = R.string.click_to_purchase
                    dialog.onConfirm = PurchaseDialogOptionListener(this, productConfig, 2)
                    dialog.show()
                } else {
                    val dialog = TipsDialog(this)
                    dialog.setTitleText(R.string.fail)
                    dialog.setContent(getString(R.string.purchase_fail_other))
                    dialog.setConfirmButton(R.string.ok, UiEventCallback(15))
                    dialog.show()
                }
            }

            else -> {
                // This branch covers every status not matched above, including 1, 3 and any
                // unknown value. The failure event is logged only when the user has an account.
                if (result.hasAccount) {
                    AnalyticsEvents.instance.logEvent("account_free_bind_failed")
                }
                val errMsg =
                    getString(R.string.check_bind_fail_other)
                val dialog = TipsDialog(this)
                dialog.setTitleText(R.string.app_name)
                dialog.setContent(errMsg)
                dialog.setConfirmButton(
                    R.string.retry,
                    PurchaseDialogOptionListener(this, productConfig, 3)
                )
                dialog.showCloseButton = true
                dialog.show()
            }
        }
    }

    /**
     * A null product starts nothing; the loading dialog stays up until a
     * result callback dismisses it.
     */
    fun startSubscription(product: ProductConfig?) {
        // The event and the loading dialog come before the elvis return on the next line, so they
        // still happen when the product is null.
        AnalyticsEvents.instance.logEvent("subscription")

        loadingDialog.show()
        presenter.setPurchase(this, product ?: return)
    }

    companion object {
        @JvmField
        val FROM_DEFAULT = 0
        const val FROM_MAIN_BUY_PRO = 1
        const val FROM_SWITCH = 2
        const val FROM_SERVER_FULL = 3
        const val FROM_SERVER_BUY_PRO = 4
        const val FROM_SETTINGS_BUY_PRO = 5
        const val FROM_SUBSCRIPTION = 6
    }

}
