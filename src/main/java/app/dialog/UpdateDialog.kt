/*
 * Shows an app update prompt whose texts come from per-language maps in AppUpdateInfo, falling
 * back to the "en" entry and then to string resources. updateType drives the behavior: 1 shows a
 * close button and logs the normal event, 2 makes the dialog non-cancelable, and any other value
 * logs the force event. The update button either opens the store or calls startDownload.
 * startDownload builds a download task for the APK and hands progress reporting to a dispatcher
 * bound to this dialog.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.callbacks.CallbackDispatcher
import app.account.ui.ActionDispatcher
import app.data.AppUpdateInfo
import app.request.BaseRequest
import app.ui.adapter.ItemCallbacks
import app.download2.DownloadBuilder
import com.bumptech.glide.Glide
import alravio.free.vpn.proxy.ITop
import alravio.free.vpn.proxy.R
import java.io.File
import java.util.ArrayList
import java.util.Locale
import util.StringUtil
import app.download.ApkDownloader
import app.task.RunnableWrapper
import app.network.AnalyticsEvents
import callback.CallbackDispatcher as ProgressDispatcher

class UpdateDialog(context: Context, val updateInfo: AppUpdateInfo, val downloadSuccessCallback: CallbackDispatcher) : BaseDialog(context, R.style.default_dialog) {

    var progressText: TextView? = null
    var progressBar: ProgressBar? = null
    var updateButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_update_layout)

        // Determine content based on language
        val resources = context.resources
        val config = resources.configuration
        val localeList = ArrayList<Locale>()
        // Copies every configured locale, but only the first, highest-priority one is used below;
        // an empty list would make localeList[0] throw.
        var i = 0
        val size = config.locales.size()
        while (i < size) {
            val locale = config.locales.get(i)
            localeList.add(locale)
            i++
        }
        val currentLocale = localeList[0]
        // Key is the language, or language_country with the country in lower case
        val lang2 = if (currentLocale.country.isEmpty()) {
            currentLocale.language
        } else {
            currentLocale.language + "_" + currentLocale.country.lowercase(Locale.US)
        }
        // Select the appropriate text content
        val whatIsNewDesc = updateInfo.whatIsNewDesc?.get(lang2)
        // Fallback order is the exact locale key, then "en", then update_version_desc formatted
        // with versionName; null and empty entries both fall through.
        val contentText = if (whatIsNewDesc.isNullOrEmpty()) {
            val fallbackDesc = updateInfo.whatIsNewDesc?.get("en")
            if (fallbackDesc.isNullOrEmpty()) {
                context.getString(R.string.update_version_desc, updateInfo.versionName)
            } else {
                fallbackDesc
            }
        } else {
            whatIsNewDesc
        }

        findViewById<TextView>(R.id.fuix_app_update_what_is_new)!!.text = contentText
        val updateApp = context.getString(R.string.update_app_default_title)
        findViewById<TextView>(R.id.fuix_app_update_title)!!.text = updateApp

        val whatIsNewList = updateInfo.whatIsNewContentList?.get(lang2)
        val fallbackList = updateInfo.whatIsNewContentList?.get("en")
        // An empty localized list counts as missing, so the English list is used; if that is also
        // null or empty, the default description string is shown.
        val selectedList = if (whatIsNewList.isNullOrEmpty()) fallbackList else whatIsNewList

        val joinedText = selectedList?.let {
            // Lines are joined with CRLF, so ["A", "B"] becomes "A\r\nB" in one TextView.
            it.joinToString(separator = "\r\n")
        } ?: ""

        val defaultContentText = if (joinedText.isEmpty()) {
            context.getString(R.string.update_app_default_desc)
        } else {
            joinedText
        }
        findViewById<TextView>(R.id.fuix_app_update_desc)!!.text = defaultContentText
        val closeBtn = findViewById<View>(R.id.fuix_app_update_close_button)
        // Only updateType 1 gets a close button; every other value, including null, removes it
        // from the layout.
        closeBtn?.visibility = if (updateInfo.updateType == 1) View.VISIBLE else View.GONE
        // Set close click listener
        closeBtn?.setOnClickListener(UpdateButtonListener(this, 0))

        // Load background image with Glide
        val bgView = findViewById<ImageView>(R.id.im_update_bg)
        val bgUrl = updateInfo.bgUrl.orEmpty()
        // A null or blank URL skips Glide and leaves the layout's own background.
        if (!bgUrl.isBlank()) {
            Glide.with(context)
                .load(bgUrl)
                .into(bgView!!)
        }

        // Set dialog properties based on update type
        val updateType   = updateInfo.updateType ?: 0
        // Only type 2 blocks back-press and outside-touch dismissal; a null type is treated as 0
        // and stays cancelable.
        val needsForceUpdate = updateType == 2
        val canCancel        = !needsForceUpdate

        if (updateType == 1) {
            StringUtil.logEvent(AnalyticsEvents.instance, "update_normal", "type", "update_normal")
        } else {
            StringUtil.logEvent(AnalyticsEvents.instance, "update_force", "type", "update_force")
        }

        setCancelable(canCancel)
        setCanceledOnTouchOutside(canCancel)

        // Find and set up update button
        updateButton = findViewById<TextView>(R.id.fuix_app_update_update_button)
        progressText = findViewById<TextView>(R.id.downloading_progress_text)
        progressBar = findViewById<ProgressBar>(R.id.update_progress_bar)

        updateButton?.text = context.getString(R.string.update_now)
        updateButton?.setOnClickListener(UpdateButtonListener(this, 1))
    }

    companion object {
        fun startDownload(dialog: UpdateDialog) {
            val context = dialog.context
            val updateInfo = dialog.updateInfo

            // Create APK downloader and configure it
            val apkDownloader = ApkDownloader(
                context,
                updateInfo.apkUrl,
                updateInfo.apkMd5
            )
            val requestHolder = apkDownloader.holder
            // detachCall hands back any pending call; the request is flagged canceled and then the
            // call itself is canceled.
            if (requestHolder != null) {
                val oldCall = (requestHolder as BaseRequest).detachCall()
                if (oldCall != null) {
                    (requestHolder as BaseRequest).canceled = true
                    oldCall.cancel()
                }
            }
            val mainLooper = android.os.Looper.getMainLooper()
            val handler = android.os.Handler(mainLooper)
            // The handler uses the main looper, so the posted RunnableWrapper runs on the UI
            // thread whichever thread calls startDownload.
            apkDownloader.mainHandler = handler
            handler.post(RunnableWrapper(apkDownloader, 3))
            val downloadFile  = File(apkDownloader.filePath())
            // The task writes to the same path as downloadFile, and its progress, error and
            // response callbacks all route back to apkDownloader through dispatcher objects.
            val builder = DownloadBuilder(0, updateInfo.apkUrl, "DOWNLOAD").apply { config.file = File(apkDownloader.filePath()) }
                .apply {
                    config.progressCallback = { progress, total -> ItemCallbacks(apkDownloader, 1)(progress, total) }
                }
                .apply {
                    config.errorCallback = { CallbackDispatcher(apkDownloader, 2)(it) }
                }
                .apply {
                    config.responseCallback = { ActionDispatcher(2, downloadFile, apkDownloader)(it) }
                }
            val task = builder.build()
            // holder now refers to the running task, which is what the cancel block above
            // inspects.
            apkDownloader.holder = task
            task.start()

            // The previous progress callback is told to show progress before it is replaced by a
            // ProgressDispatcher bound to this dialog with kind 16.
            val progressCallback = apkDownloader.progressCallback as ProgressDispatcher?
            progressCallback?.showDownloadingProgress()
            apkDownloader.progressCallback = ProgressDispatcher(dialog, 16)
        }
    }
}
