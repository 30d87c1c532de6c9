/*
 * Runs one of many UI actions against the target passed to invoke, chosen by the eventKind fixed
 * at construction. Each kind casts the target to the type it expects, such as MainFragment,
 * MainActivityNew, ServerListFragment, Dialog or ForgotPwdView. Callers must therefore pair each
 * kind with a matching target, or a ClassCastException is thrown. The actions cover the connect
 * button state, VPN state on the activity, the VPN consent check, dialogs and the server list.
 */
package app.coroutines2

import account2.MainFragment
import account2.ProtocolTextUpdater
import account2.ServerListFragment
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.net.VpnService
import android.view.View
import androidx.activity.result.ActivityResult
import api.request.UserTypeState
import app.auth.forms.ForgotPwdCallback
import app.auth.forms.ForgotPwdView
import app.dialog.DisconnectDialog
import app.logger.LogSink
import app.logger.XLogger
import app.ui.result.MainDialogAction
import app.utils.StringUtils
import app.vpn.MainUiCallback
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.fragment.SyretorFragment
import app.base.EventCallback
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.main.MainActivityNew
import logging.Logger

/**
 * Any eventKind outside 0 to 28, negative values included, falls into the else branch and expects
 * a ForgotPwdView.
 */
internal class MainEventCallback(private val eventKind: Int) : Function1<Any?, Unit> {
    override fun invoke(target: Any?) {
        when (eventKind) {
            // Locks the connect controls while a connection starts. The button and the middle view
            // stop taking taps, the button gets the disabled background, and only the connecting
            // text stays visible.
            0 -> {
                val frag = target as MainFragment
                frag.binding!!.connectBtn.isEnabled = false
                frag.binding!!.mainMidView.isEnabled = false
                frag.binding!!.connectBtn.setBackgroundResource(R.drawable.connect_btn_disable_bg)
                frag.binding!!.tvCon1.setText(R.string.connecting)
                frag.binding!!.tvCon2.setVisibility(View.GONE)
            }
            // Same lockout as kind 0, but for a disconnect in progress.
            1 -> {
                val frag = target as MainFragment
                frag.binding!!.connectBtn.isEnabled = false
                frag.binding!!.mainMidView.isEnabled = false
                frag.binding!!.connectBtn.setBackgroundResource(R.drawable.connect_btn_disable_bg)
                frag.binding!!.tvCon1.setText(R.string.disconnecting)
                frag.binding!!.tvCon2.setVisibility(View.GONE)
            }
            2 -> {
                val frag = target as MainFragment
                // The trailing 3 is passed through unchanged to SyretorFragment.h together with
                // the ProtocolTextUpdater for this fragment.
                SyretorFragment.launchInLifecycle(frag, null, ProtocolTextUpdater(frag), 3)
            }
            // Kinds 3, 6 and 12 all call onVpnConnecting.
            3 -> { (target as MainActivityNew).onVpnConnecting() }
            4 -> { (target as MainActivityNew).onVpnDisconnected(0, "manual") }
            5 -> { (target as MainActivityNew).onVpnConnectFailed("vpn_token_error", "vpn token error.") }
            6 -> { (target as MainActivityNew).onVpnConnecting() }
            7 -> { (target as MainActivityNew).resetToDisconnected() }
            8 -> { (target as MainActivityNew).showTokenErrorDialog() }
            // Broadcasts the user-type update event, then clears the pending flag. Kind 19 does
            // exactly the same.
            9 -> {
                target as MainActivityNew
                SyretorMessageManager.e("com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE")
                if (UserTypeState.updatePending) {
                    UserTypeState.updatePending = false
                }
            }
            10 -> {
                val mainAct = target as MainActivityNew
                Logger.write(XLogger.getInstance().sink as LogSink, "onVPNConfigPrepared start checkVPNPermission...")
                try {
                    // VpnService.prepare returns null when the app already holds VPN consent, so
                    // the result is handled at once as if the consent screen had returned -1
                    // (Activity.RESULT_OK). Otherwise the returned intent has to be shown to the
                    // user.
                    val intent = VpnService.prepare(mainAct)
                    if (intent == null) {
                        mainAct.handleVpnPermissionResult(ActivityResult(-1, null))
                    } else {
                        try {
                            // If the launcher is null, the safe call does nothing and no result
                            // arrives. A missing consent activity is logged and reported as a
                            // local_abnormal connect failure.
                            mainAct.activityResultLauncher?.launch(intent)
                        } catch (e: ActivityNotFoundException) {
                            val logCaller = "checkVPNPermission --->ActivityNotFoundException: $e"
                            val tag = "[W]"
                            val args = arrayOf<String>()
                            Logger.write(XLogger.getInstance().sink as LogSink, tag + logCaller + ": " + args.joinToString())
                            XLogger.logWithCaller(logCaller)
                            mainAct.onVpnConnectFailed("local_abnormal", e.message.toString())
                        }
                    }
                } catch (e: Exception) {
                    val logCaller = "checkVPNPermission --->Exception: $e"
                    StringUtils.logFourParts("[W]", logCaller, ": ", emptyArray<String>().joinToString(), XLogger.getInstance().sink as LogSink)
                    XLogger.logWithCaller(logCaller)
                    mainAct.onVpnConnectFailed("local_abnormal", e.message.toString())
                }
            }
            11 -> {
                target as EventCallback
            }
            12 -> { (target as MainActivityNew).onVpnConnecting() }
            13 -> {
                val mainAct = target as MainActivityNew
                val dialog = DisconnectDialog(mainAct, R.style.default_dialog, 1)
                dialog.setOnDisconnectMainPageCallback(MainUiCallback(10))
                // Both callbacks are set before show(), so they are in place for the first user
                // action.
                dialog.setOnConfirmCallback(MainDialogAction(mainAct, 20))
                dialog.show()
            }
            14 -> { (target as MainActivityNew).updateState(0) }
            // Shows the loading dialog without checking whether it is already showing; kind 17
            // adds that check.
            15 -> { (target as MainActivityNew).loadingDialog.show() }
            16 -> {
                (target as MainActivityNew).resetToDisconnected()
            }
            17 -> {
                val mainAct = target as MainActivityNew
                val dlg = mainAct.loadingDialog
                // The null check and the isShowing check keep a second show() call off a dialog
                // that is already on screen.
                if (dlg != null && !dlg.isShowing) {
                    mainAct.loadingDialog.show()
                }
            }
            18 -> { (target as MainActivityNew).showVpnListError("bad_token") }
            19 -> {
                target as MainActivityNew
                SyretorMessageManager.e("com.syretor.android.message.event.ACTION_UPDATE_USER_TYPE")
                if (UserTypeState.updatePending) {
                    UserTypeState.updatePending = false
                }
            }
            20 -> { (target as MainActivityNew).onVpnDisconnected(0, "custom_disconnect") }
            21 -> { (target as ServerListFragment).setupViews() }
            22 -> { (target as ServerListFragment).updateSelectedServer() }
            23 -> { (target as ServerListFragment).startRefresh() }
            24 -> { (target as ServerListFragment).stopRefresh() }
            // Kinds 25 to 28 all just dismiss the target dialog.
            25 -> {
                val dlg = target as Dialog
                dlg.dismiss()
            }
            26 -> {
                val dlg = target as Dialog
                dlg.dismiss()
            }
            27 -> {
                val dlg = target as Dialog
                dlg.dismiss()
            }
            28 -> {
                val dlg = target as Dialog
                dlg.dismiss()
            }
            else -> {
                // In this fallback, the loading dialog is dismissed if present, then
                // ForgotPwdCallback kind 0 is run through the view's runWithContext.
                val pwdView = target as ForgotPwdView
                pwdView.loadingDialog?.dismiss()
                pwdView.runWithContext(ForgotPwdCallback(pwdView, 0))
            }
        }
    }
}
