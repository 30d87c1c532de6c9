/*
 * Reads and rewrites the rule2 table through Room. getAll maps every row to a RouteRule and
 * decodes the ip column from JSON array text. replaceAll empties the table and then inserts new
 * rows. The constructor stores the database in callback, the insert adapter in context and the
 * delete statement in menuMap. The database property and replaceAll get these objects back by
 * casting those Any fields. replaceAll must run off the main thread, because Room asserts this
 * before each transaction.
 */
package app.routing

import api.request.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.analytics.PromoteDeleteQuery
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import org.json.JSONArray

/**
 * DAO of the web IP rules (table rule2).
 */
class ActionModeWrapper {
    /**
     * The meaning of these fields depends on the constructor used; the casts in each method
     * assume the matching constructor was called.
     */
    val callback: Any
    val context: Any
    val menuMap: Any

    /**
     * Builds the insert adapter and the delete statement against the same database passed here, so
     * reads and writes in this class go to one database.
     */
    constructor(database: DBManager_Impl) {
        this.callback = database
        this.context = EntityInsertAdapter(this, database)
        this.menuMap = PromoteDeleteQuery(database, 11)
    }

    val database: RoomDatabase get() = callback as DBManager_Impl

    fun getAll(): List<RouteRule> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM rule2", 0)
        // The null argument means the query runs without a cancellation signal. The cursor and the
        // pooled query are both released in the finally block, even if a column lookup throws.
        val cursor = query(database, statement, false, null)
        try {
            // Column indexes are looked up by name once, before the loop, so the row mapping does
            // not depend on column order. A missing column throws IllegalArgumentException.
            val type = getColumnIndexOrThrow(cursor, "type")
            val domain = getColumnIndexOrThrow(cursor, "domain")
            val ip = getColumnIndexOrThrow(cursor, "ip")
            val afterIp = getColumnIndexOrThrow(cursor, "after_ip")
            val rule = getColumnIndexOrThrow(cursor, "rule")
            val id = getColumnIndexOrThrow(cursor, "id")
            val list = ArrayList<RouteRule>(cursor.count)
            while (cursor.moveToNext()) {
                val ips = JSONArray(cursor.getString(ip))
                // The row's id column is passed in RouteRule's timestamp position.
                list.add(RouteRule(cursor.getInt(type), cursor.getString(domain), ArrayList<Any>((0 until ips.length()).map { ips.get(it) }),
                    cursor.getString(afterIp), cursor.getInt(rule), cursor.getLong(id)))
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    companion object {
        // Clears the table, then inserts the given rows in a separate transaction
        @JvmStatic
        fun replaceAll(dao: ActionModeWrapper, list: ArrayList<*>) {
            val database: RoomDatabase = dao.callback as DBManager_Impl
            database.assertNotMainThread()
            val deleteStatement: SharedSQLiteStatement = dao.menuMap as PromoteDeleteQuery
            val statement = deleteStatement.acquire()
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteStatement.release(statement)
            }
            // With an empty list the second transaction is skipped, so the call only clears the
            // table.
            if (!list.isEmpty()) {
                database.assertNotMainThread()
                database.beginTransaction()
                try {
                    (dao.context as EntityInsertAdapter).insert(list.filterNotNull())
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }
    }
}
