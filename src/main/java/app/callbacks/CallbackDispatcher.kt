/*
 * Routes a one-argument callback to one of twenty-one numbered behaviours or a default, so a
 * single class can stand in for many small lambdas across activities, fragments, dialogs,
 * downloads and requests. Each instance keeps the object to act on in target and the case number
 * in branch. invoke casts target and the incoming argument to the types that case expects, then
 * runs it. A branch paired with the wrong target or argument type fails with a ClassCastException
 * when invoked, not when constructed. Several cases build further callbacks, coroutines or
 * runnables and hand them to launchers, dialogs or handlers.
 */
package app.callbacks

import app.account.ui.ActionDispatcher
import app.network.AnalyticsEvents
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import api.request.AppHelper
import app.auth.forms.SignInUpFragment
import com.bumptech.glide.c_2
import com.syretor.android.framework.message.SyretorMessageManager
import app.coroutines2.appToolCoroutine
import app.coroutines2.logoutCoroutine
import app.dialog.DisconnectDialog
import app.dialog.PromoteDownloadFailure
import app.dialog.ProgressHolder
import app.dialog.TypeSelectionDialog
import app.download.ApkDownloader
import app.base.EventCallback
import account2.AccountFragment
import account2.AppToolFragment
import account2.MainFragment
import alravio.free.vpn.proxy.ITop
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.about.AboutActivity
import alravio.free.vpn.proxy.account.AccountActivity
import alravio.free.vpn.proxy.databinding.ActivityWebBillingBinding
import alravio.free.vpn.proxy.databinding.FragmentAppToolBinding
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.luckydraw.LuckyDrawActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.AccountPresenter
import alravio.free.vpn.proxy.main.presenter.AppToolPresenter
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import alravio.free.vpn.proxy.purchase.web.WebBillingActivity2
import alravio.free.vpn.proxy.settings.MoreSettingsActivity
import alravio.free.vpn.proxy.settings.MoreSettingsPresenter
import alravio.free.vpn.proxy.tools.SpeedTestActivity
import app.installer.InstallerLauncher
import kotlin.jvm.internal.Ref
import coroutines.CoroutineLauncher
import app.mainthread.MainThreadRunner
import app.data.NoticeInfo
import app.data.PromotionInfo
import prefs.PreferenceStore
import alravio.free.vpn.proxy.purchase.PurchaseActivity
import app.request.BaseRequest
import app.request.RequestResult
import app.support.DownloadResultTask
import runnable.RunnableWrapper
import app.vpn2.SelectionBase
import app.vpn2.ServiceItem
import app.vpn2.VpnSelection
import app.account.ServerLoadResult
import account.LogoutCoroutine
import kotlinx.coroutines.CoroutineScope
import settings.SettingsCoroutine
import logging.Logger
import helper.MainHandler
import app.vpn.MainUiCallback

/**
 * target is fixed at construction and reused on every call. Any branch outside 0 to 20 falls into
 * the default logout case, which expects a Dialog argument and an AccountActivity target.
 */
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val branch: Int,
) : Function1<Any?, Any?> {
    /**
     * Returns Unit in every case, including the early exits in branch 14; the return value exists
     * only to satisfy Function1.
     */
    override fun invoke(arg: Any?): Any? {
        when (branch) {
            0 -> {
                // The dialog is dismissed before the activity finishes, so it is not left showing
                // over a window that is going away.
                val dialog = arg as Dialog
                val activity = target as SpeedTestActivity
                dialog.dismiss()
                activity.finish()
            }
            1 -> {
                // The cast is to a non-null String, so a null path throws here instead of reaching
                // the installer launch.
                val apkPath = arg as String
                val activity = target as AppCompatActivity
                InstallerLauncher.startInstallerActivity(activity, apkPath, null)
            }
            2 -> {
                val result = arg as RequestResult
                val downloader = target as ApkDownloader
                // The error's message is preferred over the result's own message. The task is
                // posted to the downloader's handler, so it runs on that handler's looper thread
                // and not on the caller's thread.
                downloader.mHandler.post(DownloadResultTask(downloader, result.error?.message ?: result.message, 0))
            }
            3 -> {
                val holder = target as ProgressHolder
                // Views may only be touched on the main thread, so a call from any other thread
                // hands the work to a PromoteDownloadFailure through MainThreadRunner.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    val context = holder.context
                    MainHandler.showToast(context, R.string.update_apk_download_failure_title)
                    // Re-enables and restyles the download button so the user can retry. Each
                    // access is null-safe, so a holder without a button only shows the toast.
                    holder.downloadButton?.setBackgroundResource(R.drawable.sel_promote_btn)
                    holder.downloadButton?.setText(holder.buttonText)
                    holder.downloadButton?.isEnabled = true
                } else {
                    MainThreadRunner.runOnMain(PromoteDownloadFailure(holder))
                }
            }
            4 -> {
                val dialog = arg as Dialog
                val rateDialog = target as TypeSelectionDialog
                dialog.dismiss()
                // The rate flag is saved only when theme is 1, but the analytics event is logged
                // for every theme.
                if (rateDialog.theme == 1) {
                    PreferenceStore.getInstance().putBoolean("is_click_rate_us", true)
                }
                AnalyticsEvents.logEvent("rate_us_click")
                // Without hasPlayStore the market is opened by package name; otherwise openStore
                // is tried first and a browser intent is the fallback.
                if (!Logger.hasPlayStore()) {
                    val context = rateDialog.context
                    Logger.openMarket(context, rateDialog.context.packageName)
                } else {
                    try {
                        val context = rateDialog.context
                        Logger.openStore(context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Fall back to the store page in a browser
                        val context = rateDialog.context
                        val packageName = rateDialog.context.packageName
                        val uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
                        val intent = Intent("android.intent.action.VIEW", uri)
                        // FLAG_ACTIVITY_NEW_TASK is needed because the dialog context
                        // may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // startActivity throws when nothing can handle the URI, and this inner
                        // catch keeps that from escaping the click handler.
                        try {
                            context.startActivity(intent)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                }
            }
            5 -> {
                val editor = arg as SharedPreferences.Editor
                // The unchecked cast relies on target being a Set of package names. The editor is
                // only filled here; committing or applying it is left to whoever passed it in.
                val packageNames = target as Set<String>
                editor.putStringSet("apps_packageNames", packageNames)
            }
            6 -> {
                val activity = target as LuckyDrawActivity
                // Result code 110 is set before finish so that it reaches the caller of this
                // activity.
                activity.setResult(110)
                activity.finish()
            }
            7 -> {
                val progress = arg as Long
                val request = target as BaseRequest
                request.onProgress(progress)
            }
            8 -> {
                val dialog = arg as Dialog
                val accountFragment = target as AccountFragment
                dialog.dismiss()
                // The loading dialog is shown first. With no signed-in user only the VPN is
                // disconnected; otherwise logoutCoroutine is launched through CoroutineLauncher.
                accountFragment.loadingDialog?.show()
                val presenter = accountFragment.presenter as AccountPresenter
                val h = AppHelper.user
                if (h == null) {
                    presenter.disconnectVpn()
                } else {
                    // h is a val captured by the lambda, so the coroutine uses the user read at
                    // click time even if AppHelper.user changes later.
                    val coroutine: suspend CoroutineScope.() -> Unit = { logoutCoroutine(h, presenter) }
                    CoroutineLauncher.launch(presenter, null, null, coroutine, 3)
                }
            }
            9 -> {
                val dialog = arg as Dialog
                val mainFragment = target as MainFragment
                dialog.dismiss()
                val mContext = mainFragment.mContext
                mContext.startActivity(Intent(mContext, PurchaseActivity::class.java).putExtra("from", 2))
            }
            10 -> {
                val toolFragment = arg as AppToolFragment
                val presenter = target as AppToolPresenter
                // launch returns without waiting, so refreshTools runs right after the banner
                // update, whether or not appToolCoroutine has finished.
                toolFragment.updatePromotionBanner()
                val coroutine: suspend CoroutineScope.() -> Unit = { appToolCoroutine(presenter) }
                CoroutineLauncher.launch(presenter, null, null, coroutine, 3)
                toolFragment.refreshTools()
            }
            11 -> {
                val toolFragment = arg as AppToolFragment
                val showSpeedTest = target as Ref.BooleanRef
                val binding = toolFragment.binding
                // binding!! throws when the fragment has no view binding, so this must run while
                // its view exists. Visibility 8 is View.GONE and 0 is View.VISIBLE, so the row
                // shows only while the shared BooleanRef holds true, read fresh on each call.
                val root = (binding!! as FragmentAppToolBinding).rlSpeedTest
                root.setVisibility( if (!showSpeedTest.element) 8 else 0 )
            }
            12 -> {
                val callback = arg as EventCallback
                val selection = target as SelectionBase?
                if (selection != null) {
                    val presenter = callback as MainActivityNew
                    val mainPresenter = presenter.presenter as MainPresenter
                    val connectMode = mainPresenter.connectMode
                    // Mode 0 connects at once. Any other mode first asks through a
                    // DisconnectDialog: cancel goes to MainUiCallback 11, and confirm goes to
                    // ActionDispatcher 7 with the activity and the selection.
                    if (connectMode == 0) {
                        presenter.onVpnConnecting()
                        if (selection is ServiceItem) {
                            mainPresenter.connect(null)
                        } else {
                            // A SelectionBase that is neither a ServiceItem nor a VpnSelection
                            // throws a ClassCastException here.
                            val city = (selection as VpnSelection).city
                            mainPresenter.connect(city)
                        }
                    } else {
                        AnalyticsEvents.logEvent("vpn_connect_change_server_popup")
                        val disconnectDialog = DisconnectDialog(presenter, R.style.default_dialog, 0)
                        val listener_1 = MainUiCallback(11)
                        disconnectDialog.onCancel = { listener_1(it) }
                        val listener_2 = ActionDispatcher(7, presenter, selection)
                        disconnectDialog.onConfirm = { listener_2(it) }
                        disconnectDialog.show()
                    }
                    // Tab 2 is selected on both paths, even while the disconnect dialog is still
                    // open.
                    presenter.selectTab(2)
                }
            }
            13 -> {
                val callback = arg as EventCallback
                val loadResult = target as ServerLoadResult
                val errorType = loadResult.errorType
                val presenter = callback as MainActivityNew
                presenter.showVpnListError(errorType)
            }
            14 -> {
                val callback = arg as EventCallback
                val promotion = target as PromotionInfo
                val presenter = callback as MainActivityNew
                // The variable named context holds the normalized button text and becomes the
                // fourth ProgressHolder argument. If any of the three texts is empty, nothing is
                // shown.
                val title = PreferenceStore.normalize(promotion.title)
                val context = PreferenceStore.normalize(promotion.buttonDesc)
                val desc = PreferenceStore.normalize(promotion.desc)
                val packageName = promotion.packageName
                if (title.length == 0 || desc.length == 0 || context.length == 0) {
                    return Unit
                }
                // Skip the promotion when the promoted app is already installed
                if (!promotion.isShowOpen && packageName.length > 0 && Logger.isAppInstalled(presenter, packageName)) {
                    return Unit
                }
                val holder = ProgressHolder(presenter, title, desc, context, promotion)
                holder.show()
            }
            15 -> {
                val callback = arg as EventCallback
                val notice = target as NoticeInfo?
                val presenter = callback as MainActivityNew
                // A null notice is stored as is, replacing any earlier pending value, before the
                // message action is sent.
                presenter.pendingOperation = notice
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_GET_MESSAGE_SUCCESS")
            }
            16 -> {
                val dialog = arg as Dialog
                val fragment = target as SignInUpFragment
                dialog.dismiss()
                // The back stack is popped before the feedback screen opens. getActivity is
                // null-checked because the fragment may already be detached, and in that case only
                // the pop happens.
                fragment.getParentFragmentManager().popBackStack()
                val activity = fragment.getActivity()
                if (activity != null) {
                    val intent = c_2.i(activity, FeedbackActivity::class.java, *arrayOf<Pair<*, *>>())
                    activity.startActivity(intent)
                }
            }
            17 -> {
                val handler = arg as Handler
                val action = target as RunnableWrapper
                // The action is posted rather than run here, so it executes later on the handler's
                // thread.
                handler.post(action)
            }
            18 -> {
                val billingActivity = target as WebBillingActivity2
                (ITop.webView as WebView).loadUrl("about:blank")
                val binding = billingActivity.binding as ActivityWebBillingBinding
                binding.webViewRoot.removeAllViews()
                val h = AppHelper.user
                // The extra message action is sent only for a signed-in user with loginType 1.
                if (h != null && h.loginType == 1) {
                    SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_WEB_BILLING_PAGE_BACKz")
                }
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(RunnableWrapper(billingActivity, 22), 200L)
            }
            19 -> {
                val settingsActivity = target as MoreSettingsActivity
                settingsActivity.loadingDialog?.show()
                val presenter = settingsActivity.presenter as MoreSettingsPresenter
                val coroutine = SettingsCoroutine(presenter, null)
                // The loading dialog is shown before the launch. SettingsCoroutine gets the
                // presenter and a null second argument.
                CoroutineLauncher.launch(presenter, null, null, coroutine, 3)
            }
            20 -> {
                val status = arg as Int
                val aboutActivity = target as AboutActivity
                // The loading dialog is dismissed for every status. For example, -1 shows the
                // already-latest toast, 1 shows the update-failure toast, and any other value such
                // as 0 shows nothing further.
                aboutActivity.loadingDialog?.dismiss()
                if (status != -1) {
                    if (status == 1) {
                        MainHandler.showToast(aboutActivity, R.string.check_update_failure_tip)
                    }
                } else {
                    MainHandler.showToast(aboutActivity, R.string.already_latest_version)
                }
            }
            else -> {
                val dialog = arg as Dialog
                val accountActivity = target as AccountActivity
                dialog.dismiss()
                // Follows the same steps as branch 8, but uses the account activity's own
                // presenter type. A signed-out user only gets disableVpn.
                accountActivity.loadingDialog?.show()
                val presenter = accountActivity.presenter as alravio.free.vpn.proxy.account.presenter.AccountPresenter
                val h = AppHelper.user
                if (h == null) {
                    presenter.disableVpn()
                } else {
                    // LogoutCoroutine is built inside the lambda, so a new instance is created and
                    // run only when the launched coroutine starts.
                    val coroutine: suspend CoroutineScope.() -> Unit = { LogoutCoroutine(h, presenter).run() }
                    CoroutineLauncher.launch(presenter, null, null, coroutine, 3)
                }
            }
        }
        return Unit
    }
}
