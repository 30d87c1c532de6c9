/*
 * Unchecks every app in the presenter's list, then redraws the list through
 * SplitTunnelingListUpdater case 0 so the cleared state shows.
 */
package app.split

import base.runWithPresenter
import alravio.free.vpn.proxy.split.SplitTunnelingPresenter

class SplitTunnelingClearSelection(val presenter: SplitTunnelingPresenter) {

    fun clear() {
        for (applicationInfo in presenter.apps) {
            applicationInfo.isSelected = false
        }
        presenter.runWithPresenter(SplitTunnelingListUpdater(presenter,0))
    }
}
