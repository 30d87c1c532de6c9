package app.network

import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import prefs.SharedPrefs
import analytics.SubmitUploadCoroutine
import analytics.UploadController
import inject.AdTracker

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

}

/** The upload driver of the local event queue that the analytics object hands on. */
private val uploader by lazy { RequestHandler() }

/** Posted on the main thread, starts an upload pass of the local event queue. */
val AnalyticsEvents.uploadTask: Runnable get() = uploader.scheduledRunnable

/** The pending retry of a failed upload. */
val AnalyticsEvents.flushTask: Runnable get() = uploader.retryRunnable
