/*
 * Stores, finds and deletes speed test results keyed by server ip, and passes favourite changes on
 * to the database's messageDao. Inserts run in an explicit transaction. Deletes reuse a pooled
 * PromoteDeleteQuery statement, which is returned after each use. findByIp rebuilds the result's
 * list from the JSON array text stored in speed_data_list.
 */
package app.location.db

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import api.request.EntityInsertAdapter
import app.analytics.PromoteDeleteQuery
import app.data.FavoritesInfo
import app.data.SpeedTestResult
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import org.json.JSONArray

/**
 * DAO of the speed test results (table speed_data_info); the server list's favourite star goes
 * through it to the favorites table as well.
 */
class FavoritesInfoDao(@JvmField val database: RoomDatabase) {
    private val insertAdapter = EntityInsertAdapter(this, database as DBManager_Impl)
    private val deleteByIp = PromoteDeleteQuery(database, 7)

    /**
     * Both favourite calls cast the database to DBManager_Impl, so any other RoomDatabase throws
     * ClassCastException.
     */
    fun insertFavorite(fav: FavoritesInfo) = (database as DBManager_Impl).messageDao().insertFavorite(fav)

    /**
     * Any Number is narrowed to Long, so a fractional id loses its fraction; for example, 7.9
     * becomes 7.
     */
    fun deleteFavorite(serviceId: Number) = (database as DBManager_Impl).messageDao().deleteFavorite(serviceId.toLong())

    fun insert(result: SpeedTestResult) {
        // This throws if called inside a suspending Room transaction, which this blocking
        // transaction cannot join.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertAdapter.insert(result)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun deleteByIp(ip: String) {
        val statement = deleteByIp.acquire()
        statement.bindString(1, ip)
        try {
            // The statement goes back to the query's pool in the finally, even when the delete
            // throws.
            database.runInTransaction { statement.executeUpdateDelete() }
        } finally {
            deleteByIp.release(statement)
        }
    }

    /** The stored result of the server with this ip, or null. */
    fun findByIp(ip: String): SpeedTestResult? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM speed_data_info WHERE server_ip = ? LIMIT 1", 1)
        statement.bindString(1, ip)
        val cursor = query(database, statement, false, null)
        try {
            // No row for this ip gives null.
            if (!cursor.moveToFirst()) return null
            // The column holds JSON array text. Each element is kept as org.json parses it (for
            // example Integer, Double or String), and malformed text throws JSONException.
            val list = JSONArray(cursor.getString(getColumnIndexOrThrow(cursor, "speed_data_list")))
            return SpeedTestResult(cursor.getString(getColumnIndexOrThrow(cursor, "server_ip")),
                ArrayList((0 until list.length()).map { list.get(it) }),
                cursor.getLong(getColumnIndexOrThrow(cursor, "speed_time")),
                cursor.getLong(getColumnIndexOrThrow(cursor, "id")))
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
