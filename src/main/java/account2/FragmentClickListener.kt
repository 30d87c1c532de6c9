package account2

import android.content.Intent
import android.view.View
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import logging.Logger
import prefs.PreferenceStore

/**
 * The main screen's clicks: 0 the promotion badge opens the store, 1 the five-star card opens this
 * app's store page, 2 closes the five-star card.
 */
class FragmentClickListener(private val fragment: MainFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val context = fragment.mContext
                // The extra tells the store screen it was opened from the main screen's buy-pro
                // badge.
                context.startActivity(Intent(context, PurchaseActivity::class.java).putExtra("from", PurchaseActivity.FROM_MAIN_BUY_PRO))
            }
            1 -> {
                // Once the store button is tapped the card is not offered again (MainUiCallback reads the flag).
                PreferenceStore.get().putBoolean("on_click_gp_but", true)
                // The card is hidden at once, before the store opens, so coming back shows the
                // main screen without it.
                fragment.binding.llFiveStar.visibility = View.GONE
                if (Logger.hasPlayStore()) {
                    Logger.openStore(fragment.mContext)
                } else {
                    // Without the store app, the market opens this app's own page by its package
                    // name.
                    Logger.openMarket(fragment.mContext, fragment.mContext.packageName)
                }
            }
            else -> fragment.binding.llFiveStar.visibility = View.GONE
        }
    }
}
