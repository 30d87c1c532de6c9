/*
 * Handles clicks on the battery optimization screen, where the constructor's kind picks one of
 * three actions: 0 logs an analytics event and starts the keep-alive helper in a new task, 1
 * finishes the activity, and any other value logs an event and shows a tips dialog.
 */
package app.battery

import android.content.Intent
import android.view.View
import app.dialog.TipsDialog
import app.network.AnalyticsEvents
import com.syretor.android.keeplive.AliveHelperTempActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.battery.BatteryOptimizationActivity

/**
 * Click handlers of [BatteryOptimizationActivity]; [kind] selects the action.
 */
class BatteryClickListener(
    val activity: BatteryOptimizationActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Kind is fixed at construction, so each listener always performs the same action; any
        // value other than 0 or 1, including negatives, shows the tips dialog.
        when (kind) {
            0 -> {
                // open the keep-alive helper activity
                AnalyticsEvents.instance.logEventWithType("battery_plan_click_gotosettings")
                val act = activity
                val intent = Intent(act, AliveHelperTempActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                act.startActivity(intent)
            }
            1 -> {
                // go back
                activity.finish()
            }
            else -> {
                // "How does this work?" tips dialog
                AnalyticsEvents.instance.logEventWithType("battery_plan_click_howwork")
                val dlg = TipsDialog(activity)
                dlg.setTitleText(R.string.how_does_this_work)
                dlg.setContent(R.string.how_does_this_work_desc)
                dlg.iconRes = R.drawable.ic_icon_question
                // The shared DISMISS instance closes this dialog when OK is tapped.
                dlg.setConfirmButton(R.string.ok, DismissDialogAction.DISMISS)
                dlg.show()
            }
        }
    }
}
