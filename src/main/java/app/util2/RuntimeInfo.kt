package app.util2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The device clock, and the place that learns when the server's time differs from it (TimeUtil.syncTime
 * calls [onClockChanged]); [correctTime] sets who is told.
 */
object RuntimeInfo {
    object Clock {
        fun currentTimeMillis(): Long = System.currentTimeMillis()
        fun currentTime(): Long = currentTimeMillis()
        fun getCurrentTime(): Long = currentTimeMillis()
        fun now(): Long = currentTimeMillis()
    }

    @JvmField
    val clock = Clock

    private var clockListener: (() -> Unit)? = null

    /** How far the server's clock is ahead of the device clock, from the last sync. */
    @JvmField
    var serverTimeOffset = 0L

    @JvmStatic
    fun getInstance(): RuntimeInfo = this

    @JvmStatic
    fun correctTime(listener: () -> Unit) {
        // Holds one listener; a later call replaces the earlier one.
        clockListener = listener
    }

    fun onClockChanged(serverTime: Long, changed: Boolean) {
        // Updated on every sync, changed or not. Server 1_000_500 and device 1_000_000 give 500.
        serverTimeOffset = serverTime - clock.currentTimeMillis()
        // Only a sync reported as changed reaches the listener.
        if (changed) clockListener?.invoke()
    }

    /** The device's current day, as yyyy-MM-dd in its own time zone. */
    fun getDeviceInfo(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(clock.currentTimeMillis()))
}
