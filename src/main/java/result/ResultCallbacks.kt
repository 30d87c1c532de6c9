package result

import alravio.free.vpn.proxy.main.MainActivityNew
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/** The main screen's activity result: the answer to the VPN consent screen goes to handleVpnPermissionResult. */
class ResultCallbacks(private val activity: MainActivityNew, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    /**
     * kind is not read; every result, granted or refused, goes to handleVpnPermissionResult.
     */
    override fun onActivityResult(result: ActivityResult) {
        activity.handleVpnPermissionResult(result)
    }
}
