/*
 * An onboarding screen that pages through feature cards and offers a free trial before handing off
 * to the main screen. In onCreate, a stored integer picks one, two or three pages with matching
 * indicator dots. It then styles the buttons, wires click listeners, and fills the trial days and
 * price from the first configured product of type 3. indicatorViews is built beside featureList so
 * that setIndicatorSelected can light the dot for a page index. startSubscription starts account
 * binding or payment on the main dispatcher, and launchMainActivity writes the first-run flag and
 * closes the guide.
 */
package alravio.free.vpn.proxy.guide

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import app.billing.ProductInfo
import app.config.ConfigStore
import app.dialog.LoadingDialog
import app.guide.purchase.GuideClickListener
import app.guide.GuideItem
import app.guide.purchase.PurchaseResultHandler
import app.guide.purchase.BindAccountLambda
import app.holder.LazyHolder
import app.network.AnalyticsEvents
import app.ui.adapter.ItemCallbacks
import app.ui.pager.PageChangeDispatcher
import logging.Logger
import util.StringUtil
import app.support.EmailUtils
import app.util2.RuntimeInfo
import app.vpn.ui.ThumbnailAdapter
import api.request.AppHelper
import app.billing2.PurchaseManager
import api.request.ServiceLocator
import billing.product.ProductConfig
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.syretor.android.framework.uix.activity.SyretorVBAppCompatActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityGuideBinding
import alravio.free.vpn.proxy.main.MainActivityNew
import java.util.Random
import kotlinx.coroutines.Dispatchers

class GuideActivity : SyretorVBAppCompatActivity<ActivityGuideBinding>() {
    /**
     * Pages in display order, filled only in onCreate before the pager adapter takes its own copy,
     * so later changes here don't reach the pager.
     */
    val featureList: MutableList<GuideItem> = ArrayList()
    /**
     * Dots matching featureList by index. It stays empty in the one-page layout, so
     * setIndicatorSelected then changes nothing.
     */
    val indicatorViews: MutableList<View> = ArrayList()
    /**
     * Replaced by a new dialog on every startSubscription call.
     */
    var loadingDialog: LoadingDialog? = null

    var isBusy = false

    var isPaymentPending = false
    /**
     * Always true in the one-page layout, otherwise set by chance in onCreate. It decides whether
     * guideStart is visible and which show event is logged.
     */
    var showStartButton = false
    var autoScroll = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.attach(this)
        ConfigStore.getInstance().putString(
            "guide_show_time_by_day",
            RuntimeInfo.getInstance().getDeviceInfo()
        )
        ServiceLocator.get()
        // 1: only the third page with a close button; 2: first and third pages; otherwise all three pages
        when (ConfigStore.getInstance().getInt("is_show_guide_page", 3)) {
            1 -> {
                featureList.add(
                    GuideItem(
                        R.mipmap.img_feature3,
                        R.string.new_feature_title_3,
                        R.string.new_feature_3
                    )
                )
                // Only this layout shows the close button, and it shows no indicator dots.
                binding.ivClose.setVisibility(View.VISIBLE)
                showStartButton = true
            }

            2 -> {
                // In this layout dot index 0 is ivIndicator0 and dot index 1 is ivIndicator2, so
                // ivIndicator1 stays hidden.
                indicatorViews.add(binding.ivIndicator0)
                indicatorViews.add(binding.ivIndicator2)
                binding.ivIndicator0.visibility = View.VISIBLE
                binding.ivIndicator2.visibility = View.VISIBLE
                featureList.add(
                    GuideItem(
                        R.mipmap.img_feature1,
                        R.string.new_feature_title_1,
                        R.string.new_feature_1
                    )
                )
                featureList.add(
                    GuideItem(
                        R.mipmap.img_feature3,
                        R.string.new_feature_title_3,
                        R.string.new_feature_3
                    )
                )
                // nextInt(2) returns 0 or 1, so the start link shows on about half of the
                // launches.
                showStartButton = Random().nextInt(2) == 1
            }

            else -> {
                indicatorViews.add(binding.ivIndicator0)
                indicatorViews.add(binding.ivIndicator1)
                indicatorViews.add(binding.ivIndicator2)
                binding.ivIndicator0.visibility = View.VISIBLE
                binding.ivIndicator1.visibility = View.VISIBLE
                binding.ivIndicator2.visibility = View.VISIBLE
                featureList.add(
                    GuideItem(
                        R.mipmap.img_feature1,
                        R.string.new_feature_title_1,
                        R.string.new_feature_1
                    )
                )
                featureList.add(
                    GuideItem(
                        R.mipmap.img_feature2,
                        R.string.new_feature_title_2,
                        R.string.new_feature_2
                    )
                )
                featureList.add(
                    GuideItem(
                        R.mipmap.img_feature3,
                        R.string.new_feature_title_3,
                        R.string.new_feature_3
                    )
                )
                showStartButton = Random().nextInt(2) == 1
            }
        }
        // A vertical two-colour gradient used as the continue button's background.
        val gd = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                Color.parseColor("#5FC4FE"),
                Color.parseColor("#35D99C")
            )
        )

        // Convert 30dp to pixels for the rounded corners
        val cornerRadiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            resources.displayMetrics
        )
        // For example, on a screen with density 2.0 the 30dp radius becomes 60px.
        gd.cornerRadius = cornerRadiusPx

        binding.guideContinue.background = gd
        binding.guideContinue.setOnClickListener(
            GuideClickListener(this, 3)
        )
        binding.guideSign.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.guideSign.setOnClickListener(
            GuideClickListener(this, 0)
        )
        binding.guideStart.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.guideStart.setOnClickListener(
            GuideClickListener(this, 1)
        )
        binding.vpViewPager.registerOnPageChangeCallback(pageChangeCallback)
        // The adapter gets a new ArrayList copied from featureList, so it must be set after
        // featureList is complete.
        binding.vpViewPager.setAdapter(
            ThumbnailAdapter(
                this,
                R.layout.item_guide_one,
                ArrayList<Any?>(featureList),
                ItemCallbacks(this, 4)::invoke
            )
        )
        // Each creation logs exactly one of the two show events, matching the visibility chosen
        // for guideStart.
        if (showStartButton) {
            binding.guideStart.visibility = View.VISIBLE
            // 如果开始按钮可以显示，就记录埋点guide_buy_show
            StringUtil
                .logEvent(AnalyticsEvents.instance, "guide_buy_show", "type", "guide_buy_show")
        } else {
            binding.guideStart.visibility = View.GONE
            StringUtil.logEvent(
                AnalyticsEvents.instance,
                "guide_new_buy_show",
                "type",
                "guide_new_buy_show"
            )
        }

        binding.ivClose.setOnClickListener(
            GuideClickListener(this, 2)
        )

        // 查找类型为 3 的套餐，用于试用天数和价格显示
        val productConfig: ProductConfig? =
            LazyHolder.products.firstOrNull { it.product.productType == 3 }
        // Falls back to 3 days when no product of type 3 exists, and the same product then drives
        // updatePriceText.
        val trialDays = productConfig?.product?.trialDay ?: 3
        binding.guideBuy.setText(
            getString(
                R.string.start_day_free_trial,
                trialDays.toString()
            )
        )

        updatePriceText(productConfig)
    }

    override fun onDestroy() {
        // The callback is removed before super.onDestroy, while the binding is still reachable
        // through binding.
        binding.vpViewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    /**
     * A loading dialog is shown first. When no user is present, BindAccountLambda is run on
     * the main dispatcher and the purchase flow below is skipped.
     */
    fun startSubscription(productConfig: ProductConfig) {
        // The dialog is shown before either coroutine starts.
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.show()

        StringUtil.logEvent(
            AnalyticsEvents.instance,
            "subscription",
            "type",
            "subscription"
        )

        // The return makes sure that only one of the two coroutines is launched: account binding
        // when there is no user, payment otherwise.
        if (AppHelper.getUser() == null) {
            launchCoroutine(
                this, Dispatchers.Main,
                block = BindAccountLambda(this, productConfig)
            )
            return
        }
        // The payment outcome goes to a PurchaseResultHandler built with this activity and the
        // same productConfig.
        launchCoroutine(this, Dispatchers.Main) { PurchaseManager.startPayment(this@GuideActivity, productConfig, PurchaseResultHandler(this@GuideActivity, productConfig, 0)) }
    }

    /**
     * Updates the price text displayed on the buy button and the subscribe button.
     * 更新购买按钮和订阅按钮上显示的价格文本。
     *
     * Uses the ProductDetails / SkuDetails price when present, otherwise the stored product price.
     */
    fun updatePriceText(productConfig: ProductConfig?) {
        // With no type-3 product, both labels show a fixed "$ 11.99" price.
        if (productConfig == null) {
            binding.guideBuyPrice.text =
                getString(R.string.start_buy_now_price, "$ 11.99")
            binding.guideContinue.text = getString(R.string.guide_subscribe, "$ 11.99")
        } else {
            // Prices are tried in order: ProductDetails first, then the older SkuDetails, and the
            // stored product price when there are no SKU details at all.
            productConfig.skuDetails?.let { skuDetails ->
                val displayPrice: String
                val productDetails = skuDetails.productDetails
                if (productDetails != null) {
                    // 新版 ProductDetails
                    val declaredPrice = if (productDetails.productType == BillingClient.ProductType.INAPP) {
                        // The !! throws if an in-app product has no one-time offer.
                        val offer = productDetails.oneTimePurchaseOfferDetails!!
                        offer.formattedPrice
                    } else {
                        val selectedOfferDetails: ProductDetails.SubscriptionOfferDetails =
                            ProductInfo.selectOffer(
                                productDetails
                            )
                        // Pricing phases are listed in order, so the last one is the recurring
                        // price. For example, with phases [free trial, "$11.99" yearly], "$11.99"
                        // is shown. last() throws if the list is empty.
                        val finalPricingPhase: List<ProductDetails.PricingPhase> =
                            selectedOfferDetails.pricingPhases.pricingPhaseList
                        finalPricingPhase.last().formattedPrice
                    }
                    displayPrice = declaredPrice
                } else {
                    // 回退到旧版 SkuDetails
                    val declaredPrice = (skuDetails.skuDetails ?: throw IllegalStateException()).price
                    displayPrice = declaredPrice
                }
                // Both labels always show the same price string.
                binding.guideBuyPrice.text =
                    getString(R.string.start_buy_now_price, displayPrice)
                binding.guideContinue.text =
                    getString(R.string.guide_subscribe, displayPrice)
            }
                ?: run {
                    // 没有 SKU 信息，回退到存储的价格
                    val storedPrice = productConfig.product.productPrice
                    // The stored price is turned into a string and passed through
                    // EmailUtils.abbreviateDomain before display.
                    val displayPrice = EmailUtils.abbreviateDomain(
                        storedPrice.toString()
                    )
                    binding.guideBuyPrice.text =
                        getString(R.string.start_buy_now_price, displayPrice)
                    binding.guideContinue.text =
                        getString(R.string.guide_subscribe, displayPrice)
                }
        }
    }

    fun launchMainActivity(i: Int) {
        // Written before the main screen opens, on every exit path that calls this method.
        ConfigStore.getInstance().putBoolean("first_times", false)
        val intent = Intent(this, MainActivityNew::class.java)
        // i is forwarded unchanged as the "from" extra.
        intent.putExtra("from", i)
        startActivity(intent)
        // Finishing removes the guide from the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    /**
     * Created when the object is constructed, so it already exists when onCreate registers it and
     * when onDestroy unregisters it.
     */
    val pageChangeCallback: PageChangeDispatcher = PageChangeDispatcher(this, 3)

    companion object {
        /** The guide pager's first page. */
        const val DEFAULT_POSITION = 0

        @JvmStatic
        fun setIndicatorSelected(guideActivity: GuideActivity, i: Int) {
            for (index in guideActivity.indicatorViews.indices) {
                if (index == i) {
                    guideActivity.indicatorViews[index].setBackgroundResource(R.drawable.sh_indicator_on)
                } else {
                    guideActivity.indicatorViews[index]
                        .setBackgroundResource(R.drawable.sh_indicator_off)
                }
            }
        }
    }
}
