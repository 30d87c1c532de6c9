/*
 * Each about-page row is mapped to its action by the kind fixed when the listener is built. Kind 0
 * shows a loading dialog and starts the update check in the activity's lifecycle scope. Kinds 2
 * and 3 open a web page tagged with the device language. Any kind other than 0 to 3 opens the
 * debug screen.
 */
package action

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import alravio.free.vpn.proxy.about.AboutActivity
import alravio.free.vpn.proxy.about.ContributorsActivity
import alravio.free.vpn.proxy.test.DebugActivity
import app.callbacks.CallbackDispatcher
import app.dialog.LoadingDialog
import app.dialog2.ShowDialogContinuation
import app.dialog2.TaskHolder
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The about page's rows, by [kind]: 0 check for an update, 1 contributors, 2 terms of service,
 * 3 privacy policy; the hidden taps (title, version: kinds 4 and 5, five quick taps) open the debug panel.
 */
class ActivityActionHandler(val activity: AboutActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The dialog is stored on the activity before the check starts, so the activity
                // holds it for as long as the check runs.
                activity.loadingDialog = LoadingDialog(activity).also { it.show() }
                val task = TaskHolder.lazyDefault.value
                // The task is shared through TaskHolder, so its cancelled flag is reset before
                // each new check.
                task.cancelled = false
                // The check is tied to lifecycleScope, so it is cancelled when the about screen is
                // destroyed.
                activity.lifecycleScope.launch { ShowDialogContinuation(task, activity, CallbackDispatcher(activity, 20)).run() }
            }
            1 -> activity.startActivity(Intent(activity, ContributorsActivity::class.java))
            2 -> openPage("terms")
            3 -> openPage("privacy")
            else -> activity.startActivity(Intent(activity, DebugActivity::class.java))
        }
    }

    /**
     * The device language goes in as the "lan" query parameter: with a French locale, page "terms"
     * gives ".../terms?lan=fr".
     */
    private fun openPage(page: String) {
        val uri = Uri.parse("https://www.product.example/$page").buildUpon()
            .appendQueryParameter("lan", Locale.getDefault().language).build()
        // If no app can show the page, the exception is printed and the tap does nothing.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
