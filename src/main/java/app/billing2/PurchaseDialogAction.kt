/*
 * The action number chosen at construction picks the button's behaviour. Every click dismisses the
 * dialog, sends one message action through SyretorMessageManager and then closes the purchase
 * screen.
 */
package app.billing2

import android.app.Dialog
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import com.syretor.android.framework.message.SyretorMessageManager

/** The purchase screen's result dialogs: 2 confirms a bound order, 0 and 1 send the user to sign in to bind the order. */
class PurchaseDialogAction(private val activity: PurchaseActivity, private val action: Int) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        when (action) {
            2 -> SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS_TO_MAIN")
            // Action 0 sends only a "0" order. Any action other than 0 and 2 also sends from_type
            // 1 and the last paid order's JSON, or "0" when none is stored.
            0 -> SyretorMessageManager.sendActionWithParams(
                "com.syretor.android.message.event.ACTION_ORDER_BINDING_REQUIRES_LOGIN", hashMapOf<String, Any>("orderJson" to "0")
            )
            else -> SyretorMessageManager.sendActionWithParams(
                "com.syretor.android.message.event.ACTION_ORDER_BINDING_REQUIRES_LOGIN",
                hashMapOf<String, Any>("from_type" to 1, "orderJson" to (PurchaseManager.currentOrder ?: "0"))
            )
        }
        // The screen is closed after the message is sent, whatever the action.
        activity.finish()
    }
}
