/*
 * Counts how often each key is recorded in the local_analytics table. insert and addEvent both
 * open a transaction around upsert. upsert reads the key's row through queryByKey, then either
 * inserts a new row with count 1 or raises the stored count. Either way the row is stamped with
 * the current clock time, formatted for GMT+8:00. The read and the write happen while holding the
 * dao's monitor, so two upsert calls on the same dao cannot both find no row and insert it twice.
 */
package app.analytics

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.util2.DateUtils
import app.util2.RuntimeInfo
import java.util.Locale
import alravio.free.vpn.proxy.base.analytics.test.AnalyticsDBManager_Impl

/**
 * The counted debug events (table local_analytics): database, insert and update adapters.
 */
class AnalyticsDao {
    val type: Int
    var database: Any? = null
    var insertDao: Any? = null
    var updateDao: Any? = null
    constructor(database: AnalyticsDBManager_Impl){
        type = 0
        this.database = database
        insertDao = AnalyticsInsertDao(database, 0)
        updateDao = AnalyticsInsertDao(database, 0)
    }

    /** Debug builds count each event name they log. */
    fun insert(key: String) = upsertInTransaction(key)

    fun addEvent(key: String) = upsertInTransaction(key)

    fun upsertInTransaction(key:String){
        val db = database as AnalyticsDBManager_Impl
        // The outer transaction commits only if upsert returns. A throw skips the success mark,
        // so ending it rolls back the nested read and write together.
        db.beginTransaction()
        try {
            upsert(this, key)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
    /**
     * Returns the first row whose analytics_key equals timingKey, or null when none matches; the
     * finally block closes the cursor and releases the query on every path.
     */
    fun queryByKey(timingKey:String):TimedKey?{
        val sql ="SELECT * FROM local_analytics WHERE analytics_key = ? LIMIT 1"
        val room_sql = RoomSQLiteQuery.acquire(sql, 1)
        room_sql.bindString(1, timingKey)
        val db = database as AnalyticsDBManager_Impl
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = query(db, room_sql, false, null)
        try{
            // Each column lookup throws if the result lacks that column, before any row is read.
            val time_index = getColumnIndexOrThrow(cursor, "analytics_time")
            val key_index = getColumnIndexOrThrow(cursor, "analytics_key")
            val count_index = getColumnIndexOrThrow(cursor, "analytics_value")
            if(cursor.moveToFirst()){
                val time = cursor.getString(time_index)
                val key = cursor.getString(key_index)
                val value = cursor.getInt(count_index)
                // TimedKey takes count, time and key in that order.
                return TimedKey(value, time, key)
            }else{
                return null
            }
        }finally{
            cursor.close()
            room_sql.release()
        }
    }
    companion object{
        @JvmStatic
        fun upsert(dao: AnalyticsDao, key:String){
            synchronized(dao) {
                val item = dao.queryByKey(key)
                // A key with no row yet gets a new row with count 1 and the current time.
                if (item == null) {
                    val timed = TimedKey(
                        1,
                        DateUtils.formatDate(RuntimeInfo.clock.currentTime(), null, "GMT+8:00", Locale.US, 2),
                        key)
                    val db = dao.database as AnalyticsDBManager_Impl
                    db.assertNotSuspendingTransaction()
                    // Each write gets its own transaction, nested inside the one
                    // upsertInTransaction opens when the call comes from there.
                    db.beginTransaction()
                    try {
                        (dao.insertDao as AnalyticsInsertDao).insert(timed)
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } else {
                    // For example, a stored row with count 3 is written back with count 4 and a
                    // fresh time, and its key is unchanged.
                    item.time = DateUtils.formatDate(RuntimeInfo.clock.currentTime(), null, "GMT+8:00", Locale.US, 2)
                    item.count++
                    val db = dao.database as AnalyticsDBManager_Impl
                    db.assertNotSuspendingTransaction()
                    db.beginTransaction()
                    try {
                        (dao.updateDao as AnalyticsInsertDao).insert(item)
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            }
        }
    }
}
