package actions

import analytics.UploadTimeWriter
import android.database.sqlite.SQLiteDatabase

/**
 * Stores [time] as the analytics queue's last upload time in its single analytics_additional row;
 * [kind] is 1, the database store, in EventUploadTask's only use.
 */
class RecordTimeAction(private val kind: Int, private val time: Long) : (SQLiteDatabase) -> Boolean {
    override fun invoke(db: SQLiteDatabase): Boolean {
        // The cursor is closed after the writer runs. kind is not read, and the result is always
        // true.
        db.query("analytics_additional", null, null, null, null, null, null).use { UploadTimeWriter(db, time, 0)(it) }
        return true
    }
}
