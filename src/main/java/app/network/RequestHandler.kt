package app.network

import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import prefs.SharedPrefs
import analytics.SubmitUploadCoroutine
import analytics.UploadController
import inject.AdTracker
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

}
