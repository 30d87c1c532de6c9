/*
 * Reads and rewrites two Room tables through one holder: app_update, which replaceAll clears and
 * refills and getAll reads back, and vpn_server, where replace swaps the list of one account type
 * and queryLatest reads it. The constructor must run first, because context carries the
 * DBManager_Impl that every method casts back, and the lazy statements are built from it.
 * replaceAll is static and reaches the insert adapter through view and the delete statement
 * through overlay, so those fields must keep those types. getAll decodes the rows that
 * EntityInsertAdapter kind 0 writes, so the column order and JSON shapes must match on both sides.
 */
package api.request

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.data.AppUpdateInfo
import app.data.VPNServerData
import org.json.JSONArray
import org.json.JSONObject
import storage.StatementFactory
import app.analytics.PromoteDeleteQuery
import alravio.free.vpn.proxy.base.database.DBManager_Impl

/**
 * DAO of the app update list (table app_update): context holds the database, view the insert
 * adapter and overlay the delete statement; it also keeps the downloaded server lists.
 */
class AppDatabaseHolder {
    /**
     * Always 0 here; only the constructor sets it.
     */
    @JvmField val kind: Int
    @JvmField val context: Any?
    @JvmField val view: Any?
    @JvmField var overlay: Any? = null
    companion object {
        // Clears the table first, then inserts the new rows in a separate transaction
        @JvmStatic
        fun replaceAll(holder: AppDatabaseHolder, list: ArrayList<*>) {
            // The cast throws ClassCastException unless the holder was built by the constructor
            // taking DBManager_Impl.
            val database = holder.context as DBManager_Impl
            // Room throws here when called on the main thread, unless main-thread queries are
            // allowed.
            database.assertNotMainThread()
            val deleteQuery = holder.overlay as PromoteDeleteQuery
            // The statement comes from the query's pool and is handed back in the outer finally,
            // even if the transaction throws.
            val statement = deleteQuery.acquire()
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    // Ending without setTransactionSuccessful rolls the delete back, so a failed
                    // delete keeps the old rows.
                    database.endTransaction()
                }
            } finally {
                deleteQuery.release(statement)
            }
            // The delete has already committed, so an empty list leaves the table empty, and a
            // failing insert below also leaves it cleared.
            if (!list.isEmpty()) {
                database.assertNotMainThread()
                database.beginTransaction()
                try {
                    (holder.view as EntityInsertAdapter).insert(list.filterNotNull())
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }
    }
    /**
     * view and overlay are both built on the database passed here.
     */
    constructor(database: DBManager_Impl) {
        kind = 0
        context = database
        view = EntityInsertAdapter(this, database)
        overlay = PromoteDeleteQuery(database, 2)
    }

    /**
     * Casts context again on each access; the lazy statements below depend on it, so they can be
     * built only after the constructor has set context.
     */
    val database: RoomDatabase get() = context as DBManager_Impl

    /**
     * Built on the first call to replace, not at construction.
     */
    private val serverListInsert by lazy { StatementFactory(database, 6) }
    private val serverListDelete by lazy { PromoteDeleteQuery(database, 15) }

    /** Keeps one downloaded server list per account type (table vpn_server). */
    fun replace(accountType: Int, serverData: VPNServerData) {
        val statement = serverListDelete.acquire()
        // Position 1 of the delete takes the account type, so the delete is restricted by that
        // value.
        statement.bindLong(1, accountType.toLong())
        try {
            // The delete and insert share one transaction: if the insert throws, the delete is
            // rolled back and the old list stays.
            database.runInTransaction {
                statement.executeUpdateDelete()
                serverListInsert.insert(serverData)
            }
        } finally {
            serverListDelete.release(statement)
        }
    }

    /** The stored server list of the account type, or null. */
    fun queryLatest(accountType: Int): VPNServerData? {
        // Rows are ordered by id, highest first, so when several rows share an account type only
        // the one with the highest id is read; the 1 is the number of bound arguments.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM vpn_server WHERE account_type = ? ORDER BY id DESC LIMIT 1", 1)
        statement.bindLong(1, accountType.toLong())
        val c = query(database, statement, false, null)
        try {
            // An empty result gives null, not an exception.
            if (!c.moveToFirst()) return null
            // getColumnIndexOrThrow throws IllegalArgumentException if a named column is missing.
            return VPNServerData(c.getInt(getColumnIndexOrThrow(c, "account_type")), c.getInt(getColumnIndexOrThrow(c, "version")),
                c.getString(getColumnIndexOrThrow(c, "data")), c.getLong(getColumnIndexOrThrow(c, "id")))
        } finally {
            // Both the cursor and the pooled query are released, even when reading throws.
            c.close()
            statement.release()
        }
    }

    /** The stored update list (table app_update), its JSON columns read back as EntityInsertAdapter wrote them. */
    fun getAll(): MutableList<AppUpdateInfo> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM app_update", 0)
        val c = query(database, statement, false, null)
        try {
            val list = ArrayList<AppUpdateInfo>(c.count)
            while (c.moveToNext()) {
                fun text(column: String) = c.getString(getColumnIndexOrThrow(c, column))
                // The adapter stores booleans as 1 or 0, so any non-zero value reads as true.
                fun flag(column: String) = c.getInt(getColumnIndexOrThrow(c, column)) != 0
                // Malformed JSON in any stored column throws JSONException and aborts the whole
                // read.
                val versions = JSONArray(text("target_version"))
                val countries = JSONArray(text("target_countries"))
                val desc = JSONObject(text("what_is_new_desc"))
                // what_is_new_content was written with each list encoded as a string value, so
                // each value is parsed a second time below; e.g. {"en":"[\"a\",\"b\"]"} yields en
                // mapped to [a, b].
                val content = JSONObject(text("what_is_new_content"))
                list.add(AppUpdateInfo(c.getLong(getColumnIndexOrThrow(c, "version_code")), text("version_name"), text("apk_url"),
                    text("apk_md5"), flag("goto_gp"), c.getInt(getColumnIndexOrThrow(c, "update_type")), text("bg_url"),
                    (0 until versions.length()).map { versions.getLong(it) }, flag("version_reversed"),
                    ArrayList((0 until countries.length()).map { countries.getString(it) }), flag("country_reversed"),
                    HashMap(desc.keys().asSequence().associateWith { desc.getString(it) }),
                    HashMap(content.keys().asSequence().associateWith { key ->
                        JSONArray(content.getString(key)).let { a -> (0 until a.length()).map { a.getString(it) } }
                    }),
                    c.getLong(getColumnIndexOrThrow(c, "id"))))
            }
            return list
        } finally {
            c.close()
            statement.release()
        }
    }
}
