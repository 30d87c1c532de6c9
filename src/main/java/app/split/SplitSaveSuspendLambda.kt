/*
 * Turns the presenter's selection into VPN preferences according to the stored split mode. The
 * mode picks the allowed flag, then the package set saved with that flag, and lastly whether the
 * selection is kept in the preference store.
 */
package app.split

import app.vpn.VpnPrefs
import settings.LazyHolder
import alravio.free.vpn.proxy.split.SplitTunnelingPresenter
import prefs.PreferenceStore

suspend fun splitSaveSuspendLambda(
    presenter: SplitTunnelingPresenter,
) {
    val holder = LazyHolder.lazyInstance
    if (PreferenceStore.getPrefs().getSplitMode() != 0) {
        val prefs = PreferenceStore.getPrefs()
        val mode = prefs.getSplitMode()
        // Mode 1 allows and clears the selection. Mode 2 allows only when nothing is selected. Any
        // other nonzero mode allows only when something is selected: for example, mode 3 with {a}
        // gives true. Mode 0 leaves the flag as it was.
        if (mode != 1) {
            if (mode != 2) {
                if (presenter.selectedPackages.size == 0) {
                    VpnPrefs.instance.setAllowed(false)
                } else {
                    VpnPrefs.instance.setAllowed(true)
                }
            } else if (presenter.selectedPackages.size == 0) {
                VpnPrefs.instance.setAllowed(true)
            } else {
                VpnPrefs.instance.setAllowed(false)
            }
        } else {
            // Clearing here, before setPackageNames below, means mode 1 saves an empty set.
            VpnPrefs.instance.setAllowed(true)
            presenter.selectedPackages.clear()
        }
    }
    val holder1 = LazyHolder.lazyInstance
    val k = PreferenceStore.getPrefs().getSplitMode()
    // Mode 3 with nothing selected applies the excluded packages instead
    if (k == 3 && presenter.selectedPackages.size == 0) {
        presenter.excludedPackages.toString()
        VpnPrefs.instance.isAllowed()
        VpnPrefs.instance.setPackageNames(presenter.excludedPackages, VpnPrefs.instance.isAllowed())
    } else {
        presenter.selectedPackages.toString()
        VpnPrefs.instance.isAllowed()
        // Reads the flag back, so this uses whatever value the branches above set, or the earlier
        // value in mode 0.
        VpnPrefs.instance.setPackageNames(presenter.selectedPackages, VpnPrefs.instance.isAllowed())
    }
    val holder2 = LazyHolder.lazyInstance
    if (PreferenceStore.getPrefs().getSplitMode() != 1) {
        PreferenceStore.getPrefs()
            .putStringSet(
                presenter.selectedPackages
            )
    }
}
