/*
 * Refreshes how one city, chosen by countryId and cityId, is shown in the fragment passed to
 * invoke; method decides which fragment p1 must be. Method 0 and any other value search an
 * adapter's showList for the matching VpnSelection and redraw only that row. Method 1 updates
 * MainFragment's marquee delay when its current helper points at that country and city.
 */
package app.coroutines2

import account2.HistoryRecordFragment
import account2.MainFragment
import account2.ServerListFragment
import app.vpn2.VpnSelection

//按国家和城市 ID 刷新对应的服务器条目
class EventCallback(
    private val countryId: Int,
    private val cityId: Int,
    private val method: Int
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (method) {
            0 -> {
               p1.run {
                   // p1 must be the fragment that matches method, or the cast throws
                   // ClassCastException.
                   this as HistoryRecordFragment
                   val p = historyRecordAdapter
                   val position: Int =
                       p.showList.indexOfFirst { selection ->
                           if (selection is VpnSelection) {
                               selection.country.countryId == countryId && selection.city.cityId == cityId
                           } else {
                               false
                           }
                       }
                   // indexOfFirst gives -1 when no row matches, for example when a search has
                   // filtered the city out, and then nothing is redrawn.
                   if (position != -1) {
                       p.notifyItemRangeChanged(
                           position,
                           1
                       )
                   }
               }
            }

            1 -> {
               p1.run {
                   this as MainFragment
                   val info = helper
                   // A null helper or a different country leaves the marquee unchanged.
                   if (info != null && info.vpnCountry.countryId == countryId) {
                       val city = info.vpnCity
                       if (city.cityId == cityId) {
                           setMarqueeDelay(city.delayTime)
                       }
                   }
               }
            }

            else -> {
               p1.run {
                   this as ServerListFragment
                   val p = serviceVPNListAdapter
                   val position: Int =
                       p.showList.indexOfFirst { selection ->
                           if (selection is VpnSelection) {
                               selection.country.countryId == countryId && selection.city.cityId == cityId
                           } else {
                               false
                           }
                       }
                   if (position != -1) {
                       p.notifyItemRangeChanged(
                           position,
                           1
                       )
                   }
               }
            }
        }

    }
}
