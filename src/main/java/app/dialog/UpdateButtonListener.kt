/*
 * Handles the close and update buttons of UpdateDialog. Kind 0 only dismisses. Any other kind logs
 * a click event chosen by updateType, then opens Google Play when gotoGP is set and the store is
 * installed, or else starts the in-app APK download.
 */
package app.dialog

import android.view.View
import app.network.AnalyticsEvents
import util.StringUtil
import logging.Logger

internal class UpdateButtonListener(
    private val owner: UpdateDialog,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                owner.dismiss()
            }
            else -> {
                if (owner.updateInfo.updateType == 1) {
                    StringUtil.logEvent(AnalyticsEvents.instance, "update_normal_click", "type", "update_normal_click")
                } else {
                    StringUtil.logEvent(AnalyticsEvents.instance, "update_force_click", "type", "update_force_click")
                }
                if (owner.updateInfo.gotoGP && Logger.isGooglePlayInstalled()) {
                    // If opening the store throws, the in-app download is used as the fallback.
                    try {
                        Logger.openGooglePlay(owner.context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        UpdateDialog.startDownload(owner)
                    }
                } else {
                    UpdateDialog.startDownload(owner)
                }
            }
        }
    }
}
