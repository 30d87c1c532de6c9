/*
 * Runs one main-screen dialog button action, chosen by the mode fixed at construction. Most
 * branches dismiss the Dialog passed as p1. They then show the account-exception fragment, show
 * the loading dialog and ask the presenter to sync, refresh or check sync info, retry or abandon
 * the current connection depending on connectFailCount, open another screen, disconnect, open the
 * system VPN settings, or finish the activity. Every mode except 21 casts p1 to Dialog, so passing
 * any other type throws ClassCastException.
 */
package app.ui.result

import app.network.AnalyticsEvents
import android.app.Dialog
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.NetworkCapabilities
import com.bumptech.glide.c_2
import com.syretor.android.framework.SyretorApplication
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import app.util2.NetworkUtils
import app.vpn.VPNLogger
import app.location.db.AppConfig

// Dialog button actions of the main screen, selected by mode
class MainDialogAction(val activity: MainActivityNew, val mode: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            // Clears the stored account and password before showing the account-exception fragment
            // with isDelete true. Modes 1, 2 and 5 to 8 show the same fragment without clearing
            // them.
            0 -> (p1 as Dialog).run {
                dismiss()
                AppConfig.instance.account = ""
                AppConfig.instance.password = ""
                activity.addMainFragment(MainActivityNew.createAccountExceptionFragment(isDelete = true))
            }
            1 -> (p1 as Dialog).run {
                dismiss()
                activity.addMainFragment(MainActivityNew.createAccountExceptionFragment(isDelete = true))
            }
            2 -> (p1 as Dialog).run {
                dismiss()
                activity.addMainFragment(MainActivityNew.createAccountExceptionFragment(isDelete = true))
            }
            // Shows the loading dialog before the sync starts. Mode 4 differs only by passing
            // isRetry = true.
            3 -> (p1 as Dialog).run {
                dismiss()
                activity.loadingDialog.show()
                activity.presenter.syncUser()
            }
            4 -> (p1 as Dialog).run {
                dismiss()
                activity.loadingDialog.show()
                activity.presenter.syncUser(isRetry = true)
            }
            5 -> (p1 as Dialog).run {
                dismiss()
                activity.addMainFragment(MainActivityNew.createAccountExceptionFragment(isDelete = true))
            }
            6 -> (p1 as Dialog).run {
                dismiss()
                activity.addMainFragment(MainActivityNew.createAccountExceptionFragment(isDelete = true))
            }
            7 -> (p1 as Dialog).run {
                dismiss()
                activity.addMainFragment(MainActivityNew.createAccountExceptionFragment(isDelete = true))
            }
            8 -> (p1 as Dialog).run {
                dismiss()
                activity.addMainFragment(MainActivityNew.createAccountExceptionFragment(isDelete = true))
            }
            // Modes 12 to 16 repeat this branch. A count other than 2 retries the current server
            // and puts the screen in the connecting state. At exactly 2 the count resets to 0 and
            // tab 0 is selected. For example, count 1 reconnects, count 2 resets, and count 3
            // reconnects.
            9 -> (p1 as Dialog).run {
                dismiss()
                if(activity.connectFailCount != 2) {
                    activity.presenter.connectCurrent()
                    activity.onVpnConnecting()
                } else {
                    activity.connectFailCount = 0
                    activity.selectTab(0)
                }
            }
            10 -> (p1 as Dialog).run {
                dismiss()
                activity.finish()
            }
            11 -> (p1 as Dialog).run {
                dismiss()
                activity.finish()
            }
            12 -> (p1 as Dialog).run {
                dismiss()
                if(activity.connectFailCount != 2) {
                    activity.presenter.connectCurrent()
                    activity.onVpnConnecting()
                } else {
                    activity.connectFailCount = 0
                    activity.selectTab(0)
                }
            }
            13 -> (p1 as Dialog).run {
                dismiss()
                if(activity.connectFailCount != 2) {
                    activity.presenter.connectCurrent()
                    activity.onVpnConnecting()
                } else {
                    activity.connectFailCount = 0
                    activity.selectTab(0)
                }
            }
            14 -> (p1 as Dialog).run {
                dismiss()
                if(activity.connectFailCount != 2) {
                    activity.presenter.connectCurrent()
                    activity.onVpnConnecting()
                } else {
                    activity.connectFailCount = 0
                    activity.selectTab(0)
                }
            }
            15 -> (p1 as Dialog).run {
                dismiss()
                if(activity.connectFailCount != 2) {
                    activity.presenter.connectCurrent()
                    activity.onVpnConnecting()
                } else {
                    activity.connectFailCount = 0
                    activity.selectTab(0)
                }
            }
            16 -> (p1 as Dialog).run {
                dismiss()
                if(activity.connectFailCount != 2) {
                    activity.presenter.connectCurrent()
                    activity.onVpnConnecting()
                } else {
                    activity.connectFailCount = 0
                    activity.selectTab(0)
                }
            }
            // Tracks the tap and starts the next screen before dismissing, so the dialog stays
            // open until startActivity returns.
            17 -> (p1 as Dialog).run {
                AnalyticsEvents.track("try_again_buy_click")
                activity.startActivity(c_2.i(activity, PurchaseActivity::class.java, arrayOf()))
                dismiss()
            }
            // Opens the feedback screen in the same order as mode 17: start first, dismiss after.
            18 -> (p1 as Dialog).run {
                activity.startActivity(c_2.i(activity, FeedbackActivity::class.java, arrayOf()))

                dismiss()
            }
            // Shows the same account-exception fragment as mode 0, but with isDelete false and the
            // stored credentials kept.
            19 -> (p1 as Dialog).run {
                dismiss()
                activity.addMainFragment(MainActivityNew.createAccountExceptionFragment(isDelete = false))
            }
            // The screen switches to its disconnecting state before the presenter is asked to
            // disconnect, and the tap is tracked last.
            20 -> (p1 as Dialog).run {
                dismiss()
                activity.onVpnDisconnecting()
                activity.presenter.disconnect()
                AnalyticsEvents.track("disconnect_pop_click_disconnect")
            }
            // Here p1 is cast to Unit rather than Dialog, so there is nothing to dismiss. The
            // caller must pass Unit or the cast throws ClassCastException.
            21 -> (p1 as Unit).run {
                activity.loadingDialog.show()
                activity.presenter.syncUser(true)
            }
            // Runs the same sync as mode 21, with true as the first argument, after dismissing the
            // dialog.
            22 -> (p1 as Dialog).run {
                dismiss()
                activity.loadingDialog.show()
                activity.presenter.syncUser(true)
            }
            23 -> (p1 as Dialog).run {
                dismiss()
                activity.finish()
            }
            24 -> (p1 as Dialog).run {
                dismiss()
                activity.loadingDialog.show()
                activity.presenter.refreshServices()
            }
            // Finishes without calling dismiss, unlike the other finishing modes 10, 11, 23 and
            // the default.
            25 -> (p1 as Dialog).run {
                activity.finish()
            }
            26 -> (p1 as Dialog).run {
                dismiss()
                // A missing manager, active network or capabilities leaves hasVpnTransport false,
                // so nothing is opened.
                val manager = NetworkUtils.getConnectivityManager(SyretorApplication.context)
                var hasVpnTransport = false
                if (manager != null) {
                    val activeNetwork = manager.activeNetwork
                    if (activeNetwork != null) {
                        val capabilities = manager.getNetworkCapabilities(activeNetwork)
                        if (capabilities != null) {
                            hasVpnTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                        }
                    }
                }
                // Only open the system VPN settings while a VPN network is active
                if (hasVpnTransport) {
                    val intent = Intent("android.settings.VPN_SETTINGS")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Starts the settings screen only when some activity resolves the intent. A
                    // start that still fails is logged and swallowed.
                    val activities: List<ResolveInfo>? = activity.packageManager.queryIntentActivities(intent, 0)
                    if (!activities.isNullOrEmpty()) {
                        try {
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            VPNLogger.log("vpn-setting", "can not goto VPN setting: " + e.message)
                        }
                    }
                }
            }
            // Follows the same pattern as modes 3 and 24, but runs checkSyncInfo.
            27 -> (p1 as Dialog).run {
                dismiss()
                activity.loadingDialog.show()
                activity.presenter.checkSyncInfo()
            }
            else -> (p1 as Dialog).run {
                dismiss()
                activity.finish()
            }
        }
    }

}
