package util

import app.network.AnalyticsEvents
import java.util.Locale

/** Small string and event helpers the screens share. */
object StringUtil {
    /** Logs [event] with one parameter [key] = [value]. */
    @JvmStatic
    fun logEvent(analytics: AnalyticsEvents, event: String, key: String, value: String) =
        analytics.logEvent(event, key, value)

    /**
     * Only forwards to logEvent, so the event is logged with one parameter, the same as logEvent
     * logs it.
     */
    @JvmStatic
    fun reportEvent(analytics: AnalyticsEvents, event: String, key: String, value: String) =
        logEvent(analytics, event, key, value)

    /**
     * Plain concatenation: neither argument is checked or trimmed.
     */
    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    /** [text] in lower case by the rules of [locale] (the other arguments name the locale and the call). */
    @JvmStatic
    fun toLowerCase(locale: Locale, localeName: String, text: String, locale2: Locale, call: String): String =
        text.lowercase(locale)
}
