package callbacks

import app.data.FavoritesInfo
import app.data.HistoryInfo

/** Orders stored records newest first: kind 7 favourites by the time they were added, other kinds history by the time of use. */
class CallbackComparator(private val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (kind) {
        // b is compared with a to put the newest first; records of the wrong class throw
        // ClassCastException.
        7 -> (b as FavoritesInfo).favoritesTime.compareTo((a as FavoritesInfo).favoritesTime)
        else -> (b as HistoryInfo).historyTime.compareTo((a as HistoryInfo).historyTime)
    }
}
