package app.logger

import android.content.Context
import app.logger.DatabaseUtil.Companion.deleteAllRows
import app.logger.DatabaseUtil.Companion.deleteRows
import net.sqlcipher.database.SQLiteDatabase

/** XLogger's database: rows wait in `logger_temp` until flush moves them into `logger`, which keeps at most maxRecords. */
class LogDatabase(context: Context, path: String, password: String?, val maxRecords: Int) :
    LogConfig2(context, path, password, VERSION) {

    /**
     * The copy runs before the clear; if the copy throws, the clear is never reached, so the rows
     * wait for the next flush.
     */
    fun flush() = withDatabase {
        it.execSQL("INSERT INTO logger(level, time, pid, tid, tag, message, version, app_locale, process_name, ext, timestamp) SELECT level, time, pid, tid, tag, message, version, app_locale, process_name, ext, timestamp FROM logger_temp")
        // createTable empties the table (see the extension below); it does not create one.
        it.createTable("logger_temp")
    }

    /**
     * Empties the named table; the table itself stays.
     */
    fun clear(tableName: String) = withDatabase { it.createTable(tableName) }

    fun hasTable(tableName: String): Boolean = withDatabase {
        // The name is passed as a bound argument, and use closes the cursor; the result is true
        // only when sqlite_master lists a table of that name.
        it.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", arrayOf(tableName)).use { c -> c.count > 0 }
    }

    fun <T> use2(action: (SQLiteDatabase) -> T): T = withDatabase(action)
}

/** Empties a table. */
fun SQLiteDatabase.createTable(tableName: String) = deleteAllRows(tableName)

/**
 * whereClause is passed on to deleteRows unchanged.
 */
fun SQLiteDatabase.deleteFromTable(tableName: String, whereClause: String) = deleteRows(tableName, whereClause)

/** Closes the pooled database once it has been idle. */
class CloseTask(private val database: DatabaseUtil) : Runnable {
    // Scheduled to run later; the next use of the database opens it again.
    override fun run() = database.close()
}

/** Start-up job of a log database: rows left in logger_temp by the last run are moved into logger. */
@Suppress("FunctionName")
fun FlushLambda(database: LogConfig2, unused: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    (database as? LogDatabase)?.flushSynchronized()
}
