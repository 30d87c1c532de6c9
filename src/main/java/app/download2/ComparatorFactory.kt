/*
 * One two-argument function whose kind selects the behaviour: kinds 0 and 1 accept two Longs and
 * do nothing, kinds 2, 4 and 6 compare AppItems by name, kinds 3, 5 and 7 put selected items
 * before unselected ones, and any other kind sets the first argument, a TextView, to the second
 * string. Arguments of other types throw ClassCastException.
 */
package app.download2

import android.view.View
import android.widget.TextView
import appinfo.AppItem

class ComparatorFactory(val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                val p0 = o1 as Long
                val total = o2 as Long
                return Unit
            }
            1 -> {
                val p0 = o1 as Long
                val total = o2 as Long
                return Unit
            }
            2 -> {
                val a = o1 as AppItem
                val b = o2 as AppItem
                return a.appName.compareTo(b.appName)
            }
            3 -> {
                val a = o1 as AppItem
                val b = o2 as AppItem
                // Arguments are swapped so selected sorts first: an unselected a against a
                // selected b gives 1, placing b ahead.
                return b.isSelected.compareTo(a.isSelected)
            }
            4 -> {
                val a = o1 as AppItem
                val b = o2 as AppItem
                return a.appName.compareTo(b.appName)
            }
            5 -> {
                val a = o1 as AppItem
                val b = o2 as AppItem
                return b.isSelected.compareTo(a.isSelected)
            }
            6 -> {
                val a = o1 as AppItem
                val b = o2 as AppItem
                return a.appName.compareTo(b.appName)
            }
            7 -> {
                val a = o1 as AppItem
                val b = o2 as AppItem
                return b.isSelected.compareTo(a.isSelected)
            }
            else -> {
                val a = o1 as View
                val b = o2 as String
                a as TextView
                a.text = b
                return Unit
            }
        }
    }
}
