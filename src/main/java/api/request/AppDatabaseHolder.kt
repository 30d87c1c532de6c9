package api.request

import androidx.room.RoomDatabase
import app.analytics.PromoteDeleteQuery
import alravio.free.vpn.proxy.base.database.DBManager_Impl

/**
 * DAO of the app update list (table app_update): context holds the database, view the insert
 * adapter and overlay the delete statement.
 */
class AppDatabaseHolder {
    @JvmField val kind: Int
    @JvmField val context: Any?
    @JvmField val view: Any?
    @JvmField var overlay: Any? = null
    companion object {
        // Clears the table first, then inserts the new rows in a separate transaction
        @JvmStatic
        fun replaceAll(holder: AppDatabaseHolder, list: ArrayList<*>) {
            // Needs a holder built by the DBManager_Impl constructor (kind 0). Any other holder
            // fails these casts with ClassCastException.
            val database = holder.context as DBManager_Impl
            database.assertNotMainThread()
            val deleteQuery = holder.overlay as PromoteDeleteQuery
            val statement = deleteQuery.acquire()
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                // The delete statement goes back to deleteQuery in the outer finally, even when
                // the delete throws.
                deleteQuery.release(statement)
            }
            // An empty list stops after the delete and leaves the table empty.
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
    constructor(database: DBManager_Impl) {
        kind = 0
        context = database
        view = EntityInsertAdapter(this, database)
        overlay = PromoteDeleteQuery(database, 2)
    }

    val database: RoomDatabase get() = context as DBManager_Impl
}
