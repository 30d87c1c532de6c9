/*
 * Holds a DBManager_Impl together with a StatementFactory and a PromoteDeleteQuery built from it.
 * replaceAll runs that query's delete statement, then inserts the list's non-null entries. The
 * delete and the insert each run in their own transaction, off the main thread.
 */
package api.request

import androidx.sqlite.db.SupportSQLiteStatement
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import java.util.ArrayList
import app.analytics.PromoteDeleteQuery
import storage.StatementFactory

/**
 * DAO of the ad unit ids (table ad_unit_config): database, insert adapter and delete query.
 */
class AdIdDao {
    var database:Any? =null
    val insertDao:Any?
    val deleteQuery:Any?
    constructor(database:DBManager_Impl){
        this.database = database
        insertDao = StatementFactory(database, 1)
        deleteQuery = PromoteDeleteQuery(database, 1)
    }

    companion object{
        @JvmStatic
        fun replaceAll(dao: AdIdDao, list:ArrayList<*>){
            val db = dao.database as DBManager_Impl
            db.assertNotMainThread()
            val query = dao.deleteQuery as PromoteDeleteQuery
            // The acquired statement must go back through release, which the outer finally does
            // even when the transaction throws.
            val statement: SupportSQLiteStatement = query.acquire()
            try {
                db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } finally {
                query.release(statement)
            }
            // An empty list skips the second transaction, so only the delete runs.
            if (!list.isEmpty()) {
                db.assertNotMainThread()
                db.beginTransaction()
                try {
                    (dao.insertDao as StatementFactory).insert(list.filterNotNull())
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }
    }
}
