/*
 * A rating prompt built on TipsDialog. It logs a rate_us_show event and records the time it was
 * shown under last_show_rate_us_time, then sets its icons, its text and a confirm button handled
 * by CallbackDispatcher kind 4.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import util.StringUtil
import app.callbacks.CallbackDispatcher
import app.network.AnalyticsEvents
import prefs.PreferenceStore
import alravio.free.vpn.proxy.R

class TypeSelectionDialog(
    context: Context,
    val theme: Int
) : TipsDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        StringUtil.logEvent(AnalyticsEvents.tracker, "rate_us_show", "type", "rate_us_show")
        PreferenceStore.getInstance().putLong(System.currentTimeMillis(), "last_show_rate_us_time")
        iconRes = R.drawable.ic_icon_smile
        titleIconRes = R.drawable.ic_five_star
        setContent(context.getString(R.string.support_desc))
        setConfirmButton(R.string.support_us) { CallbackDispatcher(this, 4)(it) }
        showCloseButton = true
        // Called last, so every field set above is already in place when TipsDialog's onCreate
        // runs.
        super.onCreate(savedInstanceState)
    }
}
