/*
 * Exercises the main screen against BackendStandIn, which is started before and stopped after
 * every test. start builds the activity and waits until the server list shows city rows, so each
 * test begins with loaded data. The row helpers read bound view holders, which means only laid-out
 * rows count. onTab waits for a page to slide fully into view before its rows are tapped. The
 * tests cover the tab bar and choosing a server, favouriting from the list and unfavouriting from
 * history with the database checked, and how groupServers filters and sorts a hand-built server
 * cache.
 */
package alravio.free.vpn.proxy.main

import account.Screens
import account2.HistoryRecordFragment
import account2.ServerListFragment
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.database.DBManager
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.ConnectVpnInfo
import app.dialog.UnfavoriteDialog
import api.request.AppHelper
import app.data.BaseInfo
import app.data.FavoritesInfo
import app.data.VpnCity
import app.data.VpnCountry
import app.data.VpnServerCache
import app.vpn2.VpnSelection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn

/** From the main screen's start against the backend stand-in: tabs, the grouped server list, choosing, favourites and history. */
@RunWith(RobolectricTestRunner::class)
class MainScreenFlowTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = BackendStandIn.start(0, "stubs/backend-data.json")
    }

    @After
    fun stopBackend() = backend.stop()

    private fun idleUntil(what: String, done: () -> Boolean) = Screens.waitFor(what, 30, 100, done)

    /**
     * A position whose view holder is not bound yet gives null and is dropped, so the result can
     * be shorter than itemCount. With no adapter the result is empty.
     */
    private fun rows(list: RecyclerView) = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }

    /**
     * Only rows with a city field are counted, so rows without one are skipped. Each row is
     * labelled "country/city", for example "Germany/Berlin", and paired with its view for tapping.
     */
    private fun RecyclerView.cityRows(): List<Pair<String, View>> = rows(this).mapNotNull { v ->
        v.findViewById<android.widget.TextView>(R.id.tv_service_city)?.let { "${v.findViewById<android.widget.TextView>(R.id.tv_service_name)!!.text}/${it.text}" to v }
    }

    /** Selects the bottom tab [n] and waits until its page, which holds [list], has slid into sight. */
    private fun MainActivityNew.onTab(n: Int, list: View) {
        binding.bottomTab.getTabAt(n)!!.select()
        // The page counts as in sight once the list's left edge is at x = 0 in the window. While
        // the pager is still sliding, that x is not 0.
        idleUntil("tab $n in sight") { IntArray(2).also { list.getLocationInWindow(it) }[0] == 0 }
    }

    private fun start(): MainActivityNew {
        val activity = Robolectric.buildActivity(MainActivityNew::class.java).setup().get()
        val servers = activity.tabManager.navigationHost!!.binding.rvVpnList
        idleUntil("the server list") { servers.cityRows().isNotEmpty() }
        return activity
    }

    @Test
    fun mainScreenOpensOnItsTabsAndAServerOfTheLoadedListIsChosen() {
        val activity = start()
        assertEquals(5, activity.binding.bottomTab.tabCount)
        // Notifications are the only permission asked for at start.
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        val servers = activity.tabManager.navigationHost!!.binding.rvVpnList
        val rows = servers.cityRows()
        // The backend's data yields exactly one city row.
        assertEquals(listOf("Germany/Berlin"), rows.map { it.first })

        activity.onTab(0, servers)
        assertEquals(0, activity.binding.viewPager.currentItem)
        // Tapping the city name, not the star, chooses the server. The pager then moves to page 2,
        // the connect tab, and the presenter records the server list as the connect source.
        Screens.tap(rows.single().second.findViewById<View>(R.id.tv_service_city)!!)
        idleUntil("the connect tab") { activity.binding.viewPager.currentItem == 2 }
        assertEquals(ServerListFragment.listType, (activity.presenter as MainPresenter).connectSource)
    }

    @Test
    fun aCityIsFavouritedUnfavouritedAndShownInHistory() {
        val activity = start()
        val history = activity.tabManager.historyPresenter!!
        val historyList = history.binding!!.historyRecordList
        // Each call reads the favourites table again, so the checks see what is stored rather than
        // what the list shows.
        val favourites = { DBManager.getInstance().messageDao().getAll().map { it.serviceId } }

        val servers = activity.tabManager.navigationHost!!.binding.rvVpnList
        activity.onTab(0, servers)
        // The star on the server-list row adds the favourite, and the history tab's list shows it.
        Screens.tap(servers.cityRows().single().second.findViewById<View>(R.id.im_service_collect)!!)
        idleUntil("the favourite in the history tab") { historyList.cityRows().isNotEmpty() }
        assertTrue(1L in favourites())
        assertEquals(listOf("Germany/Berlin"), historyList.cityRows().map { it.first })

        activity.onTab(1, historyList)
        Screens.tap(historyList.cityRows().single().second.findViewById<View>(R.id.im_service_collect)!!)
        // Unfavouriting from history first asks for confirmation; the favourite stays until
        // confirm is tapped.
        assertTrue(ShadowDialog.getLatestDialog() is UnfavoriteDialog)
        Screens.tapInDialog(activity.getString(R.string.confirm))
        idleUntil("the favourite to go") { historyList.cityRows().isEmpty() }
        assertTrue(1L !in favourites())

        val country = activity.tabManager.navigationHost!!.serviceVPNListAdapter.allList.filterIsInstance<VpnSelection>().single()
        // Reporting a connection to the city's first server gives the history segment an entry to
        // show.
        activity.onVpnConnected(ConnectVpnInfo(country.country, country.city, country.city.serverList[0]), false, false)
        // The second child of classLayout switches to the history segment, which the test expects
        // to set defaultTab to 5.
        Screens.tap(history.binding!!.classLayout.getChildAt(1)!!)
        idleUntil("the history segment") { historyList.cityRows().isNotEmpty() }
        assertEquals(5, HistoryRecordFragment.defaultTab)
        assertEquals(listOf("Germany/Berlin"), historyList.cityRows().map { it.first })
    }

    @Test
    fun eachGroupingKeepsItsCountriesInOrderAndMarksFavourites() {
        val fragment = start().tabManager.navigationHost!!
        // Each city repeats its id in two fields. Each country repeats its id, and takes its group
        // type as the last argument.
        fun city(name: String, countryId: Int, id: Int) = VpnCity(name, "", "2", emptyList(), countryId, id, Int.MAX_VALUE, id)
        fun country(name: String, id: Int, groupType: Int, vararg cities: VpnCity) =
            VpnCountry("", "", name, "2", emptyList(), false, arrayListOf(*cities), id, id, groupType)
        // Replacing AppHelper.statsTracker gives groupServers four countries, with group types 1,
        // 0, 3 and 2 in order.
        AppHelper.statsTracker = VpnServerCache(1, 1, "en", BaseInfo("", arrayListOf(), arrayListOf(), arrayListOf()), arrayListOf(
            country("Spain", 11, 1, city("Valencia", 11, 21), city("Madrid", 11, 22)),
            country("Chile", 12, 0, city("Temuco", 12, 23), city("Santiago", 12, 24)),
            country("Austria", 13, 3, city("Wien", 13, 25)),
            country("Games", 14, 2, city("Arena", 14, 26)),
        ))
        // Marking city 22, Madrid, as a favourite makes it show with a "*".
        DBManager.getInstance().messageDao().insertFavorite(FavoritesInfo(22))
        fun shown() = fragment.serviceVPNListAdapter.allList.map { if (it is VpnSelection) "${it.country.name}/${it.city.name}${if (it.favorite) "*" else ""}" else "smart" }

        // Group 1 gives a smart row and only Chile, whose type is 0. Santiago comes before Temuco
        // even though it is listed second, so cities are sorted by name.
        fragment.presenter.groupServers(1)
        assertEquals(listOf("smart", "Chile/Santiago", "Chile/Temuco"), shown())
        // Group 3 takes Austria (type 3) and Spain (type 1) without a smart row. Countries are
        // sorted by name, and Madrid comes before Valencia.
        fragment.presenter.groupServers(3)
        assertEquals(listOf("Austria/Wien", "Spain/Madrid*", "Spain/Valencia"), shown())
        // Group 2 keeps only Games, the one country of type 2.
        fragment.presenter.groupServers(2)
        assertEquals(listOf("Games/Arena"), shown())
    }
}
