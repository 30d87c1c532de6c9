package app.download

import android.content.Context
import android.os.Handler
import app.http.ClientHolder
import app.util2.Md5Utils
import app.util2.StorageDirs
import java.io.File

/**
 * One in-app update download: the APK at [apkUrl] goes to [filePath], and [expectedMd5] (empty when
 * unknown) is what the downloaded file must hash to. Progress and the result reach [callback] on
 * [mainHandler]'s thread.
 */
class ApkDownloader(val context: Context, val apkUrl: String, val expectedMd5: String) {
    /** The running download request, so a new download can cancel it. */
    var holder: ClientHolder? = null
    /**
     * Must be assigned before mainHandler or mHandler is read; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainHandler: Handler
    /**
     * The same handler under another name.
     */
    val mHandler: Handler get() = mainHandler
    /** The update dialog's callback (a callback.CallbackDispatcher on the dialog), also named progressCallback. */
    var callback: Any? = null
    /**
     * Reads and writes go to callback, so the two names always hold the same value.
     */
    var progressCallback: Any?
        get() = callback
        set(value) { callback = value }

    /** Where the APK is saved: the app's data folder, named after the URL's md5 so each version has its own file. */
    fun filePath(): String =
        File(File(StorageDirs.getAppDataDir() ?: context.filesDir, "download"), Md5Utils.md5String(apkUrl, false) + ".apk")
            .also { it.parentFile?.mkdirs() }.absolutePath
}
