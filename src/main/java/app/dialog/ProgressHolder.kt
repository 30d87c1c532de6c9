/*
 * A promotion dialog that shows a title, a description, an optional image and a download button
 * for a promoted app, and can download and install the app's apk. onCreate logs a show event,
 * counts the showing and stores its time, then builds the views and wires PromoteClickListener to
 * the close view and the button. startDownload either installs a cached apk whose md5 matches or
 * starts a download, and that download's progress, response and error callbacks update this
 * dialog. The view fields stay null until onCreate has run.
 */
package app.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.main.MainActivityNew
import app.data.PromotionInfo
import app.util2.Md5Utils
import app.util2.StorageDirs
import app.callbacks.CallbackDispatcher
import app.account.ui.ActionDispatcher
import app.ui.adapter.ItemCallbacks
import app.network.AnalyticsEvents
import util.StringUtil
import app.core.AppGlobals
import app.installer.InstallerLauncher
import prefs.PreferenceStore
import java.io.File

class ProgressHolder(
    context: MainActivityNew,
    val title: String,
    val desc: String,
    val buttonText: String,
    val appPromote: PromotionInfo
) : BaseDialog(context, R.style.default_dialog) {

    /**
     * These fields are filled in onCreate and remain null if the layout lacks the id.
     */
    var titleView: TextView? = null
    var descView: TextView? = null
    var downloadButton: TextView? = null
    var progressBar: ProgressBar? = null
    var imageView: ImageView? = null

    /** The download button, also showing the progress text, under the names the download callbacks use. */
    val button: TextView? get() = downloadButton
    val actionButton: TextView? get() = downloadButton
    val percentView: TextView? get() = downloadButton
    val defaultText: String get() = buttonText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StringUtil.logEvent(
            AnalyticsEvents.tracker,
            "recommend_pop_up_show",
            "type",
            "recommend_pop_up_show"
        )
        // This increments the show counter, reading it with a default of 0, so the first showing
        // stores 1.
        PreferenceStore.getInstance().putInt(
            PreferenceStore.getInstance().getInt("main_promote_dialog_num", 0) + 1,
            "main_promote_dialog_num"
        )
        PreferenceStore.getInstance().putLong(System.currentTimeMillis(), "main_promote_last_dialog_time")
        setContentView(R.layout.dialog_promote_layout)
        imageView = findViewById(R.id.promote_image)
        titleView = findViewById(R.id.title_text)
        descView = findViewById(R.id.desc_text)
        downloadButton = findViewById(R.id.download_button)
        progressBar = findViewById(R.id.app_download_progress)
        titleView?.text = title
        descView?.text = desc
        downloadButton?.text = buttonText
        imageView?.apply {
            // An empty picUrl hides the image instead of loading it through Glide.
            if (appPromote.picUrl.isEmpty()) {
                visibility = View.GONE
            } else {
                Glide.with(this@ProgressHolder.context).load(appPromote.picUrl).into(this)
            }
        }
        findViewById<View>(R.id.close_view)!!.setOnClickListener(PromoteClickListener(this, 0))
        downloadButton?.setOnClickListener(PromoteClickListener(this, 1))
        // Taps outside the dialog don't cancel it, so the close view is the explicit way out.
        setCanceledOnTouchOutside(false)
    }

    companion object {
        // Installs the cached apk when its md5 matches, otherwise downloads it again with progress shown on the button
        @JvmStatic
        fun startDownload(dialog: ProgressHolder, url: String) {
            // The apk always lives at download/main_app_promote.apk in the app data directory, so
            // later calls reuse or overwrite that same file.
            val folder = File(StorageDirs.getAppDataDir(), "download")
            val apkFile = File(folder, "main_app_promote.apk")
            if (apkFile.exists() && dialog.appPromote.apkMd5 == Md5Utils.md5File(apkFile, false)) {
                dialog.dismiss()
                InstallerLauncher.startInstallerActivity(
                    dialog.context,
                    apkFile.absolutePath,
                    null
                )
            } else {
                dialog.progressBar?.visibility = View.VISIBLE
                // The button becomes the percent label over the progress bar. It is disabled so
                // that a second tap cannot start another download while one is running.
                dialog.downloadButton!!.setBackgroundColor(Color.TRANSPARENT)
                dialog.progressBar?.progress = 0
                dialog.downloadButton!!.text = "0%"
                dialog.downloadButton!!.isEnabled = false
                // The folder is created before the download writes into it, and mkdirs is harmless
                // if the folder already exists.
                folder.mkdirs()
                val task = AppGlobals.createDownload(apkFile, url)
                val b = task
                // Progress goes to ItemCallbacks kind 3, completion goes to ActionDispatcher kind
                // 4 with the apk file, and errors go to CallbackDispatcher kind 3, each bound to
                // this dialog.
                b.config.progressCallback = { progress, total -> ItemCallbacks(dialog, 3)(progress, total) }
                b.config.responseCallback = { ActionDispatcher(4, apkFile, dialog)(it) }
                b.config.errorCallback = { CallbackDispatcher(dialog, 3)(it) }
                val task2 = b
                task2.build().start()
            }
        }
    }
}
