package app.network

import android.os.Bundle
import app.data.UserInfo
import com.google.firebase.analytics.FirebaseAnalytics
import prefs.SharedPrefs
import java.util.concurrent.ExecutorService

/**
 * The app's analytics: events go to Firebase Analytics; BaseApplication.initApp sets it up, with the local
 * event queue (analytics.mAnalyticsDatabase). The callers reach it under several names (instance, tracker,
 * logger, ...), all this one object.
 */
object AnalyticsEvents {
    /**
     * Every alias below returns this same object.
     */
    @JvmField val instance: AnalyticsEvents = this
    @JvmStatic val INSTANCE: AnalyticsEvents get() = this
    @JvmStatic val tracker: AnalyticsEvents get() = this
    @JvmStatic val logger: AnalyticsEvents get() = this
    @JvmStatic val reporter: AnalyticsEvents get() = this
    @JvmStatic val context: AnalyticsEvents get() = this
    @JvmStatic val client: AnalyticsEvents get() = this
    @JvmStatic val eventCategory: AnalyticsEvents get() = this
    @JvmStatic val category: AnalyticsEvents get() = this
    @JvmStatic val analytics: AnalyticsEvents get() = this

    @JvmStatic fun getInstance(): AnalyticsEvents = this

    @JvmField var channel: String = ""
    @JvmField var isDebug: Boolean = false
    @JvmField var mDebug: Boolean = false
    /**
     * Reads mDebug; isDebug is a separate field.
     */
    val debugMode: Boolean get() = mDebug
    /**
     * Until this is set, the logging calls below do nothing instead of throwing.
     */
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    lateinit var mConfig: SharedPrefs
    var mExecutor: ExecutorService? = null

    /** Logs [name] with a bundle of [params]; nothing is sent before Firebase is set up. */
    @JvmStatic
    fun logEvent(name: String, params: Bundle?) {
        // An event sent before set-up is dropped, not kept for later.
        if (::mFirebaseAnalytics.isInitialized) mFirebaseAnalytics.logEvent(name, params)
    }

    /**
     * A null bundle logs the event with no parameters.
     */
    @JvmStatic fun logEvent(name: String) = logEvent(name, null as Bundle?)

    @JvmStatic
    fun logEvent(name: String, key: String, value: String) = logEvent(name, Bundle().apply { putString(key, value) })

    @JvmStatic fun track(name: String) = logEvent(name)
    @JvmStatic fun log(name: String) = logEvent(name)
    @JvmStatic fun trackEvent(name: String) = logEvent(name)
    @JvmStatic fun sendEvent(name: String) = logEvent(name)
    @JvmStatic fun reportEvent(name: String) = logEvent(name)
    /**
     * The name is also sent as its own "type" parameter, so logEventWithType("x") logs x with
     * type=x.
     */
    @JvmStatic fun logEventWithType(name: String) = logEvent(name, "type", name)
    @JvmStatic fun putAnalyticsEvent(name: String, key: String, value: String) = logEvent(name, key, value)

    /** The logged-in user's id and member type go to Firebase for the following events. */
    @JvmStatic
    fun onLoginSuccess(user: UserInfo) {
        // Before set-up the user is not recorded, and a later set-up does not recover it.
        if (!::mFirebaseAnalytics.isInitialized) return
        // Firebase takes the id and the member type as strings.
        mFirebaseAnalytics.setUserId(user.id.toString())
        mFirebaseAnalytics.setUserProperty("user_type", user.type.toString())
    }
}
