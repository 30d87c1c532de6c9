/*
 * Maps an action code and a flag to one of two kinds of result. Codes 0, 1 and 2 each load a
 * fragment transition animation from the given Context: fragment_in when the flag is true and
 * fragment_out otherwise. Any other code treats its argument as MoreSettingsActivity and handles
 * the outcome of account deletion. That path logs the flag and then takes one of two branches. On
 * success it broadcasts a sign-out reload action and records a success event. On failure it shows
 * a failure message, records a failure event and dismisses the activity's loading dialog.
 */
package app.account.ui

import app.logger.XLogger
import logging.Logger
import app.network.AnalyticsEvents
import helper.MainHandler
import util.StringUtil
import com.syretor.android.framework.message.SyretorMessageManager
import android.content.Context
import android.view.animation.AnimationUtils
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.settings.MoreSettingsActivity
import kotlin.Function1

class SettingsResultHandler(flag: Boolean, action: Int) : Function1<Any?, Any?> {
    @JvmField
    val action: Int

    @JvmField
    val flag: Boolean

    init {
        this.action = action
        this.flag = flag
    }

    override fun invoke(o: Any?): Any? {
        val flag = this.flag
        when (this.action) {
            0 -> {
                val context = o as Context
                return AnimationUtils.loadAnimation(context, if (flag) R.anim.fragment_in else R.anim.fragment_out)
            }
            1 -> {
                val context = o as Context
                return AnimationUtils.loadAnimation(context, if (flag) R.anim.fragment_in else R.anim.fragment_out)
            }
            2 -> {
                val context = o as Context
                return AnimationUtils.loadAnimation(context, if (flag) R.anim.fragment_in else R.anim.fragment_out)
            }
            else -> {
                // Result of deleting the account; flag tells whether it succeeded
                val activity = o as MoreSettingsActivity
                Logger.log(XLogger.getDbRecorder().sink, "deleteAccount: type==" + flag)
                if (flag) {
                    SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST")
                    StringUtil.logEvent(AnalyticsEvents.tracker, "delete_account_succ", "type", "delete_account_succ")
                } else {
                    val message = activity.getString(R.string.logout_fail)
                    MainHandler.showMessage(activity, message)
                    StringUtil.logEvent(AnalyticsEvents.tracker, "delete_account_fail", "type", "delete_account_fail")
                    // Only the failure branch dismisses the loading dialog; the success branch
                    // leaves it showing.
                    val loadingDialog = activity.loadingDialog
                    if (loadingDialog != null) {
                        loadingDialog.dismiss()
                    }
                }

                return Unit
            }
        }
    }
}
