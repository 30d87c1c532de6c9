package stats

import app.network.AnalyticsEvents
import util.StringUtil

/** The main screen's analytics events: the event [event] with one parameter [key] = [value]. */
object EventReporter {
    /**
     * This is static for Java callers and passes everything unchanged to StringUtil.logEvent.
     */
    @JvmStatic
    fun report(analytics: AnalyticsEvents, event: String, key: String, value: String) =
        StringUtil.logEvent(analytics, event, key, value)
}
