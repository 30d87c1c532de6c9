/*
 * Compares values in one of two ways picked by kind, with owner as context: kind 0 orders buttons
 * of a toggle group, and any other kind orders VPN servers by the load level listed for their IP.
 */
package app.ordering

import app.data.LoadInfo
import app.data.VpnServer
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import kotlin.comparisons.compareValues

class OrderComparator(val owner: Any, val kind: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        0 -> {
            a as MaterialButton
            b as MaterialButton
            // orders by the button's checked state, then pressed state, then position in the group
            var r = a.isChecked.compareTo(b.isChecked)
            if (r == 0) {
                r = a.isPressed.compareTo(b.isPressed)
                if (r == 0) {
                    val g = owner as MaterialButtonToggleGroup
                    r = g.indexOfChild(a).compareTo(g.indexOfChild(b))
                }
            }
            r
        }
        else -> {
            a as VpnServer
            b as VpnServer
            val list = owner as ArrayList<LoadInfo>
            // A server with no matching entry gets Int.MAX_VALUE and sorts after every listed
            // server; with duplicate IPs the first entry wins.
            val aLevel = list.firstOrNull { it.ip == a.ip }.let { if (it != null) it.loadLevel else Int.MAX_VALUE }
            val bLevel = list.firstOrNull { it.ip == b.ip }.let { if (it != null) it.loadLevel else Int.MAX_VALUE }
            compareValues(aLevel, bLevel)
        }
    }
}
