package app.core

import android.content.Context
import app.download2.DownloadBuilder
import com.syretor.android.framework.ContextProvider
import java.io.File

/** The application context and the file-download request the promotion dialogs start. */
object AppGlobals {
    /**
     * Reads ContextProvider.mContext on every call, so it must be set before the first call.
     */
    @JvmStatic
    fun getAppContext(): Context = ContextProvider.mContext

    /** A download of [url] into [file]; the caller sets its callbacks and starts it. */
    @JvmStatic
    fun createDownload(file: File, url: String): DownloadBuilder = DownloadBuilder(0, url, "DOWNLOAD").apply { config.file = file }
}
