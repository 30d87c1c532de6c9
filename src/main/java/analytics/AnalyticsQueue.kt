package analytics

import app.network.AnalyticsEvents

/**
 * Null until it is set. Reading the property before then throws instead of returning null.
 */
private var queue: AnalyticsDatabase? = null

/** The local event queue that EventUploadTask sends on; BaseApplication.initApp sets it. */
var AnalyticsEvents.mAnalyticsDatabase: AnalyticsDatabase
    get() = queue ?: throw IllegalStateException("the analytics queue is set in BaseApplication.initApp")
    set(value) {
        queue = value
    }
