package inject

import android.database.Cursor
import androidx.room.util.getColumnIndex as cursorColumnIndex
import androidx.room.util.getColumnIndexOrThrow as cursorColumnIndexOrThrow
import app.network.AnalyticsEvents

/** Cursor column lookups for the DAOs, and the event logging the ad and promotion code calls. */
object AdTracker {
    @JvmStatic
    fun columnIndexOrThrow(cursor: Cursor, name: String): Int = cursorColumnIndexOrThrow(cursor, name)

    @JvmStatic
    fun getColumnIndex(cursor: Cursor, name: String): Int = cursorColumnIndex(cursor, name)

    /** Logs [event] with its own name as its "type". */
    @JvmStatic
    fun logEvent(event: String) = AnalyticsEvents.logEvent(event, "type", event)

    @JvmStatic
    fun track(event: String) = logEvent(event)

    @JvmStatic
    fun report(event: String) = logEvent(event)
}
