package app.account

import api.request.AppHelper
import app.coroutines2.SubmitListLambda
import app.region.check.AppStartTracker
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * The periodic ping of the loaded server list: each run measures every server's delay (SubmitListLambda),
 * which the server list and history screens follow.
 */
class RefreshTimerTask : TimerTask() {
    override fun run() {
        // With no list loaded yet this run does nothing, and the next run tries again.
        val countries = AppHelper.vpnServerCache?.serverList ?: return
        AppStartTracker.launch(block = SubmitListLambda(countries))
    }
}
