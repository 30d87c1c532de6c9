/*
 * Runs one of several unrelated callbacks, chosen by kind, against the values captured when the
 * object was built. invoke casts arg, payload and owner to the types the chosen branch needs, so
 * building an instance with the wrong kind for its values ends in a ClassCastException. The
 * branches show error dialogs, check downloaded APKs, write database rows, update the IP panel,
 * start VPN and feedback flows, and handle purchase results. Kind 14 does not finish a purchase
 * itself: it builds a second instance of this class, with kind 15, that the else branch handles.
 */
package app.account.ui

import android.view.View
import androidx.core.content.IntentCompat
import androidx.core.content.ContextCompat
import account2.MainFragment
import analytics.AnalyticsDatabase
import analytics.AnalyticsRecord
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import app.account.ConnectVpnInfo
import app.auth.UiEventCallback
import app.auth.forms.ForgotPwdView
import app.auth.forms.SignInUpFragment
import app.base.BaseMessagePresenter
import app.billing2.AccountStatus
import app.callbacks.CallbackDispatcher
import app.callbacks.DialogAction
import app.data.IpInfo
import storage.SqlUtil
import app.dialog.InstallRunnable
import app.dialog.ProgressHolder
import app.dialog.TipsDialog
import coroutines.DispatcherHolder
import app.download.ApkDownloader
import app.installer.InstallerLauncher
import app.logger.DatabaseUtil
import app.logger.XLogger
import app.mainthread.MainThreadRunner
import app.network.AnalyticsEvents
import app.network.RequestHandler
import purchase.PurchaseCallback
import app.request.RequestResult
import app.server.ServerResult
import app.solution.SelectSolutionTask
import app.support.DownloadResultTask
import helper.MainHandler
import app.util2.Md5Utils
import util.StringUtil
import app.vpn.VpnController
import app.vpn2.SelectionBase
import billing.product.ProductConfig
import com.syretor.android.framework.ContextProvider
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import com.syretor.android.framework.utils.DeviceUtils
import alravio.free.vpn.proxy.BasePurchasePresenter
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import alravio.free.vpn.proxy.databinding.FragmentMainBinding
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import alravio.free.vpn.proxy.solution.SolutionSelectActivity
import alravio.free.vpn.proxy.welcome.WelcomeActivity
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Function object that runs one of several UI, storage and purchase callbacks,
 * selected by [kind], using [payload] and [owner] as its captured values.
 */
class ActionDispatcher : Function1<Any?, Any?> {
    /**
     * Picks the branch in invoke. Kinds 0 to 14 each have their own branch, and any other value,
     * such as the 15 built by branch 14, falls to the else branch.
     */
    @JvmField
    val kind: Int

    /**
     * What this holds depends on kind: an error code String, a File, a BooleanRef, an Intent, a
     * record, a presenter or a product.
     */
    @JvmField
    val payload: Any?

    @JvmField
    val owner: Any?

    constructor(kind: Int, payload: Any?, owner: Any?) {
        // Stores the values in the given order. Branch 14 uses this form, so payload is the
        // product and owner is the account status.
        this.kind = kind
        this.payload = payload
        this.owner = owner
    }

    /**
     * Same fields as the first constructor, but the owner comes first and the payload must be a
     * String or null.
     */
    constructor(owner: Any?, kind: Int, payload: String?) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    /**
     * Always sets kind to 1, so invoke treats the ref as a success flag and the handler as the
     * request owner. The name argument is not stored.
     */
    constructor(payload: Ref.BooleanRef, owner: RequestHandler, name: String?) {
        this.kind = 1
        this.payload = payload
        this.owner = owner
    }

    /**
     * Most branches return Unit. Kind 5 returns true, kind 6 returns a Boolean, kind 12 returns
     * the insert result, and kind 9 returns the presenter call's result cast to Unit.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 maps a change-password error code to a localized message and shows it in
                // a failure dialog. The dialog uses the context passed as arg, while the strings
                // come from the fragment.
                val context = arg as Context
                val errorType = payload as String
                val fragment = owner as ChangePwdFragment
                // Any code not listed, including an empty string, shows unknown_error.
                val errorMessage = when (errorType) {
                    "network_exception" -> fragment.getString(R.string.network_exception_tip)
                    "account_locked" -> fragment.getString(R.string.account_error)
                    "bad_password" -> fragment.getString(R.string.pwd_mistake)
                    else -> fragment.getString(R.string.unknown_error)
                }
                val tips = TipsDialog(context)
                tips.setTitleText(R.string.failed)
                tips.setContent(errorMessage)
                tips.setConfirmButton(R.string.ok, DialogAction(3))
                tips.show()
                return Unit
            }
            1 -> {
                // Kind 1 writes the request's success into the shared BooleanRef, so the code that
                // owns the ref can read the outcome after the callback runs.
                val result = arg as RequestResult
                val success = result.isSuccess
                (payload as Ref.BooleanRef).element = success
                if (!success) {
                    val url = (owner as RequestHandler).requestUrl
                    result.toString()
                }
                return Unit
            }
            2 -> {
                // Kind 2 checks a finished APK download. The result is posted to the downloader's
                // handler, so it is delivered on that handler's thread and not on the calling
                // thread.
                val file = payload as File
                val downloader = owner as ApkDownloader
                val apkPath = file.absolutePath
                val apkFile = File(apkPath)
                var errorMessage: String
                // A missing or zero-length file is deleted and reported as "Apk not exist";
                // neither check below is run for it.
                if (apkFile.exists() && apkFile.length() != 0L) {
                    val expectedMd5 = downloader.expectedMd5
                    // An empty message means success, and the final branch decides only by its
                    // length. Any failed check must therefore set a non-empty message.
                    errorMessage = ""
                    // When an expected MD5 is known, a mismatch deletes the file. For example,
                    // expected abc and computed abd give "md5 error(apkMd5=abc, downloadMd5=abd)".
                    if (expectedMd5.length > 0) {
                        val fileMd5 = Md5Utils.md5File(File(apkPath), false)
                        if (expectedMd5 != fileMd5) {
                            apkFile.delete()
                            errorMessage = "md5 error(apkMd5=" + expectedMd5 + ", downloadMd5=" + fileMd5 + ")"
                        }
                    } else {
                        // With no expected MD5, the archive is parsed instead. An exception from
                        // the parser is swallowed and treated the same as a null result, which
                        // deletes the file.
                        val packageManager = downloader.context.packageManager
                        var apkInfo: PackageInfo? = null
                        try {
                            apkInfo = packageManager.getPackageArchiveInfo(apkPath, 1)
                        } catch (e: Exception) {
                        }
                        if (apkInfo == null) {
                            apkFile.delete()
                            errorMessage = "Apk parse error"
                        }
                    }
                } else {
                    apkFile.delete()
                    errorMessage = "Apk not exist"
                }
                // Failure posts the message with 0 as the third argument; success posts the APK
                // path with 1.
                if (errorMessage.length > 0) {
                    downloader.mHandler.post(DownloadResultTask(downloader, errorMessage, 0))
                } else {
                    downloader.mHandler.post(DownloadResultTask(downloader, apkPath, 1))
                }
                return Unit
            }
            3 -> {
                // Kind 3 handles a sync failure. It dismisses the dialog, builds a report with
                // <br> line breaks and opens the feedback screen with that report.
                val dialog = arg as Dialog
                val activity = payload as WelcomeActivity
                dialog.dismiss()
                val stringBuilder = StringBuilder()
                val result = owner as ServerResult
                stringBuilder.append("sync fail: " + result.errorType + ": " + result.errorMessage + "<br><br>")
                val extra = result.extra
                // A Throwable extra adds its stack trace. A RequestResult adds the response, plus
                // its error's stack trace when that is not null. Any other extra adds nothing
                // after the first line.
                if (extra is Throwable) {
                    // Newlines are turned into <br> so the stack trace uses the same line breaks
                    // as the rest of the report.
                    stringBuilder.append("Exception:<br>" + XLogger.stackTraceToString(extra).replace("\n", "<br>"))
                } else if (extra is RequestResult) {
                    stringBuilder.append("Response:<br>" + extra + "<br><br>")
                    val error = extra.error
                    if (error != null) {
                        stringBuilder.append("Exception:<br>" + XLogger.stackTraceToString(error).replace("\n", "<br>"))
                    }
                }
                val message = stringBuilder.toString()
                val launcher = activity.feedbackLauncher
                val intent = Intent(activity, FeedbackActivity::class.java)
                intent.putExtra("from", "from_sync_fail")
                intent.putExtra("message", message)
                launcher.launch(intent)
                return Unit
            }
            4 -> {
                // Kind 4 checks a promoted APK and installs it. The check and the view updates run
                // only on the main looper. From any other thread, the work is posted to
                // MainThreadRunner as an InstallRunnable and nothing else runs here.
                val apk = payload as File
                val owner2 = owner as ProgressHolder
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // On an MD5 mismatch, the file is deleted, a toast is shown, and the button is
                    // reset to its default look and text and enabled again. The progress bar and
                    // button are nullable, so a missing view is skipped.
                    if (Md5Utils.md5File(apk, false) != owner2.appPromote.apkMd5) {
                        apk.delete()
                        MainHandler.showToast(owner2.context, R.string.update_apk_download_failure_title)
                        owner2.progressBar?.setVisibility(View.GONE)
                        owner2.actionButton?.setBackgroundResource(R.drawable.sel_promote_btn)
                        owner2.actionButton?.setText(owner2.defaultText)
                        owner2.actionButton?.setEnabled(true)
                    } else {
                        // On a match, the holder is dismissed before the installer is started with
                        // the file's absolute path.
                        owner2.dismiss()
                        InstallerLauncher.startInstallerActivity(owner2.context, apk.absolutePath, null)
                    }
                } else {
                    MainThreadRunner.post(InstallRunnable(0, apk, owner2))
                }
                return Unit
            }
            5 -> {
                // Kind 5 inserts one row into the analytics table. event_time is read when the row
                // is written, not taken from the record.
                val database = arg as SQLiteDatabase
                val record = payload as AnalyticsRecord
                val analytics = owner as AnalyticsDatabase
                val pairs = arrayOf<Pair<String, Any?>>(
                    "event_name" to record.eventName,
                    "event_time" to System.currentTimeMillis(),
                    "app_version" to analytics.appVersion,
                    "channel" to analytics.channel,
                    "event_global_param" to analytics.globalParams,
                    "event_custom_param" to record.customParams
                )
                // insertOrThrow already throws on SQL errors. A negative row id is turned into an
                // Exception too, so every failed insert reaches the caller as an exception, and
                // success returns true.
                if (database.insertOrThrow("analytics", null, SqlUtil.toContentValues(*pairs)) < 0L) {
                    val message = "insert fail(" + com.bumptech.glide.d_2.E(record, 1, 3) + ")"
                    throw Exception(message)
                }
                return true
            }
            6 -> {
                // Kind 6 parses one line for a CPU serial and stores the result in the shared ref.
                // It returns true when no serial was found and false once one was parsed.
                val line = arg as String
                val ref = payload as Ref.ObjectRef<Any?>
                ref.element = DeviceUtils.parseCpuSerial(line)
                return ref.element == null
            }
            7 -> {
                // Kind 7 handles a change-server choice after a failed connection. It marks the
                // presenter as failed and packs the selected item into a bundle.
                val dialog = arg as Dialog
                val activity = payload as MainActivityNew
                val vpnItem = owner as SelectionBase
                dialog.dismiss()
                (activity.presenter as MainPresenter).connectFailed = true
                val bundle = Bundle()
                bundle.putParcelable("vpnItem", vpnItem)
                // The disable broadcast, which carries the item bundle, requestCode 1 and reason
                // "manual", is sent only when the VPN service is running. onVpnDisconnecting and
                // the event report run in either case.
                if (VpnServiceHelper.isVpnServiceRunning()) {
                    val context = ContextProvider.Companion.mContext
                    val intent = Intent("com.syretor.android.message.event.ACTION_VPN_DISABLE")
                    intent.putExtra("requestCode", 1)
                    intent.putExtra("bundle", bundle)
                    intent.putExtra("reason", "manual")
                    context.sendBroadcast(intent)
                }
                activity.onVpnDisconnecting()
                StringUtil.reportEvent(AnalyticsEvents.category, "change_server_pop_click_change", "type", "change_server_pop_click_change")
                return Unit
            }
            8 -> {
                // Kind 8 sets the IP panel to its protected state: colours, title text and a
                // visible message line.
                val fragment = arg as MainFragment
                val result = payload as ServerResult
                val connectVpnInfo = owner as ConnectVpnInfo
                val tvIpTitle = (fragment.binding!! as FragmentMainBinding).tvIpTitle
                tvIpTitle.setTextColor(ContextCompat.getColor(tvIpTitle.context, R.color.color_00FFB1))
                val tvIpMessage = (fragment.binding!! as FragmentMainBinding).tvIpMessage
                tvIpMessage.setTextColor(ContextCompat.getColor(tvIpMessage.context, R.color.color_919fc0))
                (fragment.binding!! as FragmentMainBinding).tvIpTitle.setText(R.string.ip_protected)
                (fragment.binding!! as FragmentMainBinding).tvIpMessage.setVisibility(View.VISIBLE)
                // On success, the IP and location come from the result's data. A null data value
                // leaves those arguments null. On failure, the text falls back to the values of
                // the connected server.
                if (result.success) {
                    val messageView = (fragment.binding!! as FragmentMainBinding).tvIpMessage
                    val ipInfo = result.data as IpInfo?
                    messageView.setText(
                        fragment.getString(R.string.ip_message, ipInfo?.ip, ipInfo?.country, ipInfo?.city)
                    )
                } else {
                    val messageView = (fragment.binding!! as FragmentMainBinding).tvIpMessage
                    val server = connectVpnInfo.server
                    messageView.setText(fragment.getString(R.string.ip_message, server.ip, server.city, server.country))
                }
                return Unit
            }
            9 -> {
                // Kind 9 reads the selected item from the intent. On API 34 and above the typed
                // IntentCompat lookup is used. Below that, the untyped value is kept only if it is
                // a SelectionBase, so a wrong type gives null on both paths.
                val intent = payload as Intent
                val presenter = owner as MainPresenter
                val item: Any?
                if (Build.VERSION.SDK_INT >= 34) {
                    item = IntentCompat.getParcelableExtra(intent, "vpnItem", SelectionBase::class.java)
                } else {
                    val itemClass = SelectionBase::class.java
                    val extra: Any? = intent.getParcelableExtra<Parcelable>("vpnItem")
                    item = if (itemClass.isInstance(extra)) extra else null
                }
                val vpnItem = item as SelectionBase?
                presenter.connectSource = intent.getIntExtra("type", 0)
                return BaseMessagePresenter.runWithPresenter(presenter, CallbackDispatcher(vpnItem, 12)) as Unit
            }
            10 -> {
                // Kind 10 works like kind 0 for forgot-password codes. Five codes have their own
                // message and all others show unknown_error.
                val context = arg as Context
                val errorType = payload as String
                val fragment = owner as ForgotPwdView
                val errorMessage = when (errorType) {
                    "email_format_error" -> fragment.getString(R.string.email_host_verfy_failure_desc)
                    "region_restriction" -> fragment.getString(R.string.region_restriction)
                    "account_locked" -> fragment.getString(R.string.account_error)
                    "network_exception" -> fragment.getString(R.string.network_exception_tip)
                    "bad_email" -> fragment.getString(R.string.email_not_register_new)
                    else -> fragment.getString(R.string.unknown_error)
                }
                val tips = TipsDialog(context)
                tips.setTitleText(R.string.failed)
                tips.setContent(errorMessage)
                tips.setConfirmButton(R.string.ok, UiEventCallback(23))
                tips.show()
                return Unit
            }
            11 -> {
                // Kind 11 always dismisses the dialog. Only "region_restriction" also sends the
                // VPN disable broadcast and finishes the host activity, and the finish is skipped
                // when the fragment has no activity.
                val dialog = arg as Dialog
                val content = payload as String
                val fragment = owner as SignInUpFragment
                dialog.dismiss()
                if (content == "region_restriction") {
                    VpnController.sendDisableBroadcast()
                    fragment.activity?.finish()
                }
                return Unit
            }
            12 -> {
                // Kind 12 uses the SQLCipher database type, not the Android one. It creates the
                // info table, then inserts the string into its info column and returns the insert
                // result.
                val database = arg as net.sqlcipher.database.SQLiteDatabase
                val info = payload as String
                DatabaseUtil.createTable(database, "info")
                return DatabaseUtil.insertValues(database, "info", "info" to info)
            }
            13 -> {
                val dialog = arg as Dialog
                // Kind 13 starts SelectSolutionTask for the URL on the shared dispatcher, then
                // dismisses the dialog.
                val dispatcher = DispatcherHolder.dispatcher
                val url = payload as String
                val activity = owner as SolutionSelectActivity
                SyretorAppCompatActivity.launchTask(activity, dispatcher, SelectSolutionTask(activity, url, null), 2)
                dialog.dismiss()
                return Unit
            }
            14 -> {
                // Kind 14 handles a purchase status. Status 8 also reports a network-failure
                // event. Every status is then passed on through the presenter.
                val result = arg as AccountStatus
                if (result.status == 8) {
                    StringUtil.reportEvent(AnalyticsEvents.category, "purchase_failed_network", "type", "purchase_failed_network")
                }
                val product = owner as ProductConfig
                // Uses the kind, payload, owner constructor, so the product and status land where
                // the else branch casts them. That branch expects a PurchaseCallback as its
                // argument.
                val next = ActionDispatcher(15, product, result)
                BaseMessagePresenter.runWithPresenter(payload as BasePurchasePresenter<*>, next)
                return Unit
            }
            else -> {
                (arg as PurchaseCallback).onPurchaseResult(payload as ProductConfig, owner as AccountStatus)
                return Unit
            }
        }
    }
}
