/*
 * Handles clicks on the split-tunneling mode rows, chosen by caseId: 0 is all apps (mode 1), 1 is
 * not-allowed apps (mode 2), 2 is only-allowed apps (mode 3), and anything else does only a VIP
 * check. Mode changes are for VIP users; other users are sent to PurchaseActivity. The first
 * selection of modes 2 and 3 shows a TipsDialog whose OK button runs
 * SplitTunnelingBackPressedCallback to apply the mode; later selections apply it at once. The mode
 * numbers here must match those stored by SplitTunnelingBackPressedCallback.
 */
package app.split

import kotlinx.coroutines.Dispatchers
import user.UserSession
import inject.AdTracker
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import app.dialog.TipsDialog
import base.runWithPresenter
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import alravio.free.vpn.proxy.split.SplitTunnelingActivity
import alravio.free.vpn.proxy.split.SplitTunnelingPresenter
import kotlinx.coroutines.launch
import prefs.PreferenceStore

class SplitTunnelingModeListener(val activity: SplitTunnelingActivity, val caseId: Int) :
    View.OnClickListener {  override fun onClick(p0: View?) {
    when(caseId){
        0-> onAllClick()
        1-> onNoClick()
        2-> onOnlyClick()
        else-> onOtherClick()
    }

}

    private fun onAllClick(){
        if (isVipUser()) {
            AdTracker.logEvent("split_tunneling_type_allapps")
            activity.binding.cbAll.isChecked=true
            activity.binding.cbNoAllow.isChecked=false
            activity.binding.cbAllow.isChecked = false
            activity.binding.llAll.setBackgroundResource(R.drawable.bg_select_ll)
            activity.binding.llNoAllow.setBackgroundResource(R.color.color_00000000)
            activity.binding.llAllow.setBackgroundResource(R.color.color_00000000)
            PreferenceStore.preferences().setSplitMode(1)
            // The mask is shown only in all-apps mode; the other two mode branches hide it.
            activity.binding.rlMask.visibility= View.VISIBLE
            val presenter = activity.presenter as SplitTunnelingPresenter
            // Switching to all apps clears every app's selection on an IO coroutine, which then
            // redraws the list.
            presenter.launch(Dispatchers.IO) { SplitTunnelingClearSelection(presenter).clear() }
        } else {
            goPurchase(activity,4)
        }
    }
    private fun onNoClick(){
        if (isVipUser()) {
            // the first switch to this mode asks for confirmation and keeps the previous mode checked
            if (PreferenceStore.preferences().getInt("one_no_allow", 0) == 0) {
                // Puts the checkboxes back to the earlier mode: if allowed or all-apps was
                // checked, it stays checked and the not-allowed box is cleared. If neither was
                // checked, nothing changes here.
                if (activity.binding.cbAllow.isChecked) {
                    activity.binding.cbNoAllow.isChecked = false
                    activity.binding.cbAllow.isChecked=true
                    activity.binding.cbAll.isChecked=false
                } else if (activity.binding.cbAll.isChecked) {
                    activity.binding.cbNoAllow.isChecked=false
                    activity.binding.cbAllow.isChecked = false
                    activity.binding.cbAll.isChecked= true
                }
                // The flag is written before the dialog opens. Cancelling therefore still uses up
                // the one prompt, and the next tap applies the mode without asking.
                PreferenceStore.preferences().putInt(1,"one_no_allow")
                TipsDialog(activity).apply {
                    setTitleText(R.string.app_name)
                    setContent(R.string.selected_prompt)
                    setCancelButton(R.string.cancel,{ dialog: Dialog -> dialog.dismiss() })
                    // Callback case 1 applies the not-allowed mode and dismisses the dialog.
                    setConfirmButton(R.string.ok,SplitTunnelingBackPressedCallback(activity,1))
                }.show()
            }else{
                AdTracker.logEvent("split_tunneling_type_notallow")
                activity.binding.cbNoAllow.isChecked= true
                activity.binding.cbAllow.isChecked=false
                activity.binding.cbAll.isChecked = false
                activity.binding.llAll.setBackgroundResource(R.color.color_00000000)
                activity.binding.llNoAllow.setBackgroundResource(R.drawable.bg_select_ll)
                activity.binding.llAllow.setBackgroundResource(R.color.color_00000000)
                activity.binding.rlMask.visibility= View.GONE
                val presenter = activity.presenter as SplitTunnelingPresenter
                // Updater case 1 only redraws the list through updateAppList; it leaves every
                // app's selection unchanged.
                presenter.launch(Dispatchers.IO) { presenter.runWithPresenter(SplitTunnelingListUpdater(presenter,1)) }
                PreferenceStore.preferences().setSplitMode(2)
            }
        } else {
            goPurchase(activity,4)
        }
    }

    private fun onOnlyClick(){
        if (isVipUser()) {
            // the first switch to this mode asks for confirmation and keeps the previous mode checked
            if (PreferenceStore.preferences().getInt("one_allow", 0) == 0) {
                // Unlike onNoClick, this check looks at cbNoAllow, so an earlier not-allowed mode
                // stays checked.
                if (activity.binding.cbNoAllow.isChecked) {
                    activity.binding.cbNoAllow.isChecked=true
                    activity.binding.cbAllow.isChecked = false
                    activity.binding.cbAll.isChecked =false
                } else if (activity.binding.cbAll.isChecked) {
                    activity.binding.cbNoAllow.isChecked= false
                    activity.binding.cbAllow.isChecked= false
                    activity.binding.cbAll.isChecked= true
                }
                PreferenceStore.preferences().putInt(1,"one_allow")
                TipsDialog(activity).apply {
                    setTitleText(R.string.app_name)
                    setContent(R.string.selected_prompt)
                    setCancelButton(R.string.cancel,{ dialog: Dialog -> dialog.dismiss() })
                    // Case 2 reaches the callback's else branch, which applies mode 3.
                    setConfirmButton(R.string.ok,SplitTunnelingBackPressedCallback(activity,2))
                }.show()
            }else{
                AdTracker.logEvent("split_tunneling_type_onlyallow")
                activity.binding. cbNoAllow.isChecked=false
                activity.binding.cbAllow.isChecked=true
                activity.binding.cbAll.isChecked=false
                activity.binding.llAll.setBackgroundResource(R.color.color_00000000)
                activity.binding.llNoAllow.setBackgroundResource(R.color.color_00000000)
                activity.binding.llAllow.setBackgroundResource(R.drawable.bg_select_ll)
                activity.binding.rlMask.visibility= View.GONE
                val presenter = activity.presenter as SplitTunnelingPresenter
                // Uses the same updater case 1 as the not-allowed branch, because both only need
                // the list redrawn.
                presenter.launch(Dispatchers.IO) { presenter.runWithPresenter(SplitTunnelingListUpdater(presenter,1)) }
                PreferenceStore.preferences().setSplitMode(3)

            }
        } else {
            goPurchase(activity,4)
        }
    }

    /**
     * A null user does nothing here. isVipUser, by contrast, treats a null user as non-VIP, so the
     * mode branches open the purchase screen.
     */
    private fun onOtherClick(){
        val user = UserSession.currentUser
        if (user != null && !user.isVip()) {
            goPurchase(activity,4)
        }
    }

    /**
     * True only when a user is signed in and isVip() returns true.
     */
    private fun isVipUser():Boolean{
        val user = UserSession.currentUser
        return user != null && user.isVip()
    }

    /**
     * Passes from in the intent under the key "from"; every call in this class passes 4.
     */
    private fun goPurchase(context: Context, from: Int){
        val intent = Intent(context, PurchaseActivity::class.java)
        intent.putExtra("from", from)
        context.startActivity(intent)
    }
}
