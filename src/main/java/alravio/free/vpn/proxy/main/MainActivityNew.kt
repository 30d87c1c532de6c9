/*
 * Runs the main screen of the VPN app. It builds a five-page pager with a bottom tab bar,
 * subscribes the presenter to VPN, account and click events, and turns connection, disconnection
 * and login results into UI state, dialogs, analytics events and broadcasts. The presenter, a
 * MainPresenter, holds the connect state, and the activity writes its connectMode as callbacks
 * arrive: 1 connected, 2 connecting, 3 disconnecting, DEFAULT_STATE otherwise. The login,
 * connect-failure and disconnect handlers clear connectedVpnInfo and stop the animator before
 * showing their own state. onCreate must run before any of these handlers, because they use the
 * lateinit loadingDialog and the binding.
 */
package alravio.free.vpn.proxy.main

import com.bumptech.glide.k
import app.auth.forms.SignInUpFragment
import actions.DialogActions
import adapter.DeferredFragmentAction
import app.network.AnalyticsEvents
import anim.RippleAnimatorListener
import app.work.request.BillingClientHelper
import app.vpn.ui.ClickDispatcher
import app.config.ConfigStore
import coroutines.CoroutineLauncher
import app.data.AppUpdateInfo
import app.data.HistoryInfo
import app.data.NoticeInfo
import app.data.TimeUtil
import db.DatabaseProvider
import app.dialog.LoadingDialog
import app.dialog.TipsDialog
import app.dialog.TypeSelectionDialog
import app.account.ConnectVpnInfo
import account2.AccountFragment
import account2.AppToolFragment
import account2.HistoryRecordFragment
import account2.MainFragment
import account2.ServerListFragment
import api.request.AppHelper
import api.request.reconnectState
import api.request.ServiceLocator
import app.network.RequestHandler
import app.ui.result.DialogCallback
import app.ui.result.LayoutReadyListener
import app.ui.result.MainDialogAction
import app.ui.result.MainTabs
import mainui.PermissionFailTask
import app.base.BaseMessagePresenter
import app.ui.pager.PageChangeDispatcher
import permhost.PermissionHost
import permission.PermissionUtils
import permrequest.PermissionPrompt
import prefs.PreferenceStore
import app.server.RemoteConfigManager
import result.ResultCallbacks
import stats.EventReporter
import tabconfig.TabCallbacks
import app.coroutines2.ProtocolFailReporter
import app.coroutines2.ProtocolSuccessReporter
import app.coroutines2.SyncInfoCheckTask
import app.coroutines2.UpdateDialogTimeCheck
import app.util2.DateUtils
import app.dialog2.TaskHolder
import logging.Logger
import helper.MainHandler
import app.base.EventCallback
import app.logger.XLogger

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.caverock.androidsvg.SVGImageView
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import com.google.android.material.tabs.TabLayoutMediator

import alravio.free.vpn.proxy.BaseVBMVPActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.AlraVioService
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import alravio.free.vpn.proxy.battery.BatteryOptimizationActivity
import alravio.free.vpn.proxy.databinding.ActivityMainNewBinding
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import alravio.free.vpn.proxy.service.VPNDisconnectService

import java.util.HashMap
import java.util.Locale

/**
 * Activity half of an MVP pair with MainPresenter. Each method that needs the presenter's connect
 * state or reporting repeats the cast `presenter as MainPresenter`.
 */
class MainActivityNew : BaseVBMVPActivity<ActivityMainNewBinding, MainPresenter>(), EventCallback {

    /**
     * Holds the five tab fragments. Their order in fragments fixes the pager positions, so
     * position 2 is the MainFragment that the centre-tab checks in resetToDisconnected and
     * onVpnDisconnected test for.
     */
    val tabManager = MainTabs()
    /**
     * Built once in onCreate; its positions follow the order of tabManager.fragments.
     */
    var pagerAdapter: DeferredFragmentAction? = null
    
    val pageChangeCallback = PageChangeDispatcher(this, 4)

    /**
     * Assigned in onCreate and read by onResume and the failure handlers. onDestroy guards its
     * dismiss for the case where onCreate never reached the assignment.
     */
    lateinit var loadingDialog: LoadingDialog
    var pendingOperation: NoticeInfo? = null

    /**
     * The server of the live connection. Only onVpnConnected sets it. resetToDisconnected,
     * onLoginFailed, onVpnConnectFailed and onVpnDisconnected clear it, and onVpnDisconnected
     * reads the city name from it before clearing.
     */
    var connectedVpnInfo: ConnectVpnInfo? = null

    /**
     * Used only for the server-list fetch errors that offer a retry. The other stored dialogs go
     * into alertDialog, so the two can be dismissed separately.
     */
    var errorDialog: TipsDialog? = null
    /**
     * Holds the current login, connect-failure, token or region dialog. Each new one replaces the
     * reference; showTokenErrorDialog and onLoginFailed dismiss the old one first.
     */
    var alertDialog: TipsDialog? = null
    /**
     * Counts connect failures since the last successful connection; onVpnConnected sets it back to
     * zero.
     */
    var connectFailCount = 0
    /**
     * Counts local_abnormal failures. Above 3 the message changes to ask for a device restart, and
     * a successful connection resets the count.
     */
    var localErrorCount = 0
    /**
     * This and vpnIconView are nullable and updated only with safe calls, so onResume and the
     * connect handlers skip them while they are unset.
     */
    var redDotView: AppCompatTextView? = null
    var vpnIconView: SVGImageView? = null
    
    /**
     * Drives the ripple around the centre tab while connected. It is created with a 0..95 range,
     * but onVpnConnected resets it to 0..100 before each start. hideConnectingAnimation and
     * onDestroy cancel it.
     */
    val progressAnimator: ValueAnimator = ValueAnimator.ofInt(0, 95)

    /**
     * Registered in onCreate, because the Activity Result API needs registration before the
     * activity is started.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Sets the flag before recreate() so the rebuilt activity's onCreate can tell a language
     * switch from a fresh start and skip the one-time prompts.
     */
    override fun onLanguageChanged(newLocale: Locale) {
        AppHelper.isLanguageChanged = true
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only a fresh start, not a language recreate, sets the promotion flag again.
        if (!AppHelper.isLanguageChanged) {
            PreferenceStore.getInstance().putBoolean("show_ramadan_promote", true)
        }

        super.onCreate(savedInstanceState)

        Logger.init(this)

        /** Register event listeners */
        val messagePresenter: BaseMessagePresenter = presenter as MainPresenter
        // Subscribes the presenter to each of these action strings: VPN state changes, account and
        // token events, and clicks coming from the tabs and lists.
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_VPN_CONNECTING")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_VPN_CONNECTED")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_VPN_CONNECT_FAILURE")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_ON_RE_LOGIN_ACCOUNT")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_RECONNECT_VPN")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_ON_RELOAD_VPN_LIST")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_NOTIFY_LOGIN_FAIL")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_RESULT_PAGE_BACK")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_CLICK_CONNECT")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_CLICK_SERVER_LIST_ITEM")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_CLICK_SMART_ITEM")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_ORDER_BINDING_REQUIRES_LOGIN")
        messagePresenter.registerAction("com.syretor.android.message.event.ACTION_WEB_BILLING_PAGE_BACKz")

        /** Initializes your loading dialog */
        loadingDialog = LoadingDialog(this)

        val fragmentManager = supportFragmentManager

        /** Reuse restored tab fragments or create new ones */
        with(tabManager) {
            // Each tab is looked up by its position. If no fragment of the expected type is found,
            // the safe cast yields null and a new instance is used, so every slot is non-null for
            // the !! below.
            navigationHost = (MainTabs.findFragment(0, ServerListFragment(), fragmentManager) as? ServerListFragment) ?: ServerListFragment()
            historyPresenter = (MainTabs.findFragment(1, HistoryRecordFragment(), fragmentManager) as? HistoryRecordFragment) ?: HistoryRecordFragment()
            serverListPresenter = (MainTabs.findFragment(2, MainFragment(), fragmentManager) as? MainFragment) ?: MainFragment()
            favoritePresenter = (MainTabs.findFragment(3, AppToolFragment(), fragmentManager) as? AppToolFragment) ?: AppToolFragment()
            toolsPresenter = (MainTabs.findFragment(4, AccountFragment(), fragmentManager) as? AccountFragment) ?: AccountFragment()

            // The list is cleared and refilled, so it always holds exactly these five in this
            // order, even when the activity is recreated.
            currentIndex = 0
            fragments.clear()
            fragments.add(navigationHost!!)
            fragments.add(historyPresenter!!)
            fragments.add(serverListPresenter!!)
            fragments.add(favoritePresenter!!)
            fragments.add(toolsPresenter!!)
        }

        /** Initialize ViewPager */
        with(binding) {
            pagerAdapter = DeferredFragmentAction(supportFragmentManager, lifecycle, tabManager.fragments)
            viewPager.adapter = pagerAdapter
            // With five fragments this is 4, so every page other than the current one stays alive
            // and tab switches do not recreate their views.
            viewPager.offscreenPageLimit = tabManager.fragments.size - 1
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
            // Swiping is off; pages change only through the tabs or selectTab.
            viewPager.isUserInputEnabled = false

            /** Ensures tabs and ViewPager are associated */
            TabLayoutMediator(
                bottomTab, viewPager, TabCallbacks(this@MainActivityNew, 16)
            ).attach()

            /** Widen the custom view of the center tab */
            val centerTab = bottomTab.getTabAt(2)

            // Converts 30 dp to pixels for this screen; at a density of 3.0 that is 90 px. The
            // width is set only if the tab, its custom view and its layout params all exist.
            centerTab?.customView?.layoutParams?.apply {
                width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics
                ).toInt()
            }

            /** Wait for the layout pass and initialize states */
            viewPager.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(viewPager, this@MainActivityNew, 0))

            /** Initialize the click listener */
            mainTabLayoutButton.setOnClickListener(ClickDispatcher(this@MainActivityNew, 2))
        }

        /** Initialize the Activity Result API */
        activityResultLauncher =
            registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                ResultCallbacks(this, 1)
            )
        /** Check Battery optimization */
        if (!AppHelper.isLanguageChanged) {
            // Logs the battery-optimisation state on every fresh start, before deciding whether to
            // prompt.
            Logger.log(
                XLogger.get().warnSink,
                "Battery optimization: ${Logger.isIgnoringBatteryOptimizations(this)}"
            )
            // The stored prompt time is read twice: once as a number and once formatted as a day.
            // With no stored value, 0 formats to a day long past, so the date check passes.
            val lastPromptTime = PreferenceStore.getInstance().getLong("battery_optimization", 0L)
            val currentTimeMillis = System.currentTimeMillis()
            val lastPromptDate = DateUtils.formatDate(
                PreferenceStore.getInstance().getLong("battery_optimization", 0L), "yyyy-MM-dd"
            )
            val currentDate = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
            // Prompts only when the stored time is earlier than now and on a different calendar
            // day, the App_Join_Battery_Optimizations flag is off, and the system still optimises
            // the app. For example, a stored 23:50 yesterday and a start at 00:10 today give
            // different dates, so the date check passes.
            if (currentTimeMillis > lastPromptTime && lastPromptDate != currentDate
                && !ConfigStore.instance.getBoolean("App_Join_Battery_Optimizations", false)
                && !Logger.isIgnoringBatteryOptimizations(this)
            ) {
                PreferenceStore.getInstance()
                    .putLong(System.currentTimeMillis(), "battery_optimization")
                startActivity(Intent(this, BatteryOptimizationActivity::class.java))
            }
        }

        /** Request notify permission */
        if (Build.VERSION.SDK_INT >= 33 && !PermissionUtils.hasPermission(this, "android.permission.POST_NOTIFICATIONS")) {
            // Posting notifications is a runtime permission only from API 33, so older devices
            // skip the request.
            val rationale: String? = getString(pub.devrel.easypermissions.R.string.rationale_ask_again)
            val perms = arrayOf("android.permission.POST_NOTIFICATIONS")
            val host = PermissionHost.of(this)
            PermissionUtils.requestPermissions(
                PermissionPrompt(
                    host,
                    perms,
                    rationale ?: host.hostContext().getString(pub.devrel.easypermissions.R.string.rationale_ask),
                    host.hostContext().getString(android.R.string.ok),
                    host.hostContext().getString(android.R.string.cancel),
                    -1
                )
            )
        }

        /** Show bind success dialog */
        if (AppHelper.bindSuccessEmail.isNotEmpty()) {
            showBindSuccessDialog(AppHelper.bindSuccessEmail)
            // Avoid multiple displays
            AppHelper.bindSuccessEmail = ""
        }
    }

    /**
     * Runs on every return to the screen. It syncs user data if none is loaded, launches the
     * update-dialog timing check, starts VPNDisconnectService and refreshes the red dot.
     */
    override fun onResume() {
        super.onResume()

        /** Load the user data when it is missing */
        if (AppHelper.userData == null) {
            // Shown before SyncInfoCheckTask is launched for the presenter; that launch happens
            // only while AppHelper.userData is null.
            loadingDialog.show()
            val presenter2: MainPresenter = presenter as MainPresenter
            CoroutineLauncher.launch(presenter2, null, null, { SyncInfoCheckTask(presenter2)() }, 3)
        }

        val presenter1: MainPresenter = presenter as MainPresenter
        // The update-dialog check is launched on every resume, not only when user data is missing.
        CoroutineLauncher.launch(presenter1, null, null, { UpdateDialogTimeCheck(presenter1)() }, 3)

        Logger.startChildService(VPNDisconnectService::class.java)

        // When whether_show_language_red is set, the dot shows only if whether_show_red is unset
        // and the system still optimises the app's battery use; a missing PowerManager means no
        // dot. When it is not set, the dot is always visible. For example, language flag true, red
        // flag false and app not exempt gives VISIBLE.
        if (PreferenceStore.getInstance().getBoolean("whether_show_language_red", false)) {
            val showRedDot = if (!PreferenceStore.getInstance().getBoolean("whether_show_red", false)) {
                val powerManager = getSystemService(PowerManager::class.java)
                !(powerManager == null || powerManager.isIgnoringBatteryOptimizations(packageName))
            } else {
                false
            }
            redDotView?.visibility = if (showRedDot) View.VISIBLE else View.GONE
        } else {
            redDotView?.visibility = View.VISIBLE
        }
    }


    /**
     * Closes whichever error dialogs are open and resets the UI to not connected. It then shows a
     * sign-in prompt with a close button, whose confirm, dismiss and back actions are
     * MainDialogAction instances on this activity. onVpnConnectFailed also reaches it for
     * token_error.
     */
    fun showTokenErrorDialog() {
        alertDialog?.dismiss()
        errorDialog?.dismiss()

        resetToDisconnected()
        val tipsDialog = TipsDialog(this)
        alertDialog = tipsDialog.apply {
            setTitleText(R.string.fail)
            setContent(R.string.bad_token)
            setConfirmButton(
                R.string.sign_in, MainDialogAction(this@MainActivityNew, 19)
            )
            showCloseButton = true
            dismissListener = MainDialogAction(
                this@MainActivityNew, 21
            )
            backPressed = MainDialogAction(this@MainActivityNew, 22)
            show()
        }
    }

    /**
     * Shows a confirmation that names the bound account, with a plain OK action. It is kept in no
     * field, so onDestroy does not dismiss it.
     */
    fun showBindSuccessDialog(account: String) {
        val tipsDialog = TipsDialog(this)
        tipsDialog.apply {
            setTitleText(R.string.app_name)
            iconRes = R.drawable.ic_icon_atention_ok
            val message = getString(R.string.check_bind_success, account)
            setContent(message)

            setConfirmButton(R.string.ok, DialogActions(13))
            show()
        }
    }

    /**
     * Handles a failed server-list fetch and always dismisses the loading dialog.
     * region_restriction gets a non-cancelable OK dialog in alertDialog. Any other errorType gets
     * a non-cancelable retry dialog in errorDialog: network_exception_tip for network_exception,
     * err_get_vpn_list otherwise.
     */
    fun showVpnListError(errorType: String) {
        Logger.log(XLogger.get().defaultSink, "onGetVPNListFail errorType:$errorType")
        loadingDialog.dismiss()

        // An earlier list-error dialog is closed first, so repeated failures do not stack dialogs.
        errorDialog?.dismiss()

        if (errorType == "region_restriction") {
            val tipsDialog = TipsDialog(this)
            alertDialog = tipsDialog.apply {
                setTitleText(getString(R.string.failed))
                setContent(getString(R.string.region_restriction))
                setCancelable(false)
                setConfirmButton(
                    R.string.ok, MainDialogAction(
                        this@MainActivityNew, 23
                    )
                )
                show()
            }
        } else {
            var message: String = getString(R.string.err_get_vpn_list)
            if (errorType == "network_exception") {
                message = getString(R.string.network_exception_tip)
            }

            val tipsDialog = TipsDialog(this)
            errorDialog = tipsDialog.apply {
                setTitleText(getString(R.string.failed))
                setCancelable(false)
                setContent(message)
                setConfirmButton(
                    R.string.retry, MainDialogAction(
                        this@MainActivityNew, 24
                    )
                )
                backPressed = MainDialogAction(this@MainActivityNew, 25)
            }
            if (!errorDialog!!.isShowing) {
                errorDialog?.show()
            }
        }
    }

    /**
     * Handles a failed login. It stops a running VPN, clears the connection, resets the UI, then
     * shows a non-cancelable failure dialog. The text, confirm action and analytics event depend
     * on errorType. For network and unknown errors, signType 1 selects the account_auto_login
     * event names and any other value the anonymous ones; unknown errors also differ in text and
     * button.
     */
    fun onLoginFailed(signType: Int, errorType: String) {
        Logger.log(
            XLogger.get().defaultSink, "onLoginFail errorType:$errorType,loginType:$signType"
        )

        // Sent, still empty, as the broadcast's bundle extra.
        val bundle = Bundle()
        /** Stop the running VPN service */
        if (VpnServiceHelper.isVpnServiceRunning()) {
            ContextProvider.mContext.sendBroadcast(
                Intent("com.syretor.android.message.event.ACTION_VPN_DISABLE").
                apply {
                    putExtra("requestCode", 0)
                    putExtra("bundle", bundle)
                    putExtra("reason", "custom_disconnect")
                }
            )
        }

        connectedVpnInfo = null
        resetToDisconnected()
        loadingDialog.dismiss()

        // The previous alert is closed and dropped before the new one takes its place.
        alertDialog?.dismiss()
        alertDialog = null

        val tipsDialog = TipsDialog(this)
        alertDialog = tipsDialog.apply {
            setTitleText(R.string.fail)
            setCancelable(false)
            when (errorType) {
                "region_restriction" -> {
                    setContent(R.string.region_restriction)
                    setConfirmButton(
                        R.string.ok, DialogCallback(
                            this@MainActivityNew, 1
                        )
                    )
                }
                "max_connect" -> {
                    // max_connect, mk_vip_max_connect, bad_email and email_occupied share
                    // account_auto_login_failed_other. Only bad_password and account_locked have
                    // their own events, and region_restriction and mk_vip_expired report none.
                    EventReporter.report(AnalyticsEvents.tracker, "account_auto_login_failed_other", "type", "account_auto_login_failed_other")
                    setContent(getString(R.string.max_connect))
                    setConfirmButton(
                        R.string.ok, MainDialogAction(this@MainActivityNew, 1)
                    )
                }
                "mk_vip_expired" -> {
                    setContent(R.string.mkvip_expired_tip)
                    setConfirmButton(
                        R.string.ok, MainDialogAction(this@MainActivityNew, 4)
                    )
                }
                "mk_vip_max_connect" -> {
                    EventReporter.report(AnalyticsEvents.tracker, "account_auto_login_failed_other", "type", "account_auto_login_failed_other")
                    setContent(R.string.mk_vip_max_count)
                    setConfirmButton(
                        R.string.ok, MainDialogAction(this@MainActivityNew, 2)
                    )
                }
                "bad_email" -> {
                    EventReporter.report(AnalyticsEvents.tracker, "account_auto_login_failed_other", "type", "account_auto_login_failed_other")
                    setContent(R.string.invalid_email_again_sign)
                    setConfirmButton(
                        R.string.ok, MainDialogAction(this@MainActivityNew, 6)
                    )
                }
                "bad_password" -> {
                    EventReporter.report(AnalyticsEvents.tracker, "account_auto_login_failed_pwd", "type", "account_auto_login_failed_pwd")
                    setContent(R.string.pwd_mistake_again_sign)
                    setConfirmButton(
                        R.string.ok, MainDialogAction(this@MainActivityNew, 5)
                    )
                }
                "email_occupied" -> {
                    EventReporter.report(AnalyticsEvents.tracker, "account_auto_login_failed_other", "type", "account_auto_login_failed_other")
                    setContent(R.string.email_registered)
                    setConfirmButton(
                        R.string.ok, MainDialogAction(this@MainActivityNew, 7)
                    )
                }
                "account_locked" -> {
                    EventReporter.report(AnalyticsEvents.tracker, "account_auto_login_failed_block", "type", "account_auto_login_failed_block")
                    setContent(R.string.account_error)
                    setConfirmButton(
                        R.string.ok, MainDialogAction(this@MainActivityNew, 0)
                    )
                }
                "network_exception" -> {
                    setContent(R.string.network_exception_tip)
                    setConfirmButton(
                        R.string.retry, MainDialogAction(this@MainActivityNew, 3)
                    )
                    // The network-error event depends on signType: 1 counts as an account login,
                    // anything else as anonymous.
                    if (signType == 1) {
                        EventReporter.report(AnalyticsEvents.tracker, "account_auto_login_failed_net", "type", "account_auto_login_failed_net")
                    } else {
                        EventReporter.report(AnalyticsEvents.tracker, "anonymous_login_failed_net", "type", "anonymous_login_failed_net")
                    }
                }
                else -> {
                    if (signType == 1) {
                        EventReporter.report(AnalyticsEvents.tracker, "account_auto_login_failed_other", "type", "account_auto_login_failed_other")
                        setContent(R.string.login_unknown_error)
                        setConfirmButton(
                            R.string.ok, MainDialogAction(this@MainActivityNew, 8)
                        )
                    } else {
                        EventReporter.report(AnalyticsEvents.tracker, "anonymous_login_failed_other", "type", "anonymous_login_failed_other")
                        setContent(R.string.unknown_error)
                        setConfirmButton(
                            R.string.retry, DialogCallback(this@MainActivityNew, 0)
                        )
                    }
                }
            }
            show()
        }
    }

    /**
     * Handles a failed connection attempt. It resets the UI, clears the connection, raises the
     * failure count, reports the protocol failure, then builds alertDialog from errorType. Each
     * known type sets continueExecution to false. An unrecognised type falls through to the
     * generic unknown-failure dialog, and token_error returns early through showTokenErrorDialog.
     * The dialog is shown once at the end, so the branches only configure it.
     */
    fun onVpnConnectFailed(errorType: String, msg: String) {
        resetToDisconnected()
        connectedVpnInfo = null

        connectFailCount++
        Logger.log(
            XLogger.get().defaultSink,
            "onVPNConnectFail $errorType, $msg"
        )

        val presenter2: MainPresenter = presenter as MainPresenter
        // Launched for every errorType, including token_error, before the branch below.
        CoroutineLauncher.launch(presenter2, null, null, { ProtocolFailReporter()() }, 3)

        var continueExecution = true
        // Read only for the server name in the token and connect-fail messages.
        val connectState = presenter2.connectState
        when (errorType) {
            "server_load_error" -> {
                presenter2.reportServiceInfo(2)
                continueExecution = false

                val message = getString(R.string.the_city_service_is_load_full)
                val tipsDialog = TipsDialog(this)
                alertDialog = tipsDialog.apply {
                    setContent(message)
                    setConfirmButton(
                        R.string.retry, MainDialogAction(this@MainActivityNew, 14)
                    )
                }
                MainHandler.showMessage(this, message)
            }
            "vpn_token_error" -> {
                presenter2.reportServiceInfo(3)
                // A missing connecting server or name becomes an empty string, so the message
                // still formats.
                var name = connectState.connectingServer?.server?.name
                if (name == null) {
                    name = ""
                }
                val message = getString(R.string.failed_to_connect_to_server, name)
                val tipsDialog = TipsDialog(this)
                alertDialog = tipsDialog.apply {
                    setContent(message)
                    setConfirmButton(
                        R.string.retry, MainDialogAction(this@MainActivityNew, 9)
                    )
                }
                continueExecution = false
            }
            "server_connect_fail" -> {
                presenter2.reportServiceInfo(6)
                var name = connectState.connectingServer?.server?.name
                if (name == null) {
                    name = ""
                }
                val message = getString(R.string.failed_to_connect_to_server, name)

                val tipsDialog = TipsDialog(this)
                alertDialog = tipsDialog.apply {
                    setContent(message)
                    setConfirmButton(
                        R.string.retry, MainDialogAction(this@MainActivityNew, 15)
                    )
                }
                MainHandler.showMessage(this, message)
                continueExecution = false
            }
            "network_exception" -> {
                presenter2.reportServiceInfo(1)
                EventReporter.report(AnalyticsEvents.tracker, "connect_failed_net", "type", "connect_failed_net")
                val message = getString(R.string.network_exception_tip)
                val tipsDialog = TipsDialog(this)
                alertDialog = tipsDialog.apply {
                    setContent(message)
                    setConfirmButton(
                        R.string.retry, MainDialogAction(this@MainActivityNew, 12)
                    )
                }
                MainHandler.showMessage(this, message)
                continueExecution = false
            }
            "region_restriction" -> {
                val tipsDialog = TipsDialog(this)
                alertDialog = tipsDialog.apply {
                    setContent(R.string.region_restriction)
                    setConfirmButton(
                        R.string.ok, MainDialogAction(this@MainActivityNew, 10)
                    )
                    backPressed = MainDialogAction(this@MainActivityNew, 11)
                }
                val message = getString(R.string.region_restriction)
                MainHandler.showMessage(this, message)
                continueExecution = false
            }
            "token_error" -> {
                showTokenErrorDialog()
                return
            }
            "local_abnormal" -> {
                presenter2.reportServiceInfo(5)
                EventReporter.report(AnalyticsEvents.tracker, "connect_failed_initialization", "type", "connect_failed_initialization")
                // Raised before the check, so the first three local failures show device_error.
                // The fourth, with localErrorCount at 4, shows device_error_restart_device.
                localErrorCount++
                val message =
                    if (localErrorCount > 3) getString(R.string.device_error_restart_device)
                    else getString(R.string.device_error)

                val tipsDialog = TipsDialog(this)
                alertDialog = tipsDialog.apply {
                    setContent(message)
                    setConfirmButton(
                        R.string.retry, MainDialogAction(this@MainActivityNew, 13)
                    )
                }
                MainHandler.showMessage(this, message)
                continueExecution = false
            }
        }

        /** Unknown failure */
        if (continueExecution) {
            // Reached only when errorType matched none of the branches above. This path also
            // stores Connect_Type_Of_Smart as true.
            presenter2.reportServiceInfo(6)
            ConfigStore.instance.putBoolean(
                "Connect_Type_Of_Smart", true
            )

            EventReporter.report(AnalyticsEvents.tracker, "connect_failed_unknown", "type", "connect_failed_unknown")
            val message = String.format(getString(R.string.unknown_failed_to_connect_to_server), "")
            val dialog = TipsDialog(this).apply {
                content = message
                setConfirmButton(
                    R.string.retry, MainDialogAction(this@MainActivityNew, 16)
                )
            }
            alertDialog = dialog
            MainHandler.showMessage(this, message)
        }

        // token_error has already returned, so the else branch serves only region_restriction:
        // that dialog gets no feedback option and cannot be cancelled. Every other type gets
        // feedback, confirm-unable and cancel actions plus a close button, then is shown.
        if (!(errorType == "token_error" || errorType == "region_restriction")) {
            alertDialog?.let { dialog ->
                dialog.showFeedback = true
                dialog.confirmUnableListener = MainDialogAction(this, 17)
                dialog.cancelActionListener = MainDialogAction(this, 18)
            }
            alertDialog?.let { dialog ->
                dialog.setTitleText(getString(R.string.connection_fail))
                dialog.showCloseButton = true
                dialog.show()
            }
        } else {
            alertDialog?.let { dialog ->
                dialog.setTitleText(getString(R.string.connection_fail))
                dialog.setCancelable(false)
                dialog.show()
            }
        }
    }


    /**
     * Handles the answer from the system VPN consent screen. A result code of -1,
     * Activity.RESULT_OK, starts AlraVioService in the foreground with the enable action. Any
     * other code counts as a refusal: a tips dialog about always-on VPN appears, the code is
     * logged and reported, connectState is marked as a manual disconnect and PermissionFailTask is
     * launched.
     */
    fun handleVpnPermissionResult(result: ActivityResult) {
        val resultCode: Int = result.resultCode
        if (resultCode == -1) {
            val context: Context = ContextProvider.mContext
            val serviceIntent = Intent(context, AlraVioService::class.java)
            serviceIntent.action = "com.syretor.android.message.event.ACTION_VPN_ENABLE"
            // If starting the foreground service throws, the enable request goes out instead as an
            // in-app message and as a broadcast of the same intent; the exception is not logged.
            try {
                context.startForegroundService(serviceIntent)
            } catch (e: Exception) {
                SyretorMessageManager.sendMessage("com.syretor.android.message.event.ACTION_VPN_ENABLE")
                context.sendBroadcast(
                    serviceIntent
                )
            }
        } else {
            val dialog: TipsDialog = TipsDialog(this)
            dialog.apply {
                setTitleText(R.string.app_name)
                iconRes = R.drawable.ic_icon_atention_high
                setContent(R.string.always_on_vpn_tips)
                setCancelButton(
                    R.string.cancel, DialogActions(12)
                )
                setConfirmButton(
                    R.string.ok, MainDialogAction(this@MainActivityNew, 26)
                )
                show()
            }

            val message =
                "checkVPNPermission --->handleActivityResult error:$resultCode"
            Logger.log(XLogger.get().warnSink, "[W]$message: ")
            XLogger.recordError(message)
            EventReporter.report(AnalyticsEvents.tracker, "connect_failed_apply", "type", "connect_failed_apply")

            (presenter as MainPresenter).apply {
                reportServiceInfo(4)
                connectState.manualDisconnect = true
            }

            SyretorAppCompatActivity.launchCoroutine(this, block = PermissionFailTask(this, null))
        }
    }

    /**
     * Delegates to the shared TaskHolder, created lazily on first use. onDestroy marks that same
     * instance cancelled and drops its dialog.
     */
    fun showAppUpdate(appUpdateInfo: AppUpdateInfo) {
        val taskHolder = TaskHolder.lazyInstance.value
        taskHolder.showUpdateDialog(this@MainActivityNew, appUpdateInfo, true, DialogActions(14))
    }

    /**
     * Stops the connected and connecting visuals: it cancels the ripple animator, hides the ripple
     * view and clears the circle's rotation. resetToDisconnected, onVpnDisconnected and
     * onVpnConnected call it.
     */
    fun hideConnectingAnimation() {
        progressAnimator.cancel()
        binding.rvRipple.visibility = View.INVISIBLE
        binding.mainTabCircle.clearAnimation()
    }

    /**
     * Serves both connecting and disconnecting. It hides the ripple, swaps in the plain circle
     * image and starts the main_tab_circle_rotate animation. The linear interpolator keeps the
     * rotation speed even.
     */
    fun showConnectingAnimation() {
        /** Hide dot waves immediately */
        binding.rvRipple.visibility = View.INVISIBLE
        binding.mainTabCircle.setImageResource(R.mipmap.icon_main_circle)
        /** Rotate the circle */
        val rotateAnimation = AnimationUtils.loadAnimation(
            this@MainActivityNew, R.anim.main_tab_circle_rotate
        )
        rotateAnimation.interpolator = LinearInterpolator()
        binding.mainTabCircle.startAnimation(rotateAnimation)
    }

    /**
     * Jumps without the page animation; together with the tabs it is the only way pages change,
     * since the pager ignores swipes.
     */
    fun selectTab(tabIndex: Int) {
        binding.viewPager.setCurrentItem(tabIndex, false)
    }

    /**
     * Puts the UI and connectMode back to not connected without waiting for a disconnect event.
     * The failure handlers, showTokenErrorDialog and updateState(DEFAULT_STATE) use it. Unlike
     * onVpnDisconnected, it broadcasts with no reason and opens no result screen or rating.
     */
    fun resetToDisconnected() {
        connectedVpnInfo = null
        (presenter as MainPresenter).connectMode = DEFAULT_STATE

        hideConnectingAnimation()

        /** Determine whether the center tab is currently selected */
        if (binding.viewPager.currentItem == 2) {
            // Only the tab icon depends on selection; the circle is gray either way.
            binding.mainTabIcon.setImageResource(R.drawable.ic_nav_main_dis_select)
            binding.mainTabCircle.setImageResource(R.drawable.bg_main_circle_gray)
        } else {
            binding.mainTabIcon.setImageResource(R.drawable.ic_nav_main_dis_normal)
            binding.mainTabCircle.setImageResource(R.drawable.bg_main_circle_gray)
        }

        /** Hide the connected server icon */
        vpnIconView?.visibility = View.GONE

        /** Broadcast status */
        SyretorMessageManager.sendMessage("com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTED")
    }

    /**
     * Applies a successful connection. It stores the server, reports connect analytics, clears
     * both failure counters, shows the server's icon and sets connectMode to 1. It then starts the
     * green ripple, replaces this server's history entry and broadcasts ACTION_VPN_IS_CONNECTED.
     * When isRecovery is true, the result screen and the success reports are skipped; everything
     * else still runs.
     */
    fun onVpnConnected(
        connectVPNInfo: ConnectVpnInfo,
        isSmart: Boolean,
        isRecovery: Boolean
    ) {
        connectedVpnInfo = connectVPNInfo

        /** Analytics */
        val tracker = AnalyticsEvents.tracker
        EventReporter.report(tracker, "connect_succ", "type", "connect_succ")

        val result = if (isSmart) "connect_smart_server" else "connect_country_server"
        EventReporter.report(tracker, result, "type", result)

        /** Reset the number of connection errors */
        connectFailCount = 0
        localErrorCount = 0

        /** Show the connected server icon */
        vpnIconView?.visibility = View.VISIBLE
        // The icon URL comes from the connected country and is loaded as SVG into the view made
        // visible just above.
        vpnIconView?.let { RequestHandler.loadSvg(it, connectVPNInfo.vpnCountry.iconUrl) }

        (presenter as MainPresenter).connectMode = 1

        with(binding) {
            mainTabIcon.setImageResource(R.mipmap.icon_nav_main_select)

            // Clears the connecting rotation before the ripple takes over. It also cancels
            // progressAnimator, which the block below restarts.
            hideConnectingAnimation()

            rvRipple.setProgress(65)
            rvRipple.firstRingProgress = 45
            rvRipple.visibility = View.VISIBLE
            with(progressAnimator) {
                // The animator is reused across connections, so it is stopped and stripped of old
                // listeners first. Without this, a second connection would add a second update
                // listener to the same animator.
                if (isRunning) {
                    cancel()
                }
                removeAllListeners()
                removeAllUpdateListeners()

                // Configure the animator
                setIntValues(0, 100)

                addUpdateListener(RippleAnimatorListener(this@MainActivityNew, 6))

                // One 0..100 sweep takes 5 seconds, about 20 steps of the value per second, and
                // repeats until cancelled.
                duration = 5000L
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                start()
            }
            mainTabCircle.setImageResource(R.drawable.bg_main_circle_green)
        }

        /** Drop this server's previous history record */
        val noticeList = DatabaseProvider.get().historyDao().getAll()
        // Every stored record is scanned. Each one whose serviceId equals this city's showGroupId
        // triggers deleteByServerId for that id, so duplicate rows lead to repeat calls. This runs
        // on the calling thread, before the new record is inserted below.
        if (noticeList.isNotEmpty()) {
            for (serverList in noticeList) {
                if (serverList.serviceId == connectVPNInfo.vpnCity.showGroupId.toLong()) {
                    DatabaseProvider.get()
                        .historyDao()
                        .deleteByServerId(connectVPNInfo.vpnCity.showGroupId.toLong())
                }
            }
        }

        // A recovered connection skips the result screen and the success reports; the history
        // write and the broadcast below still run.
        if (!isRecovery) {
            ResultActivity.start(this, 1, connectVPNInfo.vpnCity.name)
            /** Report state */
            (presenter as MainPresenter).reportServiceInfo(0)
            val presenter1: MainPresenter = presenter as MainPresenter
            CoroutineLauncher.launch(presenter1, null, null, { ProtocolSuccessReporter()() }, 3)
        }

        /** Write connection records */
        val historyInfo = HistoryInfo(
            connectVPNInfo.vpnCity.showGroupId.toLong(),
            System.currentTimeMillis(),
            0L
        )
        // The new record holds the group id, the connect time in milliseconds and 0 as its third
        // field.
        DatabaseProvider.get()
            .historyDao()
            .insert(historyInfo)

        /** Broadcast the connected state */
        val params = HashMap<String, Any>()
        params["isSmart"] = isSmart
        params["isRecovery"] = isRecovery

        SyretorMessageManager.sendMessageWithData("com.syretor.android.message.event.ACTION_VPN_IS_CONNECTED", params)
    }

    /**
     * Sets connectMode to 2, logs the intent to connect, starts the rotation and tells listeners
     * via ACTION_VPN_IS_CONNECTING.
     */
    fun onVpnConnecting() {
        (presenter as MainPresenter).connectMode = 2
        /** Data collection */
        AnalyticsEvents.track("user_tend_to_connect")
        showConnectingAnimation()
        SyretorMessageManager.sendMessage("com.syretor.android.message.event.ACTION_VPN_IS_CONNECTING")
    }

    /**
     * Handles the tunnel going down. place is taken from connectedVpnInfo before it is cleared,
     * for the result screen. After the UI reset and the broadcast of the reason, a reason of
     * "manual" leads to one of two paths. Either it reconnects when reconnectState asks for it,
     * or, for a vpnMode other than 2 and 3, it opens the result screen, reports the
     * connection-time bucket and may show one rating prompt. Any other reason stops after the
     * broadcast.
     */
    fun onVpnDisconnected(vpnMode: Int, reason: String) {
        val place = connectedVpnInfo?.vpnCity?.name
        connectedVpnInfo = null
        (presenter as MainPresenter).connectMode = DEFAULT_STATE

        hideConnectingAnimation()

        /** Hide the connected server icon */
        vpnIconView?.visibility = View.GONE

        /** Determine whether the center tab is currently selected */
        if (binding.viewPager.currentItem == 2) {
            binding.mainTabIcon.setImageResource(R.drawable.ic_nav_main_dis_select)
            binding.mainTabCircle.setImageResource(R.drawable.bg_main_circle_gray)
        } else {
            binding.mainTabIcon.setImageResource(R.drawable.ic_nav_main_dis_normal)
            binding.mainTabCircle.setImageResource(R.drawable.bg_main_circle_gray)
        }

        val params = HashMap<String, Any>()
        params["reason"] = reason
        SyretorMessageManager.sendMessageWithData("com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTED", params)

        /** Manual disconnect: reconnect when required, otherwise report the duration and maybe ask for a rating */
        if ("manual" == reason) {
            // A pending reconnect clears any queued connect info and reloads the server list
            // behind the loading dialog, instead of showing the result screen.
            if (Logger.reconnectState().shouldReconnect()) {
                AppHelper.pendingConnectInfo = null
                loadingDialog.show()
                MainPresenter.loadVpnList(presenter as MainPresenter, false, false, 3)
            } else if (vpnMode != 2 && vpnMode != 3) {
                ResultActivity.start(this, 0, place)

                /** Connection duration */
                val nowTime = TimeUtil.now()
                // The value is treated as milliseconds and reduced to whole minutes. For example,
                // 45 min 30 s is 2,730,000 ms, which gives 45: that sets is_connect_over_30 and
                // reports connect_time_30min_60min. With no stored vpn_connect_time, the
                // difference is measured from 0.
                val connectTime = nowTime - PreferenceStore.getInstance().getLong(
                    "vpn_connect_time",
                    0L
                )
                val disconnectTime = connectTime / 1000 / 60
                if (disconnectTime >= 30L) {
                    PreferenceStore.getInstance().putBoolean("is_connect_over_30", true)
                }

                if (disconnectTime <= 30L) {
                    EventReporter.report(AnalyticsEvents.tracker, "connect_time_30min", "type", "connect_time_30min")
                } else if (disconnectTime in 31L..60L) {
                    EventReporter.report(AnalyticsEvents.tracker, "connect_time_30min_60min", "type", "connect_time_30min_60min")
                } else if (disconnectTime in 61L..90L) {
                    EventReporter.report(AnalyticsEvents.tracker, "connect_time_60min_90min", "type", "connect_time_60min_90min")
                } else if (disconnectTime in 91L..120L) {
                    EventReporter.report(AnalyticsEvents.tracker, "connect_time_90min_120min", "type", "connect_time_90min_120min")
                } else if (disconnectTime in 120L..180L) {
                    EventReporter.report(AnalyticsEvents.tracker, "connect_time_120min_180min", "type", "connect_time_120min_180min")
                } else if (disconnectTime in 181L..240L) {
                    EventReporter.report(AnalyticsEvents.tracker, "connect_time_180min_240min", "type", "connect_time_180min_240min")
                } else if (disconnectTime > 240L) {
                    EventReporter.report(AnalyticsEvents.tracker, "connect_time_over_240min", "type", "connect_time_over_240min")
                }

                // Recomputed from the same stored start. Only this millisecond value is compared
                // with reviewConfig.connectTime below.
                val connectDuration = TimeUtil.now() - PreferenceStore.getInstance().getLong(
                    "vpn_connect_time",
                    0L
                )

                /** Remote configuration of the rating prompts */
                val reviewConfig = (ServiceLocator.remoteConfig() as RemoteConfigManager).getReviewConfig()

                /** Time since the first start */
                val installationTime: Long = System.currentTimeMillis() - PreferenceStore.getInstance().getLong(
                    "first_start_time", 0L
                )
                /** Time since the rating was left unfinished */
                val unfinishedRatingTime: Long =
                    System.currentTimeMillis() - PreferenceStore.getInstance().getLong("unfinished_grading_time", 0L)

                val prefs = PreferenceStore.getInstance()
                // Once is_click_rate_us is set, the small dialog is skipped for good, but the
                // guide further down can still appear.
                val hasClickedRateUs = prefs.getBoolean("is_click_rate_us", false)

                /** Small rating dialog: at most once a day, after a connection over 30 minutes,
                 * at least 3 app opens and more than 5 connections */
                if (!hasClickedRateUs) {
                    val now = System.currentTimeMillis()
                    val lastShowTime = prefs.getLong("last_show_rate_us_time", 0L)
                    // Comparing the formatted dates keeps the dialog to one showing per calendar
                    // day. For example, last shown yesterday, is_connect_over_30 set,
                    // app_open_count 3, connect_count 6, reviewType 1 and enabled means it shows.
                    // A connect_count of 5 would not, because the check is strictly greater.
                    if (now > lastShowTime
                        && DateUtils.formatDate(now, "yyyy-MM-dd") != DateUtils.formatDate(lastShowTime, "yyyy-MM-dd")
                        && prefs.getBoolean("is_connect_over_30", false)
                        && prefs.getLong("app_open_count", 0L) >= 3L
                        && prefs.getLong("connect_count", 0L) > 5L
                        && reviewConfig.reviewType == 1 && reviewConfig.isEnable
                    ) {
                        TypeSelectionDialog(this, 1).show()
                        // Returning here keeps the guide below from also appearing on the same
                        // disconnect.
                        return
                    }
                }

                // Needs reviewType 2, a connection longer than connectTime minutes, an install age
                // of at least installDay days, and no finish_scoring. For example, connectTime 10
                // means over 600,000 ms, and installDay 3 means at least 259,200,000 ms since
                // first_start_time.
                if (reviewConfig.isEnable && reviewConfig.reviewType == 2
                    && connectDuration > reviewConfig.connectTime * 60 * 1000
                    && installationTime >= reviewConfig.installDay * 24 * 60 * 60 * 1000
                    && !PreferenceStore.getInstance().getBoolean("finish_scoring", false)
                ) {
                    // While first_time_rating is unset, the guide from com.bumptech.glide.c_2.k()
                    // shows at once. After that, it shows only when at least intervalDay days have
                    // passed since unfinished_grading_time.
                    if (!PreferenceStore.getInstance().getBoolean("first_time_rating", false)) {
                        com.bumptech.glide.c_2.k().showGuide(this)
                    } else if (unfinishedRatingTime >= reviewConfig.intervalDay * 24 * 60 * 60 * 1000) {
                        /** Shown again only after the interval has passed */
                        com.bumptech.glide.c_2.k().showGuide(this)
                    }
                }
            }
        }
    }

    /**
     * The counterpart of onVpnConnecting for disconnection: connectMode 3, the same rotation, and
     * ACTION_VPN_IS_DISCONNECTING.
     */
    fun onVpnDisconnecting() {
        (presenter as MainPresenter).connectMode = 3
        showConnectingAnimation()
        SyretorMessageManager.sendMessage("com.syretor.android.message.event.ACTION_VPN_IS_DISCONNECTING")
    }

    /**
     * Tears down what can outlive the view: the animator and its update listeners, both stored
     * dialogs, the loading dialog, the guide and feedback popups of com.bumptech.glide.c_2.k(),
     * and the shared TaskHolder's dialog.
     */
    override fun onDestroy() {
        super.onDestroy()

        // The animator's update listener was built with this activity, so the animator is
        // cancelled and its update listeners removed.
        progressAnimator.cancel()
        progressAnimator.removeAllUpdateListeners()

        errorDialog?.dismiss()
        alertDialog?.dismiss()

        // loadingDialog is lateinit. If onCreate stopped before assigning it, reading it throws
        // UninitializedPropertyAccessException, which is caught so the TaskHolder teardown below
        // still runs.
        try {
            loadingDialog.dismiss()
            val ratingGuide = com.bumptech.glide.c_2.k()
            ratingGuide.guidePopup?.dismiss()
            ratingGuide.feedbackPopup?.dismiss()
        } catch (e: UninitializedPropertyAccessException) {
            // loadingDialog was never created
        }

        // The holder is a lazily created shared instance that outlives this activity. Here
        // cancelled is set, its dialog is dismissed and the reference is cleared.
        with(TaskHolder.lazyInstance.value) {
            cancelled = true
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Adds the fragment over the whole content view under the back-stack name "main", so Back
     * removes it. commitAllowingStateLoss lets the call go through even after the activity has
     * saved its state, though the transaction may then not be restored. Any exception is printed
     * and swallowed.
     */
    fun addMainFragment(fragment: Fragment) {
        try {
            val trans = supportFragmentManager.beginTransaction()
            trans.add(
                android.R.id.content, fragment
            )
            trans.addToBackStack("main")
            trans.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showFragment(fragment: Fragment) = addMainFragment(fragment)

    /** The answer of the VPN consent screen. */
    fun onVpnPermissionRequestCallback(result: ActivityResult) = handleVpnPermissionResult(result)

    /** A failed login, as the login result reports it. */
    fun updateAccount(loginType: Int, errorType: String) = onLoginFailed(loginType, errorType)

    /** The e-mail an order was just bound to at login. */
    fun handleAccountMessage(email: String) = showBindSuccessDialog(email)

    /** A stop asked for from the main screen: the UI waits for the tunnel to go down. */
    fun onVpnStopped() = onVpnDisconnecting()

    /** Puts the centre tab in connect [state]; DEFAULT_STATE also resets the UI to not connected. */
    fun updateState(state: Int) {
        // Any other state only updates connectMode and leaves animations and icons as they are.
        if (state == DEFAULT_STATE) resetToDisconnected() else (presenter as MainPresenter).connectMode = state
    }

    companion object {
        /** Default state, not connected  */
        const val DEFAULT_STATE = 0

        /**
         * Callable from Java as a static method. It builds a SignInUpFragment with signType 0 and
         * isAccountException taken from isDelete.
         */
        @JvmStatic
        fun createAccountExceptionFragment(isDelete: Boolean): SignInUpFragment {
            val fragment: SignInUpFragment = SignInUpFragment()
            val bundle = Bundle()
            bundle.putInt("signType", 0)
            bundle.putBoolean("isAccountException", isDelete)
            fragment.arguments = bundle
            return fragment
        }
    }
}
