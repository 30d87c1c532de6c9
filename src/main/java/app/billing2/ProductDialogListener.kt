/*
 * Dismisses a product dialog, then acts on the held product config according to the action code.
 * Code 2 opens the web billing screen, passing only the product id. Every other code, listed or
 * not, calls the activity's startPurchase with the whole config. The dialog is always dismissed
 * before the next screen or purchase starts.
 */
package app.billing2

import android.app.Dialog
import android.content.Intent
import billing.product.ProductConfig
import alravio.free.vpn.proxy.purchase.BannerPromotionActivity
import alravio.free.vpn.proxy.purchase.web.WebBillingActivity2

/**
 * The action code is fixed at construction, so each instance always takes the same branch when
 * invoked as a (Dialog) -> Unit callback.
 */
class ProductDialogListener(private val activity: BannerPromotionActivity, private val productConfig: ProductConfig, private val action : Int) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog): Unit = when (action) {
        0 -> {
            BannerPromotionActivity.promotionImages
            dialog.dismiss()
            activity.startPurchase(productConfig)
        }
        1 -> {
            BannerPromotionActivity.promotionImages
            dialog.dismiss()
            activity.startPurchase(productConfig)
        }
        2 -> {
            BannerPromotionActivity.promotionImages
            dialog.dismiss()
            val intent = Intent(activity, WebBillingActivity2::class.java)
            // Only the product id string goes into the intent, under the "product_id" key, not the
            // config itself.
            intent.putExtra("product_id", productConfig.product.productId)
            activity.startActivity(intent)
        }
        3 -> {
            BannerPromotionActivity.promotionImages
            dialog.dismiss()
            activity.startPurchase(productConfig)
        }
        else -> {
            BannerPromotionActivity.promotionImages
            dialog.dismiss()
            activity.startPurchase(productConfig)
        }
    }

}
