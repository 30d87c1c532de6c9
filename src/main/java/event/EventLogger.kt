package event

import app.network.AnalyticsEvents

/** Logs an analytics event with one string parameter through the given tracker. */
object EventLogger {
    /**
     * Forwards as is: one key and value per event.
     */
    @JvmStatic
    fun logEvent(tracker: AnalyticsEvents, name: String, key: String, value: String) = tracker.logEvent(name, key, value)
}
