package ui

import account2.HistoryRecordFragment
import account2.ServerListFragment

/** Ends the refresh spinner shown while a refresh was refused: kind 12 on the history screen, other kinds on the server list. */
class RefreshRunnable(private val fragment: Any, private val kind: Int) : Runnable {
    override fun run() {
        // Any kind other than 12 is cast to ServerListFragment, and a fragment of another type
        // throws.
        when (kind) {
            12 -> (fragment as HistoryRecordFragment).stopRefreshAnimation()
            else -> (fragment as ServerListFragment).stopRefresh()
        }
    }
}
