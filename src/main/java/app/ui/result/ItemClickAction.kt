/*
 * Handles a click on the item at a fixed position, with the behaviour chosen by mode. Mode 0
 * switches the main activity's pager to that tab, and any other mode toggles one app's selection
 * in the split-tunneling list through the adapter's listener.
 */
package app.ui.result

import app.network.AnalyticsEvents
import android.view.View
import app.context.ContextHolder
import app.coroutines.TabSelectListener
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import app.vpn.ConnectItemAdapter

class ItemClickAction(val target: Any, val position: Int, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) = when (mode) {
        0 -> (target as MainActivityNew).run {
            // Skips the pager call when that tab is already shown, and only a switch to tab 0 is
            // tracked.
            if (tabManager.currentIndex != position) {
                if (position == 0) {
                    AnalyticsEvents.track("refre_button_show_server")
                }
                binding.viewPager.setCurrentItem(position, false)
            }
        }
        else -> (target as ConnectItemAdapter).run {
            val listener = itemListener as TabSelectListener?
            if (listener != null) {
                // SplitTunnelingActivity hands itself as a Context, which TabSelectListener keeps in a ContextHolder.
                val splitActivity = (listener.target as ContextHolder).context as SplitTunnelingActivity
                // Toggle the clicked app and persist the updated list
                splitActivity.appList[position].isSelected = !splitActivity.appList[position].isSelected
                // Redraws only the changed row, then saves the whole list.
                splitActivity.addAppsAdapter.notifyItemChanged(position)
                splitActivity.presenter.saveAppsAddList(splitActivity.appList)
            }
        }
    }

}
