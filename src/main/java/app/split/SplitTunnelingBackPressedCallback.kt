/*
 * Applies split-tunneling choices according to caseId. Case 0 saves the app selection and closes
 * the activity. Case 1 applies the not-allowed mode, and any other value applies the only-allowed
 * mode; both run from a dialog's confirm button. The single untyped argument must be an
 * OnBackPressedCallback for case 0 and a Dialog otherwise, or the cast fails.
 */
package app.split

import inject.AdTracker
import android.app.Dialog
import android.view.View
import androidx.activity.OnBackPressedCallback
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import alravio.free.vpn.proxy.split.SplitTunnelingPresenter
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import app.util4.getLaunchableApps

class SplitTunnelingBackPressedCallback(val activity: SplitTunnelingActivity, val caseId: Int) :
    (Any?) -> Unit {  override fun invoke(p1: Any?) {
    when(caseId){
        0-> onBackPressedCallback(p1)
        1-> onLockSelfClick(p1)
        else-> onBoostClick(p1)
    }

}

    /**
     * Both package lists are cleared and rebuilt on every call, so repeated calls do not pile up
     * entries from earlier runs.
     */
    private fun onBackPressedCallback(p1: Any?){
        p1 as OnBackPressedCallback
        val presenter = activity.presenter as SplitTunnelingPresenter
        presenter.selectedPackages.clear()
        presenter.excludedPackages.clear()
        for (applicationInfo in presenter.apps) {
            if (applicationInfo.isSelected) {
                presenter.selectedPackages.add(applicationInfo.packageName)
            }
        }
        // Every package that getLaunchableApps returns goes into the excluded list, whichever apps
        // are selected.
        val ruleList = getLaunchableApps(activity)
        for (appRule in ruleList) {
            presenter.excludedPackages.add(appRule.packageName)
        }
        // The preference writes run in the presenter's coroutine, and finish() below is called
        // without waiting for them.
        presenter.launch {
            val repository = PreferenceStore.preferences()
            repository.putStringSet(presenter.selectedPackages.toHashSet())
            repository.putStringSet("apps_excluded_packageNames", presenter.excludedPackages)
        }
        activity.finish()
    }
    /**
     * Runs for any caseId other than 0 and 1. It stores mode 3, the same number
     * SplitTunnelingModeListener stores for the only-allowed row.
     */
    private fun onBoostClick(p1: Any?){
        val dialog = p1 as Dialog
        AdTracker.logEvent("split_tunneling_type_onlyallow")
        activity.binding. cbNoAllow.isChecked=false
        activity.binding.cbAllow.isChecked=true
        activity.binding.cbAll.isChecked=false
        activity.binding.llAll.setBackgroundResource(R.color.color_00000000)
        activity.binding.llNoAllow.setBackgroundResource(R.color.color_00000000)
        activity.binding.llAllow.setBackgroundResource(R.drawable.bg_select_ll)
        activity.binding.rlMask.visibility= View.GONE
        activity.addAppsAdapter.notifyDataSetChanged()
        PreferenceStore.preferences().setSplitMode(3)
        dialog.dismiss()
    }
    /**
     * Follows the same steps as onBoostClick, but selects the not-allowed row and stores mode 2
     * before refreshing the adapter.
     */
    private fun onLockSelfClick(p1: Any?){
        val dialog = p1 as Dialog
        AdTracker.logEvent("split_tunneling_type_notallow")
        activity.binding. cbNoAllow.isChecked=true
        activity.binding.cbAllow.isChecked=false
        activity.binding.cbAll.isChecked=false
        activity.binding.llAll.setBackgroundResource(R.color.color_00000000)
        activity.binding.llNoAllow.setBackgroundResource(R.drawable.bg_select_ll)
        activity.binding.llAllow.setBackgroundResource(R.color.color_00000000)
        activity.binding.rlMask.visibility= View.GONE
        PreferenceStore.preferences().setSplitMode(2)
        activity.addAppsAdapter.notifyDataSetChanged()
        dialog.dismiss()
    }

}
