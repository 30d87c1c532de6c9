/*
 * Reacts to VPN disconnect broadcasts while the service is alive, registering in onCreate and
 * unregistering in onDestroy. onReceive reads the disconnect reason and treats anything other than
 * manual or custom_disconnect as automatic. For those it reports an event, reports how long the
 * connection lasted in a time bucket, and shows a notification on a background coroutine. Every
 * reason then also gets its own event. showNotification builds a high-importance channel and a
 * notification that opens the main screen.
 */
package alravio.free.vpn.proxy.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.AnalyticsEvents
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import api.request.AppHelper
import com.syretor.android.framework.ContextProvider
import app.data.TimeUtil
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.service.BaseService
import alravio.free.vpn.proxy.main.MainActivityNew
import logging.Logger
import prefs.PreferenceStore
import app.vpn.coroutines.ShowNotificationAction
import app.logger.XLogger

class VPNDisconnectService : BaseService() {
    /**
     * Minutes come from integer division and the first matching branch wins. So 0–1 min maps to
     * the 1min event, 2–5 to 1_5min, 6–10 to 5_10min, 11–30 to 10_30min and 31–60 to 30_60min.
     * Longer times report nothing; for example, 125,000 ms is 2 minutes and gives 1_5min.
     */
    private fun disconnectTimeAnalytics(time: Long) {
        val minute = time / 1000 / 60
        if (minute <= 1) {//1分钟内
            AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect_1min")
        }else if (minute >= 1 && minute < 6) {//1-5分钟内
            AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect_1_5min")
        }else if (minute >= 5 && minute < 11) {//5-10分钟内
            AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect_5_10min")
        }else if (minute >= 10 && minute < 31) {//10-30分钟内
            AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect_10_30min")
        }else if (minute >= 30 && minute < 61) {//30-60分钟内
            AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect_30_60min")
        }
    }
    /**
     * The channel is created on every call under the same id, and the notification text fills in
     * the current region, or an empty string when there is none.
     */
    fun showNotification() {
        val mNotifyMgr = ContextProvider.mContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(ContextProvider.mContext, MainActivityNew::class.java)
        val contentIntent = PendingIntent.getActivity(
            ContextProvider.mContext,
            1,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val notificationChannel = NotificationChannel(
            "vpnDisconnect_channelId",
            "notification_vpnDisconnect",
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.RED
        notificationChannel.enableVibration(true)
        notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        mNotifyMgr.createNotificationChannel(notificationChannel)
        val mBuilder = Notification.Builder(ContextProvider.mContext, "vpnDisconnect_channelId")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(ContextProvider.mContext.getString(R.string.app_name))
            .setContentText(ContextProvider.mContext.getString(R.string.notification_vpn_disconnect_contentText, AppHelper.region ?: ""))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
        val mNotification = mBuilder.build()
        mNotification.flags = mNotification.flags or Notification.FLAG_AUTO_CANCEL
        // The fixed id 12234 makes a later call replace the shown notification instead of adding
        // another.
        mNotifyMgr.notify(12234, mNotification)
    }
    override fun onCreate() {
        super.onCreate()
        register("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
    }
    override fun onDestroy() {
        super.onDestroy()
        unRegister("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
    }
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when(intent.action) {
            "com.syretor.android.message.event.ACTION_VPN_DISCONNECTED" -> {//已断开
                val reason = intent.getStringExtra("reason")
                Logger.write(XLogger.dbRecorder.primarySink, "ACTION_VPN_DISCONNECTED->reason:${reason}")
                // A null reason fails both equals checks, so a disconnect without a reason counts
                // as automatic and then falls to the else branch below.
                if (!"manual".equals(reason) && !"custom_disconnect".equals(reason)) {
                    //自动断开
                    AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect")
                    // Elapsed connection time is the current time minus the vpn_connect_time
                    // preference, which defaults to 0 when absent.
                    val TIME = TimeUtil.getCurrentTime() - (PreferenceStore.getInstance().getLong("vpn_connect_time", 0))
                    disconnectTimeAnalytics(TIME)
                    // The notification runs in a fresh IO scope that no one holds, so it is not
                    // cancelled when the service is destroyed.
                    CoroutineScope(Dispatchers.IO).launch { ShowNotificationAction(this@VPNDisconnectService).run() }
                }
                // This runs after the automatic-disconnect block, so reasons such as token_error
                // get both the general auto-disconnect events and their own event here.
                when (reason) {
                    "token_error" -> {
                        AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect_token")
                    }
                    "too_many_connection" -> {
                        AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect_max")
                    }
                    "local_abnormal" -> {
                        AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect_local")
                    }
                    "vpn_server_abnormal" -> {
                        AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect_server")
                    }
                    "system" -> {
                        AnalyticsEvents.instance.reportEvent("vpn_auto_disconnect_system")
                    }
                    "manual" -> {
                    }
                    else -> {}
                }
            }
        }
    }
}
