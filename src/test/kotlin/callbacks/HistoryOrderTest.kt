package callbacks

import app.data.FavoritesInfo
import app.data.HistoryInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/** The history tab's order (HistoryRecordPresenter.loadServerList): newest record first, for favourites and for recent servers. */
class HistoryOrderTest {
    @Test
    fun favouritesAndHistoryAreListedNewestFirst() {
        val favourites = mutableListOf(FavoritesInfo(1, 100, 0), FavoritesInfo(2, 300, 0), FavoritesInfo(3, 200, 0))
        favourites.sortWith(CallbackComparator(7))
        assertEquals(listOf(2L, 3L, 1L), favourites.map { it.serviceId })

        val history = mutableListOf(HistoryInfo(5, 10, 0), HistoryInfo(6, 30, 0), HistoryInfo(7, 20, 0))
        history.sortWith(CallbackComparator(8))
        assertEquals(listOf(6L, 7L, 5L), history.map { it.serviceId })
    }
}
