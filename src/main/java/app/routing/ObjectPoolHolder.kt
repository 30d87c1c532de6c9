/*
 * Reads and rewrites the rule4 table of keyword rules. getAll maps every row to a KeywordEntry
 * through the database property, which casts factory. replaceAll deletes all rows with the
 * statement in pool, then inserts through the adapter in poolReleaser. The constructor sets none
 * of these fields, so factory, pool and poolReleaser must be assigned first. Both writes must run
 * off the main thread.
 */
package app.routing

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.analytics.PromoteDeleteQuery
import alravio.free.vpn.proxy.base.database.DBManager_Impl

/** DAO of the P2P keyword rules (table rule4). */
class ObjectPoolHolder {
    var factory: Any? = null
    var pool: Any? = null
    var poolReleaser: Any? = null

    constructor()

    val database: RoomDatabase get() = factory as DBManager_Impl

    fun getAll(): List<KeywordEntry> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM rule4", 0)
        val cursor = query(database as RoomDatabase, statement, false, null)
        try {
            val id = getColumnIndexOrThrow(cursor, "id")
            val keyword = getColumnIndexOrThrow(cursor, "keyword")
            val type = getColumnIndexOrThrow(cursor, "type")
            val rule = getColumnIndexOrThrow(cursor, "rule")
            val list = ArrayList<KeywordEntry>(cursor.count)
            while (cursor.moveToNext()) {
                // Columns are read by name, so the id goes into KeywordEntry.timestamp whatever
                // the column order.
                list.add(KeywordEntry(cursor.getLong(id), cursor.getString(keyword), cursor.getInt(type), cursor.getInt(rule)))
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    companion object {
        @JvmStatic
        fun replaceEntries(holder: ObjectPoolHolder, list: ArrayList<*>) = replaceAll(holder, list)

        // Clears the table, then inserts the given rows in a separate transaction
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun replaceAll(holder: ObjectPoolHolder, list: ArrayList<*>) {
            val database: RoomDatabase = holder.factory as DBManager_Impl
            // Room rejects a main-thread call here unless the database allows main-thread queries.
            database.assertNotMainThread()
            val deleteStatement: SharedSQLiteStatement = holder.pool as PromoteDeleteQuery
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
            // With an empty list, rule4 stays empty after the committed delete.
            if (!list.isEmpty()) {
                database.assertNotMainThread()
                database.beginTransaction()
                try {
                    (holder.poolReleaser as EntityInsertionAdapter<Any>).insert(list.filterNotNull())
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }

    }
}
