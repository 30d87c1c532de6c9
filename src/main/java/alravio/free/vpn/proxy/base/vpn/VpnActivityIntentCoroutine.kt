/*
 * Builds an immutable PendingIntent that opens the activity named by the configure_activity_name
 * preference, then hands it to the service's broadcast if one exists.
 */
package alravio.free.vpn.proxy.base.vpn

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import app.vpn.VpnPrefs

internal suspend fun AlraVioService.vpnActivityIntentCoroutine() {
    val intent = Intent()
    intent.component = ComponentName(
        this,
        VpnPrefs.getString("configure_activity_name", "") as String
    )
    val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    val broadcast = AlraVioService.broadcast
    broadcast?.updatePendingIntent(pendingIntent!!)
}
