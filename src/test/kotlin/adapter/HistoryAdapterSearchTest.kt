/*
 * Builds a HistoryAdapter holding one header row (a SelectionBase with 100) and two city rows of
 * one country, then filters by text and reads the shown items. "Mun" keeps only Munich and drops
 * the header. The empty string brings back all three rows, header included.
 */
package adapter

import app.data.VPNCity
import app.data.VPNCountry
import app.vpn2.SelectionBase
import app.vpn2.VpnSelection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The search box of the server list and history tabs: only cities whose name holds the text are shown; the header row and an empty text bring the whole list back. Waits for BaseListAdapter and VPNCity. */
@RunWith(RobolectricTestRunner::class)
class HistoryAdapterSearchTest {
    @Test
    fun searchKeepsMatchingCitiesAndEmptyTextRestoresAll() {
        val country = VPNCountry("de", "", "Germany", "1", emptyList(), false, emptyList(), 1, 1, 0)
        // Each row's id fills two of the city's fields, so the two rows differ in id as well as in
        // name.
        fun row(name: String, id: Int) = VpnSelection(country, VPNCity(name, "", "1", emptyList(), 1, id, 0, id), false, false)
        val adapter = HistoryAdapter(RuntimeEnvironment.getApplication(), 1)
        adapter.allList.addAll(listOf(SelectionBase(100, false, false), row("Berlin", 1), row("Munich", 2)))

        adapter.filter("Mun")
        // The cast to VpnSelection would also fail the test if the header row were still shown.
        assertEquals(listOf("Munich"), adapter.items.map { (it as VpnSelection).city.name })

        adapter.filter("")
        assertEquals(3, adapter.items.size)
    }
}
