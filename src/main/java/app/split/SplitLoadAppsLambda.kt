/*
 * Fills the presenter with launchable apps and loads the package names saved under "package_names"
 * into its selected set. It updates each selected app's state, sorts the list in two passes and
 * hands the presenter a list updater.
 */
package app.split

import app.base.BaseMessagePresenter
import app.vpn.VpnPrefs
import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import alravio.free.vpn.proxy.split.SplitTunnelingPresenter
import app.download2.ComparatorFactory
import app.util4.getLaunchableApps
import prefs.PreferenceStore

suspend fun splitLoadAppsLambda(
    activity:SplitTunnelingActivity,
    presenter: SplitTunnelingPresenter,
) {
    // addAll appends, so calling this on a list that is already filled repeats its apps.
    presenter.apps.addAll(getLaunchableApps(activity))
    presenter.selectedPackages = VpnPrefs.instance.readValue(
        "package_names",
        setOf<String>()
    ).toMutableSet()

    presenter.selectedPackages.toString()
    VpnPrefs.instance.isAllowed()
    val appItemIterator = presenter.selectedPackages.iterator()
    while (appItemIterator.hasNext()) {
        // Runs once per saved package name, in the set's iteration order.
        presenter.updateAppState(activity,appItemIterator.next())
    }
    presenter.apps.sortWith(
        AppComparator(
            ComparatorFactory(2),
            0
        )
    )
    presenter.apps.sortWith(
        AppComparator(
            ComparatorFactory(3),
            1
        )
    )
    val sortAppsFactory = SplitTunnelingListUpdater(presenter, 1)
    BaseMessagePresenter.runWithPresenter(presenter, sortAppsFactory)

}
