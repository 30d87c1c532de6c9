package callbacks

import app.data.VpnCity
import app.data.VpnCountry

/**
 * The server list's orderings: kinds 9 and 10 order countries by sortPriority (for the gaming tab
 * the index of the installed game they serve), then by name; kinds 11 to 13 order cities by name.
 */
class DeferredFragmentAction(private val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (kind) {
        // The name breaks ties between equal sortPriority values.
        9, 10 -> compareValuesBy(a as VpnCountry, b as VpnCountry, { it.sortPriority }, { it.name })
        else -> (a as VpnCity).name.compareTo((b as VpnCity).name)
    }
}
