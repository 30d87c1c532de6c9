/*
 * Marks apps in the presenter's list as selected when their package name is stored under
 * "apps_packageNames" and still resolves to an installed package. It then reorders the list in two
 * comparator passes and hands the presenter a list updater. Each lookup overwrites the presenter's
 * appInfo field, so after the loop it holds the result for the last name checked.
 */
package app.split

import android.content.Context
import android.content.pm.PackageManager
import app.base.BaseMessagePresenter
import settings.LazyHolder
import alravio.free.vpn.proxy.split.SplitTunnelingPresenter
import appinfo.AppItem
import app.download2.ComparatorFactory
import prefs.PreferenceStore

suspend fun markSelectedAppsLambda(
    presenter: SplitTunnelingPresenter,
    context:Context
) {
    var appItem: AppItem?
    val holder = LazyHolder.lazyInstance
    val stringSet = PreferenceStore.getPrefs().sharedPreferences.getStringSet("apps_packageNames", null)

    if (stringSet != null) {
        // Iterates a mutable copy of the stored set rather than the set the preferences returned.
        val iterator1 = PreferenceStore.getPrefs().sharedPreferences.getStringSet("apps_packageNames", null)?.toMutableSet()?.iterator()
        while (iterator1 != null && iterator1.hasNext()) {
            val string = iterator1.next()
            if (string == "") {
                continue
            }
            try {
                presenter.appInfo = context.packageManager.getPackageInfo(
                    string,
                    0
                ).applicationInfo
            } catch (e: PackageManager.NameNotFoundException) {
                presenter.appInfo = null
                e.printStackTrace()
            }
            if (presenter.appInfo == null) {
                continue
            }
            val iterator2 = presenter.apps.iterator()
            appItem = null
            while (iterator2.hasNext()) {
                appItem = iterator2.next()
                // There is no break after a match, so every list entry with this package name is
                // marked.
                if (string == appItem!!.packageName) {
                    appItem!!.isSelected = true
                }
            }
        }
    }
    presenter.apps.sortWith(
        AppComparator(
            ComparatorFactory(4),
            2
        )
    )
    // sortWith is stable, so this later pass sets the final order and the earlier pass only orders
    // items that this comparator ties.
    presenter.apps.sortWith(
        AppComparator(
            ComparatorFactory(5),
            3
        )
    )
    val sortAppsFactory = SplitTunnelingListUpdater(presenter, 2)
    BaseMessagePresenter.runWithPresenter(presenter, sortAppsFactory)
}
