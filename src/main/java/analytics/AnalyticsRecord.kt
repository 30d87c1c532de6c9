package analytics

/** One row of the `analytics` table, as EventUploadTask reads it. */
class AnalyticsRecord {
    var id: Long = -1L
    var eventName: String = ""
    var appVersion: Long = 0L
    var channel: String = ""
    var globalParam: String = ""
    /**
     * params and customParams both read and write this field, so all three names hold one value.
     */
    var customParam: String = ""

    /** The event's own parameters (custom params), as MainPresenter's service report sets them. */
    var params: String
        get() = customParam
        set(value) { customParam = value }

    /** [customParam] under the name the insert (ActionDispatcher kind 5) reads. */
    var customParams: String
        get() = customParam
        set(value) { customParam = value }
}
