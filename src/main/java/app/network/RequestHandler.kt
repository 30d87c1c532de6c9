package app.network

import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import prefs.SharedPrefs
import analytics.SubmitUploadCoroutine
import analytics.UploadController
import inject.AdTracker
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL
import api.request.AppHelper
import alravio.free.vpn.proxy.base.vpn.Abc

class RequestHandler : UploadController() {

    var callback: SharedPrefs? = null
    var bypassSsl: Boolean = false

    override fun runAsync(enabled: Boolean) {
        // Synchronized so concurrent calls queue their upload launches one at a time.
        synchronized(this) {
            val variableVPN = DispatcherHolder.background
            // A fresh upload coroutine per call, passing enabled through unchanged.
            val authService = SubmitUploadCoroutine(this, enabled)
            CoroutineLauncher.launch(this, variableVPN, null, authService, 2)
        }
    }

    fun trackEvent(type: String) {
        AdTracker.track(type)
    }

    /** Where the events are posted (PostRequestCoroutine's address). */
    val requestUrl: String get() = Abc.instance.getSl(AppHelper.debugEnabled)

    companion object {
        /** Shows the SVG image at [url] in [view]: fetched and parsed off the main thread, a failure leaves the view as it was. */
        @JvmStatic
        fun loadSvg(view: SVGImageView, url: String) {
            CoroutineScope(DispatcherHolder.ioDispatcher).launch {
                val svg = runCatching { URL(url).openStream().use { SVG.getFromInputStream(it) } }.getOrNull() ?: return@launch
                withContext(DispatcherHolder.mainDispatcher) { view.setSVG(svg) }
            }
        }
    }
}

/** The upload driver of the local event queue that the analytics object hands on. */
private val uploader by lazy { RequestHandler() }

/** Posted on the main thread, starts an upload pass of the local event queue. */
val AnalyticsEvents.uploadTask: Runnable get() = uploader.scheduledRunnable

/** The pending retry of a failed upload. */
val AnalyticsEvents.flushTask: Runnable get() = uploader.retryRunnable
