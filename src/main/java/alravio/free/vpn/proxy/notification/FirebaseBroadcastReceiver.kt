/*
 * Receives notification broadcasts and logs a Notification_receive analytics event for each one.
 * The event is logged first, whether or not the intent carries extras.
 */
package alravio.free.vpn.proxy.notification

import app.network.AnalyticsEvents

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.util.Objects


class FirebaseBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AnalyticsEvents.instance.logEvent("Notification_receive", "type", "Notification_receive")
        // Extras are read only when both the intent and its extras are non-null. Any exception
        // thrown while reading them is caught, so onReceive still returns normally.
        intent?.extras?.let {
            try {
                //Notification 消息的 title、body
                it.getString("gcm.notification.title")
                it.getString("gcm.notification.body")

                for (key in it.keySet()) {
                    Objects.toString(it[key])
                }
            } catch (e: Exception) {

            }
        }
    }
}
