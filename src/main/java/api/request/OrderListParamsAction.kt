/*
 * Applies one order list to a receiver chosen by kind. Kind 0 stores it as a JSON array under
 * order_id_list, kind 1 hands it to a purchase callback, and any other kind sets it as the
 * split-tunnelling screen's app list.
 */
package api.request

import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import appinfo.AppItem
import org.json.JSONArray
import org.json.JSONObject
import purchase.PurchaseCallback

class OrderListParamsAction(private val orderList: ArrayList<Any?>, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            (p as JSONObject).put("order_id_list", JSONArray(orderList))
            Unit
        }
        1 -> {
            (p as PurchaseCallback).onListLoaded(orderList)
            Unit
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            (p as SplitTunnelingActivity).updateAppList(orderList as ArrayList<AppItem>)
            Unit
        }
    }
}
