/*
 * Handles taps on the purchase screen. Action 0 just closes the activity. Any other action takes
 * the product selected in the list adapter, logs an analytics event for it, and starts a
 * subscription.
 */
package app.billing2

import android.view.View
import app.network.AnalyticsEvents
import util.StringUtil
import alravio.free.vpn.proxy.purchase.PurchaseActivity

class PurchaseClickListener(private val activity: PurchaseActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> activity.finish()
            else -> {
                val adapter = activity.productListAdapter
                // getOrNull yields null for a selected position out of range, e.g. -1 or past the
                // end, and the tap then does nothing.
                val productConfig = adapter.items.getOrNull(adapter.selectedPosition)
                if (productConfig != null) {
                    // The event depends on the screen's from value, and for from 3 also on product
                    // type, e.g. from 3 with type 6 logs server_store_week_click. Unlisted
                    // combinations log nothing but still subscribe.
                    val event = when (activity.from) {
                        1 -> "store_show_sub_click"
                        3 -> when (productConfig.product.productType) {
                            6 -> "server_store_week_click"
                            3 -> "server_store_month_click"
                            1 -> "server_store_year_click"
                            else -> null
                        }
                        4 -> "Tool_split_store_sub_click"
                        5, 6 -> "store_show_sub_click"
                        else -> null
                    }
                    if (event != null) {
                        StringUtil.logEvent(AnalyticsEvents.analytics, event, "type", event)
                    }
                    activity.startSubscription(productConfig)
                }
            }
        }
    }

}
