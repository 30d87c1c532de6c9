/*
 * Reads every row of history_info into HistoryInfo objects through a DBManager_Impl database,
 * using the same pattern as the favorites reader. The constructor keeps the database with a
 * StatementFactory(database, 3) and a PromoteDeleteQuery(database, 5), all as Any? fields. getAll
 * delegates to getHistory.
 */
package app.location.db

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

import alravio.free.vpn.proxy.base.database.DBManager_Impl

import app.analytics.PromoteDeleteQuery
import app.data.HistoryInfo
import storage.StatementFactory

/**
 * The connection history DAO (table history_info).
 */
class Rule1Dao {
    @JvmField
    val mHistoryInfo: Any?

    @JvmField
    var mRootPath: Any?

    @JvmField
    val mHistoryPath: Any?

    constructor(database: DBManager_Impl) {
        mHistoryInfo = database
        mRootPath = StatementFactory(database, 3)
        mHistoryPath = PromoteDeleteQuery(database, 5)
    }

    /** The history tab reads the records under this name. */
    fun getAll(): ArrayList<HistoryInfo> = getHistory()

    fun getHistory(): ArrayList<HistoryInfo> {
        val sql = "SELECT * FROM history_info"
        val statement = RoomSQLiteQuery.acquire(sql, 0)
        val mDb: RoomDatabase = mHistoryInfo as DBManager_Impl
        // Room rejects this blocking read when it runs inside a suspending transaction.
        mDb.assertNotSuspendingTransaction()
        val cursor = query(mDb, statement, false, null)

        try {
            // Name-based lookups throw before any row is read if a column is missing.
            val indexServiceId = getColumnIndexOrThrow(cursor, "service_id")
            val indexHistoryTime = getColumnIndexOrThrow(cursor, "history_time")
            val indexId = getColumnIndexOrThrow(cursor, "id")
            // The list is sized to the row count, so an empty table returns an empty list.
            val list = ArrayList<HistoryInfo>(cursor.count)

            while (cursor.moveToNext()) {
                val serviceId = cursor.getLong(indexServiceId)
                val historyTime = cursor.getLong(indexHistoryTime)
                val id = cursor.getLong(indexId)
                // Arguments go in the order service id, history time, id.
                val entity = HistoryInfo(serviceId, historyTime, id)
                list.add(entity)
            }

            return list

        } finally {
            // Closing the cursor and releasing the query happen even when reading throws.
            cursor.close()
            statement.release()
        }
    }
}
