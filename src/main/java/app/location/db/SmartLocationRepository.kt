/*
 * Writes and deletes history_info rows inside transactions, while reads go through rule1Dao.
 * getAll casts the constructor's database to DBManager_Impl, so any other RoomDatabase makes it
 * throw ClassCastException.
 */
package app.location.db

import androidx.room.RoomDatabase
import app.analytics.PromoteDeleteQuery
import app.data.HistoryInfo
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import storage.StatementFactory

/** The connection history as the main screen writes it (table history_info, read through Rule1Dao). */
class SmartLocationRepository(private val database: RoomDatabase) {
    private val insertAdapter = StatementFactory(database, 3)
    private val deleteByServer = PromoteDeleteQuery(database, 5)

    fun getAll(): List<HistoryInfo> = (database as DBManager_Impl).rule1Dao().getHistory()

    fun insert(info: HistoryInfo) {
        database.runInTransaction { insertAdapter.insert(info) }
    }

    fun deleteByServerId(serverId: Long) {
        // The shared statement is bound to the server id before use and released in finally even
        // when the delete fails, so it can be acquired again.
        val statement = deleteByServer.acquire()
        statement.bindLong(1, serverId)
        try {
            database.runInTransaction { statement.executeUpdateDelete() }
        } finally {
            deleteByServer.release(statement)
        }
    }
}
