/*
 * Shows a promotion screen with one of three randomly chosen image-and-text sets and sells a
 * single product. onCreate chooses the header text and the analytics event from the FROM extra,
 * shows the loading dialog and asks the presenter to load products. onListLoaded then stores the
 * first product of type 3 as selectedProduct, which the trial button passes to the presenter to
 * buy. The presenter reports back through the PurchaseCallback methods, and onPurchaseResult turns
 * the status code into the matching result dialog. loadingDialog is shared across all of these:
 * onCreate, startPurchase and refreshView show it, and onListLoaded, dismissLoading and
 * onPurchaseResult dismiss it.
 */
package alravio.free.vpn.proxy.purchase

import android.os.Bundle

import app.network.AnalyticsEvents

import androidx.lifecycle.lifecycleScope

import api.request.AppHelper

import kotlinx.coroutines.launch
import coroutines.DispatcherHolder

import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import app.dialog.TipsDialog


import alravio.free.vpn.proxy.BaseVBMVPActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityBannerPromotionBinding
import alravio.free.vpn.proxy.purchase.presenter.PurchasePresenter

import kotlin.random.Random

import app.billing2.ConnectedTipTask
import app.billing2.BannerDialogListener
import app.billing2.ProductDialogListener
import app.billing2.AccountStatus

import purchase.PurchaseCallback

import billing.product.ProductConfig


import app.auth.UiEventCallback

import logging.Logger

import app.config.ConfigStore

/**
 * Implements PurchaseCallback so the presenter can report product lists, loading state and
 * purchase results back to this screen.
 */
class BannerPromotionActivity : BaseVBMVPActivity<ActivityBannerPromotionBinding, PurchasePresenter>(), PurchaseCallback {

    /**
     * Assigned in onCreate. Every method below that touches it must therefore run after onCreate.
     */
    lateinit var loadingDialog: LoadingDialog


    /**
     * 支付的 ProductConfig 对象
     */
    var selectedProduct: ProductConfig? = null

    /**
     * 启动支付
     */
    fun startPurchase(productConfig: ProductConfig) {
        // The dialog stays up until the presenter calls dismissLoading or onPurchaseResult.
        loadingDialog.show()
        presenter.setPurchase(this, productConfig)
    }

    /**
     * Refreshing here only shows the loading dialog; nothing else on screen changes.
     */
    override fun refreshView() {
        loadingDialog.show()
    }

    override fun dismissLoading() {
        loadingDialog.dismiss()

        // Closes the screen once loading ends if the current user is VIP; a null user
        // keeps it open.
        if (AppHelper.user?.isVip() == true) {
            finish()
        }
    }

    override fun closePage() {
        finish()
    }

    /**
     * filterIsInstance drops nulls and any entries that are not ProductConfig. For example, [null,
     * type 1, type 3] selects the type 3 product. If no product has type 3, selectedProduct
     * becomes null and the trial button does nothing.
     */
    override fun onListLoaded(orderList: ArrayList<Any?>) {
        val list = orderList.filterIsInstance<ProductConfig>()
        loadingDialog.dismiss()
        this.selectedProduct = list.firstOrNull { it.product.productType == 3 }
    }

    /**
     * Read again in onPurchaseResult to choose the success event tag, so it has to be set before
     * any purchase result can arrive.
     */
    lateinit var from: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.attach(this)

        // A missing FROM extra is treated like an entry from the server list.
        from = intent.getStringExtra("FROM") ?: "from_server_list"

        binding.btnClose.setBackPressOnClick()

        // Any other FROM value takes neither branch: no event is tracked and the page title and
        // description keep their layout values.
        if (from == "from_server_list") {
            AnalyticsEvents.instance.trackEvent("server_card_show")
            binding.pageTitle.setText(R.string.itop_vpn_vip)
            binding.pageDesc.setText(R.string.cancel_anytime)
        } else if (from == "from_connected") {
            AnalyticsEvents.instance.trackEvent("connected_sell_show")
            // Runs inside lifecycleScope, so the task is cancelled when the activity is destroyed.
            lifecycleScope.launch { ConnectedTipTask(this@BannerPromotionActivity).execute() }
        }

        // The index is 0, 1 or 2, and it picks the same entry from all three companion arrays. For
        // example, index 1 gives promotion_a_bg, get_streaming_benefits and the three promotion_a
        // strings.
        val index = Random.nextInt(3)


        binding.image.setImageResource(promotionImages.get(index))
        binding.title.setText(promotionTitles.get(index))
        binding.desc1.setText(promotionDescriptions.get(index)[0])
        binding.desc2.setText(promotionDescriptions.get(index)[1])
        binding.desc3.setText(promotionDescriptions.get(index)[2])

        binding.btnTrial.setOnClickListener {
            // Taps are ignored until onListLoaded has found a type 3 product.
            if (selectedProduct != null) {
                startPurchase(selectedProduct!!)
            }
        }

        // Created after the click listener is set. onCreate runs before any tap can happen, so the
        // listener never sees it uninitialised.
        loadingDialog = LoadingDialog(this)
        loadingDialog.show()
        // Products load on the IO dispatcher and arrive through onListLoaded.
        presenter.loadProducts()
    }

    /**
     * The loading dialog is closed first. hasAccount then decides which text each branch uses, and
     * account is the value inserted into that text.
     */
    override fun onPurchaseResult(productConfig: ProductConfig, result: AccountStatus) {
        loadingDialog.dismiss()
        val status = result.status
        val account = result.account
        val isEmailLogin = result.hasAccount
        when (status) {
            0 -> {
                var eventTag: String? = null
                // For any other FROM value eventTag stays null, and no success event is logged.
                if (from == "from_server_list") {
                    eventTag = "server_card_click_succ"
                } else if (from == "from_connected") {
                    eventTag = "connected_sell_click_succ"
                }
                eventTag?.let {
                    AnalyticsEvents.instance.logEvent(it, "type", it)
                }

                // The account only appears in the message when hasAccount is true.
                var content: String = if (isEmailLogin) {
                    getString(R.string.purchase_bind_success, account)
                } else {
                    getString(R.string.purchase_bind_success_no_account)
                }
                val dialog = TipsDialog(this@BannerPromotionActivity)
                dialog.setTitleText(R.string.purchase_bind_success_title)
                dialog.iconRes = R.drawable.ic_icon_atention_ok
                dialog.setContent(content)
                dialog.setConfirmButton(R.string.ok, BannerDialogListener(this@BannerPromotionActivity, 0))
                dialog.show()
            }
            // Status 7 has two variants. With an account, the dialog offers OK or cancel. Without
            // one, it offers sign in or cancel, and that dialog is marked not cancelable.
            7 -> {
                val dialog: TipsDialog
                if (isEmailLogin) {
                    AnalyticsEvents.instance.trackEvent("account_free_buy_failed")
                    dialog = TipsDialog(this@BannerPromotionActivity)
                    dialog.setTitleText(R.string.app_name)
                    var content: String = getString(R.string.check_bind_fail_has_bind, account)
                    dialog.setContent(content)
                    dialog.setConfirmButton(R.string.ok, BannerDialogListener(this@BannerPromotionActivity, 1))
                    dialog.setCancelButton(R.string.cancel, UiEventCallback(10))
                    dialog.show()
                } else {
                    AnalyticsEvents.instance.trackEvent("anonymous_order_binded_failed")
                    dialog = TipsDialog(this@BannerPromotionActivity)
                    dialog.setTitleText(R.string.app_name)
                    var content: String = getString(R.string.check_bind_fail_no_account, account)
                    dialog.setContent(content)
                    dialog.setConfirmButton(R.string.sign_in, BannerDialogListener(this@BannerPromotionActivity, 2))
                    dialog.setCancelButton(R.string.cancel, UiEventCallback(11))
                    dialog.cancelable = false
                    dialog.show()
                }
            }
            // Status 2 shows the product-unavailable message with a single OK button.
            2 -> {
                val dialog: TipsDialog
                dialog = TipsDialog(this@BannerPromotionActivity)
                dialog.setTitleText(R.string.failed)
                dialog.setContent(R.string.purchase_fail_not_available)
                dialog.setConfirmButton(R.string.ok, UiEventCallback(9))
                dialog.show()
            }

            // Status 9 shows the region restriction message with a single OK button.
            9 -> {
                val dialog: TipsDialog
                dialog = TipsDialog(this@BannerPromotionActivity)
                dialog.setTitleText(R.string.fail)
                dialog.setContent(getString(R.string.region_restriction))
                dialog.setConfirmButton(R.string.ok, UiEventCallback(7))
                dialog.show()
            }
            // confirmTextRes is set to 0 here, and the listener gets action 4 for this product.
            4 -> {
                val dialog: MessageDialog
                dialog = MessageDialog(this)
                var dialogListener = ProductDialogListener(this@BannerPromotionActivity, productConfig, 4)
                dialog.confirmTextRes = 0
                dialog.onConfirm = dialogListener
                dialog.show()
                AnalyticsEvents.instance.logEvent("detain_popup_show", "type", "detain_popup_show")
            }
            8 -> {
                //网络错误:重试+关闭
                val dialog = TipsDialog(this@BannerPromotionActivity)
                dialog.setTitleText(R.string.fail)
                dialog.setContent(getString(R.string.network_exception_tip))
                // Retry hands the same product back to ProductDialogListener with action 1.
                dialog.setConfirmButton(R.string.retry, ProductDialogListener(this@BannerPromotionActivity, productConfig, 1))
                dialog.showCloseButton = true
                dialog.show()
            }
            5 -> {
                // The alternative purchase link is offered only when all three hold: error code 3,
                // the ru-area flag, and a web product id to pay for on the web.
                if (result.code == 3 && ConfigStore.getBoolean("user_in_ru_area", false) && productConfig.product.webProductId.length > 0) {
                    val dialog = MessageDialog(this@BannerPromotionActivity)
                    dialog.messageRes = R.string.ru_payment_fail_guiding_msg
                    dialog.confirmTextRes = R.string.click_to_purchase
                    dialog.onConfirm = ProductDialogListener(this@BannerPromotionActivity, productConfig, 2)
                    dialog.show()
                } else {
                    // Reached when any of the three conditions above fails; this shows the generic
                    // purchase failure with OK only.
                    val dialog = TipsDialog(this@BannerPromotionActivity)
                    dialog.setTitleText(R.string.fail)
                    dialog.setContent(getString(R.string.purchase_fail_other))
                    dialog.setConfirmButton(R.string.ok, UiEventCallback(8))
                    dialog.show()
                }
            }
            // Status 6 chooses its event and message by hasAccount, then offers a retry through
            // ProductDialogListener with action 0.
            6 -> {
                var content: String
                if (isEmailLogin) {
                    AnalyticsEvents.instance.logEvent("account_free_bind_failed", "type", "account_free_bind_failed")
                    content = getString(R.string.purchase_bind_fail)
                } else {
                    AnalyticsEvents.instance.logEvent("anonymous_order_binded_failed", "type", "anonymous_order_binded_failed")
                    content = getString(R.string.purchase_bind_fail_no_account)
                }

                val dialog = TipsDialog(this@BannerPromotionActivity)
                dialog.setTitleText(R.string.fail)
                dialog.setContent(content)
                dialog.setConfirmButton(R.string.retry, ProductDialogListener(this@BannerPromotionActivity, productConfig, 0))
                dialog.showCloseButton = true
                dialog.show()
            }
            else -> {
                // Covers every status not matched above, for example 1 or 3. The event is logged
                // only for accounts, but the retry dialog with action 3 is shown in both cases.
                if (isEmailLogin) {
                    AnalyticsEvents.instance.logEvent("account_free_bind_failed", "type", "account_free_bind_failed")
                }
                val dialog = TipsDialog(this@BannerPromotionActivity)
                dialog.setTitleText(R.string.app_name)
                dialog.setContent(getString(R.string.check_bind_fail_other))
                dialog.setConfirmButton(R.string.retry, ProductDialogListener(this@BannerPromotionActivity, productConfig, 3))
                dialog.showCloseButton = true
                dialog.show()
            }
        }
    }

    companion object {
        /**
         * The three arrays are index-aligned and each holds three entries, matching
         * Random.nextInt(3) in onCreate. Adding a set means adding an entry to all three arrays
         * and raising that bound.
         */
        val promotionImages = arrayOf(R.mipmap.promotion_b_bg, R.mipmap.promotion_a_bg, R.mipmap.promotion_c_bg_2)
        val promotionTitles = arrayOf(R.string.get_full_protection, R.string.get_streaming_benefits, R.string.get_gaming_benefits)
        val promotionDescriptions = arrayOf(
                arrayOf(R.string.promotion_b_hide, R.string.promotion_b_security, R.string.promotion_b_bypass),
                arrayOf(R.string.promotion_a_unlimited, R.string.promotion_a_enjoy, R.string.promotion_a_lightning),
                arrayOf(R.string.promotion_c_lowest_prices, R.string.promotion_c_unlock, R.string.promotion_c_higher_speed)
        )
    }
}
