/*
 * Pushes the presenter's app list into the screen and must be invoked with the
 * SplitTunnelingActivity as its argument. Cases 0 and 1 both call updateAppList; any other case
 * sets appList and the adapter's items directly, then redraws.
 */
package app.split

import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import alravio.free.vpn.proxy.split.SplitTunnelingPresenter

class SplitTunnelingListUpdater(val presenter: SplitTunnelingPresenter, val caseId: Int) :
    (Any?) -> Unit {  override fun invoke(p1: Any?) {
    when(caseId){
        0-> onAllListUpdater(p1)
        1-> onNoListUpdater(p1)
        else->onSelectListUpdater(p1)
    }
}


    private fun onAllListUpdater(p1: Any?){
        val l = presenter.apps
        val activity = p1 as SplitTunnelingActivity
        activity.updateAppList(l)
    }
    private fun onNoListUpdater(p1: Any?){
        val l = presenter.apps
        val activity = p1 as SplitTunnelingActivity
        activity.updateAppList(l)
    }
    private fun onSelectListUpdater(p1: Any?){
        val l = presenter.apps
        val activity = p1 as SplitTunnelingActivity
        activity.appList=l
        // The cast requires apps to be an ArrayList at runtime, and the adapter then holds that
        // same list object rather than a copy.
        @Suppress("UNCHECKED_CAST")
        activity.addAppsAdapter.items=l as ArrayList<Any>
        activity.addAppsAdapter.notifyDataSetChanged()
    }
}
