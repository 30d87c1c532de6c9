/*
 * Runs one screen action, chosen by caseIndex, on the object it is given. That object must have
 * the type the case casts it to, or the cast throws ClassCastException. Cases 0 to 3 close a
 * dialog, 4 to 7 work on the account screen, 8 to 10 on the change-password form and 11 on the
 * speed-test screen. Cases 6 and 11 reuse cases 4 and 1 by building new handlers. Any other index
 * does nothing and returns Unit.
 */
package app.callbacks

import app.network.AnalyticsEvents
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import app.account.ui.ChangePwdFragment
import app.account.ui.PasswordDialogAction
import com.syretor.android.framework.message.SyretorMessageManager
import util.StringUtil
import coroutines.CoroutineLauncher
import app.dialog.TipsDialog
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.account.AccountActivity
import alravio.free.vpn.proxy.tools.SpeedTestActivity
import alravio.free.vpn.proxy.tools.persenter.SpeedTestPresenter
import speedtest.SpeedTestCancelTask
import speedtest.SpeedTestHost
import view.AccountView

// The screen actions of ConfigUpdateHandler (its cases 0 to 11, moved here unchanged): dialogs, the account
// screen, the change-password form and the speed-test failure dialog.
class ViewActionHandler(val caseIndex: Int) : (Any?) -> Any? {

    /**
     * Each case returns its branch's last expression, so the result's type depends on the case.
     */
    override fun invoke(input: Any?): Any? = when (caseIndex) {
        0 -> {(input as Dialog).dismiss()}
        1 -> {(input as Dialog).dismiss()}
        2 -> {
            val finder = input as Dialog
            finder.dismiss()
        }
        3 -> {(input as Dialog).dismiss() }
        // The AccountView is cast on to AccountActivity, so any other AccountView implementation
        // throws here.
        4 -> {
            val value = input as AccountView
            (value as AccountActivity).updateAccountInfo()
            Unit
        }
        5 -> {
            val value = input as AccountView
            (value as AccountActivity).finish()
        }
        6 -> {
            val value = input as AccountView
            // Delays the follow-up action (case 4's account refresh) by 200 ms on the main thread
            // instead of running it at once.
            Handler(Looper.getMainLooper()).postDelayed({ ViewActionHandler(4)(value) }, 200L)
        }
        // The account screen is finished first, and then the sign-out event string is sent through
        // SyretorMessageManager.
        7 -> {
            val msg = input as AccountView
            (msg as AccountActivity).finish()
            SyretorMessageManager.e("com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST")
        }

        8 -> {
            (input as ChangePwdFragment).showError("bad_password")
            Unit
        }
        9 -> {
            (input as ChangePwdFragment).showError("unknown_error")
            Unit
        }
        // loadingDialog may be null, and ?. then skips the dismiss. The form still runs
        // PasswordDialogAction kind 2 either way.
        10 -> {
            val caught = input as ChangePwdFragment
            caught.loadingDialog?.dismiss()
            caught.execute(PasswordDialogAction(caught, 2))
            Unit
        }
        // The presenter's SpeedTestCancelTask is launched before the failure dialog appears. The
        // dialog's confirm button reuses case 1, which only closes the dialog. The event is then
        // logged and the screen is set to view state 3.
        11 -> {
            val value = input as SpeedTestHost
            val playerProvider = value as SpeedTestActivity
            val impl = playerProvider.presenter
            val activity = impl as SpeedTestPresenter
            CoroutineLauncher.launch(activity, null, null, SpeedTestCancelTask(activity, null), 3)
            val target = TipsDialog(playerProvider)
            target.setTitleText(R.string.fail)
            target.setContent(playerProvider.getString(R.string.speed_failed))
            target.setConfirmButton(R.string.ok) { ViewActionHandler(1)(it) }
            target.show()
            StringUtil.logEvent(AnalyticsEvents.tracker, "speed_test_click_fail_pop_show", "type", "speed_test_click_fail_pop_show")
            playerProvider.setViewState(3)
            Unit
        }
        else -> Unit
    }
}
