/*
 * Reads and rewrites the country_protocol_rule table through Room. getAll turns each row into a
 * CountryLists by parsing three JSON array columns with toList. replaceAll, also reachable as
 * replaceEntries, deletes all rows in one transaction and inserts the new ones in another. The
 * constructor puts the database in context, the insert adapter in timeout and the delete statement
 * in latch. replaceAll casts these fields back, so they must still hold those objects when it
 * runs.
 */
package app.routing

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import api.request.EntityInsertAdapter
import app.analytics.PromoteDeleteQuery
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import org.json.JSONArray

/** DAO of the per-country protocol lists (table country_protocol_rule). */
class AnalyticsBridge {
    val context: Any
    val lock: Any
    /**
     * Although declared nullable and mutable, the constructor always fills latch and timeout, and
     * replaceAll casts them without a null check.
     */
    var latch: Any? = null
    var timeout: Any? = null

    constructor(database: DBManager_Impl) {
        this.lock = Any()
        this.context = database
        this.timeout = EntityInsertAdapter(this, database)
        this.latch = PromoteDeleteQuery(database, 14)
    }

    val database: RoomDatabase get() = context as DBManager_Impl

    fun getAll(): List<CountryLists> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM country_protocol_rule", 0)
        val cursor = query(database, statement, false, null)
        try {
            val tcp = getColumnIndexOrThrow(cursor, "countryListTcp")
            val udp = getColumnIndexOrThrow(cursor, "countryListUdp")
            val https = getColumnIndexOrThrow(cursor, "countryListHttps")
            val id = getColumnIndexOrThrow(cursor, "id")
            val list = ArrayList<CountryLists>(cursor.count)
            while (cursor.moveToNext()) {
                // The id column is stored as CountryLists.timestamp. The three list columns go
                // through the same JSON parsing.
                list.add(CountryLists(toList(cursor.getString(tcp)), toList(cursor.getString(udp)), toList(cursor.getString(https)), cursor.getLong(id)))
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Turns JSON array text into a list of its parsed elements. For example, ["US","DE"] gives a
     * two-element list. Malformed text throws JSONException out of getAll, after the finally block
     * has freed the cursor.
     */
    private fun toList(json: String): ArrayList<Any> {
        val array = JSONArray(json)
        return ArrayList<Any>((0 until array.length()).map { array.get(it) })
    }

    companion object {
        @JvmStatic
        fun replaceEntries(bridge: AnalyticsBridge, list: ArrayList<*>) = replaceAll(bridge, list)

        // Clears the table, then inserts the given rows in a separate transaction
        @JvmStatic
        fun replaceAll(bridge: AnalyticsBridge, list: ArrayList<*>) {
            val database: RoomDatabase = bridge.context as DBManager_Impl
            // Room throws here on the main thread unless the database allows main-thread queries,
            // and this happens before any statement is acquired.
            database.assertNotMainThread()
            val deleteStatement: SharedSQLiteStatement = bridge.latch as PromoteDeleteQuery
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
            // With an empty list only the delete runs, which leaves the table empty.
            if (!list.isEmpty()) {
                database.assertNotMainThread()
                database.beginTransaction()
                try {
                    (bridge.timeout as EntityInsertAdapter).insert(list.filterNotNull())
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }
    }
}
