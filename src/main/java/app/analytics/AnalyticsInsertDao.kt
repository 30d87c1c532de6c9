package app.analytics

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Writes a counted debug event (table local_analytics), replacing the row of the same key; kind 0
 * is the only statement.
 */
class AnalyticsInsertDao(database: RoomDatabase, @JvmField val kind: Int) : EntityInsertionAdapter<TimedKey>(database) {
    /**
     * OR REPLACE overwrites the row with the same analytics_key, so each key keeps one count.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `local_analytics` (`analytics_key`,`analytics_time`,`analytics_value`) VALUES (?,?,?)"

    override fun bind(statement: SupportSQLiteStatement?, entity: TimedKey) {
        // Bind indexes start at 1 and follow the column order above. The count is stored as a
        // long.
        statement!!.bindString(1, entity.key)
        statement.bindString(2, entity.time)
        statement.bindLong(3, entity.count.toLong())
    }
}
