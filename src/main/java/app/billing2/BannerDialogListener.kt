/*
 * Closes a banner dialog and its activity after sending a framework message chosen by the action
 * code. Action 0 sends a bind-success event to main. Any other code sends a login-required
 * order-binding event with a params map, and the order JSON differs by branch.
 */
package app.billing2

import android.app.Dialog
import com.syretor.android.framework.message.SyretorMessageManager
import alravio.free.vpn.proxy.purchase.BannerPromotionActivity

class BannerDialogListener(private val activity: BannerPromotionActivity, private val action: Int) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog): Unit = when (action) {
        0 -> {
            BannerPromotionActivity.promotionImages
            dialog.dismiss()
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
            activity.finish()
        }
        1 -> {
            BannerPromotionActivity.promotionImages
            dialog.dismiss()
            val params : HashMap<String, Any> = hashMapOf()
            params["orderJson"] = "0"
            // For action 1 the order JSON is always the literal "0".
            SyretorMessageManager.sendActionWithParams("com.syretor.android.message.event.ACTION_ORDER_BINDING_REQUIRES_LOGIN", params)
            activity.finish()
        }
        else -> {
            BannerPromotionActivity.promotionImages
            dialog.dismiss()
            val param = HashMap<String, Any>()
            param["from_type"] = 1
            // For codes other than 0 and 1, from_type 1 is added and the current order is sent,
            // falling back to "0" when PurchaseManager.currentOrder is null.
            param["orderJson"] = PurchaseManager.currentOrder ?: "0"
            SyretorMessageManager.sendActionWithParams("com.syretor.android.message.event.ACTION_ORDER_BINDING_REQUIRES_LOGIN", param)
            activity.finish()
        }

    }
}
