/*
 * Reads and writes the favorites_info table through a DBManager_Impl database. The constructor
 * keeps the database, a StatementFactory(database, 2) and a PromoteDeleteQuery(database, 4) as
 * Any? fields, and each method casts them back before use. Inserts and deletes each run inside
 * their own transaction. Reads run a plain SELECT and turn every row into a FavoritesInfo, so
 * getAll and getFavorites return the same list.
 */
package app.location.db

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

import alravio.free.vpn.proxy.base.database.DBManager_Impl

import app.analytics.PromoteDeleteQuery
import app.data.FavoritesInfo
import storage.StatementFactory

/**
 * The favorites DAO (table favorites_info).
 */
class Logger {
    @JvmField
    val _service: Any?

    @JvmField
    val mEvents: Any?

    @JvmField
    val mUpdates: Any?

    constructor(database: DBManager_Impl) {
        _service = database
        mEvents = StatementFactory(database, 2)
        mUpdates = PromoteDeleteQuery(database, 4)
    }

    fun insertFavorite(fav: FavoritesInfo) {
        val database: RoomDatabase = _service as DBManager_Impl
        // Room rejects this blocking call when it runs inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (mEvents as StatementFactory).insert(fav)
            // Without this mark, endTransaction in the finally block rolls back, so an insert that
            // throws leaves no row behind.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun deleteFavorite(id: Long) {
        val database: RoomDatabase = _service as DBManager_Impl
        database.assertNotSuspendingTransaction()
        val query = mUpdates as PromoteDeleteQuery
        // acquire hands out a statement from the query object, and the outer finally returns it
        // only after the transaction has ended.
        val statement: SupportSQLiteStatement = query.acquire()
        // The id fills placeholder 1, since SQLite parameter indexes start at 1.
        statement.bindLong(1, id)
        try {
            database.beginTransaction()
            try {
                // The count of affected rows is dropped, so an id that matches no row deletes
                // nothing and raises no error.
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            query.release(statement)
        }
    }

    /** The favorites tab reads the records under this name. */
    fun getAll(): ArrayList<FavoritesInfo> = getFavorites()

    fun getFavorites(): ArrayList<FavoritesInfo> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM favorites_info", 0)
        val database: RoomDatabase = _service as DBManager_Impl
        database.assertNotSuspendingTransaction()
        // The false argument asks for no copied cursor, and null means no cancellation signal.
        val cursor = query(database, statement, false, null)

        try {
            // Columns are looked up by name once, so a missing column throws before any row is
            // read.
            val indexServiceId = getColumnIndexOrThrow(cursor, "service_id")
            val indexFavoritesTime = getColumnIndexOrThrow(cursor, "favorites_time")
            val indexId = getColumnIndexOrThrow(cursor, "id")
            // The list is sized to the row count; an empty table gives an empty list, never null.
            val list = ArrayList<FavoritesInfo>(cursor.count)

            while (cursor.moveToNext()) {
                val serviceId = cursor.getLong(indexServiceId)
                val favoritesTime = cursor.getLong(indexFavoritesTime)
                val id = cursor.getLong(indexId)
                // Arguments go in the order service id, time, id, matching the three reads above.
                list.add(FavoritesInfo(serviceId, favoritesTime, id))
            }

            return list

        } finally {
            // The cursor and the query are released whether reading succeeds or throws.
            cursor.close()
            statement.release()
        }
    }
}
