/*
 * Reads the in-app messages whose show window holds a given time, and replaces the message table's
 * rows. queryActive binds the time to both placeholders and turns each row into a NoticeInfo,
 * reading its nineteen columns in constructor order. replaceAll passes the database, a
 * PromoteDeleteQuery of kind 6 and a StatementFactory of kind 5 to replaceRows.
 */
package app.location.db

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.analytics.PromoteDeleteQuery
import app.data.NoticeInfo
import storage.StatementFactory

/** DAO of the in-app messages (table message). */
class AppPromoteDao(@JvmField val database: RoomDatabase) {
    private val insertAdapter = StatementFactory(database, 5)
    private val deleteAll = PromoteDeleteQuery(database, 6)

    /** The messages whose show window holds the given time. */
    fun queryActive(now: Long): List<NoticeInfo> {
        // Both placeholders take the same time, so a message matches when start_time <= now <=
        // end_time with both bounds included. For example, now = 100 matches a message with start
        // 100 and end 100, while end 99 does not.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE start_time <= ? AND end_time >= ?", 2)
        statement.bindLong(1, now)
        statement.bindLong(2, now)
        val c = query(database, statement, false, null)
        try {
            val list = ArrayList<NoticeInfo>(c.count)
            while (c.moveToNext()) {
                // target_version_reversed is stored as an integer, and any non-zero value becomes
                // true. A missing column makes getColumnIndexOrThrow throw.
                list.add(NoticeInfo(c.getInt(getColumnIndexOrThrow(c, "message_id")), c.getInt(getColumnIndexOrThrow(c, "messageLevel")),
                    c.getString(getColumnIndexOrThrow(c, "name")), c.getString(getColumnIndexOrThrow(c, "desc")),
                    c.getInt(getColumnIndexOrThrow(c, "type")), c.getString(getColumnIndexOrThrow(c, "type_href")),
                    c.getString(getColumnIndexOrThrow(c, "type_store")), c.getInt(getColumnIndexOrThrow(c, "show_type")),
                    c.getLong(getColumnIndexOrThrow(c, "start_time")), c.getLong(getColumnIndexOrThrow(c, "end_time")),
                    c.getInt(getColumnIndexOrThrow(c, "is_in_notin_country")), c.getString(getColumnIndexOrThrow(c, "country_value")),
                    c.getString(getColumnIndexOrThrow(c, "target_versions")), c.getInt(getColumnIndexOrThrow(c, "target_version_reversed")) != 0,
                    c.getString(getColumnIndexOrThrow(c, "show_user_type")), c.getString(getColumnIndexOrThrow(c, "message_number_key")),
                    c.getString(getColumnIndexOrThrow(c, "click_message_key")), c.getString(getColumnIndexOrThrow(c, "close_message_key")),
                    c.getLong(getColumnIndexOrThrow(c, "id"))))
            }
            return list
        } finally {
            // The cursor is closed and the statement released even when a row fails to convert.
            c.close()
            statement.release()
        }
    }

    companion object {
        /**
         * The insert and delete kinds here (5 and 6) differ from AdUnitConfigDao's (4 and 10), so
         * each DAO replaces only its own table's statements.
         */
        @JvmStatic
        fun replaceAll(dao: AppPromoteDao, list: List<*>) = replaceRows(dao.database, dao.deleteAll, dao.insertAdapter, list)
    }
}
