package app.billing2

import android.app.Dialog
import android.content.Intent
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import alravio.free.vpn.proxy.purchase.web.WebBillingActivity2
import billing.product.ProductConfig

/** The purchase screen's retry buttons: 2 pays on the web billing page instead, every other action buys [productConfig] again. */
class PurchaseDialogOptionListener(
    private val activity: PurchaseActivity,
    private val productConfig: ProductConfig,
    private val action: Int
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        // The dialog closes before either retry path.
        dialog.dismiss()
        if (action == 2) {
            val intent = Intent(activity, WebBillingActivity2::class.java)
            // The web page gets only the product id.
            intent.putExtra("product_id", productConfig.product.productId)
            activity.startActivity(intent)
        } else {
            activity.startSubscription(productConfig)
        }
    }
}
