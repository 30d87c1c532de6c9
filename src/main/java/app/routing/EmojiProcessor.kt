/*
 * Reads and rewrites the rule3 table of host rules. getAll maps each row to a HostEntry through
 * the database held in dao. replaceAll clears the table with the statement in statementPool, then
 * inserts through the adapter held in database. The no-argument constructor leaves all three
 * fields null. They must be assigned before either method is called, or the casts throw.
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

/**
 * DAO of the HTTP and HTTPS host rules (table rule3): dao holds the database, database the insert
 * adapter and statementPool the delete statement.
 */
class EmojiProcessor {
    var dao: Any? = null
    var database: Any? = null
    var statementPool: Any? = null

    constructor()

    fun getAll(): List<HostEntry> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM rule3", 0)
        val cursor = query(dao as RoomDatabase, statement, false, null)
        try {
            val id = getColumnIndexOrThrow(cursor, "id")
            val host = getColumnIndexOrThrow(cursor, "host")
            val type = getColumnIndexOrThrow(cursor, "type")
            val rule = getColumnIndexOrThrow(cursor, "rule")
            val list = ArrayList<HostEntry>(cursor.count)
            while (cursor.moveToNext()) {
                // The id column is stored in HostEntry.timestamp, because HostEntry's first
                // constructor parameter is named timestamp.
                list.add(HostEntry(cursor.getLong(id), cursor.getString(host), cursor.getInt(type), cursor.getInt(rule)))
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }
    companion object {
        @JvmStatic
        fun replaceEntries(processor: EmojiProcessor, list: ArrayList<*>) = replaceAll(processor, list)

        // Clears the table, then inserts the given rows in a separate transaction
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun replaceAll(processor: EmojiProcessor, list: ArrayList<*>) {
            // Uses the same dao field as getAll, so reads and writes reach one database.
            val db: RoomDatabase = processor.dao as DBManager_Impl
            db.assertNotMainThread()
            val deleteStatement: SharedSQLiteStatement = processor.statementPool as PromoteDeleteQuery
            val statement = deleteStatement.acquire()
            try {
                db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } finally {
                deleteStatement.release(statement)
            }
            // An empty list skips the insert transaction. By this point the delete has already
            // committed.
            if (!list.isEmpty()) {
                db.assertNotMainThread()
                db.beginTransaction()
                try {
                    (processor.database as EntityInsertionAdapter<Any>).insert(list.filterNotNull())
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }

    }
}
