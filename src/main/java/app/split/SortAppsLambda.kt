/*
 * Sorts the given app list in two comparator passes, with the second pass deciding the final order
 * because sortWith is stable, then hands that same list, cast without copying, to the presenter as
 * a list action.
 */
package app.split

import api.request.OrderListParamsAction
import app.base.BaseMessagePresenter
import alravio.free.vpn.proxy.split.SplitTunnelingPresenter
import appinfo.AppItem
import app.download2.ComparatorFactory

suspend fun sortAppsLambda(
    apps:ArrayList<AppItem>,
    presenter: SplitTunnelingPresenter,
) {

    apps.sortWith(
        AppComparator(ComparatorFactory(6), 4)
    )
    apps.sortWith(
        AppComparator(ComparatorFactory(7), 5)
    )
    val setList = OrderListParamsAction(@Suppress("UNCHECKED_CAST") (apps as ArrayList<Any?>), 2)
    BaseMessagePresenter.runWithPresenter(presenter, setList)
}
