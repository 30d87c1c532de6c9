/*
 * Fills the banner page title with the connected text and the description with a tip naming the
 * VPN city stored in preferences.
 */
package app.billing2

import app.vpn.VpnPrefs
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityBannerPromotionBinding
import alravio.free.vpn.proxy.purchase.BannerPromotionActivity

class ConnectedTipTask(private val activity: BannerPromotionActivity) {

    suspend fun execute() : Unit = (activity.binding as ActivityBannerPromotionBinding).pageTitle.run {
        setText(R.string.connected)

        // A trailing whitespace-plus-#number suffix is stripped, e.g. "Tokyo #3" becomes "Tokyo";
        // a missing value gives an empty name.
        VpnPrefs.getInstance().getStringValue("vpn_city", "")
            .trim().replace("\\s#\\d+$".toRegex(), "")
            .trim().let {
            BannerPromotionActivity.promotionImages
            val desc = (activity.binding as ActivityBannerPromotionBinding).pageDesc
            desc.text = desc.context.getString(R.string.connected_tip, it)
        }

    }

}
